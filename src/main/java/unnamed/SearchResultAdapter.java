/*
 * Shows a list of strings in rows. The list is held by reference, so changes the owner makes
 * appear after it notifies the adapter. Row taps go to an OnWordSelectedListener.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.lanneza.pt.R;

public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.ViewHolder> {

    private List<String> words;
    private OnWordSelectedListener listener;

    public SearchResultAdapter(List<String> words) {
        this.words = words;
    }

    public void setOnWordSelectedListener(OnWordSelectedListener listener) {
        // This must be set before any row is tapped, because the click handler calls it without a
        // null check.
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.words.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.textView.setText(words.get(position));
        // Only the last row shows its bottom divider. The others hide it, so the divider marks the
        // end of the list.
        if (position == words.size() - 1) {
            holder.bottomDivider.setVisibility(View.VISIBLE);
        } else {
            holder.bottomDivider.setVisibility(View.GONE);
        }
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens, not when the row was bound, so the
                // word sent matches the row's current place in the list.
                listener.onWordSelected(words.get(holder.getAdapterPosition()));
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_list_layout, parent, false);
        return new ViewHolder(view);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout rootLayout;
        TextView textView;
        View bottomDivider, topDivider;

        ViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.search_list_root);
            textView = itemView.findViewById(R.id.search_text_view);
            bottomDivider = itemView.findViewById(R.id.search_bottom_divider);
            topDivider = itemView.findViewById(R.id.search_top_divider);
        }
    }

    public interface OnWordSelectedListener {
        void onWordSelected(String word);
    }
}
