/*
 * On each chronometer tick, works out the time elapsed since the row's chronometer base. It stores
 * in the entry's temp field only the part beyond the already saved used time.
 */
package com.selnoza.supermemory.ui.main.plan.plan;

import android.os.SystemClock;
import android.widget.Chronometer;

import data.PlanEntry;

public class ElapsedTickListener implements Chronometer.OnChronometerTickListener {

    public final TimerMenuListener timerMenu;

    public ElapsedTickListener(TimerMenuListener timerMenu) {
        this.timerMenu = timerMenu;
    }

    @Override
    public void onChronometerTick(Chronometer chronometer) {
        long elapsedRealtime = SystemClock.elapsedRealtime();
        long tempMillisecondsUsed = elapsedRealtime - PlanEntryUIAdapter.ViewHolder.getTimer(timerMenu.holder).getBase();
        PlanEntry entry = timerMenu.entry;
        // Timing starts with the base set to now minus millisecondsUsed, so subtracting
        // millisecondsUsed leaves only the current session's time.
        entry.tempMillisecondsUsed = tempMillisecondsUsed - entry.millisecondsUsed;
    }

}
