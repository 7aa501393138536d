/*
 * Wraps the first IOException as its cause and records later ones as suppressed on that first one
 * while remembering the most recent; recordSuppressed updates lastException but never
 * firstException.
 */
package unnamed;

import java.io.IOException;

import okhttp3.internal.Util;

public final class MultiIOException extends RuntimeException {
  private IOException firstException;
  private IOException lastException;

  public MultiIOException(IOException exception) {
    super(exception);
    firstException = exception;
    lastException = exception;
  }

  public void recordSuppressed(IOException exception) {
    Util.addSuppressedIfPossible(firstException, exception);
    lastException = exception;
  }

  public IOException getFirstException() {
    return firstException;
  }

  public IOException getLastException() {
    return lastException;
  }
}
