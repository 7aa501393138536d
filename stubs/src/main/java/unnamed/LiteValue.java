// Stand-in for the protobuf-lite message type that ByteUtil.isLiteType tests for.
package unnamed;

interface LiteValue {
}
