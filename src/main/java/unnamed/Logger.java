package unnamed;

import android.util.Log;

/**
 * Debug log of the app.
 */
public class Logger {

    public static void log(String message) {
        // Debug level under the tag "Logger", so logcat can filter by that tag.
        Log.d("Logger", message);
    }
}
