/*
 * Robolectric tests that click the settings switches and check, after each click, the stored
 * preference, the system calls made and the switch state. The helpers work together: row scrolls a
 * position into view and returns its SwitchCompat. flipAndAnswer runs the overlay-permission round
 * trip, with the permission state set before the click and again before the result. running lists
 * a service with the activity manager. preferences is the AppPreferences instance the screens
 * write to, so the tests read back what the clicks stored.
 */
package net.lanneza.pt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.Arrays;
import java.util.Collections;
import java.util.TreeSet;

import net.lanneza.pt.activities.MainActivity;
import net.lanneza.pt.activities.SettingActivity;
import net.lanneza.pt.services.ClipBoardServices;
import net.lanneza.pt.services.FloatingWindowServices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import unnamed.AppPreferences;
import unnamed.SettingAdapter;

/**
 * The settings screen, the app's foreground and background, and the first start's topics.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingJobsTest {

    /**
     * Both fields are read per test instance, from the application Robolectric created for this
     * test.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppPreferences preferences = AppPreferences.getInstance(app);

    @Test
    public void settingsFromTheDrawerStoreEachSwitchAndActAtOnce() {
        ActivityController<MainActivity> main = Device.launchMain(null);
        NavigationView drawer = main.get().findViewById(R.id.nav_view);
        drawer.getMenu().performIdentifierAction(R.id.nav_settings, 0);
        // Choosing Settings from the drawer finishes MainActivity and starts SettingActivity; the
        // recorded intent is replayed to build that screen.
        assertTrue(main.get().isFinishing());
        Intent opened = shadowOf(main.get()).getNextStartedActivity();
        main.pause().stop().destroy();
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class, opened).setup();
        SettingActivity settings = controller.get();
        // Drops activities started so far, so later checks see only those the clicks start.
        shadowOf(settings).clearNextStartedActivities();

        // Copy to translate asks for the overlay permission; refused, the switch is undone.
        assertFalse(row(settings, 1).isEnabled());
        // The third argument is the request code the screen must use; flipAndAnswer asserts it and
        // returns the request intent's action.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, flipAndAnswer(settings, 0, 252, false));
        assertFalse(row(settings, 0).isChecked());
        assertFalse(preferences.isCopyToTranslate());
        // Granted, it is stored and instant copy translate can be switched.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, flipAndAnswer(settings, 0, 252, true));
        assertTrue(preferences.isCopyToTranslate());
        // The looper runs for 300 ms before row 1 is read, so work posted after the grant has
        // finished.
        Device.idleFor(300);
        assertTrue(row(settings, 1).isEnabled());
        row(settings, 1).performClick();
        assertTrue(preferences.isInstantCopyTranslate());

        // Quick translate posts the ongoing notification, and clears it.
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification id 0 is the one quick translate posts and then removes.
        row(settings, 2).performClick();
        assertTrue(preferences.isQuickTranslate());
        assertNotNull(shadowOf(notifications).getNotification(0));
        row(settings, 2).performClick();
        // Removal is checked only after idling the main looper, so the check also covers a removal
        // posted rather than done inside the click.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(preferences.isQuickTranslate());
        assertNull(shadowOf(notifications).getNotification(0));

        // The floating icon asks for the overlay permission, then starts the bubble; off stops it.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, flipAndAnswer(settings, 3, 251, false));
        assertFalse(preferences.isFloatingIcon());
        // With the permission already granted, the click starts the service directly instead of
        // opening the permission request.
        ShadowSettings.setCanDrawOverlays(true);
        row(settings, 3).performClick();
        assertTrue(preferences.isFloatingIcon());
        assertEquals(FloatingWindowServices.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // FloatingWindowServices is listed as running, and any stop recorded so far is taken off
        // the queue, so the next stopped service read comes from turning the switch off.
        running(FloatingWindowServices.class);
        shadowOf(app).getNextStoppedService();
        row(settings, 3).performClick();
        assertFalse(preferences.isFloatingIcon());
        assertEquals(FloatingWindowServices.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        // The topics follow the Firebase stand-in's answer, and so do the switches.
        for (int i = 0; i < 4; i++) {
            // Passes 0 and 1 flip row 5 (word topic) twice, and passes 2 and 3 flip row 6 (video
            // topic) twice, so each topic ends as it began. before is read on every pass, so the
            // loop holds whatever state it starts from.
            String topic = i < 2 ? "word" : "video";
            boolean before = i < 2 ? preferences.isWordTopicSubscribed() : preferences.isVideoTopicSubscribed();
            row(settings, i < 2 ? 5 : 6).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(!before, i < 2 ? preferences.isWordTopicSubscribed() : preferences.isVideoTopicSubscribed());
            // The subscribed topic set, the stored flag and the switch must all match the new
            // state, and the refresh spinner must be stopped once the answer is handled.
            assertEquals(!before, FirebaseMessaging.getInstance().getSubscribedTopics().contains(topic));
            assertEquals(!before, row(settings, i < 2 ? 5 : 6).isChecked());
            assertFalse(((SwipeRefreshLayout) settings.findViewById(R.id.setting_swipe_refresh)).isRefreshing());
        }

        // Night mode switches the theme and recreates the screen.
        row(settings, 4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(preferences.isNightMode());
        assertEquals(R.style.AppThemeDark, App.getThemeStyle());
        // Recreation replaces the activity held by the controller, so the old reference is swapped
        // for the new one before pressing back.
        assertNotSame(settings, controller.get());
        settings = controller.get();

        // Back returns to a fresh MainActivity.
        settings.findViewById(R.id.back_btn).performClick();
        assertTrue(settings.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void foregroundStartsTheBubbleAndTheNotificationAndBackgroundStopsTheBubble() {
        // Three features are on and the overlay permission is granted before the screen is built,
        // so building it should start them.
        preferences.setFloatingIcon(true);
        preferences.setCopyToTranslate(true);
        preferences.setQuickTranslate(true);
        ShadowSettings.setCanDrawOverlays(true);
        ActivityController<SettingActivity> screen = Robolectric.buildActivity(SettingActivity.class).setup();
        assertEquals(FloatingWindowServices.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Only one service starts: the bubble, without the clipboard service as well.
        assertNull(shadowOf(app).getNextStartedService());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(notifications).getNotification(0));

        // Same setup as in the first test, so the stopped service read after stop comes from
        // backgrounding.
        running(FloatingWindowServices.class);
        shadowOf(app).getNextStoppedService();
        // Pausing and stopping the only screen puts the app in the background, which must stop the
        // bubble.
        screen.pause().stop();
        assertEquals(FloatingWindowServices.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        // With the floating icon off, the clipboard service starts instead.
        preferences.setFloatingIcon(false);
        // restart returns the screen to the foreground; with the floating icon off, the service
        // started is the clipboard one.
        screen.restart();
        assertEquals(ClipBoardServices.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        screen.pause().stop().destroy();
    }

    @Test
    public void firstStartSubscribesToBothTopicsOnceWhenOnline() {
        FirebaseMessaging topics = FirebaseMessaging.getInstance();
        // Both topics are cleared first, so an empty set after the offline attempt shows that
        // nothing was subscribed.
        topics.unsubscribeFromTopic("word");
        topics.unsubscribeFromTopic("video");
        Device.offline(true);
        // Offline, nothing is subscribed, and the later online launch still subscribes both
        // topics, so the offline attempt recorded nothing.
        TopicSubscriber.subscribeIfNeeded(app);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(topics.getSubscribedTopics().isEmpty());

        Device.offline(false);
        // Launching MainActivity online runs the first-start subscription; the two sets compare
        // equal regardless of order.
        ActivityController<MainActivity> main = Device.launchMain(null);
        main.pause().stop().destroy();
        assertEquals(new TreeSet<>(Arrays.asList("video", "word")), topics.getSubscribedTopics());
        assertTrue(preferences.isInitialWordSubscribed() && preferences.isWordTopicSubscribed());
        assertTrue(preferences.isInitialVideoSubscribed() && preferences.isVideoTopicSubscribed());

        // Recorded: a later start does not subscribe again.
        topics.unsubscribeFromTopic("word");
        topics.unsubscribeFromTopic("video");
        TopicSubscriber.subscribeIfNeeded(app);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(topics.getSubscribedTopics().isEmpty());
    }

    /** The switch of a settings row, scrolled into view. */
    private static SwitchCompat row(Activity settings, int index) {
        // Scrolling and idling make the RecyclerView lay out the row, because
        // findViewHolderForAdapterPosition finds only laid-out positions.
        RecyclerView list = settings.findViewById(R.id.setting_list);
        list.scrollToPosition(index);
        shadowOf(Looper.getMainLooper()).idle();
        return ((SettingAdapter.ViewHolder) list.findViewHolderForAdapterPosition(index)).toggle;
    }

    /**
     * Flips a row that needs the overlay permission (copy to translate confirms a dialog first) and
     * answers the system's request; returns the request's action.
     */
    private static String flipAndAnswer(Activity settings, int index, int requestCode, boolean granted) {
        // The permission is withdrawn before the click so the screen must ask; the requested
        // answer is set just before the result comes back.
        ShadowSettings.setCanDrawOverlays(false);
        row(settings, index).performClick();
        // Row 0 first shows an AlertDialog; its positive button leads on to the permission
        // request.
        if (index == 0) ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult request = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(requestCode, request.requestCode);
        ShadowSettings.setCanDrawOverlays(granted);
        // The result code is RESULT_CANCELED in both cases, so the screen can only learn the
        // outcome from canDrawOverlays, set just above.
        shadowOf(settings).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        return request.intent.getAction();
    }

    /** Tells the activity manager that the service runs. */
    private static void running(Class<?> service) {
        // Replaces the activity manager's whole running-services list with this single service.
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(RuntimeEnvironment.getApplication(), service);
        ActivityManager manager = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(manager).setServices(Collections.singletonList(info));
    }
}
