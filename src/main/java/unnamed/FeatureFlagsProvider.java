/*
 * Supplies FeatureFlags from FeatureFlagsModule through Providers.wrap and Providers.doubleCheck,
 * and the static isEnabled reads it through one shared instance.
 */
package unnamed;

public final class FeatureFlagsProvider implements Provider {
  /**
   * Created at class initialization and used by isEnabled.
   */
  private static FeatureFlagsProvider instance = new FeatureFlagsProvider();
  private final Provider<FeatureFlags> provider;

  private FeatureFlagsProvider(Provider<FeatureFlags> source) {
    this.provider = Providers.doubleCheck(source);
  }

  @Override
  public final Object get() {
    return this.provider.get();
  }

  public static boolean isEnabled() {
    // The cast is needed because get() returns Object.
    return ((FeatureFlags)instance.get()).isEnabled();
  }

  public FeatureFlagsProvider() {
    this(Providers.wrap(new FeatureFlagsModule()));
  }
}
