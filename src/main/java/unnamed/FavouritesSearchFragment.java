/*
 * Shows a search screen over the favourite words passed in the fragment arguments, filtering them
 * as the user types and listing matches in a RecyclerView. Each text change rebuilds matchingWords
 * in place and refreshes the adapter, and a no-result view appears only when a non-empty query
 * finds nothing. Choosing a result hides the keyboard, pops this fragment off the back stack and
 * starts MainActivity with the chosen word as an extra. Tapping the background also hides the
 * keyboard and pops the fragment.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lanneza.pt.R;
import net.lanneza.pt.activities.MainActivity;
import net.lanneza.pt.models.FavouritesWord;

public class FavouritesSearchFragment extends Fragment {
    private Context context;
    /**
     * Replaced in onViewCreated by the argument list when arguments exist, and keeps each word's
     * original casing.
     */
    private ArrayList<FavouritesWord> favourites = new ArrayList<>();
    /**
     * Never reassigned, only cleared and refilled, so the instance handed to the adapter is the
     * one each text change updates; its entries are lowercased.
     */
    private List<String> matchingWords = new ArrayList<>();
    private EditText searchEditText;
    private SearchResultAdapter adapter;
    private RecyclerView resultsList;
    private ConstraintLayout rootLayout;
    private LinearLayout noResultHolder;

    private void bindViews(View view) {
        searchEditText = view.findViewById(R.id.common_words_edit_text);
        resultsList = view.findViewById(R.id.common_word_search_list);
        rootLayout = view.findViewById(R.id.fragment_search_root);
        noResultHolder = view.findViewById(R.id.no_result_holder);
    }


    /**
     * matchingWords holds lowercased text, so this loop maps the chosen entry back to the
     * favourite's own spelling. With no break, the last case-insensitive match wins, and if
     * nothing matches the extra is null.
     */
    private void openWordInMain(String word) {
        String selectedWord = null;

        for (FavouritesWord fav : favourites) {
            if (fav.getWord().toLowerCase().equals(word.toLowerCase())) {
                selectedWord = fav.getWord();
            }
        }

        if (getActivity() != null) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            fragmentManager.popBackStack();
        }


        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("search_word_bundle_key", selectedWord);

        context.startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getArguments() != null) {
            favourites = getArguments().getParcelableArrayList("fav_search_list_key");
        }

        bindViews(view);

        searchEditText.requestFocus();
        if (getActivity() != null) {
            AppUtils.showKeyboard(getActivity(), searchEditText);
        }

        // context was stored in onAttach, which runs before this callback.
        resultsList.setLayoutManager(new LinearLayoutManager(context));

        adapter = new SearchResultAdapter(matchingWords);


        resultsList.setAdapter(adapter);

        adapter.setOnWordSelectedListener(new SearchResultAdapter.OnWordSelectedListener() {
            @Override
            public void onWordSelected(String word) {
                if (getActivity() != null) {
                    AppUtils.hideKeyboard(getActivity());
                }

                openWordInMain(word);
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
            public void afterTextChanged(Editable editable) {
                // Matching is case-insensitive because both the query and each favourite are
                // lowercased.
                String searchWord = editable.toString().toLowerCase();

                // If the previous pass found nothing, the no-result view may be showing, so it is
                // hidden before recomputing; it is shown again below only if this pass also finds
                // nothing.
                if (matchingWords.isEmpty()) {
                    noResultHolder.setVisibility(View.GONE);
                }

                matchingWords.clear();

                // A favourite matches when any space-separated part starts with the query. For
                // example, "cr" matches "Ice Cream" through "cream" and adds "ice cream". The
                // break stops a favourite from being added twice when several parts match, and an
                // empty query matches nothing.
                for (FavouritesWord fav : favourites) {
                    String word = fav.getWord().toLowerCase();
                    ArrayList<String> wordParts = new ArrayList<String>(Arrays.asList(word.split(" ")));
                    for (String s : wordParts) {
                        if (editable.length() > 0 && s.startsWith(searchWord)) {
                            matchingWords.add(word);
                            break;
                        }
                    }
                }

                adapter.notifyDataSetChanged();

                // An empty query clears the results without showing the no-result view.
                if (matchingWords.isEmpty() && editable.length() > 0) {
                    noResultHolder.setVisibility(View.VISIBLE);
                }
            }
        });

        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (getActivity() != null) {
                    AppUtils.hideKeyboard(getActivity());

                    getActivity().getSupportFragmentManager().popBackStack();
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for building the layout manager and the launch intent.
        this.context = context;
    }
}
