/*
 * Runs the main screen's startup work from one singleton. initApp enables the schedule receiver
 * and boot receiver flag, starts channel-specific analytics and one-time activation reporting on
 * the caller's thread, then queues database migration, reminder scheduling, push registration,
 * retention reporting and a feedback-reply check as one background task. onActivityCreated reports
 * device info, posts a login-gated sync to the main looper, and after 500 ms either stops at an
 * update prompt or pushes device info. The push is throttled through lastPushTimeMillis, the only
 * state kept across calls.
 */
package app.main

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import app.analytics.HmsAnalyzer
import app.database.migration.AppDbManager
import push.PushRegistry
import app.util.BackgroundExecutor
import app.util.Logger
import app.util.Utilities
import config.AppConfig
import app.widget.DeviceTracker
import app.widget.MarketHelper
import app.widget.OemHelper
import app.widget.UpdateChecker
import com.selnoza.supermemory.java.common.schedule.ScheduleReceiver
import com.selnoza.supermemory.java.common.sync.SyncHelper
import com.selnoza.supermemory.java.ui.main.home.FeedbackActivity
import schedule.ScheduleHelper

/**
 * MainActivity 启动期工作的单例委托。
 */
object MainActivityDelegator {
    /**
     * Time of the last device-info push attempt. 0 means no attempt yet in this process, so the
     * first eligible resume pushes at once.
     */
    private var lastPushTimeMillis: Long = 0

    // 在主线程中检查登录状态，必要时启动同步
    fun scheduleSyncOnMainThread(context: Context) {
        // The login and membership checks run on the main looper. Sync starts only for logged-in
        // users whose membership check returns false.
        Handler(Looper.getMainLooper()).post {
            if (AppConfig.isLoggedIn()) {
                if (!AppConfig.isMembershipValid()) {
                    SyncHelper.getInstance().startSync(true, null)
                }
            }
        }
    }

    // 应用启动时的初始化，启动期任务放到后台线程中执行
    fun initApp(appContext: Context) {
        Utilities.enableReceiver2(appContext, ScheduleReceiver::class.java, true)
        AppConfig.setEnableBootReceiver(true)
        // Only the channel string "huawei" initialises HmsAnalyzer.
        if ("huawei" == MarketHelper.getInstance().channel2) {
            HmsAnalyzer.init(appContext)
        }
        // fetchOaid is started before reportActivationIfNotYet, and both are skipped once
        // activation is recorded as reported.
        if (!AppConfig.isActivationReported()) {
            val tracker = DeviceTracker.getInstance(appContext)
            tracker.fetchOaid(null)
            tracker.reportActivationIfNotYet()
        }
        // These steps run in order inside one executor task, so migrateKbDates finishes before any
        // scheduling call begins.
        BackgroundExecutor.getInstance().execute {
            AppDbManager.migrateKbDates()
            ScheduleHelper.scheduleNearFuture(appContext)
            ScheduleHelper.rescheduleMissed(appContext)
            PushRegistry.register(appContext)
            DeviceTracker.getInstance(appContext).reportRetention()

            // 检查反馈是否有新回复
            if (AppConfig.isLoggedIn() && AppConfig.shouldCheckChatReply()) {
                // On a new reply, the state is reset and marked done. Otherwise the counter grows
                // by one per launch, for example 2 becomes 3.
                if (FeedbackActivity.hasNewReplyFromServer()) {
                    AppConfig.resetChatReplyState()
                    AppConfig.setCheckChatReply(AppConfig.chatReplyDone)
                } else {
                    AppConfig.setCheckChatReplyCount(AppConfig.getCheckChatReplyCount() + 1)
                }
            }
        }
    }

    fun onActivityCreated(activity: Activity) {
        OemHelper.getInstance(activity.applicationContext).reportDeviceInfoIfNeeded()

        val applicationContext = activity.applicationContext
        scheduleSyncOnMainThread(applicationContext)

        // 延迟执行 onResume 期的任务
        Handler(Looper.getMainLooper()).postDelayed({
            // 发现新版本后直接返回
            if (UpdateChecker.getInstance(activity.applicationContext).checkUpdateIfDue(activity))
                // An update check that returns true skips the device-info push for this resume.
                return@postDelayed

            // 上报设备信息，至少间隔2分钟
            if ((lastPushTimeMillis == 0L || (Utilities.currentTimeMillis() - lastPushTimeMillis) > 120_000L)
                && AppConfig.isLoggedIn() && !AppConfig.isDeviceInfoReported()
            ) {
                // The timestamp is set before pushing, so a push at t=1 000 000 blocks others
                // until t exceeds 1 120 000, whatever pushDeviceInfo does.
                lastPushTimeMillis = Utilities.currentTimeMillis()
                Logger.log("MainActivityDelegator", "doJobsOnResume() - try pushDeviceInfo()")
                val tracker = DeviceTracker.getInstance(activity)
                tracker.pushDeviceInfo(null)
            }
        }, 500)
    }
}
