package unnamed;

/**
 * Stand-in for the YouTube player library: playback quality. The stand-in reports none.
 */
public enum PlaybackQuality {
}
