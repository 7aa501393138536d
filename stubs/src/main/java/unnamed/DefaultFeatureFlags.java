// Stand-in for the Play services flag group behind FeatureFlagProvider.
package unnamed;

/** Play services' flag store is not on this machine, so the flag reads off. */
class DefaultFeatureFlags implements FeatureFlags {

    @Override
    public boolean isEnabled() {
        return false;
    }
}
