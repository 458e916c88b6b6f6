package com.selnoza.supermemory.java.ui.main.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.selnoza.supermemory.java.ui.login.BuyVipActivity;
import com.selnoza.supermemory.java.ui.main.home.SelectPlansActivity;
import com.selnoza.supermemory.java.ui.main.plan.excel.PrintPlansActivity;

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
import com.selnoza.supermemory.java.ui.main.plan.creator.PlanCreatorBatchFragment;
import com.selnoza.supermemory.java.ui.main.plan.creator.PlanCreatorInfoFragment;
import com.selnoza.supermemory.java.ui.main.plan.creator.PlanCreatorTasksFragment;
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

@RunWith(RobolectricTestRunner.class)
public class PlanJobsTest {

    private static void drain() throws Exception {
        java.util.concurrent.ThreadPoolExecutor pool =
                (java.util.concurrent.ThreadPoolExecutor) BackgroundExecutor.getInstance().executor;
        for (int i = 0; i < 6; i++) {
            while (pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) {
                Thread.sleep(20);
            }
            org.robolectric.shadows.ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        }
    }

    private static <T> T bg(java.util.concurrent.Callable<T> work) throws Exception {
        java.util.concurrent.FutureTask<T> task = new java.util.concurrent.FutureTask<>(work);
        BackgroundExecutor.getInstance().submit(task).get();
        return task.get();
    }

    private static StudyPlan savePlan(String name, long start, String... notes) throws Exception {
        StudyPlan plan = new StudyPlan(start, name, "");
        List<PlanTask> tasks = new ArrayList<>();
        for (int i = 0; i < notes.length; i++) {
            PlanTask task = new PlanTask();
            task.planId = start;
            task.dateTime = start + i * 86400000L;
            task.comment = notes[i];
            tasks.add(task);
        }
        plan.setPlanEntries(tasks);
        bg(() -> plan.saveSync(true, true, true, false, 1, 0));
        return plan;
    }

    private static PlanCreatorActivity walkToBatchPage(String name) throws Exception {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), PlanCreatorActivity.class);
        intent.setAction(PlanCreatorActivity.actionCreatePlan);
        PlanCreatorActivity creator = Robolectric.buildActivity(PlanCreatorActivity.class, intent).setup().get();
        drain();
        creator.nextButton.performClick();
        assertTrue(creator.currentFragment instanceof PlanCreatorInfoFragment);
        ((PlanCreatorInfoFragment) creator.currentFragment).inputView.setInput(name);
        creator.nextButton.performClick();
        assertTrue(creator.currentFragment instanceof PlanCreatorTasksFragment);
        creator.nextButton.performClick();
        assertTrue(creator.currentFragment instanceof PlanCreatorBatchFragment);
        return creator;
    }

    /** Free limit: with 8 plans stored, the batch page keeps a free user there and prompts. */
    @Test
    public void freeUserAtEightPlansMeetsThePrompt() throws Exception {
        long start = System.currentTimeMillis();
        int stored = bg(() -> AppDbManager.getDatabase().planDao().count());
        for (int i = stored; i < 8; i++) {
            savePlan("P" + i, start + i, "t");
        }
        PlanCreatorActivity creator = walkToBatchPage("Ninth");
        creator.nextButton.performClick();
        drain();
        assertTrue(creator.currentFragment instanceof PlanCreatorBatchFragment);
        assertEquals(8, (int) bg(() -> AppDbManager.getDatabase().planDao().count()));
    }

    /** J13: one task edited in PlanEntryEditorActivity: rating and done mark are stored. */
    @Test
    public void editOneTaskStoresRatingAndDone() throws Exception {
        long start = System.currentTimeMillis() - 3600000L;
        StudyPlan plan = savePlan("Chapter", start, "read", "review");
        PlanEntryEditorActivity.workingPlan = plan;
        PlanEntryEditorActivity.workingTask = plan.getPlanEntries().get(0);
        PlanEntryEditorActivity editor = Robolectric.buildActivity(PlanEntryEditorActivity.class).setup().get();
        editor.rateView.performClick();
        drain();
        editor.rateView.performClick();
        drain();
        editor.completeIcon.performClick();
        drain();

        PlanTask stored = bg(() -> AppDbManager.getPlanTasksOfPlan(start)).get(0);
        assertEquals(2, stored.rate);
        assertTrue(stored.isScheduleNone());
        assertEquals(2, bg(() -> AppDbManager.getPlan(start)).averageRate);
        assertEquals(1, bg(() -> AppDbManager.getPlan(start)).entryDoneNumber);
    }

    /** J12: today's task in PlanEditorActivity: rating and note are stored, the material kept; tasks open. */
    @Test
    public void editPlanRatesAndNotesTodaysTask() throws Exception {
        long start = System.currentTimeMillis() - 3600000L;
        StudyPlan saved = savePlan("Poems", start, "old note", "later");
        PlanTask first = saved.getPlanEntries().get(0);
        first.material = "material";
        bg(() -> { AppDbManager.updatePlanTask(first); return null; });

        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), PlanEditorActivity.class);
        intent.setAction("ACTION_EDIT_PLAN");
        intent.putExtra("com.selnoza.supermemory.EditPlanActivity.EXTRA_PLAN_ID", start);
        PlanEditorActivity editor = Robolectric.buildActivity(PlanEditorActivity.class, intent).setup().get();
        drain();
        editor.rateView.performClick();
        drain();

        editor.memoText.performClick();
        SharedMemoryHolder holder = SharedMemoryHolder.getInstance();
        assertEquals("old note", holder.getComment());
        assertEquals("material", holder.getMaterial());
        ShadowActivity.IntentForResult note = shadowOf(editor).getNextStartedActivityForResult();
        holder.setComment("new note");
        shadowOf(editor).receiveResult(note.intent, Activity.RESULT_OK, new Intent("ACTION_SHARED_MEMORY"));
        drain();

        PlanTask stored = bg(() -> AppDbManager.getPlanTasksOfPlan(start)).get(0);
        assertEquals(1, stored.rate);
        assertEquals("new note", stored.comment);
        assertEquals("material", stored.material);

        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        editor.tasksButton.performClick();
        assertEquals(PlanTasksActivity.class.getName(),
                shadowOf(editor).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
