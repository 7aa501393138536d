// Stand-in for the Supplier of Play services' shaded Guava.
package unnamed;

public interface ObjectSupplier<T> {

    T get();
}
