// Stand-in for Play services' shaded Guava Suppliers (memoize, ofInstance).
package unnamed;

class SupplierUtils {

    /**
     * A null source gives a supplier of null here; Guava throws.
     */
    static <T> ObjectSupplier<T> memoize(ObjectSupplier<T> source) {
        return new Memoized<>(source);
    }

    static <T> ValueSupplier<T> memoize(ValueSupplier<T> source) {
        return new Memoized<>(source);
    }

    static <T> Provider<T> memoize(Provider<T> source) {
        return new Memoized<>(source);
    }

    /** memoize, under the name FeatureFlagsProvider and ExperimentFlagsProvider use. */
    static <T> Provider<T> doubleCheck(Provider<T> source) {
        return memoize(source);
    }

    static <T> ValueSupplier<T> ofInstance(T instance) {
        return () -> instance;
    }

    static <T> Provider<T> of(T instance) {
        return () -> instance;
    }

    /** of, under the name FeatureFlagsProvider and ExperimentFlagsProvider use. */
    static <T> Provider<T> wrap(T instance) {
        return of(instance);
    }

    /** Asks its source once, on the first get(), and keeps the answer. */
    private static final class Memoized<T> implements ValueSupplier<T>, Provider<T> {

        private ObjectSupplier<T> source;
        private T value;

        Memoized(ObjectSupplier<T> source) {
            this.source = source;
        }

        @Override
        public synchronized T get() {
            if (source != null) {
                value = source.get();
                source = null;
            }
            return value;
        }
    }
}
