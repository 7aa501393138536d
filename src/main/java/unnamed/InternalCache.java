/*
 * Contract for an HTTP response cache keyed by request: callers look up, store, update and remove
 * responses, and report the cache strategy chosen and conditional hits.
 */
package unnamed;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.cache.CacheStrategy;

/**
 * get, remove and put may fail with IOException.
 */
public interface InternalCache {
    Response get(Request request) throws IOException;
  void trackResponse(CacheStrategy cacheStrategy);

  void update(Response response, Response clientResponse);

  void trackConditionalCacheHit();

  void remove(Request request) throws IOException;

  CacheRequest put(Response cachedResponse) throws IOException;
}
