package unnamed;

/**
 * Stand-in for the YouTube player library: runs once the player is ready (YouTubePlayerView.m).
 */
public interface PlayerAction {

    void onPlayerReady(YouTubePlayerController player);
}
