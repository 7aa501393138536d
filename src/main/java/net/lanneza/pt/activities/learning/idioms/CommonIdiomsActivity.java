/*
 * Lists the common idioms either by category or as an alphabetical word list, using one
 * RecyclerView and swapping its adapter. LoadWordsTask reads categories and words from the primary
 * database off the main thread, then fills categoryNames and allWords, builds the word adapter and
 * leaves the category adapter showing. The filter dialog feeds applyFilter, which copies matching
 * words into displayedWords, sets the filtered flag, shows the legend and then switches to the
 * alphabetical tab. Tapping a word opens WordDetailsActivity for a result, and onActivityResult
 * writes the returned starred and marked flags back into the lists. Back clears an active filter
 * before it leaves the screen.
 */
package net.lanneza.pt.activities.learning.idioms;

import android.content.Intent;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.ChangeBounds;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.varunest.sparkbutton.SparkButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import net.lanneza.pt.App;
import net.lanneza.pt.R;
import net.lanneza.pt.activities.learning.WordDetailsActivity;
import net.lanneza.pt.models.LearningWord;

import unnamed.CategoryAdapter;
import unnamed.DatabaseHelper;
import unnamed.ImportanceLabels;
import unnamed.SearchFragment;
import unnamed.WordListAdapter;

public class CommonIdiomsActivity extends AppCompatActivity
        implements View.OnClickListener {

    // UI references
    private RecyclerView recyclerView;
    private SparkButton searchButton;
    private SparkButton backButton;
    private SparkButton filterButton;
    private LinearLayout categoriesLayout;
    private TextView categoriesText;
    private LinearLayout alphabeticLayout;
    private TextView alphabeticText;
    private FloatingActionButton goToTopButton;
    private ConstraintLayout rootLayout;
    private ConstraintLayout sortLayout;
    private LinearLayout filteredLegendLayout;
    private ImageView legendStar;
    private ImageView legendMark;
    private ImageView legendImportanceState;
    private TextView legendImportance;

    // Adapters
    private WordListAdapter wordAdapter;
    private CategoryAdapter categoryAdapter;

    // Managers
    private LinearLayoutManager layoutManager;

    // List
    private ArrayList<LearningWord> allWords = new ArrayList<>();
    /**
     * Holds the result of the latest applyFilter call; it is cleared and refilled on every call
     * and is shown only while filtered is true.
     */
    protected ArrayList<LearningWord> displayedWords = new ArrayList<>();
    /**
     * categoryAdapter wraps this same list, so refilling it and calling notifyDataSetChanged
     * refreshes the category view without building a new adapter.
     */
    private ArrayList<String> categoryNames = new ArrayList<>();

    // Flag
    private boolean filtered;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that it applies to the views inflated by
        // setContentView.
        setTheme(App.getThemeStyle());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_idioms);

        bindViews();
        // setupList starts the background load, so both lists stay empty until LoadWordsTask
        // finishes.
        setupList();

        searchButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        filterButton.setOnClickListener(this);
        categoriesLayout.setOnClickListener(this);
        alphabeticLayout.setOnClickListener(this);
        goToTopButton.setOnClickListener(this);
    }

    private void bindViews() {
        recyclerView = findViewById(R.id.learning_list);
        searchButton = findViewById(R.id.common_words_search);
        backButton = findViewById(R.id.back_btn);
        filterButton = findViewById(R.id.filter_btn);
        categoriesLayout = findViewById(R.id.categories_layout);
        alphabeticLayout = findViewById(R.id.alphabetic_layout);
        categoriesText = findViewById(R.id.categories_text);
        alphabeticText = findViewById(R.id.alphabetic_text);
        goToTopButton = findViewById(R.id.go_to_top_btn);
        rootLayout = findViewById(R.id.root_layout);
        sortLayout = findViewById(R.id.sort_layout);
        filteredLegendLayout = findViewById(R.id.filtered_legend_layout);
        legendStar = findViewById(R.id.legend_star);
        legendMark = findViewById(R.id.legend_mark);
        legendImportanceState = findViewById(R.id.legend_importance_state);
        legendImportance = findViewById(R.id.legend_importance);
    }

    private void setupList() {
        categoryAdapter = new CategoryAdapter(categoryNames);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The go-to-top button shows only while scrolling up past the second row. For example,
        // first visible position 5 with dy -12 shows it. Any downward scroll (dy > 0) or reaching
        // position 0 hides it. At position 1 while scrolling up it keeps its current state.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (layoutManager.findFirstVisibleItemPosition() > 1 && dy < 0) {
                    if (!goToTopButton.isShown()) {
                        goToTopButton.show();
                    }
                } else if (goToTopButton.isShown() && (dy > 0 || layoutManager.findFirstVisibleItemPosition() < 1)) {
                    goToTopButton.hide();
                }
            }
        });
        // The category adapter is installed first, so the empty category view shows until the load
        // ends.
        recyclerView.setAdapter(categoryAdapter);
        categoryAdapter.setOnCategoryClickListener(new CategoryAdapter.CategoryClickListener() {
            @Override
            public void onCategoryClick(String categoryName) {
                // Escape single quotes for the SQL string literal.
                if (categoryName.contains("'")) {
                    categoryName = categoryName.replace("'", "''");
                }
                // Names were upper-cased when loaded, so they are lower-cased here before the
                // comparison with category_name. For example, MEN'S becomes men''s inside the
                // quotes.
                String query = "SELECT id FROM idioms_categories WHERE category_name='"
                        + categoryName.toLowerCase() + "'";
                Cursor cursor = DatabaseHelper
                        .getInstance()
                        .getPrimaryDb()
                        .rawQuery(query, null);
                // The result of moveToFirst is not checked. When no row matches, getInt throws
                // CursorIndexOutOfBoundsException, and the catch below only closes the cursor, so
                // nothing is opened.
                cursor.moveToFirst();
                try {
                    int id = cursor.getInt(0);
                    Intent intent = new Intent(CommonIdiomsActivity.this, IdiomsWordsListActivity.class);
                    intent.putExtra("idioms_category_id_bundle_key", id);
                    intent.putExtra("idioms_category_name_bundle_key", categoryName);
                    startActivity(intent);
                    cursor.close();
                } catch (CursorIndexOutOfBoundsException e) {
                    cursor.close();
                }
            }
        });
        new LoadWordsTask().execute();
    }

    /**
     * Reads the categories and words into the task's own lists in the background; categoryNames
     * and allWords take them, and the adapters are refreshed, only in onPostExecute on the main
     * thread.
     */
    private class LoadWordsTask extends AsyncTask<Void, Void, Void> {
        /**
         * One cursor field serves both queries, and it is closed after each one.
         */
        private Cursor cursor;
        private final ArrayList<String> names = new ArrayList<>();
        private final ArrayList<LearningWord> words = new ArrayList<>();

        @Override
        protected Void doInBackground(Void... voids) {
            cursor = DatabaseHelper.getInstance().getPrimaryDb().rawQuery(
                    "SELECT * FROM idioms_categories",
                    null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    // Column 1 holds the category name, which is upper-cased for display.
                    names.add(cursor.getString(1).toUpperCase());
                    cursor.moveToNext();
                }
            }
            cursor.close();
            cursor = DatabaseHelper.getInstance().getPrimaryDb().rawQuery(
                    "SELECT * FROM common_idioms",
                    null);
            // Columns are read by position (0 word, 1 starred, 2 marked, 3 importance), so the
            // table's column order must match. applyFilter treats starred and marked as 0/1 flags.
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    LearningWord word = new LearningWord();
                    word.setWord(cursor.getString(0));
                    word.setStarred(cursor.getInt(1));
                    word.setMarked(cursor.getInt(2));
                    word.setImportance(cursor.getInt(3));
                    cursor.moveToNext();
                    words.add(word);
                }
            }
            cursor.close();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Both lists are replaced rather than appended to, so running the task again does not
            // duplicate entries.
            categoryNames.clear();
            categoryNames.addAll(names);
            allWords.clear();
            allWords.addAll(words);

            // The sort uses plain String.compareTo, which is case-sensitive: "Zip" sorts before
            // "apple" because uppercase letters order first.
            Collections.sort(allWords, new Comparator<LearningWord>() {
                @Override
                public int compare(LearningWord learningWord, LearningWord other) {
                    return learningWord.getWord().compareTo(other.getWord());
                }
            });
            // showWords installs the word adapter on the RecyclerView. The category adapter is set
            // again right after, so the categories tab stays visible while wordAdapter is ready
            // for the alphabetical tab.
            showWords(allWords);
            categoryAdapter.notifyDataSetChanged();
            recyclerView.setAdapter(categoryAdapter);
        }
    }

    /**
     * Passes the word as JSON plus its index in the list shown, so onActivityResult can write the
     * edited flags back to the same slot while no filter is on.
     */
    private void openWordDetails(LearningWord word, int position) {
        // onActivityResult reads the edited word back from the result under this same key, again
        // through Gson.
        String wordJson = new Gson().toJson(word, LearningWord.class);

        Intent intent = new Intent(getApplicationContext(), WordDetailsActivity.class);
        intent.putExtra("learning_word_bundle_key", wordJson);
        intent.putExtra("learning_state_bundle_key", 3);
        intent.putExtra("position_bundle_key", position);
        // 225 is the request code that onActivityResult checks.
        startActivityForResult(
                intent,
                225);
    }

    /**
     * A word is kept when it passes the star test or the mark test, each combined with the
     * importance test. With only importance checked, the importance test alone decides. The method
     * returns with no change when no box is checked. Example: with starred and marked both
     * checked, a word with starred 0 and marked 1 is kept because the mark test passes.
     */
    private void applyFilter(
            boolean isStarred,
            boolean isNotStarred,
            boolean isMarked,
            boolean isNotMarked,
            boolean isImportanceChecked,
            int importanceLevel,
            String importanceMode) {
        if (!isStarred
                && !isNotStarred
                && !isMarked
                && !isNotMarked
                && !isImportanceChecked) {
            return;
        }
        filtered = true;
        // The index in the mode array picks the comparison: 0 keeps equal importance, 1 keeps
        // lower, 2 keeps higher. The dialog's spinner is filled from the same array, so its texts
        // match these entries.
        String[] importanceModes = getResources().getStringArray(R.array.importance_mode_array);
        if (isImportanceChecked) {
            legendImportance.setVisibility(View.VISIBLE);
            // A level of 1 with the index-1 mode is switched to the index-0 (equality) mode. This
            // changes both the legend arrow and the test used below.
            if (importanceLevel == 1 && importanceMode.equals(importanceModes[1])) {
                importanceMode = importanceModes[0];
            }
            if (importanceModes[0].equals(importanceMode)) {
                legendImportanceState.setVisibility(View.GONE);
            } else if (importanceModes[1].equals(importanceMode)) {
                legendImportanceState.setVisibility(View.VISIBLE);
                legendImportanceState.setImageResource(R.drawable.ic_arrow_drop_down_24dp);
            } else if (importanceModes[2].equals(importanceMode)) {
                legendImportanceState.setVisibility(View.VISIBLE);
                legendImportanceState.setImageResource(R.drawable.ic_arrow_drop_up_24dp);
            }
        } else {
            legendImportance.setVisibility(View.GONE);
            legendImportanceState.setVisibility(View.GONE);
        }
        if (isStarred) {
            legendStar.setImageResource(R.drawable.star_filled);
            legendStar.setVisibility(View.VISIBLE);
        } else if (isNotStarred) {
            legendStar.setImageResource(R.drawable.star);
            legendStar.setVisibility(View.VISIBLE);
        } else {
            legendStar.setVisibility(View.GONE);
        }
        if (isMarked) {
            legendMark.setImageResource(R.drawable.mark_filled);
            legendMark.setVisibility(View.VISIBLE);
        } else if (isNotMarked) {
            legendMark.setImageResource(R.drawable.mark);
            legendMark.setVisibility(View.VISIBLE);
        } else {
            legendMark.setVisibility(View.GONE);
        }
        // The level text is set even when importance is unchecked; in that case legendImportance
        // is hidden.
        legendImportance.setText(ImportanceLabels.toRoman(importanceLevel));
        filteredLegendLayout.setVisibility(View.VISIBLE);
        // false slides the legend in below the app bar.
        toggleFilteredLegend(false);
        displayedWords.clear();
        // importanceOkay starts true and is reassigned only when importance is checked, so without
        // importance the star and mark tests decide alone.
        boolean importanceOkay = true;
        for (LearningWord word : allWords) {
            if (isImportanceChecked) {
                if (importanceModes[0].equals(importanceMode)) {
                    importanceOkay = word.getImportance() == importanceLevel;
                } else if (importanceModes[1].equals(importanceMode)) {
                    importanceOkay = word.getImportance() < importanceLevel;
                } else if (importanceModes[2].equals(importanceMode)) {
                    importanceOkay = word.getImportance() > importanceLevel;
                }
                // With no star or mark box, importance alone decides: the word is added once, and
                // continue skips the star and mark tests.
                if (!isStarred
                        && !isNotStarred
                        && !isMarked
                        && !isNotMarked
                        && importanceOkay) {
                    displayedWords.add(word);
                    continue;
                }
            }
            if (isStarred) {
                if (word.getStarred() == 1 && importanceOkay) {
                    displayedWords.add(word);
                    // continue after a star match stops a word that also passes the mark test from
                    // being added twice.
                    continue;
                }
            } else if (isNotStarred) {
                if (word.getStarred() == 0 && importanceOkay) {
                    displayedWords.add(word);
                    continue;
                }
            }
            if (isMarked) {
                if (word.getMarked() == 1 && importanceOkay) {
                    displayedWords.add(word);
                }
            } else if (isNotMarked) {
                if (word.getMarked() == 0 && importanceOkay) {
                    displayedWords.add(word);
                }
            }
        }
        // After 700 ms the alphabetical tab is clicked, which moves the sort highlight and
        // installs wordAdapter. showWords below runs first, so by then wordAdapter already holds
        // the filtered list.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                alphabeticLayout.performClick();
            }
        }, 700);
        showWords(displayedWords);
    }

    /**
     * Each call builds a new adapter over the given list and installs it at once, so it also
     * switches the RecyclerView to the word view. The click handler finds the first entry with the
     * same word text in that list. The position passed on is therefore an index into whichever
     * list was shown, allWords or displayedWords.
     */
    protected void showWords(final ArrayList<LearningWord> words) {
        wordAdapter = new WordListAdapter(words, "common_idioms");
        recyclerView.setAdapter(wordAdapter);
        wordAdapter.setOnWordClickListener(new WordListAdapter.WordClickListener() {
            @Override
            public void onWordClick(LearningWord word) {
                for (int i = 0; i < words.size(); i++) {
                    if (words.get(i).getWord().equals(word.getWord())) {
                        openWordDetails(words.get(i), i);
                        break;
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request 225 that carry data are handled; a cancelled result leaves the
        // lists unchanged.
        if (requestCode == 225
                && resultCode == RESULT_OK
                && data != null) {
            String json = data.getStringExtra("learning_word_bundle_key");
            LearningWord word = new Gson().fromJson(json, LearningWord.class);
            // If the position extra is missing, it falls back to 0.
            int position = data.getIntExtra("position_bundle_key", 0);
            Log.i("tag", "position: " + position);
            if (!allWords.isEmpty()) {
                if (filtered) {
                    // While filtered, the index may refer to allWords, which the search is
                    // given, so displayedWords and allWords are updated by matching the word text.
                    for (int i = 0; i < displayedWords.size(); i++) {
                        if (word.getWord().equals(displayedWords.get(i).getWord())) {
                            // The returned object replaces the whole slot here, while allWords
                            // below keeps its own object and takes only the two flags.
                            displayedWords.set(i, word);
                        }
                    }
                    for (int i = 0; i < allWords.size(); i++) {
                        if (word.getWord().equals(allWords.get(i).getWord())) {
                            allWords.get(i).setStarred(word.getStarred());
                            allWords.get(i).setMarked(word.getMarked());
                        }
                    }
                } else {
                    // Without a filter the shown list is allWords, so the returned position
                    // indexes it directly. Only starred and marked are copied, so the object the
                    // adapter holds is kept.
                    allWords.get(position).setStarred(word.getStarred());
                    allWords.get(position).setMarked(word.getMarked());
                }
                // wordAdapter stays null until the first showWords call.
                if (wordAdapter != null) {
                    wordAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back clears an active filter only while the word list is showing. On the categories tab,
        // or with no filter, it leaves the screen.
        if (filtered && recyclerView.getAdapter() instanceof WordListAdapter) {
            showWords(allWords);
            filtered = false;
            filteredLegendLayout.setVisibility(View.GONE);
            toggleFilteredLegend(true);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_words_search:
                Fragment fragment = new SearchFragment();
                Bundle bundle = new Bundle();
                // The search fragment always gets the whole allWords list, regardless of any
                // filter. putParcelableArrayList requires LearningWord to be Parcelable.
                bundle.putParcelableArrayList("search_list_key", allWords);
                bundle.putInt("learning_state_bundle_key", 3);
                fragment.setArguments(bundle);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                // The fragment is added on top of the activity's content and onto the back stack.
                transaction.add(android.R.id.content, fragment);
                transaction.addToBackStack(null);
                transaction.commit();
                break;

            case R.id.back_btn:
                // The on-screen back button goes through onBackPressed, so it also clears a filter
                // first.
                onBackPressed();
                break;

            case R.id.filter_btn:
                showFilterDialog();
                break;

            case R.id.categories_layout:
                // The highlight moves to categories and the category adapter is swapped in at
                // once. The white text color and the legend hide wait 400 ms, which is the length
                // of alignSortBackground's transition.
                alignSortBackground(true);
                alphabeticText.setTextColor(getResources().getColor(R.color.colorPrimary));
                recyclerView.setAdapter(categoryAdapter);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        categoriesText.setTextColor(getResources().getColor(R.color.white));
                        toggleFilteredLegend(true);
                    }
                }, 400);
                break;

            case R.id.alphabetic_layout:
                alignSortBackground(false);
                // wordAdapter may hold the filtered list. The legend is brought back after the
                // delay only if a filter is on.
                recyclerView.setAdapter(wordAdapter);
                categoriesText.setTextColor(getResources().getColor(R.color.colorPrimary));
                Handler handle = new Handler();
                handle.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        alphabeticText.setTextColor(getResources().getColor(R.color.white));
                        if (filtered) {
                            toggleFilteredLegend(false);
                        }
                    }
                }, 400);
                break;

            case R.id.go_to_top_btn:
                recyclerView.smoothScrollToPosition(0);
                break;
        }
    }

    private void showFilterDialog() {
        // A new dialog is built each time, so its controls start from the layout's defaults with
        // the level at 1. Earlier filter choices are not restored.
        final BottomSheetDialog filterDialog = new BottomSheetDialog(this);
        filterDialog.setContentView(R.layout.filter_dialog_layout);
        Spinner spinner = filterDialog.findViewById(R.id.mode_spinner);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.importance_mode_array, android.R.layout.simple_spinner_item);
        // Specify the layout to use when the list of choices appears
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Apply the adapter to the spinner
        spinner.setAdapter(adapter);
        final CheckBox starredChk = filterDialog.findViewById(R.id.starred_chk);
        final CheckBox notStarredChk = filterDialog.findViewById(R.id.not_starred_chk);
        final CheckBox markedChk = filterDialog.findViewById(R.id.marked_chk);
        final CheckBox notMarkedChk = filterDialog.findViewById(R.id.not_marked_chk);
        final CheckBox importanceChk = filterDialog.findViewById(R.id.importance_chk);
        // A one-element array lets ImportancePickerListener write the chosen level, which the done
        // button reads later.
        final int[] importanceLevel = {1};
        TextView importanceView = filterDialog.findViewById(R.id.importance_view);
        importanceView.setOnClickListener(new ImportancePickerClickListener(
                CommonIdiomsActivity.this,
                importanceView,
                importanceLevel,
                importanceChk));
        // Starred and not-starred exclude each other: checking one unchecks the other, and
        // unchecking has no effect on the other box.
        starredChk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if (checked) notStarredChk.setChecked(false);
            }
        });
        notStarredChk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if (checked) starredChk.setChecked(false);
            }
        });
        // Marked and not-marked exclude each other in the same way as the star pair.
        markedChk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if (checked) notMarkedChk.setChecked(false);
            }
        });
        notMarkedChk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                if (checked) markedChk.setChecked(false);
            }
        });
        spinner.setSelection(Integer.MIN_VALUE, true);
        // Any spinner choice also checks the importance box, so picking a mode turns the
        // importance test on.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                importanceChk.setChecked(true);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        MaterialButton doneBtn = filterDialog.findViewById(R.id.done_filter_btn);
        MaterialButton clearBtn = filterDialog.findViewById(R.id.clear_filter_btn);
        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All controls are read when done is pressed. If no box is checked, applyFilter
                // returns at once, but the dialog still closes.
                applyFilter(
                        starredChk.isChecked(),
                        notStarredChk.isChecked(),
                        markedChk.isChecked(),
                        notMarkedChk.isChecked(),
                        importanceChk.isChecked(),
                        importanceLevel[0],
                        spinner.getSelectedItem().toString());
                filterDialog.dismiss();
            }
        });
        clearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clear does the same reset as onBackPressed: the full list, the flag off, and the
                // legend hidden and slid up.
                showWords(allWords);
                filtered = false;
                filteredLegendLayout.setVisibility(View.GONE);
                toggleFilteredLegend(true);
                filterDialog.dismiss();
            }
        });
        filterDialog.show();
    }

    /**
     * Re-anchors the m_bg view's start and end to the chosen tab. ChangeBounds animates the move
     * over 400 ms with an anticipate-overshoot curve.
     */
    private void alignSortBackground(boolean goLeft) {
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(sortLayout);
        Log.i("tag", "goLeft: " + goLeft);
        if (goLeft) {
            constraintSet.connect(R.id.m_bg, ConstraintSet.START, R.id.categories_layout, ConstraintSet.START);
            constraintSet.connect(R.id.m_bg, ConstraintSet.END, R.id.categories_layout, ConstraintSet.END);
        } else {
            constraintSet.connect(R.id.m_bg, ConstraintSet.START, R.id.alphabetic_layout, ConstraintSet.START);
            constraintSet.connect(R.id.m_bg, ConstraintSet.END, R.id.alphabetic_layout, ConstraintSet.END);
        }
        Transition transition = new ChangeBounds();
        transition.setInterpolator(new AnticipateOvershootInterpolator(1.0f));
        transition.setDuration(400);
        // beginDelayedTransition must run before applyTo so that the constraint change is captured
        // and animated.
        TransitionManager.beginDelayedTransition(sortLayout, transition);
        constraintSet.applyTo(sortLayout);
    }

    /**
     * With hide true, the legend's bottom is pinned to the app bar's bottom so it ends above that
     * edge. With hide false, its top is pinned there so it sits just below. Each branch first
     * clears the opposite vertical constraint, so only one anchor remains and the 700 ms
     * ChangeBounds animates between the two positions.
     */
    private void toggleFilteredLegend(boolean hide) {
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(rootLayout);
        if (hide) {
            constraintSet.clear(R.id.filtered_legend_layout, ConstraintSet.TOP);
            constraintSet.connect(R.id.filtered_legend_layout, ConstraintSet.BOTTOM, R.id.AppBar, ConstraintSet.BOTTOM);
        } else {
            constraintSet.clear(R.id.filtered_legend_layout, ConstraintSet.BOTTOM);
            constraintSet.connect(R.id.filtered_legend_layout, ConstraintSet.TOP, R.id.AppBar, ConstraintSet.BOTTOM);
        }
        Transition transition = new ChangeBounds();
        transition.setInterpolator(new AnticipateOvershootInterpolator(1.0f));
        transition.setDuration(700);
        TransitionManager.beginDelayedTransition(rootLayout, transition);
        constraintSet.applyTo(rootLayout);
    }
}
