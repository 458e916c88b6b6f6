/*
 * Lists pop categories for one calendar year, each row showing a name, icon, date, count, total
 * and progress bar, with arrows to step the year back or forward. loadItems passes queryItems to a
 * background executor. queryItems changes the shared year under a lock, posts refreshTitle to show
 * the mask and new title, loads that year's records from PopDataModel, turns them into ChartItem
 * rows and posts showItems. showItems swaps the list that the adapter reads directly and hides the
 * mask. The event bus triggers a reload of the current year while the view exists.
 */
package com.selnoza.supermemory.java.ui.main.statistic;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.databinding.FragmentStatisticPopBinding;
import com.selnoza.supermemory.databinding.StatisticPopChartItemBinding;
import com.selnoza.supermemory.java.common.ProgressMask;

import app.util.BackgroundExecutor;
import app.util.EventBus;
import app.util.Logger;
import app.util.Utilities;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.widget.ThrottledClickListener;

import app.database.migration.AppDbManager;
import app.database.migration.PopCategory;

import app.popup.PopDataModel;

@Deprecated
public class StatisticPopFragment extends Fragment implements EventBus.Listener {

    public FragmentStatisticPopBinding binding;
    public ProgressMask progressMask;

    public TextView yearTitle;
    public ImageView prevButton;
    public ImageView nextButton;
    public TextView emptyView;
    public RecyclerView recyclerView;
    public ChartAdapter adapter;

    /**
     * Starts at the current year and is changed only in queryItems, under the fragment lock.
     */
    public int year;
    public List items = new ArrayList<>();

    @Override
    public void onEvent(int what, Bundle args, Object sender) {
        if (what == EventBus.WHAT_REFRESH_STATISTICS) {
            Logger.d("StatisticPopFragment", "refresh: receive WHAT_REFRESH_STATISTICS");
            loadItems(0);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState)
    {
        Logger.d("StatisticPopFragment", "onCreateView: enter");

        binding = FragmentStatisticPopBinding.inflate(inflater, container, false);

        progressMask = binding.progressMask;
        progressMask.hideOnMainThread();

        yearTitle = binding.emptyText;
        // The first element of the date parts is used as the year.
        year = Utilities.toDateTimeParts(Calendar.getInstance().getTimeInMillis())[0];
        String title = String.format(getResources().getString(R.string.statistics_pop_title), year);
        yearTitle.setText(title);

        prevButton = binding.iconImage;
        nextButton = binding.actionImage;
        prevButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                loadItems(-1);
            }
        });
        nextButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                loadItems(1);
            }
        });
        emptyView = binding.summaryText;
        emptyView.setVisibility(View.GONE);

        recyclerView = binding.recyclerList;
        // Portrait uses a single-column list; landscape uses a two-column grid.
        if (!Utilities.isLandscape(requireActivity())) {
            recyclerView.setLayoutManager(
                    new LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false));
        } else {
            recyclerView.setLayoutManager(
                    new GridLayoutManager(requireContext(), 2, LinearLayoutManager.VERTICAL, false));
        }
        adapter = new ChartAdapter();
        recyclerView.setAdapter(adapter);

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getInstance().unregister(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The first load, with increment 0, shows the current year.
        loadItems(0);
        EventBus.getInstance().register(this);
    }

    // ==============Update data=============
    public final void loadItems(int incYear) {
        // incYear is added to year on the background thread; 0 reloads the same year.
        BackgroundExecutor.getInstance().execute(() -> queryItems(incYear));
    }

    public final void refreshTitle() {
        if (getContext() == null) { return; }

        // The mask is shown here because this is posted at the start of every query; showItems
        // hides it again.
        progressMask.show();
        String title = String.format(getResources().getString(R.string.statistics_pop_title), year);
        yearTitle.setText(title);
    }

    public final void showItems(List listItems) {
        if (getContext() == null) { return; }

        // The whole list is replaced and every row is redrawn, since no per-item change is
        // tracked.
        items = listItems;
        adapter.notifyDataSetChanged();

        if (items.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }

        progressMask.hide();
    }

    // query items from db within background thread
    public final void queryItems(int incYear) {
        // Locking the fragment makes overlapping clicks apply their increments one at a time, and
        // each query reads the year it just set.
        synchronized (StatisticPopFragment.this) {
            year += incYear;
            binding.getRoot().post(() -> refreshTitle());

            long from = Utilities.startTimeOfYear(year);
            long to = Utilities.endTimeOfYear(year);
            List source = PopDataModel.getInstance().getPopsBetween(from, to);

            List listItems = new ArrayList<>();
            Context context = getActivity();
            // If the fragment is detached, the method returns before showItems is posted, so the
            // old list and the mask stay as they were.
            if (context == null) { return; }
            for (PopCategory t : (List<PopCategory>) source) {
                listItems.add(ChartItem.fromRecord(context, t));
            }

            binding.getRoot().post(() -> showItems(listItems));
        }
    }

    /**
     * Binds rows from the fragment's items field, so the row count always follows the list last
     * given to showItems.
     */
    public class ChartAdapter extends RecyclerView.Adapter<ChartAdapter.ChartViewHolder> {

        @NonNull
        @Override
        public ChartViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            StatisticPopChartItemBinding ivb = StatisticPopChartItemBinding.inflate(
                    LayoutInflater.from(parent.getContext()), parent,false);
            ChartViewHolder holder = new ChartViewHolder(ivb);
            return holder;
        }

        public void bindItem(@NonNull ChartViewHolder item, int position) {
            ChartItem t = (ChartItem) items.get(position);

            item.nameText.setText(t.label);
            item.icon.setImageResource(t.iconRes);

            item.dateText.setText(t.formatDate());
            item.countText.setText("" + t.count);
            item.percentText.setText(t.countLabel());

            // The bar animates to the new value when a row is rebound.
            item.progressBar.setProgress(t.percent(), true);
        }

        @Override
        public void onBindViewHolder(@NonNull ChartViewHolder viewHolder, int position) {
            bindItem(viewHolder, position);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class ChartViewHolder extends RecyclerView.ViewHolder {
            public ImageView icon;
            public TextView nameText;
            public TextView dateText;
            public TextView countText;
            public TextView percentText;
            public ProgressBar progressBar;

            public ChartViewHolder(@NonNull StatisticPopChartItemBinding b) {
                super(b.getRoot());

                icon = b.iconImage;
                nameText = b.nameText;
                dateText = b.dateText;
                countText = b.countText;
                percentText = b.percentText;
                progressBar = b.progressBar;
            }
        }
    }

    public static class ChartItem {
        public String label;
        public int iconRes;
        public long startTime;
        public long endTime;
        public int count;
        public int total;

        /**
         * Static and shared by every ChartItem; fromRecord only raises it, and percent uses it as
         * the scale for rows whose total is 0.
         */
        public static int maxCount;
        public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        public static ChartItem fromRecord(Context context, PopCategory category) {
            ChartItem item = new ChartItem();
            item.label = category.name;
            item.iconRes = Utilities.getDrawableIdByName(context, category.description);
            // startTime is copied from the id and endTime from parentId; formatDate shows endTime.
            item.startTime = category.id;
            item.endTime = category.parentId;
            int status = category.status;
            // Status 1 gives a single-event item with total 1: count is 1 when priority is 0 and 0
            // otherwise.
            if (status == 1) {
                item.total = 1;
                item.count = category.priority == 0 ? 1 : 0;
            } else {
                // Any other status becomes the total, and count is the number of habit events
                // stored for this id.
                item.total = status;
                item.count = AppDbManager.getDb().habitEventDao().countForId(category.id);
                if (item.count > maxCount) { maxCount = item.count; }
            }

            return item;
        }

        public String formatDate() {
            // DateFormat.format accepts a Number and treats it as epoch milliseconds.
            return dateFormat.format(endTime);
        }

        public int percent() {
            // When total is 0, the denominator becomes maxCount × 10. For example, count 3 with
            // maxCount 5 gives 3 / 50 × 100 = 6. Otherwise it is count / total, so 2 of 4 gives
            // 50.
            float total = this.total == 0? this.total + maxCount * 10.0F: this.total;
            int percent = (int) (count / total * 100);
            return percent < 1 && percent > 0 ? 1: percent;
        }

        /**
         * Produces "/N" when total is 0 and otherwise "/" followed by the total, for example "/5".
         */
        public String countLabel() {
            String r = "";
            r += "/";
            if (total == 0) { r += "N"; }
            else { r += total; }
            return r;
        }
    }
}
