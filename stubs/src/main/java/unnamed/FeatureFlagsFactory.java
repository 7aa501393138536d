// Stand-in for the Play services flag group behind FeatureFlagsSupplier.
package unnamed;

/** Play services' flag store is not on this machine, so the flag reads off. */
final class FeatureFlagsFactory extends DefaultFeatureFlags {
}
