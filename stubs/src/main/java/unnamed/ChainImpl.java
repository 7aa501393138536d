// Stand-in for OkHttp's RealInterceptorChain: the chain that hands a call to the next interceptor.
package unnamed;

import java.io.IOException;

public interface ChainImpl extends Interceptor.Chain {

    @Override
    HttpRequest request();

    ConnectionAllocation allocation();

    /** codec: the stream that ConnectionAllocation.newStream opened. */
    Response2 proceed(HttpRequest request, ConnectionAllocation allocation, Object codec, Connection connection)
            throws IOException;
}
