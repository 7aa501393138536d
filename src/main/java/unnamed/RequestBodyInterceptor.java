/*
 * Interceptor that opens a new stream for each request through the chain's connection allocation.
 * It then passes the request on together with that stream and the allocation's connection.
 */
package unnamed;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

public final class RequestBodyInterceptor implements Interceptor {

	public final HttpClient client;

	public RequestBodyInterceptor(HttpClient client) {

		this.client = client;
	}


	@Override
	public Response intercept(Interceptor.Chain chain) throws IOException {
		// The chain must be a ChainImpl; any other Chain throws ClassCastException here.
		ChainImpl realChain = (ChainImpl) chain;
		Request request = realChain.request();
		ConnectionAllocation streamAllocation = realChain.allocation();
		// Every method except GET asks for extensive health checks, so POST passes true and GET
		// passes false.
		boolean doExtensiveHealthChecks = !request.method().equals("GET");
		// Java evaluates arguments left to right, so newStream runs before connection() is read.
		return realChain.proceed(request, streamAllocation, streamAllocation.newStream(this.client, chain, doExtensiveHealthChecks), streamAllocation.connection());
	}
}
