// Stand-in for protobuf-lite's ByteString.LeafByteString: a byte string held in one piece.
package unnamed;

abstract class BaseByteString extends ByteString {
}
