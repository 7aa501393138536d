// Stand-in for protobuf-lite's MessageSchema and MessageSetSchema.
package unnamed;

/**
 * The engine that reads and writes messages is not rebuilt: a schema here holds nothing.
 */
final class MessageSchema<T> implements Schema<T> {

    static <T> Schema<T> newSchema(Object... parts) {
        return new MessageSchema<>();
    }
}
