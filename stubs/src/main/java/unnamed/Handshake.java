// Stand-in for OkHttp's Handshake: the TLS details of a connection.
package unnamed;

public final class Handshake {
}
