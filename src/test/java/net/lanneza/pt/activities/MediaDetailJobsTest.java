/*
 * Robolectric tests for the screens of one media: LearningMediaDetailActivity opened from a tapped
 * feed row or from an intent with a media id, and its video handed to FullScreenVideoActivity and
 * back. They also cover its podcast MediaPlayer with a seek bar that follows playback, its article
 * image, and CreatorActivity with its paged list and page buttons. Activities are built through
 * launch or feed, which keep their controllers so tearDown can turn the network on and pause, stop
 * and destroy them. Robolectric starts no activity itself, so each test takes the intent a tap
 * started and builds the next screen from it. Feed rows are read through MediaFeedJobsTest's
 * helpers.
 */
package net.lanneza.pt.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lanneza.pt.Device;
import net.lanneza.pt.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import unnamed.MediaFeedJobsTest;

/**
 * A media's own screens: LearningMediaDetailActivity (opened from the feed or by a push message's
 * media id) with its video, podcast or article, FullScreenVideoActivity and CreatorActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaDetailJobsTest {

    /**
     * Every controller a test starts, in start order; tearDown ends each, and the video test reads
     * them by position.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @After
    public void tearDown() {
        // The network goes back on in case a test ended offline.
        Device.offline(false);
        for (ActivityController<?> controller : controllers) controller.pause().stop().destroy();
    }

    private <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup runs create, start and resume on the given intent.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /** The feed's rows on MainActivity's iLearn tab. */
    private RecyclerView feed() {
        ActivityController<MainActivity> controller = Device.launchMain(null);
        controllers.add(controller);
        MainActivity main = controller.get();
        // The iLearn tab shows MediaPageFragment, which holds the feed; 100 ms of idling lets it
        // attach.
        main.findViewById(R.id.bottom_nav_iLearn).performClick();
        Device.idleFor(100);
        View page = main.getSupportFragmentManager().findFragmentByTag("MediaPageFragment").getView();
        // The rows helper runs over the page so the list has its rows before it is returned.
        MediaFeedJobsTest.rows(page);
        return page.findViewById(R.id.youtube_player_list);
    }

    /** The detail screen of the feed's first media (a video), as a tap on its row opens it. */
    private LearningMediaDetailActivity tappedFirstRow() {
        feed().getChildAt(0).performClick();
        // The row's tap starts the detail screen through the application; that intent is taken and
        // launched by hand.
        return launch(LearningMediaDetailActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The detail screen as a push message's tap opens it: by the media's id, loaded first. */
    private LearningMediaDetailActivity pushed(String mediaId) {
        // The media is looked up by id, so the database files must be in place.
        Device.ensureDatabases();
        LearningMediaDetailActivity detail = launch(LearningMediaDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LearningMediaDetailActivity.class)
                        .putExtra("learning_media_id_key", mediaId));
        // Waits until the title is filled, that is, until the media with that id was loaded.
        Device.await(() -> text(detail, R.id.title).length() > 0);
        return detail;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aTappedRowOrAPushedIdOpensTheMediaWithItsSelectableDescription() {
        LearningMediaDetailActivity detail = tappedFirstRow();
        assertEquals(Arrays.asList("Ordering food in a cafe", "08 March 2021", "L", "Everyday English",
                        "Short dialogues between a waiter and customers, spoken slowly."),
                Arrays.asList(text(detail, R.id.title), text(detail, R.id.date_txv), text(detail, R.id.category_label),
                        text(detail, R.id.channel_name), text(detail, R.id.description)));
        Spannable description = (Spannable) ((TextView) detail.findViewById(R.id.description)).getText();
        List<String> words = new ArrayList<>();
        // Every ClickableSpan in the description covers one word; collecting their text in span
        // order gives the tappable words.
        for (ClickableSpan word : description.getSpans(0, description.length(), ClickableSpan.class)) {
            words.add(description.subSequence(description.getSpanStart(word), description.getSpanEnd(word)).toString());
        }
        // Spans with no text are dropped so only words are compared; the comma and the final full
        // stop lie in no compared span.
        words.removeAll(Arrays.asList(""));
        assertEquals(Arrays.asList("Short", "dialogues", "between", "a", "waiter", "and", "customers", "spoken", "slowly"), words);

        // The pushed id "4" opens another media with its own fields.
        LearningMediaDetailActivity pushed = pushed("4");
        assertEquals(Arrays.asList("Talking about the weather", "05 March 2021", "S", "Everyday English"),
                Arrays.asList(text(pushed, R.id.title), text(pushed, R.id.date_txv), text(pushed, R.id.category_label),
                        text(pushed, R.id.channel_name)));
    }

    @Test
    public void theVideoPlaysAndFullScreenContinuesAndReturnsAtTheSecondReached() {
        LearningMediaDetailActivity detail = tappedFirstRow();
        // Index 1: feed() stored MainActivity's controller first and launch stored the detail
        // screen's second.
        ActivityController<?> detailController = controllers.get(1);
        ViewGroup player = detail.findViewById(R.id.full_youtube_view);
        // The player's first child shows the media id, the state and the second reached; its text
        // is read to follow playback.
        TextView state = (TextView) player.getChildAt(0);
        assertTrue(Device.await(() -> state.getText().toString().startsWith("listening01  PLAYING")));
        int second = second(state);
        // Five seconds of idling move the shown second on by 5.
        Device.idleFor(5000);
        assertEquals("listening01  PLAYING  " + (second + 5) + " s", state.getText().toString());

        // The player's second child starts the full screen for a result, with request code 915.
        player.getChildAt(1).performClick();
        ShadowActivity.IntentForResult full = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(915, full.requestCode);
        // The detail screen is paused and stopped as when another screen covers it; its player
        // then shows PAUSED at the second reached.
        detailController.pause().stop();
        FullScreenVideoActivity fullScreen = launch(FullScreenVideoActivity.class, full.intent);
        TextView fullState = (TextView) ((ViewGroup) fullScreen.findViewById(R.id.youtube_player_view)).getChildAt(0);
        assertTrue(Device.await(() -> fullState.getText().toString().startsWith("listening01  PLAYING")));
        // The full screen picks up at the second the detail player reached.
        assertEquals(second + 5, second(fullState));
        Device.idleFor(3000);
        assertEquals("listening01  PLAYING  " + (second + 8) + " s", fullState.getText().toString());
        assertEquals("listening01  PAUSED  " + (second + 5) + " s", state.getText().toString());

        // Back ends the full screen with RESULT_OK; the result is handed to the detail screen by
        // hand before it starts and resumes.
        fullScreen.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(fullScreen).getResultCode());
        shadowOf(detail).receiveResult(full.intent, Activity.RESULT_OK, shadowOf(fullScreen).getResultIntent());
        detailController.start().resume();
        // After returning, the detail player plays on from the full screen's second, second + 8.
        assertEquals("listening01  PLAYING  " + (second + 8) + " s", state.getText().toString());
    }

    /** The second that the player stand-in shows, e.g. 5 in "listening01  PLAYING  5 s". */
    private static int second(TextView state) {
        // The greedy ".* " takes everything up to the last space before the number, so
        // "listening01  PAUSED  12 s" gives 12 and the digits of "listening01" are never read.
        return Integer.parseInt(state.getText().toString().replaceAll(".* (\\d+) s$", "$1"));
    }

    @Test
    public void thePodcastFromTheServerPlaysPausesAndSeeksWithTheSeekBarFollowing() throws Exception {
        List<MediaPlayer> players = new ArrayList<>();
        // Collects every MediaPlayer made from now on, so the screen's player can be reached
        // through its shadow.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        DataSource file = DataSource.toDataSource("http://learning-media.example/media/podcasts/2.wav");
        // The URL is given a 125000 ms duration, shown as "02 : 05": 125 s is 2 minutes and 5
        // seconds.
        ShadowMediaPlayer.addMediaInfo(file, new MediaInfo(125000, 0));
        LearningMediaDetailActivity detail = pushed("2");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.podcast_holder).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.full_youtube_view).getVisibility());
        View button = detail.findViewById(R.id.podcast_btn);
        SeekBar seekBar = detail.findViewById(R.id.podcast_seek_bar);
        // The first player made is the podcast's.
        ShadowMediaPlayer player = shadowOf(players.get(0));

        button.performClick();
        assertTrue(Device.await(() -> player.getState() == State.STARTED));
        assertEquals(file, player.getDataSource());
        assertEquals("02 : 05", text(detail, R.id.full_time_txv));
        Device.idleFor(3000);
        // After 3000 ms the bar follows the position within 100 ms.
        assertEquals(3000, followed(seekBar), 100);
        assertEquals("00 : 03", text(detail, R.id.cur_time_txv));

        button.performClick();
        assertEquals(State.PAUSED, player.getState());
        // Pausing keeps the position, still the same after 2000 more ms.
        int paused = players.get(0).getCurrentPosition();
        assertEquals(3000, paused, 100);
        Device.idleFor(2000);
        assertEquals(paused, players.get(0).getCurrentPosition());
        button.performClick();
        Device.idleFor(1000);
        // Resuming continues from the paused position: one second later the bar reads paused +
        // 1000.
        assertEquals(paused + 1000, followed(seekBar), 100);

        // the finger drags the bar's thumb to its middle
        long time = SystemClock.uptimeMillis();
        // The middle of the bar in its own coordinates; down and up 50 ms apart make a tap there.
        float middle = seekBar.getWidth() / 2f, y = seekBar.getHeight() / 2f;
        seekBar.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, middle, y, 0));
        seekBar.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, middle, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        int seekedTo = players.get(0).getCurrentPosition();
        // Half of 125000 is 62500; the range 50000 to 75000 leaves room for the bar's padding and
        // thumb.
        assertTrue(seekedTo > 50000 && seekedTo < 75000);
        Device.idleFor(1000);
        assertEquals(seekedTo + 1000, followed(seekBar), 100);
    }

    @Test
    public void aPodcastThatFailsToLoadSaysSoAndItsPlayButtonLoadsItAgain() {
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // Loading this URL throws, so every press fails.
        ShadowMediaPlayer.addException(DataSource.toDataSource("http://learning-media.example/media/podcasts/2.wav"),
                new IOException("unreachable"));
        LearningMediaDetailActivity detail = pushed("2");
        ImageView button = detail.findViewById(R.id.podcast_btn);
        // Each press shows an_error as a new toast, so the count is 1 after press 1 and 2 after
        // press 2; the button returns to the play image and the first player stays IDLE, so a
        // later press loads again.
        for (int press = 1; press <= 2; press++) {
            button.performClick();
            Device.idleFor(300);
            assertEquals(detail.getString(R.string.an_error), ShadowToast.getTextOfLatestToast());
            assertEquals(press, ShadowToast.shownToastCount());
            assertEquals(R.drawable.play_btn, shadowOf(button.getDrawable()).getCreatedFromResId());
            assertEquals(State.IDLE, shadowOf(players.get(0)).getState());
        }
    }

    /** The seek bar's position once the thread that follows playback has posted its updates. */
    private static int followed(SeekBar seekBar) throws InterruptedException {
        // Real time passes for the thread that follows playback; idling then runs the updates it
        // posted to the main looper.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        return seekBar.getProgress();
    }

    @Test
    public void anArticleShowsItsImageInsteadOfThePlayer() {
        LearningMediaDetailActivity detail = pushed("3");
        ImageView article = detail.findViewById(R.id.article_view);
        // An article shows its image view while the video and podcast views are gone.
        assertEquals(View.VISIBLE, article.getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.full_youtube_view).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.podcast_holder).getVisibility());
        // Picasso hands its results over in batches, 200 ms apart on the device's clock
        assertTrue(Device.await(() -> {
            // Idling inside the wait moves the clock, so results handed over 200 ms apart still
            // arrive.
            Device.idleFor(100);
            return article.getDrawable() != null;
        }));
    }

    @Test
    public void theCreatorsPictureOrNameOpensTheirPagedMediaWithRetryRefreshAndTheirPages() throws Exception {
        RecyclerView feed = feed();
        feed.getChildAt(0).findViewById(R.id.channel_image).performClick();
        // The channel image's tap starts CreatorActivity through the application; offline is set
        // before launching, so its first load fails.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Device.offline(true);
        CreatorActivity creator = launch(CreatorActivity.class, started);
        View screen = creator.getWindow().getDecorView();
        // No rows and the error layout shows, while the channel name still shows.
        assertEquals(Arrays.asList(), MediaFeedJobsTest.rows(screen, R.id.media_list_view, R.id.refresh_layout));
        assertEquals(View.VISIBLE, creator.findViewById(R.id.connection_error_layout).getVisibility());
        assertEquals("Everyday English", text(creator, R.id.channel_name));

        Device.offline(false);
        // A retry once online loads the first page: five media with an ad row at position 3.
        creator.findViewById(R.id.connection_retry_btn).performClick();
        List<String> firstPage = Arrays.asList("Ordering food in a cafe", "Reading a train timetable",
                "Talking about the weather", MediaFeedJobsTest.AD, "Giving directions", "Shopping for clothes");
        assertEquals(firstPage, MediaFeedJobsTest.rows(screen, R.id.media_list_view, R.id.refresh_layout));
        assertEquals("6", text(creator, R.id.post_count_txt));

        ((RecyclerView) creator.findViewById(R.id.media_list_view)).smoothScrollToPosition(5);
        // Scrolling to position 5, the first page's last row, loads the next page, appending one
        // media and another ad row; 2000 ms lets it arrive.
        Device.idleFor(2000);
        List<String> both = new ArrayList<>(firstPage);
        both.addAll(Arrays.asList("Writing a postcard", MediaFeedJobsTest.AD));
        assertEquals(both, MediaFeedJobsTest.rows(screen, R.id.media_list_view, R.id.refresh_layout));
        // Pulling to refresh drops the second page and shows the first page alone again.
        MediaFeedJobsTest.pull(creator.findViewById(R.id.refresh_layout));
        assertEquals(firstPage, MediaFeedJobsTest.rows(screen, R.id.media_list_view, R.id.refresh_layout));

        creator.findViewById(R.id.web_btn).performClick();
        creator.findViewById(R.id.youtube_btn).performClick();
        // Both buttons each start an ACTION_VIEW, read here in order, and both carry the creator's
        // same page.
        for (int i = 0; i < 2; i++) {
            Intent page = shadowOf(creator).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            assertEquals("http://learning.example/creators/1/", page.getDataString());
        }

        // from a media's screen, the name of a creator without pages
        pushed("2").findViewById(R.id.channel_name).performClick();
        // A creator with no pages hides both page buttons.
        CreatorActivity other = launch(CreatorActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("Story Corner", text(other, R.id.channel_name));
        assertEquals(View.GONE, other.findViewById(R.id.web_btn).getVisibility());
        assertEquals(View.GONE, other.findViewById(R.id.youtube_btn).getVisibility());
    }
}
