// Stand-in for OkHttp's StreamAllocation: finds a connection for a call and opens its streams.
package unnamed;

import java.io.IOException;

import okhttp3.Connection;

public interface ConnectionAllocation {

    /** Returns the codec of the new stream. */
    Object newStream(HttpClient client, Interceptor.Chain chain, boolean doExtensiveHealthChecks)
            throws IOException;

    Connection connection();
}
