// Stand-in for the resolver type that WrappingResolver adapts to (its library is not known).
package unnamed;

interface ValueResolver {

    Object resolve(ResolveInput input);
}
