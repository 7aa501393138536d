package unnamed;

/**
 * Stand-in for the YouTube player library: playback rate. The stand-in reports none.
 */
public enum PlaybackRate {
}
