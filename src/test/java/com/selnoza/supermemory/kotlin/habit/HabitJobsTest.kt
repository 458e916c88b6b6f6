package com.selnoza.supermemory.kotlin.habit

import androidx.activity.ComponentActivity
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.printToString
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.selnoza.supermemory.kotlin.navigation.NavMain
import transition.NavTransitions
import android.app.AlarmManager
import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.colors.AppTheme
import java.time.LocalTime
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import app.database.migration.AppDbManager
import app.database.migration.Habit
import app.database.migration.HabitReminder
import app.habit.ui.HabitScreen
import config.AppConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HabitJobsTest {
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    // Room refuses the main thread, which is the test thread here
    private fun <T> io(block: () -> T): T = runBlocking(Dispatchers.IO) { block() }

    private fun count(sql: String, vararg args: Any): Long =
        io { AppDbManager.getDb().openHelper.readableDatabase.query(sql, arrayOf(*args)).use { it.moveToFirst(); it.getLong(0) } }

    // the view models post to the main looper, which waitUntil alone does not drain here
    private fun waitForRow(sql: String, vararg args: Any) =
        rule.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); count(sql, *args) == 1L }

    private fun click(text: String) = rule.onAllNodesWithText(text).onFirst().performSemanticsAction(SemanticsActions.OnClick)

    private fun longClick(text: String) = rule.onAllNodesWithText(text).onFirst().performSemanticsAction(SemanticsActions.OnLongClick)

    // a reload of the today list recreates its rows, which drops a menu opened just before: long-press until the
    // item shows, and tap it in the same wait, as the menu may go again before a later step
    private fun pickFromMenu(row: String, item: String) = rule.waitUntil(10_000) {
        shadowOf(Looper.getMainLooper()).idle()
        if (rule.onAllNodesWithText(item).fetchSemanticsNodes().isEmpty()) false.also { longClick(row) }
        else runCatching { click(item) }.isSuccess
    }

    // a habit that was saved before: needsSync() once loaded (its setters mark it dirty, its LastModified is set)
    private fun savedHabit(title: String): Habit {
        val habit = Habit.create(title = title, lastModified = System.currentTimeMillis() - 60_000L)
        io { AppDbManager.getDb().habitDao()!!.save(habit) }
        return habit
    }

    // as MainActivity hosts it: the habit tab on the main route, with the habit and dialog routes beside it
    private fun showTab(screen: HabitScreen) {
        AppConfig.setHabitView(screen)
        rule.setContent {
            val nc = rememberNavController()
            AppTheme {
                NavHost(nc, startDestination = NavMain.INSTANCE) {
                    composable<NavMain> { habit.RootView(nc) }
                    NavTransitions.addPrimaryRoutes(this, nc) {}
                    NavTransitions.addSecondaryRoutes(this, nc) {}
                }
            }
        }
    }

    private fun clickFab() {
        val fab = rule.onAllNodes(hasClickAction() and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button))
            .fetchSemanticsNodes().maxBy { it.boundsInRoot.bottom }
        rule.onNode(SemanticsMatcher("fab") { it.id == fab.id }).performSemanticsAction(SemanticsActions.OnClick)
    }

    private fun saveHabits(n: Int) = io { repeat(n) { AppDbManager.getDb().habitDao()!!.save(Habit.create(title = "Habit $it")) } }

    private fun waitForText(text: String) = try {
        rule.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }
    } catch (e: Throwable) {
        println(rule.onAllNodes(isRoot()).printToString(Int.MAX_VALUE))
        throw e
    }

    // the database outlives each test's application
    @Before
    fun clearTables() = io {
        val db = AppDbManager.getDb().openHelper.writableDatabase
        for (t in listOf("Habits", "HabitLogs", "HabitReminders")) db.execSQL("DELETE FROM $t")
    }

    // The list shows the habit; Delete, then Ok, removes it with its logs and reminders
    @Test
    fun deleteHabitFromListClearsItsLogsAndReminders() {
        val habit = Habit.create(title = "Read a book")
        io { AppDbManager.getDb().habitDao()!!.save(habit) }
        io { AppDbManager.getDb().openHelper.writableDatabase.execSQL(
            "INSERT INTO HabitLogs (Id, HabitId, Archived, Status, TargetDate, ActionTime, `Desc`, SecondsCost, Rate, LastModified) VALUES (?, ?, 0, 1, ?, ?, '', 0, 0, 0)",
            arrayOf<Any>(habit.recordId + 1, habit.recordId, habit.startTime, habit.startTime)) }
        runBlocking { HabitReminder.create4(habit.recordId, habit.startTime + 3_600_000L, 77).persist() }
        assertEquals(1L, count("SELECT COUNT(*) FROM HabitReminders WHERE HabitId = ?", habit.recordId))

        showTab(HabitScreen.HABIT_LIST)
        waitForText("Read a book")
        rule.onAllNodesWithText("Delete").onFirst().performSemanticsAction(SemanticsActions.OnClick)
        rule.onAllNodesWithText("Ok").onFirst().performSemanticsAction(SemanticsActions.OnClick)
        rule.waitUntil(10_000) { io { AppDbManager.getDb().habitDao()!!.getById(habit.recordId) } == null }
        rule.waitUntil(10_000) { rule.onAllNodesWithText("Read a book").fetchSemanticsNodes().isEmpty() }

                assertEquals(0L, count("SELECT COUNT(*) FROM HabitLogs WHERE HabitId = ?", habit.recordId))
        assertEquals(0L, count("SELECT COUNT(*) FROM HabitReminders WHERE HabitId = ?", habit.recordId))
    }

    // A free user at the habit cap gets the buy-VIP dialog instead of the editor
    @Test
    fun freeUserAtTheHabitCapGetsTheBuyVipDialog() {
        saveHabits(AppConfig.VIP_USER_HABIT_COUNT)
        showTab(HabitScreen.HABIT_LIST)
        waitForText("Habit 0")
        clickFab()
        waitForText("Vip membership description format ${AppConfig.VIP_USER_HABIT_COUNT}")
        assertTrue(rule.onAllNodesWithText("New activity button").fetchSemanticsNodes().isEmpty())
        assertEquals(AppConfig.VIP_USER_HABIT_COUNT, io { AppDbManager.getDb().habitDao()!!.count() })
    }

    // Under the cap the FAB opens the editor; a name and the create button store the habit and return to the list
    @Test
    fun createHabitInTheEditor() {
        saveHabits(AppConfig.VIP_USER_HABIT_COUNT - 1)
        showTab(HabitScreen.HABIT_LIST)
        waitForText("Habit 0")
        clickFab()
        waitForText("New activity button")
        rule.onAllNodes(hasSetTextAction()).onFirst().performTextInput("Drink water")
        rule.onAllNodesWithText("New activity button").onFirst().performSemanticsAction(SemanticsActions.OnClick)
        rule.waitUntil(10_000) { io { AppDbManager.getDb().habitDao()!!.count() } == AppConfig.VIP_USER_HABIT_COUNT }
        waitForText("Drink water")
        assertEquals(1L, count("SELECT COUNT(*) FROM Habits WHERE Title = 'Drink water' AND Id > ?", 0L))
    }

    // The flexible monthly frequency labels its count per month, not per week
    @Test
    fun monthlyFlexCountIsLabelledPerMonth() {
        showTab(HabitScreen.HABIT_LIST)
        clickFab()
        waitForText("New activity button")
        click("Habit editor bold 2")
        waitForText("Recur type daily")
        click("Recur type daily")
        waitForText("Recur type monthly flex")
        click("Recur type monthly flex")
        waitForText("Monthly flex prefix")
        assertEquals(1, rule.onAllNodesWithText("Time per month").fetchSemanticsNodes().size)
        assertTrue(rule.onAllNodesWithText("Time per week").fetchSemanticsNodes().isEmpty())
    }

    // A daily habit's reminder time gives a stored-to-be reminder and an exact alarm of type 5
    @Test
    fun dailyReminderSchedulesAHabitAlarm() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        val context = ApplicationProvider.getApplicationContext<Context>()
        val habit = Habit.create(title = "Walk")
        val reminders = HabitViewModel.setRepeatReminders(context, habit, LocalTime.of(8, 0))
        assertEquals(1, reminders.size)
        assertEquals(habit.recordId, reminders[0].getStartTime())
        val alarm = shadowOf(context.getSystemService(AlarmManager::class.java)).scheduledAlarms.single()
        val intent = shadowOf(alarm.operation).savedIntent
        assertEquals(5, intent.getIntExtra("ALARM_TYPE", 0))
        assertEquals(habit.recordId, intent.getLongExtra("HABIT_ID", 0))
        assertEquals(8, java.time.Instant.ofEpochMilli(alarm.triggerAtTime).atZone(java.time.ZoneId.systemDefault()).hour)
    }

    // the cap holds for free users only: a VIP at the cap still gets the editor
    @Test
    fun vipUserAtTheHabitCapGetsTheEditor() {
        AppConfig.setMembershipExp(System.currentTimeMillis() + 30 * 24 * 3600 * 1000L)
        saveHabits(AppConfig.VIP_USER_HABIT_COUNT)
        showTab(HabitScreen.HABIT_LIST)
        waitForText("Habit 0")
        clickFab()
        waitForText("New activity button")
    }

    // A daily habit created today shows on the today view; with quick check on, a tap checks it in for today
    @Test
    fun todayViewChecksInAHabitCreatedToday() {
        // the today view checks in for its own today, which must be the day the habit starts
        while (java.time.LocalDate.now().isBefore(java.time.LocalDateTime.now().plusMinutes(1).toLocalDate())) Thread.sleep(1000)
        val habit = Habit.create(title = "Meditate", fastCheck = 1)
        io { AppDbManager.getDb().habitDao()!!.save(habit) }
        showTab(HabitScreen.HABIT_TODAY)
        waitForText("Meditate")
        click("Meditate")
        waitForRow("SELECT COUNT(*) FROM HabitLogs WHERE HabitId = ? AND TargetDate = ? AND Status = 1", habit.recordId, habit.startTime)
    }

    // A tap opens the check-in sheet; a note and Got store a log with the note, listed in the sheet; three of
    // them meet a daily target of 3 (the sheet counts 3 / 3 and shows its banner, the closed sheet's card counts 3);
    // the chart counts them in the month under a day title that parts month and day
    @Test
    fun checkInsWithANoteAreListedAndCountedInTheChart() {
        // the today view checks in for its own today, which must be the day the habit starts
        while (java.time.LocalDate.now().isBefore(java.time.LocalDateTime.now().plusMinutes(1).toLocalDate())) Thread.sleep(1000)
        val habit = savedHabit("Stretch").apply { dailyAmount = 3 }
        io { AppDbManager.getDb().habitDao()!!.update(habit) }
        showTab(HabitScreen.HABIT_TODAY)
        waitForText("Stretch")
        click("Stretch")
        for (i in 1..3) {
            waitForText("Got")
            rule.onAllNodes(hasSetTextAction()).onFirst().performTextInput("Felt good $i")
            click("Got")
            waitForRow("SELECT COUNT(*) FROM HabitLogs WHERE HabitId = ? AND TargetDate = ? AND `Desc` = ?", habit.recordId, habit.startTime, "Felt good $i")
            waitForText("$i / 3")
        }
        waitForText("Felt good 3")
        waitForText("3 / 3")
        waitForText("Message done")
        // the card takes the closed sheet's counts even when no frame is drawn while they are read (frames wait here)
        rule.mainClock.autoAdvance = false
        androidx.test.espresso.Espresso.pressBack()
        repeat(10) { Thread.sleep(100); shadowOf(Looper.getMainLooper()).idle() }
        rule.mainClock.autoAdvance = true
        rule.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); rule.onAllNodes(hasText("Stretch") and hasText("3")).fetchSemanticsNodes().isNotEmpty() }
        pickFromMenu("Stretch", "Title activity habit chart")
        waitForText("3 Amount unit times")
        rule.onNode(SemanticsMatcher("day title M/d") { n ->
            n.config.getOrElseNullable(SemanticsProperties.Text) { null }.orEmpty().any { Regex("\\d{1,2}/\\d{1,2}").matches(it.text) } }).assertExists()
    }

    // a VIP's chart of a saved habit, opened from the today view's menu (a VIP's day card is not blurred)
    private fun openChart(title: String) {
        AppConfig.setMembershipExp(System.currentTimeMillis() + 30 * 24 * 3600 * 1000L)
        savedHabit(title)
        showTab(HabitScreen.HABIT_TODAY)
        waitForText(title)
        pickFromMenu(title, "Title activity habit chart")
        waitForText("Update")
    }

    // One tap on the chart day card's Update opens one check-in sheet
    @Test
    fun chartDayTapOpensOneCheckInSheet() {
        openChart("Swim")
        click("Update")
        waitForText("Got")
        assertEquals(1, rule.onAllNodesWithText("Got").fetchSemanticsNodes().size)
    }

    // A check-in made in the chart's sheet shows in the month totals once the sheet closes
    @Test
    fun chartMonthTotalsFollowACheckIn() {
        openChart("Cycle")
        waitForText("0 Amount unit times")
        click("Update")
        waitForText("Got")
        click("Got")
        rule.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); count("SELECT COUNT(*) FROM HabitLogs") == 1L }
        androidx.test.espresso.Espresso.pressBack()
        waitForText("1 Amount unit times")
    }

    // an edit saves a stored habit in place (it was deleted when it needed sync): the row stays, with the new title
    @Test
    fun editingAStoredHabitKeepsIt() {
        val habit = savedHabit("Run")
        showTab(HabitScreen.HABIT_TODAY)
        waitForText("Run")
        pickFromMenu("Run", "Topbar menu edit")
        waitForText("Header title")
        rule.onAllNodes(hasSetTextAction()).onFirst().performTextReplacement("Run far")
        click("Header title")
        rule.waitUntil(10_000) { io { AppDbManager.getDb().habitDao()!!.getById(habit.recordId) }?.title == "Run far" }
        assertEquals(1L, count("SELECT COUNT(*) FROM Habits WHERE Id = ?", habit.recordId))
    }
}
