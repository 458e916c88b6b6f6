/*
 * BroadcastReceiver that reschedules all alarms on boot or on a change in exact-alarm permission.
 * For any other broadcast it reads the ALARM_TYPE extra and shows a plan, pop, kanban card or
 * checklist item notification. onReceive calls goAsync and hands the intent to a ReceiverTask,
 * which runs on BackgroundExecutor's thread. There it initializes settings and the database,
 * dispatches by action or alarm type, and finally finishes the PendingResult to release the
 * broadcast. All database lookups therefore run off the thread that delivered the broadcast.
 */
package com.selnoza.supermemory.common.schedule;

import android.app.AlarmManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selnoza.supermemory.R;

import alarm.AlarmScheduler;

import app.util.BackgroundExecutor;
import app.util.Logger;

import session.CalendarSync;
import session.AppSettings;

import data.AppDatabase;
import data.ChecklistItem;
import data.Kanban;
import data.KanbanList;
import data.KbCard;
import data.PlanEntry;
import data.PlanRecord;
import data.PopActionRecord;
import data.PopItem;

import repository.PopRepository;

import notification.NotificationHelper;

public class ScheduleReceiver extends BroadcastReceiver {
    private static final String TAG = "ScheduleReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.info(TAG, "onReceive: enter");

        // goAsync keeps the broadcast alive after onReceive returns. The PendingResult is finished
        // by processAndFinish once handleIntent has returned.
        final PendingResult pendingResult = goAsync(); // Allow more time for processing
        ReceiverTask task = new ReceiverTask(context, pendingResult, intent);
        task.start();
    }

    /**
     * Carries one broadcast over to the background thread. It keeps the application context rather
     * than the receiver's, so the context stays usable after onReceive returns.
     */
    public class ReceiverTask {
        public final PendingResult pendingResult;
        public final Intent intent;

        public Context context;

        public ReceiverTask(Context context, PendingResult pendingResult, Intent intent) {
            this.context = context.getApplicationContext();
            this.pendingResult = pendingResult;
            this.intent = intent;
        }

        /**
         * Runs on the executor thread. finish comes last so the broadcast is held until every
         * lookup and notification is done.
         */
        private void processAndFinish() {
            handleIntent();
            finish();
        }

        public void handleIntent() {
            // Initialization comes first because the process may have been started only to deliver
            // this broadcast.
            if (!AppSettings.isInitialized())
                AppSettings.initialize(context);
            AppDatabase.initialize(context);

            String action = intent.getAction();
            // A null action falls through to the alarm branch, where ALARM_TYPE selects the
            // handler.
            if ((action != null) && (action.equals(Intent.ACTION_BOOT_COMPLETED) ||
                    action.equals(AlarmManager.ACTION_SCHEDULE_EXACT_ALARM_PERMISSION_STATE_CHANGED))) {
                Logger.info(TAG, "onReceive:BOOT_COMPLETED:intent.action() = " + action);

                // Reschedule alarms
                AlarmScheduler.scheduleAll(context);
            } else {
                Logger.info(TAG, "onReceive: ALARM received.");
                // A missing ALARM_TYPE reads as 0, which matches no case and is only logged.
                // Missing id extras also read as 0 and are passed to the handlers unchanged.
                int receivedAlarmType = intent.getIntExtra("ALARM_TYPE", 0);
                switch (receivedAlarmType) {
                    case 1:         // plan alarm
                        long plan_id = intent.getLongExtra("PLAN_ID", 0);
                        long planTaskId = intent.getLongExtra("PLAN_ENTRY_ID", 0);
                        long planTaskDateTime = intent.getLongExtra("PLAN_ENTRY_DATETIME", 0);
                        handlePlanAlarm(plan_id, planTaskId, planTaskDateTime);
                        break;
                    case 2:         // regular pop alarm
                        long pop_id = intent.getLongExtra("POP_ID", 0);
                        long remind_day = intent.getLongExtra("POP_REMIND_DAY", 0);
                        long remind_time = intent.getLongExtra("POP_REMIND_REMIND_TIME", 0);
                        handlePopAlarm(pop_id, remind_day, remind_time);
                        break;
                    case 3: {       // kbcard alarm.
                        long card_id = intent.getLongExtra("KB_CARD_ID", 0);
                        handleKbCardAlarm(card_id);
                        break;
                    }
                    case 4: {       // KB checklist item alarm.
                        long item_id = intent.getLongExtra("KB_CHECKLIST_ITEM_ID", 0);
                        handleKbChecklistItemAlarm(item_id);
                        break;
                    }
                    default:
                        Logger.warning(TAG, "Unknown alarmType = " + receivedAlarmType);
                        break;
                }
            }
        }

        /**
         * Returns at once; both the handling and the finish happen on BackgroundExecutor's thread.
         */
        public void start() {
            // Process in a background thread.
            BackgroundExecutor.getInstance().execute(this::processAndFinish);
        }

        /**
         * Formats R.string.kbtype with either the inbox label or the kanban and list names joined
         * by " | ", so board X with list Y gives "X | Y". If either lookup returns null the
         * location stays empty, but the notification is still shown.
         */
        public final void handleKbCardAlarm(long cardId) {
            KbCard card = AppDatabase.getInstance().getKbCardDao().findById(cardId);
            if (card == null) {
                Logger.warning(TAG, "handleKbCard: did not find card by id = " + cardId);
                return;
            }

            String kbtypestr = context.getResources().getString(R.string.kbtype);
            String locString = "";
            if (card.e == 0) {      // in Inbox.
                String inboxString = context.getResources().getString(R.string.inbox);
                locString = String.format(kbtypestr, inboxString);
            }
            else {
                // card.e is looked up as a Kanban id and card.f as a KanbanList id.
                Kanban kb = AppDatabase.getInstance().getKanbanDao().findById(card.e);
                KanbanList kbList = AppDatabase.getInstance().getKanbanListDao().findById(card.f);
                if ((kb != null) && (kbList != null))
                    locString = String.format(kbtypestr, kb.c + " | " + kbList.c);
            }

            String title = context.getResources().getString(R.string.kanban);
            NotificationHelper.showKbCard(card, title, locString);
        }

        /**
         * Follows the same pattern as handleKbCardAlarm but appends card.g. The inbox case gives
         * "<inbox> | card.g" and the board case gives "kb.c | kbList.c | card.g". Any missing row
         * leaves the location empty without stopping the notification.
         */
        public final void handleKbChecklistItemAlarm(long itemId) {
            ChecklistItem item = AppDatabase.getInstance().getChecklistItemDao().findById(itemId);
            if (item == null) {
                Logger.warning(TAG, "handleKbChecklistItemAlarm: did not find item by id = " + itemId);
                return;
            }

            String kbtypestr = context.getResources().getString(R.string.kbtype);
            String locString = "";
            if (item.g == 0) {      // in Inbox.
                KbCard card = AppDatabase.getInstance().getKbCardDao().findById(item.i);
                if (card != null) {
                    String inboxString = context.getResources().getString(R.string.inbox);
                    inboxString = inboxString + " | " + card.g;
                    locString = String.format(kbtypestr, inboxString);
                }
            }
            else {
                Kanban kb = AppDatabase.getInstance().getKanbanDao().findById(item.g);
                KanbanList kbList = AppDatabase.getInstance().getKanbanListDao().findById(item.h);
                KbCard card = AppDatabase.getInstance().getKbCardDao().findById(item.i);
                if ((kb != null) && (kbList != null) && (card != null))
                    locString = String.format(kbtypestr, kb.c + " | " + kbList.c + " | " + card.g);
            }

            String title = context.getResources().getString(R.string.kanban);
            NotificationHelper.showKbChecklistItem(item, title, locString);
        }

        /**
         * The notification is shown only when both the plan entry and the plan still exist. A
         * missing entry is logged at info level and a missing plan at warning level, and nothing
         * is shown in either case.
         */
        public final void handlePlanAlarm(long plan_id, long planTaskId, long planTaskDateTime) {
            // reload the plan entry and the plan.
            PlanEntry planTask = AppDatabase.getPlanEntry(planTaskId, null);
            if (planTask != null) {
                PlanRecord plan = AppDatabase.getPlan(plan_id);
                if (plan != null) {
                    Logger.info(TAG, "handlePlanAlarm: schedule for entry with PlanId = " + plan_id +
                            ", PlanTask.DateTime = " + planTask.c);

                    String title = context.getResources().getString(R.string.plan);
                    NotificationHelper.showPlan(plan, planTask, title);

                    // remove calendar event or reminders only when calendar permission is granted.
                    if (AppSettings.hasCalendarPermission()) {
                        Logger.info(TAG, "handlePlanAlarm: remove calendar event/reminder since alarm comes first.");
                        // Reloads the entry, using planTask.a as its id, before passing it to
                        // removeEvent. The calendar side therefore gets the stored row, not the
                        // in-memory object that is modified just after.
                        CalendarSync.getInstance().removeEvent(AppDatabase.getPlanEntry(planTask.a, null));
                        planTask.g = -1;
                        planTask.h = -1;
                        AppDatabase.updatePlanEntry(planTask);
                    }
                    else
                        Logger.info(TAG, "handlePlanAlarm: calendar permission revoked, so not removing calendar event/reminder.");
                }
                else {
                    Logger.warning(TAG, "handlePlanAlarm: failed to load plan.PlanId = " + plan_id);
                }
            }
            else {
                Logger.info(TAG, "handlePlanAlarm: failed to load plan entry." +
                        "PlanId = " + plan_id + ", DateTime = " + planTaskDateTime);
            }
        }

        /**
         * When pop.l is 1 the stored pop is shown as it is. Any other value requires a
         * PopActionRecord matching the pop id, remind day and remind time; without one, no
         * notification is shown.
         */
        public final void handlePopAlarm(long pop_id, long remind_day, long remind_time) {
            PopItem pop = PopRepository.getInstance().getPop(pop_id);
            if (pop == null) {
                Logger.warning(TAG, "handlePopAlarm: not existing pop.id = " + pop_id);
                return;
            }

            if (pop.l != 1) {
                PopActionRecord popRecord = AppDatabase.getPopRecord(pop_id, remind_day, remind_time);
                if (popRecord == null) {
                    Logger.warning(TAG, "handlePopAlarm: PopRecur instance not found " +
                            "for pop.id = " + pop_id);
                    return;
                }

                // Copy this instance's info onto the pop, so the notification shows it.
                pop.i = popRecord.d;
                pop.b = popRecord.b;
                pop.h = popRecord.c;
                pop.j = popRecord.e;
                pop.k = popRecord.f;
            }

            String title = context.getResources().getString(R.string.pop);
            NotificationHelper.showPop(pop, title);
        }

        /**
         * Releases the hold taken by goAsync; processAndFinish calls it once, after handleIntent.
         */
        public void finish() {
            pendingResult.finish();
        }

    }
}
