package unnamed;

/**
 * Helpers for decoding one UTF-8 sequence into UTF-16 chars. Callers pick the sequence length from
 * the lead byte.
 */
final class Utf8Codec {

    /**
     * Returns true if {@code b} is not a valid UTF-8 continuation byte.
     */
    private static boolean isContinuationMalformed(byte b) {
        // The comparison is on signed bytes: only 0x80..0xBF (-128..-65) pass.
        return (b > (byte) 0xBF);
    }

    static boolean isAscii(byte b) {
        // Signed bytes 0..127 are exactly 0x00..0x7F.
        return b >= 0x00;
    }

    // true when b lies below the three-byte lead range (0xE0)
    static boolean isTwoByteLead(byte b) {
        return b < (byte) 0xE0;
    }

    // true when b lies below the four-byte lead range (0xF0)
    static boolean isThreeByteLead(byte b) {
        return b < (byte) 0xF0;
    }

    /**
     * Decodes 1-byte UTF-8 sequence into a single Unicode code point.
     */
    static void decode1Byte(byte b0, char[] resultArr, int resultPos) {
        resultArr[resultPos] = (char) b0;
    }

    /**
     * Decodes 2-byte UTF-8 sequence into a single Unicode code point.
     */
    static void decode2Bytes(byte b0, byte b1, char[] resultArr,  int resultPos) throws MalformedInputException {
        // Lead bytes 0xC0 and 0xC1 would only encode overlong forms of ASCII, so they are
        // rejected.
        if (b0 < (byte) 0xC2 || isContinuationMalformed(b1)) {
            throw MalformedInputException.create();
        }
        resultArr[resultPos] = (char) (((b0 & 0x1F) << 6) | (b1 & 0x3F));
    }

    /**
     * Decodes 3-byte UTF-8 sequence into a single Unicode code point.
     */
    static void decode3Bytes(byte b0, byte b1, byte b2, char[] resultArr, int resultPos) throws MalformedInputException {
        // After 0xE0, a second byte below 0xA0 is overlong. After 0xED, a second byte of 0xA0 or
        // more would encode a surrogate.
        if (isContinuationMalformed(b1)
                        || (b0 == (byte) 0xE0 && b1 < (byte) 0xA0)
                        || (b0 == (byte) 0xED && b1 >= (byte) 0xA0)
                        || isContinuationMalformed(b2)) {
            throw MalformedInputException.create();
        }
        resultArr[resultPos] = (char) (((b0 & 0x0F) << 12) | ((b1 & 0x3F) << 6) | (b2 & 0x3F));
    }

    /**
     * Decodes 4-byte UTF-8 sequence into a surrogate pair.
     */
    static void decode4Bytes(byte b0, byte b1, byte b2, byte b3, char[] resultArr, int resultPos) throws MalformedInputException {
        if (isContinuationMalformed(b1)
                        // Check that 1 <= plane <= 16.
                        || ((((b0 << 28) + (b1 - (byte) 0x90)) >> 30) != 0)
                        || isContinuationMalformed(b2)
                        || isContinuationMalformed(b3)) {
            throw MalformedInputException.create();
        }
        int codepoint =
                ((b0 & 0x07) << 18) | ((b1 & 0x3F) << 12) | ((b2 & 0x3F) << 6) | (b3 & 0x3F);
        // 0xD7C0 is 0xD800 minus (0x10000 >> 10). For example, U+1F600 gives 0x7D + 0xD7C0 =
        // 0xD83D, and its low half is 0x200 + 0xDC00 = 0xDE00.
        int codepoint1 = (codepoint >>> 10) + 0xD7C0;
        int codepoint2 = (codepoint & 0x03FF) + Character.MIN_LOW_SURROGATE;
        resultArr[resultPos] = (char) codepoint1;
        // Writes two chars, so resultPos + 1 must be inside resultArr.
        resultArr[resultPos+1] = (char) codepoint2;
    }
}
