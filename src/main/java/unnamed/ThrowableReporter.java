package unnamed;

/**
 * A handler that discards suppressed throwables.
 */
final class ThrowableReporter extends ThrowableSuppressor {

    /**
     * Intentionally empty: the child throwable is dropped and the root is left unchanged.
     */
    @Override
    public final void addSuppressed(Throwable root, Throwable child) {
    }
}
