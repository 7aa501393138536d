/*
 * Wraps one non-null object and returns that same object from every get() call.
 */
package unnamed;

/**
 * Provides a single fixed instance.
 */
public final class SingleInstanceProvider implements ValueProvider {

    private final Object instance;

    private SingleInstanceProvider(Object instance) {
        this.instance = instance;
    }

    public static <T> ValueProvider<T> of(T instance) {
        // A null instance is rejected by Checks.checkNotNull, so get() never returns null.
        Checks.checkNotNull(instance, "instance cannot be null");
        return new SingleInstanceProvider(instance);
    }
    
    @Override
    public Object get() {
        return instance;
    }
}
