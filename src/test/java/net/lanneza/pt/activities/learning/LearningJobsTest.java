/*
 * Drives the learning screens under Robolectric the way a user would, by clicking views, then
 * checks what each screen shows against rows read directly from the primary SQLite database
 * through DatabaseHelper. The helpers start an activity and let its first load settle, bind every
 * adapter row of a RecyclerView, and write both screen rows and table rows as "word *! IV" strings
 * so that assertEquals can compare the two lists. Other helpers drive the filter sheet and the
 * importance picker dialog. Tests that change a stored word first save its starred, marked and
 * importance columns and write them back in a finally block, because every test reads the same
 * tables.
 */
package net.lanneza.pt.activities.learning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.speech.RecognitionService;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.varunest.sparkbutton.SparkButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.lanneza.pt.Device;
import net.lanneza.pt.R;
import net.lanneza.pt.activities.MainActivity;
import net.lanneza.pt.activities.learning.grammar.GrammarDetailsActivity;
import net.lanneza.pt.activities.learning.grammar.GrammarListActivity;
import net.lanneza.pt.activities.learning.idioms.CommonIdiomsActivity;
import net.lanneza.pt.activities.learning.idioms.IdiomsMainActivity;
import net.lanneza.pt.activities.learning.idioms.IdiomsWordsListActivity;
import net.lanneza.pt.activities.learning.phrasal_verbs.PhrasalMainActivity;
import net.lanneza.pt.activities.learning.phrasal_verbs.PhrasalWordsListActivity;
import net.lanneza.pt.activities.learning.slangs.SlangsMainActivity;
import net.lanneza.pt.activities.learning.slangs.SlangsWordsListActivity;
import net.lanneza.pt.models.LearningWord;
import net.lanneza.pt.views.RomanNumSelectionView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import unnamed.DatabaseHelper;
import unnamed.ImportanceLabels;
import unnamed.LoadingDialog;

/**
 * The learning screens as a user runs them: the word lists from the home page's cards, their
 * filter and search, the idioms, word details with pronunciation practice, and grammar.
 */
@RunWith(RobolectricTestRunner.class)
public class LearningJobsTest {

    /**
     * The application context, used here for the clipboard service, the package manager, colors
     * and strings.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Runs before each test so that the tables the activities and the table helpers query are in
     * place before any screen starts.
     */
    @Before
    public void databases() {
        Device.ensureDatabases();
    }

    /**
     * Some tests switch the offline flag on to reach the no-network paths, and nothing inside
     * those tests switches it back, so resetting it here keeps the next test online.
     */
    @After
    public void online() {
        Device.offline(false);
    }

    /**
     * Every read and update in the helpers goes through the same primary database the activities
     * use, so a value a screen stores is the value the test reads back.
     */
    private static SQLiteDatabase db() {
        return DatabaseHelper.getInstance().getPrimaryDb();
    }

    /** The activity an intent starts, resumed, after its first load has settled. */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume; the idle that follows gives
        // its asynchronous first load up to a second to fill the list before the caller reads it.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        Device.idleFor(1000);
        return activity;
    }

    /** The activity the given one started last, checked for its class. */
    private static Intent started(Activity from, Class<?> type) {
        // getNextStartedActivity consumes the intent it returns, so two calls on the same activity
        // check two successive starts, as the phrasal and slangs steps do; if nothing was started,
        // the null intent fails the test at getComponent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Every row of a list as its adapter binds it, whether on screen or not. */
    private static List<View> bound(RecyclerView list) {
        // Waits until the adapter exists and holds at least one item, so a list that is still
        // loading is never read as empty.
        Device.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        RecyclerView.Adapter adapter = list.getAdapter();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A fresh holder is created and bound for each position, which reaches rows the
            // RecyclerView has not laid out yet, for example below the bottom of a short screen;
            // these holders are never attached to the list.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            rows.add(holder.itemView);
        }
        return rows;
    }

    private static List<String> texts(RecyclerView list, int viewId) {
        List<String> texts = new ArrayList<>();
        // Each bound row must contain viewId as a TextView; a row layout without that id fails on
        // the cast or the null lookup.
        for (View row : bound(list)) texts.add(((TextView) row.findViewById(viewId)).getText().toString());
        return texts;
    }

    private static List<String> words(Activity activity) {
        return texts(activity.findViewById(R.id.learning_list), R.id.word);
    }

    private static boolean shows(View row, int imageId, int drawable) {
        // True only when the image is visible and its drawable was created from the given resource
        // id, so a hidden image or an outline drawable both count as not shown.
        ImageView image = row.findViewById(imageId);
        return image.getVisibility() == View.VISIBLE
                && shadowOf(image.getDrawable()).getCreatedFromResId() == drawable;
    }

    /** Rows as "word *! IV": filled star, filled mark, importance. */
    private static List<String> rows(Activity activity) {
        // Each row reads as the word, a space, "*" or "-" for the filled star, "!" or "-" for the
        // filled mark, a space and the importance label; a starred, unmarked word rated V gives
        // "book *- V".
        List<String> rows = new ArrayList<>();
        for (View row : bound(activity.findViewById(R.id.learning_list))) {
            rows.add(((TextView) row.findViewById(R.id.word)).getText() + " "
                    + (shows(row, R.id.legend_star, R.drawable.star_filled) ? "*" : "-")
                    + (shows(row, R.id.legend_mark, R.drawable.mark_filled) ? "!" : "-") + " "
                    + ((TextView) row.findViewById(R.id.importance)).getText());
        }
        return rows;
    }

    /** The same rows, read from the table. */
    private static List<String> table(String table, String where, String... args) {
        List<String> rows = new ArrayList<>();
        // Reads the same four columns in the table's own row order; where is appended as given
        // (empty, or starting with a space) and args fill its placeholders, so a match with the
        // screen also checks that the screen keeps that order.
        try (Cursor c = db().rawQuery("SELECT word, starred, marked, importance FROM " + table + where, args)) {
            while (c.moveToNext()) {
                // A 1 in starred or marked means set, and the importance goes through
                // ImportanceLabels.toRoman, so 4 reads "IV" as the screen label does and both
                // lists compare string for string.
                rows.add(c.getString(0) + " " + (c.getInt(1) == 1 ? "*" : "-") + (c.getInt(2) == 1 ? "!" : "-")
                        + " " + ImportanceLabels.toRoman(c.getInt(3)));
            }
        }
        return rows;
    }

    private static String stored(String table, String word) {
        // Returns "starred marked importance" as numbers, for example "1 1 7"; the result of
        // moveToFirst is not checked, so a word missing from the table fails at getInt.
        try (Cursor c = db().rawQuery("SELECT starred, marked, importance FROM " + table + " WHERE word = ?",
                new String[]{word})) {
            c.moveToFirst();
            return c.getInt(0) + " " + c.getInt(1) + " " + c.getInt(2);
        }
    }

    private static void restore(String table, String word, String row) {
        // Splits "row word" into at most four pieces, so the stored row "0 0 3" for apple binds 0,
        // 0, 3 and apple to the four placeholders in order; the limit keeps a word that contains
        // spaces, such as an idiom, in one piece.
        db().execSQL("UPDATE " + table + " SET starred = ?, marked = ?, importance = ? WHERE word = ?",
                (row + " " + word).split(" ", 4));
    }

    private static void tapRow(RecyclerView list, String text, int viewId) {
        // Unlike bound, this helper clicks real children that the RecyclerView has laid out, so
        // the text must be in a row currently on screen; the short idle after the wait lets a
        // layout pass attach those children.
        Device.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        Device.idleFor(100);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(viewId)).getText().toString().equals(text)) {
                row.performClick();
                return;
            }
        }
        // Reached when no attached child shows the text, either because the list lacks it or
        // because it lies below the visible rows.
        throw new AssertionError(text + " not in the list");
    }

    /** The importance dialog open: swipes to the level and taps OK. */
    private static void pickImportance(int level) {
        // Steps the selection view one level at a time toward the target, using showNext to go up
        // and showPrevious to go down, and waits after each step until the number changes so that
        // the next comparison reads the new value; going from III to V takes two showNext calls.
        RomanNumSelectionView levels = ShadowDialog.getLatestDialog().findViewById(R.id.romance_selection);
        while (levels.getNumber() != level) {
            int from = levels.getNumber();
            if (from < level) levels.showNext(); else levels.showPrevious();
            Device.await(() -> levels.getNumber() != from);
        }
        // The confirm button is found in the latest dialog, which is still the importance picker
        // the caller opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
    }

    /**
     * The filter sheet: ticks the boxes, picks the importance mode (0 equal, 1 less, 2 greater) and
     * level when level > 0, taps Done and gives the words shown.
     */
    private static List<String> filter(Activity list, int mode, int level, int... boxes) {
        // Boxes are clicked in the order given, which matters for a pair of opposing boxes. Mode
        // and level are set only when level is above zero, so filter(list, 0, 0, box) leaves
        // importance out of the filter.
        list.findViewById(R.id.filter_btn).performClick();
        // The sheet is kept in a local because once the importance picker opens, getLatestDialog
        // returns the picker, and Done must still be found on the sheet.
        Dialog sheet = ShadowDialog.getLatestDialog();
        for (int box : boxes) sheet.findViewById(box).performClick();
        if (level > 0) {
            ((Spinner) sheet.findViewById(R.id.mode_spinner)).setSelection(mode);
            sheet.findViewById(R.id.importance_view).performClick();
            pickImportance(level);
        }
        // The short idle lets the picker close and hand its level back before Done; the longer
        // idle after Done lets the list reload under the new filter.
        Device.idleFor(100);
        sheet.findViewById(R.id.done_filter_btn).performClick();
        Device.idleFor(1000);
        return words(list);
    }

    private static String text(Activity activity, int viewId) {
        return ((TextView) activity.findViewById(viewId)).getText().toString();
    }

    private static EditText search(Activity list) {
        // The search field is opened first, and setText on the field it returns then produces the
        // as-you-type results that results() reads.
        list.findViewById(R.id.common_words_search).performClick();
        Device.idleFor(100);
        return list.findViewById(R.id.common_words_edit_text);
    }

    private static List<String> results(Activity list) {
        // Search results come from a separate RecyclerView whose row layout uses a different text
        // id from the main list.
        return texts(list.findViewById(R.id.common_word_search_list), R.id.search_text_view);
    }

    /** Details: taps star, mark and the importance label, then picks the level. */
    private static void starMarkAndRate(Activity details, int level) {
        // Star and mark are single taps, so the stored result depends on the word's state before
        // the call; each caller checks the stored columns afterwards.
        details.findViewById(R.id.star_btn).performClick();
        details.findViewById(R.id.mark_btn).performClick();
        details.findViewById(R.id.importance_view).performClick();
        pickImportance(level);
    }

    /** Details: share sends the text through a chooser and copy puts it on the clipboard. */
    private void assertSharedAndCopied(Activity details, String text) {
        details.findViewById(R.id.share_btn).performClick();
        // Share must start a chooser wrapping the send intent; the text extra and the clip are
        // both trimmed before comparing, so whitespace around the text does not matter.
        Intent chooser = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(text, send.getStringExtra(Intent.EXTRA_TEXT).trim());
        details.findViewById(R.id.copy_btn).performClick();
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy must have replaced the primary clip, whose first item is compared.
        assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString().trim());
    }


    @Test
    public void wordListsOpenFromTheHomeCardsWithTheirTablesRows() {
        // Starts the home screen with no extras; each of the first five cards must start the
        // screen at the same index of the screens array, and the intents are kept so the list
        // screens start with exactly what home sent.
        ActivityController<MainActivity> main = Device.launchMain(null);
        RecyclerView cards = main.get().findViewById(R.id.home_page_list);
        Class<?>[] screens = {CommonWordsListActivity.class, IdiomsMainActivity.class, PhrasalMainActivity.class,
                SlangsMainActivity.class, ProverbsListActivity.class};
        List<Intent> opened = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            cards.getChildAt(i).performClick();
            opened.add(started(main.get(), screens[i]));
        }
        // Home is torn down once the five intents are held; the list screens below are started
        // from those intents alone.
        main.pause().stop().destroy();

        // The height qualifier applies to activities started after it; at 200dp the common words
        // list is taller than the window, which the scroll checks below rely on.
        RuntimeEnvironment.setQualifiers("+h200dp");
        CommonWordsListActivity common = start(CommonWordsListActivity.class, opened.get(0));
        assertEquals("COMMON WORDS", text(common, R.id.toolbar_title));
        assertEquals(table("common_words", ""), rows(common));

        // the help panel slides out below the app bar and back behind it
        View help = common.findViewById(R.id.introduction_layout);
        View appBar = common.findViewById(R.id.AppBar);
        common.findViewById(R.id.help_btn).performClick();
        Device.idleFor(1000);
        // While open, the panel's top sits at or below the app bar's bottom; after the second tap,
        // its bottom is no lower than the app bar's bottom, so the bar covers it.
        assertTrue(help.getTop() >= appBar.getBottom());
        common.findViewById(R.id.help_btn).performClick();
        Device.idleFor(1000);
        assertTrue(help.getBottom() <= appBar.getBottom());

        // go to top: shown when scrolling back up away from the top, and it scrolls there
        RecyclerView list = common.findViewById(R.id.learning_list);
        View top = common.findViewById(R.id.go_to_top_btn);
        // The large scroll reaches the end of the list; the button stays hidden while scrolling
        // down, and a one-pixel scroll back up is enough to show it.
        list.scrollBy(0, 10000);
        Device.idleFor(100);
        assertFalse(top.isShown());
        list.scrollBy(0, -1);
        Device.idleFor(500);
        assertTrue(top.isShown());
        top.performClick();
        Device.idleFor(2000);
        // After the button is tapped and the scroll animation has had two seconds, the first
        // visible row must be position 0.
        assertEquals(0, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());

        PhrasalMainActivity phrasal = start(PhrasalMainActivity.class, opened.get(2));
        // Each entry on the phrasal screen starts a PhrasalWordsListActivity, and each started
        // list must show the rows of its own table: common from the common root, full from the
        // arrow.
        phrasal.findViewById(R.id.common_root).performClick();
        PhrasalWordsListActivity phrasalCommon = start(PhrasalWordsListActivity.class,
                started(phrasal, PhrasalWordsListActivity.class));
        assertEquals(table("common_phrasal_verbs", ""), rows(phrasalCommon));
        phrasal.findViewById(R.id.full_list_arrow).performClick();
        PhrasalWordsListActivity phrasalFull = start(PhrasalWordsListActivity.class,
                started(phrasal, PhrasalWordsListActivity.class));
        assertEquals("FULL LIST", text(phrasalFull, R.id.toolbar_title));
        assertEquals(table("phrasal_verbs_full_list", ""), rows(phrasalFull));

        SlangsMainActivity slangs = start(SlangsMainActivity.class, opened.get(3));
        // The slangs screen opens common from the arrow and the full list from the whole root, and
        // each list is compared with its table.
        slangs.findViewById(R.id.common_arrow).performClick();
        assertEquals(table("common_slangs", ""),
                rows(start(SlangsWordsListActivity.class, started(slangs, SlangsWordsListActivity.class))));
        slangs.findViewById(R.id.full_list_root).performClick();
        assertEquals(table("slangs_full_list", ""),
                rows(start(SlangsWordsListActivity.class, started(slangs, SlangsWordsListActivity.class))));

        ProverbsListActivity proverbs = start(ProverbsListActivity.class, opened.get(4));
        assertEquals("PROVERBS", text(proverbs, R.id.toolbar_title));
        assertEquals(table("proverbs", ""), rows(proverbs));
        // The first proverb's meaning is read from the bound row, so the check works even if that
        // row's text is laid out off screen.
        assertEquals("What you do shows more than what you say.",
                texts(proverbs.findViewById(R.id.learning_list), R.id.item_mean).get(0).trim());
    }

    @Test
    public void filterNarrowsTheListShowsTheLegendAndClearOrBackBringsItAllBack() {
        // A null intent starts the list with no extras, which the rest of the test treats as the
        // common words list.
        CommonWordsListActivity list = start(CommonWordsListActivity.class, null);
        List<String> all = words(list);
        View legend = list.findViewById(R.id.filtered_legend_layout);

        // Only starred is ticked: the legend appears with the filled star, and the mark and
        // importance parts stay gone because they were not used.
        assertEquals(Arrays.asList("book", "run"), filter(list, 0, 0, R.id.starred_chk));
        assertEquals(View.VISIBLE, legend.getVisibility());
        assertTrue(shows(legend, R.id.legend_star, R.drawable.star_filled));
        assertEquals(View.GONE, legend.findViewById(R.id.legend_mark).getVisibility());
        assertEquals(View.GONE, legend.findViewById(R.id.legend_importance).getVisibility());
        // Back with a filter active clears the filter and keeps the screen; the second back, with
        // no filter, finishes the activity.
        list.onBackPressed();
        assertEquals(all, words(list));
        assertEquals(View.GONE, legend.getVisibility());
        assertFalse(list.isFinishing());

        // Mode 2 with level 5 keeps words above V, namely house (VII) and run (VI); the legend
        // shows V with the up arrow for greater than.
        assertEquals(Arrays.asList("house", "run"), filter(list, 2, 5));
        assertEquals("V", ((TextView) legend.findViewById(R.id.legend_importance)).getText().toString());
        assertTrue(shows(legend, R.id.legend_importance_state, R.drawable.ic_arrow_drop_up_24dp));
        list.findViewById(R.id.filter_btn).performClick();
        // Clear in the sheet gives the same result as back: the full list and a hidden legend.
        ShadowDialog.getLatestDialog().findViewById(R.id.clear_filter_btn).performClick();
        assertEquals(all, words(list));
        assertEquals(View.GONE, legend.getVisibility());
        list.onBackPressed();
        assertTrue(list.isFinishing());
    }

    @Test
    public void filterRulesEachCriterionAndTheirCombinations() {
        // With the data below, and mode 0 equal, 1 less and 2 greater: equal to IV leaves big,
        // less than IV leaves apple (III) and water (II), greater than V leaves house (VII) and
        // run (VI).
        CommonWordsListActivity list = start(CommonWordsListActivity.class, null);
        // apple -- III, book *- V, house -! VII, water -- II, big -- IV, run *! VI
        assertEquals(Arrays.asList("book", "run"), filter(list, 0, 0, R.id.starred_chk));
        assertEquals(Arrays.asList("apple", "house", "water", "big"), filter(list, 0, 0, R.id.not_starred_chk));
        assertEquals(Arrays.asList("house", "run"), filter(list, 0, 0, R.id.marked_chk));
        assertEquals(Arrays.asList("apple", "book", "water", "big"), filter(list, 0, 0, R.id.not_marked_chk));
        assertEquals(Collections.singletonList("big"), filter(list, 0, 4));
        assertEquals(Arrays.asList("apple", "water"), filter(list, 1, 4));
        assertEquals(Arrays.asList("house", "run"), filter(list, 2, 5));
        // the two boxes of a pair rule each other out: the last one ticked counts
        assertEquals(Arrays.asList("house", "run"), filter(list, 0, 0, R.id.not_marked_chk, R.id.marked_chk));
        // star and mark: either; importance: and
        assertEquals(Arrays.asList("book", "house", "run"), filter(list, 0, 0, R.id.starred_chk, R.id.marked_chk));
        // Not starred or not marked excludes only run, the one word that is both; with equal to
        // III added, apple is the only word left.
        assertEquals(Arrays.asList("apple", "book", "house", "water", "big"),
                filter(list, 0, 0, R.id.not_starred_chk, R.id.not_marked_chk));
        // Starred and above III gives book (V) and run (VI); marked and below VII drops house
        // (VII) and keeps run (VI).
        assertEquals(Arrays.asList("book", "run"), filter(list, 2, 3, R.id.starred_chk));
        assertEquals(Collections.singletonList("run"), filter(list, 1, 7, R.id.marked_chk));
        assertEquals(Collections.singletonList("apple"),
                filter(list, 0, 3, R.id.not_starred_chk, R.id.not_marked_chk));

        // the idiom lists filter by the same rules; common idioms shows the result alphabetically
        CommonIdiomsActivity common = start(CommonIdiomsActivity.class, null);
        assertEquals(Arrays.asList("hit the books", "under the weather"),
                filter(common, 0, 0, R.id.starred_chk, R.id.marked_chk));
        assertEquals(Collections.singletonList("break the ice"), filter(common, 2, 3, R.id.not_starred_chk));
        IdiomsWordsListActivity full = start(IdiomsWordsListActivity.class, null);
        assertEquals(Arrays.asList("piece of cake", "hit the books"), filter(full, 1, 4, R.id.not_starred_chk));
        assertEquals(Collections.singletonList("under the weather"), filter(full, 0, 0, R.id.starred_chk));
    }

    @Test
    public void filteredListTakesBackAWordOpenedFromTheSearchByItsText() {
        CommonWordsListActivity list = start(CommonWordsListActivity.class, null);
        // House starts as "-! VII" in the data above, and its columns are saved so the finally
        // block can put them back.
        String before = stored("common_words", "house");
        try {
            assertEquals(Arrays.asList("book", "run"), filter(list, 0, 0, R.id.starred_chk));
            search(list).setText("ho");
            tapRow(list.findViewById(R.id.common_word_search_list), "house", R.id.search_text_view);
            // A word opened from search is started for a result, so the list can take back the
            // change when the details screen closes.
            Intent open = shadowOf(list).getNextStartedActivityForResult().intent;
            WordDetailsActivity details = start(WordDetailsActivity.class, open);
            // One tap stars house, which was not starred, so the row becomes starred, marked and
            // VII.
            details.findViewById(R.id.star_btn).performClick();
            details.onBackPressed();
            shadowOf(list).receiveResult(open, Activity.RESULT_OK, shadowOf(details).getResultIntent());
            // The filtered rows stay book and run even though house is now starred, while the
            // table already holds "1 1 7"; only after back clears the filter does house appear
            // with its new star.
            assertEquals(Arrays.asList("book *- V", "run *! VI"), rows(list));
            assertEquals("1 1 7", stored("common_words", "house"));
            list.onBackPressed();
            assertTrue(rows(list).contains("house *! VII"));
        } finally {
            restore("common_words", "house", before);
        }
    }

    @Test
    public void searchInAListFiltersAsYouTypeAndOpensTheWord() {
        CommonWordsListActivity list = start(CommonWordsListActivity.class, null);
        EditText box = search(list);
        // Results keep the list's order: "b" gives book and then big, as in the full list.
        box.setText("b");
        assertEquals(Arrays.asList("book", "big"), results(list));
        box.setText("bi");
        assertEquals(Collections.singletonList("big"), results(list));
        box.setText("x");
        // A query with no match shows the no-result holder instead of rows.
        assertEquals(View.VISIBLE, list.findViewById(R.id.no_result_holder).getVisibility());
        box.setText("bi");
        tapRow(list.findViewById(R.id.common_word_search_list), "big", R.id.search_text_view);
        Intent details = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(WordDetailsActivity.class.getName(), details.getComponent().getClassName());
        // State 0 belongs to the common words list, and position 4 is big's index in the full list
        // (apple, book, house, water, big, run), not its index 0 in the results.
        assertEquals(0, details.getIntExtra("learning_state_bundle_key", -1));
        assertEquals(4, details.getIntExtra("position_bundle_key", -1));
        assertEquals("big", new Gson().fromJson(details.getStringExtra("learning_word_bundle_key"),
                LearningWord.class).getWord());

        // the full idioms list opens its words in its own state (2), as its list taps do
        IdiomsWordsListActivity idioms = start(IdiomsWordsListActivity.class, null);
        // Opening a search result from the full idioms list passes state 2, the same state its
        // list taps pass.
        search(idioms).setText("ice");
        assertEquals(Collections.singletonList("break the ice"), results(idioms));
        idioms.findViewById(R.id.search_btn).performClick();
        assertEquals(2, started(idioms, WordDetailsActivity.class).getIntExtra("learning_state_bundle_key", -1));

        // grammar words open grammar details
        GrammarListActivity grammar = start(GrammarListActivity.class, new Intent(context, GrammarListActivity.class));
        search(grammar).setText("past");
        // The search button opens grammar details for the typed query; "past" must lead to the
        // word Past simple in the JSON extra.
        grammar.findViewById(R.id.search_btn).performClick();
        assertEquals("Past simple", new Gson().fromJson(started(grammar, GrammarDetailsActivity.class)
                .getStringExtra("learning_word_bundle_key"), LearningWord.class).getWord());
    }

    @Test
    public void idiomsOpenCommonByCategoryOrAlphabeticallyOrTheFullList() {
        // The idioms main screen opens the full list from its root and the common idioms from its
        // arrow, and each list is checked against its own table.
        IdiomsMainActivity main = start(IdiomsMainActivity.class, new Intent(context, IdiomsMainActivity.class));
        main.findViewById(R.id.full_list_root).performClick();
        IdiomsWordsListActivity full = start(IdiomsWordsListActivity.class,
                started(main, IdiomsWordsListActivity.class));
        assertEquals("FULL LIST", text(full, R.id.toolbar_title));
        assertEquals(table("idioms_full_list", ""), rows(full));

        main.findViewById(R.id.common_arrow).performClick();
        CommonIdiomsActivity common = start(CommonIdiomsActivity.class, started(main, CommonIdiomsActivity.class));
        RecyclerView list = common.findViewById(R.id.learning_list);
        // In category mode the common idioms screen lists the category titles in this order.
        assertEquals(Arrays.asList("FOOD", "PEOPLE", "HEALTH", "STUDY"), texts(list, R.id.txt_title));

        View highlight = common.findViewById(R.id.m_bg);
        View alphabetic = common.findViewById(R.id.alphabetic_layout);
        // The alphabetic tab lists every common idiom sorted by word, moves the highlight under
        // its own left edge and turns its text white; the categories tab moves the highlight back.
        alphabetic.performClick();
        Device.idleFor(1000);
        assertEquals(Arrays.asList("break the ice", "hit the books", "piece of cake", "under the weather"),
                words(common));
        assertEquals(alphabetic.getLeft(), highlight.getLeft());
        assertEquals(context.getColor(R.color.white),
                ((TextView) common.findViewById(R.id.alphabetic_text)).getCurrentTextColor());
        common.findViewById(R.id.categories_layout).performClick();
        Device.idleFor(1000);
        assertEquals(common.findViewById(R.id.categories_layout).getLeft(), highlight.getLeft());

        // HEALTH is the third title and starts its list with category id 3; that list must show
        // exactly the rows of common_idioms whose category_id is 3.
        tapRow(list, "HEALTH", R.id.txt_title);
        Intent category = started(common, IdiomsWordsListActivity.class);
        assertEquals(3, category.getIntExtra("idioms_category_id_bundle_key", 0));
        IdiomsWordsListActivity health = start(IdiomsWordsListActivity.class, category);
        assertEquals("HEALTH IDIOMS", text(health, R.id.toolbar_title));
        assertEquals(table("common_idioms", " WHERE category_id = ?", "3"), rows(health));
        // The last dialog shown is the loading dialog, and it must be closed once the rows are in.
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void wordDetailsShowTheWordStoreStarMarkImportanceAndReturnTheChange() {
        CommonWordsListActivity list = start(CommonWordsListActivity.class, null);
        // Apple starts as "-- III"; its columns are saved so the finally block restores them
        // whatever the assertions do.
        String before = stored("common_words", "apple");
        try {
            tapRow(list.findViewById(R.id.learning_list), "apple", R.id.word);
            Intent open = started(list, WordDetailsActivity.class);
            WordDetailsActivity details = start(WordDetailsActivity.class, open);
            // The translation arrives after the screen starts, so the test waits until the meaning
            // view is visible before reading any text.
            Device.await(() -> details.findViewById(R.id.word_mean).getVisibility() == View.VISIBLE);
            assertEquals("The round fruit of a tree, with red or green skin and white flesh.",
                    text(details, R.id.common_definition_txt).trim());
            assertEquals("/ˈæpl/", text(details, R.id.uk_phonetic));
            assertEquals("/ˈæpəl/", text(details, R.id.us_phonetic));
            assertEquals("μήλο", text(details, R.id.word_mean));

            starMarkAndRate(details, 5);
            // From an unstarred, unmarked apple, star, mark and level 5 store "1 1 5", and both
            // buttons and the label show the new state.
            assertEquals("1 1 5", stored("common_words", "apple"));
            assertTrue(((SparkButton) details.findViewById(R.id.star_btn)).isChecked());
            assertTrue(((SparkButton) details.findViewById(R.id.mark_btn)).isChecked());
            assertEquals("V", text(details, R.id.importance_view));

            assertSharedAndCopied(details, "apple\nThe round fruit of a tree, with red or green skin and white flesh.");

            // UK online: the translate voice; US offline: the device's American voice
            List<ShadowMediaPlayer> players = new ArrayList<>();
            ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
            Uri uk = Uri.parse("https://translate.google.com/translate_tts?ie=UTF-8&q=apple&tl=en&client=tw-ob");
            // The UK data source is registered with a 500 ms duration and no preparation delay, so
            // the player starts at once; the 600 ms idle outlasts the clip, and the player must
            // then be at END.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(details, uk),
                    new ShadowMediaPlayer.MediaInfo(500, 0));
            details.findViewById(R.id.uk_tts_layout).performClick();
            Device.await(() -> !players.isEmpty() && players.get(0).getState() == ShadowMediaPlayer.State.STARTED);
            assertEquals(DataSource.toDataSource(details, uk), players.get(0).getDataSource());
            Device.idleFor(600);
            assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
            // Offline, the US button must speak the word through the device TextToSpeech instead
            // of the online voice.
            Device.offline(true);
            details.findViewById(R.id.us_tts_layout).performClick();
            TextToSpeech us = ShadowTextToSpeech.getLastTextToSpeechInstance();
            assertEquals("apple", shadowOf(us).getLastSpokenText());

            details.onBackPressed();
            // Back sets RESULT_OK, and the result intent is handed to the list as the framework
            // would; the list's first row, apple, then shows the filled star and mark with the
            // expected label III.
            assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
            shadowOf(list).receiveResult(open, Activity.RESULT_OK, shadowOf(details).getResultIntent());
            assertEquals("apple *! III", rows(list).get(0));
        } finally {
            restore("common_words", "apple", before);
        }

        // the other lists show the word's description
        ProverbsListActivity proverbs = start(ProverbsListActivity.class, null);
        tapRow(proverbs.findViewById(R.id.learning_list), "Practice makes perfect", R.id.word);
        WordDetailsActivity proverb = start(WordDetailsActivity.class, started(proverbs, WordDetailsActivity.class));
        assertEquals("PROVERBS", text(proverb, R.id.toolbar_title));
        assertEquals("Doing something often makes you good at it.", text(proverb, R.id.common_definition_txt).trim());
    }

    @Test
    public void pronunciationPracticeListensAndTellsWhetherTheWordMatched() {
        // a speech recognition service on the device
        ComponentName recognition = new ComponentName("speech", "speech.Recognizer");
        // A service that answers the recognition interface is registered with the package manager,
        // so the activity finds a recognizer on the device.
        shadowOf(context.getPackageManager()).addServiceIfNotPresent(recognition);
        shadowOf(context.getPackageManager()).addIntentFilterForService(recognition,
                new IntentFilter(RecognitionService.SERVICE_INTERFACE));
        // The word extra is the JSON form of a LearningWord, which Gson reads back, and state 0
        // marks the common words list.
        Intent open = new Intent(context, WordDetailsActivity.class)
                .putExtra("learning_word_bundle_key", "{\"word\":\"apple\",\"importance\":3}")
                .putExtra("learning_state_bundle_key", 0);
        ActivityController<WordDetailsActivity> controller = Robolectric.buildActivity(WordDetailsActivity.class, open).setup();
        Device.idleFor(1000);
        WordDetailsActivity details = controller.get();
        View mic = details.findViewById(R.id.common_microphone_button);

        mic.performClick();
        // Without the record audio permission, the mic requests it under request code 613; both
        // answers below reuse that code.
        assertEquals(613, shadowOf(details).getLastRequestedPermission().requestCode);
        // the request cancelled: no results
        details.onRequestPermissionsResult(613, new String[]{Manifest.permission.RECORD_AUDIO}, new int[0]);
        // A denied answer opens a dialog whose message mentions recording audio.
        details.onRequestPermissionsResult(613, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_DENIED});
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertTrue(message.getText().toString().contains("record audio"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Each try pairs the heard text with the message it must produce; the word itself gives
        // the correct message, and any other word asks for another try.
        String[][] tries = {{"apple", "Correct!"}, {"maple", "Not quite, try again."}};
        List<SpeechRecognizer> recognizers = new ArrayList<>();
        for (String[] heard : tries) {
            mic.performClick();
            // Each tap creates a new recognizer, which must ask for en-US; the word is shown once
            // the recognizer is ready for speech, and the result text follows the results
            // callback.
            recognizers.add(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
            ShadowSpeechRecognizer recognizer = shadowOf(recognizers.get(recognizers.size() - 1));
            assertEquals("en-US", recognizer.getLastRecognizerIntent().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
            recognizer.triggerOnReadyForSpeech(new Bundle());
            Device.idleFor(100);
            assertEquals("apple", text(details, R.id.word_txt_state));
            Bundle results = new Bundle();
            results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(heard[0])));
            recognizer.triggerOnResults(results);
            Device.idleFor(100);
            assertEquals(heard[1], text(details, R.id.result_text));
        }
        // The latest toast carries what was heard on the last try, maple, and the first recognizer
        // has been destroyed by the end of the second try.
        assertEquals("maple", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(recognizers.get(0)).isDestroyed());

        Device.offline(true);
        mic.performClick();
        // Offline, the mic shows the no internet toast and starts no recognizer; destroying the
        // activity destroys the recognizer still held from the second try.
        assertEquals(context.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        controller.pause().stop().destroy();
        assertTrue(shadowOf(recognizers.get(1)).isDestroyed());
    }

    @Test
    public void grammarListsItsWordsAndDetailsStoreAndShareTheDescription() throws InterruptedException {
        // The controller is kept so the test can pause and resume the list later and make it
        // reload.
        ActivityController<GrammarListActivity> controller = Robolectric.buildActivity(GrammarListActivity.class,
                new Intent(context, GrammarListActivity.class)).setup();
        Device.idleFor(1000);
        GrammarListActivity grammar = controller.get();
        assertEquals(table("grammar", ""), rows(grammar));
        View intro = grammar.findViewById(R.id.introduction_content);
        SparkButton arrow = grammar.findViewById(R.id.introduction_arrow);
        // The arrow toggles the introduction: checked means the content is gone, and unchecked
        // means it is visible again.
        arrow.performClick();
        Device.idleFor(1000);
        assertEquals(View.GONE, intro.getVisibility());
        assertTrue(arrow.isChecked());
        arrow.performClick();
        Device.idleFor(1000);
        assertEquals(View.VISIBLE, intro.getVisibility());
        assertFalse(arrow.isChecked());

        // The Articles columns are saved before the details screen changes them and restored in
        // the finally block.
        String before = stored("grammar", "Articles");
        try {
            search(grammar).setText("art");
            grammar.findViewById(R.id.search_btn).performClick();
            GrammarDetailsActivity details = start(GrammarDetailsActivity.class,
                    started(grammar, GrammarDetailsActivity.class));
            WebView web = details.findViewById(R.id.web_view);
            // The description is loaded into the WebView as HTML after the screen starts, so the
            // test waits for the first loadDataWithBaseURL call before checking its heading.
            Device.await(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
            assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.startsWith("<h3>Articles</h3>"));
            starMarkAndRate(details, 9);
            // After the taps and level 9, the table must hold "0 1 9" and the label must read IX.
            assertEquals("0 1 9", stored("grammar", "Articles"));
            assertEquals("IX", text(details, R.id.importance_view));

            assertSharedAndCopied(details, "Articles\nArticles\n\na and an for one of many, the for a known thing.");

            // back on the list, which reloads: its rows stay while the reload waits for the table
            RecyclerView list = grammar.findViewById(R.id.learning_list);
            // The transaction is held on the test thread while the list resumes, which keeps the
            // reload from finishing; the sleep gives the reload time to start, and a layout pass
            // on the main looper must still find the three rows shown before.
            db().beginTransaction();
            try {
                controller.pause().resume();
                Thread.sleep(300);
                list.requestLayout();
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals(3, list.getChildCount());
            } finally {
                // endTransaction without setTransactionSuccessful rolls back, which leaves the
                // table as it was because nothing was written inside; the reload can then finish.
                db().endTransaction();
            }
            Device.idleFor(100);
            // Once the reload finishes, the rows again match the table.
            assertEquals(table("grammar", ""), rows(grammar));
        } finally {
            restore("grammar", "Articles", before);
        }
    }
}
