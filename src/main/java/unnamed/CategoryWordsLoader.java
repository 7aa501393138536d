/*
 * Reads every row of the named table from the primary database on a background thread, maps each
 * row with toLearningWord, and hands the list to the callback on the main thread. The dialog is
 * shown in onPreExecute and dismissed in onPostExecute, so it covers the whole load.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import java.util.ArrayList;

import net.lanneza.pt.models.LearningWord;

/**
 * Loads every word of one learning table, with a loading dialog while it runs; the twin of
 * CommonIdiomsLoader for a whole table.
 */
public class CategoryWordsLoader extends AsyncTask<Void, Void, ArrayList<LearningWord>> {

    public interface CategoryWordsCallback {
        void onWordsLoaded(ArrayList<LearningWord> words);
    }

    private String tableName;
    private CategoryWordsCallback callback;
    private LoadingDialog progressDialog;

    public CategoryWordsLoader(Context context, String tableName, CategoryWordsCallback callback) {
        this.tableName = tableName;
        this.callback = callback;
        progressDialog = new LoadingDialog(context);
    }

    /**
     * Learning tables start with word, starred, marked and importance, in that order.
     */
    static LearningWord toLearningWord(Cursor cursor) {
        LearningWord word = new LearningWord();
        word.setWord(cursor.getString(0));
        word.setStarred(cursor.getInt(1));
        word.setMarked(cursor.getInt(2));
        word.setImportance(cursor.getInt(3));
        return word;
    }

    @Override
    protected void onPreExecute() {
        progressDialog.show();
    }

    @Override
    protected ArrayList<LearningWord> doInBackground(Void... voids) {
        ArrayList<LearningWord> words = new ArrayList<>();
        // The table name is joined into the SQL text, since table names can't be bound as
        // parameters; SELECT * relies on the column order that toLearningWord reads.
        Cursor cursor = DatabaseHelper.getInstance().getPrimaryDb().rawQuery("SELECT * FROM " + tableName, null);
        while (cursor.moveToNext()) {
            words.add(toLearningWord(cursor));
        }
        cursor.close();
        return words;
    }

    @Override
    protected void onPostExecute(ArrayList<LearningWord> words) {
        progressDialog.dismiss();
        callback.onWordsLoaded(words);
    }
}
