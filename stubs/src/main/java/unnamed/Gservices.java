// Stand-in for Play services' Gservices settings store.
package unnamed;

import android.content.ContentResolver;
import android.net.Uri;

/** Play services is not on this machine, so every key reads its default. */
final class Gservices {

    static final Uri CONTENT_URI = Uri.parse("content://com.google.android.gsf.gservices");

    static String getString(ContentResolver resolver, String key, String defaultValue) {
        return defaultValue;
    }
}
