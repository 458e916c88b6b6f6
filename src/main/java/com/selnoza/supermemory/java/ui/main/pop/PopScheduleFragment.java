/*
 * Shows a scrolling list of months, each with a nested list of scheduled pop entries, and lets the
 * user refresh, jump to the current month, and add or edit entries. The month list starts as six
 * months from the current month: loadMonths builds it off the main thread and applyMonths installs
 * it on the UI thread. Scrolling to either end grows it by six months in place. Each month row
 * owns a DayAdapter that walks every day of its month on a background executor, collects entries
 * from the PopDataModel singleton, and posts them back only if the row still shows that month.
 * Edit-screen results and EventBus refresh events both go through reloadPops, which rebinds only
 * the month rows whose year and month match the changed entries.
 */
package com.selnoza.supermemory.java.ui.main.pop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.datepicker.CalendarConstraints;
import com.google.android.material.datepicker.CompositeDateValidator;
import com.google.android.material.datepicker.DateValidatorPointBackward;
import com.google.android.material.datepicker.DateValidatorPointForward;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;
import com.selnoza.supermemory.R;
import com.selnoza.supermemory.databinding.FragmentPopScheduleBinding;
import com.selnoza.supermemory.databinding.PopScheduleListItemBinding;
import com.selnoza.supermemory.databinding.PopScheduleMonthItemBinding;
import com.selnoza.supermemory.java.common.ConfirmPopup;
import com.selnoza.supermemory.java.common.MyApp;
import com.selnoza.supermemory.java.ui.login.BuyVipActivity;

import app.database.migration.AppDbManager;
import app.database.migration.PopCategory;
import app.popup.PopDataModel;
import app.util.BackgroundExecutor;
import app.util.EventBus;
import app.util.Logger;
import app.util.Utilities;
import config.AppConfig;
import app.widget.PermissionRequester;
import app.widget.ThrottledClickListener;

import analytics.ScreenTracker;

import kotlin.Unit;

import dialog.DialogUtils;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@Deprecated
public class PopScheduleFragment extends Fragment {
    /**
     * Scoped to the parent fragment, so this fragment shares the parent's PopViewModel instance;
     * the action button sets its busy flag.
     */
    private PopViewModel viewModel;
    private RecyclerView monthRv;
    private ImageView achieveImage;
    private ImageView refreshImage;
    private FragmentPopScheduleBinding binding;
    /**
     * Registered in onCreate and used both to edit an existing entry and to create a new one from
     * the date picker; results arrive in handleEditPopResult.
     */
    private ActivityResultLauncher editLauncher;
    /**
     * Registered in onCreate and launched with calendarPermissions from the dialog that
     * showDatePicker opens.
     */
    private ActivityResultLauncher permissionLauncher = null;
    private MonthAdapter monthAdapter;
    /**
     * Kept in a field so a previous listener can be unregistered before a new view registers
     * another, and again in onDestroy.
     */
    private EventBus.EventListener2 refreshListener;
    /**
     * MonthItem objects in display order, earliest first. applyMonths replaces the whole list,
     * while prependMonths and appendMonths grow it in place; refreshAffectedMonths reads it from a
     * background thread.
     */
    private List months = new ArrayList(); // Dynamic months list
    /**
     * Set in onDestroyView and cleared in onCreateView. Adapter updates posted back from
     * background work check it so they do nothing once the view is gone; volatile so background
     * threads see the latest write.
     */
    private volatile boolean viewDestroyed = false; // Flag to track view state
    /**
     * Starts as the current time, then onScrolled sets it to the start of the first visible month.
     */
    private long visibleMonthMillis = 0;

    /**
     * One month row. month is the zero-based Calendar month (0 is January), which is why
     * getMonthLabel and the start-time calculation add 1.
     */
    public class MonthItem {
        private int year;
        private int month;
        private long startMillis;

        MonthItem(int year, int month) {
            this.year = year;
            this.month = month;
            // Utilities.dateStartMillis is given the one-based month and day 1; for example, month
            // 11 passes 12. The result is where loadPopsForMonth begins its day walk, and the date
            // picker uses it as its lower bound.
            this.startMillis = Utilities.dateStartMillis(year, month+1, 1);
        }

        int getMonth() {
            return month;
        }

        int getYear() {
            return year;
        }

        long getStartMillis() {return startMillis; }

        /**
         * Maps months 0 through 11 to the twelve month drawables; any other value falls back to
         * the generic month drawable.
         */
        public int getIconResId() {
            switch (month) {
                case 0:  return R.drawable.month1; // January
                case 1:  return R.drawable.month2; // February
                case 2:  return R.drawable.month3; // March
                case 3:  return R.drawable.month4; // April
                case 4:  return R.drawable.month5; // May
                case 5:  return R.drawable.month6; // June
                case 6:  return R.drawable.month7; // July
                case 7:  return R.drawable.month8; // August
                case 8:  return R.drawable.month9; // September
                case 9:  return R.drawable.month10; // October
                case 10: return R.drawable.month11; // November
                case 11: return R.drawable.month12; // December
                default: return R.drawable.month;  // Default case
            }
        }

        /**
         * Reads the fragment's resources, so it only works while the fragment is attached; month 2
         * formats as 3 in the template.
         */
        public String getMonthLabel() {
            String stringTemplate = getResources().getString(R.string.month_label_template);
            return String.format(stringTemplate, month + 1);
        }
    }

    /**
     * One instance per month row. It is kept when the row is recycled, and setMonth switches it to
     * another month and reloads.
     */
    private class DayAdapter extends RecyclerView.Adapter<DayAdapter.DayViewHolder> {
        private List pops = new ArrayList();
        /**
         * Formats each entry's nextRunTime as 24-hour hours and minutes in the default time zone.
         */
        private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
        /**
         * Points at the month row's title TextView, where the empty-month message is shown; a weak
         * reference does not keep that view from being collected.
         */
        private WeakReference titleViewRef = new WeakReference<>(null);
        /**
         * The month most recently passed to setMonth. loadPopsForMonth compares against it to drop
         * results for a month this row no longer shows.
         */
        private MonthItem currentMonth;

        @Override
        public DayViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            PopScheduleListItemBinding binding = PopScheduleListItemBinding.inflate(inflater, parent, false);
            return new DayViewHolder(binding);
        }

        @Override
        public void onBindViewHolder(@NonNull DayViewHolder holder, int position) {
            bindPop(holder, position);
        }

        /**
         * Runs on the main thread after a background load. It swaps in the new list, redraws every
         * row, and shows the no-events text when the list is empty or clears the title otherwise.
         */
        @SuppressLint("NotifyDataSetChanged")
        private void updatePops(List newPops) {
            // The fragment can be detached, or its view destroyed, between starting the load and
            // this post running.
            if (getContext() == null) {
                return;
            }
            if (viewDestroyed == true) {
                return;
            }
            pops = newPops;
            notifyDataSetChanged();

            TextView titleTv = (TextView)titleViewRef.get();
            if (pops.size() == 0 && titleTv != null) {
                titleTv.setText(getResources().getString(R.string.no_events_this_month));
            } else if (titleTv != null) {
                titleTv.setText("");
            }
        }

        @SuppressLint("DefaultLocale")
        private void loadPopsForMonth(TextView titleView, MonthItem monthItem) {
            titleViewRef = new WeakReference<>(titleView);

            List monthPops = new ArrayList<>();

            int month = monthItem.getMonth();
            long lastTimeInMillis = monthItem.getStartMillis();

            Logger.info(TAG, "setMonth: loading pops for month = " + (month + 1));
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(lastTimeInMillis);

            // stop once the day has moved into a new month
            while (month == monthItem.getMonth()) {
                // get all day's events
                List subPops = PopDataModel.getInstance().getPopsForDate(lastTimeInMillis);
                for (Object obj :  subPops) {
                    PopCategory pop = (PopCategory)obj;
                    monthPops.add(pop);
                }

                // get start time of next day.
                calendar.add(Calendar.DATE, 1);
                month = calendar.get(Calendar.MONTH);
                lastTimeInMillis = calendar.getTimeInMillis();
            }

            // Copied into a local because onDestroyView can set the field to null on the main
            // thread between the check and the post.
            FragmentPopScheduleBinding rootBinding = binding;
            if (rootBinding == null) {
                return;
            }
            // Posting to the root view moves the update onto the main thread. The identity check
            // against currentMonth throws away the result if a scroll rebound this row to another
            // month while the load was running.
            rootBinding.getRoot().post(() -> {
                if (monthItem == currentMonth) {
                    updatePops(monthPops);
                }
            });
        }

        /**
         * currentMonth is set on the calling thread before the task is queued, so a later call
         * supersedes any load still in flight.
         */
        public void setMonth(MonthItem month, TextView titleView) {
            currentMonth = month;
            // Submit the task to the executor
            BackgroundExecutor.get().execute(() -> {
                loadPopsForMonth(titleView, month);
            });
        }

        /**
         * Entries are in day order within one month, so comparing only element 2 of the date parts
         * (the value printed with the day-of-month template) with the previous entry's is enough
         * to group same-day entries under one date header.
         */
        private void bindPop(DayViewHolder holder, int position) {
            PopCategory pop = (PopCategory)pops.get(position);

            // get date parts from pop date
            int[] dtParts = Utilities.toDateTimeParts(pop.nextRunTime);
            boolean sameDayAsPrevious = false;
            if (position > 0) {
                PopCategory previousPop = (PopCategory)pops.get((position - 1));
                int[] previousDtParts = Utilities.toDateTimeParts(previousPop.nextRunTime);
                if (previousDtParts[2] == dtParts[2]) {
                    sameDayAsPrevious = true;
                }
            }

            // hide date and divider for pops on the same day as the previous one
            if (sameDayAsPrevious) {
                holder.dateView.setVisibility(View.GONE);
                holder.dividerView.setVisibility(View.GONE);
            } else {
                holder.dateView.setVisibility(View.VISIBLE);
                holder.dividerView.setVisibility(View.VISIBLE);

                String template = getResources().getString(R.string.day_of_month_template);
                String dayStr = String.format(template, dtParts[2]);
                holder.dateView.setText(dayStr);
            }

            // handle priority icon
            if (pop.priority == 0) {
                holder.iconView.setImageResource(R.drawable.pop);
            } else {
                holder.iconView.setImageResource(R.drawable.pop_high);
            }

            // handle tint
            int color = 0;
            if (pop.type == 1) {
                color = ContextCompat.getColor(getContext(),R.color.card_background_3);
            } else if (pop.type == 2) {
                color = ContextCompat.getColor(getContext(),R.color.card_background_2);
            } else {
                color = Utilities.getThemeColor(requireContext(), com.google.android.material.R.attr.colorOnPrimaryFixed);
            }
            holder.iconView.setColorFilter(color);


            // set time string
            holder.timeView.setText(timeFormat.format(new Date(pop.nextRunTime)));

            // set pop text
            holder.noteView.setText(pop.name);
        }

        @Override
        public int getItemCount() {
            return pops.size();
        }

        // ViewHolder for repeating item
        class DayViewHolder extends RecyclerView.ViewHolder {
            private ViewGroup container;
            private TextView dateView;
            private View dividerView;
            private TextView timeView;
            private TextView noteView;
            private ImageView iconView;

            DayViewHolder(PopScheduleListItemBinding binding) {
                super(binding.getRoot());

                this.container = binding.itemContainer;
                this.dateView = binding.timeStart;
                this.dividerView = binding.eventSeparatorLine;
                this.iconView = binding.iconImage;
                this.timeView = binding.timeEnd;
                this.noteView = binding.eventTitle;

                // Triggered when the icon is clicked
                iconView.setOnClickListener(new ThrottledClickListener() {
                    @Override
                    public void onThrottledClick(View view) {
                        // complete pop
                        BackgroundExecutor.get().execute(() -> {
                            deletePop();
                        });
                    }

                    // The position is read when the task runs and used to look the entry up in the
                    // current list. Afterwards only that row is redrawn; the list itself is not
                    // reloaded here.
                    void deletePop() {
                        int position = DayViewHolder.this.getLayoutPosition();
                        PopCategory pop = (PopCategory) pops.get(position);

                        // "complete" pop
                        PopAdapter.handlePopAction(getContext(), pop);

                        // refresh this item
                        requireActivity().runOnUiThread(() -> {
                            notifyItemChanged(position);
                        });
                    }
                });

                // Triggered when the item is clicked
                binding.getRoot().setOnClickListener(new ThrottledClickListener() {
                    @Override
                    public void onThrottledClick(View view) {
                        int position = getLayoutPosition();
                        PopCategory pop = (PopCategory) pops.get(position);

                        // Jump to pop edit screen
                        Intent intent = new Intent(requireActivity(), EditPopActivity.class);
                        intent.putExtra("EXTRA_DATE_KEY:long", pop.parentId);
                        intent.putExtra("EXTRA_POP_ID:long", pop.id);
                        editLauncher.launch(intent);
                        requireActivity().overridePendingTransition(R.anim.main_screen_in, R.anim.main_screen_next_out);
                    }
                });
            }
        }
    }

    /**
     * Renders the months list; each row hosts a nested DayAdapter.
     */
    private class MonthAdapter extends RecyclerView.Adapter<MonthAdapter.MonthViewHolder> {
        @NonNull
        @Override
        public MonthViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            PopScheduleMonthItemBinding binding = PopScheduleMonthItemBinding.inflate(inflater, parent, false);
            return new MonthViewHolder(binding);
        }

        @Override
        public void onBindViewHolder(@NonNull MonthViewHolder holder, int position) { bindMonth(holder, position); }
        @Override
        public int getItemCount() { return months.size(); }

        /**
         * A DayAdapter is created only the first time a holder is bound. A recycled holder keeps
         * its adapter and just switches its month, so every bind starts a fresh background load
         * for that month.
         */
        private void bindMonth(MonthViewHolder holder, int position) {
            MonthItem month = (MonthItem)months.get(position);
            holder.subtitleView.setText(month.getMonthLabel());
            holder.iconView.setImageResource(month.getIconResId()); // Dynamically set the icon for the month
            if (holder.dayList.getAdapter() == null) {
                DayAdapter adapter = new DayAdapter();
                holder.dayList.setAdapter(adapter);
            }
            DayAdapter adapter = (DayAdapter)holder.dayList.getAdapter();
            adapter.setMonth(month, holder.titleView);
        }

        /**
         * titleView (markText) holds the empty-month message, subtitleView the month label, and
         * dayList the nested entries.
         */
        class MonthViewHolder extends RecyclerView.ViewHolder {
            TextView titleView;
            TextView subtitleView;
            ImageView iconView;
            RecyclerView dayList;

            MonthViewHolder(PopScheduleMonthItemBinding binding) {
                super(binding.getRoot());

                this.titleView = binding.markText;
                this.subtitleView = binding.eventText;
                this.iconView = binding.arrawImage;
                this.dayList = binding.eventRecycler;

                // Each nested list gets its own vertical LinearLayoutManager.
                dayList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws if there is no parent fragment, because the ViewModel is scoped to it.
        viewModel = new ViewModelProvider(getParentFragment()).get(PopViewModel.class);

        // Both launchers are registered here because the Activity Result API requires registration
        // before the fragment is started.
        permissionLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(),
                new ActivityResultCallback<Map<String, Boolean>>() {
            @Override
            public void onActivityResult(Map<String, Boolean> result) {
                // The map has one entry per requested permission. At the first denied one, a popup
                // offers the app settings; yes opens them and no turns calendar use off. The loop
                // breaks there, so at most one popup appears.
                boolean allGranted = true;
                Iterator<Map.Entry<String, Boolean>> iterator = result.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, Boolean> entry = iterator.next();
                    Logger.info(TAG, "_multiplePermissionLauncher:" + entry.getKey() + " : " + entry.getValue());

                    if (entry.getValue() != true) {
                        ConfirmPopup.show(binding.getRoot(),
                                String.format(getResources().getString(R.string.error_missing_permission2), getResources().getString(R.string.title_calendar_permission)),
                                String.format(getResources().getString(R.string.permission_missing_text)), new ConfirmPopup.Callback() {
                            @Override
                            public void onResult(boolean yes) {
                                if (yes) {
                                    PermissionRequester.openAppSettings(requireActivity().getApplicationContext());
                                } else {
                                    AppConfig.setUseCalendar(false);
                                }
                            }
                        });
                        allGranted = false;
                        break;
                    }
                }

                // Runs whether or not a permission was denied, so a denial turns both flags off at
                // once, before the user answers the popup.
                AppConfig.setCalendarGranted(allGranted);
                AppConfig.setUseCalendar(allGranted);
            }
        });

        editLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                // Only RESULT_OK with non-null data is processed; a cancelled edit screen changes
                // nothing here.
                if (result.getResultCode() == Activity.RESULT_OK) {
                    Intent data = result.getData();
                    if (data != null) {
                        // Handle the result here
                        handleEditPopResult(data);
                    }
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ScreenTracker.track(MyApp.context, "PopScheduleFragment");

        binding = FragmentPopScheduleBinding.inflate(inflater, container, false);
        // Reset because the same fragment instance can build a new view after onDestroyView.
        viewDestroyed = false;

        // The header first shows the current time through the year template; onScrolled later
        // replaces it with the first visible month's year and month.
        SimpleDateFormat sdf = new SimpleDateFormat(getResources().getString(R.string.year_label_template));
        TextView headerTitleView = binding.titleText;
        visibleMonthMillis = Utilities.currentTimeMillis();
        headerTitleView.setText(sdf.format(new Date(visibleMonthMillis)));

        refreshImage = binding.actionImage;
        refreshImage.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                // true clears and reloads the PopDataModel cache before rebuilding the months,
                // unlike the first load in onViewCreated.
                loadMonthsInBackground(true);

                Utilities.spinView(refreshImage, 0, 360, 650, 1);
            }
        });
        achieveImage = binding.trailingImage;
        // trailingImage sets the view model busy, badgeImage scrolls to the current month, and
        // leadingImage opens PopAchieveActivity.
        achieveImage.setOnClickListener(this::onActionButtonClick);
        binding.badgeImage.setOnClickListener(this::onTodayClick);
        binding.leadingImage.setOnClickListener(this::onAchieveButtonClick);

        //  Triggered when the add button is clicked
        binding.fab.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                checkVipAndOpenPicker();
            }
        });

        monthRv = binding.recyclerView;
        // Two columns in landscape, one in portrait. GridLayoutManager extends
        // LinearLayoutManager, so the cast in scrollToToday and the instanceof check in onScrolled
        // hold in both cases.
        if (Utilities.isLandscape(requireActivity()) == true) {
            monthRv.setLayoutManager(new GridLayoutManager(requireActivity(), 2, RecyclerView.VERTICAL, false));
        } else {
            monthRv.setLayoutManager(new LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false));
        }
        monthAdapter = new MonthAdapter();
        monthRv.setAdapter(monthAdapter);
        monthRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Detect when scroll reaches top or bottom
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!recyclerView.canScrollVertically(-1)) { // Top of the list
                        Logger.info(TAG, "_scheduleRv:onScrollStateChanged: hit the TOP");
                        prependMonths();
                    } else if (!recyclerView.canScrollVertically(1)) { // Bottom of the list
                        Logger.info(TAG, "_scheduleRv:onScrollStateChanged: hit the BOTTOM");
                        appendMonths();
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);

                if (monthRv.getLayoutManager() instanceof LinearLayoutManager) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) monthRv.getLayoutManager();

                    // Get the first visible item position
                    int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                    // findFirstVisibleItemPosition returns -1 when nothing is laid out, and the
                    // upper bound guards against the list having been replaced; the header shows
                    // the year and the one-based month.
                    if (firstVisibleItemPosition >= 0 && firstVisibleItemPosition < months.size()) {
                        MonthItem month = (MonthItem)months.get(firstVisibleItemPosition);
                        headerTitleView.setText(String.format(getResources().getString(R.string.month_list_title_template), month.getYear(), month.getMonth() + 1));
                        visibleMonthMillis = month.getStartMillis();
                    }
                }
            }
        });

        // If onCreateView runs again on the same instance, the old listener is removed first so
        // events are not delivered twice.
        if (refreshListener != null) {
            EventBus.getDefault().unregister(refreshListener);
        }
        refreshListener = new EventBus.EventListener2() {
            @Override
            public void onEvent(int what, Bundle params, Object data) {
                // onEvent may arrive on any thread, so handling is posted to the main looper. Only
                // WHAT_REFRESH_POPS with non-null data is acted on; failures such as data that is
                // not a List are logged.
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (what == EventBus.WHAT_REFRESH_POPS) {
                            try {
                                if (data != null) {
                                    reloadPops((List)data);
                                }
                            } catch (Exception e) {
                                Logger.error(TAG, "WHAT_REFRESH_POPS: failed", e);
                            }
                        }
                    }
                });
            }
        };
        EventBus.getDefault().register(refreshListener);

        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregistered here, not in onDestroyView, so events can still arrive while there is no
        // view; refreshItemAt's viewDestroyed check covers that case.
        EventBus.getDefault().unregister(refreshListener);

        binding = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Set before binding is cleared so that tasks posted earlier skip their adapter updates.
        viewDestroyed = true;
        binding = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        // loadMonths sets the outside-change time to Long.MAX_VALUE after each load, so this
        // returns early until something else stores a time at or before now.
        if (Utilities.currentTimeMillis() < AppConfig.getPopOutsideChangeTime()) {
            return;
        }

        // refresh UI now because some outside changes just happened.
        binding.getRoot().post(() -> {
            refreshOnResume();
        });
    }

    private void refreshOnResume() {
        if (getContext() == null) {
            return;
        }

        Logger.info(TAG, "onResume: refresh schedule to apply outside changes");
        loadMonthsInBackground(true);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Reloads the data model off the main thread, then builds months without clearing the
        // cache a second time.
        BackgroundExecutor.get().execute(() -> {
            loadAfterViewCreated();
        });
    }

    private void loadAfterViewCreated() {
        PopDataModel.getInstance().reloadData();

        loadMonthsInBackground(false);
    }

    private void onActionButtonClick(View v) {
        viewModel.setBusy(true);
    }

    private void onTodayClick(View v) {
        scrollToToday();
    }

    private void onAchieveButtonClick(View v) {
        Intent intent = new Intent(getActivity(), PopAchieveActivity.class);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.main_screen_in, R.anim.main_screen_next_out);
    }

    /**
     * toDateParts gives a one-based month, so 1 is subtracted to compare with MonthItem's
     * zero-based month. If the current month is not in the list, nothing scrolls.
     */
    private void scrollToToday() {
        LinearLayoutManager layoutManager = (LinearLayoutManager)monthRv.getLayoutManager();

        int[] nowDate = Utilities.toDateParts(new Date());
        int nowYear = nowDate[0];
        int nowMonth = nowDate[1] - 1;

        for (int i = 0; i < months.size(); ++i) {
            MonthItem month = (MonthItem)months.get(i);

            if (month.getYear() == nowYear && month.getMonth() == nowMonth) {
                layoutManager.scrollToPositionWithOffset(i, 0);
            }
        }
    }

    public void handleEditPopResult(Intent data) {
        // Several actions can arrive in one result and are handled in order. Each one reloads the
        // matching static list kept on EditPopActivity, and unknown actions are only logged.
        String[] actions = data.getStringArrayExtra("RESULT_ACTION_SEQUENCES:string[]");
        if (actions == null) {
            Logger.info(TAG, "handleEditPopResult: no actions in result");
            return;
        }

        for (String action: actions) {
            switch (action) {
                case "RESULT_CHANGED":
                    reloadPops(EditPopActivity.changedPops);
                    break;
                case "RESULT_CREATED":
                    reloadPops(EditPopActivity.createdPops);
                    break;
                case "RESULT_REMOVED":
                    reloadPops(EditPopActivity.removedPops);
                    break;
                default:
                    Logger.warn(TAG, "Unknown result action = " + action);
                    break;
            }
        }
    }

    public void appendMonths() {
        // Nothing to extend from until loadMonths has applied a list.
        if (months.size() == 0) {
            return;
        }
        // Append more months
        MonthItem lastMonth = (MonthItem)months.get(months.size() - 1);

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, lastMonth.getYear());
        calendar.set(Calendar.MONTH, lastMonth.getMonth());

        // Append next 6 months
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, 1); // Move to the next month
        int newMonth = calendar.get(Calendar.MONTH);
        int newYear = calendar.get(Calendar.YEAR);
        for (int i = 0; i < 6; i++) {
            months.add(new MonthItem(newYear, newMonth));

            calendar.add(Calendar.MONTH, 1);
            newMonth = calendar.get(Calendar.MONTH);
            newYear = calendar.get(Calendar.YEAR);

            // Each insertion is notified separately, giving six insert notifications per call.
            monthAdapter.notifyItemInserted(months.size() - 1); // Notify RecyclerView about new items
        }
    }

    /**
     * Each new month is inserted at index 0, so the list stays earliest first. For example, a
     * first month of 0 gives month 11 of the previous year, then 10, and so on back six months.
     */
    public void prependMonths() {
        if (months.size() == 0) {
            return;
        }
        // Prepend more months
        MonthItem firstMonth = (MonthItem)months.get(0);

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, firstMonth.getYear());
        calendar.set(Calendar.MONTH, firstMonth.getMonth());

        // Prepend the previous 6 months
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, -1); // Move to the previous month
        int newMonth = calendar.get(Calendar.MONTH);
        int newYear = calendar.get(Calendar.YEAR);
        for (int i = 0; i < 6; i++) {
            months.add(0, new MonthItem(newYear, newMonth));

            calendar.add(Calendar.MONTH, -1);
            newMonth = calendar.get(Calendar.MONTH);
            newYear = calendar.get(Calendar.YEAR);

            monthAdapter.notifyItemInserted(0); // Notify RecyclerView about new items
        }
    }

    /**
     * Moves the affected-month search onto the background executor.
     */
    public void reloadPops(List<PopCategory> pops) {
        BackgroundExecutor.get().execute(() -> {
            refreshAffectedMonths(pops);
        });
    }

    private void checkVipAndOpenPicker() {
        // With a valid membership, the entry count is checked on the background executor first;
        // otherwise the picker is shown directly on the calling thread.
        if (AppConfig.isMembershipValid() == true) {
            BackgroundExecutor.get().execute(() -> {
                openPickerOrBuyVip();
            });
        } else {
            showDatePicker();
        }
    }

    /**
     * For each changed entry, compares the year and one-based month from its date parts with every
     * loaded MonthItem and posts a rebind for each match. Rebinding calls DayAdapter.setMonth,
     * which reloads that month. Entries outside the loaded months trigger nothing.
     */
    private void refreshAffectedMonths(List<PopCategory> pops) {
        for (PopCategory pop : pops) {
            int[] dtParts = Utilities.toDateTimeParts(pop.nextRunTime);

            // refresh affected item only
            for (int i = 0; i < months.size(); ++i) {
                if (dtParts[0] == ((MonthItem)months.get(i)).getYear() &&
                        dtParts[1] == ((MonthItem)months.get(i)).getMonth() + 1) {
                    int index = i;
                    requireActivity().runOnUiThread(() -> {
                        refreshItemAt(index);
                    });
                }
            }
        }
    }

    private Unit requestCalendarPermissions() {
        // Returns null because Unit only signals completion to the dialog's callback type.
        permissionLauncher.launch(calendarPermissions);
        return null;
    }

    /**
     * showDatePicker checks these by index 0 and 1, so the order matters there.
     */
    final private String[] calendarPermissions = new String[] {
            android.Manifest.permission.READ_CALENDAR,
            android.Manifest.permission.WRITE_CALENDAR,
    };

    /**
     * Turning calendar use off makes the next showDatePicker call skip the permission check and
     * open the picker.
     */
    private static Unit denyCalendarPermission() {
        AppConfig.setUseCalendar(false);
        return null;
    }

    private void loadMonthsInBackground(boolean updateCache) {
        BackgroundExecutor.get().execute(() -> {
            loadMonths(updateCache);
        });
    }

    /**
     * updateCache true drops the PopDataModel singleton and reloads it before six MonthItems are
     * built, starting from the current month. The list is posted to applyMonths only while a view
     * exists, and the outside-change time is then pushed to Long.MAX_VALUE so onResume will not
     * refresh again until it is reset.
     */
    private void loadMonths(boolean updateCache) {
        if (updateCache) {
            PopDataModel.clearInstance();
            PopDataModel.getInstance().reloadData();
        }

        List newMonths = new ArrayList<>();
        // Calculate current month start date
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);

        // Populate the next 6 months
        for (int i = 0; i < 6; i++) {
            newMonths.add(new MonthItem(year, month));

            calendar.add(Calendar.MONTH, 1); // Move to the next month
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
        }

        // With no view, the newly built months are dropped, but the outside-change time is still
        // updated below.
        if (binding != null) {
            binding.getRoot().post(() -> {
                applyMonths(newMonths);
            });
        }
        AppConfig.setPopOutsideChangeTime(Long.MAX_VALUE);
    }

    @SuppressLint("NotifyDataSetChanged")
    private void applyMonths(List newMonths) {
        if (getContext() == null) {
            return;
        }
        if (viewDestroyed == true) {
            return;
        }
        months = newMonths;
        monthAdapter.notifyDataSetChanged();
    }

    /**
     * Called on the main thread with an index computed in the background; the check skips it once
     * the view is gone.
     */
    private void refreshItemAt(int index) {
        if (viewDestroyed == true) {
            return;
        }
        monthAdapter.notifyItemChanged(index);
    }

    final private static String TAG = "PopScheduleFragment";

    private void openPickerOrBuyVip() {
        // check reached max count
        int count = AppDbManager.getDb().reminderEntryDao().count();
        // At 20 or more reminder entries in the database, BuyVipActivity opens instead of the
        // picker; otherwise the picker is shown on the UI thread.
        if (count >= 20) {
            Intent intent = new Intent(requireActivity(), BuyVipActivity.class);
            startActivity(intent);
        } else {
            requireActivity().runOnUiThread(() -> {
                showDatePickerNow();
            });
        }
    }

    private void showDatePickerNow() {
        showDatePicker();
    }

    private void showDatePicker() {
        // When calendar use is on and either permission is missing, a two-button dialog is shown
        // and this call returns without a picker. Continue requests the permissions; the other
        // button turns calendar use off.
        if (AppConfig.isUseCalendarOn() == true) {
            if (ContextCompat.checkSelfPermission(MyApp.context, calendarPermissions[0]) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(MyApp.context, calendarPermissions[1]) != PackageManager.PERMISSION_GRANTED) {
                // Show a confirmation dialog for permission request
                DialogUtils.buttons.show(binding.getRoot(),
                        getResources().getString(R.string.title_calendar_permission),
                        getResources().getString(R.string.calendar_permission_detail),
                        getResources().getString(R.string.pop_schedule),
                        getResources().getString(R.string.continue2),
                        () -> requestCalendarPermissions(),
                        () -> denyCalendarPermission());
                return;
            } else {
                AppConfig.setCalendarGranted(true);
            }
        }

        MaterialDatePicker.Builder<Long> builder = MaterialDatePicker.Builder.datePicker();

        // Apply the custom theme to the DatePicker
        builder.setTheme(R.style.CustomMaterialDatePickerTheme);

        // Set the title of the picker
        builder.setTitleText(getResources().getString(R.string.choose_the_start_date));

        // Generate CalendarConstraints based on the months array
        long startDate = 0;
        long endDate = 0;
        if (months.size() > 0) {
            startDate = ((MonthItem)months.get(0)).getStartMillis();
            // Get the last day of the last month in the array
            endDate = Utilities.endOfMonth(new Date(((MonthItem) months.get(months.size() - 1)).getStartMillis()));
        }

        // allOf accepts only dates that pass both validators, so the selection can be no earlier
        // than startDate and no later than endDate.
        CalendarConstraints.DateValidator dateValidator = CompositeDateValidator.allOf(Arrays.asList(
                DateValidatorPointForward.from(startDate), // Start date
                DateValidatorPointBackward.before(endDate)  // End date
        ));

        CalendarConstraints constraints = new CalendarConstraints.Builder()
                .setValidator(dateValidator)
                .build();

        // Apply the CalendarConstraints to the DatePicker
        builder.setCalendarConstraints(constraints);

        // Set default selection
        builder.setSelection(Utilities.currentTimeMillis());

        // Build the DatePicker instance
        MaterialDatePicker<Long> picker = builder.build();
        picker.addOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        picker.addOnPositiveButtonClickListener(new MaterialPickerOnPositiveButtonClickListener<Long>() {
            @Override
            public void onPositiveButtonClick(Long selection) {
                Intent intent = new Intent(requireActivity(), EditPopActivity.class);

                // The picker's selection is converted with Utilities.startOfDayMillis before it is
                // sent, and -1 is passed as the id in place of an existing entry's id.
                intent.putExtra("EXTRA_DATE_KEY:long", Utilities.startOfDayMillis(new Date(selection)));
                intent.putExtra("EXTRA_POP_ID:long", -1);
                editLauncher.launch(intent);
                requireActivity().overridePendingTransition(R.anim.main_screen_in, R.anim.main_screen_next_out);
            }
        });
        picker.show(getParentFragmentManager(), "DatePicker");
    }
}
