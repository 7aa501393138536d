/*
 * Tests the database layer while a stub server runs. One test deletes both database files and
 * downloads them through Device.download. It expects each file to be at least 100000 bytes and the
 * primary database's version to go from 0 to 1. The other two look up an English word through
 * MeaningLoadTask and draw a row through RandomWordTask. Each task reports through a callback into
 * an AtomicReference, which Device.await reads back.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

import net.lanneza.pt.Device;
import net.lanneza.pt.models.LearningWord;
import net.lanneza.pt.models.MeaningModel;
import net.lanneza.pt.models.OtherMean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * The data layer against the stub server: the databases as DownloadDialog fetches them, and the
 * dictionary tasks on them.
 */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    private Activity activity;

    @Before
    public void setUp() {
        StubServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Resets the singleton, so the first getInstance call in each test builds its helper
        // afresh rather than reusing one from an earlier test.
        DatabaseHelper.resetInstance();
    }

    @Test
    public void downloadDialogPutsBothDatabasesInPlace() {
        String[] paths = {AppFiles.databaseFile, AppFiles.secondaryDatabaseFile};
        // Deleting the files first makes the length check below prove that the download wrote
        // them, not that older copies survived.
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

    /**
     * Starts the lookup and returns what its callback stored, through Device.await; english is
     * handed to the task unchanged.
     */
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
        // The word has two part-of-speech groups in this order. The first entry of the second
        // group has the meaning κρατώ, and its English list comes back as a JSON array string.
        assertEquals(2, book.getOtherMeanList().size());
        assertEquals("noun", book.getOtherMeanList().get(0).getType());
        assertEquals("verb", book.getOtherMeanList().get(1).getType());
        OtherMean reserve = book.getOtherMeanList().get(1).getOtherEnglishWordList().get(0);
        assertEquals("κρατώ", reserve.getMean());
        assertEquals("[\"book\",\"reserve\"]", reserve.getEnglishMeanList());
    }

    @Test
    public void randomWordIsOneRowOfTheLearningTable() {
        Device.ensureDatabases();
        AtomicReference<LearningWord> result = new AtomicReference<>();
        new RandomWordTask(result::set, "phrasal_verbs_full_list").execute();
        LearningWord word = Device.await(result);
        // Each row reads word, starred, marked and importance separated by spaces. Any of the
        // three rows passes, because only membership in the table is checked.
        List<String> rows = Arrays.asList("give up 0 0 6", "look after 1 0 5", "run into 0 1 3");
        String row = word.getWord() + " " + word.getStarred() + " " + word.getMarked() + " " + word.getImportance();
        assertTrue(row, rows.contains(row));
    }
}
