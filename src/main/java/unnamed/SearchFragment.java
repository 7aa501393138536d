/*
 * Lets the user type a query, filters the passed word list into matching entries and shows them in
 * a RecyclerView. Choosing an entry opens its details screen. Typing, the search button, the
 * keyboard action and row taps all lead to openWordDetails. The field matchingWords is the same
 * list the adapter displays: the text watcher clears and refills it in place, then notifies the
 * adapter.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import net.lanneza.pt.R;
import net.lanneza.pt.activities.learning.WordDetailsActivity;
import net.lanneza.pt.activities.learning.grammar.GrammarDetailsActivity;
import net.lanneza.pt.models.LearningWord;

public class SearchFragment extends Fragment {
    private Context context;
    private EditText searchEditText;
    private ImageButton searchButton;
    private RecyclerView resultsList;
    private LinearLayout noResultHolder;
    private ConstraintLayout rootLayout;
    private SearchResultAdapter adapter;
    /**
     * Replaced in onViewCreated by the list passed in the fragment arguments. It is the source
     * that both filtering and openWordDetails search.
     */
    private ArrayList<LearningWord> learningWords = new ArrayList<>();
    /**
     * This list object is shared with SearchResultAdapter. Reassigning it instead of mutating it
     * would leave the adapter showing the old list.
     */
    private List<String> matchingWords = new ArrayList<>();
    /**
     * A value of 1 opens GrammarDetailsActivity. Any other value opens WordDetailsActivity and
     * also sends the state and the word's index.
     */
    private int learningState;

    private void findViews(View v) {
        searchEditText = v.findViewById(R.id.common_words_edit_text);
        resultsList = v.findViewById(R.id.common_word_search_list);
        searchButton  = v.findViewById(R.id.search_btn);
        rootLayout = v.findViewById(R.id.fragment_search_root);
        noResultHolder = v.findViewById(R.id.no_result_holder);
    }

    /**
     * The word is compared case-insensitively against every entry without stopping at a match, so
     * the last match wins. If nothing matches, the word sent is null and the index is 0.
     */
    private void openWordDetails(String word) {
        LearningWord wordToOpen = null;
        int position = 0;
        for (int i = 0; i < learningWords.size(); i++) {
            if (learningWords.get(i).getWord().toLowerCase().equals(word.toLowerCase())) {
                wordToOpen = learningWords.get(i);
                position = i;
            }
        }
        if (getActivity() != null) {
            // The top back-stack entry is popped before the details screen starts.
            getActivity().getSupportFragmentManager().popBackStack();
            Gson converter = new Gson();
            String jsonExtra = converter.toJson(wordToOpen, LearningWord.class);
            if (learningState == 1) {
                Intent intent = new Intent(getActivity(), GrammarDetailsActivity.class);
                intent.putExtra("learning_word_bundle_key", jsonExtra);
                startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity(), WordDetailsActivity.class);
                intent.putExtra("learning_word_bundle_key", jsonExtra);
                intent.putExtra("learning_state_bundle_key", learningState);
                intent.putExtra("position_bundle_key", position);
                // The request goes through the activity with request code 225, so the result
                // arrives in the activity's onActivityResult, not this fragment's.
                getActivity().startActivityForResult(intent, 225);
            }
        }
    }

    //region Overridden methods
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            // Without arguments, the empty list and state 0 set at construction stay in place.
            learningWords = getArguments().getParcelableArrayList("search_list_key");
            learningState = getArguments().getInt("learning_state_bundle_key", 0);
        }

        findViews(view);
        // The field takes focus, and the keyboard opens at once so the user can start typing.
        searchEditText.requestFocus();
        if (getActivity() != null) {
            AppUtils.showKeyboard(getActivity(), searchEditText);
        }

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Enter (its key-down only, as key-up comes here too) or the search action acts
                // like a tap on the search button; returning false leaves default handling in place.
                if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN) ||
                        (actionId == EditorInfo.IME_ACTION_SEARCH)) {
                    searchButton.performClick();
                }
                return false;
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search button opens only the first current match. It does nothing while no
                // entry matches.
                if (matchingWords.size() > 0) {
                    openWordDetails(matchingWords.get(0));
                }
            }
        });

        // context was stored in onAttach, which runs before onViewCreated.
        resultsList.setLayoutManager(new LinearLayoutManager(context));
        adapter = new SearchResultAdapter(matchingWords);
        resultsList.setAdapter(adapter);

        resultsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (getActivity() != null) {
                    // Any change in scroll state closes the keyboard.
                    AppUtils.hideKeyboard(getActivity());
                }
            }
        });

        adapter.setOnWordSelectedListener(new SearchResultAdapter.OnWordSelectedListener() {
            @Override
            public void onWordSelected(String word) {
                //open results
                if (getActivity() != null) {
                    AppUtils.hideKeyboard(getActivity());
                }
                openWordDetails(word);
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A word matches when the query starts it or follows whitespace at its first
                // occurrence. For the query "go": "good" matches, "let go" matches (a space comes
                // before index 4), and "ago" does not. An empty query matches every word. Matches
                // are stored lowercased.
                String lowerCaseQuery = s.toString().toLowerCase();
                // The no-result view is hidden when the previous pass found nothing. It is shown
                // again below only if the new pass also finds nothing for non-empty text.
                if (matchingWords.isEmpty()) {
                    noResultHolder.setVisibility(View.GONE);
                }
                matchingWords.clear();
                for (LearningWord word : learningWords) {
                    String lowerCaseWord = word.getWord().toLowerCase();
                    if (lowerCaseWord.contains(lowerCaseQuery) && (lowerCaseWord.startsWith(lowerCaseQuery) || Character.isWhitespace(lowerCaseWord.charAt(lowerCaseWord.indexOf(lowerCaseQuery) - 1))))  {
                        matchingWords.add(lowerCaseWord);
                    }
                }
                adapter.notifyDataSetChanged();
                if (matchingWords.isEmpty() && s.length() > 0) {
                    noResultHolder.setVisibility(View.VISIBLE);
                }
            }
        });

        // A tap on the root layout closes the keyboard and then runs the activity's back handling.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    AppUtils.hideKeyboard(getActivity());
                    getActivity().onBackPressed();
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This stored context is later used to build the list's layout manager.
        this.context = context;
    }
    //endregion
}
