// Stand-in for protobuf-lite's GeneratedMessageLite under the name EnumOrdinalMap uses.
package unnamed;

abstract class ProtoLiteMessage extends Message2 {
}
