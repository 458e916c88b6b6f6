/*
 * Handles alarm and system broadcasts by moving the work onto a background executor and turning
 * each alarm into a user notification. onReceive calls goAsync and hands the PendingResult, the
 * intent and the application context to an AlarmTask. That task's run method dispatches the alarm
 * and then finishes the pending result. Dispatch initializes configuration and the database,
 * re-arms alarms on boot or on exact-alarm permission changes, and otherwise reads the alarm type
 * and record ids from intent extras. Each handler loads its records through AppDbManager and
 * cleans up alarms or reminders whose records are gone. It then shows the notification, and for
 * card and checklist reminders it stores or deletes the next occurrence.
 */
package com.selnoza.supermemory.java.common.schedule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.java.common.MyApp;
import com.selnoza.supermemory.kotlin.habit.HabitViewModel;

import app.util.BackgroundExecutor;
import app.util.Logger;

import app.colors.AlarmScheduler;

import java.time.LocalDateTime;
import java.time.ZoneId;

import app.widget.CalendarManager;
import config.AppConfig;

import app.database.migration.AppDbManager;
import app.database.migration.ChecklistItem;
import app.database.migration.Habit;
import app.database.migration.HabitReminder;
import app.database.migration.KbCard;
import app.database.migration.KbCardReminder;
import app.database.migration.KbChecklistItemReminder;
import app.database.migration.KbList;
import app.database.migration.Kanban;
import app.database.migration.Plan;
import app.database.migration.PlanTask;
import app.database.migration.PopCategory;
import app.database.migration.PopRecurrence;

import app.notify.Notifier;

import schedule.ScheduleHelper;

import app.popup.PopDataModel;

public class ScheduleReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {
        Logger.d("ScheduleReceiver", "onReceive()");

        // goAsync keeps the broadcast alive after onReceive returns; the matching finish() call is
        // made in AlarmTask.complete once the background work ends.
        final BroadcastReceiver.PendingResult pendingResult =
                goAsync();

        AlarmTask asyncTask = new AlarmTask(context, pendingResult, intent);
        asyncTask.start();
    }

    /**
     * Holds one broadcast's inputs; a new instance is created for each received intent and started
     * once on the background executor.
     */
    public class AlarmTask {
        /**
         * Set to the application context of the received context, which every handler uses for
         * resources and alarm calls.
         */
        public Context context;
        public final PendingResult pendingResult;
        public final Intent intent;

        public AlarmTask(Context context, PendingResult pendingResult,
                                  Intent intent) {
            this.context = context.getApplicationContext();
            this.pendingResult = pendingResult;
            this.intent = intent;
        }

        /**
         * Boot and exact-alarm permission changes re-arm the near-future alarms; every other intent is
         * routed by its ALARM_TYPE extra, where a missing extra gives 0 and lands in the default
         * branch.
         */
        public void dispatchAlarm() {
            // Setup comes first because the broadcast may start the process before configuration
            // or the database has been initialized.
            if (!AppConfig.isGlobalInitDone()) {
                AppConfig.initIfNeeded(context);
            }

            AppDbManager.initializeDatabase(context);

            String action = intent.getAction();
            if (action != null && (action.equals(Intent.ACTION_BOOT_COMPLETED) ||
                    action.equals("android.app.action.SCHEDULE_EXACT_ALARM_PERMISSION_STATE_CHANGED"))) {
                Logger.d("ScheduleReceiver", "onReceive:BOOT_COMPLETED:intent.action() = " + action);
                ScheduleHelper.scheduleNearFuture(context);
            } else {
                int alarmType = intent.getIntExtra("ALARM_TYPE", 0);
                Logger.d("ScheduleReceiver", "onReceive: ALARM received with alarmType = " + alarmType);

                // Types 1 to 5 map to the plan, pop, kanban card, checklist item and habit
                // handlers. Each case reads its own extras, with ids defaulting to 0 and ALARM_ID
                // to -1 when absent.
                switch (alarmType) {
                    case 1:
                        long planId =
                                intent.getLongExtra("PLAN_ID", 0);
                        long planEntryId =
                                intent.getLongExtra("PLAN_ENTRY_ID", 0);
                        long triggerTime =
                                intent.getLongExtra("PLAN_ENTRY_DATETIME", 0);

                        handlePlanAlarm(planId, planEntryId, triggerTime);
                        break;

                    case 2:
                        long popId =
                                intent.getLongExtra("POP_ID", 0);
                        long remindDay =
                                intent.getLongExtra("POP_REMIND_DAY", 0);
                        long remindTime =
                                intent.getLongExtra("POP_REMIND_REMIND_TIME", 0);

                        handlePopAlarm(popId, remindDay, remindTime);
                        break;

                    case 3:
                        long cardId =
                                intent.getLongExtra("KB_CARD_ID", 0);
                        long cardReminderId =
                                intent.getLongExtra("CARD_REMINDER_ID", 0);
                        // The alarmId declared here is reused by cases 4 and 5, since all cases of
                        // a switch share one scope.
                        int alarmId = intent.getIntExtra("ALARM_ID", -1);

                        handleKbCardAlarm(alarmId, cardId, cardReminderId);
                        break;

                    case 4:
                        long checklistItemId =
                                intent.getLongExtra("KB_CHECKLIST_ITEM_ID", 0);
                        long checklistItemReminderId =
                                intent.getLongExtra("CHECKLIST_ITEM_REMINDER_ID", 0);
                        alarmId = intent.getIntExtra("ALARM_ID", -1);

                        handleKbChecklistItemAlarm(alarmId, checklistItemId, checklistItemReminderId);
                        break;

                    case 5:
                        long habitId =
                                intent.getLongExtra("HABIT_ID", 0);
                        long habitReminderId =
                                intent.getLongExtra("HABIT_REMINDER_ID", 0);
                        alarmId = intent.getIntExtra("ALARM_ID", -1);

                        handleHabitAlarm(alarmId, habitId, habitReminderId);
                        break;

                    default:
                        Logger.w("ScheduleReceiver", "Unknown alarmType = " + alarmType);
                        break;
                }
            }
        }

        public void start() {
            // Only queues run on the shared executor; onReceive returns right after, with the
            // PendingResult still open until complete is called.
            BackgroundExecutor.getInstance()
                    .execute(this::run);
        }

        /**
         * If the reminder is missing, only the alarm with the intent's ALARM_ID (-1 when absent)
         * is cancelled. If the habit is missing, the alarm identified by the reminder's status
         * value is cancelled and the reminder row is deleted. Otherwise the habit and reminder go
         * to HabitViewModel.relayAlarm before the notification is shown.
         */
        public final void handleHabitAlarm(int alarmId, long habitId, long habitReminderId) {
            HabitReminder reminder = AppDbManager.getDb().habitReminderDao().findById(habitReminderId);
            if (reminder == null) {
                Logger.d("ScheduleReceiver", "handleHabitAlarm: did NOT find reminder = " + habitReminderId);
                AlarmScheduler.instance.cancelAlarm(context, alarmId, true);
                return;
            }
            Habit habit = AppDbManager.getDb().habitDao().getById(habitId);
            if (habit == null) {
                Logger.d("ScheduleReceiver", "handleHabitAlarm: did NOT find habit = " + habitId);
                AlarmScheduler.instance.cancelAlarm(context, reminder.getStatus(), true);
                AppDbManager.getDb().habitReminderDao().delete(reminder);
                return;
            }
            HabitViewModel.Companion.relayAlarm(MyApp.appContext, habit, reminder);

            Notifier.showHabitNotification(habit, reminder);
        }

        /**
         * Follows the same lookup and cleanup pattern as habits, for a card reminder and its card.
         * When both exist it builds a title, shows the notification and lets AlarmScheduler
         * compute the next due time.
         */
        public final void handleKbCardAlarm(int alarmId, long cardId, long cardReminderId) {
            KbCardReminder reminder = AppDbManager.getDb().kbCardReminderDao().getById(cardReminderId);
            if (reminder == null) {
                Logger.w("ScheduleReceiver",
                        "handleKbCardReminder: did not find reminder by id = " + cardReminderId);
                AlarmScheduler.instance.cancelAlarm(context, alarmId, true);
                return;
            }
            KbCard card = AppDbManager.getDb().kbCardDao().findById(cardId);
            if (card == null) {
                Logger.w("ScheduleReceiver",
                        "handleKbCard: did not find card by id = " + cardId);
                AlarmScheduler.instance.cancelAlarm(context, reminder.getStatus(), true);
                AppDbManager.getDb().kbCardReminderDao().deleteById(cardReminderId);
                return;
            }

            String titleFormat = context.getResources().getString(R.string.kb_card_reminder_title);
            String title;

            if (card.kanbanId == 0L) {
                title = String.format(titleFormat, context.getResources().getString(R.string.quick_edit));
            } else {
                Kanban kanban = AppDbManager.getDb().kanbanDao().getById(card.kanbanId);
                KbList list = AppDbManager.getDb().kbListDao().findById(card.listId);
                if (kanban == null || list == null) {
                    title = "";
                } else {
                    title = String.format(titleFormat, kanban.name + " | " + list.name);
                }
            }

            Notifier.showKbCardNotification(card, reminder,
                    context.getResources().getString(R.string.reminder),
                    title);
            // After showing notification, we need to schedule the next one if needed.
            LocalDateTime newTime = AlarmScheduler.instance.replayAlarm(card,
                    reminder.getDueTime(), reminder.getStatus(),
                    3,
                    intent.getExtras());
            // replayAlarm gets the reminder's due time and status, the alarm type 3 that routes to
            // this handler in dispatchAlarm, and the intent's extras. A non-null result becomes
            // the new due time; on null the reminder is removed through
            // AppDbManager.deleteKbCardReminder.
            if (newTime != null) {
                // The local time is read in the device's default zone and stored as epoch
                // milliseconds; for example, 09:00 local in a UTC+2 zone is saved as the millis of
                // 07:00 UTC that day.
                reminder.setDueTime(newTime.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
                AppDbManager.getDb().kbCardReminderDao().update(reminder);
            } else {
                AppDbManager.deleteKbCardReminder(reminder);
            }
        }

        /**
         * Mirrors handleKbCardAlarm for a checklist item reminder, using its own DAOs,
         * notification and replay type 4.
         */
        public final void handleKbChecklistItemAlarm(int alarmId, long checklistItemId, long checklistItemReminderId) {
            KbChecklistItemReminder reminder = AppDbManager.getDb().kbChecklistItemReminderDao().getById(checklistItemReminderId);
            if (reminder == null) {
                Logger.w("ScheduleReceiver",
                        "handleKbChecklistItemAlarm: did not find item reminder by id = " + checklistItemReminderId);
                AlarmScheduler.instance.cancelAlarm(context, alarmId, true);
                return;
            }
            ChecklistItem item = AppDbManager.getDb().checklistItemDao().findById(checklistItemId);
            if (item == null) {
                Logger.w("ScheduleReceiver",
                        "handleKbChecklistItemAlarm: did not find item by id = " + checklistItemId);
                AlarmScheduler.instance.cancelAlarm(context, reminder.getStatus(), true);
                AppDbManager.getDb().kbChecklistItemReminderDao().deleteById(checklistItemReminderId);
                return;
            }


            String title;
            String titleFormat = context.getResources().getString(R.string.kb_card_reminder_title);


            if (item.kanbanId == 0L) {
                KbCard card = AppDbManager.getDb().kbCardDao().findById(item.cardId);
                if (card == null) {
                    title = "";
                } else {
                    title =  String.format(titleFormat, context.getResources().getString(R.string.quick_edit) + " | " + card.name);
                }
            } else {
                Kanban kanban = AppDbManager.getDb().kanbanDao().getById(item.kanbanId);
                KbList list = AppDbManager.getDb().kbListDao().findById(item.listId);
                KbCard card = AppDbManager.getDb().kbCardDao().findById(item.cardId);
                if (kanban == null || list == null || card == null) {
                    title = "";
                } else {
                    title = String.format(titleFormat, kanban.name + " | " + list.name + " | " + card.name);
                }
            }

            Notifier.showChecklistItemNotification(item, reminder,
                    context.getResources().getString(R.string.reminder),
                    title);
            // After showing notification, we need to schedule the next one if needed.
            LocalDateTime newTime = AlarmScheduler.instance.replayAlarm(item,
                    reminder.getDueTime(), reminder.getStatus(),
                    4,
                    intent.getExtras());
            // Same next-time handling as for cards: the new due time is saved on the checklist
            // reminder, or the reminder is deleted when replayAlarm returns null.
            if (newTime != null) {
                reminder.setDueTime(newTime.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
                AppDbManager.getDb().kbChecklistItemReminderDao().update(reminder);
            } else {
                AppDbManager.deleteKbChecklistItemReminder(reminder);
            }
        }

        /**
         * Shows a plan notification only when both the entry and its plan are found. A missing
         * record is just logged, with no alarm or row cleanup, and triggerTime is used only in
         * that log.
         */
        public final void handlePlanAlarm(long planId, long planEntryId, long triggerTime) {
            PlanTask entry = AppDbManager.findPlanEntry(planEntryId, null);
            if (entry != null) {
                Plan plan = AppDbManager.getPlan(planId);
                if (plan != null) {
                    Logger.d("ScheduleReceiver",
                            "handlePlanAlarm: schedule for entry with PlanId = " + planId +
                            ", PlanTask.DateTime = " + entry.dateTime);
                    Notifier.showPlanEntryNotification(plan, entry,
                            context.getResources().getString(R.string.plan_entry_notification_title));
                    // With calendar use enabled and permission granted, the entry's calendar event
                    // and reminder are removed, and its ids are set to -1 and saved so it no
                    // longer points at them. Otherwise those ids are left unchanged.
                    if (AppConfig.isUseCalendarAndGranted()) {
                        Logger.d("ScheduleReceiver",
                                "handlePlanAlarm: remove calendar event/reminder since alarm comes first.");
                        CalendarManager.getInstance().removeEventWithReminder(entry.eventId, entry.reminderId);
                        entry.eventId = -1;
                        entry.reminderId = -1;
                        AppDbManager.updatePlanTask(entry);
                    }else {
                        Logger.d("ScheduleReceiver",
                                "handlePlanAlarm: calendar permission revoked, so not removing " +
                                        "calendar event/reminder.");
                    }
                } else {
                    Logger.w("ScheduleReceiver", "handlePlanAlarm: failed to load plan.PlanId = " + planId);
                }
            } else {
                Logger.d("ScheduleReceiver",
                        "handlePlanAlarm: failed to load plan entry." +
                                "PlanId = " + planId +
                                ", DateTime = " + triggerTime);
            }
        }

        /**
         * The popId argument holds the pop id from the POP_ID extra.
         */
        public final void handlePopAlarm(long popId, long remindDay, long remindTime) {
            // first check the existence of the pop
            PopCategory pop = PopDataModel.getInstance().loadPopFromDb(popId);
            if (pop == null) {
                Logger.w("ScheduleReceiver", "handlePopAlarm: not existing pop.id = " + popId);
                return;
            }
            // For any status other than 1, the pop needs a recurrence instance matching the
            // reminded day and time; without one, no notification is shown.
            if (pop.status != 1) {
                // find the recurring instance
                PopRecurrence entry = AppDbManager.findRecurringEntry(popId, remindDay, remindTime);
                if (entry != null) {
                    // The recurrence's priority, date and timestamps overwrite fields of the
                    // loaded pop object only, and that object then drives the notification.
                    // Nothing here writes them back to the database.
                    pop.priority = entry.priority;
                    pop.parentId = entry.date;
                    pop.nextRunTime = entry.createdAt;
                    pop.createdAt = entry.popCreatedAt;
                    pop.updatedAt = entry.popUpdatedAt;
                } else {
                    Logger.w("ScheduleReceiver", "handlePopAlarm: PopRecur instance not found for pop.id = " + popId);
                    return;
                }
            }

            // Reached directly for status 1, or after a recurrence instance was found.
            Notifier.showPopNotification(pop, context.getResources().getString(R.string.pop_notification_title));
        }

        public final void run() {
            // Dispatch finishes before complete() ends the broadcast, so all database and
            // notification work happens while the PendingResult is still held.
            dispatchAlarm();
            complete();
        }

        public void complete() {
            // Must call finish() so the BroadcastReceiver can be recycled.
            pendingResult.finish();
        }
    }
}
