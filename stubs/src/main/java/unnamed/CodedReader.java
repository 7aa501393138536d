// Stand-in for protobuf-lite's CodedInputStream: a reader over part of a byte array.
package unnamed;

import java.nio.ByteBuffer;

final class CodedReader {

    private final ByteBuffer input;

    private CodedReader(ByteBuffer input) {
        this.input = input;
    }

    /** immutable: the caller won't change the array while it is read. */
    static CodedReader newInstance(byte[] buffer, int offset, int length, boolean immutable) {
        return new CodedReader(ByteBuffer.wrap(buffer, offset, length));
    }
}
