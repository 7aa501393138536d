package com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.List;

import unnamed.FullscreenListener;
import unnamed.PlayerAction;
import unnamed.PlayerState;
import unnamed.YouTubePlayerCallback;
import unnamed.YouTubePlayerController;

/**
 * Stand-in for the YouTube player library's player view. Playback is a renderer plus YouTube, so
 * nothing is fetched or drawn: once attached the player reports ready; a loaded video reports
 * PLAYING and its current second as time passes on the main looper, PAUSED
 * when the lifecycle stops and ENDED at the end. The view shows the video id, state and second, and
 * a "Full screen" button that tells the full-screen listeners.
 */
public class YouTubePlayerView extends FrameLayout implements LifecycleEventObserver {

    /** Seconds every loaded video lasts; nothing is fetched to know the real length. */
    private static final float DURATION = 300f;

    private final List<YouTubePlayerCallback> listeners = new ArrayList<>();
    private final List<FullscreenListener> fullscreenListeners = new ArrayList<>();
    private final List<PlayerAction> waitingActions = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Player player = new Player();
    private final TextView label;
    private boolean ready, released, fullScreen;
    private String videoId;
    private float second;
    private PlayerState state;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (state != PlayerState.PLAYING) return;
            second = Math.min(second + 1, DURATION);
            for (YouTubePlayerCallback l : new ArrayList<>(listeners)) l.onCurrentSecond(player, second);
            if (second >= DURATION) setState(PlayerState.ENDED);
            else handler.postDelayed(this, 1000);
            showState();
        }
    };

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        label = new TextView(context);
        label.setTextColor(Color.WHITE);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        TextView fullScreenButton = new TextView(context);
        fullScreenButton.setText("Full screen");
        fullScreenButton.setTextColor(Color.WHITE);
        fullScreenButton.setBackgroundColor(Color.DKGRAY);
        fullScreenButton.setPadding(16, 8, 16, 8);
        fullScreenButton.setOnClickListener(v -> enterFullScreen());
        addView(fullScreenButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        showState();
    }

    /** Adds a player listener; it hears onReady if it is added before the view is attached. */
    public void addYouTubePlayerListener(YouTubePlayerCallback listener) {
        listeners.add(listener);
    }

    /** Adds a full-screen listener. */
    public void addFullScreenListener(FullscreenListener listener) {
        fullscreenListeners.add(listener);
    }

    /** Leaves full screen, telling the full-screen listeners. */
    public void exitFullScreen() {
        if (!fullScreen) return;
        fullScreen = false;
        for (FullscreenListener l : new ArrayList<>(fullscreenListeners)) l.onExitFullScreen();
    }

    /** Hands the player to the action now if it is ready, else once it is. */
    public void getYouTubePlayerWhenReady(PlayerAction action) {
        if (ready) action.onPlayerReady(player);
        else waitingActions.add(action);
    }

    /** Stops the player for good; nothing is reported after this. */
    public void release() {
        released = true;
        handler.removeCallbacksAndMessages(null);
        listeners.clear();
        fullscreenListeners.clear();
        waitingActions.clear();
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_STOP && state == PlayerState.PLAYING) setState(PlayerState.PAUSED);
        else if (event == Lifecycle.Event.ON_DESTROY) release();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (ready || released) return;
        handler.post(() -> {
            ready = true;
            for (YouTubePlayerCallback l : new ArrayList<>(listeners)) l.onReady(player);
            for (PlayerAction action : new ArrayList<>(waitingActions)) action.onPlayerReady(player);
            waitingActions.clear();
        });
    }

    private void enterFullScreen() {
        if (fullScreen) return;
        fullScreen = true;
        for (FullscreenListener l : new ArrayList<>(fullscreenListeners)) l.onEnterFullScreen();
    }

    private void setState(PlayerState newState) {
        state = newState;
        handler.removeCallbacks(tick);
        if (state == PlayerState.PLAYING) handler.postDelayed(tick, 1000);
        for (YouTubePlayerCallback l : new ArrayList<>(listeners)) l.onStateChange(player, state);
        showState();
    }

    private void showState() {
        label.setText(videoId == null ? "Video" : videoId + "  " + state + "  " + (int) second + " s");
    }

    /** The player handed to listeners and actions. */
    private class Player implements YouTubePlayerController {

        @Override
        public void loadVideo(String id, float startSeconds) {
            if (released) return;
            videoId = id;
            second = Math.max(0, Math.min(startSeconds, DURATION));
            for (YouTubePlayerCallback l : new ArrayList<>(listeners)) {
                l.onCurrentSecond(this, second);
            }
            // The state turns PLAYING at once, inside this call; the library's player reports its
            // states later, as YouTube sends them.
            setState(PlayerState.PLAYING);
        }

        @Override
        public void seekTo(float seconds) {
            if (released) return;
            second = Math.max(0, Math.min(seconds, DURATION));
            for (YouTubePlayerCallback l : new ArrayList<>(listeners)) l.onCurrentSecond(this, second);
            showState();
        }

        @Override
        public void play() {
            if (released || videoId == null || state == PlayerState.PLAYING) return;
            if (second >= DURATION) second = 0;
            setState(PlayerState.PLAYING);
        }
    }
}
