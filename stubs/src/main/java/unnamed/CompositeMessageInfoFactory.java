// Stand-in for protobuf-lite's CompositeMessageInfoFactory: asks its factories in turn.
package unnamed;

final class CompositeMessageInfoFactory implements MessageInfoFactory {

    private final MessageInfoFactory[] factories;

    CompositeMessageInfoFactory(MessageInfoFactory... factories) {
        this.factories = factories;
    }

    @Override
    public MessageInfo messageInfoFor(Class<?> type) {
        for (MessageInfoFactory factory : factories) {
            try {
                return factory.messageInfoFor(type);
            } catch (UnsupportedOperationException e) {
                // the next factory may know it
            }
        }
        throw new UnsupportedOperationException("No message info for " + type.getName());
    }
}
