/*
 * Sets out UTF-8 encoding, validation and decoding for subclasses, and supplies a validity check
 * built on the validation step.
 */
package unnamed;

abstract class Utf8Codec2 {

    abstract int encodeUtf8(CharSequence in, byte[] out, int offset, int length);

    abstract int validateBytes(int state, byte[] bytes, int index, int limit);

    abstract String decodeUtf8(byte[] bytes, int index, int size) throws InvalidProtocolException;

    final boolean isValid(byte[] bytes, int offset, int limit) {
        // Validation starts in state 0, and the range counts as valid only if it also ends in
        // state 0.
        return validateBytes(0, bytes, offset, limit) == 0;
    }

}
