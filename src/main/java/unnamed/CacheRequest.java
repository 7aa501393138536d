package unnamed;

import java.io.IOException;

import okio.Sink;

public interface CacheRequest {
    /**
     * body can fail with IOException, which callers must handle or propagate.
     */
    Sink body() throws IOException;

    /**
     * Unlike body, abort declares no checked exception, so callers need no handler.
     */
    void abort();
}
