/*
 * Binds a fixed two-row list. Position 0 is an expandable thesaurus row whose nested list shows
 * the meaning's OtherMeanList entries, and position 1 is a native ad row. getItemViewType sends
 * position 1 to the ad layout and every other position to the result row. Expansion state lives on
 * each MenuViewHolder, and toggling it animates the attached RecyclerView and rebinds every row.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.TransitionManager;

import net.lanneza.pt.App;
import net.lanneza.pt.NativeAdLoader;
import net.lanneza.pt.R;
import net.lanneza.pt.models.MeaningModel;

public class MeaningAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final static int NATIVE = 1;
    /**
     * Indexed by position in bindResultRow; its length fixes the item count at two.
     */
    private String[] titles = {"THESAURUS", "Ad"};
    /**
     * Set in onAttachedToRecyclerView; toggleExpanded animates through it, so the adapter must be
     * attached first.
     */
    private RecyclerView recyclerView;
    private MeaningModel meaning;
    /**
     * Captured from the parent in onCreateViewHolder and reused when binding the nested list,
     * since binding follows holder creation.
     */
    private Context context;


    public MeaningAdapter(MeaningModel meaning) {
        this.meaning = meaning;
    }

    private void bindResultRow(final MenuViewHolder holder, int i) {
        holder.indexView.setText(String.valueOf(i + 1));

        holder.menuTitle.setText(titles[i]);

        // Without other meanings, the row stays in the list but shrinks to zero height, so the ad
        // row still sits at position 1.
        if (meaning.getOtherMeanList() != null) {
            holder.itemView.setVisibility(View.VISIBLE);

            holder.onlineList.setLayoutManager(new LinearLayoutManager(context));
            OtherMeanListAdapter adapter = new OtherMeanListAdapter(meaning.getOtherMeanList(), false, false);
            holder.onlineList.setAdapter(adapter);
        } else {
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();

            params.height = 0;

            holder.itemView.setLayoutParams(params);
        }

        if (holder.selected)
            holder.expand();
        else
            holder.collapse();

        holder.arrowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleExpanded(holder);
            }
        });

        holder.headerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleExpanded(holder);
            }
        });
    }

    private void toggleExpanded(MenuViewHolder holder) {
        // Flip the flag, start a delayed transition so the layout change animates, then rebind so
        // bindResultRow expands or collapses from the new flag.
        holder.selected = !holder.selected;

        TransitionManager.beginDelayedTransition(recyclerView);

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return titles.length;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == NATIVE) {
            final NativeAdViewHolder adHolder = (NativeAdViewHolder) holder;
            final AppPreferences preferences = AppPreferences.getInstance(App.appContext);

            // Ads load only when preferences allow; otherwise the ad row is bound with nothing
            // loaded into it.
            if (preferences.canShowAds()) {
                NativeAdLoader adLoader = new NativeAdLoader(adHolder.adContainer, new NativeAdLoader.Callback() {
                    @Override
                    public void onAdLoaded() {
                        // Setting loaded before the refresh matters, because the refresh rebinds
                        // this row and the check below then skips load instead of fetching again.
                        adHolder.loaded = true;
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onAdFailed() {

                    }
                });

                if (!adHolder.loaded)
                    adLoader.load();
            }
        } else {
            bindResultRow((MenuViewHolder) holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        context = viewGroup.getContext();

        if (viewType == NATIVE) {
            View v = LayoutInflater.from(context).inflate(R.layout.nativ_ad_row, viewGroup, false);

            return new NativeAdViewHolder(v);

        } else {
            View v = LayoutInflater.from(context).inflate(R.layout.result_item_row, viewGroup, false);

            return new MenuViewHolder(v);
        }
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 1 ? NATIVE : 0;
    }
}
