package unnamed;

import net.lanneza.pt.onlineDics.wictionary.models.WiktionaryResponse;

public interface WiktionaryService  {

    /**
     * The whole request address is supplied per call through url.
     */
    @GetRequest
    ApiCall<WiktionaryResponse> fetchWiktionary(@TargetUrl String url);

    interface WiktionaryCallback {
        void onWiktionaryLoaded(WiktionaryResponse data);
        void onWiktionaryError(String error);
    }
}
