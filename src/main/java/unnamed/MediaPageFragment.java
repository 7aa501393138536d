/*
 * Shows a paged list of learning media in a RecyclerView, filtered by one of nine circle buttons
 * for date, skill, favourites or level. A button click records the filter in currentFilter, clears
 * the list and calls one of three loaders. Each loader shows the swipe spinner and sends a request
 * through a repository or client; on success it stores response.getNext() in nextPage and appends
 * the page, with ads mixed in when allowed. The spinner doubles as the in-flight flag that the
 * bottom-of-list scroll handler checks before asking for another page. Favourites are requested by
 * ids read from a local table and sent as one comma-separated list.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import net.lanneza.pt.App;
import net.lanneza.pt.R;
import net.lanneza.pt.api.modle.ILearnResponse;
import net.lanneza.pt.models.LearningMedia;
import net.lanneza.pt.views.CircleButton;

public class MediaPageFragment extends Fragment {

    private RecyclerView playerList;
    private LearningMediaAdapter adapter;
    private List<LearningMedia> mediaList = new ArrayList<>();
    private View connectionErrorLayout;
    private ImageButton retryButton;
    private SwipeRefreshLayout swipeRefresh;
    private CoordinatorLayout rootLayout;

    /**
     * Set from each successful response; the scroll handler only loads more while it is non-null.
     */
    private String nextPage = null;

    private TextView noFavText;

    private CircleButton dateButton;
    private CircleButton listeningButton;
    private CircleButton readingButton;
    private CircleButton speakingButton;
    private CircleButton writingButton;
    private CircleButton favouriteButton;

    private CircleButton beginnerButton;
    private CircleButton intermediateButton;
    private CircleButton advancedButton;

    /**
     * Filled in onViewCreated; the click listener walks it so that exactly one button is shown
     * selected.
     */
    private CircleButton[] filterButtons;

    /**
     * Name of the active filter; the skill and level loaders pass it to fetchByCategory, and every
     * callback compares against it to drop stale responses.
     */
    private String currentFilter;
    private View.OnClickListener filterClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Offline, the pressed button is still highlighted while currentFilter and the list
            // are left as they were; the error layout appears only when there is nothing to show.
            for (CircleButton button :
                    filterButtons) {
                button.deselect();
            }
            ((CircleButton) view).select();
            if(!AppUtils.isNetworkAvailable(getContext())){
                if(adapter.getItemCount() == 0){
                    connectionErrorLayout.setVisibility(View.VISIBLE);
                }
                return;
            }

            // The list is emptied before the request so rows of the previous filter don't stay on
            // screen while the new page loads.
            mediaList.clear();
            adapter.notifyDataSetChanged();

            // Date and skill filters go to loadSkillMedia, favourites to loadFavourites and levels
            // to loadLevelMedia; each case sets currentFilter first because the loaders read it.
            switch (view.getId()){
                case R.id.date_btn:{
                    currentFilter = "DATE";
                    loadSkillMedia(false);
                    break;
                }

                case R.id.listening_btn:{
                    currentFilter = "LISTENING";
                    loadSkillMedia(false);
                    break;
                }

                case R.id.reading_btn: {
                    currentFilter = "READING";
                    loadSkillMedia(false);
                    break;
                }

                case R.id.speaking_btn:{
                    currentFilter = "SPEAKING";
                    loadSkillMedia(false);
                    break;
                }

                case R.id.writhing_btn:{
                    currentFilter = "WRITING";
                    loadSkillMedia(false);
                    break;
                }

                case R.id.favourite_btn:{
                    currentFilter = "FAVOURITE";
                    loadFavourites(false);
                    break;
                }

                case R.id.begginer_btn:{
                    currentFilter = "BEGINNER";
                    loadLevelMedia(false);
                    break;
                }

                case R.id.intermediate_btn:{
                    currentFilter = "INTERMEDIATE";
                    loadLevelMedia(false);
                    break;
                }

                case R.id.advanced_btn: {
                    currentFilter = "ADVANCED";
                    loadLevelMedia(false);
                    break;
                }
            }
        }
    };


    /**
     * Looks up every view this fragment uses; it must run before anything else touches these
     * fields.
     */
    private void bindViews(View view){
        rootLayout = view.findViewById(R.id.root_layout);
        playerList = view.findViewById(R.id.youtube_player_list);
        connectionErrorLayout = view.findViewById(R.id.connection_error_layout);
        retryButton = view.findViewById(R.id.connection_retry_btn);
        swipeRefresh = view.findViewById(R.id.swipe_refresh_layout);
        noFavText = view.findViewById(R.id.no_fav_text);
        dateButton = view.findViewById(R.id.date_btn);
        listeningButton = view.findViewById(R.id.listening_btn);
        readingButton = view.findViewById(R.id.reading_btn);
        speakingButton = view.findViewById(R.id.speaking_btn);
        writingButton = view.findViewById(R.id.writhing_btn);
        favouriteButton = view.findViewById(R.id.favourite_btn);
        beginnerButton = view.findViewById(R.id.begginer_btn);
        intermediateButton = view.findViewById(R.id.intermediate_btn);
        advancedButton = view.findViewById(R.id.advanced_btn);
    }

    /**
     * Reads the id column of every row in favourites_media and joins the values with commas, e.g.
     * ids 4, 9 and 12 give "4,9,12"; an empty table gives an empty string, which loadFavourites
     * treats as having no favourites.
     */
    private String getFavouriteIdsCsv(){
        Cursor cursor = DatabaseHelper.getInstance().getPrimaryDb()
                .rawQuery("SELECT * FROM favourites_media",null);
        List<String> ids = new ArrayList<>();
        if(cursor.moveToFirst()){
            while (!cursor.isAfterLast()){
                ids.add(cursor.getString(cursor.getColumnIndex("id")));
                cursor.moveToNext();
            }
        }
        cursor.close();
        StringBuilder stringBuilder = new StringBuilder();
        int size = ids.size();
        for(int i = 0;i < size;i++){
            stringBuilder.append(ids.get(i));
            if(i != size - 1) stringBuilder.append(",");
        }
        return stringBuilder.toString();
    }

    /**
     * With next true it follows nextPage; otherwise it sends the stored ids as a fresh first page,
     * and on success the list is replaced rather than appended to.
     */
    private void loadFavourites(boolean next){
        swipeRefresh.setRefreshing(true);
        WordFavouritesClient favouritesClient = new WordFavouritesClient(new MediaRepository.LearnCallback() {
            @Override
            public void onSuccess(ILearnResponse response) {
                // A response that arrives after another filter was chosen is dropped.
                if(!currentFilter.equals("FAVOURITE"))return;
                swipeRefresh.setRefreshing(false);
                // Hides the error layout once data arrives, e.g. after a retry.
                if(connectionErrorLayout.getVisibility() == View.VISIBLE){
                    connectionErrorLayout.setVisibility(View.GONE);
                }
                // A null response stops the spinner but leaves the list untouched.
                if(response == null)return;
                nextPage = response.getNext();
                if(!next)mediaList.clear();
                appendMedia(response.getLearningMediaList());
            }

            @Override
            public void onFailure(String error) {
                swipeRefresh.setRefreshing(false);
                // The callback can run after the fragment is detached, when getContext returns
                // null, so the toast is skipped then.
                if(getContext() != null)
                    ToastUtils.makeText(getContext(),
                            getString(R.string.an_error),Toast.LENGTH_SHORT).show();
                Log.i("tag","getFavouritesList error: " + error);
            }
        });

        if(next) favouritesClient.fetchLearnData(nextPage);
        else{
            // With no stored favourites no request is sent, so the spinner is stopped here and the
            // empty message is shown instead of a connection error.
            if(!getFavouriteIdsCsv().isEmpty()){
                favouritesClient.fetchFavourites(getFavouriteIdsCsv());
                if(noFavText.getVisibility() != View.GONE)noFavText.setVisibility(View.GONE);
            } else {
                noFavText.setVisibility(View.VISIBLE);
                connectionErrorLayout.setVisibility(View.GONE);
                swipeRefresh.setRefreshing(false);
            }
        }
    }

    /**
     * Loads date or skill media: the first page for the currentFilter category, or with next true
     * the page at nextPage.
     */
    private void loadSkillMedia(boolean next){
        swipeRefresh.setRefreshing(true);
        // A response that arrives after another filter was chosen is dropped.
        String filter = currentFilter;

        LearnRepository learnRepository = new LearnRepository(new MediaRepository.LearnCallback() {
            @Override
            public void onSuccess(ILearnResponse response) {
                if(!filter.equals(currentFilter))return;
                swipeRefresh.setRefreshing(false);
                if(connectionErrorLayout.getVisibility() == View.VISIBLE){
                    connectionErrorLayout.setVisibility(View.GONE);
                }
                // Clears the empty-favourites message that an earlier favourites filter may have
                // left visible.
                if(noFavText.getVisibility() == View.VISIBLE)noFavText.setVisibility(View.GONE);

                if(response == null)return;
                nextPage = response.getNext();
                if(!next)mediaList.clear();
                appendMedia(response.getLearningMediaList());

                for (LearningMedia learningMedia :
                        response.getLearningMediaList()) {
                }
            }

            @Override
            public void onFailure(String error) {
                swipeRefresh.setRefreshing(false);
                if(getContext() != null)
                    ToastUtils.makeText(getContext(),
                            getString(R.string.an_error),Toast.LENGTH_SHORT).show();
                // Only a failed first page with an empty list shows the connection error; a failed
                // next page keeps the rows already loaded.
                if(!next){
                    if(adapter.getItemCount() == 0)connectionErrorLayout.setVisibility(View.VISIBLE);
                }
                Log.i("tag","getLearningMediaList error: " + error);
            }
        });

        if(next) learnRepository.fetchFromUrl(nextPage);
        else learnRepository.fetchByCategory(currentFilter);
    }

    /**
     * Same flow as loadSkillMedia for the beginner, intermediate and advanced filters, including
     * the stale-response check through the captured filter.
     */
    private void loadLevelMedia(boolean next){
        swipeRefresh.setRefreshing(true);
        String filter = currentFilter;

        LearnRepository levelRequest = new LearnRepository(new MediaRepository.LearnCallback() {
            @Override
            public void onSuccess(ILearnResponse response) {
                if(!filter.equals(currentFilter))return;
                swipeRefresh.setRefreshing(false);
                if(connectionErrorLayout.getVisibility() == View.VISIBLE){
                    connectionErrorLayout.setVisibility(View.GONE);
                }
                if(noFavText.getVisibility() == View.VISIBLE)noFavText.setVisibility(View.GONE);

                if(response == null)return;
                nextPage = response.getNext();
                if(!next)mediaList.clear();
                appendMedia(response.getLearningMediaList());

                for (LearningMedia learningMedia :
                        response.getLearningMediaList()) {
                }
            }

            @Override
            public void onFailure(String error) {
                swipeRefresh.setRefreshing(false);
                if(getContext() != null)
                    ToastUtils.makeText(getContext(),
                            getString(R.string.an_error),Toast.LENGTH_SHORT).show();
                if(!next){
                    if(adapter.getItemCount() == 0)connectionErrorLayout.setVisibility(View.VISIBLE);
                }
                Log.i("tag","getLearningMediaList error: " + error);
            }
        });

        if(next) levelRequest.fetchFromUrl(nextPage);
        else levelRequest.fetchByCategory(currentFilter);
    }

    /**
     * Creates the adapter over mediaList, adds the infinite-scroll listener and then triggers the
     * first load by clicking the date button.
     */
    private void setupRecyclerView(){
        playerList.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new LearningMediaAdapter(mediaList,false);
        playerList.setAdapter(adapter);

        playerList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Load the next page once the list is scrolled to the bottom
                if(!recyclerView.canScrollVertically(1)){
                    if(nextPage != null){
                        if(!swipeRefresh.isRefreshing()){
                            // Level filters also end up in loadSkillMedia here; with next true
                            // both loaders just fetch nextPage through fetchFromUrl, so the
                            // request is the same.
                            if(currentFilter.equals("FAVOURITE")) loadFavourites(true);
                            else loadSkillMedia(true);
                        }
                    }
                }
            }
        });
        // Set before the click because, offline, the click listener returns before assigning a
        // filter, and the later equals calls on currentFilter would then hit null.
        currentFilter = "DATE";
        dateButton.performClick();
    }

    /**
     * When preferences allow ads, inserts ad placeholders into the response's own list before
     * adding it to mediaList. Up to three items get one ad at the end, so an empty page becomes a
     * lone ad; four to six items get one at index 3; longer pages get one at each index i below
     * the original size where i + 1 is a multiple of 6.
     */
    private void appendMedia(List<LearningMedia> learningMediaList){
        if(AppPreferences.getInstance(App.appContext).canShowAds()){
            int size = learningMediaList.size();
            if(size <= 3) {
                LearningMedia ad = new LearningMedia(LearningMedia.AD_TYPE);
                learningMediaList.add(ad);
            } else if (size <= 6){
                LearningMedia ad = new LearningMedia(LearningMedia.AD_TYPE);
                learningMediaList.add(3,ad);
            } else {
                // Each insert shifts later items, so ads land at every sixth position: for 12
                // items ads go in at 5 and then 11, giving five items, ad, five items, ad, two
                // items.
                for(int i = 0; i < size; i++){
                    if((i + 1) % 6 == 0){
                        LearningMedia ad = new LearningMedia(LearningMedia.AD_TYPE);
                        learningMediaList.add(i,ad);
                    }
                }
            }
        }
        mediaList.addAll(learningMediaList);
        adapter.notifyDataSetChanged();
    }

    /**
     * Order matters: views are bound first, and filterButtons is filled before setupRecyclerView
     * because its date-button click walks that array and needs the listeners set.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);

        // The background follows the app-wide dark-mode flag, read once when the view is created.
        if(App.darkModeEnabled){
            rootLayout.setBackgroundColor(getResources().getColor(R.color.background_color_night));
        } else {
            rootLayout.setBackgroundColor(getResources().getColor(R.color.background_color_day));
        }

        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        // Pull to refresh and retry reload the first page of currentFilter through its loader.
        SwipeRefreshLayout.OnRefreshListener reload = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Level filters are matched by regular expression so they reload through
                // loadLevelMedia; every other non-favourite filter reloads through loadSkillMedia.
                if(currentFilter.equals("FAVOURITE")) loadFavourites(false);
                else if(currentFilter.matches("BEGINNER|INTERMEDIATE|ADVANCED")) loadLevelMedia(false);
                else loadSkillMedia(false);
            }
        };
        swipeRefresh.setOnRefreshListener(reload);

        filterButtons = new CircleButton[]{dateButton,listeningButton,readingButton,
                speakingButton,writingButton,favouriteButton,beginnerButton,
                intermediateButton,advancedButton};
        for (CircleButton button :
                filterButtons) {
            button.setOnClickListener(filterClickListener);
        }

        retryButton.setOnClickListener(v -> reload.onRefresh());
        setupRecyclerView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.media_page_layout,container,false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("tag","ondestroy");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the existing rows when the fragment comes back; an empty list needs no redraw.
        if(adapter.getItemCount() > 0){
            adapter.notifyDataSetChanged();
        }
    }
}
