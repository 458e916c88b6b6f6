/*
 * Holds a plain year, month and day, and converts to and from java.util.Date through local
 * date-time helpers. Every constructor funnels into the primary one.
 */
package app.calendar

import app.colors.toDate
import app.colors.toLocalDateTime
import java.time.LocalDate
import java.util.Date

/**
 * One calendar day in the default time zone; [month] runs from 1 to 12.
 */
open class CalendarDay(val year: Int, val month: Int, val dayOfMonth: Int) {

    constructor(date: Date) : this(date.toLocalDateTime().toLocalDate())

    private constructor(date: LocalDate) : this(date.year, date.monthValue, date.dayOfMonth)

    /** Today. */
    constructor() : this(Date())

    /** Midnight at the start of this day. */
    val date: Date
        get() = LocalDate.of(year, month, dayOfMonth).atStartOfDay().toDate()

    /**
     * This separate test exists because the class does not override equals, so == compares
     * instances. A null argument is never the same day.
     */
    fun isSameDay(other: CalendarDay?): Boolean =
        other != null && year == other.year && month == other.month && dayOfMonth == other.dayOfMonth

    override fun toString(): String = "$year/$month/$dayOfMonth"

    companion object {
        fun today(): CalendarDay = CalendarDay()
    }
}
