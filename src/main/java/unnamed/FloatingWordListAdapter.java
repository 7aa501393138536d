/*
 * Feeds the floating window's suggestion list from a caller-owned list of found words. Each bind
 * fills one word_mean_row with a word and its meaning and sets the row's layout direction from the
 * constructor flag and the shared language settings. Taps are resolved to the row's current
 * position at click time and forwarded as the plain word string to the listener.
 */
package unnamed;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.lanneza.pt.R;
import net.lanneza.pt.models.SearchedWord;

/**
 * The floating window's suggestion list: each row shows a found word with its meaning, and a tap
 * reports the word. Words of the other language are laid out in that language's direction.
 */
public class FloatingWordListAdapter extends RecyclerView.Adapter<FloatingWordListAdapter.ViewHolder> {

    /**
     * Kept as given, not copied, so later changes to the caller's list appear only after the
     * adapter is notified.
     */
    private final List<SearchedWord> words;
    /**
     * When true, rows stay left to right whatever the language settings say.
     */
    private final boolean sourceLangEnglish;
    private final OnWordSelectedListener listener;

    public FloatingWordListAdapter(List<SearchedWord> words, boolean isSourceLangEnglish, OnWordSelectedListener listener) {
        this.words = words;
        this.sourceLangEnglish = isSourceLangEnglish;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return words.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.word_mean_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        SearchedWord word = words.get(position);
        // With LanguageSettings as shown, isRightToLeft returns false, so every row is currently
        // laid out left to right.
        boolean rightToLeft = !sourceLangEnglish && LanguageSettings.instance.isRightToLeft();
        // Set on every bind because a recycled row keeps the direction of the word it showed
        // before.
        holder.itemView.setLayoutDirection(rightToLeft ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
        holder.wordView.setText(word.getWord());
        holder.meanView.setText(word.getMean());
        // A null or empty meaning hides its view, so the row shows the word alone; setting VISIBLE
        // otherwise restores a recycled row that was hidden.
        holder.meanView.setVisibility(TextUtils.isEmpty(word.getMean()) ? View.GONE : View.VISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time rather than captured at bind, since rows can move after
                // binding; NO_POSITION means the row is leaving the list, so the tap is dropped.
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    listener.onWordSelected(words.get(position).getWord());
                }
            }
        });
    }

    public interface OnWordSelectedListener {
        void onWordSelected(String word);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView wordView;
        TextView meanView;

        ViewHolder(View itemView) {
            super(itemView);
            wordView = itemView.findViewById(R.id.item_word);
            meanView = itemView.findViewById(R.id.item_mean);
        }
    }
}
