// Stand-in for OkHttp's OkHttpClient: the settings and pools that calls share.
package unnamed;

public final class HttpClient {
}
