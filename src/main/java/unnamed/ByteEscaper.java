/*
 * Turns a byte string into printable ASCII with C-style escapes. Double quote, single quote and
 * backslash get a backslash prefix, and seven control bytes (7 to 13) get letter escapes such as
 * \n. Any other byte outside 32..126 becomes a backslash and three octal digits, and every
 * remaining byte passes through as one char.
 */
package unnamed;

final class ByteEscaper {
  static String escape(ByteString byteString) {
    ByteAccessor bytes = new ByteStringAccessor(byteString);
    // The byte count is the shortest possible output, since each byte yields at least one char.
    StringBuilder builder = new StringBuilder(bytes.size());
    int i = 0;

    // The outer loop runs only once: the inner loop does all the work and the return ends it.
    while(true) {
      while(i < bytes.size()) {
        byte b = bytes.byteAt(i);
        if (b != 34) {
          if (b != 39) {
            if (b != 92) {
              switch (b) {
                case 7:
                  builder.append("\\a");
                  break;
                case 8:
                  builder.append("\\b");
                  break;
                case 9:
                  builder.append("\\t");
                  break;
                case 10:
                  builder.append("\\n");
                  break;
                case 11:
                  builder.append("\\v");
                  break;
                case 12:
                  builder.append("\\f");
                  break;
                case 13:
                  builder.append("\\r");
                  break;
                default:
                  // Non-printable bytes become a three-digit octal escape.
                  if (b < 32 || b > 126) {
                    builder.append('\\');
                    // Java bytes are signed, so >>> sign-extends a negative byte, but masking with
                    // 3 and 7 keeps only the low eight bits. For example, byte -1 (0xFF) gives the
                    // digits 3, 7, 7, so "\377", and byte 1 gives "\001".
                    builder.append((char)((b >>> 6 & 3) + 48));
                    builder.append((char)((b >>> 3 & 7) + 48));
                    builder.append((char)((b & 7) + 48));
                    break;
                  }

                  // Reached only for bytes 32..126 other than the quote and backslash bytes, which
                  // are appended as they are.
                  builder.append((char)b);
              }
            } else {
              builder.append("\\\\");
            }
          } else {
            builder.append("\\'");
          }
        } else {
          builder.append("\\\"");
        }

        ++i;
      }

      return builder.toString();
    }
  }
}
