// Stand-in for protobuf-lite's ListFieldSchema: merges and freezes the lists of repeated fields.
package unnamed;

abstract class ListFieldSchema {

    /** ProtoListSchema handles both the lite and the full runtime's lists. */
    private static final ListFieldSchema INSTANCE = new ProtoListSchema();

    /** Appends the list at offset in source to the one in message. */
    abstract <E> void mergeListsAt(Object message, Object source, long offset);

    /** Makes the list at offset in message unmodifiable. */
    abstract void makeImmutableListAt(Object message, long offset);

    static ListFieldSchema full() {
        return INSTANCE;
    }

    static ListFieldSchema lite() {
        return INSTANCE;
    }
}
