/*
 * Lazily created singleton that holds two SQLite databases, opened or created from AppFiles paths
 * when the instance is built. When the case-sensitive search setting is off, the constructor turns
 * off case-sensitive LIKE on the secondary database. toUtf8String is a static helper: it passes
 * bytes through XorUtils.applyXor and then decodes them as UTF-8.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import java.io.UnsupportedEncodingException;

public class DatabaseHelper {

    private static DatabaseHelper instance;
    /**
     * Both databases are opened while the helper is constructed, so the first getInstance call is
     * what opens the files.
     */
    private SQLiteDatabase primaryDb = SQLiteDatabase.openOrCreateDatabase(AppFiles.databaseFile, null);
    private SQLiteDatabase secondaryDb = SQLiteDatabase.openOrCreateDatabase(AppFiles.secondaryDatabaseFile, null);

    private DatabaseHelper() {
        if (! AppSettings.caseSensitiveSearch.isEnabled()) {
            secondaryDb.execSQL("PRAGMA case_sensitive_like = OFF");
        }
    }

    public static String toUtf8String(byte[] bytes) {
        // A null array returns null, and so does a failed decode, after its stack trace is
        // printed.
        if (bytes != null) {
            try {
                XorUtils.applyXor(bytes);
                return new String(bytes, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public static void resetInstance() {
        // Clears only the cached reference, so the next getInstance call builds a new helper and
        // opens both files again.
        instance = null;
    }

    public static synchronized DatabaseHelper getInstance() {
        if (instance == null) {
            instance = new DatabaseHelper();
        }
        return instance;
    }

    public SQLiteDatabase getPrimaryDb() {
        return primaryDb;
    }

    public SQLiteDatabase getSecondaryDb() {
        return secondaryDb;
    }

}
