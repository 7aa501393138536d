package unnamed;

import android.database.Cursor;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import net.lanneza.pt.WordState;
import net.lanneza.pt.models.SearchedWord;

/**
 * Finds the dictionary words that start with the typed text, each with its meaning. The text is
 * looked up in the language given first, then in the other one; the callback hears the language
 * it was found in, or NOT_FOUND when neither has it.
 */
public class SearchTask extends AsyncTask<Void, Void, List<SearchedWord>> {

    public interface Callback {
        void onSearchResult(String query, List<SearchedWord> words, WordState state);
    }

    private String word;
    private WordState state;
    private Callback callback;

    public SearchTask(String word, WordState state, Callback callback) {
        this.word = word;
        this.state = state;
        this.callback = callback;
    }

    @Override
    protected List<SearchedWord> doInBackground(Void... voids) {
        // Only OTHER is searched in the other language first; ENGLISH, NOT_FOUND or any other
        // state starts with English.
        WordState[] order = state == WordState.OTHER
                ? new WordState[]{WordState.OTHER, WordState.ENGLISH}
                : new WordState[]{WordState.ENGLISH, WordState.OTHER};
        for (WordState language : order) {
            List<SearchedWord> words = search(language);
            if (!words.isEmpty()) {
                // state now names the table the words came from, and onPostExecute reports it to
                // the callback.
                state = language;
                return words;
            }
        }
        state = WordState.NOT_FOUND;
        return new ArrayList<>();
    }

    /**
     * eng holds the English words (upper case) with their other-language meaning, other_words the
     * other-language words with their English meaning.
     */
    private List<SearchedWord> search(WordState language) {
        boolean english = language == WordState.ENGLISH;
        List<SearchedWord> words = new ArrayList<>();
        // At most 20 rows, in word order, whose word begins with the text; an empty text matches
        // every row and gives the first 20.
        Cursor cursor = DatabaseHelper.getInstance().getSecondaryDb().rawQuery(
                "SELECT word, mean FROM " + (english ? "eng" : "other_words")
                        + " WHERE word LIKE ? ORDER BY word LIMIT 20", new String[]{word + "%"});
        while (cursor.moveToNext()) {
            String found = cursor.getString(0);
            String mean = cursor.getString(1);
            // The English side goes through normalizeWord: the word itself from eng, the meaning
            // from other_words.
            words.add(english ? new SearchedWord(AppUtils.normalizeWord(found), mean)
                    : new SearchedWord(found, AppUtils.normalizeWord(mean)));
        }
        cursor.close();
        return words;
    }

    @Override
    protected void onPostExecute(List<SearchedWord> words) {
        callback.onSearchResult(word, words, state);
    }
}
