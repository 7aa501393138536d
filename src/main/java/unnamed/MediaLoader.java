/*
 * Fetches one learning media from the app's web API by id and reports the result to a
 * MediaRepository.MediaCallback. The call is asynchronous: load returns at once, and exactly one
 * of the callback's two methods runs later.
 */
package unnamed;

import net.lanneza.pt.models.LearningMedia;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Loads one learning media by its id, as a push message names it.
 */
public class MediaLoader {

    /**
     * Receives every outcome of load; it is set once per loader, so several loads report to the
     * same callback.
     */
    private MediaRepository.MediaCallback callback;

    public MediaLoader(MediaRepository.MediaCallback callback) {
        this.callback = callback;
    }

    public void load(String mediaId) {
        // A new Retrofit client is built on every load; Gson converts the JSON body into a
        // LearningMedia.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://learning.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        // The full address passed here overrides the base address, with the id appended as the
        // query value.
        retrofit.create(MediaRepository.class)
                .getLearningMedia("http://learning.example/i_learn/media/?id=" + mediaId)
                .enqueue(new Callback<LearningMedia>() {
                    @Override
                    public void onResponse(Call<LearningMedia> call, Response<LearningMedia> response) {
                        // A successful status can still carry a null body, which is passed on
                        // unchanged.
                        if (response.isSuccessful()) {
                            callback.onMediaLoaded(response.body());
                        } else {
                            // An HTTP error status: its status message becomes the error text.
                            callback.onError(response.message());
                        }
                    }

                    @Override
                    public void onFailure(Call<LearningMedia> call, Throwable t) {
                        // Network or conversion failure; the throwable's message may be null.
                        callback.onError(t.getMessage());
                    }
                });
    }
}
