/*
 * Runs a blocking version request on the caller's executor and posts the outcome back through a
 * Handler on the main looper. Every path ends in exactly one onVersionReceived call: success, HTTP
 * error and exception alike. Anything but a successful response body is reported as null.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.Executor;

import net.lanneza.pt.api.modle.AppVersion;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Asks the server for the newest app and database versions on the given executor and reports them
 * on the main thread, null when the request fails.
 */
public class VersionChecker {

    private MediaRepository.VersionCallback callback;

    public VersionChecker(MediaRepository.VersionCallback callback) {
        this.callback = callback;
    }

    public void execute(Executor executor) {
        // The handler is created on the calling thread but bound to the main looper, so the
        // callback runs on the UI thread whatever executor is passed.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        executor.execute(() -> {
            AppVersion version = null;
            try {
                Response<AppVersion> response = new Retrofit.Builder()
                        .baseUrl("http://api.example/")
                        .addConverterFactory(GsonConverterFactory.create())
                        .build()
                        .create(MediaRepository.class)
                        .getAppVersion("http://api.example/app/version/")
                        .execute();
                // execute() blocks the executor thread until the reply arrives; a non-2xx reply
                // leaves version null.
                if (response.isSuccessful()) version = response.body();
            } catch (Exception e) {
                Log.i("tag", "version check failed: " + e);
            }
            // The posted lambda needs an effectively final copy, because version may be reassigned
            // above.
            final AppVersion result = version;
            mainHandler.post(() -> callback.onVersionReceived(result));
        });
    }
}
