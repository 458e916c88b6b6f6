/*
 * Builds the seven CalendarDay objects of a week from its first day, which startOfWeek finds. The
 * week is labelled by the default locale's week-based year and week number.
 */
package app.calendar3

import app.calendar.CalendarDay
import app.colors.startOfWeek
import app.colors.toLocalDateTime
import java.time.temporal.WeekFields
import java.util.Locale

/**
 * The week holding [day], starting on the locale's first day of the week.
 */
class CalendarWeek(day: CalendarDay) {
    /** The seven days of the week, first day first. */
    val days: List<CalendarDay>

    val year: Int
    val weekOfYear: Int

    init {
        val first = day.date.startOfWeek().toLocalDateTime().toLocalDate()
        days = (0L until 7L).map { CalendarDay(first.plusDays(it).year, first.plusDays(it).monthValue, first.plusDays(it).dayOfMonth) }
        val fields = WeekFields.of(Locale.getDefault())
        // This uses the week-based year rather than the calendar year, so a week that starts late
        // in one year but counts as week 1 of the next can report the next year.
        year = first.get(fields.weekBasedYear())
        weekOfYear = first.get(fields.weekOfWeekBasedYear())
    }

    fun plusWeeks(weeks: Int): CalendarWeek {
        // Steps from the first day, so the new week starts exactly the given number of weeks
        // later.
        val first = days[0].date.toLocalDateTime().toLocalDate().plusWeeks(weeks.toLong())
        return CalendarWeek(CalendarDay(first.year, first.monthValue, first.dayOfMonth))
    }

    override fun toString(): String = "$year/$weekOfYear"
}
