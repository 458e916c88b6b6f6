/*
 * Builds the data behind the habit screens and keeps habit reminders running. It selects the
 * habits that have an event on a given day and fills in each one's done, skip, miss and goal
 * counts from its logs. It also turns recurrence rules into summary text. Nearly all the work sits
 * in companion functions that share no state, and the SQL they build runs on the IO dispatcher.
 * The day view flows from expandHabitsInRange to queryHabits and then through setAmountsInDay2,
 * which calls totalAmountInPeriod and the log counters. Reminders are created by
 * setRepeatReminders, moved forward by relayAlarm and cancelled through cancelReminder, and all
 * three use the reminder's status field as the alarm id.
 */
package com.selnoza.supermemory.kotlin.habit

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.sqlite.db.SimpleSQLiteQuery
import com.selnoza.supermemory.R
import com.selnoza.supermemory.java.common.MyApp
import com.selnoza.supermemory.kotlin.common.recur.RecurrenceRule
import config.AppConfig
import app.database.migration.AppDbManager
import app.database.migration.Habit
import app.database.migration.HabitCategory
import app.database.migration.HabitLog
import app.database.migration.HabitReminder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import ui.habit.today.AmountUnit
import ui.habit.today.HabitStatus
import task.RecurType
import app.habit.ui.HabitScreen
import app.colors.AlarmScheduler
import app.colors.addCalendarField
import app.colors.endOfDay
import app.colors.endOfMonth
import app.colors.endOfWeek
import app.colors.formatDate
import app.colors.startOfMonth
import app.colors.startOfWeek
import app.colors.toDate
import app.colors.toEpochMillis
import app.colors.toLocalDateTime
import app.colors.startOfDay
import app.util.Logger
import app.util.Utilities
import java.time.LocalDateTime
import java.time.LocalTime
import java.util.Calendar
import java.util.Date

/**
 * The only instance state is the chosen habit screen; everything else is in the companion object
 * and is reached without an instance.
 */
class HabitViewModel : ViewModel() {

    /**
     * Starts from the view stored in AppConfig, which may be null, so collectors must cope with a
     * null screen until selectScreen runs.
     */
    val selectedScreen = MutableStateFlow<HabitScreen?>(
        AppConfig.getHabitView()
    )

    /**
     * Updates the flow first so observers react at once, then stores the choice so that a new
     * ViewModel starts on the same screen.
     */
    fun selectScreen(screen: HabitScreen) {
        selectedScreen.value = screen
        AppConfig.setHabitView(screen)
    }

    /**
     * The helpers below take every input as a parameter and keep no fields, so alarm handling and
     * list loading can call them without a ViewModel instance.
     */
    companion object {

        // this requires a RRULE that defined BYDAY when WEEKLY_FLEX
        //   or defined BYMONTHDAY when MONTHLY_FLEX
        //   Otherwise, return null
        fun totalAmountInPeriod(habit: Habit, rrule: RecurrenceRule): Int? {
            // Fixed and daily types aim for the habit's dailyAmount on each event day. The flex
            // types take the entry count of the rule's BYDAY or BYMONTHDAY list as the amount for
            // the whole week or month.
            val amountInCycle = when (rrule.recurType) {
                RecurType.NONE,
                RecurType.DAILY,
                RecurType.EVERY_N_DAYS,
                RecurType.WEEKLY_FIXED,
                RecurType.MONTHLY_FIXED -> {
                    habit.dailyAmount
                }
                RecurType.WEEKLY_FLEX -> {
                    if (rrule.adjustedByWeekdays == null) {
                        Logger.log(
                            "HabitViewModel",
                            "totalAmountInPeriod() - BYDAY is null for habit = ${habit.recordId}"
                        )
                        return null;
                    }
                    val adjustedByDay = rrule.adjustedByWeekdays!!
                    adjustedByDay.size
                }
                RecurType.MONTHLY_FLEX -> {
                    if (rrule.byMonthDays == null) {
                        Logger.log(
                            "HabitViewModel",
                            "totalAmountInPeriod() - BYMONTHDAY is null for habit = ${habit.recordId}"
                        )
                        return null;
                    }
                    val adjustedByMonthDays = rrule.byMonthDays!!
                    adjustedByMonthDays.size
                }
            }
            // A zero amount, including a dailyAmount of 0, is treated the same as a missing list.
            // setAmountsInDay2 reads null as "no goal" and leaves the habit off the day view.
            if (amountInCycle == 0) {
                Logger.log(
                    "HabitViewModel",
                    "totalAmountInPeriod() - total amount is ZERO => ${habit.recordId}"
                )
                return null
            }
            return amountInCycle
        }

        /**
         * An ArchiveDate of 0 is what queryHabits and queryHabitsPage read as active. The custom
         * order is reset to the default value before the record is saved on the IO dispatcher.
         */
        suspend fun unarchiveHabit(habit: Habit) {
            habit.archiveDate = 0L
            habit.customOrder = Habit.getDefaultCustomOrder()
            withContext(Dispatchers.IO) {
                habit.save()
            }
        }

        /**
         * Stamps the archive time from the current clock and resets the custom order. It then
         * refreshes targetDate through updateTargetDate before saving, so the stored record
         * carries the target date computed at archive time.
         */
        suspend fun archiveHabit(context: Context, habit: Habit) {
            habit.archiveDate = Date().time
            habit.customOrder = Habit.getDefaultCustomOrder()
            updateTargetDate(context, habit)
            withContext(Dispatchers.IO) {
                habit.save()
            }

        }

        /**
         * The reminder's status holds its alarm id, so it is read before clearFields runs. The
         * changed reminder is not written here, so callers persist it themselves, as relayAlarm
         * does by updating the row or deleting it.
         */
        fun cancelReminder(context: Context, reminder: HabitReminder) {
            val alarmId = reminder.status
            AlarmScheduler.cancelAlarm(context, alarmId)
            reminder.clearFields()
        }

        /** The stored reminders of one habit. */
        fun queryRemindersForHabit(habitId: Long): MutableList<HabitReminder> {
            // The habit id is bound as a parameter rather than placed in the SQL text. Unlike the
            // suspend queries here, this one runs synchronously on the calling thread.
            val query = SimpleSQLiteQuery("SELECT * FROM HabitReminders WHERE HabitId = ?", arrayOf<Any>(habitId))
            return AppDbManager.getDb().habitReminderDao().query(query).toMutableList()
        }


        /**
         * Only moves the count onto the IO dispatcher; the filtering is done by the Long extension
         * countHabitLogs.
         */
        suspend fun countHabitLogs(habitId: Long, date: Date, status: List<Int>): Int {
            return withContext(Dispatchers.IO) {
                habitId.countHabitLogs(date, status)
            }
        }

        suspend fun countHabitLogsOnDate(
            habitId: Long, date: Date, status: Array<Int>?
        ): Int {
            // TargetDate must match exactly, so date has to carry the same millisecond value that
            // was stored, such as an event time returned by eventsInRange.
            var parts = """
      SELECT COUNT(1) FROM HabitLogs WHERE
        HabitId = $habitId 
        AND TargetDate = ${date.time}
    """
            // A null or empty status array adds no filter, and every log of that date is counted.
            // Otherwise the statuses are ORed in one group: statuses A and B give " AND ( Status =
            // A OR Status = B ) ". The parentheses keep the OR from escaping the HabitId and date
            // conditions.
            if (status != null) {
                if (status.isNotEmpty()) {
                    parts += " AND ( "
                    for (i in status.indices) {
                        if (i > 0) {
                            parts += " OR "
                        }
                        parts += " Status = ${status[i]} "
                    }
                    parts += " ) "
                }
            }
            val query = SimpleSQLiteQuery(parts)
            return withContext(Dispatchers.IO) {
                query.countLogsRaw()
            }
        }

        // targetDate >= fromDate AND targetDate < toDate
        suspend fun countHabitLogsInRange(
            habitId: Long, fromDate: Date, toDate: Date, status: Array<Int>? = null
        ): Int {
            // The range is half-open, so consecutive ranges such as one week and the next never
            // count the same log twice.
            var parts = """
      SELECT COUNT(1) FROM HabitLogs WHERE
        HabitId = $habitId 
        AND TargetDate >= ${fromDate.time} AND TargetDate < ${toDate.time} 
    """
            // Builds the same status grouping as countHabitLogsOnDate. setAmountsInDay2 calls this
            // without statuses, so there every log in the cycle is counted whatever its status.
            if (status != null) {
                if (status.isNotEmpty()) {
                    parts += " AND ( "
                    for (i in status.indices) {
                        if (i > 0) {
                            parts += " OR "
                        }
                        parts += " Status = ${status[i]} "
                    }
                    parts += " ) "
                }
            }
            val query = SimpleSQLiteQuery(parts)
            return withContext(Dispatchers.IO) {
                query.countLogsRawAlt()
            }
        }

        /**
         * countHabitLogsWithFilters takes a single optional status rather than an array; this
         * wrapper only moves the call onto the IO dispatcher.
         */
        suspend fun countHabitLogsWithStatus(
            habitId: Long, fromDate: Date, toDate: Date, status: Int?
        ): Int {
            return withContext(Dispatchers.IO) {
                habitId.countHabitLogsWithFilters(fromDate, toDate, status)
            }
        }

        suspend fun expandHabitsInRange(
            startDate: Long,
            status: HabitStatus = HabitStatus.ACTIVE,
            categoryId: Long = HabitCategory.ALL_CATEGORIES_ID,
            pageSize: Int = Int.MAX_VALUE,
            afterHabit: Habit? = null
        ): List<Habit> {

            val expandedHabits = mutableListOf<Habit>()
            // The day end comes from the calendar, so a day that crosses a clock change still runs
            // from one local midnight to the next instead of a fixed 24 hours.
            val endDate = Date(startDate).addCalendarField(Calendar.DAY_OF_YEAR, 1).time

            // Paging applies to the query, so a page may return fewer than pageSize habits once
            // the habits without an event or goal are dropped below.
            val habits = queryHabits(
                startDate, endDate, status, categoryId, pageSize, afterHabit
            )

            for (h in habits) {
                // setAmountsInDay2 writes the counts into the queried object and returns that same
                // object. It returns null when the habit has no event that day, has no goal, or
                // has already met its flex goal.
                val clonedHabit = h.setAmountsInDay2(startDate, endDate)

               if (clonedHabit !=null)
               {
                   expandedHabits.add(clonedHabit)
               }
            }


            return expandedHabits
        }

        suspend fun queryHabits(
            startDate: Long,
            endDate: Long,
            status: HabitStatus,
            categoryId: Long,
            pageSize: Int,
            afterHabit: Habit?
        ): List<Habit> {
            // A habit with LastDate > 0 overlaps the day when it neither ends at or before
            // startDate nor starts at or after endDate. A LastDate of 0 means no end, so only the
            // start is checked. For a day D to D+1, a habit starting at D+1 midnight is left out,
            // as is one whose LastDate equals D midnight. AND binds tighter than OR in SQL, so the
            // two cases need no inner brackets.
            var parts = """
      SELECT * FROM Habits WHERE 
        (
          LastDate > 0 AND NOT(LastDate <= $startDate OR DtStart >= $endDate)
          OR
          LastDate == 0 AND DtStart < $endDate
        ) 
    """
            // ACTIVE and ARCHIVED split on whether ArchiveDate is 0, the value unarchiveHabit
            // writes; ALL adds no condition.
            when (status) {
                HabitStatus.ACTIVE -> {
                    parts += " AND ArchiveDate = 0 "
                }
                HabitStatus.ARCHIVED -> {
                    parts += " AND ArchiveDate <> 0 "
                }
                HabitStatus.ALL -> {
                }
            }
            // ALL_CATEGORIES_ID skips the category filter; any other id keeps only habits of that
            // category.
            if (categoryId != HabitCategory.ALL_CATEGORIES_ID) {
                parts += " AND CategoryId = $categoryId "
            }

            // Keyset paging: because results are ordered by Id, passing the last habit of a page
            // returns the habits that come after it.
            if (afterHabit != null) {
                parts += " AND Id > ${afterHabit.recordId} "
            }
            parts += " ORDER BY Id ASC "
            // With the default Int.MAX_VALUE the limit has no practical effect.
            parts += " LIMIT $pageSize "
            val query = SimpleSQLiteQuery(parts)

            return withContext(Dispatchers.IO) {
                query.queryHabitsByQueryOrEmpty()
            }
        }

        /**
         * Lists a habit's logs, optionally only those for one exact TargetDate. Passing a log
         * keeps only logs whose Id is higher than that log's Id.
         */
        suspend fun queryHabitLogs(
            habitId: Long,
            targetDate: Long? = null,
            afterLog: HabitLog? = null,
            pageSize: Int = Int.MAX_VALUE
        ): List<HabitLog> {
            var parts = """
      SELECT * FROM HabitLogs WHERE
        HabitId = $habitId 
    """
            if (targetDate != null) {
                parts += " AND TargetDate = ${targetDate} "
            }

            if (afterLog != null) {
                parts += " AND Id > ${afterLog.recordId} "
            }
            // Rows come back grouped by target date, and by Id within each date.
            parts += " ORDER BY HabitId ASC, TargetDate ASC, Id ASC "
            parts += " LIMIT $pageSize "

            val query = SimpleSQLiteQuery(parts)

            return withContext(Dispatchers.IO) {
                query.queryHabitLogsByQuery()
            }
        }

        suspend fun queryHabitsPage(
            fromPos: Long,
            toPos: Long,
            status: HabitStatus,
            pageSize: Int,
            afterHabit: Habit?
        ): List<Habit> {
            // The Id window includes toPos and excludes fromPos.
            var parts = """
      SELECT * FROM Habits 
        WHERE Id > $fromPos AND Id <= $toPos 
        
      """
            when (status) {
                HabitStatus.ACTIVE -> {
                    parts += """
            AND ArchiveDate = 0 
          """
                }
                HabitStatus.ARCHIVED -> {
                    parts += """
            AND ArchiveDate <> 0 
          """
                }
                HabitStatus.ALL -> {
                }
            }

            // Continues after afterHabit in (CustomOrder, Id) order, the same pair the ORDER BY
            // uses, and the Id comparison breaks ties between equal orders. After a habit with
            // CustomOrder 5 and Id 9, a habit with order 5 and Id 12 comes next, and one with
            // order 5 and Id 3 does not.
            if (afterHabit != null) {
                parts += """
            AND (
              CustomOrder > ${afterHabit.customOrder}
            OR
              CustomOrder = ${afterHabit.customOrder}
              AND 
              Id > ${afterHabit.recordId}
            )
        """
            }
            parts += " ORDER BY CustomOrder ASC, Id ASC "
            parts += " LIMIT $pageSize "

            val query = SimpleSQLiteQuery(parts)
            return withContext(Dispatchers.IO) {
                query.queryHabitsByQuery()
            }


        }

        /**
         * Picks one of the predefined quote strings at random
         * @return the selected quote string
         */
        fun randomQuote(context: Context): String {
            // The array holds 17 entries and the index range below is fixed at 17, so adding or
            // removing a quote means changing both.
            val quotes: Array<String> = arrayOf(
                context.resources.getString(R.string.habit_quote_03),
                context.resources.getString(R.string.habit_quote_10),
                context.resources.getString(R.string.habit_quote_05),
                context.resources.getString(R.string.habit_quote_01),
                context.resources.getString(R.string.habit_quote_07),
                context.resources.getString(R.string.habit_quote_04),
                context.resources.getString(R.string.habit_quote_06),
                context.resources.getString(R.string.habit_quote_12),
                context.resources.getString(R.string.habit_quote_08),
                context.resources.getString(R.string.habit_quote_16),
                context.resources.getString(R.string.habit_quote_02),
                context.resources.getString(R.string.habit_quote_11),
                context.resources.getString(R.string.habit_quote_03),
                context.resources.getString(R.string.habit_quote_15),
                context.resources.getString(R.string.habit_quote_13),
                context.resources.getString(R.string.habit_quote_09),
                context.resources.getString(R.string.habit_quote_14),
            )


            // Use a random index to get a quote
            val randomIndex: Int = (0 until 17).random()
            return quotes[randomIndex]

        }

        /**
         * Reports whether a log finished after the end of the cycle that contains the habit's
         * target date. Any case it cannot decide returns false. Callers that already parsed the
         * rule can pass it in to skip a second parse.
         */
        fun isLateSucceed(log: HabitLog, habit: Habit, rule: RecurrenceRule?): Boolean {
            val rrule: RecurrenceRule? =
                rule ?: RecurrenceRule.parse(habit.recurrenceRule)
            if (rrule == null) {
                Logger.log(
                    "HabitViewModel",
                    "isLateSucceed() - failed to parse rrule for habit ${habit.recordId} : ${habit.recurrenceRule}"
                )
                return false
            }

            // only logs with status active or finished are checked
            if (log.status != HabitLog.STATUS_ACTIVE && log.status != HabitLog.STATUS_FINISHED) {
                return false
            }

            // targetDate is read from the habit, so it has to be set first, for example by
            // updateTargetDate or setAmountsInDay2.
            if (habit.targetDate == null) {
                Logger.log("HabitViewModel", "isLateSucceed() - habit.targetDate must be set.")
                return false
            }

            val targetDate = habit.targetDate!!
            targetDate.endOfDay()

            // Determine the end of the current target cycle
            // 1) the end of the target day for .none / .daily / .everyNDays / .weeklyFixed / .monthlyFixed
            // 2) the end of the target week for .weeklyFlex
            // 3) the end of the target month for .monthlyFlex
            val effectiveTarget = when (rrule.recurType) {
                RecurType.NONE,
                RecurType.DAILY,
                RecurType.EVERY_N_DAYS,
                RecurType.WEEKLY_FIXED,
                RecurType.MONTHLY_FIXED -> targetDate.endOfDay()
                RecurType.WEEKLY_FLEX -> {
                    // startOfWeek followed by endOfWeek gives the last instant of the week that
                    // contains targetDate. Which weekday starts the week depends on those helpers.
                    targetDate.startOfWeek().endOfWeek()
                }

                RecurType.MONTHLY_FLEX -> {
                    targetDate.startOfMonth().endOfMonth()
                }
            }

            // Only a log whose endTime is strictly after the cycle's last instant counts as late;
            // a log ending exactly at that instant is on time.
            return log.endTime > effectiveTarget.time
        }


        /**
         * For each type the code picks one string for an endless rule, one that shows the until
         * date and one that shows the repeat count, tried in that order. A rule with none of
         * these, or without the list or interval its type needs, yields an empty string and a log
         * line.
         */
        fun recurSummary(
            context: Context,
            target: Int,
            amountUnit: AmountUnit,
            rrule: RecurrenceRule
        ): String {
            val unitString = amountUnit.displayName(context)
            var summary = when (rrule.recurType) {
                RecurType.NONE -> {
                    context.resources.getString(R.string.recur_none)
                }
                RecurType.DAILY -> {
                    // isInfinite is tested first, so a rule reported as infinite never shows an
                    // end date, even if until or repeatTimes is set.
                    if (rrule.isInfinite) {
                        context.resources.getString(R.string.recur_daily, target, unitString)
                    } else if (rrule.until != null) {
                        context.resources.getString(
                            R.string.recur_daily_until,
                            target,
                            unitString,
                            formatDate(rrule.until!!, "yyyy/MM/dd")
                        )
                    } else if (rrule.repeatTimes != null) {
                        context.resources.getString(
                            R.string.recur_daily_repeat,
                            target,
                            unitString,
                            rrule.repeatTimes
                        )
                    } else {
                        Logger.log(
                            "HabitViewModel",
                            "recurSummary() - .DAILY => failed with ${rrule.describe()}"
                        )
                        ""
                    }
                }
                RecurType.EVERY_N_DAYS -> {
                    val n = rrule.interval
                    // The interval is checked before any text is chosen; without it the function
                    // returns "" at once instead of finishing the when.
                    if (n == null) {
                        Logger.log(
                            "HabitViewModel",
                            "recurSummary() - .EVERY_N_DAYS => expected interval is set in ${rrule.describe()})"
                        )
                        return ""
                    } else if (rrule.isInfinite) {
                        context.resources.getString(
                            R.string.recur_every_n_days,
                            target,
                            unitString,
                            n
                        )
                    } else if (rrule.until != null) {
                        context.resources.getString(
                            R.string.recur_every_n_days_until,
                            target,
                            unitString,
                            n,
                            formatDate(rrule.until!!, "yyyy/MM/dd")
                        )
                    } else if (rrule.repeatTimes != null) {
                        context.resources.getString(
                            R.string.recur_every_n_days_repeat,
                            target,
                            unitString,
                            n,
                            rrule.repeatTimes
                        )
                    } else {
                        Logger.log(
                            "HabitViewModel",
                            "recurSummary() - .EVERY_N_DAYS => failed with ${rrule.describe()}"
                        )
                        ""
                    }
                }
                RecurType.WEEKLY_FIXED -> {
                    val byDay = rrule.adjustedByWeekdays
                    if (byDay == null) {
                        Logger.log(
                            "HabitViewModel",
                            "recurSummary() - .WEEKLY_FIXED => expected byDay is set in ${rrule.describe()})"
                        )
                        return ""
                    }
                    val days = Utilities.getWeekdayNames(MyApp.appContext)
                    val byDayDesc = ArrayList<String>()


                    // byDay is read as one flag per weekday, matched by index with the names list.
                    // With the flags at the second and fourth positions set, the text is those two
                    // names joined by ", ".
                    for ((index, element) in byDay.withIndex()) {
                        if (element) {
                            byDayDesc.add(days[index])
                        }
                    }
                    val byDayString = byDayDesc.joinToString(", ")


                    if (rrule.isInfinite) {
                        context.resources.getString(
                            R.string.recur_weekly_fixed,
                            target,
                            unitString,
                            byDayString
                        )
                    } else if (rrule.until != null) {
                        context.resources.getString(
                            R.string.recur_weekly_fixed_until,
                            target,
                            unitString,
                            byDayString,
                            formatDate(rrule.until!!, "yyyy/MM/dd")
                        )
                    } else if (rrule.repeatTimes != null) {
                        context.resources.getString(
                            R.string.recur_weekly_fixed_repeat,
                            target,
                            unitString,
                            byDayString,
                            rrule.repeatTimes
                        )
                    } else {
                        Logger.log(
                            "HabitViewModel",
                            "recurSummary() - .WEEKLY_FIXED => failed with ${rrule.describe()}"
                        )
                        ""
                    }
                }
                RecurType.WEEKLY_FLEX -> {
                    val byDay = rrule.adjustedByWeekdays
                    if (byDay == null) {
                        Logger.log(
                            "HabitViewModel",
                            "recurSummary() - .WEEKLY_FLEX => expected byDay is set in ${rrule.describe()})"
                        )
                        return ""
                    }
                    // n is the entry count of byDay, the same figure totalAmountInPeriod uses as
                    // the weekly goal.
                    val n = byDay.size

                    if (rrule.isInfinite) {
                        context.resources.getString(R.string.recur_weekly_flex, n)
                    } else if (rrule.until != null) {
                        context.resources.getString(
                            R.string.recur_weekly_flex_until,
                            n,
                            formatDate(rrule.until!!, "yyyy/MM/dd")
                        )
                    } else if (rrule.repeatTimes != null) {
                        context.resources.getString(
                            R.string.recur_weekly_flex_repeat,
                            n,
                            rrule.repeatTimes
                        )
                    } else {
                        Logger.log(
                            "HabitViewModel",
                            "recurSummary() - .WEEKLY_FLEX => failed with ${rrule.describe()}"
                        )
                        ""
                    }
                }
                RecurType.MONTHLY_FIXED -> {
                    val byMonthDay = rrule.byMonthDays
                    if (byMonthDay == null) {
                        Logger.log(
                            "HabitViewModel",
                            "recurSummary() - .MONTHLY_FIXED => expected byMonthDay is set in ${rrule.describe()})"
                        )
                        return ""
                    }
                    val byMonthDayDesc = ArrayList<String>()


                    // 先统一转换为字符串
                    for ((index, element) in byMonthDay.withIndex()) {
                        if (element) {
                            // Flags are indexed from 0, so the flag at index 0 prints as day 1;
                            // flags set at indexes 0 and 14 give "1, 15".
                            byMonthDayDesc.add("${index + 1}")
                        }
                    }

                    val byMonthDaysString = byMonthDayDesc.joinToString(", ")

                    if (rrule.isInfinite) {
                        context.resources.getString(
                            R.string.recur_monthly_fixed,
                            target,
                            unitString,
                            byMonthDaysString
                        )
                    } else if (rrule.until != null) {
                        context.resources.getString(
                            R.string.recur_monthly_fixed_until,
                            target,
                            unitString,
                            byMonthDaysString,
                            formatDate(rrule.until!!, "yyyy/MM/dd")
                        )
                    } else if (rrule.repeatTimes != null) {
                        context.resources.getString(
                            R.string.recur_monthly_fixed_repeat,
                            target,
                            unitString,
                            byMonthDaysString,
                            rrule.repeatTimes
                        )
                    } else {
                        Logger.log(
                            "HabitViewModel",
                            "recurSummary() - .MONTHLY_FIXED => failed with ${rrule.describe()})"
                        )
                        ""
                    }
                }
                RecurType.MONTHLY_FLEX -> {
                    val byMonthDay = rrule.byMonthDays
                    if (byMonthDay == null) {
                        Logger.log(
                            "HabitViewModel",
                            "recurSummary() - .MONTHLY_FLEX => expected byMonthDay is set in ${rrule.describe()})"
                        )
                        return ""
                    }
                    // n is the entry count of byMonthDay, matching the monthly goal that
                    // totalAmountInPeriod returns.
                    val n = byMonthDay.size
                    if (rrule.isInfinite) {
                        context.resources.getString(R.string.recur_monthly_flex, n)
                    } else if (rrule.until != null) {
                        context.resources.getString(
                            R.string.recur_monthly_flex_until,
                            n,
                            formatDate(rrule.until!!, "yyyy/MM/dd")
                        )
                    } else if (rrule.repeatTimes != null) {
                        context.resources.getString(
                            R.string.recur_monthly_flex_repeat,
                            n,
                            rrule.repeatTimes
                        )
                    } else {
                        Logger.log(
                            "HabitViewModel",
                            "recurSummary() - .MONTHLY_FLEX => failed with ${rrule.describe()}"
                        )
                        ""
                    }
                }
            }
            return summary
        }

        /**
         * Moves a fired reminder to its next occurrence after now and reschedules it. It cancels
         * the reminder instead when the rule cannot be parsed, the rule does not repeat, or the
         * habit is about to end. It returns true only when the reminder was cancelled.
         */
        fun relayAlarm(
            context: Context, habit: Habit, reminder: HabitReminder
        ): Boolean // cancelled

        {
            // replay from reminder.dueTime
            val rrule = RecurrenceRule.parse(habit.recurrenceRule)
            if (rrule == null) {
                Logger.log("HabitViewModel", "relayAlarm() - failed to parse rrule = ${rrule}")
                return true // cancelled
            }

            val now = LocalDateTime.now()
            // Steps from the stored due time rather than from now, so the reminder keeps its time
            // of day.
            var dtStart = Date(reminder.dueTime).toLocalDateTime()

            when (rrule.recurType) {
                RecurType.NONE -> {
                    // no need relay
                    // persist this change
                    cancelReminder(context, reminder)
                    AppDbManager.getDb().habitReminderDao().update(reminder)
                    return true // cancelled
                }
                // Each loop steps at least once, even when the due time is already in the future.
                // A daily due time of yesterday 08:00 with now at today 09:00 passes today 08:00,
                // which is not after now, and stops at tomorrow 08:00.
                RecurType.DAILY -> {
                    // from (first time's) reminder, move it to its next future repeat
                    while (true) {
                        dtStart = dtStart.plusDays(1)
                        if (dtStart.isAfter(now)) {
                            break
                        }
                    }
                    // dtStart is in the future now
                }
                // With a null interval, dtStart keeps the old due time and the code below
                // reschedules at that time.
                RecurType.EVERY_N_DAYS -> {
                    // from (first time's) reminder, move it to its next future repeat
                    val n = rrule.interval
                    if (n != null) {
                        while (true) {
                            dtStart = dtStart.plusDays(n.toLong())
                            if (dtStart.isAfter(now)) {
                                break
                            }
                        }
                    } // else RRULE error. DO NOTHING
                }
                // A fixed weekly rule moves by whole weeks from the due time, so each reminder
                // keeps its own weekday.
                RecurType.WEEKLY_FIXED -> {
                    while (true) {
                        dtStart = dtStart.plusDays(7)
                        if (dtStart.isAfter(now)) {
                            break
                        }
                    }
                }
                // For the flex types dtStart stays at the old due time, and the end check and
                // rescheduling below still run on it.
                RecurType.WEEKLY_FLEX -> // FLEX is not supported notifications
                {
                    Logger.log("HabitViewModel", "replayAlarm() - WEEKLY_FLEX is NOT supported")
                }
                // plusMonths clamps to the last day of a short month; each step counts from the
                // old dueTime, so a reminder on the 31st returns to the 31st in longer months.
                RecurType.MONTHLY_FIXED -> // same day of month, just plus 1 month
                {
                    val base = dtStart
                    var months = 0L
                    while (true) {
                        months++
                        dtStart = base.plusMonths(months)
                        if (dtStart.isAfter(now)) {
                            break
                        }
                    }
                }
                RecurType.MONTHLY_FLEX -> // FLEX is not supported notifications
                {
                    Logger.log("HabitViewModel", "replayAlarm() - MONTHLY_FLEX is NOT supported")
                }
            }

            // If dtStart + habit.duration is not before habit.lastDate, it is ending. Cancel this reminder
            val dtEnd = dtStart.plusSeconds(habit.duration.toLong())
            val isAboutToEnd = !habit.isBeforeLastDate(dtEnd.toDate())

            if (isAboutToEnd) {
                cancelReminder(context, reminder)
                // Here the reminder row is deleted, whereas the NONE case keeps the cleared row
                // and updates it.
                AppDbManager.deleteHabitReminder(reminder)
                return true // cancelled
            } else {
                // Cancel the alarm of the processed reminder and assign a new alarm id to it
                AlarmScheduler.cancelAlarm(context, reminder.status)

                // The new alarm id comes from AppDbManager.nextSequence and is written to status,
                // where cancelReminder and the next relay read it.
                reminder.status = AppDbManager.nextSequence()
                val alarmId = reminder.status
                // Holds the same four extras that scheduleAlarm builds, so relayed alarms carry
                // the same data as those set the first time.
                val bundle = Bundle().apply {
                    putInt("ALARM_TYPE", 5)
                    putLong("HABIT_ID", habit.recordId)
                    putLong("HABIT_REMINDER_ID", reminder.recordId)
                    putInt("ALARM_ID", reminder.status)
                }
                // Uses setAlarm with the computed time, whereas scheduleAlarm passes the rule to
                // setRepeatAlarm.
                AlarmScheduler.setAlarm(context, dtStart, alarmId, bundle)

                // persist this change
                reminder.dueTime = dtStart.toEpochMillis()
                // Storing the new due time means the next relay steps forward from this occurrence
                // rather than from the old one.
                AppDbManager.getDb().habitReminderDao().update(reminder)
            }

            return false
        }

        suspend fun deleteHabit(context: Context, habit: Habit) {
            withContext(Dispatchers.IO) {
                // The callers drop the habit from their lists afterwards: its logs, reminders and
                // alarms go, then the habit itself.
                habit.clearHabitLogsAndReminders(context)
            }

        }

        suspend fun removeReminder(context: Context, reminder: HabitReminder) {
            withContext(Dispatchers.IO) {
                // persist this change
                reminder.cancelNotification()
            }
            // Runs after cancelNotification because cancelReminder clears the reminder's fields
            // once its alarm is cancelled.
            cancelReminder(context, reminder)
        }

        suspend fun updateTargetDate(
            context: Context,
            habit: Habit,
            date: Date? = null
        ) {


            withContext(Dispatchers.IO) {
                // The target date becomes the habit's first event on the given day (today by
                // default); a rule that cannot be parsed leaves it unchanged.
                val rrule = RecurrenceRule.parse(habit.recurrenceRule)
                if (rrule != null) {
                    // The returned done count is dropped; only the targetDate that
                    // totalAmountForDate writes on the habit matters here. The habit is not saved
                    // here, so callers such as archiveHabit save it afterwards.
                    totalAmountForDate(habit, rrule, (date ?: Date()).startOfDay())
                }
            }
        }


        fun scheduleAlarm(
            context: Context,
            habitId: Long,
            reminderId: Long,
            remindTime: LocalDateTime,
            alarmId: Int,
            rrule: RecurrenceRule
        ) {
            val bundle = Bundle().apply {
                putInt("ALARM_TYPE", 5)
                putLong("HABIT_ID", habitId)
                putLong("HABIT_REMINDER_ID", reminderId)
                putInt("ALARM_ID", alarmId)
            }


            // The rule is handed to setRepeatAlarm together with the first trigger time. The type
            // value passed is the same 5 placed under ALARM_TYPE in the extras.
            AlarmScheduler.setRepeatAlarm(
                context, remindTime, alarmId, 5, bundle, rrule
            )
        }

        /**
         * 此函数直接修改Habit的各项取值并返回此Habit对象
         *   - 原始对象的id、createDate、lastDate等属性并未改变
         */
        suspend fun Habit.setAmountsInDay2(
            startDate: Long,
            endDate: Long
        ): Habit? {


            val rrule: RecurrenceRule? = RecurrenceRule.parse(this.recurrenceRule)
            if (rrule == null) {
                Logger.log(
                    "HabitViewModel",
                    "setAmountsInDay() - failed to parse RRule for habit ${this.recordId} : ${this.recurrenceRule}"
                )
                return null
            }
            // eventsInRange gets the day bounds plus the habit's start, last date and duration,
            // and its first result is used as the day's target event.
            val validDates = rrule.eventsInRange(
                startDate,
                endDate,
                this.startTime,
                this.lastDate,
                this.duration.toLong()
            )

            // No event on this day leaves the habit off the list.
            if (validDates.isEmpty()) {
                return null
            }

            val rrule2: RecurrenceRule? = RecurrenceRule.parse(this.recurrenceRule)
            if (rrule2 == null) {
                Logger.log(
                    "HabitViewModel",
                    "setAmountsInDay() - failed to parse RRule for habit = ${this.recordId}"
                )
                return null
            }

            // No specified goal => ignore it
            val goalAmount = totalAmountInPeriod(this, rrule2)
            if (goalAmount == null) {
                return null
            }

            val incAmount = this.incrementAmount

            // Done count = count of active or finished logs on the target date * increment amount
            val targetDate = validDates[0]
            // With incrementAmount 2 and three active or finished logs on the target date,
            // doneCount is 6.
            val doneCount = incAmount * countHabitLogsOnDate(
                this.recordId, targetDate, arrayOf(
                    HabitLog.STATUS_ACTIVE, HabitLog.STATUS_FINISHED
                )
            )

            this.doneCount = doneCount
            // skipCount and missCount use the same target date and multiplier with narrower status
            // filters, so a finished log counts toward both doneCount and skipCount.
            val skipCount = this.incrementAmount * countHabitLogsOnDate(
                this.recordId, targetDate, arrayOf(HabitLog.STATUS_FINISHED)
            )
            this.skipCount = skipCount

            val missCount = this.incrementAmount * countHabitLogsOnDate(
                this.recordId, targetDate, arrayOf(HabitLog.STATUS_PAUSED)
            )
            this.missCount = missCount

            // The first valid date becomes the habit's target date
            this.targetDate = validDates[0]

            when (rrule2.recurType) {
                RecurType.WEEKLY_FLEX, RecurType.MONTHLY_FLEX -> {
                    // For flex rules goalCount is a single increment for the day, while goalAmount
                    // covers the whole week or month.
                    this.goalCount = this.incrementAmount

                    // Find this cycle dates
                    val cycleStart =
                        if (rrule2.recurType == RecurType.WEEKLY_FLEX) Date(startDate).startOfWeek()
                        else Date(startDate).startOfMonth()
                    val cycleEnd =
                        if (rrule2.recurType == RecurType.WEEKLY_FLEX) cycleStart.addCalendarField(
                            Calendar.WEEK_OF_YEAR, 1
                        )
                        else cycleStart.addCalendarField(Calendar.MONTH, 1)
                    // Count the logs of this cycle
                    val finishedToday = countHabitLogsInRange(
                        this.recordId,
                        cycleStart,
                        cycleEnd
                    ) * this.incrementAmount
                    // if no logs exist on the target date and the cycle goal is already reached,
                    // no need to show it
                    if (this.doneCount == 0 && this.skipCount == 0 && this.missCount == 0 && finishedToday >= goalAmount) {
                        return null
                    }
                }

                RecurType.NONE,
                RecurType.DAILY,
                RecurType.EVERY_N_DAYS,
                RecurType.WEEKLY_FIXED,
                RecurType.MONTHLY_FIXED -> {
                    this.goalCount = goalAmount
                }
            }
            return this // not null
        }

        fun setRepeatReminders(
            context: Context,
            habit: Habit,
            remindTime: LocalTime
        ): List<HabitReminder> {


            val result = mutableListOf<HabitReminder>()
            val rrule: RecurrenceRule? = RecurrenceRule.parse(habit.recurrenceRule)
            if (rrule == null) {
                Logger.log(
                    "HabitViewModel",
                    "setRepeat() - failed to parse habit.rrule = ${habit.recurrenceRule}"
                )
                return emptyList()
            }

            // getTriggers starts from the habit's start time with one time of day, and each
            // date-time it returns becomes its own reminder.
            val candidates = rrule.getTriggers(
                Date(habit.startTime).toLocalDateTime(),
                listOf(remindTime)
            )

            if (candidates.isEmpty()) {
                return emptyList()
            }

            for (dt in candidates) {
                // Each reminder gets its own alarm id from the sequence, which is passed to
                // create4. The reminder's status is what scheduleAlarm receives as the alarm id.
                val alarmId = AppDbManager.nextSequence()

                val newRecord = HabitReminder.create4(
                    habitId = habit.recordId, dueTime = dt.toEpochMillis(), alarmId = alarmId
                )

                scheduleAlarm(
                    context,
                    habit.recordId,
                    newRecord.recordId,
                    dt,
                    newRecord.status,
                    rrule // pass rrule to reduce redundant cost
                )

                result.add(newRecord)
            }

            // Returns the created reminders in trigger order, and every alarm has been scheduled
            // before the list is returned.
            return result
        }

        suspend fun totalAmountForDate(habit: Habit, rule: RecurrenceRule, targetDate: Date): Int? {
            // The day end is one calendar day after targetDate, which is expected to be a start of
            // day, as updateTargetDate passes it.
            val dtEnd = targetDate.addCalendarField(Calendar.DAY_OF_YEAR, 1)
            val dates = rule.eventsInRange(targetDate.time, dtEnd.time, habit.startTime, habit.lastDate, habit.duration.toLong())
            // Returns null when no event falls within that day, and the habit's targetDate is then
            // left as it was.
            if (dates.isEmpty()) return null

            val incAmount =habit.incrementAmount
            // Counts active or finished logs on the day's first event and multiplies by
            // incrementAmount, so two such logs with an increment of 1 give 2.
            val doneCount = countHabitLogsOnDate(
                habit.recordId, dates[0], arrayOf<Int>(HabitLog.STATUS_ACTIVE, HabitLog.STATUS_FINISHED)
            )
                .times(incAmount)



            // The first event becomes the target date, the side effect that updateTargetDate
            // relies on.
            habit.targetDate = dates[0]
            return doneCount
        }
    }
}
