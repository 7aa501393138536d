/*
 * Handles map fields held as ProtoMapField. It creates mutable empty maps, freezes maps in place,
 * reports whether a map is frozen, and merges one map into another. A frozen destination is copied
 * before it is written to.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

final class MapFieldSchema implements MapFieldOperations {

    @Override
    public final Object newEmptyMap(Object obj) {
        // The argument is ignored. Each call returns a new mutable copy of the shared empty map
        // field, so callers never write into the shared instance.
        return ProtoMapField.emptyMapField().mutableCopy();
    }

    @Override
    public final Map<?, ?> asMap(Object obj) {
        return (ProtoMapField) obj;
    }

    @Override
    public final MapEntryMetadata<?, ?> getMetadata(Object obj) {
        MapEntryCodec metadata = ((MapEntryCodec) obj);
        throw new NoSuchMethodError();
    }

    @Override
    public final Object toImmutable(Object obj) {
        ProtoMapField mapField = (ProtoMapField) obj;
        // Freezing happens in place, and the same object is returned, so every holder of the map
        // sees it as immutable.
        mapField.makeImmutable();
        return obj;
    }

    @Override
    public final boolean isImmutable(Object object) {
        return !((ProtoMapField) object).isMutable();
    }

    /**
     * Callers must store the returned map, because it may be a new copy rather than destMapObj.
     */
    @Override
    public final Object mergeFrom(Object destMapObj, Object srcMapObj) {
        ProtoMapField destMap = (ProtoMapField) destMapObj;
        ProtoMapField srcMap = (ProtoMapField) srcMapObj;
        // An empty source returns the destination unchanged, even when that destination is
        // immutable.
        if (!srcMap.isEmpty()) {
            if (!destMap.isMutable()) {
                // A frozen destination is never written to; the merge goes into a mutable copy
                // instead.
                destMap = destMap.mutableCopy();
            }
            destMap.mergeFrom(srcMap);
        }
        return destMap;
    }

    @Override
    public final Map<?, ?> asMapView(Object obj) {
        return (ProtoMapField) obj;
    }

    @Override
    public final int getSerializedSize(int fieldNumber, Object fromMapObj, Object obj2) {
        ProtoMapField fromMap = (ProtoMapField) fromMapObj;
        MapEntryCodec metadata = (MapEntryCodec) obj2;
        // An empty map field adds 0 bytes to the serialized size.
        if (fromMap.isEmpty()) {
            return 0;
        }
        Iterator fromEntries = fromMap.entrySet().iterator();
        if (fromEntries.hasNext()) {
            Map.Entry fromEntry = (Map.Entry) fromEntries.next();
            fromEntry.getKey();
            fromEntry.getValue();
            throw new NoSuchMethodError();
        }
        return 0;
    }
}
