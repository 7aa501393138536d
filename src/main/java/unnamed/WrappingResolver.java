/*
 * Adapts a ResolverSource to ValueResolver by passing each resolve input straight to the source's
 * produce method.
 */
package unnamed;

final class WrappingResolver implements ValueResolver {

    private final ResolverSource delegate;

    private WrappingResolver(ResolverSource delegate) {
        this.delegate = delegate;
    }

    public static ValueResolver wrap(ResolverSource source) {
        return new WrappingResolver(source);
    }

    @Override
    public Object resolve(ResolveInput input) {
        return delegate.produce(input);
    }
}
