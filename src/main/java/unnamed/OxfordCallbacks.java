package unnamed;

import net.lanneza.pt.onlineDics.oxford.Models.OxfordResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * The dictionary-entries API: the entries of one word in British English. The app holds no
 * credentials for it, so the lookup goes without them.
 */
public interface OxfordCallbacks {

    /**
     * Retrofit encodes the word as a single path segment, relative to the base URL of the Retrofit
     * that creates it.
     */
    @GET("entries/en-gb/{word}")
    Call<OxfordResponse> lookup(@Path("word") String word);

    interface OxfordCallbackListener {
        void onSuccess(OxfordResponse response);
        void onFailure(String error);
    }
}
