// Stand-in for protobuf-lite's NewInstanceSchemas: how a schema makes a new message.
package unnamed;

final class FieldInfoFactory {

    private static final ValueTransformer LITE = new DefaultValueProvider();

    static ValueTransformer lite() {
        return LITE;
    }

    /** None: the full runtime is absent (protobuf gives null then too). */
    static ValueTransformer full() {
        return null;
    }
}
