/*
 * Holds the state behind a habit's month-by-month heat-map chart. It loads one habit by id, keeps
 * a sliding window of five months for a pager, fills each month's day cells with amounts and
 * counts, and colours each cell relative to that month's largest level. init must finish first,
 * because it sets theHabit and rrule, which initHeapData and computeHabitStats require. After
 * that, updateMonthCache re-centres the window as the pager moves, and onHabitChecked rewrites one
 * cell and pushes it through dayUpdates. The Compose-state fields dayWidth, cellHeight and
 * pagerState feed layout directly.
 */
package com.selnoza.supermemory.kotlin.habit.chart

import android.content.Context
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.colors.DateTimeUtils
import app.colors.startOfDay
import app.database.migration.AppDbManager
import app.database.migration.Habit
import app.database.migration.HabitLog
import app.habit.chart.HeatMapDay
import app.habit.chart.ChartMonth
import app.util.Logger
import config.AppConfig
import com.selnoza.supermemory.kotlin.common.recur.RecurrenceRule
import com.selnoza.supermemory.kotlin.habit.HabitViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.Date
import kotlin.math.max
import ui.habit.today.AmountUnit

class HabitChartViewModel: ViewModel() {
    val selectedDay = MutableStateFlow(HeatMapDay(startOfDay(Date())))
    val selectedMonth = MutableStateFlow<ChartMonth?>(null)
    /**
     * Parsed from the habit's recurrence text in init; initHeapData does nothing while this is
     * null.
     */
    var rrule: RecurrenceRule? = null
    /**
     * Has no replay, so a day emitted while nothing collects is not delivered later.
     */
    val dayUpdates = MutableSharedFlow<HeatMapDay>()
    var currentHabit: Habit? by mutableStateOf(null)
    /** The check-in sheet is shown: a plain field, set while the sheet is composed. */
    var isCheckerShown = false
    val theHabit = MutableStateFlow<Habit?>(null)
    var dayWidth by mutableStateOf(0.dp)
    /** Height of one day cell of the month grid, measured by the cells; 56dp until then. */
    var cellHeight by mutableStateOf(56.dp)
    private var unitWidth = 0.dp
    var pagerState by mutableStateOf<PagerState?>(null)
    var loading by mutableStateOf(false)
    /**
     * Starts from the membership check at construction time and is not changed anywhere in this
     * class.
     */
    var pendingScroll by mutableStateOf(AppConfig.isMembershipValid())
    /**
     * Months kept on each side of the centre month, so the window holds 2 * 2 + 1 = 5 months with
     * the centre at index 2.
     */
    private val monthRange = 2
    /**
     * Oldest month first; updateMonthCache and initMonths keep the current month at index size /
     * 2.
     */
    private var months = mutableListOf<ChartMonth>()
    var ready = false

    /**
     * Stores the colour, recolours every cached day, then replaces pagerState with a new pager
     * that opens on the centre page.
     */
    fun applyHeatMapColor(color: Int) {
        AppConfig.setHeatMapColor(color)

        months.forEach { month ->
            month.days.forEach { day ->
                day.applyColor(color)
            }
        }

        pagerState = null
        pagerState = PagerState(months.size / 2) {
            months.size
        }
    }

    /**
     * Runs only while dayWidth is still 0. The quotient is used directly as a dp value, for
     * example 700 / 35 gives 20.dp, so dayWidth becomes 80.dp.
     */
    fun initDayWidth(totalWidth: Int, dayCount: Float) {
        if (dayWidth.value == 0f) {
            val i = totalWidth / dayCount
            if (unitWidth.value != i) unitWidth = i.dp

            dayWidth = (unitWidth * 4)
        }
    }

    /**
     * selectedMonth becomes null when the day's month is outside the cached window.
     */
    fun selectDay(xcDay: HeatMapDay) {
        selectedDay.value = xcDay
        selectedMonth.value = findMonthOf(xcDay)
    }

    /**
     * Reports three totals for one month: log counts with the ACTIVE, FINISHED and PAUSED
     * statuses, each multiplied by incrementAmount. The range runs from this month's id to the
     * next month's id. onStats is not called when no habit is loaded.
     */
    suspend fun computeHabitStats(
        month: ChartMonth,
        onStats: (Triple<Int, Int, Int>) -> Unit
    ) {
        val it = theHabit.value
        if (it == null) {
            Logger.warn("HabitChartViewModel", "initHeapData() - this.theHabit is null.")
            return
        }

        val vm = HabitViewModel
        val s = month.id
        val e = month.shiftMonths(1).id

        val done = vm.countHabitLogsWithStatus(it.recordId, s, e, HabitLog.STATUS_ACTIVE) * it.incrementAmount
        val skipped = vm.countHabitLogsWithStatus(it.recordId, s, e, HabitLog.STATUS_FINISHED) * it.incrementAmount
        val progress = vm.countHabitLogsWithStatus(it.recordId, s, e, HabitLog.STATUS_PAUSED) * it.incrementAmount

        onStats(Triple(done, skipped, progress))
    }

    /**
     * Re-centres the window after the pager lands on page i and returns the new centre index,
     * always 2, or null when i is outside the list. For example, i = 1 gives shift 1: one earlier
     * month is prepended and the last month is dropped, so the old months[1] moves to index 2.
     * Likewise i = 4 drops two months at the front and appends two later months.
     */
    fun updateMonthCache(i: Int): Int? {
        Logger.debug("HabitChartViewModel", "updateMonthCache() - ENTER")
        if (months.isNotEmpty())
            // The centre page needs no change, so the same index is returned.
            if (i == (months.size / 2)) {
                Logger.debug("HabitChartViewModel", "updateMonthCache() - EXIT")
                return i
            }

        var im: Int? = null
        
        if (i in 0..((months.size / 2) - 1)) {
            val newList = mutableListOf<ChartMonth>()

            val first = months.first()

            val shift = monthRange - i
            for (step in 1 .. shift) {
                newList.add(0, first.shiftMonths(-1 * step))
            }

            newList.addAll(
                months.subList(0, months.size - shift)
            )
            months = newList
            im = months.size / 2
        } else if (i > (months.size / 2) && i < months.size) {
            val newList = mutableListOf<ChartMonth>()

            val last = months.last()

            val shift = monthRange - (months.size - 1 - i)
            newList.addAll(
                months.subList(shift, months.size)
            )
            for (step in 1 .. shift) {
                newList.add(last.shiftMonths(step))
            }
            months = newList
            im = months.size / 2
        }

        Logger.debug("HabitChartViewModel", "updateMonthCache() - EXIT")
        return im
    }

    /**
     * Returns an empty string when no habit is loaded, the habit has no unit, or AmountUnit.find
     * does not recognise the unit.
     */
    fun getTypeLabel(context: Context): String {
        var label = ""
        val it = theHabit.value ?: return label

        val unitValue = it.amountUnit
        if (unitValue != null) {
            val u = AmountUnit.find(unitValue)
            label = u?.getLabel(context) ?: ""
        }
        return label
    }

    fun getMonth(index: Int): ChartMonth? {
        return months.getOrNull(index)
    }

    fun findMonthOf(byDay: HeatMapDay): ChartMonth? {
        val found = months.indexOfFirst {
            it.year == byDay.year && it.month == byDay.month
        }

        if (found != -1)
            return months[found]
        else
            return null
    }

    /**
     * Finds the day cell by exact timestamp match, so targetDate must equal the cell's stored
     * date. It copies the habit's counts into that cell, treating null as 0, and then emits the
     * cell.
     */
    fun onHabitChecked(habit: Habit) {
        val habitDate = habit.targetDate
        if (habitDate == null)
            return

        viewModelScope.launch {
            val found = findMonthOf(HeatMapDay(habitDate))

            if (found != null) {
                val dayIndex = found.days.indexOfFirst { it.date.time == habitDate.time }
                if (dayIndex != -1) {
                    val heatMapColor = AppConfig.getHeatMapColor()
                    val theDay = found.days[dayIndex]
                    theDay.level = habit.doneCount ?: 0
                    theDay.skipCount = habit.skipCount ?: 0
                    theDay.missCount = habit.missCount ?: 0

                    // maxLevel holds the month's largest level, which is the divisor for colour
                    // intensity. The colour is updated only when that value is non-zero.
                    found.maxLevel = max(found.maxLevel, theDay.level)
                    if (found.maxLevel != 0) {
                        theDay.updateColor(theDay.level.toFloat() / found.maxLevel, androidx.compose.ui.graphics.Color(heatMapColor))
                    }

                    Logger.debug("HabitChartViewModel", "handleHabitCheckerResult() - notify updating day = ${theDay.month}/${theDay.dayOfMonth}")
                    dayUpdates.emit(theDay)
                }
            }
        }
    }

    /**
     * The database read runs on IO. Both onComplete and initMonths run on Main because initMonths
     * assigns the Compose state pagerState.
     */
    fun init(id: Long, onComplete: (Boolean) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            val it = AppDbManager.getDb ().habitDao()?.getById(id)
            if (it != null) {
                theHabit.value = it
                rrule = RecurrenceRule.parse(it.recurrenceRule)
                // An unparsable rule reports failure and stops, so no months are built.
                if (rrule == null) {
                    Logger.warn("HabitChartViewModel", "init() - failed to parse rrule for habit = $id")
                    viewModelScope.launch(Dispatchers.Main) {
                        onComplete(false)
                    }
                    return@launch
                }
            }

            viewModelScope.launch(Dispatchers.Main) {
                if (it != null) {
                    val center = initMonths()
                    // Selects the centre month's first day, or today if it has no days, after a
                    // delay of 100 passed to launchAfterDelay.
                    DateTimeUtils.launchAfterDelay(viewModelScope, 100) {
                        selectDay(center.days.firstOrNull() ?: HeatMapDay(startOfDay(Date())))
                    }
                    onComplete(true)
                } else {
                    onComplete(false)
                }
            }
        }
    }

    /**
     * Fills every day of one month. It returns early without calling onDone when theHabit or rrule
     * is unset.
     */
    suspend fun initHeapData(
        month: ChartMonth,
        onDone: () -> Unit
    ) {
        val habit = theHabit.value
        if (habit == null) {
            Logger.warn("HabitChartViewModel", "initHeapData() - this.theHabit is null.")
            return
        }
        val rule = rrule
        if (rule == null) {
            Logger.warn("HabitChartViewModel", "initHeapData() - this.rrule is null.")
            return
        }

        withContext(Dispatchers.IO) {
            var empty = true
            month.days.forEach { d ->
                val dd = d.date

                val done = HabitViewModel.totalAmountForDate(habit, rule, dd)
                // A non-null total from totalAmountForDate becomes the level directly. In this
                // branch highlighted and selected are left untouched.
                if (done != null) {
                    d.level = done

                    val skipped =
                        HabitViewModel.countHabitLogs(
                            habit.recordId,
                            dd,
                            listOf(HabitLog.STATUS_FINISHED)
                        )
                    d.skipCount = skipped * habit.incrementAmount

                    val progress =
                        HabitViewModel.countHabitLogs(
                            habit.recordId,
                            dd,
                            listOf(HabitLog.STATUS_PAUSED)
                        )
                    d.missCount = progress * habit.incrementAmount

                    month.maxLevel = max(month.maxLevel, d.level)
                } else {
                    val done =
                        HabitViewModel.countHabitLogs(
                            habit.recordId,
                            dd,
                            listOf(HabitLog.STATUS_ACTIVE)
                        ) * habit.incrementAmount
                    val skipped =
                        HabitViewModel.countHabitLogs(
                            habit.recordId,
                            dd,
                            listOf(HabitLog.STATUS_FINISHED)
                        ) * habit.incrementAmount

                    d.skipCount = skipped
                    // Without a total, the level adds done and skipped amounts. For example, with
                    // incrementAmount 2, three ACTIVE logs and one FINISHED log give level 6 + 2 =
                    // 8 and skipCount 2.
                    d.level = done + d.skipCount

                    val progress =
                        HabitViewModel.countHabitLogs(
                            habit.recordId,
                            dd,
                            listOf(HabitLog.STATUS_PAUSED)
                        ) * habit.incrementAmount
                    d.missCount = progress

                    if (d.level + d.missCount > 0) {
                        d.highlighted = true
                        month.maxLevel = max(month.maxLevel, d.level)
                        d.selected = false
                    } else {
                        d.selected = true
                    }
                }

                // After the first day this is false, so month.empty ends true only when the
                // month has no days.
                empty = false
            }

            month.empty = empty

            // Colouring runs after all levels are known, so each ratio uses the month's final
            // maximum, for example 8 / 16 = 0.5. maxLevel is never reset here, so a second pass
            // keeps any earlier larger maximum.
            if (month.maxLevel != 0) {
                val heatMapColor = AppConfig.getHeatMapColor()
                month.days.forEach { d ->
                    // update color
                    d.updateColor(d.level.toFloat() / month.maxLevel, androidx.compose.ui.graphics.Color(heatMapColor))
                }
            }
        }

        // Runs in the caller's context once the IO block has returned.
        onDone()
    }

    /**
     * Replaces the whole window with two months on each side of initialDay's month, and builds a
     * pager that opens on the centre page, index 2.
     */
    fun initMonths(initialDay: HeatMapDay = HeatMapDay(startOfDay(Date()))): ChartMonth {
        val list = mutableListOf<ChartMonth>()

        val center = ChartMonth(initialDay)
        list.add(center)
        for (i in 1 .. monthRange) {
            list.add(0, center.shiftMonths(-i))
        }
        for (i in 1 .. monthRange) {
            list.add(center.shiftMonths(i))
        }

        months.clear()
        months.addAll(list)
        pagerState = PagerState(months.size / 2) {
            months.size
        }

        Logger.debug("HabitChartViewModel", "initMonths() - center = $center")
        return center
    }

    /**
     * Writes the day's date and counts into the held Habit object itself and returns that same
     * instance. Because theHabit keeps the same reference, its collectors are not notified.
     */
    fun applyDayToHabit(day: HeatMapDay): Habit? {
        val it = theHabit.value ?: return null

        it.targetDate = day.date
        it.doneCount = day.level
        it.skipCount = day.skipCount
        it.missCount = day.missCount

        return it
    }

    fun updateCellHeight(heightPx: Int, pxPerDp: Float) {
        // Ignores a non-positive density. For example, 168 px at 3.0 px per dp gives 56.dp.
        if (pxPerDp > 0f) cellHeight = (heightPx / pxPerDp).dp
    }

    /** Height of a month grid: at most four rows of ten days. */
    fun viewportHeight(): Dp = cellHeight * 4
}
