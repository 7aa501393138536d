package unnamed;

/**
 * A word with its meaning; being a SearchSuggestion, it goes straight into the search bar's list.
 */
public interface WordItem extends SearchSuggestion {

    /**
     * The meaning that goes with the word.
     */
    String getMean();
}
