// Stand-in for the source type that WrappingResolver adapts (its library is not known).
package unnamed;

interface ResolverSource {

    Object produce(ResolveInput input);
}
