// Stand-in for protobuf-lite's Utf8.SafeProcessor: UTF-8 through the platform's strict codec.
package unnamed;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CoderResult;
import java.nio.charset.StandardCharsets;

class SafeUtf8Processor extends Utf8Codec2 {

    /** Writes the UTF-8 of in at out[offset] and returns the index after it. */
    @Override
    int encodeUtf8(CharSequence in, byte[] out, int offset, int length) {
        CharBuffer chars = CharBuffer.wrap(in);
        ByteBuffer target = ByteBuffer.wrap(out, offset, length);
        CoderResult result = StandardCharsets.UTF_8.newEncoder().encode(chars, target, true);
        if (result.isMalformed()) {
            throw new UnpairedSurrogateException(chars.position(), in.length());
        }
        if (result.isOverflow()) {
            throw new ArrayIndexOutOfBoundsException("No room at " + target.position());
        }
        return target.position();
    }

    /** 0 when the bytes are whole UTF-8 and nothing was carried in; -1 otherwise. */
    @Override
    int validateBytes(int state, byte[] bytes, int index, int limit) {
        try {
            decodeUtf8(bytes, index, limit - index);
            // Unlike protobuf, an unfinished last character gives -1, never a state to carry on.
            return state == 0 ? 0 : -1;
        } catch (InvalidProtocolException e) {
            return -1;
        }
    }

    @Override
    String decodeUtf8(byte[] bytes, int index, int size) throws InvalidProtocolException {
        try {
            return StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(bytes, index, size)).toString();
        } catch (CharacterCodingException e) {
            throw MalformedInputException.create();
        }
    }
}
