// Stand-in for GservicesLoader's observer of the Gservices settings.
package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

/** Flags here keep no cache, so a change needs no work. */
final class SettingsObserver extends ContentObserver {

    SettingsObserver(GservicesLoader loader, Handler handler) {
        super(handler);
    }
}
