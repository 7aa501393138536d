/*
 * Computes the UTF-8 byte length of UTF-16 text and forwards encoding, validation and decoding to
 * one processor chosen when the class loads. The safe processor is used on Android or when the
 * platform lacks unsafe array or byte-buffer operations; otherwise the unsafe one is used. The
 * incompleteState helpers pack the bytes from index - 1 up to limit into one int, or return -1.
 */
package unnamed;

final class Utf8 {
    private static final Utf8Codec2 implementation = (!PlatformChecks.hasUnsafeArrayOperations() || !PlatformChecks.hasUnsafeByteBufferOperations() || RuntimeChecks.isAndroidRuntime()) ? new SafeUtf8Processor() : new UnsafeUtf8Processor();

    static int encodedLength(CharSequence sequence) {
        int utf16Length = sequence.length();
        int utf8Length = utf16Length;

        int i = 0;
        // This loop optimizes for pure ASCII.
        while (i < utf16Length && sequence.charAt(i) < 0x80) {
            i++;
        }

        // This loop optimizes for chars less than 0x800.
        for (; i < utf16Length; i++) {
            char c = sequence.charAt(i);
            if (c < 0x800) {
                // (0x7f - c) >>> 31 is 1 when c is above 0x7f, since the difference is then
                // negative, so e.g. c = 0xE9 adds one byte for a two-byte total.
                utf8Length += ((0x7f - c) >>> 31); // branch free!
            } else {
                // From the first char at or above 0x800, the general pass counts the rest of the
                // text, so this loop stops.
                utf8Length += encodedLengthGeneral(sequence, i);
                break;
            }
        }

        // int overflow check
        if (utf8Length < utf16Length) {
            // A wrapped total goes negative and so falls below utf16Length; adding 2^32 in the
            // message shows the unwrapped count.
            throw new IllegalArgumentException("UTF-8 length does not fit in int: "
                    + (utf8Length + (1L << 32)));
        }
        return utf8Length;
    }

    static int encodeUtf8(CharSequence in, byte[] out, int offset, int length) {
        return implementation.encodeUtf8(in,out,offset,length);
    }

    public static boolean isValidUtf8(byte[] bytes){
        return implementation.isValid(bytes,0,bytes.length);
    }

    public static boolean isValidUtf8Range(byte[] bytes,int index,int limit){
        return implementation.isValid(bytes,index,limit);
    }

    static String decodeUtf8(byte[] bytes,int index,int size) throws InvalidProtocolException{
        return implementation.decodeUtf8(bytes,index,size);
    }

    /**
     * Counts only the bytes beyond one per char: 1 for chars from 0x80 to 0x7ff, 2 for higher
     * chars, and 2 for each surrogate pair, whose second char is skipped, so a pair totals 4
     * bytes; a lone surrogate throws.
     */
    private static int encodedLengthGeneral(CharSequence sequence, int start) {
        int utf16Length = sequence.length();
        int utf8Length = 0;
        for (int i = start; i < utf16Length; i++) {
            char c = sequence.charAt(i);
            if (c < 0x800) {
                utf8Length += (0x7f - c) >>> 31;
            } else {
                utf8Length += 2;
                if (Character.MIN_SURROGATE <= c && c <= Character.MAX_SURROGATE) {
                    // Check that we have a well-formed surrogate pair.
                    int cp = Character.codePointAt(sequence, i);
                    if (cp < Character.MIN_SUPPLEMENTARY_CODE_POINT) {
                        throw new UnpairedSurrogateException(i, utf16Length);
                    }
                    i++;
                }
            }
        }
        return utf8Length;
    }

    /**
     * limit - index, the number of bytes after index - 1, must be 0, 1 or 2, else AssertionError;
     * index must be at least 1.
     */
    static int incompleteStateFor(byte[] bytes ,int index,int limit){
        int byte1 = bytes[index - 1];
        switch (limit - index){
            case 0:
                return incompleteState1(byte1);
            case 1:
                return incompleteState2(byte1,bytes[index]);
            case 2:
                return incompleteState3(byte1,bytes[index],bytes[index + 1]);
            default:
                throw new AssertionError();
        }
    }

    static int incompleteState1(int byte1) {
        return (byte1 > -12) ? -1 : byte1;
    }

    static int incompleteState2(int byte1, int byte2) {
        return (byte1 > -12 || byte2 > -65) ? -1 : byte1 ^ (byte2 << 8);
    }

    /**
     * Returns -1 if any byte fails its bound check; otherwise XORs the bytes together with byte2
     * shifted by 8 and byte3 by 16.
     */
    static int incompleteState3(int byte1, int byte2, int byte3) {
        return (byte1 > -12 || byte2 > -65 || byte3 > -65) ? -1 : byte1 ^ (byte2 << 8) ^ (byte3 << 16);
    }
}
