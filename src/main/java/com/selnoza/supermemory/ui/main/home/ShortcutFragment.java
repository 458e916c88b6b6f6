/*
 * Shows the home screen's shortcut tiles in a RecyclerView and turns taps into actions, such as
 * opening screens, starting the tomato timer or asking for permissions. refreshShortcutList builds
 * the fragment-wide items list from all(), in the order of the saved titles, and appends the MORE
 * tile. The inner adapter and the touch helper both read and reorder that same list, and the end
 * of a drag saves its titles back. onCreate must register the three result launchers before the
 * fragment starts, and onCreateView fills items before onViewCreated sets the adapter. Each
 * onResume recomputes badges off the main thread and applies them by posting to the root view,
 * while results from launched screens can switch the main activity's tab or rebuild the list.
 */
package com.selnoza.supermemory.ui.main.home;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.common.ConfirmDialog;
import com.selnoza.supermemory.common.DialogHelper;
import com.selnoza.supermemory.common.ManualActivity;
import com.selnoza.supermemory.common.MyApp;
import com.selnoza.supermemory.common.PermissionHelper;
import com.selnoza.supermemory.common.sync.PullDataActivity;
import com.selnoza.supermemory.common.sync.PushDataActivity;
import com.selnoza.supermemory.databinding.FragmentShortcutBinding;
import com.selnoza.supermemory.databinding.ShortcutLayoutSmallBinding;
import com.selnoza.supermemory.ui.kanban.KanbanTodayActivity;
import com.selnoza.supermemory.ui.login.Login3Activity;
import com.selnoza.supermemory.ui.main.MainActivity;
import com.selnoza.supermemory.ui.main.calendar.CalendarDay;
import com.selnoza.supermemory.ui.main.mine.ThemeActivity;
import com.selnoza.supermemory.ui.main.plan.excel.PrintPlansActivity;

import pops.PopRepository;

import analytics.Analytics;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import AppLogger.AppUtils;
import app.util.BackgroundExecutor;
import app.util.Logger;

import prompt.LoginPrompt;

import session.AppSettings;
import session.BadgeCounter;
import session.CacheCleaner;
import session.ClickListener;
import session.PhonePermissions;
import session.TomatoTimer;
import session.ToastUtils;

import data.AppDatabase;
import data.BigDay;

// 显示快捷操作的Fragment
public class ShortcutFragment extends Fragment {
    /**
     * Created in onCreateView; dialogs, the phone-permission request and checkBadge's main-thread
     * post all use its root view, so those paths expect the view to exist.
     */
    private FragmentShortcutBinding binding = null;

    private static final String TAG = "ShortcutFragment";
    /**
     * Static, so it is shared by every instance; each onCreate replaces it with a launcher
     * registered on that instance, whose result goes to onPhoneStatePermissionResult.
     */
    private static ActivityResultLauncher phoneStatePermissionLauncher;

    private HomeViewModel viewModel;
    /**
     * Its result handler rechecks overlay permission and resumes the tomato timer when lastAction
     * is TIMER.
     */
    private ActivityResultLauncher overlayPermissionLauncher = null;
    /**
     * Used for screens whose result may switch the main tab or rebuild the shortcut list; it is
     * also handed to PhonePermissions.
     */
    private ActivityResultLauncher activityLauncher = null;

    private ImageView tipView;
    private RecyclerView recyclerView = null;

    /**
     * Inner adapter that reads items directly, so any change to items must be followed by a notify
     * call or a new adapter assignment.
     */
    private final ShortcutAdapter adapter = new ShortcutAdapter();
    /**
     * Tiles currently shown, in display order; refreshShortcutList appends the MORE tile at the
     * end, and onMove refuses drops onto the last slot.
     */
    private final List<ShortcutItem> items = new ArrayList<>();

    /**
     * Set by doAction before it dispatches, so the overlay permission result can tell whether the
     * timer tile started the request.
     */
    private ShortcutAction lastAction = ShortcutAction.UNKNOWN;

    // 生成全部快捷项
    public static List<ShortcutItem> all(Context context, List<ShortcutItem> list, boolean withTodayItems) {
        list.add(new ShortcutItem(AppUtils.getAttrResId(context, 2130969187),
                context.getResources().getString(2132017236), ShortcutAction.Big_Days));
        list.add(new ShortcutItem(AppUtils.getAttrResId(context, 2130969200),
                context.getResources().getString(2132017511), ShortcutAction.Focus_Mode));
        list.add(new ShortcutItem(AppUtils.getAttrResId(context, 2130969210),
                context.getResources().getString(2132018141), ShortcutAction.StudyMaterials));
        list.add(new ShortcutItem(AppUtils.getAttrResId(context, 2130969214),
                context.getResources().getString(2132017861), ShortcutAction.Period));
        list.add(new ShortcutItem(AppUtils.getAttrResId(context, 2130969185),
                context.getResources().getString(2132017200), ShortcutAction.WidgetSetup));
        list.add(new ShortcutItem(AppUtils.getAttrResId(context, 2130969220),
                context.getResources().getString(2132017950), ShortcutAction.POPS));
        // refreshShortcutList passes false only when building its default set, so when no saved
        // title matches, the default tiles lack these two.
        if (withTodayItems) {
            list.add(new ShortcutItem(AppUtils.getAttrResId(context, 2130969207),
                    context.getResources().getString(2132017639), ShortcutAction.KANBAN_TODAY));
            list.add(new ShortcutItem(AppUtils.getAttrResId(context, 2130969217),
                    context.getResources().getString(2132017935), ShortcutAction.PLANS_TODAY));
        }
        return list;
    }

    /**
     * A grant needs no action here; a denial is logged and handed to
     * PermissionHelper.onPhoneStateDenied.
     */
    private void onPhoneStatePermissionResult(Boolean isGranted) {
        if (!isGranted) { // 用户未授予权限
            Logger.info(TAG, "READ_PHONE_STATE not granted by user");
            PermissionHelper.onPhoneStateDenied(getHostContext());
        }
    }

    /**
     * A big day counts toward the badge only while it is active and not yet finished; for example,
     * an active but finished day gives false.
     */
    public static boolean isVisibleBigDay(BigDay bigDay){
        return bigDay.isActive() && !bigDay.isFinished();
    }

    // 检查气泡
    private void checkBadge() {
        int cnt = AppDatabase.getInstance().planDao().countBetween(0L, AppUtils.getDayTime(new Date()));
        boolean bToday = (cnt != 0);

        long today = AppUtils.getDayTime(new Date());
        cnt = PopRepository.getInstance().getPopsBetween(0L, today).size();
        boolean bPop = (cnt != 0);

        int[] today0 = AppUtils.toYearMonthDay(new Date().getTime());
        CalendarDay day = new CalendarDay(today0[0], today0[1], today0[2]);
        day.load();
        boolean bKanban = day.hasKanban;

        boolean bBigDays = AppDatabase.getBigDays().stream().anyMatch(bigDay -> isVisibleBigDay(bigDay));
        // The runnable runs later on the main thread, when the fragment may already be detached,
        // so it returns early if there is no context.
        binding.getRoot().post(() -> {
            // 主线程操作
            if (getContext() == null)
                return;

            if (getHostContext() == null) {
                return;
            }

            // setBadgeByTitle returns false when no tile has that title, so the plans and kanban
            // flags light the tip only when their tiles are shown. Example: with the plans-today
            // tile removed and bToday true, the call returns false, b stays false, and the tip
            // shows only if bPop or bBigDays is true. Those two flags count even without a tile.
            boolean b = false;
            if (adapter.setBadgeByTitle(getHostContext().getResources().getString(2132017935),
                    bToday))
                b = bToday;

            if (adapter.setBadgeByTitle(getResources().getString(2132017639), bKanban))
                b |= bKanban;

            adapter.setBadgeByTitle(getHostContext().getResources().getString(2132017950), bPop);

            adapter.setBadgeByTitle(getHostContext().getResources().getString(2132017236), bBigDays);

            // INVISIBLE rather than GONE keeps the tip's space in the layout.
            tipView.setVisibility(b || bPop || bBigDays ? View.VISIBLE : View.INVISIBLE);
        });
    }

    /**
     * Event codes from the shared HomeViewModel: 1 asks for the phone-state permission, 2 opens a
     * web search for background-run settings, and any other value is ignored.
     */
    private void handleViewModelEvent(Integer value) {
        if (value == 1) {
            requestPhoneStatePermission();
        } else if (value == 2) {
            searchConfigOnWeb();
        }
    }

    // 保存快捷项顺序
    public static void saveShortcutOrder(List<ShortcutItem> list) {
        List<String> titles = new ArrayList<>();
        for (ShortcutItem item : list) {
            titles.add(item.title);
        }
        AppSettings.setShortcutSelections(titles);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // AndroidX requires result launchers to be registered before the fragment is started,
        // which is why this happens in onCreate.
        activityLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // Cancelled results, and OK results without data, change nothing.
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            Intent intent = result.getData();
                            if (intent != null) {
                                // 根据返回的 action 执行不同动作
                                String action = intent.getAction();
                                if ("ACTION_GO_TAB".equals(action)) {
                                    // 1, 2 and 3 select the mine, calendar and screener tabs. A
                                    // missing extra gives -1, which, like any other value, matches
                                    // no case. Tabs change only when the host is MainActivity.
                                    int which = intent.getIntExtra("EXTRA_GO_WHICH_TAB", -1);
                                    switch (which) {
                                        case 1:
                                            if (requireActivity() instanceof MainActivity) {
                                                ((MainActivity) requireActivity()).postSelectTab(R.id.tab_mine);
                                            }
                                            break;
                                        case 2:
                                            if (requireActivity() instanceof MainActivity) {
                                                ((MainActivity) requireActivity()).postSelectTab(R.id.tab_calendar);
                                            }
                                            break;
                                        case 3:
                                            if (requireActivity() instanceof MainActivity) {
                                                ((MainActivity) requireActivity()).postSelectTab(R.id.tab_screener);
                                            }
                                            break;

                                    }
                                } else if ("ACTION_SET_SELECTIONS".equals(action)) {
                                    refreshShortcutList();
                                    updateLayoutManager();
                                }
                            }
                        }
                    }
                });

        // The callback ignores its isGranted value and asks Settings.canDrawOverlays directly.
        // With overlay allowed, it starts the timer only if the timer tile caused the request.
        // Otherwise it shows a confirm dialog whose confirm button opens the permission settings
        // through OverlayPermissionCallback.
        overlayPermissionLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestPermission(),
                isGranted -> {
                    if (Settings.canDrawOverlays(getHostContext())) {
                        if (lastAction == ShortcutAction.TIMER) {
                            startTomatoClock();
                        }
                    } else {
                        DialogHelper.showConfirm(binding.getRoot(),
                                String.format(getResources().getString(2132017212),
                                        getResources().getString(2132017843)),
                                String.format(getResources()
                                        .getString(2132017874)),
                                new OverlayPermissionCallback(ShortcutFragment.this));
                    }
                });

        phoneStatePermissionLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestPermission(),
                this::onPhoneStatePermissionResult);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        Logger.info(TAG, "onCreateView: enter");

        super.onCreateView(inflater, container, savedInstanceState);

        // Not attached to container; the fragment manager adds the returned root itself.
        binding = FragmentShortcutBinding.inflate(inflater, container, false);

        // Filling items here, before onViewCreated sets the adapter, lets the first layout show
        // all tiles. It calls requireActivity, so the fragment must be attached.
        refreshShortcutList();

        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        Logger.info(TAG, "onDestroy: enter");
        super.onDestroy();
        // Both releases happen only when the fragment itself is destroyed, not when just its view
        // is.
        PhonePermissions.release();

        CacheCleaner.clear();
    }

    @Override
    public void onResume() {
        Logger.info(TAG, "onResume: enter");
        super.onResume();

        // Repeats on every resume, so badges reflect changes made in screens the user just
        // returned from.
        BackgroundExecutor.getInstance().execute(() -> {
            checkBadge();
        });
    }

    @Override
    public void onStart() {
        Logger.info(TAG, "onStart: enter");
        super.onStart();
    }

    @Override
    public void onStop() {
        Logger.info(TAG, "onStop: enter");
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Logger.info(TAG, "onViewCreated: enter");

        super.onViewCreated(view, savedInstanceState);

        // Hidden until checkBadge's posted runnable decides its visibility.
        tipView = binding.tipImage;
        tipView.setVisibility(View.INVISIBLE);

        recyclerView = binding.shortcutList;
        attachItemTouchHelper();
        // Also assigns the adapter, so items must already be filled.
        updateLayoutManager();

        // Scoped to the activity, so events posted by other components sharing this ViewModel
        // reach this fragment. Observing with the view lifecycle owner stops delivery once the
        // view is destroyed.
        viewModel = new ViewModelProvider(requireActivity()).get(HomeViewModel.class);
        viewModel.getLiveData().observe(getViewLifecycleOwner(),
                ShortcutFragment.this::handleViewModelEvent);
    }

    /**
     * Maps a tapped tile's action to its handler. An exception from any handler, such as a missing
     * activity, is logged instead of propagated. UNKNOWN does nothing.
     */
    private void doAction(ShortcutAction action) {
        lastAction = action;
        try {
            switch (action) {
                case PLANS_TODAY:
                    openPlansTodayChecked();
                    break;
                case KANBAN_TODAY:
                    openKanbanToday();
                    break;
                case POPS:
                    openPopsToday();
                    break;
                // Starting is deferred when overlay permission is missing; lastAction lets the
                // permission result resume it.
                case TIMER:
                    checkOverlayThenStartTomato();
                    break;
                case THEME:
                    openTheme();
                    break;
                case CONFIG_PERMISSION:
                    requestPhoneStatePermissionAgain();
                    break;
                case MyApps:
                    openMyApps();
                    break;
                case PUSH_DATA:
                    openPushData();
                    break;
                case PULL_DATA:
                    openPullData();
                    break;
                case VIP:
                    openVip();
                    break;
                case Focus_Mode:
                    openFocusMode();
                    break;
                case Big_Days:
                    openBigDays();
                    break;
                case Manual:
                    openManual();
                    break;
                case StudyMaterials:
                    openMaterials();
                    break;
                case Period:
                    openPeriodTrack();
                    break;
                case WidgetSetup:
                    openConfigWidget();
                    break;
                case PrintPlans:
                    openPrintPlans();
                    break;
                case GiftEvents:
                    openGiftEvents();
                    break;
                case COMMENT:
                    openComment();
                    break;
                case InviteFriends:
                    openInviteFriends();
                    break;
                case Statistics:
                    startActivity(new Intent(getHostContext(), StatisticsActivity.class));
                    break;
                case MORE:
                    // Launched for a result, so that an ACTION_SET_SELECTIONS reply rebuilds the
                    // list.
                    activityLauncher.launch(new Intent(getHostContext(), CustomShortcutsActivity.class));
                    break;
                case UNKNOWN:
                    break;
            }
        } catch (Exception e) {
            Logger.error(TAG, "doAction: failed", e);
        }
    }

    // 打开今日计划
    private void openPlansTodayChecked() {
        Analytics.logEvent(MyApp.appContext, "PlanToday"); // 统计

        if (AppSettings.isPlanTodayTipEnabled()) {
            ConfirmDialog.show(binding.getRoot(), getResources().getString(2132017644), // title
                    AppUtils.formatText(getResources().getString(2132018152)), // content
                    getResources().getString(2132017368),
                    getResources().getString(2132017787),
                    new ConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onNegative() {
                            AppSettings.setPlanTodayTipEnabled(false);
                        }

                        @Override
                        public void onPositive() {
                            openPlansToday();
                        }
                    });
        } else {
            openPlansToday();
        }
    }

    // 打开今日POP行程
    private void openPopsToday() {
        Analytics.logEvent(MyApp.appContext, "PopToday"); // 统计

        // Opens the shared list screen in pops mode, titled with the same string as the POPS tile.
        Intent intent = new Intent(requireActivity(), GeneralListActivity.class);
        intent.setAction("ACTION_LIST_POPS_TODO");
        intent.putExtra("EXTRA_TITLE",
                getResources().getString(2132017950));
        activityLauncher.launch(intent);
    }

    // 打开备忘日
    private void openBigDays() {
        // Started directly rather than through activityLauncher, so this screen's result is never
        // seen and cannot switch tabs or refresh the list.
        Intent intent = new Intent(getHostContext(), BigDaysActivity.class);
        getHostContext().startActivity(intent);
    }

    // 打开今日看板
    private void openKanbanToday() {
        Intent intent = new Intent(requireActivity(), KanbanTodayActivity.class);
        activityLauncher.launch(intent);
    }

    // 打开今天计划
    private void openPlansToday() {
        Intent intent = new Intent(requireActivity(), GeneralListActivity.class);
        intent.setAction("ACTION_LIST_PLANS_TODAY");
        intent.putExtra("EXTRA_TITLE",
                getResources().getString(2132017935));
        activityLauncher.launch(intent);
    }

    // 打开小组件设置页面
    private void openConfigWidget() {
        startActivity(new Intent(getHostContext(), ConfigWidgetActivity.class));
    }

    private void openComment() {
        startActivity(new Intent(getHostContext(), CommentActivity.class));
    }

    private void openFocusMode() {
        startActivity(new Intent(getHostContext(), FocusModeActivity.class));
    }

    private void openManual() {
        startActivity(new Intent(getHostContext(), ManualActivity.class));
    }

    private void openMaterials() {
        startActivity(new Intent(getHostContext(), MaterialsActivity.class));
    }

    private void openMyApps() {
        startActivity(new Intent(getHostContext(), MyAppsActivity.class));
    }

    private void openPeriodTrack() {
        startActivity(new Intent(getHostContext(), PeriodTrackActivity.class));
    }

    private void openVip() {
        LoginPrompt.show(requireActivity());
    }


    // 获取宿主 Context
    public final Context getHostContext() {
        Context context;
        try {
            context = requireActivity() != null ? requireActivity() : getContext();
        } catch (Exception e) {
            context = getContext();
        }

        return context;
    }

    private void searchConfigOnWeb() {
        try {
            // With no brand name, a 2000 ms toast is shown and no search starts.
            String hint = BadgeCounter.getInstance(getHostContext().getApplicationContext()).getBrandName();
            if (hint == null) {
                ToastUtils.show(getHostContext(),
                        getResources().getString(2132018238), 2000);

                return;
            }

            // 用百度搜索该手机的后台运行设置方法
            String searchStr = String.format("%s手机 设置后台运行", hint);
            Uri uri = null;
            try {
                // The query is URL-encoded as UTF-8 and appended after wd=. For example, a brand
                // value X gives X followed by the fixed suffix, with the non-ASCII characters
                // percent-escaped.
                uri = Uri.parse("https://www.baidu.com/s?&ie=utf-8&oe=UTF-8&wd=" +
                        URLEncoder.encode(searchStr, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                Logger.error(TAG, "searchConfigPermissions: Uri.parse() failed", e);
            }
            // Failures such as no app handling the view intent end in the outer catch and are
            // logged.
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } catch (Exception e) {
            Logger.error(TAG, "searchConfigPermissions: failed", e);
        }
    }

    private void openTheme() {
        startActivity(new Intent(getHostContext(), ThemeActivity.class));
    }

    // 打开番茄钟
    private void startTomatoClock() {
        Analytics.logEvent(MyApp.appContext, "TomatoClock"); // 统计

        // A new TomatoTimer is built on the application context each time, so it holds no
        // reference to this activity.
        TomatoTimer tomatoTimerService = new TomatoTimer(getHostContext().getApplicationContext());
        tomatoTimerService.start();
    }

    // 请求READ_PHONE_STATE权限
    private void requestPhoneStatePermissionAgain() {
        requestPhoneStatePermission();
    }

    // 请求READ_PHONE_STATE权限
    private void requestPhoneStatePermission() {
        // Hands over both launchers; the phone-state launcher reports to
        // onPhoneStatePermissionResult.
        PhonePermissions.requestPermissions(binding.getRoot(), activityLauncher,
                phoneStatePermissionLauncher);
    }

    private void checkOverlayThenStartTomato() {
        // When checkPermission returns false, the timer is not started here. If the overlay
        // launcher's result later finds overlay allowed, it starts the timer because lastAction is
        // TIMER.
        boolean bHas = PermissionHelper.checkPermission(requireActivity(), overlayPermissionLauncher,
                Manifest.permission.SYSTEM_ALERT_WINDOW);
        if (bHas) {
            startTomatoClock();
        }
    }

    // 打开发送数据页面
    private void openPushData() {
        startActivity(new Intent(getHostContext(), PushDataActivity.class));
    }

    private void openPrintPlans() {
        startActivity(new Intent(getHostContext(), PrintPlansActivity.class));
    }

    // 打开接收数据页面
    private void openPullData() {
        startActivity(new Intent(getHostContext(), PullDataActivity.class));
    }

    private void openGiftEvents() {
        // 时间未记录时设为当前时间
        if (AppSettings.isGiftActive()) {
            // The first open while the gift is active stamps the current time if none is stored,
            // meaning a value of 0 or less.
            if (AppSettings.getGiftTime() <= 0) {
                AppSettings.setGiftTime(AppUtils.currentTime());
            }
        }

        // A blocked gift shows a 4000 ms toast and stops before the login check.
        if ((AppSettings.isGiftBlocked())) {
            ToastUtils.show(getHostContext(),
                    getResources().getString(2132017774), 4000);
            return;
        }

        // Logged-out users get a dialog whose positive button opens the login screen, and
        // cancelling does nothing. The gift screen opens only for logged-in users.
        if (!AppSettings.isLoggedIn()) {
            ConfirmDialog.show(binding.getRoot(),
                    getResources().getString(2132017667),
                    getResources().getString(2132018262), // content
                    getResources().getString(2132017434),
                    getResources().getString(2132017802),
                    new ConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onNegative() {
                        }

                        @Override
                        public void onPositive() {
                            Intent intent = new Intent(getHostContext(), Login3Activity.class);
                            startActivity(intent);
                        }
                    });
        } else {
            startActivity(new Intent(getHostContext(), GiftEventsActivity.class));
        }
    }

    private void openInviteFriends() {
        startActivity(new Intent(getHostContext(), InviteFriendsActivity.class));
    }

    private void updateLayoutManager() {
        // 满足任一条件时单行横向排列；否则按5列纵向排列
        if (AppUtils.isWideScreen(getHostContext())) {
            recyclerView.setLayoutManager(
                    new GridLayoutManager(getHostContext(),
                            1,
                            RecyclerView.HORIZONTAL,
                            false));
        } else if (AppSettings.isHorizontalShortcuts()) {
            recyclerView.setLayoutManager(
                    new GridLayoutManager(getHostContext(),
                            1,
                            RecyclerView.HORIZONTAL,
                            false));
        } else {
            recyclerView.setLayoutManager(
                    new GridLayoutManager(getHostContext(),
                            5,
                            GridLayoutManager.VERTICAL,
                            false));
        }
        // Reassigned after each layout manager change; callers rely on this to show a rebuilt
        // items list.
        recyclerView.setAdapter(adapter);
    }

    /**
     * Rebuilds items in saved-title order: each saved title adds any tile from all(true) with an
     * equal title, so saved titles that match no current string are dropped. Example: saved [B, A]
     * over tiles A and B gives [B, A, MORE]. If nothing matches, the six default tiles are used,
     * and MORE is then appended last with a fixed drawable.
     */
    private void refreshShortcutList() {
        items.clear();

        List<ShortcutItem> tmpItems = new ArrayList<>();
        all(requireActivity(), tmpItems, true);

        // 从Settings取得用户选择记录
        List<String> results = AppSettings.getShortcutSelections();
        for (String s : results) {
            for (ShortcutItem item : tmpItems) {
                if (item.title.equals(s)) {
                    items.add(item);
                }
            }
        }

        if (items.isEmpty()) {
            tmpItems.clear();
            all(requireActivity(), tmpItems, false);
            items.addAll(tmpItems);
        }

        items.add(new ShortcutItem(2131231690,
                getResources().getString(2132017404),
                ShortcutAction.MORE));
    }

    /**
     * Dragging in all four directions reorders tiles, and swiping is disabled. onMove edits items
     * as the finger moves, and clearView saves the final order once the drag ends.
     */
    private void attachItemTouchHelper() {
        new ItemTouchHelper(new ItemTouchHelper.Callback() {

            @Override
            public int getMovementFlags(@NonNull RecyclerView recyclerView,
                                        @NonNull RecyclerView.ViewHolder viewHolder) {
                Logger.info(TAG, "setItemTouchHelper:getMovementFlags");
                int dragFlags =
                        ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;

                return makeMovementFlags(dragFlags, 0); // No swipe actions
            }

            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView,
                                  @NonNull RecyclerView.ViewHolder viewHolder,
                                  @NonNull RecyclerView.ViewHolder target) {
                // 当元素被拖动和交换位置时触发
                int formPos = viewHolder.getAdapterPosition();
                int toPos = target.getAdapterPosition();

                Logger.info(TAG, "setItemTouchHelper:onMove() " + "formPos = " + formPos + ", toPos = " + toPos);

                // Adapter positions are negative (NO_POSITION) while a holder is being removed or
                // an update is pending, so the move is refused.
                if (formPos < 0 || toPos < 0) {
                    return false;
                }

                if (formPos >= items.size() || toPos >= items.size()) {
                    return false;
                }

                // 图标保持为最后一个元素
                if (toPos == items.size() - 1) {
                    return false;
                }

                // Moving by adjacent swaps shifts the tiles in between by one. Example: moving
                // from 4 to 1 swaps (3,4), (2,3), then (1,2), so the tile from 4 ends at 1 and
                // tiles 1 to 3 move to 2 to 4, matching notifyItemMoved(4, 1).
                if (formPos > toPos) {
                    for (int i = formPos; i > toPos; i--) {
                        Collections.swap(items, i - 1, i);
                    }
                } else if (formPos < toPos) {
                    for (int i = formPos; i < toPos; i++) {
                        Collections.swap(items, i + 1, i);
                    }
                }

                // 刷新变化的项
                recyclerView.getAdapter().notifyItemMoved(formPos, toPos);
                return true;
            }

            @Override
            public void clearView(@NonNull RecyclerView recyclerView,
                                  @NonNull RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);

                Logger.info(TAG, "setItemTouchHelper:clearView");
                // Undoes the 0.5 alpha set when the drag began. Saving here persists the order
                // once per drag rather than once per step.
                viewHolder.itemView.setAlpha(1.0f);
                saveShortcutOrder(items);
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder,
                                 int direction) {
                // 当元素被滑动时触发
                Logger.info(TAG, "setItemTouchHelper:onSwiped");
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder,
                                          int actionState) {
                Logger.info(TAG,
                        "setItemTouchHelper:onSelectedChanged: actionState = " +
                                actionState);
                // 当元素选中状态发生改变时触发
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    viewHolder.itemView.setAlpha(0.5f);
                }
            }

        }).attachToRecyclerView(recyclerView);
    }

    /**
     * Every action a tile can carry; doAction has a case for each constant. In this fragment, only
     * the actions from all() plus MORE end up in items.
     */
    public enum ShortcutAction {
        UNKNOWN, // 未知
        PLANS_TODAY, // 今日计划
        KANBAN_TODAY, // 今日看板
        POPS, // 今日POP行程
        TIMER, // 番茄钟
        COMMENT, // 评论
        THEME, // 主题设置
        CONFIG_PERMISSION, // 配置权限
        PUSH_DATA, // 发送数据
        PULL_DATA, // 接收数据
        VIP, // VIP
        Focus_Mode,
        Big_Days,
        Manual,
        StudyMaterials,
        Period,
        MyApps,
        WidgetSetup,
        PrintPlans,
        GiftEvents,
        InviteFriends,
        Statistics,
        MORE, // 更多
        ;


        /**
         * Returns all shortcut actions.
         *
         * @return an array of all the shortcut actions.
         */
        public static ShortcutAction[] allActions() {
            // Lists every constant in declaration order, including UNKNOWN and MORE, so the result
            // matches values() element by element; a new array is built on every call.
            return new ShortcutAction[]{
                    UNKNOWN,
                    PLANS_TODAY,
                    KANBAN_TODAY,
                    POPS,
                    TIMER,
                    COMMENT,
                    THEME,
                    CONFIG_PERMISSION,
                    PUSH_DATA,
                    PULL_DATA,
                    VIP,
                    Focus_Mode,
                    Big_Days,
                    Manual,
                    StudyMaterials,
                    Period,
                    MyApps,
                    WidgetSetup,
                    PrintPlans,
                    GiftEvents,
                    InviteFriends,
                    Statistics,
                    MORE,
            };
        }
    }

    /**
     * A tile's data: the title identifies it for saved order and badge lookup, and iconRes is the
     * resource id given to setImageResource. badgeVisible is written by setBadgeByTitle and read
     * by bindItem.
     */
    public static class ShortcutItem {
        ShortcutAction action;
        int iconRes;
        String title;
        boolean marked = false;
        boolean badgeVisible = false;

        public ShortcutItem(int iconRes, String title, ShortcutAction action) {
            this.iconRes = iconRes;
            this.title = title;
            this.action = action;
        }
    }

    /**
     * Inner (non-static) so it can read the fragment's items and call doAction.
     */
    public class ShortcutAdapter
            extends RecyclerView.Adapter<ShortcutAdapter.ViewHolder> {

        @NonNull
        @Override
        public ShortcutAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                             int viewType) {
            ShortcutLayoutSmallBinding binding = ShortcutLayoutSmallBinding.inflate(
                    LayoutInflater.from(parent.getContext()), parent, false);

            return new ViewHolder(binding);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.bindItem(position);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Updates only the first tile with an equal title and redraws that row. It returns false
         * when none matches, which checkBadge uses to ignore flags for tiles not shown.
         */
        public boolean setBadgeByTitle(String title, boolean bValue) {
            for (int i = 0; i < items.size(); i++) {
                ShortcutItem info = items.get(i);
                if (info.title.equals(title)) {
                    info.badgeVisible = bValue;

                    notifyItemChanged(i);

                    return true;
                }
            }

            return false;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView badgeView = null;
            private ImageView iconView = null;
            private TextView titleView = null;
            private CheckBox checkBox = null;

            /**
             * Item width follows the same checks as updateLayoutManager: WRAP_CONTENT for the
             * horizontal row, MATCH_PARENT to fill a grid column. The selection checkbox is hidden
             * on this screen.
             */
            public ViewHolder(ShortcutLayoutSmallBinding binding) {
                super(binding.getRoot());

                View v = binding.getRoot();
                if (AppUtils.isWideScreen(getHostContext())) {
                    v.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else if (AppSettings.isHorizontalShortcuts()) {
                    v.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else {
                    v.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                }

                v.setOnClickListener(new ClickListener() {
                    @Override
                    public void onClicked(View view) {
                        // getLayoutPosition is read at click time, so after a drag the tap maps to
                        // the tile now at that spot.
                        int position = getLayoutPosition();

                        doAction(items.get(position).action);
                    }
                });

                badgeView = binding.badgeImage;
                iconView = binding.iconImage;
                titleView = binding.titleText;
                checkBox = binding.selectCheckBox;
                checkBox.setVisibility(View.GONE);
            }

            public void bindItem(int position) {
                ShortcutItem info = items.get(position);

                iconView.setImageResource(info.iconRes);
                titleView.setText(info.title);
                // INVISIBLE keeps the badge's space, so the tile layout does not shift when the
                // badge toggles.
                if (info.badgeVisible) {
                    badgeView.setVisibility(View.VISIBLE);
                } else {
                    badgeView.setVisibility(View.INVISIBLE);
                }
            }
        }
    }
}
