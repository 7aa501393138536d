package unnamed;

/**
 * Stand-in for the YouTube player library: what a player reports to its listeners
 * (YouTubePlayerView.k adds one).
 */
public interface YouTubePlayerCallback {

    void onReady(YouTubePlayerController player);

    /**
     * State can be only ENDED, PLAYING or PAUSED here; the library's enum also has UNSTARTED,
     * BUFFERING and more.
     */
    void onStateChange(YouTubePlayerController player, PlayerState state);

    void onPlaybackQualityChange(YouTubePlayerController player, PlaybackQuality quality);

    void onPlaybackRateChange(YouTubePlayerController player, PlaybackRate rate);

    void onError(YouTubePlayerController player, PlayerError error);

    void onApiChange(YouTubePlayerController player);

    void onCurrentSecond(YouTubePlayerController player, float second);

    void onVideoDuration(YouTubePlayerController player, float duration);

    void onVideoLoadedFraction(YouTubePlayerController player, float fraction);

    void onVideoId(YouTubePlayerController player, String videoId);
}
