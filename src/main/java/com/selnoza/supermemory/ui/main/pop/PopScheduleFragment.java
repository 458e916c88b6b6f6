/*
 * Shows a scrolling list of months, each holding a nested list of the pops that fall in that
 * month. buildMonths seeds six months starting at the current one and posts them to applyMonths on
 * the main thread. Reaching the top or bottom of the list adds six more months on that side. Each
 * month row binds a PopListAdapter that walks the month day by day through PopRepository on
 * BackgroundExecutor and posts the result back. Adding or editing a pop launches EditPopActivity
 * through editLauncher, and its result, like a WHAT_REFRESH_POPS event from EventCenter, re-binds
 * the month rows that hold the affected pops. The viewDestroyed flag and null checks on binding
 * let late background results be dropped once the view is gone.
 */
package com.selnoza.supermemory.ui.main.pop;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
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
import com.selnoza.supermemory.common.ConfirmDialog;
import com.selnoza.supermemory.common.DialogHelper;
import com.selnoza.supermemory.common.MyApp;
import com.selnoza.supermemory.common.PermissionHelper;
import com.selnoza.supermemory.databinding.FragmentPopScheduleBinding;
import com.selnoza.supermemory.databinding.PopScheduleListItemBinding;
import com.selnoza.supermemory.databinding.PopScheduleMonthItemBinding;
import com.selnoza.supermemory.ui.login.BuyVipActivity;

import repository.PopRepository;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import AppLogger.AppUtils;
import app.util.BackgroundExecutor;
import AppLogger.EventCenter;
import app.util.Logger;

import session.AppSettings;
import session.ClickListener;

import data.AppDatabase;
import data.PopItem;

import tracking.Analytics;

public class PopScheduleFragment extends Fragment {
    /**
     * One calendar month of the outer list; month is 0-based like Calendar.MONTH, and startMillis
     * marks the first day of that month.
     */
    public class MonthItem {
        public int year;
        public int month;
        public long startMillis;

        public MonthItem(int year, int month) {
            this.year = year;
            this.month = month;
            // AppUtils.toMillis is given a 1-based month, so month 2 is passed as 3, with day 1.
            startMillis = AppUtils.toMillis(year, month + 1, 1);
        }

        public String getTitle(){
            // The title format string receives the 1-based month number, so month 11 is shown as
            // 12.
            return String.format(PopScheduleFragment.this.getResources().getString(2132017821), month + 1);
        }

        /**
         * Maps each month index 0 to 11 to its own drawable; any value outside that range falls
         * through to the default drawable.
         */
        public int getIconResource(){
            switch (month){
                case 0:
                    return 2131231417;
                case 1:
                    return 2131231084;
                case 2:
                    return 2131231659;
                case 3:
                    return 2131230855;
                case 4:
                    return 2131231672;
                case 5:
                    return 2131231420;
                case 6:
                    return 2131231419;
                case 7:
                    return 2131230881;
                case 8:
                    return 2131231921;
                case 9:
                    return 2131231771;
                case 10:
                    return 2131231769;
                case 11:
                    return 2131231044;
                default:
                    return 2131231893;
            }
        }
    }

    /**
     * Inner adapter for one month row; pops holds that month's pops in the order loadMonthAsync
     * collected them, day by day.
     */
    public class PopListAdapter extends RecyclerView.Adapter<PopListAdapter.PopViewHolder> {
        public List<PopItem> pops;
        /**
         * Formats each pop's time as 24-hour hours and minutes in the default time zone.
         */
        public SimpleDateFormat _timeSdf;
        /**
         * Holds the month row's header label weakly; it starts empty, so setPops leaves the label
         * alone until loadMonthAsync has stored one.
         */
        public WeakReference<TextView> _dayLabelRef;
        /**
         * The month most recently requested for this adapter; a background load whose month no
         * longer matches it is discarded.
         */
        private PopScheduleFragment.MonthItem currentMonth;

        public PopListAdapter(){
            pops = new ArrayList<>();
            _timeSdf = new SimpleDateFormat("HH:mm");

            _dayLabelRef = new WeakReference<>(null);
        }

        /**
         * Runs on the main thread from the post in loadMonthAsync; it does nothing once the
         * fragment has no context or its view is destroyed, and otherwise replaces the whole list.
         */
        private void setPops(List<PopItem> pops){
            if(PopScheduleFragment.this.getContext() == null) return;
            if(PopScheduleFragment.this.viewDestroyed) return;

            this.pops = pops;
            this.notifyDataSetChanged();

            TextView dayLabel = _dayLabelRef.get();

            // An empty month shows a resource string in the row header; any non-empty month clears
            // it, so a recycled row does not keep the old text.
            if(this.pops.size() == 0 && dayLabel != null){
                dayLabel.setText(PopScheduleFragment.this.getResources().getString(2132017786));
            } else if(dayLabel != null) {
                dayLabel.setText("");
            }
        }

        @Override
        public PopViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            PopScheduleListItemBinding binding = PopScheduleListItemBinding.inflate(
                    android.view.LayoutInflater.from(parent.getContext()),
                    parent,
                    false);
            return new PopViewHolder(binding);
        }

        @Override
        public void onBindViewHolder(@NonNull PopViewHolder holder, int position) {
            // Pops are grouped by dt[2]: the first item always gets a header, and each later one
            // only when its dt[2] differs from the previous item's, so values 5, 5, 7 give headers
            // on positions 0 and 2.
            PopItem item = this.pops.get(position);

            int[] dt = AppUtils.splitMillis(item.time);
            boolean needHeader = true;
            if(position > 0){
                PopItem prev = this.pops.get(position-1);
                int[] pdt = AppUtils.splitMillis(prev.time);

                // Comparing dt[2] alone is enough because every item in this list comes from one
                // month.
                if(pdt[2] == dt[2]){
                    needHeader = false;
                }
            }

            // Both branches set visibility, since a recycled holder keeps whatever visibility its
            // previous item left.
            if(!needHeader){
                holder.dayLabel.setVisibility(View.GONE);
                holder.separator.setVisibility(View.GONE);
            } else {
                holder.dayLabel.setVisibility(View.VISIBLE);
                holder.separator.setVisibility(View.VISIBLE);
                holder.dayLabel.setText(String.format(PopScheduleFragment.this.getResources().getString(2132017820), dt[2]));
            }

            // Kind 0 gets one icon; every other kind gets the second one.
            if(item.kind == 0)
                holder.iconView.setImageResource(2131231135);
            else
                holder.iconView.setImageResource(2131231264);

            // Levels 1 and 2 use fixed colour resources; any other level uses a colour resolved
            // from a theme attribute.
            int c;
            if(item.level == 1)
                c = ContextCompat.getColor(PopScheduleFragment.this.getContext(), 2131100587);
            else if(item.level == 2)
                c = ContextCompat.getColor(PopScheduleFragment.this.getContext(), 2131100494);
            else
                c = AppUtils.resolveThemeColor(PopScheduleFragment.this.requireContext(), 2130968584);

            holder.iconView.setColorFilter(c);
            holder.timeText.setText(_timeSdf.format(new Date(item.time)));
            holder.titleText.setText(item.title);
        }

        @Override
        public int getItemCount() {
            return pops.size();
        }

        /**
         * Stores the requested month on the calling thread before any background work starts, so a
         * later call for another month makes this one stale. The task then walks a Calendar one
         * day at a time from startMillis and stops when Calendar.MONTH moves past month.month; a
         * 30-day month costs 30 getPopsOfDay calls. The result is posted to the root view and
         * applied only if month is still, by identity, the adapter's currentMonth.
         */
        public void loadMonthAsync(PopScheduleFragment.MonthItem month, TextView dayLabel){
            currentMonth = month;
            BackgroundExecutor.getInstance().execute(() -> {
                // The label reference is replaced inside the background task, so setPops picks up
                // this row's header when the posted result runs.
                _dayLabelRef = new WeakReference<>(dayLabel);

                List<PopItem> xpops = new ArrayList<>();
                int monthVal = month.month;
                long startMillis = month.startMillis;
                Logger.info(LOG_TAG, "setMonth: loading pops for month = " + (monthVal + 1));
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(startMillis);
                // collect the pops of every day of the month
                while(monthVal == month.month){
                    List<PopItem> dayPops = PopRepository.getInstance().getPopsOfDay(startMillis);
                    for(PopItem item : dayPops){
                        xpops.add(item);
                    }
                    cal.add(Calendar.DATE, 1);
                    monthVal = cal.get(Calendar.MONTH);
                    startMillis = cal.getTimeInMillis();
                }

                PopListAdapter finalAdapter = this;

                // The binding is read once; if the view is already gone the collected pops are
                // dropped and nothing is posted.
                FragmentPopScheduleBinding rootBinding = PopScheduleFragment.this.binding;
                if (rootBinding == null) {
                    return;
                }
                rootBinding.getRoot().post(() -> {
                    // A MonthItem rebuilt by buildMonths is a new object, so even a result for the
                    // same calendar month is ignored once the row was bound to the new item.
                    if (month == finalAdapter.currentMonth) {
                        finalAdapter.setPops(xpops);
                    }
                });
            });
        }

        /**
         * Caches the row views; both click handlers read getLayoutPosition when the click happens,
         * not when the holder is created.
         */
        public class PopViewHolder extends RecyclerView.ViewHolder {
            public TextView dayLabel;
            public View separator;
            public ImageView iconView;
            public TextView timeText;
            public TextView titleText;
            public ViewGroup container;

            public PopViewHolder(PopScheduleListItemBinding binding) {
                super(binding.getRoot());
                this.container = binding.itemContainer;
                this.dayLabel = binding.dayText;
                this.separator = binding.separator;
                this.iconView = binding.iconImage;
                this.timeText = binding.timeText;
                this.titleText = binding.titleText;

                // click on the icon updates the pop in the background, then refreshes the row
                this.iconView.setOnClickListener(new ClickListener() {
                    private void refreshItem(int position){
                        PopListAdapter.this.notifyItemChanged(position);
                    }

                    private void saveAndRefreshItem(){
                        int position = getLayoutPosition();
                        PopItem item = PopListAdapter.this.pops.get(position);
                        // Passes the clicked pop to PopAdapter.savePop with the fragment's
                        // context, then the row at the same position is rebound.
                        PopAdapter.savePop(PopScheduleFragment.this.getContext(), item);

                        // refresh the view
                        PopScheduleFragment.this.requireActivity().runOnUiThread(
                                () -> refreshItem(position));
                    }

                    @Override
                    public void onViewClick(View view) {
                        BackgroundExecutor.getInstance().execute(() -> saveAndRefreshItem());
                    }
                });

                // click handler to edit the existing pop
                binding.getRoot().setOnClickListener(new ClickListener() {
                    @Override
                    public void onViewClick(View view) {
                        int position = getLayoutPosition();
                        PopItem item = PopListAdapter.this.pops.get(position);

                        Intent intent = new Intent(PopScheduleFragment.this.requireActivity(), EditPopActivity.class);
                        intent.putExtra("EXTRA_DATE_KEY:long", item.dateKey);
                        intent.putExtra("EXTRA_POP_ID:long", item.id);
                        PopScheduleFragment.this.editLauncher.launch(intent);
                        // The same pair of transition resources is used for every screen opened
                        // from this fragment.
                        PopScheduleFragment.this.requireActivity().overridePendingTransition(2130772054, 2130772057);
                    }
                });
            }
        }
    }

    /**
     * Outer adapter over the fragment's months list; adapter positions are indices into months.
     */
    public class MonthAdapter extends RecyclerView.Adapter<MonthAdapter.MonthViewHolder>{
        @Override
        public int getItemCount() {
            return months.size();
        }

        @Override
        public MonthViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            PopScheduleMonthItemBinding binding = PopScheduleMonthItemBinding.
                    inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new MonthViewHolder(binding);
        }

        @Override
        public void onBindViewHolder(@NonNull MonthViewHolder holder, int position) {
            MonthItem item = months.get(position);
            holder.title.setText(item.getTitle());
            holder.icon.setImageResource(item.getIconResource());
            // Each month row creates its PopListAdapter on first bind and reuses it when the row
            // is recycled for another month.
            if(holder.list.getAdapter() == null)
                holder.list.setAdapter(new PopListAdapter());
            PopListAdapter plAdapter = (PopListAdapter)holder.list.getAdapter();

            // Every bind reloads the month, including the rebinds that refreshPops triggers
            // through notifyItemChanged.
            plAdapter.loadMonthAsync(item, holder.header);
        }

        public class MonthViewHolder extends RecyclerView.ViewHolder{
            public TextView header;
            public TextView title;
            public ImageView icon;
            public RecyclerView list;

            public MonthViewHolder(PopScheduleMonthItemBinding binding) {
                super(binding.getRoot());
                this.header = binding.headerText;
                this.title = binding.titleText;
                this.icon = binding.iconImage;
                this.list = binding.popList;
                // The inner list always scrolls vertically in a single column, whatever layout the
                // outer list uses.
                this.list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            }
        }
    }

    private static final String LOG_TAG = "PopScheduleFragment";

    /**
     * Null between onDestroyView and the next onCreateView; background code reads it once and
     * skips its post when it is null.
     */
    public FragmentPopScheduleBinding binding;
    public ImageView refreshIcon;
    public ImageView toggleButton;
    public RecyclerView scheduleRecycler;
    /**
     * Ordered oldest to newest; replaced whole by applyMonths and grown on either end by
     * appendMonths and prependMonths.
     */
    public List<MonthItem> months = new ArrayList<>();
    public PopViewModel popViewModel;

    public MonthAdapter monthAdapter;

    public ActivityResultLauncher<String[]> permissionLauncher = null;
    public ActivityResultLauncher<Intent> editLauncher;
    /**
     * Set to today in onCreateView, then to the start of the first visible month while scrolling.
     */
    public long selectedMillis = 0;

    /**
     * showDatePicker checks entry 0 and entry 1 one at a time; both must be granted.
     */
    public final String[] calendarPermissions = {
            Manifest.permission.READ_CALENDAR,
            Manifest.permission.WRITE_CALENDAR
    };

    /**
     * Rebuilt in each onCreateView after the previous instance is unregistered, so at most one
     * listener from this fragment stays registered.
     */
    public EventCenter.EventListener dataListener;

    /**
     * Volatile so a write on the main thread is visible to any thread that reads it.
     */
    public volatile boolean viewDestroyed = false;

    private void retryPermissionFlow(){
        // Reopens the add flow, which runs the calendar permission check again before the picker.
        showDatePicker();
    }

    /**
     * Runs on BackgroundExecutor because it queries the pop DAO. With 19 stored pops the add flow
     * continues on the UI thread; with 20 or more the upgrade screen opens instead.
     */
    private void openEditorOrUpgrade(){
        int numPops = AppDatabase.getInstance().popDao().count();
        if(numPops >= 20){
            Intent upgradeIntent = new Intent(requireActivity(), BuyVipActivity.class);
            startActivity(upgradeIntent);
        } else {
            requireActivity().runOnUiThread(this::retryPermissionFlow);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model is taken from the parent fragment, so this fragment must be hosted inside
        // another fragment and shares the model with that parent's other children.
        popViewModel = new ViewModelProvider(getParentFragment()).get(PopViewModel.class);

        // register for permission result
        permissionLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(),
                (Map<String, Boolean> map) -> {
                    boolean allGranted = true;
                    for (Map.Entry<String, Boolean> entry : map.entrySet()) {
                        Logger.info(LOG_TAG,
                                "_multiplePermissionLauncher:" + entry.getKey() + " : " + entry.getValue());
                        if (entry.getValue()) continue;

                        // a permission was denied, offer to enable it in the settings page
                        String body = String.format(
                                getResources().getString(2132017212),
                                getResources().getString(2132017243));
                        String title = String.format(
                                getResources().getString(2132017870)
                        );
                        allGranted = false;

                        DialogHelper.show(
                                binding.getRoot(),
                                body,
                                title,
                                new DialogHelper.ResultListener() {
                                    @Override
                                    public void onResult(boolean allow) {
                                        // Accepting opens the app's system settings page;
                                        // declining turns calendar sync off.
                                        if (allow) {
                                            PermissionHelper.openAppSettings(requireActivity().
                                                    getApplicationContext());
                                        } else {
                                            AppSettings.setCalendarSyncOn(false);
                                        }
                                    }
                                }
                        );
                        break;
                    }

                    // Both flags follow the overall result immediately, whatever the dialog's
                    // answer turns out to be later.
                    AppSettings.setCalendarPermitted(allGranted);
                    AppSettings.setCalendarSyncOn(allGranted);
                }
        );

        // Only an OK result that carries data reaches handleEditResult; cancelled edits change
        // nothing here.
        editLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                (ActivityResult result) -> {
                    if(result.getResultCode() != Activity.RESULT_OK) return;
                    Intent data = result.getData();
                    if(data == null) return;
                    handleEditResult(data);
                }
        );
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Analytics.trackScreen(MyApp.context, "PopScheduleFragment");

        binding = FragmentPopScheduleBinding.inflate(inflater, container, false);
        // Reset here because a new view is being created after a possible earlier onDestroyView.
        viewDestroyed = false;
        DateFormat df = new SimpleDateFormat(getResources().getString(2132018308));
        TextView headerText = binding.monthText;
        // The header starts on today, formatted with a pattern taken from resources.
        selectedMillis = AppUtils.todayMillis();
        headerText.setText(df.format(new Date(selectedMillis)));

        this.refreshIcon = this.binding.refreshButton;
        this.refreshIcon.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                reloadSchedule(true);
                AppUtils.rotate(refreshIcon, 0.0f, 360.0f, 650L, 1);
            }
        });

        this.toggleButton = this.binding.toggleButton;
        this.toggleButton.setOnClickListener(this::onUpgradeClicked);

        this.binding.todayButton.setOnClickListener(this::onTodayClicked);

        this.binding.achieveButton.setOnClickListener(this::onAchieveClicked);

        this.binding.addButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                handleAddClick();
            }
        });

        scheduleRecycler = this.binding.scheduleList;
        // Large screens get two columns; GridLayoutManager extends LinearLayoutManager, so the
        // casts in onScrolled and scrollToToday still hold.
        if(AppUtils.isLargeScreen(requireActivity())){
            scheduleRecycler.setLayoutManager(new GridLayoutManager(requireActivity(),
                    2,
                    RecyclerView.VERTICAL, false));
        } else {
            scheduleRecycler.setLayoutManager(new LinearLayoutManager(requireActivity(),
                    RecyclerView.VERTICAL, false));
        }

        monthAdapter = new MonthAdapter();
        scheduleRecycler.setAdapter(monthAdapter);

        // scroll listener to check if we are at the top/bottom
        scheduleRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if(newState == RecyclerView.SCROLL_STATE_IDLE){
                    if(!recyclerView.canScrollVertically(-1)) {
                        Logger.info(LOG_TAG, "_scheduleRv:onScrollStateChanged: hit the TOP");
                        prependMonths();
                    } else if(!recyclerView.canScrollVertically(1)) {
                        Logger.info(LOG_TAG,"_scheduleRv:onScrollStateChanged: hit the BOTTOM");
                        appendMonths();
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Keeps the header and selectedMillis on the first visible month, using the year
                // and 1-based month.
                if (PopScheduleFragment.this.scheduleRecycler.getLayoutManager() instanceof LinearLayoutManager) {
                    LinearLayoutManager layoutManager =
                            (LinearLayoutManager) PopScheduleFragment.this.
                                    scheduleRecycler.
                                    getLayoutManager();

                    // findFirstVisibleItemPosition gives -1 on an empty list, so the range check
                    // guards the lookup.
                    int firstVisible = layoutManager.findFirstVisibleItemPosition();
                    if(firstVisible>= 0 && firstVisible < months.size()) {
                        MonthItem item = months.get(firstVisible);
                        String format = getResources().getString(2132017152);
                        headerText.setText(String.format(format, item.year, item.month + 1));
                        selectedMillis = item.startMillis;
                    }
                }
            }
        });

        if (dataListener != null) {
            EventCenter.getInstance().unregister(dataListener);
        }
        dataListener = new EventCenter.EventListener() {
            @Override
            public void onEvent(int what, Bundle arg1, Object data) {
                (new Handler(Looper.getMainLooper())).post(new Runnable() {
                    @Override
                    public void run() {
                        if (what == EventCenter.WHAT_REFRESH_POPS) {
                            try {
                                if(data != null) {
                                    // The payload is cast unchecked to a pop list; a payload that
                                    // is not a list fails the cast and is logged instead of
                                    // thrown.
                                    refreshPops((List<PopItem>)data);
                                }
                            } catch (Exception e) {
                                Logger.error(LOG_TAG, "WHAT_REFRESH_POPS: failed", e);
                            }
                        }
                    }
                });
            }
        };

        // register the event
        EventCenter.getInstance().register(dataListener);

        return binding.getRoot();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();

        // Unregisters the listener here, while onDestroyView only marks the view as gone.
        EventCenter.getInstance().unregister(dataListener);
        binding = null;
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
        // Set before binding is cleared, so posted results that check the flag skip the old views.
        this.viewDestroyed = true;
        binding = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        // buildMonths stores Long.MAX_VALUE as the next refresh time, so this stays false until
        // that setting is lowered.
        if(AppUtils.todayMillis() >= AppSettings.getNextRefreshTime()){
            // Posted so the reload starts after resume has finished; refreshOnResume checks the
            // context again when it runs.
            binding.getRoot().post(() -> refreshOnResume());
        }
    }

    private void refreshOnResume(){
        Context context = getContext();
        if(context == null) return;

        Logger.info(LOG_TAG, "onResume: refresh schedule to apply outside changes");
        reloadSchedule(true);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // All views are created, start loading data
        BackgroundExecutor.getInstance().execute(() -> loadInitialSchedule());
    }

    /**
     * Reloads the repository and then queues a build without reseeding, so the repository is not
     * reset a second time.
     */
    private void loadInitialSchedule(){
        PopRepository.getInstance().reload();
        reloadSchedule(false);
    }

    public final void reloadSchedule(boolean reseed) {
        // With reseed true, buildMonths resets and reloads the repository before building the
        // months.
        BackgroundExecutor.getInstance().execute(() -> buildMonths(reseed));
    }

    /**
     * For each pop, rebinds every month row whose year and 1-based month match; a pop with dt[1]
     * equal to 4 matches the MonthItem with month 3. Two pops in the same month rebind that row
     * twice.
     */
    public void refreshPops(List<PopItem> pops){
        BackgroundExecutor.getInstance().execute(() -> {
            for(PopItem p : pops){
                int[] dt = AppUtils.splitMillis(p.time);
                for(int i = 0; i < this.months.size(); ++i){
                    if(dt[0] == this.months.get(i).year
                    && dt[1] == (this.months.get(i).month + 1)){
                        int position = i;
                        // Each match posts its own rebind to the UI thread.
                        requireActivity().runOnUiThread(() -> notifyPopChanged(position));
                    }
                }
            }
        });
    }

    private void notifyPopChanged(int position){
        // Skipped once the view is destroyed, because the adapter's views are gone.
        if(this.viewDestroyed) return;
        // tell the recycler view to refresh the item==position
        this.monthAdapter.notifyItemChanged(position);
    }

    /**
     * Runs on the main thread, so months is only replaced where the adapter reads it.
     */
    private void applyMonths(List<MonthItem> xmonths) {
        // if there is no context, nothing to show
        Context context = getContext();
        if (context == null) return;

        // if the view is no longer around, don't bother
        if (this.viewDestroyed) return;

        this.months = xmonths;

        // trigger the reload
        this.monthAdapter.notifyDataSetChanged();
    }

    /**
     * Starts from day 1 of the current month and adds six consecutive months, letting Calendar
     * carry the year; a current month of 10 gives 10, 11, 0, 1, 2, 3, with the year raised from
     * month 0 on.
     */
    private void buildMonths(boolean reseed){
        if(reseed) {
            PopRepository.reset();
            PopRepository.getInstance().reload();
        }

        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        cal.set(Calendar.DAY_OF_MONTH, 1);

        int currentYear = cal.get(Calendar.YEAR);
        int currentMonth = cal.get(Calendar.MONTH);
        cal.get(Calendar.DATE);
        // six months starting with the current one
        List<MonthItem> xmonths = new ArrayList<>();
        for(int i = 0; i < 6; ++i){
            MonthItem item = new MonthItem(currentYear, currentMonth);
            xmonths.add(item);
            cal.add(Calendar.MONTH, 1);
            currentYear = cal.get(Calendar.YEAR);
            currentMonth = cal.get(Calendar.MONTH);
        }

        // If the view is gone, the new months are not applied, but the refresh time below is still
        // stored.
        FragmentPopScheduleBinding current = binding;
        if(current != null){
            PopScheduleFragment finalF = this;
            current.getRoot().post(() -> finalF.applyMonths(xmonths));
        }

        AppSettings.setNextRefreshTime(Long.MAX_VALUE);
    }

    /**
     * With calendar sync on, both calendar permissions must already be granted; otherwise a
     * confirm dialog is shown and this call returns without a picker, and granting later needs
     * another tap. With sync off, the picker opens at once.
     */
    public final void showDatePicker() {
        // calendar sync needs both calendar permissions before a pop can be added
        if (AppSettings.isCalendarSyncOn()) {
            if (ContextCompat.checkSelfPermission(MyApp.context, calendarPermissions[0]) ==
                    PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(MyApp.context, calendarPermissions[1]) ==
                            PackageManager.PERMISSION_GRANTED) {
                AppSettings.setCalendarPermitted(true);
            } else {
                ConfirmDialog.show(
                        binding.getRoot(),
                        getResources().getString(2132018020),
                        getResources().getString(2132018021),
                        getResources().getString(2132017179),
                        getResources().getString(2132018002),
                        false,
                        new ConfirmDialog.ConfirmDialogListener() {
                            @Override
                            public void onPositive() {
                                // Ask the user to grant permissions
                                permissionLauncher.launch(calendarPermissions);
                            }

                            @Override
                            public void onNegative() {
                                // on cancel, save the answer to the settings
                                AppSettings.setCalendarSyncOn(false);
                            }
                        });

                return;
            }
        }

        MaterialDatePicker.Builder<Long> builder = MaterialDatePicker.Builder.
                datePicker().
                setTheme(2132083017).
                setTitleText(getResources().getString(2132018073));

        // With no months loaded, both bounds stay 0.
        long minStartDate = 0L;
        long maxEndDate = 0L;
        if (months.size() > 0) {
            minStartDate = months.get(0).startMillis;
            maxEndDate = AppUtils.monthEndOf(new Date(months.get(months.size() - 1).startMillis));
        }

        // Allows dates from the start of the first loaded month to the end of the last loaded
        // month, both validators having to pass.
        builder = builder.setCalendarConstraints(new CalendarConstraints.Builder().
                setValidator(CompositeDateValidator.allOf(Arrays.asList(
                        DateValidatorPointForward.from(minStartDate),
                        DateValidatorPointBackward.before(maxEndDate)))).
                build());
        // Today is preselected even when it lies outside the allowed range.
        builder.setSelection(AppUtils.todayMillis());

        MaterialDatePicker picker = builder.build();
        // this is called when the picker is dismissed without selection, take no action
        picker.addOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {}
        });

        picker.addOnPositiveButtonClickListener(new MaterialPickerOnPositiveButtonClickListener<Long>() {
            public void onPositiveButtonClick(Long selection) {onDateSelected(selection);}

            // An id of -1 opens the editor for a new pop on the picked date.
            private void onDateSelected(Long date) {
                Intent intent = new Intent(requireActivity(), EditPopActivity.class);
                intent.putExtra("EXTRA_DATE_KEY:long", AppUtils.toDateKey(new Date(date)));
                intent.putExtra("EXTRA_POP_ID:long", -1);
                editLauncher.launch(intent);
                requireActivity().overridePendingTransition(2130772054, 2130772057);
            }
        });
        picker.show(getParentFragmentManager(), "DatePicker");
    }

    private void onUpgradeClicked(View v){
        // Passes the toggle request to the shared view model.
        popViewModel.requestToggle(true);
    }

    private void onTodayClicked(View v){
        scrollToToday();
    }

    private void onAchieveClicked(View v){
        Intent intent = new Intent(getActivity(), PopAchieveActivity.class);
        startActivity(intent);
        getActivity().overridePendingTransition(2130772054, 2130772057);
    }

    public final void handleAddClick(){
        // When pops are limited, the count check runs in the background; otherwise the add flow
        // starts right away.
        if(AppSettings.isPopLimited()){
            BackgroundExecutor.getInstance().execute(() -> openEditorOrUpgrade());
        } else {
            showDatePicker();
        }
    }

    public final void scrollToToday(){
        // splitDate gives a 1-based month, hence the minus one; if today's month is not loaded,
        // nothing scrolls.
        int[] today = AppUtils.splitDate(new Date());
        for(int i = 0; i < months.size(); ++i){
            MonthItem item = months.get(i);
            if(item.year == today[0]
            && item.month == today[1] - 1){
                LinearLayoutManager llm = (LinearLayoutManager)scheduleRecycler.getLayoutManager();
                // Puts today's month at the very top of the list.
                llm.scrollToPositionWithOffset(i,0);
            }
        }
    }

    /**
     * Each action in the returned sequence refreshes the months of the pops held in the matching
     * list on EditPopActivity, in order, so one result can trigger several refreshes; unknown
     * actions are only logged.
     */
    public void handleEditResult(Intent data) {
        String[] actions = data.getStringArrayExtra("RESULT_ACTION_SEQUENCES:string[]");
        if (actions == null) {
            Logger.info(LOG_TAG, "handleEditPopResult: no actions in result");
            return;
        }

        for (String action : actions) {
            // refresh the view whether or not a pop is created or saved
            switch (action) {
                case "RESULT_REMOVED":
                    refreshPops(EditPopActivity.removedPops);
                    break;
                case "RESULT_CREATED":
                    refreshPops(EditPopActivity.createdPops);
                    break;
                case "RESULT_CHANGED":
                    refreshPops(EditPopActivity.changedPops);
                    break;
                default:
                    Logger.warn(LOG_TAG, "Unknown result action = " + action);
                    break;
            }
        }
    }

    /**
     * Adds the six months after the last loaded one, notifying each insertion at the end so
     * adapter positions stay in step with the list.
     */
    public void appendMonths() {
        if (months.size() == 0) return;

        MonthItem lastMonth = months.get(months.size() - 1);

        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, lastMonth.year);
        cal.set(Calendar.MONTH, lastMonth.month);
        // Day 1 is set before the month step so the date cannot roll into a further month; on day
        // 31 moving into a 30-day month would otherwise overflow.
        cal.set(Calendar.DATE, 1);
        cal.add(Calendar.MONTH, 1);

        int currentYear = cal.get(Calendar.YEAR);
        int currentMonth = cal.get(Calendar.MONTH);

        for (int i = 0; i < 6; ++i) {
            MonthItem item = new MonthItem(currentYear, currentMonth);
            months.add(item);
            cal.add(Calendar.MONTH, 1);
            currentYear = cal.get(Calendar.YEAR);
            currentMonth = cal.get(Calendar.MONTH);
            monthAdapter.notifyItemInserted(months.size() - 1);
        }
    }

    /**
     * Adds the six months before the first loaded one. Each is inserted at index 0, stepping
     * backwards, so order stays chronological: a first month of 3 becomes 9, 10, 11 of the
     * previous year, then 0, 1, 2, 3.
     */
    public void prependMonths(){
        if(months.size() == 0) return;

        MonthItem firstMonth = months.get(0);

        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, firstMonth.year);
        cal.set(Calendar.MONTH, firstMonth.month);
        cal.set(Calendar.DATE,1);
        cal.add(Calendar.MONTH, -1);

        int currentYear = cal.get(Calendar.YEAR);
        int currentMonth = cal.get(Calendar.MONTH);

        for(int i = 0; i < 6; ++i){
            MonthItem item = new MonthItem(currentYear, currentMonth);
            // add the item at the top
            months.add(0, item);
            cal.add(Calendar.MONTH, -1);
            currentYear = cal.get(Calendar.YEAR);
            currentMonth = cal.get(Calendar.MONTH);
            // Each single insertion at 0 is notified immediately, matching the list change just
            // made.
            monthAdapter.notifyItemInserted(0);
        }
    }
}
