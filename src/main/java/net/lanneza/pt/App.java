/*
 * Application entry point that sets up the shared app context, the theme and the launch count,
 * then reacts to the whole app moving between foreground and background. AppStateTracker is
 * initialised in onCreate with this class as its listener. Its callbacks start or stop the
 * floating window service, the clipboard service and the quick-translate notification according to
 * saved preferences. The theme style is static state that applyTheme sets and getThemeStyle reads.
 */
package net.lanneza.pt;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.google.android.gms.ads.MobileAds;

import net.lanneza.pt.notifications.MainNotifManager;
import net.lanneza.pt.services.ClipBoardServices;
import net.lanneza.pt.services.FloatingWindowServices;

import unnamed.AppPreferences;
import unnamed.AppStateTracker;
import unnamed.AppUtils;
import unnamed.BaseApplication;

public class App extends BaseApplication implements AppStateTracker.Listener {
    @SuppressLint("StaticFieldLeak")
    public static Context appContext;
    /**
     * Stays 0 until applyTheme runs; onCreate calls it with the saved night-mode setting, so it is
     * set once start-up finishes.
     */
    private static int themeStyle;
    public static boolean darkModeEnabled;
    private AppPreferences preferenceManager;

    public static int getThemeStyle() {
        return themeStyle;
    }

    /**
     * Sets the flag and the style in one step so they agree: true selects the dark style, false
     * the light one.
     */
    public static void applyTheme(boolean darkMode) {
        App.darkModeEnabled = darkMode;
        if (darkMode) themeStyle = R.style.AppThemeDark;
        else themeStyle = R.style.AppThemeLight;
    }

    // app lifecycle callbacks
    @Override
    public void onAppBackgrounded(Activity activity) {
        // Only the floating window is stopped here; the clipboard service is not stopped when the
        // app goes to the background.
        if (AppUtils.isServiceRunning(this, FloatingWindowServices.class)) {
            stopService(new Intent(getApplicationContext(), FloatingWindowServices.class));
        }
        // Stores the current time in milliseconds each time the app goes to the background.
        preferenceManager.setStartUpAppTime(System.currentTimeMillis());
    }

    @Override
    public void onAppForegrounded(Activity activity) {
        Log.i("tag", "preferenceManager.getFloatingIconState(): " + preferenceManager.isFloatingIcon());
        // The floating icon takes precedence: the clipboard service is started only when the
        // floating icon setting is off.
        if (preferenceManager.isFloatingIcon()) {
            Intent serviceIntent = new Intent(getBaseContext(), FloatingWindowServices.class);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // On API 23 and up the service starts only if overlay permission is already
                // granted; without it nothing starts and nothing asks for the permission here.
                if (Settings.canDrawOverlays(getApplicationContext())) {
                    Log.i("tag", "startService");
                    // Stopping first means the service goes through a new start, rather than a
                    // running instance only receiving another start command.
                    stopService(serviceIntent);
                    startService(serviceIntent);
                }
            } else {
                stopService(serviceIntent);
                startService(serviceIntent);
            }
        } else if (preferenceManager.isCopyToTranslate()) {
            Intent clipBoardServiceIntent = new Intent(getBaseContext(), ClipBoardServices.class);
            stopService(clipBoardServiceIntent);
            startService(clipBoardServiceIntent);
        }
        if (preferenceManager.isQuickTranslate())
            new MainNotifManager().showNotification("notif", getApplicationContext());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        AppStateTracker.init(this);
        AppStateTracker.addListener(this);
        // check night mode
        preferenceManager = AppPreferences.getInstance(this);
        boolean nightMode = preferenceManager.isNightMode();
        applyTheme(nightMode);
        // update app launch count
        int launchCount = preferenceManager.getAppLaunchCount() + 1;
        preferenceManager.setAppLaunchCount(launchCount);
        // The ads SDK is initialised once per process, after the preferences are loaded.
        MobileAds.initialize(this);
    }
}
