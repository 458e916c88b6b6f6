/*
 * Runs a countdown of a chosen length and records how much of it was spent. The pickers write
 * totalMs while nothing has started. start builds a CountDownTimer from remainingMs whose ticks
 * lower remainingMs, and pause or reset cancel it; every change ends in showState, which redraws
 * from totalMs, remainingMs and running. endSession can be reached from skip, from the timer
 * finishing or from back. It stops everything, turns totalMs minus remainingMs into seconds and
 * hands a new record to the save dialog before finishWithResult closes the screen.
 */
package com.selnoza.supermemory.java.ui.main.home;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.os.SystemClock;
import android.view.View;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.databinding.ActivityFocusModeBinding;
import com.selnoza.supermemory.java.common.BaseActivity;
import com.selnoza.supermemory.java.common.services.ForegroundService2;

import app.database.migration.AppDbManager;
import app.database.migration.FocusRecord;
import app.database.migration.GeneralItem;
import app.util.BackgroundExecutor;
import app.util.Logger;
import app.util.Utilities;
import app.widget.ThrottledClickListener;
import config.AppConfig;

import java.util.Locale;

/**
 * A focus countdown. The pickers set the length (25 minutes at first); play starts or resumes it,
 * pause holds it, reset puts it back and skip ends the session early. While it runs the
 * foreground service keeps the app alive. When a session ends, SaveFocusRecordDialog saves it as
 * a focus record and the focused minutes are taken off the hours left of the focus goal. The
 * activity then returns RESULT_OK with the caller's extras and EXTRA_COST_SECONDS, the seconds
 * focused, so a card, checklist item or plan task started with ACTION_WITH_TARGET can add them.
 */
public class FocusModeActivity extends BaseActivity {
    public ActivityFocusModeBinding binding;
    public CountDownTimer timer = null;
    /**
     * Session length in ms; 25 minutes is 1,500,000, which matches the pickers' starting values.
     */
    public long totalMs = 25 * 60 * 1000L;
    /**
     * Time still to count down. It equals totalMs until a session starts or after reset, and that
     * equality is what lets the pickers change the length.
     */
    public long remainingMs = totalMs;
    public boolean running = false;
    public boolean serviceBound = false;

    /**
     * Both callbacks are empty; the connection only serves as the handle that bindService and
     * unbindService need.
     */
    public final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityFocusModeBinding.inflate(getLayoutInflater());
        binding.titleText.setText(R.string.focus_mode);
        binding.getRoot().setBackgroundColor(AppConfig.getFocusBgColor());

        // The pickers start at 0 h 25 m 0 s so that they agree with the initial totalMs.
        setupPicker(binding.hourPicker, 23, 0);
        setupPicker(binding.minutePicker, 59, 25);
        setupPicker(binding.secondPicker, 59, 0);

        binding.colorPicker.setOnSelectListener(color -> {
            AppConfig.setFocusBgColor(color);
            binding.getRoot().setBackgroundColor(color);
        });
        binding.backButton.setOnClickListener(v -> onNewBackPressed());
        binding.playButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                start();
            }
        });
        binding.pauseButton.setOnClickListener(v -> pause());
        binding.resetButton.setOnClickListener(v -> reset());
        binding.skipButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                endSession();
            }
        });

        // Draws the initial 25-minute state before any tick.
        showState();
        setContentView(binding.getRoot());
    }

    @Override
    public void onCreateContinue(Bundle savedInstanceState) {
        BackgroundExecutor.getInstance().execute(() -> {
            // The goal is read off the main thread, and its text is then set on the UI thread.
            GeneralItem goal = AppDbManager.getFocusSetting();
            runOnUiThread(() -> binding.goalText.setText(getResources().getString(
                    R.string.focus_hours_left_fmt, goal.getFocusHoursLeft())));
        });
    }

    private void setupPicker(android.widget.NumberPicker picker, int max, int value) {
        picker.setMinValue(0);
        picker.setMaxValue(max);
        picker.setValue(value);
        picker.setOnValueChangedListener((p, oldVal, newVal) -> {
            // The length can only change before a session has started.
            if (!running && remainingMs == totalMs) {
                // Example: 1 h 30 m 15 s gives (60 + 30) * 60 + 15 = 5415 s, so totalMs becomes
                // 5,415,000. Setting all three pickers to 0 makes totalMs 0, which start then
                // refuses.
                totalMs = ((binding.hourPicker.getValue() * 60L + binding.minutePicker.getValue()) * 60L
                        + binding.secondPicker.getValue()) * 1000L;
                remainingMs = totalMs;
                showState();
            }
        });
    }

    public final void start() {
        // A second start while running would create a second timer, and a finished or zero-length
        // countdown has nothing left to run.
        if (running || remainingMs <= 0) {
            return;
        }
        running = true;
        // The chronometer counts up from the time already focused. With totalMs 1,500,000 and
        // remainingMs 900,000, its base is 600,000 ms ago, so it resumes at 10:00.
        binding.elapsedChronometer.setBase(SystemClock.elapsedRealtime() - (totalMs - remainingMs));
        binding.elapsedChronometer.start();
        bindFocusService();
        // Each run counts down only what is left, so a resumed session continues where pause
        // stopped it.
        timer = new CountDownTimer(remainingMs, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Keeping remainingMs current on every tick is what pause, elapsedSeconds and
                // showState rely on.
                remainingMs = millisUntilFinished;
                showState();
            }

            @Override
            public void onFinish() {
                remainingMs = 0;
                endSession();
            }
        }.start();
        showState();
    }

    public final void pause() {
        if (!running) {
            return;
        }
        running = false;
        // running only becomes true inside start, which assigns timer before returning, so timer
        // is not null here.
        timer.cancel();
        binding.elapsedChronometer.stop();
        showState();
    }

    public final void reset() {
        // pause does nothing if the countdown is already stopped, so reset works in both states.
        pause();
        remainingMs = totalMs;
        binding.elapsedChronometer.setBase(SystemClock.elapsedRealtime());
        showState();
    }

    public final int elapsedSeconds() {
        // Whole seconds focused, truncated: 800 ms spent gives 0.
        return (int) ((totalMs - remainingMs) / 1000L);
    }

    public final void showState() {
        // Rounds up so the display does not drop a second early: 1,499,200 ms left shows 00:25:00.
        long seconds = (remainingMs + 999L) / 1000L;
        binding.remainingText.setText(String.format(Locale.getDefault(), "%02d:%02d:%02d",
                seconds / 3600, (seconds / 60) % 60, seconds % 60));
        binding.durationText.setText(String.format(Locale.getDefault(), "%02d:%02d:%02d",
                totalMs / 3600000L, (totalMs / 60000L) % 60, (totalMs / 1000L) % 60));
        // Percent of the length already spent; halfway through 1,500,000 ms gives 50. The zero
        // check avoids dividing by zero when all pickers are 0.
        binding.progressIndicator.setProgress(totalMs == 0 ? 0 : (int) (100 * (totalMs - remainingMs) / totalMs));
        binding.statusText.setText(running ? R.string.focus_running : R.string.focus_paused);
        binding.playButton.setVisibility(running ? View.GONE : View.VISIBLE);
        binding.pauseButton.setVisibility(running ? View.VISIBLE : View.GONE);
        // After a pause the pickers are enabled again, but a change only takes effect once reset
        // has put remainingMs back to totalMs.
        binding.hourPicker.setEnabled(!running);
        binding.minutePicker.setEnabled(!running);
        binding.secondPicker.setEnabled(!running);
    }

    /**
     * Ends the session and offers to save it. Less than a second of focus is not saved.
     */
    public final void endSession() {
        // pause freezes remainingMs first, so the seconds read below no longer change and the
        // cancelled timer cannot reach onFinish again.
        pause();
        unbindFocusService();
        int seconds = elapsedSeconds();
        if (seconds <= 0) {
            // With nothing to save, the caller still gets RESULT_OK, with 0 seconds.
            finishWithResult(0);
            return;
        }

        FocusRecord record = new FocusRecord();
        // The save time becomes the record id, which the chart uses as the record's day.
        record.id = Utilities.currentTimeMillis();
        // Minutes are rounded up, so any started minute counts.
        record.type = (seconds + 59) / 60;
        // Starts from the last category the user saved, which onSave updates.
        record.content = AppConfig.getLatestUsedFocusCategory();

        SaveFocusRecordDialog dialog = new SaveFocusRecordDialog();
        dialog.setDeleteVisible(false);
        dialog.setTitleText(getResources().getString(R.string.message_focus_finish));
        BackgroundExecutor.getInstance().execute(() -> {
            // Tags come from the database, so they are read in the background and the dialog is
            // shown on the UI thread afterwards.
            java.util.List<String> tags = AppDbManager.getDb().focusRecordDao().getTags();
            runOnUiThread(() -> dialog.showWithRecord(record, new SaveFocusRecordDialog.SaveFocusRecordDialogListener() {
                @Override
                public void onSave(FocusRecord saved) {
                    AppConfig.setLatestUsedFocusCategory(saved.content);
                    BackgroundExecutor.getInstance().execute(() -> {
                        AppDbManager.insertFocusRecord(saved);
                        GeneralItem goal = AppDbManager.getFocusSetting();
                        // type is in minutes, so it is turned into hours before being taken off
                        // what is left: a 30-minute record lowers the goal by 0.5.
                        goal.setHours(goal.getFocusHoursLeft() - saved.type / 60.0);
                        AppDbManager.addFocusSetting(goal);
                        // The result is delivered only after the record and the goal have been
                        // written.
                        runOnUiThread(() -> finishWithResult(seconds));
                    });
                }

                @Override
                public void onCancel() {
                    // Cancelling skips saving, yet the caller still receives the seconds focused.
                    finishWithResult(seconds);
                }

                @Override
                public void onDelete() {
                }
            }, tags, record.getDisplayName(this), getSupportFragmentManager(), FocusModeActivity.class.getSimpleName()));
        });
    }

    public final void finishWithResult(int seconds) {
        // Copying the launching intent carries the caller's extras back; clearing the component
        // keeps the result from naming this activity as its target.
        Intent result = new Intent(getIntent());
        result.setComponent(null);
        result.putExtra("EXTRA_COST_SECONDS", seconds);
        setResult(Activity.RESULT_OK, result);
        finish();
    }

    @Override
    public void onNewBackPressed() {
        // Back with any focus time goes through the save offer; otherwise the screen closes with 0
        // seconds.
        if (elapsedSeconds() > 0) {
            endSession();
        } else {
            finishWithResult(0);
        }
    }

    private void bindFocusService() {
        // Guards against binding twice when a paused session is started again.
        if (serviceBound) {
            return;
        }
        try {
            Intent intent = new Intent(this, ForegroundService2.class);
            intent.setAction("ACTION_PLAY_FOCUS");
            intent.putExtra("EXTRA_MESSAGE", getResources().getString(R.string.focus_mode));
            // bindService returns false when it cannot bind; the flag then stays false, so no
            // unbind is attempted.
            serviceBound = bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            // A failed bind is only logged, and the countdown runs without the service.
            Logger.error("FocusModeActivity", "bindFocusService: failed", e);
        }
    }

    private void unbindFocusService() {
        if (serviceBound) {
            // The flag is cleared first, so the later call from onDestroy after endSession does
            // nothing.
            serviceBound = false;
            unbindService(serviceConnection);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling keeps onFinish from running endSession after the activity is gone; timer is
        // null if start was never called.
        if (timer != null) {
            timer.cancel();
        }
        unbindFocusService();
    }
}
