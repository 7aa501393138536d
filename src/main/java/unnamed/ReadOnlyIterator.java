/*
 * Iterator base whose next delegates to nextElement and whose remove always throws
 * UnsupportedOperationException.
 */
package unnamed;

abstract class ReadOnlyIterator implements ElementIterator {
  @Override
  public final void remove() {
    throw new UnsupportedOperationException();
  }
  @Override
  public Object next() {
    return nextElement();
  }
}
