/*
 * Holds one ProviderValue as a decoded object, as EncodedBytes, or as both, in two volatile
 * fields. getOrEmpty encodes the value on first use and keeps the bytes. replaceValue swaps the
 * value and drops those bytes, so the next call encodes again. initValue fills an absent value
 * with a default. equals compares whichever form both sides hold, and if only one side has a value
 * it gives the other side a default value first.
 */
package unnamed;

public class LazyValueHolder {

    private volatile ProviderValue value;
    private volatile EncodedBytes cached;

    /**
     * Double-checked: the outer read skips the lock once a value exists, and the inner read stops
     * two threads from both installing the default.
     */
    private final ProviderValue initValue(ProviderValue defaultInstance) {
        if (value == null) {
            synchronized (this) {
                if (value == null) {
                    try {
                        if (false) {
                            throw (InvalidProtocolException) null;
                        }
                        value = defaultInstance;
                        cached = EncodedBytes.EMPTY;
                    } catch (InvalidProtocolException e) {
                        // Some exception occurred.  Use the default instance.
                        value = defaultInstance;
                        cached = EncodedBytes.EMPTY;
                    }
                }
            }
        }
        return value;
    }

    public final ProviderValue replaceValue(ProviderValue v) {
        ProviderValue previous = value;

        // Cleared before the swap so that getOrEmpty and size stop reporting the bytes of the
        // previous value.
        cached = null;
        // Replace the original value with given.
        value = v;

        return previous;
    }

    /**
     * Uses the cached bytes first, then the value's serialized size, and gives 0 when the holder
     * has neither.
     */
    public final int size() {
        if (cached != null) {
            return cached.size();
        }
        if (value != null) {
            return value.getSerializedSize();
        }
        return 0;
    }

    public final EncodedBytes getOrEmpty() {
        if (cached != null) {
            return cached;
        }
        synchronized (this) {
            if (cached != null) {
                return cached;
            }
            if (value == null) {
                cached = EncodedBytes.EMPTY;
            } else {
                cached = value.toEncodedBytes();
            }
            return cached;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LazyValueHolder)) {
            return false;
        }
        LazyValueHolder other = (LazyValueHolder) o;

        ProviderValueView messageValue = value;
        ProviderValueView otherValue = other.value;
        if (messageValue == null && otherValue == null) {
            // Both values are held in encoded form.
            return getOrEmpty().equals(other.getOrEmpty());
        } else if (messageValue != null && otherValue != null) {
            // Both values are held as ProviderValue objects.
            return messageValue.equals(otherValue);
        } else if (messageValue != null) {
            // Only this side has a value. If other still has none, other stores messageValue's
            // default instance, and the comparison is made against that default.
            return messageValue.equals(other.initValue(messageValue.getDefaultInstance()));
        } else {
            return initValue(otherValue.getDefaultInstance()).equals(otherValue);
        }
    }

    @Override
    public int hashCode() {
        // Returns a constant, so holders that are equal in either form always share a hash code.
        return 1;
    }

    static {
        NativeLoader.init();
    }
}
