package unnamed;

import java.io.IOException;

public final class RequestBodyInterceptor implements Interceptor {

	public final HttpClient client;

	public RequestBodyInterceptor(HttpClient client) {

		this.client = client;
	}


	@Override
	public Response2 intercept(Interceptor.Chain chain) throws IOException {
		ChainImpl realChain = (ChainImpl) chain;
		HttpRequest request = realChain.request();
		ConnectionAllocation streamAllocation = realChain.allocation();
		boolean doExtensiveHealthChecks = !request.method().equals("GET");
		Response2 rsp= realChain.proceed(request, streamAllocation, streamAllocation.newStream(this.client, chain, doExtensiveHealthChecks), streamAllocation.connection());
		return rsp;
	}
}
