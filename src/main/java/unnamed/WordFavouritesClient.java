package unnamed;

import net.lanneza.pt.api.modle.ILearnResponse;

/**
 * Sends learning requests and reports every outcome to the callback.
 */
public class WordFavouritesClient {

    private LearnApi.LearnCallback callback;
    private RestClient retrofit;

    public WordFavouritesClient(LearnApi.LearnCallback callback) {
        this.callback = callback;
        RestClient.Builder builder = new RestClient.Builder();
        builder.setBaseUrl("http://learning-api.example/");
        builder.addConverter(JsonConverterFactory.create());
        retrofit = builder.build();
    }

    private void sendLearnRequest(String ids) {
        LearnApi api = retrofit.createService(LearnApi.class);
        // A non-success HTTP status reports the response message. A transport error reports the
        // throwable's message.
        api.fetchLearnResponse(ids).enqueue(new ResponseCallback<ILearnResponse>() {
            @Override
            public void onResponse(ApiCall<ILearnResponse> call, ApiResponse<ILearnResponse> response) {
                String responseRaw = "onResponse " + response.toString();
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onFailure(response.message());
                }
            }

            @Override
            public void onFailure(ApiCall<ILearnResponse> call, Throwable t) {
                callback.onFailure(t.getMessage());
            }
        });
    }

    /**
     * Passes a full address with the ids in its query string.
     */
    public void addFavourites(String idsString) {
        String idsUrl = "http://learning-api.example/i_learn/favourites/?ids=" + idsString;
        sendLearnRequest(idsUrl);
    }

    /**
     * The query is handed to fetchLearnResponse unchanged.
     */
    public void fetchLearnData(String idsUrlQuery) {
        sendLearnRequest(idsUrlQuery);
    }
}
