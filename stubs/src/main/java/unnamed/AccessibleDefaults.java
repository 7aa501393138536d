// Stand-in for the Play services flag group behind FeatureFlags2.
package unnamed;

/** Play services' flag store is not on this machine, so each flag reads off. */
final class AccessibleDefaults implements Accessible {

    @Override
    public boolean isReadable() {
        return false;
    }

    @Override
    public boolean isWritable() {
        return false;
    }
}
