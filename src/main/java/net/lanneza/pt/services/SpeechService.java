/*
 * Started service that, on each start, begins a single speech-recognition session when the
 * RECORD_AUDIO permission is granted, and otherwise posts a notification asking for it that opens
 * MainActivity with the "speech" extra. The recognizer is held in a static field, replaced on
 * every start and destroyed in onDestroy. Recognized text goes only to the log through
 * SpeechRecognitionCallback.
 */
package net.lanneza.pt.services;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import java.util.List;

import net.lanneza.pt.R;
import net.lanneza.pt.activities.MainActivity;

public class SpeechService extends Service {

    /**
     * Static, so a new start replaces the recognizer of an earlier one, which it destroys first.
     */
    protected static SpeechRecognizer speechRecognizer;
    /**
     * Rebuilt on every startListening call, so it always holds the current language, prompt and
     * calling package.
     */
    protected Intent recognizerIntent;
    /**
     * Application context set in onCreate, which the lifecycle runs before onStartCommand reads
     * it.
     */
    Context context;
    /**
     * Fetched lazily in showPermissionNotification and then reused on later calls.
     */
    private NotificationManager notificationManager;


    /**
     * Order matters: the old recognizer is destroyed before a new one is created, and the listener
     * is attached before startListening so no callback is missed.
     */
    private void startListening(){
        SpeechRecognitionCallback speechRecognizerCallback = new SpeechRecognitionCallback();
        if (speechRecognizer != null)
            speechRecognizer.destroy();
        speechRecognizer = SpeechRecognizer.createSpeechRecognizer( this );
        speechRecognizer.setRecognitionListener(speechRecognizerCallback);
        recognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        // Recognition language is fixed to US English whatever the device locale.
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en-US");
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Speak somthing...");
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        recognizerIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, this.getPackageName());
        speechRecognizer.startListening(recognizerIntent);
    }


    /**
     * Creates the low-importance channel only when it does not exist yet, then posts under id 2,
     * so repeated permission requests replace one another and stay apart from the id 0 used by
     * push notifications.
     */
    public void showPermissionNotification(Context context, String notifTitle)
    {
        String channelId = context.getString(R.string.default_notification_channel_id);
        String channelName = context.getString(R.string.default_notification_channel_title);

        if( notificationManager == null)
            notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);


        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = notificationManager.getNotificationChannel(channelId);
            if (channel == null) {
                channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);
                notificationManager.createNotificationChannel(channel);
            }
        }


        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("speech", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT, so an existing PendingIntent for MainActivity
        // gets its extras replaced by this "speech" flag.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentTitle(notifTitle);
        builder.setSmallIcon(R.drawable.idic_logo);        // set the small icon
        builder.setContentText(context.getString(R.string.audio_permit_noti_content));
        builder.setPriority( NotificationCompat.PRIORITY_LOW );
        builder.setAutoCancel(true);
        builder.setContentIntent(pendingIntent);
        builder.setTicker(notifTitle);
        Notification notification = builder.build();
        notificationManager.notify(2, notification);
    }



    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Checked on every start, so granting the permission later lets the next start begin
        // listening.
        if( ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO ) == PackageManager.PERMISSION_GRANTED)
            startListening();
        else {
            showPermissionNotification(context, getResources().getString(R.string.permit_req));
        }
        // A sticky service can be restarted by the system with a null intent; the intent is not
        // read here, so such a restart runs the same permission check and may start listening
        // again.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        if (speechRecognizer != null) {
            // Nulling the static field keeps a later start from destroying this instance a second
            // time.
            speechRecognizer.destroy();
            speechRecognizer = null;
        }
        super.onDestroy();
    }


    /**
     * Only onResults and onError act (both log); every other callback is left empty.
     */
    class SpeechRecognitionCallback implements RecognitionListener
    {
        @Override
        public void onReadyForSpeech(Bundle params) {
        }

        @Override
        public void onBeginningOfSpeech() {
        }

        @Override
        public void onRmsChanged(float rmsdB) {

        }

        @Override
        public void onBufferReceived(byte[] buffer) {
        }

        @Override
        public void onEndOfSpeech() {
        }

        @Override
        public void onError(int error) {
            // Logs only the numeric error code, for example "ERROR: 7"; the session is not
            // restarted.
            String errorMessage = "ERROR: " + error;
            Log.i("tag", errorMessage);
        }

        @Override
        public void onResults(Bundle results) {
            // The results list can be absent; then nothing is logged.
            List<String> list = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            if (list != null)
                for (String s : list)
                    Log.i("tag", s);
        }

        @Override
        public void onPartialResults(Bundle partialResults) {

        }

        @Override
        public void onEvent(int eventType, Bundle params) {
        }
    }
}
