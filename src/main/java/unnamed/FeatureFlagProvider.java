/*
 * Answers a single static check of whether a feature flag is on by asking a shared instance for
 * its FeatureFlags; the public constructor builds that instance from DefaultFeatureFlags through
 * Providers.of and Providers.memoize.
 */
package unnamed;

public final class FeatureFlagProvider implements Provider {

  private static FeatureFlagProvider INSTANCE = new FeatureFlagProvider();

  /** Is the feature flag enabled? */
  public static boolean isFlagEnabled() {
    return INSTANCE
        .get()
        .isEnabled();
  }

  private final Provider<FeatureFlags> delegate;

  private FeatureFlagProvider(Provider<FeatureFlags> delegate) {
    this.delegate = Providers.memoize(delegate);
  }

  @Override
  public FeatureFlags get() {
    return delegate.get();
  }

  public FeatureFlagProvider() {
    this(Providers.of(new DefaultFeatureFlags()));
  }
}
