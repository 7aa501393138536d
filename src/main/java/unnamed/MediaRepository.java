package unnamed;

import net.lanneza.pt.api.modle.AppVersion;
import net.lanneza.pt.api.modle.ILearnResponse;
import net.lanneza.pt.api.modle.TranslateResponse;
import net.lanneza.pt.api.modle.WordNetMeanResponse;
import net.lanneza.pt.models.LearningMedia;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The app's own web API, mostly called by full addresses, and the callbacks its loaders report to.
 */
public interface MediaRepository {

    /** A page of learning media; the next page is the page's own next address. */
    @GET
    Call<ILearnResponse> getLearnResponse(@Url String url);

    @GET
    Call<LearningMedia> getLearningMedia(@Url String url);

    @GET
    Call<WordNetMeanResponse> getWordNetMean(@Url String url);

    @GET
    Call<AppVersion> getAppVersion(@Url String url);

    /** Language codes name the source and target of the text. */
    @GET("translate/")
    Call<TranslateResponse> translate(@Query("text") String text, @Query("source") String source, @Query("target") String target);

    interface LearnCallback {
        void onSuccess(ILearnResponse response);
        void onFailure(String error);
    }

    interface WordNetMeanCallback {
        void onSuccess(WordNetMeanResponse response);
        void onFailure(String error);
    }

    /**
     * MediaLoader reports here with the loaded media or an error message.
     */
    interface MediaCallback {
        void onMediaLoaded(LearningMedia media);
        void onError(String error);
    }

    /** The answer of a TranslateRequest. */
    interface Callback {
        void onSuccess(TranslateResponse response);
        void onError(String cause);
    }

    /** The answer of a VersionChecker: null when the versions could not be fetched. */
    interface VersionCallback {
        void onVersionReceived(AppVersion appVersion);
    }
}
