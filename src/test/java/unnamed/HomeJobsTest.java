/*
 * Exercises MainActivity's home page under Robolectric. It covers a five-slide ViewPager fed from
 * words kept in AppPreferences with their change times, a timer that advances the slider, buttons
 * that change, open or speak a slide's word, and the dialog a later resume brings. Tests seed the
 * preferences, then launch through Device.launchMain. They read the slider either by setting its
 * item or by running the main looper one message at a time until the home page's tick has run.
 * TABLES and keptWords share one slot order, from the daily common word at 0 to the weekly proverb
 * at 4. Each test ends offline mode and tears the activity down, so the timer stops.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import net.lanneza.pt.Device;
import net.lanneza.pt.R;
import net.lanneza.pt.activities.MainActivity;
import net.lanneza.pt.activities.learning.WordDetailsActivity;
import net.lanneza.pt.models.LearningWord;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.util.DataSource;

/**
 * The home page as MainActivity hosts it: the word slider, its buttons, the learning cards and
 * what a later resume brings (the rate dialog or an interstitial).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * Index equals the slide position and the slot in keptWords: common words at 0, then idioms,
     * phrasal verbs, slangs and proverbs.
     */
    private static final String[] TABLES = {"common_words", "idioms_full_list", "phrasal_verbs_full_list",
            "slangs_full_list", "proverbs"};
    /**
     * Milliseconds in a minute. For example, 25 * 60 * MINUTE is 25 hours and 6 * 24 * 60 * MINUTE
     * is six days.
     */
    private static final long MINUTE = 60 * 1000;

    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private ViewPager slider;
    private AppPreferences preferences;

    @After
    public void stopSlider() {
        // Undoes Device.offline(true) from the speech test, so later tests run online.
        Device.offline(false);
        // the pause cancels the slider's timer
        if (controller != null) controller.pause().stop().destroy();
    }

    private static LearningWord word(String text) {
        LearningWord word = new LearningWord();
        word.setWord(text);
        return word;
    }

    private void launch() {
        controller = Device.launchMain(null);
        main = controller.get();
        slider = main.findViewById(R.id.view_pager);
    }

    /** The five slides' words as the preferences keep them. */
    private List<String> keptWords() {
        // Kept in TABLES order; a slot with no stored word yields null instead of failing.
        LearningWord[] words = {preferences.getDailyWord(), preferences.getWeeklyIdiom(),
                preferences.getWeeklyPhrasalVerb(), preferences.getWeeklySlang(), preferences.getWeeklyProverb()};
        List<String> texts = new ArrayList<>();
        for (LearningWord word : words) texts.add(word == null ? null : word.getWord());
        return texts;
    }

    private static boolean inTable(String table, String word) {
        Cursor cursor = DatabaseHelper.getInstance().getPrimaryDb()
                .rawQuery("SELECT word FROM " + table + " WHERE word = ?", new String[]{word});
        boolean found = cursor.moveToFirst();
        cursor.close();
        return found;
    }

    /** Swipes to a slide and returns the page the slider shows. */
    private View showSlide(int position) {
        do {
            // the timer may move the slider meanwhile
            slider.setCurrentItem(position, false);
            Device.idleFor(200);
        } while (slider.getCurrentItem() != position);
        // The shown page is the child whose left edge equals the scroll offset. For example, with
        // a width of 320, slide 2 sits at left 640 when scrollX is 640. Returns null if no child
        // lines up.
        for (int i = 0; i < slider.getChildCount(); i++) {
            if (slider.getChildAt(i).getLeft() == slider.getScrollX()) return slider.getChildAt(i);
        }
        return null;
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** Waits for the slider's timer (4 s, real time) to post its next tick, runs what comes first, then the tick. */
    private static void nextTick() throws Exception {
        Looper looper = Looper.getMainLooper();
        // the queue's next message (Robolectric's paused looper doesn't show it)
        Field messages = MessageQueue.class.getDeclaredField("mMessages");
        messages.setAccessible(true);
        // Gives up after 1000 rounds. Each round either sleeps 10 ms while the head is missing or
        // not yet due, or runs the head, so a 4 s wait fits in about 400 sleeps.
        for (int i = 0; i < 1000; i++) {
            Message head;
            // Locks the queue while reading its head, since posts from other threads may change
            // the message list meanwhile.
            synchronized (looper.getQueue()) {
                head = (Message) messages.get(looper.getQueue());
            }
            if (head == null || head.getWhen() > SystemClock.uptimeMillis()) {
                Thread.sleep(10);
                continue;
            }
            // A tick is recognised by its Runnable's class name starting with HomePageFragment's
            // name, which covers nested and anonymous classes. Messages due before it run in
            // order, so layout and other posts are not skipped.
            boolean tick = head.getCallback() != null
                    && head.getCallback().getClass().getName().startsWith(HomePageFragment.class.getName());
            shadowOf(looper).runOneTask();
            if (tick) return;
        }
        // Reached only if 1000 rounds passed without running a tick.
        fail("the slider's timer posted no tick");
    }

    /** A finger swiping the slider to the left. */
    private void swipe() {
        long time = SystemClock.uptimeMillis();
        // Four events at y 100, 20 ms apart: down at 250, moves at 200 and 150, up at 100, a 150
        // pixel drag to the left over 60 ms.
        float[] xs = {250, 200, 150, 100};
        for (int i = 0; i < xs.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            slider.dispatchTouchEvent(MotionEvent.obtain(time, time + 20 * i, action, xs[i], 100, 0));
        }
    }

    /** Draws the screen for a second, as the device does while the slide scrolls into place. */
    private void drawFrames() {
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));
        // Sixty frames of 16 ms move the clock by 960 ms. Drawing the slider's parent each frame
        // lets the pager compute its scroll for that moment.
        for (int frame = 0; frame < 60; frame++) {
            // the clock only: a tick that the looper ran here would go uncounted
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            ((View) slider.getParent()).draw(canvas);
        }
    }

    /** The dot the page indicator fills (in the primary colour at full strength). */
    private int filledDot() {
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 100, Bitmap.Config.ARGB_8888));
        main.findViewById(R.id.indicator).draw(canvas);
        ShadowCanvas drawn = Shadow.extract(canvas);
        // Counts white circles until the first primary one and returns that count less one. For
        // example, white, white, white, primary gives 2; with no primary circle the result is -1.
        int dot = -1;
        for (int i = 0; i < drawn.getCirclePaintHistoryCount(); i++) {
            int color = drawn.getDrawnCircle(i).paint.getColor();
            if (color == Color.WHITE) dot++;
            else if (color == ContextCompat.getColor(main, R.color.colorPrimary)) return dot;
        }
        return -1;
    }

    @Test
    public void slidesShowTheKeptPicksRenewedDailyAndWeekly() {
        preferences = AppPreferences.getInstance(RuntimeEnvironment.getApplication());
        long now = System.currentTimeMillis();
        // a common word of yesterday is renewed; an idiom of six days ago is kept
        preferences.setDailyWord(word("old word"));
        // Twenty-five hours is more than a day, so the daily word is expected to be replaced. Six
        // days is under a week, so the idiom must stay.
        preferences.setDailyWordChangeTime(now - 25 * 60 * MINUTE);
        preferences.setWeeklyIdiom(word("kept idiom"));
        preferences.setWeeklyIdiomChangeTime(now - 6 * 24 * 60 * MINUTE);
        launch();

        List<String> kept = keptWords();
        assertEquals("kept idiom", kept.get(1));
        // Slots 0, 2, 3 and 4 had no kept word or an old one. Each must now hold a word from its
        // own table, with a change time no earlier than the test's start.
        for (int slot : new int[]{0, 2, 3, 4}) {
            assertTrue(kept.get(slot), inTable(TABLES[slot], kept.get(slot)));
        }
        long[] times = {preferences.getDailyWordChangeTime(), preferences.getWeeklyPhrasalVerbChangeTime(),
                preferences.getWeeklySlangChangeTime(), preferences.getWeeklyProverbChangeTime()};
        for (long time : times) assertTrue(time >= now);
        for (int slot = 0; slot < 5; slot++) {
            // Each slide must show the word its slot keeps.
            assertEquals(kept.get(slot), text(showSlide(slot), R.id.word_txt));
        }
        // the common word's meaning in the other language, from the secondary database
        Cursor cursor = DatabaseHelper.getInstance().getSecondaryDb().rawQuery("SELECT mean FROM eng WHERE word = ?",
                new String[]{kept.get(0).toUpperCase()});
        cursor.moveToFirst();
        String meaning = cursor.getString(0);
        cursor.close();
        // The meaning is checked through Device.await, since it may appear on the slide after the
        // word.
        assertTrue(Device.await(() -> meaning.equals(text(showSlide(0), R.id.mean_txt))));
    }

    @Test
    public void sliderAdvancesByItselfWithItsIndicatorAndSkipsATickAfterATouch() throws Exception {
        launch();
        // The first call lines up with the timer. The second must move the slider one slot on,
        // wrapping from 4 to 0 through the modulo.
        nextTick();
        int from = slider.getCurrentItem();
        nextTick();
        assertEquals((from + 1) % 5, slider.getCurrentItem());
        drawFrames();
        // Once the frames are drawn, the pager rests exactly on its page (item 3 at width 320
        // gives scrollX 960), and the indicator fills the same dot.
        assertEquals(slider.getCurrentItem() * slider.getWidth(), slider.getScrollX());
        assertEquals(slider.getCurrentItem(), filledDot());

        swipe();
        int swiped = slider.getCurrentItem();
        drawFrames();
        assertEquals(swiped, filledDot());
        // After the touch, the next tick must leave the slide in place, and the one after must
        // move it on again, e.g. from 4 back to 0.
        nextTick();
        assertEquals(swiped, slider.getCurrentItem());
        nextTick();
        assertEquals((swiped + 1) % 5, slider.getCurrentItem());
    }

    @Test
    public void changeWordPicksAnotherWordForItsSlideAndKeepsIt() {
        preferences = AppPreferences.getInstance(RuntimeEnvironment.getApplication());
        // A change time one day back keeps the seeded slang at launch and gives the later change a
        // time to exceed.
        long before = System.currentTimeMillis() - 24 * 60 * MINUTE;
        preferences.setWeeklySlang(word("kept slang"));
        preferences.setWeeklySlangChangeTime(before);
        launch();
        assertEquals("kept slang", text(showSlide(3), R.id.word_txt));

        showSlide(3).findViewById(R.id.change_word_btn).performClick();
        // The new pick reaches the preferences later, so the test waits until slot 3 no longer
        // holds the seeded slang.
        assertTrue(Device.await(() -> !"kept slang".equals(keptWords().get(3))));
        String slang = keptWords().get(3);
        assertTrue(slang, inTable("slangs_full_list", slang));
        assertTrue(preferences.getWeeklySlangChangeTime() > before);
        assertEquals(slang, text(showSlide(3), R.id.word_txt));
    }

    @Test
    public void tappingASlideOpensItsWordDetailsWithItsLearningState_aSlideWithoutWordNothing() {
        preferences = AppPreferences.getInstance(RuntimeEnvironment.getApplication());
        // this week's idiom is kept as picked, but no word is stored
        preferences.setWeeklyIdiomChangeTime(System.currentTimeMillis());
        launch();
        List<String> kept = keptWords();
        for (int slot = 0; slot < 5; slot++) {
            showSlide(slot).findViewById(R.id.slider_image).performClick();
            Intent details = shadowOf(main).getNextStartedActivity();
            if (slot == 1) {
                assertNull(details);
                continue;
            }
            assertEquals(WordDetailsActivity.class.getName(), details.getComponent().getClassName());
            // The learning state passed is twice the slot: 0, 4, 6 and 8 for slots 0, 2, 3 and 4.
            // The word itself travels as Gson JSON and must match the kept word.
            assertEquals(slot * 2, details.getIntExtra("learning_state_bundle_key", -1));
            LearningWord word = new Gson().fromJson(details.getStringExtra("learning_word_bundle_key"), LearningWord.class);
            assertEquals(kept.get(slot), word.getWord());
        }
    }

    @Test
    public void slideSpeakersSayTheWordOnlineElseThroughMainActivitysSpeech() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Gives every data source a 1000 ms length with no preparation delay, and records each
        // created player so the test can count them.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        launch();
        View slide = showSlide(0);
        String word = text(slide, R.id.word_txt);

        // Online, the UK speaker must create exactly one player, with a speech address built from
        // the slide's word, and start it.
        slide.findViewById(R.id.uk_holder).performClick();
        Device.idleFor(200);
        assertEquals(1, players.size());
        assertEquals(DataSource.toDataSource("https://translate.google.com/translate_tts?ie=UTF-8&q=" + word
                + "&tl=en&client=tw-ob"), players.get(0).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());

        // Offline, the US speaker must create no further player; the word must instead be the last
        // text spoken through TextToSpeech.
        Device.offline(true);
        slide.findViewById(R.id.us_holder).performClick();
        assertEquals(1, players.size());
        assertEquals(word, shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
    }

    private Dialog resumeHome() {
        // Pausing then resuming runs the resume path again. The latest dialog is returned, which
        // is an earlier one if nothing new opened.
        controller.pause().resume();
        Device.idleFor(300);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void laterResumesSuggestRatingAtMostEveryThreeDaysElseTryAnInterstitial() {
        launch();
        preferences = AppPreferences.getInstance(main);
        long now = System.currentTimeMillis();
        // The test seeds a sixth launch, a start ten minutes ago and a last suggestion four days
        // ago. It expects the rate dialog on the next resume and the suggestion time stamped no
        // earlier than now.
        preferences.setAppLaunchCount(6);
        preferences.setStartUpAppTime(now - 10 * MINUTE);
        preferences.setLastRateSuggestionTime(now - 4 * 24 * 60 * MINUTE);

        Dialog rate = resumeHome();
        assertTrue(rate instanceof RateDialog && rate.isShowing());
        assertTrue(preferences.getLastRateSuggestionTime() >= now);
        // Later only dismisses the dialog.
        rate.findViewById(R.id.later_btn).performClick();
        assertFalse(rate.isShowing());
        // within three days: no dialog, the interstitial is asked for and never fills
        assertSame(rate, resumeHome());
        assertNull(shadowOf(main).getNextStartedActivity());

        // Rewinding the suggestion time again must bring a new dialog. Its rate button starts an
        // ACTION_VIEW for this package's store page from the application.
        preferences.setLastRateSuggestionTime(now - 4 * 24 * 60 * MINUTE);
        Dialog again = resumeHome();
        assertNotEquals(rate, again);
        again.findViewById(R.id.rate_btn).performClick();
        Intent store = shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + main.getPackageName(), store.getDataString());
        // The show-rate flag still reads true, yet with the time rewound once more the resume
        // brings no new dialog.
        assertTrue(preferences.isShowRateDialog());
        preferences.setLastRateSuggestionTime(now - 4 * 24 * 60 * MINUTE);
        assertSame(again, resumeHome());
    }
}
