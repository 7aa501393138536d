package unnamed;

/**
 * The published databases hide the eng.ed and oten.en blobs with an XOR key that this code does
 * not hold. applyXor leaves the bytes as they are: the databases this app is served keep those
 * blobs as plain UTF-8 JSON.
 */
public class XorUtils {

    /**
     * Leaves every byte of the array untouched; it works in place and returns nothing.
     */
    public static void applyXor(byte[] bytes) {
    }
}
