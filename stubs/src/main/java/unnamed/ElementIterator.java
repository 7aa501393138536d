// Stand-in for protobuf-lite's ByteString.ByteIterator: an iterator over bytes without boxing.
package unnamed;

import java.util.Iterator;

interface ElementIterator extends Iterator {

    byte nextElement();
}
