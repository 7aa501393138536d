/*
 * Retrofit API with a single GET that takes its full address on each call via @Url, plus a
 * callback that pairs a loaded response with an error string.
 */
package unnamed;

import net.lanneza.pt.onlineDics.wictionary.models.WiktionaryResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface WiktionaryService  {

    @GET
    Call<WiktionaryResponse> fetchWiktionary(@Url String url);

    interface WiktionaryCallback {
        void onWiktionaryLoaded(WiktionaryResponse data);
        void onWiktionaryError(String error);
    }
}
