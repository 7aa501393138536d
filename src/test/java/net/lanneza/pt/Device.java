package net.lanneza.pt;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import net.lanneza.pt.activities.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import stubserver.StubServer;
import unnamed.AppFiles;
import unnamed.AppPreferences;
import unnamed.DatabaseHelper;
import unnamed.DownloadDialog;

/**
 * What the tests need of a device: the network (the stub server), the databases that MainActivity
 * downloads on a first start, and a main looper that runs while background work finishes.
 */
public final class Device {

    private Device() {
    }

    /** Runs the main looper until the condition holds, while background threads work (at most 10 s). */
    public static boolean await(BooleanSupplier condition) {
        // 1000 rounds of 10 ms sleeps, plus the looper work, give roughly 10 s. The condition is
        // checked once more at the end, so a late success still counts.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // The interrupt flag is restored and the loop goes on; only this sleep is cut
                // short.
                Thread.currentThread().interrupt();
            }
        }
        return condition.getAsBoolean();
    }

    /** Waits for a background result delivered on the main looper. */
    public static <T> T await(AtomicReference<T> result) {
        // Returns null when nothing arrived within the wait.
        await(() -> result.get() != null);
        return result.get();
    }

    /**
     * Runs the main looper's clock forward, a tenth of a second at a time, each step after
     * AsyncTask's real worker threads have finished what they were given (at most 5 s).
     */
    public static void idleFor(long millis) {
        // AsyncTask.THREAD_POOL_EXECUTOR is declared as an Executor; the cast gives access to its
        // active count and its queue.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // One step per 100 ms, rounded up: 1000 ms gives ten steps, and 150 ms gives two.
        for (long done = 0; done < millis; done += 100) {
            // idle twice in a row: a worker may have taken a task from the queue but not yet begun it
            for (int i = 0, idle = 0; i < 2500 && idle < 2; i++) {
                // Any busy check resets the count; 2500 checks of 2 ms cap the wait at about 5 s.
                idle = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() ? idle + 1 : 0;
                try {
                    Thread.sleep(2);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** The texts shown under this view, in screen order. */
    public static List<String> texts(View view) {
        List<String> found = new ArrayList<>();
        // A hidden view hides its whole subtree, so neither it nor its children are listed.
        if (!view.isShown()) return found;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            found.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return found;
    }

    /** Takes the device off the network (no active network, no server answers) or back on. */
    public static void offline(boolean offline) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(offline ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        // The property tells the stub server; the network info tells the app's own connectivity
        // checks.
        if (offline) System.setProperty("stubserver.offline", "true");
        else System.clearProperty("stubserver.offline");
    }

    /** The download MainActivity starts when the databases are missing: its dialog, Download tapped. */
    public static boolean download(Activity activity) {
        // mkdir makes only the last directory, so its parent must already exist.
        new File(AppFiles.databaseDirectory).mkdir();
        AtomicReference<Boolean> success = new AtomicReference<>();
        DownloadDialog dialog = new DownloadDialog(activity, success::set);
        dialog.show();
        dialog.findViewById(R.id.download_btn).performClick();
        return await(success);
    }

    /**
     * The stub server up and both databases in place (downloaded once per test JVM, or again when
     * a test left them missing or empty; the files stay where AppFiles put them), with a fresh
     * DatabaseHelper on them.
     */
    public static void ensureDatabases() {
        StubServer.start();
        // 100000 bytes is the floor for a usable file; a missing file has length 0 and also
        // triggers the download.
        if (new File(AppFiles.databaseFile).length() < 100000 || new File(AppFiles.secondaryDatabaseFile).length() < 100000) {
            assertTrue(download(Robolectric.buildActivity(Activity.class).setup().get()));
        }
        // A fresh helper, so no connection opened on an earlier file is reused.
        DatabaseHelper.resetInstance();
        // a device creates the manifest's providers before the app runs (Picasso's gives it the context)
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /**
     * MainActivity launched with the databases in place, after its first resume has settled and its
     * daily update check has been answered (so no answer reaches a later test).
     */
    public static ActivityController<MainActivity> launchMain(Intent intent) {
        ensureDatabases();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        idleFor(1000);
        // getLastUpdateCheck turns positive once the daily check has been answered.
        await(() -> AppPreferences.getInstance(controller.get()).getLastUpdateCheck() > 0);
        return controller;
    }
}
