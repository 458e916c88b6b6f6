/*
 * Handles the time picked for one row of the plan task list. It compares the picked time with the
 * entry's current time and then takes one of two paths. It either moves the entry at once through
 * the owning activity's applyTimeChangeAt, or opens a confirm dialog. That dialog's listener later
 * chooses between moving only this entry and shifting it together with the entries after it. The
 * holder is kept so the listeners can read the row position at the moment the user answers.
 */
package com.selnoza.supermemory.ui.main.plan.editor;

import com.selnoza.supermemory.R;

import com.selnoza.supermemory.java.common.ConfirmDialog;

import app.util.Utilities;

import app.database.migration.PlanTask;
import app.widget.DateTimePickerDialog;

public class EntryTimeCallback implements DateTimePickerDialog.DateTimeCallback {
    public final PlanTasksActivity.PlansAdapter.EntryViewHolder holder;
    public final PlanTask entry;

    public EntryTimeCallback(PlanTasksActivity.PlansAdapter.EntryViewHolder holder, PlanTask entry) {
        this.entry = entry;
        this.holder = holder;
    }

    @Override
    public void onDateTimeSelected(long selectedDate) {
        // Picking the unchanged time does nothing, so no dialog opens and nothing is written.
        if (entry.dateTime == selectedDate)
            return;

        // The last entry, and any done entry (scheduleId zero), is simply moved; no shift is offered.
        if (entry == PlanTasksActivity.taskList.getEntry(PlanTasksActivity.taskList.getEntryCount() - 1)) {
            holder.getActivity().applyTimeChangeAt(holder.getLayoutPosition(), selectedDate);
            return;
        }

        if (entry.scheduleId == 0) {
            holder.getActivity().applyTimeChangeAt(holder.getLayoutPosition(), selectedDate);
            return;
        }

        // The difference is split into whole days, hours and minutes for the message. For example,
        // dt = 95,400,000 ms gives 1 day, 2 hours and 30 minutes. Java's remainder keeps the sign
        // of dt, so a move into the past gives negative parts, which is why each part goes through
        // Math.abs below.
        long dt = selectedDate - entry.dateTime;
        long dayCount = dt / 86400000L;              // 解析: 天数
        long hoursCount = (dt % 86400000L) / 3600000L;        // 解析: 小时数
        long minutesCount = (dt % 3600000L) / 60000L;      // 解析: 分钟数

        // An earlier time and a later time use different message strings and different listener
        // classes. Both listeners receive dt and the picked time and pass them back to the
        // activity.
        if (dt < 0) {
            ConfirmDialog.show(holder.getActivity().binding.getRoot(),
                    holder.getActivity().getResources().getString(R.string.entry_time_callback_string_3),
                    Utilities.fromHtml(String.format(
                            holder.getActivity().getResources().getString(R.string.entry_time_callback_string_4),
                            Math.abs(dayCount),
                            Math.abs(hoursCount),
                            Math.abs(minutesCount))),
                    holder.getActivity().getResources().getString(R.string.entry_time_callback_string_2),
                    holder.getActivity().getResources().getString(R.string.entry_time_callback_string),
                    new PastMoveListener(this, dt, selectedDate));
        } else {
            ConfirmDialog.show(holder.getActivity().binding.getRoot(),
                    holder.getActivity().getResources().getString(R.string.entry_time_callback_string_3),
                    Utilities.fromHtml(String.format(
                            holder.getActivity().getResources().getString(R.string.entry_time_callback_string_5),
                            Math.abs(dayCount),
                            Math.abs(hoursCount),
                            Math.abs(minutesCount))),
                    holder.getActivity().getResources().getString(R.string.entry_time_callback_string_2),
                    holder.getActivity().getResources().getString(R.string.entry_time_callback_string),
                    new FutureMoveListener(this, dt, selectedDate));
        }

    }

    @Override
    public void onCancel() {
        // NOTE: Do nothing
    }
}
