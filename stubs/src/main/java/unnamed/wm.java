// Stand-in for protobuf-lite's MapFieldSchemas: how a schema handles map fields.
package unnamed;

final class wm {

    private static final MapFieldOperations LITE = new MapFieldSchema();

    /** The full runtime's; none, as the full runtime is absent (protobuf gives null then too). */
    static MapFieldOperations a() {
        return null;
    }

    static MapFieldOperations b() {
        return LITE;
    }
}
