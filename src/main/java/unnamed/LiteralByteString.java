package unnamed;

import java.io.IOException;
import java.nio.charset.Charset;

/** Byte string backed by a single contiguous byte array. */
class LiteralByteString extends BaseByteString {

  /**
   * Read from getOffsetIntoBytes() for size() bytes; in this class that is offset 0 and the whole
   * array.
   */
  protected final byte[] bytes;

  LiteralByteString(byte[] bytes) {
    // Throwing null raises NullPointerException, so a null array fails here rather than on first
    // use.
    if (bytes == null) {
      throw null;
    }
    this.bytes = bytes;
  }

  @Override
  public byte byteAt(int index) {
    return bytes[index];
  }

  @Override
  public int size() {
    return bytes.length;
  }

  @Override
  byte internalByteAt(int index) {
    return bytes[index];
  }

  @Override
  protected final String toStringInternal(Charset charset) {
    return new String(bytes, getOffsetIntoBytes(), size(), charset);
  }

  @Override
  public final boolean isValidUtf8() {
    int offset = getOffsetIntoBytes();
    return Utf8.isValidUtf8Range(bytes, offset, offset + size());
  }

  @Override
  public final ByteString substring(int beginIndex, int endIndex) {
    int byteCount = checkRange(beginIndex, endIndex, size());
    if (byteCount == 0) {
      return ByteString.EMPTY;
    }
    return new ByteSlice(bytes, getOffsetIntoBytes() + beginIndex, byteCount);
  }

  @Override
  final void writeTo(ByteSink output) throws IOException {
    output.write(bytes, getOffsetIntoBytes(), size());
  }

  /**
   * Zero here. A subclass returning another start moves where toString, writeTo, isValidUtf8 and
   * hashing begin.
   */
  protected int getOffsetIntoBytes() {
    return 0;
  }

  /**
   * Compares the first {@code length} bytes of this string with the {@code length} bytes of
   * {@code other} that start at {@code offset}.
   *
   * @param other what to compare a substring in
   * @param length number of bytes to compare
   * @return true for internal equality of the given substrings
   */
  final boolean rangeEquals(ByteString other, int offset, int length) {
    if (length > other.size()) {
      throw new IllegalArgumentException("Length too large: " + length + size());
    }
    if (offset + length > other.size()) {
      throw new IllegalArgumentException("Ran off end of other: " + offset + ", " + length + ", " + other.size());
    }

    if (other instanceof LiteralByteString) {
      LiteralByteString lbsOther = (LiteralByteString) other;
      byte[] thisBytes = this.bytes;
      byte[] otherBytes = lbsOther.bytes;
      int thisLimit = getOffsetIntoBytes() + length;
      for (int thisIndex = getOffsetIntoBytes(), otherIndex = lbsOther.getOffsetIntoBytes() + offset;
          thisIndex < thisLimit;
          ++thisIndex, ++otherIndex) {
        if (thisBytes[thisIndex] != otherBytes[otherIndex]) {
          return false;
        }
      }
      return true;
    }

    return other.substring(offset, offset + length).equals(substring(0, length));
  }

  @Override
  public final boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof ByteString)) {
      return false;
    }

    if (size() != ((ByteString) o).size()) {
      return false;
    }
    // Sizes already match, so two empty strings are equal without comparing bytes.
    if (size() == 0) {
      return true;
    }

    if (o instanceof LiteralByteString) {
      LiteralByteString other = (LiteralByteString) o;
      // Cached hashes can only rule out equality: both must be non-zero and differ. Otherwise the
      // bytes are compared.
      int thisHash = peekCachedHashCode();
      int thatHash = other.peekCachedHashCode();
      if (thisHash != 0 && thatHash != 0 && thisHash != thatHash) {
        return false;
      }
      return rangeEquals(other, 0, size());
    }
    // For other ByteString types, the other object's equals decides.
    return o.equals(this);
  }

  /**
   * Continues the hash {@code h} over {@code length} bytes from {@code offset} in the backing range.
   *
   * @param h starting hash code
   * @param length number of bytes to hash
   * @return hash code result
   */
  @Override
  protected final int partialHash(int h, int offset, int length) {
    return ByteUtil.partialHash(h, bytes, getOffsetIntoBytes() + offset, length);
  }
}
