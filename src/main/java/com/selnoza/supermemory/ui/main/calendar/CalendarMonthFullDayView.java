/*
 * A constraint layout that inflates the full-month day cell layout into itself and hands out its
 * title text, subtitle text and item list as public fields for callers to fill after construction.
 */
package com.selnoza.supermemory.ui.main.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnoza.supermemory.databinding.CalendarFullMonthDayBinding;

public class CalendarMonthFullDayView extends ConstraintLayout {
    public CalendarFullMonthDayBinding binding;

    public TextView titleView, subtitleView;
    public RecyclerView dayList;

    public CalendarMonthFullDayView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(attrs);
    }

    /**
     * The layout is inflated with attach set to true, so its views become children of this layout.
     * The attrs argument is not read. The list gets a vertical, non-reversed linear layout
     * manager, which it needs before an adapter's rows can be laid out.
     */
    public final void initViews(AttributeSet attrs) {
        binding = CalendarFullMonthDayBinding.inflate(LayoutInflater.from(getContext()), this, true);
        titleView = binding.monthTitle;
        subtitleView = binding.emptyText;
        dayList = binding.dayList;
        LinearLayoutManager llm = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        dayList.setLayoutManager(llm);
    }

}
