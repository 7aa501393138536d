// Stand-in for protobuf-lite's MapFieldSchema interface: how a schema handles map fields.
package unnamed;

import java.util.Map;

interface MapFieldOperations {

    Map<?, ?> asMap(Object mapField);

    MapEntryMetadata<?, ?> getMetadata(Object defaultEntry);

    Map<?, ?> asMapView(Object mapField);

    boolean isImmutable(Object mapField);

    Object toImmutable(Object mapField);

    Object newEmptyMap(Object defaultEntry);

    Object mergeFrom(Object destMap, Object srcMap);

    int getSerializedSize(int fieldNumber, Object mapField, Object defaultEntry);
}
