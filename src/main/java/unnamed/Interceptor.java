package unnamed;

import java.io.IOException;

/**
 * Each interceptor passes the request on through Chain.proceed and returns a response.
 */
public interface Interceptor {
  Response2 intercept(Chain chain) throws IOException;
  interface Chain {
    int a();

    int b();

    int c();

    Response2 proceed(Request request) throws IOException;

    Request request();
  }
}
