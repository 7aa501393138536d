// Stand-in for protobuf-lite's CodedInputStream; nothing reads from it.
package unnamed;

final class CodedReader {

    /** immutable: the caller won't change the array while it is read. */
    static CodedReader newInstance(byte[] buffer, int offset, int length, boolean immutable) {
        // Ignores the buffer; protobuf's reader reads buffer[offset, offset + length).
        return new CodedReader();
    }
}
