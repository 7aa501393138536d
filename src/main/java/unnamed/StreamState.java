/*
 * Exposes two queries on a stream's lifecycle: whether it is open and whether it is closed.
 */
package unnamed;

public interface StreamState {
  boolean isOpen();
  boolean isClosed();
}
