// Stand-in for OkHttp's RealInterceptorChain: the chain that hands a call to the next interceptor.
package unnamed;

import java.io.IOException;

import okhttp3.Connection;
import okhttp3.Request;
import okhttp3.Response;

public interface ChainImpl extends Interceptor.Chain {

    ConnectionAllocation allocation();

    /** codec: the stream that ConnectionAllocation.newStream opened. */
    Response proceed(Request request, ConnectionAllocation allocation, Object codec, Connection connection)
            throws IOException;
}
