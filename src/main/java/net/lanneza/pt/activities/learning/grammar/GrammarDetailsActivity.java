/*
 * Shows one grammar entry that arrives as JSON in the intent, fills the header views from it, and
 * loads the entry's HTML description from the grammar table on a background task into the WebView.
 * The description lives in a shared field that the task writes in doInBackground and that
 * onPostExecute, share and copy read, so share and copy use empty text until the load finishes.
 * Mark, star and importance changes update the in-memory LearningWord, the views and the matching
 * grammar row through saveToDatabase.
 */
package net.lanneza.pt.activities.learning.grammar;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.varunest.sparkbutton.SparkButton;

import net.lanneza.pt.App;
import net.lanneza.pt.R;
import net.lanneza.pt.models.LearningWord;

import unnamed.AppUtils;
import unnamed.DatabaseHelper;
import unnamed.ImportanceDialog;
import unnamed.ImportanceLabels;

public class GrammarDetailsActivity extends AppCompatActivity implements View.OnClickListener {

    private SparkButton backButton, copyButton, shareButton, markButton, starButton;
    private TextView wordView, importanceView;
    private LearningWord learningWord;
    private Context context;
    private WebView webView;
    private String description = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView, so the inflated layout picks
        // it up.
        setTheme(App.getThemeStyle());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grammar_details);
        bindViews();
        // initContent relies on the views found by bindViews, so this order must stay.
        initContent();
    }

    private void bindViews() {
        backButton = findViewById(R.id.back_btn);
        copyButton = findViewById(R.id.copy_btn);
        shareButton = findViewById(R.id.share_btn);
        markButton = findViewById(R.id.mark_btn);
        starButton = findViewById(R.id.star_btn);
        wordView = findViewById(R.id.word);
        importanceView = findViewById(R.id.importance_view);
        webView = findViewById(R.id.web_view);
    }

    private void initContent() {
        context = this;
        if (getIntent() != null) {
            String learningWordJson = getIntent().getStringExtra("learning_word_bundle_key");
            Gson gson = new Gson();
            learningWord = gson.fromJson(learningWordJson, LearningWord.class);
            // When the JSON gives no object, the screen closes and returns before the WebView
            // setup and the description load, which both need learningWord.
            if (learningWord != null) {
                wordView.setText(learningWord.getWord());
                // Flags are stored as ints where only 1 counts as set; any other value shows an
                // unchecked button.
                markButton.setChecked(learningWord.getMarked() == 1);
                starButton.setChecked(learningWord.getStarred() == 1);
                importanceView.setText(ImportanceLabels.toRoman(learningWord.getImportance()));
            } else {
                onBackPressed();
                return;
            }
        }

        WebSettings settings = webView.getSettings();
        settings.setDefaultTextEncodingName("utf-8");
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAppCacheEnabled(false);
        // Network images are blocked while other images still load automatically.
        settings.setBlockNetworkImage(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setGeolocationEnabled(false);
        settings.setNeedInitialFocus(false);
        settings.setSaveFormData(false);
        settings.setTextSize(WebSettings.TextSize.NORMAL);

        bindListeners();

        // The word goes to the task as its only argument.
        new LoadDescriptionTask().execute(learningWord.getWord());
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        copyButton.setOnClickListener(this);
        markButton.setOnClickListener(this);
        starButton.setOnClickListener(this);
        importanceView.setOnClickListener(this);
    }

    private class LoadDescriptionTask extends android.os.AsyncTask<String, Void, String> {

        /**
         * Single quotes are doubled so the word fits inside the quoted SQL literal, e.g. it's
         * becomes it''s. Only the first matching row is read; when there is none, moveToFirst
         * leaves the cursor before the first row, getString throws, and "" is returned. The cursor
         * is closed in finally on every path.
         */
        private String queryDescription(String word) {
            if (word.contains("'"))
                word = word.replace("'", "''");

            SQLiteDatabase database = DatabaseHelper.getInstance().getPrimaryDb();
            String selectQuery = "SELECT desc FROM grammar WHERE word='" + word + "'";
            Cursor cursor = database.rawQuery(selectQuery, null);
            cursor.moveToFirst();
            try {
                return cursor.getString(0);
            } catch (CursorIndexOutOfBoundsException e) {
                return "";
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            for (String s : strings) {
                // Each argument overwrites description, so only the last result is kept; with the
                // single argument passed from initContent it is that word's text.
                description = queryDescription(s);
            }
            return strings[0];
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The shared field is loaded instead of the parameter s, which only holds the word; an
            // empty description gives a blank page.
            webView.loadDataWithBaseURL(null, description, "text/html", "UTF-8", null);
        }
    }

    /**
     * Updates every grammar row whose word equals the current word, quoting it the same way as
     * queryDescription. Any exception is swallowed, and callers change the model and views
     * regardless of the outcome.
     */
    private void saveToDatabase(ContentValues cv) {
        try {
            String word = learningWord.getWord();
            if (word.contains("'"))
                word = word.replace("'", "''");
            SQLiteDatabase database = DatabaseHelper.getInstance().getPrimaryDb();
            database.update("grammar", cv, "word='" + word + "'", null);
        } catch (Exception ignored) {
        }
    }

    /**
     * Called from the ImportanceDialog callback with the chosen level; the model and label change
     * before the row is written.
     */
    public void updateImportance(int newImportance) {
        learningWord.setImportance(newImportance);
        importanceView.setText(ImportanceLabels.toRoman(newImportance));
        ContentValues cv = new ContentValues();
        cv.put("importance", newImportance);
        saveToDatabase(cv);
    }

    public void toggleMarked() {
        // checked is the current state; the button, the row and the model all get the opposite.
        // Example: marked 1 gives an unchecked button, marked=0 written, then setMarked(0). The
        // animation plays only when switching on.
        int checked = learningWord.getMarked() == 1 ? 1 : 0;
        markButton.setChecked(checked == 0);
        if (checked == 0) markButton.playAnimation();

        ContentValues cv = new ContentValues();
        cv.put("marked", checked == 1 ? 0 : 1);
        saveToDatabase(cv);
        learningWord.setMarked(checked == 1 ? 0 : 1);
    }

    public void toggleStarred() {
        // Same flip as toggleMarked, applied to the starred column and star button.
        int checked = learningWord.getStarred() == 1 ? 1 : 0;
        starButton.setChecked(checked == 0);
        if (checked == 0) starButton.playAnimation();

        ContentValues cv = new ContentValues();
        cv.put("starred", checked == 1 ? 0 : 1);
        saveToDatabase(cv);
        learningWord.setStarred(checked == 1 ? 0 : 1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                onBackPressed();
                break;
            case R.id.share_btn:
                // Shares the word together with the description's text.
                AppUtils.shareText(context, learningWord.getWord(), Html.fromHtml(description).toString());
                break;
            case R.id.importance_view:
                new ImportanceDialog(context, R.style.Dialog, learningWord.getImportance(), new ImportanceDialog.ImportanceListener() {
                    @Override
                    public void onImportanceSelected(int level) {
                        updateImportance(level);
                    }
                }).show();
                break;
            case R.id.mark_btn:
                toggleMarked();
                break;
            case R.id.star_btn:
                toggleStarred();
                break;
            case R.id.copy_btn:
                // Copies the word together with the description's text.
                AppUtils.copyText(context, learningWord.getWord(), Html.fromHtml(description).toString());
                break;
        }
    }
}
