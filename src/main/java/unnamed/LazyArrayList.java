/*
 * A string list whose elements may be stored as a String, a ByteString or a byte[], turned into
 * Strings only when read. get decodes UTF-8 and stores the decoded String in place of the bytes
 * only when they are valid UTF-8, so later reads skip decoding while invalid bytes stay raw for
 * getRaw. Every mutator first calls ensureIsMutable and bumps modCount except set, which only
 * replaces an element. EMPTY is one shared instance, frozen in the static initializer.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.RandomAccess;

public final class LazyArrayList extends AbstractMutableList
    implements ImmutableListMarker, RandomAccess {
  private static final LazyArrayList EMPTY;
  private final List<Object> elements;

  /**
   * Any element that is not a String or a ByteString is cast to byte[], so any other stored type
   * would throw ClassCastException.
   */
  private static String asString(Object element) {
    if (element instanceof String) {
      return (String)element;
    } else {
      return element instanceof ByteString ? ((ByteString)element).toStringUtf8() : ByteUtil.toUtf8String((byte[])element);
    }
  }

  @Override
  public final void add(ByteString value) {
    this.ensureIsMutable();
    this.elements.add(value);
    ++this.modCount;
  }

  @Override
  public final void add(int index, Object value) {
    // The cast comes before ensureIsMutable, so a non-String value throws ClassCastException even
    // on an immutable list.
    String string = (String)value;
    this.ensureIsMutable();
    this.elements.add(index, string);
    ++this.modCount;
  }

  @Override
  public final boolean addAll(Collection values) {
    // Appends at the end by delegating to the indexed overload.
    return this.addAll(this.size(), values);
  }

  @Override
  public final void clear() {
    this.ensureIsMutable();
    this.elements.clear();
    ++this.modCount;
  }

  @Override
  public final List<?> getUnderlyingElements() {
    // Exposes the raw mixed-type elements read-only, so addAll can copy another such list without
    // decoding it.
    return Collections.unmodifiableList(this.elements);
  }

  @Override
  public final ImmutableListMarker getUnmodifiableView() {
    // A mutable list is wrapped, and an immutable one is returned as it is.
    return (ImmutableListMarker)(this.isMutable() ? new UnmodifiableStringList(this) : this);
  }

  @Override
  public final Object get(int index) {
    Object element = this.elements.get(index);
    if (element instanceof String) {
      return element;
    } else if (element instanceof ByteString) {
      ByteString byteString = (ByteString)element;
      String string = byteString.toStringUtf8();
      // Cache the decoded string only when the bytes were valid UTF-8.
      if (byteString.isValidUtf8()) {
        // Swapping bytes for their decoded String leaves modCount unchanged, since the list's
        // logical content is the same.
        this.elements.set(index, string);
      }

      return string;
    } else {
      byte[] bytes = (byte[])element;
      String string = ByteUtil.toUtf8String(bytes);
      // The same rule holds for byte arrays: the bytes of "abc" are replaced by "abc", while
      // invalid bytes stay raw and are decoded again on each get.
      if (ByteUtil.isUtf8(bytes)) {
        this.elements.set(index, string);
      }

      return string;
    }
  }

  @Override
  public final Object getRaw(int index) {
    return this.elements.get(index);
  }

  @Override
  public final Object set(int index, Object value) {
    String string = (String)value;
    this.ensureIsMutable();
    // Returns the replaced element as a String, whatever form it was stored in, and like
    // ArrayList.set leaves modCount unchanged.
    return asString(this.elements.set(index, string));
  }

  @Override
  public final int size() {
    return this.elements.size();
  }

  @Override
  public final boolean addAll(int index, Collection values) {
    this.ensureIsMutable();
    Object source = values;
    // From a list of this kind, the raw elements are copied, so entries stored as bytes are not
    // decoded during the copy.
    if (values instanceof ImmutableListMarker) {
      source = ((ImmutableListMarker)values).getUnderlyingElements();
    }

    boolean changed = this.elements.addAll(index, (Collection)source);
    // modCount is bumped even when nothing was added.
    ++this.modCount;
    return changed;
  }

  @Override
  public final Object remove(int index) {
    this.ensureIsMutable();
    Object removed = this.elements.remove(index);
    ++this.modCount;
    return asString(removed);
  }

  private LazyArrayList(ArrayList<Object> elements) {
    this.elements = elements;
  }

  public LazyArrayList() {
    this(10);
  }

  @Override
  public final LazyMutableList mutableCopyWithCapacity(int capacity) {
    // A capacity below the size is rejected: with size 5, capacity 3 throws.
    if (capacity < this.size()) {
      throw new IllegalArgumentException();
    } else {
      ArrayList<Object> copy = new ArrayList<>(capacity);
      // The raw elements are copied as they are, and both lists then share the same element
      // objects.
      copy.addAll(this.elements);
      return new LazyArrayList(copy);
    }
  }

  public LazyArrayList(int capacity) {
    this(new ArrayList<Object>(capacity));
  }

  static {
    // EMPTY is built first and then made immutable, so mutators called on it go through
    // ensureIsMutable.
    LazyArrayList emptyList = new LazyArrayList();
    EMPTY = emptyList;
    emptyList.makeImmutable();
  }
}
