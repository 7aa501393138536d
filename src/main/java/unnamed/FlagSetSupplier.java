/*
 * Exposes three flags through a shared INSTANCE, which reads a memoized supplier of
 * DefaultFlagSet.
 */
package unnamed;

/**
 * Accessor for a set of feature flags.
 */
public final class FlagSetSupplier implements ObjectSupplier {

    private static FlagSetSupplier INSTANCE = new FlagSetSupplier();
    
    private final ObjectSupplier<FlagSet> supplier;

    /**
     * Every static accessor goes through INSTANCE.get() and casts the result to FlagSet before
     * reading its flag.
     */
    public static boolean isEnabledA() {
        return ((FlagSet) INSTANCE.get()).isEnabledA();
    }
    
    public static boolean isEnabledB() {
        return ((FlagSet) INSTANCE.get()).isEnabledB();
    }
    
    public static boolean isEnabledC() {
        return ((FlagSet) INSTANCE.get()).isEnabledC();
    }
    
    @Override
    public final Object get() {
        return supplier.get();
    }

    private FlagSetSupplier(ObjectSupplier<FlagSet> supplier) {
        // The supplier is wrapped with SupplierUtils.memoize, and get() always reads through that
        // wrapper.
        this.supplier = SupplierUtils.memoize(supplier);
    }

    public FlagSetSupplier() {
        this(SupplierUtils.ofInstance(new DefaultFlagSet()));
    }
}
