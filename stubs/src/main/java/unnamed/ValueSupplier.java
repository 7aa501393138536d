// Stand-in for Play services' shaded Guava Supplier under the name FeatureFlags2 and others use.
package unnamed;

public interface ValueSupplier<T> extends ObjectSupplier<T> {
}
