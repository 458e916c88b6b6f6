/*
 * Sums the minutes of all stored focus records per calendar day and shows the totals in a vertical
 * list, newest day first. onCreateView sets up the list with an empty adapter, shows the progress
 * mask and starts loadData on the background executor. loadData reads and groups the records, then
 * posts the map to the main thread. There showDays fills the shared days and minutes lists, sets
 * the first and last day and refreshes the adapter. DayAdapter reads both lists by position, so
 * they must always have the same length.
 */
package com.selnoza.supermemory.java.ui.main.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.databinding.FragmentFocusChartBinding;

import app.database.migration.AppDbManager;
import app.database.migration.FocusRecord;
import app.util.BackgroundExecutor;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Focus minutes per day over the stored focus records, newest day first, with the first and last
 * day shown above the list. A record's id is the time it was created.
 */
public class FocusChartFragment extends Fragment {
    public FragmentFocusChartBinding binding;
    /**
     * Parallel lists: index i of days and index i of minutes describe the same day. Both are only
     * changed in showDays, which runs on the main thread through post.
     */
    public final List<String> days = new ArrayList<>();
    public final List<Integer> minutes = new ArrayList<>();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = FragmentFocusChartBinding.inflate(inflater, container, false);
        binding.sessionList.setLayoutManager(new LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false));
        // The adapter starts empty because days is empty; it is refreshed once the background load
        // finishes.
        binding.sessionList.setAdapter(new DayAdapter());
        binding.progressMask.show();
        BackgroundExecutor.getInstance().execute(this::loadData);
        return binding.getRoot();
    }

    private void loadData() {
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Keys are yyyy-MM-dd strings, whose text order is also their date order, so the map stays
        // sorted from oldest to newest without any extra sorting.
        TreeMap<String, Integer> perDay = new TreeMap<>();
        for (FocusRecord record : AppDbManager.getAllFocusRecords()) {
            // The id is a creation time in milliseconds, so it is turned into a local calendar
            // day; records created on the same day share one key.
            String day = dayFormat.format(new Date(record.id));
            Integer sum = perDay.get(day);
            // type holds a record's focused minutes, and the first record of a day starts from 0.
            // Records of 25 and 10 minutes on the same day give 35.
            perDay.put(day, (sum == null ? 0 : sum) + record.type);
        }
        // Views may only be touched on the main thread, so the finished map is handed over through
        // post.
        binding.getRoot().post(() -> showDays(perDay));
    }

    private void showDays(TreeMap<String, Integer> perDay) {
        days.clear();
        minutes.clear();
        // descendingMap walks the keys from the latest day to the earliest, which gives the list
        // its newest-first order.
        for (Map.Entry<String, Integer> entry : perDay.descendingMap().entrySet()) {
            days.add(entry.getKey());
            minutes.add(entry.getValue());
        }
        // With no records both labels are cleared; otherwise firstKey is the earliest day and
        // lastKey the latest.
        binding.startText.setText(perDay.isEmpty() ? "" : perDay.firstKey());
        binding.endText.setText(perDay.isEmpty() ? "" : perDay.lastKey());
        binding.sessionList.getAdapter().notifyDataSetChanged();
        binding.progressMask.hide();
    }

    public class DayAdapter extends RecyclerView.Adapter<DayAdapter.DayHolder> {
        @NonNull
        @Override
        public DayHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new DayHolder(LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_2, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull DayHolder holder, int position) {
            holder.dayText.setText(days.get(position));
            // The string resource is a format that takes the day's minute total as its only
            // argument.
            holder.minutesText.setText(String.format(
                    getResources().getString(R.string.strong_focus_minutes), minutes.get(position)));
        }

        @Override
        public int getItemCount() {
            return days.size();
        }

        public class DayHolder extends RecyclerView.ViewHolder {
            public TextView dayText;
            public TextView minutesText;

            public DayHolder(@NonNull View itemView) {
                super(itemView);
                dayText = itemView.findViewById(android.R.id.text1);
                minutesText = itemView.findViewById(android.R.id.text2);
            }
        }
    }
}
