// Stand-in for protobuf-lite's fallback MessageInfoFactory, which knows no type.
package unnamed;

final class UnsupportedMessageInfoFactory implements MessageInfoFactory {

    @Override
    public MessageInfo messageInfoFor(Class<?> type) {
        // Protobuf's empty factory throws IllegalStateException instead.
        throw new UnsupportedOperationException("No message info for " + type.getName());
    }
}
