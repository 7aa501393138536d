// Stand-in for the Play services flag group behind ExperimentFlagsProvider.
package unnamed;

/** Play services' flag store is not on this machine, so each flag reads off. */
final class ExperimentFlagsModule implements ExperimentFlags {

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public boolean isActive() {
        return false;
    }
}
