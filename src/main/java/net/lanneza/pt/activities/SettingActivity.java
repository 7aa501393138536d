/*
 * Shows a settings screen of seven toggles built from stored preferences and answers each change
 * by updating the preference store and starting the matching side effect. The adapter reports
 * changes by position, and the listener switches on that position, so the order of the array built
 * in setupSettingList must match the switch cases. Copy-to-translate and the floating icon need
 * the draw-over-other-apps permission on Android M and later. When it is missing, the system
 * permission screen opens with a request code, and onActivityResult checks again and either
 * finishes the action or unchecks the toggle. The two topic toggles call Firebase Messaging and
 * keep the refresh spinner running until the task completes.
 */
package net.lanneza.pt.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import net.lanneza.pt.App;
import net.lanneza.pt.R;
import net.lanneza.pt.models.SettingItem;
import net.lanneza.pt.notifications.MainNotifManager;
import net.lanneza.pt.services.FloatingWindowServices;

import unnamed.AppPreferences;
import unnamed.AppUtils;
import unnamed.SettingAdapter;

public class SettingActivity extends AppCompatActivity {

    /**
     * Indexed by adapter position: index 0 is copy-to-translate and index 6 is the video topic,
     * matching the listener's switch cases.
     */
    private RecyclerView settingList; private SettingItem[] settingItems;
    private SwipeRefreshLayout swipeRefresh;
    private ImageButton backButton;
    /**
     * Shared preference instance from AppPreferences.getInstance, read to build the list and
     * written by every toggle.
     */
    private AppPreferences settingsStore;
    private SettingAdapter settingAdapter; private Context activityContext;

    /**
     * Must run after setContentView and before setupSettingList, which dereferences all three
     * views.
     */
    private void bindViews() {
        settingList = findViewById(R.id.setting_list);
        swipeRefresh = findViewById(R.id.setting_swipe_refresh);
        backButton = findViewById(R.id.back_btn);
    }

    private void setupSettingList() {
        // The second item starts active only when copy-to-translate is on; enableCopyToTranslate
        // later switches that active flag as the first toggle changes.
        settingItems = new SettingItem[]{
                new SettingItem(getString(R.string.Copy_to_translate_title), getString(R.string.Copy_to_translate_desc), settingsStore.isCopyToTranslate(), true),
                new SettingItem(getString(R.string.instant_Copy_translate_title), getString(R.string.instant_Copy_translate_desc), settingsStore.isInstantCopyTranslate(), settingsStore.isCopyToTranslate()),
                new SettingItem(getString(R.string.quick_translate_title), getString(R.string.quick_translate_desc), settingsStore.isQuickTranslate(), true),
                new SettingItem(getString(R.string.floatin_icon_title), getString(R.string.floatin_icon_desc), settingsStore.isFloatingIcon(), true),
                new SettingItem(getString(R.string.night_mode_title), getString(R.string.night_mode_desc), settingsStore.isNightMode(), true),
                new SettingItem(getString(R.string.subscribe_to_word_topic_title), getString(R.string.subscribe_to_word_topic_desc), settingsStore.isWordTopicSubscribed(), true),
                new SettingItem(getString(R.string.subscribe_to_video_topic_title), getString(R.string.subscribe_to_video_topic_desc), settingsStore.isVideoTopicSubscribed(), true)
        };

        settingList.setNestedScrollingEnabled(false);
        settingList.setLayoutManager(new LinearLayoutManager(activityContext));

        settingAdapter = new SettingAdapter(settingItems, settingChangeListener);
        settingList.setAdapter(settingAdapter);

        backButton.setOnClickListener(backClickListener);

        // The refresh gesture is disabled, so the spinner appears only as a busy indicator that
        // the topic cases turn on and the Firebase callbacks turn off.
        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        swipeRefresh.setEnabled(false);
    }

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Routes through the overridden onBackPressed, so the back button also starts
            // MainActivity.
            onBackPressed();
        }
    };

    /**
     * Receives the position and new checked state of a toggle; each case either writes the store
     * itself or leaves that to a helper or callback.
     */
    private SettingAdapter.SettingChangeListener settingChangeListener = new SettingAdapter.SettingChangeListener() {
        @Override
        public void onSettingChanged(int index, boolean checked) {
            switch (index){
                case 0:

                    if (checked) {

                        // Before M no runtime overlay check is made and the setting is enabled at
                        // once.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                            if (!Settings.canDrawOverlays(activityContext)) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(activityContext);
                                builder.setMessage(R.string.overlay_need_for_copy);
                                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Cancelling unchecks row 0 on screen; the holder is null
                                        // when that row is not laid out, and then nothing is
                                        // unchecked.
                                        SettingAdapter.ViewHolder vh = (SettingAdapter.ViewHolder) settingList.findViewHolderForAdapterPosition(0);
                                        if (vh != null)
                                            vh.toggle.setChecked(false);
                                    }
                                });
                                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        requestOverlayPermission(252);
                                    }
                                });
                                // The dialog cannot be dismissed outside its buttons, so the user
                                // must either cancel or go to the permission screen.
                                builder.setCancelable(false);
                                AlertDialog alertDialog = builder.create();
                                alertDialog.show();
                            } else {
                                enableCopyToTranslate(true);
                            }

                        } else {
                            enableCopyToTranslate(true);
                        }
                    } else {
                        Log.i("tag", "enableCopyToTranslate(false);");
                        enableCopyToTranslate(false);
                    }
                    break;
                case 1:
                    // Inverts the stored flag; the checked argument is not read in this case.
                    settingsStore.setInstantCopyTranslate(!settingsStore.isInstantCopyTranslate());
                    break;
                case 2:
                    settingsStore.setQuickTranslate(!settingsStore.isQuickTranslate());
                    // Checking posts the notification; unchecking sends an explicit broadcast with
                    // id 0 to ClearNotiReceiver so that receiver clears it.
                    if (checked) {
                        MainNotifManager notifManager = new MainNotifManager();
                        notifManager.showNotification("notif", activityContext);
                    } else {
                        Intent intent = new Intent("clear_noti_click");
                        intent.putExtra("id", 0);
                        intent.setClass(activityContext, MainNotifManager.ClearNotiReceiver.class);
                        sendBroadcast(intent);
                    }
                    break;
                case 3:
                    // The store is flipped before the service is started or stopped; a permission
                    // refusal later only unchecks row 3 in onActivityResult.
                    settingsStore.setFloatingIcon(!settingsStore.isFloatingIcon());
                    if (checked)
                        ensureFloatingWindow();
                    else {
                        if (AppUtils.isServiceRunning(activityContext, FloatingWindowServices.class))
                            stopService(new Intent(getApplicationContext(), FloatingWindowServices.class));
                    }
                    break;
                case 4:

                    // The old value is read first so the store and applyTheme both get the
                    // inverted value; recreate then runs onCreate again, whose setTheme picks up
                    // the new style.
                    boolean isNightMode = settingsStore.isNightMode();
                    settingsStore.setNightMode(!isNightMode);

                    App.applyTheme(!isNightMode);

                    recreate();

                    break;

                case 5:
                    // The branch follows the stored subscription flag, not checked, and the flag
                    // changes only when the Firebase task succeeds.
                    if (settingsStore.isWordTopicSubscribed())
                        unsubscribeFromTopic(activityContext, "word");
                    else
                        subscribeToTopic(activityContext, "word");
                    swipeRefresh.setRefreshing(true);
                    break;

                case 6:
                    if (settingsStore.isVideoTopicSubscribed())
                        unsubscribeFromTopic(activityContext, "video");
                    else
                        subscribeToTopic(activityContext, "video");
                    swipeRefresh.setRefreshing(true);
                    break;
            }
        }
    };

    /**
     * Below M no permission check is done and the service is restarted directly; otherwise a
     * missing permission leads to request code 251 instead.
     */
    public void ensureFloatingWindow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(activityContext)) {
                requestOverlayPermission(251);
            } else {
                restartFloatingWindow();
            }
        } else {
            restartFloatingWindow();
        }
    }

    /**
     * Marks row 1 active or inactive and saves the flag, then redraws row 1 on this thread's
     * looper 250 ms later.
     */
    private void enableCopyToTranslate(boolean enable) {
        settingItems[1].setActive(enable);
        settingsStore.setCopyToTranslate(enable);
        android.os.Handler handler = new android.os.Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                settingAdapter.refreshItem(1);
            }
        }, 250);
    }

    /**
     * Stopping first means a running instance is replaced by a fresh start; when none is running,
     * the stop has no effect.
     */
    private void restartFloatingWindow() {
        Intent serviceIntent = new Intent(activityContext, FloatingWindowServices.class);
        stopService(serviceIntent);
        startService(serviceIntent);
    }

    /**
     * Opens the system overlay settings for this package; the result comes back to
     * onActivityResult with the given code.
     */
    private void requestOverlayPermission(int requestCode) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The permission is checked again instead of relying on resultCode, since the user can
        // return from the settings screen either way.
        super.onActivityResult(requestCode, resultCode, data);

        // 251: overlay permission for the floating icon, 252: overlay permission for copy to translate
        if (requestCode == 251) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(activityContext))
                    restartFloatingWindow();
                else {
                    // Row 3 is the floating icon toggle; it is unchecked only if its holder is
                    // currently laid out.
                    SettingAdapter.ViewHolder vh = (SettingAdapter.ViewHolder) settingList.findViewHolderForAdapterPosition(3);
                    if (vh != null)
                        vh.toggle.setChecked(false);
                }
            } else {
                restartFloatingWindow();
            }
        } else if (requestCode == 252) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(activityContext))
                    enableCopyToTranslate(true);
                else {
                    // Row 0 is copy-to-translate, unchecked when the permission was not granted.
                    SettingAdapter.ViewHolder vh = (SettingAdapter.ViewHolder) settingList.findViewHolderForAdapterPosition(0);
                    if (vh != null)
                        vh.toggle.setChecked(false);
                }
            } else
                enableCopyToTranslate(true);
        }
    }

    /**
     * Runs asynchronously; on success "word" sets the word flag and any other topic sets the video
     * flag, and the spinner stops on success or failure.
     */
    private void subscribeToTopic(final Context context, final String topic) {
        FirebaseMessaging.getInstance().subscribeToTopic(topic)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        if (task.isSuccessful()){
                            String msg = "subscribeToTopic " + topic;
                            if (topic.equals("word"))
                                AppPreferences.getInstance(context).setWordTopicSubscribed(true);
                            else
                                AppPreferences.getInstance(context).setVideoTopicSubscribed(true);
                        } else {
                            String msg = "!!!!failed to subscribeToTopic " + topic;
                        }

                        swipeRefresh.setRefreshing(false);
                    }
                });
    }

    /**
     * Mirrors subscribeToTopic, clearing the word or video flag only on success and stopping the
     * spinner in both cases.
     */
    private void unsubscribeFromTopic(final Context context, final String topic) {
        FirebaseMessaging.getInstance().unsubscribeFromTopic(topic)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        if (task.isSuccessful()){
                            String msg = "UnsubscribeToTopic " + topic;
                            if (topic.equals("word"))
                                AppPreferences.getInstance(context).setWordTopicSubscribed(false);
                            else
                                AppPreferences.getInstance(context).setVideoTopicSubscribed(false);
                        } else {
                            String msg = "!!!!failed to UnsubscribeToTopic " + topic;
                        }

                        swipeRefresh.setRefreshing(false);
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the chosen day or night style applies to the views inflated
        // below.
        setTheme(App.getThemeStyle());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        // Kept for listeners and dialogs that need the activity and not the application context.
        activityContext = this;
        settingsStore = AppPreferences.getInstance(this);

        bindViews();

        setupSettingList();
    }

    @Override
    public void onBackPressed() {
        // The default handling closes this screen, then MainActivity is started explicitly.
        super.onBackPressed();
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
