/*
 * Lists every row of the grammar table in a RecyclerView and reloads them each time the activity
 * resumes, so the first load also happens there. Rows are read on a background task into the
 * task's own list and copied into the words list on the main thread. The same words list is handed
 * to the search fragment when it opens. A collapsible introduction card is animated by two
 * animations whose end callback hides its content after collapsing.
 */
package net.lanneza.pt.activities.learning.grammar;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.varunest.sparkbutton.SparkButton;

import java.util.ArrayList;

import net.lanneza.pt.App;
import net.lanneza.pt.R;
import net.lanneza.pt.models.LearningWord;

import unnamed.DatabaseHelper;
import unnamed.SearchFragment;
import unnamed.WordListAdapter;

public class GrammarListActivity extends AppCompatActivity implements View.OnClickListener, Animation.AnimationListener {

    private RecyclerView recyclerView;
    private SparkButton homeButton, searchButton, backButton, introArrowButton;
    private LinearLayout introContent;
    /**
     * Given to the adapter once and refilled in place by LoadWordsTask rather than reassigned,
     * followed by notifyDataSetChanged.
     */
    private ArrayList<LearningWord> words = new ArrayList<>();
    private WordListAdapter adapter;
    private CardView introLayout;
    /**
     * Starts true, so the first arrow click collapses the introduction.
     */
    private boolean introExpanded = true;
    private Animation introAnimIn, introAnimOut;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(App.getThemeStyle());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grammar_list);
        bindViews();
        setupList();
        homeButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        introArrowButton.setOnClickListener(this);

        introAnimIn = AnimationUtils.loadAnimation(this, R.anim.introduction_in);
        introAnimOut = AnimationUtils.loadAnimation(this, R.anim.introduction_out);
        // Both animations report to this activity; onAnimationEnd tells them apart by identity.
        introAnimIn.setAnimationListener(this);
        introAnimOut.setAnimationListener(this);
    }

    private void bindViews() {
        recyclerView = findViewById(R.id.learning_list);
        homeButton = findViewById(R.id.home_page_btn);
        searchButton = findViewById(R.id.common_words_search);
        backButton = findViewById(R.id.back_btn);
        introArrowButton = findViewById(R.id.introduction_arrow);
        introContent = findViewById(R.id.introduction_content);
        introLayout = findViewById(R.id.introduction_layout);
    }

    private void setupList() {
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new WordListAdapter(words, "grammar");
        recyclerView.setAdapter(adapter);
        adapter.setOnWordClickListener(new WordListAdapter.WordClickListener() {
            @Override
            public void onWordClick(LearningWord word) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs right after onCreate, which is where the list is first filled.
        loadWords();
    }

    private void loadWords() {
        new LoadWordsTask().execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_page_btn:
            case R.id.back_btn:
                onBackPressed();
                break;
            case R.id.common_words_search:
                // The fragment is added over android.R.id.content and put on the back stack, so
                // back removes it. It gets the list as it stands at click time, which is empty if
                // the load has not finished.
                Fragment fragment = new SearchFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("search_list_key", words);
                bundle.putInt("learning_state_bundle_key", 1);
                fragment.setArguments(bundle);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.add(android.R.id.content, fragment);
                transaction.addToBackStack(null);
                transaction.commit();
                break;
            case R.id.introduction_arrow:
                if (introExpanded) {
                    // Content stays visible while the out animation runs and is hidden in
                    // onAnimationEnd.
                    introLayout.startAnimation(introAnimOut);
                    recyclerView.startAnimation(introAnimOut);
                    introArrowButton.setChecked(true);
                } else {
                    // Made visible first so the in animation has content to show.
                    introContent.setVisibility(View.VISIBLE);
                    introLayout.startAnimation(introAnimIn);
                    recyclerView.startAnimation(introAnimIn);
                    introArrowButton.setChecked(false);
                }
                introExpanded = !introExpanded;
                break;
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {}

    @Override
    public void onAnimationEnd(Animation animation) {
        if (animation == introAnimOut) {
            introContent.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}

    private class LoadWordsTask extends android.os.AsyncTask<Void, Void, Void> {

        /**
         * Held as a field so onPostExecute can close it after doInBackground returns.
         */
        private Cursor cursor;
        private final ArrayList<LearningWord> loaded = new ArrayList<>();

        @Override
        protected Void doInBackground(Void... voids) {
            // The rows are read into the task's own list; the adapter's list is replaced only in
            // onPostExecute, on the main thread, together with the notification.
            SQLiteDatabase database = DatabaseHelper.getInstance().getPrimaryDb();
            String selectQuery = "SELECT * FROM grammar";
            // SELECT * means the reads below depend on column order: 0 word, 1 starred, 2 marked,
            // 3 importance.
            cursor = database.rawQuery(selectQuery, null);
            // An empty table skips the loop and leaves loaded empty, which clears the shown list.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    LearningWord learningWord = new LearningWord();
                    Log.i("tag", "word: " + cursor.getString(0));
                    learningWord.setWord(cursor.getString(0));
                    learningWord.setStarred(cursor.getInt(1));
                    learningWord.setMarked(cursor.getInt(2));
                    learningWord.setImportance(cursor.getInt(3));
                    cursor.moveToNext();
                    loaded.add(learningWord);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (cursor != null) {
                cursor.close();
            }
            // Cleared and refilled on the main thread so the adapter never sees a half-filled
            // list.
            words.clear();
            words.addAll(loaded);
            adapter.notifyDataSetChanged();
        }
    }
}
