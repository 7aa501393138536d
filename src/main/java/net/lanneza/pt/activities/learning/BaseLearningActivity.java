/*
 * Lists the words of one table in a RecyclerView and lets the user narrow them with a bottom-sheet
 * filter dialog, search them in a fragment, and open one word's details. bindViews fills the view
 * fields, and setupWordList relies on them: it attaches the scroll listener, then loads the words
 * into words and shows them through showWords. The filter dialog passes its choices to
 * applyFilter, which rebuilds filteredWords and shows that list. The filtered flag tells back
 * press and the returned details result whether words or filteredWords is on screen;
 * openWordDetails and onActivityResult are paired through request code 225.
 */
package net.lanneza.pt.activities.learning;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import androidx.transition.TransitionManager;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.varunest.sparkbutton.SparkButton;

import java.util.ArrayList;

import net.lanneza.pt.R;
import net.lanneza.pt.models.LearningWord;

import unnamed.CategoryWordsLoader;
import unnamed.ImportanceDialog;
import unnamed.ImportanceLabels;
import unnamed.SearchFragment;
import unnamed.WordListAdapter;

/**
 * Shared base for activities that list learning words with filtering, search and word details.
 */
public abstract class BaseLearningActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * True while filteredWords is on screen; set by applyFilter and cleared by the clear button
     * and by back press.
     */
    protected boolean filtered;

    /**
     * Passed to the loader and to every new adapter, so it must be set before setupWordList runs.
     */
    protected String dbTableName;
    /**
     * Toggled by the help button, and cleared by the first scroll while it is true, so the next
     * help press animates in the right direction.
     */
    protected boolean introductionVisible;
    protected boolean showTranslation;

    protected RecyclerView wordList;
    protected LinearLayoutManager layoutManager;
    /**
     * Replaced on every showWords call, so notifyItemChanged calls reach whichever list was shown
     * last.
     */
    protected WordListAdapter adapter;

    protected SparkButton commonWordsButton;
    protected SparkButton filterButton;
    protected SparkButton helpButton;
    protected SparkButton backButton;

    protected ConstraintLayout rootLayout;
    protected FloatingActionButton goToTopButton;

    // Legend
    protected LinearLayout legendLayout;
    protected ImageView starIcon;
    protected ImageView markIcon;
    protected ImageView importanceStateIcon;
    protected TextView importanceLabel;

    protected TextView toolbarTitle;
    /**
     * Full list for the table; the loader callback appends to it without clearing it first.
     */
    protected ArrayList<LearningWord> words = new ArrayList<>();
    /**
     * Rebuilt from words by each applyFilter call that has at least one filter selected.
     */
    protected ArrayList<LearningWord> filteredWords = new ArrayList<>();

    /**
     * Forwarded to the details activity and to the search fragment.
     */
    protected int learningState;


    /**
     * Returns with nothing changed when no filter is selected, so filtered and the legend keep
     * their old state. An importance match is needed whenever importance is selected. Star and
     * mark filters are checked one after the other, and a word that passes either one is added.
     * Example: importance 3 with "equal" mode and the starred filter, over the words (3, starred),
     * (3, unstarred, marked) and (1, starred): only the first word is added. The second fails the
     * star check and has no mark filter to pass, and the third fails importance.
     */
    private void applyFilter(boolean starredFilter, boolean notStarredFilter, boolean markedFilter,
                             boolean notMarkedFilter, boolean importanceSelected, final int importance,
                             String mode) {

        if (!starredFilter && !notStarredFilter && !markedFilter && !notMarkedFilter && !importanceSelected) {
            return;
        }
        // Set before the list is rebuilt so back press and returned results know that
        // filteredWords is shown.
        filtered = true;

        // Entries 0, 1 and 2 are the equal, less-than and greater-than modes, as the comparisons
        // below show; mode comes from a spinner over this same array, so plain string equality
        // matches.
        String[] importanceModes = getResources().getStringArray(R.array.importance_mode_array);

        if (importanceSelected) {
            importanceLabel.setVisibility(View.VISIBLE);
            if (importanceModes[0].equals(mode)) {
                importanceStateIcon.setVisibility(View.GONE);
            } else if (importanceModes[1].equals(mode)) {
                importanceStateIcon.setVisibility(View.VISIBLE);
                importanceStateIcon.setImageResource(R.drawable.ic_arrow_drop_down_24dp);
            } else if (importanceModes[2].equals(mode)) {
                importanceStateIcon.setVisibility(View.VISIBLE);
                importanceStateIcon.setImageResource(R.drawable.ic_arrow_drop_up_24dp);
            }
        } else {
            importanceLabel.setVisibility(View.GONE);
            importanceStateIcon.setVisibility(View.GONE);
        }
        if (starredFilter) {
            starIcon.setImageResource(R.drawable.star_filled);
            starIcon.setVisibility(View.VISIBLE);
        } else if (notStarredFilter) {
            starIcon.setImageResource(R.drawable.star);
            starIcon.setVisibility(View.VISIBLE);
        } else {
            starIcon.setVisibility(View.GONE);
        }
        if (markedFilter) {
            markIcon.setImageResource(R.drawable.mark_filled);
            markIcon.setVisibility(View.VISIBLE);
        } else if (notMarkedFilter) {
            markIcon.setImageResource(R.drawable.mark);
            markIcon.setVisibility(View.VISIBLE);
        } else {
            markIcon.setVisibility(View.GONE);
        }
        // Set even when importance is not selected; the label is hidden in that case.
        importanceLabel.setText(ImportanceLabels.toRoman(importance));

        legendLayout.setVisibility(View.VISIBLE);
        // Passing false anchors the legend's top to the introduction layout's bottom, laying it
        // out below that layout.
        animateLegend(false, R.id.filtered_legend_layout);

        filteredWords.clear();

        // Stays true unless the importance branch reassigns it, so without an importance filter
        // only the star and mark checks decide.
        boolean add = true;

        for (LearningWord lm : words) {

            if (importanceSelected) {
                if (importanceModes[0].equals(mode)) {
                    add = lm.getImportance() == importance;                    // Is equal to selected importance
                } else if (importanceModes[1].equals(mode)) {
                    add = lm.getImportance() < importance;                     // Is less than selected importance
                } else if (importanceModes[2].equals(mode)) {
                    add = lm.getImportance() > importance;                     // Is higher than selected importance
                }
                // Won't add the word if selected filters do not match for this word
                if ((starredFilter || notStarredFilter || markedFilter || notMarkedFilter) && add) {
                    // Continue if importance is selected and filter is met,
                    // but some of the other selected filters aren't.
                } else if (add) {
                    // Add the word if only an importance filter is selected and it is met.
                    filteredWords.add(lm);
                    continue;
                }
            }

            if (starredFilter) {
                if (lm.getStarred() == 1 && add) {
                    filteredWords.add(lm);
                    continue;
                }
            } else if (notStarredFilter) {
                if (lm.getStarred() == 0 && add) {
                    filteredWords.add(lm);
                    continue;
                }
            }
            if (markedFilter) {
                if (lm.getMarked() == 1 && add) {
                    filteredWords.add(lm);
                }
            } else if (notMarkedFilter) {
                if (lm.getMarked() == 0 && add) {
                    filteredWords.add(lm);
                }
            }
        }
        // Swaps in an adapter over filteredWords, so list positions from now on index that list.
        showWords(filteredWords);
    }

    /**
     * The dialog's choices are local to each opening, and the chosen importance starts at 1 every
     * time. Only pressing done applies them.
     */
    private void showFilterDialog() {

        final BottomSheetDialog dialog = new BottomSheetDialog(BaseLearningActivity.this);
        dialog.setContentView(R.layout.filter_dialog_layout);

        final Spinner modeSpinner = dialog.findViewById(R.id.mode_spinner);
        ArrayAdapter<CharSequence> modeAdapter = ArrayAdapter.createFromResource(BaseLearningActivity.this,
                R.array.importance_mode_array,
                android.R.layout.simple_spinner_item);
        modeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        modeSpinner.setAdapter(modeAdapter);

        final CheckBox starredFilter = dialog.findViewById(R.id.starred_chk);
        final CheckBox notStarredFilter = dialog.findViewById(R.id.not_starred_chk);
        final CheckBox markedFilter = dialog.findViewById(R.id.marked_chk);
        final CheckBox notMarkedFilter = dialog.findViewById(R.id.not_marked_chk);
        final CheckBox importanceFilter = dialog.findViewById(R.id.importance_chk);
        // One-element array so the anonymous listener below can write the chosen level, since
        // captured locals must be effectively final.
        final int importance[] = {1};

        final TextView importanceView = dialog.findViewById(R.id.importance_view);
        importanceView.setOnClickListener(new View.OnClickListener() {           // Set importance level
            @Override
            public void onClick(View v) {
                // Picking a level also checks the importance box, so choosing a level is enough to
                // turn the importance filter on.
                new ImportanceDialog(BaseLearningActivity.this, R.style.Dialog, 1, new ImportanceDialog.ImportanceListener() {
                    @Override
                    public void onImportanceSelected(int level) {
                        importanceView.setText(ImportanceLabels.toRoman(level));
                        importance[0] = level;
                        importanceFilter.setChecked(true);
                    }
                }).show();
            }
        });
        // Each star/mark pair is mutually exclusive: checking one box unchecks its opposite, while
        // unchecking leaves the other box alone.
        starredFilter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    notStarredFilter.setChecked(false);
                }
            }
        });
        notStarredFilter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    starredFilter.setChecked(false);
                }
            }
        });
        markedFilter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    notMarkedFilter.setChecked(false);
                }
            }
        });
        notMarkedFilter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    markedFilter.setChecked(false);
                }
            }
        });
        // Stop spinner from initially calling onItemSelected method
        modeSpinner.setSelection(Integer.MIN_VALUE, true);
        // Any later change of mode also turns on the importance filter.
        modeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                importanceFilter.setChecked(true);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        MaterialButton doneButton = dialog.findViewById(R.id.done_filter_btn);
        MaterialButton clearButton = dialog.findViewById(R.id.clear_filter_btn);

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The spinner's selected text is the mode string that applyFilter compares against
                // the importance mode array.
                applyFilter(starredFilter.isChecked(), notStarredFilter.isChecked(),
                        markedFilter.isChecked(), notMarkedFilter.isChecked(),
                        importanceFilter.isChecked(), importance[0],
                        modeSpinner.getSelectedItem().toString());
                dialog.dismiss();
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Undoes the filter the same way back press does: it shows the full list, clears
                // the flag and moves the legend back up.
                showWords(words);
                filtered = false;
                legendLayout.setVisibility(View.GONE);
                animateLegend(true, R.id.filtered_legend_layout);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Builds a fresh adapter for each call. A click looks the word up by its text in the given
     * list and opens the first match, so the position sent to details is an index into that list.
     * When two entries share the same text, the first one is opened.
     */
    protected void showWords(final ArrayList<LearningWord> list) {

        adapter = new WordListAdapter(list, dbTableName, showTranslation);
        wordList.setAdapter(adapter);
        adapter.setOnWordClickListener(new WordListAdapter.WordClickListener() {
            @Override
            public void onWordClick(LearningWord lm) {

                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getWord().equals(lm.getWord())) {
                        openWordDetails(list.get(i), i);
                        break;
                    }
                }
            }
        });
    }

    /**
     * Must run after the content view is set, because every other method uses the fields assigned
     * here.
     */
    protected void bindViews() {

        toolbarTitle = findViewById(R.id.toolbar_title);
        wordList = findViewById(R.id.learning_list);
        commonWordsButton = findViewById(R.id.common_words_search);
        filterButton = findViewById(R.id.filter_btn);
        helpButton = findViewById(R.id.help_btn);
        backButton = findViewById(R.id.back_btn);
        rootLayout = findViewById(R.id.root_layout);
        goToTopButton = findViewById(R.id.go_to_top_btn);
        legendLayout = findViewById(R.id.filtered_legend_layout);
        starIcon = findViewById(R.id.legend_star);
        markIcon = findViewById(R.id.legend_mark);
        importanceStateIcon = findViewById(R.id.legend_importance_state);
        importanceLabel = findViewById(R.id.legend_importance);
    }

    /**
     * Depends on bindViews (wordList, goToTopButton) and on dbTableName being set.
     */
    protected void setupWordList() {

        layoutManager = new LinearLayoutManager(this);
        wordList.setLayoutManager(layoutManager);
        wordList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // Offset of at least 2 required for button to appear
                if (layoutManager.findFirstVisibleItemPosition() > 1 && dy < 0
                        && !goToTopButton.isShown()) {
                    goToTopButton.show();
                } else if (goToTopButton.isShown() &&
                        (dy > 0 || layoutManager.findFirstVisibleItemPosition() < 1)) {
                    goToTopButton.hide();
                }
                // Any scroll hides an open introduction once, and flipping the flag keeps the help
                // button's next toggle in step.
                if (introductionVisible) {
                    animateLegend(true, R.id.introduction_layout);
                    introductionVisible ^= true;
                }
            }
        });
        // The callback appends the result to words and shows it; until then the list has no
        // adapter, which is why onActivityResult checks adapter for null.
        new CategoryWordsLoader(this, dbTableName, new CategoryWordsLoader.CategoryWordsCallback() {
            @Override
            public void onWordsLoaded(ArrayList<LearningWord> result) {
                words.addAll(result);
                showWords(words);
            }
        }).execute();
    }

    /**
     * Convert LearningWord object to json and pass it along to WordDetails
     *
     * @param lm  the LearningWord object.
     * @param pos the position of the word clicked.
     */
    protected void openWordDetails(LearningWord lm, int pos) {

        // The word travels as Gson JSON, and the position is echoed back in the result so
        // onActivityResult can find the row.
        Gson gson = new Gson();
        String json = gson.toJson(lm, LearningWord.class);
        Intent details = new Intent(getApplicationContext(), WordDetailsActivity.class);
        details.putExtra("learning_word_bundle_key", json);
        details.putExtra("learning_state_bundle_key", learningState);
        details.putExtra("position_bundle_key", pos);
        startActivityForResult(details, 225);
    }

    /**
     * Animate legend to fade in or out of view.
     *
     * @param show true or false depending on whether the legend is being shown or not.
     */
    protected void animateLegend(boolean show, int id) {

        // Clones the current constraints and replaces only one vertical anchor. The filtered
        // legend is anchored to the introduction layout, and any other id is anchored to the
        // AppBar. With true the top is cleared and the bottom is pinned to the anchor's bottom,
        // moving the view up; callers use this to hide it. With false the top is pinned below the
        // anchor.
        ConstraintSet set = new ConstraintSet();
        set.clone(rootLayout);
        if (show) {
            set.clear(id, ConstraintSet.TOP);
            if (id == R.id.filtered_legend_layout) {
                set.connect(id, ConstraintSet.BOTTOM, R.id.introduction_layout, ConstraintSet.BOTTOM);
            } else {
                set.connect(id, ConstraintSet.BOTTOM, R.id.AppBar, ConstraintSet.BOTTOM);
            }
        } else {
            set.clear(id, ConstraintSet.BOTTOM);
            if (id == R.id.filtered_legend_layout) {
                set.connect(id, ConstraintSet.TOP, R.id.introduction_layout, ConstraintSet.BOTTOM);
            } else {
                set.connect(id, ConstraintSet.TOP, R.id.AppBar, ConstraintSet.BOTTOM);
            }
        }
        // beginDelayedTransition must come before applyTo, so the constraint change animates over
        // 700 ms with an anticipate-overshoot curve instead of jumping.
        ChangeBounds boundsTransition = new ChangeBounds();
        boundsTransition.setInterpolator(new AnticipateOvershootInterpolator(1.0f));
        boundsTransition.setDuration(700);
        TransitionManager.beginDelayedTransition(rootLayout, boundsTransition);
        set.applyTo(rootLayout);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Acts only on a request 225 with RESULT_OK and data; while words is still empty, the
        // result is dropped.
        if (requestCode == 225) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    String json = data.getStringExtra("learning_word_bundle_key");
                    Gson gson = new Gson();
                    LearningWord lm = gson.fromJson(json, LearningWord.class);
                    // Falls back to 0 when the result carries no position.
                    int pos = data.getIntExtra("position_bundle_key", 0);

                    if (!words.isEmpty()) {
                        if (filtered) {
                            // With a filter active, pos may index words, which the search is
                            // given, so the word is found by its text in filteredWords, whose row
                            // is redrawn, and in words, where only its starred and marked values
                            // are copied over.
                            for (int i = 0; i < filteredWords.size(); i++) {
                                if (lm.getWord().equals(filteredWords.get(i).getWord())) {
                                    filteredWords.set(i, lm);
                                    adapter.notifyItemChanged(i);
                                }
                            }
                            // Set words at index in 'words' that are equal to the one clicked in 'filteredWords'
                            for (int i = 0; i < words.size(); i++) {
                                if (lm.getWord().equals(words.get(i).getWord())) {
                                    words.get(i).setStarred(lm.getStarred());
                                    words.get(i).setMarked(lm.getMarked());
                                }
                            }
                        } else {
                            // Unfiltered, the shown list is words, so pos indexes it directly.
                            // Only starred and marked are copied; other fields of the returned
                            // word are ignored.
                            words.get(pos).setStarred(lm.getStarred());
                            words.get(pos).setMarked(lm.getMarked());
                            if (adapter != null) {
                                adapter.notifyItemChanged(pos);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {

        // With a filter active, the first back press clears the filter, and the second one reaches
        // the default handling.
        if (filtered) {
            showWords(words);
            filtered = false;
            legendLayout.setVisibility(View.GONE);
            animateLegend(true, R.id.filtered_legend_layout);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {

        // Dispatch for every view whose click listener is this activity.
        switch (v.getId()) {

            case R.id.back_btn:
                onBackPressed();
                break;

            case R.id.common_words_search:
                // Open search fragment
                Fragment fragment = new SearchFragment();

                Bundle bundle = new Bundle();
                Log.i("tag", "words.size(): " + words.size());
                Log.i("tag", "learningState: " + learningState);
                // Passes the full list, not filteredWords, so a search always covers every word.
                bundle.putParcelableArrayList("search_list_key", words);
                bundle.putInt("learning_state_bundle_key", learningState);
                fragment.setArguments(bundle);

                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                // Fragment frame is the parent view in activity layout
                transaction.add(android.R.id.content, fragment);
                // On the back stack, the default back handling pops the fragment, but only when no
                // filter is active, since onBackPressed clears the filter first.
                transaction.addToBackStack(null);
                transaction.commit();
                break;

            case R.id.filter_btn:
                showFilterDialog();
                break;

            case R.id.help_btn:
                // Passes the current visibility, so a visible introduction gets true and is moved
                // up, and a hidden one gets false and is moved down; the flag is flipped
                // afterwards.
                animateLegend(introductionVisible, R.id.introduction_layout);
                introductionVisible ^= true;
                break;

            case R.id.go_to_top_btn:
                // Once the first visible item reaches 0, the scroll listener hides this button.
                wordList.smoothScrollToPosition(0);

                break;
        }
    }
}
