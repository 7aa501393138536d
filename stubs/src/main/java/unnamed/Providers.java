// Stand-in for Play services' shaded Guava Suppliers, as FeatureFlags2 and the flag providers name it.
package unnamed;

final class Providers extends SupplierUtils {
}
