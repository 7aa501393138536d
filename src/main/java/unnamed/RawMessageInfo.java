/*
 * Holds a message's default instance, encoded info string and object array, and decodes only a
 * flags integer from the start of the string. Flag bit 0 selects proto2 over proto3, and bit 1
 * marks message-set wire format.
 */
package unnamed;

final class RawMessageInfo implements MessageInfo {
  private final ProviderValue defaultInstance;
  private final String stringInfo;
  private final Object[] objects;
  private final int flags;

  RawMessageInfo(ProviderValue defaultInstance, String info, Object[] objects) {
    this.defaultInstance = defaultInstance;
    this.stringInfo = info;
    this.objects = objects;

    // Flags are packed into the leading chars, 13 bits per char at or above 0xD800
    char first = info.charAt(0);
    // A first char below 0xD800 is the flags value itself. Otherwise, the run of high chars ends
    // at the first lower char, which supplies the top bits. For example, 0xD801 then 0x0002 gives
    // 0x1 | (2 << 13) = 0x4001.
    if (first < 0xD800) {
      this.flags = first;
    } else {
      int result = first & 0x1FFF;
      int shift = 13;
      int index = 1;
      char c;
      while ((c = info.charAt(index++)) >= 0xD800) {
        result |= (c & 0x1FFF) << shift;
        shift += 13;
      }
      result |= c << shift;
      this.flags = result;
    }
  }

  @Override
  public int getSyntax() {
    return (flags & 0x1) == 0x1 ? Message2.Syntax.PROTO2 : Message2.Syntax.PROTO3;
  }

  @Override
  public boolean isMessageSetWireFormat() {
    return (flags & 0x2) == 0x2;
  }

  @Override
  public ProviderValue getDefaultInstance() {
    return defaultInstance;
  }

  final String getStringInfo() {
    return stringInfo;
  }

  final Object[] getObjects() {
    return objects;
  }
}
