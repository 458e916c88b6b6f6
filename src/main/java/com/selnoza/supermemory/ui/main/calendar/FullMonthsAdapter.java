/*
 * Lays out one month as a seven-column grid of day cells, each with a day number, a subtitle and a
 * nested list of that day's items. Positions before day 1 (the first day's weekday offset) and
 * after the last day are placeholders. The cell count is padded to whole weeks so every row gets
 * an equal share of the container height. When attached, the adapter sorts each day's items on a
 * background thread with review-done items moved last, then rebinds on the recycler view's thread.
 * Clicks and selection changes are reported through the shared view model.
 */
package com.selnoza.supermemory.ui.main.calendar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnoza.supermemory.databinding.CalendarFullMonthDayBinding;

import java.util.List;

import app.calendar2.CalendarDay;
import app.util.BackgroundExecutor;
import app.util.Logger;

import model.MonthCalendar;

public class FullMonthsAdapter extends RecyclerView.Adapter<FullMonthsAdapter.ViewHolder> {
    public MonthCalendar month;
    /**
     * This is the number of empty cells before day 1. A grid position equals the day index plus
     * leadingBlanks.
     */
    public int leadingBlanks = 0;
    /**
     * This is a grid position, not a day index. It starts on the month's first day.
     */
    public int selectedPosition = 0;
    public CalendarViewModel viewModel;
    public RecyclerView recyclerView;

    public int rowCount;
    /**
     * The height available for the whole grid. onBindViewHolder divides it by rowCount for each
     * cell.
     */
    public int totalHeight;

    public FullMonthsAdapter(CalendarViewModel viewModel, MonthCalendar month, int containerHeight) {
        Logger.debug("FullMonthsAdapter", "FullMonthsAdapter: month = " + month.year + "/" + month.month);
        this.viewModel = viewModel;
        this.month = month;
        // month.days must be non-empty, since its first element is read here.
        this.leadingBlanks = month.days.get(0).dayOfWeek;
        this.selectedPosition = leadingBlanks;
        this.totalHeight = containerHeight;
        // This is the number of whole weeks needed. For example, 31 days with 3 leading blanks
        // gives ceil(34 / 7) = 5 rows, which is 35 cells.
        rowCount = (int)Math.ceil((float)(month.days.size() + leadingBlanks) / 7.0);
    }

    private void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Runs off the UI thread. It reorders every day's items in place, then posts refresh so the
     * rebind is issued from the recycler view's thread.
     */
    private void markReviewDone(RecyclerView recyclerView) {
        for (int i = 0; i < month.days.size(); ++i) {
            month.days.get(i).sortItems(CalendarDay.SortMode.ReviewDoneAtTail);
        }
        recyclerView.post(this::refresh);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // No payload means a full bind. Payload 1 rebinds only the nested item list, payload 2
        // changes nothing here, and any other payload does a full bind.
        if (payloads.size() == 0) {
            onBindViewHolder(holder, position);
            return;
        }

        // Partial binds must only be requested for day cells, because this index is used without
        // the placeholder checks of the full bind.
        int index = position - leadingBlanks;
        CalendarDay day = month.days.get(index);

        for (Object payload : payloads) {
            switch (((Integer)payload).intValue()) {
                case 1:
                    if (holder.dayList.getAdapter() == null) {
                        holder.dayList.setAdapter(new FullMonthDayItemsAdapter(viewModel));
                    }
                    ((FullMonthDayItemsAdapter)holder.dayList.getAdapter()).setDay(day);
                    break;
                case 2:
                    break;
                default:
                    onBindViewHolder(holder, position);
                    break;
            }
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        CalendarFullMonthDayBinding binding = CalendarFullMonthDayBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ViewHolder(binding);
    }

    /**
     * Acts only when the day lies between the month's first and last day, inclusive. It then finds
     * the equal day and selects its grid position. A day outside the month, or an empty month,
     * leaves the selection unchanged.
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
     * Returns early if the position is already selected. Otherwise the old and new positions both
     * get payload 2, and the view model receives the day at the new position. The position must be
     * a day cell, not a placeholder.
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
        // The count is always whole weeks, so the cells after the last day exist as placeholders.
        return rowCount * 7;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        // Item sorting runs on the background executor each time the adapter is attached to a
        // recycler view.
        BackgroundExecutor.getInstance().execute(() -> markReviewDone(recyclerView));
    }

    public MonthCalendar getMonth() {
        return month;
    }

    public CalendarDay getSelectedDay() {
        // Converts the grid position back to a day index. This is valid while selectedPosition
        // stays on a day cell.
        return month.days.get(selectedPosition - leadingBlanks);
    }


    @Override
    public void onBindViewHolder(@NonNull FullMonthsAdapter.ViewHolder holder, int position) {
        // This is integer division. For example, 1000 px over 6 rows gives 166 px per cell. A
        // result that is not positive leaves the inflated height in place.
        int itemHeight = totalHeight / rowCount;
        if (itemHeight > 0)
            holder.itemContainer.getLayoutParams().height = itemHeight;
        // Leading and trailing cells only hide their content and return, so a recycled holder
        // shows no stale day data.
        if (position < leadingBlanks) {
            holder.setPlaceholder(true);
            return;
        }

        if (position >= month.days.size() + leadingBlanks) {
            holder.setPlaceholder(true);
            return;
        }

        // A holder last used as a placeholder must be made visible again before it is filled.
        holder.setPlaceholder(false);
        int index = position - leadingBlanks;
        CalendarDay day = month.days.get(index);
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
        if (holder.dayList.getAdapter() == null) {
            holder.dayList.setAdapter(new FullMonthDayItemsAdapter(viewModel));
        }
        ((FullMonthDayItemsAdapter)holder.dayList.getAdapter()).setDay(day);
        // A day with no items is disabled so taps on it do nothing. Its list is hidden but keeps
        // its space, which overrides the visibility set by setPlaceholder just above.
        if (day.items.size() == 0) {
            // 没有日程，禁用整个item，这样点击它时不会触发动作
            holder.itemView.setEnabled(false);
            holder.dayList.setVisibility(View.INVISIBLE);
        } else {
            holder.itemView.setEnabled(true);
            holder.dayList.setVisibility(View.VISIBLE);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewGroup itemContainer;
        public TextView dayNumber;
        public TextView subtitle;
        public RecyclerView dayList;

        public ViewHolder(@NonNull CalendarFullMonthDayBinding binding) {
            super(binding.getRoot());
            itemContainer = binding.getRoot();
            itemContainer.setOnClickListener(this::onItemClick);
            dayNumber = binding.monthTitle;
            subtitle = binding.emptyText;
            dayList = binding.dayList;
            // Takes its context from the adapter's recyclerView field, so holders can only be
            // created after onAttachedToRecyclerView has set it.
            LinearLayoutManager llm = new LinearLayoutManager(recyclerView.getContext(),
                    RecyclerView.VERTICAL, false);
            dayList.setLayoutManager(llm);
        }

        /**
         * Placeholder positions map outside the day range and are ignored. A real day is published
         * as selected and the clicked flag is set. selectedPosition itself is not changed.
         */
        private void onItemClick(View view) {
            int position = getLayoutPosition();
            int index = position - leadingBlanks;
            if (index < 0 || index >= month.days.size()) return;
            CalendarDay day = month.days.get(index);
            viewModel.setSelectedDay(day);
            viewModel.setSelected(true);
        }

        /**
         * Hides the content but keeps each cell's space, so the seven-column grid stays aligned.
         */
        public void setPlaceholder(boolean isPlaceHolder) {
            dayNumber.setVisibility(isPlaceHolder ? View.INVISIBLE : View.VISIBLE);
            subtitle.setVisibility(isPlaceHolder ? View.INVISIBLE : View.VISIBLE);
            dayList.setVisibility(isPlaceHolder ? View.INVISIBLE : View.VISIBLE);
        }
    }
}
