// Stand-in for protobuf-lite's FieldSet element codec: one field as its tag and value.
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

final class FieldCodec {

    /**
     * Bytes that writeField writes. wireType: 0 varint, 1 fixed 64-bit, 2 length-delimited
     * (String or byte[]), 5 fixed 32-bit.
     */
    static int computeSize(int wireType, int number, Object value) {
        return encode(wireType, number, value).length;
    }

    static void writeField(CodedOutputStream output, int wireType, int number, Object value)
            throws IOException {
        output.write(encode(wireType, number, value));
    }

    private static byte[] encode(int wireType, int number, Object value) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeVarint(out, number << 3 | wireType);
        if (wireType == 2) {
            byte[] bytes = value instanceof String
                    ? ((String) value).getBytes(StandardCharsets.UTF_8) : (byte[]) value;
            writeVarint(out, bytes.length);
            out.write(bytes, 0, bytes.length);
            return out.toByteArray();
        }
        long bits = value instanceof Boolean ? ((Boolean) value ? 1 : 0)
                : value instanceof Double ? Double.doubleToLongBits((Double) value)
                : value instanceof Float ? Float.floatToIntBits((Float) value)
                : ((Number) value).longValue();
        if (wireType == 0) {
            // No ZigZag step, so sint32 and sint64 values, which protobuf ZigZag-encodes, come out
            // as plain varints.
            writeVarint(out, bits);
        } else {
            // Little-endian, 8 bytes for wire type 1 and 4 for 5.
            for (int i = 0; i < (wireType == 1 ? 8 : 4); i++) {
                out.write((int) (bits >>> 8 * i));
            }
        }
        return out.toByteArray();
    }

    /** Seven bits a byte, low bits first; the top bit marks that more follow. */
    private static void writeVarint(ByteArrayOutputStream out, long value) {
        for (; (value & ~0x7FL) != 0; value >>>= 7) {
            out.write((int) (value & 0x7F | 0x80));
        }
        out.write((int) value);
    }
}
