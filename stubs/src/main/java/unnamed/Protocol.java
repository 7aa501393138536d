// Stand-in for OkHttp's Protocol: the HTTP version a connection speaks.
package unnamed;

public enum Protocol {
}
