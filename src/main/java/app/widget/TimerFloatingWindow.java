/*
 * A floating countdown window. A hidden Chronometer ticks each second, rewriting currentSeconds
 * and the FlipClockLayout, while a bound TimerBinder runs the matching service-side timer and
 * music. open binds the foreground service and setup wires the buttons: plus and minus change the
 * time only while ended, play/pause calls togglePlayPause, a tap on stop resets to the default
 * length, and a long press calls finishTimer. Finishing records the elapsed focus time, either as
 * progress on the record recordId names or by launching the record-history screen with the
 * minutes. close is refused while the timer is playing or paused; once ended it unbinds and stops
 * the service.
 */
package app.widget;

import android.animation.ObjectAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.java.common.flip.FlipClockLayout;
import com.selnoza.supermemory.java.common.services.ForegroundService2;
import com.selnoza.supermemory.ui.main.home.FocusRecordHistoryActivity;

import app.database.migration.AppDbManager;
import app.util.BackgroundExecutor;
import app.util.Logger;

import binders.TimerBinder;

/**
 * Floating countdown window. state moves END -> PLAY <-> PAUSE, and back to END through
 * finishTimer or the countdown running out. currentSeconds and initialSeconds hold seconds, as
 * read from clockView.getTime().
 */
public class TimerFloatingWindow extends FloatingWindow implements View.OnTouchListener {
    /**
     * Passed to the FloatingWindow constructor. It is static, so a change affects windows created
     * afterwards.
     */
    public static int windowWidth = 256;
    public static int windowHeight = 140;

    /**
     * Used for the initial clock in setup and by resetTimer. stepMinutes is what plus and minus
     * add or remove, so 25:00 becomes 30:00 or 20:00.
     */
    public static int defaultMinutes = 25; // default 25 minutes
    public static int stepMinutes = 5; // default 5 minutes

    public MediaPlayer mediaPlayer = null;
    public Chronometer chronometer;
    /**
     * Wall-clock start time, backdated in startCountdown by the seconds already counted down.
     */
    public long startTimeMillis = 0;

    // Timer states
    public enum TimerState {
        PLAY, PAUSE, END
    }

    /**
     * Stays null until onServiceConnected delivers a TimerBinder; togglePlayPause will not start
     * from END while it is null.
     */
    public TimerBinder timerService; // Binder of the timer service

    public TimerState state = TimerState.END; // Initial state
    public FlipClockLayout clockView;
    public ImageView playPauseButton;
    public ImageView stopButton;
    public ImageView addMinutesButton;
    public ImageView subtractMinutesButton;
    public ImageView soundButton;
    public boolean soundEnabled = true;
    public TextView messageText;
    /**
     * Above zero, finishing adds progress to this record, and a countdown that runs out ends in
     * PAUSE rather than END. Zero instead opens the history screen to create a record.
     */
    public long recordId = 0;

    /**
     * initialSeconds is the baseline when the session started and currentSeconds the latest
     * remaining time. Their difference is the focus time, for example 1500 and 300 give 1200 s, or
     * 20 minutes.
     */
    public int initialSeconds = 0;
    public int currentSeconds = 0;

    /**
     * Only a TimerBinder is stored. Disconnect just logs and leaves the old reference in place.
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger.info("TimerFloatingWindow", "onServiceConnected: " + name);
            if (service != null && service instanceof TimerBinder) {
                timerService = ((TimerBinder) service);
            } else {
                Logger.warn("TimerFloatingWindow", "onServiceConnected: failed " + name);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger.info("TimerFloatingWindow", "onServiceDisconnected: " + name);
        }
    };

    public TimerFloatingWindow(Context context) {
        super(context, R.layout.widget_floating_timer, windowWidth, windowHeight);
    }

    /**
     * Flips the flag and icon, then tells the service; while playing it also calls resumeMusic so
     * the running session picks up the setting. With no bound service only the local flag changes.
     */
    public final void onSoundToggle(View view) {
        if(soundEnabled) {
            soundEnabled = false;
            soundButton.setImageResource(R.drawable.ic_focus_sound_mute);
        }
        else {
            soundEnabled = true;
            soundButton.setImageResource(R.drawable.ic_focus_sound_unmute);
        }
        if(timerService != null) {
            timerService.setSoundEnabled(soundEnabled);
            if(state == TimerState.PLAY) {
                timerService.resumeMusic();
            }
        }
    }

    public final void refreshControls(){
        updateControls();
    }

    public final void showMessage(final String message) {
        messageText.setText(message);
    }

    public final void clearMessage() {
        messageText.setText("");
    }

    // Add the focused minutes to the record
    public final void saveFocusRecord(final int totalAddedPlanMinutes) {
        AppDbManager.addPlanProgress(recordId, totalAddedPlanMinutes);
    }

    public final void togglePlayPause() {
        switch (state) {
            case END:
                // A clock at zero does not start. Starting fixes initialSeconds as the baseline
                // for the focus time later recorded.
                if(clockView.getTime() == 0 || timerService == null) {
                    // Nothing to do
                }
                else {
                    state = TimerState.PLAY;
                    currentSeconds = initialSeconds = clockView.getTime();
                    startCountdown();
                    updateControls();
                }
                break;
            case PLAY:
                // Pausing stops the tick and the music and takes the remaining time from the clock
                // for the next resume.
                state = TimerState.PAUSE;
                stopChronometer();
                timerService.pauseMusic();
                currentSeconds = clockView.getTime();
                updateControls();
                break;
            case PAUSE:
                // Resuming keeps initialSeconds, so the recorded time covers every running stretch
                // of the session, while time spent paused is not counted down.
                state = TimerState.PLAY;
                currentSeconds = clockView.getTime();
                startCountdown();
                updateControls();
                break;
        }
    }

    /**
     * Stops both the tick and the service timer, then records the gap between the start baseline
     * and the clock. For example, started at 1500 s and stopped at 1210 s gives 290 s, which is 4
     * minutes; anything under 60 s counts as one minute. Afterwards initialSeconds equals the
     * remaining time, so a second finish does not count the same span again.
     */
    public final void finishTimer() {
        stopChronometer();
        if(timerService != null) {
            timerService.stopTimer(true);
        }
        state = TimerState.END;
        updateControls();

        currentSeconds = clockView.getTime();
        if(recordFocusIfNeeded()) {
            // Progress was added to the record
        }
        else {
            // Create a new record
            int totalSeconds = Math.abs(currentSeconds - initialSeconds);
            if(totalSeconds < 60) {
                totalSeconds = 60; // min record
            }

            final int totalAddedPlanMinutes = totalSeconds / 60;

            // The history screen gets the minutes through EXTRA_MINUTES with ACTION_CREATE_RECORD.
            // NEW_TASK is required because the application context is not an Activity.
            final Intent intent = new Intent(context.getApplicationContext(), FocusRecordHistoryActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("ACTION_CREATE_RECORD");
            intent.putExtra("EXTRA_MINUTES", totalAddedPlanMinutes);
            context.getApplicationContext().startActivity(intent);
        }
        initialSeconds = currentSeconds;
    }

    /**
     * Unbinds first, then stops the service. If unbindService throws, for example for a connection
     * that was never bound, the error is logged and stopService is skipped.
     */
    public final void stopTimerService() {
        try {
            context.unbindService(serviceConnection);

            // Stop the background service
            final Intent intent = new Intent(context, ForegroundService2.class);
            context.stopService(intent);
        } catch (Exception e) {
            Logger.error("TimerFloatingWindow", "stopService: failed", e);
        }
    }

    /**
     * Only allowed when ended; otherwise the tip shows for a second and the clock is left alone.
     * Both baselines take the default, 25 minutes giving 1500 seconds.
     */
    public final void resetTimer() {
        // Reset timer to default minutes
        if(state == TimerState.END) {
            setClockTime(0, defaultMinutes, 0);
            initialSeconds = defaultMinutes * 60;
            currentSeconds = defaultMinutes * 60;
        }
        else {
            showTemporaryMessage(context.getResources().getString(R.string.timer_reset_tip));
        }
    }

    /**
     * With recordId set, shows the added minutes for a second, schedules a background save and
     * returns true; otherwise returns false so finishTimer creates a record. Minutes are floored
     * after the one-minute minimum, for example 150 s gives 2.
     */
    public final boolean recordFocusIfNeeded() {
        // Add progress to an existing record
        if(recordId > 0) {
            int totalSeconds = Math.abs(currentSeconds - initialSeconds);
            if(totalSeconds < 60) { // at least one minute
                totalSeconds = 60;
            }
            final int totalAddedPlanMinutes = totalSeconds / 60;
            showTemporaryMessage(String.format(context.getResources().getString(R.string.add_focus_minutes2), totalAddedPlanMinutes));
            BackgroundExecutor.getInstance().execute(()->saveFocusRecord(totalAddedPlanMinutes));
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * While playing or paused, the close is refused with a message and the stop button shakes; a
     * long press on that button finishes the timer.
     */
    @Override
    public void close() {
        // Only close when the timer has ended
        if(state == TimerState.END) {
            super.close();
            stopTimerService();
        }
        else {
            showTemporaryMessage(context.getResources().getString(R.string.failed_close_timer_in_motion));
            shakeView(stopButton);
        }
    }

    /**
     * BIND_AUTO_CREATE creates the service if needed, and on UPSIDE_DOWN_CAKE and later
     * BIND_ALLOW_ACTIVITY_STARTS is added. The window opens even if binding throws.
     */
    @Override
    public void open() {
        try { // Bind to timer service
            final Intent intent = new Intent(context, ForegroundService2.class);
            intent.setAction("ACTION_PLAY_FLOAT_TIMER");

            intent.putExtra("EXTRA_MESSAGE", context.getResources().getString(R.string.app_name));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE | Context.BIND_ALLOW_ACTIVITY_STARTS);
            } else {
                context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            }

            Logger.warn("TimerFloatingWindow", "open:bindService() failed ");
        } catch (Exception e) {
            Logger.error("TimerFloatingWindow", "open: failed", e);
        }
        super.open();
    }

    @Override
    public void setup() {
        chronometer = view.findViewById(R.id.chronometer);
        // Fully transparent: only the chronometer's ticks drive the countdown, and the flip clock
        // shows the time.
        chronometer.setAlpha(0);

        clockView = view.findViewById(R.id.flipClockLayout);
        clockView.setClockFormat(0);
        setClockTime(0, defaultMinutes, 0);

        messageText = view.findViewById(R.id.message);
        messageText.setText("");

        final ImageView closeButton = view.findViewById(R.id.closeButton);
        closeButton.setOnClickListener(v->onCloseClick(v));

        addMinutesButton  = view.findViewById(R.id.add_minutes);
        // All four ThrottledClickListeners share one static lastClickTime, so a tap on any of them
        // blocks taps on the others for 750 ms.
        addMinutesButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                if(state == TimerState.END) {
                    adjustTime(0, getStepMinutes(), 0);
                }
            }
        });

        subtractMinutesButton = view.findViewById(R.id.subtract_minutes);
        subtractMinutesButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                if(state == TimerState.END) {
                    adjustTime(0, -getStepMinutes(), 0);
                }
            }
        });

        playPauseButton   = view.findViewById(R.id.playPauseButton);
        playPauseButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                togglePlayPause();
            }
        });

        stopButton = view.findViewById(R.id.stopButton);
        stopButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                resetTimer();
            }
        });

        stopButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                finishTimer();
                return true;
            }
        });

        soundButton = view.findViewById(R.id.musicButton);
        soundButton.setOnClickListener(v->onSoundToggle(v));

        final Handler handler = new Handler(Looper.getMainLooper());
        // Posted to the main looper, so the button icons are set after setup returns.
        handler.post(()-> refreshControls());
    }

    public static int getStepMinutes() {
        return stepMinutes;
    }

    /**
     * Adds the offset to the clock's seconds and then reads the clock back, so both baselines
     * follow whatever value the clock accepted. For example, 1500 with -5 minutes gives 1200.
     */
    public synchronized void adjustTime(int hour, int min, int sec) {
        int seconds = clockView.getTime();
        clockView.setTimeInSeconds(seconds + hour * 3600 + min * 60 + sec);
        currentSeconds = initialSeconds = clockView.getTime();
    }

    // Set clock time
    public synchronized void setClockTime(int hour, int min, int sec) {
        clockView.setDigits(hour, min, sec);
    }

    /**
     * Moves translationX through the listed pixel offsets over 300 ms. With two repeats it plays
     * three times, and the reverse mode alternates the direction.
     */
    public final void shakeView(final ImageView view) {
        ObjectAnimator shake = ObjectAnimator.ofFloat(view, "translationX",
                0, 8, -8, 6, -6, 4, -4, 0);
        shake.setRepeatCount(2);
        shake.setRepeatMode(ObjectAnimator.REVERSE);
        shake.setDuration(300);
        shake.start();
    }

    public final void updateControls() {
        // Clears any message first, so a temporary message showing when the state changes is
        // removed at once.
        messageText.setText("");
        switch (state) {
            case END:
                // END shows play with the inactive stop icon; PLAY and PAUSE use the enabled stop
                // icon.
                playPauseButton.setImageResource(R.drawable.ic_timer_play);
                stopButton.setImageResource(R.drawable.ic_timer_stop);
                break;
            case PLAY:
                playPauseButton.setImageResource(R.drawable.ic_timer_pause);
                stopButton.setImageResource(R.drawable.ic_timer_stop_enable);
                break;
            case PAUSE:
                playPauseButton.setImageResource(R.drawable.ic_timer_play);
                stopButton.setImageResource(R.drawable.ic_timer_stop_enable);
                break;
        }
    }

    public final void showTemporaryMessage(final String message) {
        // The text is posted to the view's queue, and a separate main-looper clear runs one second
        // later; each call schedules its own clear.
        messageText.post(() -> showMessage(message));
        // Clear the message after one second
        final Handler closeHandler = new Handler(Looper.getMainLooper());
        closeHandler.postDelayed(() -> clearMessage(), 1 * 1000L);
    }

    // Function to start the timer
    public synchronized void startCountdown() {
        // Needs timerService bound. The start time is backdated by the seconds already counted, so
        // 1500 initial and 1200 current moves it back 300000 ms. The service is then asked to run
        // the remaining span in 1000 ms steps.
        startChronometer();
        startTimeMillis = System.currentTimeMillis() - (initialSeconds - currentSeconds) * 1000L;

        timerService.startTimer(currentSeconds * 1000L, 1000L);
    }

    // Function to control the chronometer based on the remaining time
    public final void startChronometer() {
        // The tick listener compares against this copy, so later changes to currentSeconds do not
        // move the end point.
        final int startValue = currentSeconds;

        // Stop any previous chronometer
        chronometer.stop();

        // Set the base time of the chronometer
        long startTimeMillis = SystemClock.elapsedRealtime();
        // This local shadows the field. The tick listener measures against the chronometer base,
        // not the field.
        chronometer.setBase(startTimeMillis);

        chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                // Calculate elapsed time
                long elapsedMillis = SystemClock.elapsedRealtime() - chronometer.getBase();
                long elapsedSeconds = elapsedMillis / 1000;

                // Stop the chronometer when it reaches zero
                if (elapsedSeconds >= startValue) {
                    // The countdown ran out. The service timer is stopped with false, unlike
                    // finishTimer's true, and the state change here leaves close refused while a
                    // record is attached until finishTimer runs.
                    stopChronometer();
                    timerService.stopTimer(false);
                    if(recordId > 0) {
                        state = TimerState.PAUSE;
                    }
                    else {
                        state = TimerState.END;
                    }
                    updateControls();
                } else {
                    // Update the timer view with the remaining time
                    try {
                        // The -1 shows the second now counting down: a 10 s start with 0 s elapsed
                        // displays 9. Exceptions from the clock are ignored, so the tick
                        // continues.
                        currentSeconds = startValue - (int)elapsedSeconds - 1;
                        clockView.setTimeInSeconds(currentSeconds);
                    }
                    catch(Exception e) {
                    }
                }
            }
        });

        // Start the chronometer
        chronometer.start();
    }

    // Function to stop the chronometer
    public synchronized void stopChronometer() {
        chronometer.stop();
    }

    public final void onCloseClick(View view) {
        close();
    }
}
