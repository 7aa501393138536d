// Stand-in for protobuf-lite's ByteString.BoundedByteString: a byte string of part of an array.
package unnamed;

import java.util.Arrays;

final class ByteSlice extends LiteralByteString {

    /** Keeps a copy of bytes[offset, offset + length). */
    ByteSlice(byte[] bytes, int offset, int length) {
        // Copies the range, unlike protobuf's BoundedByteString, which shares the array.
        super(Arrays.copyOfRange(bytes, offset, offset + length));
    }
}
