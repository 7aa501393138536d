/*
 * Shows one learning media item (video, podcast or article) with its title, date, description,
 * creator and a favourite star. The item comes either from an id loaded through MediaLoader or
 * from a JSON copy in the intent, and both paths end in populateMedia, which fills the shared
 * views and picks a setup by media type. Video keeps its position in videoTimeLine, which is
 * handed to the full-screen activity and read back from its result under request code 915. Podcast
 * audio is prepared by PodcastLoader on the first play press, and isPodcastPrepared and isResumed
 * decide when playback starts. Each start launches a new thread running playbackFollower, which
 * moves the seek bar and time text.
 */
package net.lanneza.pt.activities;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.squareup.picasso.Picasso;
import com.varunest.sparkbutton.SparkButton;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import net.lanneza.pt.App;
import net.lanneza.pt.R;
import net.lanneza.pt.api.modle.Creator;
import net.lanneza.pt.models.LearningMedia;
import net.lanneza.pt.views.SelectableTextView;

import unnamed.DatabaseHelper;
import unnamed.AppUtils;
import unnamed.FullscreenListener;
import unnamed.MediaLoader;
import unnamed.MediaRepository;
import unnamed.PlaybackQuality;
import unnamed.PlaybackRate;
import unnamed.PlayerAction;
import unnamed.PlayerError;
import unnamed.PlayerState;
import unnamed.ToastUtils;
import unnamed.YouTubePlayerCallback;
import unnamed.YouTubePlayerController;

public class LearningMediaDetailActivity extends AppCompatActivity {


    /**
     * Kept so the anonymous callbacks can build toasts with the activity as context.
     */
    private Context activityContext;
    private LearningMedia media;

    /**
     * Video position in seconds: each player tick overwrites it, full-screen mode receives it and
     * returns a new value, and onReady starts loading from it (0 when nothing has played yet).
     */
    private float videoTimeLine;
    /**
     * Replaced by a new instance on every play press while unprepared, since an AsyncTask runs
     * only once.
     */
    private PodcastLoader podcastLoader;
    /**
     * True only after a prepare that did not throw; completion sets it back to false so the next
     * play press loads the file again.
     */
    private boolean isPodcastPrepared;
    /**
     * Set by onResume and cleared by onPause; a load that finishes while the screen is in the
     * background does not start playback.
     */
    private boolean isResumed;

        private ImageView articleImageView;
        private YouTubePlayerView youTubePlayerView;
        private TextView dateView;
            private TextView mediaTitleView;
                private SelectableTextView descriptionView;

                    private FrameLayout podcastHolder;
                    private ImageView podcastImageView;
                    private ImageButton podcastButton;
                    private SeekBar podcastSeekBar;
                    private MediaPlayer mediaPlayer;
                    /**
                     * Null until the player reports prepared, so it is only started after
                     * preparation has succeeded.
                     */
                    private Runnable playbackFollower;
                    private TextView fullTimeView;
                    private TextView curTimeView;
                    private ProgressBar podcastProgressBar;

                    private SparkButton starButton;
                    private SparkButton backButton;

        private TextView channelNameView;
        private CircleImageView channelImageView;

        private TextView categoryLabel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so the layout inflates with
        // it.
        int theme = App.getThemeStyle();
        setTheme(theme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_detail);

        activityContext = this;

        bindViews();

        // An id means a fresh load from the repository; without one the media must arrive as JSON
        // in the intent.
        String mediaId = getIntent().getStringExtra("learning_media_id_key");

        if (mediaId != null) {

            Log.i("tag", "mediaID: " + mediaId);

            new MediaLoader(new MediaRepository.MediaCallback() {
                @Override
                public void onMediaLoaded(LearningMedia media) {

                    if (media != null) {

                        LearningMediaDetailActivity.this.media = media;

                        // Only the first character of the category is shown in the label.
                        categoryLabel.setText(LearningMediaDetailActivity.this.media.getCategory().substring(0, 1));

                        populateMedia();

                    } else {
                        // A null result closes the screen, since every view update needs a media
                        // object. A load error is told and closes it too.
                        onBackPressed();
                    }
                }

                @Override
                public void onError(String error) {
                    ToastUtils.makeErrorText(activityContext, getString(R.string.an_error), Toast.LENGTH_SHORT).show();
                    onBackPressed();
                }
            }).load(mediaId);

        } else {

            // On this path the label text comes ready-made from the intent rather than from the
            // media.
            categoryLabel.setText(getIntent().getStringExtra("learning_media_detail_label"));

            // On this path the extra named "full_screen_video_id" holds the whole media as JSON,
            // which Gson turns into a LearningMedia.
            String mediaJson = getIntent().getStringExtra("full_screen_video_id");
            if (mediaJson != null) {

                Gson jsonConverter = new Gson();
                media = jsonConverter.fromJson(mediaJson, LearningMedia.class);

                populateMedia();

            } else {
                // With neither an id nor JSON there is nothing to show, so the screen closes.
                onBackPressed();
            }

        }


    }

    /**
     * Only onReady and onCurrentSecond act; every other player event is ignored.
     */
    private YouTubePlayerCallback playerCallback = new YouTubePlayerCallback() {

        @Override
        public void onVideoDuration(YouTubePlayerController player, float duration) {

        }

        @Override
        public void onApiChange(YouTubePlayerController player) {

        }

        @Override
        public void onVideoLoadedFraction(YouTubePlayerController player, float second) {

        }

        @Override
        public void onReady(YouTubePlayerController player) {

            if (media != null) {
                // Loading from videoTimeLine lets a re-created or re-readied player continue where
                // the last tick left it.
                player.loadVideo(AppUtils.getYoutubeVideoId(media.getYoutubeUrl()), videoTimeLine);
            }

        }

        @Override
        public void onPlaybackQualityChange(YouTubePlayerController player, PlaybackQuality quality) {

        }

        @Override
        public void onCurrentSecond(YouTubePlayerController player, float second) {

            // Recorded on every tick so a jump to full screen starts at the same point.
            videoTimeLine = second;

        }

        @Override
        public void onStateChange(YouTubePlayerController youTubePlayerController, PlayerState playerState) {

        }

        @Override
        public void onVideoId(YouTubePlayerController player, String videoId) {

        }

        @Override
        public void onError(YouTubePlayerController youTubePlayerController, PlayerError playerError) {

        }

        @Override
        public void onPlaybackRateChange(YouTubePlayerController youTubePlayerController, PlaybackRate playbackRate) {

        }

    };

    /**
     * Needs bindViews to have run and media to be non-null, since every line below reads from
     * both.
     */
    private void populateMedia() {

        mediaTitleView.setText(media.getTitle());

        String dateStr = media.getDate();
        showDate(dateStr);

        descriptionView.setMovementMethod(new ScrollingMovementMethod());
        descriptionView.setNewText(media.getDescription());

        channelNameView.setText(media.getCreator().getName());
        // The creator image path is relative, so the fixed host is prepended; the article and
        // podcast image and podcast file URLs are built the same way.
        String imageURl = "http://learning-media.example" + media.getCreator().getImageUrl();
        Picasso.get().load(imageURl).into(channelImageView);

        channelNameView.setOnClickListener(view -> openCreator(media.getCreator()));
        channelImageView.setOnClickListener(view -> openCreator(media.getCreator()));

        // The star's start state comes from an intent extra, not from the favourites table; the
        // extra defaults to false when absent.
        boolean isFav = getIntent().getBooleanExtra("learning_media_detail_starred", false);
        if (isFav) {
            starButton.setChecked(true);
        } else {
            starButton.setChecked(false);
        }

        // media types: 0 video, 1 podcast, 2 article
        if (media.getType() == LearningMedia.VIDEO_TYPE) {

            setupVideo();

        } else if (media.getType() == LearningMedia.PODCAST_TYPE) {

            setupPodcast();

        } else if (media.getType() == LearningMedia.ARTICLE_TYPE) {

            showArticle();

        }

        starButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The check state before the click picks the action: unchecked inserts a favourite
                // row with the id and today's date formatted year-month-day, checked deletes every
                // row with this id.
                if (!starButton.isChecked()) {

                    @SuppressLint("SimpleDateFormat")
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                    String currentDateandTime = simpleDateFormat.format(new Date());

                    ContentValues values = new ContentValues();
                    values.put("id", media.getId());
                    values.put("date", currentDateandTime);

                    // The insert does not look for an existing row with the same id first.
                    DatabaseHelper.getInstance().getPrimaryDb().insert("favourites_media", null, values);

                    starButton.setChecked(true);
                    starButton.playAnimation();

                } else {

                    DatabaseHelper.getInstance().getPrimaryDb().delete("favourites_media", "id = ?", new String[]{media.getId()});

                    starButton.setChecked(false);

                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }

    /**
     * The creator is passed to CreatorActivity as JSON under "creator_model_key".
     */
    private void openCreator(Creator creator) {
        Intent intent = new Intent(this, CreatorActivity.class);
        Gson jsonConverter = new Gson();
        String creatorJson = jsonConverter.toJson(creator, Creator.class);
        intent.putExtra("creator_model_key", creatorJson);
        startActivity(intent);
    }

    /**
     * Articles show a still image in place of the player.
     */
    private void showArticle() {

        youTubePlayerView.setVisibility(View.GONE);

        articleImageView.setVisibility(View.VISIBLE);

        String imageURl = "http://learning-media.example" + media.getImageFile();
        Picasso.get().load(imageURl).into(articleImageView);

    }

    private void setupVideo() {

        // As a lifecycle observer the player view follows this activity's lifecycle.
        getLifecycle().addObserver(youTubePlayerView);
        youTubePlayerView.addYouTubePlayerListener(playerCallback);

        //---full screen icon click---
        youTubePlayerView.addFullScreenListener(new FullscreenListener() {
            @Override
            public void onEnterFullScreen() {

                // Passes the video id and current second to FullScreenVideoActivity;
                // onActivityResult handles code 915 when it returns.
                Intent intent = new Intent(getApplicationContext(), FullScreenVideoActivity.class);
                intent.putExtra("full_screen_video_id", AppUtils.getYoutubeVideoId(media.getYoutubeUrl()));
                intent.putExtra("full_screen_video_time_line", videoTimeLine);
                startActivityForResult(intent, 915);

                // The embedded view leaves its own full-screen state at once, so it stays normal
                // size while the other activity covers it.
                youTubePlayerView.exitFullScreen();

            }

            @Override
            public void onExitFullScreen() {

            }
        });

    }

    /**
     * Only wires up the views and listeners; no audio is loaded until the play button is pressed.
     */
    private void setupPodcast() {

        youTubePlayerView.setVisibility(View.GONE);
        articleImageView.setVisibility(View.GONE);
        podcastHolder.setVisibility(View.VISIBLE);

        String podcastImageUrl = "http://learning-media.example" + media.getImageFile();
        Picasso.get().load(podcastImageUrl).into(podcastImageView);

        // Created once per screen and released in onDestroy.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            @SuppressLint("DefaultLocale")
            public void onPrepared(final MediaPlayer preparedPlayer) {

                // Duration is in milliseconds and so is the seek bar range, so bar progress maps
                // straight to seekTo.
                int mediaDuration = preparedPlayer.getDuration();

                podcastSeekBar.setMax(mediaDuration);

                // Shown as minutes and leftover seconds: 185000 ms gives 3 minutes and 185 - 180 =
                // 5 seconds, so "03 : 05"; minutes are not wrapped at 60, so 3723000 ms shows "62
                // : 03".
                fullTimeView.setText(String.format("%02d : %02d", TimeUnit.MILLISECONDS.toMinutes(mediaDuration), TimeUnit.MILLISECONDS.toSeconds(mediaDuration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(mediaDuration))));

                playbackFollower = new Runnable() {
                    //--- Run on a new thread at each start of playback ---
                    @Override
                    public void run() {
                        // The loop ends as soon as playback pauses or finishes.
                        while (preparedPlayer.isPlaying() && preparedPlayer.getCurrentPosition() < preparedPlayer.getDuration()) {
                            //--- Grab the current position ---
                            final int curPos = preparedPlayer.getCurrentPosition();
                            // Views may only change on the UI thread, so the update is posted
                            // there while the loop keeps running on its own thread.
                            runOnUiThread(new Runnable() {
                                //--- Update the SeekBar ---
                                public void run() {

                                    podcastSeekBar.setProgress(preparedPlayer.getCurrentPosition());

                                    curTimeView.setText(String.format("%02d : %02d", TimeUnit.MILLISECONDS.toMinutes(curPos), TimeUnit.MILLISECONDS.toSeconds(curPos) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(curPos))));

                                }

                            });
                            try {
                                // Polls about ten times a second.
                                Thread.sleep(100);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }

                    }

                };

            }

        });

        mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {

                podcastProgressBar.setSecondaryProgress(percent);

                // Playback position as a percent of duration: 30000 ms of 120000 ms gives 25.0, so
                // once buffering passes 25 percent the spinner can hide.
                float playerPercent = (float) (mp.getCurrentPosition() * 100) / mp.getDuration();
                Log.i("tag", "buffer percent: " + percent);
                Log.i("tag", "media player percent: " + playerPercent);

                // Acts only while the spinner is showing, which happens after a user seek, so a
                // seek waits until the buffer reaches the new position.
                if (podcastProgressBar.getVisibility() == View.VISIBLE && percent > playerPercent) {

                    podcastProgressBar.setVisibility(View.GONE);
                    podcastButton.setVisibility(View.VISIBLE);

                }

            }
        });

        podcastButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Three cases: playing pauses; not playing and not prepared starts a load;
                // prepared starts playback and a follower thread.
                if (!mediaPlayer.isPlaying()) {

                    if (!isPodcastPrepared) {

                        podcastLoader = new PodcastLoader();
                        podcastLoader.execute("http://learning-media.example" + media.getPodcastFile());

                    } else {

                        mediaPlayer.start();
                        new Thread(playbackFollower).start();
                        podcastButton.setImageResource(R.drawable.pause_btn);

                    }

                } else {

                    mediaPlayer.pause();
                    podcastButton.setImageResource(R.drawable.play_btn);

                }

            }
        });

        podcastSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Only user drags on a prepared player seek; the follower's setProgress calls pass
                // fromUser false, so they never loop back into seekTo.
                if (fromUser && isPodcastPrepared) {
                    mediaPlayer.seekTo(progress);
                    // The spinner replaces the button until a buffering update shows the buffer
                    // has passed the new position.
                    podcastProgressBar.setVisibility(View.VISIBLE);
                    podcastButton.setVisibility(View.INVISIBLE);
                }

            }

            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    /**
     * Parses a year-month-day string and shows it as day, full month name and year.
     */
    private void showDate(String dateStr) {

        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        Date d = null;
        try {
            d = sdf.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        String day = (String) DateFormat.format("dd", d);
        String monthString = (String) DateFormat.format("MMMM", d);
        String year = (String) DateFormat.format("yyyy", d);

        String dateShort = String.format("%s %s %s", day, monthString, year);

        dateView.setText(dateShort);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Only acts on a result from the full-screen request that came back OK with data; the
        // position defaults to 0 if the extra is missing.
        if (requestCode == 915 && resultCode == RESULT_OK && data != null) {
            videoTimeLine = data.getFloatExtra("full_screen_video_time_line", 0);
            // The seek waits until the player is ready, so it can follow a fresh load.
            youTubePlayerView.getYouTubePlayerWhenReady(new PlayerAction() {
                @Override
                public void onPlayerReady(YouTubePlayerController youTubePlayerController) {
                    youTubePlayerController.seekTo(videoTimeLine);
                    youTubePlayerController.play();
                }
            });

        }

    }

    private void bindViews() {

        youTubePlayerView = findViewById(R.id.full_youtube_view);
        articleImageView = findViewById(R.id.article_view);

        podcastHolder = findViewById(R.id.podcast_holder);
        podcastImageView = findViewById(R.id.podcast_image_view);
        podcastButton = findViewById(R.id.podcast_btn);
        podcastSeekBar = findViewById(R.id.podcast_seek_bar);
        fullTimeView = findViewById(R.id.full_time_txv);
        curTimeView = findViewById(R.id.cur_time_txv);
        podcastProgressBar = findViewById(R.id.podcast_progress_bar);

        dateView = findViewById(R.id.date_txv);

        mediaTitleView = findViewById(R.id.title);
        descriptionView = findViewById(R.id.description);

        categoryLabel = findViewById(R.id.category_label);

        starButton = findViewById(R.id.star_btn);
        backButton = findViewById(R.id.back_btn);

        channelImageView = findViewById(R.id.channel_image);
        channelNameView = findViewById(R.id.channel_name);

    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // The player view is always released; the MediaPlayer exists only for podcasts, hence the
        // null check.
        youTubePlayerView.release();

        if (mediaPlayer != null) {
            mediaPlayer.release();
        }

    }

    @Override
    protected void onPause() {

        Log.i("tag", "onBackPressed");

        // A playing podcast pauses when the screen leaves the foreground and the button shows play
        // again.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            podcastButton.setImageResource(R.drawable.play_btn);
        }

        super.onPause();
        // Cleared after pausing so a load finishing in the background leaves playback stopped.
        isResumed = false;

    }

    @Override
    public void onBackPressed() {

        // Stops and resets the podcast player before leaving so audio does not go on during the
        // close.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
        }

        Log.i("tag", "onBackPressed");

        super.onBackPressed();

    }

    @Override
    protected void onResume() {

        super.onResume();

        // Any prepared podcast starts again on resume, whether or not it was playing when the
        // screen paused.
        if (isPodcastPrepared) {
            mediaPlayer.start();
            new Thread(playbackFollower).start();
            podcastButton.setImageResource(R.drawable.pause_btn);
        }

        isResumed = true;

    }

    /**
     * Sets the data source and prepares the shared mediaPlayer off the UI thread, with the UI
     * changes in onPreExecute and onPostExecute.
     */
    class PodcastLoader extends AsyncTask<String, Void, Void> {

        /**
         * Written on the background thread and read in onPostExecute to choose between error and
         * start.
         */
        private Exception error;

        @Override
        protected Void doInBackground(String... strings) {

            try {
                mediaPlayer.setDataSource(strings[0]);

                // On completion the podcast counts as unprepared and the player goes back to idle,
                // so the next play press starts a new load.
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {

                        isPodcastPrepared = false;
                        mp.stop();
                        mp.reset();

                    }
                });

                // Blocking prepare runs here on the background thread. If it throws, the error is
                // kept for onPostExecute, which then leaves the podcast unprepared.
                mediaPlayer.prepare();
            } catch (Exception e) {
                Log.e("tag", "AudioPlayerAsync: " + e);
                error = e;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // The spinner hides and the button returns whether the load failed or not.
            podcastProgressBar.setVisibility(View.GONE);
            podcastButton.setVisibility(View.VISIBLE);

            // A failed load is told and the player reset, so the next play press loads it again.
            if (error != null) {
                mediaPlayer.reset();
                ToastUtils.makeErrorText(activityContext, getString(R.string.an_error), Toast.LENGTH_SHORT).show();
                return;
            }

            // Playback starts only if the screen is in the foreground; otherwise onResume will
            // start it later.
            if (isResumed) {
                mediaPlayer.start();
                new Thread(playbackFollower).start();
                podcastButton.setImageResource(R.drawable.pause_btn);
            }

            // Set after the start check; from here play presses and onResume start the player
            // directly.
            isPodcastPrepared = true;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // While loading, the spinner replaces the play button so it cannot be pressed again.
            podcastProgressBar.setVisibility(View.VISIBLE);
            podcastButton.setVisibility(View.INVISIBLE);

        }
    }

}
