/*
 * Responds to the per-entry timer popup built by ViewHolder.showMenu. Option 1 starts the
 * chronometer with its base moved back by the entry's used time and attaches an
 * ElapsedTickListener. Option 2 stops timing and adds the temp time to millisecondsUsed, and
 * option 3 resets both values to zero. Option 4 shows free users a VIP purchase prompt, and shows
 * everyone else a duration picker handled by DurationPickListener. For an existing plan, stop and
 * reset save the entry and plan record on the background executor.
 */
package com.selnoza.supermemory.ui.main.plan.plan;

import android.os.SystemClock;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.common.ConfirmDialog;
import com.selnoza.supermemory.common.MemoryPlanNumberPickerBottomDialog;

import AppLogger.AppUtils;
import app.util.BackgroundExecutor;

import data.AppDatabase;
import data.PlanEntry;

import session.AppSettings;
import session.PopupMenu2;

public class TimerMenuListener implements PopupMenu2.PopupMenuListener {

    public final PlanEntry entry;
    public final View anchor;
    public final PlanEntryUIAdapter.ViewHolder holder;

    public TimerMenuListener(PlanEntryUIAdapter.ViewHolder holder, PlanEntry entry, View anchor) {
        this.entry = entry;
        this.anchor = anchor;
        this.holder = holder;
    }

    /**
     * Runs on the executor: it writes the entry, recomputes the plan, then stores the plan record
     * so that the record reflects the change.
     */
    private void saveAndRefresh(PlanEntry entry) {
        AppDatabase.updatePlanEntry(entry);
        PlanEntryUIAdapter.getPlan(holder.getAdapter()).refresh();
        AppDatabase.updatePlanRecord(PlanEntryUIAdapter.getPlan(holder.getAdapter()).getRecord());
    }

    private void saveAndRefreshNew(PlanEntry entry) {
        AppDatabase.updatePlanEntry(entry);
        PlanEntryUIAdapter.getPlan(holder.getAdapter()).refresh();
        AppDatabase.updatePlanRecord(PlanEntryUIAdapter.getPlan(holder.getAdapter()).getRecord());
    }

    @Override
    public void onItemClick(PopupMenu2.OptionItem item) {
        switch (item.id) {
            case 1:
                holder.timerState = holder.MODE_TIMED;
                // A base of now minus the used time makes the chronometer count on from the stored
                // total rather than from zero.
                PlanEntryUIAdapter.ViewHolder.getTimer(holder).setBase(SystemClock.elapsedRealtime() - entry.millisecondsUsed);
                PlanEntryUIAdapter.ViewHolder.getTimerIcon(holder).setImageResource(R.drawable.stop_button_3);
                PlanEntryUIAdapter.ViewHolder.getTimer(holder).start();
                PlanEntryUIAdapter.ViewHolder.getTimer(holder).setOnChronometerTickListener(new ElapsedTickListener(TimerMenuListener.this));
                break;

            case 2:
                PlanEntryUIAdapter.ViewHolder.getTimer(holder).stop();
                PlanEntryUIAdapter.ViewHolder.getTimerIcon(holder).setImageResource(R.drawable.start_button_3);
                holder.timerState = holder.MODE_NORMAL;
                // ElapsedTickListener keeps tempMillisecondsUsed up to date, so this adds the
                // session that just ended.
                entry.millisecondsUsed += entry.tempMillisecondsUsed;
                if (PlanEntryUIAdapter.isSyncOnFor(holder.getAdapter())) {
                    BackgroundExecutor.getInstance().execute(() -> {
                        saveAndRefresh(entry);
                    });
                }
                break;

            case 3:
                PlanEntryUIAdapter.ViewHolder.getTimer(holder).stop();
                PlanEntryUIAdapter.ViewHolder.getTimerIcon(holder).setImageResource(R.drawable.start_button_3);
                holder.timerState = holder.MODE_NORMAL;
                entry.millisecondsUsed = 0;
                entry.tempMillisecondsUsed = 0;
                PlanEntryUIAdapter.ViewHolder.displayTimer(holder, 0);
                if (PlanEntryUIAdapter.isSyncOnFor(holder.getAdapter())) {
                    BackgroundExecutor.getInstance().execute(() -> {
                        saveAndRefreshNew(entry);
                    });
                }
                break;

            case 4:
                // Free users get the upgrade dialog instead of the picker, and BuyVipCallback
                // opens the purchase screen on confirm.
                if (AppSettings.isFreeUser()) {
                    ConfirmDialog.show(anchor,
                            PlanEntryUIAdapter.getActivity(holder.getAdapter()).getResources().getString(R.string.upgrade_to_vip),
                            AppUtils.fromHtml(PlanEntryUIAdapter.getActivity(holder.getAdapter()).getResources().getString(R.string.the_free_version_does_not_improve4)),
                            PlanEntryUIAdapter.getActivity(holder.getAdapter()).getResources().getString(R.string.buy_immediately),
                            PlanEntryUIAdapter.getActivity(holder.getAdapter()).getResources().getString(R.string.temporarily_not_bought),
                            new BuyVipCallback(TimerMenuListener.this));
                } else {
                    ((LinearLayoutManager) PlanEntryUIAdapter.getRecyclerView(holder.getAdapter()).getLayoutManager()).scrollToPositionWithOffset(holder.getLayoutPosition(), 0);

                    // Prefills the picker with the used time in days, hours and whole minutes,
                    // dropping seconds; for example, 5430000 ms gives 0 d, 1 h, 30 min.
                    long milliseconds = entry.millisecondsUsed;
                    int day = (int) (milliseconds / (24 * 60 * 60 * 1000));
                    milliseconds -= day * 24L * 60 * 60 * 1000;
                    int hour = (int) (milliseconds / (60 * 60 * 1000));
                    milliseconds -= hour * 60L * 60 * 1000;
                    int minute = (int) (milliseconds / (60 * 1000));

                    MemoryPlanNumberPickerBottomDialog dialog = new MemoryPlanNumberPickerBottomDialog(AppUtils.fromHtml(String.format(PlanEntryUIAdapter.getActivity(holder.getAdapter()).getResources().getString(R.string.please_set_time_of_timer), holder.getLayoutPosition() + 1)), day, hour, minute, new DurationPickListener(TimerMenuListener.this));
                    dialog.show(PlanEntryUIAdapter.getActivity(holder.getAdapter()).getSupportFragmentManager(), null);
                }
                break;
        }
    }

}
