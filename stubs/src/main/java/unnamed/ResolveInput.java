// Stand-in for the input of ValueResolver and ResolverSource (their library is not known).
package unnamed;

interface ResolveInput {
}
