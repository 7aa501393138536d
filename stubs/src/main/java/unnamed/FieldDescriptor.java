// Stand-in for protobuf-lite's FieldSet.FieldDescriptorLite: a field of a message, ordered by number.
package unnamed;

interface FieldDescriptor<T> extends Comparable<T> {
}
