/*
 * Iterates the entries of a SmallSortedMap. It returns all overflowEntries first, then the
 * entryList entries from the last index down to index 0. Removal is not supported.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

final class MapEntryIterator implements Iterator {
    private Iterator cachedIterator;
    private final SmallSortedMap map;
    private int remaining;

    MapEntryIterator(SmallSortedMap map) {
        this.map = map;
        // remaining counts the entryList entries not yet returned. It starts at the list size, and
        // each list entry taken lowers it by one.
        this.remaining = map.entryList.size();
    }

    private final Iterator getIterator() {
        if (this.cachedIterator == null) {
            // The overflow iterator is created on first use and then reused, so its position
            // carries over between calls.
            this.cachedIterator = this.map.overflowEntries.entrySet().iterator();
        }
        return this.cachedIterator;
    }

    @Override
    public final boolean hasNext() {
        int entryIdx = this.remaining;
        // Checking against the list's current size keeps a shrunken list from reporting an entry
        // that no longer exists.
        if (entryIdx > 0 && entryIdx <= this.map.entryList.size()) {
            return true;
        }
        return getIterator().hasNext();
    }

    @Override
    public final Object next() {
        if (getIterator().hasNext()) {
            return (Map.Entry) getIterator().next();
        }
        SmallSortedMap sortedMap = this.map;
        // For example, with two list entries and one overflow entry, the order is overflow,
        // entryList[1], entryList[0].
        int i = this.remaining - 1;
        this.remaining = i;
        return (Map.Entry) sortedMap.entryList.get(i);
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException();
    }
}
