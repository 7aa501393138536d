/*
 * Read-only List view over an ImmutableListMarker delegate. size, get, getRaw and
 * getUnderlyingElements forward to the delegate, and add throws UnsupportedOperationException.
 * Iteration uses UnmodifiableStringIterator and UnmodifiableStringListIterator built on this view,
 * and getUnmodifiableView returns the view itself.
 */
package unnamed;

import java.util.AbstractList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

public final class UnmodifiableStringList extends AbstractList implements ImmutableListMarker, RandomAccess {
  final ImmutableListMarker delegate;
  
  public UnmodifiableStringList(ImmutableListMarker delegate) {
    this.delegate = delegate;
  }
  
  @Override
  public final void add(ByteString value) {
    throw new UnsupportedOperationException();
  }
  
  @Override
  public final List<?> getUnderlyingElements() {
    return this.delegate.getUnderlyingElements();
  }
  
  @Override
  public final Object get(int index) {
    // The delegate's element is cast to String, so a non-String element throws ClassCastException
    // here.
    return (String) this.delegate.get(index);
  }
  
  @Override
  public final Iterator<String> iterator() {
    return new UnmodifiableStringIterator(this);
  }
  
  @Override
  public final ListIterator<String> listIterator(int index) {
    return new UnmodifiableStringListIterator(this, index);
  }
  
  @Override
  public final int size() {
    return this.delegate.size();
  }
  
  @Override
  public final ImmutableListMarker getUnmodifiableView() {
    return this;
  }
  
  @Override
  public final Object getRaw(int index) {
    return this.delegate.getRaw(index);
  }
}
