// Stand-in for protobuf-lite's SmallSortedMap.Entry: a key and value whose writes the map may refuse.
package unnamed;

import java.util.AbstractMap;
import java.util.Map;

final class SmallMapEntry extends AbstractMap.SimpleEntry {

    private final SmallSortedMap map;

    SmallMapEntry(SmallSortedMap map, Map.Entry entry) {
        super(entry);
        this.map = map;
    }

    SmallMapEntry(SmallSortedMap map, Object key, Object value) {
        super(key, value);
        this.map = map;
    }

    @Override
    public Object setValue(Object value) {
        map.checkMutable();
        return super.setValue(value);
    }
}
