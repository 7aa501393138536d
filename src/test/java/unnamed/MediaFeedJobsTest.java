/*
 * Drives MainActivity's iLearn tab under Robolectric against the stub server's media feed and
 * checks the rows shown, the round filter buttons, paging, pull-to-refresh, retry after a failed
 * load and the star buttons that write favourites_media. The helpers do most of the work: rows
 * reads the feed row by row, star and favouriteIds seed and read the favourites table directly,
 * pull fires the refresh listener Robolectric never reaches, and awaitAnswers waits on the main
 * looper's queue for Retrofit replies. tearDown undoes the state that outlives a test: the offline
 * switch, the favourites rows and the launched activity.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.varunest.sparkbutton.SparkButton;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.lanneza.pt.Device;
import net.lanneza.pt.R;
import net.lanneza.pt.activities.LearningMediaDetailActivity;
import net.lanneza.pt.activities.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The iLearn tab of MainActivity (MediaPageFragment): the feed, its filters, paging, refresh, retry
 * and stars, against the stub server's media.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaFeedJobsTest {

    /**
     * Titles the feed rows are expected to show; AD is what rows() records for an ad row whose
     * placeholder is GONE, so an unfilled ad can be asserted by its position.
     */
    public static final String CAFE = "Ordering food in a cafe", PARK = "A walk in the park", TIMETABLE = "Reading a train timetable",
            WEATHER = "Talking about the weather", EMAIL = "Writing a formal email", LIGHTHOUSE = "The lighthouse keeper",
            DIRECTIONS = "Giving directions", RECIPE = "Reading a recipe", CLOTHES = "Shopping for clothes",
            POSTCARD = "Writing a postcard", AD = "(ad hidden)";

    /**
     * Set by openILearn or by a test itself; tearDown closes it only when set.
     */
    private ActivityController<MainActivity> controller;

    @After
    public void tearDown() {
        // The offline switch and the favourites table outlive the activity, so both are reset here
        // or one test's state would leak into the next.
        Device.offline(false);
        DatabaseHelper.getInstance().getPrimaryDb().delete("favourites_media", null, null);
        if (controller != null) controller.pause().stop().destroy();
    }

    /** MainActivity with its iLearn tab tapped; the tab's view. */
    private View openILearn() {
        // After the click, idling 100 ms lets the fragment be added before it is looked up by its
        // tag.
        controller = Device.launchMain(null);
        controller.get().findViewById(R.id.bottom_nav_iLearn).performClick();
        Device.idleFor(100);
        Fragment page = controller.get().getSupportFragmentManager().findFragmentByTag("MediaPageFragment");
        return page.getView();
    }

    /** Waits for the spinner to stop, then reads every row as the user scrolls down: its title, or AD. */
    public static List<String> rows(View screen, int listId, int refreshId) {
        // Waits for the refresh spinner to stop, then idles 300 ms more so the loaded items are
        // laid out before any row is read.
        Device.await(() -> !((SwipeRefreshLayout) screen.findViewById(refreshId)).isRefreshing());
        Device.idleFor(300);
        RecyclerView list = screen.findViewById(listId);
        // Starts at the top so rows are collected from position 0 wherever an earlier scroll left
        // the list.
        list.scrollToPosition(0);
        Device.idleFor(100);
        // Keyed by adapter position in a TreeMap, so a row seen again after a scroll overwrites
        // itself instead of repeating, and values() comes out in list order.
        Map<Integer, String> rows = new TreeMap<>();
        while (true) {
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                TextView title = row.findViewById(R.id.title);
                // A row without a title view is taken as an ad; the visibility of its
                // native_ad_placeholder tells AD (GONE) from "ad shown".
                rows.put(list.getChildAdapterPosition(row), title != null ? title.getText().toString()
                        : row.findViewById(R.id.native_ad_placeholder).getVisibility() == View.GONE ? AD : "ad shown");
            }
            // Scrolls 40 px at a time and stops when the offset no longer moves, i.e. at the end
            // of the list; idling the main looper between steps lets RecyclerView bind the rows
            // coming into view.
            int offset = list.computeVerticalScrollOffset();
            list.scrollBy(0, 40);
            if (list.computeVerticalScrollOffset() == offset) break;
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Leaves the list at the top so later getChildAt(0) calls in the tests get the first row.
        list.scrollToPosition(0);
        Device.idleFor(100);
        return new ArrayList<>(rows.values());
    }

    /**
     * Shortcut for the iLearn tab's list and refresh layout.
     */
    public static List<String> rows(View page) {
        return rows(page, R.id.youtube_player_list, R.id.swipe_refresh_layout);
    }

    /**
     * Reads the table the star buttons write to; the query has no ORDER BY, so the tests only
     * compare lists of zero or one id.
     */
    private static List<String> favouriteIds() {
        List<String> ids = new ArrayList<>();
        Cursor cursor = DatabaseHelper.getInstance().getPrimaryDb().rawQuery("SELECT id FROM favourites_media", null);
        while (cursor.moveToNext()) ids.add(cursor.getString(0));
        cursor.close();
        return ids;
    }

    /**
     * Inserts one row per id with a fixed date, as if each media had been starred; a later
     * favourites click or a pull shows them.
     */
    private static void star(String... ids) {
        for (String id : ids) {
            ContentValues values = new ContentValues();
            values.put("id", id);
            values.put("date", "2021-03-09");
            DatabaseHelper.getInstance().getPrimaryDb().insert("favourites_media", null, values);
        }
    }

    @Test
    public void iLearnListsTheNewestMediaWithTheirCreatorsAndHidesTheUnfilledAd() {
        View page = openILearn();
        // The first page holds five media (the stub server's PAGE_SIZE), newest first, with an ad
        // row after the third; AD means its placeholder stayed hidden.
        assertEquals(Arrays.asList(CAFE, PARK, TIMETABLE, AD, WEATHER, EMAIL), rows(page));

        View first = ((RecyclerView) page.findViewById(R.id.youtube_player_list)).getChildAt(0);
        // The newest media's row: its date as day month year, a one-letter category label and the
        // creator's channel name from the media's creator.
        assertEquals("08 March 2021", ((TextView) first.findViewById(R.id.date_txv)).getText().toString());
        assertEquals("L", ((TextView) first.findViewById(R.id.category_label)).getText().toString());
        assertEquals("Everyday English", ((TextView) first.findViewById(R.id.channel_name)).getText().toString());
        // the thumbnail and the creator's picture came from the server (Picasso hands its results
        // over in batches, 200 ms apart on the device's clock)
        assertTrue(Device.await(() -> {
            Device.idleFor(100);
            return first.findViewById(R.id.play_btn).getVisibility() == View.VISIBLE;
        }));
        // Once the thumbnail has loaded, the play button shows and the progress bar is gone.
        assertEquals(View.GONE, first.findViewById(R.id.progress_bar).getVisibility());
        assertEquals("PicassoDrawable", ((ImageView) first.findViewById(R.id.channel_image))
                .getDrawable().getClass().getSimpleName());
    }

    @Test
    public void eachRoundButtonLoadsItsListAndWidensWithItsLabel() {
        View page = openILearn();
        // Waits for the first load to settle so each click below starts from a finished list.
        rows(page);
        int[] buttons = {R.id.date_btn, R.id.listening_btn, R.id.reading_btn, R.id.speaking_btn, R.id.writhing_btn,
                R.id.begginer_btn, R.id.intermediate_btn, R.id.advanced_btn, R.id.favourite_btn};
        List<List<String>> lists = new ArrayList<>();
        for (int id : buttons) {
            // Each click replaces the list, and rows() waits for that load before reading.
            page.findViewById(id).performClick();
            lists.add(rows(page));
        }
        // Each filter lists its matches newest first with an ad after the third item, so a list of
        // three or fewer media ends in one AD row; favourites with no stars is empty with no ad at
        // all.
        assertEquals(Arrays.asList(
                Arrays.asList(CAFE, PARK, TIMETABLE, AD, WEATHER, EMAIL),
                Arrays.asList(CAFE, PARK, LIGHTHOUSE, AD),
                Arrays.asList(TIMETABLE, RECIPE, AD),
                Arrays.asList(WEATHER, DIRECTIONS, CLOTHES, AD),
                Arrays.asList(EMAIL, POSTCARD, AD),
                Arrays.asList(CAFE, TIMETABLE, WEATHER, AD, CLOTHES, POSTCARD),
                Arrays.asList(PARK, DIRECTIONS, RECIPE, AD),
                Arrays.asList(EMAIL, LIGHTHOUSE, AD),
                Arrays.asList()), lists);
        // Empty favourites shows the no_fav_text message instead of rows.
        assertEquals(View.VISIBLE, page.findViewById(R.id.no_fav_text).getVisibility());

        // the chosen button is wide with its whole label, the others are round with a letter
        ViewGroup favourites = page.findViewById(R.id.favourite_btn), date = page.findViewById(R.id.date_btn);
        // Child 1 of each button is its label: favourites, clicked last, shows the whole word,
        // while date shows its initial and keeps equal sides.
        assertEquals("FAVOURITES", ((TextView) favourites.getChildAt(1)).getText().toString());
        assertEquals("D", ((TextView) date.getChildAt(1)).getText().toString());
        assertEquals(date.getHeight(), date.getWidth());
        assertTrue(favourites.getWidth() > date.getWidth());

        // Ids 6 and 3 are stored, then favourites is clicked again to reload; the rows follow the
        // feed's newest-first order, not the order the ids were inserted.
        star("6", "3");
        page.findViewById(R.id.favourite_btn).performClick();
        assertEquals(Arrays.asList(TIMETABLE, LIGHTHOUSE, AD), rows(page));
        assertEquals(View.GONE, page.findViewById(R.id.no_fav_text).getVisibility());
    }

    @Test
    public void scrollingAppendsThePullReloadsTheFilterAndRetryLoadsAfterNoNetwork() throws Exception {
        controller = Device.launchMain(null);
        // Going offline before the tab opens makes the first load fail, so the connection error
        // layout shows.
        Device.offline(true);
        controller.get().findViewById(R.id.bottom_nav_iLearn).performClick();
        Device.idleFor(100);
        View page = controller.get().getSupportFragmentManager().findFragmentByTag("MediaPageFragment").getView();
        View error = page.findViewById(R.id.connection_error_layout);
        assertEquals(View.VISIBLE, error.getVisibility());
        // A retry while still offline leaves the list empty and the error visible; once back
        // online the same button loads the first page and hides the error.
        page.findViewById(R.id.connection_retry_btn).performClick();
        assertEquals(Arrays.asList(), rows(page));
        assertEquals(View.VISIBLE, error.getVisibility());

        Device.offline(false);
        page.findViewById(R.id.connection_retry_btn).performClick();
        assertEquals(Arrays.asList(CAFE, PARK, TIMETABLE, AD, WEATHER, EMAIL), rows(page));
        assertEquals(View.GONE, error.getVisibility());

        RecyclerView list = page.findViewById(R.id.youtube_player_list);
        // Scrolling to the last loaded row and idling 2 s makes the list fetch the next page: 12
        // items are the ten media of two pages plus one ad in each.
        list.smoothScrollToPosition(5);
        Device.idleFor(2000);
        // the next page comes without the spinner
        assertTrue(Device.await(() -> list.getAdapter().getItemCount() == 12));
        assertEquals(Arrays.asList(CAFE, PARK, TIMETABLE, AD, WEATHER, EMAIL,
                LIGHTHOUSE, DIRECTIONS, RECIPE, AD, CLOTHES, POSTCARD), rows(page));

        // A star added while favourites is shown appears only after the pull, which reloads the
        // current filter rather than the date feed.
        star("2");
        page.findViewById(R.id.favourite_btn).performClick();
        assertEquals(Arrays.asList(PARK, AD), rows(page));
        star("7");
        pull(page.findViewById(R.id.swipe_refresh_layout));
        assertEquals(Arrays.asList(PARK, DIRECTIONS, AD), rows(page));
    }

    /** Runs nothing on the main looper until the server's answers to n calls wait there (Retrofit posts them to it). */
    private static void awaitAnswers(int n) throws Exception {
        // Reads the queue's private list of pending messages (head mMessages, each linking to the
        // next) without running them, since idling the looper would deliver the answers.
        Field head = MessageQueue.class.getDeclaredField("mMessages"), next = Message.class.getDeclaredField("next");
        head.setAccessible(true);
        next.setAccessible(true);
        MessageQueue queue = Looper.getMainLooper().getQueue();
        // Polls every 10 ms for up to 1000 rounds (about 10 s), recounting from zero each round,
        // until n messages carry a callback from a retrofit2 class; on timeout it just returns and
        // the later assertions decide.
        for (int i = 0, found = 0; i < 1000 && found < n; i++, Thread.sleep(10)) {
            found = 0;
            // MessageQueue locks itself while enqueuing, so holding the same lock keeps a Retrofit
            // thread from linking in a message during the walk.
            synchronized (queue) {
                for (Message m = (Message) head.get(queue); m != null; m = (Message) next.get(m)) {
                    if (m.getCallback() != null && m.getCallback().getClass().getName().startsWith("retrofit2.")) found++;
                }
            }
        }
    }

    @Test
    public void aFilterChosenWhileAnotherLoadsKeepsItsOwnListAndRefresh() throws Exception {
        View page = openILearn();
        rows(page);
        // no stars: favourites asks nothing, the listening page answers after it was chosen
        page.findViewById(R.id.listening_btn).performClick();
        page.findViewById(R.id.favourite_btn).performClick();
        // Both clicks ran before the listening answer was delivered; once it is waiting, reading
        // the list shows that the late answer doesn't replace the favourites screen.
        awaitAnswers(1);
        assertEquals(Arrays.asList(), rows(page));
        assertEquals(View.VISIBLE, page.findViewById(R.id.no_fav_text).getVisibility());

        // Favourites now asks the server for ids 6 and 3, but writing is clicked before either
        // answer arrives; with both answers queued, the list must be writing's, and a pull must
        // refresh writing, not favourites.
        star("6", "3");
        page.findViewById(R.id.favourite_btn).performClick();
        page.findViewById(R.id.writhing_btn).performClick();
        awaitAnswers(2);
        assertEquals(Arrays.asList(EMAIL, POSTCARD, AD), rows(page));
        pull(page.findViewById(R.id.swipe_refresh_layout));
        assertEquals(Arrays.asList(EMAIL, POSTCARD, AD), rows(page));
    }

    /**
     * A pull let go past the spinner's distance: the layout calls its refresh listener when the
     * spinner's animation ends, a frame that Robolectric doesn't draw, so the call is made here.
     */
    public static void pull(SwipeRefreshLayout layout) throws Exception {
        // mListener holds the listener the app registered; calling it directly does what the
        // finished pull would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    @Test
    public void theStarStoresAndRemovesTheMediaInFavouritesInTheListAndOnTheDetailScreen() {
        View page = openILearn();
        rows(page);
        // The first row is the newest media, and its star stores id 1.
        View row = ((RecyclerView) page.findViewById(R.id.youtube_player_list)).getChildAt(0);
        SparkButton star = row.findViewById(R.id.star_btn);
        // Each click toggles both the table row and the button's checked state; the third click
        // leaves it starred for the detail screen.
        star.performClick();
        assertEquals(Arrays.asList("1"), favouriteIds());
        assertTrue(star.isChecked());
        star.performClick();
        assertEquals(Arrays.asList(), favouriteIds());
        star.performClick();

        row.performClick();
        // Robolectric only records the started intent, so the detail activity is built from it by
        // hand.
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<LearningMediaDetailActivity> screen = Robolectric.buildActivity(LearningMediaDetailActivity.class, detail).setup();
        SparkButton detailStar = screen.get().findViewById(R.id.star_btn);
        // The detail star starts checked from favourites_media and toggles the same table as the
        // list's star.
        assertTrue(detailStar.isChecked());
        detailStar.performClick();
        assertEquals(Arrays.asList(), favouriteIds());
        detailStar.performClick();
        assertEquals(Arrays.asList("1"), favouriteIds());
        // This activity isn't held by controller, so it is torn down here rather than in tearDown.
        screen.pause().stop().destroy();
    }
}
