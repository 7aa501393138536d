/*
 * Drives the Favourites tab of MainActivity under Robolectric. Rows are written straight into the
 * favourites_word table, the tab is opened through the bottom navigation, and the shown list is
 * compared with what the table holds. The tests cover newest-first order with the no-favourites
 * text, the date and alphabetic sorts with their highlight and colours, removal through a confirm
 * dialog, and a search screen whose pick restarts MainActivity with the chosen word. After each
 * test the activity is torn down and the table emptied, so one test's rows never reach the next.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lanneza.pt.Device;
import net.lanneza.pt.R;
import net.lanneza.pt.activities.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The Favourites tab as MainActivity hosts it: the saved words, their sort, removal and the search
 * over them.
 */
@RunWith(RobolectricTestRunner.class)
public class FavouritesJobsTest {

    /**
     * Kept so the teardown can pause, stop and destroy the activity a test launched; it stays null
     * if a test never opened the tab.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private View page;

    @After
    public void restore() {
        // the pause stops the home slider's timer
        if (controller != null) controller.pause().stop().destroy();
        // Empties the table the tests write into, whether or not an activity was launched.
        DatabaseHelper.getInstance().getPrimaryDb().delete("favourites_word", null, null);
    }

    /** Saves words as the result page does, oldest first. */
    private static void save(String... words) {
        // Called before the first insert, because save runs before any activity exists.
        Device.ensureDatabases();
        for (int i = 0; i < words.length; i++) {
            ContentValues row = new ContentValues();
            row.put("word", words[i]);
            // The date string ends in the word's index. For water, apple and book the suffixes are
            // 0, 1 and 2, so book sorts as the newest.
            row.put("date", "2024-01-1" + i);
            DatabaseHelper.getInstance().getPrimaryDb().insert("favourites_word", null, row);
        }
    }

    private void openFavourites() {
        controller = Device.launchMain(null);
        main = controller.get();
        // Selecting the bottom item switches to the Favourites fragment. The 500 ms idle lets the
        // transaction and the list load finish before the fragment is looked up by its tag.
        main.<BottomNavigationView>findViewById(R.id.bottomNavigationView).setSelectedItemId(R.id.bottom_nav_favourite);
        Device.idleFor(500);
        page = main.getSupportFragmentManager().findFragmentByTag("FavouritesFragment").getView();
    }

    private RecyclerView list() {
        return page.findViewById(R.id.favourites_list);
    }

    /** The texts a list shows, top to bottom. */
    private static List<String> texts(RecyclerView list, int id) {
        // Idles first so a pending reload settles. Only laid-out children are read, so just the
        // rows the RecyclerView has attached are counted.
        Device.idleFor(500);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    private List<String> shown() {
        return texts(list(), R.id.word_txt);
    }

    private static List<String> saved() {
        // Has no ORDER BY, so the result is only compared where a single row remains.
        Cursor cursor = DatabaseHelper.getInstance().getPrimaryDb().rawQuery("SELECT word FROM favourites_word", null);
        List<String> words = new ArrayList<>();
        while (cursor.moveToNext()) words.add(cursor.getString(0));
        cursor.close();
        return words;
    }

    @Test
    public void favouritesTabListsTheSavedWordsNewestFirstOrTheNoFavouritesText() {
        save("water", "apple", "book");
        openFavourites();
        assertEquals(Arrays.asList("book", "apple", "water"), shown());
        assertEquals(View.GONE, page.findViewById(R.id.no_fav_text).getVisibility());

        // Clearing the table under the open tab leaves the shown rows in place until the list is
        // loaded again.
        DatabaseHelper.getInstance().getPrimaryDb().delete("favourites_word", null, null);
        // sorting by date loads the list again
        page.findViewById(R.id.date_layout).performClick();
        // An empty table must give an empty list and show the no-favourites text.
        assertEquals(Arrays.asList(), shown());
        assertEquals(View.VISIBLE, page.findViewById(R.id.no_fav_text).getVisibility());
    }

    @Test
    public void sortByDateOrAlphabeticallyMovesTheHighlightUnderTheChoice() {
        save("water", "apple", "book");
        openFavourites();
        View highlight = page.findViewById(R.id.m_bg);
        TextView dateText = page.findViewById(R.id.date_text);
        TextView alphabeticText = page.findViewById(R.id.alphabetic_text);
        int white = ContextCompat.getColor(main, R.color.white);
        int primary = ContextCompat.getColor(main, R.color.colorPrimary);

        // Alphabetic order gives apple, book, water. The highlight view moves to the chosen
        // layout's left edge, the chosen label turns white, and the other takes the primary
        // colour.
        page.findViewById(R.id.alphabetic_layout).performClick();
        assertEquals(Arrays.asList("apple", "book", "water"), shown());
        assertEquals(page.findViewById(R.id.alphabetic_layout).getLeft(), highlight.getLeft());
        assertEquals(white, alphabeticText.getCurrentTextColor());
        assertEquals(primary, dateText.getCurrentTextColor());

        // Back to date order: the newest row comes first again, and the highlight and colours swap
        // back.
        page.findViewById(R.id.date_layout).performClick();
        assertEquals(Arrays.asList("book", "apple", "water"), shown());
        assertEquals(page.findViewById(R.id.date_layout).getLeft(), highlight.getLeft());
        assertEquals(white, dateText.getCurrentTextColor());
        assertEquals(primary, alphabeticText.getCurrentTextColor());
    }

    @Test
    public void tappingAFavouriteAsksToRemoveItAndYesDeletesIt() {
        save("apple", "book");
        openFavourites();
        // Index 1 is apple. It was saved before book, and the list shows the newest first, so book
        // sits at index 0.
        list().getChildAt(1).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Remove \"apple\" from your words?",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        // Yes must remove the row both from the shown list and from the table.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(Arrays.asList("book"), shown());
        assertEquals(Arrays.asList("book"), saved());
    }

    @Test
    public void searchInFavouritesNarrowsThemAndSearchesTheChosenOneInMain() {
        save("apple", "book", "big bang");
        openFavourites();
        page.findViewById(R.id.search_btn).performClick();
        Device.idleFor(500);
        // The search screen is placed in the activity's content container, so it is found by that
        // container id rather than by a tag.
        FavouritesSearchFragment search = (FavouritesSearchFragment) main.getSupportFragmentManager().findFragmentById(android.R.id.content);
        EditText box = search.getView().findViewById(R.id.common_words_edit_text);
        RecyclerView results = search.getView().findViewById(R.id.common_word_search_list);

        // With "b", apple drops out and big bang lists before book; with "bo", only book is left.
        box.setText("b");
        assertEquals(Arrays.asList("big bang", "book"), texts(results, R.id.search_text_view));
        box.setText("bo");
        assertEquals(Arrays.asList("book"), texts(results, R.id.search_text_view));

        // Picking a result must close the search screen and start MainActivity once, with
        // CLEAR_TOP as its only flag and the word as an extra. The second getNextStartedActivity
        // proves no other start was queued.
        results.getChildAt(0).findViewById(R.id.search_list_root).performClick();
        Device.idleFor(500);
        assertNull(main.getSupportFragmentManager().findFragmentById(android.R.id.content));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.getFlags());
        assertEquals("book", intent.getStringExtra("search_word_bundle_key"));
        assertNull(shadowOf(main).getNextStartedActivity());

        // Delivers that intent to the running activity through newIntent. The result fragment must
        // then carry the word as its argument, and its title is polled until it reads book in any
        // case.
        controller.newIntent(intent);
        Device.idleFor(500);
        ResultFragment result = (ResultFragment) main.getSupportFragmentManager().findFragmentByTag(ResultFragment.TAG);
        assertEquals("book", result.getArguments().getString("selected_word_bundle_key"));
        TextView title = main.findViewById(R.id.english_to_other_tilte);
        assertTrue(Device.await(() -> "book".equalsIgnoreCase(title.getText().toString())));
    }
}
