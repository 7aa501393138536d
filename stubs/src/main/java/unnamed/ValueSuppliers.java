// Stand-in for Play services' shaded Guava Suppliers, as FeatureFlagsSupplier and ToggleSupplier name it.
package unnamed;

final class ValueSuppliers extends SupplierUtils {
}
