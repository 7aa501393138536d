/*
 * Binds each LearningWord of the list to a learning_word_row and reports taps to one
 * WordClickListener. When showTranslation is true, each bind queries the primary database for the
 * word's desc in the table named at construction and renders it as HTML. When it is false, the
 * translation view is hidden and no query runs. The list is held by reference, so changes made to
 * it appear once the adapter is notified.
 */
package unnamed;

import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import net.lanneza.pt.R;
import net.lanneza.pt.models.LearningWord;

/**
 * Rows of the learning lists: the word with its star, mark and importance level and, when asked,
 * its translation, the description stored with the word in the list's table.
 */
public class WordListAdapter extends RecyclerView.Adapter<WordListAdapter.ViewHolder> {

    private final ArrayList<LearningWord> words;
    /**
     * Table whose desc column holds translations keyed by word. The table name is placed into the
     * SQL text, while the word is bound as a parameter.
     */
    private final String tableName;
    private final boolean showTranslation;
    private WordClickListener listener;

    public WordListAdapter(ArrayList<LearningWord> words, String tableName) {
        this(words, tableName, false);
    }

    public WordListAdapter(ArrayList<LearningWord> words, String tableName, boolean showTranslation) {
        this.words = words;
        this.tableName = tableName;
        this.showTranslation = showTranslation;
    }

    public void setOnWordClickListener(WordClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return words.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.learning_word_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        LearningWord word = words.get(position);
        holder.wordView.setText(word.getWord());
        // Star and mark flags are stored as ints; only the value 1 counts as set, and any other
        // value shows the empty icon.
        holder.starView.setImageResource(word.getStarred() == 1 ? R.drawable.star_filled : R.drawable.star);
        holder.markView.setImageResource(word.getMarked() == 1 ? R.drawable.mark_filled : R.drawable.mark);
        // Levels run from 1; a word without one shows no label.
        holder.importanceView.setText(word.getImportance() > 0 ? ImportanceLabels.toRoman(word.getImportance()) : "");
        holder.translationView.setVisibility(showTranslation ? View.VISIBLE : View.GONE);
        if (showTranslation) {
            // One query runs for each bind, including each time a recycled row scrolls back into
            // view.
            holder.translationView.setText(loadTranslation(word.getWord()));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not captured at bind, so a row shifted by
                // later inserts or removals reports the word it now shows. NO_POSITION means the
                // holder is leaving the list, and the tap is dropped.
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    listener.onWordClick(words.get(position));
                }
            }
        });
    }

    /**
     * Returns the first matching desc parsed as compact HTML. If the word has no row or its desc
     * is NULL, it returns an empty string. Try-with-resources closes the cursor on every path.
     */
    private CharSequence loadTranslation(String word) {
        try (Cursor cursor = DatabaseHelper.getInstance().getPrimaryDb().rawQuery(
                "SELECT desc FROM " + tableName + " WHERE word = ?", new String[]{word})) {
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                return HtmlCompat.fromHtml(cursor.getString(0), HtmlCompat.FROM_HTML_MODE_COMPACT);
            }
        }
        return "";
    }

    public interface WordClickListener {
        void onWordClick(LearningWord word);
    }

    /**
     * Looks up the row's views once per holder, so each bind only sets content.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView wordView;
        TextView translationView;
        TextView importanceView;
        ImageView starView;
        ImageView markView;

        ViewHolder(View itemView) {
            super(itemView);
            wordView = itemView.findViewById(R.id.word);
            translationView = itemView.findViewById(R.id.item_mean);
            importanceView = itemView.findViewById(R.id.importance);
            starView = itemView.findViewById(R.id.legend_star);
            markView = itemView.findViewById(R.id.legend_mark);
        }
    }
}
