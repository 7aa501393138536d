/*
 * Exposes a shared FeatureFlags value. INSTANCE is backed by a FeatureFlagsFactory wrapped first
 * with ValueSuppliers.ofInstance and then with ValueSuppliers.memoize, and the static isEnabled
 * reads the flags from it.
 */
package unnamed;

public final class FeatureFlagsSupplier implements ValueSupplier<FeatureFlags> {

    private static FeatureFlagsSupplier INSTANCE = new FeatureFlagsSupplier();

    private final ValueSupplier<FeatureFlags> provider;

    private FeatureFlagsSupplier(ValueSupplier<FeatureFlags> provider) {
        this.provider = ValueSuppliers.memoize(provider);
    }

    public static boolean isEnabled() {
        return INSTANCE.get().isEnabled();
    }

    @Override
    public final FeatureFlags get() {
        return provider.get();
    }

    public FeatureFlagsSupplier() {
        this(ValueSuppliers.ofInstance(new FeatureFlagsFactory()));
    }
}
