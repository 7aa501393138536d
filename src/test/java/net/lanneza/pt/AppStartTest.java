/*
 * Robolectric checks of start-up. The first test reads the theme and launch count that App's
 * onCreate leaves, then runs onCreate again with night mode on. The second launches MainActivity
 * and waits until the home slider shows a word from a known list and the learning cards list its
 * five titles. The helper reads only the slider's current child pages.
 */
package net.lanneza.pt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lanneza.pt.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.AppPreferences;

/**
 * The start: App's onCreate, then MainActivity on its home page.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appCreateTakesTheThemeFromNightModeAndCountsTheLaunch() {
        App app = (App) RuntimeEnvironment.getApplication();
        AppPreferences preferences = AppPreferences.getInstance(app);
        // Before any preference change, the light theme is chosen and one launch is counted, from
        // the onCreate run when the runner created the application.
        assertEquals(R.style.AppThemeLight, App.getThemeStyle());
        assertEquals(1, preferences.getAppLaunchCount());

        preferences.setNightMode(true);
        // Running onCreate again re-reads night mode, so the theme becomes dark and the launch
        // count goes from 1 to 2.
        app.onCreate();
        assertEquals(R.style.AppThemeDark, App.getThemeStyle());
        assertEquals(2, preferences.getAppLaunchCount());
    }

    @Test
    public void mainActivityShowsTheWordSliderAndTheFiveLearningCards() {
        ActivityController<MainActivity> controller = Device.launchMain(null);
        MainActivity main = controller.get();
        ViewPager slider = main.findViewById(R.id.view_pager);
        // The adapter reports five pages before their words load; the words come later, hence the
        // await below.
        assertEquals(5, slider.getAdapter().getCount());
        // the pages are made again when their words arrive, so they are looked up each time
        assertTrue(Device.await(() -> showsCommonWord(slider)));

        RecyclerView cards = main.findViewById(R.id.home_page_list);
        List<String> titles = new ArrayList<>();
        // Only laid-out children are read, so this passes only if all five cards are on screen, in
        // this order.
        for (int i = 0; i < cards.getChildCount(); i++) {
            titles.add(((TextView) cards.getChildAt(i).findViewById(R.id.menu_title)).getText().toString());
        }
        assertEquals(Arrays.asList("ESSENTIAL WORDS", "IDIOMS", "PHRASAL VERB", "SLANGS", "PROVERBS"), titles);
        controller.pause().stop().destroy();
    }

    private static boolean showsCommonWord(ViewPager slider) {
        // A page passes if its word, lower-cased, is in this list. One matching page among the
        // slider's current children is enough.
        List<String> commonWords = Arrays.asList("apple", "book", "house", "water", "big", "run");
        for (int i = 0; i < slider.getChildCount(); i++) {
            TextView word = slider.getChildAt(i).findViewById(R.id.word_txt);
            if (commonWords.contains(word.getText().toString().toLowerCase())) return true;
        }
        return false;
    }
}
