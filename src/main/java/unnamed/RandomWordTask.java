package unnamed;

import android.database.Cursor;
import android.os.AsyncTask;

import net.lanneza.pt.models.LearningWord;

/**
 * Picks one random row of a learning table and hands it to the listener on the main thread (null
 * when the table is empty).
 */
public class RandomWordTask extends AsyncTask<Void, Void, LearningWord> {

    public interface OnWordLoadedListener {
        void onWordLoaded(LearningWord word);
    }

    private OnWordLoadedListener listener;
    private String tableName;

    public RandomWordTask(OnWordLoadedListener listener, String tableName) {
        this.listener = listener;
        this.tableName = tableName;
    }

    @Override
    protected LearningWord doInBackground(Void... voids) {
        // The table name is spliced into the SQL as it is, because a table name cannot be a bound
        // parameter. ORDER BY RANDOM() LIMIT 1 yields at most one row.
        Cursor cursor = DatabaseHelper.getInstance().getPrimaryDb()
                .rawQuery("SELECT * FROM " + tableName + " ORDER BY RANDOM() LIMIT 1", null);
        // An empty table makes moveToFirst false, so the result is null.
        LearningWord word = cursor.moveToFirst() ? CategoryWordsLoader.toLearningWord(cursor) : null;
        cursor.close();
        return word;
    }

    @Override
    protected void onPostExecute(LearningWord word) {
        // Runs on the main thread, so the listener may touch views.
        listener.onWordLoaded(word);
    }
}
