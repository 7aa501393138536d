// Stand-in for protobuf-lite's MessageSetSchema.newSchema (see MessageSchema).
package unnamed;

final class LiteSchemaFactory {

    static <T> Schema<T> create(Object unknownFields, Object extensions, ProviderValue defaultInstance) {
        return MessageSchema.newSchema(unknownFields, extensions, defaultInstance);
    }
}
