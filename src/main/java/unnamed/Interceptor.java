/*
 * Declares a request interceptor over okhttp3 types: intercept receives a Chain, can read its
 * request and call proceed to get the Response.
 */
package unnamed;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

public interface Interceptor {
  Response intercept(Chain chain) throws IOException;
  interface Chain {
    int a();

    int b();

    int c();

    Response proceed(Request request) throws IOException;

    Request request();
  }
}
