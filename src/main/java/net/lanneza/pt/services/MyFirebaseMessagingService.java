/*
 * Turns each incoming push message into a notification. onMessageReceived chooses the path: a
 * message with a notification payload goes to showMediaNotification, which uses that payload's
 * title and body plus the "video" or "word" data key; a data-only message goes to
 * showCustomNotification, which builds an expandable custom layout from data keys and may download
 * an image through fetchBitmap. Both point the tap at LearningMediaDetailActivity or MainActivity,
 * create the channel on Oreo and later, and post under the fixed id 0, so each new message
 * replaces the one already shown. Both also share the notificationId counter, which only feeds the
 * badge number.
 */
package net.lanneza.pt.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import net.lanneza.pt.R;
import net.lanneza.pt.activities.LearningMediaDetailActivity;
import net.lanneza.pt.activities.MainActivity;
import net.lanneza.pt.activities.SettingActivity;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Badge counter, pre-incremented before each notification, so the first one shows 1 and the
     * second 2; it lives in the instance and starts again at 0 when the service is recreated.
     */
    private int notificationId = 0;


    /**
     * Expects data to be non-null, though it may be empty; an empty map falls to the else branch
     * with a null search word.
     */
    private void showMediaNotification(RemoteMessage.Notification notification, Map<String, String> data) {
        Intent clickIntent = null;
        PendingIntent clickPendingIntent = null;

        // Presence of "video" alone picks the media path: data {video: "42"} opens the detail
        // screen with media id "42", and any "word" key is then ignored.
        if( data.get("video") != null ) {
            String mediaId = data.get("video");
            clickIntent = new Intent(getApplicationContext(), LearningMediaDetailActivity.class);
            clickIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            clickIntent.putExtra("learning_media_id_key", mediaId);
            // Both branches use request code 0, so PendingIntents for the same activity are
            // shared; FLAG_UPDATE_CURRENT replaces any earlier extras with this media id.
            clickPendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        else {
            // A missing "word" key leaves the extra null, so MainActivity is opened with no search
            // word.
            String word = data.get("word");
            // redirect the user to the MainActivity to perform the search for this word.
            clickIntent = new Intent(getApplicationContext(), MainActivity.class);
            clickIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            clickIntent.putExtra("search_word_bundle_key", word);
            clickPendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        // Uses the same channel id that the Oreo block below registers, so on newer systems the
        // notification goes into that channel.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, getString(R.string.notification_channel_id));

        builder.setContentTitle(notification.getTitle());
        builder.setContentText(notification.getBody());
        builder.setAutoCancel( true );
        final Uri defSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        builder.setSound(defSoundUri);
        // This second setSound replaces the default ringtone set just above, so the builder keeps
        // only this resource sound.
        builder.setSound(Uri.parse("android.resource://"+getPackageName()+"/2131820544"));

        builder.setContentIntent( clickPendingIntent );
        builder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.idic_logo) );
        builder.setColor(Color.BLUE);  // setting the notification background color
        builder.setLights(Color.RED, 600, 1000);    // light color, on time and off time of the lightning.
        builder.setPriority(NotificationCompat.PRIORITY_MAX);
        // Pre-increment, so the number shown is the count of notifications this instance has
        // posted, including this one.
        builder.setNumber(++notificationId);
        builder.setSmallIcon(R.drawable.idic_logo);

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // if the system version is greater than or equals to the oreo version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the NotificationChannel
            String channelName = "FCM";
            String description = "Firebase Cloud Messaging";

            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // Re-creating a channel with an existing id is allowed; after the first creation the
            // system keeps the user-visible channel settings such as sound, lights and vibration,
            // and only the name and description can change.
            NotificationChannel channel = new NotificationChannel(getString(R.string.notification_channel_id), channelName, importance);
            channel.setDescription(description);
            channel.setShowBadge(true);
            channel.canShowBadge();
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.enableVibration(true);
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500});
            // From Oreo the channel's sound is played, not the builder's.
            channel.setSound(Uri.parse("android.resource://"+getPackageName()+"/2131820544"), null);
            notificationManager.createNotificationChannel(channel);
        }

        // Fixed id 0 is shared with showCustomNotification, so a custom notification also replaces
        // a media one and the other way round.
        notificationManager.notify(0 , builder.build());
    }


    /**
     * Reads the keys "title", "body", "imageUrl", "kewWord" and "isMedia" from a data-only
     * message; any of them may be missing and then reads as null.
     */
    private void showCustomNotification(Map<String, String> data)
    {
        String title = data.get("title");
        String body = data.get("body");
        String mediaUrl = data.get("imageUrl");
        String keyWord = data.get("kewWord");
        Log.i("tag", "keyWord: " + keyWord);
        // parseBoolean is true only for "true" in any letter case; a missing key gives null and so
        // false, which selects the search path.
        boolean isMediaNoti = Boolean.parseBoolean(data.get("isMedia"));
        Intent clickIntent = null;

        PendingIntent clickPendingIntent = null;
        PendingIntent settingPendingIntent = null;
        RemoteViews remoteView = new RemoteViews(this.getPackageName(), R.layout.fcm_notif_video_layout);
        remoteView.setImageViewResource(R.id.notif_icon, R.drawable.idic_logo);

        // For a non-media message the keyword is appended: title "Word of the day" with keyWord
        // "apple" shows "Word of the day: apple", and a missing keyWord is formatted as the text
        // "null".
        if( isMediaNoti )
            remoteView.setTextViewText(R.id.title, title);
        else
            remoteView.setTextViewText(R.id.title, String.format("%s: %s", title, keyWord));

        remoteView.setTextViewText(R.id.description, body);
        // The download blocks this thread until it finishes; fetchBitmap returns null when the
        // image cannot be fetched or decoded.
        if( mediaUrl != null ) {
            Bitmap bitmap = fetchBitmap(mediaUrl);
            remoteView.setImageViewBitmap(R.id.notif_image, bitmap);
        }

        // A media message still falls back to the MainActivity search path when its keyword is
        // null or empty.
        if( isMediaNoti && keyWord != null && !keyWord.isEmpty() )
        {
            clickIntent = new Intent(getApplicationContext(), LearningMediaDetailActivity.class);
            clickIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            clickIntent.putExtra("learning_media_id_key", keyWord);
            clickPendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteView.setTextViewText(R.id.read_more_txt_btn, getString(R.string.show_video));
        }
        else{
            clickIntent = new Intent(getApplicationContext(), MainActivity.class);
            clickIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            clickIntent.putExtra("search_word_bundle_key", keyWord);
            clickPendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteView.setTextViewText(R.id.read_more_txt_btn, getString(R.string.read_more));
        }

        // Reuses clickIntent only after the content PendingIntent was built from it. The settings
        // PendingIntent stays separate from that one despite the shared request code 0, because
        // PendingIntents differ by target component.
        clickIntent = new Intent(getApplicationContext(), SettingActivity.class);
        settingPendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, clickIntent, 0);
        remoteView.setOnClickPendingIntent(R.id.fcm_notif_setting, settingPendingIntent);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, getString(R.string.notification_channel_id));

        builder.setContentTitle( title );
        builder.setContentText( body );
        builder.setAutoCancel( true );
        final Uri defSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        builder.setSound(defSoundUri);
        builder.setSound(Uri.parse("android.resource://"+getPackageName()+"/2131820544"));

        builder.setContentIntent( clickPendingIntent );

        builder.setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.drawable.idic_logo) );
        builder.setColor(Color.BLUE);  // setting the notification background color
        builder.setLights(Color.RED, 1000, 300);    // light color, on time and off time of the lightning.
        builder.setPriority(NotificationCompat.PRIORITY_MAX);
        builder.setNumber(++notificationId);
        builder.setSmallIcon(R.drawable.idic_logo);
        // The custom layout is used only in the expanded view; the collapsed view shows the plain
        // title and body set above.
        builder.setCustomBigContentView(remoteView);

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // if the system version is greater than or equals to the oreo version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the NotificationChannel
            String channelName = "FCM";
            String description = "Firebase Cloud Messaging";

            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(getString(R.string.notification_channel_id), channelName, importance);
            channel.setDescription(description);
            channel.setShowBadge(true);
            channel.canShowBadge();
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.enableVibration(true);
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500});
            channel.setSound(Uri.parse("android.resource://"+getPackageName()+"/2131820544"), null);
            notificationManager.createNotificationChannel(channel);
        }

        // Same fixed id 0 as in showMediaNotification, so only the latest push notification stays
        // visible.
        notificationManager.notify(0 , builder.build());
    }

    /**
     * The choice of path depends only on whether a notification payload is present; the data map
     * is passed along in both cases.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage)
    {
        Log.i("tag", "onMessageReceived ");
        super.onMessageReceived(remoteMessage);
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        Map<String, String> data = remoteMessage.getData();
        remoteMessage.getMessageId();


        if( notification != null )
            showMediaNotification(notification, data);
        else
            showCustomNotification(data);
    }


    /**
     * Returns null on any IOException.
     */
    public Bitmap fetchBitmap(String imgUrl)
    {
        // Stays null when any IOException occurs, including a malformed URL, and
        // BitmapFactory.decodeStream also returns null when the response is not a decodable image.
        Bitmap bitmap = null;

        try {
            URL url = new URL(imgUrl);
            // Opens the connection and reads it synchronously, so the caller waits for the whole
            // download.
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream input = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(input);
            input.close();
            conn.disconnect();
        } catch (IOException e) {
            // the image could not be fetched, null is returned
        }

        return bitmap;
    }





}
