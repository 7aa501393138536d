// Stand-in for protobuf-lite's ByteString: an immutable sequence of bytes.
package unnamed;

import java.io.IOException;
import java.nio.charset.Charset;

public abstract class ByteString implements EncodedBytes {

    public static final ByteString EMPTY = new LiteralByteString(new byte[0]);

    /** 0 until hashCode() first runs. */
    private int hash;

    public abstract byte byteAt(int index);

    abstract byte internalByteAt(int index);

    public abstract int size();

    public abstract ByteString substring(int beginIndex, int endIndex);

    public abstract boolean isValidUtf8();

    protected abstract String toStringInternal(Charset charset);

    abstract void writeTo(ByteSink output) throws IOException;

    /** Continues the hash h over length bytes from offset. */
    protected abstract int partialHash(int h, int offset, int length);

    public final String toStringUtf8() {
        return toStringInternal(ByteUtil.UTF_8);
    }

    /** Seeded with the size and never 0, so 0 in the cache means "not computed yet". */
    @Override
    public final int hashCode() {
        if (hash == 0) {
            int h = partialHash(size(), 0, size());
            hash = h == 0 ? 1 : h;
        }
        return hash;
    }

    protected final int peekCachedHashCode() {
        return hash;
    }

    /** Returns end - begin, or throws when [begin, end) is not inside [0, size). */
    static int checkRange(int begin, int end, int size) {
        if (begin < 0 || end < begin || end > size) {
            throw new IndexOutOfBoundsException("[" + begin + ", " + end + ") outside [0, " + size + ")");
        }
        return end - begin;
    }
}
