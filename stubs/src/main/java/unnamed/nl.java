// Stand-in for protobuf-lite's GeneratedMessageInfoFactory.
package unnamed;

/** Message2 here builds no MessageInfo, so the factory knows no type. */
final class nl {

    private static final MessageInfoFactory INSTANCE = new UnsupportedMessageInfoFactory();

    static MessageInfoFactory c() {
        return INSTANCE;
    }
}
