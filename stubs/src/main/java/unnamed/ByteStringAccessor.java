// Stand-in for protobuf-lite's TextFormatEscaper view of a ByteString as a ByteSequence.
package unnamed;

final class ByteStringAccessor implements ByteAccessor {

    private final ByteString bytes;

    ByteStringAccessor(ByteString bytes) {
        this.bytes = bytes;
    }

    @Override
    public int size() {
        return bytes.size();
    }

    @Override
    public byte byteAt(int index) {
        return bytes.byteAt(index);
    }
}
