/*
 * Keeps the app's global settings as static, class-locked accessors over the default
 * SharedPreferences. Per-account values such as sync stamps, invite counts, app UID and signup
 * date go to UserDbManager rows keyed by the current UID. Startup goes through initAppContext or
 * initPrefs, which fill the shared appContext and prefs fields, and globalInit, which also starts
 * the scheduler, notifier, logger, picture directory and HttpClient CA setup; nearly every
 * accessor dereferences prefs, so one of these must run first. Server replies enter through
 * applySignOn, which stores the identity fields and then passes the same JSON to applyAccountInfo,
 * applyServices and applyBonusInfo. Time gates compare stored epoch-millisecond stamps with
 * Utilities.currentTimeMillis, and the ad gates combine the agreement, membership and exemption
 * checks.
 */
package config;

import android.content.Context;
import android.content.SharedPreferences;
import android.icu.text.SimpleDateFormat;
import android.os.Environment;
import android.text.TextUtils;

import androidx.preference.PreferenceManager;

import com.selnoza.supermemory.java.common.MyApp;
import com.selnoza.supermemory.java.ui.main.plan.editor.PlanEditorActivity;
import com.selnoza.supermemory.java.ui.welcome.WelcomeActivity;

import ad.AdHelper;
import app.database.migration.AppDbManager;
import app.widget.UserDbManager;
import app.habit.ui.HabitScreen;
import net.jalvovia.HttpClient;
import app.notify.Notifier;
import schedule.Scheduler;
import app.util.Logger;
import app.util.Utilities;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * Holds only static members. Most methods are synchronized on AppConfig.class, and every setter
 * writes with commit(), which blocks until the value is on disk, so a slow write holds the class
 * lock and stalls every other synchronized accessor until it finishes. The few unsynchronized
 * methods, such as shouldFetchNews and isLifetimeMember, reach prefs only through locked getters.
 */
public abstract class AppConfig {
    /**
     * Read by initIfNeeded and isGlobalInitDone, and checked by initAppContext so that context and
     * prefs stop being replaced once it is true. Being volatile lets a thread that reads it
     * outside the class lock see the latest write.
     */
    public static volatile boolean globalInitDone;
    /**
     * Context passed to UserDbManager.getInstance by almost every per-UID accessor and to
     * AppDbManager.resetDatabase in setUid. Only initAppContext assigns it, so it stays null until
     * that call has run.
     */
    public static Context appContext;
    /**
     * Default SharedPreferences behind most settings. It is null until initAppContext or initPrefs
     * runs, and only isMembershipValid and getServerNameDbg check it for null before use.
     */
    public static SharedPreferences prefs;
    /**
     * Filled by globalInit from getExternalFilesDir, which Android returns as null when shared
     * storage is unavailable, so callers of getPictureDir must allow a null result.
     */
    public static File pictureDir;

    /**
     * Marker value in CHECK_CHAT_REPLY that isChatReplyDone compares against. It is below the 9999
     * threshold in shouldCheckChatReply, so a finished state never asks for another check.
     */
    public static long chatReplyDone = 1L;
    /**
     * Fallback for CHECK_CHAT_REPLY and the value resetChatReplyState writes back. As an
     * unassigned static long it is 0, which shouldCheckChatReply reads as no check.
     */
    public static long chatReplyDefault;

    public static synchronized boolean isGlobalInitDone() {
        return globalInitDone;
    }

    /**
     * Assigns both fields only while the init flag is clear. Until that flag is set, each call
     * replaces the context and prefs, so the context of the last caller wins. The nested
     * isGlobalInitDone call takes the same class lock, which is reentrant, so it does not block.
     */
    public static synchronized void initAppContext(Context context) {
        if (!AppConfig.isGlobalInitDone()) {
            appContext = context;
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }
    }

    public static synchronized File getPictureDir() {
        return pictureDir;
    }

    /**
     * Resets the chat-reply state in two separate commits. The status goes back to
     * chatReplyDefault and the extra-check counter to 0, so the one extra check in
     * shouldCheckChatReply can fire again after a new time stamp is stored.
     */
    public static synchronized void resetChatReplyState() {
        setCheckChatReply(chatReplyDefault);
        setCheckChatReplyCount(0);
    }

    /**
     * The stored value is either a small marker (chatReplyDefault or chatReplyDone) or a
     * millisecond time stamp. shouldCheckChatReply tells the two apart with its 9999 threshold.
     */
    public static synchronized long getCheckChatReply() {
        return prefs.getLong("CHECK_CHAT_REPLY", chatReplyDefault);
    }

    public static synchronized void setCheckChatReply(long status) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("CHECK_CHAT_REPLY", status);
        editor.commit();
    }

    /**
     * Counts the extra checks already granted after the 48-hour window. It is only read here and
     * in shouldCheckChatReply; raising it is left to callers of setCheckChatReplyCount.
     */
    public static synchronized int getCheckChatReplyCount() {
        return prefs.getInt("CHECK_CHAT_REPLY_COUNT", 0);
    }

    public static synchronized void setCheckChatReplyCount(int count) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("CHECK_CHAT_REPLY_COUNT", count);
        editor.commit();
    }

    public static synchronized boolean isChatReplyDone() {
        return getCheckChatReply() == chatReplyDone;
    }

    /**
     * Decides whether a chat-reply check should run. A status above 9999 is taken as a time stamp:
     * within 48 hours (172800000 ms) of it, every call returns true; after that, calls return true
     * while CHECK_CHAT_REPLY_COUNT is below 1, and false once it is 1 or more. Example: status
     * 1000000, now 181000000 (180000000 ms later, past 48 hours), count 0 gives true and count 1
     * gives false.
     */
    public static synchronized boolean shouldCheckChatReply() {
        long status = getCheckChatReply();
        // Markers such as 0 and 1 are at most 9999, so they skip the time logic and end in the
        // no-check branch.
        if (status > 9999L) {
            long now = Utilities.currentTimeMillis();
            // within two days of the status time
            if (now - status < 172800000L) {
                Logger.debug("Config", "shouldCheckChatReply: check at app launch " +
                    "=> status = " + status);
                return true;
            } else {
                // This method never raises the counter. A caller has to store a count of at least
                // 1 after running the extra check, or every later call keeps landing in the true
                // branch.
                int checkCount = getCheckChatReplyCount();
                if (checkCount < 1) {
                    Logger.debug("Config", "shouldCheckChatReply: extra check after " +
                        "2 days => status = " + status + ", checkCount = " + checkCount);
                    return true;
                } else {
                    Logger.debug("Config", "shouldCheckChatReply: no check " +
                        "at app launch => status = " + status + ", checkCount = " + checkCount);
                }
            }
        } else {
            Logger.debug("Config", "shouldCheckChatReply: no check => status = " + status);
        }
        return false;
    }

    /**
     * 28800000 ms is 8 hours. With no INSTALL_TIME stored, the install time reads as 0, so the
     * difference equals the current epoch time and the result is true.
     */
    public static synchronized boolean isInstalledOver8Hours() {
        return  Utilities.currentTimeMillis() - getInstallTime() > 28800000L;
    }

    public static synchronized long getLastCheckNewsTime() {
        return prefs.getLong("LAST_CHECK_NEWS_TIME", 0L);
    }

    public static synchronized void setLastCheckNewsTime(long timeInMs) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("LAST_CHECK_NEWS_TIME", timeInMs);
        editor.commit();
    }

    /**
     * Not synchronized; it reads the stamp once through the locked getter. With no stamp stored
     * (0) the gap is the whole epoch time, so a fetch is allowed. The caller must store the new
     * time with setLastCheckNewsTime, or each call keeps returning true. Example: a gap of exactly
     * 14400000 ms gives false, and 14400001 ms gives true.
     */
    public static boolean shouldFetchNews() {
        long lastCheckNewsTime = AppConfig.getLastCheckNewsTime();
        long now = Utilities.currentTimeMillis();
        // at most once every four hours
        return now - lastCheckNewsTime > 14400000L;
    }

    /**
     * Runs startup steps in a set order: initPrefs first, which keeps any existing prefs instance,
     * then Scheduler, Notifier and Logger, then the picture directory and the HttpClient CA setup,
     * all between enter and exit log lines. appContext is not assigned here, so the per-UID
     * accessors still depend on initAppContext.
     */
    public static synchronized void globalInit(Context context) {
        Logger.info("Config", "globalInit: enter");

        initPrefs(context);
        Scheduler.initInstance(context);

        Notifier.init(context);
        Logger.init(context);

        pictureDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);

        HttpClient.installTrustedCa(context);

        Logger.info("Config", "globalInit: exit");
    }

    /**
     * Calls globalInit only while globalInitDone is false. The check and the call run under the
     * same class lock, so two threads cannot both pass the check at the same moment.
     */
    public static synchronized void initIfNeeded(Context context) {
        if (!globalInitDone) {
            globalInit(context);
        }
    }

    /**
     * Never replaces an existing prefs instance. With a null context and no instance yet, it
     * leaves prefs null and returns null.
     */
    public static synchronized SharedPreferences initPrefs(Context context) {
        if (prefs == null && context != null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
        }
        return prefs;
    }

    public static synchronized boolean isUsageAgreed() {
        return prefs.getBoolean("USAGE_AGREEMENT", false);
    }

    /**
     * Reads the agreement flag straight from the default preferences, without the class lock and
     * without needing prefs to be set, so it can be called before any init.
     */
    public static boolean isUsageAgreedDefault(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
            "USAGE_AGREEMENT", false);
    }

    public static synchronized void setUsageAgreement(boolean agreed) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("USAGE_AGREEMENT", agreed);
        editor.commit();
    }

    /**
     * Defaults to calendar mode 1 when nothing has been stored.
     */
    public static synchronized int getCalendarModeUsed() {
        return prefs.getInt("CALENDAR_MODE_USED", 1);
    }

    public static synchronized void setCalendarModeUsed(int calMode) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("CALENDAR_MODE_USED", calMode);
        editor.commit();
    }

    public static synchronized long getLastAutoBackupRunTime() {
        return prefs.getLong("LAST_AUTO_BACKUP_RUN_TIME", 0L);
    }

    public static synchronized void setLastAutoBackupRunTime(long newTime) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("LAST_AUTO_BACKUP_RUN_TIME", newTime);
        editor.commit();
    }

    /**
     * Returns 0 until setInstallTime has stored a non-zero value. isInstalledOver8Hours and
     * isOldUser both read this.
     */
    public static synchronized long getInstallTime() {
        return prefs.getLong("INSTALL_TIME", 0L);
    }

    /**
     * Write-once: while a non-zero INSTALL_TIME exists, the new value is dropped, so the first
     * non-zero call sets it for good. Passing 0 stores 0, which leaves the slot open for a later
     * write.
     */
    public static synchronized void setInstallTime(long newTime) {
        if (getInstallTime() != 0L) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("INSTALL_TIME", newTime);
        editor.commit();
    }

    /**
     * True only when the current UID has a signup string that parses and, after the 8-hour shift,
     * lies strictly before INSTALL_TIME. With no install time stored (0), signupTime < 0 cannot
     * hold for a positive time, so the result is false.
     */
    public static synchronized boolean isOldUser() {
        long installTime = getInstallTime();
        String signupDate = getSignupDate();
        // An empty string means no signup date is stored for the current UID.
        if (signupDate.isEmpty()) {
            return false;
        }
        try {
            // Text that does not match this pattern makes parse throw, and the catch below logs it
            // and returns false.
            Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").parse(signupDate);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            // shift the UTC signup time by 8 hours
            calendar.add(Calendar.HOUR_OF_DAY, 8);
            long signupTime = calendar.getTime().getTime();
            // The signupTime > 0 test rejects any result at or before the epoch.
            return signupTime > 0L && signupTime < installTime;
        } catch (Exception ex) {
            Logger.error("Config", "isOldUser: failed", ex);
            return false;
        }
    }

    /**
     * Reads the ever-invited flag that setEverInvited stores for the current UID in UserDbManager.
     */
    public static synchronized boolean isSyncedToCloud() {
        return UserDbManager.getInstance(appContext).hasEverBeenInvited(getUid());
    }

    /**
     * Returns null, not an empty string, when no push token has been stored.
     */
    public static synchronized String getPushToken() {
        return prefs.getString("PUSH_TOKEN", null);
    }

    public static synchronized void setPushToken(String pushToken) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("PUSH_TOKEN", pushToken);
        editor.commit();
    }

    public static synchronized boolean isPushTokenSentToServer() {
        return prefs.getBoolean("PUSH_TOKEN_SENT_TO_SERVER", false);
    }

    public static synchronized void setPushTokenSentToServer(boolean sent) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("PUSH_TOKEN_SENT_TO_SERVER", sent);
        editor.commit();
    }

    public static synchronized boolean isBindPushTokenWithUid() {
        return prefs.getBoolean("BIND_PUSH_TOKEN_WITH_UID", false);
    }

    public static synchronized void setBindPushTokenWithUid(boolean bound) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("BIND_PUSH_TOKEN_WITH_UID", bound);
        editor.commit();
    }

    /**
     * Each of these asked, reported and prompted flags defaults to false until its setter stores
     * true, and each setter commits on its own.
     */
    public static synchronized boolean isReadPhoneStateAsked() {
        return prefs.getBoolean("READ_PHONE_STATE_ASKED", false);
    }

    public static synchronized void setReadPhoneStateAsked(boolean asked) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("READ_PHONE_STATE_ASKED", asked);
        editor.commit();
    }

    public static synchronized boolean isBatteryOptimizeAsked() {
        return prefs.getBoolean("BATTERY_OPTIMIZE_ASKED", false);
    }

    public static synchronized void setBatteryOptimizeAsked(boolean asked) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("BATTERY_OPTIMIZE_ASKED", asked);
        editor.commit();
    }

    public static synchronized boolean isDeviceBrandReported() {
        return prefs.getBoolean("DEVICE_BRAND_REPORTED", false);
    }

    public static synchronized void setDeviceBrandReported(boolean reported) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("DEVICE_BRAND_REPORTED", reported);
        editor.commit();
    }

    public static synchronized boolean isFansEventPrompted() {
        return prefs.getBoolean("FANS_EVENT_PROMPTED", false);
    }

    public static synchronized void setFansEventPrompted(boolean prompted) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("FANS_EVENT_PROMPTED", prompted);
        editor.commit();
    }

    /**
     * Epoch milliseconds of the last gift-event prompt; 0 means none has been recorded.
     */
    public static synchronized long getLastTimePromptGiftEvent() {
        return prefs.getLong("LAST_TIME_PROMPT_GIFT_EVENT", 0L);
    }

    public static synchronized void setLastTimePromptGiftEvent(long timeInMs) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("LAST_TIME_PROMPT_GIFT_EVENT", timeInMs);
        editor.commit();
    }

    public static synchronized boolean isDeviceInfoReported() {
        return prefs.getBoolean("DEVICE_INFO_REPORTED", false);
    }

    public static synchronized void setDeviceInfoReported(boolean reported) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("DEVICE_INFO_REPORTED", reported);
        editor.commit();
    }

    public static synchronized boolean isActivationReported() {
        return prefs.getBoolean("ACTIVATION_REPORTED", false);
    }

    public static synchronized void setActivationReported(boolean reported) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("ACTIVATION_REPORTED", reported);
        editor.commit();
    }

    /**
     * Defaults to 0 when no retention day has been reported yet.
     */
    public static synchronized int getRetentionDaysReported() {
        return prefs.getInt("RETENTION_DAYS_REPORTED", 0);
    }

    public static synchronized void setRetentionDaysReported(int days) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("RETENTION_DAYS_REPORTED", days);
        editor.commit();
    }

    /**
     * Defaults to index 0 when nothing has been stored.
     */
    public static synchronized int getNextIncentiveIndex() {
        return prefs.getInt("NEXT_INCENTIVE_INDEX", 0);
    }

    public static synchronized void setNextIncentiveIndex(int index) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("NEXT_INCENTIVE_INDEX", index);
        editor.commit();
    }

    public static synchronized long getLastIncentiveTime() {
        // A missing value is stored as "now", so the first caller sees no time elapsed since the
        // last incentive and the two-day wait starts then.
        if (!prefs.contains("LAST_INCENTIVE_TIME")) setLastIncentiveTime(Utilities.currentTimeMillis());
        return prefs.getLong("LAST_INCENTIVE_TIME", 0L);
    }

    /**
     * Overwrites the value that getLastIncentiveTime would otherwise seed with the current time on
     * first read.
     */
    public static synchronized void setLastIncentiveTime(long timeInMs) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("LAST_INCENTIVE_TIME", timeInMs);
        editor.commit();
    }

    public static synchronized long getUnitLong() {
        return 1L;
    }

    public static synchronized void setHeatMapColor(int color) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("HEAT_MAP_COLOR", color);
        editor.commit();
    }

    public static synchronized int getHeatMapColor() {
        return prefs.getInt("HEAT_MAP_COLOR", 0xEF5350);
    }

    /**
     * Returns -1 when no id has been stored; the habit, to-do, kanban and plan widget ids below
     * use the same -1 fallback.
     */
    public static synchronized int getWidgetBigDayId() {
        return prefs.getInt("WIDGET_BIG_DAY_ID", -1);
    }

    public static synchronized void setWidgetBigDayId(int id) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("WIDGET_BIG_DAY_ID", id);
        editor.commit();
    }

    /**
     * Defaults to Long.MAX_VALUE when unset, a value later than any real epoch-millisecond stamp.
     */
    public static synchronized long getWidgetStartUseTime() {
        return prefs.getLong("WIDGET_START_USE_TIME", Long.MAX_VALUE);
    }

    public static synchronized void setWidgetStartUseTime(long time) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("WIDGET_START_USE_TIME", time);
        editor.commit();
    }

    public static synchronized int getWidgetBackgroundColor() {
        return prefs.getInt("WIDGET_BACKGROUND_COLOR", -1);
    }

    public static synchronized void setWidgetBackgroundColor(int color) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("WIDGET_BACKGROUND_COLOR", color);
        editor.commit();
    }

    /**
     * Defaults to range 1 when unset.
     */
    public static synchronized int getWidgetTimeRange() {
        return prefs.getInt("WIDGET_TIME_RANGE", 1);
    }

    public static synchronized void setWidgetTimeRange(int term) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("WIDGET_TIME_RANGE", term);
        editor.commit();
    }

    /**
     * Background alpha defaults to 0.5 when unset.
     */
    public static synchronized float getWidgetBgAlpha() {
        return prefs.getFloat("WIDGET_BG_ALPHA", 0.5f);
    }

    public static synchronized void setWidgetBgAlpha(float bgAlpha) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putFloat("WIDGET_BG_ALPHA", bgAlpha);
        editor.commit();
    }

    /**
     * Defaults to plan type 3 when unset.
     */
    public static synchronized int getWidgetCreatePlanType() {
        return prefs.getInt("WIDGET_CREATE_PLAN_TYPE", 3);
    }

    public static synchronized void setWidgetCreatePlanType(int planType) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("WIDGET_CREATE_PLAN_TYPE", planType);
        editor.commit();
    }

    public static synchronized int getWidgetHabitId() {
        return prefs.getInt("WIDGET_HABIT_ID", -1);
    }

    public static synchronized void setWidgetHabitId(int existingId) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("WIDGET_HABIT_ID", existingId);
        editor.commit();
    }

    public static synchronized void setEnableBootReceiver(boolean enable) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("ENABLE_BOOT_RECEIVER", enable);
        editor.commit();
    }

    public static synchronized int getWidgetTodoId() {
        return prefs.getInt("WIDGET_TODO_ID", -1);
    }

    public static synchronized void setWidgetTodoId(int connected) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("WIDGET_TODO_ID", connected);
        editor.commit();
    }

    public static synchronized int getWidgetKanbanTodoId() {
        return prefs.getInt("WIDGET_KANBAN_TODO_ID", -1);
    }

    public static synchronized void setWidgetKanbanTodoId(int connected) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("WIDGET_KANBAN_TODO_ID", connected);
        editor.commit();
    }

    public static synchronized int getWidgetPlanTodoId() {
        return prefs.getInt("WIDGET_PLAN_TODO_ID", -1);
    }

    public static synchronized void setWidgetPlanTodoId(int connected) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("WIDGET_PLAN_TODO_ID", connected);
        editor.commit();
    }

    /**
     * Every sync accessor reads getUid() at call time, so its values follow whichever account is
     * current; after setUid changes the UID, they read and write that account's rows.
     */
    public static synchronized long getCloudSyncStamp() {
        String uid = AppConfig.getUid();
        return UserDbManager.getInstance(appContext).getLastPullDataTime(uid);
    }

    /**
     * Writes the same LastPullDataTime field that getCloudSyncStamp reads.
     */
    public static synchronized void setSyncStamp(long cloudStamp) {
        String uid = AppConfig.getUid();
        UserDbManager.getInstance(appContext).setLastPullDataTime(uid, cloudStamp);
    }

    /**
     * Reads the SyncPoint field, the one setOtherSyncStamp writes.
     */
    public static synchronized long getCloudSyncStampOfUid() {
        String uid = AppConfig.getUid();
        return UserDbManager.getInstance(appContext).getSyncPoint(uid);
    }

    /**
     * Reads the LastSyncTime field that setLocalSyncStamp writes for the current UID.
     */
    public static synchronized long getLocalSyncStamp() {
        String uid = AppConfig.getUid();
        return UserDbManager.getInstance(appContext).getLastSyncTime(uid);
    }

    public static synchronized void setLocalSyncStamp(long localStamp) {
        String uid = AppConfig.getUid();
        UserDbManager.getInstance(appContext).setLastSyncTime(uid, localStamp);
    }

    public static synchronized void setOtherSyncStamp(long otherStamp) {
        String uid = AppConfig.getUid();
        UserDbManager.getInstance(appContext).setSyncPoint(uid, otherStamp);
    }

    /**
     * Returns the stored JSON text unchecked. When nothing is stored, or the stored text is empty,
     * it returns a default object with every synced entity at 0.
     */
    public static synchronized String getSyncPoints() {
        String syncPoints = prefs.getString("SyncPoints", "");
        return syncPoints.isEmpty()
                ? "{\"Deletion\": 0,\"PlanCategory\": 0,\"Plan\": 0,\"PlanTask\": 0,\"KbKanban\": 0,\"KbList\": 0,\"KbCard\": 0,\"KbChecklist\":0,\"KbChecklistItem\": 0,\"KbComment\": 0,\"KbLabel\": 0,\"HabitCategory\": 0,\"Habit\": 0,\"HabitLog\": 0,\"HabitReminder\": 0,\"General\": 0,\"Period\": 0,\"FocusRecord\": 0}"
                : syncPoints;
    }

    /**
     * Replaces the whole string, so callers must pass the full JSON object; storing an empty
     * string makes getSyncPoints fall back to the all-zero default.
     */
    public static synchronized void setSyncPoints(String syncPoints) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("SyncPoints", syncPoints);
        editor.commit();
    }

    /**
     * Stores the flag that isSyncedToCloud later reads, under the current UID.
     */
    public static synchronized void setEverInvited(boolean everInvited) {
        String uid = AppConfig.getUid();
        UserDbManager.getInstance(appContext).setEverBeenInvited(uid, everInvited);
    }

    /**
     * An empty stored string stands for no avatar and comes back as null. setProfileAvatar turns
     * null into an empty string, so null round-trips through the pair.
     */
    public static synchronized String getProfileAvatar() {
        String avatar = prefs.getString("Profile_Avatar", "");
        if (!avatar.equals("")) {
            return avatar;
        }
        return null;
    }

    public static synchronized void setProfileAvatar(String avatarUrl) {
        if (avatarUrl == null) {
            avatarUrl = "";
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("Profile_Avatar", avatarUrl);
        editor.commit();
    }

    /**
     * Returns 0 until a templates version has been stored.
     */
    public static synchronized int getKanbanTemplatesVersion() {
        return prefs.getInt("KANBAN_TEMPLATES_VERSION", 0);
    }

    public static synchronized void setKanbanTemplatesVersion(int version) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("KANBAN_TEMPLATES_VERSION", version);
        editor.commit();
    }

    public static synchronized void setDbV12Upgraded(boolean upgraded) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("DBV12_UPGRADED", upgraded);
        editor.commit();
    }

    /**
     * Defaults to false until setApp30Upgraded(true) is committed.
     */
    public static synchronized boolean isApp30Upgraded() {
        return prefs.getBoolean("APP30_UPGRADED", false);
    }

    public static synchronized void setApp30Upgraded(boolean upgraded) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("APP30_UPGRADED", upgraded);
        editor.commit();
    }

    public static synchronized boolean isDbBuiltinInserted() {
        return prefs.getBoolean("DB_BUILTIN_INSERTED", false);
    }

    public static synchronized void setDbBuiltinInserted(boolean inserted) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("DB_BUILTIN_INSERTED", inserted);
        editor.commit();
    }

    /**
     * Returns the per-UID app UID that setServerAppUid writes, read from UserDbManager under the
     * current UID.
     */
    public static synchronized String getCachedToken() {
        String uid = AppConfig.getUid();
        return UserDbManager.getInstance(appContext).getAppUid(uid);
    }

    public static synchronized void setServerAppUid(String appUid) {
        String uid = AppConfig.getUid();
        UserDbManager.getInstance(appContext).setAppUid(uid, appUid);
    }

    public static synchronized String getUserName() {
        return prefs.getString("USER_NAME", "");
    }

    /**
     * Trims the name before storing; a null argument throws NullPointerException, which
     * applyAccountInfo catches.
     */
    public static synchronized void setUserName(String userName) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("USER_NAME", userName.trim());
        editor.commit();
    }

    /**
     * Expiry as epoch milliseconds; 0 when unset, and clearAccountData writes 0 back.
     */
    public static synchronized long getMembershipExp() {
        return prefs.getLong("MEMBERSHIP_EXP", 0L);
    }

    public static synchronized void setMembershipExp(long exp) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("MEMBERSHIP_EXP", exp);
        editor.commit();
    }

    /**
     * Positive once the expiry has passed. With no expiry stored, it equals the current epoch
     * time.
     */
    public static synchronized long getTimeSinceMembershipExp() {
        return Utilities.currentTimeMillis() - getMembershipExp();
    }

    /**
     * The number of habits a user without VIP may keep; adding one more asks for VIP.
     */
    public static final int VIP_USER_HABIT_COUNT = 5;

    public static synchronized boolean isMembershipValid() {
        return prefs != null && Utilities.currentTimeMillis() >= getMembershipExp();
    }

    /**
     * True only while the stored expiry lies after the current Date time; the unset value 0 gives
     * false.
     */
    public static synchronized boolean isMembershipActive() {
        return getMembershipExp() > new Date().getTime();
    }

    /**
     * True when the stored NON_VIP_EXEMPT_AD moment is at or before now, including the default 0,
     * and false while it lies in the future. All three canShow ad gates require this to be true.
     */
    public static synchronized boolean isNonVipAdExempt() {
        long now = Utilities.currentTimeMillis();
        long nonVipExemptAd = prefs.getLong("NON_VIP_EXEMPT_AD", 0L);
        return nonVipExemptAd <= now;
    }

    public static synchronized void setNonVipExemptAd(long exemptTime) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("NON_VIP_EXEMPT_AD", exemptTime);
        editor.commit();
    }

    /**
     * With no stored ask time, the default 0 passes. The caller must store the send time with
     * setLastTimeAskAuthCode, or the ten-minute gap never applies. Example: an ask at t gives
     * false at t + 599999 and true at t + 600000.
     */
    public static synchronized boolean canAskAuthCode() {
        long lastTimeAsk = prefs.getLong("LAST_TIME_ASK_AUTH_CODE", 0L);
        long now = Utilities.currentTimeMillis();
        // at most once every ten minutes
        return now - lastTimeAsk >= 600000L;
    }

    public static synchronized void setLastTimeAskAuthCode(long timeInMs) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("LAST_TIME_ASK_AUTH_CODE", timeInMs);
        editor.commit();
    }

    /**
     * 315360000000 ms is 3650 days. Not synchronized; it reads the expiry through the locked
     * getMembershipExp.
     */
    public static boolean isLifetimeMember() {
        long membershipExp = getMembershipExp();
        long now = Utilities.currentTimeMillis();
        // more than ten years left
        return membershipExp - now > 315360000000L;
    }

    /**
     * Returns an empty string when no token is stored; isLoggedIn relies on that empty value.
     */
    public static synchronized String getLoginToken() {
        return prefs.getString("LOGIN_TOKEN", "");
    }

    public static synchronized void setLoginToken(String uid) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("LOGIN_TOKEN", uid);
        editor.commit();
    }

    /**
     * Empty string until a sign-on stores a UID. Every per-UID accessor passes this value to
     * UserDbManager.
     */
    public static synchronized String getUid() {
        return prefs.getString("UID", "");
    }

    /**
     * Trims the new UID, commits it, then resets the app database only when it differs from the
     * old value. Example: old "" and new "a1" triggers a reset, while old "a1" and new " a1 "
     * trims to an equal value and keeps the data. A null argument throws NullPointerException
     * before anything is written.
     */
    public static synchronized void setUid(String uid) {
        String oldUid = AppConfig.getUid();
        String newUid = uid.trim();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("UID", newUid);
        editor.commit();
        if (!oldUid.equals(newUid)) {
            // Runs after the commit and uses appContext, so initAppContext must have run before
            // any UID change.
            AppDbManager.resetDatabase(appContext);
        }
    }

    /**
     * Reads the invite count that setInviteCount stores under the current UID.
     */
    public static synchronized int getLocalInviteCount() {
        String uid = AppConfig.getUid();
        return UserDbManager.getInstance(appContext).getInviteCount(uid);
    }

    public static synchronized void setInviteCount(int inviteCount) {
        String uid = AppConfig.getUid();
        UserDbManager.getInstance(appContext).setInviteCount(uid, inviteCount);
    }

    public static synchronized String getLoginChannel() {
        return prefs.getString("LOGIN_CHANNEL", "");
    }

    public static synchronized void setLoginChannel(String channel) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("LOGIN_CHANNEL", channel);
        editor.commit();
    }

    /**
     * Reaches UserDbManager through MyApp.context, while setSignupDate uses appContext; both read
     * or write the row of the current UID.
     */
    public static synchronized String getSignupDate() {
        String uid = AppConfig.getUid();
        return UserDbManager.getInstance(MyApp.context).getSignupDate(uid);
    }

    public static synchronized void setSignupDate(String signupDate) {
        String uid = AppConfig.getUid();
        UserDbManager.getInstance(appContext).setSignupDate(uid, signupDate);
    }

    public static synchronized void setPrologShown(boolean shown) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("PROLOG_SHOWN", shown);
        editor.commit();
    }

    public static synchronized boolean isPrologShown() {
        return prefs.getBoolean("PROLOG_SHOWN", false);
    }

    public static synchronized void setFreshInstall(boolean fresh) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("FRESH_INSTALL", fresh);
        editor.commit();
    }

    public static synchronized boolean isFreshInstall() {
        // Defaults to true, so a fresh install reads as fresh until setFreshInstall(false) is
        // committed.
        return prefs.getBoolean("FRESH_INSTALL", true);
    }

    public static synchronized void setDbUpgradeDone(boolean done) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("DB_UPGRADE_DONE", done);
        editor.commit();
    }

    /**
     * Defaults to false until setDbUpgradeDone(true) is committed.
     */
    public static synchronized boolean isDbUpgradeDone() {
        return prefs.getBoolean("DB_UPGRADE_DONE", false);
    }

    public static synchronized void setOaid(String oaid) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("OAID", oaid);
        editor.commit();
    }

    public static synchronized String getOaid() {
        return prefs.getString("OAID", "");
    }

    public static synchronized void setPlanFilterStatus(int code) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("PLAN_FILTER_STATUS", code);
        editor.commit();
    }

    public static synchronized int getPlanFilterStatusOrDefault() {
        // Falls back to the ONGOING status code when no filter has been stored.
        return prefs.getInt("PLAN_FILTER_STATUS", AppDbManager.PlanStatus.ONGOING.getCode());
    }

    public static synchronized void setPlanFilterOrder(int order) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("PLAN_FILTER_ORDER", order);
        editor.commit();
    }

    public static synchronized int getPlanFilterOrderOrDefault() {
        // Falls back to the CREATION_ASC sort code when no order has been stored.
        return prefs.getInt("PLAN_FILTER_ORDER", AppDbManager.PlanSort.CREATION_ASC.getCode());
    }

    /**
     * Logged in means a non-empty LOGIN_TOKEN. clearAccountData writes an empty token, which turns
     * this false.
     */
    public static synchronized boolean isLoggedIn() {
        return !TextUtils.isEmpty(getLoginToken());
    }

    public static synchronized void setPrimaryUid(String primaryUid) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("PRIMARY_UID", primaryUid);
        editor.commit();
    }

    public static synchronized String getPrimaryUid() {
        return prefs.getString("PRIMARY_UID", "");
    }

    /**
     * Splits MAIN_BOTTOM_NAV_ITEMS on commas and drops empty pieces. An unset value splits into a
     * single empty string, so it yields an empty list. The raw List return type still holds only
     * strings.
     */
    public static synchronized List getMainBottomNavItems(Context context) {
        List<String> list = new ArrayList<>();
        String[] menuItems = prefs.getString("MAIN_BOTTOM_NAV_ITEMS", "").split(",");

        for (String menuItem : menuItems) {
            if (!TextUtils.isEmpty(menuItem)) {
                list.add(menuItem);
            }
        }
        return list;
    }

    /**
     * Reads the format that setMainBottomNavItemIds writes; for example "3,1,2," becomes [3, 1,
     * 2]. Any piece that does not parse as an int is logged and skipped, not allowed to fail the
     * whole list.
     */
    public static synchronized List getMainBottomNavItemIds() {
        List<Integer> list = new ArrayList<>();
        String[] menuItemIds = prefs.getString("MAIN_BOTTOM_NAV_ITEM_IDS", "").split(",");

        for (String menuItemId : menuItemIds) {
            if (!TextUtils.isEmpty(menuItemId)) {
                try {
                    int id = Integer.parseInt(menuItemId);
                    list.add(id);
                } catch (Exception ex) {
                    Logger.warn("Config", "getMainBottomBarItemIds() - failed with " + ex);
                }
            }
        }

        return list;
    }

    /**
     * An empty list stores an empty string, which reads back as an empty list. Other lists are
     * written with a comma after every id, and a null element throws NullPointerException on
     * unboxing before anything is stored.
     */
    public static synchronized void setMainBottomNavItemIds(List<Integer> itemIds) {
        if (itemIds.size() == 0) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("MAIN_BOTTOM_NAV_ITEM_IDS", "");
            editor.commit();
            return;
        }

        StringBuilder text = new StringBuilder();
        for (int itemId : itemIds) {
            text.append(itemId).append(",");
        }

        Logger.info("Config", "setMainBottomBarItemIds => " + text.toString());

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("MAIN_BOTTOM_NAV_ITEM_IDS", text.toString());
        editor.commit();
    }

    public static synchronized boolean isAlertNotCheckedOnCalendar() {
        // Defaults to true, so the alert is on until it is switched off.
        return prefs.getBoolean("ALERT_NOT_CHECKED_ON_CALENDAR", true);
    }

    public static synchronized void setAlertNotCheckedOnCalendar(boolean alert) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("ALERT_NOT_CHECKED_ON_CALENDAR", alert);
        editor.commit();
    }

    /**
     * Copies account fields from the server JSON in a set order. org.json getters throw on a
     * missing or mistyped key, so the first bad field stops the rest, leaves the earlier fields
     * committed and returns false. Bonus info is applied after services, so applyBonusInfo sees
     * the membership expiry that applyServices has just stored.
     */
    public static synchronized boolean applyAccountInfo(JSONObject obj) {
        boolean ret = true;
        try {
            setUserName(obj.getString("UserName"));
            setLoginChannel(obj.getString("Channel"));
            // Only a missing Services key fails the whole call here; a Services value that does
            // not parse is caught and logged inside applyServices.
            applyServices(obj.getString("Services"));
            setProfileAvatar(obj.getString("Avatar"));
            // applyBonusInfo catches its own errors, so a missing or malformed Bonus object still
            // leaves the result true.
            applyBonusInfo(getUid(), obj);
            setServerAppUid(obj.getString("AppUid"));
            setInviteCount(obj.getInt("InviteCount"));
            setEverInvited(obj.getBoolean("EverInvited"));
            setSignupDate(obj.getString("SignupDate"));
        } catch (Exception ex) {
            ret = false;
            Logger.error("Config", "setAccountInfo: failed", ex);
        }

        return ret;
    }

    /**
     * A null service object or a missing or non-numeric ExemptAdExpDate returns early, leaving the
     * stored exemption time unchanged rather than clearing it.
     */
    public static synchronized void applyExemptAdExpDate(JSONObject service) {
        if (service == null)
            return;
        long nonVipExemptAd;
        try {
            nonVipExemptAd = service.getLong("ExemptAdExpDate");
        } catch (Exception ex) {
            return;
        }
        setNonVipExemptAd(nonVipExemptAd);
    }

    /**
     * Same early-return rule as the ad exemption: a null object or an unreadable PrintExcelExpDate
     * keeps the stored value.
     */
    public static synchronized void applyPrintExcelExpDate(JSONObject service) {
        if (service == null)
            return;
        long nonVipPrintExcel;
        try {
            nonVipPrintExcel = service.getLong("PrintExcelExpDate");
        } catch (Exception ex) {
            return;
        }
        setNonVipPrintExcel(nonVipPrintExcel);
    }

    /**
     * A null object or an unreadable VipExpDate leaves the stored membership expiry as it was.
     */
    public static synchronized void applyVipExpiry(JSONObject service) {
        if (service == null)
            return;
        long membershipExp;
        try {
            membershipExp = service.getLong("VipExpDate");
        } catch (Exception ex) {
            return;
        }
        setMembershipExp(membershipExp);
    }

    /**
     * When isMembershipValid is false, it stores the membership expiry as the bonus counting time
     * for the current UID and returns without reading Bonus. Otherwise it reads FreeVipDays and
     * DaysNeeded from Bonus and stores them only when the day count is positive. The counting
     * start time is set to now only while it is still 0, so later sign-ons keep the first start.
     * Any error is logged at info level and dropped.
     */
    public static synchronized void applyBonusInfo(String uid, JSONObject obj) {
        try {
            UserDbManager usrDb = UserDbManager.getInstance(appContext);
            if (!AppConfig.isMembershipValid()) {
                usrDb.setBonusCountingTime(AppConfig.getUid(), AppConfig.getMembershipExp());
                return;
            }

            JSONObject bonusInfo = obj.getJSONObject("Bonus");
            int freeVipDays = bonusInfo.getInt("FreeVipDays");
            int daysNeeded = bonusInfo.getInt("DaysNeeded");

            if (freeVipDays > 0) {
                usrDb.setBonusVipDays(uid, freeVipDays);
                usrDb.setBonusDaysNeeded(uid, daysNeeded);
                // Only the first positive bonus sets the start time; a non-zero value already
                // stored is left in place.
                if (usrDb.getBonusCountingTime(uid) == 0L) {
                    usrDb.setBonusCountingTime(uid, Utilities.currentTimeMillis());
                }
            }
        } catch (Exception ex) {
            Logger.info("Config", "setBonusInfo: failed");
        }
    }

    /**
     * Parses the Services text once and passes the object to the three appliers. Each applier
     * ignores its own missing key, so a partial object updates only the fields it contains.
     */
    public static synchronized void applyServices(String services) {
        JSONObject servicesObj;
        try {
            servicesObj = new JSONObject(services);
            AppConfig.applyVipExpiry(servicesObj);
            AppConfig.applyExemptAdExpDate(servicesObj);
            AppConfig.applyPrintExcelExpDate(servicesObj);
        } catch (Exception ex) {
            Logger.error("Config", "setServices: failed", ex);
        }
    }

    /**
     * Returns 0 when data is null or when any of Uid, PrimaryUid, LoginToken or the account info
     * fails, 1 when the account info also applied, and 2 when in addition IsSignup equals 1. Uid
     * is stored first because setUid may reset the database, and the per-UID writes in
     * applyAccountInfo are keyed by the UID just stored. If applyAccountInfo fails, the identity
     * fields stay written and the code stays 0.
     */
    public static synchronized int applySignOn(JSONObject dataObj) {
        int ret = 0;
        if (dataObj == null) {
            Logger.warn("Config", "setSignOn: data is null.");
            Logger.info("Config", "setSignOn: return code = " + ret);
            return ret;
        }
        // The do-while(false) gives the catch a break target that jumps straight to the final log
        // and return.
        do {
            try {
                setUid(dataObj.getString("Uid"));
                setPrimaryUid(dataObj.getString("PrimaryUid"));
                setLoginToken(dataObj.getString("LoginToken"));
                if (applyAccountInfo(dataObj)) {
                    ret = 1;
                    try {
                        // A missing or non-integer IsSignup is ignored and keeps the code at 1.
                        if (1 == dataObj.getInt("IsSignup")) {
                            ret = 2;
                        }
                    } catch (Exception ignored) {
                    }
                }
            } catch (Exception ex) {
                Logger.error("Config", "setSignOn: e = " + ex, ex);
                break;
            }
        } while (false);
        Logger.info("Config", "setSignOn: return code = " + ret);
        return ret;
    }

    /**
     * Defaults to 0 for both the temporary and the saved theme.
     */
    public static synchronized int getThemeTemp() {
        return prefs.getInt("THEME_TEMP", 0);
    }

    public static synchronized void setThemeTemp(int temp) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("THEME_TEMP", temp);
        editor.commit();
    }

    public static synchronized int getTheme() {
        return prefs.getInt("THEME", 0);
    }

    public static synchronized void setTheme(int theme) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("THEME", theme);
        editor.commit();
    }

    /**
     * Chooses between the plan editor and the welcome activity class name from isMembershipValid
     * alone.
     */
    public static synchronized String getLaunchActivityName(Context context) {
        if (!AppConfig.isMembershipValid()) {
            return PlanEditorActivity.class.getName();
        }
        return WelcomeActivity.class.getName();
    }

    /**
     * Writes each id followed by a comma, the same format as the bottom-nav ids; an empty list
     * stores an empty string.
     */
    public static synchronized void setShortcutsCustomOrder(List<String> menuItemIds) {
        StringBuilder text = new StringBuilder();
        for (String itemId : menuItemIds) {
            text.append(itemId).append(",");
        }
        Logger.info("Config", "setShortcutsCustomOrder => " + text.toString());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("CUSTOM_SHORTCUTS_ORDER", text.toString());
        editor.commit();
    }

    /**
     * Splits CUSTOM_SHORTCUTS_ORDER and keeps the non-empty entries in stored order, so the
     * trailing comma from setShortcutsCustomOrder adds nothing. An unset value gives an empty
     * list, and every call logs the result.
     */
    public static synchronized List getCustomShortcutsOrder() {
        List<String> list = new ArrayList<>();
        String shortcutCustomOrder = prefs.getString("CUSTOM_SHORTCUTS_ORDER", "");
        if (!TextUtils.isEmpty(shortcutCustomOrder)) {
            String[] shortcuts = shortcutCustomOrder.split(",");
            for (int i = 0; i < shortcuts.length; ++i) {
                if (!TextUtils.isEmpty(shortcuts[i])) {
                    list.add(shortcuts[i]);
                }
            }
        }
        Logger.info("Config", "getShortcutsCustomOrder => " + list.toString());
        return list;
    }

    public static synchronized boolean isShowKanbanTodayFrag() {
        // Both today-fragment switches default to shown (true) until a setter stores false.
        return prefs.getBoolean("SHOW_KANBAN_TODAY_FRAG", true);
    }

    public static synchronized void setShowKanbanTodayFrag(boolean show) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("SHOW_KANBAN_TODAY_FRAG", show);
        editor.commit();
    }

    public static synchronized boolean isShowPlanTodayFrag() {
        return prefs.getBoolean("SHOW_PLAN_TODAY_FRAG", true);
    }

    public static synchronized void setShowPlanTodayFrag(boolean show) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("SHOW_PLAN_TODAY_FRAG", show);
        editor.commit();
    }

    public static synchronized boolean isHomeMode(Context context) {
        return prefs.getBoolean("HOME_MODE", false);
    }

    public static synchronized int getLatestShownKanbanFragment() {
        // Defaults to module id 5 when no kanban fragment has been recorded.
        return prefs.getInt("LATEST_SHOWN_KANBAN_FRAGMENT", 5);
    }

    public static synchronized void setLatestShownKanbanFragment(int moduleId) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("LATEST_SHOWN_KANBAN_FRAGMENT", moduleId);
        editor.commit();
    }

    public static synchronized long getLatestUsedKanbanTemplateId() {
        // Defaults to template id 1 when none has been used yet.
        return prefs.getLong("LATEST_USED_KANBAN_TEMPLATE_ID", 1L);
    }

    public static synchronized void setLatestUsedKanbanTemplateId(long templateId) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("LATEST_USED_KANBAN_TEMPLATE_ID", templateId);
        editor.commit();
    }

    public static synchronized void setKanbanViewType(int viewType) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("KANBAN_VIEW_TYPE", viewType);
        editor.commit();
    }

    public static synchronized int getKanbanViewType() {
        // Defaults to view type 1 when unset.
        return prefs.getInt("KANBAN_VIEW_TYPE", 1);
    }

    public static synchronized boolean isShortcutsFragOrientation() {
        return prefs.getBoolean("SHORTCUTS_FRAG_ORIENTATION", true);
    }

    public static synchronized void setShortcutsFragOrientation(boolean horizontal) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("SHORTCUTS_FRAG_ORIENTATION", horizontal);
        editor.commit();
    }

    /**
     * Besides isMembershipValid, the only accessor that tolerates a null prefs; it returns the
     * default host string both then and when no debug server name is stored.
     */
    public static synchronized String getServerNameDbg() {
        return prefs == null ? "server.example" : prefs.getString("SERVER_NAME_DBG", "server.example");
    }

    public static synchronized int getPopViewLastUsed() {
        // Defaults to pop view 1 when unset.
        return prefs.getInt("POP_VIEW_LAST_USED", 1);
    }

    public static synchronized void setPopViewLastUsed(int popViewId) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("POP_VIEW_LAST_USED", popViewId);
        editor.commit();
    }

    /**
     * Like the widget start time, it defaults to Long.MAX_VALUE until a real time is stored.
     */
    public static synchronized long getPopOutsideChangeTime() {
        return prefs.getLong("POP_OUTSIDE_CHANGE_TIME", Long.MAX_VALUE);
    }

    public static synchronized void setPopOutsideChangeTime(long timeInMs) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("POP_OUTSIDE_CHANGE_TIME", timeInMs);
        editor.commit();
    }

    public static synchronized boolean isFastEditCard() {
        return prefs.getBoolean("FAST_EDIT_CARD", true);
    }

    public static synchronized boolean isCardEditAll() {
        return prefs.getBoolean("CARD_EDIT_ALL", false);
    }

    public static synchronized void setCardEditAll(boolean all) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("CARD_EDIT_ALL", all);
        editor.commit();
    }

    public static synchronized boolean isEditPlanTitleInPlace() {
        return prefs.getBoolean("EDIT_PLAN_TITLE_IN_PLACE", false);
    }

    public static synchronized String getLatestUsedFocusCategory() {
        return prefs.getString("LATEST_USED_FOCUS_CATEGORY", "");
    }

    public static synchronized void setLatestUsedFocusCategory(String latestUsedCategory) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("LATEST_USED_FOCUS_CATEGORY", latestUsedCategory);
        editor.commit();
    }

    public static synchronized void setFocusBgColor(int bgColor) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("FOCUS_BG_COLOR", bgColor);
        editor.commit();
    }

    public static synchronized int getFocusBgColor() {
        // Default background color is the ARGB constant shown, used when no focus color has been
        // saved.
        return prefs.getInt("FOCUS_BG_COLOR", 0xFF616161);
    }

    /**
     * A delayed dismiss is only worth waiting for while system animations are on.
     */
    public static boolean shouldDelayDismiss(Context context) {
        // Reads the global animator duration scale and takes 1 when the setting is absent. A scale
        // of 0 returns false, and any positive scale returns true.
        return android.provider.Settings.Global.getFloat(context.getContentResolver(),
                android.provider.Settings.Global.ANIMATOR_DURATION_SCALE, 1f) > 0f;
    }

    public static synchronized boolean isKanbanPagingScroll() {
        return prefs.getBoolean("KANBAN_PAGING_SCROLL", true);
    }

    public static synchronized void setKanbanPagingScroll(boolean pagingScroll) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("KANBAN_PAGING_SCROLL", pagingScroll);
        editor.commit();
    }

    public static synchronized boolean isKanbanListPromoted() {
        return prefs.getBoolean("KANBAN_LIST_PROMOTED", false);
    }

    public static synchronized void setKanbanListPromoted(boolean promoted) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("KANBAN_LIST_PROMOTED", promoted);
        editor.commit();
    }

    public static synchronized boolean isKanbanLocateCardEffect() {
        return prefs.getBoolean("KANBAN_LOCATE_CARD_EFFECT", true);
    }

    public static synchronized boolean isKanbanShowDone() {
        return prefs.getBoolean("KANBAN_SHOW_DONE", true);
    }

    public static synchronized void setKanbanShowDone(boolean showDone) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("KANBAN_SHOW_DONE", showDone);
        editor.commit();
    }

    public static synchronized int getCardCollectionShowType() {
        // Defaults to show type 1 when unset.
        return prefs.getInt("CARD_COLLECTION_SHOW_TYPE", 1);
    }

    public static synchronized void setCardCollectionShowType(int lastShowType) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("CARD_COLLECTION_SHOW_TYPE", lastShowType);
        editor.commit();
    }

    /**
     * Maps the stored code back to a screen. A code matching neither known screen falls back to
     * HABIT_TODAY, as does the unset default, so the result is never null.
     */
    public static synchronized HabitScreen getHabitView() {
        int habitViewCode = prefs.getInt("HABIT_VIEW", HabitScreen.HABIT_TODAY.getCode());
        if (habitViewCode == HabitScreen.HABIT_TODAY.getCode())
            return HabitScreen.HABIT_TODAY;
        else if (habitViewCode == HabitScreen.HABIT_LIST.getCode())
            return HabitScreen.HABIT_LIST;
        else
            return HabitScreen.HABIT_TODAY;
    }

    public static synchronized void setHabitView(HabitScreen screen) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("HABIT_VIEW", screen.getCode());
        editor.commit();
    }

    public static synchronized boolean isUseOldPlanCreator() {
        return prefs.getBoolean("USE_OLD_PLAN_CREATOR", false);
    }

    public static synchronized boolean isUseRandomDarkColor() {
        return prefs.getBoolean("USE_RANDOM_DARK_COLOR", true);
    }

    public static synchronized void setUseRandomDarkColor(boolean use) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("USE_RANDOM_DARK_COLOR", use);
        editor.commit();
    }

    public static synchronized void setNotificationBackup(long alertTod) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("NOTIFICATION_BACKUP", alertTod);
        editor.commit();
    }

    /**
     * A stored 0 counts as unset. The first such call stores now minus 48 hours and returns it,
     * and later calls return that stored value instead of recomputing it. Example: now 300000000
     * stores and returns 127200000.
     */
    public static synchronized long getNotificationBackupOrDefault() {
        // defaults to two days ago
        long defaultValue = Utilities.currentTimeMillis() - 172800000L;
        if (prefs.getLong("NOTIFICATION_BACKUP", 0L) == 0L) {
            setNotificationBackup(defaultValue);
        }
        return prefs.getLong("NOTIFICATION_BACKUP", 0L);
    }

    public static synchronized void setEditAllPrompted(boolean edit) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("EDIT_ALL_PROMPTED", edit);
        editor.commit();
    }

    /**
     * These plan-holder help flags each default to false and are set one by one as the user
     * completes the matching help step.
     */
    public static synchronized boolean isPlanHolderHelpPicture() {
        return prefs.getBoolean("PLAN_HOLDER_HELP_PICTURE", false);
    }

    public static synchronized void setPlanHolderHelpPicture(boolean taken) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("PLAN_HOLDER_HELP_PICTURE", taken);
        editor.commit();
    }

    public static synchronized boolean isPlanHolderHelpEdit() {
        return prefs.getBoolean("PLAN_HOLDER_HELP_EDIT", false);
    }

    public static synchronized void setPlanHolderHelpEdit(boolean edited) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("PLAN_HOLDER_HELP_EDIT", edited);
        editor.commit();
    }

    public static synchronized boolean isPlanHolderHelpCopy() {
        return prefs.getBoolean("PLAN_HOLDER_HELP_COPY", false);
    }

    public static synchronized void setPlanHolderHelpCopy(boolean copied) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("PLAN_HOLDER_HELP_COPY", copied);
        editor.commit();
    }

    public static synchronized boolean isPlanHolderHelpCheck() {
        return prefs.getBoolean("PLAN_HOLDER_HELP_CHECK", false);
    }

    public static synchronized void setPlanHolderHelpCheck(boolean checked) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("PLAN_HOLDER_HELP_CHECK", checked);
        editor.commit();
    }

    public static synchronized boolean isPlanHolderHelpDelete() {
        return prefs.getBoolean("PLAN_HOLDER_HELP_DELETE", false);
    }

    public static synchronized void setPlanHolderHelpDelete(boolean deleted) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("PLAN_HOLDER_HELP_DELETE", deleted);
        editor.commit();
    }

    /**
     * Each help prompt flag below defaults to false and is committed on its own, so one prompt can
     * be marked shown without touching the others.
     */
    public static synchronized boolean isPromptKanbanHelp() {
        return prefs.getBoolean("PROMPT_KANBAN_HELP", false);
    }

    public static synchronized void setPromptKanbanHelp(boolean prompted) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("PROMPT_KANBAN_HELP", prompted);
        editor.commit();
    }

    public static synchronized boolean isPromptKanbanMenu() {
        return prefs.getBoolean("PROMPT_KANBAN_MENU", false);
    }

    public static synchronized void setPromptKanbanMenu(boolean prompted) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("PROMPT_KANBAN_MENU", prompted);
        editor.commit();
    }

    public static synchronized boolean isPromptJoinKanbanHelp() {
        return prefs.getBoolean("PROMPT_JOIN_KANBAN_HELP", false);
    }

    public static synchronized void setPromptJoinKanbanHelp(boolean prompted) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("PROMPT_JOIN_KANBAN_HELP", prompted);
        editor.commit();
    }

    public static synchronized boolean isPromptPlansHelp() {
        return prefs.getBoolean("PROMPT_PLANS_HELP", false);
    }

    public static synchronized void setPromptPlansHelp(boolean prompted) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("PROMPT_PLANS_HELP", prompted);
        editor.commit();
    }

    public static synchronized boolean isPromptCalendarTaskSwipe() {
        return prefs.getBoolean("PROMPT_CALENDAR_TASK_SWIPE", false);
    }

    public static synchronized void setPromptCalendarTaskSwipe(boolean prompted) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("PROMPT_CALENDAR_TASK_SWIPE", prompted);
        editor.commit();
    }

    public static synchronized boolean isPromptBgPermissions() {
        return prefs.getBoolean("PROMPT_BG_PERMISSIONS", false);
    }

    public static synchronized void setPromptBgPermissions(boolean prompted) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("PROMPT_BG_PERMISSIONS", prompted);
        editor.commit();
    }

    public static synchronized boolean isPromptPlansCreatorExample() {
        return prefs.getBoolean("PROMPT_PLANS_CREATOR_EXAMPLE", false);
    }

    public static synchronized void setPromptPlansCreatorExample(boolean prompted) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("PROMPT_PLANS_CREATOR_EXAMPLE", prompted);
        editor.commit();
    }

    public static synchronized boolean isPromptPlanCreatorBatchTask() {
        return prefs.getBoolean("PROMPT_PLAN_CREATOR_BATCH_TASK", false);
    }

    public static synchronized void setPromptPlanCreatorBatchTask(boolean prompted) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("PROMPT_PLAN_CREATOR_BATCH_TASK", prompted);
        editor.commit();
    }

    public static synchronized boolean isReminderConfigPrompted() {
        return prefs.getBoolean("REMINDER_CONFIG_PROMPTED", false);
    }

    public static synchronized void setReminderConfigPrompted(boolean prompted) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("REMINDER_CONFIG_PROMPTED", prompted);
        editor.commit();
    }

    /**
     * Maps the REMINDER_SOUND_SETTING string to a resource id: "1" (the default) and "2" each
     * select a constant id, and any other value gives 0.
     */
    public static synchronized int getReminderSoundResId() {
        String soundSetting = prefs.getString("REMINDER_SOUND_SETTING", "1");
        int resId;
        switch (soundSetting) {
            case "1":
                resId = 2131886080;
                break;
            case "2":
                resId = 2131886081;
                break;
            default:
                resId = 0;
        }
        return resId;
    }

    public static synchronized boolean isPlanTaskSetDefault() {
        return prefs.getBoolean("PLAN_TASK_SET_DEFAULT", false);
    }

    public static synchronized void setPlanTaskSetDefault(boolean set) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("PLAN_TASK_SET_DEFAULT", set);
        editor.commit();
    }

    public static synchronized long getPlanTaskDefaultInterval() {
        // Defaults to 0 when no default interval has been saved.
        return prefs.getLong("PLAN_TASK_DEFAULT_INTERVAL", 0L);
    }

    public static synchronized void setPlanTaskDefaultInterval(long interval) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("PLAN_TASK_DEFAULT_INTERVAL", interval);
        editor.commit();
    }

    public static synchronized int getPlanTaskTimeSelectMethod() {
        // Defaults to selection method 2 when unset.
        return prefs.getInt("PLAN_TASK_TIME_SELECT_METHOD", 2);
    }

    public static synchronized void setPlanTaskTimeSelectMethod(int method) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("PLAN_TASK_TIME_SELECT_METHOD", method);
        editor.commit();
    }

    /**
     * Kept as a string and parsed on every read. The default text is 3600000 ms, one hour, and a
     * non-numeric stored value throws NumberFormatException.
     */
    public static synchronized long getNewPlanStartTimeShift() {
        return Long.parseLong(prefs.getString("NEW_PLAN_START_TIME_SHIFT", "3600000"));
    }

    /**
     * Same string form, parsed on every read. canTaskBeStarted and formatEarlyCheckOut treat 0 and
     * -1 as special values and any other value as a lead time in milliseconds.
     */
    public static synchronized long getPlanTaskEarlyCheckOut() {
        return Long.parseLong(prefs.getString("PLAN_TASK_EARLY_CHECK_OUT", "0"));
    }

    /**
     * For a positive limit, a task may start once its start time is no more than that many
     * milliseconds ahead of now; tasks whose start has passed give a negative difference and pass.
     * Example: limit 1800000 (30 minutes) with the start 1200000 ms ahead gives true, and 2400000
     * ms ahead gives false.
     */
    public static synchronized boolean canTaskBeStarted(long planTaskStartTime) {
        long now = Utilities.currentTimeMillis();
        long earlyCheckOutTime = getPlanTaskEarlyCheckOut();
        if (earlyCheckOutTime == 0L) { // no limit
            return true;
        }

        if (earlyCheckOutTime == -1L) { // not before the start time
            return planTaskStartTime <= now;
        }

        // A negative limit other than -1 requires the start to lie at least that far in the past;
        // for example, -60000 passes only a minute after the start.
        return planTaskStartTime - now <= earlyCheckOutTime;
    }

    /**
     * Returns a set label for 0 and another for -1. Otherwise it builds a prefix followed by day,
     * hour and minute counts, each with its unit and added only when non-zero. Example: 90000000
     * ms gives one day and one hour with no minute part. Seconds are dropped, so 30000 ms gives
     * the prefix alone.
     */
    public static synchronized String formatEarlyCheckOut(Context context) {
        long earlyCheckOut = getPlanTaskEarlyCheckOut();

        if (earlyCheckOut == 0L) {
            return "无限制";
        }

        if (earlyCheckOut == -1L) {
            return "不可提前";
        }

        String timeStr = "";
        timeStr += "开始前";

        // 86400000 ms per day. Hours come from the part left after whole days, and minutes from
        // the part left after whole hours, so no unit is counted twice.
        long days = earlyCheckOut / 86400000L;
        long hours = (earlyCheckOut % 86400000L) / 3600000L;
        long minutes = (earlyCheckOut % 3600000L) / 60000L;

        if (days > 0L) {
            timeStr += days + "天";
        }

        if (hours > 0L) {
            timeStr += hours + "小时";
        }

        if (minutes > 0L) {
            timeStr += minutes + "分钟";
        }

        return timeStr;
    }

    public static synchronized boolean isWidgetDirectCheckPlanTask() {
        // Defaults to true, so checking a plan task directly from the widget is on until switched
        // off.
        return prefs.getBoolean("WIDGET_DIRECT_CHECK_PLAN_TASK", true);
    }

    public static synchronized void setWidgetDirectCheckPlanTask(boolean directCheck) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("WIDGET_DIRECT_CHECK_PLAN_TASK", directCheck);
        editor.commit();
    }

    /**
     * Kept as a string and parsed on read. setAlarmType writes String.valueOf, so its values
     * round-trip, while any other stored text throws NumberFormatException.
     */
    public static synchronized int getAlarmType() {
        return Integer.parseInt(prefs.getString("ALARM_TYPE", "1"));
    }

    public static synchronized void setAlarmType(int alarmType) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("ALARM_TYPE", String.valueOf(alarmType));
        editor.commit();
    }

    /**
     * Stored as a string of milliseconds, "0" by default, and parsed with Long.parseLong on every
     * read.
     */
    public static synchronized long getAlarmCalendarDiff() {
        return Long.parseLong(prefs.getString("ALARM_CALENDAR_DIFF", "0"));
    }

    /**
     * The sound is kept by name, not by resource id, and the name is turned back into an id
     * through Utilities.getRawIdByName on every read.
     */
    public static synchronized int getWhiteNoiseResId(Context context) {
        String whiteNoiseName = prefs.getString("WHITE_NOISE_NAME", "");
        return Utilities.getRawIdByName(context, whiteNoiseName);
    }

    /**
     * An id of 0 stores an empty name, and a lookup that returns null or empty also stores an
     * empty name.
     */
    public static synchronized void setWhiteNoiseName(Context context, int id) {
        String whiteNoiseName = id == 0 ? "" : Utilities.getSoundName(context, id);
        if (TextUtils.isEmpty(whiteNoiseName)) {
            whiteNoiseName = "";
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("WHITE_NOISE_NAME", whiteNoiseName);
        editor.commit();
    }

    /**
     * Needs both the user switch, which defaults to on, and the stored grant flag, which defaults
     * to off, so this is false until setCalendarGranted(true) runs.
     */
    public static synchronized boolean isUseCalendarAndGranted() {
        return isUseCalendarOn() && isCalendarGranted();
    }

    public static synchronized boolean isUseCalendarOn() {
        return prefs.getBoolean("USE_CALENDAR", true);
    }

    public static synchronized void setUseCalendar(boolean bUseCal) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("USE_CALENDAR", bUseCal);
        editor.commit();
    }

    public static synchronized boolean isCalendarGranted() {
        return prefs.getBoolean("CALENDAR_GRANTED", false);
    }

    public static synchronized void setCalendarGranted(boolean calGranted) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("CALENDAR_GRANTED", calGranted);
        editor.commit();
    }

    public static synchronized boolean isUseSystemAlarm() {
        // Defaults to true, so the system alarm is used until switched off.
        return prefs.getBoolean("USE_SYSTEM_ALARM", true);
    }

    public static synchronized void setUseSystemAlarm(boolean sysAlarm) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("USE_SYSTEM_ALARM", sysAlarm);
        editor.commit();
    }

    /**
     * Allows the ad only when AdHelper does not disable ads, usage is agreed, isMembershipValid
     * holds and isNonVipAdExempt holds; a false early term skips the later checks.
     */
    public static synchronized boolean canShowSplash(Context context) {
        return !AdHelper.isAdDisabled(context) &&
            AppConfig.isUsageAgreed() && AppConfig.isMembershipValid() && isNonVipAdExempt();
    }

    /**
     * Same four conditions as canShowSplash, checked in the same order.
     */
    public static synchronized boolean canShowBanner(Context context) {
        return !AdHelper.isAdDisabled(context) &&
            AppConfig.isUsageAgreed() && AppConfig.isMembershipValid() && isNonVipAdExempt();
    }

    /**
     * Adds AdHelper.isInterstitialEnabled to the four conditions used for splash and banner ads.
     */
    public static synchronized boolean canShowInterstitial(Context context) {
        return !AdHelper.isAdDisabled(context) && AdHelper.isInterstitialEnabled() &&
            AppConfig.isUsageAgreed() && AppConfig.isMembershipValid() && isNonVipAdExempt();
    }

    /**
     * Returns 0 until a VIP-expiry notification prompt time has been stored.
     */
    public static synchronized long getNotificationVipExpLastPromptTime() {
        return prefs.getLong("NOTIFICATION_VIP_EXP_LAST_PROMPT_TIME", 0L);
    }

    public static synchronized void setNotificationVipExpLastPromptTime(long timeInMs) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("NOTIFICATION_VIP_EXP_LAST_PROMPT_TIME", timeInMs);
        editor.commit();
    }

    /**
     * Holds the print-export exemption time from the PrintExcelExpDate service field;
     * clearAccountData writes 0 here.
     */
    public static synchronized void setNonVipPrintExcel(long exemptTime) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("NON_VIP_PRINT_EXCEL", exemptTime);
        editor.commit();
    }

    /**
     * Resets the membership expiry and both exemption times to 0 and empties the login token and
     * channel, one commit each. UID, primary UID, user name and per-UID rows are left in place.
     * Afterwards isLoggedIn and isMembershipActive both return false.
     */
    public static synchronized void clearAccountData() {
        setMembershipExp(0L);
        setNonVipPrintExcel(0L);
        setNonVipExemptAd(0L);
        setLoginToken("");
        setLoginChannel("");
    }
}
