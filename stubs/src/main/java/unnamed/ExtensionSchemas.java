// Stand-in for protobuf-lite's ExtensionSchemas.
package unnamed;

/**
 * The stand-in has no extensions, so both schemas are none (null, as protobuf gives for a runtime
 * it lacks).
 */
final class ExtensionSchemas {

    /**
     * Null here, unlike protobuf, whose lite() returns an ExtensionSchemaLite.
     */
    static Object lite() {
        return null;
    }

    static Object full() {
        return null;
    }
}
