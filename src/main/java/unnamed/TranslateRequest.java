/*
 * Enqueues one asynchronous translate call for each translate invocation and passes the outcome to
 * the MediaRepository.Callback given at construction. Each call builds a new Retrofit client with
 * a Gson converter, and Retrofit then reports either a response or a failure, each of which calls
 * the callback once.
 */
package unnamed;

import net.lanneza.pt.api.modle.TranslateResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Translates a text between two language codes through the app's translate service.
 */
public class TranslateRequest {

    private MediaRepository.Callback callback;

    public TranslateRequest(MediaRepository.Callback callback) {
        this.callback = callback;
    }

    public void translate(String text, String sourceCode, String destinationCode) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://api.example/")
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        retrofit.create(MediaRepository.class)
                .translate(text, sourceCode, destinationCode)
                .enqueue(new Callback<TranslateResponse>() {
                    @Override
                    public void onResponse(Call<TranslateResponse> call, Response<TranslateResponse> response) {
                        // Non-2xx HTTP replies also arrive in onResponse. For those, isSuccessful
                        // is false and the callback gets the HTTP status message instead of a
                        // body.
                        if (response.isSuccessful()) {
                            callback.onSuccess(response.body());
                        } else {
                            callback.onError(response.message());
                        }
                    }

                    @Override
                    public void onFailure(Call<TranslateResponse> call, Throwable t) {
                        // Network and conversion failures land here, so the error text is the
                        // throwable's message, which may be null.
                        callback.onError(t.getMessage());
                    }
                });
    }
}
