package com.selnoza.supermemory.java.ui.kanban

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class KanbanListComposeTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Test
    fun j1_tappingABoardRowOpensItForWork() {
        val alpha = KanbanJobsTest.board("Alpha", 0, 0, 0)
        val boards = KanbanJobsTest.openKanbanTab(1) as KbKanbansFragment
        rule.waitUntil(10_000) { !boards.kanbanListModel.loading }
        rule.onNodeWithText("Alpha").performClick()
        rule.waitForIdle()
        val opened = shadowOf(boards.requireActivity()).nextStartedActivity
        assertEquals("ACTION_KANBAN_WORK", opened.action)
        assertEquals(alpha.id, opened.getLongExtra("EXTRA_KANBAN_ID", 0))
    }
}
