/*
 * Robolectric tests of the home-screen widgets: plan to-do, kanban, to-do, big-day and habit. Each
 * test seeds database rows on the app's background executor and creates a widget through
 * ShadowAppWidgetManager. It then drains both the main looper and the pool before reading the
 * drawn views and the row factories. Widget actions are sent as broadcasts to the provider, and
 * their effect is read back from the database. AppConfig.prefs, Scheduler.instance and
 * Notifier.context are static, so start() nulls them before re-running init against the test's
 * application.
 */
package com.selnoza.supermemory.java.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.java.ui.main.home.ConfigWidgetActivity;
import com.selnoza.supermemory.kotlin.widget.habit.HabitListService;
import com.selnoza.supermemory.kotlin.widget.habit.HabitWidget;
import com.selnoza.supermemory.kotlin.widget.todo.TodoEvent;
import com.selnoza.supermemory.kotlin.widget.todo.TodoViewModel;
import com.selnoza.supermemory.kotlin.widget.todo.TodoWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.database.migration.AppDbManager;
import app.database.migration.ChecklistItem;
import app.database.migration.GeneralItem;
import app.database.migration.Habit;
import app.database.migration.Kanban;
import app.database.migration.KbCard;
import app.database.migration.KbChecklist;
import app.database.migration.KbList;
import app.database.migration.Plan;
import app.database.migration.PlanTask;
import app.notify.Notifier;
import app.util.BackgroundExecutor;
import config.AppConfig;
import schedule.Scheduler;

@RunWith(RobolectricTestRunner.class)
public class PlanTodoWidgetTest {
    /**
     * Runs the work on the same executor the app uses and blocks on get(), so database work stays
     * off the main thread. A failure inside it surfaces as an ExecutionException in the test.
     */
    private static <T> T db(Callable<T> work) throws Exception {
        return BackgroundExecutor.getInstance().executor.submit(work).get();
    }

    /**
     * Runs five rounds because main-thread work can queue background work, which can post back to
     * the main thread. Each round lets one more hop finish.
     */
    private static void drain() throws Exception {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // all four pool threads meet at the barrier once every earlier task has ended
            java.util.concurrent.CyclicBarrier barrier = new java.util.concurrent.CyclicBarrier(4);
            // The barrier has four parties, so it trips only when four pool threads run these
            // tasks at once. That means no thread is still busy with an earlier task.
            java.util.List<java.util.concurrent.Future<?>> waits = new java.util.ArrayList<>();
            for (int t = 0; t < 4; t++) {
                waits.add(BackgroundExecutor.getInstance().submit(() -> {
                    try { barrier.await(); } catch (Exception e) { throw new RuntimeException(e); }
                }));
            }
            // Blocks until every barrier task has returned, ending the round.
            for (java.util.concurrent.Future<?> w : waits) w.get();
        }
        // A last idle runs whatever the final background round posted to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The widget lists the plan from the DB, its check marks the task done; free users get the buy prompt. */
    @Test
    public void widgetListsPlansChecksTaskAndPromptsFreeUsers() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        // Clears the static config, scheduler and notifier context so initIfNeeded sets them up
        // again for this test's application context.
        AppConfig.prefs = null;
        Scheduler.instance = null;
        Notifier.context = null;
        AppConfig.initIfNeeded(context);

        Plan plan = new Plan();
        // Plan 3001 has one entry, with task 4001 due a minute ago. Its nonzero scheduleId of 5 is
        // the value the check must turn to 0.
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

        // Membership runs one day ahead, so the user is a member: the list shows and the
        // trial-ended prompt stays invisible.
        AppConfig.setMembershipExp(System.currentTimeMillis() + 86_400_000L);
        AppWidgetManager awm = AppWidgetManager.getInstance(context);
        ShadowAppWidgetManager shadow = shadowOf(awm);
        // createWidget sends the provider its update. drain() then waits for the update's
        // background load and redraw.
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
            // The |= keeps listed true once any row shows the plan's name, whatever its position.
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
        // The check sets scheduleId from 5 to 0 and raises the plan's done count to 1 of its 1
        // entry.
        assertEquals(0, db(() -> AppDbManager.getDb().planTaskDao().findById(4001)).scheduleId);
        assertEquals(1, db(() -> AppDbManager.getPlan(3001)).entryDoneNumber);
    }

    /**
     * Same reset as in the first test, shared by the later tests.
     */
    private static Context start() {
        Context context = ApplicationProvider.getApplicationContext();
        AppConfig.prefs = null;
        Scheduler.instance = null;
        Notifier.context = null;
        AppConfig.initIfNeeded(context);
        return context;
    }

    /**
     * Polls every 20 ms for up to 10 seconds, idling the main looper between tries. drain() then
     * lets the follow-up work of whatever made the condition true finish.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10_000L;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        drain();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Robolectric also hands an explicit widget update to every other widget provider, which would draw its own
     *  layout under the same widget id; as on a device, only the provider under test gets it. */
    private static void onlyProvider(Context context, Class<?> provider) {
        // Copies the receiver list first, because unregistering while iterating the live list
        // would change it mid-loop.
        for (ShadowApplication.Wrapper w : new ArrayList<>(shadowOf((Application) context).getRegisteredReceivers())) {
            // Compares exact classes, so only widget providers other than the one under test are
            // removed.
            if (w.broadcastReceiver instanceof AppWidgetProvider && w.broadcastReceiver.getClass() != provider) {
                context.unregisterReceiver(w.broadcastReceiver);
            }
        }
    }

    /** Robolectric's host view is no AppWidgetHostView, so it skips the widget's inline rows: as the launcher does,
     *  the widget's list shows the factory's rows (marked as collection rows) under the widget's click template. */
    private static android.widget.ListView showRows(Context context, android.widget.ListView list, RemoteViewsService.RemoteViewsFactory rows) {
        // Each row comes fresh from the factory on every getView, so the view passed in for reuse
        // is ignored.
        list.setAdapter(new android.widget.BaseAdapter() {
            public int getCount() { return rows.getCount(); }
            public Object getItem(int i) { return null; }
            public long getItemId(int i) { return rows.getItemId(i); }
            public View getView(int i, View v, android.view.ViewGroup parent) {
                android.widget.RemoteViews row = rows.getViewAt(i);
                // The flag is set on each row before apply, so the row's clicks go through the
                // fill-in route that a launcher list uses.
                org.robolectric.util.ReflectionHelpers.callInstanceMethod(row, "addFlags",
                        org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, 2)); // FLAG_WIDGET_IS_COLLECTION_CHILD
                return row.apply(context, parent);
            }
        });
        // A fixed 400 by 400 pixel measure and layout make the ListView create its children.
        // Without it getChildAt would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 400);
        return list;
    }

    /**
     * Prefix of the kanban widget's action and extra names; the action or extra name is appended
     * to it.
     */
    private static final String KANBAN_WIDGET = "com.selnoza.supermemory.java.widget.KanbanTodoWidget.";

    /** The kanban widget shows the first board's list and card, next/previous switch boards, a tap on a card row's
     *  check marks the card done. */
    @Test
    public void kanbanWidgetListsCardsSwitchesBoardsAndChecksACard() throws Exception {
        Context context = start();
        long now = System.currentTimeMillis();
        db(() -> {
            // Two boards, k = 0 and 1: kanban 71/72, list 61/62, card 51/52, each card reminding
            // at now.
            for (int k = 0; k < 2; k++) {
                Kanban kanban = new Kanban();
                kanban.id = 71 + k;
                kanban.name = "Board " + k;
                AppDbManager.addKanban(kanban);
                KbList list = new KbList();
                list.listId = 61 + k;
                list.kanbanId = kanban.id;
                list.name = "List " + k;
                AppDbManager.getDb().kbListDao().insert(list);
                KbCard card = new KbCard();
                card.cardId = 51 + k;
                card.kanbanId = kanban.id;
                card.listId = list.listId;
                card.name = "Card " + k;
                card.remindTime = now;
                AppDbManager.addKbCard(card);
            }
            return null;
        });
        AppConfig.setMembershipExp(now + 86_400_000L);
        AppConfig.setWidgetDirectCheckPlanTask(true);
        // Cleared display board id; the first assertion below expects Board 0 to be shown.
        KanbanTodoWidget.displayKanbanId = -1;
        onlyProvider(context, KanbanTodoWidget.class);
        ShadowAppWidgetManager shadow = shadowOf(AppWidgetManager.getInstance(context));
        int widgetId = shadow.createWidget(KanbanTodoWidget.class, R.layout.kanban_todo_list_widget);
        drain();

        assertEquals("Board 0", text(shadow.getViewFor(widgetId), R.id.date_textview));
        RemoteViewsService.RemoteViewsFactory rows = Robolectric.setupService(KanbanTodoListService.class)
                .onGetViewFactory(new Intent());
        // Two rows for board 0: the list header row first, then its card row.
        assertEquals(2, rows.getCount());
        assertEquals("List 0", text(rows.getViewAt(0).apply(context, new FrameLayout(context)), R.id.tvListName));
        assertEquals("Card 0", text(rows.getViewAt(1).apply(context, new FrameLayout(context)), R.id.tvCardName));

        // Next moves the title to Board 1, and previous brings it back to Board 0.
        context.sendBroadcast(new Intent(context, KanbanTodoWidget.class).setAction(KANBAN_WIDGET + "ACTION_WIDGET_NEXT_KANBAN")
                .putExtra(KANBAN_WIDGET + "EXTRA_WIDGET_ID", widgetId));
        drain();
        assertEquals("Board 1", text(shadow.getViewFor(widgetId), R.id.date_textview));
        context.sendBroadcast(new Intent(context, KanbanTodoWidget.class).setAction(KANBAN_WIDGET + "ACTION_WIDGET_PREV_KANBAN")
                .putExtra(KANBAN_WIDGET + "EXTRA_WIDGET_ID", widgetId));
        drain();
        assertEquals("Board 0", text(shadow.getViewFor(widgetId), R.id.date_textview));

        // with direct check on, the tap on the card row's check goes through the row's fill-in intent: the row shows
        // only the card's own views, and its check shows art big enough for a finger
        View cardRow = showRows(context, shadow.getViewFor(widgetId).findViewById(R.id.widget_list), rows).getChildAt(1);
        assertTrue(cardRow.findViewById(R.id.tvListName) == null && cardRow.findViewById(R.id.tvChecklistItemName) == null);
        android.widget.ImageView check = cardRow.findViewById(R.id.cardRemindButton);
        float dp = context.getResources().getDisplayMetrics().density;
        // The check must be visible, drawn and at least 24 dp on each side. The dp factor comes
        // from the display density.
        assertTrue(check.getVisibility() == View.VISIBLE && check.getDrawable() != null
                && check.getWidth() >= 24 * dp && check.getHeight() >= 24 * dp);
        check.performClick();
        // Card 51, on board 0, must become done. The widget then shows Board 1.
        waitFor(() -> db(() -> AppDbManager.getKbCard(51)).isDone());
        assertEquals("Board 1", text(shadow.getViewFor(widgetId), R.id.date_textview));
    }

    /** A second tap on a checklist item's check, its row still listed until the widget refreshes, counts the item
     *  once: one of two items checked leaves the checklist at 1 of 2 and the card open. */
    @Test
    public void kanbanWidgetCountsAnItemTappedTwiceOnce() throws Exception {
        Context context = start();
        long now = System.currentTimeMillis();
        db(() -> {
            Kanban kanban = new Kanban();
            kanban.id = 81;
            kanban.name = "Garden";
            AppDbManager.addKanban(kanban);
            KbList list = new KbList();
            list.listId = 82;
            list.kanbanId = kanban.id;
            list.name = "Spring";
            AppDbManager.getDb().kbListDao().insert(list);
            KbCard card = new KbCard();
            card.cardId = 83;
            card.kanbanId = kanban.id;
            card.listId = list.listId;
            card.name = "Sow";
            card.remindTime = now;
            // One card on board 81 with a checklist of two items, 85 and 86. checklistItemCount is
            // 2, so one checked item leaves it unfinished.
            card.listCount = 1;
            AppDbManager.addKbCard(card);
            KbChecklist checklist = new KbChecklist();
            checklist.id = 84;
            checklist.kanbanId = kanban.id;
            checklist.listId = list.listId;
            checklist.cardId = card.cardId;
            checklist.name = "Seeds";
            checklist.checklistItemCount = 2;
            AppDbManager.addKbChecklist(checklist);
            for (int i = 0; i < 2; i++) {
                ChecklistItem item = new ChecklistItem();
                item.itemId = 85 + i;
                item.kanbanId = kanban.id;
                item.listId = list.listId;
                item.cardId = card.cardId;
                item.checklistId = checklist.id;
                item.name = "Seed " + i;
                AppDbManager.addKbChecklistItem(item);
            }
            return null;
        });
        AppConfig.setMembershipExp(now + 86_400_000L);
        AppConfig.setWidgetDirectCheckPlanTask(true);
        // Shows board 81 directly instead of the first board.
        KanbanTodoWidget.displayKanbanId = 81;
        onlyProvider(context, KanbanTodoWidget.class);
        ShadowAppWidgetManager shadow = shadowOf(AppWidgetManager.getInstance(context));
        int widgetId = shadow.createWidget(KanbanTodoWidget.class, R.layout.kanban_todo_list_widget);
        drain();

        RemoteViewsService.RemoteViewsFactory rows = Robolectric.setupService(KanbanTodoListService.class)
                .onGetViewFactory(new Intent());
        android.widget.ListView list = showRows(context, shadow.getViewFor(widgetId).findViewById(R.id.widget_list), rows);
        View seed = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Rows without a checklist item name, such as the list and card rows, are skipped. The
            // check view of the row for Seed 0 is kept.
            if (row.findViewById(R.id.tvChecklistItemName) != null && "Seed 0".equals(text(row, R.id.tvChecklistItemName))) {
                seed = row.findViewById(R.id.checklistItemRemindButton);
            }
        }
        // The first tap marks item 85 done. The second tap hits the same row before the widget
        // refreshes, and it must not count again.
        seed.performClick();
        waitFor(() -> db(() -> AppDbManager.getDb().checklistItemDao().findById(85)).isDone());
        seed.performClick();
        drain();
        // One of two items is done, so the done count is 1 and card 83 stays open.
        assertEquals(1, (int) db(() -> AppDbManager.getDb().kbChecklistDao().findById(84).checklistItemDoneCount));
        assertTrue(!db(() -> AppDbManager.getKbCard(83)).isDone());
    }

    /** The time range chosen in the widget settings decides what the to-do widget lists; free users see the buy
     *  button; a row's check marks the task done. */
    @Test
    public void widgetSettingsRangeLimitsTheTodoWidgetAndItsCheckDoesTheTask() throws Exception {
        Context context = start();
        long now = System.currentTimeMillis();
        // Each entry is {planId, taskId, dateTime}: task 4101 is due a minute ago and task 4102
        // ten days ago. scheduleId is set to the task id.
        long[][] tasks = {{3101, 4101, now - 60_000L}, {3102, 4102, now - 10 * 86_400_000L}};
        for (long[] t : tasks) {
            Plan plan = new Plan();
            plan.planId = t[0];
            plan.title = "Plan " + t[0];
            plan.entryTotalNumber = 1;
            // Both plans go into the first existing plan category.
            plan.categoryId = db(() -> AppDbManager.getAllPlanCategories().get(0).id);
            PlanTask task = new PlanTask();
            task.taskId = t[1];
            task.planId = t[0];
            task.dateTime = t[2];
            task.scheduleId = (int) t[1];
            task.comment = "";
            db(() -> { AppDbManager.insertPlan(plan); AppDbManager.insertPlanTask(task); return null; });
        }

        ConfigWidgetActivity settings = Robolectric.buildActivity(ConfigWidgetActivity.class).setup().get();
        // The second option stores range 2 and the first stores range 1, so the widget is built
        // with range 1.
        settings.secondOptionButton.performClick();
        assertEquals(2, AppConfig.getWidgetTimeRange());
        settings.firstOptionButton.performClick();
        assertEquals(1, AppConfig.getWidgetTimeRange());

        onlyProvider(context, TodoWidget.class);
        ShadowAppWidgetManager shadow = shadowOf(AppWidgetManager.getInstance(context));
        int widgetId = shadow.createWidget(TodoWidget.class, R.layout.appwidget_todo_layout);
        // Range 1 leaves only task 4101, so the counter shows 1. The ten-day-old task 4102 falls
        // outside it.
        waitFor(() -> "1".equals(text(shadow.getViewFor(widgetId), R.id.todo_text_counter)));
        View widget = shadow.getViewFor(widgetId);
        // No membership is set in this test, so the buy button shows.
        assertEquals(View.VISIBLE, widget.findViewById(R.id.todo_widget_buy).getVisibility());
        TodoEvent event = TodoViewModel.INSTANCE.getEvents().get(0);
        assertEquals(4101L, event.getId());

        // Type 1 with task 4101 and its event's time key checks the task from the widget.
        context.sendBroadcast(new Intent(context, TodoWidget.class)
                .setAction("com.selnoza.supermemory.java.widget.todo.TodoWidget.ACTION_WIDGET_TUDO")
                .putExtra(TodoWidget.Companion.getEXTRA_WIDGET_ID(), widgetId)
                .putExtra(TodoWidget.Companion.getEXTRA_EVENT_TYPE(), 1)
                .putExtra(TodoWidget.Companion.getEXTRA_EVENT_ID(), 4101L)
                .putExtra(TodoWidget.Companion.getEXTRA_EVENT_TIME(), event.getTimeKey()));
        // The task's scheduleId drops to 0, and the counter then falls to 0.
        waitFor(() -> db(() -> AppDbManager.getDb().planTaskDao().findById(4101)).scheduleId == 0);
        waitFor(() -> "0".equals(text(shadow.getViewFor(widgetId), R.id.todo_text_counter)));
    }

    /** The big-day widget shows a big day from the database; its tap flips to the next one. */
    @Test
    public void bigDayWidgetShowsABigDayAndItsTapFlipsToTheNext() throws Exception {
        Context context = start();
        long now = System.currentTimeMillis();
        db(() -> {
            for (int k = 0; k < 2; k++) {
                GeneralItem day = new GeneralItem();
                // Two big days, 3 and 4 days ahead, with ids made from the ID_BIG_DAY prefix plus
                // now + k and hours text "Day k".
                day.id = "ID_BIG_DAY" + (now + k);
                day.setTitle("ic_tag_in_love");
                day.setHoursText("Day " + k);
                day.setDeadline(now + (k + 3) * 86_400_000L);
                AppDbManager.addGeneral(day);
            }
            return null;
        });
        AppConfig.setMembershipExp(now + 86_400_000L);
        // Clears the widget's remembered day so it starts from the first of its list.
        BigDayWidget.currentBigDayId = "";
        onlyProvider(context, BigDayWidget.class);
        ShadowAppWidgetManager shadow = shadowOf(AppWidgetManager.getInstance(context));
        int widgetId = shadow.createWidget(BigDayWidget.class, R.layout.big_day_widget);
        drain();

        // Copied so the later broadcast cannot change the list compared against.
        List<GeneralItem> shown = new ArrayList<>(BigDayWidget.bigDays);
        assertTrue(shown.stream().anyMatch(d -> "Day 1".equals(d.getHours())));
        assertEquals(View.VISIBLE, shadow.getViewFor(widgetId).findViewById(R.id.widgetViewFlipper).getVisibility());
        // The year field shows the hours text of the first listed day.
        assertEquals(shown.get(0).getHours(), text(shadow.getViewFor(widgetId), R.id.widgetYear));

        // Passing the first day's id asks for the one after it, so the field must then show the
        // second day's text.
        context.sendBroadcast(new Intent(context, BigDayWidget.class).setAction(BigDayWidget.ACTION_WIDGET_BIG_DAY_NEXT)
                .putExtra(BigDayWidget.EXTRA_WIDGET_ID, widgetId)
                .putExtra(BigDayWidget.EXTRA_WIDGET_BIG_DAY_ID, shown.get(0).getId()));
        drain();
        assertEquals(shown.get(1).getHours(), text(shadow.getViewFor(widgetId), R.id.widgetYear));
    }

    /** The habit widget lists today's habit with the buy button for free users; a tap on the row's check
     *  stores a check-in for today and fills the row. */
    @Test
    public void habitWidgetListsTodaysHabitAndItsCheckStoresACheckIn() throws Exception {
        // the widget checks in for its own today, which must be the day counted here
        while (java.time.LocalDate.now().isBefore(java.time.LocalDateTime.now().plusMinutes(1).toLocalDate())) Thread.sleep(1000);
        Context context = start();
        // Midnight of today. The HabitLogs query below matches TargetDate against exactly this
        // value.
        java.util.Calendar today = java.util.Calendar.getInstance();
        today.set(java.util.Calendar.HOUR_OF_DAY, 0);
        today.set(java.util.Calendar.MINUTE, 0);
        today.set(java.util.Calendar.SECOND, 0);
        today.set(java.util.Calendar.MILLISECOND, 0);
        Habit habit = new Habit();
        habit.setRecordId(900101);
        habit.setTitle("Drink water");
        habit.setStartTime(today.getTimeInMillis());
        // Default recurrence with a daily amount of 1 and a step of 1, so one tap completes the
        // day.
        habit.setRecurrenceRule(Habit.Factory.getDefaultRecurrenceRule());
        habit.setDailyAmount(1);
        habit.setIncrementAmount(1);
        db(() -> {
            // Empties both habit tables so the factory lists just this habit and the log count
            // below is exact.
            for (String t : new String[]{"Habits", "HabitLogs"}) AppDbManager.getDb().getOpenHelper().getWritableDatabase().execSQL("DELETE FROM " + t);
            AppDbManager.getDb().habitDao().save(habit);
            return null;
        });
        onlyProvider(context, HabitWidget.class);
        ShadowAppWidgetManager shadow = shadowOf(AppWidgetManager.getInstance(context));
        int widgetId = shadow.createWidget(HabitWidget.class, R.layout.widget_habit);
        // The all-done view hides once the widget has loaded the habit.
        waitFor(() -> shadow.getViewFor(widgetId).findViewById(R.id.widget_habit_all_done).getVisibility() == View.GONE);
        // Still a free user at this point, so the remove-ad button shows.
        assertEquals(View.VISIBLE, shadow.getViewFor(widgetId).findViewById(R.id.widget_habit_remove_ad).getVisibility());

        RemoteViewsService.RemoteViewsFactory rows = Robolectric.setupService(HabitListService.class)
                .onGetViewFactory(new Intent());
        assertEquals(1, rows.getCount());
        assertEquals("Drink water", text(rows.getViewAt(0).apply(context, new FrameLayout(context)), R.id.widget_habit_item_title));

        android.widget.ListView list = showRows(context, shadow.getViewFor(widgetId).findViewById(R.id.widget_habit_list), rows);
        // Membership is granted only after the first drawing and before the tap, so the refresh
        // after the check must hide the remove-ad button.
        AppConfig.setMembershipExp(System.currentTimeMillis() + 86_400_000L);
        list.getChildAt(0).findViewById(R.id.widget_habit_item_touch_active).performClick();
        waitFor(() -> db(() -> {
            // Exactly one log with status 1 must exist for habit 900101 on today's midnight.
            try (android.database.Cursor c = AppDbManager.getDb().getOpenHelper().getReadableDatabase().query(
                    "SELECT COUNT(*) FROM HabitLogs WHERE HabitId = ? AND TargetDate = ? AND Status = 1",
                    new Object[]{900101L, today.getTimeInMillis()})) {
                return c.moveToFirst() && c.getLong(0) == 1;
            }
        }));
        // the check refreshes the widget: the row is full, and the VIP no longer sees the buy button
        waitFor(() -> shadow.getViewFor(widgetId).findViewById(R.id.widget_habit_remove_ad).getVisibility() == View.GONE);
        // A freshly built row shows the progress bar at 100, for 1 of the 1 daily amount.
        View row = rows.getViewAt(0).apply(context, new FrameLayout(context));
        assertEquals(100, ((android.widget.ProgressBar) row.findViewById(R.id.widget_habit_item_progress_main)).getProgress());
    }
}
