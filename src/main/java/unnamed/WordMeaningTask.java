/*
 * Looks up a word's meaning in the secondary database on a background thread and hands the result
 * to the listener on the main thread.
 */
package unnamed;

import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Log;

import java.util.Locale;

public class WordMeaningTask extends AsyncTask<Void,Void,String>{

    private String word;
    private MeaningCallback listener;

    public WordMeaningTask(String word, MeaningCallback listener) {
        this.word = word;
        this.listener = listener;
    }

    @Override
    protected String doInBackground(Void... voids) {
        return queryMeaning(word);
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        listener.onMeaningLoaded(s);
    }

    /**
     * Upper-cases the word with the English locale and doubles single quotes before placing it in
     * the quoted SQL literal, e.g. o'clock becomes 'O''CLOCK'. Returns the first row's mean
     * column, or an empty string when no row matches or the query throws.
     */
    private String queryMeaning(String word){
        String meaning = "";
        try {
            Cursor cursor = DatabaseHelper.getInstance()
                    .getSecondaryDb().rawQuery(String.format("SELECT mean FROM eng WHERE word = '%s' ", word.toUpperCase(Locale.ENGLISH).replace("'", "''")), null);
            if (cursor.moveToNext()) {
                try {
                    meaning = cursor.getString(0);
                }catch (Exception exception){
                    exception.printStackTrace();
                }
            }
            cursor.close();
        } catch (Exception e) {
            Log.i("tag", "Exception :  : " + e);
        }
        return  meaning;
    }
}
