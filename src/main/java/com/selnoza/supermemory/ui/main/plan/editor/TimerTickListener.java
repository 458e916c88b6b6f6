/*
 * On each chronometer tick, stores in the entry the time elapsed since the timer's base, minus the
 * millisecondsUsed recorded before the timer started.
 */
package com.selnoza.supermemory.ui.main.plan.editor;

import android.os.SystemClock;
import android.widget.Chronometer;

public class TimerTickListener implements Chronometer.OnChronometerTickListener {
    public final TaskActionListener listener;

    public TimerTickListener(TaskActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onChronometerTick(Chronometer chronometer) {
        long n = SystemClock.elapsedRealtime() - listener.activity.timer.getBase();
        listener.entry.tempMillisecondsUsed = n - listener.entry.millisecondsUsed;
    }
}
