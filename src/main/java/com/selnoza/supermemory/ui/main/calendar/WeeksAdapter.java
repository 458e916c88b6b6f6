/*
 * Supplies the day cells of one week page, one cell per entry in week.days, and keeps the selected
 * cell as selectedIndex. When the adapter is attached, each day's marked flag is recomputed in a
 * task given to BackgroundExecutor, and marked cells are then refreshed through posts to the
 * RecyclerView. Selection changes from clicks, selectDay or selectIndex redraw only the old and
 * new cells through payload 2 and then report the new day to the CalendarViewModel. Marker changes
 * use payload 1. The payload-aware bind applies these narrow updates and falls back to a full bind
 * when no payload is given.
 */
package com.selnoza.supermemory.ui.main.calendar;

import android.graphics.Color;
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

import calendarmodel.WeekCalendar;

/**
 * Data adapter for one week page, creating the day views
 */
public class WeeksAdapter extends RecyclerView.Adapter<WeeksAdapter.ViewHolder> {
    public WeekCalendar week;
    public CalendarViewModel viewModel;
    /**
     * Position in week.days of the selected cell; it starts at 0, so a new week reports its first
     * day from getSelectedDay.
     */
    public int selectedIndex;

    public WeeksAdapter(CalendarViewModel viewModel, WeekCalendar week) {
        this.viewModel = viewModel;
        this.week = week;
        selectedIndex = 0; // first day of week as selected
    }

    /**
     * Runs inside the BackgroundExecutor task from onAttachedToRecyclerView. The day flags are
     * updated there, but each adapter notification is posted to the RecyclerView so it runs on the
     * view's UI thread, where RecyclerView updates must happen.
     */
    private void refreshMarkers(RecyclerView recyclerView) {
        for (int i = 0; i < week.days.size(); i++) {
            CalendarDay day = week.days.get(i);
            day.updateMarked();

            // Only days that came out marked get a marker refresh.
            if (day.marked) {
                // The lambda needs an effectively final copy of the loop index.
                final int iIndex = i;
                recyclerView.post(() -> {
                    refreshItem(iIndex);
                });
            }
        }
    }

    /**
     * Payload 1 makes the partial bind below touch only the marker image.
     */
    private void refreshItem(int index) {
        notifyItemChanged(index, 1); // Notify marker
    }

    public void selectDay(CalendarDay day) {
        if (week.days.size() > 0) {
            CalendarDay firstDayOfWeek = week.days.get(0);
            CalendarDay lastDayOfWeek = week.days.get(week.days.size() - 1);
            // A range check on the week's ends comes before the per-day search, and a day outside
            // the week leaves the selection unchanged.
            if (day.compareTo(firstDayOfWeek) >= 0 && day.compareTo(lastDayOfWeek) <= 0) {
                for (int i = 0; i < week.days.size(); i++) {
                    CalendarDay aDay = week.days.get(i);
                    // The search stops at the first day that compares equal; if none matches,
                    // nothing happens.
                    if (day.compareTo(aDay) == 0) {
                        selectIndex(i);
                        break;
                    }
                }
            }
        }
    }

    public void selectIndex(int selectedIndex) {
        // Out-of-range indexes are ignored, including RecyclerView.NO_POSITION (-1), which a click
        // can report for a cell that is no longer laid out.
        if (selectedIndex >= 0 && selectedIndex <= 6) {
            // Reselecting the current index does nothing, so the view model hears only of real
            // changes.
            if (selectedIndex != this.selectedIndex) {
                // Payload 2 on the old and the new index redraws just their selection images. The
                // field is reassigned between the two calls, so they name the old cell and then
                // the new one.
                notifyItemChanged(this.selectedIndex, 2);
                this.selectedIndex = selectedIndex;
                notifyItemChanged(this.selectedIndex, 2);
                CalendarDay day = week.days.get(this.selectedIndex);
                viewModel.setSelectedDay(day);
            }
        }
    }

    @Override
    public int getItemCount() {
        // 7 days
        return week.days.size();
    }

    /**
     * Mark days in onAttachedToRecyclerView
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Marking runs in a task given to BackgroundExecutor, and its results reach the cells only
        // through posts to this RecyclerView.
        BackgroundExecutor.getInstance().execute(() -> refreshMarkers(recyclerView));
    }

    /**
     * Declared inner, not static, so click handling can read selectedIndex and call selectIndex on
     * the owning adapter.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView numberText; // day of month
        public TextView labelText;
        public ImageView markerImage;
        public ImageView selectedImage;

        public ViewHolder(UnifiedDayViewBinding binding) {
            super(binding.getRoot());
            this.numberText = binding.dayNumber;
            this.labelText = binding.subtitle;
            this.markerImage = binding.eventMark;
            this.selectedImage = binding.selectedMark;

            itemView.setOnClickListener(view -> onItemClick(view));
        }

        private void onItemClick(View view) {
            // The layout position is the cell's index in the week, the same scale as
            // selectedIndex.
            int position = this.getLayoutPosition();
            // A click on the already selected cell returns early; selectIndex would ignore it too.
            if (position == selectedIndex) {
                return;
            }

            selectIndex(position);
        }
    }

    /**
     * One day view in week, items are created on demand
     */
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        UnifiedDayViewBinding binding = UnifiedDayViewBinding.inflate(LayoutInflater.from(parent.getContext()), parent, /* attachToRoot= */ false);
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // position is 0-6
        CalendarDay day = week.days.get(position);
        holder.numberText.setText("" + day.day);

        holder.labelText.setText(day.label);
        if (day.inMonth) {
            holder.labelText.setTextColor(Color.BLUE);
        } else {
            holder.labelText.setTextColor(Color.DKGRAY);
        }

        // INVISIBLE rather than GONE keeps each image's space, so cells keep the same layout
        // whether or not they are selected or marked.
        if (position == selectedIndex) {
            holder.selectedImage.setVisibility(View.VISIBLE);
        } else {
            holder.selectedImage.setVisibility(View.INVISIBLE);
        }

        if (day.marked) {
            holder.markerImage.setVisibility(View.VISIBLE);
        } else {
            holder.markerImage.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
        // Empty payloads mean a full rebind was requested, so every field is redrawn.
        if (payloads.size() == 0) {
            onBindViewHolder(holder, position);
        } else {
            // position is 0-6
            CalendarDay day = week.days.get(position);
            // Several notifications may be merged into one bind, so each payload is applied in
            // turn: 1 refreshes the marker and 2 the selection image.
            for (Object payload : payloads) {
                switch ((Integer) payload) {
                    case 1: // marker
                        if (day.marked) {
                            holder.markerImage.setVisibility(View.VISIBLE);
                        } else {
                            holder.markerImage.setVisibility(View.INVISIBLE);
                        }
                        break;
                    case 2: // selected
                        if (selectedIndex == position) {
                            holder.selectedImage.setVisibility(View.VISIBLE);
                        } else {
                            holder.selectedImage.setVisibility(View.INVISIBLE);
                        }
                        break;
                    default:
                        // Any other payload value falls back to a full bind.
                        onBindViewHolder(holder, position);
                        break;
                }
            }

        }
    }

    /**
     * Static accessor that reads the given adapter's selectedIndex.
     */
    public static int getSelectedIndex(WeeksAdapter weeksAdapter) {
        return weeksAdapter.selectedIndex;
    }

    public CalendarDay getSelectedDay() {
        // With the default index 0, a week that has never been clicked reports its first day.
        return week.days.get(selectedIndex);
    }

    public WeekCalendar getWeek() {
        return week;
    }

    /**
     * Writes the flag onto the selected day only and redraws just that cell's marker through
     * payload 1; WeekVP2Adapter.setLoading lands here.
     */
    public void setMarked(boolean marked) {
        CalendarDay day = week.days.get(selectedIndex);

        day.marked = marked;
        notifyItemChanged(selectedIndex, 1); // Notify changed marker
    }

}
