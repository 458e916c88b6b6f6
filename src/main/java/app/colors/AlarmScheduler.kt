/*
 * Schedules, re-arms and cancels exact wake-up alarms that broadcast to ScheduleReceiver, each
 * identified by its request code. setAlarm arms a one-off alarm, and setRepeatAlarm does the same
 * but also tags the intent with an alarm type. replayAlarm runs for a recurring task: it parses
 * the rule from the task's note, steps the start time forward past now, and then either re-arms
 * the same request code or ends the series. cancelAlarm undoes either setter and can also dismiss
 * the notification shown under that code.
 */
package app.colors

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import task.RecurType
import task.TaskRecord
import app.util.Logger
import config.AppConfig
import com.selnoza.supermemory.java.common.MyApp
import com.selnoza.supermemory.java.common.notification.NotifyReceiver
import com.selnoza.supermemory.java.common.schedule.ScheduleReceiver
import com.selnoza.supermemory.kotlin.common.recur.RecurrenceRule
import java.time.LocalDateTime
import java.util.Date

object AlarmScheduler {

    /**
     * Lets Java callers reach the singleton as a static field, AlarmScheduler.instance.
     */
    @JvmField val instance = this

    fun cancelAlarm(context: Context, requestCode: Int, removeNotification: Boolean = true) {
        try {
            val appContext = context.applicationContext
            val alarmManager = appContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // PendingIntent matching ignores extras, so this bare intent with the same receiver
            // and request code matches alarms armed by either setter, whatever extras they
            // carried.
            val intent = Intent(appContext, ScheduleReceiver::class.java)
            val pendingIntent = PendingIntent.getBroadcast(
                appContext, requestCode, intent,
                PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            alarmManager.cancel(pendingIntent)

            if (removeNotification) {
                // remove associated notification as well if possible
                NotifyReceiver.dismissNotification(appContext, requestCode)
            }
        } catch (e: Exception) {
            // Any failure, including one from dismissing the notification, is only logged, so
            // callers never see an exception.
            Logger.error("XCAlarmManager", "cancelAlarm() - error with $e")
        }
    }

    // return when it's rescheduled.
    fun replayAlarm(
        repeatable: TaskRecord, startTime: Long,
        requestCode: Int, alarmType : Int, intentExtras: Bundle
    ): LocalDateTime? {
        // A note that does not parse ends the replay with null and leaves any existing alarm as it
        // is.
        val rrule = RecurrenceRule.parse(repeatable.note)

        if (rrule == null) {
            // case error
            Logger.error("XCAlarmManager", "relayAlarm() - failed to parse rrule = $rrule")
            return null
        }

        var next = Date(startTime).toLocalDateTime() // from this

        val now = LocalDateTime.now()

        when (rrule.recurType) {
            RecurType.NONE -> {
                return null
            }
            RecurType.DAILY -> {
                // The do-while always advances at least one step, so a start still in the future
                // also moves one period later. Example: start yesterday 09:00 and now today 10:00
                // give today 09:00, which is not after now, and then tomorrow 09:00.
                do { next = next.plusDays(1) } while (!next.isAfter(now))
            }
            RecurType.EVERY_N_DAYS -> {
                rrule.interval?.let { interval->
                    do { next = next.plusDays(interval.toLong()) } while (!next.isAfter(now))
                }
            }
            RecurType.WEEKLY_FIXED -> {
                // Steps in whole weeks, so the result keeps the start's weekday and time of day.
                do { next = next.plusDays(7) } while (!next.isAfter(now))
            }
            RecurType.WEEKLY_FLEX -> {
                // not supported
                Logger.error("XCAlarmManager", "replayAlarm() - WEEKLY_FLEX is NOT supported")
                return null
            }
            RecurType.MONTHLY_FIXED -> {
                // plusMonths clamps to the last valid day, e.g. Jan 31 gives Feb 28 (or 29); each
                // step counts from startTime, so later steps return to the original day.
                val base = next
                var months = 0L
                // Example: start Jan 31 and now Mar 5 give Feb 28 after one month, which is not
                // after now, and Mar 31 after two.
                do { months++; next = base.plusMonths(months) } while (!next.isAfter(now))
            }
            RecurType.MONTHLY_FLEX -> {
                // not supported
                Logger.error("XCAlarmManager", "replayAlarm() - MONTHLY_FLEX is NOT supported")
                return null
            }
        }


        // check if task has been expired.
        val endTime = next.plusSeconds(repeatable.duration)
        // Re-arming depends on isDueBefore for the end of the next occurrence, which is next plus
        // duration seconds.
        if (repeatable.isDueBefore(endTime.toDate())) {
            // cancel current item
            cancelAlarm(MyApp.AppContext, requestCode, false)

            // reset alarm
            setRepeatAlarm(MyApp.AppContext, next, requestCode, alarmType, intentExtras, rrule)

            return next
        }
        else {
            // end of recur
            cancelAlarm(MyApp.AppContext, requestCode)
            // This branch also dismisses the notification, while the re-arm branch keeps it shown.
            return null
        }
    }

    fun setAlarm(context: Context, dateTime: LocalDateTime, requestCode: Int, intentExtras: Bundle) {
        val appContext = context.applicationContext
        val alarmManager = appContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager

        // Returns silently when system alarms are off in the app config, so nothing is armed and
        // no error reaches the caller.
        if (!AppConfig.isUseSystemAlarm()) {
            return Logger.warn("XCAlarmManager", "setAlarm() - alarming is disabled.")
        }

        // canScheduleExactAlarms exists from Android 12 (API 31); without the exact-alarm
        // permission, the request is dropped rather than made inexact.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (!alarmManager.canScheduleExactAlarms()) {
                Logger.warn("XCAlarmManager", "setAlarm() - canScheduleExactAlarms() = false")
                return
            }
        }

        val intent = Intent(appContext, ScheduleReceiver::class.java)
        intent.putExtras(intentExtras)

        // FLAG_UPDATE_CURRENT replaces the extras of a pending intent already registered under
        // this request code, so arming again moves the alarm instead of adding a second one.
        val pendingIntent = PendingIntent.getBroadcast(
            appContext, requestCode, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        try {
            // RTC_WAKEUP takes wall-clock epoch millis and wakes the device, and the
            // AllowWhileIdle variant lets it fire during Doze.
            alarmManager.setExactAndAllowWhileIdle(
                AlarmManager.RTC_WAKEUP,
                dateTime.toEpochMillis(),
                pendingIntent)
        }
        catch (e: Exception) {
            Logger.error("XCAlarmManager", "setAlarm() - error with $e")
        }
    }

    fun setRepeatAlarm(context: Context, localDateTime: LocalDateTime, requestCode: Int, alarmType : Int,
                       intentExtras: Bundle, rrule: RecurrenceRule) {
        val appContext = context.applicationContext
        val alarmManager = appContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager

        if (!AppConfig.isUseSystemAlarm()) {
            return Logger.warn("XCAlarmManager", "setRepeat() - alarming is disabled.")
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (!alarmManager.canScheduleExactAlarms()) {
                Logger.warn("XCAlarmManager", "setRepeat() - canScheduleExactAlarms() = false")
                return
            }
        }

        val intent = Intent(appContext, ScheduleReceiver::class.java)
        // ALARM_TYPE is put before intentExtras, so an ALARM_TYPE key inside intentExtras
        // overrides it.
        intent.putExtra("ALARM_TYPE", alarmType)

        intent.putExtras(intentExtras)

        val pendingIntent = PendingIntent.getBroadcast(
            appContext, requestCode, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        try {
            alarmManager.setExactAndAllowWhileIdle(
                AlarmManager.RTC_WAKEUP,
                localDateTime.toEpochMillis(),
                pendingIntent)
        }
        catch (e: Exception) {
            Logger.error("XCAlarmManager", "setRepeat() - error with $e")
        }
    }

}
