// Stand-in for OkHttp's http2 Header: one name and value of a header block.
package unnamed;

public final class Header {
}
