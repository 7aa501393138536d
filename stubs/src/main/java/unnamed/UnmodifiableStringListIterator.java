// Stand-in for the list iterator of protobuf-lite's UnmodifiableLazyStringList.
package unnamed;

import java.util.ListIterator;

/** Reads through to the list; changes nothing. */
class UnmodifiableStringListIterator implements ListIterator<String> {

    private final ListIterator<String> iterator;

    UnmodifiableStringListIterator(UnmodifiableStringList list, int index) {
        iterator = list.delegate.listIterator(index);
    }

    @Override
    public boolean hasNext() {
        return iterator.hasNext();
    }

    @Override
    public String next() {
        return iterator.next();
    }

    @Override
    public boolean hasPrevious() {
        return iterator.hasPrevious();
    }

    @Override
    public String previous() {
        return iterator.previous();
    }

    @Override
    public int nextIndex() {
        return iterator.nextIndex();
    }

    @Override
    public int previousIndex() {
        return iterator.previousIndex();
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void set(String value) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void add(String value) {
        throw new UnsupportedOperationException();
    }
}
