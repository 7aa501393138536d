package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

import net.lanneza.pt.Device;
import net.lanneza.pt.WordState;
import net.lanneza.pt.api.modle.AppVersion;
import net.lanneza.pt.api.modle.ILearnResponse;
import net.lanneza.pt.api.modle.TranslateResponse;
import net.lanneza.pt.models.LearningWord;
import net.lanneza.pt.models.MeaningModel;
import net.lanneza.pt.models.OtherMean;
import net.lanneza.pt.models.SearchedWord;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * The data and network layer against the stub server: the databases as DownloadDialog fetches
 * them, the dictionary tasks on them, and the web requests.
 */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    private Activity activity;

    @Before
    public void setUp() {
        StubServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        DatabaseHelper.resetInstance();
    }

    @Test
    public void downloadDialogPutsBothDatabasesInPlace() {
        String[] paths = {AppFiles.databaseFile, AppFiles.secondaryDatabaseFile};
        for (String path : paths) new File(path).delete();
        new File(AppFiles.databaseDirectory).mkdir();
        // a helper opened before the download holds empty files; the new ones must replace them
        assertEquals(0, DatabaseHelper.getInstance().getPrimaryDb().getVersion());
        assertTrue(Device.download(activity));
        for (String path : paths) {
            assertTrue(path, new File(path).length() >= 100000);
        }
        assertEquals(1, DatabaseHelper.getInstance().getPrimaryDb().getVersion());
    }

    private List<Object> search(String text, WordState language) {
        AtomicReference<List<Object>> result = new AtomicReference<>();
        new SearchTask(text, language, (query, words, state) -> result.set(Arrays.asList(query, words, state))).execute();
        return Device.await(result);
    }

    private static String words(Object searched) {
        List<String> texts = new ArrayList<>();
        for (Object word : (List<?>) searched) {
            texts.add(((SearchedWord) word).getWord().toLowerCase(Locale.ROOT) + "=" + ((SearchedWord) word).getMean().toLowerCase(Locale.ROOT));
        }
        return String.join(", ", texts);
    }

    @Test
    public void searchListsWordsStartingWithTheTextInTheLanguageFound() {
        Device.ensureDatabases();
        List<Object> english = search("boo", WordState.ENGLISH);
        assertEquals("book=βιβλίο, bookshelf=βιβλιοθήκη", words(english.get(1)));
        assertEquals(WordState.ENGLISH, english.get(2));

        // other-language text typed while English is the source is found in the other language
        List<Object> other = search("βιβλ", WordState.ENGLISH);
        assertEquals("βιβλίο=book, βιβλιοθήκη=bookshelf", words(other.get(1)));
        assertEquals(WordState.OTHER, other.get(2));

        List<Object> none = search("qqq", WordState.OTHER);
        assertEquals("", words(none.get(1)));
        assertEquals(WordState.NOT_FOUND, none.get(2));
    }

    private MeaningModel meaning(String word, boolean english) {
        AtomicReference<MeaningModel> result = new AtomicReference<>();
        new MeaningLoadTask(word, english, result::set).execute();
        return Device.await(result);
    }

    @Test
    public void englishWordHasMeaningPhoneticsAndThesaurusByPartOfSpeech() {
        Device.ensureDatabases();
        MeaningModel book = meaning("BOOK", true);
        assertEquals("book", book.getWord().toLowerCase(Locale.ROOT));
        assertEquals("βιβλίο", book.getMean());
        assertEquals("bʊk", book.getUkPhonetic());
        assertEquals("bʊk", book.getUsPhonetic());
        assertEquals(2, book.getOtherMeanList().size());
        assertEquals("noun", book.getOtherMeanList().get(0).getType());
        assertEquals("verb", book.getOtherMeanList().get(1).getType());
        OtherMean reserve = book.getOtherMeanList().get(1).getOtherEnglishWordList().get(0);
        assertEquals("κρατώ", reserve.getMean());
        assertEquals("[\"book\",\"reserve\"]", reserve.getEnglishMeanList());
    }

    @Test
    public void otherWordListsItsEnglishEquivalentsFirstOneFirst() {
        Device.ensureDatabases();
        MeaningModel home = meaning("σπίτι", false);
        List<String> equivalents = new ArrayList<>();
        for (String word : home.getEnglishMeanList()) equivalents.add(word.toLowerCase(Locale.ROOT));
        assertEquals(Arrays.asList("house", "home"), equivalents);
        // the rest of the model is the first equivalent's
        assertEquals("haʊs", home.getUkPhonetic());
        assertEquals("σπίτι", home.getMean());
    }

    @Test
    public void randomWordIsOneRowOfTheLearningTable() {
        Device.ensureDatabases();
        AtomicReference<LearningWord> result = new AtomicReference<>();
        new RandomWordTask(result::set, "phrasal_verbs_full_list").execute();
        LearningWord word = Device.await(result);
        List<String> rows = Arrays.asList("give up 0 0 6", "look after 1 0 5", "run into 0 1 3");
        String row = word.getWord() + " " + word.getStarred() + " " + word.getMarked() + " " + word.getImportance();
        assertTrue(row, rows.contains(row));
    }

    @Test
    public void categoryLoaderReadsTheWholeTable() {
        Device.ensureDatabases();
        AtomicReference<ArrayList<LearningWord>> result = new AtomicReference<>();
        new CategoryWordsLoader(activity, "slangs_full_list", result::set).execute();
        List<String> rows = new ArrayList<>();
        for (LearningWord word : Device.await(result)) {
            rows.add(word.getWord() + " " + word.getStarred() + " " + word.getMarked() + " " + word.getImportance());
        }
        assertEquals(Arrays.asList("cool 0 0 5", "hang out 0 1 4", "chill 1 0 2"), rows);
    }

    private ILearnResponse fetch(boolean first, String categoryOrUrl) {
        AtomicReference<Object> result = new AtomicReference<>();
        LearnRepository repository = new LearnRepository(new MediaRepository.LearnCallback() {
            @Override
            public void onSuccess(ILearnResponse response) {
                result.set(response);
            }

            @Override
            public void onFailure(String error) {
                result.set(error);
            }
        });
        if (first) repository.fetchByCategory(categoryOrUrl);
        else repository.fetchFromUrl(categoryOrUrl);
        return (ILearnResponse) Device.await(result);
    }

    @Test
    public void mediaPagerFollowsNextToTheLastPage() {
        ILearnResponse first = fetch(true, "DATE");
        assertEquals(10, first.getCount());
        assertEquals(5, first.getLearningMediaList().size());
        assertEquals("Everyday English", first.getLearningMediaList().get(0).getCreator().getName());
        ILearnResponse last = fetch(false, first.getNext());
        assertEquals(5, last.getLearningMediaList().size());
        assertEquals("8", last.getLearningMediaList().get(2).getId());
        assertNull(last.getNext());
    }

    @Test
    public void versionCheckReportsOnTheMainThread() {
        AtomicReference<AppVersion> result = new AtomicReference<>();
        AtomicReference<Boolean> onMainThread = new AtomicReference<>();
        new VersionChecker(version -> {
            onMainThread.set(Looper.myLooper() == Looper.getMainLooper());
            result.set(version);
        }).execute(AppFiles.executor.get());
        AppVersion version = Device.await(result);
        assertEquals(1, version.getAppVersion());
        assertEquals(1, version.getDatabaseVersion());
        assertTrue(onMainThread.get());
    }

    private String translate(String text, String source, String destination) {
        AtomicReference<String> result = new AtomicReference<>();
        new TranslateRequest(new MediaRepository.Callback() {
            @Override
            public void onSuccess(TranslateResponse response) {
                result.set(response.getTranslatedText());
            }

            @Override
            public void onError(String cause) {
                result.set("error: " + cause);
            }
        }).translate(text, source, destination);
        return Device.await(result);
    }

    @Test
    public void translateGoesWordByWordBothWays() {
        assertEquals("μεγάλος σπίτι", translate("big house", "en", "el"));
        assertEquals("house water", translate("σπίτι νερό", "el", "en"));
    }
}
