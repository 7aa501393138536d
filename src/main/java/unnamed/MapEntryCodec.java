package unnamed;

import java.io.IOException;

/**
 * Codec for {@link MapEntry} messages.
 */
public final class MapEntryCodec<K, V> {
    static <K, V> int computeSize(MapEntry<K, V> mapEntry, K key, V value) {
        // Key is always field 1 and value field 2; computeSize and writeTo must use the same
        // numbers or the computed size won't match the bytes written.
        int size = FieldCodec.computeSize(mapEntry.key, 1/*field number*/, key);
        size += FieldCodec.computeSize(mapEntry.value, 2/*field number*/, value);
        return size;
    }

    /**
     * Writes key before value, the same order computeSize sums them.
     */
    static <K, V> void writeTo(CodedOutputStream output, MapEntry<K, V> mapEntry, K key, V value) throws IOException {
        FieldCodec.writeField(output, mapEntry.key, 1/*field number*/, key);
        FieldCodec.writeField(output, mapEntry.value, 2/*field number*/, value);
    }
}
