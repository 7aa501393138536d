package unnamed;

/**
 * Predicate for filtering items based on their position.
 */
public interface PositionFilter {

    /**
     * Evaluates this filter on the given position.
     */
    boolean accept(int position);
}
