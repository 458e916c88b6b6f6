/*
 * Models a task's recurrence (a type, a day interval, weekday or month-day flags, an UNTIL or
 * COUNT end, and an event duration) and converts it to and from a semicolon-separated
 * FREQ/BYDAY/BYMONTHDAY rule string. Factory.create fills a rule from parameters and serializes it
 * at once through buildRuleString. Factory.parse reads a string back, returning null on bad input.
 * calculateRange gives the first occurrence, the end of the last one and a count hint,
 * eventsInRange lists occurrences overlapping a window, and getTrigger and getTriggers derive
 * reminder times. Weekday flags are stored Sunday-first and rotated to the user's first weekday on
 * input and output.
 */
package com.selnoza.supermemory.kotlin.common.recur

import app.colors.DateTimeUtils
import datetime.addCalendarField
import app.colors.dayOfWeekNumber
import datetime.daysBetween
import datetime.formatDate
import app.colors.monthsBetween
import datetime.overlaps
import app.colors.startOfDay
import datetime.startOfMonth
import datetime.startOfMonthLocal
import datetime.startOfWeek
import datetime.startOfWeekLocal
import app.colors.toCalendarDate
import app.colors.toDate
import app.colors.toDisplayString
import app.colors.toEpochMillis
import datetime.toLocalDateTime
import app.colors.weeksBetween
import datetime.withDateOf
import datetime.withTimeOf
import app.util.Logger
import task.RecurType
import java.time.Duration
import java.time.LocalDateTime
import java.time.LocalTime
import java.util.Calendar
import java.util.Date

/**
 * Instances are mutable. A bare constructor leaves recurType NONE, weekStart 0, ruleString empty
 * and every other field null; create and parse then fill the fields.
 */
class RecurrenceRule {

/*
Fixed types list the selected days: BYDAY (weekly), BYMONTHDAY (monthly).
Flex types only record how many occurrences fall in each week or month.
 */
    companion object Factory {

        /**
         * @param recurType
         * @param duration default is 30 minutes in milliseconds
         * @param byWeekdays valid when recurType is WEEKLY_FIXED or WEEKLY_FLEX
         * @param byMonthDays valid when recurType is MONTHLY_FIXED or MONTHLY_FLEX
         */
        fun create(
            recurType: RecurType = RecurType.NONE,
            duration: Long = (1000 * 60 * 30), /* in ms */
            interval: Int? = null,
            byWeekdays: List<Boolean>? = null,
            byMonthDays: List<Boolean>? = null,
            until: Date? = null,
            count: Long? = null
        ): RecurrenceRule {
            val ins = RecurrenceRule()
            // Set before setByWeekdays below, which discards its input for any type not already
            // WEEKLY_FIXED or WEEKLY_FLEX.
            ins.recurType = recurType
            // duration arrives in milliseconds but is kept in seconds, so the default 1,800,000 ms
            // becomes 1800; integer division drops any sub-second remainder.
            ins.duration = duration / 1000
            ins.interval = interval
            // A week start of 0 means weeks start on Sunday and 1 means they start on Monday,
            // matching what parse sets from WKST.
            ins.setWeekStart(if (DateTimeUtils.startsOnSunday()) { 0 } else { 1 })
            ins.setByWeekdays(byWeekdays)
            // Stored as given for any type, unlike the weekday flags; for MONTHLY_FIXED index 0
            // stands for day 1.
            ins.byMonthDays = byMonthDays
            ins.until = until
            // count is per period: weeks or months for the weekly and monthly types, days for the
            // daily ones. buildRuleString multiplies it by the days selected per period, so
            // MO,WE,FR with count 4 becomes COUNT=12.
            ins.setEventCount(count)

            // Building also writes until and repeatCount back onto the rule through endClauseOf,
            // so calculateRange and repeatTimes see the total count only after this call. On
            // failure ruleString keeps its previous value, empty for a new instance, yet the rule
            // is still returned.
            val result = ins.buildRuleString()
            if (result == false) {
                Logger.warn("RRule", "make() - failed to build rrule string.")
            }

            Logger.debug("RRule", "make() => ${ins.ruleString}")
            return ins
        }

        // Stores the end condition on the rule and returns its UNTIL or COUNT clause.
        private fun endClauseOf(rule: RecurrenceRule, until: Date?, count: Long?): String {
            rule.until = until
            // UNTIL wins when both are given: the count is then neither written nor stored, so
            // repeatCount keeps whatever it held.
            if (until != null) {
                return "UNTIL=${formatDate(until)};"
            }
            if (count != null) {
                rule.setRepeatCount(count)
                return "COUNT=${count};"
            }
            // With neither end no clause is written and repeatCount is left untouched, so the rule
            // is infinite unless it already had a count.
            return ""
        }

        /**
         * Reads fragments left to right, so their order matters: BYDAY and BYMONTHDAY are accepted
         * only after a FREQ that fits them, and a later FREQ overrides an INTERVAL's type switch.
         * Returns null on an unknown FREQ or WKST, a bad number, or a BY list that does not fit
         * the final type; unsupported fragments are only logged. COUNT goes into repeatCount as
         * the total, while eventCount stays null.
         */
        fun parse(rule: String): RecurrenceRule? {
            val ins = RecurrenceRule()
            // An empty string is a valid non-recurring rule, not a failure: the result has type
            // NONE and no fields set.
            if (rule.isEmpty()) {
                Logger.debug("RRule", "parse() => ${ins.describe()}")
                return ins
            }
            for (fragment in rule.split(";")) {
                if (fragment.startsWith("FREQ=")) {
                    val freq = fragment.substring(5)
                    when (freq) {
                        "DAILY" -> {
                            // DAILY becomes EVERY_N_DAYS here only when INTERVAL came earlier; an
                            // INTERVAL fragment read later makes the same switch itself.
                            ins.recurType = RecurType.DAILY
                            if (ins.interval != null) {
                                ins.recurType = RecurType.EVERY_N_DAYS
                            }
                        }
                        "WEEKLY" -> ins.recurType = RecurType.WEEKLY_FIXED
                        "MONTHLY" -> ins.recurType = RecurType.MONTHLY_FIXED
                        "WEEKLYFLEX" -> ins.recurType = RecurType.WEEKLY_FLEX
                        "MONTHLYFLEX" -> ins.recurType = RecurType.MONTHLY_FLEX
                        else -> {
                            Logger.warn("RRule", "parse() - invalid FREQ=${freq}")
                            return null
                        }
                    }
                } else if (fragment.startsWith("UNTIL=")) {
                    val until = fragment.substring(6)
                    // The UNTIL text is handed to DateTimeUtils.parseUtcToLocal as is and the
                    // result stored as a Date.
                    ins.until = DateTimeUtils.parseUtcToLocal(until).toDate()
                } else if (fragment.startsWith("COUNT=")) {
                    val count = fragment.substring(6)
                    try {
                        // COUNT is the total number of occurrences, e.g. COUNT=12 for three
                        // weekdays over four weeks; repeatTimes divides it back into periods. A
                        // non-numeric value rejects the whole rule.
                        ins.setRepeatCount(count.toLong())
                    } catch (e: Exception) {
                        Logger.warn("RRule", "parse() - invalid COUNT=${count}")
                        return null
                    }
                } else if (fragment.startsWith("INTERVAL=")) {
                    val interval = fragment.substring(9)
                    try {
                        ins.interval = interval.toInt()
                        // Any valid INTERVAL forces EVERY_N_DAYS, which is how a rule built as
                        // FREQ=DAILY plus INTERVAL reads back.
                        ins.recurType = RecurType.EVERY_N_DAYS
                    } catch (e: Exception) {
                        Logger.warn("RRule", "parse() - invalid INTERVAL=${interval}")
                        return null
                    }
                } else if (fragment.startsWith("WKST=")) {
                    val weekStart = fragment.substringAfter("WKST=")
                    // Only Sunday versus any other day is kept: every other valid code sets 1, so
                    // MO and SA give the same value.
                    when (weekStart) {
                        "FR", "MO", "SA", "TH", "TU", "WE" -> ins.setWeekStart(1)
                        "SU" -> ins.setWeekStart(0)
                        else -> {
                            Logger.warn("RRule", "parse() - invalid WKST=${weekStart}")
                            return null
                        }
                    }
                } else if (fragment.startsWith("BYDAY=")) {
                    val days = fragment.substring(6)

                    // Depends on FREQ having been read earlier in the string; before it recurType
                    // is still NONE and the rule is rejected.
                    if (ins.recurType == RecurType.WEEKLY_FIXED) {
                        // Seven flags indexed Sunday=0 to Saturday=6, the order calculateRange and
                        // buildRuleString expect.
                        val byDays = mutableListOf(false, false, false, false, false, false, false)
                        // An unknown day code ends the loop: codes already read stay set, the rest
                        // are ignored, and the rule is not rejected. E.g. MO,XX,FR keeps only
                        // Monday.
                        for (day in days.split(",")) {
                            when (day) {
                                "MO" -> byDays[1] = true
                                "TU" -> byDays[2] = true
                                "WE" -> byDays[3] = true
                                "TH" -> byDays[4] = true
                                "FR" -> byDays[5] = true
                                "SA" -> byDays[6] = true
                                "SU" -> byDays[0] = true
                                else -> break
                            }
                        }

                        ins.byWeekdays = byDays
                    } else if (ins.recurType == RecurType.WEEKLY_FLEX) {
                        // Flex rules only count tokens, so BYDAY=1,2,3 gives three true entries;
                        // an empty list after '=' still splits into one token and gives one entry.
                        val selected = days.split(",").size
                        ins.byWeekdays = List(selected) { true }
                    } else {
                        Logger.warn("RRule", "parse() - invalid FREQ=${ins.recurType} for BYDAY.")
                        return null
                    }
                } else if (fragment.startsWith("BYMONTHDAY=")) {
                    val days = fragment.substring(11)

                    if (ins.recurType == RecurType.MONTHLY_FIXED) {
                        // 31 flags, index day-1. A non-number or a day outside 1..31 throws and is
                        // caught, rejecting the rule; e.g. 0 maps to index -1.
                        val byMonthDays = MutableList(31) { false }
                        for (day in days.split(",")) {
                            try {
                                byMonthDays[day.toInt() - 1] = true
                            } catch (e: Exception) {
                                Logger.warn("RRule", "parse() - invalid BYMONTHDAY = ${days}")
                                return null
                            }
                        }
                        ins.byMonthDays = byMonthDays
                    } else if (ins.recurType == RecurType.MONTHLY_FLEX) {
                        // As for flex weekdays, only the number of tokens is kept.
                        val selected = days.split(",").size
                        ins.byMonthDays = List(selected) { true }
                    } else {
                        Logger.warn("RRule", "parse() - invalid FREQ=${ins.recurType} for BYMONTHDAY.")
                        return null
                    }
                } else if (fragment.startsWith("DURATION=")) {
                    val duration = fragment.substringAfter("DURATION=")
                    // Only the seconds form P<n>S is read, e.g. P1800S gives 1800; any other form
                    // or a bad number leaves duration null without rejecting the rule.
                    if (duration.startsWith("P")) {   // P0S
                        // Remove the 'P' prefix
                        val durationString = duration.drop(1)
                        if (durationString.endsWith("S")) {
                            val seconds = durationString.dropLast(1).toLongOrNull()
                            if (seconds != null) {
                                ins.duration = seconds
                            }
                        }
                    }
                } else {
                    Logger.warn("RRule", "parse() - unsupported $fragment")
                }
            }

            // These checks catch a type changed after a BY list was read, e.g.
            // FREQ=WEEKLY;BYDAY=MO;INTERVAL=2, where INTERVAL turns the type into EVERY_N_DAYS.
            val byWeekdays = ins.byWeekdays
            if ((byWeekdays != null) &&
                ((ins.recurType != RecurType.WEEKLY_FLEX) &&
                        (ins.recurType != RecurType.WEEKLY_FIXED))) {
                Logger.warn("RRule", "parse() - invalid BYDAY with ${ins.recurType}")
                return null
            }
            if ((ins.byMonthDays != null) &&
                ((ins.recurType != RecurType.MONTHLY_FLEX) &&
                        (ins.recurType != RecurType.MONTHLY_FIXED))) {
                Logger.warn("RRule", "parse() - invalid BYMONTHDAY with ${ins.recurType}")
                return null
            }

            return ins
        }

    }

    // Sunday first for WEEKLY_FIXED; one entry per occurrence for WEEKLY_FLEX
    private var byWeekdays: List<Boolean>? = null
    /**
     * For MONTHLY_FIXED, 31 flags where index 0 is day 1; for MONTHLY_FLEX, one true entry per
     * occurrence in a month, of which only the count is used.
     */
    var byMonthDays: List<Boolean>? = null
    /**
     * Stored, copied and shown by describe, but no calculation here reads it; buildRuleString
     * takes WKST from DateTimeUtils instead.
     */
    private var weekStart = 0
    /**
     * Days between occurrences. Building requires it non-null and positive for EVERY_N_DAYS, and
     * eventsInRange also uses it as the DAILY step when set.
     */
    var interval: Int? = null
    /**
     * calculateRange falls back to 1800 seconds when this is null.
     */
    var duration: Long? = null // in seconds
    /**
     * Total occurrences, as written in COUNT; set by parse or by endClauseOf from eventCount times
     * the days per period.
     */
    private var repeatCount: Long? = null
    /**
     * Count per period as given to create; only buildRuleString reads it.
     */
    private var eventCount: Long? = null
    /**
     * End of the series. For DAILY, EVERY_N_DAYS and the fixed types, calculateRange puts the last
     * occurrence on the day before it at the latest.
     */
    var until: Date? = null

    var recurType = RecurType.NONE
    /**
     * Written only by buildRuleString and copyFrom; stays empty until a build succeeds.
     */
    var ruleString = ""
        private set

    /// Calculate the start and end date of all recurring events based on the rrule.
    fun calculateRange(rangeStart: Long, length: Long? = null) : Triple<Long, Long, Long>? {
        val start = Date(rangeStart)
        // length is already in ms; otherwise stored seconds are scaled, so 1800 or null both give
        // 1,800,000 ms.
        val duration = length ?: ((duration ?: 1800) * 1000)     // default 30 minutes
 
        var rollingDate = start
        // endMilliseconds allows quickly checking whether the range contains all occurrences
        // from the event. Its value is calculated depending on times this rule infers.
        var endMilliseconds = 0L
        // timesHint is set positive only when the times can be inferred without scrolling
        // all event dates.
        var timesHint = 1L
        when (recurType) {
            RecurType.NONE -> {
                endMilliseconds = rollingDate.time + duration
            }
            RecurType.DAILY -> {
                val utc = until
                if (utc != null) {
                    val utcMilliseconds = utc.time
                    val utcDate = Date(utcMilliseconds)
                    val startLocal = toLocalDateTime(rollingDate)

                    // Date of previous day
                    val previousDay = addCalendarField(utcDate, Calendar.DAY_OF_YEAR, -1)

                    val previousDate = toLocalDateTime(previousDay)
                    // The last occurrence is the day before until at start's time of day, e.g.
                    // start Jan 1 09:00 and until Jan 10 give Jan 9 09:00. The hint counts both
                    // ends, so if daysBetween gives 8 the hint is 9.
                    val lastDatePlusOneDay = LocalDateTime.of(
                        previousDate.year,
                        previousDate.month,
                        previousDate.dayOfMonth,
                        startLocal.hour,
                        startLocal.minute,
                        startLocal.second
                    )

                    endMilliseconds = lastDatePlusOneDay.toEpochMillis() + duration
                    timesHint = daysBetween(rollingDate, previousDay) + 1
                } else if (repeatCount != null) {
                    timesHint = repeatCount!!
                    // The last of n daily occurrences is n-1 days after start, e.g. COUNT=5 from
                    // Jan 1 09:00 ends Jan 5 09:30 with the default duration.
                    endMilliseconds = addCalendarField(start, Calendar.DAY_OF_YEAR, (timesHint - 1).toInt()).time + duration
                } else {
                    // No end: the hint is -1 and endMilliseconds stays 0.
                    timesHint = -1
                }
            }
            RecurType.EVERY_N_DAYS -> {
                val interval = interval
                if (interval != null) {
                    val utc = until

                    if (utc != null) {
                        val lastDate = Date(utc.time)
                        val startLocal = toLocalDateTime(rollingDate)
                        val endLocal = toLocalDateTime(lastDate)

                        // delta is how far the until date lies past the last aligned day. A
                        // remainder of 0 means until itself falls on an occurrence, which is
                        // excluded, so a whole interval is stepped back. E.g. start Jan 1,
                        // interval 3: until Jan 10 gives 9 % 3 = 0, so Jan 7; until Jan 11 gives
                        // 1, so Jan 10.
                        var delta = Duration.between(startLocal.toLocalDate().atStartOfDay(), endLocal.toLocalDate().atStartOfDay()).toDays() % interval
                        if (delta == 0L) {
                            delta = interval.toLong()
                        }
                        val lastValidDate = addCalendarField(lastDate, Calendar.DAY_OF_YEAR, -delta.toInt())
                        val lastOccurrenceUTC = withTimeOf(rollingDate, lastValidDate)
                        endMilliseconds = lastOccurrenceUTC.time + duration
                    } else if (repeatCount != null) {
                        val occurrences = repeatCount!!
                        // Occurrence n lies (n-1)*interval days after start, e.g. COUNT=4 with
                        // interval 3 ends 9 days later.
                        val endDate = addCalendarField(rollingDate, Calendar.DAY_OF_YEAR, (occurrences - 1).toInt() * interval)
                        endMilliseconds = endDate.time + duration  // 转换为时间戳
                    }
                } else {
                    Logger.warn("RRule", "calculateStartAndEndDate(EVERY_N_DAYS) - interval is null.")
                    return null
                }
                // The count is not derived for this type even with until or COUNT, so the hint is
                // -1 in every case.
                timesHint = -1
            }
            RecurType.WEEKLY_FIXED -> {
                // Rewind to the first day of start's week so the scan below tests each weekday
                // from there. Indexing byDays with dayOfWeekNumber() - 1 needs Sunday to give 0,
                // matching the Sunday-first flags.
                rollingDate = withTimeOf(rollingDate, startOfWeek(rollingDate))

                var firstEventStartDate : Date? = null
                val byDays = byWeekdays
                if (byDays == null) {
                    Logger.warn("RRule", "calculateStartAndEndDate(WEEKLY_FIXED) - BYDAY is null.")
                    return null
                } else if (byDays.size != 7) {
                    Logger.warn("RRule", "calculateStartAndEndDate(WEEKLY_FIXED) - BYDAY must have 7 elements.")
                    return null
                }

                // With start inside the first week, fourteen days are enough to reach a selected
                // day on or after start. With all flags false, firstEventStartDate stays null and
                // the rule is rejected.
                for (i in 0..13) {
                    // skip all true elements before start date
                    if (byDays[rollingDate.dayOfWeekNumber() - 1]) {
                        if (firstEventStartDate == null) {
                            if (rollingDate >= start) {
                                firstEventStartDate = rollingDate
                            }
                        }

                        if (rollingDate >= start) {
                            break
                        }
                    }

                    rollingDate = addCalendarField(rollingDate, Calendar.DAY_OF_YEAR, 1)
                }

                if (firstEventStartDate == null) {
                    Logger.warn("RRule", "calculateStartAndEndDate(WEEKLY_FIXED) - failed to find firstEventStartDate.")
                    return null
                }
                
                val lastDate = until
                if (lastDate == null) {
                    if (repeatCount != null) {
                        // Number of weeks: repeatCount divided by the days selected per week.
                        val repeatTimes = this.repeatTimes
                        if (repeatTimes == null) {
                            Logger.warn("RRule", "calculateStartAndEndDate(WEEKLY_FIXED) - repeatTimes() returns null.")
                            return null
                        }

                        val firstWeekdayIndex = byDays.indexOfFirst { it }
                        val lastWeekdayIndex = byDays.indexOfLast { it }
                        if (firstWeekdayIndex !in 0 until 7 || lastWeekdayIndex !in 0 until 7) {
                            Logger.warn(
                                "RRule",
                                "calculateStartAndEndDate(WEEKLY_FIXED) - invalid firstWeekdayIndex = $firstWeekdayIndex, lastWeekdayIndex = $lastWeekdayIndex."
                            )
                            return null
                        }

                        // The end is the last selected weekday in the first event's week, moved
                        // forward by the remaining weeks. E.g. MO,WE,FR with the first event on
                        // Wednesday: index 5 minus 3 moves two days to Friday, and COUNT=12 gives
                        // 4 weeks, so 3 more weeks are added before the duration.
                        endMilliseconds = addCalendarField(
                            addCalendarField(firstEventStartDate, Calendar.DAY_OF_YEAR, lastWeekdayIndex - (firstEventStartDate.dayOfWeekNumber() - 1)),
                            Calendar.WEEK_OF_YEAR, (repeatTimes - 1).toInt()
                        ).time + duration
                        timesHint = repeatCount!!
                    } else {
                        timesHint = -1
                    }
                } else {
                    // Walk back from the day before until, at most fourteen days, to the latest
                    // selected weekday; that day holds the last occurrence.
                    var lastDatePlusOneDay = addCalendarField(Date(lastDate.time), Calendar.DAY_OF_YEAR, -1)

                    for (i in 0..13) {
                        // 关键判断：检查当前日期的星期是否在 byDays 中
                        val weekdayIndex = lastDatePlusOneDay.dayOfWeekNumber() - 1
                        if (byDays[weekdayIndex]) {
                            break  // 找到后立即退出循环
                        }

                        // 日期前移一天
                        lastDatePlusOneDay = addCalendarField(lastDatePlusOneDay, Calendar.DAY_OF_YEAR, -1)
                    }

                   // withDateOf joins the first event and the found day to give the last
                   // occurrence's moment.
                   val lastOccurrenceUTC = withDateOf(firstEventStartDate, lastDatePlusOneDay)
                    endMilliseconds = lastOccurrenceUTC.time + duration

                    // When the last candidate falls before the first event, the result is start to
                    // until with a hint of 0.
                    if (firstEventStartDate > lastOccurrenceUTC) {
                        // No occurrence falls between the first event and 'UNTIL'.
                        Logger.info("RRule", "calculateStartAndEndDate(weeklyFixed) - no repeat instances in user selection.")

                        return Triple(start.time, lastDate.time, 0L)
                    }

                    var todayDate = startOfWeek(firstEventStartDate)

                    val lastDateStart = startOfWeek(lastOccurrenceUTC)
                    val nextWeekStart = addCalendarField(lastDateStart, Calendar.WEEK_OF_YEAR, 1)

                    // The hint starts as every selected day in each week from the first event's
                    // week through the last occurrence's week; the two loops below drop the
                    // selected days before the first event and after the last occurrence. E.g.
                    // MO,WE,FR from Wednesday of week 1 to Monday of week 3: if weeksBetween gives
                    // 3, 9 minus Monday, Wednesday and Friday leaves 6.
                    val weeks = todayDate.weeksBetween(nextWeekStart)
                    val trueCountInAWeek = byDays.count { it }
                    timesHint = weeks * trueCountInAWeek
                    // Walk forward from the week start to the first event's day; the equality test
                    // stops the walk only when startOfWeek and startOfDay yield the same instant.
                    for (i in 0..6) {
                        val index = todayDate.dayOfWeekNumber()
                        if (todayDate == firstEventStartDate.startOfDay()) {
                            break
                        }

                        // Subtract ranges outside [ firstEventStartDate, until ]
                        if (byDays[index - 1]) {
                            timesHint -= 1
                        }
                        todayDate = addCalendarField(todayDate, Calendar.DAY_OF_YEAR, 1)
                    }
                    todayDate = addCalendarField(nextWeekStart, Calendar.DAY_OF_YEAR, -1)

                    // Walk back from the end of the last week to the last occurrence
                    for (i in (0 .. 6).reversed()) {
                        val index = todayDate.dayOfWeekNumber()
                        if (todayDate == lastOccurrenceUTC.startOfDay()) {
                            break
                        }

                        // Subtract ranges outside [ firstEventStartDate, until ]
                        if (byDays[index - 1]) {
                            timesHint -= 1
                        }
                        todayDate = addCalendarField(todayDate, Calendar.DAY_OF_YEAR, -1)
                    }
                }

                // The reported start is the first selected day, not rangeStart.
                rollingDate = firstEventStartDate
            }
            RecurType.WEEKLY_FLEX -> {
                // Flex weeks have no fixed days, so only whole weeks starting at start's week are
                // counted.
                val weekStartDate = withTimeOf(rollingDate, startOfWeek(rollingDate))

                val lastDate = until
                if (lastDate != null) {
                    val last = Date(lastDate.time).startOfDay()
                    // The end is until itself, with no duration. The hint is the weeks from
                    // start's week to until's week times the entries per week, e.g. 2 entries over
                    // 4 weeks give 8; until's own week is left out, unlike MONTHLY_FLEX.
                    endMilliseconds = lastDate.time

                    val weeks = startOfWeek(weekStartDate).weeksBetween(startOfWeek(last))
                    timesHint = weeks * byWeekdays!!.size
                } else if (repeatCount != null) {
                    val repeatTimes = this.repeatTimes
                    if (repeatTimes == null) {
                        Logger.warn("RRule", "calculateStartAndEndDate(WEEKLY_FLEX) - repeatTimes() returns null.")
                        return null
                    }
                    
                    // The end is the start of the week after the last counted one, e.g. COUNT=6
                    // with 2 entries adds 3 weeks.
                    endMilliseconds = addCalendarField(weekStartDate, Calendar.WEEK_OF_YEAR, repeatTimes.toInt()).time
                    timesHint = repeatCount!!
                } else {
                    timesHint = -1
                }

                // The first moment moves to weekStartDate only when that is not before start;
                // otherwise start itself is reported.
                if (weekStartDate >= start) {
                    rollingDate = weekStartDate
                }
            }
            RecurType.MONTHLY_FIXED -> {
                // Rewind to the first of start's month. The scan indexes monthDays with day of
                // month minus one, so each day reached needs an entry.
                rollingDate = withTimeOf(rollingDate, startOfMonth(rollingDate))

                var firstEventStartDate : Date? = null

                val monthDays = byMonthDays
                if (monthDays == null) {
                    Logger.warn("RRule", "calculateStartAndEndDate(MONTHLY_FIXED) - BYMONTHDAY is null.")
                    return null
                }

                // Sixty-two days cover the current and the next month, so a selected day such as
                // the 31st is found even after a shorter month.
                for (i in 0..61) {
                    // skip all true elements before start date
                    val current = rollingDate.toCalendarDate().third
                    if (monthDays[current - 1]) {
                        if (firstEventStartDate == null) {
                            if (rollingDate >= start) {
                                firstEventStartDate = rollingDate
                            }
                        }

                        if (rollingDate >= start) {
                            break
                        }
                    }

                    rollingDate = addCalendarField(rollingDate, Calendar.DAY_OF_YEAR, 1)
                }

                if (firstEventStartDate == null) {
                    Logger.warn("RRule", "calculateStartAndEndDate(WEEKLY_FIXED) - failed to find firstEventStartDate.")
                    return null
                }

                val lastDate = until
                if (lastDate == null) {
                    if (repeatCount != null) {
                        val repeatTimes = this.repeatTimes
                        if (repeatTimes == null) {
                            Logger.warn("RRule", "calculateStartAndEndDate(MONTHLY_FIXED) - repeatTimes() returns null.")
                            return null
                        }

                        val days = byMonthDays
                        if (days == null) {
                            Logger.warn("RRule", "calculateStartAndEndDate(MONTHLY_FIXED) - BYMONTHDAY is null.")
                            return null
                        }

                        val firstMonthDay = days.indexOfFirst { it }
                        if (firstMonthDay == -1) {
                            Logger.warn("RRule", "calculateStartAndEndDate(MONTHLY_FIXED) - did NOT find the first true in BYMONTHDAY.")
                            return null
                        }

                        val lastMonthDay = days.indexOfLast { it }
                        if (lastMonthDay == -1) {
                            Logger.warn("RRule", "calculateStartAndEndDate(MONTHLY_FIXED) - did NOT find the last true in BYMONTHDAY.")
                            return null
                        }

                        // The end is the last selected day in the first event's month, moved
                        // forward by the remaining months. E.g. days 5 and 20, first event Jan 5,
                        // COUNT=6: repeatTimes is 3, the event moves 15 days to Jan 20, then 2
                        // months to Mar 20.
                        endMilliseconds = addCalendarField(
                            addCalendarField(firstEventStartDate, Calendar.DAY_OF_YEAR, lastMonthDay - (firstEventStartDate.toCalendarDate().third - 1)),
                            Calendar.MONTH,
                            (repeatTimes - 1).toInt()
                        ).time + duration
                        timesHint = repeatCount!!
                    } else {
                        timesHint = -1
                    }
                } else {
                    // Walk back from the day before until, at most 62 days, to the latest selected
                    // month day.
                    var overrunDate = addCalendarField(Date(lastDate.time), Calendar.DAY_OF_YEAR, -1)

                    for (i in 0..61) {
                        val current = overrunDate.toCalendarDate().third
                        if (monthDays[current - 1]) {
                            break  // 找到后立即退出循环
                        }

                        // 日期前移一天
                        overrunDate = addCalendarField(overrunDate, Calendar.DAY_OF_YEAR, -1)
                    }

                    val lastOccurrenceUTC = withDateOf(firstEventStartDate, overrunDate)
                    endMilliseconds = lastOccurrenceUTC.time + duration

                    if (firstEventStartDate > lastOccurrenceUTC) {
                        // No occurrence falls between the first event and 'UNTIL'.
                        Logger.info("RRule", "calculateStartAndEndDate(monthlyFixed) - no repeat instances in user selection.")

                        return Triple(start.time, lastDate.time, 0L)
                    }

                    val monthStart = startOfMonth(firstEventStartDate)
                    val overrunMonth = startOfMonth(lastOccurrenceUTC)
                    val nextMonthStart = addCalendarField(overrunMonth, Calendar.MONTH, 1)

                    // As in the weekly case: selected days in each month from the first event's
                    // month through the last occurrence's month, minus those before the first
                    // event and after the last occurrence. E.g. days 5 and 20 from Jan 20 to Mar
                    // 5: if monthsBetween gives 3, 6 minus Jan 5 and Mar 20 leaves 4.
                    val months = monthStart.monthsBetween(nextMonthStart)
                    timesHint = months * monthDays.count { it }
                    var todayDate = monthStart
                    for (i in 0..30) {
                        val current = todayDate.toCalendarDate()
                        if (todayDate == firstEventStartDate.startOfDay()) {
                            break
                        }

                        // Subtract ranges outside [ firstEventStartDate, until ]
                        if (monthDays[current.third - 1]) {
                            timesHint -= 1
                        }
                        todayDate = addCalendarField(todayDate, Calendar.DAY_OF_YEAR, 1)
                    }
                    // Start from the last day of the last occurrence's month and walk backward to
                    // the last occurrence.
                    todayDate = addCalendarField(nextMonthStart, Calendar.DAY_OF_YEAR, -1)

                    // At most the month's length minus one steps back, stopping early at the last
                    // occurrence's day.
                    for (i in (0 until (todayDate.toCalendarDate().third - 1)).reversed()) {
                        val current = todayDate.toCalendarDate()
                        if (todayDate == lastOccurrenceUTC.startOfDay()) {
                            break
                        }

                        // Subtract ranges outside [ firstEventStartDate, until ]
                        if (monthDays[current.third - 1]) {
                            timesHint -= 1
                        }
                        todayDate = addCalendarField(todayDate, Calendar.DAY_OF_YEAR, -1)
                    }
                }

                rollingDate = firstEventStartDate
            }
            RecurType.MONTHLY_FLEX -> {
                val monthStartDate = withTimeOf(rollingDate, startOfMonth(rollingDate))

                val lastDate = until
                if (lastDate != null) {
                    val last = Date(lastDate.time)
                    endMilliseconds = lastDate.time

                    // Counts months from start's month through until's own month, e.g. January to
                    // March gives 3 months times the entries per month if monthsBetween counts 3.
                    // The end is until itself, with no duration.
                    val months = startOfMonth(monthStartDate).monthsBetween(addCalendarField(startOfMonth(last), Calendar.MONTH, 1))
                    timesHint = months * byMonthDays!!.size
                } else if (repeatCount != null) {
                    val repeatTimes = this.repeatTimes
                    if (repeatTimes == null) {
                        Logger.warn("RRule", "calculateStartAndEndDate(MONTHLY_FIXED) - repeatTimes(MONTHLY_FLEX) returns null.")
                        return null
                    }

                    // The end is the first of the month after the last counted one, e.g. COUNT=6
                    // with 3 entries adds 2 months.
                    endMilliseconds = addCalendarField(monthStartDate, Calendar.MONTH, repeatTimes.toInt()).time
                    timesHint = repeatCount!!
                } else {
                    timesHint = -1
                }

                if (monthStartDate >= start) {
                    rollingDate = monthStartDate
                }
            }
        }

        // endMilliseconds is 0 for a series without end, and the hint is -1 whenever the count is
        // not derived.
        return Triple(rollingDate.time, endMilliseconds, timesHint)
    }

    /**
     * Kept per period; buildRuleString multiplies it by the days selected per week or month to get
     * the total COUNT.
     */
    fun setEventCount(eventCount: Long?) {
        this.eventCount = eventCount
    }

    fun setWeekStart(weekStart: Int) {
        this.weekStart = weekStart
    }

    /**
     * Writes ruleString in the order FREQ, UNTIL or COUNT, INTERVAL or BY list, WKST, DURATION.
     * Returns false without touching ruleString when a required field is missing or invalid. E.g.
     * WEEKLY_FIXED with MO and WE and eventCount 3 starts FREQ=WEEKLY;COUNT=6;BYDAY=MO,WE; before
     * the WKST and DURATION clauses.
     */
    fun buildRuleString(): Boolean {
        var rule = ""

        var week = "BYDAY="
        var month = "BYMONTHDAY="

        when (recurType) {
            // A non-recurring rule builds an empty string and still returns true.
            RecurType.NONE -> {}
            RecurType.DAILY -> {
                // eventCount passes unchanged, as each day is one occurrence.
                rule = "FREQ=DAILY;${Factory.endClauseOf(
                    this,
                    until,
                    eventCount,
                )}"
            }
            // Written as FREQ=DAILY plus INTERVAL, which parse reads back as EVERY_N_DAYS. The end
            // clause is stored before the interval check, so a failed build can still change until
            // and repeatCount.
            RecurType.EVERY_N_DAYS -> {
                rule = "FREQ=DAILY;${Factory.endClauseOf(
                    this,
                    until,
                    eventCount,
                )}"

                val localInterval = interval
                if (localInterval == null) {
                    Logger.warn("RRule", "build(daily) - interval is required")
                    return false
                } else if (localInterval > 0) {
                    rule += "INTERVAL=${localInterval};"
                } else {
                    Logger.warn("RRule", "build(daily) - invalid interval ${localInterval}")
                    return false
                }
            }
            RecurType.WEEKLY_FIXED -> {
                rule = "FREQ=WEEKLY;"
                val byDays = byWeekdays
                if (byDays == null) {
                    Logger.warn("RRule", "build(weeklyFixed) - byWeekdays is required")
                    return false
                } else if (byDays.size != 7) {
                    Logger.warn("RRule", "build(weeklyFixed) - invalid byWeekdays count = ${byDays.size}")
                    return false
                }

                // Flags are Sunday-first, so index 0 maps to SU.
                var eventCountInWeek = 0
                val count = byDays.size
                for (i in 0..<count) {
                    if (byDays[i]) {
                        eventCountInWeek += 1
                        val currentRange = when (i) {
                            0 -> "SU,"
                            1 -> "MO,"
                            2 -> "TU,"
                            3 -> "WE,"
                            4 -> "TH,"
                            5 -> "FR,"
                            else -> "SA,"
                        }
                        week += currentRange
                    }
                }

                // Drops the comma after the last day; with no day selected, the list after BYDAY=
                // stays empty.
                if (week.endsWith(",")) {
                    week = week.dropLast(1)
                }

                week += ";"

                // COUNT counts occurrences, so eventCount weeks are multiplied by the days chosen
                // per week.
                rule += Factory.endClauseOf(
                        this,
                        until,
                        (eventCount?.times(eventCountInWeek)),
                ) + week
            }
            RecurType.WEEKLY_FLEX -> {
                rule = "FREQ=WEEKLYFLEX;"

                val byDays = byWeekdays
                if (byDays == null) {
                    Logger.warn("RRule", "build(monthlyFlex) - byWeekdays is required")
                    return false
                } else if (byDays.isEmpty()) {
                    Logger.warn("RRule", "build(weeklyFixed) - invalid byWeekdays count = ${byDays.size}")
                    return false
                }

                // Flex rules write placeholder indexes 1..n. Only their number matters to parse.
                for (i in byDays.indices) {
                    week += "${i + 1},"
                }

                if (week.last() == ',') {
                    week = week.dropLast(1)
                }

                week += ";"

                // Each flex entry is one occurrence per week, so the count is eventCount times the
                // number of entries.
                rule += Factory.endClauseOf(
                    this,
                    until,
                    (eventCount?.times(byDays.size)),
                ) + week
            }
            RecurType.MONTHLY_FIXED -> {
                rule = "FREQ=MONTHLY;"

                val byMonthDays = byMonthDays
                if (byMonthDays == null) {
                    Logger.warn("RRule", "build(monthlyFixed) - byMonthDays is required.")
                    return false
                } else if (byMonthDays.isEmpty()) {
                    Logger.warn("RRule", "build(monthlyFixed) - byMonthDays has zero element.")
                    return false
                }

                var eventCountInMonth = 0
                // Index i is day i + 1 of the month; only selected days are written and counted.
                byMonthDays.indices.forEach { i ->
                    if (byMonthDays[i]) {
                        eventCountInMonth += 1
                        month += "${i + 1},"
                    }
                }

                if (month.last() == ',') {
                    month = month.dropLast(1)
                }

                month += ";"

                rule += Factory.endClauseOf(
                    this,
                    until,
                    (eventCount?.times(eventCountInMonth)),
                ) + month
            }
            RecurType.MONTHLY_FLEX -> {
                rule = "FREQ=MONTHLYFLEX;"

                val byMonthDays = byMonthDays
                if (byMonthDays == null) {
                    Logger.warn("RRule", "build(monthlyFlex) - byMonthDays is required")
                    return false
                } else if (byMonthDays.isEmpty()) {
                    Logger.warn("RRule", "build(monthlyFlex) - byMonthDays has zero element.")
                    return false
                }

                for (i in byMonthDays.indices) {
                    month += "${i + 1},"
                }

                if (month.last() == ',') {
                    month = month.dropLast(1)
                }

                month += ";"

                rule += Factory.endClauseOf(
                    this,
                    until,
                    (eventCount?.times(byMonthDays.size)),
                ) + month
            }
        }

        // WKST follows the current DateTimeUtils setting, not the weekStart field.
        if (recurType != RecurType.NONE) {
            rule += "WKST=" + if (DateTimeUtils.startsOnSunday()) { "SU" } else { "MO" } + ";"
        }

        if (recurType != RecurType.NONE) {
            // Written in seconds, the form parse reads back, e.g. P1800S.
            duration?.let {
                rule += "DURATION=P${duration}S;"
            }
        }

        // The last clause's trailing semicolon is removed, so parse meets no empty fragment at the
        // end.
        ruleString = if (rule.isNotEmpty() && rule.last() == ';') {
            rule.dropLast(1)
        } else {
            rule
        }

        return true
    }

    /// Weekday flags ordered from the user's first day of week.
    /// Returns null if the recur type has no weekdays.
    val adjustedByWeekdays: List<Boolean>?
        get() = when (recurType) {
            RecurType.WEEKLY_FIXED -> {
                val result = byWeekdays?.toMutableList()
                // Inverse of the rotation in setByWeekdays: for a Monday-first week, Sunday at
                // index 0 moves to the end, so [Su, Mo, ..., Sa] becomes [Mo, ..., Sa, Su].
                if ((result != null) && (!DateTimeUtils.startsOnSunday())) {
                    val last = result.removeAt(0)
                    result.add(last)
                }
                result
            }
            // Flex entries have no weekday meaning and are returned as stored.
            RecurType.WEEKLY_FLEX -> byWeekdays
            RecurType.NONE,
            RecurType.DAILY,
            RecurType.EVERY_N_DAYS,
            RecurType.MONTHLY_FIXED,
            RecurType.MONTHLY_FLEX -> null
        }

    /**
     * Returns the next reminder for the type, built from reminderDate's date, hour and minute with
     * seconds dropped. It is the first one not earlier than now, or strictly later for NONE; flex
     * types give null. WEEKLY_FIXED steps whole weeks from reminderDate and keeps its weekday
     * without reading byWeekdays. With time given, only a trigger strictly before time is
     * returned.
     */
    fun getTrigger(reminderDate: LocalDateTime, time: LocalDateTime?): LocalDateTime? {
        // now is read once, so every branch compares with the same instant.
        val now = LocalDateTime.now()
        val trigger = when (recurType) {
            RecurType.NONE -> {
                val fromDate = LocalDateTime.of(
                    reminderDate.year,
                    reminderDate.month,
                    reminderDate.dayOfMonth,
                    reminderDate.hour,
                    reminderDate.minute
                )

                // A one-off reminder at or before now has no trigger.
                if (now.isBefore(fromDate)) {
                    fromDate
                } else {
                    null
                }
            }
            RecurType.DAILY -> {
                var day = LocalDateTime.of(
                    reminderDate.year,
                    reminderDate.month,
                    reminderDate.dayOfMonth,
                    reminderDate.hour,
                    reminderDate.minute
                )

                while (day.isBefore(now)) {
                    day = day.plusDays(1)
                }

                day
            }
            RecurType.EVERY_N_DAYS -> {
                val localInterval = interval
                if (localInterval != null) {
                    var dayFromDate = LocalDateTime.of(
                        reminderDate.year,
                        reminderDate.month,
                        reminderDate.dayOfMonth,
                        reminderDate.hour,
                        reminderDate.minute
                    )

                    // Steps interval days at a time, so the trigger stays on the reminder's cycle,
                    // e.g. reminder Jan 1 with interval 3 and now Jan 5 gives Jan 7.
                    while (dayFromDate.isBefore(now)) {
                        dayFromDate = dayFromDate.plusDays(localInterval.toLong())
                    }

                    dayFromDate
                } else {
                    null
                }
            }
            RecurType.WEEKLY_FIXED -> {
                var weekDate = LocalDateTime.of(
                    reminderDate.year,
                    reminderDate.month,
                    reminderDate.dayOfMonth,
                    reminderDate.hour,
                    reminderDate.minute
                )

                while (weekDate.isBefore(now)) {
                    weekDate = weekDate.plusWeeks(1)
                }

                weekDate
            }
            RecurType.MONTHLY_FIXED -> {
                var monthDate = LocalDateTime.of(
                    reminderDate.year,
                    reminderDate.month,
                    reminderDate.dayOfMonth,
                    reminderDate.hour,
                    reminderDate.minute
                )

                // Each candidate adds the offset to the original date, so month-end clamping does
                // not carry over: Jan 31 plus one month is Feb 28 or 29, but plus two months is
                // Mar 31, not the 28th.
                val monthBase = monthDate
                var monthOffset = 0L
                while (monthDate.isBefore(now)) {
                    monthOffset += 1
                    monthDate = monthBase.plusMonths(monthOffset)
                }

                monthDate
            }
            RecurType.WEEKLY_FLEX -> {
                Logger.warn("RRule", "getTrigger() - .WEEKLY_FLEX is not supported.")
                null
            }
            RecurType.MONTHLY_FLEX -> {
                Logger.warn("RRule", "getTrigger() - .MONTHLY_FLEX is not supported.")
                null
            }
        }

        // time is an upper bound: a trigger at or after it gives null, as does no trigger.
        if (time != null) {
           return if ((trigger != null) && (trigger.isBefore(time))) {
                trigger
            } else {
                null
            }
        } else {
            return trigger
        }
    }

    /// return triggers of the period that contains [startDateTime] for each time in [timeList].
    fun getTriggers(startDateTime: LocalDateTime, timeList: List<LocalTime>): List<LocalDateTime> {
        val list = mutableListOf<LocalDateTime>()
        // With no times there is nothing to schedule, whatever the type.
        if (timeList.isEmpty()) {
            return emptyList()
        }

        when (recurType) {
            // NONE, DAILY and EVERY_N_DAYS use only startDateTime's own date, one entry per time;
            // the interval is not checked here.
            RecurType.NONE -> {
                timeList.forEach { time ->
                    val dateTime = LocalDateTime.of(
                        startDateTime.year,
                        startDateTime.month,
                        startDateTime.dayOfMonth,
                        time.hour,
                        time.minute
                    )
                    list.add(dateTime)
                }
            }

            RecurType.DAILY -> {
                timeList.forEach { time ->
                    val dateTime = LocalDateTime.of(
                        startDateTime.year,
                        startDateTime.month,
                        startDateTime.dayOfMonth,
                        time.hour,
                        time.minute
                    )
                    list.add(dateTime)
                }
            }

            RecurType.EVERY_N_DAYS -> {
                timeList.forEach { time ->
                    val dateTime = LocalDateTime.of(
                        startDateTime.year,
                        startDateTime.month,
                        startDateTime.dayOfMonth,
                        time.hour,
                        time.minute
                    )
                    list.add(dateTime)
                }
            }

            RecurType.WEEKLY_FIXED -> {
                // Flags come in the user's week order and are walked one day each from
                // startOfWeekLocal, so both must begin the week on the same day. Results come in
                // day order, then in timeList order.
                val byDays = adjustedByWeekdays
                if (byDays == null) {
                    return list
                }

                var todayDate = startOfWeekLocal(startDateTime)
                for (i in byDays) {
                    if (i) {
                        timeList.forEach { time ->
                            val dateTime = LocalDateTime.of(
                                todayDate.year,
                                todayDate.month,
                                todayDate.dayOfMonth,
                                time.hour,
                                time.minute
                            )
                            list.add(dateTime)
                        }
                    }

                    todayDate = todayDate.plusDays(1)
                }
            }

            RecurType.MONTHLY_FIXED -> {
                val byDays = byMonthDays
                if (byDays == null) {
                    return list
                }

                // Walks one day per flag from the first of the month, so the flag index is day of
                // month minus one.
                var todayDate = startOfMonthLocal(startDateTime)
                for (i in byDays) {
                    if (i && todayDate.month == startDateTime.month) {
                        timeList.forEach { time ->
                            val dateTime = LocalDateTime.of(
                                todayDate.year,
                                todayDate.month,
                                todayDate.dayOfMonth,
                                time.hour,
                                time.minute
                            )
                            list.add(dateTime)
                        }
                    }

                    // Entries past the month's end fall in the following month and are skipped.
                    todayDate = todayDate.plusDays(1)
                }
            }

            RecurType.WEEKLY_FLEX -> {
                Logger.warn("RRule", "getTriggers() - .WEEKLY_FLEX is not supported.")
            }

            RecurType.MONTHLY_FLEX -> {
                Logger.warn("RRule", "getTriggers() - .MONTHLY_FLEX is not supported.")
            }
        }

        for ((index, i) in list.withIndex()) {
            Logger.debug("RRule", "getTriggers() - ${startDateTime.toDisplayString()} => [$index] : ${i.toDisplayString()}")
        }

        return list
    }

    /**
     * True only for a recurring rule with neither until nor repeatCount; repeatCount is filled by
     * parse or by buildRuleString.
     */
    val isInfinite: Boolean
        get() = isRecurring &&
                (until == null) &&
                (repeatCount == null)

    val isRecurring: Boolean get() = recurType != RecurType.NONE

    /**
     * Number of periods the COUNT spans: the count itself for the daily types, otherwise
     * repeatCount divided by the days per week or month. E.g. COUNT=12 with three weekdays gives
     * 4, and integer division drops any remainder. Null without a count or with a missing or empty
     * day list.
     */
    val repeatTimes: Long?
        get() {
        return when (recurType) {
            RecurType.NONE -> null
            RecurType.DAILY,
            RecurType.EVERY_N_DAYS -> {
                val count = repeatCount
                if (count != null) {
                    return count
                }

                null
            }
            RecurType.WEEKLY_FIXED -> {
                val count = repeatCount
                if ((count != null) && (byWeekdays != null) && byWeekdays!!.isNotEmpty()) {
                    return count /byWeekdays!!.count { it }
                }

                null
            }
            RecurType.WEEKLY_FLEX -> {
                val count = repeatCount
                if ((count != null) && (byWeekdays != null) && byWeekdays!!.isNotEmpty()) {
                    return count / byWeekdays!!.size
                }

                null
            }
            RecurType.MONTHLY_FIXED -> {
                val count = repeatCount
                if ((count != null) && (byMonthDays != null) && byMonthDays!!.isNotEmpty()) {
                    return count /byMonthDays!!.count { it }
                }

                null
            }
            RecurType.MONTHLY_FLEX -> {
                val count = repeatCount
                if ((count != null) && (byMonthDays != null) && byMonthDays!!.isNotEmpty()) {
                    return count.toLong() / byMonthDays!!.size
                }

                null
            }
        }
    }

    /**
     * Copies every field from other. The flag lists are copied into new lists, while until refers
     * to the same Date object as other's.
     */
    fun copyFrom(other: RecurrenceRule) {
        recurType = other.recurType
        duration = other.duration
        interval = other.interval
        repeatCount = other.repeatCount
        eventCount = other.eventCount
        until = other.until

        byWeekdays = null
        val numbers = other.byWeekdays
        if (numbers != null) {
            byWeekdays = numbers.toMutableList()
        }

        byMonthDays = null
        val months = other.byMonthDays
        if (months != null) {
            byMonthDays = months.toMutableList()
        }

        weekStart = other.weekStart
        ruleString = other.ruleString
    }

    /**
     * Debug text in rule order. COUNT shows repeatCount, the total, and WKST shows the numeric
     * weekStart.
     */
    fun describe(): String {
        var result = ""

        result += "FREQ = $recurType, "
        result += "DURATION = $duration, "
        result += "INTERVAL = $interval, "
        result += "COUNT = $repeatCount, "
        result += "UNTIL = $until, "
        result += "BYDAY = $byWeekdays, "
        result += "BYMONTHDAY = $byMonthDays, "
        result += "WKST = $weekStart"

        return result
    }

    /// return moments of events that overlap the [rangeStart, rangeEnd)
    fun eventsInRange(rangeStart: Long, rangeEnd: Long, start: Long, end: Long, durationSeconds: Long): List<Date> {
        val result = mutableListOf<Date>()
        // Duration arrives in seconds, e.g. 1800 gives a 1,800,000 ms span for each occurrence.
        val duration = (durationSeconds * 1000)
        // An end of 0 means the series has no end bound; otherwise occurrences must start before
        // end.
        val maxEndDate_ = when {
            end == 0L -> { Long.MAX_VALUE }
            else -> { end }
        }

        var todayDate = start

        var dayInterval = 1
        when (recurType) {
            RecurType.NONE -> {
                // For NONE the event spans start to end, not start plus duration.
                if (overlaps(todayDate until end, rangeStart until rangeEnd)) {
                    result.add(Date(todayDate))
                }
            }
            RecurType.DAILY -> {
                val localInterval = interval
                if (localInterval != null) {
                    dayInterval = localInterval
                }

                // Occurrences step by interval days, or 1 when interval is null. The loop stops at
                // the series end or the range end, whichever comes first, and keeps only
                // occurrences whose span overlaps the window.
                while (todayDate < maxEndDate_ && todayDate < rangeEnd) {
                    if (overlaps(todayDate until (todayDate + duration), rangeStart until rangeEnd)) {
                        result.add(Date(todayDate))
                    }

                    todayDate = addCalendarField(Date(todayDate), Calendar.DAY_OF_YEAR, dayInterval).time
                }
            }
            RecurType.EVERY_N_DAYS -> {
                val localInterval = interval
                if (localInterval != null) {
                    dayInterval = localInterval
                }

                // Same walk as DAILY.
                while (todayDate < maxEndDate_ && todayDate < rangeEnd) {
                    if (overlaps(todayDate until (todayDate + duration), rangeStart until rangeEnd)) {
                        result.add(Date(todayDate))
                    }

                    todayDate = addCalendarField(Date(todayDate), Calendar.DAY_OF_YEAR, dayInterval).time
                }
            }
            RecurType.WEEKLY_FIXED -> {
                // Day offsets of the selected weekdays from the first selected one
                val weekdays = mutableListOf<Int>()

                // Flags in the user's week order, so the offsets and the position of start share
                // one numbering. E.g. a Monday-first week with Mon, Wed and Fri selected gives
                // index 0 and offsets [0, 2, 4].
                val list = adjustedByWeekdays
                if (list != null) {
                    if (list.size == 7) {
                        // index has the lowest weekday.index that has true value
                        var index = -1
                        for (i in list.indices) {
                            if (list[i]) {
                                if (index == -1) {
                                    weekdays.add(0)
                                    index = i
                                } else {
                                    weekdays.add(i - index)
                                }
                            }
                        }

                        // Move the start back to the first selected weekday
                        val moment = Date(todayDate)
                        val dayOfWeek = moment.dayOfWeekNumber()
                        // Position of start in the user's week: dayOfWeek - 1 with Sunday first,
                        // or (dayOfWeek + 5) % 7 with Monday first, so Monday (2) maps to 0 and
                        // Sunday (1) to 6. A Wednesday start (4) gives 2 and moves back 2 days; a
                        // start before the first selected day moves forward.
                        val current = if (DateTimeUtils.startsOnSunday()) dayOfWeek - 1 else (dayOfWeek + 5) % 7
                        if (current != index) {
                            todayDate = addCalendarField(moment, Calendar.DAY_OF_YEAR, (current - index) * -1).time
                        }
                    } else {
                        // With a list of the wrong size no offsets are built, so the loop below
                        // steps through weeks without adding dates.
                        Logger.warn("RRule", "eventsInRange() - invalid BYDAY element count ${list.size}.")
                    }

                    while (todayDate < maxEndDate_ && todayDate < rangeEnd) {
                        val moment = Date(todayDate)
                        val thisWeekStart = startOfWeek(moment)
                        val nextWeekStart = addCalendarField(thisWeekStart, Calendar.WEEK_OF_YEAR, 1)

                        // The whole week is tested first as a cheap filter, then each selected
                        // day's own span.
                        if (overlaps(thisWeekStart.time until nextWeekStart.time, rangeStart until rangeEnd)) {
                            // Add weekly events
                            weekdays.forEach { index ->
                                val date = addCalendarField(moment, Calendar.DAY_OF_YEAR, index).time
                                if (overlaps(date until date + duration, rangeStart until rangeEnd)) {
                                    result.add(Date(date))
                                }
                            }
                        }

                        // Move to the next week
                        todayDate = addCalendarField(Date(todayDate), Calendar.WEEK_OF_YEAR, 1).time
                    }
                } else {
                    Logger.warn("RRule", "eventsInRange() - BYDAY is null.")
                }
            }
            RecurType.MONTHLY_FIXED -> {
                // Day offsets of the selected month days from the first selected one
                val monthdays = mutableListOf<Int>()

                val list = byMonthDays
                if (list != null) {
                    if (list.isNotEmpty()) {
                        // index has the lowest month day index that has true value
                        var index = -1
                        for (i in list.indices) {
                            if (list[i]) {
                                if (index == -1) {
                                    monthdays.add(0)
                                    index = i
                                } else {
                                    monthdays.add(i - index)
                                }
                            }
                        }

                        // Move the start back to the first selected month day
                        val moment = Date(todayDate)
                        // E.g. days 5 and 20 give index 4 and offsets [0, 15]. A start on the 12th
                        // gives current 11 and moves back 7 days to the 5th; a start on the 3rd
                        // moves forward 2 days.
                        val current = moment.toCalendarDate().third - 1
                        if (current != index) {
                            todayDate = addCalendarField(moment, Calendar.DAY_OF_YEAR, (current - index) * -1).time
                        }
                    } else {
                        Logger.warn("RRule", "eventsInRange() - invalid BYMONTHDAY element count ${list.size}.")
                    }

                    // The day of month every later step must land on, taken once after start is
                    // aligned.
                    val nextMonthDay = Date(todayDate).toCalendarDate().third

                    while (todayDate < maxEndDate_ && todayDate < rangeEnd) {
                        val moment = Date(todayDate)
                        val thisMonthStart = startOfMonth(moment)
                        val nextMonthStart = addCalendarField(thisMonthStart, Calendar.MONTH, 1)

                        if (overlaps(thisMonthStart.time until nextMonthStart.time, rangeStart until rangeEnd)) {
                            // Add monthly events
                            for (index in monthdays) {
                                val date = addCalendarField(moment, Calendar.DAY_OF_YEAR, index)
                                // Offsets ascend, so the first one past the month's end ends that
                                // month, e.g. an offset reaching the 31st in a 30-day month.
                                if (date >= nextMonthStart) {
                                    break
                                }

                                if (overlaps(date.time until date.time + duration, rangeStart until rangeEnd)) {
                                    result.add(date)
                                }
                            }
                        }

                        // Move by whole months to the next month that has the same day of month
                        var monthOffset = 1
                        // Adding months clamps to the month's length, so months too short for the
                        // day are skipped: from Jan 31, one month gives Feb 28 or 29, so two
                        // months give Mar 31.
                        while (true) {
                            val nextMoment = addCalendarField(Date(todayDate), Calendar.MONTH, monthOffset)
                            val day = nextMoment.toCalendarDate().third
                            if (day == nextMonthDay) {
                                todayDate = nextMoment.time
                                break
                            }
                            monthOffset++
                        }
                    }
                } else {
                    Logger.warn("RRule", "eventsInRange() - BYDAY is null.")
                }
            }
            RecurType.WEEKLY_FLEX -> {
                // Flex types have no fixed days. Each week from start whose span overlaps the
                // window adds one entry, and that entry is rangeStart itself.
                while (todayDate < maxEndDate_ && todayDate < rangeEnd) {
                    val nextWeek = addCalendarField(Date(todayDate), Calendar.WEEK_OF_YEAR, 1)

                    if (overlaps(todayDate until nextWeek.time, rangeStart until rangeEnd)) {
                        result.add(Date(rangeStart))
                    }

                    todayDate = nextWeek.time
                }
            }
            RecurType.MONTHLY_FLEX -> {
                // As for WEEKLY_FLEX, each overlapping month adds one entry equal to rangeStart.
                while (todayDate < maxEndDate_ && todayDate < rangeEnd) {
                    val nextMonth = addCalendarField(Date(todayDate), Calendar.MONTH, 1)

                    if (overlaps(todayDate until nextMonth.time, rangeStart until rangeEnd)) {
                        result.add(Date(rangeStart))
                    }

                    todayDate = nextMonth.time
                }
            }
        }

        return result
    }

    /**
     * Input is ignored unless the recur type is already weekly, so recurType must be set
     * first. A null value leaves WEEKLY_FIXED days unchanged.
     */
    fun setByWeekdays(value: List<Boolean>?) {
        when (recurType) {
            RecurType.WEEKLY_FIXED -> {
                if (value != null) {
                    val result = value.toMutableList()
                    // The input starts on the user's first day of week;
                    // the stored list always starts on Sunday.
                    if (!DateTimeUtils.startsOnSunday()) {
                        // E.g. a Monday-first [Mo, Tu, We, Th, Fr, Sa, Su] becomes [Su, Mo, ...,
                        // Sa].
                        val last = result.removeAt(result.size - 1)
                        result.add(0, last)
                    }

                    byWeekdays = result
                }
            }
            RecurType.WEEKLY_FLEX -> {
                // Flex entries are stored as given, and a null value clears them.
                byWeekdays = value
            }
            // Other types leave byWeekdays as it was.
            RecurType.NONE,
            RecurType.DAILY,
            RecurType.EVERY_N_DAYS,
            RecurType.MONTHLY_FIXED,
            RecurType.MONTHLY_FLEX -> { }
        }
    }

    /**
     * Stores the total occurrence count. parse and endClauseOf call it, and repeatTimes divides
     * the value by the days per period.
     */
    fun setRepeatCount(value: Long?) {
        repeatCount = value
    }
}
