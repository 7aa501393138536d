// Stand-in for protobuf-lite's InvalidProtocolBufferException under the name Utf8Codec2 uses.
package unnamed;

public class DecodeException extends InvalidProtocolException {

    public DecodeException(String description) {
        super(description);
    }
}
