/*
 * Implements a sorted map that keeps its smallest keys, at most maxSize of them, as entries in a
 * sorted list searched by binary search, and any further keys in a TreeMap created on first
 * overflow. putEntry and removeArrayEntryAt keep every list key below every overflow key:
 * inserting into a full list pushes its last entry into the overflow map, and removing a list
 * entry pulls the overflow map's first entry back in. Lookups try the list first and then the
 * overflow map. makeImmutable freezes the overflow maps, and every mutator first calls
 * checkMutable, which throws once the map is frozen.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

class SmallSortedMap<K extends Comparable<K>, V> extends AbstractMap {
    private volatile EntrySetView entrySetCache;
    private final int maxSize;
    /**
     * Sorted by key; starts as a shared empty list and becomes an ArrayList of capacity maxSize on
     * the first insert.
     */
    List<SmallMapEntry> entryList;
    Map<K, V> overflowEntries;
    /**
     * Descending view of the overflow TreeMap, so it shows the same entries; it stays empty until
     * overflow is first used.
     */
    Map<K, V> descendingOverflowEntries;
    private boolean immutable;
    private volatile LazyEntrySetView lazyEntrySet;

    SmallSortedMap(int maxSize) {
        this.maxSize = maxSize;
        this.entryList = Collections.<SmallMapEntry>emptyList();
        this.overflowEntries = Collections.emptyMap();
        this.descendingOverflowEntries = Collections.emptyMap();
    }

    /**
     * Returns the index of key in entryList, or -(insertionPoint + 1) when it is absent. The last
     * key is checked first so ascending inserts skip the search: with keys 2, 5, 9, key 12 gives
     * -4 (insert at 3), key 3 gives -2 (insert at 1), and key 5 gives 1.
     */
    private final int binarySearchInArray(K key) {
        int high = this.entryList.size() -1;
        if(high >= 0) {
            int lastCmp = key.compareTo((K) this.entryList.get(high).getKey());
            if(lastCmp > 0) {
                return -(high + 2);
            }

            if(lastCmp == 0) {
                return high;
            }
        }

        int low = 0;

        while(low <= high) {
            int mid = (low + high) / 2;
            int cmp = key.compareTo((K) this.entryList.get(mid).getKey());
            if(cmp < 0) {
                high = mid - 1;
            } else {
                if(cmp <= 0) {
                    return mid;
                }

                low = mid + 1;
            }
        }

        return -(low + 1);
    }

    static <FieldDescriptorType extends FieldDescriptor<FieldDescriptorType>> SmallSortedMap<FieldDescriptorType, Object> newFieldMap(int capacity) {
        return new FieldDescriptorMap(capacity);
    }

    /**
     * Removes the list entry at index and, if overflow is non-empty, moves the overflow map's
     * smallest entry to the end of the list, which keeps the list full and still sorted.
     */
    final V removeArrayEntryAt(int index) {
        this.checkMutable();
        Object removedValue = this.entryList.remove(index).getValue();
        if(!this.overflowEntries.isEmpty()) {
            Iterator<Entry<K, V>> iterator = this.getOverflowEntriesMutable().entrySet().iterator();
            this.entryList.add(new SmallMapEntry(this, iterator.next()));
            iterator.remove();
        }

        return (V) removedValue;
    }

    final void checkMutable() {
        if(this.immutable) {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * Swaps the shared empty map for a TreeMap on first use and rebuilds the descending view over
     * it; callers rely on its sorted order when taking its first entry.
     */
    private final SortedMap<K, V> getOverflowEntriesMutable() {
        this.checkMutable();
        if(this.overflowEntries.isEmpty() && !(this.overflowEntries instanceof TreeMap)) {
            this.overflowEntries = new TreeMap();
            this.descendingOverflowEntries = ((TreeMap)this.overflowEntries).descendingMap();
        }

        return (SortedMap)this.overflowEntries;
    }

    public void clear() {
        this.checkMutable();
        if(!this.entryList.isEmpty()) {
            this.entryList.clear();
        }

        if(!this.overflowEntries.isEmpty()) {
            this.overflowEntries.clear();
        }

    }

    public boolean containsKey(Object key) {
        Comparable comparable = (Comparable)key;
        return this.binarySearchInArray((K) comparable) >= 0 || this.overflowEntries.containsKey(comparable);
    }

    /**
     * Replaces the value when the key is already in the list; otherwise a key whose insertion
     * point is at or past maxSize goes straight to the overflow map. With maxSize 2 and keys 1 and
     * 3, putting 5 goes to overflow, while putting 2 inserts at index 1 and pushes 3 out to
     * overflow.
     */
    public final V putEntry(K key, V value) {
        this.checkMutable();
        int index = this.binarySearchInArray(key);
        if(index >= 0) {
            return (V)this.entryList.get(index).setValue(value);
        } else {
            this.checkMutable();
            if(this.entryList.isEmpty() && !(this.entryList instanceof ArrayList)) {
                this.entryList = new ArrayList(this.maxSize);
            }

            int insertionPoint = -(index + 1);
            if(insertionPoint >= this.maxSize) {
                return this.getOverflowEntriesMutable().put(key, value);
            } else {
                // The array is full: move its last entry to the overflow map
                if(this.entryList.size() == this.maxSize) {
                    SmallMapEntry lastEntry = this.entryList.remove(this.maxSize - 1);
                    this.getOverflowEntriesMutable().put((K) lastEntry.getKey(), (V) lastEntry.getValue());
                }

                this.entryList.add(insertionPoint, new SmallMapEntry(this, key, value));
                return null;
            }
        }
    }

    /**
     * Wraps non-empty overflow maps as unmodifiable; the list itself is not wrapped, and
     * checkMutable guards its changes.
     */
    public void makeImmutable() {
        if(!this.immutable) {
            this.overflowEntries = (Map)(this.overflowEntries.isEmpty()?Collections.emptyMap():Collections.unmodifiableMap(this.overflowEntries));
            this.descendingOverflowEntries = (Map)(this.descendingOverflowEntries.isEmpty()?Collections.emptyMap():Collections.unmodifiableMap(this.descendingOverflowEntries));
            this.immutable = true;
        }

    }

    public Set<Entry<K, V>> entrySet() {
        if(this.entrySetCache == null) {
            this.entrySetCache = new EntrySetView(this);
        }

        return this.entrySetCache;
    }

    /**
     * When both maps have equal list sizes, list entries are compared in order and then the
     * overflow maps; otherwise it falls back to comparing the entry sets.
     */
    public boolean equals(Object other) {
        if(this == other) {
            return true;
        } else if(!(other instanceof SmallSortedMap)) {
            return super.equals(other);
        } else {
            SmallSortedMap otherMap = (SmallSortedMap)other;
            int size = this.size();
            if(size != otherMap.size()) {
                return false;
            } else {
                int arraySize = this.getArraySize();
                if(arraySize != otherMap.getArraySize()) {
                    return this.entrySet().equals(otherMap.entrySet());
                } else {
                    for(int i = 0; i < arraySize; ++i) {
                        if(!this.getArrayEntryAt(i).equals(otherMap.getArrayEntryAt(i))) {
                            return false;
                        }
                    }

                    if(arraySize != size) {
                        return this.overflowEntries.equals(otherMap.overflowEntries);
                    } else {
                        return true;
                    }
                }
            }
        }
    }

    public V get(Object key) {
        Comparable comparable = (Comparable)key;
        int index = this.binarySearchInArray((K) comparable);
        return (V)(index >= 0?this.entryList.get(index).getValue():this.overflowEntries.get(comparable));
    }

    public final Entry<K, V> getArrayEntryAt(int index) {
        return this.entryList.get(index);
    }

    /**
     * Adds the list entry hashes and, if there are any, the overflow map's hash, which for a Map
     * is the sum of its entry hashes.
     */
    public int hashCode() {
        int hash = 0;
        int arraySize = this.getArraySize();

        int i;
        for(i = 0; i < arraySize; ++i) {
            hash += this.entryList.get(i).hashCode();
        }

        if(this.overflowEntries.size() > 0) {
            hash += this.overflowEntries.hashCode();
        }

        return hash;
    }

    public final boolean isImmutable() {
        return this.immutable;
    }

    public final int getArraySize() {
        return this.entryList.size();
    }

    /**
     * Iterates only the overflow entries, using an empty iterable when there are none.
     */
    public final Iterable<Entry<K, V>> getIterable() {
        return (Iterable)(this.overflowEntries.isEmpty()? EmptyIterables.iterable():this.overflowEntries.entrySet());
    }

    final Set<Entry<K, V>> getLazyEntrySet() {
        if(this.lazyEntrySet == null) {
            this.lazyEntrySet = new LazyEntrySetView(this);
        }

        return this.lazyEntrySet;
    }

    /**
     * The raw Map signature is cast through Comparable, so a key that is not Comparable throws
     * ClassCastException.
     */
    public Object put(Object key, Object value) {
        return this.putEntry((K) (Comparable) key, (V) value);
    }

    /**
     * A key in the list is removed through removeArrayEntryAt so that an overflow entry refills
     * the list; an empty overflow map yields null without a lookup.
     */
    public V remove(Object key) {
        this.checkMutable();
        Comparable comparable = (Comparable)key;
        int index = this.binarySearchInArray((K) comparable);
        return (V)(index >= 0?this.removeArrayEntryAt(index):(this.overflowEntries.isEmpty()?null:this.overflowEntries.remove(comparable)));
    }

    public int size() {
        return this.entryList.size() + this.overflowEntries.size();
    }
}
