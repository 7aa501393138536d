package unnamed;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public final class ByteUtil {

	static final Charset UTF_8 = Charset.forName("UTF-8");

	/**
	 * An empty byte array.
	 */
	public static final byte[] EMPTY_BYTES;

	static {
		Charset.forName("ISO-8859-1");
		EMPTY_BYTES = new byte[0];
		ByteBuffer.wrap(EMPTY_BYTES);
		byte[] empty = EMPTY_BYTES;
		CodedReader.newInstance(empty, 0, empty.length, false);
	}

	/** Merges {@code src} into a builder of {@code dest} and returns the built result. */
	static Object mergeFrom(Object dest, Object src) {
		// Both arguments must be ProviderValue, or the casts throw ClassCastException.
		ValueBuilder builder = ((ProviderValue) dest).toBuilder();
		builder.mergeFrom((ProviderValue) src);
		return builder.build();
	}

	static <T> T checkNotNull(T reference) {
		if (reference == null) {
			throw new NullPointerException();
		}
		return reference;
	}

	/**
	 * Continues the hash {@code h} over {@code length} bytes of {@code bytes} starting at
	 * {@code offset}.
	 */
	static int partialHash(int h, byte[] bytes, int offset, int length) {
		// Each step is h * 31 plus the signed byte, and int overflow wraps. Example: h = 2 and
		// bytes {1, -1} give 2*31+1 = 63, then 63*31-1 = 1952.
		for (int i = offset; i < offset + length; i++) {
			h = h * 31 + bytes[i];
		}
		return h;
	}

	/**
	 * Checks that {@code reference} is non-null, and throws {@code NullPointerException} with
	 * {@code errorMessage} if it is.
	 */
	static <T> T checkNotNullMessage(T reference, String errorMessage) {
		if (reference == null) {
			throw new NullPointerException(errorMessage);
		}
		return reference;
	}

	/** Always returns false. */
	static boolean isLiteType(ProviderValue instance) {
		if (instance instanceof LiteValue) {
			LiteValue lite = (LiteValue) instance;
		}
		return false;
	}

	/**
	 * Returns true if the byte array is in UTF-8 format.
	 */
	public static boolean isUtf8(byte[] bytes) {
		return Utf8.isValidUtf8(bytes);
	}

	/**
	 * Creates a {@code String} from a UTF-8 byte array.
	 */
	public static String toUtf8String(byte[] bytes) {
		return new String(bytes, UTF_8);
	}

	/**
	 * Returns a hash code for the given bytes; never 0.
	 */
	public static int hashBytes(byte[] bytes) {
		// Seeded with the length. An empty array hashes to 0, so it is returned as 1.
		int h = partialHash(bytes.length, bytes, 0, bytes.length);
		return h == 0 ? 1 : h;
	}

	/**
	 * Return a hash code for the given {@code long} value.
	 */
	public static int hashLong(long n) {
		// XORs the high and low 32 bits, the same result as Long.hashCode.
		return (int) (n ^ (n >>> 32));
	}

	/**
	 * Return a hash code for the given {@code boolean} value.
	 */
	public static int hashBoolean(boolean b) {
		// Same values as Boolean.hashCode.
		return b ? 1231 : 1237;
	}
}
