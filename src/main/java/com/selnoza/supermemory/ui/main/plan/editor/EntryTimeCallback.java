package com.selnoza.supermemory.ui.main.plan.editor;

import com.selnoza.supermemory.common.ConfirmDialog;

import AppLogger.AppUtils;

import data.PlanEntry;

public class EntryTimeCallback implements session.DateTimePicker.DateTimeCallback {
    public final PlanTasksActivity.PlansAdapter.EntryViewHolder holder;
    public final PlanEntry entry;

    public EntryTimeCallback(PlanTasksActivity.PlansAdapter.EntryViewHolder holder, PlanEntry entry) {
        this.entry = entry;
        this.holder = holder;
    }

    @Override
    public void onPicked(long selectedDate) {
        // Picking the same time does nothing.
        if (entry.time == selectedDate)
            return;

        // The last entry, and any entry with checkedId zero, is simply moved; no shift is offered.
        if (entry == PlanTasksActivity.taskList.getEntry(PlanTasksActivity.taskList.size() - 1)) {
            holder.getActivity().applyTimeChangeAt(holder.getLayoutPosition(), selectedDate);
            return;
        }

        if (entry.checkedId == 0) {
            holder.getActivity().applyTimeChangeAt(holder.getLayoutPosition(), selectedDate);
            return;
        }

        long dt = selectedDate - entry.time;
        // The difference is split into days, hours and minutes for the dialog: for example, dt =
        // 90000000 ms gives 1 day, 1 hour and 0 minutes. With negative dt every part is negative,
        // so absolute values are shown.
        long dayCount = dt / 86400000L;              // 解析: 天数
        long hoursCount = (dt % 86400000L) / 3600000L;        // 解析: 小时数
        long minutesCount = (dt % 3600000L) / 60000L;      // 解析: 分钟数

        // Past and future moves use different message strings but offer the same choices.
        if (dt < 0) {
            ConfirmDialog.show(holder.getActivity().binding.getRoot(),
                    holder.getActivity().getResources().getString(2132017175),
                    AppUtils.fromHtml(String.format(
                            holder.getActivity().getResources().getString(2132017919),
                            Math.abs(dayCount),
                            Math.abs(hoursCount),
                            Math.abs(minutesCount))),
                    holder.getActivity().getResources().getString(2132017174),
                    holder.getActivity().getResources().getString(2132017173),
                    new PastMoveListener(this, dt, selectedDate));
        } else {
            ConfirmDialog.show(holder.getActivity().binding.getRoot(),
                    holder.getActivity().getResources().getString(2132017175),
                    AppUtils.fromHtml(String.format(
                            holder.getActivity().getResources().getString(2132017920),
                            Math.abs(dayCount),
                            Math.abs(hoursCount),
                            Math.abs(minutesCount))),
                    holder.getActivity().getResources().getString(2132017174),
                    holder.getActivity().getResources().getString(2132017173),
                    new FutureMoveListener(this, dt, selectedDate));
        }

    }

    @Override
    public void onCancel() {
        // NOTE: Do nothing
    }
}
