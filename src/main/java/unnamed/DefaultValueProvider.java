/*
 * Maps a Message2 to a new mutable instance of its type through dynamicMethod, with no extra
 * arguments.
 */
package unnamed;

final class DefaultValueProvider implements ValueTransformer
{
    @Override
    public final Object transform(final Object o) {
        return ((Message2)o).dynamicMethod(Message2.Operation.NEW_MUTABLE_INSTANCE, null, null);
    }
}
