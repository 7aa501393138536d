package unnamed;

/**
 * Stand-in for the YouTube player library: player errors. Nothing is fetched, so none is reported.
 */
public enum PlayerError {
}
