/*
 * Lays out one month as compact day cells, each showing a day number, a subtitle, a selection mark
 * and an event mark. There are blank cells before day 1 but none after the last day. Selection is
 * kept here: taps and selectDate move selectedPosition, repaint the old and new cells with payload
 * 2, and publish the day to the view model. On attach, each day's marked flag is recomputed off
 * the UI thread, and marked cells are repainted with payload 1.
 */
package com.selnoza.supermemory.ui.main.calendar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selnoza.supermemory.databinding.UnifiedDayViewBinding;

import java.util.List;

import app.calendar2.CalendarDay;
import app.util.BackgroundExecutor;

import model.MonthCalendar;

public class MonthsAdapter extends RecyclerView.Adapter<MonthsAdapter.ViewHolder> {
    public MonthCalendar month;
    /**
     * These are the blank cells before day 1, taken from the first day's dayOfWeek. A grid
     * position equals the day index plus leadingBlanks, and month.days must be non-empty for this
     * read.
     */
    public int leadingBlanks = 0;
    public int selectedPosition = 0;
    public CalendarViewModel viewModel;

    public MonthsAdapter(CalendarViewModel viewModel, MonthCalendar month) {
        this.viewModel = viewModel;
        this.month = month;
        this.leadingBlanks = month.days.get(0).dayOfWeek;
        this.selectedPosition = leadingBlanks;
    }

    /**
     * Converts a day index to its grid position and repaints only that cell's event mark.
     */
    private void refreshDayItem(int dayIndex) {
        notifyItemChanged(dayIndex + leadingBlanks, 1);
    }

    /**
     * Runs on a background thread, so each refresh is posted to the recycler view to run on its
     * thread. Only days that come out marked are repainted. The index is copied into a local
     * because the lambda needs an effectively final value.
     */
    private void refreshLoadedDays(RecyclerView recyclerView) {
        for (int i = 0; i < month.days.size(); ++i) {
            CalendarDay day = month.days.get(i);
            day.updateMarked();
            if (day.marked) {
                int dayIndex = i;
                recyclerView.post(() -> refreshDayItem(dayIndex));
            }
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        UnifiedDayViewBinding binding = UnifiedDayViewBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ViewHolder(binding);
    }

    /**
     * Applies only to the currently selected day. Payload 1 repaints just its event mark.
     */
    public void setDayMarked(boolean isMarked) {
        CalendarDay day = month.days.get(selectedPosition - leadingBlanks);
        day.marked = isMarked;
        notifyItemChanged(selectedPosition, 1); // payload 1 means: refresh event flag
    }

    /**
     * Acts only when the day lies between the month's first and last day. It then selects the grid
     * position of the equal day. Otherwise the selection is unchanged.
     */
    public void selectDate(CalendarDay day) {
        boolean inThisMonth = false;
        if (month.days.size() > 0) {
            CalendarDay firstDay = month.days.get(0);
            CalendarDay lastDay = month.days.get(month.days.size() - 1);
            if (day.compareTo(firstDay) >= 0
                    && day.compareTo(lastDay) <= 0)
                inThisMonth = true;
        }
        if (inThisMonth) {
            for (int i = 0; i < month.days.size(); ++i) {
                CalendarDay calDay = month.days.get(i);
                if (day.compareTo(calDay) == 0){
                    setSelectedPosition(i + leadingBlanks);
                    break;
                }
            }
        }
    }

    /**
     * Returns early if the position is already selected. Otherwise both cells get payload 2, so
     * only their selection marks are repainted. A negative old position skips its repaint.
     */
    public final void setSelectedPosition(int position) {
        if (position == selectedPosition) return;
        int oldPreselectedPosition = selectedPosition;
        selectedPosition = position;
        if (oldPreselectedPosition >= 0)
            notifyItemChanged(oldPreselectedPosition, 2);
        notifyItemChanged(selectedPosition, 2);

        viewModel.setSelectedDay(month.days.get(selectedPosition - leadingBlanks));
    }

    @Override
    public int getItemCount() {
        // No cells follow the last day.
        return leadingBlanks + month.days.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        BackgroundExecutor.getInstance().execute(() -> refreshLoadedDays(recyclerView));
    }

    public MonthCalendar getMonth() {
        return month;
    }

    public CalendarDay getSelectedDay() {
        return month.days.get(selectedPosition - leadingBlanks);
    }


    @Override
    public void onBindViewHolder(@NonNull MonthsAdapter.ViewHolder holder, int position) {
        if (position < leadingBlanks) {
            // Blank cells are hidden only; a recycled holder reused for a day cell is made visible
            // again below.
            holder.itemView.setVisibility(View.INVISIBLE);
            return;
        }

        int date_position = position - leadingBlanks;
        CalendarDay day = month.days.get(date_position);
        holder.itemView.setVisibility(View.VISIBLE);
        holder.dayNumber.setText("" + day.day);
        holder.subtitle.setText(day.subtitle);
        if (day.highlighted) {
            // Blue 500
            holder.subtitle.setTextColor(0xFF2196F3);
        }
        else {
            // Gray
            holder.subtitle.setTextColor(0xFF888888);
        }
        // A full bind repaints both marks from the current state, so a recycled holder never keeps
        // another day's marks.
        if (position == selectedPosition)
            holder.selectedMark.setVisibility(View.VISIBLE);
        else
            holder.selectedMark.setVisibility(View.INVISIBLE);
        if (day.marked)
            holder.eventMark.setVisibility(View.VISIBLE);
        else
            holder.eventMark.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onBindViewHolder(@NonNull MonthsAdapter.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // No payload means a full bind. Payload 1 repaints the event mark, payload 2 the selection
        // mark, and anything else does a full bind. Partial binds must target day cells, since the
        // index is used without the blank check.
        if (payloads.size() == 0) {
            onBindViewHolder(holder, position);
            return;
        }

        int date_position = position - leadingBlanks;
        CalendarDay day = month.days.get(date_position);

        for (Object payload : payloads) {
            switch (((Integer)payload).intValue()) {
                case 1:
                    if (day.marked)
                        holder.eventMark.setVisibility(View.VISIBLE);
                    else
                        holder.eventMark.setVisibility(View.INVISIBLE);
                    break;
                case 2:
                    if (selectedPosition == position)
                        holder.selectedMark.setVisibility(View.VISIBLE);
                    else
                        holder.selectedMark.setVisibility(View.INVISIBLE);
                    break;
                default:
                    onBindViewHolder(holder, position);
                    break;
            }
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView dayNumber;
        public TextView subtitle;
        public ImageView eventMark;
        public ImageView selectedMark;

        public ViewHolder(@NonNull UnifiedDayViewBinding binding) {
            super(binding.getRoot());
            dayNumber = binding.dayNumber;
            subtitle = binding.subtitle;
            selectedMark = binding.selectedMark;
            eventMark = binding.eventMark;
            itemView.setOnClickListener(this::onItemClick);
        }

        /**
         * Tapping the already selected cell returns early, so the view model is not written again.
         * Any other tap selects that position.
         */
        private void onItemClick(View view) {
            int position = getLayoutPosition();
            if (position == selectedPosition)
                return;
            setSelectedPosition(position);
        }
    }
}
