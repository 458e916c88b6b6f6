/*
 * A singleton that sets and cancels alarms for plan tasks and pops, cancels those of kanban cards
 * and checklist items, and adds or removes calendar events when that mode is on and granted. Each
 * task, card and checklist alarm is a broadcast PendingIntent to ScheduleReceiver whose request
 * code is the item's scheduleId or alarmId, and cancelling rebuilds a matching intent with the
 * same code. Pops use their priority as request code and are cancelled through AlarmScheduler. All
 * setting goes through setAlarmIntent, which chooses the AlarmManager call from the configured
 * alarm type and leaves triggers beyond two weeks to ScheduleHelper's batch runs. The setting and
 * cancelling methods are synchronized on the instance.
 */
package schedule;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.selnoza.supermemory.java.common.MyApp;
import com.selnoza.supermemory.java.common.notification.NotifyReceiver;
import com.selnoza.supermemory.java.common.schedule.ScheduleReceiver;
import com.selnoza.supermemory.java.ui.welcome.WelcomeActivity;

import app.colors.AlarmScheduler;
import config.AppConfig;
import app.widget.CalendarManager;
import app.widget.PermissionRequester;
import app.database.migration.ChecklistItem;
import app.database.migration.KbCard;
import app.database.migration.Plan;
import app.database.migration.PlanTask;
import app.database.migration.AppDbManager;
import app.database.migration.PopCategory;
import app.database.migration.PopRecurrence;
import plan.StudyPlan;
import app.util.Logger;
import app.util.Utilities;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class Scheduler {

    /**
     * Used for the system alarm service and for building every PendingIntent; getInstance supplies
     * MyApp.appContext.
     */
    public Context context;
    public static Scheduler instance;

    public Scheduler(Context context) {
        this.context = context;
    }

    /**
     * Creates the instance lazily from MyApp.appContext when no earlier initInstance call set one.
     */
    public static synchronized Scheduler getInstance() {
        if (instance == null) {
            instance = new Scheduler(MyApp.appContext);
        }
        return instance;
    }

    /**
     * Has no effect once an instance exists, so a context passed after getInstance has run is
     * ignored.
     */
    public static synchronized void initInstance(Context context) {
        if (instance == null) {
            instance = new Scheduler(context);
        }
    }

    /**
     * Returns null when nothing has created the instance yet; it never creates one.
     */
    public static synchronized Scheduler peekInstance() {
        return instance;
    }

    public synchronized void cancelTaskAlarm(KbCard card) {
        // Intent extras are not part of PendingIntent matching, so a bare intent to
        // ScheduleReceiver with card.alarmId as request code matches the alarm that was set with
        // extras. The notification shown under the same id is dismissed too. Calendar removal
        // below does not depend on the remind time.
        if (card.hasRemindTime()) {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent i = new Intent(context, ScheduleReceiver.class);
            PendingIntent pintent = PendingIntent.getBroadcast(context,
                    card.alarmId, i,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);
            alarmManager.cancel(pintent);
            NotifyReceiver.dismissNotification(context, card.alarmId);
        }
        // CalendarProvider
        if (AppConfig.isUseCalendarAndGranted()) {
            CalendarManager.getInstance().removeEventWithReminder(card.eventId, card.reminderId);
        }
    }

    /**
     * Same steps as cancelTaskAlarm, keyed by the checklist item's alarmId, eventId and
     * reminderId.
     */
    public synchronized void cancelReminderAlarm(ChecklistItem item) {
        if (item.hasRemindTime()) {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent i = new Intent(context, ScheduleReceiver.class);
            PendingIntent pintent = PendingIntent.getBroadcast(context,
                    item.alarmId, i,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);
            alarmManager.cancel(pintent);
            NotifyReceiver.dismissNotification(context, item.alarmId);
        }
        // CalendarProvider
        if (AppConfig.isUseCalendarAndGranted()) {
            CalendarManager.getInstance().removeEventWithReminder(item.eventId, item.reminderId);
        }
    }

    public synchronized void cancelEntryAlarm(PlanTask entry) {
        Logger.info("Schedule", "cancelAlarm: entry.PlanId = " + entry.planId + ", DateTime = " + entry.dateTime + ", ScheduleId = " + entry.scheduleId);
        // Cancel entry alarm by the pending intent of the entry schedule
        if (entry.hasSchedule()) {
            // scheduleId serves as both the request code of the alarm and the notification id.
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            Intent i = new Intent(context, ScheduleReceiver.class);
            PendingIntent pintent = PendingIntent.getBroadcast(context,
                    entry.scheduleId, i,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);
            alarmManager.cancel(pintent);
            NotifyReceiver.dismissNotification(context, entry.scheduleId);
        }
        // CalendarProvider
        if (AppConfig.isUseCalendarAndGranted()) {
            CalendarManager.getInstance().removeEventWithReminder(entry.eventId, entry.reminderId);
        }
    }

    public synchronized void cancelPlanAlarms(StudyPlan plan) {
        List<PlanTask> planEntries = plan.getPlanEntries();
        if (planEntries == null) {
            Logger.warn("Scheduler", "cancelAlarm: planx.getPlanEntries() == null");
            return;
        }

        for (PlanTask entry : planEntries) {
            // Only positive ids are passed to cancelEntryAlarm. Calendar events are removed
            // separately, and only when neither id is -1.
            if (entry.scheduleId > 0) {
                cancelEntryAlarm(entry);
            }
            // CalendarProvider
            if (entry.eventId != -1 && entry.reminderId != -1) {
                if (AppConfig.isUseCalendarAndGranted()) {
                    CalendarManager.getInstance().removeEventWithReminder(entry.eventId, entry.reminderId);
                }
            }
        }
    }

    /**
     * Unchecking cancels the alarm and the calendar event; checking arms them again.
     */
    public synchronized void updateEntryAlarm(StudyPlan plan, PlanTask entry, boolean isChecked) {
        if (!isChecked) {
            cancelEntryAlarm(entry);
            // CalendarProvider
            if (AppConfig.isUseCalendarAndGranted()) {
                CalendarManager.getInstance().removeEventWithReminder(entry.eventId, entry.reminderId);
            }
        } else {
            if (AppConfig.isUseSystemAlarm()) {
                setEntryAlarm(entry);
            }
            // CalendarProvider
            if (AppConfig.isUseCalendarAndGranted()) {
                // The event was removed when unchecked, so it is made again as on the first schedule.
                CalendarManager.getInstance().addEventWithReminder(plan, entry, AppConfig.getAlarmCalendarDiff());
            }
        }
    }

    /**
     * Whether the given time lies within two weeks from the beginning of today.
     */
    public final boolean isWithinTwoWeeks(long targetTimeMillis) {
        // The window is measured from midnight today, not from now. At 18:00, a trigger at now +
        // 14 days lies 14 days and 18 hours past midnight, above 1,209,600,000 ms, so it is
        // rejected. Past triggers give a negative difference and pass.
        long currentTime = Utilities.startOfDayMillis(new Date());
        return (targetTimeMillis - currentTime) <= 1209600000L;
    }

    public synchronized void setAlarmIntent(PendingIntent pi, long triggerTime, int requestCode) {
        if (!AppConfig.isUseSystemAlarm()) {
            return;
        }

        // Such triggers wait for ScheduleHelper.scheduleNearFuture, which re-arms plan tasks due
        // within 14 days of its run.
        if (!isWithinTwoWeeks(triggerTime)) {
            Logger.info("Scheduler", "setAlarm:triggerTime is beyond near future so leave to schedule job to handle in near future.");
            return;
        }
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // Type 2 sets an exact alarm allowed in idle, and type 1 sets a user-visible alarm clock.
        // Any other type, or a denied exact-alarm permission, falls back to an inexact alarm
        // allowed in idle.
        int alarmType = AppConfig.getAlarmType();
        try {
            if (alarmType == 2 && PermissionRequester.isExactAlarmAllowed(context)) { // set with Alarm Manager.
                am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerTime, pi);
                Logger.info("Scheduler", "setAlarm:BatteryOptimization|canSetExactAlarms: setExact(RTC_WAKEUP)");
            } else if (AppConfig.getAlarmType() == 1 && PermissionRequester.isExactAlarmAllowed(context)) {
                // Alarm clock with an intent pointing at the app
                Intent intent = new Intent(context, WelcomeActivity.class);
                // requestCode keeps each alarm's show intent a separate PendingIntent. With one
                // shared code, FLAG_UPDATE_CURRENT would make every alarm clock share a single
                // intent.
                PendingIntent showIntent = PendingIntent.getActivity(context, requestCode, // with different unique request code.
                        intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                AlarmManager.AlarmClockInfo alarmClockInfo = new AlarmManager.AlarmClockInfo(
                        triggerTime,
                        showIntent);
                am.setAlarmClock(alarmClockInfo, pi);
                Logger.info("Scheduler", "setAlarmClock");
            } else {
                am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerTime, pi);
                Logger.info("Scheduler", "setAlarm:BatteryOptimization|canSetExactAlarms: set(RTC)");
            }
        } catch (Exception e) {
            // Any exception here is logged and swallowed, so the item is left without an alarm.
            Logger.error("Scheduler", "setAlarm: failed with exception = ", e);
        }
    }

    public final long calculateScheduleTime(PlanTask entry) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(entry.dateTime); // get Time Instance of target time.
        long currentTime = Utilities.currentTimeMillis();
        long targetTime = c.getTimeInMillis();

        long t0 = targetTime;
        // t0 is the later of the task time and now, so a past task is measured from now.
        if (targetTime < currentTime) {
            // targetTime has passed so use current time for calculation.
            t0 = currentTime;
        }

        // Example: a task at 10:00 with notifyEarlier 900,000 (15 min), notifyLaterCount 2 and
        // notifyLater 300,000 (5 min) gives 10:00 - 15 min + 10 min = 09:55.
        long scheduleTime = t0 - entry.notifyEarlier + entry.notifyLaterCount * entry.notifyLater;
        c.setTimeInMillis(scheduleTime);
        Logger.info("Scheduler", "calculateScheduleTime: targetTime = " + Plan.dateTimeMillisFormat.format(new Date(targetTime))
                + ", scheduleTime = " + Plan.dateTimeMillisFormat.format(new Date(scheduleTime))
                + ", notifyLaterCount = " + entry.notifyLaterCount);
        return scheduleTime;
    }

    public synchronized void setEntryAlarm(PlanTask entry) {
        if (!AppConfig.isUseSystemAlarm()) {
            return;
        }

        Logger.info("Scheduler", "setAlarm: entry.PlanId = " + entry.planId + ", DateTime = " + entry.dateTime + ", ScheduleId = " + entry.scheduleId);
        // An entry with scheduleId 0 is left without an alarm and is not changed.
        if (entry.scheduleId == 0) {
            return;
        }
        // A task at or before now gets -1 and no alarm. The caller must persist that, as
        // scheduleNearFuture does with updateTask.
        if (entry.dateTime <= Utilities.currentTimeMillis()) {
            entry.scheduleId = -1; // mark scheduleId as not present.
            return;
        }
        Intent intent = new Intent(context, ScheduleReceiver.class);
        // ALARM_TYPE 1 marks a plan task alarm for ScheduleReceiver; pop alarms use 2.
        intent.putExtra("ALARM_TYPE", 1);
        intent.putExtra("PLAN_ID", entry.planId);
        intent.putExtra("PLAN_ENTRY_ID", entry.taskId);
        intent.putExtra("PLAN_ENTRY_DATETIME", entry.dateTime);
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing PendingIntent with the same
        // request code, so re-arming an entry replaces its old data.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                entry.scheduleId,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // The trigger is the offset time from calculateScheduleTime, not dateTime itself.
        long scheduleTime = calculateScheduleTime(entry);
        setAlarmIntent(pendingIntent, scheduleTime, entry.scheduleId);
    }

    /**
     * Pop alarms use the pop's alarm id (its priority) as request code; the receiver finds the pop,
     * or the occurrence of a repeated pop, by its id, day and remind time.
     */
    public synchronized void setPopAlarm(PopCategory pop) {
        // There is no system-alarm check here; setAlarmIntent makes that check and drops the call
        // when system alarms are off.
        Intent intent = new Intent(context, ScheduleReceiver.class);
        intent.putExtra("ALARM_TYPE", 2);
        intent.putExtra("POP_ID", pop.id);
        intent.putExtra("POP_REMIND_DAY", pop.parentId);
        intent.putExtra("POP_REMIND_REMIND_TIME", pop.nextRunTime);
        // pop.priority must already hold the alarm id; schedulePops assigns it to repeated pops
        // still at -1.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                pop.priority,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        setAlarmIntent(pendingIntent, pop.nextRunTime, pop.priority);
    }

    /**
     * An occurrence of a repeated pop keeps its alarm id in its PopRecurs row. Only a positive alarm
     * id has a system alarm; its notification goes with it.
     */
    public synchronized void cancelPopAlarm(PopCategory pop) {
        int alarmId = pop.priority;
        // A pop with status 1 uses its own priority. Other pops read the id from their
        // PopRecurrence row, and a missing row gives 0, so nothing is cancelled.
        if (pop.status != 1) {
            PopRecurrence entry = AppDbManager.findRecurringEntry(pop.id, pop.parentId, pop.nextRunTime);
            alarmId = entry == null ? 0 : entry.priority;
        }
        if (alarmId > 0) {
            AlarmScheduler.instance.cancelAlarm(context, alarmId, true);
        }
    }

    public synchronized void setEntryAlarmAndEvent(StudyPlan plan, PlanTask entry) {
        // set alarm(pending intent) for plan notifications
        if (AppConfig.isUseSystemAlarm()) {
            // Unlike setPlanAlarms, this does not check scheduleId; setEntryAlarm itself skips id
            // 0 and past tasks.
            setEntryAlarm(entry);
        }
        // calendar event to get notifications.
        if (AppConfig.isUseCalendarAndGranted()) {
            CalendarManager.getInstance().addEventWithReminder(plan, entry, AppConfig.getAlarmCalendarDiff());
        }
    }

    public synchronized void setPlanAlarms(StudyPlan plan) {
        List<PlanTask> planEntries = plan.getPlanEntries();
        if (planEntries == null) {
            Logger.warn("Scheduler", "setAlarmAndEvent: planx.getPlanEntries() == null");
            return;
        }
        if ((plan.getPlan().notifyEnabled == 0) // Don't add alarm nor event with disabled reminder
                || ((plan.isComplete()))) { // Do not add alarms for done status
            Logger.info("Scheduler", "setAlarmAndEvent: plan notify is ignored for disabled or done status.");
            return;
        }

        if (AppConfig.isUseSystemAlarm()) {
            // set alarm(pending intent) for plan notifications
            for (final PlanTask entry : planEntries) {
                // Only positive ids are armed. Entries at -1 or -2 wait for scheduleNearFuture,
                // which draws new ids for them.
                if (entry.scheduleId > 0) {
                    setEntryAlarm(entry);
                }
            }
        }
        if (AppConfig.isUseCalendarAndGranted()) {
            CalendarManager cManager = CalendarManager.getInstance();// calendar event to get notifications.
            // Calendar events are added for the whole plan in one call, independent of each
            // entry's scheduleId.
            cManager.addEventsWithReminders(plan, AppConfig.getAlarmCalendarDiff());
        }
    }


}
