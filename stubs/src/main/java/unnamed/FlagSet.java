// Stand-in for the Play services flag group that FlagSetSupplier supplies.
package unnamed;

public interface FlagSet {

    boolean isEnabledA();

    boolean isEnabledB();

    boolean isEnabledC();
}
