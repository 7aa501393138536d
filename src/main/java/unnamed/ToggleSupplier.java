/*
 * Provides a Toggle through a static INSTANCE whose supplier wraps a FeatureSettingsFactory with
 * ValueSuppliers.ofInstance and then memoize. The static isEnabled reports that Toggle's isActive
 * result.
 */
package unnamed;

public final class ToggleSupplier implements ValueSupplier<Toggle> {

    private static ToggleSupplier INSTANCE = new ToggleSupplier();

    private final ValueSupplier<Toggle> provider;

    private ToggleSupplier(ValueSupplier<Toggle> provider) {
        this.provider = ValueSuppliers.memoize(provider);
    }

    public static boolean isEnabled() {
        return INSTANCE.get().isActive();
    }

    @Override
    public final Toggle get() {
        return provider.get();
    }

    public ToggleSupplier() {
        this(ValueSuppliers.ofInstance(new FeatureSettingsFactory()));
    }
}
