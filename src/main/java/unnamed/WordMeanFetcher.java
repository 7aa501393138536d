package unnamed;

import net.lanneza.pt.api.modle.WordNetMeanResponse;

public class WordMeanFetcher {

    private RetrofitBuilder retrofit;
    private MediaRepository.WordNetMeanCallback callback;
    public WordMeanFetcher(MediaRepository.WordNetMeanCallback callback) {
        this.callback = callback;


        RetrofitBuilder.Builder wordMeanBuilder = new RetrofitBuilder.Builder();
        wordMeanBuilder.baseUrl("http://api.example/");
        wordMeanBuilder.addConverterFactory(HttpClients.create());
        retrofit= wordMeanBuilder.build();
    }

    public void lookupWord(String newText) {

        String url = "http://api.example/wordnet/word_mean/?word=" + newText;

        retrofit.create(MediaRepository.class)
                .getWordNetMean(url)
                .enqueue(new ApiCallback<WordNetMeanResponse>() {
                    @Override
                    public void onResponse(ApiCall<WordNetMeanResponse> call, ApiResponse<WordNetMeanResponse> response) {

                        String res = response.toString();
                        StringBuilder sb = new StringBuilder();
                        sb.append("onResponse ");
                        sb.append(res);
                        String message = sb.toString();

                        if (response.isSuccessful()) {

                            callback.onSuccess(response.body());
                        } else {
                            callback.onFailure(response.message());
                        }
                    }

                    @Override
                    public void onFailure(ApiCall<WordNetMeanResponse> call, Throwable t) {
                        callback.onFailure(t.getMessage());
                    }
                });
    }


}
