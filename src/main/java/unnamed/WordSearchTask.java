/*
 * Runs a word search against a database table on a background thread, then passes the matching
 * words and their definitions to a listener on the main thread. Results are collected into a map,
 * then split into two lists whose indexes line up.
 */
package unnamed;

import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WordSearchTask extends AsyncTask<Void, Void, Void> {

    private Map<String, String> resultMap = new HashMap<>();
    private List<String> words = new ArrayList<>(), definitions = new ArrayList<>();
    private String word, tableName;
    private OnSearchResultsListener listener;

    public WordSearchTask(String word, String tableName, OnSearchResultsListener listener) {
        this.listener = listener;
        this.word = word;
        this.tableName = tableName;
    }

    private Map<String, String> queryWords(String query, String tableName) {
        Map<String, String> results = new HashMap<>();

        // Each single quote is doubled so the query stays inside its quoted SQL literal.
        if (query.contains("'")) {
            query = query.replace("'", "''");
        }


        // The four patterns match the query as the whole entry, a middle word, the first word or
        // the last word. For "go", they match "go", "let go now", "go on" and "let go", but not
        // "good". At most 15 rows are returned.
        Cursor cursor = DatabaseHelper.getInstance().getPrimaryDb().rawQuery("SELECT * FROM " + tableName + " WHERE (word LIKE '" + query + "') OR (word LIKE '% " + query + " %') OR (word LIKE '" + query + " %') OR  (word LIKE '% " + query + "') LIMIT 15", null);

        try {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    // Column 0 holds the word and column 4 its definition. Because a map is used,
                    // a repeated word keeps only its last definition.
                    String word = cursor.getString(0);
                    String definition = cursor.getString(4);
                    results.put(word, definition);
                    cursor.moveToNext();
                }
            }
        } catch (CursorIndexOutOfBoundsException e) {

        } finally {
            cursor.close();
        }
        return results;

    }

    @Override
    protected Void doInBackground(Void... voids) {
        resultMap.putAll(queryWords(word.toLowerCase(), tableName));
        if (!resultMap.isEmpty()) {
            // Both lists are filled in the same pass over the map, so words.get(i) pairs with
            // definitions.get(i). The map's order is not the query's order.
            for (Map.Entry<String, String> entry : resultMap.entrySet()) {
                words.add(entry.getKey());
                definitions.add(entry.getValue());
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // AsyncTask runs onPostExecute on the main thread, so the listener can update views
        // directly. An empty search gives two empty lists.
        listener.onResults(words, definitions);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    public interface OnSearchResultsListener {
        void onResults(List<String> words, List<String> definitions);
    }
}
