package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.util.Log;

import androidx.core.content.ContextCompat;

import javax.annotation.Nullable;

/**
 * Reads string flags from Gservices through one shared instance per process. getInstance builds it
 * once: with the read permission granted, it holds a Context and registers a SettingsObserver on
 * Gservices.CONTENT_URI; without it, it holds nulls and getFlag returns null for every key.
 * resetInstance unregisters that observer and drops the instance, so the next getInstance checks
 * the permission again.
 */
final class GservicesLoader implements FlagLoader {
  @Nullable private final Context context;
  @Nullable private final ContentObserver observer;

  private static GservicesLoader instance;

  private GservicesLoader(Context context) {
    this.context = context;
    // The observer receives this loader and watches descendant URIs too, because
    // notifyForDescendants is true.
    this.observer = new SettingsObserver(this, null);
    context.getContentResolver().registerContentObserver(Gservices.CONTENT_URI, true, observer);
  }

  private GservicesLoader() {
    // With no context, readGservicesValue returns null for every key.
    this.context = null;
    this.observer = null;
  }

  /**
   * Returns the shared {@link GservicesLoader}, creating it on first use. A {@link ContentObserver}
   * is registered only when the Gservices read permission is granted.
   */
  static GservicesLoader getInstance(Context context) {
    // Locks the class object, the same lock the static synchronized resetInstance takes, so
    // creation and reset cannot interleave.
    synchronized (GservicesLoader.class) {
      if (instance == null) {
        instance =
            ContextCompat.checkSelfPermission(context, GSERVICE_READ_PERMISSION)
                    == PackageManager.PERMISSION_GRANTED
                ? new GservicesLoader(context)
                : new GservicesLoader();
      }
      return instance;
    }
  }

  static synchronized void resetInstance() {
    // Only an instance built with a context has an observer to unregister.
    if (instance != null
        && instance.context != null
        && instance.observer != null) {
      instance.context.getContentResolver().unregisterContentObserver(instance.observer);
    }
    instance = null;
  }

  private final String readGservicesValue(final String key) {
    if (context == null) {
      return null;
    } else {
      try {
        return GservicesCalls.call(() -> Gservices.getString(context.getContentResolver(), key, null));
      } catch (IllegalStateException | SecurityException e) {
        final String valueOf = String.valueOf(key);
        // String.valueOf never returns null here; for an empty key the message is just the prefix.
        Log.e(
            "GservicesLoader",
            valueOf.length() != 0
                ? "Unable to read GServices for: ".concat(valueOf)
                : new String("Unable to read GServices for: "),
            e);
        return null;
      }
    }
  }

  @Override
  public final Object getFlag(String name) {
    return readGservicesValue(name);
  }

  private static final String GSERVICE_READ_PERMISSION = "com.google.android.providers.gsf.permission.READ_GSERVICES";
}
