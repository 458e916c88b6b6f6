/*
 * Runs a calendar screen that shows either a month view or a schedule view and keeps the header,
 * the pagers and a shared event list in step with one selected day held in CalendarViewModel. The
 * month view has two layouts chosen by the stored calendar mode: compact months with the event
 * list below (modeMonth), or full-height months with no list (modeWeek); the schedule view shows a
 * week pager with the list. Every rebuild goes through resetPagers, which detaches all three
 * pagers and their callbacks, optionally moves the selection to today, and then lets setupPagers
 * attach only the pager the current layout needs. The view models must be obtained in onCreate
 * before onCreateView, because setupPagers reads the selected day. Sync changes arrive through the
 * SyncHelper listener and reload events and redraw adapters, while NotificationViewModel messages
 * drive tips and help dialogs.
 */
package com.selnoza.supermemory.java.ui.main.calendar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.res.Configuration;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentResultListener;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.databinding.FragmentUnifiedCalendarBinding;
import com.selnoza.supermemory.java.common.DraggableFAB;
import com.selnoza.supermemory.java.common.HelpBottomDialog;
import com.selnoza.supermemory.java.common.MyApp;
import com.selnoza.supermemory.java.common.sync.SyncHelper;
import com.selnoza.supermemory.java.ui.kanban.collection.KbCardEditor2;
import com.selnoza.supermemory.java.ui.main.home.NotificationViewModel;
import com.selnoza.supermemory.kotlin.calendar.EventListFragment;
import com.selnoza.supermemory.kotlin.calendar.EventListViewModel;
import com.selnoza.supermemory.ui.main.calendar.CalendarViewModel;
import com.selnoza.supermemory.ui.main.calendar.FullMonthsVP2Adapter;
import com.selnoza.supermemory.ui.main.calendar.MonthsVP2Adapter;
import com.selnoza.supermemory.ui.main.calendar.WeekVP2Adapter;

import analytics.ScreenTracker;
import app.calendar2.CalendarDay;
import app.calendar2.MonthData;
import app.calendar2.WeekData;
import app.database.migration.AppDbManager;
import app.database.migration.KbCard;
import app.colors.DateTimeUtils;
import app.account.ColorPalettes;
import app.util.BackgroundExecutor;
import app.util.Logger;
import app.util.Utilities;
import config.AppConfig;
import app.widget.YesNoPopups;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * Unified Calendar Fragment that handles both Month and Schedule views programmatically
 */
public class UnifiedCalendarFragment extends Fragment implements SyncHelper.DataChangeListener {

    private static final String TAG = "UnifiedCalendarFragment";

    public FragmentUnifiedCalendarBinding binding;
    public EventListViewModel eventListViewModel;
    public NotificationViewModel notificationViewModel;
    public CalendarViewModel calendarViewModel;

    // UI components
    public DraggableFAB fab;
    /**
     * Both header labels open the same date picker: a tap on monthText is forwarded to yearText's
     * listener.
     */
    public TextView yearText, monthText;
    /**
     * Kept mutually exclusive by their listeners; checked monthSwitch means modeMonth, checked
     * agendaSwitch means modeWeek.
     */
    public Switch monthSwitch, agendaSwitch;
    public ImageView expandButton, viewToggleButton;
    public ImageView todayButton, refreshButton, helpButton;
    public ViewGroup syncBanner;
    public ViewGroup offlineBanner;

    // Unified month view usages
    public ViewGroup monthContainer;
    /**
     * Compact month pager used in modeMonth while the month view is shown; its page height follows
     * the week count of the visible month.
     */
    public ViewPager2 monthsPager;
    public MonthsVP2Adapter monthsAdapter;
    public ViewPager2.OnPageChangeCallback monthsPageCallback;

    /**
     * Full-height month pager used in modeWeek while the month view is shown; its adapter needs
     * the pager's measured height.
     */
    public ViewPager2 fullMonthsPager;
    public FullMonthsVP2Adapter fullMonthsAdapter;
    public ViewPager2.OnPageChangeCallback fullMonthsPageCallback;

    /**
     * Week pager, visible in the schedule view and also left visible in the month view.
     */
    public ViewPager2 weekPager;
    public WeekVP2Adapter weekAdapter;
    public ViewPager2.OnPageChangeCallback weekPageCallback;

    /**
     * Values stored through AppConfig.setCalendarModeUsed and compared against getCalendarModeUsed
     * throughout.
     */
    public final int modeMonth = 1;
    public final int modeWeek = 2;
    /**
     * Height of fullMonthsPager in pixels once laid out; 0 means unknown, which makes setupPagers
     * wait for a layout pass before building fullMonthsAdapter.
     */
    public int measuredHeight = 0;

    // Shared components
    public EventListFragment eventListFragment = new EventListFragment();
    /**
     * Height of one week row in the compact month pager, computed on the first scroll callback and
     * then reused by both the month and week callbacks.
     */
    public int monthHeight = 0;
    /**
     * Chooses between the month view (true) and the schedule view (false); flipped by
     * toggleMonthView and forced back to true by switchToMonthView.
     */
    public boolean monthViewShown = true; // Default to month view

    /**
     * Wires header, switches, buttons and banners from the binding, creates the three page
     * callbacks once so resetPagers can later unregister the same instances, then builds the
     * pagers for the current state.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        ScreenTracker.track(MyApp.context, "UnifiedCalendarFragment");

        binding = FragmentUnifiedCalendarBinding.inflate(getLayoutInflater());

        // Initialize UI components
        fab = binding.floatingButton;
        // The floating button creates a new card dated on the selected day.
        fab.setOnClickListener(this::onAddButtonClick);

        yearText = binding.labelSecond;
        monthText = binding.titleText;
        yearText.setOnClickListener(this::onHeaderClick);
        monthText.setOnClickListener(this::onYearClick);

        // Setup switches
        monthSwitch = binding.firstSwitch;
        agendaSwitch = binding.secondSwitch;
        // Switches are set before their listeners are attached, so restoring the saved mode here
        // does not trigger reloadPagers; an unknown stored value leaves both switches as inflated.
        int calendarMode = AppConfig.getCalendarModeUsed();
        switch (calendarMode) {
            case modeMonth: {
                monthSwitch.setChecked(true);
                agendaSwitch.setChecked(false);
                break;
            }
            case modeWeek: {
                monthSwitch.setChecked(false);
                agendaSwitch.setChecked(true);
                break;
            }
        }
        // Changing either switch ends up here: setChecked only fires a listener when the state
        // really changes, so the two listeners stop after one round. For example, checking
        // agendaSwitch unchecks monthSwitch, whose listener stores modeWeek, sets agendaSwitch to
        // true (already true, no further event) and rebuilds the pagers.
        monthSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    // update UI
                    agendaSwitch.setChecked(false);
                    // change mode
                    AppConfig.setCalendarModeUsed(modeMonth);
                } else {
                    // update UI
                    agendaSwitch.setChecked(true);
                    // change mode
                    AppConfig.setCalendarModeUsed(modeWeek);
                }
                // rebuild pagers for the new mode
                reloadPagers();
            }
        });

        // Mirrors the agenda switch onto the month switch so the mode is saved and the pagers
        // rebuilt in one place only.
        agendaSwitch.setOnCheckedChangeListener((compoundButton, b) -> monthSwitch.setChecked(!b));

        // Setup buttons
        viewToggleButton = binding.iconThird;
        viewToggleButton.setOnClickListener(this::onToggleClick);
        // Hidden, but onTodayRequested still triggers its click listener through performClick.
        viewToggleButton.setVisibility(View.GONE);

        expandButton = binding.iconSecond;
        // This button returns from the schedule view to the month view; setupPagers shows it only
        // in the schedule view with modeWeek.
        expandButton.setOnClickListener(this::onMonthButtonClick);

        todayButton = binding.topImage;
        todayButton.setOnClickListener(this::onTodayClick);

        refreshButton = binding.iconFirst;
        refreshButton.setOnClickListener(this::onRefreshClick);

        helpButton = binding.bottomImage;
        helpButton.setOnClickListener(this::onHelpClick);

        // Setup banners
        syncBanner = binding.bottomRow;
        // Exactly one of the two rows is visible, picked by whether the week starts on Sunday;
        // INVISIBLE keeps the hidden row's space in the layout.
        offlineBanner = binding.toggleRow;
        if (DateTimeUtils.INSTANCE.startsOnSunday()) {
            syncBanner.setVisibility(View.VISIBLE);
            offlineBanner.setVisibility(View.INVISIBLE);
        } else {
            syncBanner.setVisibility(View.INVISIBLE);
            offlineBanner.setVisibility(View.VISIBLE);
        }

        // Initialize unified month view usages
        monthContainer = binding.frameContainer;
        // Callbacks are created here but only registered in setupPagers, alongside each adapter.
        monthsPager = binding.secondPager;
        monthsPageCallback = createMonthsPageCallback();
        fullMonthsPager = binding.pager;
        fullMonthsPageCallback = createFullMonthsPageCallback();
        weekPager = binding.thirdPager;
        weekPageCallback = createWeekPageCallback();

        // Setup shared event list fragment
        showEventList(true);

        // Update UI state
        setupPagers();

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Observers use the view lifecycle so they stop with the view; the SyncHelper listener is
        // removed again in onDestroyView.
        notificationViewModel.getActionLiveData().observe(getViewLifecycleOwner(), this::onNotificationAction);
        // A true day-clicked flag switches between month and schedule view.
        calendarViewModel.getDayClicked().observe(getViewLifecycleOwner(), this::onTodayRequested);
        // Observe loading state
        eventListViewModel.getLoading().observe(getViewLifecycleOwner(), this::onEventsLoadingChanged);
        // Observe card changes
        eventListViewModel.getRefreshId().observe(getViewLifecycleOwner(), this::onSyncCardChanged);

        // From here until onDestroyView, data changes reach onDataChanged.
        SyncHelper.getInstance().addListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted so the tip check runs after the resumed view has been handled; checkPermissions
        // guards against the fragment having lost its context by then.
        binding.getRoot().post(this::checkPermissions);
    }

    @Override
    public void onDestroyView() {
        // Drops any tip still aimed at this screen so it is not shown after the view is gone.
        super.onDestroyView();
        // do cleanup
        clearPendingNotification();
        // The listener added in onViewCreated goes with the view, so no change reaches it after.
        SyncHelper.getInstance().removeListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Starts a sync through SyncHelper each time the fragment itself is destroyed.
        SyncHelper.getInstance().startSync(true, null);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The event list and calendar view models are scoped to this fragment, while the
        // notification view model is shared with the activity so other screens can post messages
        // here.
        eventListViewModel = new ViewModelProvider(this).get(EventListViewModel.class);
        notificationViewModel = new ViewModelProvider(requireActivity()).get(NotificationViewModel.class);
        // Initialize CalendarViewModel
        calendarViewModel = new ViewModelProvider(this).get(CalendarViewModel.class);

        // Observe calendar events
        calendarViewModel.getSelectedDay().observe(this, new Observer<CalendarDay>() {
            @Override
            public void onChanged(CalendarDay day) {
                if (day != null) {
                    // Header text follows every selection change, including ones made by swiping
                    // or by the date picker.
                    updateYearMonthText(day.year, day.month);

                    // update todayButton visibility
                    if (day.isToday()) {
                        todayButton.setVisibility(View.GONE);
                    } else {
                        todayButton.setVisibility(View.VISIBLE);
                    }

                    // In the full-height month layout (month view with modeWeek) the event list is
                    // removed, so the list is only updated in the compact month layout and in the
                    // schedule view. The update runs on the background executor.
                    if (monthViewShown) {
                        if (AppConfig.getCalendarModeUsed() == modeMonth) {
                            // for month mode only
                            BackgroundExecutor.getInstance().execute(() -> applySelectedDate(day));
                        }
                    } else {
                        BackgroundExecutor.getInstance().execute(() -> applySelectedDate(day));
                    }
                }
            }
        });
    }

    /**
     * Only clears a message addressed to this screen, leaving messages for other destinations
     * untouched.
     */
    private void clearPendingNotification() {
        NotificationViewModel.Message2 message = notificationViewModel.getMessage();
        if (message != null && message.destination == NotificationViewModel.Destination.UnifiedCalendarFragment) {
            notificationViewModel.setMessage(null);
        }
    }

    /**
     * Acts on a tapped notification message addressed here. Type 1 shakes the help button three
     * times over 300 ms and opens the help dialog when the animation ends; exceptions from opening
     * it are swallowed because the fragment may no longer be able to show a dialog by then. Type 2
     * records that the swipe tip was seen. Other types and other destinations are ignored.
     */
    private void handleNotificationAction() {
        NotificationViewModel.Message2 message = notificationViewModel.getMessage();
        if (message == null) {
            return;
        }

        if (message.destination == NotificationViewModel.Destination.UnifiedCalendarFragment) {
            switch (message.type) {
                case 1:
                    Utilities.shakeViewWithListener(helpButton, 3, 300L, new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            try {
                                triggerModeHelp();
                            } catch (Exception ignored) {
                            }
                        }
                    });
                    break;
                case 2:
                    AppConfig.setPromptCalendarTaskSwipe(true);
                    break;
            }
        }
    }

    /**
     * Posts at most one tip per call, the swipe tip (type 2) first; only after that has been
     * marked as prompted does a later resume post the alarm-permission tip (type 1), until that
     * one is marked in triggerModeHelp.
     */
    public final void checkPermissions() {
        // the fragment may already be detached when this runs
        if (getContext() == null) {
            return;
        }

        // Messages are posted to the shared NotificationViewModel; the tip is acted on only when
        // its action arrives as Clicked through onNotificationAction.
        if (!AppConfig.isPromptCalendarTaskSwipe()) {
            notificationViewModel.setMessage(new NotificationViewModel.Message2(2,
                    getResources().getString(R.string.calendar_refresh_swiper_task_tip),
                    NotificationViewModel.Destination.UnifiedCalendarFragment));
        } else if (!AppConfig.isPromptBgPermissions()) {
            notificationViewModel.setMessage(new NotificationViewModel.Message2(1,
                    getResources().getString(R.string.calendar_alarm_permission_warn_tip),
                    NotificationViewModel.Destination.UnifiedCalendarFragment));
        }
    }

    /**
     * Picks a help dialog and marks the permission tip as prompted. On the first call the flag is
     * still false, so the schedule help with its permission page is always shown; afterwards
     * modeWeek gets the month help and modeMonth the schedule help. The pending message is cleared
     * so the same tip is not offered again.
     */
    private void triggerModeHelp() {
        if (AppConfig.getCalendarModeUsed() != modeMonth && AppConfig.isPromptBgPermissions()) {
            showMonthHelp();
        } else {
            showScheduleHelp();
        }
        AppConfig.setPromptBgPermissions(true);
        notificationViewModel.setMessage(null);
    }

    /**
     * Builds a two-page help dialog (overview and tips) by appending HTML fragments into one
     * builder, copying it into a SpannableString per page and clearing it before the next page.
     */
    public final void showMonthHelp() {
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        List<HelpBottomDialog.HelpItem> helpItems = new ArrayList<>();

        spannableString.clear();
        Utilities.appendHtml(spannableString, "日历视图用于展示<br/><br/>", false);
        Utilities.appendHtml(spannableString, "➤ 待办计划任务和设置了闹钟提醒的清单任务。<br/><br/>", false);
        Utilities.appendHtml(spannableString, "➤ 设置了期限但未设置闹钟提醒的便笺。<br/><br/>", false);
        Utilities.appendHtml(spannableString, "➤ 已完成的计划任务和便笺。", false);
        // The copy is needed because the same builder is cleared and refilled for the next page.
        helpItems.add(new HelpBottomDialog.HelpItem("概览", new SpannableString(spannableString)));

        spannableString.clear();
        Utilities.appendHtml(spannableString,
                "已完成的清单任务，仅显示到<b>便笺级别</b>。忽略显示便笺下数量较多的具体清单项，可以保证视图清晰。<br/><br/>",
                false);
        Utilities.appendHtml(spannableString,
                "日历视图的主要用途为，全局概览任务的分布和状态，<b>复盘</b>过往完成任务情况。",
                false);
        helpItems.add(new HelpBottomDialog.HelpItem("提示", new SpannableString(spannableString)));

        // 创建并显示对话框
        HelpBottomDialog dialog = new HelpBottomDialog(helpItems);
        // Both help methods use the same tag on the child fragment manager.
        dialog.show(getChildFragmentManager(), "UnifiedCalendarFragmentShowHelp");
    }

    /**
     * Builds a three-page help dialog: overview, required permissions, and tips; the tips page
     * puts 20 dp icons inline before the swipe-menu entries they describe.
     */
    public final void showScheduleHelp() {
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        List<HelpBottomDialog.HelpItem> helpItems = new ArrayList<>();

        spannableString.clear();
        Utilities.appendHtml(spannableString, "日程视图用于展示待办计划任务和设置了闹钟提醒的清单任务。<br/><br/>", false);
        Utilities.appendHtml(spannableString, "操作提醒任务的方式有<br/><br/>", false);
        Utilities.appendHtml(spannableString, "➤ 点击列表项，即可进入此提醒任务的编辑模式。<br/><br/>", false);
        Utilities.appendHtml(spannableString, "➤ 在列表项左滑，即可更多显示菜单选项。", false);
        helpItems.add(new HelpBottomDialog.HelpItem("概览", new SpannableString(spannableString)));

        spannableString.clear();
        Utilities.appendHtml(spannableString,
                "为了避免安卓系统省电策略阻碍提醒通知的发送，您需要手动设置一些权限。<br/><br/>", false);
        Utilities.appendHtml(spannableString, "➤ 通知权限<br/><br/>", false);
        Utilities.appendHtml(spannableString, "勾选通知栏、锁屏等通知选项。<br/><br/>", false);
        Utilities.appendHtml(spannableString, "➤ 后台权限<br/><br/>", false);
        Utilities.appendHtml(spannableString, "允许自启动、省电策略无限制、允许后台活动等选项。<br/><br/>", false);
        Utilities.appendHtml(spannableString,
                "请参阅微信公众号 [ 视频教程 ] 中的文章 [ 计划任务通知提醒权限设置 ]。", false);
        helpItems.add(new HelpBottomDialog.HelpItem("必要权限", new SpannableString(spannableString)));

        spannableString.clear();
        Utilities.appendHtml(spannableString,
                "由于计划任务在创建时已指定了执行时间，因此未完成的计划任务默认都会在此视图展示。<br/><br/>", false);
        Utilities.appendHtml(spannableString,
                "清单项通常不一定要指定具体的执行时间，当您希望关注某些重要的清单任务时，您可以为其设置提醒闹钟，之后即可在此视图查看。<br/><br/>", false);
        Utilities.appendHtml(spannableString, "列表项左滑菜单说明如下：<br/><br/>", false);
        // 计划任务定位
        Utilities.appendImage(requireActivity(), spannableString, R.drawable.ic_board,
                Utilities.dpToPx(requireActivity(), 20),
                Utilities.dpToPx(requireActivity(), 20));
        Utilities.appendHtml(spannableString, "<b>&nbsp;&nbsp;任务定位</b><br/><br/>", false);
        Utilities.appendHtml(spannableString, "打开此任务的上级容器。<br/><br/>", false);
        Utilities.appendHtml(spannableString, "如果此任务是计划任务，那么将进入计划的编辑模式。<br/><br/>", false);
        Utilities.appendHtml(spannableString, "如果此任务是看板中的便笺或者清单项，那么将进入看板进行编辑。<br/><br/>", false);
        // 计划任务打卡
        Utilities.appendImage(requireActivity(), spannableString, R.drawable.ic_check_fill,
                Utilities.dpToPx(requireActivity(), 20),
                Utilities.dpToPx(requireActivity(), 20));
        Utilities.appendHtml(spannableString, "<b>&nbsp;&nbsp;任务打卡</b><br/><br/>", false);
        Utilities.appendHtml(spannableString, "不进入任何编辑模式，直接完成打卡。<br/><br/>", false);
        Utilities.appendHtml(spannableString, "需要注意的是，如果此任务是便笺的提醒，<br/><br/>", false);
        Utilities.appendHtml(spannableString, "➤ 此便笺不包含任何清单，它将被标记为完成状态。<br/><br/>", false);
        Utilities.appendHtml(spannableString, "➤ 此便笺包含清单，则仅会解除它的提醒闹钟。", false);
        helpItems.add(new HelpBottomDialog.HelpItem("提示", new SpannableString(spannableString)));

        // 创建并显示对话框
        HelpBottomDialog dialog = new HelpBottomDialog(helpItems);
        dialog.show(getChildFragmentManager(), "UnifiedCalendarFragmentShowHelp");
    }

    private void onAddButtonClick(View view) {
        // The new card is dated on the currently selected day.
        openNewCardEditor();
    }

    private void onHeaderClick(View view) {
        showDatePicker();
    }

    private void onYearClick(View view) {
        // Forwards to yearText so both header labels share one click path.
        yearText.performClick();
    }

    private void onToggleClick(View view) {
        toggleMonthView();
    }

    private void onMonthButtonClick(View view) {
        switchToMonthView();
    }

    private void onTodayClick(View view) {
        // Goes back to today: resetPagers(true) writes today's date into the view model before
        // rebuilding.
        resetPagers(true);
    }

    public final void onRefreshClick(View view) {
        // One full turn over 350 ms as feedback; the rebuild keeps the current selection.
        Utilities.spinView(refreshButton, 0.0F, 360.0F, 350L, 1);
        resetPagers(false);
    }

    private void onHelpClick(View view) {
        triggerModeHelp();
    }

    /**
     * Builds the visible layout from monthViewShown and the stored mode, around the selected day,
     * or today when nothing is selected yet. Each branch creates or attaches one adapter,
     * registers its callback and selects the date. It expects resetPagers to have detached earlier
     * adapters and callbacks first; otherwise callbacks would be registered twice on the same
     * pager.
     */
    private void setupPagers() {
        long timestamp = new Date().getTime();
        // toDateTimeParts returns year, month and day in indices 0, 1 and 2, the same layout
        // getSelectedDate uses elsewhere.
        int[] parts = Utilities.toDateTimeParts(timestamp);
        int year = parts[0];
        int month = parts[1];
        int day = parts[2];
        CalendarDay selectedDay = calendarViewModel.getSelectedDay().getValue();
        if (null != selectedDay) {
            year = selectedDay.year;
            month = selectedDay.month;
            day = selectedDay.day;
        }

        // Visible by default; only the full-height month layout hides it.
        fab.setVisibility(View.VISIBLE);

        // setup views by setting
        if (monthViewShown) {
            // Month View: month(s) + EventList
            weekPager.setVisibility(View.VISIBLE);
            // The mode switches belong to the month view and are hidden in the schedule view.
            monthSwitch.setVisibility(View.VISIBLE);
            agendaSwitch.setVisibility(View.VISIBLE);
            int calendarMode = AppConfig.getCalendarModeUsed();
            if (calendarMode == modeMonth) {
                expandButton.setVisibility(View.GONE);

                fullMonthsPager.setVisibility(View.GONE);

                // The compact layout keeps the event list below the months, so it is attached
                // before the months adapter is filled.
                showEventList(true);

                monthsPager.setVisibility(View.VISIBLE);
                // A new adapter per rebuild; the old one was detached in resetPagers but the field
                // is replaced here.
                monthsAdapter = new MonthsVP2Adapter(calendarViewModel, monthsPager);
                monthsPager.registerOnPageChangeCallback(monthsPageCallback);
                monthsPager.setAdapter(monthsAdapter);
                monthsAdapter.setMonths(MonthData.getMonthsAround(year, month, 0));
                monthsAdapter.selectDate(year, month, day);
            } else {
                expandButton.setVisibility(View.GONE);
                // The full-height layout has no event list, so adding a card is not offered.
                fab.setVisibility(View.INVISIBLE);

                monthsPager.setVisibility(View.GONE);

                showEventList(false);

                fullMonthsPager.setVisibility(View.VISIBLE);
                fullMonthsPager.registerOnPageChangeCallback(fullMonthsPageCallback);
                // FullMonthsVP2Adapter is built with the pager height, so with no height known yet
                // the adapter is created only after the first layout pass that gives the pager a
                // positive height.
                if (measuredHeight == 0) {
                    // Width/height may be 0 when the view is first created;
                    // defer until layout passes.
                    int initYear = year;
                    // Copies into effectively final locals so the delayed lambda can capture the
                    // date chosen now.
                    int initMonth = month;
                    int initDay = day;
                    fullMonthsPager.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                        @Override
                        public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                int oldLeft, int oldTop, int oldRight, int oldBottom) {
                            // Example: a pager laid out from top 200 to bottom 1400 gives height
                            // 1200, which becomes measuredHeight and is passed to the adapter.
                            int height = bottom - top;
                            Logger.debug(TAG, "height = " + height);
                            if (measuredHeight == 0 && height > 0) {
                                // Removed as soon as a real height is seen, so the adapter is
                                // built once per measurement even though layout changes keep
                                // arriving.
                                fullMonthsPager.removeOnLayoutChangeListener(this);
                                measuredHeight = height;
                                // Ensure that we are really laying out properly
                                binding.getRoot().postDelayed(() -> {
                                    setupFullMonths(initYear, initMonth, initDay);
                                }, 50L);
                            }
                        }

                        private void setupFullMonths(int year, int month, int day) {
                            // init adapter
                            fullMonthsAdapter = new FullMonthsVP2Adapter(calendarViewModel, fullMonthsPager,
                                    measuredHeight);
                            // Attaching the adapter before setMonths and selectDate means the
                            // pager shows the data as soon as it is set.
                            fullMonthsPager.setAdapter(fullMonthsAdapter);
                            // set months
                            fullMonthsAdapter.setMonths(MonthData.getMonthsAround(year, month, 1));
                            // select date
                            fullMonthsAdapter.selectDate(year, month, day);
                        }
                    });
                } else {
                    // With a known height the existing adapter is reattached, keeping the height
                    // it was built with; refreshAfterConfigChange zeroes measuredHeight so a new
                    // size takes the measuring path instead.
                    fullMonthsPager.setAdapter(fullMonthsAdapter);
                    fullMonthsAdapter.setMonths(MonthData.getMonthsAround(year, month, 1));
                    fullMonthsAdapter.selectDate(year, month, day);
                }
            }
        } else {
            // Schedule View: week(s) + EventList
            monthSwitch.setVisibility(View.INVISIBLE);
            // INVISIBLE keeps the switches' space so the header does not shift when changing
            // views.
            agendaSwitch.setVisibility(View.INVISIBLE);
            int calendarMode = AppConfig.getCalendarModeUsed();
            // The way back to the month view is only offered for modeWeek; in modeMonth
            // expandButton stays gone.
            if (calendarMode == modeMonth) {
                expandButton.setVisibility(View.GONE);
            } else {
                expandButton.setVisibility(View.VISIBLE);
            }

            monthsPager.setVisibility(View.GONE);

            fullMonthsPager.setVisibility(View.GONE);

            weekPager.setVisibility(View.VISIBLE);
            showEventList(true);

            // Weeks are built around the selected day and the same day is then selected.
            weekAdapter = new WeekVP2Adapter(calendarViewModel, weekPager);
            weekPager.registerOnPageChangeCallback(weekPageCallback);
            weekPager.setAdapter(weekAdapter);
            weekAdapter.setWeeks(WeekData.getWeeksAround(year, month, day, 0));
            weekAdapter.selectDate(year, month, day);
        }
    }

    /**
     * Unregisters every callback and clears every adapter before rebuilding, so no callback fires
     * against a stale adapter and re-registration in setupPagers does not stack duplicates. With
     * resetTime true the selection moves to today first, which setupPagers then reads.
     */
    public final void resetPagers(boolean resetTime) {
        monthsPager.unregisterOnPageChangeCallback(monthsPageCallback);
        monthsPager.setAdapter(null);
        fullMonthsPager.unregisterOnPageChangeCallback(fullMonthsPageCallback);
        fullMonthsPager.setAdapter(null);
        weekPager.unregisterOnPageChangeCallback(weekPageCallback);
        weekPager.setAdapter(null);
        // get today
        if (resetTime) {
            long timestamp = new Date().getTime();
            int[] parts = Utilities.toDateTimeParts(timestamp);
            int year = parts[0];
            int month = parts[1];
            int day = parts[2];
            // Setting the day also triggers the selected-day observer, which updates the header,
            // the today button and the event list.
            calendarViewModel.setSelectedDay(new CalendarDay(year, month, day));
        }

        setupPagers();
    }

    /**
     * Only the full-height layout depends on a measured size. Zeroing measuredHeight before the
     * rebuild sends setupPagers down the measuring path, so the adapter is recreated with the
     * height after the configuration change.
     */
    public final void refreshAfterConfigChange() {
        if (getContext() == null) {
            return;
        }
        int calendarMode = AppConfig.getCalendarModeUsed();
        if (calendarMode == modeWeek && monthViewShown) {
            measuredHeight = 0;
            resetPagers(false);
        }
    }

    public final void toggleMonthView() {
        // Any rebuild keeps the current selection, so the same day stays selected across views.
        monthViewShown = !monthViewShown;
        resetPagers(false);
    }

    /**
     * Called by the month switch after the stored mode has changed.
     */
    public final void reloadPagers() {
        resetPagers(false);
    }

    /**
     * Prepares an unsaved card with a new id, no kanban or list, the first accent colour and an
     * empty checklist list, dated on the selected day, and opens it in the card editor. The pagers
     * are rebuilt only when the editor reports action 1.
     */
    public final void openNewCardEditor() {
        // make new card
        KbCard newCard = new KbCard();
        // genKbNewId receives the card itself to generate its id.
        newCard.cardId = AppDbManager.genKbNewId(newCard);
        newCard.kanbanId = 0L;
        newCard.listId = 0L;
        int[] colorAccents = ColorPalettes.getAccentColors(requireActivity());
        newCard.frameColor = colorAccents[0];
        newCard.checklists = new ArrayList<>();

        // setDateTimeParts
        int[] parts = calendarViewModel.getSelectedDate();
        long milliseconds = Utilities.dateToMillis(parts[0], parts[1], parts[2]);
        Date date = new Date(milliseconds);
        // the lowest precision is on day
        long dateMillis = Utilities.startOfDayMillis(date);
        // Times are reduced to the start of the selected day, so any time of day is dropped.
        newCard.setUpdatedAt(dateMillis);
        // The end is exactly 24 hours later in milliseconds, while the duration below is one day
        // in seconds (86,400); for example a day start of D ms gives an end of D + 86,400,000.
        newCard.setEnd(dateMillis + (1000 * 60 * 60 * 24));
        long oneDaySeconds = 60 * 60 * 24;
        newCard.setDuration(oneDaySeconds);
        // The start copies the card's dtEnd field after setEnd has run.
        newCard.setStart(newCard.dtEnd);

        // Show the KbCardEditor2 dialog
        KbCardEditor2 editor = KbCardEditor2.newInstanceFromKanban(newCard, true, true);
        // The editor is shown as a child dialog so its fragment result reaches the child fragment
        // manager below.
        editor.show(getChildFragmentManager(), "UnifiedCalendarFragment");

        // Registering again under the same request key replaces the earlier listener, so repeated
        // adds do not pile up listeners; the listener is tied to this fragment's lifecycle.
        getChildFragmentManager().setFragmentResultListener("KbCardEditor2.ReqKey", this, new FragmentResultListener() {
            @Override
            public void onFragmentResult(@NonNull String requestKey, @NonNull Bundle result) {
                // A missing action key reads as -1 and leaves the pagers alone.
                int actionResult = result.getInt("KbCardEditor2.ReqKeyBundleAction", -1);
                if (1 == actionResult) {
                    resetPagers(false);
                }
            }
        });
    }

    /**
     * Callback for the compact month pager: it resizes the container to the week count of the
     * month being scrolled to, applies deferred month updates when a drag starts, and grows the
     * list of months at both ends so paging never runs out.
     */
    public final ViewPager2.OnPageChangeCallback createMonthsPageCallback() {
        return new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);

                // The row height is derived once from the first measured page. Example: a 600 px
                // pager showing a 5-week month gives 120 px per row; a 6-week month then gets 720
                // px and a 4-week month 480 px. Integer division drops any remainder.
                if (monthHeight == 0) {
                    monthHeight = monthsPager.getHeight() / monthsAdapter.getWeekCount(position);
                }
                // scrolling relates
                monthContainer.getLayoutParams().height = monthHeight * monthsAdapter.getWeekCount(position);
                // The pager gets the same height as its container so the month grid fills it
                // exactly.
                monthsPager.getLayoutParams().height = monthContainer.getLayoutParams().height;
                monthContainer.requestLayout();
                monthsPager.requestLayout();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);

                // Pending month changes are applied when the user starts dragging rather than
                // during a settled page.
                if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                    monthsAdapter.applyPendingMonths();
                }
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                // Tells the adapter which page is now current.
                monthsAdapter.selectPage(position);

                // Reaching the first or last page adds one more month on that side.
                if (position == 0) {
                    monthsAdapter.prependMonths(1);
                }

                // With a single month loaded both conditions hold and a month is added on each
                // side.
                if (position == monthsAdapter.getItemCount() - 1) {
                    monthsAdapter.appendMonths(1);
                }
            }
        };
    }

    /**
     * Callback for the full-height month pager; its pages have a fixed height, so scrolling
     * changes no layout. Deferred updates are flushed when a drag starts, and months are added at
     * either end when the first or last page is reached.
     */
    public final ViewPager2.OnPageChangeCallback createFullMonthsPageCallback() {
        return new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);

                if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                    // Flushes deferred changes at the start of a drag, as the other two pager
                    // callbacks do.
                    fullMonthsAdapter.flushPending();
                }
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                fullMonthsAdapter.onPageSelected(position);

                if (position == 0) {
                    fullMonthsAdapter.prependMonths(1);
                }

                if (position == fullMonthsAdapter.getItemCount() - 1) {
                    fullMonthsAdapter.appendMonths(1);
                }
            }
        };
    }

    /**
     * Callback for the week pager: while a week scrolls the container is held at one row's height,
     * deferred weeks are applied when a drag starts, and weeks are added at either end.
     */
    public final ViewPager2.OnPageChangeCallback createWeekPageCallback() {
        return new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);

                // Until the months pager has been measured once, the container keeps its layout
                // height.
                if (monthHeight == 0) {
                    return;
                }
                // scrolling relates
                monthContainer.getLayoutParams().height = monthHeight;
                monthContainer.requestLayout();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);

                // Same deferral as the month pager: pending week changes are applied once the user
                // starts dragging.
                if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                    weekAdapter.applyPendingWeeks();
                }
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                weekAdapter.selectPage(position);

                // Reaching either end adds one week on that side, so paging can continue
                // indefinitely.
                if (position == 0) {
                    weekAdapter.prependWeeks(1);
                }

                if (position == weekAdapter.getItemCount() - 1) {
                    weekAdapter.appendWeeks(1);
                }
            }
        };
    }

    /**
     * Whenever the loading flag turns true it is immediately set back to false.
     */
    public final void onEventsLoadingChanged(Boolean isLoading) {
        if (isLoading) {
            // Update loading state
            eventListViewModel.setLoading(false);
        }
    }

    /**
     * Redraws whichever adapters have been created when a card change arrives; a null id does
     * nothing. The fields keep the last adapter built even while its pager is detached.
     */
    public final void onSyncCardChanged(UUID id) {
        if (null != id) {
            if (null != monthsAdapter) {
                // Redraw month views
                monthsAdapter.refreshMonths();
            }
            if (null != weekAdapter) {
                // Redraw week views
                weekAdapter.refreshWeeks();
            }
        }
    }

    /**
     * Only a Clicked action is handled; every other action is logged and ignored.
     */
    public final void onNotificationAction(NotificationViewModel.MessageAction action) {
        Logger.info(TAG, "onChanged: action = " + action);
        switch (action) {
            case Clicked: {
                handleNotificationAction();
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * A true flag switches between the month and schedule view through the toggle button's click
     * listener, which runs even though the button is hidden.
     */
    public final void onTodayRequested(Boolean dayClickedFlag) {
        if (dayClickedFlag) {
            viewToggleButton.performClick();
        }
    }

    // Called by SyncHelper when data has changed
    @Override
    public void onDataChanged() {
        // Events reload on the background executor, while the adapter redraw is posted to the view
        // so it runs on the main thread.
        BackgroundExecutor.getInstance().execute(() -> reloadEvents());

        binding.getRoot().post(this::refreshAdapters);
    }

    /**
     * Asks the event list view model to reload its events.
     */
    public final void reloadEvents() {
        eventListViewModel.launchReload();
    }

    /**
     * Redraws existing month and week adapters without rebuilding the pagers, so the current page
     * and selection stay as they are.
     */
    public final void refreshAdapters() {
        if (null != monthsAdapter) {
            monthsAdapter.refreshMonths();
        }
        if (null != weekAdapter) {
            weekAdapter.refreshWeeks();
        }
    }

    /**
     * Shows the given day in the event list with the all-items filter; called on the background
     * executor from the selected-day observer.
     */
    public final void applySelectedDate(CalendarDay day) {
        // both branches apply the same filter
        if (!monthViewShown && AppConfig.getCalendarModeUsed() == modeWeek) {
            eventListViewModel.setFilter(CalendarItem.ItemScope.all);
            eventListViewModel.showDay(day);
        } else {
            eventListViewModel.setFilter(CalendarItem.ItemScope.all);
            eventListViewModel.showDay(day);
        }
    }

    /**
     * Opens a year-and-month picker starting at the selected year and month. Choosing a month
     * selects its first day and rebuilds the pagers around it; confirming without choosing changes
     * nothing.
     */
    public final void showDatePicker() {
        int[] parts = calendarViewModel.getSelectedDate();
        YesNoPopups.showYesNoPopup(binding.getRoot(), parts[0], parts[1], new YesNoPopups.YesNoListener() {
            @Override
            public void onYes() {
            }

            @Override
            public void onDateSelected(int year, int month) {
                // The header is set right away and set again by the observer once the selected day
                // changes.
                updateYearMonthText(year, month);
                calendarViewModel.setSelectedDay(new CalendarDay(year, month, 1));
                resetPagers(false);
            }
        });
    }

    /**
     * Pads the header values with zeros; for example year 987 becomes "0987" and month 3 becomes
     * "03".
     */
    public final void updateYearMonthText(int year, int month) {
        yearText.setText(String.format("%04d", year));
        monthText.setText(String.format("%02d", month));
    }

    /**
     * Adds or removes the single event list fragment kept in eventListFragment. commitNow applies
     * the change at once, so the list is attached or gone before the pagers are built.
     */
    public final void showEventList(boolean show) {
        if (show) {
            // Replace puts the list into frameTab even if it is already there, so calling this
            // with true more than once leaves one copy.
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.frameTab, eventListFragment)
                    .commitNow();
        } else {
            getChildFragmentManager().beginTransaction()
                    .remove(eventListFragment)
                    .commitNow();
        }
    }

    /**
     * The refresh is posted so it runs after the new configuration has been applied to the view.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        binding.getRoot().post(this::refreshAfterConfigChange);
    }

    /**
     * Returns to the month view from the schedule view, keeping the selected day.
     */
    private void switchToMonthView() {
        monthViewShown = true;
        resetPagers(false);
    }
}
