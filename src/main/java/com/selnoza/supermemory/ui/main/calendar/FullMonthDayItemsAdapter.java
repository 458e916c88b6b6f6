/*
 * Lists the calendar items of one day inside a full-month day cell, one text row per item. setDay
 * supplies the day and adopts that day's item list. Each row is coloured from its item's colour,
 * and done items are dimmed and struck through. A tap on any row writes the whole day into the
 * shared view model and sets the clicked flag. The recycler view this adapter is attached to is
 * kept for theme colour lookups, and its parent is asked not to steal its touches.
 */
package com.selnoza.supermemory.ui.main.calendar;

import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selnoza.supermemory.databinding.CalendarFullMonthDayItemBinding;

import java.util.ArrayList;
import java.util.List;

import com.selnoza.supermemory.java.ui.main.calendar.CalendarItem;

import app.calendar2.CalendarDay;
import app.util.Utilities;

public class FullMonthDayItemsAdapter extends RecyclerView.Adapter<FullMonthDayItemsAdapter.DayViewHolder> {

    /**
     * These are the rows shown. After setDay is given a non-null list, this field is that same
     * list object.
     */
    public List<CalendarItem> days;

    public CalendarViewModel viewModel;

    /**
     * Every row click reports this day, not the tapped item.
     */
    public CalendarDay selectedDay;

    /**
     * Set on attach. onBindViewHolder reads its context, so rows can only be bound once the
     * adapter is attached.
     */
    public RecyclerView recyclerView;

    public FullMonthDayItemsAdapter(CalendarViewModel viewModel) {
        days = new ArrayList<>();
        this.viewModel = viewModel;
    }

    @NonNull
    @Override
    public DayViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        CalendarFullMonthDayItemBinding binding = CalendarFullMonthDayItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new DayViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull DayViewHolder holder, int position) {
        CalendarItem item = days.get(position);
        holder.dayText.setText(item.title);
        // A zero colour takes the theme branch. A coloured item gets its colour as the text
        // background, a contrasting text colour and a white row. Otherwise the text uses a theme
        // colour and both backgrounds are transparent.
        int color = item.getColor();
        if (color != 0) {
            int textColor = Utilities.contrastTextColor(color);
            holder.dayText.setTextColor(textColor);
            holder.dayText.setBackgroundColor(color);
            holder.itemView.setBackgroundColor(Color.WHITE);
        }
        else  {
            color = Utilities.getAttrColor(recyclerView.getContext(), 2130968584);
            holder.dayText.setTextColor(color);
            holder.dayText.setBackgroundColor(Color.TRANSPARENT);
            holder.itemView.setBackgroundColor(Color.TRANSPARENT);
        }

        // Both branches set alpha and the strike-through flag explicitly because holders are
        // reused. OR-ing or masking only that one bit keeps the view's other paint flags.
        if (item.isDone()) {
            holder.itemView.setAlpha(0.4f); // 置灰
            holder.dayText.setPaintFlags(holder.dayText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 画删除线
        } else {
            holder.itemView.setAlpha(1.0f); // 正常显示
            holder.dayText.setPaintFlags(holder.dayText.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG); // 取消删除线
        }
    }

    @Override
    public int getItemCount() {
        return days.size();
    }

    /**
     * A null item list empties the shown rows. A non-null list is shown directly.
     * notifyDataSetChanged rebinds every row because the new list can differ entirely from the old
     * one.
     */
    public void setDay(CalendarDay selectedDay) {
        this.selectedDay = selectedDay;
        List<CalendarItem> items = selectedDay.items;
        if (items == null) {
            days.clear();
        }
        else {
            days = items;
        }
        notifyDataSetChanged();
    }

    public class DayViewHolder extends RecyclerView.ViewHolder {
        public TextView dayText;
        public DayViewHolder(@NonNull CalendarFullMonthDayItemBinding binding) {
            super(binding.getRoot());
            dayText = binding.dayText;
            // The listener is set once per holder and reads the adapter's current selectedDay when
            // the tap happens, so it stays correct after later setDay calls.
            binding.getRoot().setOnClickListener(this::onDayClick);
        }

        /**
         * The day is written before the clicked flag, so anything reacting to the flag already
         * sees the new day.
         */
        private void onDayClick(View view) {
            viewModel.setSelectedDay(selectedDay);
            viewModel.setSelected(true);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        // 触摸本列表时不让父视图拦截事件
        recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                // The touch is still handled by this list, since false is returned. First, though,
                // each touch asks the parent chain not to intercept, so the enclosing grid or
                // pager does not take over the gesture.
                rv.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
    }

}
