// Stand-in for protobuf-lite's AbstractProtobufList: a list that can be frozen.
package unnamed;

import java.util.AbstractList;

abstract class AbstractMutableList extends AbstractList implements LazyMutableList {

    private boolean isMutable = true;

    @Override
    public final boolean isMutable() {
        return isMutable;
    }

    @Override
    public final void makeImmutable() {
        isMutable = false;
    }

    /**
     * Unlike protobuf's class, the inherited add and clear skip this check.
     */
    final void ensureIsMutable() {
        if (!isMutable) {
            throw new UnsupportedOperationException();
        }
    }
}
