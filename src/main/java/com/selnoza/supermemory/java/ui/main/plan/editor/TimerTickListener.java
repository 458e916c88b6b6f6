/*
 * Keeps the running session's time in the task while the chronometer ticks. On each tick, the time
 * since the chronometer's base, which already includes the stored total, minus millisecondsUsed
 * gives remainingMillis. ActionPickListener registers this listener when the timer starts and adds
 * remainingMillis to the total on pause.
 */
package com.selnoza.supermemory.java.ui.main.plan.editor;

import android.os.SystemClock;
import android.widget.Chronometer;

import app.database.migration.PlanTask;

/**
 * 计时器每次跳动时，记录本次计时新增的时间
 */
public class TimerTickListener implements Chronometer.OnChronometerTickListener {
    public final ActionPickListener holder;

    public TimerTickListener(ActionPickListener holder) {
        this.holder = holder;
    }


    @Override
    public void onChronometerTick(Chronometer chronometer) {
        // With 60,000 ms stored, the base was set 60,000 ms back at start. Five seconds later this
        // gives 65,000 ms, and remainingMillis becomes 5,000.
        long msUsedFromTimer = SystemClock.elapsedRealtime() - PlanEditorActivity.getTimer(holder.activity).getBase();
        PlanTask entry = holder.task;

        // 记录本次计时新增的时间
        entry.remainingMillis = msUsedFromTimer - entry.millisecondsUsed;
    }
}
