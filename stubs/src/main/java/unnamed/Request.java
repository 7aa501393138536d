// Stand-in for OkHttp's Request.
package unnamed;

public class Request {

    private final String method;

    public Request(String method) {
        this.method = method;
    }

    /** "GET", "POST", … */
    public final String method() {
        return method;
    }
}
