// Stand-in for OkHttp's http2 ErrorCode: why a stream was reset.
package unnamed;

public enum ErrorCode {
}
