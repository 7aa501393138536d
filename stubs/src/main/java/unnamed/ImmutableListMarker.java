// Stand-in for protobuf-lite's LazyStringList: a string list whose elements may still be bytes.
package unnamed;

import java.util.List;

interface ImmutableListMarker extends List {

    /** The elements as stored: String, ByteString or byte[]. */
    List<?> getUnderlyingElements();

    ImmutableListMarker getUnmodifiableView();

    Object getRaw(int index);

    /** Adds a string given as its UTF-8 bytes; a list that can't change throws. */
    default void add(ByteString value) {
        // Throws even for a mutable list; protobuf's LazyStringList leaves add abstract.
        throw new UnsupportedOperationException();
    }
}
