/*
 * Reads every row of the common_idioms table for one category on a background thread and hands the
 * resulting LearningWord list to a listener on the main thread. AsyncTask calls onPreExecute to
 * show a loading dialog, then doInBackground fills the shared words field, then onPostExecute
 * dismisses the dialog, closes the cursor and passes words on. The list travels through that
 * field, and the task's own result value carries nothing.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import java.util.ArrayList;

import net.lanneza.pt.models.LearningWord;

/**
 * Loader for common idioms of category
 */
public class CommonIdiomsLoader extends AsyncTask<Void, Void, LearningWord> {

    private int categoryId;

    private LoadingDialog progressDialog;

    private OnWordsLoadedListener listener;

    private Cursor cursor;

    private ArrayList<LearningWord> words = new ArrayList<>();

    /**
     * Listener interface
     */
    public interface OnWordsLoadedListener {
        void onWordsLoaded(ArrayList<LearningWord> words);
    }

    public CommonIdiomsLoader(Context context, int categoryId, OnWordsLoadedListener listener) {
        this.categoryId = categoryId;
        this.listener = listener;

        progressDialog = new LoadingDialog(context);
    }

    @Override
    protected LearningWord doInBackground(Void... params) {
        SQLiteDatabase db = DatabaseHelper.getInstance().getPrimaryDb();
        words.clear();

        cursor = db.rawQuery("SELECT * FROM common_idioms WHERE category_id=" + categoryId, null);

        // On an empty result the loop is skipped, and the listener still receives an empty list.
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                LearningWord word = new LearningWord();

                // Columns are read by position from SELECT *, so the table's first four columns
                // must be the word text followed by the three integer values, in this order.
                word.setWord(cursor.getString(0));
                word.setStarred(cursor.getInt(1));
                word.setMarked(cursor.getInt(2));
                word.setImportance(cursor.getInt(3));

                cursor.moveToNext();

                words.add(word);
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(LearningWord word) {
        super.onPostExecute(word);

        progressDialog.dismiss();

        if (cursor != null)
            cursor.close();

        listener.onWordsLoaded(words);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        progressDialog.show();
    }
}
