// Stand-in for protobuf-lite's Internal.ProtobufList: a list that can be frozen and copied.
package unnamed;

import java.util.List;

interface LazyMutableList extends List {

    boolean isMutable();

    void makeImmutable();

    LazyMutableList mutableCopyWithCapacity(int capacity);

    /** mutableCopyWithCapacity, under the name ProtoListSchema uses. */
    default LazyMutableList f(int capacity) {
        return mutableCopyWithCapacity(capacity);
    }

    /** isMutable, under the name ProtoListSchema uses. */
    default boolean a() {
        return isMutable();
    }

    /** makeImmutable, under the name ProtoListSchema uses. */
    default void b() {
        makeImmutable();
    }
}
