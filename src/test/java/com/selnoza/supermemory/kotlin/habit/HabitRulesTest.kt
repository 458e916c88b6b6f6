package com.selnoza.supermemory.kotlin.habit

import app.database.migration.AppDbManager
import app.database.migration.Habit
import app.database.migration.HabitLog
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
import java.time.LocalDate
import java.time.ZoneId

@RunWith(RobolectricTestRunner::class)
class HabitRulesTest {
    private fun day(d: Int): Long = LocalDate.of(2026, 12, d).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
    private val dayMs = 24 * 3600 * 1000L

    private fun log(habit: Habit, targetDate: Long, status: Int) =
        AppDbManager.getDb().openHelper.writableDatabase.execSQL(
            "INSERT INTO HabitLogs (Id, HabitId, Archived, Status, TargetDate, ActionTime, `Desc`, SecondsCost, Rate, LastModified) VALUES (?, ?, 0, ?, ?, ?, '', 0, 0, 0)",
            arrayOf<Any>(System.nanoTime(), habit.recordId, status, targetDate, targetDate))

    // a weekly habit on Monday and Wednesday is due on those days only (7 Dec 2026 is a Monday)
    @Test
    fun weeklyScheduleIsDueOnItsWeekdaysOnly() = runBlocking(Dispatchers.IO) {
        val habit = Habit.create(title = "Gym", startTime = day(1), recurrenceRule = "FREQ=WEEKLY;BYDAY=MO,WE")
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
        var h = Habit.copyHabit(habit).setAmountsInDay2(day(10), day(10) + dayMs)!!
        assertEquals(2, h.goalCount)
        assertEquals(1, h.doneCount)
        assertFalse(h.isGoalReached)
        log(habit, day(10), HabitLog.STATUS_PAUSED)
        h = Habit.copyHabit(habit).setAmountsInDay2(day(10), day(10) + dayMs)!!
        assertEquals(1, h.missCount)
        assertTrue(h.isGoalReached)
        Unit
    }
}
