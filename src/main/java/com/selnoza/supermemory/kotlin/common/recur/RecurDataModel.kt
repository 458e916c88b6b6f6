/*
 * Holds the editable start, end, repeat and reminder settings of one task as Compose state and
 * StateFlows, and turns them into a RecurrenceRule and into TaskRecord fields and back. The
 * companion's fromRepeatable parses the record's rule string and unpacks its timestamps into the
 * flows. writeTo calls applyToRule, which pushes the flows into rule, asks the rule for its string
 * and for three range indices, and then copies those into the record. The rule and the private
 * index fields are the state shared between these steps. buildSummary reads the rule rather than
 * the flows, so a rule must be applied or parsed before a summary reflects edits.
 */
package com.selnoza.supermemory.kotlin.common.recur

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import app.colors.DateTimeUtils
import datetime.addCalendarField
import datetime.dayOfMonth
import datetime.dayOfWeekNumber
import datetime.roundToInterval
import datetime.startOfDay
import datetime.toDate
import datetime.toLocalDateTime
import com.selnoza.supermemory.R
import com.selnoza.supermemory.java.common.MyApp
import kotlinx.coroutines.flow.MutableStateFlow
import task.RecurType
import task.TaskRecord
import app.util.Logger
import app.util.Utilities
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class RecurDataModel : ViewModel() {

    /**
     * Mirrors TaskRecord.updatedAt: applyToRule fills it from the first value of calculateRange,
     * and fromRepeatable reads it back from updatedAt, which it also uses as the start instant.
     */
    private var firstIndex: Long = 0
    /**
     * Mirrors TaskRecord.end: applyToRule sets it to 0 for timed recurrences and otherwise to the
     * end instant in milliseconds.
     */
    private var startMillis: Long = 0
    /**
     * Mirrors TaskRecord.start; fromRepeatable reads a zero there as hasNoEnd.
     */
    private var secondIndex: Long = 0
    /**
     * Set only by applyToRule and written to TaskRecord.createdAt by writeTo.
     */
    private var thirdIndex: Long = 0

    /**
     * Compose-observable visibility flags for the picker dialogs; no method in this class reads or
     * sets them.
     */
    var showStartPicker by mutableStateOf(false)
    var showEndPicker by mutableStateOf(false)
    var showRepeatPicker by mutableStateOf(false)
    var showTimePicker by mutableStateOf(false)
    var showCalendar by mutableStateOf(false)
    var showWeekPicker by mutableStateOf(false)
    var showEndDatePicker by mutableStateOf(false)

    /**
     * When true, applyToRule leaves rule untouched, writeTo clears the record's date fields, and
     * hasReminder and isTimedRecurrence return false.
     */
    val allDay = MutableStateFlow(true)
    val startDate = MutableStateFlow(startOfDay(Date()))
    val endInclusive = MutableStateFlow(true)
    /**
     * Start of today plus one day minus one second, i.e. 23:59:59 today, the inclusive end of a
     * one-day span.
     */
    val endDate = MutableStateFlow(
        addCalendarField(
            addCalendarField(startOfDay(Date()), Calendar.DAY_OF_YEAR, 1),
            Calendar.SECOND, -1
        )
    )
    val frequency = MutableStateFlow(RecurType.NONE)
    /**
     * Seven flags whose index 0 is the first day of the week chosen by startsOnSunday. Both
     * branches start with index 0 selected, and init then moves the selection to today.
     */
    val weeklyDays = MutableStateFlow<List<Boolean>>(
        if (DateTimeUtils.startsOnSunday()) {
            mutableListOf(true, false, false, false, false, false, false)
        } else {
            mutableListOf(true, false, false, false, false, false, false)
        }
    )
    /**
     * Thirty-one flags where index i stands for day i + 1 of the month; only day 1 starts
     * selected.
     */
    val monthlyDays = MutableStateFlow<List<Boolean>>(mutableListOf(true).apply { repeat(30) { add(false) } })
    /**
     * Becomes rule.until only when hasNoEnd is false and the recurrence is timed.
     */
    val untilDate = MutableStateFlow(addCalendarField(startOfDay(Date()), Calendar.DAY_OF_YEAR, 1))
    val hasNoEnd = MutableStateFlow(true)
    val reminder = MutableStateFlow(ReminderType.NONE)
    val customTime = MutableStateFlow(roundToInterval(Date(), true))
    /**
     * Replaced only by fromRepeatable. Everywhere else it is changed in place, and copyFrom passes
     * the other model's rule into its copyFrom instead of sharing the object.
     */
    var rule: RecurrenceRule
        private set
    val summary = MutableStateFlow("No date")

    init {
        rule = RecurrenceRule()
        rule.recurType = (RecurType.NONE)
        // Default length of 1800 seconds, i.e. 30 minutes; writeTo falls back to the same value
        // when duration is null.
        rule.duration = (30 * 60).toLong()
        selectWeekday(startDate.value)
        selectMonthDay(startDate.value)
    }

    /**
     * Clears every flag before the chosen day and sets that day; flags after it keep their old
     * values. For a date on the 15th, indices 0 to 13 become false and index 14 becomes true.
     */
    fun selectMonthDay(date: Date) {
        val monthlyDaysVal = monthlyDays.value.toMutableList()
        val selectDay = toLocalDateTime(date).dayOfMonth
        repeat(selectDay - 1) { monthlyDaysVal[it] = false }
        monthlyDaysVal[selectDay - 1] = true
        monthlyDays.value = monthlyDaysVal
    }

    /**
     * Converts dayOfWeekNumber to a list index for the configured week start. Then, like
     * selectMonthDay, it clears earlier flags and sets the chosen one, while later flags stay as
     * they were. For a Monday-start week, Monday 2 gives (2 + 5) % 7 = 0 and Sunday 1 gives 6.
     */
    fun selectWeekday(date: Date) {
        var selectDay = dayOfWeekNumber(date)
        val weekdaysVal = weeklyDays.value.toMutableList()
        if (DateTimeUtils.startsOnSunday()) {
            selectDay -= 1 // Sunday = 0
        } else {
            selectDay = (selectDay + 5) % 7 // Monday = 0
        }
        repeat(selectDay) { weekdaysVal[it] = false }
        weekdaysVal[selectDay] = true
        weeklyDays.value = weekdaysVal
    }

    fun hasReminder(): Boolean = !allDay.value && reminder.value != ReminderType.NONE

    /**
     * isRecurring is nullable, so null counts as not recurring.
     */
    fun isTimedRecurrence(): Boolean = !allDay.value && rule.isRecurring == true

    fun copyFrom(from: RecurDataModel) {
        this.allDay.value = from.allDay.value
        this.rule.copyFrom(from.rule)
        this.startDate.value = from.startDate.value
        this.reminder.value = from.reminder.value
        this.customTime.value = from.customTime.value
        this.endDate.value = from.endDate.value
        this.frequency.value = from.frequency.value
        this.endInclusive.value = from.endInclusive.value
        this.hasNoEnd.value = from.hasNoEnd.value
        this.untilDate.value = from.untilDate.value
        this.monthlyDays.value = from.monthlyDays.value
        this.startMillis = from.startMillis
        this.firstIndex = from.firstIndex
        this.secondIndex = from.secondIndex
        this.weeklyDays.value = from.weeklyDays.value
        this.summary.value = from.summary.value
    }

    /**
     * Builds the text from three parts joined without separators: the date span, an optional
     * reminder and an optional repeat description. For the all-day case it returns a single
     * resource string instead.
     */
    fun buildSummary(context: Context): String {
        if (allDay.value) {
            return context.resources.getString(R.string.repeat_all_day)
        }
        // Times are shown only for spans that are not whole days. When start and end format to the
        // same text, the one-day format is used.
        val startStr = DateTimeUtils.formatTimestamp(
            context, startDate.value.time,
            includeTime = !endInclusive.value,
        )
        val endStr = DateTimeUtils.formatTimestamp(
            context, endDate.value.time,
            includeTime = !endInclusive.value,
        )
        val dateStr = if (startStr == endStr) {
            context.resources.getString(R.string.repeat_one_day_format, startStr)
        } else {
            context.resources.getString(R.string.repeat_range_format, startStr, endStr)
        }

        // Stays empty unless the model is timed and has a reminder. Preset types are shown by
        // their minutes value, and custom times are shown as HH:mm.
        var reminderStr = ""
        if (hasReminder()) {
            reminderStr = when (reminder.value) {
                ReminderType.ON_TIME -> context.resources.getString(R.string.repeat_reminder_at_time)
                ReminderType.CUSTOM_TIME -> context.getString(
                    R.string.repeat_reminder_custom_time,
                    SimpleDateFormat("HH:mm", Locale.getDefault()).format(customTime.value)
                )

                else -> context.resources.getString(
                    R.string.repeat_reminder_before_minutes,
                    reminder.value.minutes
                )
            }
        }

        // Takes end conditions from rule rather than from untilDate or hasNoEnd. An infinite rule
        // wins, then an until date, then a repeat count. If none is present the repeat part stays
        // empty.
        var recurStr = ""
        when (frequency.value) {
            RecurType.NONE -> {}
            RecurType.DAILY -> {
                if (rule.isInfinite == true) {
                    recurStr = context.resources.getString(R.string.repeat_frequency_daily)
                } else {
                    val until = rule.until
                    if (until != null) {
                        recurStr =
                            context.resources.getString(
                                R.string.repeat_frequency_daily_until_format,
                                DateTimeUtils.formatDate(until.time, "yyyy/MM/dd")
                            )
                    } else {
                        val repeatTimes = rule.repeatTimes
                        if (repeatTimes != null) {
                            recurStr =
                                context.resources.getString(
                                    R.string.repeat_frequency_daily_count_format,
                                    repeatTimes.toLong()
                                )
                        }
                    }
                }
            }

            RecurType.WEEKLY_FIXED -> {
                // With no weekday list the whole summary, not just this part, comes back empty.
                // Names come from the application context, indexed the same way as weeklyDays.
                val weekdays = rule.adjustedByWeekdays ?: return ""
                val weekdayNames = Utilities.getWeekdayNames(MyApp.AppContext)
                val weeklyDaysStr =
                    weekdays.mapIndexedNotNull { idx, selected ->
                        if (selected) weekdayNames[idx] else null
                    }.joinToString(", ")

                if (rule.isInfinite == true) {
                    recurStr = context.resources.getString(
                        R.string.repeat_frequency_weekly_fixed,
                        weeklyDaysStr
                    )
                } else {
                    val until = rule.until
                    if (until != null) {
                        recurStr =
                            context.resources.getString(
                                R.string.repeat_frequency_weekly_fixed_until_format,
                                weeklyDaysStr,
                                DateTimeUtils.formatDate(until.time, "yyyy/MM/dd")
                            )
                    } else {
                        val repeatTimes = rule.repeatTimes
                        if (repeatTimes != null) {
                            recurStr =
                                context.resources.getString(
                                    R.string.repeat_frequency_weekly_fixed_count_format,
                                    weeklyDaysStr,
                                    repeatTimes.toLong()
                                )
                        }
                    }
                }
            }

            RecurType.MONTHLY_FIXED -> {
                // Index i is shown as day i + 1; flags set at indices 0 and 14 give "1, 15". A
                // missing list empties the whole summary.
                val monthlyDaysStr =
                    rule.byMonthDays?.mapIndexedNotNull { idx, selected ->
                        if (selected) (idx + 1).toString() else null
                    }?.joinToString(", ") ?: return ""

                if (rule.isInfinite == true) {
                    recurStr = context.resources.getString(
                        R.string.repeat_frequency_monthly_fixed,
                        monthlyDaysStr
                    )
                } else {
                    val until = rule.until
                    if (until != null) {
                        recurStr =
                            context.resources.getString(
                                R.string.repeat_frequency_monthly_fixed_until_format,
                                monthlyDaysStr,
                                DateTimeUtils.formatDate(until.time, "yyyy/MM/dd")
                            )
                    } else {
                        val repeatTimes = rule.repeatTimes
                        if (repeatTimes != null) {
                            recurStr =
                                context.resources.getString(
                                    R.string.repeat_frequency_monthly_fixed_count_format,
                                    monthlyDaysStr,
                                    repeatTimes.toLong()
                                )
                        }
                    }
                }
            }

            // These types add no repeat text.
            RecurType.MONTHLY_FLEX,
            RecurType.WEEKLY_FLEX,
            RecurType.EVERY_N_DAYS,
                -> {}
        }

        return dateStr + reminderStr + recurStr
    }

    /**
     * return true if no error
     */
    fun applyToRule(): Boolean {
        // All-day models leave the rule and indices as they were and count as success.
        if (allDay.value) {
            return true
        }

        rule.recurType = (frequency.value)
        // isTimedRecurrence reads rule.isRecurring, and that read comes after recurType was
        // assigned just above.
        rule.until = (
                if (hasNoEnd.value || !isTimedRecurrence()) {
                    null
                } else {
                    untilDate.value
                })

        // Only the frequency that uses a day list keeps it. Every other frequency clears both
        // lists to null so stale selections do not enter the rule string.
        rule.setByWeekdays(
                when (frequency.value) {
                    RecurType.WEEKLY_FIXED -> weeklyDays.value
                    else ->
                        null
                })
        rule.byMonthDays = (
                when (frequency.value) {
                    RecurType.MONTHLY_FIXED -> monthlyDays.value
                    else -> null
                })

        // Inclusive spans run to the start of the day after endDate. A start at 00:00 with an end
        // at 23:59:59 the same day gives 86400 seconds. Exclusive spans are a plain difference, so
        // 10:00 to 10:30 gives 1800.
        if (endInclusive.value == true) {
            rule.duration =
                (startOfDay(addCalendarField(endDate.value, Calendar.DAY_OF_YEAR, 1)).time - startDate.value.time) / 1000
        } else {
            rule.duration = (endDate.value.time - startDate.value.time) / 1000
        }

        // On failure the rule fields above are already overwritten, while the indices and summary
        // are not.
        if (rule.buildRuleString() == false) {
            return false // error encountered
        }

        // A null range is also reported as failure, and the stored indices are left unchanged.
        val calendarDate = rule.calculateRange(startDate.value.time)
        if (calendarDate == null) {
            return false
        }
        val (index1, index2, index3) = calendarDate
        firstIndex = index1.toLong()
        // Timed recurrences store 0. Other recurrences store the end instant, start plus duration
        // in milliseconds, or just the start when duration is null.
        startMillis = run {
            if (isTimedRecurrence()) {
                0
            } else {
                rule.duration?.let { (it * 1000) + startDate.value.time } ?: startDate.value.time
            }
        }
        secondIndex = index2.toLong()
        thirdIndex = index3.toLong()
        // Rebuilt last because buildSummary reads the rule fields set above.
        this.summary.value = buildSummary(MyApp.AppContext)

        return true
    }

    /**
     * Uses the lowest selected day and shifts the start date by the gap in days, which may be
     * negative. A start on the 20th with day 5 selected moves back 15 days. A day past the month's
     * end rolls into the next month through plusDays. Returns null when no day is selected.
     */
    fun nextMonthlyDate(): Date? {
        for (i in 0 until monthlyDays.value.size) {
            if (monthlyDays.value[i]) {
                run {
                    val selectDate = i + 1
                    val currentDate = dayOfMonth(startDate.value)
                    val diff = selectDate - currentDate
                    val adjustedDate = toLocalDateTime(startDate.value).plusDays(diff.toLong())
                    return toDate(adjustedDate)
                }
            }
        }
        return null
    }

    /**
     * Finds the first selected weekday and the index of the start date's weekday, then shifts the
     * start by their difference. In a Monday-start week, a Wednesday start (index 2) with Monday
     * (index 0) selected gives a date two days earlier. Returns null when no day is selected or no
     * index matches.
     */
    fun nextWeeklyDate(): Date? {
        var selectDayIndex = -1
        var currentDayIndex = -1
        for (i in 0 until weeklyDays.value.size) {
            if (weeklyDays.value[i] && selectDayIndex == -1) {
                selectDayIndex = i
            }
            run {
                val startsOnSunday = DateTimeUtils.startsOnSunday()
                // Maps index i back to a dayOfWeekNumber value. For a Monday start, i = 6 gives 8,
                // which wraps to 1.
                val thatDay = if (startsOnSunday) i + 1 else i + 2
                var thatDayLooped = thatDay
                if (thatDay > 7 && !startsOnSunday) {
                    thatDayLooped = thatDay % 7
                }
                if (thatDayLooped == dayOfWeekNumber(startDate.value)) {
                    currentDayIndex = i
                }
            }
        }
        return if (selectDayIndex != -1 && currentDayIndex != -1) {
            addCalendarField(startDate.value, Calendar.DATE, selectDayIndex - currentDayIndex)
        } else {
            null
        }
    }

    companion object {

        /**
         * First: reminder changed; second: recurrence changed.
         */
        fun diff(recur1: RecurDataModel, recur2: RecurDataModel): Pair<Boolean, Boolean> {
            // The reminder counts as changed when the types differ, or when both use CUSTOM_TIME
            // but at different instants.
            val reminderChanged = (recur1.reminder.value != recur2.reminder.value
                    ||
                    ((recur1.reminder.value == ReminderType.CUSTOM_TIME)
                            && recur1.customTime.value.time != recur2.customTime.value.time))
            val allDayUnchanged = recur1.allDay.value == recur2.allDay.value
            // The recurrence counts as changed if allDay, the rule string, firstIndex, startMillis
            // or secondIndex differ; thirdIndex is not compared.
            val ruleUnchanged = recur1.rule.ruleString == recur2.rule.ruleString
            val firstIndexChanged = recur1.firstIndex != recur2.firstIndex
            val startMillisChanged = recur1.startMillis != recur2.startMillis
            val secondIndexChanged = recur1.secondIndex != recur2.secondIndex

            return Pair(
                reminderChanged,
                !(allDayUnchanged && ruleUnchanged && (!firstIndexChanged) && (!startMillisChanged) && (!secondIndexChanged)), // recur changed
            )
        }

        fun fromRepeatable(repeatable: TaskRecord): RecurDataModel {
            val recur = RecurDataModel()

            // On a parse failure it logs the record id and returns a fresh default model, so the
            // record shows as all-day with no rule.
            val parsed = RecurrenceRule.parse(repeatable.note)
            if (parsed == null) {
                Logger.warn(
                    "RecurDataModel",
                    "from() - Failed to parse rrule for repeatable ${repeatable.id}"
                )
                return RecurDataModel()
            }

            // A non-positive updatedAt leaves the defaults, including allDay true, and only the
            // rule, summary and indices are filled below.
            if (repeatable.updatedAt > 0) {
                recur.allDay.value = false
                run {
                    val from = Date(repeatable.updatedAt)
                    // A span counts as whole days when it starts at midnight and lasts a multiple
                    // of 86400 seconds. A midnight start with 86400 seconds gives an end of
                    // 23:59:59 the same day, and applyToRule turns that back into 86400.
                    recur.endInclusive.value = (repeatable.updatedAt
                            == startOfDay(from).time
                            && repeatable.duration % 86400 == (0).toLong())
                    recur.startDate.value = from
                    if (recur.endInclusive.value) {
                        recur.endDate.value =
                            Date(repeatable.updatedAt + (repeatable.duration - 1) * 1000)
                    } else {
                        recur.endDate.value =
                            Date(repeatable.updatedAt + repeatable.duration * 1000)
                    }
                }
                recur.frequency.value = parsed.recurType
                parsed.until?.let {
                    recur.untilDate.value = it
                }
                // A zero start index is the no-end marker, matching secondIndex as written by
                // writeTo.
                recur.hasNoEnd.value = repeatable.start == (0).toLong()

                parsed.adjustedByWeekdays?.let {
                    recur.weeklyDays.value = it
                }
                parsed.byMonthDays?.let {
                    recur.monthlyDays.value = it
                }

                // Inclusive spans can only come back as CUSTOM_TIME with the stored absolute
                // instant.
                if (repeatable.priority > 0) {
                    if (recur.endInclusive.value) {
                        recur.reminder.value = (ReminderType.CUSTOM_TIME)
                        recur.customTime.value = Date(repeatable.priority)
                    } else {
                        // The reminder offset is recovered as whole minutes between start and the
                        // stored reminder instant; an offset matching no listed ReminderType is
                        // read back as an absolute custom reminder time.
                        val offsetMillis = repeatable.updatedAt - repeatable.priority
                        // A start of 10:00 with a stored instant of 09:45 gives 900000 ms, or 15
                        // minutes, and picks the preset whose minutes is 15.
                        val minutes = (offsetMillis / 60000).toInt()
                        val preset = (listOf(
                            ReminderType.ON_TIME,
                            ReminderType.BEFORE_5_MINS,
                            ReminderType.BEFORE_10_MINS,
                            ReminderType.BEFORE_15_MINS,
                            ReminderType.BEFORE_30_MINS,
                            ReminderType.BEFORE_1_HOUR,
                        ).firstOrNull { offsetMillis % 60000 == 0L && it.minutes == minutes })
                        if (preset != null) {
                            recur.reminder.value = preset
                        } else {
                            recur.reminder.value = (ReminderType.CUSTOM_TIME)
                            recur.customTime.value = Date(repeatable.priority)
                        }
                    }
                }
            }

            // The rule is set before the summary is built, because buildSummary reads it.
            recur.rule = (parsed)
            recur.summary.value = recur.buildSummary(MyApp.AppContext)
            // Copies the record fields back so that a later diff against a freshly applied model
            // compares like with like.
            recur.firstIndex = (repeatable.updatedAt)
            recur.startMillis = (repeatable.end)
            recur.secondIndex = (repeatable.start)

            return recur
        }

        fun writeTo(recur: RecurDataModel, repeatable: TaskRecord): Boolean {
            // Clears the record for all-day models: the rule string is empty, createdAt becomes 1
            // and the reminder becomes NONE.
            if (recur.allDay.value) {
                repeatable.updatedAt = 0
                repeatable.end = 0
                repeatable.duration = 0
                repeatable.note = "" // rrule
                repeatable.start = 0
                repeatable.createdAt = 1
                repeatable.priority = ReminderType.NONE.minutes.toLong()
                recur.summary.value = recur.buildSummary(MyApp.AppContext)
                return true
            } else {
                // If the rule cannot be built or ranged, it returns before any record field is
                // written.
                if (recur.applyToRule() == false) {
                    return false
                }
                repeatable.updatedAt = recur.firstIndex
                repeatable.end = recur.startMillis
                repeatable.duration = recur.rule.duration ?: (30 * 60).toLong()
                repeatable.note = recur.rule.ruleString
                repeatable.start = recur.secondIndex
                repeatable.createdAt = recur.thirdIndex

                // Custom reminders are stored as an absolute instant. Presets are stored as start
                // minus the offset, so 15 minutes before 10:00 is stored as 09:45, which
                // fromRepeatable matches back to the preset.
                if (recur.reminder.value == ReminderType.CUSTOM_TIME) {
                    repeatable.priority = (recur.customTime.value.time)
                } else if (recur.reminder.value != ReminderType.NONE) {
                    repeatable.priority = (repeatable.updatedAt - recur.reminder.value.minutes * 60000L)
                } else {
                    repeatable.priority = (ReminderType.NONE.minutes.toLong())
                }
            }

            return true
        }
    }
}
