// Stand-in for protobuf-lite's Internal.ProtobufList: a list that can be frozen and copied.
package unnamed;

import java.util.List;

interface LazyMutableList extends List {

    boolean isMutable();

    void makeImmutable();

    LazyMutableList mutableCopyWithCapacity(int capacity);
}
