// Stand-in for OkHttp's Request under the name RequestBodyInterceptor uses.
package unnamed;

public class HttpRequest extends Request {

    public HttpRequest(String method) {
        super(method);
    }
}
