package unnamed;

import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.lanneza.pt.R;
import net.lanneza.pt.activities.MainActivity;

/**
 * The related tab of a result: dictionary words related to the searched one, read from the local
 * dictionary in the background. A word is related when it contains the searched word or shares
 * its meaning in the other language (for a word of the other language: when that is its
 * meaning). Each row shows the word and its meaning; a tap searches the word.
 */
public class RelatedAdapter extends RecyclerView.Adapter<WordViewHolder> {

    /**
     * Empty until the task ends, so the first layout shows no rows.
     */
    private final List<String[]> related = new ArrayList<>();

    public RelatedAdapter(String word) {
        // The query runs once, when the adapter is created.
        new RelatedWordsTask(this).execute(word);
    }

    @Override
    public int getItemCount() {
        return related.size();
    }

    @Override
    public WordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.word_mean_row, parent, false);
        return new WordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final WordViewHolder holder, int position) {
        holder.word = related.get(position)[0];
        holder.text = related.get(position)[1];
        ((TextView) holder.itemView.findViewById(R.id.item_word)).setText(holder.word);
        ((TextView) holder.itemView.findViewById(R.id.item_mean)).setText(holder.text);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), MainActivity.class);
                // With SINGLE_TOP added, an existing MainActivity on top receives the word through
                // onNewIntent instead of being recreated.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("search_word_bundle_key", holder.word);
                v.getContext().startActivity(intent);
            }
        });
    }

    private static class RelatedWordsTask extends AsyncTask<String, Void, List<String[]>> {
        private final RelatedAdapter adapter;

        RelatedWordsTask(RelatedAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        protected List<String[]> doInBackground(String... words) {
            // A null or blank word returns no rows without touching the database.
            String word = words[0] == null ? "" : words[0].trim();
            List<String[]> found = new ArrayList<>();
            if (word.isEmpty()) return found;
            // Excludes the word itself, ignoring case. A row matches when it contains the word
            // ("cat" finds "catch"), shares its meaning, or has the word as its meaning. Results
            // are sorted and capped at 20.
            try (Cursor cursor = DatabaseHelper.getInstance().getSecondaryDb().rawQuery(
                    "SELECT word, mean FROM eng WHERE word <> ? COLLATE NOCASE AND (word LIKE ?"
                            + " OR mean IN (SELECT mean FROM eng WHERE word = ? COLLATE NOCASE) OR mean = ?)"
                            + " ORDER BY word LIMIT 20",
                    new String[]{word, "%" + word + "%", word, word})) {
                while (cursor.moveToNext()) {
                    // The word is normalized for display; the meaning is kept as stored.
                    found.add(new String[]{AppUtils.normalizeWord(cursor.getString(0)), cursor.getString(1)});
                }
            }
            return found;
        }

        @Override
        protected void onPostExecute(List<String[]> found) {
            // Runs on the main thread, so changing the list and notifying here is in step with the
            // RecyclerView.
            adapter.related.addAll(found);
            adapter.notifyDataSetChanged();
        }
    }
}
