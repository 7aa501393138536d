/*
 * Receives per-stream events of an HTTP/2 connection, keyed by stream id: request headers,
 * response headers, stream resets and data frames. DEFAULT returns true from every boolean
 * callback and ignores resets.
 */
package unnamed;

import java.io.IOException;
import java.util.List;

import okhttp3.internal.http2.ErrorCode;
import okhttp3.internal.http2.Header;
import okio.BufferedSource;

public interface StreamEventListener {
  boolean onRequest(int streamId, List<Header> requestHeaders);
  boolean onHeaders(int streamId, List<Header> responseHeaders, boolean last);
  void onRstStream(int streamId, ErrorCode errorCode);
  boolean onData(int streamId, BufferedSource source, int byteCount, boolean last)
          throws IOException;
  StreamEventListener DEFAULT = new StreamEventListener() {
    @Override
    public boolean onRequest(int streamId, List<Header> requestHeaders) {
      return true;
    }

    @Override
    public boolean onHeaders(int streamId, List<Header> responseHeaders, boolean last) {
      return true;
    }

    @Override
    public void onRstStream(int streamId, ErrorCode errorCode) {
    }

    @Override
    public boolean onData(int streamId, BufferedSource source, int byteCount, boolean last)
            throws IOException {
      // The data is consumed rather than left in the source, so exactly byteCount bytes are
      // discarded for this frame.
      source.skip(byteCount);
      return true;
    }
  };
}
