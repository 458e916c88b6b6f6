/*
 * Plays a video bundled as a raw resource of this app, full screen, with a close button and a mute
 * toggle. onCreate accepts only an intent whose action is ACTION_PLAY_LOCAL, reads the resource
 * id, builds the layout and registers the prepared listener. onCreateContinue then builds the
 * resource URI, attaches a MediaController and starts playback. It uses videoView and videoResId,
 * so it depends on onCreate having set both. Playback starts muted.
 */
package com.selnoza.supermemory.common;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import com.selnoza.supermemory.databinding.ActivityVideoPlayerBinding;

import AppLogger.AppUtils;
import app.util.Logger;

public class VideoPlayerActivity extends BaseActivity {
    //<editor-fold desc="// Data">
    public ActivityVideoPlayerBinding binding;
    public VideoView videoView;
    public MediaController mediaController;
    public ImageView muteButton;
    /**
     * Starts true although playback starts muted, so in practice it is true while the sound is off
     * and false while it is on.
     */
    public boolean soundOn = true;
    public MediaPlayer mediaPlayer;
    //</editor-fold>

    //<editor-fold desc="// Internal">
    public int videoResId;
    //</editor-fold>

    //<editor-fold desc="// Private methods">
    private void onCloseClick(View v) {
        closeActivity();
    }

    private void onMuteClick(View v) {
        // Until the video is prepared there is no player, and clicks are ignored.
        if (mediaPlayer == null) {
            return;
        }
        // Trace: the first click finds soundOn true, sets volume 0.8, swaps the icon and flips the
        // flag to false. The second click sets volume 0 and restores the icon shown at start.
        if (soundOn) {
            mediaPlayer.setVolume(0.8f, 0.8f);
            muteButton.setImageResource(2131231938);
        } else {
            mediaPlayer.setVolume(0.0f, 0.0f);
            muteButton.setImageResource(2131231940);
        }
        soundOn = !soundOn;
    }
    //</editor-fold>

    //<editor-fold desc="// Inheritance methods">
    @Override
    public void onCreateContinue(Bundle savedInstanceState) {
        mediaController = new MediaController(this);
        // An android.resource URI of the form package/id points at a raw resource of this app.
        String videoPath = "android.resource://" + getPackageName() + "/" + videoResId;
        Uri uri = Uri.parse(videoPath);
        videoView.setVideoURI(uri);
        mediaController.setMediaPlayer(videoView);
        videoView.setMediaController(mediaController);
        videoView.start();
    }

    public final void closeActivity() {
        finish();
        // Finishes and then replaces the default exit animation with the given animation
        // resources.
        overridePendingTransition(2130772026, 2130772027);
    }

    @Override
    public void onBackPressed() {
        closeActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        //<editor-fold desc="// Basic">
        super.onCreate(savedInstanceState);
        //</editor-fold>

        //<editor-fold desc="// Parse">
        Intent intent = getIntent();
        // A missing intent or a wrong action closes the activity and returns before any layout is
        // built.
        if (intent == null) {
            Logger.warn("VideoPlayerActivity", "onCreate: intent is NULL");
            closeActivity();
            return;
        }
        String action = intent.getAction();
        if (!"ACTION_PLAY_LOCAL".equals(action)) {
            Logger.warn("VideoPlayerActivity", "onCreate: invalid action = " + action);
            closeActivity();
            return;
        }
        // A missing extra gives 0.
        videoResId = intent.getIntExtra("EXTRA_LOCAL_RAW_ID", 0);
        //</editor-fold>

        //<editor-fold desc="// Orientation">
        AppUtils.setScreenOrientation(this);
        //</editor-fold>

        //<editor-fold desc="// Layout">
        binding = ActivityVideoPlayerBinding.inflate(getLayoutInflater());
        binding.closeButton.setOnClickListener(this::onCloseClick);
        muteButton = binding.muteButton;
        // Starts with the same icon the mute toggle sets when it turns the sound off, matching the
        // muted start.
        muteButton.setImageResource(2131231940);
        muteButton.setOnClickListener(this::onMuteClick);
        videoView = binding.videoView;
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mediaPlayer = mp;
                // Keeps the prepared player for the mute toggle and mutes it at once.
                mp.setVolume(0.0f, 0.0f);
            }
        });
        setContentView(binding.getRoot());
        //</editor-fold>
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    //</editor-fold>
}
