/*
 * Binds a shared list of FavouritesWord entries to rows inflated from favourite_row, showing each
 * entry's word and its date text as stored. A tap reports the row's position, not the entry, so
 * the listener looks the entry up in the same list it passed in; a listener has to be set before
 * any row is tapped.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.lanneza.pt.R;
import net.lanneza.pt.models.FavouritesWord;

/**
 * The favourite words: each row shows a word and the date it was saved, and a tap reports the
 * row's position. The list is held by reference, so its owner changes it and notifies.
 */
public class FavouritesRecyclerAdapter extends RecyclerView.Adapter<FavouritesRecyclerAdapter.ViewHolder> {

    private final Context context;
    private final List<FavouritesWord> favourites;
    private OnItemClickListener listener;

    public FavouritesRecyclerAdapter(Context context, List<FavouritesWord> favourites) {
        this.context = context;
        this.favourites = favourites;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return favourites.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the row the parent's layout
        // params while RecyclerView does the attaching.
        View view = LayoutInflater.from(context).inflate(R.layout.favourite_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        FavouritesWord favourite = favourites.get(position);
        holder.wordView.setText(favourite.getWord());
        // The date text is shown as the entry holds it; no formatting happens here.
        holder.dateView.setText(favourite.getDate());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time so it matches the list after earlier rows were
                // removed; NO_POSITION, seen while an update is pending, is dropped.
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView wordView;
        TextView dateView;

        ViewHolder(View itemView) {
            super(itemView);
            wordView = itemView.findViewById(R.id.word_txt);
            dateView = itemView.findViewById(R.id.date_txt);
        }
    }
}
