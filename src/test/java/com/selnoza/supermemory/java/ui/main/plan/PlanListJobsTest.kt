/*
 * Robolectric tests that drive the main screen's plan tab against the real database. Each test
 * calls startApp, stores plans through savePlan on an IO dispatcher, then calls openPlanTab to
 * build MainActivity and switch it to the plan tab. The Compose list, the view-based header and
 * the category dialog are then clicked, and both screen text and database rows are checked. Every
 * wait idles the main looper while it polls, because the list's loading resumes there. Tests after
 * the first delete the plans they saved in finally blocks.
 */
package com.selnoza.supermemory.java.ui.main.plan

import android.content.Context
import android.graphics.Color
import android.os.Looper
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.printToString
import androidx.compose.ui.test.swipeDown
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import app.database.migration.AppDbManager
import app.database.migration.PlanCategory
import app.database.migration.PlanTask
import app.widget.ThrottledClickListener
import com.selnoza.supermemory.databinding.FragmentPlanListBinding
import com.selnoza.supermemory.java.common.MyApp
import com.selnoza.supermemory.java.ui.kanban.assertRowsOnScreen
import com.selnoza.supermemory.java.ui.main.plan.creator.PlanCreatorActivity
import com.selnoza.supermemory.java.ui.main.plan.editor.PlanEditorActivity
import com.selnoza.supermemory.kotlin.plan.PlanListFragmentKt
import com.selnoza.supermemory.kotlin.main.MainActivity
import com.selnoza.supermemory.kotlin.main.MainViewModel
import config.AppConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import plan.StudyPlan
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PlanListJobsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    // Room refuses the main thread, which is the test thread here
    private fun <T> io(block: () -> T): T = runBlocking(Dispatchers.IO) { block() }

    /**
     * A plan's start time is also its id: the tasks take it as planId, and tests look the plan up
     * with getPlan(startTime), so start times in one test must differ. For start = now - 7_200_000
     * the two tasks fall at now - 2 h and now + 22 h.
     */
    private fun savePlan(name: String, start: Long, category: Long): StudyPlan {
        val plan = StudyPlan(start, name, "")
        plan.setCategoryId(category)
        plan.setPlanEntries(listOf(PlanTask().apply { planId = start; dateTime = start },
            PlanTask().apply { planId = start; dateTime = start + 86_400_000L }))
        // Stored synchronously, so the plan is in the database before any screen opens.
        io { plan.saveSync(true, true, true, false, 1, 0) }
        return plan
    }

    /**
     * Waits up to 10 s until the text's presence matches present, so present = false waits for the
     * text to disappear. On a timeout it prints the whole semantics tree, then rethrows.
     */
    private fun waitForText(text: String, present: Boolean = true) = try {
        compose.waitUntil(10_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() == present }
    } catch (e: Throwable) {
        println(compose.onAllNodes(isRoot()).printToString(Int.MAX_VALUE))
        throw e
    }

    // the view model's coroutines resume on the main looper
    private fun waitFor(condition: () -> Boolean) {
        // Up to 200 rounds of idling the looper and sleeping 50 ms, about 10 s, before failing.
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(50)
        }
        throw AssertionError("condition not met")
    }

    private fun startApp() {
        AppConfig.setPrologShown(true)
        AppConfig.setUsageAgreement(true)
        // The two flags are set before init, which must run before any database or activity work.
        MyApp.init(ApplicationProvider.getApplicationContext<Context>())
    }

    /** The main screen, on its plan tab. */
    private fun openPlanTab(): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // setup() drives the activity to resumed; idling a second runs its posted work before
        // index 1, the plan tab, is selected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        ViewModelProvider(main)[MainViewModel::class.java].setSelectedIndex(1)
        return main
    }

    /**
     * Fires the first matching node's OnClick semantics action directly instead of a touch
     * gesture.
     */
    private fun tap(text: String) = compose.onAllNodesWithText(text).onFirst().performSemanticsAction(SemanticsActions.OnClick)

    private fun throttledClick(view: android.view.View) {
        // Clears the listener's stored last click time and moves the looper clock a second on, so
        // the click is not throttled as a repeat.
        ThrottledClickListener.lastClickTime = 0
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        view.performClick()
    }

    /**
     * The plan tab lists the plans; the category filter narrows the list; Edit and Copy open
     * the editor and the creator; Check is a VIP prompt for a free user and checks today's task
     * for a VIP; Delete removes the plan with its tasks.
     */
    @Test
    fun planListFiltersEditsCopiesChecksAndDeletes() {
        startApp()
        val now = System.currentTimeMillis()
        val reading = PlanCategory(now, "Reading", "ball", Color.BLUE)
        io { AppDbManager.insertCategory(reading) }
        // Alpha goes in category 1 and Beta in Reading, so the category filter can tell them
        // apart.
        savePlan("Alpha", now - 7_200_000L, 1)
        val beta = savePlan("Beta", now - 3_600_000L, reading.id)

        val main = openPlanTab()
        waitForText("Alpha")
        waitForText("Beta")

        // filter: pick the category in the dialog the category label opens
        val list = main.supportFragmentManager.fragments.filterIsInstance<PlanListFragment>().single()
        // The category label opens CategoryDialog.
        throttledClick(list.requireView().findViewById<TextView>(com.selnoza.supermemory.R.id.text_view)!!)
        compose.waitForIdle()
        val dialog = main.supportFragmentManager.fragments.filterIsInstance<CategoryDialog>().single()
        // The row's adapter position comes from PlanManager's index of the category, so it follows
        // that ordering.
        val row = dialog.recyclerView.findViewHolderForAdapterPosition(PlanManager.getInstance().indexOfCategory(reading.id))
                as CategoryDialog.CategoryAdapter.ViewHolder
        throttledClick(row.nameField)
        // With Reading picked, Alpha drops out while Beta stays.
        waitForText("Alpha", present = false)
        waitForText("Beta")

        // edit and copy open the editor and the creator on the plan
        compose.onAllNodesWithText("Beta").onFirst().performClick()
        // Clicking the row starts the editor for a result, with the plan's start time as its id
        // extra.
        val edit = shadowOf(main).nextStartedActivityForResult.intent
        assertEquals(PlanEditorActivity::class.java.name, edit.component!!.className)
        assertEquals(beta.startTime, edit.getLongExtra(PlanCreatorActivity.extraPlanId, 0))
        tap("Copy menu item text")
        val copy = shadowOf(main).nextStartedActivityForResult.intent
        assertEquals(PlanCreatorActivity.actionCopyPlan, copy.action)
        assertEquals(beta.startTime, copy.getLongExtra(PlanCreatorActivity.extraPlanId, 0))

        // check: a free user gets the VIP prompt, a VIP checks today's task
        tap("Check")
        waitForText("Free version msg")
        tap("Cancel")
        // Membership expiry 30 × 86_400_000 ms ahead; the Long literal keeps the product from
        // overflowing Int. It is reset to 0 afterwards, so the rest of the test runs as a free
        // user.
        AppConfig.setMembershipExp(now + 30 * 86_400_000L)
        tap("Check")
        // Task 0 is the one at Beta's start, one hour ago; checking it marks it done and raises
        // entryDoneNumber to 1.
        waitFor { io { AppDbManager.getPlanTasksOfPlan(beta.startTime)[0].isScheduleNone } }
        assertEquals(1, io { AppDbManager.getPlan(beta.startTime) }.entryDoneNumber)
        AppConfig.setMembershipExp(0L)

        // delete, confirmed, removes the plan and its tasks
        tap("Delete")
        tap("Ok")
        // Deletion is asynchronous, so the test waits for the plan to vanish before counting its
        // tasks.
        waitFor { io { AppDbManager.getPlan(beta.startTime) } == null }
        assertEquals(0, io { AppDbManager.getPlanTasksOfPlan(beta.startTime) }.size)
        waitForText("Beta", present = false)
    }

    /** Ordered by next task, latest first, the plan tab's first page still lists the plans. */
    @Test
    fun planListOrderedByNextTaskDescendingShowsPlans() {
        startApp()
        // The order is a stored setting, restored to creation order in finally.
        AppConfig.setPlanFilterOrder(AppDbManager.PlanSort.TODO_DESC.code)
        val now = System.currentTimeMillis()
        val plans = listOf(savePlan("Early", now - 7_200_000L, 1), savePlan("Late", now - 3_600_000L, 1))
        try {
            openPlanTab()
            waitForText("Early")
            waitForText("Late")
        } finally {
            AppConfig.setPlanFilterOrder(AppDbManager.PlanSort.CREATION_ASC.code)
            plans.forEach { io { AppDbManager.deletePlan(AppDbManager.getPlan(it.startTime)) } }
        }
    }

    /** The plan tab gives its list the room below its header: with several plans, every row lies inside it. */
    @Test
    @Config(qualifiers = "w393dp-h851dp")
    fun planTabShowsEveryPlanRowOnScreen() {
        startApp()
        val now = System.currentTimeMillis()
        val names = (1..4).map { "Plan row $it" }
        // Plan row 1 starts an hour ago and Plan row 4 four hours ago, so start times stay
        // distinct.
        val plans = names.mapIndexed { i, name -> savePlan(name, now - (i + 1) * 3_600_000L, 1) }
        try {
            val main = openPlanTab()
            names.forEach { waitForText(it) }
            val tab = main.supportFragmentManager.fragments.filterIsInstance<PlanListFragment>().single()
            // Rows are checked against the bounds of the child fragment's view, the list below the
            // header.
            compose.assertRowsOnScreen(tab.childFragmentManager.fragments.single().requireView(), names)
        } finally {
            plans.forEach { io { AppDbManager.deletePlan(AppDbManager.getPlan(it.startTime)) } }
        }
    }

    /** A keyword search lists all its hits at once; scrolled to its end, the list takes in no plan the keyword misses. */
    @Test
    fun planSearchScrolledToItsEndListsOnlyHits() {
        startApp()
        val now = System.currentTimeMillis()
        // Twelve plans: Math 1 to Math 10 start 19 to 10 hours ago, Zeta 30 hours ago and Omega 1
        // hour ago, so two plans miss the keyword.
        val plans = (1..10).map { savePlan("Math $it", now - (20 - it) * 3_600_000L, 1) } +
            savePlan("Zeta", now - 30 * 3_600_000L, 1) + savePlan("Omega", now - 3_600_000L, 1)
        try {
            val main = openPlanTab()
            waitForText("Zeta")
            val tab = main.supportFragmentManager.fragments.filterIsInstance<PlanListFragment>().single()
            val vm = (tab.childFragmentManager.fragments.single() as PlanListFragmentKt).vm
            // The keyword goes on the activity-scoped PlanListViewModel; setting refreshing
            // reloads the list with it.
            ViewModelProvider(main)[PlanListViewModel::class.java].apply { setKeyword("Math"); setRefreshing(true) }
            waitFor { vm.plans.size == 10 && vm.plans.all { it.title.startsWith("Math") } }
            // Index 10 lies one past the last hit (0 to 9), which can make the list try to load a
            // further page.
            compose.onNode(hasScrollToIndexAction() and hasAnyDescendant(hasText("Math 1"))).performScrollToIndex(10)
            compose.waitForIdle()
            waitFor { !vm.getLoading() }
            // Once loading ends, exactly the ten hits remain, in this order.
            assertEquals((1..10).map { "Math $it" }, vm.plans.map { it.title })
        } finally {
            plans.forEach { io { AppDbManager.deletePlan(AppDbManager.getPlan(it.startTime)) } }
        }
    }

    /** In selection mode a ticked plan is deleted only through Delete and its Ok: pulling the list down keeps it. */
    @Test
    fun planTickedInSelectionStaysWhenTheListIsPulledDown() {
        startApp()
        val plan = savePlan("Kept", System.currentTimeMillis() - 3_600_000L, 1)
        try {
            val main = openPlanTab()
            waitForText("Kept")
            val tab = main.supportFragmentManager.fragments.filterIsInstance<PlanListFragment>().single()
            // This header button enters selection mode, shown by its "Select all" text.
            throttledClick(FragmentPlanListBinding.bind(tab.requireView()).imageViewB)
            waitForText("Select all")
            val list = hasScrollToIndexAction() and hasAnyDescendant(hasText("Kept"))
            // The tick box is the clickable node without text inside the list.
            compose.onNode(hasClickAction() and SemanticsMatcher.keyNotDefined(SemanticsProperties.Text) and hasAnyAncestor(list))
                .performClick()
            // Pulling down refreshes the list; the wait ends when refreshing turns false.
            compose.onNode(list).performTouchInput { swipeDown() }
            compose.waitForIdle()
            waitFor { !(tab.childFragmentManager.fragments.single() as PlanListFragmentKt).vm.getRefreshing() }
            assertEquals("Kept", io { AppDbManager.getPlan(plan.startTime) }?.title)
        } finally {
            // getPlan may already return null here, so the delete is skipped then.
            io { AppDbManager.getPlan(plan.startTime)?.let { AppDbManager.deletePlan(it) } }
        }
    }
}
