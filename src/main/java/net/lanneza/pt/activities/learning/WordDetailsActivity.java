/*
 * Shows one learning word that arrives as JSON in the launching intent, loads its definition,
 * phonetics or description from local databases on background tasks, and lets the user star, mark,
 * rate, share, copy, hear and practise saying it. setUpContent picks the tables from the learning
 * state, and the star, mark and importance writes all go through updateLearningWord to the chosen
 * table, keyed by the word text. Playback uses an online speech URL when connected and two local
 * TextToSpeech engines otherwise. Speech recognition needs the record permission, then compares
 * the heard phrases with the word and reports to a spell-check fragment. When the screen is left,
 * the updated word and its list position go back to the caller as the activity result.
 */
package net.lanneza.pt.activities.learning;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.varunest.sparkbutton.SparkButton;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import net.lanneza.pt.App;
import net.lanneza.pt.R;
import net.lanneza.pt.models.LearningWord;
import net.lanneza.pt.views.SelectableTextView;

import unnamed.ImportanceDialog;
import unnamed.ImportanceLabels;
import unnamed.AppUtils;
import unnamed.DatabaseHelper;
import unnamed.MeaningCallback;
import unnamed.WordMeaningTask;
import unnamed.SpellCheckFragment;
import unnamed.ToastUtils;

/**
 * The activity is the click listener for every button and the init listener for both speech
 * engines, so onInit runs once for each engine.
 */
public class WordDetailsActivity extends AppCompatActivity implements View.OnClickListener,  TextToSpeech.OnInitListener {
    private Context context;
    private ImageButton backButton;
    private SparkButton microphoneButton, starButton, markButton, shareButton, copyButton;
    private TextView wordView, wordMeanView, usPhoneticView, ukPhoneticView,importanceView, toolbarTitleView;
    private SelectableTextView definitionText;
    private LinearLayout ukTtsLayout, usTtsLayout;
    private TextToSpeech ukTts, usTts;
    private LearningWord learningWord;
    /**
     * learningState decides which tables are read and written, and defaults to 0 (common words).
     * position is never changed here and is only handed back in the result.
     */
    private int learningState, position;
    /**
     * tableName receives updates and fullListTableName supplies descriptions. For the common
     * variants they differ: state 3 writes to common_idioms but reads from idioms_full_list. Both
     * stay null until setUpContent's switch assigns them.
     */
    private String tableName, fullListTableName;
    protected SpeechRecognizer speechRecognizer;
    protected Intent recognitionIntent;
    /**
     * Stays null until the recognizer first reports it is ready, which is why the error and result
     * callbacks check it before use.
     */
    private SpellCheckFragment spellCheckFragment;

    /**
     * Updates the model, the Roman-numeral label and then the database row. It is called from the
     * importance dialog's listener in onClick.
     */
    public void setImportance(int importance) {
        learningWord.setImportance(importance);
        importanceView.setText(ImportanceLabels.toRoman(importance));

        ContentValues values = new ContentValues();
        values.put("importance", importance);
        updateLearningWord(values);
    }

    /**
     * Any stored value other than 1 counts as unmarked, so 0 and 2 both become 1, and 1 becomes 0.
     * The animation plays only when turning the mark on. The model changes after the write
     * regardless of the write's outcome, because updateLearningWord discards errors.
     */
    public void toggleMarked() {
        int marked = learningWord.getMarked();
        boolean isMarked = marked == 1;

        markButton.setChecked(!isMarked);
        if (!isMarked) {
            markButton.playAnimation();
        }
        ContentValues values = new ContentValues();
        values.put("marked", !isMarked ? 1:0);
        updateLearningWord(values);
        learningWord.setMarked(!isMarked? 1:0);
    }

    /**
     * Works like toggleMarked, but on the starred column and the star button: 1 becomes 0, and
     * anything else becomes 1.
     */
    public void toggleStarred() {
        int starred = learningWord.getStarred();
        boolean isStarred = starred == 1;

        starButton.setChecked(!isStarred);
        if (!isStarred) {
            starButton.playAnimation();
        }
        ContentValues values = new ContentValues();
        values.put("starred", !isStarred? 1:0);
        updateLearningWord(values);
        learningWord.setStarred(!isStarred? 1:0);
    }

    /**
     * Without a connection, a toast says so instead of starting recognition. onReadyForSpeech
     * later pops the top back-stack entry before it adds the spell-check fragment.
     */
    public void startSpeechRecognition() {
        if (!AppUtils.isConnected(context)) {
            ToastUtils.makeErrorText(context, getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        } else {
            SpeechListener listener = new SpeechListener();
            // The previous recognizer is destroyed so it unbinds from the recognition service.
            if (speechRecognizer != null) {
                speechRecognizer.destroy();
            }
            // A fresh recognizer is built on each call and the listener is attached before
            // listening starts, so callbacks reach a new SpeechListener.
            speechRecognizer =
                    SpeechRecognizer.createSpeechRecognizer(context);
            speechRecognizer.setRecognitionListener(listener);
            recognitionIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            // Recognition is always US English, whichever accent the user last played.
            recognitionIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "en-US");
            recognitionIntent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Speak somthing...");
            recognitionIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);

            // Availability is checked only after the recognizer is created. When recognition is
            // unavailable, only a toast appears, and the unused recognizer is kept until the next
            // call or onDestroy.
            if (!SpeechRecognizer.isRecognitionAvailable(context)) {
                ToastUtils.makeText(context, getString(R.string.speech_not_supported),
                        Toast.LENGTH_SHORT).show();
            } else {
                recognitionIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE,
                        "net.lanneza.pt");
                speechRecognizer.startListening(recognitionIntent);
            }
        }
    }

    /**
     * Only onReadyForSpeech, onError and onResults act. The other callbacks are empty or just log.
     */
    class SpeechListener implements RecognitionListener {

        public void onReadyForSpeech(Bundle params) {
            Log.i("tag", "onReadyForSpeech");
            // Pops the top back-stack entry, such as the fragment from an earlier attempt, so
            // repeated attempts do not stack spell-check fragments.
            getSupportFragmentManager().popBackStack();
            spellCheckFragment = new SpellCheckFragment();

            Bundle bundle = new Bundle();
            // The fragment receives the word to display and check under this argument key.
            bundle.putString("WORD_FOR_SPELL_CHECK_KEY", learningWord.getWord());
            spellCheckFragment.setArguments(bundle);

            FragmentTransaction ft =  getSupportFragmentManager().beginTransaction();
            // The fragment is laid over the whole activity content and put on the back stack. Back
            // then removes it, because onBackPressed sees a non-empty stack and lets the default
            // handler pop it.
            ft.add(android.R.id.content, spellCheckFragment);
            ft.addToBackStack(null);
            ft.commit();

        }
        public void onBeginningOfSpeech() {
            Log.i("tag", "onBeginningOfSpeech");
        }

        public void onRmsChanged(float rmsdB) {
        }

        public void onBufferReceived(byte[] buffer) {
        }

        public void onEndOfSpeech() {
        }

        /**
         * A server error is reported as no connection and every other code as a generic error.
         * Either way an open spell-check fragment is switched to the wrong state.
         */
        public void onError(int errorCode) {
            String errorMessage = "ERROR: " + errorCode;
            if (errorCode == SpeechRecognizer.ERROR_SERVER) {
                ToastUtils.makeErrorText(context,
                        getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
            } else {
                ToastUtils.makeErrorText(context,
                        getString(R.string.an_error), Toast.LENGTH_SHORT).show();
            }

            if (spellCheckFragment != null) {
                spellCheckFragment.setWrong();
            }
        }

        // Called when partial recognition results are available.
        public void onPartialResults(Bundle partialResults) {
        }

        public void onEvent(int eventType, Bundle params) {
        }

        /**
         * Candidates are scanned in order with an exact, case-sensitive equals. Each mismatch sets
         * the fragment to wrong, and the first match sets it to correct and returns. For the word
         * "run" and matches ["Run", "run"], the first sets wrong and the second sets correct. With
         * no match, the top candidate is toasted so the user sees what was heard. A null or empty
         * list, or no fragment, does nothing.
         */
        public void onResults(Bundle results) {
            if (spellCheckFragment != null) {
                ArrayList<String> matches = results
                        .getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
                if (matches != null && !matches.isEmpty()) {
                    for (String result : matches) {
                        Log.i("tag", result);
                        if (result.equals(learningWord.getWord())) {
                            spellCheckFragment.setCorrect();
                            return;
                        } else {
                            spellCheckFragment.setWrong();
                        }
                    }
                    Toast.makeText(context, matches.get(0), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Shown after the record permission is denied. The permission name is formatted into the alert
     * text. Allow repeats the request with code 613, so the answer returns to
     * onRequestPermissionsResult and can start recognition.
     */
    private void showRecordPermissionDialog(String permission) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(getResources().getString(R.string.permission_allert, permission));

        builder.setPositiveButton(getResources().getString(R.string.allow),
                (dialog, which) -> {
                    ActivityCompat.requestPermissions(
                            WordDetailsActivity.this, new String[]{
                                    Manifest.permission.RECORD_AUDIO}, 613);
                });
        builder.setNegativeButton(getResources().getString(R.string.cancel),
                (dialog, which) -> dialog.dismiss());
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Must run after setContentView, because setUpContent and the click bindings use these
     * references.
     */
    private void initViews() {
        backButton = findViewById(R.id.back_btn);
        microphoneButton = findViewById(R.id.common_microphone_button);
        copyButton = findViewById(R.id.copy_btn);
        shareButton = findViewById(R.id.share_btn);
        starButton = findViewById(R.id.star_btn);
        markButton = findViewById(R.id.mark_btn);
        wordView = findViewById(R.id.word);
        wordMeanView = findViewById(R.id.word_mean);
        toolbarTitleView = findViewById(R.id.toolbar_title);
        ukPhoneticView = findViewById(R.id.uk_phonetic);
        usPhoneticView = findViewById(R.id.us_phonetic);
        importanceView = findViewById(R.id.importance_view);
        definitionText = findViewById(R.id.common_definition_txt);
        ukTtsLayout = findViewById(R.id.uk_tts_layout);
        usTtsLayout = findViewById(R.id.us_tts_layout);
    }

    /**
     * Called from setUpContent only after a word has been parsed, so a screen that bails out early
     * gets no listeners.
     */
    private void bindClickListeners() {
        backButton.setOnClickListener(this);
        microphoneButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        copyButton.setOnClickListener(this);
        starButton.setOnClickListener(this);
        markButton.setOnClickListener(this);
        usTtsLayout.setOnClickListener(this);
        ukTtsLayout.setOnClickListener(this);
        importanceView.setOnClickListener(this);
    }

    private void setUpContent() {
        // Set first because the speech engines, the loaders and every handler use this context.
        context = this;
        Log.i("tag", "WordDetailsActivity init");

        if (getIntent() != null) {
            position = getIntent().getIntExtra("position_bundle_key", 0);
            String wordJson = getIntent().getStringExtra("learning_word_bundle_key");
            Gson converter = new Gson();
            // A missing extra gives a null word, which sends the screen back through onBackPressed
            // below.
            learningWord = converter.fromJson(wordJson, LearningWord.class);
            if (learningWord != null) {
                wordView.setText(learningWord.getWord());
                starButton.setChecked(learningWord.getStarred() == 1);
                markButton.setChecked(learningWord.getMarked() == 1);
                importanceView.setText(ImportanceLabels.toRoman(learningWord.getImportance()));
                learningState = getIntent().getIntExtra("learning_state_bundle_key", 0);
            } else {
                // Leaves through the normal result path and returns before the engines, listeners
                // or loaders are set up.
                onBackPressed();
                Log.e("tag", "learning word is null!");
                return;
            }
        }

        // One engine per accent. Their languages are set only in onInit, once an engine reports
        // success.
        ukTts = new TextToSpeech(context, this);
        usTts = new TextToSpeech(context, this);
        bindClickListeners();

        // state 0 is the common word list; the other states read descriptions from their own tables
        if (learningState != 0) {
            // Each case sets both table names and the toolbar title. fullListTableName is assigned
            // before execute because queryDescription reads it on the background thread.
            switch (learningState) {
                case 2:
                    toolbarTitleView.setText(R.string.idioms_upper);
                    tableName = "idioms_full_list";
                    fullListTableName = "idioms_full_list";
                    // The word is lowercased here, although the query also matches without regard
                    // to case.
                    new DescriptionLoader().execute(learningWord.getWord().toLowerCase());
                    break;
                case 3:
                    toolbarTitleView.setText(R.string.common_idioms_upper);
                    tableName = "common_idioms";
                    fullListTableName = "idioms_full_list";
                    new DescriptionLoader().execute(learningWord.getWord().toLowerCase());
                    break;
                case 4:
                    toolbarTitleView.setText(R.string.phrasal_upper);
                    tableName = "phrasal_verbs_full_list";
                    fullListTableName = "phrasal_verbs_full_list";
                    new DescriptionLoader().execute(learningWord.getWord().toLowerCase());
                    break;
                case 5:
                    toolbarTitleView.setText(R.string.common_phrasal_verbs);
                    tableName = "common_phrasal_verbs";
                    fullListTableName = "phrasal_verbs_full_list";
                    new DescriptionLoader().execute(learningWord.getWord().toLowerCase());
                    break;
                case 6:
                    toolbarTitleView.setText(R.string.slangs_upper);
                    tableName = "slangs_full_list";
                    fullListTableName = "slangs_full_list";
                    new DescriptionLoader().execute(learningWord.getWord().toLowerCase());
                    break;
                case 7:
                    toolbarTitleView.setText(R.string.common_slangs);
                    tableName = "common_slangs";
                    fullListTableName = "slangs_full_list";
                    new DescriptionLoader().execute(learningWord.getWord().toLowerCase());
                    break;
                case 8:
                    toolbarTitleView.setText(R.string.proverbs_upper);
                    tableName = "proverbs";
                    fullListTableName = "proverbs";
                    new DescriptionLoader().execute(learningWord.getWord().toLowerCase());
                    break;
            }
        } else {
            Log.i("mTag", "COMMON_WORD_STATE : " + learningWord.getWord());
            // Two tasks run in parallel. WordInfoLoader fills the definition and both phonetics,
            // and WordMeaningTask reports a meaning through its callback. The meaning view becomes
            // visible only when a non-null meaning arrives.
            new WordInfoLoader().execute(learningWord.getWord());
            new WordMeaningTask(learningWord.getWord(), new MeaningCallback() {
                @Override
                public void onMeaningLoaded(String mean) {
                    if (mean != null) {
                        Log.i("mTag", "mean : " + mean);
                        wordMeanView.setVisibility(View.VISIBLE);
                        wordMeanView.setText(mean);
                    }
                }
            }).execute();
            // Set after the tasks start. That is harmless because WordInfoLoader names
            // common_words in its own queries and does not read these fields.
            tableName = "common_words";
            fullListTableName = "common_words";
        }
    }

    /**
     * Runs on its own thread because preparing a network stream blocks. Only spaces are encoded:
     * "look up" becomes "&q=look%20up", and other characters pass through unchanged. tl is "en-us"
     * or "en" from the accent buttons.
     */
    public void speakWithGoogleTts(final String word, final String tl) {
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        String query = "&q=" + word.replaceAll(" ", "%20");
                        String lang = "&tl=" + tl;
                        String urlStr = "https://translate.google.com/translate_tts?ie=UTF-8" + query + lang + "&client=tw-ob";
                        Uri uri = Uri.parse(urlStr);
                        // The player is prepared and started on this worker thread and is released
                        // once it completes, or here when it fails to load.
                        MediaPlayer player = new MediaPlayer();
                        player.setOnCompletionListener(MediaPlayer::release);
                        try {
                            player.setDataSource(context, uri);
                            player.prepare();
                            player.start();
                        } catch (IOException e) {
                            e.printStackTrace();
                            player.release();
                        }
                    }
                }
        ).start();
    }

    /**
     * Single quotes are doubled so the word fits in a quoted SQL literal, for example "don't"
     * gives word='don''t'. Any exception is discarded, so callers get no sign of a failed write.
     */
    private void updateLearningWord(ContentValues val) {
        try {
            String escapedWord = learningWord.getWord();
            if (escapedWord.contains("'")){
                escapedWord = escapedWord.replace("'", "''");
            }
            DatabaseHelper.getInstance().getPrimaryDb()
                    .update(tableName, val, "word=" + "'" + escapedWord + "'", null);
        } catch (Exception e) {}
    }

    @Override
    public void onBackPressed() {
        // While a fragment is on the back stack, the default handler pops it and the screen stays
        // open. Otherwise the word, with any changes, and its position go back as RESULT_OK before
        // finishing.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
        } else {
            Intent intent = new Intent();
            Gson converter = new Gson();
            intent.putExtra("learning_word_bundle_key", converter.toJson(learningWord, LearningWord.class));
            intent.putExtra("position_bundle_key", position);
            setResult(RESULT_OK, intent);
            finish();
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                onBackPressed();
                break;
            case R.id.common_microphone_button:
                // Record permission is requested at runtime only from Android 6.0 on. Earlier
                // versions grant it at install, so recognition starts directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(context,
                            Manifest.permission.RECORD_AUDIO) !=
                            PackageManager.PERMISSION_GRANTED) {
                        // Request code 613 is matched in onRequestPermissionsResult to start
                        // recognition once the permission is granted.
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.RECORD_AUDIO},
                                613);
                    } else {
                        startSpeechRecognition();
                    }
                } else {
                    startSpeechRecognition();
                }

                break;
            case R.id.share_btn:
                // Shares whatever definition text is currently shown, which is still the layout's
                // text if a loader has not finished.
                AppUtils.share(context, learningWord.getWord(), definitionText.getText().toString());
                break;
            case R.id.copy_btn:
                AppUtils.copyToClipboard(context, learningWord.getWord(),
                        definitionText.getText().toString());
                break;
            case R.id.star_btn:
                toggleStarred();
                break;
            case R.id.mark_btn:
                toggleMarked();
                break;
            case R.id.importance_view:
                // The dialog opens on the current level, and a selection is saved through
                // setImportance.
                ImportanceDialog.ImportanceListener listener = new ImportanceDialog.ImportanceListener() {
                    @Override
                    public void onImportanceSelected(int level) {
                        setImportance(level);
                    }
                };
                new ImportanceDialog(context, R.style.Dialog, learningWord.getImportance(), listener).show();
                break;
            case R.id.us_tts_layout:
                Log.i("tag", "us_tts_layout");
                // With a connection the online voice is used. Offline, the matching local engine
                // speaks and flushes anything it was still saying.
                if (AppUtils.isConnected(context)) {
                    speakWithGoogleTts(learningWord.getWord(), "en-us");
                } else {
                    usTts.speak(learningWord.getWord(), TextToSpeech.QUEUE_FLUSH,  null);
                }
                break;
            case R.id.uk_tts_layout:
                if (AppUtils.isConnected(context)) {
                    speakWithGoogleTts(learningWord.getWord(), "en");
                } else {
                    ukTts.speak(learningWord.getWord(), TextToSpeech.QUEUE_FLUSH,  null);
                }

                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty results array, which happens when the request is cancelled, is ignored.
        if (grantResults.length == 0) {
            return;
        }
        // Code 613 starts recognition on a grant and shows the explanation dialog on a denial.
        switch (requestCode) {
            case 100:
                // Case 100 reads its result but does nothing with it.
                int result = grantResults[0];
                break;
            case 613:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startSpeechRecognition();
                } else {
                    showRecordPermissionDialog(getResources().getString(R.string.speech));
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and the layout inflation so the views pick it
        // up.
        setTheme(App.getThemeStyle());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_details);
        initViews();
        setUpContent();
    }

    @Override
    protected void onDestroy() {
        // Each engine, and the last recognizer, is shut down so it unbinds from its service when
        // the activity is destroyed.
        if (ukTts != null) {
            ukTts.stop();
            ukTts.shutdown();
        }

        if (usTts != null) {
            usTts.stop();
            usTts.shutdown();
        }

        if (speechRecognizer != null) {
            speechRecognizer.destroy();
        }

        super.onDestroy();
    }

    /**
     * Both engines share this callback, so each success sets the language on both engines. The
     * completion listener on the UK engine does nothing.
     */
    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            ukTts.setLanguage(Locale.UK);
            usTts.setLanguage(Locale.US);
            ukTts.setOnUtteranceCompletedListener(new TextToSpeech.OnUtteranceCompletedListener() {
                @Override
                public void onUtteranceCompleted(String s) {
                }
            });
        } else {
            Log.e("tag", "Initilization Failed!");
        }
    }

    /**
     * The three lookups run in the background into fields that onPostExecute reads on the UI
     * thread. Given several words, only the last word's results would be kept, and the returned
     * value is unused.
     */
    private class WordInfoLoader extends AsyncTask<String, Void, String> {
        private String usPhonetic = "";
        private String definition;
        private String ukPhonetic = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            for (String str: strings) {
                // Type 1 reads the definition from common_words in the primary database. Types 2
                // and 3 read the UK and US columns of the phonetic table in the secondary
                // database.
                definition = queryPhonetic(1, str);
                usPhonetic = queryPhonetic(3, str);
                ukPhonetic = queryPhonetic(2, str);
            }
            return strings[0];
        }

        @Override
        protected void onPostExecute(String str) {
            super.onPostExecute(str);
            // A null or empty result skips its view, so the layout's own text stays.
            if (definition != null && !definition.isEmpty()) {
                definitionText.setNewText(Html.fromHtml(definition));
            }
            if (usPhonetic != null && !usPhonetic.isEmpty()) {
                usPhoneticView.setText(String.format(getString(R.string.phonetic_format), usPhonetic));
            }
            if (ukPhonetic != null && !ukPhonetic.isEmpty()) {
                ukPhoneticView.setText(String.format(getString(R.string.phonetic_format), ukPhonetic));
            }
        }

        /**
         * Quotes are doubled before building the SQL, and COLLATE NOCASE lets "Apple" match
         * "apple". With no row, moveToFirst fails, and getString throws
         * CursorIndexOutOfBoundsException, which is turned into "".
         */
        private String queryPhonetic(int type, String word) {
            Cursor cursor = null;
            String ret;
            if (word.contains("'")){
                word = word.replace("'", "''");
            }
            switch (type) {
                //common word
                case 1:
                    String dictionaryquery = "SELECT definition FROM common_words WHERE word='"+word+"'" +
                            "COLLATE NOCASE ";
                    cursor = DatabaseHelper.getInstance().getPrimaryDb().rawQuery(dictionaryquery, null);
                    break;
                case 2:
                    String ukQuery = "SELECT uk FROM phonetic WHERE word='"+word+"'COLLATE NOCASE ";
                    cursor = DatabaseHelper.getInstance().getSecondaryDb().rawQuery(ukQuery, null);
                    break;
                case 3:

                    String phoneticQuery = "SELECT us FROM phonetic WHERE word='"+word+"'COLLATE NOCASE ";
                    cursor = DatabaseHelper.getInstance().getSecondaryDb().rawQuery(phoneticQuery, null);
                    break;
            }
            cursor.moveToFirst();
            try {
                ret = cursor.getString(0);
            } catch (CursorIndexOutOfBoundsException e) {
                ret = "";
            }
            if (cursor != null){
                cursor.close();
            }
            return ret;
        }
    }

    /**
     * Reads the desc column of fullListTableName from the primary database for idioms, phrasal
     * verbs, slangs and proverbs, then shows it as HTML.
     */
    private class DescriptionLoader extends AsyncTask<String, Void, String> {
        private String meaning;

        public DescriptionLoader() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            Log.i("tag", "strings[0]: " + strings[0]);
            for (String str: strings) {
                meaning = queryDescription(str);
            }
            return strings[0];
        }

        @Override
        protected void onPostExecute(String str) {
            super.onPostExecute(str);
            Log.i("tag", "mean: " + meaning);
            // With no matching row, the meaning is "", so the definition view is set to empty
            // text.
            definitionText.setNewText(Html.fromHtml(meaning));
        }

        /**
         * Quotes are doubled as in the other queries. The cursor is closed both when a row is
         * found and when the lookup throws on an empty result.
         */
        private String queryDescription(String word) {
            if (word.contains("'")){
                word = word.replace("'", "''");
            }
            String query = "SELECT desc FROM "+ fullListTableName + " WHERE word=" +
                    "'"+word+"'COLLATE NOCASE ";
            Cursor cursor = DatabaseHelper.getInstance().getPrimaryDb().rawQuery(query, null);
            cursor.moveToFirst();
            String ret;
            try {
                ret = cursor.getString(0);
                if (cursor != null) {
                    cursor.close();
                }
            } catch (CursorIndexOutOfBoundsException e) {
                if (cursor != null){
                    cursor.close();
                }
                ret = "";
            }
            return ret;
        }
    }
}
