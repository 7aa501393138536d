// Stand-in for the iterator of protobuf-lite's UnmodifiableLazyStringList.
package unnamed;

final class UnmodifiableStringIterator extends UnmodifiableStringListIterator {

    UnmodifiableStringIterator(UnmodifiableStringList list) {
        super(list, 0);
    }
}
