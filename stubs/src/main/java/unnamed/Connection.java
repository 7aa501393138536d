// Stand-in for OkHttp's Connection: the socket a call's exchanges run on.
package unnamed;

public interface Connection {
}
