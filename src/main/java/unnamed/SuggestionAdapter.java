package unnamed;

import java.util.ArrayList;

/**
 * The main screen's "did you mean" list: the rows of SearchResultAdapter, reporting the position
 * of the tapped suggestion. The list is held by reference, so its owner refills it in place.
 */
public class SuggestionAdapter extends SearchResultAdapter {

    private final ArrayList<String> suggestions;

    public SuggestionAdapter(ArrayList<String> suggestions) {
        super(suggestions);
        this.suggestions = suggestions;
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        setOnWordSelectedListener(new OnWordSelectedListener() {
            @Override
            public void onWordSelected(String word) {
                // indexOf gives the first match: with duplicates the earliest position is
                // reported, and -1 when the word has since left the list.
                listener.onItemClick(suggestions.indexOf(word));
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
