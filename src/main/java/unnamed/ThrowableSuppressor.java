package unnamed;

/** Class for suppressing exceptions. */
abstract class ThrowableSuppressor {
  /**
   * Implementations attach suppressed to t as a suppressed exception.
   */
  public abstract void addSuppressed(Throwable t, Throwable suppressed);
}
