/*
 * Unchecked exception with a fixed message; the incomplete value passed in is not used.
 */
package unnamed;

public final class MissingFieldsException extends RuntimeException {

    public MissingFieldsException(ProviderValue incomplete) {
        super("Message was missing required fields.  (Lite runtime could not determine which fields were missing).");
    }
}
