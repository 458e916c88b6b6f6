/*
 * Represents one calendar month of the heat-map chart as a list of HeatMapDay entries, one per
 * day. Both constructors reduce their input to a year and month, then call initDays. initDays sets
 * id to the first instant of that month and fills days. shiftMonths works from that id, and
 * isSameMonth compares the year and month pair.
 */
package app.habit.chart

import app.colors.startOfMonth
import app.colors.toDate
import app.colors.toLocalDateTime

import java.time.LocalDateTime
import java.util.Date

class ChartMonth {
    var year = 0
    var month = 1
    var maxLevel = 0
    var empty = false
    val days: MutableList<HeatMapDay>
    lateinit var id: Date

    constructor(monthStart: Date) {
        val time = monthStart.toLocalDateTime()
        this.year = time.year
        this.month = time.monthValue
        days = ArrayList<HeatMapDay>()
        initDays()
    }

    constructor(day: HeatMapDay) {
        val time = day.date.startOfMonth().toLocalDateTime()
        this.year = time.year
        this.month = time.monthValue
        days = ArrayList<HeatMapDay>()
        initDays()
    }

    /**
     * Compares only year and month, and a null argument gives false.
     */
    fun isSameMonth(other: ChartMonth?): Boolean {
        return (other != null) && (year == other.year) && (month == other.month)
    }

    fun isEmpty(): Boolean {
        return empty
    }






    /**
     * Each call appends a full set of days, so the list holds exactly one entry per day only when
     * this runs once, as the constructors do.
     */
    fun initDays() {
        if (!::id.isInitialized) {
            val time = LocalDateTime.of(year, month, 1, 0, 0, 0)
            id = time.toDate()
        }
        // daysInMonth gives 0 for a month outside 1–12, which leaves the list empty.
        val lastDay = daysInMonth(year, month)
        for (day in 1..lastDay) {
            days.add(HeatMapDay(year, month, day))
        }
    }

    fun hasCompletedDay(day: HeatMapDay): Boolean {
        for (v in days) {
            if (v.isSameDay(day) && v.isDone()) {
                return true
            }
        }
        return false
    }




    /**
     * The shift starts from id, which is always the 1st, so no day clamping happens. November 2023
     * shifted by 3 gives February 2024 with 29 days, and negative values move backwards.
     */
    fun shiftMonths(months: Int): ChartMonth {
        val shiftedMonth = id.toLocalDateTime().plusMonths(months.toLong())
        return ChartMonth(shiftedMonth.toDate())
    }

    companion object {
        fun daysInMonth(year: Int, month: Int): Int {
            return when (month) {
                1, 3, 5, 7, 8, 10, 12 -> 31
                4, 6, 9, 11 -> 30
                2 -> if (java.time.Year.isLeap(year.toLong())) 29 else 28
                else -> 0
            }
        }
    }
}
