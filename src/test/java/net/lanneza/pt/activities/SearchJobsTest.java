/*
 * Robolectric tests that drive MainActivity's FloatingSearchView and result page as a user would:
 * typing into the bar's EditText, tapping shown texts and waiting with Device.await for
 * suggestions or page texts. They cover suggestions in both directions of the language pair, the
 * spell checker's did-you-mean, dictionary and translation pages, online tabs, favourites, speech,
 * voice input, text sent from other apps and back handling. The activity lives in controller and
 * main, which launch sets, relaunch replaces and closeMain destroys. Helpers find views by their
 * shown text, read rows with Device.texts, and capture MediaPlayer and TextToSpeech shadows to
 * check what was spoken.
 */
package net.lanneza.pt.activities;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static net.lanneza.pt.Device.texts;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.SystemClock;
import android.speech.RecognizerIntent;
import android.speech.tts.TextToSpeech;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.view.textservice.SentenceSuggestionsInfo;
import android.view.textservice.SuggestionsInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.varunest.sparkbutton.SparkButton;

import java.io.IOException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.arlib.floatingsearchview.FloatingSearchView;
import net.lanneza.pt.Device;
import net.lanneza.pt.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.util.DataSource;

import unnamed.DatabaseHelper;

/**
 * The search bar and the result page of MainActivity, driven as a user drives them.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {

    /**
     * Set together with main by launch and replaced by relaunch.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @After
    public void closeMain() {
        Device.offline(false);
        // The null check covers a test that fails before it launches.
        if (controller != null) controller.pause().stop().destroy();
    }

    @Test
    public void typingListsWordsWithTheirMeanings_otherLanguageSwapsThePair_noMatchOffersDidYouMean() {
        launch(null);
        type("boo");
        // Each suggestion row reads the word, a newline and its meaning, English first for an
        // English prefix.
        assertTrue(Device.await(() -> suggestions().equals(asList("book\nβιβλίο", "bookshelf\nβιβλιοθήκη"))));
        assertEquals("en", bar().getSourceLanguageCode());

        // A prefix in the other language swaps the pair: rows put that word first, the source
        // becomes "el" and the destination "en".
        type("βιβλ");
        assertTrue(Device.await(() -> suggestions().equals(asList("βιβλίο\nbook", "βιβλιοθήκη\nbookshelf"))));
        assertEquals("el", bar().getSourceLanguageCode());
        assertEquals("en", bar().getDestinationLanguageCode());

        // "bokk" matches no word, so the bar asks the spell checker, whose answer is given by
        // hand.
        type("bokk");
        spellCheckerSuggests("book", "books");
        View didYouMean = main.findViewById(R.id.spell_checker_holder);
        assertEquals(asList("Did you mean:", "book", "books"), texts(didYouMean));
        // Typing a matching prefix hides the did-you-mean row.
        type("boo");
        assertTrue(Device.await(() -> !didYouMean.isShown()));
        type("bokk");
        spellCheckerSuggests("book", "books");
        // Tapping a suggested word searches it: its result page opens and the row hides.
        tap(didYouMean, "book");
        awaitPage("THESAURUS");
        assertEquals("book", text(R.id.english_to_other_tilte));
        assertFalse(didYouMean.isShown());
    }

    @Test
    public void searchingAnEnglishWordOpensItsResult_aWordTheDictionaryLacksGoesToTranslate() {
        Device.ensureDatabases();
        // The word is stored as a favourite before launch so its page shows the star checked;
        // finally removes the row so later tests see no such favourite.
        DatabaseHelper.getInstance().getPrimaryDb().execSQL("INSERT INTO favourites_word VALUES (?, ?)", new Object[]{"water", "2024-01-01"});
        try {
            launch(null);
            type("water");
            Device.await(() -> suggestions().contains("water\nνερό"));
            // The keyboard's search action searches the typed word when it is a dictionary word.
            box().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            awaitPage("THESAURUS");
            tap(page(), "THESAURUS");
            // The page's texts in view order: word, both pronunciations, meaning, tabs and the
            // thesaurus entry.
            assertEquals(asList("water", "US", "/ˈwɑːtər/", "UK", "/ˈwɔːtə/", "νερό", "Offline", "Online", "Related",
                    "1", "THESAURUS", "noun", "νερό", "Copy", "Share"), texts(page()));
            assertTrue(((SparkButton) main.findViewById(R.id.favourite_btn)).isChecked());
        } finally {
            DatabaseHelper.getInstance().getPrimaryDb().execSQL("DELETE FROM favourites_word WHERE word = ?", new Object[]{"water"});
        }

        // found as the start of English words, but not a word itself: the find action gives the translation
        type("boo");
        Device.await(() -> suggestions().contains("book\nβιβλίο"));
        // "boo" starts English words but is none, so the bar's Search action opens the translation
        // page, English to Greek.
        tap(bar(), "Search");
        awaitPage("Greek");
        assertEquals(asList("English", "Greek", "boo", "UK", "US", "boo", "Copy", "Share"), texts(page()));
    }

    @Test
    public void searchingAnOtherLanguageWordListsItsEnglishWordsAndTheThesaurusOfTheFirst() {
        launch(null);
        // An other-language word's page lists its English words, "reserve, book", and the
        // thesaurus of the first.
        search("κρατώ");
        tap(page(), "THESAURUS");
        assertEquals(asList("κρατώ", "reserve, book", "1", "THESAURUS", "verb", "κρατώ", "Copy", "Share"), texts(page()));

        // found as the start of other-language words, but no word itself: the translation
        type("βιβ");
        Device.await(() -> suggestions().contains("βιβλίο\nbook"));
        // "βιβ" is only a prefix, so the search action gives its translation with the pair Greek
        // to English.
        box().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        awaitPage("Greek");
        assertEquals(asList("Greek", "English", "βιβ", "UK", "US", "βιβ", "Copy", "Share"), texts(page()));
    }

    @Test
    public void translatePageTranslatesAnotherPair_copiesSharesSpeaks_offlineItsErrorCardRetries() {
        launch(null);
        // the bar's language picker: English to French
        bar().setBaseDestLang(new net.arlib.floatingsearchview.LanguageItem("fr", "el"));
        // Offline before typing, no suggestions come and Search shows the error card.
        Device.offline(true);
        type("book");
        Device.idleFor(500);
        assertEquals(asList(), suggestions());
        tap(bar(), "Search");
        View errorCard = main.findViewById(R.id.translate_connection_error_layout);
        assertTrue(Device.await(errorCard::isShown));

        Device.offline(false);
        // The card's retry works once online, and the page shows the translation.
        errorCard.findViewById(R.id.connection_retry_btn).performClick();
        awaitPage("βιβλίο");
        assertEquals(asList("English", "French", "book", "UK", "US", "βιβλίο", "Copy", "Share"), texts(page()));

        main.findViewById(R.id.copy_btn).performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts the translated text on the clipboard; share sends it in the intent a chooser
        // wraps.
        assertEquals("βιβλίο", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        main.findViewById(R.id.share_btn).performClick();
        Intent shared = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("βιβλίο", shared.getStringExtra(Intent.EXTRA_TEXT));

        List<ShadowMediaPlayer> players = players();
        // The US speaker says the source word online with "en-us".
        main.findViewById(R.id.translateUsLayout).performClick();
        assertSpokenOnline(players, "book", "en-us");
    }

    @Test
    public void resultTabsListOnlineDictionariesThatFetchWhenOpened_andRelatedWords() {
        launch(null);
        search("book");
        tap(page(), "Online");
        RecyclerView online = main.findViewById(R.id.online_list);
        // Three online dictionaries, each row a number then a title.
        assertEquals(asList("1", "DEFINITIONS", "2", "DICTIONARY ENTRIES", "3", "WIKI DICTIONARY"), texts(online));
        String definition = "A written work printed on pages fastened together inside a cover.";
        // Each row is tapped to open it, awaited until its text holds the definition, then tapped
        // again to close it before the next row.
        for (int row = 0; row < 3; row++) {
            View item = online.findViewHolderForAdapterPosition(row).itemView;
            String title = ((TextView) item.findViewById(R.id.menu_title)).getText().toString();
            tap(item, title);
            assertTrue(title, Device.await(() -> String.join(" ", texts(item)).contains(definition)));
            tap(item, title);
        }

        tap(page(), "Related");
        Device.idleFor(500);
        // After 500 ms the Related tab lists the word and its meaning.
        assertEquals(asList("bookshelf", "βιβλιοθήκη"), texts(main.findViewById(R.id.related_list)));

        // a word the online dictionaries lack; then no network
        search("bookshelf");
        // For "bookshelf" the first dictionary reports "No result found.".
        tap(page(), "Online");
        View first = online.findViewHolderForAdapterPosition(0).itemView;
        tap(first, "DEFINITIONS");
        assertTrue(Device.await(() -> texts(first).contains("No result found.")));
        // Offline, switching away and back to Online replaces the list with the connection error
        // layout.
        Device.offline(true);
        tap(page(), "Offline");
        Device.idleFor(500);
        tap(page(), "Online");
        assertFalse(online.isShown());
        assertTrue(main.findViewById(R.id.connection_error_layout).isShown());
    }

    @Test
    public void starAddsTheWordToFavouritesWithTodaysDateAndRemovesIt() {
        launch(null);
        search("apple");
        SparkButton star = main.findViewById(R.id.favourite_btn);
        assertFalse(star.isChecked());
        star.performClick();
        assertTrue(star.isChecked());
        // Today's date as yyyy-MM-dd is stored with the word; a second click deletes the row.
        assertEquals(asList(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date())), favouriteDates("apple"));
        star.performClick();
        assertFalse(star.isChecked());
        assertEquals(asList(), favouriteDates("apple"));
    }

    @Test
    public void speakersSayTheWordThroughOnlineSpeech_orOfflineThroughTextToSpeech() throws Exception {
        launch(null);
        search("run");
        List<ShadowMediaPlayer> players = players();
        main.findViewById(R.id.ukLayout).performClick();
        // Online speech: UK says "en" and US says "en-us", each through a new MediaPlayer.
        assertSpokenOnline(players, "run", "en");
        main.findViewById(R.id.usLayout).performClick();
        assertSpokenOnline(players, "run", "en-us");

        Device.offline(true);
        // the speech engines are ready (Robolectric's never call back; the framework calls each one's listener)
        for (TextToSpeech engine : speechEngines()) shadowOf(engine).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // Offline the speakers use TextToSpeech, UK with Locale.UK and US with Locale.US, and no
        // new MediaPlayer is made, so players stays at 2.
        main.findViewById(R.id.ukLayout).performClick();
        assertEquals(Locale.UK, spokenBy("run"));
        main.findViewById(R.id.usLayout).performClick();
        assertEquals(Locale.US, spokenBy("run"));
        assertEquals(2, players.size());
    }

    @Test
    public void micAsksForTheMicrophone_thenPutsWhatWasHeardIntoTheSuggestions() {
        launch(null);
        ShadowActivity activity = shadowOf(main);
        String[] microphone = {Manifest.permission.RECORD_AUDIO};
        // The Voice action asks for RECORD_AUDIO with request code 613.
        tap(bar(), "Voice");
        ShadowActivity.PermissionsRequest request = activity.getLastRequestedPermission();
        assertEquals(613, request.requestCode);
        assertEquals(asList(microphone), asList(request.requestedPermissions));

        // A denial shows a dialog asking again; Allow requests the permission anew.
        main.onRequestPermissionsResult(613, microphone, new int[]{PackageManager.PERMISSION_DENIED});
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(asList("The app needs the record audio permission for this. Allow it?", "Cancel", "Allow"),
                texts(dialog.getWindow().getDecorView()));
        tap(dialog.getWindow().getDecorView(), "Allow");
        assertNotSame(request, activity.getLastRequestedPermission());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(microphone);
        // Once granted, speech recognition starts for a result with "en-US" and request code 567.
        main.onRequestPermissionsResult(613, microphone, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult listen = activity.getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, listen.intent.getAction());
        assertEquals("en-US", listen.intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        assertEquals(567, listen.requestCode);

        // Recognised phrases fill the suggestion list in the order given.
        activity.receiveResult(listen.intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(asList("big house", "big"))));
        assertEquals(asList("big house", "big"), suggestions());
    }

    @Test
    public void textFromElsewhereSearchesOneWord_aPhraseFillsTheBoxWithSuggestions() {
        // Shared text " book " is trimmed to one word and searched at once.
        launch(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, " book "));
        awaitPage("THESAURUS");
        assertEquals("book", text(R.id.english_to_other_tilte));

        // A two-word phrase is not searched: it fills the box, its suggestions follow and the home
        // page stays.
        relaunch(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "take off"));
        assertTrue(Device.await(() -> suggestions().equals(asList("take off\nαπογειώνομαι"))));
        assertEquals("take off", box().getText().toString());
        assertTrue(texts(page()).contains("ESSENTIAL WORDS"));

        // the extra, as a related word's tap sends it to the screen on top
        controller.newIntent(new Intent().putExtra("search_word_bundle_key", "water").addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
        // With SINGLE_TOP the existing activity gets the extra and searches "water".
        awaitPage("νερό");
        assertEquals("water", text(R.id.english_to_other_tilte));

        // A phrase given the same way only fills the suggestions, and the page still shows
        // "water".
        controller.newIntent(new Intent().putExtra("search_word_bundle_key", "take off"));
        assertTrue(Device.await(() -> suggestions().equals(asList("take off\nαπογειώνομαι"))));
        assertEquals("water", text(R.id.english_to_other_tilte));
    }

    @Test
    public void backLeavesTheResult_thenTheSecondBackWithinTwoSecondsLeaves() {
        launch(null);
        search("book");
        View bottomNavigation = main.findViewById(R.id.bottomNavigationView);
        // The result page hides the bottom navigation.
        assertFalse(bottomNavigation.isShown());
        // left within the tab's 400 ms colour change
        main.findViewById(R.id.online_btn).performClick();
        tap(bar(), "\u2190");
        Device.idleFor(500);
        assertTrue(bottomNavigation.isShown());
        assertTrue(texts(page()).contains("ESSENTIAL WORDS"));

        // The first back press shows the exit text; 2100 ms is past the two seconds, so the next
        // press counts as a first press again and only the press after it finishes.
        main.onBackPressed();
        Device.idleFor(300);
        assertTrue(texts(main.getWindow().getDecorView()).contains("Press back again to exit."));
        Device.idleFor(2100);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void tappingAWordInAMeaningShowsItsMeaning_moreSearchesIt() {
        launch(null);
        search("κρατώ");
        TextView meaning = main.findViewById(R.id.other_to_eng_mean);
        // a second word tapped before the first one's meaning came: the popup is the second's (the
        // first tap as LinkMovementMethod makes it: Robolectric's text layout puts touches on the last word)
        Spannable words = (Spannable) meaning.getText();
        Selection.setSelection(words, 0, "reserve".length());
        words.getSpans(0, 1, ClickableSpan.class)[0].onClick(meaning);
        // The second tap, on "book", is a real touch one character into the word.
        touch(meaning, meaning.getText().toString().indexOf("book") + 1);
        View popup = null;
        // Up to 100 polls of 100 ms look through every window for a shown one that holds the
        // popup's title.
        for (int i = 0; i < 100 && popup == null; i++) {
            Device.idleFor(100);
            for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
                if (window.findViewById(R.id.popUpTitle) != null && window.isShown()) popup = window;
            }
        }
        assertEquals(asList("book", "βιβλίο", "UK", "US", "More"), texts(popup));

        // played to its end, or failed, a speaker's player is released
        List<ShadowMediaPlayer> players = players();
        // The UK button plays online; the next 1000 ms let that player's 1000 ms source end, which
        // releases it.
        popup.findViewById(R.id.popup_uk_btn).performClick();
        assertSpokenOnline(players, "book", "en");
        Device.idleFor(1000);
        // The US URL is made to fail, so the second player also ends released.
        ShadowMediaPlayer.addException(DataSource.toDataSource(main, Uri.parse(
                "https://translate.google.com/translate_tts?ie=UTF-8&q=book&tl=en-us&client=tw-ob")), new IOException());
        popup.findViewById(R.id.popup_us_btn).performClick();
        assertTrue(Device.await(() -> players.size() == 2 && players.get(1).getState() == ShadowMediaPlayer.State.END));
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());

        // More starts a new search intent for the word, and relaunch starts the screen again with
        // it.
        tap(popup, "More");
        Intent more = shadowOf(main).getNextStartedActivity();
        assertEquals("book", more.getStringExtra("search_word_bundle_key"));
        relaunch(more);
        awaitPage("βιβλίο");
        assertEquals("book", text(R.id.english_to_other_tilte));
    }

    /** Robolectric has no spell checker service: its answer reaches the session's listener as the framework's would. */
    private void spellCheckerSuggests(String... words) {
        // Waits for an empty list, meaning the typed word matched nothing, before the answer is
        // given.
        assertTrue(Device.await(() -> suggestions().isEmpty()));
        // One sentence with one typo result at offset 0 and length 4, the four letters of "bokk";
        // 300 ms lets the did-you-mean row show.
        main.onGetSentenceSuggestions(new SentenceSuggestionsInfo[]{new SentenceSuggestionsInfo(
                new SuggestionsInfo[]{new SuggestionsInfo(SuggestionsInfo.RESULT_ATTR_LOOKS_LIKE_TYPO, words)},
                new int[]{0}, new int[]{4})});
        Device.idleFor(300);
    }

    private void launch(Intent intent) {
        controller = Device.launchMain(intent);
        main = controller.get();
    }

    /** The screen is finished and started again with this intent (a standard activity under CLEAR_TOP or a share). */
    private void relaunch(Intent intent) {
        // The old activity is destroyed before the new one is launched and the fields are
        // replaced.
        controller.pause().stop().destroy();
        launch(intent);
    }

    private FloatingSearchView bar() {
        return main.getSearchView();
    }

    private EditText box() {
        // The bar's EditText is the second child of its first child; the suggestion list is its
        // third child.
        return (EditText) ((ViewGroup) bar().getChildAt(0)).getChildAt(1);
    }

    private View page() {
        return main.findViewById(R.id.fragment_container);
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private void type(String text) {
        // Focus comes first, so the bar treats the text as typed.
        box().requestFocus();
        box().setText(text);
    }

    /** The rows the bar's suggestion list shows. */
    private List<String> suggestions() {
        return texts(bar().getChildAt(2));
    }

    /** Types the word, taps its suggestion and waits for the result page. */
    private void search(String word) {
        type(word);
        assertTrue(Device.await(() -> {
            // A row must start with the word and a newline, so "book" never picks "bookshelf" with
            // its meaning.
            for (String row : suggestions()) if (row.startsWith(word + "\n")) return true;
            return false;
        }));
        // Taps the first matching row, then waits for the result page.
        for (String row : suggestions()) {
            if (row.startsWith(word + "\n")) {
                tap(bar(), row);
                break;
            }
        }
        awaitPage("THESAURUS");
    }

    private void awaitPage(String text) {
        // The text is the failure message; 500 ms more lets the page settle after it shows.
        assertTrue(text, Device.await(() -> texts(page()).contains(text)));
        Device.idleFor(500);
    }

    /** Taps the text shown under root: the touch reaches the first clickable view that holds it. */
    private static void tap(View root, String text) {
        View view = find(root, text);
        assertTrue(text, view != null);
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
        // 300 ms runs the work the tap posted.
        Device.idleFor(300);
    }

    private static View find(View view, String text) {
        // Hidden views and their subtrees are skipped, so only shown text is tapped; the search is
        // depth first, children in order, and matches the whole text.
        if (!view.isShown()) return null;
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A finger down and up on the character at this offset. */
    private static void touch(TextView view, int offset) {
        Layout layout = view.getLayout();
        int line = layout.getLineForOffset(offset);
        // x is the character's left edge plus left padding, and y the middle of its line plus top
        // padding, both in the view's coordinates.
        float x = layout.getPrimaryHorizontal(offset) + view.getTotalPaddingLeft();
        float y = (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f + view.getTotalPaddingTop();
        long now = SystemClock.uptimeMillis();
        // Down and up 50 ms apart make a tap.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The media players created from now on; every data source plays. */
    private static List<ShadowMediaPlayer> players() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every data source gets 1000 ms, so players prepare and reach their end within a second;
        // the listener replaces any earlier one, so only the newest list grows.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        return players;
    }

    private void assertSpokenOnline(List<ShadowMediaPlayer> players, String word, String lang) {
        // After 300 ms the newest player must hold the speech URL for this word and language and
        // be started.
        Device.idleFor(300);
        ShadowMediaPlayer player = players.get(players.size() - 1);
        assertEquals(DataSource.toDataSource(main, Uri.parse("https://translate.google.com/translate_tts?ie=UTF-8&q="
                + word + "&tl=" + lang + "&client=tw-ob")), player.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
    }

    /** MainActivity's speech engines. */
    private List<TextToSpeech> speechEngines() throws Exception {
        List<TextToSpeech> engines = new ArrayList<>();
        // Reflection reads every declared field of exactly type TextToSpeech from main.
        for (Field field : MainActivity.class.getDeclaredFields()) {
            if (field.getType() != TextToSpeech.class) continue;
            field.setAccessible(true);
            engines.add((TextToSpeech) field.get(main));
        }
        return engines;
    }

    /** The language of MainActivity's speech engine that said the text. */
    private Locale spokenBy(String text) throws Exception {
        for (TextToSpeech engine : speechEngines()) {
            ShadowTextToSpeech speech = shadowOf(engine);
            // The engine whose last text matches gives its language; clearing that text makes a
            // later call with the same word find only the newer speech, e.g. "run" said by UK then
            // by US.
            if (text.equals(speech.getLastSpokenText())) {
                speech.clearLastSpokenText();
                return speech.getCurrentLanguage();
            }
        }
        // null when no engine said the text.
        return null;
    }

    private static List<String> favouriteDates(String word) {
        List<String> dates = new ArrayList<>();
        // One row per stored favourite of the word; the cursor closes when the block ends.
        try (Cursor cursor = DatabaseHelper.getInstance().getPrimaryDb().rawQuery(
                "SELECT date FROM favourites_word WHERE word = ?", new String[]{word})) {
            while (cursor.moveToNext()) dates.add(cursor.getString(0));
        }
        return dates;
    }
}
