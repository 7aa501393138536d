// Stand-in for the SmallSortedMap that protobuf-lite's SmallSortedMap.newFieldMap makes for field sets.
package unnamed;

final class FieldDescriptorMap extends SmallSortedMap {

    FieldDescriptorMap(int arraySize) {
        super(arraySize);
    }
}
