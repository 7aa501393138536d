/*
 * Exposes two global flags read from a single memoized Accessible supplier held by a static
 * instance built from AccessibleDefaults. isDebugEnabled maps to isReadable and isLoggingEnabled
 * maps to isWritable, and both read through that static instance.
 */
package unnamed;

public final class FeatureFlags2 implements ValueSupplier {

	private static FeatureFlags2 instance = new FeatureFlags2();


	private final ValueSupplier<Accessible> provider;

	private FeatureFlags2(ValueSupplier<Accessible> provider) {
		this.provider = Providers.memoize(provider);
	}


	public FeatureFlags2() {
		this(Providers.ofInstance(new AccessibleDefaults()));
	}


	public static boolean isDebugEnabled() {
		return ((Accessible) instance.get()).isReadable();
	}

	public static boolean isLoggingEnabled() {
		return ((Accessible) instance.get()).isWritable();
	}


	@Override
    public final Object get() {
        return this.provider.get();
    }



}
