package unnamed;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps repeated-field lists stored at raw offsets inside message objects.
 */
final class ProtoListSchema extends ListFieldSchema
{
    private static final Class<?> unmodifiableListClass;
    
    static {
        unmodifiableListClass = Collections.unmodifiableList((List<?>)Collections.emptyList()).getClass();
    }
    
    /**
     * Returns a list at the offset that can be appended to. Empty and unmodifiable lists are
     * replaced by new mutable ones, and each replacement is written back to the message.
     */
    private static <L> List<L> mutableListAt(final Object message, final long offset, final int extraCapacity) {
        final List list = listAt(message, offset);
        if (list.isEmpty()) {
            final List newList = (list instanceof ImmutableListMarker) ? new LazyArrayList(extraCapacity) : ((list instanceof Marker && list instanceof LazyMutableList) ? ((LazyMutableList)list).f(extraCapacity) : new ArrayList<L>(extraCapacity));
            PlatformChecks.j(message, offset, newList);
            return newList;
        }
        AbstractList copy;
        // Unmodifiable wrappers are copied into an ArrayList with room for extraCapacity more
        // items.
        if (ProtoListSchema.unmodifiableListClass.isAssignableFrom(list.getClass())) {
            copy = new ArrayList(list.size() + extraCapacity);
            copy.addAll(list);
            PlatformChecks.j(message, offset, copy);
            return copy;
        }
        if (list instanceof UnmodifiableStringList) {
            copy = new LazyArrayList(list.size() + extraCapacity);
            copy.addAll((UnmodifiableStringList)list);
            PlatformChecks.j(message, offset, copy);
            return copy;
        }
        if (list instanceof Marker && list instanceof LazyMutableList) {
            final LazyMutableList protobufList = (LazyMutableList)list;
            // Only when a() is false is the list replaced by f(size + extraCapacity).
            if (!protobufList.a()) {
                final List resized = protobufList.f(list.size() + extraCapacity);
                PlatformChecks.j(message, offset, resized);
                return resized;
            }
        }
        return list;
    }
    
    private static <E> List<E> listAt(final Object message, final long offset) {
        return (List<E>)PlatformChecks.F(message, offset);
    }
    
    @Override
    final <E> void b(final Object message, final Object source, final long offset) {
        final List listAt = listAt(source, offset);
        final List<E> mutableListAt = mutableListAt(message, offset, listAt.size());
        final int size = mutableListAt.size();
        final int size2 = listAt.size();
        if (size > 0 && size2 > 0) {
            mutableListAt.addAll(listAt);
        }
        List<E> list;
        if (size > 0) {
            list = mutableListAt;
        }
        else {
            list = listAt;
        }
        PlatformChecks.j(message, offset, list);
    }
    
    @Override
    final void d(final Object message, final long offset) {
        final List list = (List)PlatformChecks.F(message, offset);
        List unmodifiableList;
        if (list instanceof ImmutableListMarker) {
            unmodifiableList = ((ImmutableListMarker)list).e();
        }
        else {
            if (ProtoListSchema.unmodifiableListClass.isAssignableFrom(list.getClass())) {
                return;
            }
            if (list instanceof Marker && list instanceof LazyMutableList) {
                final LazyMutableList protobufList = (LazyMutableList)list;
                if (protobufList.a()) {
                    protobufList.b();
                }
                return;
            }
            unmodifiableList = Collections.unmodifiableList((List<?>)list);
        }
        PlatformChecks.j(message, offset, unmodifiableList);
    }
}
