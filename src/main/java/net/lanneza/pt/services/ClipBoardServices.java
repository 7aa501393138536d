package net.lanneza.pt.services;

import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;

import unnamed.AppPreferences;
import unnamed.AppUtils;

/**
 * Keeps a clipboard listener registered for as long as this service lives and, when the
 * copy-to-translate preference is on, hands the copied text to FloatingWindowServices.
 */
public class ClipBoardServices extends Service {
    private AppPreferences prefs;
    private Context appContext;
    private ClipboardManager clipboardManager;
    private ClipboardManager.OnPrimaryClipChangedListener clipChangeListener = new ClipboardManager.OnPrimaryClipChangedListener() {
        @Override
        public void onPrimaryClipChanged() {

            // if not allowed to show quick translation button
            if (!prefs.isCopyToTranslate())
                return;   // then do nothing

            // get the latest clip data.
            ClipData clipData = clipboardManager.getPrimaryClip();
            // The primary clip can be null, e.g. when nothing has been copied yet.
            if( clipData == null)
                return;

            // get the item that is being copied.
            ClipData.Item clipItem = clipData.getItemAt(0);

            // get the text of the copied item.
            CharSequence clipText = clipItem.getText();
            // Non-text clips such as images give null text; those and empty copies are ignored.
            if( TextUtils.isEmpty(clipText) )
                return;

            // if the floating window is not running.
            if (!AppUtils.isServiceRunning(appContext, FloatingWindowServices.class)) {
                // then we will start the service to show the floating window with the
                // copied text.
                Intent startIntent = new Intent(getApplicationContext(), FloatingWindowServices.class);
                // Surrounding whitespace is trimmed so the floating window gets only the copied
                // words.
                startIntent.putExtra("clipboard_text_bundle", clipText.toString().trim());

                // From Android M the overlay permission must be granted at runtime; without it
                // nothing is started, so copies are silently dropped.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // check if the required permission has been granted.
                    if( Settings.canDrawOverlays( getApplicationContext() )) {
                        // stop the service if it is already running.
                        stopService(startIntent);
                        startService(startIntent);  // then start the service.
                    }
                }
                else {
                    // stop the service if it is already running.
                    stopService(startIntent);
                    startService(startIntent);  // then start the service.
                }
            }
        }
    };

    @Override
    public void onCreate()
    {
        super.onCreate();

        appContext = this;

        prefs = AppPreferences.getInstance(this);

        clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Registered here and removed in onDestroy with the same listener instance; removal needs
        // that exact instance.
        clipboardManager.addPrimaryClipChangedListener(clipChangeListener); // add listener
    }



    @Override
    public void onDestroy()
    {
        // Guards the case where onCreate failed before the manager was obtained.
        if( clipboardManager != null ) {
            clipboardManager.removePrimaryClipChangedListener(clipChangeListener);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Sticky so the system recreates the service after killing it and clipboard watching
        // resumes.
        return START_STICKY;
    }

}
