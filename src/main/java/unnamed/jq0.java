package unnamed;

import java.io.IOException;

/**
 * a, e and f may fail with IOException.
 */
public interface jq0 {
    Response2 a(Request request) throws IOException;
  void c(RequestListener listener);

  void d(Response2 response, Response2 clientResponse);

  void b();

  void e(Request request) throws IOException;

  fq0 f(Response2 cachedResponse) throws IOException;
}
