// Stand-in for protobuf-lite's GeneratedMessageInfoFactory.
package unnamed;

/** Message2 here builds no MessageInfo, so the factory knows no type. */
final class GeneratedMessageInfoFactory {

    /**
     * Protobuf's factory builds info for any GeneratedMessageLite type; this one refuses all.
     */
    private static final MessageInfoFactory INSTANCE = new UnsupportedMessageInfoFactory();

    static MessageInfoFactory getInstance() {
        return INSTANCE;
    }
}
