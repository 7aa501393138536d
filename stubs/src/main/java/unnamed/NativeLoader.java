// Stand-in for protobuf-lite's ExtensionRegistryLite: the registry of known extensions, here always empty.
package unnamed;

final class NativeLoader {

    private static final NativeLoader EMPTY = new NativeLoader();

    static NativeLoader init() {
        return EMPTY;
    }
}
