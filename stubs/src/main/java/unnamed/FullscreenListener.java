package unnamed;

/**
 * Stand-in for the YouTube player library: hears the player view enter and leave full screen
 * (YouTubePlayerView.j adds one).
 */
public interface FullscreenListener {

    void onEnterFullScreen();

    void onExitFullScreen();
}
