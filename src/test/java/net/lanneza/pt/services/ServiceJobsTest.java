/*
 * Runs Robolectric tests that start each service through a ServiceController, or through a
 * broadcast or pending intent as the platform would, and then check what the user would see. For
 * the floating bubble, the window comes from the shadow window manager, and the bubble is driven
 * by ids through the text, visible, click and tap helpers. The app, preferences and notification
 * manager fields are shared by every test. Preferences and permissions are set before a service
 * starts so that it can read them. Tests that search words call Device.ensureDatabases first and
 * wait on results with Device.await.
 */
package net.lanneza.pt.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import net.lanneza.pt.Device;
import net.lanneza.pt.R;
import net.lanneza.pt.activities.LearningMediaDetailActivity;
import net.lanneza.pt.activities.MainActivity;
import net.lanneza.pt.activities.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.util.DataSource;

import stubserver.StubServer;
import unnamed.AppPreferences;

/**
 * The floating translator, clipboard translate, the quick-translate notification, the speech
 * service and push messages, each started the way Android starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceJobsTest {

    /**
     * Robolectric builds the application for each test, so the services, shadows and preferences
     * here belong to the current test.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Flags such as copy to translate, instant copy and quick translate are written here before
     * the service or activity that reads them is started.
     */
    private final AppPreferences preferences = AppPreferences.getInstance(app);
    /**
     * Posted notifications are read back by id through its shadow: 0 for quick translate and push
     * messages, 2 for the microphone request.
     */
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @Test
    public void bubbleExpandsListsWordsAndShowsTheMeaning() {
        // The dictionary must be ready before the bubble searches, or the word lists and meanings
        // would not arrive.
        Device.ensureDatabases();
        // create() then startCommand(flags 0, startId 1) follows the calls Android makes when the
        // service is started.
        ServiceController<FloatingWindowServices> bubble = Robolectric.buildService(FloatingWindowServices.class).create().startCommand(0, 1);
        // shownWindow fails unless exactly one view was added, so a duplicated window would show
        // up here.
        View window = shownWindow();
        // A fresh bubble starts collapsed; only a tap on its icon expands it.
        assertFalse(visible(window, R.id.expanded_view));
        tap(window);
        assertTrue(visible(window, R.id.expanded_view));

        ((EditText) window.findViewById(R.id.service_searchBox)).setText("boo");
        RecyclerView words = window.findViewById(R.id.service_word_list);
        // "boo" matches two dictionary entries, and the list fills asynchronously, so the test
        // waits for the adapter instead of reading it at once.
        assertTrue(Device.await(() -> words.getAdapter() != null && words.getAdapter().getItemCount() == 2));
        // Lets 500 ms pass so the list can lay out its rows; until then
        // findViewHolderForAdapterPosition has no holder to return.
        Device.idleFor(500);
        // The first row is "book", the word later passed to MainActivity and used in the voice
        // URL.
        words.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(Device.await(() -> text(window, R.id.service_mean).equals("βιβλίο")));
        assertEquals("/bʊk/", text(window, R.id.service_uk_txt));
        assertEquals("/bʊk/", text(window, R.id.service_us_txt));
        // The meaning list shows the two senses stored for "book".
        assertEquals(2, ((RecyclerView) window.findViewById(R.id.mean_recyclerview)).getAdapter().getItemCount());

        // The speaker plays the word's online voice.
        AtomicReference<ShadowMediaPlayer> player = new AtomicReference<>();
        // Captures the shadow of each MediaPlayer the bubble creates, so its state can be followed
        // after the click.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player.set(shadow));
        Uri voice = Uri.parse("https://translate.google.com/translate_tts?ie=UTF-8&q=book&tl=en-us&client=tw-ob");
        // MediaInfo(1000, 0) gives the voice a 1000 ms duration with no preparation delay, so the
        // shadow player can prepare, start and finish.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, voice), new ShadowMediaPlayer.MediaInfo(1000, 0));
        // The US speaker asks for the voice with tl=en-us, which matches the registered data
        // source.
        click(window, R.id.service_us_layout);
        assertTrue(Device.await(() -> player.get() != null && player.get().getState() == ShadowMediaPlayer.State.STARTED));
        // Played to its end, or failed, the player is released.
        Device.idleFor(1100);
        assertEquals(ShadowMediaPlayer.State.END, player.get().getState());
        player.set(null);
        // The UK speaker asks for tl=en instead, and this source throws IOException, so the
        // failure path must release the player too.
        ShadowMediaPlayer.addException(DataSource.toDataSource(app, Uri.parse(voice.toString().replace("en-us", "en"))), new IOException());
        click(window, R.id.service_uk_layout);
        // This waits for END rather than STARTED because the failing player never plays.
        assertTrue(Device.await(() -> player.get() != null && player.get().getState() == ShadowMediaPlayer.State.END));

        click(window, R.id.service_setting_btn);
        // The settings button opens SettingActivity and hides the bubble.
        assertEquals(SettingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertFalse(window.isShown());
        // The remaining clicks need a shown window.
        window.setVisibility(View.VISIBLE); // shown again, as a new copy would
        click(window, R.id.service_more_btn);
        Intent more = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), more.getComponent().getClassName());
        // "More" hands the word on display to MainActivity under search_word_bundle_key.
        assertEquals("book", more.getStringExtra("search_word_bundle_key"));
        assertFalse(window.isShown());
        bubble.destroy();
        // Destroying the service must remove its view from the window manager.
        assertTrue(windowViews().isEmpty());
    }

    @Test
    public void bubbleStartedAgainKeepsOneWindow_itsSpeechEnginesAndRecognizersEndWithIt() {
        Device.ensureDatabases();
        ServiceController<FloatingWindowServices> bubble = Robolectric.buildService(FloatingWindowServices.class).create().startCommand(0, 1);
        // The engine from the first start is kept so the test can check that the second start
        // shuts it down.
        TextToSpeech firstEngine = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // A second start command with startId 2 must not add a second window, and shownWindow
        // checks this.
        bubble.startCommand(0, 2);
        View window = shownWindow();
        assertTrue(shadowOf(firstEngine).isShutdown());

        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // With RECORD_AUDIO granted, the mic listens in place instead of handing off to
        // SpeechService.
        click(window, R.id.service_mic_button);
        SpeechRecognizer firstRecognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        click(window, R.id.service_mic_button);
        // A second press ends the recognizer from the first press.
        assertTrue(shadowOf(firstRecognizer).isDestroyed());

        bubble.destroy();
        assertTrue(windowViews().isEmpty());
        assertTrue(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).isShutdown());
        // The latest engine and recognizer must also end with the service.
        assertTrue(shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).isDestroyed());
    }

    @Test
    public void bubbleOffersTheAppForAPhraseListensPastesAndClosesStageByStage() {
        Device.ensureDatabases();
        // Copy to translate must be on for a long press to offer the clipboard text.
        preferences.setCopyToTranslate(true);
        // A plain intent has no clipboard extra, so the bubble opens collapsed with an empty box.
        View window = startBubble(new Intent(app, FloatingWindowServices.class));
        tap(window);
        EditText box = window.findViewById(R.id.service_searchBox);

        // A phrase that is not in the dictionary: no result, and the app is offered.
        box.setText("καλή μέρα");
        click(window, R.id.service_search_button);
        // A missing phrase shows this message and reveals the hint that offers the full app.
        assertTrue(Device.await(() -> text(window, R.id.service_mean).equals("No result found for \"καλή μέρα\".")));
        assertTrue(visible(window, R.id.translate_hint_layout));
        click(window, R.id.open_idic_btn);
        // The phrase is passed to the app unchanged, spaces and all.
        assertEquals("καλή μέρα", shadowOf(app).getNextStartedActivity().getStringExtra("search_word_bundle_key"));

        // Clear leaves the mic alone; the mic without the permission goes to SpeechService.
        click(window, R.id.service_clear_button);
        assertEquals("", text(window, R.id.service_searchBox));
        // After clear, the mic button shows again and the clear button is hidden.
        assertTrue(visible(window, R.id.service_mic_button) && !visible(window, R.id.service_clear_button));
        click(window, R.id.service_mic_button);
        // Without RECORD_AUDIO the mic starts SpeechService instead of listening.
        assertEquals(SpeechService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // With the permission it listens; one result is searched.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        click(window, R.id.service_mic_button);
        Bundle heard = new Bundle();
        heard.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("water")));
        // One recognized string, "water", becomes the search text and is looked up.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(heard);
        assertTrue(Device.await(() -> text(window, R.id.service_mean).equals("νερό")));
        assertEquals("water", text(window, R.id.service_searchBox));

        // A copy while copy to translate is on; a long press offers to paste it.
        clipboard().setPrimaryClip(ClipData.newPlainText("copied", "  house "));
        box.performLongClick();
        // The long press shows the paste holder only because copy to translate is on and the clip
        // has text.
        assertTrue(visible(window, R.id.past_holder));
        click(window, R.id.past_btn);
        assertEquals("house", text(window, R.id.service_searchBox));

        // Close: the word list, then the result, then the expanded view, then the bubble.
        RecyclerView words = window.findViewById(R.id.service_word_list);
        // "house" lists one word; the first close must empty this list before it touches anything
        // else.
        assertTrue(Device.await(() -> words.getAdapter().getItemCount() == 1));
        click(window, R.id.close_service_view);
        Device.idleFor(500);
        assertEquals(0, words.getAdapter().getItemCount());
        // The search is run again so that a result is on screen for the next close to hide.
        click(window, R.id.service_search_button);
        assertTrue(Device.await(() -> text(window, R.id.service_mean).equals("σπίτι")));
        click(window, R.id.close_service_view);
        Device.idleFor(500);
        // The second close hides the result but leaves the expanded view.
        assertFalse(visible(window, R.id.result_layout));
        assertTrue(visible(window, R.id.expanded_view));
        click(window, R.id.close_service_view);
        assertFalse(visible(window, R.id.expanded_view));
        // The third close collapses to the icon, and only the fourth hides the bubble.
        assertTrue(window.isShown());
        click(window, R.id.close_service_view);
        assertFalse(window.isShown());
    }

    @Test
    public void copiedTextComesUpInTheBubbleAndIsTranslatedAtOnceWhenInstant() {
        preferences.setCopyToTranslate(true);
        ShadowSettings.setCanDrawOverlays(true);
        // A full SettingActivity lifecycle, with copy to translate on and overlay permission
        // granted, starts the clipboard watcher.
        Robolectric.buildActivity(SettingActivity.class).setup().pause().stop().destroy();
        Device.ensureDatabases();
        Intent watcher = shadowOf(app).getNextStartedService();
        assertEquals(ClipBoardServices.class.getName(), watcher.getComponent().getClassName());
        // The watcher is started with the intent the activity sent, so any extras it carries
        // arrive too.
        Robolectric.buildService(ClipBoardServices.class, watcher).create().startCommand(0, 1);

        // The bubble pulses with the copied text; a tap translates it.
        clipboard().setPrimaryClip(ClipData.newPlainText("copied", " apple\n"));
        // Each copy makes the watcher start the bubble; " apple\n" is trimmed to "apple" in
        // clipboard_text_bundle.
        Intent copied = shadowOf(app).getNextStartedService();
        assertEquals("apple", copied.getStringExtra("clipboard_text_bundle"));
        View window = startBubble(copied);
        // Without instant translate, a copy only animates the collapsed bubble; the copied word is
        // searched after a tap.
        assertTrue(visible(window, R.id.animated_bg) && !visible(window, R.id.expanded_view));
        tap(window);
        assertTrue(Device.await(() -> text(window, R.id.service_mean).equals("μήλο")));
        assertEquals("apple", text(window, R.id.service_searchBox));

        // Instant: the next copy opens the collapsed bubble and is translated at once.
        click(window, R.id.close_service_view);
        Device.idleFor(500);
        // These two closes step back from the result so the next copy is seen from a collapsed
        // bubble.
        click(window, R.id.close_service_view);
        preferences.setInstantCopyTranslate(true);
        clipboard().setPrimaryClip(ClipData.newPlainText("copied", "water"));
        // With instant translate on, the copy expands the open bubble and searches at once.
        assertTrue(visible(window, R.id.expanded_view));
        assertTrue(Device.await(() -> text(window, R.id.service_mean).equals("νερό")));
    }

    @Test
    public void quickTranslateNotificationButtonsAndReboot() {
        preferences.setQuickTranslate(true);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The boot receiver runs on the main looper, so it must be idled before the notification
        // can exist.
        shadowOf(Looper.getMainLooper()).idle();
        Notification posted = shadowOf(notifications).getNotification(0);
        // The quick-translate notification is ongoing, so the user cannot swipe it away.
        assertTrue((posted.flags & Notification.FLAG_ONGOING_EVENT) != 0);

        // Type a word: without the overlay permission it is asked for, with it the bubble opens.
        tapIn(posted.contentView, R.id.type_word);
        // Without overlay permission, "type a word" opens the system overlay settings instead of
        // the bubble.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(app).getNextStartedActivity().getAction());
        ShadowSettings.setCanDrawOverlays(true);
        tapIn(posted.contentView, R.id.type_word);
        // With the permission, the service intent it sends opens the bubble already expanded.
        assertTrue(visible(startBubble(shadowOf(app).getNextStartedService()), R.id.expanded_view));

        tapIn(posted.contentView, R.id.noti_mic_button);
        assertEquals(SpeechService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        tapIn(posted.contentView, R.id.noti_setting_button);
        assertEquals(SettingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        tapIn(posted.contentView, R.id.clear_noti);
        // Clear cancels the notification and turns the preference off, so the next boot posts
        // nothing.
        assertNull(shadowOf(notifications).getNotification(0));
        assertFalse(preferences.isQuickTranslate());
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(notifications).getNotification(0));
    }

    @Test
    public void speechServiceListensOrAsksForTheMicrophone() {
        Robolectric.buildService(SpeechService.class).create().startCommand(0, 1);
        Notification asked = shadowOf(notifications).getNotification(2);
        // Without RECORD_AUDIO, SpeechService posts notification 2 asking for it.
        assertEquals("Permission required", asked.extras.getString(Notification.EXTRA_TITLE));
        // The notification's intent opens MainActivity, which requests the microphone permission.
        ActivityController<MainActivity> main = Device.launchMain(shadowOf(asked.contentIntent).getSavedIntent());
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(main.get()).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Request code 613 with grant result 0, PERMISSION_GRANTED, makes MainActivity start
        // speech recognition for a result.
        main.get().onRequestPermissionsResult(613, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{0});
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, shadowOf(main.get()).getNextStartedActivityForResult().intent.getAction());
        main.pause().stop().destroy();

        ServiceController<SpeechService> speech = Robolectric.buildService(SpeechService.class).create().startCommand(0, 1);
        SpeechRecognizer first = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        // With the permission, the service listens itself and asks for US English.
        assertEquals("en-US", shadowOf(first).getLastRecognizerIntent().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        // An empty bundle has no results list, and the service must cope with that.
        shadowOf(first).triggerOnResults(new Bundle()); // heard nothing: no results list
        // A second start, and the stop, end the recognizer before.
        speech.startCommand(0, 2);
        // A new start command destroys the previous recognizer before it listens again.
        assertTrue(shadowOf(first).isDestroyed());
        speech.destroy();
        assertTrue(shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).isDestroyed());
    }

    @Test
    public void pushMessagesShowTheirNotifications() {
        // The stub server runs before any message, since a later message brings an imageUrl that
        // ends up as a bitmap.
        StubServer.start();
        // get() returns the created service without a start command; messages are delivered by
        // calling onMessageReceived directly.
        MyFirebaseMessagingService fcm = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        Map<String, String> data = new HashMap<>();
        // A "video" entry makes the notification open LearningMediaDetailActivity with that id.
        data.put("video", "3");
        fcm.onMessageReceived(new RemoteMessage(data, new RemoteMessage.Notification("New video", "Watch it")));
        Notification shown = shadowOf(notifications).getNotification(0);
        assertEquals("New video", shown.extras.getString(Notification.EXTRA_TITLE));
        Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(LearningMediaDetailActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("3", opens.getStringExtra("learning_media_id_key"));
        data.put("video", "4");
        fcm.onMessageReceived(new RemoteMessage(data, new RemoteMessage.Notification("Next video", "Watch it")));
        // Notifications reuse id 0, so the second message replaces the first and carries id "4".
        assertEquals("4", shadowOf(shadowOf(notifications).getNotification(0).contentIntent).getSavedIntent().getStringExtra("learning_media_id_key"));
        Uri sound = notifications.getNotificationChannel(shown.getChannelId()).getSound();
        // The channel sound URI ends in a resource id; parsing it as an int and checking its type
        // shows that a raw resource is used.
        assertEquals("raw", app.getResources().getResourceTypeName(Integer.parseInt(sound.getLastPathSegment())));

        data.clear();
        data.put("word", "apple");
        fcm.onMessageReceived(new RemoteMessage(data, new RemoteMessage.Notification("Word", "Today's word")));
        // A "word" entry opens the app on a search for that word.
        assertEquals("apple", shadowOf(shadowOf(notifications).getNotification(0).contentIntent).getSavedIntent().getStringExtra("search_word_bundle_key"));

        data.clear();
        data.put("title", "Word of the day");
        data.put("body", "Learn it");
        data.put("kewWord", "house");
        data.put("imageUrl", "http://learning.example/media/x.png");
        // A data-only message, with null notification, builds the custom expanded view from title,
        // body, kewWord and imageUrl.
        fcm.onMessageReceived(new RemoteMessage(data, null));
        Notification custom = shadowOf(notifications).getNotification(0);
        View view = custom.bigContentView.apply(app, new FrameLayout(app));
        // The title joins title and kewWord as "title: kewWord", giving "Word of the day: house".
        assertEquals("Word of the day: house", text(view, R.id.title));
        assertEquals("Learn it", text(view, R.id.description));
        assertEquals("Read more", text(view, R.id.read_more_txt_btn));
        // The image from imageUrl is loaded into the view as a bitmap.
        assertTrue(((ImageView) view.findViewById(R.id.notif_image)).getDrawable() instanceof BitmapDrawable);
        assertEquals("house", shadowOf(custom.contentIntent).getSavedIntent().getStringExtra("search_word_bundle_key"));
        // The settings button inside the custom view opens SettingActivity.
        click(view, R.id.fcm_notif_setting);
        assertEquals(SettingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        data.put("isMedia", "true");
        // With isMedia "true", kewWord is read as a media id, so "5" opens the media detail
        // instead of a search.
        data.put("kewWord", "5");
        fcm.onMessageReceived(new RemoteMessage(data, null));
        assertEquals("5", shadowOf(shadowOf(notifications).getNotification(0).contentIntent).getSavedIntent().getStringExtra("learning_media_id_key"));
    }

    /** The bubble started by the intent the code sent; its window. */
    private View startBubble(Intent intent) {
        // The bubble is built with the given intent, so extras such as the copied text reach its
        // start command.
        Robolectric.buildService(FloatingWindowServices.class, intent).create().startCommand(0, 1);
        return shownWindow();
    }

    /** The one view the bubble added to the window manager. */
    private View shownWindow() {
        List<View> views = windowViews();
        assertEquals(1, views.size());
        return views.get(0);
    }

    private List<View> windowViews() {
        // The shadow of the window manager records each view added, and destroy removes it.
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        return windows.getViews();
    }

    private ClipboardManager clipboard() {
        return (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    private static String text(View window, int id) {
        // The cast assumes the id names a TextView or a subclass such as EditText.
        return ((TextView) window.findViewById(id)).getText().toString();
    }

    private static boolean visible(View window, int id) {
        // Only VISIBLE counts; INVISIBLE and GONE both read as hidden.
        return window.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static void click(View window, int id) {
        // performClick runs the view's click listener on the calling thread, so its effects can be
        // checked right after.
        window.findViewById(id).performClick();
    }

    /** A finger down and up on the bubble's icon; the bubble ignores touches in its first 300 ms (wall clock). */
    private static void tap(View window) {
        try {
            // Real time is slept because the bubble's guard reads the wall clock, which
            // Robolectric's looper does not advance.
            Thread.sleep(400);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        long now = SystemClock.uptimeMillis();
        // Down and up 50 ms and one pixel apart count as a tap on the icon rather than a drag.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 20, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 21, 21, 0));
    }

    /** A tap on a button of a notification's custom view, as the status bar shows it. */
    private void tapIn(RemoteViews views, int id) {
        // Applying the RemoteViews inflates a real view whose click sends the button's pending
        // intent, and idling the looper lets the resulting broadcast or start run.
        click(views.apply(app, new FrameLayout(app)), id);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
