/*
 * Shows one week as day cells, where each adapter position equals its index into week.days and
 * there are no blank cells. The constructor selects index 0 and starts a background pass that
 * loads each day's event count and posts per-cell redraws to the main thread, after which
 * onBindViewHolder shows the count badge. Selection lives in selectedIndex and changes only
 * through setSelectedIndex, called from clicks or selectDayOfWeek; a click also pushes the chosen
 * date to the month view through CalendarState. buildRows returns a single DaySchedule row
 * carrying each day's events.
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

import model.WeekCalendarModel;

import java.util.ArrayList;
import java.util.List;

//adapter for the day cells of one week
public class WeekRecyclerViewAdapter
            extends RecyclerView.Adapter<WeekRecyclerViewAdapter.ViewHolder>  {
    /**
     * Adapter position i shows days.get(i).
     */
    public WeekCalendarModel week ;    //week data {date, lunar, holidayexist, thing-exist}
    /**
     * setSelectedIndex keeps this between 0 and 6.
     */
    public int selectedIndex = 0;  //selected day index of week view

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
            int index = getLayoutPosition();
            if (index == selectedIndex) {
                return; //item has been selected
            }
            setSelectedIndex(index);
            DayInfo item = week.days.get(index);
            // The month view is moved to the chosen date before the calendar view is told of the
            // selection.
            CalendarState.getInstance().updateMonthDate(item.year, item.month, item.day);
            CalendarState.getInstance().getCalendarView().onDaySelected(item);
        }
    }
    public WeekRecyclerViewAdapter(WeekCalendarModel weekData) {
        week = weekData;
        selectedIndex = 0;
        scheduleRefresh();
    }

    public DayInfo getSelectedDay() {
        return  week.days.get(selectedIndex);
    }
    @Override
    public int getItemCount() {
        return  week.days.size();
    }
    public WeekCalendarModel getWeek() {
        return  week;
    }
    public List buildRows() {
        List rows = new ArrayList<DaySchedule>();
        // A week fits in one row, so a single DaySchedule holds every entry.
        DaySchedule holder = new DaySchedule(true); //one row for week
        rows.add(holder);
        // Reads exactly seven days, so week.days must hold at least seven.
        for (int i = 0; i < 7; i++) {   //week row
            DayInfo dayInfo = week.days.get(i);
            DaySchedule.Entry entry = new DaySchedule.Entry();
            entry.setText(new Pair(dayInfo.day + "",dayInfo.lunarText));
            List<Pair<Long,String>> events =
                       CalendarState.getInstance().getListener().getEvents(dayInfo.year,dayInfo.month,dayInfo.day);
            for (Pair<Long,String> item : events) {
                entry.addTimed(item);
            }
            holder.addEntry(entry);
        }

        return  rows;
    }
    private void refreshItem(int position) {
        notifyItemChanged(position);
    }
    private void refreshAllItems() {
        for(int i = 0;i<week.days.size();i++) {
            DayInfo item = week.days.get(i);
            // Runs on the background thread started by scheduleRefresh; only the notify call is
            // posted to the main looper.
            item.loadEventCount();

            // A separate copy for each pass, so each posted redraw targets its own cell.
            int pos = i;
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> {    //refresh item in Main thread.
                refreshItem(pos);
            });
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DayInfo item = week.days.get(position);
        holder.dayText.setText(item.day + "");
        holder.labelText.setText(item.lunarText);
        if (item.isHoliday == true) {
            holder.labelText.setTextColor(0xFF2196F3); //blue for holiday
        } else {
            holder.labelText.setTextColor(0xFF888888);   //gray color for lunar
        }
        int count = item.getEventCount();
        if (count > 0) {
            // Counts 1 to 9 are shown as a digit and anything above 9 as "..", and a zero count
            // hides the badge.
            if (count > 9) {
                holder.badgeText.setText("..");
            } else {
                holder.badgeText.setText("" + count);
            }
            holder.badgeText.setVisibility(View.VISIBLE);
        } else {
            holder.badgeText.setVisibility(View.INVISIBLE);
        }
        if (position == selectedIndex) { // highlight selected item
            holder.selectionMark.setVisibility(View.VISIBLE);
        } else {
            holder.selectionMark.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public WeekRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        DayViewBinding binding =
                   DayViewBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ViewHolder(binding);
    }
    public synchronized void refreshDay(DayInfo day) {
            // Positions equal indices into days here, so the index is notified without any shift.
            int index = week.days.indexOf(day);
            if (index > -1) {
                Logger.logInfo("WeekRecyclerViewAdapter", "refreshSelectedDayView: data index = "+index+" for ["+day.year+","+day.month+","+day.day+"]");
                notifyItemChanged(index);
            }
    }
    private void scheduleRefresh() {
        BackgroundExecutor.getInstance().execute(() -> {
            refreshAllItems();  //refresh with event count
        });
    }
    //interface for communication between pager and item view
    public void selectDayOfWeek(int day) {
        // day is 1-based, so 1 selects index 0 and 7 selects index 6; any other value is ignored.
        if (day >= 1 && day <= 7) {
            setSelectedIndex(day - 1);
        }
    }
    public void setSelectedIndex(int newSelection) {
        // Values outside 0 to 6, or equal to the current one, do nothing; otherwise both the old
        // and the new cell are redrawn to move the mark.
        if (newSelection >= 0 && newSelection <= 6) {
            if (newSelection != selectedIndex) {
                int  lastSelection = selectedIndex;
                selectedIndex = newSelection;
                notifyItemChanged(lastSelection);   //remove old selection mark
                notifyItemChanged(selectedIndex);  //show new selected item
            }
        }
    }
}
