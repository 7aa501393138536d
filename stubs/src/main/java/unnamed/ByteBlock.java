// Stand-in for protobuf-lite's ByteString, named as UnmodifiableStringList names it; ByteString implements it.
package unnamed;

interface ByteBlock {
}
