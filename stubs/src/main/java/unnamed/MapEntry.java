// Stand-in for protobuf-lite's MapEntryLite.Metadata: the wire types of a map entry's key and value.
package unnamed;

final class MapEntry<K, V> implements MapEntryMetadata<K, V> {

    /** Wire types as FieldCodec takes them. */
    final int key;
    final int value;

    MapEntry(int key, int value) {
        this.key = key;
        this.value = value;
    }
}
