/*
 * Checks the habit rules beneath the screens: whether a habit is due on a day, how a day's logs
 * count toward its goal, and when a check-in is late. It also checks how the check-in and editor
 * view models adjust their counts. Due checks call setAmountsInDay2 with a day's start and end on
 * a copy of the habit. A null result means not due, and otherwise the returned habit carries the
 * day's counts. Logs are inserted by raw SQL so each test sets status and target date exactly.
 */
package com.selnoza.supermemory.kotlin.habit

import app.database.migration.AppDbManager
import app.database.migration.Habit
import app.database.migration.HabitLog
import app.database.migration.HabitReminder
import android.os.Looper
import com.selnoza.supermemory.kotlin.habit.checker.HabitCheckerViewModel
import com.selnoza.supermemory.kotlin.habit.editor.HabitEditorViewModel
import com.selnoza.supermemory.kotlin.habit.HabitViewModel.Companion.setAmountsInDay2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.LocalDate
import java.time.ZoneId
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class HabitRulesTest {
    /**
     * Midnight local time of the given December 2026 day in epoch ms, so ranges follow the system
     * zone.
     */
    private fun day(d: Int): Long = LocalDate.of(2026, 12, d).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
    private val dayMs = 24 * 3600 * 1000L

    /**
     * System.nanoTime() gives each log a distinct id, and its action time equals its target date.
     */
    private fun log(habit: Habit, targetDate: Long, status: Int) =
        AppDbManager.getDb().openHelper.writableDatabase.execSQL(
            "INSERT INTO HabitLogs (Id, HabitId, Archived, Status, TargetDate, ActionTime, `Desc`, SecondsCost, Rate, LastModified) VALUES (?, ?, 0, ?, ?, ?, '', 0, 0, 0)",
            arrayOf<Any>(System.nanoTime(), habit.recordId, status, targetDate, targetDate))

    // a weekly habit on Monday and Wednesday is due on those days only (7 Dec 2026 is a Monday)
    @Test
    fun weeklyScheduleIsDueOnItsWeekdaysOnly() = runBlocking(Dispatchers.IO) {
        val habit = Habit.create(title = "Gym", startTime = day(1), recurrenceRule = "FREQ=WEEKLY;BYDAY=MO,WE")
        // Each call works on a fresh copy, since the returned habit carries that day's counts; 8
        // December, a Tuesday, is not due.
        assertNotNull(Habit.copyHabit(habit).setAmountsInDay2(day(7), day(7) + dayMs))
        assertNull(Habit.copyHabit(habit).setAmountsInDay2(day(8), day(8) + dayMs))
        assertNotNull(Habit.copyHabit(habit).setAmountsInDay2(day(9), day(9) + dayMs))
        Unit
    }

    // a daily goal of 2: done counts active and finished logs of the day times the increment; paused logs count as missed
    @Test
    fun dayCountsAndGoal() = runBlocking(Dispatchers.IO) {
        val habit = Habit.create(title = "Water", startTime = day(1), dailyAmount = 2)
        AppDbManager.getDb().habitDao()!!.save(habit)
        log(habit, day(10), HabitLog.STATUS_ACTIVE)
        log(habit, day(11), HabitLog.STATUS_ACTIVE) // another day
        // Only day 10's active log counts, so done is 1 against a goal of 2.
        var h = Habit.copyHabit(habit).setAmountsInDay2(day(10), day(10) + dayMs)!!
        assertEquals(2, h.goalCount)
        assertEquals(1, h.doneCount)
        assertFalse(h.isGoalReached)
        log(habit, day(10), HabitLog.STATUS_PAUSED)
        h = Habit.copyHabit(habit).setAmountsInDay2(day(10), day(10) + dayMs)!!
        // Done 1 plus miss 1 reaches the goal of 2.
        assertEquals(1, h.missCount)
        assertTrue(h.isGoalReached)
        Unit
    }

    // a daily habit is due from its own start day on, not the day before; every other day skips the day between
    @Test
    fun dailyScheduleStartsOnItsStartDayAndIntervalSkipsDays() = runBlocking(Dispatchers.IO) {
        val daily = Habit.create(title = "Read", startTime = day(3))
        // The range from day 2 to day 3 ends at the start day's midnight, so it lies before the
        // start.
        assertNull(Habit.copyHabit(daily).setAmountsInDay2(day(2), day(3)))
        assertNotNull(Habit.copyHabit(daily).setAmountsInDay2(day(3), day(4)))
        val everyOther = Habit.create(title = "Swim", startTime = day(3), recurrenceRule = "FREQ=DAILY;INTERVAL=2")
        // With an interval of 2 from day 3, day 4 is one day in and skipped, and day 5 is two days
        // in and due.
        assertNull(Habit.copyHabit(everyOther).setAmountsInDay2(day(4), day(5)))
        assertNotNull(Habit.copyHabit(everyOther).setAmountsInDay2(day(5), day(6)))
        Unit
    }

    // a twice-a-week flex habit shows on any day of the week until the week has two check-ins; then only on a day that has one
    @Test
    fun weeklyFlexHabitLeavesTheDayOnceTheWeekGoalIsMet() = runBlocking(Dispatchers.IO) {
        val habit = Habit.create(title = "Swim", startTime = day(7), recurrenceRule = "FREQ=WEEKLYFLEX;BYDAY=1,2")
        // Days 7, 8 and 9 share a week, and with no logs yet day 9 is due.
        assertNotNull(Habit.copyHabit(habit).setAmountsInDay2(day(9), day(10)))
        log(habit, day(7), HabitLog.STATUS_ACTIVE)
        log(habit, day(8), HabitLog.STATUS_ACTIVE)
        assertNull(Habit.copyHabit(habit).setAmountsInDay2(day(9), day(10)))
        // Day 8 has its own check-in, so it stays listed after the week's goal is met.
        assertNotNull(Habit.copyHabit(habit).setAmountsInDay2(day(8), day(9)))
        Unit
    }

    // a check-in after the end of its target day is late (stored as finished); one on the day is not
    @Test
    fun checkInAfterTheTargetDayIsLate() {
        val habit = Habit.create(title = "Walk", startTime = day(10))
        habit.targetDate = Date(day(10))
        val onTime = HabitLog.create(date = habit.recordId, status = HabitLog.STATUS_ACTIVE, startTime = day(10), endTime = day(10) + 3_600_000L)
        // One millisecond past the end of day 10 is already late, while an end at 01:00 on day 10
        // is not.
        val late = HabitLog.create(date = habit.recordId, status = HabitLog.STATUS_ACTIVE, startTime = day(10), endTime = day(11) + 1)
        assertFalse(HabitViewModel.isLateSucceed(onTime, habit, null))
        assertTrue(HabitViewModel.isLateSucceed(late, habit, null))
    }

    // a stored reminder saved again (dirty, with its modified time set, as read back) stays stored with the change
    @Test
    fun aStoredReminderSavedAgainStaysStored() = runBlocking(Dispatchers.IO) {
        // A fixed habit id keeps the query to the reminder made here.
        val habitId = 910001L
        HabitReminder.create4(habitId, day(10), 7).persist()
        val stored = HabitViewModel.queryRemindersForHabit(habitId).single()
        stored.dueTime = day(11)
        // The second persist must update the stored row, so single() still finds exactly one, with
        // the new due time.
        stored.persist()
        assertEquals(day(11), HabitViewModel.queryRemindersForHabit(habitId).single().dueTime)
    }

    // the check-in sheet: a paused log (counted as remaining) changed by its swipe action moves from remaining to done
    @Test
    fun changingAPausedLogMovesItFromRemainingToDone() {
        val habit = Habit.create(title = "Tea", startTime = day(10))
        val vm = HabitCheckerViewModel()
        vm.logs.add(HabitLog.create(date = habit.recordId, status = HabitLog.STATUS_PAUSED, startTime = day(10), endTime = day(10) + 3_600_000L))
        // The remaining count is set by hand to match the one paused log.
        vm.remainingCount = 1
        vm.changeLogStatus(habit, 0, HabitLog.STATUS_FINISHED)
        // The main looper is idled so anything the change posted there has run before the counts
        // are read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, vm.remainingCount)
        assertEquals(1, vm.doneCount)
    }

    // the editor: a repeat of 0 when the amount field is done is taken as 1, not divided by
    @Test
    fun zeroRepeatIsTakenAsOneWhenTheAmountIsDone() {
        val vm = HabitEditorViewModel()
        vm.intervalCount = 5
        vm.repeatCount = 0
        vm.validateCountsOnDone()
        // The interval of 5 is left unchanged.
        assertEquals(1, vm.repeatCount)
        assertEquals(5, vm.intervalCount)
    }
}
