// Stand-in for the Play services flag group behind ToggleSupplier.
package unnamed;

/** Play services' flag store is not on this machine, so the flag reads off. */
final class FeatureSettingsFactory implements Toggle {

    @Override
    public boolean isActive() {
        return false;
    }
}
