/*
 * Looks up a word's meaning over HTTP with Retrofit and reports the result to the
 * WordNetMeanCallback given at construction. The constructor builds one Retrofit client with a
 * Gson converter. lookupWord builds the full request URL and enqueues an asynchronous call, so
 * results arrive later through the callback rather than as a return value.
 */
package unnamed;

import android.net.Uri;

import net.lanneza.pt.api.modle.WordNetMeanResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class WordMeanFetcher {

    private Retrofit retrofit;
    private MediaRepository.WordNetMeanCallback callback;
    public WordMeanFetcher(MediaRepository.WordNetMeanCallback callback) {
        this.callback = callback;


        Retrofit.Builder wordMeanBuilder = new Retrofit.Builder();
        wordMeanBuilder.baseUrl("http://api.example/");
        wordMeanBuilder.addConverterFactory(GsonConverterFactory.create());
        retrofit= wordMeanBuilder.build();
    }

    public void lookupWord(String word) {

        // Uri.encode percent-escapes spaces and reserved characters, so "ice cream" is sent as
        // ice%20cream.
        String url = "http://api.example/wordnet/word_mean/?word=" + Uri.encode(word);

        // A new service proxy is created from the shared Retrofit instance on each lookup.
        retrofit.create(MediaRepository.class)
                .getWordNetMean(url)
                .enqueue(new Callback<WordNetMeanResponse>() {
                    @Override
                    public void onResponse(Call<WordNetMeanResponse> call, Response<WordNetMeanResponse> response) {

                        // Only 2xx responses reach onSuccess, and their body may still be null;
                        // other status codes report the HTTP status message.
                        if (response.isSuccessful()) {

                            callback.onSuccess(response.body());
                        } else {
                            callback.onFailure(response.message());
                        }
                    }

                    @Override
                    public void onFailure(Call<WordNetMeanResponse> call, Throwable t) {
                        // Network and conversion errors report the throwable's message, which may
                        // be null.
                        callback.onFailure(t.getMessage());
                    }
                });
    }


}
