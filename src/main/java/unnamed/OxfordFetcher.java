/*
 * Looks up a word in the Oxford Dictionaries API v2 and reports either the parsed OxfordResponse
 * or an error message to the listener given at construction. Each lookup builds Retrofit with
 * Gson, creates the OxfordCallbacks service and enqueues the call asynchronously.
 */
package unnamed;

import net.lanneza.pt.onlineDics.oxford.Models.OxfordResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class OxfordFetcher {
    OxfordCallbacks.OxfordCallbackListener listener;

    public OxfordFetcher(OxfordCallbacks.OxfordCallbackListener listener) {
        this.listener = listener;
    }

    public void lookup(String word) {
        // A new Retrofit instance and service are built on every lookup, and none is kept between
        // calls.
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl("https://od-api.oxforddictionaries.com/api/v2/");
        builder.addConverterFactory(GsonConverterFactory.create());
        Retrofit retrofit = builder.build();
        OxfordCallbacks repository = retrofit.create(OxfordCallbacks.class);
        repository.lookup(word)
                .enqueue(new Callback<OxfordResponse>() {
                    @Override
                    public void onResponse(Call<OxfordResponse> call, Response<OxfordResponse> response) {
                        // Only status codes 200 to 299 count as success, and the Gson-parsed body
                        // is passed on.
                        if (response.isSuccessful()) {
                            listener.onSuccess(response.body());
                        } else {
                            // On any other status, only the HTTP reason phrase is reported and the
                            // error body is not read.
                            listener.onFailure(response.message());
                        }
                    }

                    @Override
                    public void onFailure(Call<OxfordResponse> call, Throwable t) {
                        // Reached on network or conversion failure, and the message passed on may
                        // be null.
                        listener.onFailure(t.getMessage());
                    }
                });
    }

}
