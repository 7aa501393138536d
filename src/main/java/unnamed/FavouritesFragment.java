/*
 * Shows the user's favourite words in a list and lets them remove a word after confirmation,
 * switch between date and alphabetical order, and open a search screen over the current list.
 * LoadFavouritesTask delivers rows through a callback that refills the favourites field in place.
 * The adapter is built around that same list, so each change to it is followed by a notify call.
 * onAttach stores the context used for dialogs, and onViewCreated binds views, wires every
 * listener and then starts the first load.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.ChangeBounds;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.lanneza.pt.App;
import net.lanneza.pt.R;
import net.lanneza.pt.models.FavouritesWord;

/**
 * Fragment for showing favourite words
 */
public class FavouritesFragment extends Fragment {

    private CoordinatorLayout rootLayout;

    private ConstraintLayout sortLayout;

    private FloatingActionButton searchButton;

    private LinearLayout dateLayout;
    private LinearLayout alphabeticLayout;

    private TextView dateText;
    private TextView alphabeticText;

    private TextView noFavText;

    private RecyclerView favouritesList;

    private FavouritesRecyclerAdapter favouritesAdapter;

    private ArrayList<FavouritesWord> favourites = new ArrayList<>();

    private Context context;

    /**
     * Slides the highlight view m_bg under the chosen sort tab by re-anchoring its start and end
     * to that tab's edges. beginDelayedTransition must come before applyTo so the constraint
     * change is animated over 400 ms instead of jumping.
     */
    private void animateSortLayout(boolean isByDate) {
        ConstraintSet constraintSet = new ConstraintSet();
        // Cloning keeps every other constraint of the layout, so only the highlight's horizontal
        // anchors change.
        constraintSet.clone(sortLayout);

        if (isByDate) {
            constraintSet.connect(R.id.m_bg, ConstraintSet.START,
                    R.id.date_layout, ConstraintSet.START);
            constraintSet.connect(R.id.m_bg, ConstraintSet.END,
                    R.id.date_layout, ConstraintSet.END);
        }
        else {
            constraintSet.connect(R.id.m_bg, ConstraintSet.START,
                    R.id.alphabetic_layout, ConstraintSet.START);
            constraintSet.connect(R.id.m_bg, ConstraintSet.END,
                    R.id.alphabetic_layout, ConstraintSet.END);
        }

        Transition transition = new ChangeBounds();
        transition.setInterpolator(new AnticipateOvershootInterpolator(1.0f));
        transition.setDuration(400);

        TransitionManager.beginDelayedTransition(sortLayout, transition);
        constraintSet.applyTo(sortLayout);
    }

    /**
     * Call to initialize views
     * @param view root view
     */
    private void bindViews(View view) {
        // Must run before any listener or the adapter touches these fields, which is why
        // onViewCreated calls it first.
        rootLayout = view.findViewById(R.id.root_layout);
        sortLayout = view.findViewById(R.id.sort_layout);
        searchButton = view.findViewById(R.id.search_btn);

        dateLayout = view.findViewById(R.id.date_layout);
        alphabeticLayout = view.findViewById(R.id.alphabetic_layout);

        dateText = view.findViewById(R.id.date_text);
        alphabeticText = view.findViewById(R.id.alphabetic_text);

        noFavText = view.findViewById(R.id.no_fav_text);

        favouritesList = view.findViewById(R.id.favourites_list);
    }

    private void loadFavourites() {
        LoadFavouritesTask loader = new LoadFavouritesTask(new LoadFavouritesTask.LoadListener() {
            @Override
            public void onFavouritesLoaded(List<FavouritesWord> loadedFavourites) {
                // Clearing and refilling, instead of assigning a new list, keeps the adapter
                // pointing at the same object it was given.
                favourites.clear();
                favourites.addAll(loadedFavourites);
                favouritesAdapter.notifyDataSetChanged();

                // The empty-state text shows only while there are no words.
                noFavText.setVisibility(favourites.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
        loader.execute();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindViews(view);

        // Background colour follows the app-wide dark mode flag, read once when the view is
        // created.
        if (App.darkModeEnabled)
            rootLayout.setBackgroundColor(getResources().getColor(R.color.background_color_night));
        else
            rootLayout.setBackgroundColor(getResources().getColor(R.color.background_color_day));

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        favouritesList.setLayoutManager(layoutManager);
        // The adapter is handed the favourites field itself, and the code below mutates that list
        // and then notifies the adapter.
        favouritesAdapter = new FavouritesRecyclerAdapter(getContext(), favourites);
        favouritesAdapter.setOnItemClickListener(new FavouritesRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final int position) {
                // The word is read before the dialog opens, so the confirm handler still knows it
                // after the list changes.
                final String word = favourites.get(position).getWord();
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage(String.format(getString(R.string.remove_fav_cmsg), word));

                builder.setNegativeButton(R.string.no, null);
                builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SQLiteDatabase db = DatabaseHelper.getInstance().getPrimaryDb();
                        // Deletes case-insensitively, so every stored casing of the word goes,
                        // and every row of it leaves the list.
                        db.delete("favourites_word", "word = ?  COLLATE NOCASE ", new String[]{word});
                        // Walks backwards so removing index i never shifts entries not yet
                        // checked. For example, deleting "a" from [a, B, A] removes index 2, keeps
                        // index 1 and removes index 0, notifying each removal at its own position.
                        for (int i = favourites.size() - 1; i >= 0; i--) {
                            if (favourites.get(i).getWord().equalsIgnoreCase(word)) {
                                favourites.remove(i);
                                favouritesAdapter.notifyItemRemoved(i);
                            }
                        }
                    }
                });

                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });

        favouritesList.setAdapter(favouritesAdapter);

        favouritesList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Scrolling up (negative dy) reveals the search button and scrolling down hides
                // it, and the isShown checks avoid repeating a show or hide already in effect.
                if (dy < 0 && !searchButton.isShown())
                    searchButton.show();
                else if (searchButton.isShown() && dy > 0)
                    searchButton.hide();
            }
        });

        dateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The other tab's label turns back to the primary colour at once, while this tab's
                // label turns white after 400 ms, matching the highlight's transition length so
                // the text changes as the highlight arrives.
                alphabeticText.setTextColor(getResources().getColor(R.color.colorPrimary));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dateText.setTextColor(getResources().getColor(R.color.white));
                    }
                }, 400);
                animateSortLayout(true);

                // Date order comes from reloading via LoadFavouritesTask rather than sorting
                // locally.
                loadFavourites();
            }
        });

        alphabeticLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirrors the date tab: the date label resets now and the alphabetic label turns
                // white once the 400 ms slide finishes.
                dateText.setTextColor(getResources().getColor(R.color.colorPrimary));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        alphabeticText.setTextColor(getResources().getColor(R.color.white));
                    }
                }, 400);
                animateSortLayout(false);

                // String.compareTo orders by character code, so capitals sort before lower case:
                // "Zebra" comes before "apple".
                Collections.sort(favourites, new Comparator<FavouritesWord>() {
                    @Override
                    public int compare(FavouritesWord fWord1, FavouritesWord fWord2) {
                        return fWord1.getWord().compareTo(fWord2.getWord());
                    }
                });
                favouritesAdapter.notifyDataSetChanged();
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment searchResultsFragment = new FavouritesSearchFragment();
                Bundle args = new Bundle();
                // The search screen receives the list in whatever order it has at the moment of
                // the tap, date or alphabetical.
                args.putParcelableArrayList("fav_search_list_key", favourites);
                searchResultsFragment.setArguments(args);
                // getActivity can be null if the fragment is no longer attached, and in that case
                // the tap does nothing.
                if (getActivity() != null) {
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    // Using add rather than replace leaves this fragment underneath, and the
                    // back-stack entry lets Back remove the search screen and return here.
                    transaction.add(android.R.id.content, searchResultsFragment);
                    transaction.addToBackStack(null);
                    transaction.commit();
                }
            }
        });

        // Initial load, which runs after the adapter exists because the load callback notifies it.
        loadFavourites();
    }

    @Override
    public void onAttach(Context cntx) {
        super.onAttach(cntx);

        // Kept for the confirmation dialog built in the item click handler.
        context = cntx;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_favourite, container, false);
    }
}
