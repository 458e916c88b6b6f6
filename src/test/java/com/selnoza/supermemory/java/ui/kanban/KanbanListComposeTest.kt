/*
 * Drives the kanban boards list and the card editor through a Compose test rule on Robolectric. It
 * reuses KanbanJobsTest's static helpers to insert boards, reach the tabs and await background
 * work. The tests cover opening a board from its row, the boards tab fitting every row on a
 * phone-sized screen, saving a board as a template and making a board from it, and a daily
 * recurrence with a reminder that sets and then cancels a card alarm. Boards are dropped in
 * finally blocks through a fresh KanbanJobsTest instance, since that class's @After method does
 * not run for these tests.
 */
package com.selnoza.supermemory.java.ui.kanban

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performSemanticsAction
import androidx.test.core.app.ApplicationProvider
import app.database.migration.AppDbManager
import com.selnoza.supermemory.R
import config.AppConfig
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Every named row of a list is laid out inside the part of the screen where the list is shown. */
internal fun ComposeTestRule.assertRowsOnScreen(list: View, names: List<String>) {
    // getGlobalVisibleRect returns false when no part of the list is visible, which fails first.
    // Otherwise each named node's window bounds must lie wholly inside the visible rectangle, and
    // the failure message shows both rectangles.
    val shown = android.graphics.Rect()
    assertTrue(list.getGlobalVisibleRect(shown))
    for (name in names) {
        val row = onNodeWithText(name).fetchSemanticsNode().boundsInWindow
        assertTrue("$name at $row, list shown in $shown", row.left >= shown.left && row.top >= shown.top
                && row.right <= shown.right && row.bottom <= shown.bottom)
    }
}

@RunWith(RobolectricTestRunner::class)
class KanbanListComposeTest {
    /**
     * An empty rule: the tests build their own activities and fragments, and the rule only finds
     * and waits on their Compose content.
     */
    @get:Rule
    val rule = createEmptyComposeRule()

    @Test
    fun tappingABoardRowOpensItForWork() {
        val alpha = KanbanJobsTest.board("Alpha", 0, 0, 0)
        val boards = KanbanJobsTest.openKanbanTab(1) as KbKanbansFragment
        // waitUntil fails after 10,000 ms if the view model is still loading.
        rule.waitUntil(10_000) { !boards.kanbanListModel.loading }
        rule.onNodeWithText("Alpha").performClick()
        rule.waitForIdle()
        // Tapping the row must start the board screen in work mode with Alpha's id, read back from
        // the activity's shadow.
        val opened = shadowOf(boards.requireActivity()).nextStartedActivity
        assertEquals("ACTION_KANBAN_WORK", opened.action)
        assertEquals(alpha.id, opened.getLongExtra("EXTRA_KANBAN_ID", 0))
    }

    /**
     * The qualifiers give a 393 by 851 dp screen, so the layout check runs on a phone-sized
     * window.
     */
    @Test
    @Config(qualifiers = "w393dp-h851dp")
    fun theBoardsTabGivesItsListTheScreenAndEveryRowLiesInIt() {
        // First-run flags are set and the boards tab is chosen before MyApp.init and MainActivity
        // start, so the activity opens on the boards list.
        AppConfig.setPrologShown(true)
        AppConfig.setUsageAgreement(true)
        AppConfig.setLatestShownKanbanFragment(1)
        com.selnoza.supermemory.java.common.MyApp.init(ApplicationProvider.getApplicationContext())
        val names = (1..4).map { "Row $it" }
        // Four boards with orders 0 to 3, all recorded in madeBoards for the finally block.
        names.forEachIndexed { i, name -> KanbanJobsTest.board(name, 0, 0, i) }
        try {
            val main = Robolectric.buildActivity(com.selnoza.supermemory.kotlin.main.MainActivity::class.java).setup().get()
            rule.waitUntil(10_000) { rule.onAllNodesWithText(names[0]).fetchSemanticsNodes().isNotEmpty() }
            // Each single() fails unless exactly one fragment of that kind sits at its level,
            // walking from MainActivity through KbMainFragment and KbKanbansFragment to the
            // KanbanListFragment whose view is checked.
            val tab = main.supportFragmentManager.fragments.filterIsInstance<KbMainFragment>().single()
            val boards = tab.childFragmentManager.fragments.filterIsInstance<KbKanbansFragment>().single()
            val list = boards.childFragmentManager.fragments.single { it is com.selnoza.supermemory.kotlin.kanban.kanban.KanbanListFragment }
            rule.assertRowsOnScreen(list.requireView(), names)
        } finally {
            // A new instance is enough because dropBoards() works on the static madeBoards list.
            KanbanJobsTest().dropBoards()
        }
    }

    @Test
    fun vipSavesABoardAsTemplateFromItsSwipeActionAndANewBoardIsMadeFromIt() {
        val routine = KanbanJobsTest.board("Routine", 0, 0, 0)
        val list = KanbanBoardJobsTest.list(routine.id, "Steps", 0)
        KanbanBoardJobsTest.card(routine, list, "First step")
        // Sets a membership expiry thirty days ahead for the save-as-template flow; finally resets
        // it to 0.
        AppConfig.setMembershipExp(System.currentTimeMillis() + 30 * 86_400_000L)
        try {
            val boards = KanbanJobsTest.openKanbanTab(1) as KbKanbansFragment
            rule.waitUntil(10_000) { !boards.kanbanListModel.loading }
            // Each row carries its own save-as-template action, so the board's index in the model
            // picks its node among all of them.
            val row = boards.kanbanListModel.kanbans.indexOfFirst { it.id == routine.id }
            // The action is invoked through its semantics OnClick rather than a touch, so it does
            // not depend on the swipe having revealed it.
            rule.onAllNodesWithText(boards.getString(R.string.save_as_template))[row]
                .performSemanticsAction(SemanticsActions.OnClick)
            rule.waitForIdle()
            val save = shadowOf(boards.requireActivity()).nextStartedActivity
            assertEquals("ACTION_KANBAN_SAVE_AS_TEMPLATE", save.action)
            assertEquals(routine.id, save.getLongExtra("EXTRA_KANBAN_ID", 0))

            val editor = Robolectric.buildActivity(KanbanInfoEditorActivity::class.java, save).setup().get()
            KanbanJobsTest.waitFor { KanbanInfoEditorActivity.workingKanban != null }
            editor.nameInput.inputEditText.setText("Routine template")
            editor.saveButton.performClick()
            KanbanJobsTest.waitFor { editor.isFinishing }
            val templateId = KanbanInfoEditorActivity.workingKanban.id
            KanbanJobsTest.madeBoards.add(templateId)
            val template = KanbanJobsTest.db { AppDbManager.getDb().kanbanDao().getById(templateId) }
            assertEquals("Routine template", template.name)
            // The template is stored as type 2 and carries a copy of the board's single card.
            assertEquals(2, template.templateType)
            assertEquals(listOf("First step"), cardsOf(templateId))

            // the template's add button makes a board from it, with its lists and cards
            val view = Intent(ApplicationProvider.getApplicationContext(), KanbanActivity::class.java)
                .setAction("ACTION_KANBAN_VIEW").putExtra("EXTRA_KANBAN_ID", templateId)
            val ka = Robolectric.buildActivity(KanbanActivity::class.java, view).setup().get()
            val add = ka.findViewById<View>(R.id.addButton)!!
            KanbanJobsTest.waitFor { add.visibility == View.VISIBLE }
            KanbanBoardJobsTest.click(add)
            // Here the add button starts the editor for a result, so the intent is taken from the
            // for-result record.
            val create = shadowOf(ka).nextStartedActivityForResult.intent
            val maker = Robolectric.buildActivity(KanbanInfoEditorActivity::class.java, create).setup().get()
            KanbanJobsTest.waitFor { KanbanInfoEditorActivity.workingKanban != null }
            maker.nameInput.inputEditText.setText("Routine again")
            maker.saveButton.performClick()
            KanbanJobsTest.waitFor { maker.isFinishing }
            val made = KanbanInfoEditorActivity.workingKanban.id
            KanbanJobsTest.madeBoards.add(made)
            assertEquals(0, KanbanJobsTest.db { AppDbManager.getDb().kanbanDao().getById(made) }.templateType)
            assertEquals(listOf("First step"), cardsOf(made))
            // the board screen closes once the new board is made
            val result = shadowOf(maker).resultIntent
            // Passing the editor's RESULT_OK back to the board screen is what makes it finish.
            shadowOf(ka).receiveResult(create, Activity.RESULT_OK, result)
            assertTrue(ka.isFinishing)
        } finally {
            AppConfig.setMembershipExp(0L)
            KanbanJobsTest().dropBoards()
        }
    }

    @Test
    fun aDailyRecurrenceWithAReminderPickedInTheCardEditorSetsTheCardsAlarm() {
        // Exact alarms are allowed in the shadow AlarmManager so that the reminder can be
        // scheduled.
        AppConfig.setKanbanViewType(2)
        val k = KanbanJobsTest.board("Gym", 0, 0, 0)
        val l = KanbanBoardJobsTest.list(k.id, "Week", 0)
        val c = KanbanBoardJobsTest.card(k, l, "Stretch")
        org.robolectric.shadows.ShadowAlarmManager.setCanScheduleExactAlarms(true)
        try {
            val editor = KanbanBoardJobsTest.openFirstCard(k)
            KanbanBoardJobsTest.click(editor.recurText)
            rule.waitForIdle()
            // timed (all-day off), repeating daily, reminded at a chosen time, saved
            rule.onAllNodes(isToggleable())[0].performClick()
            rule.onNodeWithText(editor.getString(R.string.recur_type_none)).performClick()
            rule.onNodeWithText(editor.getString(R.string.recur_type_daily)).performClick()
            rule.onNodeWithText(editor.getString(R.string.reminder_type_none)).performClick()
            rule.onNodeWithText(editor.getString(R.string.reminder_type_custom_time)).performClick()
            rule.onNodeWithText(editor.getString(R.string.save)).performClick()
            rule.waitForIdle()
            // Waits for the reminder row, which is written asynchronously after the save.
            KanbanJobsTest.waitDb { AppDbManager.getDb().kbCardReminderDao().getByCardId(c.cardId).isNotEmpty() }
            val saved = KanbanJobsTest.db { AppDbManager.getDb().kbCardDao().findById(c.cardId) }
            assertTrue(saved.rrule, saved.rrule.contains("FREQ=DAILY"))
            assertTrue(saved.dtStart > 0)
            val reminders = KanbanJobsTest.db { AppDbManager.getDb().kbCardReminderDao().getByCardId(c.cardId) }
            assertTrue(cardAlarmSet(c.cardId))
            assertEquals(c.cardId, reminders[0].getStartTime())
            // the repeats fire at the card's remind time of day from its start date (the picked time is the
            // next day's when picked just before midnight)
            val timeOfDay = { t: Long -> java.time.Instant.ofEpochMilli(t).atZone(java.time.ZoneId.systemDefault()).toLocalTime() }
            assertEquals(timeOfDay(saved.remindTime), timeOfDay(reminders[0].getDueTime()))

            // back to all-day: the card stops recurring and its alarm and reminder rows go
            KanbanBoardJobsTest.click(editor.recurText)
            rule.waitForIdle()
            // The same switch turned back on returns the card to all-day.
            rule.onAllNodes(isToggleable())[0].performClick()
            rule.onNodeWithText(editor.getString(R.string.save)).performClick()
            rule.waitForIdle()
            KanbanJobsTest.waitDb { AppDbManager.getDb().kbCardDao().findById(c.cardId).dtStart == 0L }
            // drain() after the dtStart wait lets the reminder removal and alarm cancel that
            // follow the card update settle.
            KanbanJobsTest.drain()
            assertTrue(KanbanJobsTest.db { AppDbManager.getDb().kbCardReminderDao().getByCardId(c.cardId) }.isEmpty())
            assertTrue(!cardAlarmSet(c.cardId))
        } finally {
            KanbanJobsTest().dropBoards()
        }
    }

    /**
     * Looks for a scheduled alarm whose PendingIntent carries this card's id in KB_CARD_ID; alarms
     * without a PendingIntent are skipped.
     */
    private fun cardAlarmSet(cardId: Long) = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()
        .getSystemService(android.app.AlarmManager::class.java)).scheduledAlarms
        .any { it.operation != null && shadowOf(it.operation).savedIntent.getLongExtra("KB_CARD_ID", 0) == cardId }

    /**
     * Collects card names across the board's lists, in the order the DAOs return them, on the db()
     * worker.
     */
    private fun cardsOf(kanbanId: Long): List<String> = KanbanJobsTest.db {
        AppDbManager.getDb().kbListDao().getByKanbanId(kanbanId).flatMap { l ->
            AppDbManager.getDb().kbCardDao().getByListId(l.listId).map { it.name }
        }
    }
}
