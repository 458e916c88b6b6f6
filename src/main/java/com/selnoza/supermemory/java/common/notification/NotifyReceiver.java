/*
 * Handles the action buttons of the app's notifications in the background. onReceive calls goAsync
 * and hands the pending result and intent to an ActionTask, whose execute runs processIntent on
 * the BackgroundExecutor and then finishes the pending result. processIntent makes sure the app
 * configuration and database are initialised, picks one handler by the intent's action string and
 * reads the ids that handler needs from intent extras. It then cancels the notification whose id
 * came in the extras and posts onFinished to the main looper, which notifies sync listeners and
 * refreshes widgets. The handlers load rows through AppDbManager and return early when a row is
 * missing.
 */
package com.selnoza.supermemory.java.common.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.NotificationManagerCompat;

import com.selnoza.supermemory.java.common.sync.SyncHelper;

import config.AppConfig;

import app.database.migration.AppDbManager;
import app.database.migration.ChecklistItem;
import app.database.migration.KbCard;
import app.database.migration.Plan;
import app.database.migration.PlanTask;
import app.database.migration.PopCategory;
import app.database.migration.PopRecurrence;
import app.popup.PopDataModel;

import com.selnoza.supermemory.java.ui.main.pop.PopAdapter;

import app.kanban.service.KanbanManager;

import plan.StudyPlan;

import schedule.Scheduler;

import app.util.BackgroundExecutor;
import app.util.Logger;
import app.util.Utilities;

public class NotifyReceiver extends BroadcastReceiver {

    private static final String SDebugTag = "NotifyReceiver";

    /**
     * Cancels the posted notification with this id through NotificationManagerCompat; it is
     * static, so it needs no receiver instance.
     */
    public static void dismissNotification(final Context context, int msgId) {
        Logger.log(SDebugTag, "dismissNotification: cancel notification with uid = " + msgId);

        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
        notificationManagerCompat.cancel(msgId);
    }

    /**
     * Empty: a pop notification has no snooze button.
     */
    private void snoozePop(Context context, long popId, long popDayNumber, long remindTime) {
    }

    /**
     * Completes the pop, or for a repeated pop the occurrence the notification was shown for.
     */
    private void checkPop(Context context, long popId, long popDayNumber, long remindTime) {
        // A missing pop only logs and returns; processIntent still dismisses the notification
        // afterwards.
        PopCategory pop = PopDataModel.getInstance().loadPopFromDb(popId);
        if (pop == null) {
            Logger.log(SDebugTag, "checkPop: not find popId = " + popId);
            return;
        }
        // For any status other than 1, the occurrence row matched by pop id, day number and remind
        // time is copied into the loaded pop's priority, parentId, nextRunTime, createdAt and
        // updatedAt in memory before the action is handled.
        if (pop.status != 1) {
            PopRecurrence entry = AppDbManager.findRecurringEntry(popId, popDayNumber, remindTime);
            if (entry == null) {
                Logger.log(SDebugTag, "checkPop: not find occurrence of popId = " + popId);
                return;
            }
            pop.priority = entry.priority;
            pop.parentId = entry.date;
            pop.nextRunTime = entry.createdAt;
            pop.createdAt = entry.popCreatedAt;
            pop.updatedAt = entry.popUpdatedAt;
        }
        PopAdapter.handlePopAction(context, pop);
    }

    private void snoozePlan(Context context, long planId, long entryId, long entryDateTime) {
        Logger.log(SDebugTag, "snoozePlan: enter with PlanId = " + planId + ", PlanTask.Id = " + entryId + ", PlanTask.DateTime = " + entryDateTime);

        // The task is looked up by its id alone; planId and entryDateTime only feed the log
        // messages here.
        PlanTask entry = AppDbManager.findPlanEntry(entryId, null);
        if (entry == null) {
            Logger.log(SDebugTag, "snoozePlan: failed to load plan entry. PlanId = " + planId + ", PlanTask.dateTime = " + entryDateTime);
            return;
        }

        // The task is saved with notifyEarlier cleared and notifyLaterCount raised by one before
        // setEntryAlarm is handed the same updated object.
        entry.notifyEarlier = 0L;
        entry.notifyLaterCount++;
        AppDbManager.updatePlanTask(entry);

        final Scheduler sc = Scheduler.peekInstance();
        sc.setEntryAlarm(entry);

        Logger.log(SDebugTag, "snoozePlan: snoozed for entry with PlanId = " + planId + ", DateTime = " + entryDateTime);
    }

    private void checkPlan(Context context, long planId, long entryId, long entryDateTime) {
        Logger.log(SDebugTag, "checkPlan: enter with PlanId = " + planId + ", PlanTask.Id = " + entryId + ", PlanTask.DateTime = " + entryDateTime);
        final PlanTask entry = AppDbManager.findPlanEntry(entryId, null);
        final Plan plan = AppDbManager.getPlan(planId);

        // Both the task and its plan must load; otherwise nothing is cancelled or saved.
        if (entry == null || plan == null) {
            Logger.log(SDebugTag, "snoozePlan: failed to load plan entry. PlanId = " + planId + ", PlanTask.dateTime = " + entryDateTime);
            return;
        }

        // remove current notification
        Scheduler.getInstance().cancelEntryAlarm(entry);

        // clear current alarm Id and notification UUID
        entry.scheduleId = 0;
        entry.notificationUuid = "";
        // Saved after the alarm is cancelled, with scheduleId 0 and an empty notificationUuid, so
        // the stored task keeps no reference to the cancelled alarm.
        AppDbManager.updatePlanTask(entry);

        //-- update next scheduled task
        final StudyPlan plansrv = new StudyPlan(plan);
        // Entries are loaded, with true passed, before the next event time is calculated on the
        // wrapped plan; the same plan object is saved right after.
        plansrv.ensureEntriesLoaded(true);
        plansrv.calculateNextEventTime();

        AppDbManager.updatePlan(plan);
    }

    private void checkKbCard(Context context, long cardId, long instanceDate) {
        Logger.log(SDebugTag, "checkKbCard: cardId = " + cardId);
        final KbCard card = AppDbManager.getKbCard(cardId);
        if (card == null) {
            Logger.log(SDebugTag, "checkKbCard: not find cardId = " + cardId);
            return;
        }

        // instanceDate comes from the intent extra and is 0 when the extra is missing; it is set
        // on the card before the blocking update.
        card.instanceDate = instanceDate;

        final KanbanManager km = KanbanManager.INSTANCE;
        // Blocking; in this code checkKbCard is reached only from processIntent, which execute
        // runs on the BackgroundExecutor.
        km.updateCardBlocking(context, card, true, true);
    }

    private void checkKbChecklistItem(Context context, long itemId, long instanceDate) {
        Logger.log(SDebugTag, "checkKbChecklistItem: itemId = " + itemId);
        final ChecklistItem item = AppDbManager.getDb().checklistItemDao().findById(itemId);
        if (item == null) {
            Logger.log(SDebugTag, "checkKbChecklistItem: not find itemId = " + itemId);
            return;
        }

        //-- update kanban item
        item.focusId = instanceDate;

        final KanbanManager km = KanbanManager.INSTANCE;
        // The item is updated first, then updateTreeUpBlocking is called on the same item; both
        // block the calling background thread.
        km.updateItemBlocking(context, item, true, true);
        km.updateTreeUpBlocking(item);
    }

    /**
     * Carries one broadcast's pending result and intent from onReceive to a background thread;
     * each instance handles one intent.
     */
    public class ActionTask {
        private final BroadcastReceiver.PendingResult pendingResult;
        private final Intent intent;
        private Context appContext;

        private ActionTask(Context context, final BroadcastReceiver.PendingResult pendingResult, final Intent intent) {
            // The application context is kept instead of the context passed to onReceive, and
            // every handler receives it.
            this.appContext = context.getApplicationContext();
            this.pendingResult = pendingResult;
            this.intent = intent;
        }

        // Should be executed in a background thread and the result not returned.
        public void processIntent() {
            // Configuration and database setup run before the action is read, so they happen even
            // when the action turns out to be null.
            if (!AppConfig.isGlobalInitDone()) { //--- initialize the app configuration if not done yet
                AppConfig.initIfNeeded(appContext);
            }
            AppDbManager.initializeDatabase(appContext); //-- make sure the database is set up

            final String action = intent.getAction();
            if (action != null) {
                Logger.log(SDebugTag, "doInBackground: action = " + action);

                if (!AppConfig.isGlobalInitDone()) { //--- initialize the app configuration if not done yet
                    AppConfig.initIfNeeded(appContext);
                }
                AppDbManager.initializeDatabase(appContext); //-- make sure the database is set up

                // Stays 0 when no branch matches, so dismissNotification then cancels id 0; the
                // plan branches default to -1 when their schedule id extra is absent, the others
                // to 0.
                int msgId = 0;
                // Exact string comparison; each branch reads its own extras, with 0 as the default
                // for every missing long id.
                if (action.equals("NTFY_SUBACTION_CHECK_PLAN")) {
                    final long planId = intent.getLongExtra("NTFY_EXTRA_PLAN_ID", 0);
                    final long entryId = intent.getLongExtra("NTFY_EXTRA_PLANENTRY_ID", 0);
                    final long entryDateTime = intent.getLongExtra("NTFY_EXTRA_PLANENTRY_DATETIME", 0);
                    msgId = intent.getIntExtra("NTFY_EXTRA_PLANENTRY_SCHEDULE_ID", -1);

                    checkPlan(appContext, planId, entryId, entryDateTime);
                } else if (action.equals("NTFY_SUBACTION_SNOOZE_PLAN")) {
                    final long planId = intent.getLongExtra("NTFY_EXTRA_PLAN_ID", 0);
                    final long entryId = intent.getLongExtra("NTFY_EXTRA_PLANENTRY_ID", 0);
                    final long entryDateTime = intent.getLongExtra("NTFY_EXTRA_PLANENTRY_DATETIME", 0);
                    msgId = intent.getIntExtra("NTFY_EXTRA_PLANENTRY_SCHEDULE_ID", -1);

                    snoozePlan(appContext, planId, entryId, entryDateTime);
                } else if (action.equals("NTFY_SUBACTION_SNOOZE_POP")) {
                    final long popId = intent.getLongExtra("NTFY_EXTRA_POP_ID", 0);
                    final long popDayNumber = intent.getLongExtra("NTFY_EXTRA_POP_DATE", 0);
                    final long remindTime = intent.getLongExtra("NTFY_EXTRA_POP_REMIND_TIME", 0);
                    msgId = intent.getIntExtra("NTFY_EXTRA_ALARM_ID", 0);

                    // snoozePop has an empty body, so this action only dismisses the notification
                    // and triggers onFinished.
                    snoozePop(appContext, popId, popDayNumber, remindTime);
                } else if (action.equals("NTFY_SUBACTION_CHECK_POP")) {
                    final long popId = intent.getLongExtra("NTFY_EXTRA_POP_ID", 0);
                    final long popDayNumber = intent.getLongExtra("NTFY_EXTRA_POP_DATE", 0);
                    final long remindTime = intent.getLongExtra("NTFY_EXTRA_POP_REMIND_TIME", 0);
                    msgId = intent.getIntExtra("NTFY_EXTRA_ALARM_ID", 0);

                    checkPop(appContext, popId, popDayNumber, remindTime);
                }
                else if (action.equals("NTFY_SUBACTION_CHECK_KB_CARD")) {
                    final long cardId = intent.getLongExtra("NTFY_EXTRA_KB_CARD_ID", 0);
                    final long instanceDate = intent.getLongExtra("NTFY_EXTRA_KB_CARD_INSTANCE_DATE", 0);
                    msgId = intent.getIntExtra("NTFY_EXTRA_ALARM_ID", 0);
                    checkKbCard(appContext, cardId, instanceDate);
                } else if (action.equals("NTFY_SUBACTION_CHECK_KB_CHECKLIST_ITEM")) {
                    final long itemId = intent.getLongExtra("NTFY_EXTRA_KB_CHECKLIST_ITEM_ID", 0);
                    final long instanceDate = intent.getLongExtra("NTFY_EXTRA_KB_CHECKLIST_ITEM_INSTANCE_DATE", 0);
                    msgId = intent.getIntExtra("NTFY_EXTRA_ALARM_ID", 0);
                    checkKbChecklistItem(appContext, itemId, instanceDate);
                }
                // Runs after whichever handler ran, even when that handler returned early because
                // a row was missing.
                dismissNotification(appContext, msgId);

                // onFinished runs later on the main thread; processIntent returns without waiting
                // for it.
                new Handler(Looper.getMainLooper()).post(this::onFinished);
            } else {
                // With a null action no handler runs, no notification is dismissed and onFinished
                // is not posted.
                Logger.log(SDebugTag, "onReceive: action is null. ");
            }
        }

        public void execute() {
            // Returns at once; the work, including finish on the pending result, happens on the
            // BackgroundExecutor.
            BackgroundExecutor.getInstance().execute(this::runInBackground);
        }

        private void onFinished() {
            // Sync listeners are notified asynchronously, then Utilities.updateAllWidgets is
            // called with the application context.
            SyncHelper.getInstance().notifyListenersAsync();
            Utilities.updateAllWidgets(appContext);
        }

        private void runInBackground() {
            processIntent();
            // Called once processIntent returns, whatever action was received, ending the
            // broadcast kept alive by goAsync.
            finish();  // Always call finish() when done
        }

        public void finish() {
            pendingResult.finish();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();

        Logger.log(SDebugTag, "onReceive: intent.getAction() = " + action);

        // Get a pending result handle so we can extend the broadcast's lifetime
        // without blocking the main thread.
        // An ActionTask does all the processing on a background thread.
        final BroadcastReceiver.PendingResult pendingResult = goAsync();
        // The ActionTask receives the pending result and becomes responsible for finishing it.
        final ActionTask task = new ActionTask(context, pendingResult, intent);
        task.execute();
    }
}
