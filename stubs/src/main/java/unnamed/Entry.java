// Stand-in for OkHttp's Cookie.
package unnamed;

public final class Entry {
}
