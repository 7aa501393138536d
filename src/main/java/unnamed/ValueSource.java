package unnamed;

/**
 * Subinterface of BaseSource that declares no members of its own.
 */
public interface ValueSource<T>
       extends BaseSource<T> {
}
