/*
 * Lists meanings grouped by type: each outer row shows a type name above a nested RecyclerView of
 * that type's meanings. Each row holder owns one inner adapter built around its own meanings list,
 * and binding refills that list in place and notifies the inner adapter. The compact and
 * showEnglish flags are read when a holder is built, so they decide the inner adapter class and
 * header size for every row.
 */
package unnamed;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.lanneza.pt.R;
import net.lanneza.pt.models.OtherMean;
import net.lanneza.pt.models.OtherMeanList;

/**
 * Adapter for lists of other meanings grouped by type
 */
public class OtherMeanListAdapter extends RecyclerView.Adapter<OtherMeanListAdapter.TypeViewHolder> {

    private List<OtherMeanList> otherMeanLists;

    private boolean compact;
    private boolean showEnglish;

    /**
     * ViewHolder class
     */
    class TypeViewHolder extends RecyclerView.ViewHolder {

        TextView typeText;

        RecyclerView meaningListView;

        RecyclerView.Adapter meaningAdapter;

        /**
         * Shared with the inner adapter created below, and onBindViewHolder swaps its contents
         * when the holder is reused for another type.
         */
        List<OtherMean> meanings = new ArrayList<>();

        public TypeViewHolder(View item) {
            super(item);
            typeText = item.findViewById(R.id.type_name);
            meaningListView = item.findViewById(R.id.other_meaning_list_view);
            meaningListView.setLayoutManager(new LinearLayoutManager(item.getContext()));

            if (showEnglish)
                meaningAdapter = new ShowEnglishMeaningAdapter(meanings, compact);
            else
                meaningAdapter = new OtherMeanAdapter(meanings, compact);

            meaningListView.setAdapter(meaningAdapter);

            // Compact rows get a 12 sp header, and otherwise the size from the layout is kept.
            if (compact)
                typeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        }
    }

    public OtherMeanListAdapter(List<OtherMeanList> otherMeanLists, boolean compact, boolean showEnglish) {
        this.otherMeanLists = otherMeanLists;
        this.compact = compact;
        this.showEnglish = showEnglish;
    }

    @Override
    public int getItemCount() {
        return otherMeanLists.size();
    }

    @Override
    public void onBindViewHolder(TypeViewHolder typeViewHolder, int i) {
        typeViewHolder.typeText.setText(otherMeanLists.get(i).getType());
        // Clearing first drops the previous type's meanings when a recycled holder is bound to a
        // new position.
        typeViewHolder.meanings.clear();
        typeViewHolder.meanings.addAll(otherMeanLists.get(i).getOtherEnglishWordList());
        typeViewHolder.meaningAdapter.notifyDataSetChanged();
    }

    @Override
    public TypeViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.other_mean_list_row, viewGroup, false);
        return new TypeViewHolder(itemView);
    }
}
