// Stand-in for protobuf-lite's Parser: reads messages of one type.
package unnamed;

interface MessageParser<T> {
}
