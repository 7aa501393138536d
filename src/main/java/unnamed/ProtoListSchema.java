/*
 * Manages repeated fields held directly in message objects at a raw field offset, read and written
 * through PlatformChecks.getObject and putObject. mutableListAt swaps an empty, unmodifiable or
 * non-mutable list for a writable one with room for extra elements. mergeListsAt uses it to append
 * a source message's list onto the target's, and makeImmutableListAt makes the field read-only
 * afterwards. Lists of the library's own kinds (ImmutableListMarker, LazyMutableList with Marker,
 * UnmodifiableStringList) get matching copies instead of plain ArrayLists.
 */
package unnamed;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class ProtoListSchema extends ListFieldSchema
{
    private static final Class<?> unmodifiableListClass;
    
    static {
        // Class of the JDK's unmodifiable-list wrapper, taken from a sample instance so
        // isAssignableFrom can recognise that wrapper later.
        unmodifiableListClass = Collections.unmodifiableList((List<?>)Collections.emptyList()).getClass();
    }
    
    private static <L> List<L> mutableListAt(final Object message, final long offset, final int extraCapacity) {
        final List list = listAt(message, offset);
        // An empty list is replaced outright instead of copied, sized to extraCapacity alone.
        if (list.isEmpty()) {
            final List newList = (list instanceof ImmutableListMarker) ? new LazyArrayList(extraCapacity) : ((list instanceof Marker && list instanceof LazyMutableList) ? ((LazyMutableList)list).mutableCopyWithCapacity(extraCapacity) : new ArrayList<L>(extraCapacity));
            PlatformChecks.putObject(message, offset, newList);
            return newList;
        }
        AbstractList copy;
        // For example, a 3-element unmodifiable wrapper with extraCapacity 2 becomes a new
        // ArrayList of capacity 5 holding those 3 elements.
        if (ProtoListSchema.unmodifiableListClass.isAssignableFrom(list.getClass())) {
            copy = new ArrayList(list.size() + extraCapacity);
            copy.addAll(list);
            PlatformChecks.putObject(message, offset, copy);
            return copy;
        }
        if (list instanceof UnmodifiableStringList) {
            copy = new LazyArrayList(list.size() + extraCapacity);
            copy.addAll((UnmodifiableStringList)list);
            PlatformChecks.putObject(message, offset, copy);
            return copy;
        }
        if (list instanceof Marker && list instanceof LazyMutableList) {
            final LazyMutableList protobufList = (LazyMutableList)list;
            // Only when isMutable() is false is the list replaced by
            // mutableCopyWithCapacity(size + extraCapacity).
            if (!protobufList.isMutable()) {
                final List resized = protobufList.mutableCopyWithCapacity(list.size() + extraCapacity);
                PlatformChecks.putObject(message, offset, resized);
                return resized;
            }
        }
        // Any other list, such as a plain ArrayList or an already mutable library list, is
        // returned as is and changed in place.
        return list;
    }
    
    private static <E> List<E> listAt(final Object message, final long offset) {
        return (List<E>)PlatformChecks.getObject(message, offset);
    }
    
    @Override
    final <E> void mergeListsAt(final Object message, final Object source, final long offset) {
        final List listAt = listAt(source, offset);
        final List<E> mutableListAt = mutableListAt(message, offset, listAt.size());
        final int size = mutableListAt.size();
        final int size2 = listAt.size();
        // For example, target [a] and source [b, c] give [a, b, c] in the target's list.
        if (size > 0 && size2 > 0) {
            mutableListAt.addAll(listAt);
        }
        List<E> list;
        // If the target was empty, the field is set to the source's own list object, not a copy,
        // so both messages then refer to the same list.
        if (size > 0) {
            list = mutableListAt;
        }
        else {
            list = listAt;
        }
        PlatformChecks.putObject(message, offset, list);
    }
    
    @Override
    final void makeImmutableListAt(final Object message, final long offset) {
        final List list = (List)PlatformChecks.getObject(message, offset);
        List unmodifiableList;
        if (list instanceof ImmutableListMarker) {
            unmodifiableList = ((ImmutableListMarker)list).getUnmodifiableView();
        }
        else {
            // A JDK unmodifiable wrapper is already read-only, so the field is left unchanged.
            if (ProtoListSchema.unmodifiableListClass.isAssignableFrom(list.getClass())) {
                return;
            }
            // Library lists are made immutable in place instead of being wrapped.
            if (list instanceof Marker && list instanceof LazyMutableList) {
                final LazyMutableList protobufList = (LazyMutableList)list;
                if (protobufList.isMutable()) {
                    protobufList.makeImmutable();
                }
                return;
            }
            // Any other list is wrapped, so through this field it can no longer be changed.
            unmodifiableList = Collections.unmodifiableList((List<?>)list);
        }
        PlatformChecks.putObject(message, offset, unmodifiableList);
    }
}
