// Stand-in for the Play services flag group that ExperimentFlagsProvider supplies.
package unnamed;

public interface ExperimentFlags {

    boolean isEnabled();

    boolean isActive();
}
