/*
 * Posts one ongoing, silent notification whose custom layout has four buttons, and handles the
 * broadcasts those buttons send. The type_word button leads to the floating window, clear_noti
 * removes the notification, the settings button opens SettingActivity, and the mic button starts
 * SpeechService. showNotification builds the notification and posts it under id 0, and
 * ShowFloatingViewReceiver and ClearNotiReceiver handle the two broadcast buttons. The
 * quick-translate preference links the receivers: ClearNotiReceiver turns it off when the
 * notification is removed, and BootNotificationReceiver re-posts the notification only while it is
 * on.
 */
package net.lanneza.pt.notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import net.lanneza.pt.R;
import net.lanneza.pt.activities.MainActivity;
import net.lanneza.pt.activities.SettingActivity;
import net.lanneza.pt.services.FloatingWindowServices;
import net.lanneza.pt.services.SpeechService;

import unnamed.AppPreferences;

public class MainNotifManager {
    /**
     * Fetched lazily from the first context passed in, then reused by later showNotification calls
     * on the same instance.
     */
    private NotificationManager notificationManager;

    /**
     * Builds and posts the notification, using title as both content title and ticker, with the
     * app name as body text. Calling it again replaces the shown notification, because the id
     * stays 0.
     */
    public void showNotification(String title, Context context){
        String CHANNEL_ID = context.getString(R.string.default_notification_channel_id);
        String channelTitle = context.getString(R.string.default_notification_channel_title);
        if (notificationManager == null) {
            notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        // Create Custom RemoteView
        RemoteViews customRemoteView =
                new RemoteViews(context.getPackageName(), R.layout.notification_layout);
        customRemoteView.setImageViewResource(R.id.notif_icon, R.drawable.idic_logo);
        // Create Show Floating View Intent
        Intent showFloatingViewIntent = new Intent("show_floating_view_click");
        // Id 0 matches the id passed to notify below, so ClearNotiReceiver cancels exactly this
        // notification.
        showFloatingViewIntent.putExtra("id", 0);
        showFloatingViewIntent.setClass(context, ShowFloatingViewReceiver.class);
        // Both broadcast PendingIntents use request code 0, but their action and target class
        // differ, so the system keeps them as separate PendingIntents rather than merging them.
        PendingIntent pdShowFloatingView = PendingIntent.getBroadcast(context, 0, showFloatingViewIntent, 0);
        // Create Clear Noti Intent
        Intent clearNotiIntent = new Intent("clear_noti_click");
        clearNotiIntent.putExtra("id", 0);
        clearNotiIntent.setClass(context, ClearNotiReceiver.class);
        PendingIntent pdClearNoti = PendingIntent.getBroadcast(context, 0, clearNotiIntent, 0);
        // Create Setting Intent
        PendingIntent pdSetting = PendingIntent.getActivity(context, 0,
                new Intent(context, SettingActivity.class), 0);
        // Create Mic Intent
        PendingIntent pdMic = PendingIntent.getService(context, 0,
                new Intent(context, SpeechService.class), 0);
        // Set Intents
        customRemoteView.setOnClickPendingIntent(R.id.type_word, pdShowFloatingView);
        customRemoteView.setOnClickPendingIntent(R.id.clear_noti, pdClearNoti);
        customRemoteView.setOnClickPendingIntent(R.id.noti_setting_button, pdSetting);
        customRemoteView.setOnClickPendingIntent(R.id.noti_mic_button, pdMic);
        // Create Notification
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel =
                    notificationManager.getNotificationChannel(CHANNEL_ID);
            if (notificationChannel == null) {
                notificationChannel = new NotificationChannel(CHANNEL_ID, channelTitle, NotificationManager.IMPORTANCE_LOW);
                notificationChannel.setSound(null, null);
                notificationChannel.enableLights(false);
                notificationChannel.enableVibration(false);
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, CHANNEL_ID);
        Intent launchIntent = new Intent(context, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity forward and drops the
        // activities above it, instead of stacking a new copy.
        launchIntent.setFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent intent = PendingIntent.getActivity(context, 0,
                launchIntent, 0);
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setSmallIcon(R.drawable.idic_logo);
        notificationBuilder.setContentText(context.getString(R.string.app_name));
        // These builder settings for priority, sound and vibration govern behaviour on versions
        // before O, where no channel applies.
        notificationBuilder.setPriority(Notification.PRIORITY_LOW);
        // Tapping the body opens MainActivity but leaves the notification in place.
        notificationBuilder.setAutoCancel(false);
        notificationBuilder.setContentIntent(intent);
        notificationBuilder.setTicker(title);
        notificationBuilder.setSound(null);
        notificationBuilder.setVibrate(null);
        notificationBuilder.setCustomContentView(customRemoteView);
        Notification notification = notificationBuilder.build();
        // ONGOING_EVENT and NO_CLEAR stop the user from swiping the notification away or clearing
        // it with clear-all, so the clear_noti button is the way to remove it.
        notification.flags |= Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
        // Zero clears any default sound, vibration or lights on the built notification.
        notification.defaults = 0;
        // Show Notif
        notificationManager.notify(0, notification);
    }

    public static class ShowFloatingViewReceiver extends BroadcastReceiver {
        /**
         * The service is stopped, then started, so a running instance is torn down and recreated
         * rather than only receiving another start command carrying the arrived_from_notif_bundle
         * extra.
         */
        private void startFloatingWindow(Context context){
            Intent intent = new Intent(context, FloatingWindowServices.class);
            intent.putExtra("arrived_from_notif_bundle", true);
            context.stopService(intent);
            context.startService(intent);
        }
        @Override
        public void onReceive(Context context, Intent intent) {
            // From Android M on, drawing over other apps needs a permission granted at runtime.
            // Without it, the settings page for this package opens instead, and the floating
            // window starts only on a later tap once the permission is given.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // Draw over other apps permission
                if (!Settings.canDrawOverlays(context)) { // open permission page
                    Intent drawPermissionIntent = new Intent
                            (Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                    Uri.parse("package:" + context.getPackageName()));
                    // NEW_TASK is required because the activity is started from a receiver context
                    // rather than from an activity.
                    drawPermissionIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(drawPermissionIntent);
                }else{ // start floating window service
                    startFloatingWindow(context);
                }
            }else{
                startFloatingWindow(context);
            }

            // Collapse Status Bar
            Intent closeDialog = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            context.sendBroadcast(closeDialog);
        }
    }

    public static class ClearNotiReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            NotificationManager notificationManager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(intent.getExtras().getInt("id"));
            AppPreferences pref = AppPreferences.getInstance(context);
            pref.setQuickTranslate(false);
        }
    }

    /**
     * On any broadcast it receives, posts the notification with the fixed title idic if the
     * quick-translate preference is on, and otherwise does nothing.
     */
    public static class BootNotificationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            AppPreferences pref = AppPreferences.getInstance(context);
            if (pref.isQuickTranslate()){
                MainNotifManager notifManager = new MainNotifManager();
                notifManager.showNotification("idic", context);
            }
        }
    }
}
