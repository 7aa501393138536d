/*
 * Looks up a word's meaning in the secondary database on a background thread and hands the filled
 * MeaningModel to the listener on the main thread in onPostExecute. English words are looked up
 * directly. Other words are first mapped to candidate English words, the primary one is looked up
 * by the English path, and the candidates are attached as the English meaning list. Either way,
 * the model is marked with whether the word as given is saved.
 */
package unnamed;

import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.lanneza.pt.models.MeaningModel;
import net.lanneza.pt.models.OtherMean;
import net.lanneza.pt.models.OtherMeanList;

import org.json.JSONArray;

public class MeaningLoadTask extends AsyncTask<Void, Void, Void> {
    private MeaningLoadListener listener;
    private String word;
    private boolean isEnglish;
    private MeaningModel meaning;

    public MeaningLoadTask(String word, boolean isEnglish,MeaningLoadListener listener) {
        this.word = word;
        this.isEnglish = isEnglish;
        this.listener = listener;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        Log.i("tag", "EnglishOtherMeanAsync doInBackground ");
        Log.i("tag", "word: "+word);
        Log.i("tag", "isEnglish: "+ isEnglish);

        if (isEnglish) {
            meaning = lookupEnglishWord(word);
        } else {
            meaning = lookupOtherWord(word);
        }

        // Uses the word as passed in, not the English word that an other-language lookup resolved
        // to.
        meaning.setWordSaved(AppUtils.isWordSaved(word));

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        // Runs on the main thread after doInBackground has set meaning.
        listener.onMeaningLoaded(meaning);
    }

    private MeaningModel lookupEnglishWord(String word) {
        Log.i("tag", "findEngToOtherWordMean word =  " + word);

        MeaningModel meaning = new MeaningModel();

        try {
            // A fixed locale keeps the case mapping independent of the device language.
            word = word.toUpperCase(Locale.ENGLISH);
            // Single quotes are doubled to escape them inside the SQL literal, so "don't" becomes
            // DON''T.
            word = word.replace("'", "''");

            String query = String.format("SELECT uk,us FROM phonetic WHERE word = '%s' COLLATE NOCASE ", word);
            Cursor c = DatabaseHelper.getInstance().getSecondaryDb().rawQuery(query, null);
            if (c.moveToNext()) {
                try {
                    meaning.setUkPhonetic(c.getString(0));
                    meaning.setUsPhonetic(c.getString(1));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            c.close();

            query = String.format("SELECT word,mean,ed FROM eng WHERE word = '%s' COLLATE NOCASE ", word);
            c = DatabaseHelper.getInstance().getSecondaryDb().rawQuery(query, null);

            // Stays null when the word has no eng row, which leaves word, mean and the other
            // meanings unset.
            String[] meanInfo = null;
            if (c.moveToNext()) {
                String[] info = new String[3];
                try {
                    info[0] = c.getString(0);
                    info[0] = AppUtils.normalizeWord(info[0]);

                    info[1] = c.getString(1);
                    // If a column read throws, the remaining slots stay null and the partial row
                    // is still used.
                    info[2] = DatabaseHelper.toUtf8String(c.getBlob(2));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                meanInfo = info;
            }
            c.close();

            if (meanInfo != null) {
                meaning.setWord(meanInfo[0]);
                meaning.setMean(meanInfo[1]);

                // The ed column decodes to a JSON array of groups. In each group, the first value
                // is a serial into the type table giving the type label, and the rest are serials
                // into oten. For [[3, 10, 12]], one OtherMeanList is built with type row 3 and
                // meanings from oten rows 10 and 12.
                if (meanInfo[2] != null) {
                    JSONArray meanArray = new JSONArray(meanInfo[2]);

                    List<OtherMeanList> otherMeanLists = new ArrayList<>();
                    for (int i = 0; i < meanArray.length(); i++) {
                        OtherMeanList otherMeanList = new OtherMeanList();

                        JSONArray jsonArray = meanArray.getJSONArray(i);
                        String firstElement = jsonArray.getString(0);

                        String type = "";
                        c = DatabaseHelper.getInstance().getSecondaryDb().rawQuery(String.format("SELECT ps FROM type WHERE serial = %s ", firstElement), null);
                        if (c.moveToNext()) {
                            type = c.getString(0);
                        }

                        c.close();
                        otherMeanList.setType(type);

                        List<OtherMean> list = new ArrayList<>();
                        for (int j = 1; j < jsonArray.length(); j++) {
                            c = DatabaseHelper.getInstance().getSecondaryDb().rawQuery(String.format("SELECT ot,en FROM oten WHERE serial = %s ", jsonArray.get(j)), null);
                            // Serials with no oten row are skipped, so a group can end up with
                            // fewer meanings than serials.
                            if (c.moveToNext()) {
                                String mean = c.getString(0);
                                String en = DatabaseHelper.toUtf8String(c.getBlob(1));

                                OtherMean otherMean = new OtherMean();
                                otherMean.setMean(mean);
                                otherMean.setEnglishMeanList(en.toLowerCase(Locale.ENGLISH));

                                list.add(otherMean);
                            }

                            c.close();
                        }

                        otherMeanList.setOtherEnglishWordList(list);
                        otherMeanLists.add(otherMeanList);
                    }

                    meaning.setOtherMeanList(otherMeanLists);
                }
            }
        } catch (Exception e) {
            Log.i("tag", "Exception sss :  : " + e);
        }

        // Any failure above is only logged, so this method always returns the model created at its
        // start, filled as far as the lookup got.
        return meaning;
    }

    private MeaningModel lookupOtherWord(String word) {
        // Called with the raw word because it escapes quotes itself; escaping first would double
        // them twice.
        List<String> englishWords = findEnglishWordsForMean(word);

        word = word.replace("'", "''");

        String englishWord = null;
        String query = String.format(Locale.ENGLISH, "SELECT mean FROM other_words WHERE word = '%s' COLLATE NOCASE ", word);
        Cursor cursor = DatabaseHelper.getInstance().getSecondaryDb().rawQuery(query, null);
        if (cursor.getCount() > 0) {
            cursor.moveToFirst();
            // When several rows match, the last one read becomes the primary English word; with no
            // rows it stays null.
            while (!cursor.isAfterLast()) {
                englishWord = cursor.getString(0);
                cursor.moveToNext();
            }
        }

        cursor.close();

        // Removing and then inserting at index 0 moves the primary word to the front without
        // leaving a duplicate.
        englishWords.remove(englishWord);
        englishWords.add(0, englishWord);

        List<String> normalizedWords = new ArrayList<>();
        for (int i = 0; i < englishWords.size(); i++)
            normalizedWords.add(AppUtils.normalizeWord(englishWords.get(i)));

        // The database value is passed unescaped because lookupEnglishWord uppercases and escapes
        // it itself.
        MeaningModel meaningModel = lookupEnglishWord(englishWord);

        meaningModel.setEnglishMeanList(normalizedWords);

        return meaningModel;
    }

    private List<String> findEnglishWordsForMean(String word) {
        List<String> list = new ArrayList<>();

        try {
            word = word.replace("'", "''");

            // An empty word returns an empty list without querying.
            if (word.length() == 0) {
                return list;
            }

            String query = String.format("SELECT word FROM eng WHERE mean = '%s'", word);
            Cursor c = DatabaseHelper.getInstance().getSecondaryDb().rawQuery(query, null);

            // Words from both queries are merged in first-seen order, skipping duplicates.
            while (c.moveToNext()) {
                String s = c.getString(0);
                if (!list.contains(s)) {
                    list.add(s);
                }
            }

            c.close();
            c = DatabaseHelper.getInstance().getSecondaryDb().rawQuery(String.format("SELECT en FROM oten WHERE ot = '%s'", word), null);

            while (c.moveToNext()) {
                if (!c.isNull(0)) {
                    byte[] bytes = c.getBlob(0);
                    // Blobs of four bytes or fewer are skipped; longer ones are transformed in
                    // place by XorUtils.applyXor and then parsed as a UTF-8 JSON array of strings.
                    if (bytes.length > 4) {
                        XorUtils.applyXor(bytes);
                        String json = new String(bytes, "UTF-8");
                        JSONArray enArray = new JSONArray(json);

                        for (int i = 0; i < enArray.length(); i++) {
                            String s = enArray.getString(i);
                            if (!list.contains(s)) {
                                list.add(s);
                            }
                        }
                    }
                }
            }
            c.close();
        } catch (Exception e) {
            // Any failure ends the scan, and the words collected so far are returned.
            e.printStackTrace();
        }

        return list;
    }

    public interface MeaningLoadListener {
        void onMeaningLoaded(MeaningModel meaning);
    }
}
