// Stand-in for protobuf-lite's SmallSortedMap.EntrySet: the array entries, then the overflow ones.
package unnamed;

import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

class EntrySetView extends AbstractSet {

    final SmallSortedMap map;

    EntrySetView(SmallSortedMap map) {
        this.map = map;
    }

    @Override
    public Iterator iterator() {
        // This is a snapshot: unlike protobuf's iterator, this one cannot remove entries.
        List entries = new ArrayList(map.entryList);
        entries.addAll(map.overflowEntries.entrySet());
        return Collections.unmodifiableList(entries).iterator();
    }

    @Override
    public int size() {
        return map.size();
    }
}
