// Stand-in for the Play services flag group behind FlagSetSupplier.
package unnamed;

/** Play services' flag store is not on this machine, so each flag reads off. */
final class DefaultFlagSet implements FlagSet {

    @Override
    public boolean isEnabledA() {
        return false;
    }

    @Override
    public boolean isEnabledB() {
        return false;
    }

    @Override
    public boolean isEnabledC() {
        return false;
    }
}
