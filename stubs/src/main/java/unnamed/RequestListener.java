// Stand-in for OkHttp's CacheStrategy: whether a call goes to the network, the cache, or both.
package unnamed;

public final class RequestListener {
}
