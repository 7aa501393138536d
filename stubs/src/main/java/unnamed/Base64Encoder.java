// Stand-in for okio's ByteString (encodeString, base64), handing on to okio.
package unnamed;

import java.nio.charset.Charset;

final class Base64Encoder {

    private final okio.ByteString bytes;

    private Base64Encoder(okio.ByteString bytes) {
        this.bytes = bytes;
    }

    static Base64Encoder fromString(String text, Charset charset) {
        return new Base64Encoder(okio.ByteString.encodeString(text, charset));
    }

    String toBase64() {
        return bytes.base64();
    }
}
