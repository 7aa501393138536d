package unnamed;

/**
 * Runs a supplier and returns its value.
 */
public interface Invoker {
  <T> T invoke(Supplier<T> supplier);

  @FunctionalInterface
  interface Supplier<T> {
    T get();
  }
}
