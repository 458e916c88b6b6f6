/*
 * Shows one month as a grid of day cells, where adapter positions are the month's days shifted
 * right by leadingOffset blank cells so the first day lands in its weekday column. The constructor
 * starts a background pass (scheduleRefresh, then refreshAllItems) that loads each day's event
 * count and posts per-cell redraws to the main thread, after which onBindViewHolder shows the
 * count badge. Selection is kept as an adapter position in selectedPosition; clicks and selectDay
 * both go through updateSelection, which redraws the old and new cells, and clicks also push the
 * chosen date to CalendarState. buildRows separately turns the month into seven-entry DaySchedule
 * rows carrying each day's events.
 */
package com.selnoza.xcalendar;

import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.BackgroundExecutor;
import app.calendar.CalendarState;
import app.util.Logger;

import calendar.grid.DaySchedule;

import com.selnoza.xcalendar.databinding.DayViewBinding;

import model.MonthCalendarModel;

import java.util.ArrayList;
import java.util.List;

//adapter for the day cells of one month
public class
MonthRecyclerViewAdapter extends RecyclerView.Adapter<MonthRecyclerViewAdapter.ViewHolder> {

    public MonthCalendarModel month;
    /**
     * Adding this to an index into days gives the adapter position of that day.
     */
    public int leadingOffset = 0;  //empty cells before the first day
    /**
     * Holds an adapter position, not an index into days, so blank cells are counted in it.
     */
    public int selectedPosition = 0;

    public MonthRecyclerViewAdapter(MonthCalendarModel monthData) {
        month = monthData;
        // The first day's dayCode fixes its column; e.g. dayCode 4 gives 3 blank cells and an
        // initial selection at position 3, which is the month's first day. This reads days.get(0),
        // so days must not be empty.
        selectedPosition = leadingOffset = month.days.get(0).dayCode - 1;
        scheduleRefresh();  //refresh event count
    }

    @Override
    public int getItemCount() {
        // Only leading blanks are counted and no trailing cells are added, so the grid's last row
        // may be short.
        return  month.days.size() + leadingOffset;
    }

    public MonthCalendarModel getMonth() {
        return month;
    }
    public DayInfo getSelectedDay() {
        // Subtracting the blanks turns the adapter position back into an index into days.
        return month.days.get(selectedPosition - leadingOffset);
    }
    public int getSelectedPosition() {
        return  selectedPosition;
    }
    private void updateSelection(int newSelection) {
        // An unchanged selection returns early, so no cell is rebound.
        if (newSelection == selectedPosition) return;
        int lastSelection = selectedPosition;
        selectedPosition = newSelection;
        // A negative old position is never passed to notifyItemChanged.
        if (lastSelection >= 0) {
            notifyItemChanged(lastSelection);   //remove old selection mark
        }
        notifyItemChanged(selectedPosition);  //show new selection
    }
    public List buildRows() {
        DaySchedule holder = null;
        List rows = new ArrayList<DaySchedule>();
        int totalItems = month.days.size() + leadingOffset;
        // Rounds the cell count up to whole weeks: 30 days with 3 blanks give 33 cells, then 28 +
        // 7 = 35, which is five rows of seven.
        int totalRows = totalItems/7 * 7;
        if (totalItems%7 > 0) {
            totalRows += 7;
        }
        for (int i = 0; i < totalRows; i++) {   //including leading and tailing empty slots
            // Every seventh cell starts a new DaySchedule row, so holder is always set before an
            // entry is added to it.
            if (i%7 == 0) {
                holder = new DaySchedule(true);
                rows.add(holder);
            }
            int dataIndex = i - leadingOffset;
            if (dataIndex < 0 || dataIndex > month.days.size() - 1) {   //empty slot before or after the month's days
                holder.addEntry(new DaySchedule.Entry());
                continue;
            }

            DaySchedule.Entry entry = new DaySchedule.Entry();
            DayInfo dayInfo = month.days.get(dataIndex);
            entry.setText(new Pair(dayInfo.day + "",dayInfo.lunarText));
            // Events for each date come from the CalendarState listener as (Long, String) pairs,
            // and each one is added as a timed entry.
            List<Pair<Long,String>> events = CalendarState.getInstance().getListener().getEvents(dayInfo.year,dayInfo.month,dayInfo.day);
            for (Pair<Long,String> item : events) {
                entry.addTimed(item);
            }
            holder.addEntry(entry);
        }

        return  rows;
    }
    //lazy refresh one day
    public final void refreshItem(int position) {
        notifyItemChanged(position);
    }
    public final void refreshAllItems() {
        for(int i = 0;i<month.days.size();i++) {
            DayInfo item = month.days.get(i);
            // loadEventCount runs here on the background thread started by scheduleRefresh; only
            // the redraw is posted to the main looper, because adapter notifications must be made
            // on the UI thread.
            item.loadEventCount();
            // Copied into a final local so each posted lambda redraws its own cell, shifted past
            // the blanks.
            final int pos = leadingOffset + i;
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> {    //refresh item in Main thread.
                refreshItem(pos);
            });
        }
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Blank cells stay in the layout but are hidden, so later days keep their columns.
        if (position < leadingOffset) { // leading empty cell
            holder.itemView.setVisibility(View.INVISIBLE);
            return;
        }
        DayInfo item = month.days.get(position-leadingOffset);
        holder.itemView.setVisibility(View.VISIBLE);
        holder.dayText.setText(item.day + "");
        holder.labelText.setText(item.lunarText);
        if (item.isHoliday == true) {
            holder.labelText.setTextColor(0xFF2196F3); //blue for holiday
        } else {
            holder.labelText.setTextColor(0xFF888888);   //gray color for lunar
        }
        int count = item.getEventCount();
        // The badge shows counts 1 to 9 as a digit and anything above 9 as "..", and it is hidden
        // when the count is zero.
        if (count > 0) {
            if (count > 9) {
                holder.badgeText.setText("..");
            } else {
                holder.badgeText.setText("" + count);
            }
            holder.badgeText.setVisibility(View.VISIBLE);
        } else {
            holder.badgeText.setVisibility(View.INVISIBLE);
        }
        if (position == selectedPosition) { // highlight selected item
            holder.selectionMark.setVisibility(View.VISIBLE);
        } else {
            holder.selectionMark.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DayViewBinding binding =
                   DayViewBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ViewHolder(binding);
    }

    public synchronized void refreshDay(DayInfo day) {
            int index = month.days.indexOf(day);
            if (index > -1) {
                Logger.logInfo("MonthRecyclerViewAdapter", "refreshSelectedDayView: data index = "+index+" for ["+day.year+","+day.month+","+day.day+"]");
                // The index into days is shifted by leadingOffset to reach the adapter position.
                notifyItemChanged(index+leadingOffset);
            }
    }
    public final void scheduleRefresh() {
        BackgroundExecutor.getInstance().execute(() -> {
            refreshAllItems();  //refresh with event count
        });
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView dayText;
        public TextView labelText;
        public TextView badgeText;
        public ImageView selectionMark;
        public ViewHolder(DayViewBinding binding) {
            super(binding.getRoot());
            dayText = binding.firstTextView;
            labelText = binding.secondTextView;
            badgeText = binding.thirdTextView;
            selectionMark = binding.imageView;
            itemView.setOnClickListener(v -> {
                onItemClick(v);
            });
        }
        private void onItemClick(View view) {
            // The layout position is an adapter position, so it can be compared with
            // selectedPosition directly.
            int index = getLayoutPosition();
            if (index == selectedPosition) {
                return; //item has been selected
            }
            updateSelection(index);
            // The position is turned into an index into days only after updateSelection, which
            // needs the adapter position.
            index -= leadingOffset;
            DayInfo item = month.days.get(index);
            // The week view is moved to the chosen date before the calendar view is told of the
            // selection.
            CalendarState.getInstance().updateWeekDate(item.year, item.month, item.day);
            CalendarState.getInstance().getCalendarView().onDaySelected(item);
        }
    }
    //interface for communication between pager and item view
    public void selectDay(int day) {
        if (day >= 1) {
            month.days.size();
        }
        // day is 1-based, so day 1 with 3 blank cells selects position 3.
        updateSelection(day + leadingOffset - 1);
    }
}
