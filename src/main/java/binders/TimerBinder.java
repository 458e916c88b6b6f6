/*
 * Drives a timed session inside a service: startTimer replaces any running CountDownTimer and
 * starts looping music, and when the timer finishes it calls stopTimer(false), which pauses the
 * music and plays a one-shot alarm sound. The running and soundEnabled flags gate the music, and
 * the synchronized methods keep the timer, flags and player consistent across callers.
 */
package binders;

import android.app.Service;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Binder;
import android.os.CountDownTimer;

import com.selnoza.supermemory.R;

import app.notify.Notifier;
import app.util.Logger;

/**
 * Binder of ForegroundService2 for the floating timer: runs the countdown inside the foreground
 * service, plays the focus music while counting and rings once when the time is up.
 */
public class TimerBinder extends Binder {
    public final Service service;
    /**
     * Null when no countdown is active; stopTimer clears it.
     */
    public CountDownTimer countDownTimer;
    /**
     * Created on the first resume and reused; pausing keeps it for the next session.
     */
    public MediaPlayer musicPlayer;
    public boolean soundEnabled = true;
    public boolean running = false;

    public TimerBinder(Service service) {
        this.service = service;
    }

    public synchronized void startTimer(long millisInFuture, long countDownInterval) {
        // Cancelling first keeps an earlier timer's onFinish from stopping or ringing for the new
        // session.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        running = true;
        countDownTimer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                stopTimer(false);
            }
        };
        countDownTimer.start();
        resumeMusic();
    }

    /**
     * Stops the countdown and the music; when the time ran out (not stopped by the user) and sound
     * is on, the end of the countdown is rung once.
     */
    public synchronized void stopTimer(boolean byUser) {
        // The guard makes a second stop a no-op, so a user stop and the finish arriving together
        // ring at most once.
        if (!running) {
            return;
        }
        running = false;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        pauseMusic();
        if (!byUser && soundEnabled) {
            ring();
        }
    }

    public synchronized void setSoundEnabled(boolean enabled) {
        soundEnabled = enabled;
        if (!enabled) {
            pauseMusic();
        }
    }

    public synchronized void resumeMusic() {
        // Music plays only during an active countdown with sound on; setSoundEnabled(true) does
        // not restart it, so resumeMusic must be called again.
        if (!soundEnabled || !running) {
            return;
        }
        try {
            if (musicPlayer == null) {
                musicPlayer = MediaPlayer.create(service, R.raw.focus_music);
                // create returns null when the resource cannot be prepared; the method then gives
                // up silently.
                if (musicPlayer == null) {
                    return;
                }
                musicPlayer.setLooping(true);
            }
            musicPlayer.start();
        } catch (Exception e) {
            Logger.error("TimerBinder", "resumeMusic: failed", e);
        }
    }

    public synchronized void pauseMusic() {
        try {
            if (musicPlayer != null && musicPlayer.isPlaying()) {
                musicPlayer.pause();
            }
        } catch (Exception e) {
            Logger.error("TimerBinder", "pauseMusic: failed", e);
        }
    }

    public void ring() {
        try {
            // Falls back to the system default notification sound when Notifier supplies none.
            Uri uri = Notifier.getSoundUri();
            if (uri == null) {
                uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            }
            MediaPlayer player = new MediaPlayer();
            player.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_ALARM)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build());
            player.setDataSource(service, uri);
            // Each ring uses a fresh player that releases itself when the sound completes,
            // independent of musicPlayer.
            player.setOnCompletionListener(MediaPlayer::release);
            player.prepare();
            player.start();
        } catch (Exception e) {
            Logger.error("TimerBinder", "ring: failed", e);
        }
    }
}
