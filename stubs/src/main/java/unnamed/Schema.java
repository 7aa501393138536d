// Stand-in for protobuf-lite's Schema: how messages of one type are read, written and merged.
package unnamed;

interface Schema<T> {
}
