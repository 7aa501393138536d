// Stand-in for protobuf-lite's SmallSortedMap.EmptySet: an iterable with nothing in it.
package unnamed;

import java.util.Collections;

final class EmptyIterables {

    static <T> Iterable<T> iterable() {
        return Collections.emptyList();
    }
}
