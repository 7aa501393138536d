package unnamed;

/**
 * Receives the other-language meaning that WordMeaningTask found ("" when there is none).
 */
public interface MeaningCallback {
    /**
     * No meaning arrives as "", so check with isEmpty.
     */
    void onMeaningLoaded(String meaning);
}
