// Stand-in for protobuf-lite's ByteString, named as LazyValueHolder names it; ByteString implements it.
package unnamed;

interface EncodedBytes {

    EncodedBytes EMPTY = ByteString.EMPTY;

    int size();
}
