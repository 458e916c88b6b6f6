/*
 * Shows a calendar header above a list of the selected day's events, with the header taking one of
 * three layouts: a month pager with the list, a full-height month pager with no list, or a one-row
 * week strip with the list. The selected day lives in CalendarViewModel; the pager adapters change
 * it, and an observer loads that day's events on BackgroundExecutor before posting them back to
 * the main thread. There they replace the shared `items` list behind CalendarAdapter. Swiping a
 * row offers "complete" and "locate" buttons: completing writes to AppDatabase in the background
 * and then updates or removes the row on the UI thread, and locating opens the item's plan or
 * board editor. The `expanded` flag, the calendar mode stored in AppSettings and `pendingPosition`
 * are read across these paths, so bindPagers must run again through rebuildPagers whenever the
 * flag or the mode changes.
 */
package com.selnoza.supermemory.ui.main.calendar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentResultListener;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.selnoza.supermemory.common.DraggableFAB;
import com.selnoza.supermemory.common.HelpBottomDialog;
import com.selnoza.supermemory.common.MyApp;
import com.selnoza.supermemory.common.UnavailableView;
import com.selnoza.supermemory.common.swipe.ItemSwipeHelper;
import com.selnoza.supermemory.common.sync.SyncManager;
import com.selnoza.supermemory.databinding.FragmentUnifiedCalendarBinding;
import com.selnoza.supermemory.databinding.UnifiedEventListItemBinding;
import com.selnoza.supermemory.ui.kanban.KanbanActivity;
import com.selnoza.supermemory.ui.kanban.collection.KbCardEditor2;
import com.selnoza.supermemory.ui.main.home.NotificationViewModel;
import com.selnoza.supermemory.ui.main.plan.editor.PlanEditorActivity;
import com.selnoza.supermemory.ui.main.plan.editor.PlanEntryEditorActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import alarms.AlarmHelper;
import planning.Plan;
import analytics.Analytics;
import utils.AppUtils;
import app.util.BackgroundExecutor;
import app.util.Logger;
import palette.ColorPalette;
import calendarutils.MonthCalendar;
import calendarutils.WeekCalendar;
import core.AppSettings;
import core.DatePickerHelper;
import data.AppDatabase;
import data.ChecklistItem;
import data.KbCard;
import data.KbChecklist;
import data.PlanEntry;
import data.PlanRecord;

/**
 * The layout is picked from two inputs: expanded with month mode shows monthPager and the list,
 * expanded with week mode shows fullMonthPager alone, and collapsed shows weekPager and the list
 * in either mode.
 */
public class UnifiedCalendarFragment extends Fragment {

    /*
    * 容器
    * */
    private FragmentUnifiedCalendarBinding binding;
    /**
     * Scoped to the activity rather than the fragment, so notifications posted here share one slot
     * with other screens; each notification carries a source so this fragment only acts on, or
     * clears, its own.
     */
    private NotificationViewModel notificationViewModel;
    private DraggableFAB fab;
    private Switch monthSwitch;
    private Switch weekSwitch;
    private TextView yearText;
    private TextView monthText;
    private ImageView todayButton;
    private ImageView refreshButton;
    private ImageView helpButton;

    /*
    * 月日历
    * */
    private ImageView monthIcon;
    private ImageView weekIcon;
    private MonthsVP2Adapter monthAdapter;
    private FullMonthsVP2Adapter fullMonthAdapter;
    private ItemSwipeHelper swipeHelper;
    private RecyclerView eventList;
    private CalendarAdapter eventAdapter;
    private UnavailableView emptyView;
    private ImageView emptyIcon;
    /**
     * These two values are what AppSettings.getCalendarMode returns and stores; being final ints
     * with constant initializers, they are constant expressions and can serve as switch case
     * labels in onCreateView.
     */
    private final int modeMonth = 1;
    private final int modeWeek = 2;
    /**
     * Zero means the full-month pager has not been measured yet; bindPagers then waits for a
     * layout pass to fill it in, and onConfigurationRefresh resets it so a new screen size is
     * measured again.
     */
    private int fullMonthHeight = 0;

    /**
     * Registered in onCreate, because activity-result launchers have to be registered before the
     * fragment is started; results reach handleEditorResult.
     */
    private ActivityResultLauncher<Intent> editorLauncher;

    private ViewGroup monthContainer;
    private ViewPager2 monthPager;
    private ViewPager2.OnPageChangeCallback monthPageCallback;
    private ViewPager2 fullMonthPager;
    private ViewPager2.OnPageChangeCallback fullMonthPageCallback;

    private ViewPager2 weekPager;
    private ViewPager2.OnPageChangeCallback weekPageCallback;
    private WeekVP2Adapter weekAdapter;

    /*
    * ViewModels
    * */
    private CalendarViewModel viewModel;
    /**
     * Height of one week row in the month pager, found once from the first scroll callback and
     * then reused by both the month and week callbacks to size monthContainer.
     */
    private int pageHeight = 0;
    /**
     * True shows the month or full-month pager; false shows the week strip. Only toggleExpanded
     * and resetToExpanded change it, and both rebuild the pagers afterwards.
     */
    private boolean expanded = true;
    /**
     * Events for the selected day. It is replaced wholesale by showLoadedState and edited one row
     * at a time by the apply*Result methods, and it is read by CalendarAdapter, the swipe helper
     * and the menu actions, all on the main thread.
     */
    private List<CalendarItem> items = new ArrayList<>();
    /**
     * Index of the row whose editor was opened, or -1 when none; handleEditorResult ignores
     * results unless this still points inside `items`.
     */
    private int pendingPosition = -1;


    @Override
    public void onResume() {
        super.onResume();

        // Posting to the root view defers the check to a later turn of the main loop instead of
        // running it inside onResume itself.
        binding.getRoot().post(this::checkNotifications);
    }

    /*
     * ================================================================================ *
     * 消息通知
     * ================================================================================ *
     * */

    private void checkNotifications() {

        // The posted runnable can run after the fragment has been detached, where getResources
        // would throw, so it returns early.
        if (getContext() == null) return;

        // The permission tip takes priority: notification type 2 is posted until
        // handleNotificationAction marks that tip shown, and only then is the help tip (type 1)
        // offered, until showHelp marks it shown.
        if (!AppSettings.isPermissionTipShown()) {
            notificationViewModel.postNotification(
                    new NotificationViewModel.Notification2(
                            2,
                            getResources().getString(2132017244),
                            NotificationViewModel.NotificationSource.UnifiedCalendarFragment));
        } else if (!AppSettings.isHelpTipShown()) {
            notificationViewModel.postNotification(
                    new NotificationViewModel.Notification2(
                            1,
                            getResources().getString(2132018009),
                            NotificationViewModel.NotificationSource.UnifiedCalendarFragment));
        }
    }

    /*
     * ================================================================================ *
     * 布局更改处理
     * ================================================================================
     * */

    private void onConfigurationRefresh() {
        // This runs from a posted runnable, so the fragment may already be detached.
        if (getContext() == null) return;

        // Only the expanded week layout depends on a measured size, the full-month page height, so
        // only it is rebuilt; clearing fullMonthHeight makes bindPagers wait for a fresh layout
        // pass before creating the adapter again.
        if ((AppSettings.getCalendarMode() == modeWeek) && expanded) {
            fullMonthHeight = 0;
            rebuildPagers(false);
        }
    }

    // 当配置更改时，尽快更新布局
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The refresh is posted rather than run inline, so it happens after this callback has
        // returned.
        binding.getRoot().post(this::onConfigurationRefresh);
    }

    /*
     * ================================================================================ *
     * 初始化
     * ================================================================================ *
     * */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both ViewModels and the selected-day observer are set up here. The observer uses the
        // fragment as lifecycle owner, and LiveData only delivers to started owners, so by the
        // time it fires onCreateView has set todayButton and the header views.
        super.onCreate(savedInstanceState);

        // 从Activity获取ViewModel
        notificationViewModel =
                new ViewModelProvider(requireActivity())
                        .get(NotificationViewModel.class);

        // 获取ViewModel
        viewModel = new ViewModelProvider(this).get(CalendarViewModel.class);

        // 使用ViewModel
        viewModel.getSelectedDayLive().observe(this, new Observer<CalendarDay>() {
            // Both helpers forward to loadCalendarState on whatever thread calls them; the
            // observer below always calls them from BackgroundExecutor.
            private void loadDeferred(CalendarDay day) {
                loadCalendarState(day);
            }

            private void loadImmediate(CalendarDay day) {
                loadCalendarState(day);
            }

            @Override
            public void onChanged(CalendarDay day) {
                // The LiveData may hold null before any day has been set.
                if (day == null) return;

                // Runs on every change of the selected day, including changes that come from
                // swiping the pagers, so the header follows the pages.
                setHeaderDate(day.year, day.month);

                // 如果用户已经手动选择了日期，就显示“今天”
                if (day.isToday()) {
                    todayButton.setVisibility(View.GONE);
                } else {
                    todayButton.setVisibility(View.VISIBLE);
                }

                // Choosing whether to load: expanded month mode loads, expanded week mode loads
                // nothing because that layout hides the event list, and the collapsed strip always
                // loads. For example, swiping the full-month pager in week mode updates only the
                // header and the today button.
                if (expanded) {
                    if (AppSettings.getCalendarMode() == modeMonth) {
                        BackgroundExecutor.getInstance().execute(() -> loadDeferred(day));
                    }
                } else {
                    BackgroundExecutor.getInstance().execute(() -> loadImmediate(day));
                }
            }
        });

        // 当启动其他Activity后，它可能会发送一个操作结果给当前Fragment
        editorLauncher =
                registerForActivityResult(
                        new ActivityResultContracts.StartActivityForResult(),
                        new ActivityResultCallback<ActivityResult>() {
                            @Override
                            public void onActivityResult(ActivityResult result) {
                                // Cancelled editors and results without data never reach
                                // handleEditorResult, so pendingPosition is kept in those cases.
                                if (result.getResultCode() == Activity.RESULT_OK) {
                                    Intent data = result.getData();
                                    if (data != null) {
                                        handleEditorResult(data);
                                    }
                                }
                            }
                        });
    }

    /*
     * ================================================================================ *
     * 布局准备
     * ================================================================================ *
     * */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Logged each time the view is created, not only the first time the fragment is created.
        Analytics.logPage(MyApp.appContext, "UnifiedCalendarFragment");

        // The binding is inflated without a parent, and its root is returned from this method for
        // the fragment manager to attach.
        binding = FragmentUnifiedCalendarBinding.inflate(getLayoutInflater());
        fab = binding.fab;
        fab.setOnClickListener(this::onAddClicked);

        yearText = binding.yearText;
        monthText = binding.monthText;
        yearText.setOnClickListener(this::onDateClicked);
        // monthText forwards its tap to yearText, so tapping either part of the header opens the
        // same date picker.
        monthText.setOnClickListener(this::onYearClicked);

        monthSwitch = binding.monthSwitch;
        weekSwitch = binding.weekSwitch;

        // Both switches are set from the stored mode before their listeners are attached below, so
        // this initial state neither stores a mode nor rebuilds the pagers. A stored value other
        // than the two modes leaves both switches unchecked.
        switch (AppSettings.getCalendarMode()) {
            case modeMonth:
                monthSwitch.setChecked(true);
                weekSwitch.setChecked(false);
                break;
            case modeWeek:
                monthSwitch.setChecked(false);
                weekSwitch.setChecked(true);
                break;
        }

        // The two switches are kept mutually exclusive. monthSwitch's listener stores the mode;
        // tapping weekSwitch sets monthSwitch to the opposite state, which reaches that listener.
        monthSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // A week-switch tap arrives here as monthSwitch turning off; this branch then
                // checks weekSwitch, which is already checked, and CompoundButton only notifies on
                // an actual change, so the two listeners do not loop.
                if (isChecked) {
                    weekSwitch.setChecked(false);
                    AppSettings.setCalendarMode(modeMonth);

                } else {
                    weekSwitch.setChecked(true);
                    // The expanded week layout has no event list, so the empty placeholder is
                    // hidden before switching to it.
                    emptyView.setVisibility(View.INVISIBLE);
                    AppSettings.setCalendarMode(modeWeek);
                }

                // The mode is stored first because bindPagers reads it from AppSettings to choose
                // the layout.
                refreshPagers();
            }
        });

        weekSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> monthSwitch.setChecked(!isChecked));

        monthIcon = binding.monthIcon;
        // In the collapsed layout, month mode shows monthIcon and week mode shows weekIcon;
        // monthIcon flips expanded, while weekIcon always returns to the expanded layout.
        monthIcon.setOnClickListener(this::onToggleClicked);
        weekIcon = binding.weekIcon;
        weekIcon.setOnClickListener(this::onResetClicked);

        todayButton = binding.todayButton;
        todayButton.setOnClickListener(this::onTodayClicked);
        refreshButton = binding.refreshButton;
        refreshButton.setOnClickListener(this::onRefreshClicked);
        helpButton = binding.helpButton;
        helpButton.setOnClickListener(this::onHelpClicked);

        monthContainer = binding.monthContainer;
        monthPager = binding.monthPager;
        // Each callback is created once per view and kept in a field, so rebuildPagers can
        // unregister the same instance it registered earlier.
        monthPageCallback = createMonthCallback();

        fullMonthPager = binding.fullMonthPager;
        fullMonthPageCallback = createFullMonthCallback();

        weekPager = binding.weekPager;
        weekPageCallback = createWeekCallback();

        eventList = binding.eventList;
        eventList.setLayoutManager(new LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false));
        eventAdapter = new CalendarAdapter();
        eventList.setAdapter(eventAdapter);

        // The swipe helper attaches to eventList, so the list must already exist; its callbacks
        // read `items` at swipe time.
        setupSwipeHelper();

        emptyIcon = binding.emptyIcon;
        emptyView = binding.emptyView;
        // Kept hidden until the first load decides whether the day is empty.
        emptyView.setVisibility(View.INVISIBLE);

        // Runs last because bindPagers sets the visibility of nearly every view bound above and
        // needs the callbacks already created.
        bindPagers();

        return binding.getRoot();
    }

    /*
     * ================================================================================ *
     * Pager 视图内容
     * ================================================================================ *
     * */

    private final ViewPager2.OnPageChangeCallback createMonthCallback() {
        // Keeps monthContainer as tall as the current month's week rows and grows the month list
        // by one at whichever end the user reaches.
        return new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);

                if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                    // Whatever the adapter has queued is applied when a drag begins, before the
                    // pager starts moving to another page.
                    monthAdapter.applyPendingMonths();
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);

                // The row height is computed once. For example, a 600 px pager on a 5-week month
                // gives 120 px per row; a later 6-week month then gets 720 px, and a 4-week month
                // 480 px.
                if (0 == pageHeight) {
                    // 更改比例
                    pageHeight = monthPager.getHeight()
                            / monthAdapter.getWeekCount(position);
                }

                int targetHeight = pageHeight * monthAdapter.getWeekCount(position);
                /**
                 * 设置page的高度，也需要自动设置Pager的窗口高度
                 * */
                monthContainer.getLayoutParams().height = targetHeight;
                // The pager is given the same height as its container, so the visible area matches
                // the row count.
                monthPager.getLayoutParams().height = monthContainer.getLayoutParams().height;
                monthContainer.requestLayout();
                monthPager.requestLayout();
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                // The adapter is told about the new page first; reaching the first or last page
                // then adds one month on that side, so the user never runs out of pages in either
                // direction.
                monthAdapter.selectPage(position);

                // Extend pages at both ends
                if (position == 0) {
                    monthAdapter.prependMonths(1);
                }
                if (position == monthAdapter.getItemCount() - 1) {
                    monthAdapter.appendMonths(1);
                }
            }

        };
    }

    private final ViewPager2.OnPageChangeCallback createFullMonthCallback() {
        // Same pattern as the month callback, except that nothing is resized during scrolling
        // because full-month pages use the fixed fullMonthHeight given to their adapter.
        return new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);

                if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                    fullMonthAdapter.flushPending();
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // No resizing here; the full-month pager keeps the size it had when
                // fullMonthHeight was measured.
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                fullMonthAdapter.onPageSelected(position);

                // Extend pages at both ends
                if (position == 0) {
                    fullMonthAdapter.prependMonths(1);
                }
                if (position == fullMonthAdapter.getItemCount() - 1) {
                    fullMonthAdapter.appendMonths(1);
                }
            }

        };
    }

    private final ViewPager2.OnPageChangeCallback createWeekCallback() {
        // Week strip callback: flushes queued weeks on drag, keeps the container one row tall, and
        // adds a week at either end when the edge page is selected.
        return new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);

                if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                    weekAdapter.applyPendingWeeks();
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);

                // The week strip always shows a single row, so the container takes one row height.
                // Until the month pager has been measured once, the container keeps its layout height.
                if (0 == pageHeight) return;
                // One row of the height measured by the month pager.
                int targetHeight = pageHeight * 1;
                /**
                 * 设置page的高度，也需要自动设置Pager的窗口高度
                 * */
                monthContainer.getLayoutParams().height = targetHeight;
                monthContainer.requestLayout();
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // As with months, selecting the edge page extends the list by one week on that
                // side.
                weekAdapter.selectPage(position);
                // Extend pages at both ends
                if (position == 0) {
                    weekAdapter.prependWeeks(1);
                }
                if (position == weekAdapter.getItemCount() - 1) {
                    weekAdapter.appendWeeks(1);
                }
            }

        };
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Drops only a notification this fragment posted, so the shared slot is not left pointing
        // at a screen that no longer exists.
        clearNotification();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Leaving the fragment for good triggers a sync request through SyncManager.
        SyncManager.getInstance().requestSync(true, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        /*
         * 观察视图通知
         * */

        notificationViewModel.getActionLive().observe(getViewLifecycleOwner(), new Observer<NotificationViewModel.NotificationAction>() {
            @Override
            public void onChanged(NotificationViewModel.NotificationAction action) {
                // Observed with the view lifecycle owner, so the observer is removed in
                // onDestroyView and re-added with each new view.
                Logger.info("UnifiedCalendarFragment", "onChanged: action = " + action);

                // Only a click on the notification is handled; handleNotificationAction then
                // checks the source again before acting.
                switch (action) {
                    case Clicked:
                        handleNotificationAction();
                        break;
                    default:
                        break;
                }
            }
        });

        /*
         *  观察ViewModel参数
         * */

        viewModel
                .getSelectedLive()
                .observe(
                        getViewLifecycleOwner(),
                        new Observer<Boolean>() {
                            @Override
                            public void onChanged(Boolean kbCardEdit2NeedRebuild) {
                                // A true value simulates a tap on monthIcon, which flips expanded
                                // and rebuilds the pagers.
                                if (kbCardEdit2NeedRebuild) {
                                    monthIcon.performClick();
                                }
                            }
                        });
    }

    /**
     * Tears the pagers down and binds them again from the current selected day, expanded flag and
     * mode. Each callback is unregistered first because ViewPager2 keeps every registered
     * callback, and bindPagers registers them again; without this, each page event would be
     * handled twice.
     */
    private void rebuildPagers(boolean resetToToday) {
        // Detach listeners and adapters
        monthPager.unregisterOnPageChangeCallback(monthPageCallback);
        monthPager.setAdapter(null);

        fullMonthPager.unregisterOnPageChangeCallback(fullMonthPageCallback);
        fullMonthPager.setAdapter(null);

        weekPager.unregisterOnPageChangeCallback(weekPageCallback);
        weekPager.setAdapter(null);

        if (resetToToday) {
            // Setting today as the selected day before bindPagers makes the new pagers open on
            // today, since bindPagers reads the selected day from the ViewModel.
            int[] ymd = AppUtils.toYmd(new Date().getTime());
            int year = ymd[0];
            int month = ymd[1];
            int day = ymd[2];
            viewModel.setSelectedDay(new CalendarDay(year, month, day));
        }

        bindPagers();
    }

    /*
     * ================================================================================ *
     * 列表管理
     * ================================================================================ *
     * */

    private void showLoadedState(CalendarDay day) {

        // Posted from a background load, so the fragment may be gone by the time this runs.
        if (getContext() == null) return;

        // `items` becomes the day's own event list, the same object, and the whole adapter is
        // refreshed.
        items = day.events;
        eventAdapter.notifyDataSetChanged();

        // 组件显示设置
        if (items.size() > 0) {
            // A non-empty day shows emptyIcon and the list; an empty day hides emptyIcon and shows
            // emptyView.
            emptyIcon.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.INVISIBLE);
            eventList.setVisibility(View.VISIBLE);
        } else {
            emptyIcon.setVisibility(View.INVISIBLE);
            emptyView.setVisibility(View.VISIBLE);
        }

        if (monthAdapter != null) {
            // The pager adapters are told whether the selected day has any events; both may still
            // be null before their layout has been bound.
            monthAdapter.setLoading(items.size() > 0);
        }

        if (weekAdapter != null) {
            weekAdapter.setLoading(items.size() > 0);
        }
    }

    /**
     * Called on a background thread. The sort mode matches how completions are shown: the
     * collapsed strip in week mode uses SortAll and keeps completed rows, where apply*Result
     * updates them in place, while every other layout uses OnlyActive and removes completed rows.
     */
    private void loadCalendarState(CalendarDay day) {

        if (!expanded && (AppSettings.getCalendarMode() == modeWeek)) {
            // 周
            day.setSortMode(CalendarDay.SortMode.SortAll);
        } else {
            day.setSortMode(CalendarDay.SortMode.OnlyActive);
        }

        // The result is handed to the main thread, since showLoadedState touches views and
        // `items`.
        binding.getRoot().post(()->showLoadedState(day));
    }

    /**
     * Reloads the current selected day off the main thread, for example after an editor closes.
     */
    private void reloadAsync() {
        BackgroundExecutor.getInstance().execute(this::loadStateIfNeeded);
    }

    /**
     * Uses the same rule as the selected-day observer: nothing is loaded in the expanded week
     * layout, where the list is hidden.
     */
    private void loadStateIfNeeded() {
        if (!expanded) {
            loadCalendarState(viewModel.getSelectedDayLive().getValue());
        } else {
            if (AppSettings.getCalendarMode() == modeMonth) {
                loadCalendarState(viewModel.getSelectedDayLive().getValue());
            }
        }
    }

    /*
     * ================================================================================ *
     * 事件处理
     * ================================================================================ *
     * */

    private void onAddClicked(View v) {
        openNewCardEditor();
    }

    private void onDateClicked(View view) {
        showDatePicker();
    }

    /**
     * Forwards to yearText so both header fields open the date picker.
     */
    private void onYearClicked(View v) {
        yearText.performClick();
    }

    private void onToggleClicked(View v) {
        toggleExpanded();
    }

    private void onResetClicked(View v) {
        resetToExpanded();
    }

    private void onTodayClicked(View v) {
        // Rebuilds with the selected day reset to today.
        rebuildPagers(true);
    }

    private void onRefreshClicked(View v) {
        // The refresh icon spins once while the pagers are rebuilt without changing the selected
        // day.
        AppUtils.rotateView(refreshButton, 0.0f, 360.0f, 350L, 1);
        rebuildPagers(false);
    }

    private void onHelpClicked(View v) {
        showHelp();
    }

    /*
     * ================================================================================ *
     * 日期选择
     * ================================================================================ *
     * */

    private void showDatePicker() {
        // The picker is seeded with the selected year and month only; the day is not used.
        int[] date = viewModel.getSelectedDate();

        DatePickerHelper.show(binding.getRoot(), date[0], date[1], new DatePickerHelper.DateSelectListener() {
            @Override
            public void onCancel() {
                // nothing
            }

            @Override
            public void onDateSelected(int year, int month) {
                setHeaderDate(year, month);

                // The picker yields a year and month, so the selection lands on day 1 of that
                // month, and the pagers are rebuilt around it.
                viewModel.setSelectedDay(new CalendarDay(year, month, 1));
                rebuildPagers(false);
            }
        });
    }

    /*
     * ================================================================================ *
     * More Actions
     * ================================================================================ *
     * */

    private void showHelp() {

        // Calendar help is shown only outside month mode and only once the help tip has been
        // marked shown; otherwise schedule help appears. For example, the first tap in week mode
        // shows schedule help, marks the tip shown, and a second tap in week mode shows calendar
        // help.
        if (AppSettings.getCalendarMode() != modeMonth && AppSettings.isHelpTipShown()) {
            showCalendarHelp();
        } else {
            showScheduleHelp();
        }

        AppSettings.setHelpTipShown(true);

        // Clears whatever notification is in the shared slot, because the help it pointed to has
        // now been seen.
        notificationViewModel.postNotification(null);
    }

    private void showCalendarHelp() {

        // One builder is reused for every section; each new SpannableString copies the builder's
        // current text and spans, so clearing it for the next section leaves earlier items intact.
        SpannableStringBuilder sb = new SpannableStringBuilder();
        List<HelpBottomDialog.HelpItem> items = new ArrayList<>();

        sb.clear();
        // The overview section lists what the calendar view shows: pending plan tasks, checklist
        // tasks with alarms, cards with a due time but no alarm, and completed plan tasks and
        // cards.
        AppUtils.appendHtml(sb, "日历视图用于展示<br/><br/>", false);
        AppUtils.appendHtml(sb, "➤ 待办计划任务和设置了闹钟提醒的清单任务。<br/><br/>", false);
        AppUtils.appendHtml(sb, "➤ 设置了期限但未设置闹钟提醒的便笺。<br/><br/>", false);
        AppUtils.appendHtml(sb, "➤ 已完成的计划任务和便笺。", false);
        items.add(new HelpBottomDialog.HelpItem("概览", new SpannableString(sb)));

        sb.clear();
        // Second section: completed checklist tasks are shown only at card level, and the calendar
        // is meant for surveying tasks and reviewing finished work.
        AppUtils.appendHtml(sb, "已完成的清单任务，仅显示到<b>便笺级别</b>。忽略显示便笺下数量较多的具体清单项，可以保证视图清晰。<br/><br/>", false);
        AppUtils.appendHtml(sb, "日历视图的主要用途为，全局概览任务的分布和状态，<b>复盘</b>过往完成任务情况。", false);
        items.add(new HelpBottomDialog.HelpItem("提示", new SpannableString(sb)));

        // 设置查看器
        HelpBottomDialog dialog = new HelpBottomDialog(items);
        dialog.show(getChildFragmentManager(), "UnifiedCalendarFragmentShowHelp");
    }

    private void showScheduleHelp() {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        List<HelpBottomDialog.HelpItem> items = new ArrayList<>();

        sb.clear();
        // Overview section: the schedule view lists pending plan tasks and checklist tasks with
        // alarms; tapping a row opens its editor and swiping left reveals more actions.
        AppUtils.appendHtml(sb, "日程视图用于展示待办计划任务和设置了闹钟提醒的清单任务。<br/><br/>", false);
        AppUtils.appendHtml(sb, "操作提醒任务的方式有<br/><br/>", false);
        AppUtils.appendHtml(sb, "➤ 点击列表项，即可进入此提醒任务的编辑模式。<br/><br/>", false);
        AppUtils.appendHtml(sb, "➤ 在列表项左滑，即可更多显示菜单选项。", false);
        items.add(new HelpBottomDialog.HelpItem("概览", new SpannableString(sb)));

        sb.clear();
        // Explains the notification and background permissions the user has to grant so reminder
        // notifications are delivered.
        AppUtils.appendHtml(sb, "为了避免安卓系统省电策略阻碍提醒通知的发送，您需要手动设置一些权限。<br/><br/>", false);

        //noinspection SpellCheckingInspection
        AppUtils.appendHtml(sb, "➤ 通知权限<br/><br/>", false);
        AppUtils.appendHtml(sb, "勾选通知栏、锁屏等通知选项。<br/><br/>", false);

        //noinspection SpellCheckingInspection
        AppUtils.appendHtml(sb, "➤ 后台权限<br/><br/>", false);
        AppUtils.appendHtml(sb, "允许自启动、省电策略无限制、允许后台活动等选项。<br/><br/>", false);

        //noinspection SpellCheckingInspection
        AppUtils.appendHtml(sb, "请参阅微信公众号 [ " + "视频教程" + " ] 中的文章 [ " + "计划任务通知提醒权限设置" + " ]。", false);

        items.add(new HelpBottomDialog.HelpItem("必要权限", new SpannableString(sb)));

        sb.clear();
        // Explains why unfinished plan tasks always appear here and how checklist items can be
        // added by giving them an alarm.
        AppUtils.appendHtml(sb, "由于计划任务在创建时已指定了执行时间，因此未完成的计划任务默认都会在此视图展示。<br/><br/>", false);

        AppUtils.appendHtml(sb, "清单项通常不一定要指定具体的执行时间，当您希望关注某些重要的清单任务时，"
                + "您可以为其设置提醒闹钟，之后即可在此视图查看。<br/><br/>", false);

        AppUtils.appendHtml(sb, "列表项左滑菜单说明如下：<br/><br/>", false);

        // The inline icons use the same drawable ids as the locate and complete swipe buttons
        // built in buildSwipeButtons, so the help matches what the user sees on a row.
        AppUtils.appendImage(requireActivity(),
                sb, 2131231775, AppUtils.dpToPx(requireActivity(), 20), AppUtils.dpToPx(requireActivity(), 20));

        AppUtils.appendHtml(sb, "<b>&nbsp;&nbsp;任务定位</b><br/><br/>", false);
        AppUtils.appendHtml(sb, "打开此任务的上级容器。<br/><br/>", false);
        AppUtils.appendHtml(sb, "如果此任务是计划任务，那么将进入计划的编辑模式。<br/><br/>", false);
        AppUtils.appendHtml(sb, "如果此任务是看板中的便笺或者清单项，那么将进入看板进行编辑。<br/><br/>", false);

        AppUtils.appendImage(requireActivity(),
                sb, 2131230986, AppUtils.dpToPx(requireActivity(), 20), AppUtils.dpToPx(requireActivity(), 20));

        // Describes the complete action as carried out by deleteEntryAt: a card without checklists
        // is marked done, while a card with checklists only loses its alarm.
        AppUtils.appendHtml(sb, "<b>&nbsp;&nbsp;任务打卡</b><br/><br/>", false);
        AppUtils.appendHtml(sb, "不进入任何编辑模式，直接完成打卡。<br/><br/>", false);
        AppUtils.appendHtml(sb, "需要注意的是，如果此任务是便笺的提醒，<br/><br/>", false);

        AppUtils.appendHtml(sb, "➤ 此便笺不包含任何清单，它将被标记为完成状态。<br/><br/>", false);
        AppUtils.appendHtml(sb, "➤ 此便笺包含清单，则仅会解除它的提醒闹钟。", false);
        items.add(new HelpBottomDialog.HelpItem("提示", new SpannableString(sb)));

        // 设置查看器
        HelpBottomDialog dialog = new HelpBottomDialog(items);
        dialog.show(getChildFragmentManager(), "UnifiedCalendarFragmentShowHelp");
    }

    /*
     * ================================================================================ *
     * Actions
     * ================================================================================ *
     * */

    private void resetToExpanded() {
        // Always returns to the expanded layout, whatever the current state.
        expanded = true;

        rebuildPagers(false);
    }

    private void toggleExpanded() {
        // Flips between the expanded and collapsed layouts; bindPagers picks the pager to match.
        expanded = !expanded;

        rebuildPagers(false);
    }

    private void clearNotification() {
        NotificationViewModel.Notification2 notification = notificationViewModel.getNotification();
        if (notification == null) return;

        // Notifications from other sources are left in place.
        if (notification.source == NotificationViewModel.NotificationSource.UnifiedCalendarFragment) {
            notificationViewModel.postNotification(null);
        }
    }

    /**
     * Called after a mode switch; the selected day is kept.
     */
    private void refreshPagers() {
        rebuildPagers(false);
    }

    /*
     * ================================================================================ *
     * 视图管理
     * ================================================================================ *
     * */

    private void handleNotificationAction() {
        NotificationViewModel.Notification2 notification = notificationViewModel.getNotification();
        if (notification == null) return;
        // The action is shared across screens, so clicks on another screen's notification are
        // ignored.
        if (notification.source != NotificationViewModel.NotificationSource.UnifiedCalendarFragment)  return;

        switch (notification.type) {
            case 1:
                UnifiedCalendarFragment self= this;
                // Type 1 draws attention to the help button with a shake and opens help when the
                // animation ends. showHelp needs an attached fragment, and the catch drops the
                // exception thrown if the fragment was detached during the animation.
                AppUtils.shakeView(helpButton, 3, 300L, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);

                        try {
                            self.showHelp();
                        } catch (Exception ignore) {
                        }
                    }
                });
                break;
            case 2:
                // Type 2 only records that the permission tip was shown, so the next
                // checkNotifications offers the help tip instead.
                AppSettings.setPermissionTipShown(true);
                break;
        }
    }

    private void setHeaderDate(int year, int month) {

        // Zero-padded to fixed widths: year 987 becomes "0987" and month 3 becomes "03".
        yearText.setText(String.format("%04d", year));
        monthText.setText(String.format("%02d", month));
    }

    private void setupSwipeHelper() {
        // 设置滑动菜单
        Context context = eventList.getContext();
        // Each swipe button is 48 dp wide.
        int swipeWidth = AppUtils.dpToPx(context, 48);
        swipeHelper = new ItemSwipeHelper(context, eventList, swipeWidth) {

            @Override
            public int getSwipeDirs(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {

                // Counts the buttons buildSwipeButtons would create for this row: one for complete
                // if the item is not done, plus one for locate unless it is a card or checklist
                // item with kanbanId 0. With no buttons, swiping is disabled; for example, a done
                // card with kanbanId 0 gives 0 and cannot be swiped. A position outside `items`,
                // as with a stale holder, also gives 0.
                int pos = viewHolder.getAdapterPosition();

                int count;
                if (pos < 0 || pos >= items.size()) {
                    count = 0;
                } else {
                    CalendarItem item = items.get(pos);
                    count = item.isDone() ? 0 : 1;
                    if (item.type == ItemType.KbCard) {
                        if (((KbCard)item.data).kanbanId != 0) {
                            count += 1;
                        }
                    } else if (item.type == ItemType.KbChecklistItem) {
                        if (((ChecklistItem)item.data).kanbanId != 0) {
                            count += 1;
                        }
                    } else {
                        count += 1;
                    }
                }
                if (0 == count) return 0;
                return ItemTouchHelper.LEFT;
            }

            @Override
            public List<SwipeButton> instantiateButtons(RecyclerView.ViewHolder viewHolder, int position, boolean inRight) {
                // The position comes from the helper and indexes `items` directly.
                return buildSwipeButtons(viewHolder, position);
            }
        };
    }

    private void bindPagers() {
        // 定位当前日期
        int[] ymd = AppUtils.toYmd(new Date().getTime());
        int year = ymd[0];
        int month = ymd[1];
        int day = ymd[2];
        CalendarDay selectedDay = viewModel.getSelectedDayLive().getValue();
        if (null != selectedDay) {
            year = selectedDay.year;
            month = selectedDay.month;
            day = selectedDay.day;
        }

        if (expanded) {
            /*
             * -=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-
             * 展开样式
             * -=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-
             * */

            weekPager.setVisibility(View.GONE);

            monthSwitch.setVisibility(View.VISIBLE);
            weekSwitch.setVisibility(View.VISIBLE);

            // Expanded month layout: month pager and list visible, full-month pager hidden, and a
            // new month adapter each time.
            if (AppSettings.getCalendarMode() == modeMonth) {

                monthIcon.setVisibility(View.VISIBLE);
                weekIcon.setVisibility(View.GONE);

                fullMonthPager.setVisibility(View.GONE);
                eventList.setVisibility(View.VISIBLE);
                monthPager.setVisibility(View.VISIBLE);

                monthAdapter = new MonthsVP2Adapter(viewModel, monthPager);
                // The callback is registered before the adapter and months are set, so the page
                // events they cause already resize the container and extend the month list.
                monthPager.registerOnPageChangeCallback(monthPageCallback);
                monthPager.setAdapter(monthAdapter);
                monthAdapter.setMonths(MonthCalendar.buildMonths(year, month, 0));
                monthAdapter.selectDate(year, month, day);

            } else {

                monthIcon.setVisibility(View.GONE);
                weekIcon.setVisibility(View.GONE);

                monthPager.setVisibility(View.GONE);
                emptyView.setVisibility(View.INVISIBLE);
                eventList.setVisibility(View.GONE);

                fullMonthPager.setVisibility(View.VISIBLE);
                fullMonthPager.registerOnPageChangeCallback(fullMonthPageCallback);
                // The full-month adapter needs the pager's real height, so on the first bind the
                // adapter is created from a layout listener instead. Passes that report zero
                // height are skipped, and the listener removes itself after the first one with a
                // positive height. The final copies let the anonymous listener use the day chosen
                // above.
                if (0 == fullMonthHeight) {
                    final int selectedYear = year;
                    final int selectedMonth = month;
                    final int selectedDate = day;
                    View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
                        @Override
                        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                            int height = bottom - top;
                            // 这里可以确保尺寸获取正确
                            Logger.debug("UnifiedCalendarFragment", "height = " + height);
                            if (0 == fullMonthHeight && height > 0) {
                                fullMonthHeight = height;

                                fullMonthAdapter = new FullMonthsVP2Adapter(viewModel, fullMonthPager, fullMonthHeight);
                                fullMonthPager.setAdapter(fullMonthAdapter);
                                fullMonthAdapter.setMonths(MonthCalendar.buildMonths(selectedYear, selectedMonth, 1));
                                fullMonthAdapter.selectDate(selectedYear, selectedMonth, selectedDate);

                                fullMonthPager.removeOnLayoutChangeListener(this);
                            }
                        }
                    };
                    fullMonthPager.addOnLayoutChangeListener(layoutChangeListener);
                } else {
                    // Once measured, the adapter built with that height is reused and only its
                    // months and selection are reset.
                    fullMonthPager.setAdapter(fullMonthAdapter);
                    fullMonthAdapter.setMonths(MonthCalendar.buildMonths(year, month, 1));
                    fullMonthAdapter.selectDate(year, month, day);
                }
            }

        } else {
            /*
             * -=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-
             * 折叠样式
             * -=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-
             * */

            monthSwitch.setVisibility(View.INVISIBLE);
            weekSwitch.setVisibility(View.INVISIBLE);

            if (AppSettings.getCalendarMode() == modeMonth) {
                monthIcon.setVisibility(View.VISIBLE);
                weekIcon.setVisibility(View.GONE);
            } else {
                monthIcon.setVisibility(View.GONE);
                weekIcon.setVisibility(View.VISIBLE);
            }

            monthPager.setVisibility(View.GONE);
            fullMonthPager.setVisibility(View.GONE);
            weekPager.setVisibility(View.VISIBLE);

            // A new week adapter on each rebuild, filled with weeks around the selected day and
            // then pointed at that date.
            weekAdapter = new WeekVP2Adapter(viewModel, weekPager);
            weekPager.registerOnPageChangeCallback(weekPageCallback);
            weekPager.setAdapter(weekAdapter);
            weekAdapter.setWeeks(WeekCalendar.buildWeeks(year, month, day, 0));
            weekAdapter.selectDate(year, month, day);
        }
    }

    /*
     * ================================================================================ *
     * 创建新便签
     * ================================================================================ *
     * */

    private void openNewCardEditor() {

        // Creates a card on the selected day and opens it in the card editor. insertCard runs
        // first and supplies the id; the fields below are then set on the object, which is handed
        // to the editor.
        KbCard card = new KbCard();

        card.id = AppDatabase.insertCard(card);
        card.kanbanId = 0L;
        card.listId = 0L;
        // The first palette color is the default for new cards.
        card.color = ColorPalette.getColors(requireActivity())[0];
        card.checklists = new ArrayList<>();

        int[] ymd = viewModel.getSelectedDate();
        // The due time is one hour after the start of the selected day, floored to a whole hour in
        // epoch millis. If the day starts at 0 ms the result is 3,600,000 (01:00); if it starts at
        // 1,800,000 ms, as in a half-hour offset zone, then 5,400,000 floors to 3,600,000, only 30
        // minutes into the day.
        long timestampMillis = AppUtils.toMillis(ymd[0], ymd[1], ymd[2]) + 3_600_000L;
        card.dueTime = (timestampMillis - timestampMillis % 3_600_000L);

        // 创建 Editor
        KbCardEditor2 editor = KbCardEditor2.newInsertInstance(card, true, true);

        // 显示 Editor
        editor.show(getChildFragmentManager(), "UnifiedCalendarFragment");

        // 设置回调
        getChildFragmentManager().setFragmentResultListener("KbCardEditor2.ReqKey", this, new FragmentResultListener() {
            @Override
            public void onFragmentResult(@NonNull String requestKey, @NonNull Bundle bundle) {
                int action = bundle.getInt("KbCardEditor2.ReqKeyBundleAction", -1);

                // Only action 1 from the editor is handled here, and it rebuilds the pagers; other
                // actions are ignored. A later setFragmentResultListener call for the same key
                // replaces this listener.
                if (1 == action) {

                    rebuildPagers(false);

                }
            }
        });
    }

    /*
     * ================================================================================ *
     * Calendar 视图列表
     * ================================================================================ *
     * */

    public class CalendarAdapter extends RecyclerView.Adapter {

        /**
         * Besides returning the size, this keeps emptyIcon in step with the list each time
         * RecyclerView asks for the count, which includes after the row removals in the
         * apply*Result methods.
         */
        @Override
        public int getItemCount() {
            if (items.size() == 0) {
                emptyIcon.setVisibility(View.INVISIBLE);
            } else {
                emptyIcon.setVisibility(View.VISIBLE);
            }
            return items.size();
        }

        /**
         * Holds the row views and forwards taps to onItemClicked.
         */
        public class EventViewHolder extends RecyclerView.ViewHolder {

            public ViewGroup itemRoot;
            public TextView tagText;
            public TextView sourceText;
            public TextView titleText;
            public TextView detailText;

            public EventViewHolder(UnifiedEventListItemBinding binding) {
                super(binding.getRoot());

                tagText = binding.tagText;
                sourceText = binding.sourceText;
                titleText = binding.titleText;
                detailText = binding.detailText;

                itemRoot = binding.getRoot();
                itemRoot.setOnClickListener(this::onRowClick);
            }

            private void onRowClick(View v) {
                // Any open swipe menu is closed before the row is acted on, so no menu is left
                // showing over the list.
                swipeHelper.closeMenu();

                // The layout position is used as an index into `items`.
                onItemClicked(getLayoutPosition());
            }
        }

        public void bindItem(EventViewHolder holder, int position) {
            CalendarItem item = items.get(position);

            holder.tagText.setText(item.getTag());
            // The tag text color is picked to contrast with the item color, which also tints the
            // tag background.
            holder.tagText.setTextColor(AppUtils.contrastTextColor(item.getColor()));
            AppUtils.tintBackground(holder.tagText.getBackground(), item.getColor());

            holder.sourceText.setText(item.getSource());
            holder.titleText.setText(item.title);
            holder.detailText.setText(item.detail);

            // 设置删除线
            if (item.isDone()) {
                holder.titleText.setPaintFlags(holder.titleText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.detailText.setPaintFlags(holder.detailText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                holder.titleText.setPaintFlags(holder.titleText.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                holder.detailText.setPaintFlags(holder.detailText.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
            }
        }

        /**
         * With no payloads the whole row is bound. Payload 1, sent by the apply*Result methods in
         * week mode, only dims a done row to 0.6 alpha, or restores 1.0; any other payload rebinds
         * the row.
         */
        public void bindItemPartial(EventViewHolder holder, int position, List<Integer> payloads) {
            if (payloads.size() == 0) {
                bindItem(holder, position);
            }
            CalendarItem item = items.get(position);

            for (int i = 0; i < payloads.size(); i++) {
                switch (payloads.get(i)) {
                    case 1:
                        if (item.isDone()) {
                            holder.itemRoot.setAlpha(0.6f);
                        } else {
                            holder.itemRoot.setAlpha(1.0f);
                        }
                        break;
                    default:
                        bindItem(holder, position);
                        break;
                }
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            UnifiedEventListItemBinding binding =
                    UnifiedEventListItemBinding.inflate(
                            LayoutInflater.from(parent.getContext()), parent, false);

            return new EventViewHolder(binding);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindItem((EventViewHolder) holder, position);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
            // The payloads are cast to Integer because this adapter only ever sends the int 1,
            // boxed by notifyItemChanged.
            bindItemPartial((EventViewHolder) holder, position, (List) payloads);
        }
    }

    /*
     * ================================================================================ *
     * Item Menus
     * ================================================================================ *
     * */

    public enum ItemType {
        None,
        PlanTask,
        KbCard,
        KbChecklistItem
    }

    /**
     * Carries out the swipe menu's complete action. The alarm is cancelled and the reminder fields
     * are reset on the main thread, then the database write and the list update follow through the
     * background complete* method and its apply*Result step.
     */
    private void deleteEntryAt(int index) {

        CalendarItem item = items.get(index);

        // Each branch clears the alarm and reminder fields for its own type before handing off to
        // that type's complete method.
        switch (item.type) {
            case PlanTask:
                PlanEntry taskPlan = (PlanEntry) item.data;
                /*
                 * 计划任务
                 * - 取消关联的闹钟
                 * - 重置提醒状态
                 * - 进行更新
                 * */
                AlarmHelper.getInstance(requireContext().getApplicationContext()).cancelPlanEntryAlarm(taskPlan);

                taskPlan.reminderType = 0;
                taskPlan.reminderTime = 0L;
                taskPlan.reminderEndTime = 0L;
                taskPlan.reminderRule = "";

                // The reminder fields are cleared on the main thread, and the database write
                // happens in the background. index is the position at swipe time, and the UI step
                // looks the row up again later.
                BackgroundExecutor.getInstance().execute(() -> completePlanTask(taskPlan, index, item));
                break;
            case KbCard:
                KbCard card = (KbCard) item.data;
                /*
                 * 便笺
                 * - 取消关联的闹钟
                 * - 重置提醒状态
                 * - 进行更新
                 * */
                AlarmHelper.getInstance(requireContext().getApplicationContext()).cancelCardAlarm(card);

                card.reminderType = 0;
                card.reminderRule = "";
                card.reminderTime = 0L;
                card.reminderEndTime = 0L;

                // For a card with checklists, clearing dueTime instead of completing it means
                // applyKbCardResult removes the row even in week mode.
                if (0 == card.checklistCount) {
                    // 便签没有清单，直接完成
                    card.completed = 1;
                } else {
                    // 便签有清单，仅关闭闹钟
                    card.dueTime = 0L;
                }

                BackgroundExecutor.getInstance().execute(() -> completeKbCard(card, index, item));
                break;
            case KbChecklistItem:
                ChecklistItem checklistItem = (ChecklistItem) item.data;
            /*
             * 清单
             * - 取消关联的闹钟
             * - 重置提醒状态
             * - 进行更新
             * */
                AlarmHelper.getInstance(requireContext().getApplicationContext()).cancelChecklistItemAlarm(checklistItem);

                checklistItem.reminderType = 0;
                checklistItem.reminderRule = "";
                checklistItem.reminderTime = 0L;
                checklistItem.reminderEndTime = 0L;
                // Clearing reminderState as well as the reminder fields leaves the item with no
                // pending alarm state.
                checklistItem.reminderState = 0;
                // status 0 marks a checklist item done
                checklistItem.status = 0;

                BackgroundExecutor.getInstance().execute(() -> completeChecklistItem(checklistItem, index, item));
                break;
        }
    }

    /**
     * Opens the container an item belongs to: the plan editor for a plan task, or the board for a
     * card or checklist item. Setting pendingPosition makes handleEditorResult accept the editor's
     * result.
     */
    private void locateEvent(int index) {

        pendingPosition = index;

        CalendarItem item = items.get(index);
        switch (item.type) {
            case PlanTask:
                PlanEntry task = (PlanEntry) item.data;

                Intent planIntent = new Intent(requireActivity(), PlanEditorActivity.class);
                // The same action string is one of those handleEditorResult looks for on the
                // returned intent.
                planIntent.setAction("ACTION_EDIT_RAW");
                planIntent.putExtra("com.selnoza.supermemory.EditPlanActivity.EXTRA_PLAN_ID", task.planId);
                editorLauncher.launch(planIntent);
                // The transition is overridden right after launching, so the custom animation
                // applies to this activity start.
                requireActivity().overridePendingTransition(2130772054, 2130772057);

                break;
            case KbCard:
                KbCard card = (KbCard) item.data;
                // Cards with kanbanId 0 belong to no board; buildSwipeButtons shows no locate
                // button for them, so reaching this branch is logged and ignored.
                if (card.kanbanId == 0L) {
                    Logger.error("UnifiedCalendarFragment", "locateEvent: collection card should not be here. Card id = " + card.id);
                    return;
                }

                Intent cardIntent = new Intent(requireActivity(), KanbanActivity.class);
                cardIntent.setAction("ACTION_KANBAN_WORK_TODAY");
                cardIntent.putExtra("EXTRA_KANBAN_ID", card.kanbanId);
                cardIntent.putExtra("EXTRA_LIST_ID", card.listId);
                cardIntent.putExtra("EXTRA_CARD_ID", card.id);
                editorLauncher.launch(cardIntent);
                requireActivity().overridePendingTransition(2130772026, 2130772027);

                break;
            case KbChecklistItem:
                ChecklistItem checklistItem = (ChecklistItem) item.data;

                if (checklistItem.kanbanId == 0L) {
                    Logger.error("UnifiedCalendarFragment", "locateEvent: collection card should not be here. Item id = " + checklistItem.id);
                    return;
                }

                // Checklist items pass their whole chain of ids, from board and list to card,
                // checklist and item, so the board can open at that item.
                Intent itemIntent = new Intent(requireActivity(), KanbanActivity.class);
                itemIntent.setAction("ACTION_KANBAN_WORK_TODAY");
                itemIntent.putExtra("EXTRA_KANBAN_ID", checklistItem.kanbanId);
                itemIntent.putExtra("EXTRA_LIST_ID", checklistItem.listId);
                itemIntent.putExtra("EXTRA_CARD_ID", checklistItem.cardId);
                itemIntent.putExtra("EXTRA_CHECKLIST_ID", checklistItem.checklistId);
                itemIntent.putExtra("EXTRA_CHECKLIST_ITEM_ID", checklistItem.id);
                editorLauncher.launch(itemIntent);
                requireActivity().overridePendingTransition(2130772026, 2130772027);

                break;
        }
    }

    /**
     * Plan tasks and checklist items need database reads before their editors can open, so those
     * go through BackgroundExecutor; cards are already loaded and open at once.
     */
    private void onItemClicked(int index) {

        pendingPosition = index;

        CalendarItem item = items.get(index);

        switch (item.type) {
            case PlanTask: {
                BackgroundExecutor.getInstance().execute(() -> editPlanTask(item));
                break;
            }
            case KbCard:
                (KbCardEditor2.newInstance((KbCard) item.data, false)).show(getChildFragmentManager(), "UnifiedCalendarFragment");
                getChildFragmentManager().setFragmentResultListener("KbCardEditor2.ReqKey", this, new FragmentResultListener() {
                    @Override
                    public void onFragmentResult(@NonNull String requestKey, @NonNull Bundle bundle) {
                        int action = bundle.getInt("KbCardEditor2.ReqKeyBundleAction", -1);

                        // Actions 2 and 3 both reload the day and clear pendingPosition; any other
                        // action leaves both untouched.
                        if (2 == action) {
                            reloadAsync();
                            pendingPosition = -1;
                        } else if (3 == action) {
                            reloadAsync();
                            pendingPosition = -1;
                        }
                    }
                });

                break;
            case KbChecklistItem:
                BackgroundExecutor.getInstance().execute(() -> editChecklistItem(item));
                break;
        }
    }

    /**
     * Builds up to two buttons in this order: complete, only for items not yet done, then locate,
     * unless the item is a card or checklist item with kanbanId 0. getSwipeDirs counts the same
     * cases so that rows with no buttons cannot be swiped.
     */
    private List<ItemSwipeHelper.SwipeButton> buildSwipeButtons(
            @NonNull RecyclerView.ViewHolder viewHolder,
            int pos) {

        CalendarItem data = items.get(pos);

        List<ItemSwipeHelper.SwipeButton> buttons = new ArrayList<>();

        if (!data.isDone()) {
            // 完成打卡
            buttons.add(new ItemSwipeHelper.SwipeButton(
                    requireActivity(),
                    2131230986,
                    -1,
                    AppUtils.getAttrColor(requireActivity(), 2130968745),
                    new ItemSwipeHelper.SwipeActionListener() {
                        @Override
                        public void onClick(int position) {
                            // The helper passes the row position at click time, which
                            // deleteEntryAt uses as the index into `items`.
                            deleteEntryAt(position);
                        }
                    }));
        }

        {
            // 定位该任务
            boolean doLocate = true;
            if (data.type == ItemType.KbCard) {
                if (((KbCard)data.data).kanbanId == 0L) {
                    doLocate = false;
                }
            } else if (data.type == ItemType.KbChecklistItem) {
                if (((ChecklistItem)data.data).kanbanId == 0L) {
                    doLocate = false;
                }
            } else {
                // nothing
            }
            if (doLocate) {
                buttons.add(new ItemSwipeHelper.SwipeButton(
                        requireActivity(),
                        2131231775,
                        -1,
                        AppUtils.scaleColor(AppUtils.getAttrColor(requireActivity(), 2130968745), 0.9f),
                        new ItemSwipeHelper.SwipeActionListener() {
                            @Override
                            public void onClick(int position) {
                                locateEvent(position);
                            }
                        }));
            }
        }

        return buttons;
    }

    /**
     * Runs on a background thread: it saves the item, then moves completion up through the
     * checklist and the card. For example, a checklist with itemCount 4 and doneCount 3 reaches 4,
     * so its card's doneChecklistCount goes from 1 to 2; with checklistCount 2 the card is then
     * completed, its alarm cancelled and its reminder cleared.
     */
    private void completeChecklistItem(ChecklistItem item, int index, CalendarItem calendarItem) {

        AppDatabase.updateChecklistItem(item);

        /*
         * 更新清单，将已经完成的项目数量+1
         * */
        KbChecklist checklist = AppDatabase.getInstance().checklistDao().getById(item.checklistId);
        if (checklist == null) {
            Logger.error("UnifiedCalendarFragment", "checkEvent: did not find checklist for item " + item.id);
        }
        // The checklist is saved with its new count every time, while the card is written only
        // when it becomes complete.
        checklist.doneCount += 1;
        AppDatabase.updateChecklist(checklist);

        if (checklist.doneCount >= checklist.itemCount) {
            /*
             * 更新完成的数量
             * */
            KbCard card = AppDatabase.getInstance().cardDao().getById(item.cardId);
            if (card == null) {
                Logger.error("UnifiedCalendarFragment", "checkEvent: did not card checklist for item " + item.id);
            }

            card.doneChecklistCount += 1;
            if (card.doneChecklistCount >= card.checklistCount) {
                card.completed = 1;

                // This cancellation uses requireContext, which, like requireActivity for the UI
                // step, needs the fragment to still be attached while this background work runs.
                AlarmHelper.getInstance(requireContext().getApplicationContext()).cancelCardAlarm(card);

                card.reminderType = 0;
                card.reminderRule = "";
                card.reminderTime = 0L;
                card.reminderEndTime = 0L;
                AppDatabase.updateCard(card);
            }
        }

        /*
         * 同步结果
         * */

        requireActivity().runOnUiThread(() -> applyChecklistItemResult(index, item, calendarItem));
    }

    private void applyChecklistItemResult(int index, ChecklistItem item, CalendarItem calendarItem) {
        // The row may have moved since the swipe, so its current position is looked up.
        index = items.indexOf(calendarItem);
        if (index < 0) return;
        // In week mode the completed item stays visible: the row is replaced with a fresh
        // CalendarItem and refreshed with payload 1. Otherwise the row is removed, and an emptied
        // list tells both pager adapters the day has no events, matching showLoadedState.
        if (AppSettings.getCalendarMode() == modeWeek) {
            items.set(index, new CalendarItem(item, calendarItem.date));
            eventAdapter.notifyItemChanged(index, 1);
        } else {
            items.remove(index);
            eventAdapter.notifyItemRemoved(index);
            if (items.size() == 0) {
                if (monthAdapter != null) {
                    monthAdapter.setLoading(false);
                }
                if (weekAdapter != null) {
                    weekAdapter.setLoading(false);
                }
            }
        }
    }

    /**
     * Background write of the card, whose fields were already changed by deleteEntryAt, followed
     * by the list update on the UI thread.
     */
    private void completeKbCard(KbCard card, int index, CalendarItem calendarItem) {

        AppDatabase.updateCard(card);

        /*
         * 同步结果
         * */

        requireActivity().runOnUiThread(() -> applyKbCardResult(card, index, calendarItem));
    }

    private void applyKbCardResult(KbCard card, int index, CalendarItem calendarItem) {
        // The row may have moved since the swipe, so it is looked up by identity, and nothing
        // happens if it is gone.
        index = items.indexOf(calendarItem);
        if (index < 0) return;
        // A card stays in the list only in week mode and only when it was actually completed; a
        // card that merely had its alarm removed is always dropped from the list.
        if (AppSettings.getCalendarMode() == modeWeek && card.isCompleted()) {
            items.set(index, new CalendarItem(card, calendarItem.date));
            eventAdapter.notifyItemChanged(index, 1);
        } else {
            items.remove(index);
            eventAdapter.notifyItemRemoved(index);
            if (items.size() == 0) {
                if (monthAdapter != null) {
                    monthAdapter.setLoading(false);
                }
                if (weekAdapter != null) {
                    weekAdapter.setLoading(false);
                }
            }
        }
    }

    /**
     * Saves the entry, then loads its plan with entries and raises the plan's done count by one
     * before saving the plan record. When no plan record is found, the UI step is skipped and the
     * row stays as it was.
     */
    private void completePlanTask(PlanEntry task, int index, CalendarItem calendarItem) {

        AppDatabase.updatePlanEntry(task);

        /*
         * 更新计划的执行次数
         * */
        PlanRecord planEntity = AppDatabase.findPlanRecord(task.planId);
        if (planEntity != null) {
            Plan plan = new Plan(planEntity);
            plan.setLoadEntries(true);
            plan.load();
            plan.setDoneCount(plan.getDoneCount() + 1);
            AppDatabase.updatePlanRecord(planEntity);

            requireActivity().runOnUiThread(() -> applyPlanTaskResult(index, task, calendarItem));
        }
    }

    private void applyPlanTaskResult(int index, PlanEntry task, CalendarItem calendarItem) {
        index = items.indexOf(calendarItem);
        if (index < 0) return;
        // Same rule as for checklist items: week mode keeps the row and dims it, while other modes
        // remove it and clear the adapters' event flag once the list is empty.
        if (AppSettings.getCalendarMode() == modeWeek) {
            items.set(index, new CalendarItem(task, calendarItem.date));
            eventAdapter.notifyItemChanged(index, 1);
        } else {
            items.remove(index);
            eventAdapter.notifyItemRemoved(index);
            if (items.size() == 0) {
                if (monthAdapter != null) {
                    monthAdapter.setLoading(false);
                }
                if (weekAdapter != null) {
                    weekAdapter.setLoading(false);
                }
            }
        }
    }

    /**
     * Runs on a background thread: it loads the plan with its entries and selects the task inside
     * it for the entry editor. A missing plan aborts; a task not found in the plan is only logged,
     * and the editor still opens.
     */
    private void editPlanTask(CalendarItem item) {
        PlanEntry task = (PlanEntry) item.data;
        PlanRecord planEntity = AppDatabase.getInstance().planDao().getById(task.planId);
        if (planEntity == null) {
            Logger.error("UnifiedCalendarFragment", "editEvent: plan is not found for task " + task.id);
            return;
        }
        Plan plan = new Plan(planEntity);
        plan.setLoadEntries(true);
        plan.load();
        if (!plan.selectEntry(task)) {
            Logger.error("UnifiedCalendarFragment", "editEvent: did NOT find plan task " + task.id + " in plan " + plan.getName());
        }

        requireActivity().runOnUiThread(() -> openPlanEntryEditor(plan, task));
    }

    /**
     * A checklist item is edited through its parent card, which is loaded here before the card
     * editor opens on the UI thread.
     */
    private void editChecklistItem(CalendarItem item) {
        ChecklistItem checklistItem = (ChecklistItem) item.data;
        KbCard card = AppDatabase.findCard(checklistItem.cardId);
        if (card == null) {
            Logger.error("UnifiedCalendarFragment", "editEvent(KbChecklistItem): card is not found for checklist item " + checklistItem.id);
            return;
        }

        requireActivity().runOnUiThread(() -> openKbCardEditor(card));
    }

    /**
     * The editor activity takes its plan and task from these static fields, so they are set before
     * the launch.
     */
    private void openPlanEntryEditor(Plan plan, PlanEntry task) {
        PlanEntryEditorActivity.workingPlan = plan;
        PlanEntryEditorActivity.workingTask = task;
        Intent intent = new Intent(requireActivity(), PlanEntryEditorActivity.class);
        editorLauncher.launch(intent);
        requireActivity().overridePendingTransition(2130772054, 2130772057);
    }

    private void openKbCardEditor(KbCard card) {
        (KbCardEditor2.newInstance(card, false)).show(getChildFragmentManager(), "UnifiedCalendarFragment");
        // Same handling as the listener in onItemClicked, but as a static class holding the
        // fragment explicitly.
        getChildFragmentManager().setFragmentResultListener("KbCardEditor2.ReqKey", this, new CardEditorResultListener(this));
    }

    // 便笺编辑器的结果回调
    private static class CardEditorResultListener implements FragmentResultListener {
        /**
         * The fragment whose list is reloaded when the card editor reports a change.
         */
        private final UnifiedCalendarFragment fragment;

        public CardEditorResultListener(UnifiedCalendarFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onFragmentResult(@NonNull String requestKey, @NonNull Bundle bundle) {
            // Actions 2 and 3 both reload the day and clear pendingPosition.
            int action = bundle.getInt("KbCardEditor2.ReqKeyBundleAction", -1);
            if (2 == action) {
                fragment.reloadAsync();
                fragment.pendingPosition = -1;
            } else if (3 == action) {
                fragment.reloadAsync();
                fragment.pendingPosition = -1;
            }
        }
    }

    private void handleEditorResult(Intent intent) {
        // 返回时，再做判断列表是否需要刷新
        if (pendingPosition < 0 || pendingPosition >= items.size()) return;

        // Each of the three recognised actions reloads the day. pendingPosition is reset after any
        // in-range result, so a second result without a new edit is ignored.
        String action = intent.getAction();
        if ("PlanEntryEditorActivity.RET_ACTION_OK".equals(action)) {
            reloadAsync();
        } else if ("ACTION_EDIT_RAW".equals(action)) {
            reloadAsync();
        } else if ("ACTION_KANBAN_WORK_TODAY".equals(action)) {
            reloadAsync();
        }
        pendingPosition = -1;
    }
}
