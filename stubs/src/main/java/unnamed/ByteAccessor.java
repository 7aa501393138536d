// Stand-in for protobuf-lite's TextFormatEscaper.ByteSequence: bytes read by index.
package unnamed;

interface ByteAccessor {

    int size();

    byte byteAt(int index);
}
