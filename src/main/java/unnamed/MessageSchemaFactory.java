/*
 * Builds a Schema for a generated message class from the MessageInfo its factory reports. Three
 * tests choose the build. Message-set wire format sends the type to LiteSchemaFactory with only
 * unknown-field and extension schemas; otherwise MessageSchema.newSchema is used. A Message2
 * subclass gets the lite helper set and anything else the full set, and proto3 syntax passes null
 * for the extension schema.
 */
package unnamed;

import java.lang.reflect.Method;

final class MessageSchemaFactory implements SchemaFactory {
  private static final MessageInfoFactory DEFAULT_FACTORY = new UnsupportedMessageInfoFactory();

  private final MessageInfoFactory factory;

  public MessageSchemaFactory() {
    // Combines GeneratedMessageInfoFactory.getInstance() with whatever loadDefaultFactory finds.
    this(
        new CompositeMessageInfoFactory(
            GeneratedMessageInfoFactory.getInstance(), loadDefaultFactory()));
  }

  /**
   * Looks up a descriptor-based factory class by name and calls its static getInstance through
   * reflection; if the class is absent or any step throws, DEFAULT_FACTORY is returned instead.
   */
  private static MessageInfoFactory loadDefaultFactory() {
    try {
      Class descriptorFactoryclz =
          Class.forName("com.google.protobuf.DescriptorMessageInfoFactory");
      Method method = descriptorFactoryclz.getDeclaredMethod("getInstance");
      return (MessageInfoFactory) method.invoke(null);
    } catch (Exception e) {
      return DEFAULT_FACTORY;
    }
  }

  /**
   * Syntax comes from the MessageInfo; for RawMessageInfo it is flag bit 0.
   */
  private static boolean isProto2(MessageInfo messageInfo) {
    return messageInfo.getSyntax() == Message2.Syntax.PROTO2;
  }

  private MessageSchemaFactory(MessageInfoFactory messageInfoFactory) {
    // A null factory is rejected here rather than failing later in createSchema.
    ByteUtil.checkNotNullMessage(messageInfoFactory, "messageInfoFactory");
    this.factory = messageInfoFactory;
  }

  @Override
  public <T> Schema<T> createSchema(final Class<T> messageType) {
    // Rejects classes that are not generated messages before the factory is asked.
    SchemaUtil.requireGeneratedMessage(messageType);

    final MessageInfo messageInfo = factory.messageInfoFor(messageType);

    if (messageInfo.isMessageSetWireFormat()) {
      if (Message2.class.isAssignableFrom(messageType)) {
        return LiteSchemaFactory.create(
            SchemaUtil.unknownFieldSetLiteSchema(),
            ExtensionSchemas.lite(),
            messageInfo.getDefaultInstance());
      } else {
        return LiteSchemaFactory.create(
            SchemaUtil.proto2UnknownFieldSetSchema(),
            ExtensionSchemas.full(),
            messageInfo.getDefaultInstance());
      }
    } else {
      if (Message2.class.isAssignableFrom(messageType)) {
        // For example, a Message2 subclass with proto2 syntax gets the lite field, list,
        // unknown-field, extension and map helpers, and with proto3 syntax the same set without
        // extensions.
        if (isProto2(messageInfo)) {
          return MessageSchema.newSchema(
              messageType,
              messageInfo,
              FieldInfoFactory.lite(),
              ListFieldSchema.lite(),
              SchemaUtil.unknownFieldSetLiteSchema(),
              ExtensionSchemas.lite(),
              MapFieldSchemas.lite());
        } else {
          return MessageSchema.newSchema(
              messageType,
              messageInfo,
              FieldInfoFactory.lite(),
              ListFieldSchema.lite(),
              SchemaUtil.unknownFieldSetLiteSchema(),
              null,
              MapFieldSchemas.lite());
        }
      } else {
        if (isProto2(messageInfo)) {
          return MessageSchema.newSchema(
              messageType,
              messageInfo,
              FieldInfoFactory.full(),
              ListFieldSchema.full(),
              SchemaUtil.proto2UnknownFieldSetSchema(),
              ExtensionSchemas.full(),
              MapFieldSchemas.full());
        } else {
          return MessageSchema.newSchema(
              messageType,
              messageInfo,
              FieldInfoFactory.full(),
              ListFieldSchema.full(),
              SchemaUtil.proto3UnknownFieldSetSchema(),
              null,
              MapFieldSchemas.full());
        }
      }
    }
  }
}
