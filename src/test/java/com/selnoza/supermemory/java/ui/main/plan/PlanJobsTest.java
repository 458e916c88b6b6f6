/*
 * Robolectric tests that drive the plan screens end to end: the plan creator wizard, the older
 * wizards and editors, the .xls exports of plans and pops, the task editors and checkout. Each
 * test builds activities by hand, forwards started intents and results between them through the
 * shadows, and checks what lands in the database. Work the app hands to BackgroundExecutor is
 * flushed with drain(), which alternates between the four pool threads and the main looper.
 * Database reads and writes made by the tests go through bg() onto the same pool. Statics the app
 * keeps are reset after every test, and the helpers walk the creator page by page in the order its
 * next button expects.
 */
package com.selnoza.supermemory.java.ui.main.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.selnoza.supermemory.java.ui.login.BuyVipActivity;
import com.selnoza.supermemory.java.ui.main.home.SelectPlansActivity;
import com.selnoza.supermemory.java.ui.main.plan.excel.PrintPlansActivity;
import com.selnoza.supermemory.java.ui.main.pop.PopCalendarFragment;
import com.selnoza.supermemory.java.ui.main.pop.PopFragment;
import com.selnoza.supermemory.java.ui.main.pop.PrintPopsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.database.migration.PlanTask;
import app.util.BackgroundExecutor;
import config.AppConfig;
import app.database.migration.AppDbManager;
import com.selnoza.supermemory.java.ui.main.plan.creator.PlanCreatorActivity;
import com.selnoza.supermemory.java.ui.main.plan.creator.PlanAddBatchTasksActivity;
import com.selnoza.supermemory.java.ui.main.plan.creator.PlanCreatorBatchFragment;
import com.selnoza.supermemory.java.ui.main.plan.creator.PlanCreatorBatchPreviewFragment;
import com.selnoza.supermemory.java.ui.main.plan.creator.PlanCreatorHelpActivity;
import com.selnoza.supermemory.java.ui.main.plan.creator.PlanCreatorInfoFragment;
import com.selnoza.supermemory.java.ui.main.plan.creator.PlanCreatorTasksFragment;
import com.selnoza.supermemory.java.ui.main.plan.creator.PlanCreatorTypesFragment;
import android.app.AlarmManager;
import android.content.Context;
import androidx.test.core.app.ApplicationProvider;
import com.selnoza.supermemory.java.ui.main.plan.editor.PlanEntryEditorActivity;
import com.selnoza.supermemory.java.ui.main.plan.editor.PlanEditorActivity;
import com.selnoza.supermemory.ui.main.plan.editor.PlanTasksActivity;
import app.util.SharedMemoryHolder;
import jxl.Sheet;
import jxl.Workbook;
import plan.StudyPlan;

/**
 * The Robolectric runner gives each test a simulated Android device, so activities, dialogs,
 * alarms and toasts can be built and inspected on the test thread.
 */
@RunWith(RobolectricTestRunner.class)
public class PlanJobsTest {

    /** The program keeps these in statics across the tests of this class. */
    @After
    public void resetStatics() {
        // Expiry 0 lies long in the past, so any test that never sets it runs as a free user.
        // freeUserMeetsTheVipPromptOnExport and freeUserPlanHoldsTenTasks depend on this.
        AppConfig.setMembershipExp(0L);
        // Zeroing the last click time means the first throttled click of the next test is not
        // dropped as too soon after one from this test.
        app.widget.ThrottledClickListener.lastClickTime = 0;
        // Clearing the init flag lets the next test's startServices run the app's init again
        // instead of finding it done.
        AppConfig.globalInitDone = false;
        // Dropping the scheduler singleton keeps the next test from reusing one tied to this
        // test's application context.
        schedule.Scheduler.instance = null;
        plans.PlanList.resetTempInstance();
    }

    /**
     * Runs six rounds, and each round lets one hop of pool work and then main-thread work finish.
     * A chain where pool work posts to the main thread, which queues more pool work, is flushed
     * only if it is six hops or shorter.
     */
    private static void drain() throws Exception {
        for (int i = 0; i < 6; i++) {
            // all four pool threads meet at the barrier once every earlier task has ended; the active
            // count misses a task that a thread has taken off the queue but not yet started
            java.util.concurrent.CyclicBarrier barrier = new java.util.concurrent.CyclicBarrier(4);
            // invokeAll blocks until all four callables end. f.get() rethrows as
            // ExecutionException if the barrier timed out after 60 seconds, so a stuck pool fails
            // the test instead of hanging it.
            for (java.util.concurrent.Future<Integer> f : BackgroundExecutor.getInstance().executor.invokeAll(java.util.Collections.nCopies(4,
                    (java.util.concurrent.Callable<Integer>) () -> barrier.await(60, java.util.concurrent.TimeUnit.SECONDS)))) f.get();
            // Runs every callback the finished pool work posted to the main looper, delayed ones
            // included, so their effects are visible before the next round.
            org.robolectric.shadows.ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        }
    }

    /**
     * Runs the work on the app's pool and blocks the test thread until it ends. The result comes
     * from the FutureTask itself, since the future returned by submit only signals that it ran.
     */
    private static <T> T bg(java.util.concurrent.Callable<T> work) throws Exception {
        java.util.concurrent.FutureTask<T> task = new java.util.concurrent.FutureTask<>(work);
        // The outer get() waits for the run to finish. Any exception the work threw is left inside
        // the FutureTask.
        BackgroundExecutor.getInstance().submit(task).get();
        // Returns the value, or throws ExecutionException wrapping whatever the work threw.
        return task.get();
    }

    /**
     * Stores a plan whose id and start are both start, with one task per note, one day apart. For
     * example, notes "a", "b" and start S give tasks at S and S + 86400000. Later tests fetch it
     * again with AppDbManager.getPlan(start).
     */
    private static StudyPlan savePlan(String name, long start, String... notes) throws Exception {
        StudyPlan plan = new StudyPlan(start, name, "");
        // Category 1 is the one checkoutShowsAPlanWhoseCategoryIsGone expects as the fallback
        // name.
        plan.setCategoryId(1);
        List<PlanTask> tasks = new ArrayList<>();
        for (int i = 0; i < notes.length; i++) {
            PlanTask task = new PlanTask();
            // Each task links to its plan through the plan's start time.
            task.planId = start;
            task.dateTime = start + i * 86400000L;
            task.comment = notes[i];
            tasks.add(task);
        }
        plan.setPlanEntries(tasks);
        // Saved on the pool and waited for, so the rows exist once this helper returns.
        bg(() -> plan.saveSync(true, true, true, false, 1, 0));
        return plan;
    }

    /**
     * From the tasks page, one more next leads to the batch page where the number of copies is
     * chosen.
     */
    private static PlanCreatorActivity walkToBatchPage(String name) throws Exception {
        PlanCreatorActivity creator = walkToTasksPage(name);
        creator.nextButton.performClick();
        assertTrue(creator.currentFragment instanceof PlanCreatorBatchFragment);
        return creator;
    }

    /**
     * Opens the creator in create mode. setup() runs create, start and resume, and drain() lets
     * the creator's background loading end before its first page is checked.
     */
    private static PlanCreatorActivity openCreator() throws Exception {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), PlanCreatorActivity.class);
        intent.setAction(PlanCreatorActivity.actionCreatePlan);
        // Robolectric does not start activities on its own, so the creator is built directly from
        // the intent.
        PlanCreatorActivity creator = Robolectric.buildActivity(PlanCreatorActivity.class, intent).setup().get();
        drain();
        assertNotNull("the plan creator shows no first page", creator.currentFragment);
        return creator;
    }

    /**
     * The first page is the type page. Next with the default type leads to the info page, the name
     * is typed there, and the next next builds the default tasks and shows the tasks page.
     */
    private static PlanCreatorActivity walkToTasksPage(String name) throws Exception {
        PlanCreatorActivity creator = openCreator();
        creator.nextButton.performClick();
        assertTrue(creator.currentFragment instanceof PlanCreatorInfoFragment);
        ((PlanCreatorInfoFragment) creator.currentFragment).inputView.setInput(name);
        creator.nextButton.performClick();
        assertTrue(creator.currentFragment instanceof PlanCreatorTasksFragment);
        return creator;
    }

    /**
     * Binds the generated view binding to the tasks fragment's existing view. requireView throws
     * if the current page is not yet laid out, and the cast fails if the current page is another
     * page.
     */
    private static com.selnoza.supermemory.databinding.FragmentPlanCreatorTasksBinding tasksPage(PlanCreatorActivity creator) {
        return com.selnoza.supermemory.databinding.FragmentPlanCreatorTasksBinding.bind(
                ((PlanCreatorTasksFragment) creator.currentFragment).requireView());
    }

    /** On the tasks page: the batch switch, the add button, and the batch screen's confirm with this many tasks. */
    private static void addBatchTasks(PlanCreatorActivity creator, int number) throws Exception {
        // The toggle must be on before the add button is tapped, so the button starts the batch
        // screen for a result.
        com.selnoza.supermemory.databinding.FragmentPlanCreatorTasksBinding tasks = tasksPage(creator);
        tasks.toggleSwitch.setChecked(true);
        tasks.drawableTextView.performClick();
        // Takes the intent the creator just started for a result. The same intent is needed below
        // to route the result back.
        Intent batchIntent = shadowOf(creator).getNextStartedActivityForResult().intent;
        // The batch screen is built separately from that intent, because Robolectric only records
        // the start.
        PlanAddBatchTasksActivity batch = Robolectric.buildActivity(PlanAddBatchTasksActivity.class, batchIntent).setup().get();
        // The picker's value is the number of tasks the batch adds.
        batch.minutePicker.setValue(number);
        batch.hintText.performClick();
        // Hands the batch screen's result to the creator as if it had closed, then drain() lets
        // the tasks be built on the pool and shown.
        shadowOf(creator).receiveResult(batchIntent, Activity.RESULT_OK, shadowOf(batch).getResultIntent());
        drain();
    }

    /** Starts the app's services as WelcomeActivity does once the terms are agreed (the Scheduler among them). */
    private static void startServices() {
        // Marks the terms as agreed before init, as WelcomeActivity does, so init goes on to start
        // the services.
        AppConfig.setUsageAgreement(true);
        com.selnoza.supermemory.java.common.MyApp.init(ApplicationProvider.getApplicationContext());
    }

    /**
     * A spaced-review plan with two batch-added tasks, made twice one day apart through the
     * preview: both plans and their tasks are stored, the review dates kept, the alarms set.
     */
    @Test
    public void createSpacedReviewPlansInBatch() throws Exception {
        // alarms are set up to two weeks from the start of the day they are set on, as counted here from today
        while (java.time.LocalDate.now().isBefore(java.time.LocalDateTime.now().plusMinutes(1).toLocalDate())) Thread.sleep(1000);
        // The scheduler must run for the saved tasks to get alarms.
        startServices();
        PlanCreatorActivity creator = walkToTasksPage("Words");
        long day = 86400000L;
        // Day offsets of the default type's six tasks from the first. The four gaps are 1, 2, 4, 7
        // and 15 days.
        long[] review = {0, 1, 3, 7, 14, 29};
        // The default type gives six tasks before any are added.
        assertEquals(6, creator.viewModel.memoryPlan.getEntryCount());

        // Two batch-added tasks raise the count from 6 to 8.
        addBatchTasks(creator, 2);
        assertEquals(8, creator.viewModel.memoryPlan.getEntryCount());

        creator.nextButton.performClick();
        PlanCreatorBatchFragment batchPage = (PlanCreatorBatchFragment) creator.currentFragment;
        // Two copies of the plan.
        batchPage.countPicker.setValue(2);
        // NumberPicker.setValue does not call its value-change listener, so the batch page's
        // listener is called by hand with the old value 1 and the new value 2.
        shadowOf(batchPage.countPicker).getOnValueChangeListener().onValueChange(batchPage.countPicker, 1, 2);
        // With more than one copy, next shows the preview page, and the next next saves.
        creator.nextButton.performClick();
        assertTrue(creator.currentFragment instanceof PlanCreatorBatchPreviewFragment);
        creator.nextButton.performClick();
        drain();
        // Advancing the main clock a second lets the creator's delayed finish run.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(creator.isFinishing());
        // The result tells the caller how many plans were added.
        assertEquals(2, shadowOf(creator).getResultIntent().getIntExtra(PlanCreatorActivity.extraCountAdded, 0));

        long now = System.currentTimeMillis();
        // Alarm dates are counted from the start of today, not from now.
        long startOfToday = app.util.Utilities.startOfDayMillis(new java.util.Date());
        List<Long> due = new ArrayList<>();
        // The copies are stored as Words-1 and Words-2. Ordering by Id lists them in the order
        // they were made.
        List<app.database.migration.Plan> plans = bg(() -> AppDbManager.getDatabase().planDao().query(
                new androidx.sqlite.db.SimpleSQLiteQuery("SELECT * FROM Plans WHERE Title LIKE ? ORDER BY Id", new Object[]{"Words-%"})));
        assertEquals(2, plans.size());
        long[] firsts = new long[2];
        for (int p = 0; p < 2; p++) {
            app.database.migration.Plan plan = plans.get(p);
            assertEquals("Words-" + (p + 1), plan.title);
            List<PlanTask> stored = bg(() -> AppDbManager.getPlanTasksOfPlan(plan.planId));
            assertEquals(8, stored.size());
            for (int i = 0; i < review.length; i++) {
                // Checks the first six tasks keep their review spacing relative to the first task.
                // For example, task 3 lies 7 days after task 0. The two added tasks are not
                // checked for spacing.
                assertEquals(review[i] * day, stored.get(i).dateTime - stored.get(0).dateTime);
            }
            firsts[p] = stored.get(0).dateTime;
            for (PlanTask task : stored) {
                // A task is due an alarm if it lies after now and at most 14 days after today's
                // midnight. A task at midnight plus exactly 14 days still counts.
                if (task.dateTime > now && task.dateTime - startOfToday <= 14 * day) due.add(task.dateTime);
            }
        }
        // The second copy starts exactly one day after the first.
        assertEquals(day, firsts[1] - firsts[0]);
        // the alarms: one per coming task within two weeks
        AlarmManager alarms = (AlarmManager) ApplicationProvider.getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        List<Long> set = new ArrayList<>();
        // Collects the trigger time of every alarm the shadow alarm manager holds.
        for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            set.add(alarm.triggerAtTime);
        }
        java.util.Collections.sort(due);
        java.util.Collections.sort(set);
        // Both lists are sorted, so equality means exactly one alarm per due task, with no extra
        // or missing alarm.
        assertEquals(due, set);
    }

    /** The wizard's custom plan gets its first task at the start time picked on the start step. */
    @Test
    public void wizardCustomPlanStartsAtThePickedTime() throws Exception {
        com.selnoza.supermemory.java.ui.main.wizard.CreatePlanWizardActivity wizard =
                Robolectric.buildActivity(com.selnoza.supermemory.java.ui.main.wizard.CreatePlanWizardActivity.class).setup().get();
        // The start step is shown directly, so the wizard's earlier steps are skipped.
        com.selnoza.supermemory.java.ui.main.wizard.PlanPrestartFragment start = new com.selnoza.supermemory.java.ui.main.wizard.PlanPrestartFragment();
        wizard.showStep(start);
        // The shared plan data is static on the wizard activity. Its counter is set before
        // validate reads it.
        com.selnoza.supermemory.java.ui.main.wizard.CreatePlanWizardActivity.getPlanData().counter = 2;
        start.nameInput.setInput("Custom");
        // Three days ahead, so the check cannot pass by matching a default start of now.
        long picked = System.currentTimeMillis() + 3 * 86400000L;
        start.startTime = picked;
        // validate writes the typed name and the picked start into the shared plan data.
        assertTrue(start.validate());
        StudyPlan plan = com.selnoza.supermemory.java.ui.main.wizard.CreatePlanWizardActivity.getPlanData();
        assertEquals(picked, plan.getEntry(0).dateTime);
        // The first task links to the plan through the plan's start time.
        assertEquals(plan.getStartTime(), plan.getEntry(0).planId);
    }

    /**
     * A category made in the creator's category dialog is stored, a rename there is stored
     * too, and the plan saved with it points at its row, which the reloaded lists still hold.
     */
    @Test
    public void newCategoryFromCreatorIsStoredWithThePlan() throws Exception {
        startServices();
        PlanCreatorActivity creator = openCreator();
        creator.nextButton.performClick();
        PlanCreatorInfoFragment info = (PlanCreatorInfoFragment) creator.currentFragment;
        info.inputView.setInput("Spanish");
        // Tapping the category field shows the category dialog under the tag looked up below.
        info.categoryView.performClick();
        drain();
        CategoryDialog dialog = (CategoryDialog) creator.getSupportFragmentManager().findFragmentByTag("CategoryPicker");
        String[] names = {"Languages", "Tongues"};
        // The first pass uses the clear button to make a new category named Languages. The second
        // pass uses the edit button to rename that same category to Tongues. After each save, the
        // stored row under the creator plan's category id holds the name just typed.
        for (int i = 0; i < 2; i++) {
            // The dialog's buttons are throttled, so each tap goes through throttledClick.
            throttledClick(i == 0 ? dialog.clearButton : dialog.editButton);
            dialog.nameEdit.setText(names[i]);
            dialog.saveButton.performClick();
            drain();
            long id = creator.viewModel.memoryPlan.getCategoryId();
            assertEquals(names[i], bg(() -> AppDbManager.findCategoryById(id)).name);
        }
        // Three nexts take the plan from the info page on until it is saved and the creator
        // finishes.
        creator.nextButton.performClick();
        creator.nextButton.performClick();
        creator.nextButton.performClick();
        drain();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(creator.isFinishing());

        // Finds the stored plan by its exact title.
        app.database.migration.Plan plan = bg(() -> AppDbManager.getDatabase().planDao().query(
                new androidx.sqlite.db.SimpleSQLiteQuery("SELECT * FROM Plans WHERE Title = ?", new Object[]{"Spanish"}))).get(0);
        // Reloads the categories from the database, so the name below comes from the stored row
        // and not from memory.
        bg(() -> { PlanManager.getInstance().loadCategories(true, null); return null; });
        assertEquals("Tongues", PlanManager.getInstance().getCategoryName(plan.categoryId));
    }

    /**
     * Lets a click through the app's throttle. It zeroes the last click time and advances the main
     * clock by a second, which also runs anything posted in between, such as a dialog still
     * opening.
     */
    private static void throttledClick(android.view.View view) {
        app.widget.ThrottledClickListener.lastClickTime = 0;
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // The view's click is then delivered as a fresh one.
        view.performClick();
    }

    /** Taps the row at this index of the action menu last shown. */
    private static void tapMenuRow(int row) {
        ((android.view.ViewGroup) shadowOf((android.app.Application) ApplicationProvider.getApplicationContext()).getLatestPopupWindow()
                .getContentView().findViewById(com.selnoza.supermemory.R.id.linearLayoutNormal)).getChildAt(row).performClick();
    }

    /** Turns the open days/hours/minutes picker to this many minutes and confirms it. */
    private static void confirmMinutes(androidx.fragment.app.FragmentActivity activity, int minutes) {
        // Runs pending main-thread work so a picker dialog shown just before is attached and can
        // be found.
        shadowOf(Looper.getMainLooper()).idle();
        com.selnoza.supermemory.java.common.MemoryPlanNumberPickerBottomDialog picker = null;
        // If more than one picker is attached, the last one in the manager's list is used.
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.selnoza.supermemory.java.common.MemoryPlanNumberPickerBottomDialog) {
                picker = (com.selnoza.supermemory.java.common.MemoryPlanNumberPickerBottomDialog) f;
            }
        }
        // The picker's listener is not called by setValue, so it is called by hand with old value
        // 0.
        picker.minutePicker.setValue(minutes);
        shadowOf(picker.minutePicker).getOnValueChangeListener().onValueChange(picker.minutePicker, 0, minutes);
        // The confirm button is throttled like the other dialog buttons.
        throttledClick(picker.confirmButton);
    }

    /** A VIP picks the plans in SelectPlansActivity; PrintPlansActivity writes them to .xls and offers to save it. */
    @Test
    public void vipExportsSelectedPlansToExcel() throws Exception {
        // Membership valid for 30 more days makes the user a VIP.
        AppConfig.setMembershipExp(System.currentTimeMillis() + 30L * 86400000L);
        // The export checks that external storage is mounted, which Robolectric does not report by
        // default.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // One plan with two tasks, one day apart.
        savePlan("Exported", System.currentTimeMillis(), "first", "second");
        PrintPlansActivity print = Robolectric.buildActivity(PrintPlansActivity.class).setup().get();
        // For a VIP, the select button starts the plan picker for a result rather than the VIP
        // prompt.
        throttledClick(print.selectPlansButton);
        Intent select = shadowOf(print).getNextStartedActivityForResult().intent;
        assertEquals(SelectPlansActivity.class.getName(), select.getComponent().getClassName());

        SelectPlansActivity picker = Robolectric.buildActivity(SelectPlansActivity.class, select).setup().get();
        drain();
        // a row shows its plan's title
        assertEquals(picker.planManager.getPlan(0).getName(), ((com.selnoza.supermemory.java.ui.main.plan.PlanRecyclerViewAdapter.ViewHolder)
                picker.plansList.findViewHolderForAdapterPosition(0)).titleText.getText().toString());
        picker.selectAllBox.setChecked(true);
        // cancelButton closes the picker with a result code and intent holding what is checked,
        // which are then handed back to the export screen.
        picker.cancelButton.performClick();
        shadowOf(print).receiveResult(select, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        drain();

        // The sheet is written first, then the export asks where to save it with a create-document
        // request.
        Intent save = shadowOf(print).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, save.getAction());
        Sheet sheet = Workbook.getWorkbook(print.exportFile).getSheet(0);
        // Finds the plan's title row. The tasks follow on the rows below it, with their notes in
        // column 3.
        int row = sheet.findCell("Exported").getRow();
        assertEquals("first", sheet.getCell(3, row + 1).getContents());
        assertEquals("second", sheet.getCell(3, row + 2).getContents());

        // the document picked in the save dialog gets the sheet
        File picked = new File(print.getCacheDir(), "picked.xls");
        // Answering the save request with a file URI makes the export copy the sheet there.
        shadowOf(print).receiveResult(save, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picked)));
        assertTrue(picked.length() > 0);
        // The copy holds the same cells as the sheet written before.
        assertEquals("second", Workbook.getWorkbook(picked).getSheet(0).getCell(3, row + 2).getContents());
    }

    /** Confirming the export picker with no plan picked, or with no app to pick where the export goes, tells the user so. */
    @Test
    public void exportWithNoPickedPlanSaysSo() throws Exception {
        AppConfig.setMembershipExp(System.currentTimeMillis() + 30L * 86400000L);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        savePlan("Not picked", System.currentTimeMillis(), "first");
        PrintPlansActivity print = Robolectric.buildActivity(PrintPlansActivity.class).setup().get();
        throttledClick(print.selectPlansButton);
        Intent select = shadowOf(print).getNextStartedActivityForResult().intent;
        SelectPlansActivity picker = Robolectric.buildActivity(SelectPlansActivity.class, select).setup().get();
        drain();
        // Closing with nothing checked makes the export fail with the no-plan toast.
        picker.cancelButton.performClick();
        shadowOf(print).receiveResult(select, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        drain();
        assertEquals(print.getString(com.selnoza.supermemory.R.string.excel_failed_no_plan),
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        // picked, but with no app to pick where the export goes, the export says so
        throttledClick(print.selectPlansButton);
        select = shadowOf(print).getNextStartedActivityForResult().intent;
        picker = Robolectric.buildActivity(SelectPlansActivity.class, select).setup().get();
        drain();
        picker.selectAllBox.setChecked(true);
        picker.cancelButton.performClick();
        // With this set, Robolectric throws ActivityNotFoundException when no activity answers a
        // started intent, so the create-document request has no handler.
        shadowOf(ApplicationProvider.<android.app.Application>getApplicationContext()).checkActivities(true);
        shadowOf(print).receiveResult(select, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        drain();
        // The export catches that and shows the storage toast instead.
        assertEquals(print.getString(com.selnoza.supermemory.R.string.excel_failed_find_storage),
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** Issue 27: on a phone, with more plans than fit, the export picker's select-all box stays inside the window below the list. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w393dp-h851dp-xxhdpi")
    public void selectAllBoxInWindowWithManyPlans() throws Exception {
        // A fixed start makes the 30 plan ids known, so they can be deleted afterwards.
        long start = 1700000000000L;
        // Ids run from start to start + 29, and each plan has no tasks.
        for (int i = 0; i < 30; i++) savePlan("Plan " + i, start + i);
        // The finally block deletes the 30 plans even if an assertion fails.
        try {
            SelectPlansActivity picker = Robolectric.buildActivity(SelectPlansActivity.class).setup().get();
            drain();
            shadowOf(Looper.getMainLooper()).idle();
            // At least 30 rows, since plans stored by other tests may be listed too.
            assertTrue(picker.plansList.getAdapter().getItemCount() >= 30);
            android.view.View box = picker.selectAllBox;
            int[] at = new int[2];
            box.getLocationInWindow(at);
            assertTrue(box.isShown() && box.getHeight() > 0);
            // The box's bottom edge in window coordinates is no lower than the window's height.
            assertTrue(at[1] + box.getHeight() <= box.getRootView().getHeight());
        } finally {
            for (int i = 0; i < 30; i++) {
                long id = start + i;
                bg(() -> { AppDbManager.deletePlan(AppDbManager.getPlan(id)); return null; });
            }
        }
    }

    /** Today's plans: a plan made in the creator with no category chosen is offered for export and listed today. */
    @Test
    public void planWithNoChosenCategoryIsExportedAndListedToday() throws Exception {
        // startServices runs as in the other tests that save from the creator.
        startServices();
        PlanCreatorActivity creator = walkToTasksPage("Loose");
        // From the tasks page with the default count, two nexts save the plan and finish the
        // creator.
        creator.nextButton.performClick();
        creator.nextButton.performClick();
        drain();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(creator.isFinishing());

        SelectPlansActivity picker = Robolectric.buildActivity(SelectPlansActivity.class).setup().get();
        drain();
        // The picker lists the new plan even though no category was picked.
        assertTrue(names(picker.planManager.getPlans()).contains("Loose"));
        picker.cancelButton.performClick();

        // The action string chooses the today list.
        Intent today = new Intent(ApplicationProvider.getApplicationContext(),
                com.selnoza.supermemory.ui.main.home.GeneralListActivity.class).setAction("ACTION_LIST_PLANS_TODAY");
        android.app.Activity list = Robolectric.buildActivity(com.selnoza.supermemory.ui.main.home.GeneralListActivity.class, today).setup().get();
        drain();
        com.selnoza.supermemory.ui.main.home.PlanTodayAdapter shown = (com.selnoza.supermemory.ui.main.home.PlanTodayAdapter)
                ((androidx.recyclerview.widget.RecyclerView) list.findViewById(com.selnoza.supermemory.R.id.list_view)).getAdapter();
        // The today adapter's plan list holds the plan too.
        assertTrue(names(shown._plansx.getPlans()).contains("Loose"));
    }

    /**
     * Collects the plans' names. Each element must be a StudyPlan, or the cast throws.
     */
    private static List<String> names(List<?> plans) {
        List<String> names = new ArrayList<>();
        for (Object plan : plans) names.add(((StudyPlan) plan).getName());
        return names;
    }

    /** Pops: the pop calendar's print button opens PrintPopsActivity, whose export writes the shown month to .xls. */
    @Test
    public void popCalendarExportsTheMonthToExcel() throws Exception {
        // the calendar opens on the month of its own today, which must hold the pop saved for today here
        while (java.time.LocalDate.now().isBefore(java.time.LocalDateTime.now().plusMinutes(1).toLocalDate())) Thread.sleep(1000);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // Midnight of today, on which the pop is stored.
        long day = app.util.Utilities.startOfDayMillis(new java.util.Date());
        bg(() -> {
            // Stores a pop with id 901 and title "Water plants" on today's date, with a second
            // time one hour after midnight.
            AppDbManager.getDb().reminderEntryDao().insert(new app.database.migration.PopCategory(901, day, "Water plants",
                    "ic_black_queue", 0, 0, "", day + 3600_000L, -1, 0, 0, 1, 1, 0));
            return null;
        });
        // The last used pop view is set before PopFragment is built, so the calendar child looked
        // up below is the one it shows.
        AppConfig.setPopViewLastUsed(2);
        org.robolectric.android.controller.ActivityController<androidx.appcompat.app.AppCompatActivity> host =
                Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class);
        // The theme is set before setup inflates any views, so the fragment's views find the app
        // theme's attributes.
        host.get().setTheme(com.selnoza.supermemory.R.style.AppTheme);
        host.setup();
        PopFragment pops = new PopFragment();
        // commitNow attaches the fragment at once, so its child fragments exist after drain.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, pops).commitNow();
        drain();
        PopCalendarFragment calendar = (PopCalendarFragment) pops.getChildFragmentManager().findFragmentByTag("PopCalendarFragment");
        // The month is shown as four digits, a dash and two digits.
        assertTrue(calendar.calendarView.dateText.getText().toString().matches("\\d{4}-\\d{2}"));
        // previousButton is the button that starts PrintPopsActivity, which the next line checks.
        calendar.calendarView.previousButton.performClick();
        Intent printIntent = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(PrintPopsActivity.class.getName(), printIntent.getComponent().getClassName());

        PrintPopsActivity print = Robolectric.buildActivity(PrintPopsActivity.class, printIntent).setup().get();
        throttledClick(print.exportButton);
        drain();
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, shadowOf(print).getNextStartedActivityForResult().intent.getAction());
        // exportFile holds the sheet written before the save request.
        Sheet sheet = Workbook.getWorkbook(print.exportFile).getSheet(0);
        // Cell A1 holds the same month text the calendar shows.
        assertEquals(calendar.calendarView.getViewDate(), sheet.getCell(0, 0).getContents());
        boolean found = false;
        // The pops are looked for from row 2 onward, in any cell.
        for (int r = 2; r < sheet.getRows(); r++) {
            for (jxl.Cell cell : sheet.getRow(r)) {
                found |= cell.getContents().contains("Water plants");
            }
        }
        assertTrue(found);

        // with no app to pick where the export goes, the export says so
        shadowOf(ApplicationProvider.<android.app.Application>getApplicationContext()).checkActivities(true);
        throttledClick(print.exportButton);
        drain();
        assertEquals(print.getString(com.selnoza.supermemory.R.string.save_file_no_external_storage_tip),
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** A free user meets the VIP prompt instead of the plan picker. */
    @Test
    public void freeUserMeetsTheVipPromptOnExport() {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        PrintPlansActivity print = Robolectric.buildActivity(PrintPlansActivity.class).setup().get();
        throttledClick(print.selectPlansButton);
        // A free user's tap moves the export to its VIP prompt state instead of starting the
        // picker.
        assertEquals(PrintPlansActivity.ExportState.NonVipProlog, print.state);
        // Tapping the status text in that state starts the purchase screen.
        throttledClick(print.statusText);
        assertEquals(BuyVipActivity.class.getName(), shadowOf(print).getNextStartedActivity().getComponent().getClassName());
    }

    /** Spaced review in full is for VIPs: a free user stays on the type page; a VIP gets 12 reviews, each after the last. */
    @Test
    public void fullSpacedReviewIsForVipsWithTwelveReviews() throws Exception {
        PlanCreatorActivity creator = openCreator();
        ((PlanCreatorTypesFragment) creator.currentFragment).typeOneCheck.setChecked(true);
        creator.nextButton.performClick();
        // For a free user, next stays on the type page.
        assertTrue(creator.currentFragment instanceof PlanCreatorTypesFragment);

        // Once the user is a VIP, the same next moves on to the info page.
        AppConfig.setMembershipExp(System.currentTimeMillis() + 30L * 86400000L);
        creator.nextButton.performClick();
        ((PlanCreatorInfoFragment) creator.currentFragment).inputView.setInput("Full");
        creator.nextButton.performClick();
        List<PlanTask> tasks = creator.viewModel.memoryPlan.getPlanEntries();
        // Eleven gaps in minutes between twelve tasks. For example, 1440 minutes is one day and
        // 259200 minutes is 180 days.
        long[] gapMinutes = {5, 30, 720, 1440, 2880, 5760, 10080, 21600, 43200, 129600, 259200};
        assertEquals(12, tasks.size());
        for (int i = 0; i < gapMinutes.length; i++) {
            // Each gap is converted to milliseconds. Task i + 1 must come exactly that long after
            // task i.
            assertEquals(gapMinutes[i] * 60000L, tasks.get(i + 1).dateTime - tasks.get(i).dateTime);
        }
    }

    /** The type page's help opens the help screen, whose close button can be seen and tapped and closes it. */
    @Test
    public void typeHelpClosesWithItsCloseButton() throws Exception {
        PlanCreatorActivity creator = openCreator();
        ((PlanCreatorTypesFragment) creator.currentFragment).ebbinghausHelp.performClick();
        Intent helpIntent = shadowOf(creator).getNextStartedActivity();
        PlanCreatorHelpActivity help = Robolectric.buildActivity(PlanCreatorHelpActivity.class, helpIntent).setup().get();
        drain();
        // Visible with a height above zero, so the close button can really be tapped at this size.
        assertTrue(help.closeButton.isShown() && help.closeButton.getHeight() > 0);
        help.closeButton.performClick();
        assertTrue(help.isFinishing());
    }

    /** Free limit: a free user's plan holds 10 tasks and the next add meets the upgrade prompt; a VIP adds on. */
    @Test
    public void freeUserPlanHoldsTenTasks() throws Exception {
        PlanCreatorActivity creator = walkToTasksPage("Ten");
        // Six default tasks plus four added make the free maximum of 10.
        addBatchTasks(creator, 4);
        assertEquals(10, creator.viewModel.memoryPlan.getEntryCount());
        tasksPage(creator).drawableTextView.performClick();
        // At 10 tasks, a free user's add starts no batch screen.
        assertNull(shadowOf(creator).getNextStartedActivityForResult());
        // An alert dialog prompts instead.
        assertTrue(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().isShowing());

        AppConfig.setMembershipExp(System.currentTimeMillis() + 30L * 86400000L);
        // As a VIP, the same add goes through, from 10 to 12.
        addBatchTasks(creator, 2);
        assertEquals(12, creator.viewModel.memoryPlan.getEntryCount());
    }

    /** Holds the pool's four threads until the latch is counted down, so work queued meanwhile waits. */
    static java.util.concurrent.CountDownLatch holdPool() {
        // One count, so a single countDown releases all four tasks.
        java.util.concurrent.CountDownLatch hold = new java.util.concurrent.CountDownLatch(1);
        for (int i = 0; i < 4; i++) {
            // Each task blocks one pool thread. With the four threads drain() also assumes, the
            // pool is full and later work waits in the queue.
            BackgroundExecutor.getInstance().execute(() -> {
                try {
                    // The 60-second limit frees the threads even if a test never counts down.
                    hold.await(60, java.util.concurrent.TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag that await cleared.
                    Thread.currentThread().interrupt();
                }
            });
        }
        return hold;
    }

    /** A batch of tasks still being built when the user steps back to the info page: it is added and the loading mask ends. */
    @Test
    public void batchAddedAfterSteppingBackEndsLoading() throws Exception {
        PlanCreatorActivity creator = walkToTasksPage("Back");
        com.selnoza.supermemory.databinding.FragmentPlanCreatorTasksBinding tasks = tasksPage(creator);
        tasks.toggleSwitch.setChecked(true);
        tasks.drawableTextView.performClick();
        Intent batchIntent = shadowOf(creator).getNextStartedActivityForResult().intent;
        PlanAddBatchTasksActivity batch = Robolectric.buildActivity(PlanAddBatchTasksActivity.class, batchIntent).setup().get();
        batch.minutePicker.setValue(2);
        batch.hintText.performClick();
        // The batch screen's own work ends before the pool is held.
        drain();
        // the four pool threads are held, so the batch is still being built when the user steps back
        java.util.concurrent.CountDownLatch hold = holdPool();
        // The result arrives while the pool is held, so the tasks are queued but not built.
        shadowOf(creator).receiveResult(batchIntent, Activity.RESULT_OK, shadowOf(batch).getResultIntent());
        // Back goes from the tasks page to the info page before the batch is added.
        creator.backButton.performClick();
        assertTrue(creator.currentFragment instanceof PlanCreatorInfoFragment);
        // A second of main-thread time passes while the batch still waits.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // Releasing the pool lets the batch be built. drain() then delivers it to the creator on
        // the info page.
        hold.countDown();
        drain();
        // Six default tasks plus two.
        assertEquals(8, creator.viewModel.memoryPlan.getEntryCount());
        // The loading flag is false, not null, once the late batch is handled.
        assertEquals(Boolean.FALSE, creator.viewModel.getLoading().getValue());
    }

    /** The previous label steps back one page, from the batch page to the tasks page and on to the info page, and the wizard stays open. */
    @Test
    public void previousStepsBackOnePage() throws Exception {
        // The batch page is the third page, reached through the type, info and tasks pages.
        PlanCreatorActivity creator = walkToBatchPage("Steps");
        creator.previousButton.performClick();
        assertTrue(creator.currentFragment instanceof PlanCreatorTasksFragment);
        creator.previousButton.performClick();
        assertTrue(creator.currentFragment instanceof PlanCreatorInfoFragment);
        // Two steps back only change pages. They do not close the creator.
        assertFalse(creator.isFinishing());
    }

    /** A task moved later, into the middle of the creator's list, through its time picker: the rows show 1..n in order. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w393dp-h851dp-xxhdpi")
    public void taskMovedLaterLeavesRowsNumberedInOrder() throws Exception {
        PlanCreatorActivity creator = walkToTasksPage("Moves");
        drain();
        // The tasks page's list at the phone size set on this test.
        androidx.recyclerview.widget.RecyclerView list = tasksPage(creator).recyclerView;
        List<PlanTask> tasks = creator.viewModel.memoryPlan.getPlanEntries();
        int n = tasks.size();
        assertEquals(6, n);
        // All six rows must be laid out, since findViewHolderForAdapterPosition gives null for
        // rows that are not.
        for (int i = 0; i < n; i++) {
            androidx.recyclerview.widget.RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            assertTrue("row " + i + " is not on screen", row != null && row.itemView.isShown() && row.itemView.getHeight() > 0);
        }
        // the first task (day 0) is moved to two days after the third (day 3), before the fourth (day 7)
        PlanTask first = tasks.get(0);
        // Tapping the first row's content opens the date and time picker for that task.
        com.selnoza.supermemory.databinding.PlanEntryItemCompactBinding.bind(
                list.findViewHolderForAdapterPosition(0).itemView).contentLayout.performClick();
        java.util.Calendar moved = java.util.Calendar.getInstance();
        // The third task lies on day 3, so the new date is day 5, which falls between day 3 and
        // day 7.
        moved.setTimeInMillis(tasks.get(2).dateTime + 2 * 86400000L);
        // The picker's date field is static on DateTimePickerDialog, so the test sets it directly.
        app.widget.DateTimePickerDialog.datePicker.updateDate(moved.get(java.util.Calendar.YEAR),
                moved.get(java.util.Calendar.MONTH), moved.get(java.util.Calendar.DAY_OF_MONTH));
        throttledClick(app.widget.DateTimePickerDialog.confirmButton);
        // "shift the later tasks too?": no
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        drain();
        // The task is moved, not copied or dropped.
        assertEquals(n, tasks.size());
        for (int i = 0; i < n; i++) {
            // The list stays sorted by time.
            if (i > 0) assertTrue(tasks.get(i - 1).dateTime < tasks.get(i).dateTime);
            // Each row's number is its position plus one.
            assertEquals("row " + i, String.valueOf(i + 1), com.selnoza.supermemory.databinding.PlanEntryItemCompactBinding.bind(
                    list.findViewHolderForAdapterPosition(i).itemView).entryCount.getText().toString());
        }
        // Old days 1 and 3 move up to index 0 and 1, and the moved task, now on day 5, lands at
        // index 2 as the same object.
        assertTrue(first == tasks.get(2));
    }

    /** The tasks wizard recreated (a rotation) keeps the plan entered so far. */
    @Test
    public void tasksWizardKeepsItsPlanWhenRecreated() throws Exception {
        org.robolectric.android.controller.ActivityController<com.selnoza.supermemory.ui.main.plan.plan.wizard.PlanTasksWizardActivity> wizard =
                Robolectric.buildActivity(com.selnoza.supermemory.ui.main.plan.plan.wizard.PlanTasksWizardActivity.class).setup();
        drain();
        // The plan is shared through a static on the wizard activity.
        StudyPlan plan = com.selnoza.supermemory.ui.main.plan.plan.wizard.PlanTasksWizardActivity.getSharedPlan();
        plan.setName("Half done");
        // recreate() destroys and rebuilds the activity as a rotation does.
        wizard.recreate();
        drain();
        // After the rebuild, the shared plan still carries the name set before.
        assertEquals("Half done", com.selnoza.supermemory.ui.main.plan.plan.wizard.PlanTasksWizardActivity.getSharedPlan().getName());
    }

    /** Issue 47: a category with no tint picked in the tasks wizard is the one its label shows. */
    @Test
    public void wizardLabelShowsAPickedCategoryWithNoTint() throws Exception {
        // Stores category 4701 named "Plain" with an empty string in the field the test's doc
        // calls its tint.
        bg(() -> { AppDbManager.insertCategory(new app.database.migration.PlanCategory(4701, "Plain", "", 0)); return null; });
        // Reloads the categories so PlanManager holds the new one.
        bg(() -> { PlanManager.getInstance().loadCategories(true, null); return null; });
        com.selnoza.supermemory.ui.main.plan.plan.wizard.PlanTasksWizardActivity wizard = Robolectric.buildActivity(
                com.selnoza.supermemory.ui.main.plan.plan.wizard.PlanTasksWizardActivity.class).setup().get();
        drain();
        com.selnoza.supermemory.java.ui.main.plan.plan.wizard.PlanInfoFragment info =
                (com.selnoza.supermemory.java.ui.main.plan.plan.wizard.PlanInfoFragment) wizard.getSupportFragmentManager().getFragments().get(0);
        throttledClick(info.categoryView);
        drain();
        CategoryDialog dialog = (CategoryDialog) wizard.getSupportFragmentManager().findFragmentByTag("CategoryPicker");
        // Taps the dialog row at the index PlanManager gives for category 4701, which assumes the
        // dialog lists categories in PlanManager's order.
        throttledClick(((CategoryDialog.CategoryAdapter.ViewHolder) dialog.recyclerView.findViewHolderForAdapterPosition(
                PlanManager.getInstance().indexOfCategory(4701))).nameField);
        // Picking the row sets the shared plan's category.
        assertEquals(4701, com.selnoza.supermemory.ui.main.plan.plan.wizard.PlanTasksWizardActivity.getSharedPlan().getCategoryId());
        assertEquals("Plain", info.categoryView.getText().toString());
    }

    /** Free limit: with 8 plans stored, the batch page keeps a free user there and prompts. */
    @Test
    public void freeUserAtEightPlansMeetsThePrompt() throws Exception {
        long start = System.currentTimeMillis();
        // Counts the plans already stored by earlier work.
        int stored = bg(() -> AppDbManager.getDatabase().planDao().count());
        // Tops the count up to exactly 8. For example, with 3 stored it saves P3 to P7. Ids start
        // + i stay distinct.
        for (int i = stored; i < 8; i++) {
            savePlan("P" + i, start + i, "t");
        }
        PlanCreatorActivity creator = walkToBatchPage("Ninth");
        // Next on the batch page would save a ninth plan.
        creator.nextButton.performClick();
        drain();
        // A free user stays on the batch page.
        assertTrue(creator.currentFragment instanceof PlanCreatorBatchFragment);
        // No plan was added.
        assertEquals(8, (int) bg(() -> AppDbManager.getDatabase().planDao().count()));
    }

    /**
     * One task edited in PlanEntryEditorActivity: rating, used time and done mark are stored; the
     * used time leaves the default interval between tasks as it was.
     */
    @Test
    public void editOneTaskStoresRatingAndDone() throws Exception {
        // The default interval between tasks is on and set to two hours, so a change to it by the
        // used time would show below.
        AppConfig.setPlanTaskSetDefault(true);
        AppConfig.setPlanTaskDefaultInterval(2 * 3600000L);
        // The plan starts an hour ago, so its first task is already past.
        long start = System.currentTimeMillis() - 3600000L;
        StudyPlan plan = savePlan("Chapter", start, "read", "review");
        // The editor reads its plan and task from these statics, not from the intent.
        PlanEntryEditorActivity.workingPlan = plan;
        PlanEntryEditorActivity.workingTask = plan.getPlanEntries().get(0);
        PlanEntryEditorActivity editor = Robolectric.buildActivity(PlanEntryEditorActivity.class).setup().get();
        // Each tap on the rating raises it by one, so two taps store 2, and the store happens on
        // the pool before drain returns.
        editor.rateView.performClick();
        drain();
        editor.rateView.performClick();
        drain();
        // Tapping the duration opens the picker set to 25 minutes below.
        throttledClick(editor.durationText);
        confirmMinutes(editor, 25);
        drain();
        // Tapping the icon marks the task done.
        editor.completeIcon.performClick();
        drain();

        // The first stored task of the plan whose id is start.
        PlanTask stored = bg(() -> AppDbManager.getPlanTasksOfPlan(start)).get(0);
        assertEquals(2, stored.rate);
        assertEquals(25 * 60000L, stored.millisecondsUsed);
        assertEquals(2 * 3600000L, AppConfig.getPlanTaskDefaultInterval());
        // A done task has no schedule left.
        assertTrue(stored.isScheduleNone());
        // The plan's average rating comes from its one rated task.
        assertEquals(2, bg(() -> AppDbManager.getPlan(start)).averageRate);
        // One of its two tasks is done.
        assertEquals(1, bg(() -> AppDbManager.getPlan(start)).entryDoneNumber);
    }

    /** At phone size: the task editor's lines follow each other, with no placeholder words or blank lines between. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w393dp-h851dp-xxhdpi")
    public void editOneTaskShowsOnlyItsLines() throws Exception {
        StudyPlan plan = savePlan("Chapter", System.currentTimeMillis(), "read");
        PlanEntryEditorActivity.workingPlan = plan;
        PlanEntryEditorActivity.workingTask = plan.getPlanEntries().get(0);
        PlanEntryEditorActivity editor = Robolectric.buildActivity(PlanEntryEditorActivity.class).setup().get();
        drain();
        // The editor's lines, top to bottom.
        android.view.View[] lines = {editor.completeIcon, editor.timeText, editor.rateView, editor.durationText,
                editor.noteText, editor.dateText, editor.relativeDateText};
        for (int i = 1; i < lines.length; i++) {
            // The bottom of each line is the top of the next, so nothing lies between them.
            assertEquals(lines[i - 1].getBottom(), lines[i].getTop());
        }
    }

    /** Issue 27: an open task's check button keeps a thin frame across its width, clear under its words. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    @org.robolectric.annotation.Config(qualifiers = "w393dp-h851dp-xxhdpi")
    public void openTaskCheckButtonIsAThinFrame() throws Exception {
        // the plan editor hands its plan over as openTasks does
        PlanTasksActivity.taskList = savePlan("Poems", System.currentTimeMillis(), "first");
        // The NATIVE graphics mode on this test makes Robolectric draw real pixels, so getPixel
        // reads what the background drew.
        PlanTasksActivity tasks = Robolectric.buildActivity(PlanTasksActivity.class).setup().get();
        drain();
        android.widget.TextView button = ((PlanTasksActivity.PlansAdapter.EntryViewHolder)
                tasks.recyclerView.findViewHolderForAdapterPosition(0)).checkButton;
        // A bitmap of the button's size receives only its background, without text.
        android.graphics.Bitmap frame = android.graphics.Bitmap.createBitmap(
                button.getWidth(), button.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.drawable.Drawable background = button.getBackground();
        background.setBounds(0, 0, button.getWidth(), button.getHeight());
        background.draw(new android.graphics.Canvas(frame));
        // The row across the middle of the button.
        int middle = button.getHeight() / 2;
        // The leftmost pixel is part of the frame.
        assertTrue(android.graphics.Color.alpha(frame.getPixel(0, middle)) > 0);
        // A pixel a twentieth of the width in, for example x = 10 on a 200-pixel button, is clear.
        assertEquals(0, android.graphics.Color.alpha(frame.getPixel(button.getWidth() / 20, middle)));
    }

    /**
     * Today's task in PlanEditorActivity: rating, note and the timer's set time are stored, the
     * material and the default interval between tasks kept; tasks open; a confirmed delete removes
     * the plan and its tasks.
     */
    @Test
    public void editPlanRatesAndNotesTodaysTask() throws Exception {
        // startServices runs init before the editor is opened.
        startServices();
        AppConfig.setPlanTaskSetDefault(true);
        AppConfig.setPlanTaskDefaultInterval(2 * 3600000L);
        long start = System.currentTimeMillis() - 3600000L;
        StudyPlan saved = savePlan("Poems", start, "old note", "later");
        PlanTask first = saved.getPlanEntries().get(0);
        // The material is saved on the first task, so the check below can tell it was kept through
        // the note edit.
        first.material = "material";
        bg(() -> { AppDbManager.updatePlanTask(first); return null; });

        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), PlanEditorActivity.class);
        // Edit action with the plan id extra under the key the editor reads.
        intent.setAction("ACTION_EDIT_PLAN");
        intent.putExtra("com.selnoza.supermemory.EditPlanActivity.EXTRA_PLAN_ID", start);
        PlanEditorActivity editor = Robolectric.buildActivity(PlanEditorActivity.class, intent).setup().get();
        drain();
        // One tap stores a rating of 1.
        editor.rateView.performClick();
        drain();

        // Tapping the memo loads the task's note and material into the shared holder before the
        // note editor starts.
        editor.memoText.performClick();
        SharedMemoryHolder holder = SharedMemoryHolder.getInstance();
        assertEquals("old note", holder.getComment());
        assertEquals("material", holder.getMaterial());
        ShadowActivity.IntentForResult note = shadowOf(editor).getNextStartedActivityForResult();
        // The note editor's result is read back from the holder, so the new text is put there.
        holder.setComment("new note");
        // The result intent's action tells the editor to read the holder.
        shadowOf(editor).receiveResult(note.intent, Activity.RESULT_OK, new Intent("ACTION_SHARED_MEMORY"));
        drain();

        // the timer menu's set-time item
        throttledClick(editor.actionsContainer);
        tapMenuRow(3);
        confirmMinutes(editor, 25);
        drain();

        PlanTask stored = bg(() -> AppDbManager.getPlanTasksOfPlan(start)).get(0);
        assertEquals(1, stored.rate);
        // The rating view still shows five icons.
        assertEquals(5, editor.rateView.icons.size());
        assertEquals("new note", stored.comment);
        assertEquals("material", stored.material);
        assertEquals(25 * 60000L, stored.millisecondsUsed);
        assertEquals(2 * 3600000L, AppConfig.getPlanTaskDefaultInterval());

        // tasksButton is clicked directly, so the main clock is advanced past the throttle first.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        editor.tasksButton.performClick();
        assertEquals(PlanTasksActivity.class.getName(),
                shadowOf(editor).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // Delete asks for confirmation in a bottom dialog.
        throttledClick(editor.deleteText);
        shadowOf(Looper.getMainLooper()).idle();
        // Confirms in every AlertBottomDialog attached.
        for (androidx.fragment.app.Fragment f : editor.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.selnoza.supermemory.java.common.AlertBottomDialog) {
                throttledClick(((com.selnoza.supermemory.java.common.AlertBottomDialog) f).confirmButton);
            }
        }
        drain();
        assertTrue(editor.isFinishing());
        // The plan row is gone.
        assertNull(bg(() -> AppDbManager.getPlan(start)));
        // Its tasks are gone as well.
        assertEquals(0, bg(() -> AppDbManager.getPlanTasksOfPlan(start)).size());
    }

    /** A plan whose category is gone (a category deleted on another device, then synced) opens in checkout under the default category. */
    @Test
    public void checkoutShowsAPlanWhoseCategoryIsGone() throws Exception {
        long start = System.currentTimeMillis();
        StudyPlan plan = savePlan("Orphan", start, "first");
        app.database.migration.Plan row = bg(() -> AppDbManager.getPlan(start));
        // 4799 is a category id with no row in the database.
        row.categoryId = 4799;
        bg(() -> { AppDbManager.updatePlan(row); return null; });
        // The checkout intent names the plan by its id and its first task by its task id.
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), com.selnoza.supermemory.java.ui.main.PlanCheckoutActivity.class)
                .setAction("NTFY_ACTION_CHECKOUT")
                .putExtra("NTFY_EXTRA_PLAN_ID", start)
                .putExtra("NTFY_EXTRA_PLANENTRY_ID", plan.getPlanEntries().get(0).taskId);
        com.selnoza.supermemory.java.ui.main.PlanCheckoutActivity checkout =
                Robolectric.buildActivity(com.selnoza.supermemory.java.ui.main.PlanCheckoutActivity.class, intent).setup().get();
        drain();
        // The status shows the name of category 1 instead of failing on the missing category.
        assertEquals(PlanManager.getInstance().getCategoryName(1), checkout.statusView.getText().toString());
    }

    /** The save dialog closed by back while its plan count is read: the late count is dropped, with no crash on the pool thread. */
    @Test
    public void saveDialogClosedDuringItsCountDoesNotCrash() throws Exception {
        // A one-element array, so the handler lambda can record the exception.
        Throwable[] crash = new Throwable[1];
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // Exceptions thrown on pool threads reach the default handler and are recorded here
        // instead of going unseen.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        try {
            org.robolectric.android.controller.ActivityController<androidx.appcompat.app.AppCompatActivity> host =
                    Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class);
            host.get().setTheme(com.selnoza.supermemory.R.style.AppTheme);
            host.setup();
            boolean[] confirmed = {false};
            // The callback records whether the confirm ever reached the caller.
            SavePlanConfirmDialog dialog = new SavePlanConfirmDialog("Save?", false, (choice, me) -> confirmed[0] = true);
            dialog.show(host.get().getSupportFragmentManager(), null);
            // Runs the main looper so the dialog is shown and its views exist.
            shadowOf(Looper.getMainLooper()).idle();
            // the four pool threads are held, so the count is still being read when the user presses back
            java.util.concurrent.CountDownLatch hold = holdPool();
            // Confirm starts the plan count on the pool, where it waits behind the held threads.
            throttledClick(dialog.confirmButton);
            // Back closes the dialog while the count is still waiting.
            dialog.getDialog().onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
            // Releasing the pool lets the count finish after the dialog is gone, and drain() runs
            // whatever it posts.
            hold.countDown();
            drain();
            assertNull(crash[0]);
            // The late count does not confirm on behalf of the closed dialog.
            assertFalse(confirmed[0]);
        } finally {
            // Restores the handler even if an assertion fails.
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }

    /** A plan copied in the old plan editor: the template's done, rated task keeps its progress. */
    @Test
    public void oldEditorCopyKeepsTheTemplatesTasks() throws Exception {
        // The template starts a day ago.
        StudyPlan template = savePlan("Template", System.currentTimeMillis() - 86400000L, "read", "review");
        PlanTask done = template.getPlanEntries().get(0);
        // These changes are made on the in-memory template only and are not saved.
        done.scheduleId = 0;
        done.rate = 3;
        // Adds the template to the shared plan list and returns its index.
        int at = plans.PlanList.getInstance().addPlan(template);
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), EditPlanActivity.class);
        intent.setAction(EditPlanActivity.ACTION_FROM_PLAN_LIST);
        // The position marks a new plan, and the based-on index points at the template to copy.
        intent.putExtra(EditPlanActivity.EXTRA_POSITION, StudyPlan.resultNotPending);
        intent.putExtra(EditPlanActivity.EXTRA_POSITION_BASED_ON, at);
        EditPlanActivity editor = Robolectric.buildActivity(EditPlanActivity.class, intent).setup().get();
        drain();
        // Takes the template back out of the shared list.
        plans.PlanList.getInstance().getPlans().remove(at);
        // The template's task keeps its own values.
        assertEquals(0, done.scheduleId);
        assertEquals(3, done.rate);
        // The copy's first task is a separate object, with its schedule id at -1.
        assertEquals(-1, editor.plan.getPlanEntries().get(0).scheduleId);
    }

    /** In the old plan editor a VIP sets a task's timer: the time is stored, the default interval between tasks kept. */
    @Test
    public void oldEditorTimerSetTimeKeepsTheDefaultInterval() throws Exception {
        // Setting the timer's time needs VIP membership.
        AppConfig.setMembershipExp(System.currentTimeMillis() + 30L * 86400000L);
        AppConfig.setPlanTaskSetDefault(true);
        AppConfig.setPlanTaskDefaultInterval(2 * 3600000L);
        long start = System.currentTimeMillis() - 3600000L;
        savePlan("Essay", start, "draft");
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), EditPlanActivity.class);
        // The widget action opens the old editor by plan id.
        intent.setAction(EditPlanActivity.actionWidgetPlan);
        intent.putExtra(EditPlanActivity.extraPlanId, start);
        EditPlanActivity editor = Robolectric.buildActivity(EditPlanActivity.class, intent).setup().get();
        drain();
        // Tapping the first row's timer opens the timer menu.
        throttledClick(editor.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(com.selnoza.supermemory.R.id.timerContainer));
        // In this menu, the set-time row is the third one, at index 2.
        tapMenuRow(2);
        confirmMinutes(editor, 25);
        drain();
        // The 25 minutes are stored on the task.
        assertEquals(25 * 60000L, bg(() -> AppDbManager.getPlanTasksOfPlan(start)).get(0).millisecondsUsed);
        // The default interval of two hours is unchanged.
        assertEquals(2 * 3600000L, AppConfig.getPlanTaskDefaultInterval());
    }
}
