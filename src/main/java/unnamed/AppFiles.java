package unnamed;

import android.os.AsyncTask;

import java.io.File;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

import net.lanneza.pt.App;

/**
 * Where the app keeps its files: the two dictionary databases that DownloadDialog downloads, in one
 * folder of the app's own storage.
 */
public class AppFiles {

    /**
     * Read when the class first loads, so App.appContext must already be set before any field here
     * is touched.
     */
    private static final File filesDir = App.appContext.getFilesDir();

    /**
     * Both database paths are built on this folder, for example <files>/database/dictionary.db.
     */
    public static final String databaseDirectory = new File(filesDir, "database").getPath();

    /** The main database: learning lists and favourites. */
    public static final String databaseFile = new File(databaseDirectory, "dictionary.db").getPath();

    /** The dictionary itself: meanings, phonetics and the other-language words. */
    public static final String secondaryDatabaseFile = new File(databaseDirectory, "meaning.db").getPath();

    /** The folder an older version kept its database in; removed before a fresh download. */
    public static final String oldDatabaseFile = new File(filesDir, "db").getPath();

    /** Runs background requests such as the version check. */
    public static final AtomicReference<Executor> executor = new AtomicReference<>(AsyncTask.THREAD_POOL_EXECUTOR);
}
