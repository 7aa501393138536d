// Stand-in for protobuf-lite's MapFieldLite: the map of a map field, which can be frozen.
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Unlike MapFieldLite, only mergeFrom checks isMutable; put, remove and clear change even a frozen
 * map.
 */
final class ProtoMapField<K, V> extends LinkedHashMap<K, V> {

    private static final ProtoMapField EMPTY = new ProtoMapField();

    static {
        EMPTY.makeImmutable();
    }

    private boolean isMutable = true;

    private ProtoMapField() {
    }

    private ProtoMapField(Map<K, V> map) {
        super(map);
    }

    static <K, V> ProtoMapField<K, V> emptyMapField() {
        return EMPTY;
    }

    ProtoMapField<K, V> mutableCopy() {
        return new ProtoMapField<>(this);
    }

    void makeImmutable() {
        isMutable = false;
    }

    boolean isMutable() {
        return isMutable;
    }

    void mergeFrom(ProtoMapField<K, V> other) {
        if (!isMutable) {
            throw new UnsupportedOperationException();
        }
        putAll(other);
    }
}
