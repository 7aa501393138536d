// Stand-in for protobuf-lite's Schema under the name ServiceFactory uses; Schema extends it.
package unnamed;

interface ApiService<T> {
}
