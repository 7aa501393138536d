/*
 * Fetches learn responses over Retrofit with Gson and reports each result to the LearnCallback
 * given at construction. Both public request methods pass a full URL to requestLearnResponse,
 * which enqueues the call asynchronously. A 2xx status sends the body to onSuccess, while any
 * other status or a transport failure sends a message to onFailure.
 */
package unnamed;

import net.lanneza.pt.api.modle.ILearnResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class LearnMediaLoader {
    private MediaRepository.LearnCallback callback;

    private Retrofit retrofit;

    public LearnMediaLoader(MediaRepository.LearnCallback callback) {
        this.callback = callback;

        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl("http://learn-api.example/");
        builder.addConverterFactory(GsonConverterFactory.create());
        // Retrofit requires a base URL, and this instance is built once and reused by every
        // request of this loader.
        retrofit = builder.build();
    }

    private void requestLearnResponse(String url) {
        // A new service proxy is created for each request.
        MediaRepository repository = retrofit.create(MediaRepository.class);
        repository.getLearnResponse(url)
                .enqueue(new Callback<ILearnResponse>() {

                    @Override
                    public void onResponse(Call<ILearnResponse> call, Response<ILearnResponse> response) {
                        // isSuccessful is true only for HTTP status codes 200 to 299.
                        if (response.isSuccessful()) {
                            callback.onSuccess(response.body());
                        } else {
                            // Reports the HTTP reason phrase, not the error body, and this phrase
                            // may be empty.
                            callback.onFailure(response.message());
                        }
                    }


                    @Override
                    public void onFailure(Call<ILearnResponse> call, Throwable t) {
                        // Covers network and conversion failures, and getMessage may return null.
                        callback.onFailure(t.getMessage());
                    }
                });
    }

    public void requestCreatorMedias(int creatorId) {
        // The id is appended in decimal, so creatorId 42 gives a URL ending in "?id=42".
        requestLearnResponse("http://learn-api.example/i_learn/creator_medias/?id=" + creatorId);
    }

    public void requestUrl(String url) {
        requestLearnResponse(url);
    }

}
