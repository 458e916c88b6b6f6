/*
 * Plays a video bundled as a raw resource in a full-screen activity, with a cover tap to close and
 * an icon to toggle sound. onCreate requires an intent with ACTION_PLAY_LOCAL, reads the raw
 * resource id and builds the views. onCreateContinue, the BaseActivity override, then starts
 * playback and depends on videoView and rawResId already being set by onCreate. When playback is
 * prepared the MediaPlayer is kept and muted, and the volume icon switches between silence and 0.8
 * volume.
 */
package com.selnoza.supermemory.java.common;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.databinding.ActivityVideoPlayerBinding;

import app.util.Logger;
import app.util.Utilities;

public class VideoPlayerActivity extends BaseActivity {
    private static final String TAG = "VideoPlayerActivity";

    public static final String ACTION_PLAY_LOCAL = "ACTION_PLAY_LOCAL";
    public static final String EXTRA_LOCAL_RAW_ID = "EXTRA_LOCAL_RAW_ID";

    public ActivityVideoPlayerBinding binding;

    public VideoView videoView;
    public MediaController mediaController;

    public ImageView volumeIcon;

    public MediaPlayer mediaPlayer;
    // true while the sound is off, so the next tap on the volume icon turns it on
    public boolean muted = true;

    public int rawResId;

    private void onCloseClick(View v) {
        closeActivity();
    }

    private void onVolumeClick(View v) {
        // mediaPlayer is assigned only in onPrepared, so taps before preparation do nothing and
        // leave muted unchanged.
        if (mediaPlayer != null) {
            float unmuteVolume = 0.8F;
            if (muted) {
                mediaPlayer.setVolume(unmuteVolume, unmuteVolume);
                volumeIcon.setImageResource(R.drawable.ic_volume_on);
            } else {
                mediaPlayer.setVolume(0, 0);
                volumeIcon.setImageResource(R.drawable.ic_volume_off);
            }
            // The flag flips after the volume and icon are changed. Starting muted, the first tap
            // sets 0.8 volume, shows ic_volume_on and leaves muted false.
            muted = !muted;
        }
    }

    private void closeActivity() {
        this.finish();
        // Called after finish so the exit uses the disappear/slide_down animations instead of the
        // default transition.
        overridePendingTransition(R.anim.disappear, R.anim.slide_down);
    }

    @Override
    public void onCreateContinue(Bundle savedInstanceState) {
        mediaController = new MediaController(this);
        String uri = "android.resource://" + this.getPackageName() + "/" + rawResId;
        videoView.setVideoURI(Uri.parse(uri));
        mediaController.setMediaPlayer(videoView);
        videoView.setMediaController(mediaController);
        videoView.start();
    }

    @Override
    public void onNewBackPressed() {
        closeActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // A missing intent or a wrong action closes the activity before any view is built.
        if (intent == null) {
            Logger.logError(TAG, "onCreate: intent is NULL");
            closeActivity();
            return;
        }

        String action = intent.getAction();
        if (!ACTION_PLAY_LOCAL.equals(action)) {
            Logger.logError(TAG, "onCreate: invalid action = " + action);
            closeActivity();
            return;
        }

        // Defaults to 0 when the extra is absent.
        rawResId = intent.getIntExtra(EXTRA_LOCAL_RAW_ID, 0);

        Utilities.makeFullScreen(VideoPlayerActivity.this);

        binding = ActivityVideoPlayerBinding.inflate(getLayoutInflater());

        binding.coverImage.setOnClickListener(this::onCloseClick);

        // Control
        volumeIcon = binding.controlImage;
        // The icon starts at volume-off to match muted = true and the zero volume set in
        // onPrepared.
        volumeIcon.setImageResource(R.drawable.ic_volume_off);
        volumeIcon.setOnClickListener(this::onVolumeClick);

        // Video
        videoView = binding.videoView;
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Kept so onVolumeClick can change the volume later.
                mediaPlayer = mp;
                // start muted
                mp.setVolume(0, 0);
            }
        });

        setContentView(binding.getRoot());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
