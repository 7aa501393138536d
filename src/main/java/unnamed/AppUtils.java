/*
 * Gathers stateless static helpers that the screens call directly. Several public methods are
 * aliases that forward to one implementation, such as isOnline and isConnected to
 * isNetworkAvailable, so a change to the target reaches every alias. The one database read,
 * isWordSaved, goes through DatabaseHelper's primary database, and speak streams audio from the
 * network and releases its own player.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import net.lanneza.pt.R;

import java.io.File;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Static helpers shared by the screens and services: network state, keyboard, sizes, word tests,
 * online speech, sharing and copying, favourites lookup and files.
 */
public class AppUtils {

    /** A letter of the other language's script (Greek and Coptic, Greek Extended). */
    private static final Pattern OTHER_LETTER = Pattern.compile("[\\u0370-\\u03FF\\u1F00-\\u1FFF]");

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, and the null test turns
        // that into false.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isOnline(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isConnected(Context context) {
        return isNetworkAvailable(context);
    }

    /**
     * True when the device's selected language is English.
     */
    public static boolean isEnglishSelected(Context context) {
        // Only the language code is compared, so any English region, such as en-GB or en-US,
        // counts.
        return context.getResources().getConfiguration().locale.getLanguage().equals(Locale.ENGLISH.getLanguage());
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // With no focused view, the window's decor view still supplies a window token for
        // hideSoftInputFromWindow.
        if (view == null) view = activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showKeyboard(Activity activity, EditText editText) {
        focusSearchBox(activity, editText);
    }

    public static void focusSearchBox(Context context, EditText editText) {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static float dpToPx(Context context, float dp) {
        // Converts with the display density: at a density of 2.0, 8 dp gives 16 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Scans the running services and matches on the fully qualified class name;
        // Integer.MAX_VALUE puts no cap on how many are returned.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * English text holds only Latin letters and the marks inside words.
     */
    public static boolean isEnglish(String text) {
        // The text is trimmed before matching and must start with a letter, so " don't " and
        // "mother-in-law" pass, while "3d", an empty string and accented letters fail.
        return text != null && text.trim().matches("[A-Za-z][A-Za-z '\\-]*");
    }

    public static boolean isEnglishWord(String word) {
        return isEnglish(word);
    }

    /**
     * Other-language text holds at least one letter of that language's script.
     */
    public static boolean isOther(String text) {
        // find accepts a single such letter anywhere, so mixed text that also holds Latin letters
        // and digits still counts as other-language.
        return text != null && OTHER_LETTER.matcher(text).find();
    }

    /**
     * Dictionary words are stored in upper case; they are shown in lower case.
     */
    public static String normalizeWord(String word) {
        return word == null ? null : word.toLowerCase(Locale.US);
    }

    /**
     * True when the word is in favourites_word, whatever its case.
     */
    public static boolean isWordSaved(String word) {
        if (word == null) return false;
        // The word is bound as a parameter and COLLATE NOCASE makes the match ignore ASCII case;
        // try-with-resources closes the cursor, and moveToFirst is true when at least one row
        // matched.
        try (Cursor cursor = DatabaseHelper.getInstance().getPrimaryDb().rawQuery(
                "SELECT word FROM favourites_word WHERE word = ? COLLATE NOCASE", new String[]{word})) {
            return cursor.moveToFirst();
        }
    }

    public static boolean isFavourite(String word) {
        return isWordSaved(word);
    }

    /**
     * Online speech: streams the translate service's voice for the text ("en" British, "en-us"
     * American).
     */
    public static void speak(Context context, String text, String lang) {
        MediaPlayer player = new MediaPlayer();
        player.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).build());
        try {
            player.setDataSource(context, Uri.parse("https://translate.google.com/translate_tts?ie=UTF-8&q="
                    + Uri.encode(text) + "&tl=" + lang + "&client=tw-ob"));
            // Playback starts only once asynchronous preparation finishes, and the player releases
            // itself when playback completes; if setDataSource throws, the catch releases it and
            // shows an error toast.
            player.setOnPreparedListener(MediaPlayer::start);
            player.setOnCompletionListener(MediaPlayer::release);
            player.prepareAsync();
        } catch (Exception e) {
            player.release();
            Toast.makeText(context, R.string.an_error, Toast.LENGTH_SHORT).show();
        }
    }

    public static void speakText(Context context, String text, String lang) {
        speak(context, text, lang);
    }

    public static void shareText(Context context, String title, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        if (title != null) intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // With a title, the subject carries it and the body repeats it on its own line above the
        // text; without one, the body is the text alone.
        intent.putExtra(Intent.EXTRA_TEXT, title == null ? text : title + "\n" + text);
        Intent chooser = Intent.createChooser(intent, context.getString(R.string.share_via));
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    public static void share(Context context, String title, String text) {
        shareText(context, title, text);
    }

    public static void copyText(Context context, String label, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // As in shareText, a non-null label goes on the first line of the copied text, and a toast
        // confirms the copy.
        clipboard.setPrimaryClip(ClipData.newPlainText(label, label == null ? text : label + "\n" + text));
        Toast.makeText(context, R.string.copied, Toast.LENGTH_SHORT).show();
    }

    public static void copyToClipboard(Context context, String label, String text) {
        copyText(context, label, text);
    }

    /**
     * Logs the interstitial ad of the main screen.
     */
    public static void reportAdClosed(Activity activity) {
        Logger.log("interstitial ad shown over " + activity);
    }

    /**
     * The video id: the text after the last "watch?v=" of the address.
     */
    public static String getYoutubeVideoId(String youtubeUrl) {
        // lastIndexOf plus the 8 characters of "watch?v=" lands just after the marker, so
        // "watch?v=abc" gives "abc" and any later parameters stay attached; without the marker, -1
        // plus 8 returns the text from index 7 onward.
        return youtubeUrl.substring(youtubeUrl.lastIndexOf("watch?v=") + 8);
    }

    public static boolean deleteFolder(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            // Children are removed first because File.delete only removes empty directories;
            // listFiles is null for a plain file, which is then deleted directly. The result
            // reports only whether the top file was deleted.
            for (File child : children) deleteFolder(child);
        }
        return file.delete();
    }
}
