// Stand-in for OkHttp's Call: one request and its response.
package unnamed;

public interface Call2 {
}
