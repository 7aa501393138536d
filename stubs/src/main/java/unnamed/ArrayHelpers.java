// Stand-in for androidx.collection's ContainerHelpers: empty arrays, array sizes and binary search.
package unnamed;

import java.util.Arrays;

final class ArrayHelpers {

    static final int[] EMPTY_INTS = new int[0];
    static final Object[] EMPTY_OBJECTS = new Object[0];

    /** A size of at least need with room to grow: the next power of two, 4 at least. */
    static int idealIntArraySize(int need) {
        // androidx sizes ((1 << i) - 12) / 4 instead: need 5 gives 5 there, 8 here.
        return need <= 4 ? 4 : Integer.highestOneBit(need - 1) << 1;
    }

    /** The index of value in array[0, size), or ~(where it would go). */
    static int binarySearch(int[] array, int size, int value) {
        return Arrays.binarySearch(array, 0, size, value);
    }
}
