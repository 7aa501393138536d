/*
 * Lists other-language meanings for one word type, one other_mean_row per entry. The compact flag
 * is applied once per created holder by shrinking both text views, and each bind sets only the
 * meaning text and hides the English view.
 */
package unnamed;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.lanneza.pt.R;
import net.lanneza.pt.models.OtherMean;

/**
 * The meanings of one word type in the other language, one row each; compact rows use 12sp text.
 * The list is held by reference, so its owner refills it and notifies.
 */
public class OtherMeanAdapter extends RecyclerView.Adapter<OtherMeanAdapter.ViewHolder> {

    /**
     * Kept as given, not copied; getItemCount reads its current size on every layout pass.
     */
    protected final List<OtherMean> meanings;
    private final boolean compact;

    public OtherMeanAdapter(List<OtherMean> meanings, boolean compact) {
        this.meanings = meanings;
        this.compact = compact;
    }

    @Override
    public int getItemCount() {
        return meanings.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.other_mean_row, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // Text size is set at creation rather than at bind, because compact is fixed for the
        // adapter's lifetime and applies equally to every holder it creates.
        if (compact) {
            holder.meanView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            holder.englishView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.meanView.setText(meanings.get(position).getMean());
        // Hidden on every bind, because this adapter never fills the English view.
        holder.englishView.setVisibility(View.GONE);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView meanView;
        TextView englishView;

        ViewHolder(View itemView) {
            super(itemView);
            meanView = itemView.findViewById(R.id.mean_text_view);
            englishView = itemView.findViewById(R.id.english_words);
        }
    }
}
