/*
 * Sends GET requests for learning data through Retrofit and reports each result to the
 * LearnCallback given at construction. The Retrofit instance, with its base URL and Gson
 * converter, is built once. Each request then creates a MediaRepository service and enqueues the
 * call asynchronously.
 */
package unnamed;

import net.lanneza.pt.api.modle.ILearnResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class WordFavouritesClient {

    private MediaRepository.LearnCallback callback;
    private Retrofit retrofit;

    public WordFavouritesClient(MediaRepository.LearnCallback callback) {
        this.callback = callback;
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl("http://learning-api.example/");
        builder.addConverterFactory(GsonConverterFactory.create());
        retrofit = builder.build();
    }

    private void sendLearnRequest(String url) {
        MediaRepository api = retrofit.create(MediaRepository.class);
        api.getLearnResponse(url).enqueue(new Callback<ILearnResponse>() {
            @Override
            public void onResponse(Call<ILearnResponse> call, Response<ILearnResponse> response) {
                // Only 2xx statuses reach onSuccess. Other statuses pass the HTTP reason phrase to
                // onFailure, and transport failures below pass the exception message.
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onFailure(response.message());
                }
            }

            @Override
            public void onFailure(Call<ILearnResponse> call, Throwable t) {
                callback.onFailure(t.getMessage());
            }
        });
    }

    public void fetchFavourites(String idsString) {
        // idsString is appended as given, with no URL encoding.
        String idsUrl = "http://learning-api.example/i_learn/favourites/?ids=" + idsString;
        sendLearnRequest(idsUrl);
    }

    /**
     * The query is handed to getLearnResponse unchanged.
     */
    public void fetchLearnData(String idsUrlQuery) {
        sendLearnRequest(idsUrlQuery);
    }
}
