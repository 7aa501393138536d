// Stand-in for protobuf-lite's InvalidProtocolBufferException (invalidUtf8) under the name Utf8Codec uses.
package unnamed;

public class MalformedInputException extends InvalidProtocolException {

    private MalformedInputException() {
        super("Protocol message had invalid UTF-8.");
    }

    static MalformedInputException create() {
        return new MalformedInputException();
    }
}
