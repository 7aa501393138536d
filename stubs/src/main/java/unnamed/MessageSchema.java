// Stand-in for protobuf-lite's MessageSchema and MessageSetSchema.
package unnamed;

/**
 * The engine that reads and writes messages is not rebuilt: a schema here only keeps the parts it
 * was made of.
 */
final class MessageSchema<T> implements Schema<T> {

    final Object[] parts;

    private MessageSchema(Object[] parts) {
        this.parts = parts;
    }

    static <T> Schema<T> newSchema(Object... parts) {
        return new MessageSchema<>(parts);
    }
}
