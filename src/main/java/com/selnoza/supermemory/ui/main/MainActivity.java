/*
 * Runs the app's main screen: a bottom navigation bar built at runtime from the saved tab list,
 * one content fragment per selected tab in a shared container, and a fixed notification fragment
 * in a second container. onCreate restores the saved tab, sends first launches to PrologActivity,
 * registers permission launchers and starts alarm, analytics and push work on a background
 * executor. initViews then installs the first fragment and the tab, event and sync listeners, so
 * it needs bottomNav and its menu to exist already. Tab switches from events or intents are posted
 * to the root view and parked in pendingTab if fragment state is already saved, until onResume.
 * onResume also runs a throttled sync check and a throttled device-info push.
 */
package com.selnoza.supermemory.ui.main;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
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
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import alarm.AlarmScheduler;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;
import com.selnoza.supermemory.R;
import com.selnoza.supermemory.common.AppLifecycleObserver;
import com.selnoza.supermemory.common.BaseActivity;
import com.selnoza.supermemory.common.ConfirmDialog;
import com.selnoza.supermemory.common.DialogHelper;
import com.selnoza.supermemory.common.MyApp;
import com.selnoza.supermemory.common.PermissionHelper;
import com.selnoza.supermemory.common.db.AppDbUpgradeHelper;
import com.selnoza.supermemory.common.schedule.ScheduleReceiver;
import com.selnoza.supermemory.common.sync.SyncManager;
import com.selnoza.supermemory.databinding.ActivityMainBinding;
import com.selnoza.supermemory.ui.kanban.KbMainFragment;
import com.selnoza.supermemory.ui.main.calendar.UnifiedCalendarFragment;
import com.selnoza.supermemory.ui.main.chart.ChartFragment;
import com.selnoza.supermemory.ui.main.home.FeedbackActivity;
import com.selnoza.supermemory.ui.main.home.HomeFragment;
import com.selnoza.supermemory.ui.main.home.NotificationFragment;
import com.selnoza.supermemory.ui.main.home.NotificationViewModel;
import com.selnoza.supermemory.ui.main.mine.CustomMainNavBarActivity;
import com.selnoza.supermemory.ui.main.mine.MineFragment;
import com.selnoza.supermemory.ui.main.plan.PlanListFragment;
import com.selnoza.supermemory.ui.main.pop.PopFragment;
import com.selnoza.supermemory.widget.BigDayWidget;
import com.selnoza.supermemory.widget.KanbanTodoWidget;
import com.selnoza.supermemory.widget.PlanTodoWidget;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import analytics.AnalyticsTracker;
import AppLogger.AppUtils;
import app.util.BackgroundExecutor;
import AppLogger.EventCenter;
import app.util.Logger;

import vendor.HuaweiHelper;

import session.AppPreferences;
import session.AppSettings;
import session.BadgeCounter;
import session.ClickListener;
import session.PermissionGate;
import session.PushManager;
import session.SyncRecordStore;

/**
 * Implements SyncManager.SyncListener2 so sync can show and hide progressBar; it is added as a
 * listener at the end of initViews and removed in onDestroy.
 */
public class MainActivity extends BaseActivity implements SyncManager.SyncListener2 {
    /**
     * Inflated in onCreate and null until then; rootView is its root and is used as the message
     * queue for every posted tab switch and check.
     */
    public ActivityMainBinding binding = null;
    public View rootView = null;
    public BottomNavigationView bottomNav;
    public ImageView customNavButton;

    /**
     * Zero means no tab chosen yet, and createInitialFragment then takes the first menu item. The
     * value is written to the saved-state bundle and read back in onCreate.
     */
    public int selectedTab = 0; // one of R.id.nav_*
    public ProgressBar progressBar;
    public Fragment currentFragment = null;


    /**
     * Both permission launchers are registered in onCreate, because result launchers must be
     * registered before the activity is started.
     */
    public ActivityResultLauncher phoneStatePermissionLauncher = null;
    public ActivityResultLauncher notificationPermissionLauncher;
    public EventCenter.EventListener eventListener;

    /**
     * True only during the 2000 ms after a first back press; a second press in that window
     * finishes the activity.
     */
    public boolean exitPending = false;

    /**
     * Wall-clock millis of the last device-info push, 0 meaning none yet; as an instance field it
     * starts over whenever the activity is recreated.
     */
    public long lastPushTime = 0;
    public ActivityResultLauncher activityResultLauncher;
    public NotificationViewModel notificationViewModel;
    /**
     * Menu id of a tab switch deferred because fragment state was saved; 0 means none waiting.
     * onResume consumes it.
     */
    private int pendingTab = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        Logger.info("MainActivity", "onCreate: enter");
        super.onCreate(savedInstanceState);

        // 恢复保存的状态
        if (savedInstanceState != null) {
            // 恢复当前Tab
            selectedTab = savedInstanceState.getInt("SAVE_INS_KEY_TAB", R.id.nav_planboard_kanban);
        }

        // Logs the extras of the launching intent; onNewIntent does the same for later intents.
        logIntentExtras(getIntent());

        int userColor = AppUtils.getThemeColor(this, android.R.attr.colorPrimary);
        AppUtils.setStatusBarColor(this, userColor);

        if ("huawei".equals(AppPreferences.getInstance().getBrand())) {
            HuaweiHelper.init(getApplicationContext());
        }

        notificationViewModel = new ViewModelProvider(this).get(NotificationViewModel.class);

        phoneStatePermissionLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestPermission(),
                result -> onPhonePermissionResult(result));

        binding = ActivityMainBinding.inflate(getLayoutInflater());
        rootView = binding.getRoot();


        progressBar = binding.progressBar;
        // Stays hidden until SyncManager calls showProgress.
        progressBar.setVisibility(View.GONE);
        bottomNav = binding.bottomNav;

        // --- dynamically build bottom nav menu ---
        buildNavMenu();

        customNavButton = binding.btnCustomNav;

        // Opens CustomMainNavBarActivity. The menu is built only in onCreate, so a changed tab
        // list shows up only when this activity is created again.
        customNavButton.setOnClickListener(new ClickListener() {
            @Override
            public void onSingleClick(View v) {
                Intent intent = new Intent(MainActivity.this, CustomMainNavBarActivity.class);
                startActivity(intent);
                overridePendingTransition(2130772054, 2130772057);
            }
        });


        // 显示开场页
        // Show startup interface if first time launch
        if (!AppSettings.isPrologShown()) {
            // Runs before setContentView, the notification launcher and the background tasks. On a
            // first launch none of these run, because the activity finishes and returns here.
            Intent intent = new Intent(this, PrologActivity.class);
            startActivity(intent);
            finish();
            return;
        }

        setContentView(rootView);


        notificationPermissionLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestPermission(),
                isGranted -> {
                    // On denial, offers to open the app's settings page through
                    // ConfirmCallbackHandler.
                    if (!isGranted) {
                        Resources res = getResources();
                        //弹出弹窗提示
                        var dlg = DialogHelper.showPrompt(binding.getRoot(),
                                String.format(res.getString(R.string.dlg_permission_help2),
                                        res.getString(R.string.perm_notifications)),
                                getResources().getString(R.string.open_settings),
                                new MainActivity.ConfirmCallbackHandler(this));
                        trackPopup(dlg);
                    }
                });

        activityResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            result.getData();
                        }
                    }
                });

        {
            // Both alarm calls run in one task, so scheduling always comes before due-alarm
            // notification. The whole task runs off the main thread.
            Runnable task = () -> {
                // 为即将发生的 Alarm 创建 AlarmManager 闹钟
                Logger.info("MainActivity", "onCreate: calling workManagerHelper.scheduleAlarmsForNearFuture()");
                AlarmScheduler.scheduleAlarmsForNearFuture(getApplicationContext());
                AlarmScheduler.notifyDueAlarms(getApplicationContext());
            };
            BackgroundExecutor.getInstance().execute(task);
        }

        {
            // Analytics setup and the push restart share one task, separate from the alarm task;
            // nothing here orders the two tasks against each other.
            Runnable task = () -> {
                AnalyticsTracker.init(getApplicationContext());
                PushManager pushManager = PushManager.getInstance(getApplicationContext());
                pushManager.restart();
            };
            BackgroundExecutor.getInstance().execute(task);
        }

        scheduleFeedbackCheck();

        // Enables ScheduleReceiver on every launch. The main-started flag is set last, after all
        // of onCreate's setup has been queued.
        AppUtils.setComponentEnabled(getApplicationContext(), ScheduleReceiver.class, true);
        AppSettings.setMainStarted(true);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Uses commitNowAllowingStateLoss, so the first fragment is in place when this call
        // returns, even if state was already saved.
        currentFragment = createInitialFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().disallowAddToBackStack();
        transaction.replace(R.id.fragment_container, currentFragment, currentFragment.getClass().getName())
                .commitNowAllowingStateLoss();

        // Each branch replaces the fragment only when the current one has a different type, so
        // reselecting the shown tab keeps its existing instance. commitNow runs the swap at once;
        // it throws if state has been saved, and selectNavItem guards against that.
        bottomNav.setOnItemSelectedListener(new NavigationBarView.OnItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                // Stored before the id is matched, so onSaveInstanceState always writes the last
                // item the user tapped.
                selectedTab = item.getItemId();
                int tab = selectedTab;
                if (tab == R.id.nav_planboard_calendar) {
                    if (!(currentFragment instanceof UnifiedCalendarFragment)) {
                        currentFragment = new UnifiedCalendarFragment();
                        getSupportFragmentManager().beginTransaction().disallowAddToBackStack()
                                .replace(R.id.fragment_container, currentFragment, "UnifiedCalendarFragment")
                                .commitNow();
                    }
                } else if (tab == R.id.nav_chart) {
                    // The chart tab first asks for phone-state permission; that prompt appears at
                    // most once, as described in requestPhoneStatePermission.
                    requestPhoneStatePermission();
                    if (!(currentFragment instanceof ChartFragment)) {
                        currentFragment = new ChartFragment();
                        getSupportFragmentManager().beginTransaction().disallowAddToBackStack()
                                .replace(R.id.fragment_container, currentFragment, "ChartFragment")
                                .commitNow();
                    }
                } else if (tab == R.id.nav_home) {
                    if (!(currentFragment instanceof HomeFragment)) {
                        currentFragment = new HomeFragment();
                        getSupportFragmentManager().beginTransaction().disallowAddToBackStack()
                                .replace(R.id.fragment_container, currentFragment, "HomeFragment")
                                .commitNow();
                    }
                } else if (tab == R.id.nav_planboard_kanban) {
                    if (!(currentFragment instanceof KbMainFragment)) {
                        currentFragment = new KbMainFragment();
                        getSupportFragmentManager().beginTransaction().disallowAddToBackStack()
                                .replace(R.id.fragment_container, currentFragment, "KbMainFragment")
                                .commitNow();
                    }
                } else if (tab == R.id.nav_mine) {
                    if (!(currentFragment instanceof MineFragment)) {
                        currentFragment = new MineFragment();
                        getSupportFragmentManager().beginTransaction().disallowAddToBackStack()
                                .replace(R.id.fragment_container, currentFragment, "MineFragment")
                                .commitNow();
                    }
                } else if (tab == R.id.nav_planboard_plans) {
                    Logger.info("MainActivity", "Select tab plans");
                    // The plans tab first prompts for notification permission, on API 33 and up,
                    // while prompts are still enabled.
                    requestNotificationPermission();
                    if (!(currentFragment instanceof PlanListFragment)) {
                        currentFragment = new PlanListFragment();
                        getSupportFragmentManager().beginTransaction().disallowAddToBackStack()
                                .replace(R.id.fragment_container, currentFragment, "PlanListFragment")
                                .commitNow();
                    }
                } else if (tab == R.id.nav_planboard_pop) {
                    if (!(currentFragment instanceof PopFragment)) {
                        currentFragment = new PopFragment();
                        getSupportFragmentManager().beginTransaction().disallowAddToBackStack()
                                .replace(R.id.fragment_container, currentFragment, "PopFragment")
                                .commitNow();
                    }
                } else {
                    // Returning false tells BottomNavigationView not to mark the unknown item as
                    // selected.
                    return false;
                }
                return true;
            }
        });

        // The notification fragment sits in its own container, so tab swaps in fragment_container
        // never remove it.
        getSupportFragmentManager().beginTransaction().disallowAddToBackStack()
                .add(R.id.notification_container, new NotificationFragment()).commitNowAllowingStateLoss();

        // Both events go through postSelectTab, which defers the switch and respects saved
        // fragment state; the listener is unregistered in onDestroy.
        eventListener = new EventCenter.EventListener() {
            @Override
            public void onEvent(int event, Bundle data, Object obj) {
                if (event == EventCenter.EVENT_GO_PLANS) {
                    postSelectTab(R.id.nav_planboard_plans);
                } else if (event == EventCenter.EVENT_GO_POP) {
                    postSelectTab(R.id.nav_planboard_pop);
                }
            }
        };
        EventCenter.getInstance().register(eventListener);

        // An empty foreground listener, installed here and cleared in onDestroy.
        MyApp.setForegroundListener(new AppLifecycleObserver.ForegroundListener() {
            @Override
            public void onForeground(long elapsedInBackground) {
            }
        });

        // Widget刷新
        AppUtils.updateWidget(this, PlanTodoWidget.class);
        AppUtils.updateWidget(this, BigDayWidget.class);
        AppUtils.updateWidget(this, KanbanTodoWidget.class);

        // 立即推送消息订阅
        if (!AppSettings.isPushSubscribed()) {
            // Subscribes only while the subscribed flag is unset, so this runs on each activity
            // creation until a subscription is recorded.
            PushManager pushManager = PushManager.getInstance(getApplicationContext());
            pushManager.attach(this);
            pushManager.subscribe();
        }

        // Handle a tab switch request passed in the intent
        {
            Intent intent = getIntent();
            if (intent != null && intent.getAction() != null) {
                final String action = intent.getAction();
                // Maps the intent's tab extra to a menu id: 1 gives plans, 2 gives pop and 3 gives
                // kanban, for example 2 becomes R.id.nav_planboard_pop. Any other value, including
                // the -1 default, is ignored. Only the intent present when initViews runs is
                // checked, because onNewIntent only stores and logs later intents.
                if ("ACTION_GO_TAB".equals(action)) {
                    int goWhichTab = intent.getIntExtra("EXTRA_GO_WHICH_TAB", -1);
                    int which = -1;
                    switch (goWhichTab) {
                        case 2:
                            which = R.id.nav_planboard_pop;
                            break;
                        case 1:
                            which = R.id.nav_planboard_plans;
                            break;
                        case 3:
                            which = R.id.nav_planboard_kanban;
                            break;
                    }
                    if (which != -1) {
                        final int w = which;
                        // selectTabInternal posts again, so the switch happens two turns of the
                        // main loop later, after the initial fragment and listener are in place.
                        rootView.post(() -> selectTabInternal(w));
                    }
                }
            }
        }
        SyncManager.getInstance().addListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.info("MainActivity", "onStart: enter");
    }

    @Override
    public void onResume() {
        Logger.info("MainActivity", "onResume: enter");
        super.onResume();
        BadgeCounter.getInstance(getApplicationContext()).clear();
        // Clears pendingTab before selecting, so a call that finds state still saved parks the id
        // again instead of losing it.
        if (pendingTab != 0) {
            int tab = pendingTab;
            pendingTab = 0;
            selectNavItem(tab);
        }
        scheduleSyncCheck();
        // The device-info push runs 500 ms after resume.
        rootView.postDelayed(() -> pushDeviceInfoIfDue(), 500);
    }

    @Override
    public void onDestroy() {
        Logger.info("MainActivity", "onDestroy: enter");
        super.onDestroy();
        EventCenter.getInstance().unregister(eventListener);
        MyApp.clearForegroundListener(); //取消注册生命周期监听器
        MobclickAgent.onKillProcess(getApplicationContext());
        SyncManager.getInstance().removeListener(this);
    }

    @Override
    public void onStop() {
        Logger.info("MainActivity", "onStop: enter: MyApp.isAppInBackground() = " + MyApp.isAppInBackground());
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same key that onCreate reads on restore.
        outState.putInt("SAVE_INS_KEY_TAB", selectedTab);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent, so later getIntent calls see this one; it does not trigger a
        // tab switch.
        this.setIntent(intent);
        logIntentExtras(intent);
    }

    @Override
    public void onBackPressed() {
        handleBackPress();
    }

    /**
     * Gives up once the asked flag is set, and either button sets it, so the dialog appears at
     * most once while that flag persists. If the permission is already granted, no dialog is shown
     * and the flag stays unset.
     */
    public final void requestPhoneStatePermission() {
        if (AppSettings.isPhoneStatePermissionAsked())
            return;
        //检查READ_PHONE_STATE权限
        Context context = getApplicationContext();
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            var dlg = ConfirmDialog.show(binding.getRoot(),
                    getResources().getString(R.string.show_warning),
                    getResources().getString(R.string.dlg_permission_phone_state),
                    getResources().getString(R.string.yes),
                    getResources().getString(R.string.no),
                    false, new ConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onPositive() {
                            phoneStatePermissionLauncher.launch(Manifest.permission.READ_PHONE_STATE);
                            AppSettings.setPhoneStatePermissionAsked(true);
                        }

                        @Override
                        public void onNegative() {
                            AppSettings.setPhoneStatePermissionAsked(true);
                        }
                    });
            trackPopup(dlg);
        }
    }

    /**
     * Runs only on API 33 and up, where POST_NOTIFICATIONS is a runtime permission. Only "No"
     * turns the prompt off for good. After "Yes" and a denial, the settings dialog from onCreate
     * appears, and the prompt comes back the next time the plans tab is selected.
     */
    public final void requestNotificationPermission() {
        if (!AppSettings.isNotificationPermissionPromptEnabled())
            return;
        if (Build.VERSION.SDK_INT >= 33
                && ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            var dlg = ConfirmDialog.show(binding.getRoot(),
                    getResources().getString(R.string.show_warning),
                    getResources().getString(R.string.dlg_permission_notification),
                    getResources().getString(R.string.yes),
                    getResources().getString(R.string.no),
                    false, new ConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onPositive() {
                            notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
                        }

                        @Override
                        public void onNegative() {
                            AppSettings.setNotificationPermissionPromptEnabled(false);
                        }
                    });
            trackPopup(dlg);
        }
    }

    /**
     * Only logs a denial; a grant needs no further action here.
     */
    public static void onPhonePermissionResult(Boolean isGranted) {
        if (!isGranted)
            Logger.info("MainActivity", "READ_PHONE_STATE not granted by user");
    }


    /**
     * Static, holding an explicit activity reference instead of an implicit outer one. On OK it
     * opens the app's settings page using the application context.
     */
    private static class ConfirmCallbackHandler implements DialogHelper.ConfirmCallback {
        private final MainActivity activity;

        public ConfirmCallbackHandler(MainActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onConfirm(boolean isOk) {
            if (isOk) {
                PermissionHelper.openAppSettings(activity.getApplicationContext());
            }
        }
    }


    /**
     * Skips the push while PermissionGate is blocking. Otherwise it pushes at most once per 2
     * minutes, and only for logged-in users with device-info push enabled. Example: lastPushTime
     * 1,000,000 and now 1,100,000 gives 100,000 ms, which is not more than 120,000, so it skips;
     * at 1,130,000 the push runs. The time is stored before the push call, so a failed push still
     * waits the full interval.
     */
    private void pushDeviceInfoIfDue() {
        if (PermissionGate.getInstance(getApplicationContext()).isBlocking(this))
            return;
        if (((lastPushTime == 0)
                || ((AppUtils.currentTimeMillis() - lastPushTime) > 120 * 1000))    // At least 2 minutes between pushes
                && (AppSettings.isLoggedIn())
                && (!AppSettings.isDeviceInfoPushDisabled())) {
            lastPushTime = AppUtils.currentTimeMillis();
            Logger.info("MainActivity", "onResume: try pushDeviceInfo()");
            PushManager.getInstance(getApplicationContext()).pushDeviceInfo(this);
        }
    }

    /**
     * Posted so the check runs after the current main-thread work, such as onResume, has finished.
     */
    public final void scheduleSyncCheck() {
        // 同步检查
        rootView.post(() -> syncIfDue());
    }

    /**
     * The feedback check touches settings and FeedbackActivity state, so it runs on the background
     * executor rather than the main thread.
     */
    public final void scheduleFeedbackCheck() {
        // 反馈检查放到后台线程
        Runnable task = MainActivity::checkFeedbackPrompt;
        BackgroundExecutor.getInstance().execute(task);
    }

    /**
     * A pending database upgrade takes priority: it starts the migration and returns, so no sync
     * happens on this resume. Sync needs two gaps at once: time since the last successful sync
     * must reach the configured interval, and time since the last attempt must be over 8 hours.
     * Example: with a 1-day interval, last sync 30 h ago and last attempt 9 h ago, 30 h ≥ 24 h and
     * 9 h > 8 h, so sync starts. With 0 days only the 8-hour limit applies. The attempt time is
     * saved before startSync, so a failing sync is not retried for 8 hours.
     */
    private void syncIfDue() {
        if (!AppSettings.isDbUpgraded()) {
            AppDbUpgradeHelper.migrateWithProgress(binding.getRoot());
            return;
        }

        if (AppSettings.isLoggedIn()
                && (!AppSettings.isAutoSyncDisabled())) {
            long lastSyncTime = SyncRecordStore.getInstance(getApplicationContext()).getLastSyncTime(AppSettings.getUserId());
            long currentTime = AppUtils.currentTimeMillis();

            // Convert sync interval from days to milliseconds (days * 24 hours * 60 minutes * 60 seconds * 1000)
            long syncIntervalMs = AppSettings.getSyncIntervalDays() * 24L * 60 * 60 * 1000L;

            // Prevent frequent syncs: minimum 8 hours between syncs
            long minSyncInterval = 8 * 60 * 60 * 1000L; // 8 hours in milliseconds

            // Check if interval has elapsed and not too frequent
            if ((currentTime - lastSyncTime >= syncIntervalMs)
                    && (currentTime - AppSettings.getLastSyncAttemptTime() > minSyncInterval)) {
                // Remember this sync attempt
                AppSettings.setLastSyncAttemptTime(AppUtils.currentTimeMillis());

                // Trigger sync
                SyncManager.getInstance().startSync(true, null);
            }
        }
    }

    /**
     * Static, with no activity state, so it can run on the executor. A found reply resets the
     * check and marks feedback as replied; otherwise the check count goes up by one.
     */
    public static void checkFeedbackPrompt() {
        if (AppSettings.isLoggedIn() && AppSettings.isFeedbackCheckEnabled()) {
            if (FeedbackActivity.hasNewReplyFromServer()) {
                AppSettings.resetFeedbackCheck();
                AppSettings.setFeedbackState(AppSettings.FEEDBACK_STATE_REPLIED);
            } else {
                AppSettings.setFeedbackCheckCount(AppSettings.getFeedbackCheckCount() + 1);
            }
        }
    }

    /**
     * A first press shows the toast and arms exitPending for 2000 ms; a press inside that window
     * finishes the activity. The no-argument Handler uses the calling thread's looper, which here
     * is the main thread.
     */
    public final void handleBackPress() {
        if (!exitPending) {
            exitPending = true;
            Toast.makeText(this, getResources().getString(R.string.press_back_again_to_exit), Toast.LENGTH_SHORT).show();
            // reset after 2 sec
            new Handler().postDelayed(this::resetBackPressFlag, 2000);
        } else {
            finish();
        }
    }

    private void resetBackPressFlag() {
        exitPending = false;
    }

    // Picks the fragment for the saved tab, or the first menu item when none is saved
    public final Fragment createInitialFragment() {
        Fragment fragment;
        try {
            int tab = bottomNav.getMenu().getItem(0).getItemId();
            if (selectedTab != 0) {
                tab = selectedTab;
            } else {
                selectedTab = tab;
            }
            if (tab == R.id.nav_planboard_calendar) {
                fragment = new UnifiedCalendarFragment();
            } else if (tab == R.id.nav_chart) {
                fragment = new ChartFragment();
            } else if (tab == R.id.nav_home) {
                fragment = new HomeFragment();
            } else if (tab == R.id.nav_planboard_kanban) {
                fragment = new KbMainFragment();
            } else if (tab == R.id.nav_planboard_plans) {
                fragment = new PlanListFragment();
            } else if (tab == R.id.nav_planboard_pop) {
                fragment = new PopFragment();
            } else {
                selectedTab = R.id.nav_mine;
                fragment = new MineFragment();
            }
        } catch (Exception e) {
            fragment = new KbMainFragment();
        }
        return fragment;
    }

    // --- Helper to select tab in bottom navigation ---
    private void selectTabInternal(int menuItemId) {
        // Only forwards to postSelectTab.
        postSelectTab(menuItemId);
    }

    public void postSelectTab(int menuItemId) {
        rootView.post(() -> selectNavItem(menuItemId));
    }


    /**
     * setSelectedItemId fires the item listener, whose commitNow would throw after state is saved.
     * In that case the id is parked for onResume instead. Any other exception from the switch is
     * swallowed, so a bad id cannot crash the caller.
     */
    private void selectNavItem(int menuItemId) {
        try {
            if (getSupportFragmentManager().isStateSaved()) {
                pendingTab = menuItemId;
                return;
            }
            if (bottomNav != null) bottomNav.setSelectedItemId(menuItemId);
        } catch (Exception ex) {
            // ignore
        }
    }

    /**
     * Logs every key; Bundle.getString gives null for values that are not strings, so those are
     * logged as null.
     */
    public final void logIntentExtras(Intent intent) {
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                for (String key : bundle.keySet()) {
                    String value = bundle.getString(key);
                    Logger.info("MainActivity", "getIntentData: received data from push message that was clicked, key = " + key + ", content = " + value);
                }
            }
        } else {
            Logger.info("MainActivity", "getIntentData: intent is null");
        }
    }

    @Override
    public void onDataChanged() {
    }

    @Override
    public void showProgress() {
        // The null check covers calls that arrive before onCreate assigns progressBar.
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Items are added in the order of the saved tab list, matched against the current resource
     * strings. An entry that matches no string is skipped, so a non-empty list with no matches
     * leaves the menu empty. The home tab is never added here.
     */
    public final void buildNavMenu() {
        Menu menu = bottomNav.getMenu();
        List<String> tabs = AppSettings.getMainNavTabs(this);
        for (int i = 0; i < tabs.size(); i++) {
            String tab = tabs.get(i);
            if (tab.equals(getResources().getString(R.string.bottom_nav_plan_kb))) {
                menu.add(Menu.NONE, R.id.nav_planboard_kanban, Menu.NONE, getResources().getString(R.string.bottom_nav_plan_kb));
                menu.findItem(R.id.nav_planboard_kanban).setIcon(AppUtils.getThemeDrawable(this, 2130969206));
            } else if (tab.equals(getResources().getString(R.string.bottom_nav_todos))) {
                menu.add(Menu.NONE, R.id.nav_planboard_plans, Menu.NONE, getResources().getString(R.string.bottom_nav_todos));
                menu.findItem(R.id.nav_planboard_plans).setIcon(AppUtils.getThemeDrawable(this, 2130969218));
            } else if (tab.equals(getResources().getString(R.string.bottom_nav_planboard_cal))) {
                menu.add(Menu.NONE, R.id.nav_planboard_calendar, Menu.NONE, getResources().getString(R.string.bottom_nav_planboard_cal));
                menu.findItem(R.id.nav_planboard_calendar).setIcon(AppUtils.getThemeDrawable(this, 2130969189));
            } else if (tab.equals(getResources().getString(R.string.bottom_nav_chart))) {
                menu.add(Menu.NONE, R.id.nav_chart, Menu.NONE, getResources().getString(R.string.bottom_nav_chart));
                menu.findItem(R.id.nav_chart).setIcon(AppUtils.getThemeDrawable(this, 2130969191));
            } else if (tab.equals(getResources().getString(R.string.bottom_nav_mine))) {
                menu.add(Menu.NONE, R.id.nav_mine, Menu.NONE, getResources().getString(R.string.bottom_nav_mine));
                menu.findItem(R.id.nav_mine).setIcon(AppUtils.getThemeDrawable(this, 2130969228));
            } else if (tab.equals(getResources().getString(R.string.bottom_nav_planboard_pop))) {
                menu.add(Menu.NONE, R.id.nav_planboard_pop, Menu.NONE, getResources().getString(R.string.bottom_nav_planboard_pop));
                menu.findItem(R.id.nav_planboard_pop).setIcon(AppUtils.getThemeDrawable(this, 2130969219));
            }
        }
        // An empty list gets five default tabs in a fixed order: kanban, plans, calendar, chart,
        // mine. Pop is not among them.
        if (tabs.size() == 0) {
            menu.add(Menu.NONE, R.id.nav_planboard_kanban, Menu.NONE, getResources().getString(R.string.bottom_nav_plan_kb));
            menu.findItem(R.id.nav_planboard_kanban).setIcon(AppUtils.getThemeDrawable(this, 2130969206));

            menu.add(Menu.NONE, R.id.nav_planboard_plans, Menu.NONE, getResources().getString(R.string.bottom_nav_todos));
            menu.findItem(R.id.nav_planboard_plans).setIcon(AppUtils.getThemeDrawable(this, 2130969218));

            menu.add(Menu.NONE, R.id.nav_planboard_calendar, Menu.NONE, getResources().getString(R.string.bottom_nav_planboard_cal));
            menu.findItem(R.id.nav_planboard_calendar).setIcon(AppUtils.getThemeDrawable(this, 2130969189));

            menu.add(Menu.NONE, R.id.nav_chart, Menu.NONE, getResources().getString(R.string.bottom_nav_chart));
            menu.findItem(R.id.nav_chart).setIcon(AppUtils.getThemeDrawable(this, 2130969191));

            menu.add(Menu.NONE, R.id.nav_mine, Menu.NONE, getResources().getString(R.string.bottom_nav_mine));
            menu.findItem(R.id.nav_mine).setIcon(AppUtils.getThemeDrawable(this, 2130969228));
        }
    }

}
