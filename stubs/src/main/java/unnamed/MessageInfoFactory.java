// Stand-in for protobuf-lite's MessageInfoFactory.
package unnamed;

interface MessageInfoFactory {

    /** Throws UnsupportedOperationException for a type it has no info for. */
    MessageInfo messageInfoFor(Class<?> type);
}
