// Stand-in for OkHttp's HttpUrl: the address whose cookies are loaded or saved.
package unnamed;

public final class Scope {
}
