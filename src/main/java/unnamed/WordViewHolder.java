package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A row of the result lists (offline, online and related) that is not an ad: the word it belongs
 * to, the text it shows, and whether its expandable part is open.
 */
public class WordViewHolder extends RecyclerView.ViewHolder {
    public String word;
    public String text;
    /**
     * Kept on the holder, so a recycled holder carries it over to the next word unless binding
     * resets it.
     */
    public boolean expanded;

    public WordViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Closes the row's expandable part; a row without one has nothing to close.
     */
    public void collapse() {
    }
}
