// Stand-in for protobuf-lite's SmallSortedMap.DescendingEntrySet: the entries walked by MapEntryIterator.
package unnamed;

import java.util.Iterator;

final class LazyEntrySetView extends EntrySetView {

    LazyEntrySetView(SmallSortedMap map) {
        super(map);
    }

    @Override
    public Iterator iterator() {
        return new MapEntryIterator(map);
    }
}
