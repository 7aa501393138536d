package unnamed;

/**
 * Stand-in for the YouTube player library: the playback states the player reports.
 */
public enum PlayerState {
    /**
     * The library's enum also has UNKNOWN, UNSTARTED, BUFFERING and VIDEO_CUED.
     */
    ENDED, PLAYING, PAUSED
}
