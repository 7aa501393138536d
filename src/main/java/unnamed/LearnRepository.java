package unnamed;

import net.lanneza.pt.api.modle.ILearnResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Fetches learn items over Retrofit and reports each result to the callback given at construction.
 */
public class LearnRepository {

    private MediaRepository.LearnCallback listener;
    private Retrofit.Builder builder;

    public LearnRepository(MediaRepository.LearnCallback callback) {
        this.listener = callback;

        builder = new Retrofit.Builder();
        builder.baseUrl("http://learning.example/");
        builder.addConverterFactory(GsonConverterFactory.create());
        builder.build();

    }


    /**
     * Fetches learn list items from the given url.
     *
     * @param url - the request url
     */
    private void fetchLearnItems(String url) {

        // A new service instance is built for every fetch.
        MediaRepository apiService = builder.build().create(MediaRepository.class);
        apiService.getLearnResponse(url).enqueue(new Callback<ILearnResponse>() {
            @Override
            public void onResponse(Call<ILearnResponse> call, Response<ILearnResponse> response) {
                // Unsuccessful HTTP responses and transport failures both go to onFailure. For a
                // transport failure, the message is the Throwable's message.
                if (response.isSuccessful()) {
                    listener.onSuccess(response.body());
                } else {
                    listener.onFailure(response.message());
                }

            }

            @Override
            public void onFailure(Call<ILearnResponse> call, Throwable t) {

                listener.onFailure(t.getMessage());

            }
        });

    }

    /**
     * Fetches the first learn list items from the server.
     *
     * @param category - category filter for Learn items
     */
    public void fetchByCategory(String category) {
        // The category is appended to the query exactly as given.
        String url = "http://learning.example/i_learn/?category=" + category;
        fetchLearnItems(url);


    }

    /**
     * fetch paginated data from url
     *
     * @param url - a paginated url
     */
    public void fetchFromUrl(String url) {
        fetchLearnItems(url);
    }
}
