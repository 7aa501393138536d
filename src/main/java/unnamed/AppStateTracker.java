/*
 * Counts started activities across the whole app through lifecycle callbacks registered by init,
 * and calls every listener when that count rises from zero or falls back to zero. The listener
 * list and the count are static, so all instances share them and init resets both.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells listeners when the app comes to the foreground (its first activity starts) and when it goes
 * to the background (its last started activity stops).
 */
public class AppStateTracker implements Application.ActivityLifecycleCallbacks {

    public interface Listener {
        void onAppBackgrounded(Activity activity);

        void onAppForegrounded(Activity activity);
    }

    private static final List<Listener> listeners = new ArrayList<>();
    private static int startedActivities;

    public static void init(Application application) {
        listeners.clear();
        startedActivities = 0;
        application.registerActivityLifecycleCallbacks(new AppStateTracker());
    }

    public static void addListener(Listener listener) {
        listeners.add(listener);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Post-increment tests the old count, so only the start that moves it from 0 to 1 fires
        // foreground; when one activity opens another, the new one starts before the old one
        // stops, so the count stays above zero.
        if (startedActivities++ == 0) {
            for (Listener listener : listeners) listener.onAppForegrounded(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Pre-decrement tests the new value, so only the stop that brings the count to 0 fires
        // background.
        if (--startedActivities == 0) {
            for (Listener listener : listeners) listener.onAppBackgrounded(activity);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
