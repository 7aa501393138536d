// Stand-in for Play services' shaded Guava Supplier under the name FeatureFlagProvider and others use.
package unnamed;

public interface Provider<T> extends ObjectSupplier<T> {
}
