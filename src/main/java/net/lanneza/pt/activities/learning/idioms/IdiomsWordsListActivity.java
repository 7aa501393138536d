/*
 * Shows a scrollable list of idioms, either the full list or one category chosen by an integer
 * extra, and lets the user filter it, search it and open word details. onCreate binds the views,
 * then setUpList picks the list mode and starts one of two loaders. Each loader's callback fills
 * allWords and hands it to showWords, which rebuilds the adapter. The filter dialog feeds
 * applyFilter, which copies matching words from allWords into shownWords, shows a legend and
 * rebuilds the adapter on shownWords, while the flag filtered records which list is on screen.
 * Results from the details screen come back through onActivityResult, which updates star and mark
 * on the loaded words and refreshes the adapter.
 */
package net.lanneza.pt.activities.learning.idioms;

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
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.varunest.sparkbutton.SparkButton;

import java.util.ArrayList;

import net.lanneza.pt.App;
import net.lanneza.pt.R;
import net.lanneza.pt.activities.learning.WordDetailsActivity;
import net.lanneza.pt.models.LearningWord;

import unnamed.CategoryWordsLoader;
import unnamed.CommonIdiomsLoader;
import unnamed.ImportanceLabels;
import unnamed.SearchFragment;
import unnamed.WordListAdapter;

public class IdiomsWordsListActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView toolbarTitle;
    private RecyclerView recyclerView;
    private WordListAdapter adapter;
    /**
     * Holds the filtered subset; it is cleared and refilled on each applyFilter and is only on
     * screen while filtered is true.
     */
    private ArrayList<LearningWord> shownWords = new ArrayList<>();
    /**
     * Every word the loader returned; this is the unfiltered list and the one handed to the search
     * fragment.
     */
    private ArrayList<LearningWord> allWords = new ArrayList<>();
    private SparkButton searchButton, backButton;
    private SparkButton filterButton;
    private FloatingActionButton goToTopButton;
    private ConstraintLayout rootLayout;
    private LinearLayout filteredLegendLayout;
    private ImageView starIcon, markIcon, importanceIcon;
    private TextView importanceLegend;
    /**
     * Set once applyFilter accepts at least one criterion; it decides whether back restores the
     * full list and how detail results are matched back to words.
     */
    private boolean filtered;
    /**
     * Either "idioms_full_list" or "common_idioms", set in setUpList and passed to every new
     * adapter and to the full-list loader.
     */
    String listMode;
    private LinearLayoutManager layoutManager;

    /**
     * Zero means the full list; any other value selects a category and changes the loader, the
     * title and the details state sent on.
     */
    private int categoryId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so that the inflated views
        // pick it up.
        setTheme(App.getThemeStyle());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idioms_words_list);

        // setUpList and the listeners below use the fields bound here, so bindViews must run
        // first.
        bindViews();
        setUpList();

        searchButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        filterButton.setOnClickListener(this);
        goToTopButton.setOnClickListener(this);

    }

    private void bindViews() {
        toolbarTitle = findViewById(R.id.toolbar_title);
        recyclerView = findViewById(R.id.learning_list);
        searchButton = findViewById(R.id.common_words_search);
        backButton = findViewById(R.id.back_btn);
        filterButton = findViewById(R.id.filter_btn);
        goToTopButton = findViewById(R.id.go_to_top_btn);
        rootLayout = findViewById(R.id.root_layout);
        filteredLegendLayout = findViewById(R.id.filtered_legend_layout);
        starIcon = findViewById(R.id.legend_star);
        markIcon = findViewById(R.id.legend_mark);
        importanceIcon = findViewById(R.id.legend_importance_state);
        importanceLegend = findViewById(R.id.legend_importance);
    }

    private void setUpList() {
        listMode = "idioms_full_list";
        toolbarTitle.setText(R.string.full_list_upper);
        // A missing extra yields 0, which keeps the full-list defaults set just above.
        categoryId = getIntent().getIntExtra("idioms_category_id_bundle_key", 0);
        if (categoryId != 0) {
            String name = getIntent().getStringExtra("idioms_category_name_bundle_key");
            // Example: a category named "Food" gives the title "FOOD IDIOMS".
            toolbarTitle.setText(String.format("%s IDIOMS", name.toUpperCase()));
            listMode = "common_idioms";
        }

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // Shows the go-to-top button when scrolling up (dy < 0) with the first visible item at
        // position 2 or later, and hides it when scrolling down or when position 0 is first; at
        // position 1 while scrolling up nothing changes. Example: first visible 5 and dy -12 shows
        // it, while dy 8 hides it.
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


        // Category lists load through CommonIdiomsLoader and the full list through
        // CategoryWordsLoader with listMode; both callbacks append to allWords and show it, so
        // allWords stays empty until a callback fires.
        if (categoryId != 0) {
            CommonIdiomsLoader loader = new CommonIdiomsLoader(this, categoryId,
                    new CommonIdiomsLoader.OnWordsLoadedListener() {
                        @Override
                        public void onWordsLoaded(ArrayList<LearningWord> words) {
                            allWords.addAll(words);
                            showWords(allWords);
                        }
                    });
            loader.execute();
        } else {
            CategoryWordsLoader wordsLoader = new CategoryWordsLoader(this,
                    listMode, new CategoryWordsLoader.CategoryWordsCallback() {
                @Override
                public void onWordsLoaded(ArrayList<LearningWord> words) {
                    allWords.addAll(words);
                    showWords(allWords);
                }
            });
            wordsLoader.execute();
        }
    }

    /**
     * Builds a fresh adapter for the given list on every call, so switching between allWords and
     * shownWords simply replaces the adapter. The click listener looks the clicked word up by its
     * text in that same list and passes the first index whose text matches, so with duplicate
     * texts the first entry wins.
     */
    private void showWords(final ArrayList<LearningWord> words) {
        adapter = new WordListAdapter(words, listMode);
        recyclerView.setAdapter(adapter);
        adapter.setOnWordClickListener(new WordListAdapter.WordClickListener() {
            @Override
            public void onWordClick(LearningWord clickedWord) {
                // The index found here is into the list this adapter shows, so while filtered it
                // points into shownWords rather than allWords.
                for (int i = 0; i < words.size(); i++) {
                    if (words.get(i).getWord().equals(clickedWord.getWord())) {
                        openWordDetails(words.get(i), i);
                        break;
                    }
                }
            }
        });
    }


    /**
     * Sends the word as JSON, a state value and its position to WordDetailsActivity under request
     * code 225, which onActivityResult checks on return.
     */
    private void openWordDetails(LearningWord clickedWord, final int position) {
        String wordJson = new Gson().toJson(clickedWord, LearningWord.class);
        Intent intent = new Intent(getApplicationContext(), WordDetailsActivity.class);
        intent.putExtra("learning_word_bundle_key", wordJson);
        // The state depends only on categoryId: 0 gives 2, and any other value gives 3.
        int detailsState = 2;
        if (categoryId != 0) {
            detailsState = 3;
        }
        intent.putExtra("learning_state_bundle_key", detailsState);
        intent.putExtra("position_bundle_key", position);
        startActivityForResult(intent, 225);
    }

    /**
     * Builds a bottom sheet whose controls are read only when Done is pressed, so nothing is
     * filtered while the user changes them. Clear restores allWords and hides and moves the
     * legend, the same steps onBackPressed takes in the filtered state.
     */
    private void showFilterDialog() {
        BottomSheetDialog filterDialog = new BottomSheetDialog(this);
        filterDialog.setContentView(R.layout.filter_dialog_layout);

        final Spinner modeSpinner = filterDialog.findViewById(R.id.mode_spinner);
        // The spinner items come from importance_mode_array, the same array applyFilter compares
        // the selected text against by index.
        ArrayAdapter<CharSequence> modeAdapter = ArrayAdapter.createFromResource(this,
                R.array.importance_mode_array, android.R.layout.simple_spinner_item);
        modeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        modeSpinner.setAdapter(modeAdapter);


        final CheckBox starredCheckBox = filterDialog.findViewById(R.id.starred_chk);
        final CheckBox notStarredCheckBox = filterDialog.findViewById(R.id.not_starred_chk);
        final CheckBox markedCheckBox = filterDialog.findViewById(R.id.marked_chk);
        final CheckBox notMarkedCheckBox = filterDialog.findViewById(R.id.not_marked_chk);
        final CheckBox importanceCheckBox = filterDialog.findViewById(R.id.importance_chk);

        // A one-element array, so that the importance picked through the label listener can be
        // written back and then read by the Done handler; it starts at 1.
        final int[] selectedImportance = {1};
        final TextView importanceView = filterDialog.findViewById(R.id.importance_view);
        // Tapping the importance text opens a picker that updates this text and selectedImportance
        // and checks importanceCheckBox.
        importanceView.setOnClickListener(new ImportanceViewClickListener(this,
                importanceView, selectedImportance, importanceCheckBox));

        // Star and not-star, like mark and not-mark below, exclude each other: checking one
        // unchecks its partner, while unchecking leaves the partner alone, so both may be off.
        starredCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    notStarredCheckBox.setChecked(false);
                }
            }
        });

        notStarredCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    starredCheckBox.setChecked(false);
                }
            }
        });

        markedCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    notMarkedCheckBox.setChecked(false);
                }
            }
        });

        notMarkedCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    markedCheckBox.setChecked(false);
                }
            }
        });

        modeSpinner.setSelection(Integer.MIN_VALUE, true);
        // Any spinner selection checks the importance box, so picking a mode turns the importance
        // filter on.
        modeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                importanceCheckBox.setChecked(true);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        MaterialButton doneButton = filterDialog.findViewById(R.id.done_filter_btn);
        MaterialButton clearButton = filterDialog.findViewById(R.id.clear_filter_btn);

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All current states are passed at once; if none of the five boxes is checked,
                // applyFilter changes nothing, and the dialog closes either way.
                applyFilter(starredCheckBox.isChecked(), notStarredCheckBox.isChecked(),
                        markedCheckBox.isChecked(), notMarkedCheckBox.isChecked(),
                        importanceCheckBox.isChecked(), selectedImportance[0],
                        modeSpinner.getSelectedItem().toString());
                filterDialog.dismiss();
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showWords(allWords);
                filtered = false;
                filteredLegendLayout.setVisibility(View.GONE);
                animateLegend(true);
                filterDialog.dismiss();
            }
        });

        filterDialog.show();
    }

    /**
     * First sets the legend icons to mirror the chosen criteria, then rebuilds shownWords from
     * allWords and shows it. When the importance box is off, importanceSelected stays true, so
     * only the star and mark rules decide.
     */
    private void applyFilter(boolean hasStar, boolean noStar, boolean hasMark, boolean noMark,
                             boolean hasImportance, int importance, String mode) {

        if (hasStar || noStar || hasMark || noMark || hasImportance) {
            filtered = true;
            boolean hasImportanceTag = false;
            String[] modes = getResources().getStringArray(R.array.importance_mode_array);

            if (hasImportance) {
                importanceLegend.setVisibility(View.VISIBLE);
                hasImportanceTag = true;
                // Mode index 0 shows no arrow, 1 shows a down arrow and 2 shows an up arrow,
                // matching the equal, below and above tests in the loop.
                if (modes[0].equals(mode)) {
                    importanceIcon.setVisibility(View.GONE);
                } else if (modes[1].equals(mode)) {
                    importanceIcon.setVisibility(View.VISIBLE);
                    importanceIcon.setImageResource(R.drawable.ic_arrow_drop_down_24dp);
                } else if (modes[2].equals(mode)) {
                    importanceIcon.setVisibility(View.VISIBLE);
                    importanceIcon.setImageResource(R.drawable.ic_arrow_drop_up_24dp);
                }
            }else{
                importanceLegend.setVisibility(View.GONE);
                importanceIcon.setVisibility(View.GONE);
            }

            if (hasStar) {
                starIcon.setImageResource(R.drawable.star_filled);
                starIcon.setVisibility(View.VISIBLE);
            } else if (noStar) {
                starIcon.setImageResource(R.drawable.star);
                starIcon.setVisibility(View.VISIBLE);
            } else {
                starIcon.setVisibility(View.GONE);
            }

            if (hasMark) {
                markIcon.setImageResource(R.drawable.mark_filled);
                markIcon.setVisibility(View.VISIBLE);
            } else if (noMark) {
                markIcon.setImageResource(R.drawable.mark);
                markIcon.setVisibility(View.VISIBLE);
            } else {
                markIcon.setVisibility(View.GONE);
            }

            // The Roman label is set even when importance is not filtered, but the legend text was
            // hidden above in that case.
            String importanceText = ImportanceLabels.toRoman(importance);
            importanceLegend.setText(importanceText);

            filteredLegendLayout.setVisibility(View.VISIBLE);

            // Passing false pins the legend's top edge to the bottom of topLayout, placing it
            // below that layout.
            animateLegend(false);

            shownWords.clear();

            // Each word is added at most once: the first matching filter adds it
            boolean importanceSelected = true;
            for (LearningWord word : allWords) {
                // Mode 0 keeps words of equal importance, mode 1 those strictly below and mode 2
                // those strictly above. Example with mode 1 and importance 3: a word of importance
                // 2 passes, while 3 and 4 do not.
                if (hasImportanceTag) {
                    if (modes[0].equals(mode)) {
                        if (word.getImportance() != importance) {
                            importanceSelected = false;
                        } else {
                            importanceSelected = true;
                        }
                    } else if (modes[1].equals(mode)) {
                        if (word.getImportance() >= importance) {
                            importanceSelected = false;
                        } else {
                            importanceSelected = true;
                        }
                    } else if (modes[2].equals(mode)) {
                        if (word.getImportance() <= importance) {
                            importanceSelected = false;
                        } else {
                            importanceSelected = true;
                        }
                    }

                    // With only the importance box checked, the importance test alone decides and
                    // the star and mark checks are skipped.
                    if (!hasStar && !noStar && !hasMark && !noMark && importanceSelected) {
                        shownWords.add(word);
                        continue;
                    }
                }

                // Star and mark act as alternatives, each combined with the importance test: a
                // word meeting the star rule is added at once, and otherwise the mark rule gets
                // its chance.
                if (hasStar) {
                    if (word.getStarred() == 1 && importanceSelected) {
                        shownWords.add(word);
                        continue;
                    }
                } else if (noStar) {
                    if (word.getStarred() == 0 && importanceSelected) {
                        shownWords.add(word);
                        continue;
                    }
                }

                if (hasMark) {
                    if (word.getMarked() == 1 && importanceSelected) {
                        shownWords.add(word);
                    }
                } else if (noMark) {
                    if (word.getMarked() == 0 && importanceSelected) {
                        shownWords.add(word);
                    }
                }
            }
            // An empty result still replaces the adapter and leaves the list empty.
            showWords(shownWords);
        }
    }

    /**
     * Moves the legend by swapping which of its edges is tied to the bottom of topLayout: true
     * anchors its bottom edge there, false its top edge. ChangeBounds animates the change over 700
     * ms with an anticipate-overshoot curve, and beginDelayedTransition has to come before applyTo
     * so that the transition captures the old bounds.
     */
    protected void animateLegend(boolean show) {
        ConstraintSet constraintSet = new ConstraintSet();
        // Cloning copies the current constraints, so only the legend's vertical anchor changes.
        constraintSet.clone(rootLayout);
        if (show) {
            constraintSet.clear(R.id.filtered_legend_layout, ConstraintSet.TOP);
            constraintSet.connect(R.id.filtered_legend_layout, ConstraintSet.BOTTOM,
                    R.id.topLayout, ConstraintSet.BOTTOM);

        } else {
            constraintSet.clear(R.id.filtered_legend_layout, ConstraintSet.BOTTOM);
            constraintSet.connect(R.id.filtered_legend_layout, ConstraintSet.TOP,
                    R.id.topLayout, ConstraintSet.BOTTOM);
        }

        Transition transition = new ChangeBounds();
        transition.setInterpolator(new AnticipateOvershootInterpolator(1.0f));
        transition.setDuration(700);
        TransitionManager.beginDelayedTransition(rootLayout, transition);
        constraintSet.applyTo(rootLayout);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 225 with RESULT_OK and data is handled; the returned JSON word carries
        // the star and mark state as changed on the details screen.
        if (requestCode == 225 && resultCode == RESULT_OK && data != null) {
            String wordJson = data.getStringExtra("learning_word_bundle_key");
            LearningWord item = new Gson().fromJson(wordJson, LearningWord.class);
            int position = data.getIntExtra("position_bundle_key", 0);
            Log.i("tag", "position: " + position);
            // If the loader has not delivered any words yet, the result is dropped.
            if (!allWords.isEmpty()) {

                // When filtered, the position may refer to allWords, which the search is given, so
                // shownWords and allWords are updated by word text; every entry with the same text
                // gets the new star and mark.
                if (filtered) {
                    for (int i = 0; i < shownWords.size(); i++) {
                        if (item.getWord().equals(shownWords.get(i).getWord())) {
                            // shownWords receives the returned object itself, while allWords keeps
                            // its own objects and only takes over star and mark.
                            shownWords.set(i, item);
                        }
                    }
                    for (int i = 0; i < allWords.size(); i++) {
                        if (item.getWord().equals(allWords.get(i).getWord())) {
                            allWords.get(i).setStarred(item.getStarred());
                            allWords.get(i).setMarked(item.getMarked());
                        }
                    }
                } else {
                    // Unfiltered, position is used as an index into allWords, the list showWords
                    // was given for the click; a missing extra gives 0.
                    allWords.get(position).setStarred(item.getStarred());
                    allWords.get(position).setMarked(item.getMarked());
                }
                // adapter stays null until the first showWords; notifyDataSetChanged redraws
                // whichever list the adapter currently holds.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

            }
        }
    }

    @Override
    public void onBackPressed() {
        // While filtered, back undoes the filter instead of leaving: the full list comes back and
        // the legend is hidden and moved back; only an unfiltered back press reaches super.
        if (filtered) {
            showWords(allWords);
            filtered = false;
            filteredLegendLayout.setVisibility(View.GONE);
            animateLegend(true);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_words_search:
                // The search fragment gets allWords, not shownWords, so it searches every loaded
                // word even while filtered; it is added over the whole content view and put on the
                // back stack.
                Fragment searchFragment = new SearchFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("search_list_key", allWords);
                int detailsState = 2;
                // Same mapping as openWordDetails: the full list passes 2 and a category passes 3.
                if (categoryId != 0) {
                    detailsState = 3;
                }
                bundle.putInt("learning_state_bundle_key", detailsState);
                searchFragment.setArguments(bundle);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.add(android.R.id.content, searchFragment);
                transaction.addToBackStack(null);
                transaction.commit();
                break;
            case R.id.back_btn:
                // The toolbar back button goes through onBackPressed, so it also clears an active
                // filter before leaving.
                onBackPressed();
                break;
            case R.id.filter_btn:
                showFilterDialog();
                break;
            case R.id.go_to_top_btn:
                recyclerView.smoothScrollToPosition(0);
                break;
        }
    }
}
