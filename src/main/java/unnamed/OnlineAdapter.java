/*
 * Backs the three expandable rows of the online tab for a single word. Per-row state lives in
 * three parallel arrays indexed by position: the fetched text, whether the row should be open, and
 * whether a fetch is in flight. A tap goes to toggle, which may start fetch; each source's
 * callback funnels into onFetched, which stores the text and rebinds the row. onBindViewHolder
 * then draws the row open with its text or no-result view, or collapsed with the progress bar
 * reflecting the loading flag.
 */
package unnamed;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.RecyclerView;

import net.lanneza.pt.R;
import net.lanneza.pt.api.modle.WordNetMeanResponse;
import net.lanneza.pt.onlineDics.oxford.Models.Entrie;
import net.lanneza.pt.onlineDics.oxford.Models.LexicalEntrie;
import net.lanneza.pt.onlineDics.oxford.Models.OxfordResponse;
import net.lanneza.pt.onlineDics.oxford.Models.OxfordResult;
import net.lanneza.pt.onlineDics.oxford.Models.Sense;
import net.lanneza.pt.onlineDics.wictionary.models.Page;
import net.lanneza.pt.onlineDics.wictionary.models.WiktionaryResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The online tab of a result: one expandable row per online dictionary (the lexical database, the
 * dictionary-entries API and the wiki dictionary). A row fetches its text the first time it is
 * opened, with its progress bar shown meanwhile; a dictionary without the word, or a failed
 * fetch, shows "no result".
 */
public class OnlineAdapter extends RecyclerView.Adapter<MenuViewHolder> {

    /**
     * Row order is fixed: fetch selects the source by index (0, 1, anything else the wiki
     * dictionary), and the three state arrays share this length.
     */
    private final String[] titles = {"DEFINITIONS", "DICTIONARY ENTRIES", "WIKI DICTIONARY"};
    private final String word;
    /** The text of each row once fetched, empty when nothing was found; null before. */
    private final String[] texts = new String[titles.length];
    /**
     * The user's last open or closed choice per row; a row marked open is drawn expanded only once
     * its text has arrived.
     */
    private final boolean[] open = new boolean[titles.length];
    /**
     * True while a fetch is in flight, so repeated taps on a loading row start no second request.
     */
    private final boolean[] loading = new boolean[titles.length];

    public OnlineAdapter(String word) {
        this.word = word;
    }

    @Override
    public int getItemCount() {
        return titles.length;
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.result_item_row, parent, false);
        return new MenuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MenuViewHolder holder, int position) {
        holder.word = word;
        // The holder keeps the word and text for copy and share; the text is null until the row's
        // fetch completes.
        holder.text = texts[position];
        holder.indexView.setText(String.valueOf(position + 1));
        holder.menuTitle.setText(titles[position]);
        holder.onlineList.setVisibility(View.GONE);

        // An open row whose fetch has not finished is drawn collapsed, with its progress bar shown
        // through the else branch.
        if (open[position] && texts[position] != null) {
            // An empty string means the fetch finished with nothing, since onFetched turns null
            // into empty; the no-result view then replaces the text.
            boolean found = !texts[position].isEmpty();
            holder.expandTextView.setText(texts[position]);
            holder.expandTextView.setVisibility(found ? View.VISIBLE : View.GONE);
            holder.noResultView.setVisibility(found ? View.GONE : View.VISIBLE);
            holder.expand();
        } else {
            // Reset because a recycled holder may still be marked expanded from another row.
            holder.expanded = false;
            holder.collapse();
            holder.progressBar.setVisibility(loading[position] ? View.VISIBLE : View.GONE);
        }

        View.OnClickListener toggleListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(holder);
            }
        };
        holder.headerLayout.setOnClickListener(toggleListener);
        holder.arrowButton.setOnClickListener(toggleListener);
        // These read holder.text when clicked, so copy and share send the text from the last bind,
        // which is null before the row's fetch.
        holder.copyButton.setOnClickListener(v -> AppUtils.copyText(v.getContext(), word, holder.text));
        holder.shareButton.setOnClickListener(v -> AppUtils.shareText(v.getContext(), word, holder.text));
    }

    /**
     * Opens a closed row, fetching its text the first time, or closes an open one. The holder's
     * own state counts, as the result screen's collapse arrow may have closed it.
     */
    private void toggle(MenuViewHolder holder) {
        int position = holder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) return;
        // Flipped from the holder's expanded state rather than open[position], so a row closed
        // outside the adapter opens again on the next tap.
        open[position] = !holder.expanded;
        // Fetches at most once per row: a non-null text, even an empty one, counts as fetched, so
        // a failed fetch is not retried.
        if (open[position] && texts[position] == null && !loading[position]) {
            loading[position] = true;
            fetch(position);
        }
        // Rebinding shows the progress bar while loading, or the expanded text once it is already
        // cached.
        notifyItemChanged(position);
    }

    private void fetch(final int position) {
        if (position == 0) {
            new WordMeanFetcher(new MediaRepository.WordNetMeanCallback() {
                @Override
                public void onSuccess(WordNetMeanResponse response) {
                    // A null response or a null definition both end up as an empty text, shown as
                    // no result.
                    onFetched(position, response == null ? null : response.getDefinition());
                }

                @Override
                public void onFailure(String error) {
                    onFetched(position, null);
                }
            }).lookupWord(word);
        } else if (position == 1) {
            new OxfordFetcher(new OxfordCallbacks.OxfordCallbackListener() {
                @Override
                public void onSuccess(OxfordResponse response) {
                    onFetched(position, definitions(response));
                }

                @Override
                public void onFailure(String error) {
                    onFetched(position, null);
                }
            }).lookup(word);
        } else {
            // A new Retrofit client per fetch; the full address overrides the base, and the word
            // is URI-encoded into the titles parameter.
            new Retrofit.Builder()
                    .baseUrl("https://en.wiktionary.org/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(WiktionaryService.class)
                    .fetchWiktionary("https://en.wiktionary.org/w/api.php?action=query&format=json&prop=extracts&titles="
                            + Uri.encode(word))
                    .enqueue(new Callback<WiktionaryResponse>() {
                        @Override
                        public void onResponse(Call<WiktionaryResponse> call, Response<WiktionaryResponse> response) {
                            onFetched(position, response.isSuccessful() ? extract(response.body()) : null);
                        }

                        @Override
                        public void onFailure(Call<WiktionaryResponse> call, Throwable t) {
                            onFetched(position, null);
                        }
                    });
        }
    }

    /**
     * Every source ends here, on success or failure, clearing the loading flag and storing the
     * trimmed text; null becomes "". For example, " cat\n" is stored as "cat".
     */
    private void onFetched(int position, String text) {
        loading[position] = false;
        texts[position] = text == null ? "" : text.trim();
        notifyItemChanged(position);
    }

    /**
     * One line per definition, under the word category it belongs to.
     */
    private static String definitions(OxfordResponse response) {
        StringBuilder text = new StringBuilder();
        // No results gives null, shown as no result; results without any category or definition
        // give "", which is shown the same way.
        if (response == null || response.getResults() == null) return null;
        for (OxfordResult result : response.getResults()) {
            if (result.getLexicalEntries() == null) continue;
            for (LexicalEntrie lexicalEntry : result.getLexicalEntries()) {
                if (lexicalEntry.getLexicalCategory() != null) {
                    // A category line alone still counts as found: "Noun\n" with no definitions
                    // trims to "Noun" and is shown. With definitions a and b the text is "Noun\n•
                    // a\n• b\n".
                    text.append(lexicalEntry.getLexicalCategory().getText()).append('\n');
                }
                if (lexicalEntry.getEntries() == null) continue;
                for (Entrie entry : lexicalEntry.getEntries()) {
                    if (entry.getSenses() == null) continue;
                    for (Sense sense : entry.getSenses()) {
                        if (sense.getDefinitions() == null) continue;
                        for (String definition : sense.getDefinitions()) {
                            text.append("• ").append(definition).append('\n');
                        }
                    }
                }
            }
        }
        return text.toString();
    }

    /**
     * The first page's extract as plain text; a missing page has none.
     */
    private static String extract(WiktionaryResponse response) {
        if (response == null || response.getQuery() == null || response.getQuery().getPages() == null) return null;
        // Pages are read in the map's iteration order; the first page with an extract wins, and
        // its HTML is flattened to plain text in compact mode.
        for (Page page : response.getQuery().getPages().values()) {
            if (page.getExtract() != null) {
                return HtmlCompat.fromHtml(page.getExtract(), HtmlCompat.FROM_HTML_MODE_COMPACT).toString();
            }
        }
        // No page had an extract, so onFetched stores "" and the row shows no result.
        return null;
    }
}
