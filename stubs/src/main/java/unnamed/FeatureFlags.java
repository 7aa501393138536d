// Stand-in for the Play services flag group that FeatureFlagProvider and two others supply.
package unnamed;

public interface FeatureFlags {

    boolean isEnabled();
}
