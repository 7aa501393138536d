// Stand-in for protobuf-lite's MapFieldSchemas: how a schema handles map fields.
package unnamed;

final class MapFieldSchemas {

    private static final MapFieldOperations LITE = new MapFieldSchema();

    /** The full runtime's; none, as the full runtime is absent (protobuf gives null then too). */
    static MapFieldOperations full() {
        return null;
    }

    static MapFieldOperations lite() {
        return LITE;
    }
}
