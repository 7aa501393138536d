/*
 * Creator profile screen: it reads a creator serialised as JSON from the intent, shows the name,
 * picture and link buttons, and lists that creator's media page by page. loadMedia is the single
 * loading path. Pull to refresh, the retry button and the first load fetch by creator id, while
 * reaching the bottom of the list fetches the stored nextPage URL. Results pass through
 * addMediaItems, which may insert ad entries before appending to mediaList and refreshing the
 * adapter. setupMediaList must run before loadMedia, because the callbacks use mediaAdapter.
 */
package net.lanneza.pt.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import net.lanneza.pt.App;
import net.lanneza.pt.R;
import net.lanneza.pt.api.modle.Creator;
import net.lanneza.pt.api.modle.ILearnResponse;
import net.lanneza.pt.models.LearningMedia;

import unnamed.AppPreferences;
import unnamed.LearnMediaLoader;
import unnamed.LearningMediaAdapter;
import unnamed.MediaRepository;
import unnamed.ToastUtils;

public class CreatorActivity extends AppCompatActivity {

    private Creator creator;
    private LearningMediaAdapter mediaAdapter;

    private CircleImageView channelImage;
    private TextView channelName, postCountText;
    private LinearLayout postCountHolder;

    private RecyclerView mediaListView;
    private SwipeRefreshLayout refreshLayout;
    private View connectionErrorLayout;
    private ImageButton connectionRetryButton, youtubeButton, webButton;

    /**
     * Items shown by the list; the list is handed to the adapter, then cleared or extended in
     * place by the load callbacks.
     */
    private List<LearningMedia> mediaList = new ArrayList<>();
    /**
     * URL of the next page from the last response; null means there is no further page, which
     * stops scroll paging.
     */
    private String nextPage = null;

    private void bindViews() {
        channelImage = findViewById(R.id.channel_image);
        channelName = findViewById(R.id.channel_name);
        postCountHolder = findViewById(R.id.post_count_holder);
        postCountText = findViewById(R.id.post_count_txt);
        mediaListView = findViewById(R.id.media_list_view);
        refreshLayout = findViewById(R.id.refresh_layout);
        connectionErrorLayout = findViewById(R.id.connection_error_layout);
        connectionRetryButton = findViewById(R.id.connection_retry_btn);
        youtubeButton = findViewById(R.id.youtube_btn);
        webButton = findViewById(R.id.web_btn);
    }

    private void loadMedia(final boolean loadMore) {
        // The refresh spinner also works as the busy flag: the scroll listener starts no new load
        // while it is showing.
        refreshLayout.setRefreshing(true);
        LearnMediaLoader loader = new LearnMediaLoader(new MediaRepository.LearnCallback() {
            @Override
            public void onSuccess(ILearnResponse response) {
                refreshLayout.setRefreshing(false);
                if (connectionErrorLayout.getVisibility() == View.VISIBLE)
                    connectionErrorLayout.setVisibility(View.GONE);
                // A null response still clears the spinner and the error view, but keeps the
                // current list and page state.
                if (response == null) return;
                postCountHolder.setVisibility(View.VISIBLE);
                postCountText.setText(String.valueOf(response.getCount()));
                nextPage = response.getNext();
                // A fresh load replaces the list; a load-more appends after the existing items.
                if (!loadMore) mediaList.clear();
                addMediaItems(response.getLearningMediaList());
            }

            @Override
            public void onFailure(String error) {
                refreshLayout.setRefreshing(false);
                ToastUtils.makeText(CreatorActivity.this, getString(R.string.an_error), Toast.LENGTH_SHORT).show();
                // The full-screen error view appears only when a fresh load fails with nothing
                // listed, so earlier items stay visible after a failed refresh or page load.
                if (!loadMore && mediaAdapter.getItemCount() == 0) connectionErrorLayout.setVisibility(View.VISIBLE);
                Log.i("tag", "getLearningMediaList error: " + error);
            }

        });
        if (loadMore) loader.requestUrl(nextPage);
        else loader.requestCreatorMedias(creator.getId());
    }

    private void setupMediaList() {
        mediaListView.setLayoutManager(new LinearLayoutManager(App.appContext));
        mediaAdapter = new LearningMediaAdapter(mediaList, true);
        mediaListView.setAdapter(mediaAdapter);
        mediaListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(1) returns false once the list cannot move further down,
                // that is, at the bottom.
                if (!recyclerView.canScrollVertically(1) && nextPage != null) {
                    // Reached the bottom and more media is available.
                    if (!refreshLayout.isRefreshing()) loadMedia(true);
                }
            }
        });
    }

    private void addMediaItems(List<LearningMedia> newItems) {
        // Ad entries go into the incoming page before it is appended, so positions count within
        // that page only. Three or fewer items get one ad at the end, four to six items get one at
        // index 3, and larger pages get one at each loop index i where i+1 is a multiple of 6.
        if (AppPreferences.getInstance(App.appContext).canShowAds()) {
            int size = newItems.size();
            if (size <= 3) {
                newItems.add(new LearningMedia(LearningMedia.AD_TYPE));
            } else if (size <= 6) {
                newItems.add(3, new LearningMedia(LearningMedia.AD_TYPE));
            } else {
                // The bound stays at the page's original size while ads are inserted. For example,
                // a page of 12 gets an ad at index 5 and then another at index 11.
                for (int i = 0; i < size; i++) {
                    int pos = i + 1;
                    if (pos % 6 == 0) {
                        newItems.add(i, new LearningMedia(LearningMedia.AD_TYPE));
                    }
                }
            }
        }
        mediaList.addAll(newItems);
        mediaAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creator);
        bindViews();
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadMedia(false);
            }
        });
        // get creator model
        String modelString = getIntent().getStringExtra("creator_model_key");
        // Without the extra the screen stays empty, with no list or loading, and can't be pulled
        // to refresh.
        if (modelString == null) {
            refreshLayout.setEnabled(false);
            return;
        }
        // creator model is there fill that values here.
        creator = new Gson().fromJson(modelString, Creator.class);
        // The picture path from the model is appended to a fixed host before Picasso loads it into
        // the round image.
        channelName.setText(creator.getName());
        Picasso.get().load("http://media-host.example" + creator.getImageUrl()).into(channelImage);
        // back btn
        findViewById(R.id.back_btn).setOnClickListener(v -> onBackPressed());

        final String youtubeUrl = creator.getWebUrl();
        // A missing or empty link hides its button; the click listener is still set, but a gone
        // view receives no clicks.
        if (youtubeUrl == null || youtubeUrl.isEmpty())
            youtubeButton.setVisibility(View.GONE);
        youtubeButton.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(youtubeUrl))));
        final String webUrl = creator.getWebUrl();
        if (webUrl == null || webUrl.isEmpty())
            webButton.setVisibility(View.GONE);
        webButton.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl))));

        connectionRetryButton.setOnClickListener(v -> loadMedia(false));
        setupMediaList();
        loadMedia(false);
    }
}
