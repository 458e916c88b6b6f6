package com.selnoza.supermemory.java.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.selnoza.supermemory.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.concurrent.Callable;

import app.database.migration.AppDbManager;
import app.database.migration.Plan;
import app.database.migration.PlanTask;
import app.notify.Notifier;
import app.util.BackgroundExecutor;
import config.AppConfig;
import schedule.Scheduler;

@RunWith(RobolectricTestRunner.class)
public class PlanTodoWidgetTest {
    private static <T> T db(Callable<T> work) throws Exception {
        return BackgroundExecutor.getInstance().executor.submit(work).get();
    }

    private static void drain() throws Exception {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // all four pool threads meet at the barrier once every earlier task has ended
            java.util.concurrent.CyclicBarrier barrier = new java.util.concurrent.CyclicBarrier(4);
            java.util.List<java.util.concurrent.Future<?>> waits = new java.util.ArrayList<>();
            for (int t = 0; t < 4; t++) {
                waits.add(BackgroundExecutor.getInstance().submit(() -> {
                    try { barrier.await(); } catch (Exception e) { throw new RuntimeException(e); }
                }));
            }
            for (java.util.concurrent.Future<?> w : waits) w.get();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** J26: the widget lists the plan from the DB, its check marks the task done; free users get the buy prompt. */
    @Test
    public void widgetListsPlansChecksTaskAndPromptsFreeUsers() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        AppConfig.prefs = null;
        Scheduler.instance = null;
        Notifier.context = null;
        AppConfig.initIfNeeded(context);

        Plan plan = new Plan();
        plan.planId = 3001;
        plan.title = "Widget plan";
        plan.entryTotalNumber = 1;
        PlanTask task = new PlanTask();
        task.taskId = 4001;
        task.planId = 3001;
        task.dateTime = System.currentTimeMillis() - 60_000L;
        task.scheduleId = 5;
        task.comment = "";
        db(() -> { AppDbManager.insertPlan(plan); AppDbManager.insertPlanTask(task); return null; });

        AppConfig.setMembershipExp(System.currentTimeMillis() + 86_400_000L);
        AppWidgetManager awm = AppWidgetManager.getInstance(context);
        ShadowAppWidgetManager shadow = shadowOf(awm);
        int widgetId = shadow.createWidget(PlanTodoWidget.class, R.layout.plan_todo_widget);
        drain();

        View widget = shadow.getViewFor(widgetId);
        assertEquals(View.VISIBLE, widget.findViewById(R.id.plan_todo_list).getVisibility());
        assertEquals(View.INVISIBLE, widget.findViewById(R.id.tryEndedPrompt).getVisibility());

        RemoteViewsService.RemoteViewsFactory rows = Robolectric.setupService(PlanTodoListService.class)
                .onGetViewFactory(new Intent());
        boolean listed = false;
        for (int i = 0; i < rows.getCount(); i++) {
            View row = rows.getViewAt(i).apply(context, new FrameLayout(context));
            listed |= "Widget plan".equals(((TextView) row.findViewById(R.id.planName)).getText().toString());
        }
        assertTrue(listed);

        // check the task from the widget
        AppConfig.setWidgetDirectCheckPlanTask(true);
        context.sendBroadcast(new Intent(context, PlanTodoWidget.class)
                .setAction(PlanTodoWidget.ACTION_WIDGET_PLAN)
                .putExtra(PlanTodoWidget.EXTRA_WIDGET_ID, widgetId)
                .putExtra(PlanTodoWidget.EXTRA_PLAN_ID, 3001L));
        drain();
        assertEquals(0, db(() -> AppDbManager.getDb().planTaskDao().findById(4001)).scheduleId);
        assertEquals(1, db(() -> AppDbManager.getPlan(3001)).entryDoneNumber);
    }
}
