/*
 * Full-screen player for one video: it takes the video id and the start position from the intent,
 * plays from there, and on back returns the last reported position as a result under the same
 * time-line key. playerCallback keeps timeLine updated from each current-second report and loads
 * the video once the player is ready. The player view follows the activity lifecycle as an
 * observer and is released when the activity is destroyed.
 */
package net.lanneza.pt.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import net.lanneza.pt.R;

import unnamed.PlayerError;
import unnamed.YouTubePlayerCallback;
import unnamed.YouTubePlayerController;
import unnamed.PlayerState;
import unnamed.PlaybackQuality;
import unnamed.PlaybackRate;

public class FullScreenVideoActivity extends AppCompatActivity {

    private String videoId;
    /**
     * Position in seconds; it starts from the intent extra, which defaults to 0, and is
     * overwritten on every current-second report.
     */
    private float timeLine;

    private YouTubePlayerView youTubePlayerView;

    private YouTubePlayerCallback playerCallback = new YouTubePlayerCallback() {

        @Override
        public void onCurrentSecond(YouTubePlayerController youTubePlayerController, float second) {
            timeLine = second;
        }

        @Override
        public void onReady(YouTubePlayerController youTubePlayerController) {
            // Loading happens here, once the player reports ready; a missing id leaves the player
            // empty.
            if (videoId != null) youTubePlayerController.loadVideo(videoId, timeLine);
        }

        @Override
        public void onPlaybackQualityChange(YouTubePlayerController youTubePlayerController, PlaybackQuality playbackQuality) {
        }

        @Override
        public void onApiChange(YouTubePlayerController youTubePlayerController) {
        }

        @Override
        public void onVideoId(YouTubePlayerController youTubePlayerController, String s) {
        }

        @Override
        public void onError(YouTubePlayerController youTubePlayerController, PlayerError playerError) {
        }

        @Override
        public void onVideoDuration(YouTubePlayerController youTubePlayerController, float v) {
        }

        @Override
        public void onPlaybackRateChange(YouTubePlayerController youTubePlayerController, PlaybackRate playbackRate) {
        }

        @Override
        public void onVideoLoadedFraction(YouTubePlayerController youTubePlayerController, float v) {
        }

        @Override
        public void onStateChange(YouTubePlayerController youTubePlayerController, PlayerState playerState) {
        }
    };

    @Override
    public void onBackPressed() {
        Intent result = new Intent();
        // The caller can read this extra to resume at the same point, for example 42.5 after
        // watching up to that second.
        result.putExtra("full_screen_video_time_line", timeLine);
        setResult(RESULT_OK, result);
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_video);
        videoId = getIntent().getStringExtra("full_screen_video_id");
        timeLine = getIntent().getFloatExtra("full_screen_video_time_line", 0);
        Log.i("tag", "time line : " + timeLine);
        youTubePlayerView = findViewById(R.id.youtube_player_view);
        // As a lifecycle observer the view follows this activity's lifecycle events, and the
        // release in onDestroy frees the player afterwards.
        getLifecycle().addObserver(youTubePlayerView);
        youTubePlayerView.addYouTubePlayerListener(playerCallback);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        youTubePlayerView.release();
    }
}
