/*
 * Subscribes the device once to the messaging topics "word" and "video", and records each success
 * in preferences. subscribeIfNeeded starts the chain only when either initial flag is unset and a
 * network is available. The word subscription runs first, and its completion handler then starts
 * the video subscription whether or not the word step succeeded. Each successful step sets its
 * initial and topic flags, so later calls retry until both flags are set.
 */
package net.lanneza.pt;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import unnamed.AppPreferences;
import unnamed.AppUtils;

public class TopicSubscriber {

    public static void subscribeIfNeeded(Context context) {
        boolean wordSubScribed = AppPreferences.getInstance(context).isInitialWordSubscribed();
        boolean videoSubScribed = AppPreferences.getInstance(context).isInitialVideoSubscribed();
        // If only video is missing, the chain still begins with word, because video is started
        // only from the word callback.
        if (!wordSubScribed || !videoSubScribed) {
            if (AppUtils.isNetworkAvailable(context)) {
                subscribeWordTopic(context);
            }
        }
    }

    private static void subscribeVideoTopic(final Context context) {
        FirebaseMessaging.getInstance().subscribeToTopic("video").addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (task.isSuccessful()) {
                    AppPreferences.getInstance(context).setInitialVideoSubscribe(true);
                    AppPreferences.getInstance(context).setVideoTopicSubscribed(true);
                }
            }
        });
    }

    private static void subscribeWordTopic(final Context context) {
        Log.i("tag", "initWordSubscription");
        FirebaseMessaging.getInstance().subscribeToTopic("word").addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (task.isSuccessful()) {
                    AppPreferences.getInstance(context).setInitialWordSubscribe(true);
                    AppPreferences.getInstance(context).setWordTopicSubscribed(true);
                }
                subscribeVideoTopic(context);
            }
        });
    }
}
