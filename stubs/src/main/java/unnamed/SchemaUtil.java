// Stand-in for protobuf-lite's SchemaUtil.
package unnamed;

/**
 * The stand-in keeps no unknown fields, so the unknown-field schemas are none (null, as protobuf
 * gives for a runtime it lacks).
 */
final class SchemaUtil {

    /** Checks that type is a lite message. */
    static void requireGeneratedMessage(Class<?> type) {
        if (!Message2.class.isAssignableFrom(type)) {
            throw new IllegalArgumentException("Message classes must extend Message2: " + type.getName());
        }
    }

    /** The lite runtime's unknown-field schema. */
    static UnknownFieldSchema<?, ?> unknownFieldSetLiteSchema() {
        // Protobuf's lite runtime never gives null here.
        return null;
    }

    /** The full runtime's proto2 unknown-field schema. */
    static UnknownFieldSchema<?, ?> proto2UnknownFieldSetSchema() {
        return null;
    }

    /** The full runtime's proto3 unknown-field schema. */
    static UnknownFieldSchema<?, ?> proto3UnknownFieldSetSchema() {
        return null;
    }
}
