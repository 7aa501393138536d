// Stand-in for OkHttp's Response.
package unnamed;

public final class Response2 {
}
