/*
 * Maps int keys to objects in two parallel arrays kept sorted by key, so lookups and inserts
 * binary-search the first size slots. Deleting only swaps a value for a shared marker and flags
 * the map. compact later squeezes the marked slots out, and the index-based methods, size and
 * toString run it first so their indexes count only live entries. put may refill a marked slot in
 * place, and append is a fast path for keys larger than any stored key.
 */
package unnamed;

public class IntObjectMap<E> implements Cloneable {
    /**
     * Marker for a removed entry. Lookups treat it as absent, and put may reuse its slot.
     */
    private static final Object DELETED = new Object();
    private boolean needsCompaction = false;
    private int[] keys;
    private Object[] values;
    /**
     * Counts used slots, marked ones included, until compact runs.
     */
    private int size;

    public IntObjectMap() {
        this(10);
    }

    public IntObjectMap(int initialCapacity) {
        if (initialCapacity == 0) {
            keys = ArrayHelpers.EMPTY_INTS;
            values = ArrayHelpers.EMPTY_OBJECTS;
        } else {
            initialCapacity = ArrayHelpers.idealIntArraySize(initialCapacity);
            keys = new int[initialCapacity];
            values = new Object[initialCapacity];
        }
    }

    /**
     * Slides live entries down in order and nulls the vacated values; e.g. keys [1,2,3] with 2
     * marked become [1,3] with size 2.
     */
    private void compact() {
        int n = size;
        int o = 0;
        final int[] keys = this.keys;
        final Object[] values = this.values;

        for (int i = 0; i < n; i++) {
            Object val = values[i];

            if (val != DELETED) {
                if (i != o) {
                    keys[o] = keys[i];
                    values[o] = val;
                    values[i] = null;
                }

                o++;
            }
        }

        needsCompaction = false;
        size = o;
    }

    public void append(int key, E value) {
        // A key not above the last one would break the order, so it goes through put instead.
        if (size != 0 && key <= keys[size - 1]) {
            put(key, value);
            return;
        }

        // Compaction happens only when the arrays are full, to free room before growing them.
        if (needsCompaction && size >= keys.length) {
            compact();
        }

        int pos = size;
        if (pos >= keys.length) {
            int n = ArrayHelpers.idealIntArraySize(pos + 1);

            int[] nkeys = new int[n];
            Object[] nvalues = new Object[n];

            System.arraycopy(keys, 0, nkeys, 0, keys.length);
            System.arraycopy(values, 0, nvalues, 0, values.length);

            keys = nkeys;
            values = nvalues;
        }

        keys[pos] = key;
        values[pos] = value;
        size = pos + 1;
    }

    public void clear() {
        int n = size;
        Object[] values = this.values;

        // Values are nulled so the map keeps no references. The keys stay but lie beyond size.
        for (int i = 0; i < n; i++) {
            values[i] = null;
        }

        size = 0;
        needsCompaction = false;
    }

    @SuppressWarnings("unchecked")
    @Override
    public IntObjectMap<E> clone() {
        IntObjectMap<E> clone = null;
        try {
            clone = (IntObjectMap<E>) super.clone();
            // The arrays are copied so later changes to either map leave the other intact. The
            // stored objects themselves are shared.
            clone.keys = keys.clone();
            clone.values = values.clone();
        } catch (CloneNotSupportedException cnse) {
            throw new AssertionError(cnse);
        }
        return clone;
    }

    public E get(int key) {
        return getOrDefault(key, null);
    }

    public E getOrDefault(int key, E valueIfKeyNotFound) {
        int i = ArrayHelpers.binarySearch(keys, size, key);
        // Does not compact, so a marked slot found by the search still counts as not found.
        if (i < 0 || values[i] == DELETED) {
            return valueIfKeyNotFound;
        } else {
            return (E) values[i];
        }
    }

    public int indexOfKey(int key) {
        if (needsCompaction) {
            compact();
        }
        return ArrayHelpers.binarySearch(keys, size, key);
    }

    public int indexOfValue(E value) {
        if (needsCompaction) {
            compact();
        }
        // Compares by identity, not equals, and returns the first match.
        for (int i = 0; i < size; i++)
            if (values[i] == value)
                return i;
        return -1;
    }

    public int keyAt(int index) {
        if (needsCompaction) {
            compact();
        }
        return keys[index];
    }

    public void put(int key, E value) {
        int i = ArrayHelpers.binarySearch(keys, size, key);
        if (i >= 0) {
            values[i] = value;
        } else {
            i = ~i;
            // E.g. keys [2,5,9] with 5 marked: putting 4 lands on the marked slot and gives
            // [2,4,9] without any shifting.
            if (i < size && values[i] == DELETED) {
                keys[i] = key;
                values[i] = value;
                return;
            }

            if (needsCompaction) {
                if (size >= keys.length) {
                    compact();
                    // Compaction moves entries, so the insertion point is searched again.
                    i = ~ArrayHelpers.binarySearch(keys, size, key);
                }
            }

            if (size >= keys.length) {
                int n = ArrayHelpers.idealIntArraySize(size + 1);

                int[] nkeys = new int[n];
                Object[] nvalues = new Object[n];

                System.arraycopy(keys, 0, nkeys, 0, keys.length);
                System.arraycopy(values, 0, nvalues, 0, values.length);

                keys = nkeys;
                values = nvalues;
            }

            // Shifts the tail right by one to open slot i.
            if (size - i != 0) {
                System.arraycopy(keys, i, keys, i + 1, size - i);
                System.arraycopy(values, i, values, i + 1, size - i);
            }

            keys[i] = key;
            values[i] = value;
            size++;
        }
    }

    public void delete(int key) {
        int i = ArrayHelpers.binarySearch(keys, size, key);

        // A key that is absent or already marked leaves the map unchanged.
        if (i >= 0) {
            if (values[i] != DELETED) {
                values[i] = DELETED;
                needsCompaction = true;
            }
        }
    }

    public int size() {
        if (needsCompaction) {
            compact();
        }
        return size;
    }

    public E valueAt(int index) {
        if (needsCompaction) {
            compact();
        }
        return (E) values[index];
    }

    @Override
    public String toString() {
        if (size() <= 0) {
            return "{}";
        }

        StringBuilder buffer = new StringBuilder(size * 28);
        buffer.append('{');
        for (int i = 0; i < size; i++) {
            if (i > 0) {
                buffer.append(", ");
            }
            int key = keyAt(i);
            buffer.append(key);
            buffer.append('=');
            Object value = valueAt(i);
            // A map stored inside itself prints as a placeholder instead of recursing.
            if (value != this) {
                buffer.append(value);
            } else {
                buffer.append("(this Map)");
            }
        }
        buffer.append('}');
        return buffer.toString();
    }
}
