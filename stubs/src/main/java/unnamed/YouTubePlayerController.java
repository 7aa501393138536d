package unnamed;

/**
 * Stand-in for the YouTube player library: the player that listeners and PlayerActions are handed.
 */
public interface YouTubePlayerController {

    /** Loads the video and plays it from startSeconds. */
    void loadVideo(String videoId, float startSeconds);

    void seekTo(float seconds);

    void play();
}
