// Stand-in for protobuf-lite's MapEntryLite.Metadata, as MapFieldOperations names it; MapEntry implements it.
package unnamed;

interface MapEntryMetadata<K, V> {
}
