/*
 * Stores and loads okhttp cookies per URL. EMPTY is a no-op store: load returns no cookies and
 * save discards whatever it is given.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public interface EntryStore {
    List<Cookie> load(HttpUrl url);

    void save(HttpUrl url, List<Cookie> cookies);

    EntryStore EMPTY = new EntryStore() {
        @Override
        public List<Cookie> load(HttpUrl url) {
            // Collections.emptyList is immutable, so callers must not add to the returned list.
            return Collections.emptyList();
        }

        @Override
        public void save(HttpUrl url, List<Cookie> cookies) {

        }
    };
}
