/*
 * Runs the main screen: a bottom bar built from user settings swaps one fragment at a time into a
 * shared container, with a notification fragment in a second container. onCreate restores the
 * saved tab, builds the bar and registers permission launchers. Once the intro screen has been
 * seen, it also starts scheduling, push and feedback work. onCreateContinue then installs the
 * first fragment and the tab listener. currentTab and currentFragment are shared by tab switching,
 * state saving and the static accessors. Tab requests from events and intents are posted and
 * applied through the bar, so they reach the same listener as taps.
 */
package com.selnoza.supermemory.java.ui.deprecated;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;
import com.selnoza.supermemory.R;
import com.selnoza.supermemory.databinding.ActivityMainBinding;
import com.selnoza.supermemory.java.common.AppLifecycleObserver;
import com.selnoza.supermemory.java.common.BaseActivity;
import com.selnoza.supermemory.java.common.ConfirmPopup;
import com.selnoza.supermemory.java.common.MyApp;
import com.selnoza.supermemory.java.common.YesNoPopup;
import com.selnoza.supermemory.java.common.schedule.ScheduleReceiver;
import com.selnoza.supermemory.java.common.sync.SyncHelper;
import com.selnoza.supermemory.java.ui.kanban.KbMainFragment;
import com.selnoza.supermemory.java.ui.main.PrologActivity;
import com.selnoza.supermemory.java.ui.main.calendar.UnifiedCalendarFragment;
import com.selnoza.supermemory.java.ui.main.chart.ChartFragment;
import com.selnoza.supermemory.java.ui.main.home.FeedbackActivity;
import com.selnoza.supermemory.java.ui.main.home.NotificationFragment;
import com.selnoza.supermemory.java.ui.main.home.NotificationViewModel;
import com.selnoza.supermemory.java.ui.main.mine.CustomMainNavBarActivity;
import com.selnoza.supermemory.java.ui.main.mine.MineFragment;
import com.selnoza.supermemory.java.ui.main.plan.PlanListFragment;
import com.selnoza.supermemory.java.ui.main.pop.PopFragment;
import com.umeng.analytics.MobclickAgent;

import app.analytics.HmsAnalyzer;
import push.PushRegistry;
import schedule.ScheduleHelper;
import app.util.BackgroundExecutor;
import app.util.EventBus;
import app.util.Logger;
import app.util.Utilities;
import config.AppConfig;
import app.widget.DeviceTracker;
import app.widget.MarketHelper;
import app.widget.OemHelper;
import app.widget.PermissionRequester;
import app.widget.ThrottledClickListener;
import app.widget.UpdateChecker;
import app.widget.UserDbManager;

import java.util.List;

/**
 * MainActivity 是应用的主界面，负责管理底部导航栏和各个功能模块的切换。
 * 它是用户进入应用后看到的主要页面，提供了计划列表、知识库、日历、统计图表和个人中心等核心功能的入口。
 * 它还负责处理应用权限请求、初始化一些后台任务以及通过 EventBus 监听事件，控制提示框的显示。
 */
@Deprecated
public class MainActivityOld extends BaseActivity implements SyncHelper.DataChangeListener {
    // 当前选中的底部导航栏项
    public int currentTab = 0;
    /**
     * Inflated in onCreate; its root view's message queue carries the posted tab selections, sync
     * checks and delayed pushes, so those calls need onCreate to have run first.
     */
    public ActivityMainBinding binding = null;
    public View rootView = null;
    public BottomNavigationView bottomNav;

    /**
     * Fragment now shown in fragment_container; the tab listener compares its type with the target
     * so it does not replace a fragment that is already shown.
     */
    public Fragment currentFragment = null;
    public ProgressBar progressBar;
    public EventBus.Listener eventListener;
    public ImageView actionIcon;
    public NotificationViewModel notificationViewModel;
    /**
     * Registered in onCreate before the intro-screen check, so it exists even when the activity
     * finishes early; it requests READ_PHONE_STATE and reports to onPhoneStatePermissionResult.
     */
    public ActivityResultLauncher phonePermissionLauncher = null;
    public ActivityResultLauncher notificationPermissionLauncher;
    public ActivityResultLauncher activityResultLauncher;
    /**
     * Stays true for 2000 ms after a first back press; a second press inside that window finishes
     * the activity.
     */
    public boolean backPressedOnce = false;

    /**
     * Wall-clock time of the last device-info push attempt, 0 until the first one; it keeps
     * attempts at least two minutes apart.
     */
    public long lastPushTime = 0;

    /**
     * Runs 500 ms after each resume. If an update is available, nothing else happens. Otherwise
     * three gates apply: at most one attempt per 120,000 ms (2 × 60 × 1000), a logged-in user, and
     * info not yet reported. For example, a resume 90 s after the last attempt returns early,
     * while one at 130 s goes on.
     */
    public final void pushDeviceInfoIfDue() {
        UpdateChecker uc = UpdateChecker.getInstance(getApplicationContext());
        boolean hasUpdate = uc.checkUpdateIfDue(this);
        if (hasUpdate) {
            return;
        }

        if (lastPushTime != 0 && Utilities.currentTimeMillis() - lastPushTime <= 2 * 60 * 1000)
            return;
        if (!AppConfig.isLoggedIn() || AppConfig.isDeviceInfoReported())
            return;

        // The time is stamped before the push, so an attempt that fails still blocks retries for
        // the next two minutes.
        lastPushTime = Utilities.currentTimeMillis();
        Logger.log("MainActivity", "onResume: try pushDeviceInfo()");
        DeviceTracker.getInstance(getApplicationContext()).pushDeviceInfo(this);
    }

    /**
     * A currentTab of 0 means nothing was restored, so the first menu item's id is used and
     * stored; otherwise the restored tab wins. Ids with no mapping get MineFragment and rewrite
     * currentTab to the mine tab, which keeps the tab and the fragment in step.
     */
    public final Fragment createDefaultFragment() {
        Fragment defaultFragment = null;

        try {
            MenuItem firstItem = bottomNav.getMenu().getItem(0);
            int defaultTabId = firstItem.getItemId();
            if (currentTab != 0) {
                defaultTabId = currentTab;
            } else {
                currentTab = defaultTabId;
            }

            switch (defaultTabId) {
                case R.id.cm_tab_kb:
                    defaultFragment = new KbMainFragment();
                    break;
                case R.id.cm_tab_plans:
                    defaultFragment = new PlanListFragment();
                    break;
                case R.id.cm_tab_calendar:
                    defaultFragment = new UnifiedCalendarFragment();
                    break;
                case R.id.cm_tab_chart:
                    defaultFragment = new ChartFragment();
                    break;
                case R.id.cm_tab_pop:
                    defaultFragment = new PopFragment();
                    break;
                case R.id.cm_tab_mine:
                    defaultFragment = new MineFragment();
                    break;
                // The community tab has no fragment here, so it falls back to the mine tab like
                // an unlisted id.
                case R.id.cm_tab_community:
                    defaultFragment = new MineFragment();
                    currentTab = R.id.cm_tab_mine;
                    break;
                default:
                    defaultFragment = new MineFragment();
                    currentTab = R.id.cm_tab_mine;
                    break;
            }
        } catch (Exception e) {
            // Any exception while reading the menu or choosing a fragment yields KbMainFragment
            // and leaves currentTab as it was.
            defaultFragment = new KbMainFragment();
        }

        return defaultFragment;
    }

    /**
     * 已登录且需要检查反馈回复时：若服务器有新回复则重置检查状态，否则累加检查次数
     */
    public static void checkAndPromptFeedback() {
        // When called through showFeedbackPromptLater this runs on the background executor; both
        // gates must pass before the server is asked about replies.
        if (!AppConfig.isLoggedIn()) return;

        if (!AppConfig.shouldCheckChatReply()) return;

        if (FeedbackActivity.hasNewReplyFromServer()) {
            AppConfig.resetChatReplyState();
            // A reply found marks the check as done; otherwise the count grows by one on each
            // call, for example from 2 to 3.
            AppConfig.setCheckChatReply(AppConfig.chatReplyDone);
        } else {
            AppConfig.setCheckChatReplyCount(AppConfig.getCheckChatReplyCount() + 1);
        }
    }

    /**
     * A denial is only logged; no further prompt follows from here.
     */
    private static void onPhoneStatePermissionResult(Boolean isGranted) {
        if (!isGranted) {
            Logger.log("MainActivity", "READ_PHONE_STATE not granted by user");
        }
    }

    /**
     * Prompts only when the system-alarm setting is on. Below API 33 (TIRAMISU) posting
     * notifications needs no runtime permission, so isGranted stays true and nothing is shown. On
     * 33 and above, a missing grant opens a popup. Its primary button launches the system request,
     * and its secondary button turns the system-alarm setting off, which also stops later prompts
     * through the first check.
     */
    public final void requestNotificationPermission() {
        if (!AppConfig.isUseSystemAlarm())
            return;

        boolean isGranted = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            int nPermission= ContextCompat.checkSelfPermission(MainActivityOld.this, Manifest.permission.POST_NOTIFICATIONS);
            isGranted = nPermission == PackageManager.PERMISSION_GRANTED;
        }

        if (!isGranted) {
            addPopupWindow(YesNoPopup.showWithFlag(binding.getRoot(),
                    getResources().getString(R.string.tip_perm_dialog_title), getResources().getString(R.string.tip_perm_notify),
                    getResources().getString(R.string.ignore_this_time), getResources().getString(R.string.tip_perm_dialog_go),
                    false, new YesNoPopup.YesNoCallback() {
                @Override
                public void onPrimary() {
                    // Relies on notificationPermissionLauncher, which onCreate registers only
                    // after the intro-screen check.
                    notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
                }

                @Override
                public void onSecondary() {
                    AppConfig.setUseSystemAlarm(false);
                }
            }));
        }
    }

    /**
     * A denial shows a confirm popup built from the permission_tip format with the notification
     * permission name; confirming opens the app's system settings through PermissionGrantListener.
     */
    public final void onNotificationPermissionResult(Boolean isGranted) {
        if (!isGranted) {
            addPopupWindow(ConfirmPopup.show(binding.getRoot(), String.format(getResources().getString(R.string.permission_tip), getResources().getString(R.string.permission_notify)),
                    getResources().getString(R.string.grant_permission), new PermissionGrantListener(this)));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.log("MainActivity", "onCreate: enter");
        super.onCreate(savedInstanceState);

        // Only a recreated activity has a saved bundle; the tab stored by onSaveInstanceState
        // comes back, or the kb tab if the key is absent.
        if (savedInstanceState != null) {
            // 恢复当前Tab
            currentTab = savedInstanceState.getInt("SAVE_INS_KEY_TAB", R.id.cm_tab_kb);
        }

        handleIntentExtras(getIntent());

        int colorResourceId = Utilities.getThemeColorResourceId(this, android.R.attr.colorPrimary);
        Utilities.setStatusBarColorRes(this, colorResourceId);

        if ("huawei".equals(MarketHelper.getInstance().getChannel2())) {
            HmsAnalyzer.init(getApplicationContext());
        }

        notificationViewModel = new ViewModelProvider(this).get(NotificationViewModel.class);
        // registerForActivityResult must be called before the activity reaches STARTED, which is
        // why the launchers are created here rather than when a tab asks for a permission.
        phonePermissionLauncher = registerForActivityResult(new ActivityResultContracts
                .RequestPermission(), MainActivityOld::onPhoneStatePermissionResult);

        binding = ActivityMainBinding.inflate(getLayoutInflater());
        rootView = binding.getRoot();
        progressBar = binding.progressBar;
        progressBar.setVisibility(View.GONE);
        bottomNav = binding.bottomNavigation;

        // Must run before createDefaultFragment, which reads the first menu item.
        buildBottomMenu();

        // 动作弹出按钮
        actionIcon = binding.overlayIcon;
        actionIcon.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // 处理点击事件
                Intent intent = new Intent(MainActivityOld.this, CustomMainNavBarActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_progress_out_left);
            }
        });

        // Until the intro screen has been shown, the activity hands over to PrologActivity and
        // finishes. The early return skips setContentView, the notification launcher, alarm
        // scheduling, background tasks and the feedback check.
        if (!AppConfig.isPrologShown()) {
            Intent intent = new Intent(this, PrologActivity.class);
            startActivity(intent);
            finish();
            return;
        }

        setContentView(rootView);
        notificationPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(),
            this::onNotificationPermissionResult);

        // On RESULT_OK the callback reads the returned Intent.
        activityResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result.getResultCode() == RESULT_OK) {
                            Intent data = result.getData();
                        }
                    }
                }
        );

        // Alarm scheduling and the push and retention work are queued as separate tasks on the
        // background executor, off the main thread; this code does not fix which one runs first.
        BackgroundExecutor.getInstance().execute(() -> {
            scheduleAlarms();
        });
        // 初始化后台任务
        BackgroundExecutor.getInstance().execute(() -> {
            initBackgroundTasks();
        });
        showFeedbackPromptLater();
        // The schedule receiver is enabled and the boot-receiver flag is set on every onCreate
        // that gets past the intro check.
        Utilities.enableReceiver(this.getApplicationContext(), ScheduleReceiver.class, true);
        AppConfig.setEnableBootReceiver(true);
    }

    @Override
    public void onCreateContinue(Bundle savedInstanceState) {
        // 动态创建默认Fragment
        currentFragment = createDefaultFragment();
        // The first fragment is committed synchronously, allowing state loss, and tagged with its
        // class name. The tab listener below uses its own literal tags, so the same fragment type
        // can carry different tags depending on how it was added.
        getSupportFragmentManager().beginTransaction()
                .disallowAddToBackStack()
                .replace(R.id.fragment_container, currentFragment,
                        currentFragment.getClass().getName())
                .commitNowAllowingStateLoss();

        bottomNav.setOnItemSelectedListener(new NavigationBarView.OnItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // currentTab is written before the switch, so it changes even for an id this
                // listener rejects.
                currentTab = item.getItemId();
                // Each tab case replaces the container only when the shown fragment is not already
                // of the target type, so reselecting a tab keeps the existing fragment and its
                // state. Returning true lets the bar mark the item selected; false rejects it.
                switch (currentTab) {
                    case R.id.cm_tab_kb: {
                        if (!(getCurrentFragment(MainActivityOld.this)
                                instanceof KbMainFragment)) {
                            setCurrentFragment(MainActivityOld.this, new KbMainFragment());
                            getSupportFragmentManager().beginTransaction()
                                    .disallowAddToBackStack()
                                    .replace(R.id.fragment_container,
                                            getCurrentFragment(MainActivityOld.this), "KbMainFragment")
                                    .commitNow();
                        }

                        return true;
                    }

                    case R.id.cm_tab_calendar: {
                        if (!(getCurrentFragment(MainActivityOld.this)
                                instanceof UnifiedCalendarFragment)) {
                            setCurrentFragment(MainActivityOld.this, new UnifiedCalendarFragment());
                            getSupportFragmentManager().beginTransaction()
                                    .disallowAddToBackStack()
                                    .replace(R.id.fragment_container,
                                            getCurrentFragment(MainActivityOld.this), "UnifiedCalendarFragment")
                                    .commitNow();
                        }

                        return true;
                    }

                    case R.id.cm_tab_chart: {
                        // Opening the chart tab may first show the phone-state prompt; the
                        // fragment swap goes ahead regardless.
                        promptPhoneStatePermission(MainActivityOld.this);

                        if (!(getCurrentFragment(MainActivityOld.this)
                                instanceof ChartFragment)) {
                            setCurrentFragment(MainActivityOld.this, new ChartFragment());
                            getSupportFragmentManager().beginTransaction()
                                    .disallowAddToBackStack()
                                    .replace(R.id.fragment_container,
                                            getCurrentFragment(MainActivityOld.this), "ChartFragment")
                                    .commitNow();
                        }

                        return true;
                    }

                    case R.id.cm_tab_plans: {
                        Logger.log("MainActivity", "Select tab plans");
                        // Opening the plans tab may show the notification permission prompt from
                        // requestNotificationPermission before the swap.
                        promptNotificationPermission(MainActivityOld.this);
                        if (!(getCurrentFragment(MainActivityOld.this) instanceof PlanListFragment)) {
                            setCurrentFragment(MainActivityOld.this, new PlanListFragment());
                            getSupportFragmentManager().beginTransaction()
                                    .disallowAddToBackStack()
                                    .replace(R.id.fragment_container, getCurrentFragment(MainActivityOld.this),
                                            "PlanListFragmentKt")
                                    .commitNow();
                        }

                        return true;
                    }

                    case R.id.cm_tab_community: {
                        // The community tab is accepted as selected but leaves the current
                        // fragment in place.
                        return true;
                    }

                    case R.id.cm_tab_pop: {
                        if (!(getCurrentFragment(MainActivityOld.this)
                                instanceof PopFragment)) {
                            setCurrentFragment(MainActivityOld.this, new PopFragment());
                            getSupportFragmentManager().beginTransaction()
                                    .disallowAddToBackStack()
                                    .replace(R.id.fragment_container,
                                            getCurrentFragment(MainActivityOld.this), "PopFragment")
                                    .commitNow();
                        }

                        return true;
                    }

                    case R.id.cm_tab_mine: {
                        if (!(getCurrentFragment(MainActivityOld.this) instanceof MineFragment)) {
                            setCurrentFragment(MainActivityOld.this, new MineFragment());
                            getSupportFragmentManager().beginTransaction()
                                    .disallowAddToBackStack()
                                    .replace(R.id.fragment_container, getCurrentFragment(MainActivityOld.this), "MineFragment")
                                    .commitNow();
                        }

                        return true;
                    }

                    default: {
                        return false;
                    }
                }
            }
        });

        // 添加通知Fragment
        getSupportFragmentManager().beginTransaction()
                .disallowAddToBackStack()
                .add(R.id.notification_container, new NotificationFragment())
                .commitNowAllowingStateLoss();

        // Events asking for the plans or pop tab become posted selections; other event ids are
        // ignored. onDestroy unregisters this listener.
        eventListener = new EventBus.Listener() {
            @Override
            public void onEvent(int eventId, Bundle bundle, Object obj) {
                if (eventId == EventBus.EVENT_SHOW_PLANS) {
                    selectTabLater(R.id.cm_tab_plans);
                } else if (eventId == EventBus.EVENT_SHOW_POP) {
                    selectTabLater(R.id.cm_tab_pop);
                }
            }
        };
        EventBus.getInstance().register(eventListener);

        // This registration is paired with removeForegroundListener in onDestroy.
        MyApp.setForegroundListener(new AppLifecycleObserver.OnForegroundListener() {
            @Override
            public void onEnterForeground(long trigger) {
            }
        });

        Utilities.updateAllWidgets(this);

        // Until activation has been reported, each pass here fetches the device identifier and
        // tries the activation report.
        if (!AppConfig.isActivationReported()) {
            DeviceTracker instance = DeviceTracker.getInstance(getApplicationContext());
            instance.fetchOaid(this);
            instance.reportActivationIfNotYet();
        }

        Intent intent = getIntent();
        // Only an intent with action ACTION_GO_TAB picks a tab: 1 gives plans, 2 gives pop and 3
        // gives kb. A missing extra reads as -1 and, like any other value, selects nothing.
        // onNewIntent does not repeat this mapping.
        if (intent != null && intent.getAction() != null && ("ACTION_GO_TAB".equals(intent.getAction()))) {
            int param = intent.getIntExtra("EXTRA_GO_WHICH_TAB", -1);
            int whichTab = -1;
            switch (param)
            {
                case 1:
                    whichTab = R.id.cm_tab_plans;
                    break;
                case 2:
                    whichTab = R.id.cm_tab_pop;
                    break;
                case 3:
                    whichTab = R.id.cm_tab_kb;
                    break;
            }
            if (whichTab != -1)
            {
                int tabToSelect = whichTab;
                // The local copy gives the lambda an effectively final value. The post runs after
                // the current message, and navigateToTab then posts once more through
                // selectTabLater.
                binding.getRoot().post(() -> navigateToTab(tabToSelect));
            }
        }

        // Paired with removeListener in onDestroy.
        SyncHelper.getInstance().addListener(this);
    }

    @Override
    public void onNewBackPressed() {
        handleBackPressed();
    }

    /**
     * Schedules upcoming alarms and then handles missed ones, both with the application context;
     * it is called only from the background task queued in onCreate.
     */
    private void scheduleAlarms() {
        Logger.log("MainActivity", "onCreate: calling workManagerHelper.scheduleAlarmsForNearFuture()");

        // 安排近期任务
        ScheduleHelper.scheduleNearFuture(this.getApplicationContext());
        ScheduleHelper.rescheduleMissed(this.getApplicationContext());
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.log("MainActivity", "onStart: enter");
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new intent; its extras are only logged.
        setIntent(intent);

        handleIntentExtras(intent);
    }

    /**
     * 恢复时检查是否需要推送设备信息，并安排数据同步
     */
    @Override
    public void onResume() {
        Logger.log("MainActivity", "onResume: enter");
        super.onResume();
        // The sync check is posted to the root view, and the device-info push waits until 500 ms
        // after the resume.
        OemHelper.getInstance(getApplicationContext()).reportDeviceInfoIfNeeded();

        scheduleSyncCheck();

        // The 500 ms delay applies on every resume; pushDeviceInfoIfDue's own two-minute throttle
        // limits the actual pushes.
        binding.getRoot().postDelayed(() -> {
            pushDeviceInfoIfDue();
        }, 500);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same key that onCreate reads back.
        outState.putInt("SAVE_INS_KEY_TAB", currentTab);
    }

    @Override
    public void onStop() {
        Logger.log("MainActivity", "onStop: enter: MyApp.isAppInBackground() = " + MyApp.isAppInBackground());
        super.onStop();
    }

    @Override
    public void onDestroy() {
        Logger.log("MainActivity", "onDestroy: enter");
        super.onDestroy();
        // Balances the register call in onCreateContinue.
        EventBus.getInstance().unregister(eventListener);

        MyApp.removeForegroundListener();

        // The analytics library is told the process is ending on each destroy of this activity.
        MobclickAgent.onKillProcess(getApplicationContext());

        SyncHelper.getInstance().removeListener(this);
    }

    @Override
    public void onDataChanged() {
    }

    /**
     * 判断距离上次同步是否超过设定天数，如超过则自动触发数据同步
     */
    public final void scheduleSyncCheck() {
        // Posting defers the check until the current main-thread work is done; binding must
        // already be set, which onCreate does.
        binding.getRoot().post(() -> {
            syncIfDue();
        });
    }

    /**
     * Returns early for users who are not logged in and for those with a valid membership. A sync
     * is due when the time since this uid's last sync reaches 86,400,000 ms (one day) times
     * getUnitLong; for example, 3 gives 259,200,000 ms. A further gap of 28,800,000 ms (8 h) since
     * the last automatic run is also required. So with a unit of 1 and a last sync 30 h ago, a
     * check made 5 h after the previous automatic run still waits.
     */
    public final void syncIfDue() {
        if (!AppConfig.isLoggedIn())
            return;

        if (AppConfig.isMembershipValid())
            return;

        UserDbManager userDbManager = UserDbManager.getInstance(getApplicationContext());
        long lastSyncTime = userDbManager.getLastSyncTime(AppConfig.getUid());

        if (Utilities.currentTimeMillis() - lastSyncTime >= 24 * 60 * 60 * 1000L * AppConfig.getUnitLong()) {
            if (Utilities.currentTimeMillis() - AppConfig.getLastAutoBackupRunTime() > 8 * 3600_000) {
                // Stamped before startSync, so a sync that fails still counts as a run for the
                // 8-hour gap.
                AppConfig.setLastAutoBackupRunTime(Utilities.currentTimeMillis());
                SyncHelper.getInstance().startSync(true, null);
            }
        }
    }

    /**
     * 初始化后台任务，包括推送注册和设备活跃度上报
     */
    private void initBackgroundTasks() {
        // Runs on the background executor with the application context; push registration comes
        // before the retention report.
        PushRegistry.register(this.getApplicationContext());
        // 上报活跃度
        DeviceTracker.getInstance(this.getApplicationContext()).reportRetention();
    }

    public final void showFeedbackPromptLater() {
        // Only the feedback check moves to the background; it is queued on every onCreate that
        // gets past the intro check.
        BackgroundExecutor.getInstance().execute(() -> {
            checkAndPromptFeedback();
        });
    }

    /**
     * 构建底部导航栏，根据用户设置显示对应功能的Tab
     */
    public final void buildBottomMenu() {
        // Items are added in the order of the configured list. Each entry is matched against the
        // localized tab labels, so stored names must equal the current language's strings, and
        // entries that match no label are skipped. Community and pop share the logo icon.
        Menu menu = bottomNav.getMenu();
        List<String> mainNavItems = AppConfig.getMainBottomNavItems(this);

        for (int i = 0; i < mainNavItems.size(); i++) {
            String item = mainNavItems.get(i);

            if (item.equals(getResources().getString(R.string.chat))) {
                menu.add(0, R.id.cm_tab_kb, 0, getResources().getString(R.string.chat));
                menu.findItem(R.id.cm_tab_kb).setIcon(Utilities.getThemeIconResId(this, R.attr.kbTabIcon));
            } else if (item.equals(getResources().getString(R.string.plans))) {
                menu.add(0, R.id.cm_tab_plans, 0, getResources().getString(R.string.plans));
                menu.findItem(R.id.cm_tab_plans).setIcon(Utilities.getThemeIconResId(this, R.attr.planTabIcon));
            } else if (item.equals(getResources().getString(R.string.calendar))) {
                menu.add(0, R.id.cm_tab_calendar, 0, getResources().getString(R.string.calendar));
                menu.findItem(R.id.cm_tab_calendar).setIcon(Utilities.getThemeIconResId(this, R.attr.calendarTabIcon));
            } else if (item.equals(getResources().getString(R.string.community))) {
                menu.add(0, R.id.cm_tab_community, 0, getResources().getString(R.string.community));
                menu.findItem(R.id.cm_tab_community).setIcon(Utilities.getThemeIconResId(this, R.attr.logoIcon));
            } else if (item.equals(getResources().getString(R.string.chart))) {
                menu.add(0, R.id.cm_tab_chart, 0, getResources().getString(R.string.chart));
                menu.findItem(R.id.cm_tab_chart).setIcon(Utilities.getThemeIconResId(this, R.attr.chartTabIcon));
            } else if (item.equals(getResources().getString(R.string.mine))) {
                menu.add(0, R.id.cm_tab_mine, 0, getResources().getString(R.string.mine));
                menu.findItem(R.id.cm_tab_mine).setIcon(Utilities.getThemeIconResId(this, R.attr.mineTabIcon));
            } else if (item.equals(getResources().getString(R.string.pop))) {
                menu.add(0, R.id.cm_tab_pop, 0, getResources().getString(R.string.pop));
                menu.findItem(R.id.cm_tab_pop).setIcon(Utilities.getThemeIconResId(this, R.attr.logoIcon));
            }
        }

        // An empty configuration yields five default tabs: kb, plans, calendar, community and
        // mine. Chart and pop appear only when they are configured.
        if (mainNavItems.size() == 0) {
            menu.add(0, R.id.cm_tab_kb, 0, getResources().getString(R.string.chat));
            menu.findItem(R.id.cm_tab_kb).setIcon(Utilities.getThemeIconResId(this, R.attr.kbTabIcon));

            menu.add(0, R.id.cm_tab_plans, 0, getResources().getString(R.string.plans));
            menu.findItem(R.id.cm_tab_plans).setIcon(Utilities.getThemeIconResId(this, R.attr.planTabIcon));

            menu.add(0, R.id.cm_tab_calendar, 0, getResources().getString(R.string.calendar));
            menu.findItem(R.id.cm_tab_calendar).setIcon(Utilities.getThemeIconResId(this, R.attr.calendarTabIcon));

            menu.add(0, R.id.cm_tab_community, 0, getResources().getString(R.string.community));
            menu.findItem(R.id.cm_tab_community).setIcon(Utilities.getThemeIconResId(this, R.attr.logoIcon));

            menu.add(0, R.id.cm_tab_mine, 0, getResources().getString(R.string.mine));
            menu.findItem(R.id.cm_tab_mine).setIcon(Utilities.getThemeIconResId(this, R.attr.mineTabIcon));
        }
    }

    /**
     * 记录Intent中携带的额外数据（如点击推送消息时传入的参数）
     */
    public final void handleIntentExtras(Intent intent) {
        if (intent != null) {
            // Bundle.getString returns null for extras that are not strings, so such values are
            // logged as null.
            Bundle data = intent.getExtras();
            if (data != null) {
                for (String key : data.keySet()) {
                    String value = data.getString(key);
                    Logger.log("MainActivity", "getIntentData: received data from push message that was clicked, key = " + key + ", content = " + value);
                }
            }
        } else {
            Logger.log("MainActivity", "getIntentData: intent is null");
        }
    }

    public final void handleBackPressed() {
        // Two presses within 2000 ms exit. The first press sets the flag and shows a toast, and
        // the posted resetBackPressed clears it when the window ends. For example, presses at 0 ms
        // and 1500 ms finish the activity, while presses at 0 ms and 2500 ms just start a new
        // window.
        if (backPressedOnce) {
            finish();
            return;
        }
        backPressedOnce = true;
        Toast.makeText(this, getResources().getString(R.string.doubleClickExit), Toast.LENGTH_SHORT).show();
        // new Handler() binds to the current thread's looper, which is the main thread when
        // handling back presses.
        new Handler().postDelayed(this::resetBackPressed, 2000); // 2s内再次点击才退出
    }

    public final void resetBackPressed() {
        backPressedOnce = false;
    }

    /**
     * These static accessors reach the instance fields from the anonymous tab listener and other
     * callers; setCurrentFragment returns the fragment so it can be used inline.
     */
    public static Fragment setCurrentFragment(MainActivityOld mainActivity, Fragment fragment) {
        mainActivity.currentFragment = fragment;
        return fragment;
    }

    public final void navigateToTab(int whichTab) {
        // Goes through the same posted path as selections driven by events.
        selectTabLater(whichTab);
    }

    public static Fragment getCurrentFragment(MainActivityOld mainActivity) {
        return mainActivity.currentFragment;
    }

    public static void promptNotificationPermission(MainActivityOld mainActivity) {
        mainActivity.requestNotificationPermission();
    }

    public static void promptPhoneStatePermission(MainActivityOld mainActivity) {
        mainActivity.requestPhoneStatePermission();
    }

    public static ActivityResultLauncher getPhonePermissionLauncher(MainActivityOld mainActivity) {
        return mainActivity.phonePermissionLauncher;
    }

    public static ActivityResultLauncher getNotificationPermissionLauncher(MainActivityOld mainActivity) {
        return mainActivity.notificationPermissionLauncher;
    }

    public static int setCurrentTab(MainActivityOld mainActivity, int tab) {
        // Returns the value just stored.
        mainActivity.currentTab = tab;
        return mainActivity.currentTab;
    }

    public static int getCurrentTab(MainActivityOld mainActivity) {
        return mainActivity.currentTab;
    }

    /**
     * Keeps the activity only to reach its application context when the settings screen is opened;
     * a declined popup does nothing.
     */
    public static class PermissionGrantListener implements ConfirmPopup.Callback {
        private final MainActivityOld activity;
        public PermissionGrantListener(MainActivityOld activity) {
            this.activity = activity;
        }

        @Override
        public void onResult(boolean isConfirmed) {
            if (isConfirmed) {
                PermissionRequester.openAppSettings(activity.getApplicationContext());
            }
        }
    }

    public void selectTabLater(int itemId) {
        // Posting to the root view defers the selection until the current main-thread message
        // completes.
        binding.getRoot().post(() -> {
            selectTab(itemId);
        });
    }

    public final void selectTab(int itemId) {
      try {
            // setSelectedItemId triggers the bar's item-selected listener, so the fragment swap
            // and permission prompts happen there. Any exception is swallowed and the selection is
            // skipped.
            if (bottomNav != null)
                bottomNav.setSelectedItemId(itemId);
        } catch (Exception e) {
        }
    }

    public final void requestPhoneStatePermission() {
        // The popup appears only while the asked flag is unset and the permission is missing.
        // Either button sets the flag, after which it is not shown again. The primary button
        // starts the system request before recording the flag.
        if (!AppConfig.isReadPhoneStateAsked() && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {

            addPopupWindow(YesNoPopup.showWithFlag(binding.getRoot(), getResources().getString(R.string.tip_perm_dialog_title),
                    getResources().getString(R.string.tip_perm_phone_state),
                    getResources().getString(R.string.ignore_this_time), getResources().getString(R.string.tip_perm_dialog_go), false, new YesNoPopup.YesNoCallback() {
                        @Override
                        public void onPrimary() {
                            phonePermissionLauncher.launch(Manifest.permission.READ_PHONE_STATE);
                            AppConfig.setReadPhoneStateAsked(true);
                        }

                        @Override
                        public void onSecondary() {
                            AppConfig.setReadPhoneStateAsked(true);
                        }
                    }));
        }
    }
}
