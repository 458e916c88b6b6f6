/*
 * Batch maintenance of reminder alarms for plan tasks, pops, kanban cards, checklist items and
 * habits. Every method is static and synchronized on the class, so two batches never interleave.
 * scheduleNearFuture is the main pass: it re-arms plan task alarms due in the next 14 days through
 * Scheduler, then calls schedulePops, then walks card, checklist item and habit reminders. For
 * those reminders it uses each one's status field as its alarm id and writes changed rows back
 * through AppDbManager. rescheduleMissed cancels the alarms of old tasks, and countMissedAndNotify
 * counts due reminders. The two methods that take a Context set up config and the database first;
 * the other two expect that already done.
 */
package schedule;

import android.content.Context;

import com.selnoza.supermemory.java.common.MyApp;
import com.selnoza.supermemory.kotlin.common.recur.RecurrenceRule;
import com.selnoza.supermemory.kotlin.habit.HabitViewModel;

import app.colors.AlarmScheduler;
import config.AppConfig;
import app.database.migration.AppDbManager;
import app.database.migration.ChecklistItem;
import app.database.migration.Habit;
import app.database.migration.HabitReminder;
import app.database.migration.KbCard;
import app.database.migration.KbCardReminder;
import app.database.migration.KbChecklistItemReminder;
import app.database.migration.PlanTask;
import app.database.migration.PopCategory;
import app.database.migration.PopRecurrence;
import app.kanban.service.KanbanManager;
import app.notify.Notifier;
import app.popup.PopDataModel;
import app.util.Logger;
import app.util.Utilities;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;
import java.util.List;

public abstract class ScheduleHelper {

    /**
     * Cancels the alarms of plan entries that lie in the past.
     */
    synchronized static public void rescheduleMissed(Context context) {
        if (!AppConfig.isGlobalInitDone()) {
            AppConfig.initIfNeeded(context);
        }
        // initializeDatabase runs before any getDb() call below.
        AppDbManager.initializeDatabase(context);

        // The cutoff lies 10 days before now.
        final int missedSeconds = -10 * 24 * 3600;
        long currentTime = Utilities.currentTimeMillis();
        // missedSeconds is -864,000. Multiplying by 1000L makes the product a long, so timePast is
        // currentTime minus 864,000,000 ms, which is 10 days.
        long timePast = currentTime + missedSeconds * 1000L;
        // The query range runs from epoch 0 to the cutoff. Each returned task has its system
        // alarm, its notification and its calendar event dropped through Scheduler.
        List<PlanTask> entries = AppDbManager.getDb().planTaskDao().getScheduledBetween(0, timePast);
        for (PlanTask entry : entries) {
            Scheduler.getInstance().cancelEntryAlarm(entry);
        }

    }

    /*
     * Counts missed entries and optionally shows a notification for them.
     */
    synchronized static public int countMissedAndNotify(boolean notify) {
        // A start of -1 puts the lower bound just before epoch 0, and the end is now.
        final long missedCheckout = -1;
        long endTime = Utilities.currentTimeMillis(); // end time is current time.
        // This calls getDb() without initializeDatabase, so an earlier call must have set up the
        // database.
        List<PlanTask> missedCheckoutItems = AppDbManager.getDb().planTaskDao().getDueRemindersBetween(missedCheckout, endTime);
        int countMissed = missedCheckoutItems.size();

        Logger.info("WorkManagerHelper", "scheduleBatchAndCheckMissed:countMissed = " + countMissed);
        // The count is returned whether or not a notification is shown; passing false makes this a
        // pure count.
        if (notify && countMissed > 0) {
            Notifier.showMissedCheckoutsNotification(countMissed);
        }
        return countMissed;
    }

    /**
     * Sets the alarms of the pops that remind within the next fortnight; an occurrence
     * of a repeated pop first gets a PopRecurs row holding its alarm id, where the receiver finds
     * it.
     */
    synchronized static public void schedulePops() {
        // With system alarms off, no pop alarm is set and no PopRecurrence row is written.
        if (!AppConfig.isUseSystemAlarm()) {
            return;
        }
        long currentTime = Utilities.currentTimeMillis();
        // Single pops are picked by their day, so the range starts at the beginning of today.
        List pops = PopDataModel.getInstance().getOngoingPops(Utilities.startOfDayMillis(new Date(currentTime)),
                1209600000L + currentTime);
        // pops is a raw List and each element is cast to PopCategory, so any other element type
        // throws ClassCastException.
        for (Object item : pops) {
            PopCategory pop = (PopCategory) item;
            // The range begins at the start of today, so pops earlier today are included and must
            // be skipped here.
            if (pop.nextRunTime <= currentTime) {
                continue;
            }
            // For a pop whose status is not 1, a priority of -1 means no alarm id yet. A new
            // sequence value becomes the id, and the PopRecurrence row stores the pop id, the
            // parentId and the remind time, which is where cancelPopAlarm looks it up. Pops with
            // status 1 keep the priority they have.
            if (pop.status != 1 && pop.priority == -1) {
                pop.priority = AppDbManager.nextSequence();
                AppDbManager.getDb().habitEventDao().insert(new PopRecurrence(pop.id, pop.parentId, pop.nextRunTime, pop.priority, 0, 0));
            }
            // setAlarmIntent only accepts triggers up to 14 days after the start of today. A pop
            // later than that, but still before now + 14 days, gets no alarm in this pass.
            Scheduler.getInstance().setPopAlarm(pop);
        }
    }

    /**
     * Schedule next fortnight alarms within 14 days for plan entries and recur tasks
     */
    synchronized static public void scheduleNearFuture(Context context) {
        if (!AppConfig.isGlobalInitDone()) {
            AppConfig.initIfNeeded(context);
        }
        AppDbManager.initializeDatabase(context);

        long currentTime = Utilities.currentTimeMillis();
        long fortnightTime = 1209600000L + currentTime; // 14 days in ms
        // Plan tasks due from now up to now + 14 days are re-armed one by one and saved.
        List<PlanTask> entries = AppDbManager.getDb().planTaskDao().getDueRemindersBetween(currentTime, fortnightTime);
        for (PlanTask entry : entries) {
            Logger.debug("WorkManagerHelper", "scheduleAlarmsForNearFuture:schedule for entry with PlanId = " + entry.planId + ", PlanTask.DateTime = " + entry.dateTime);
            // The old alarm is cancelled with the id it was set under, before any new id is drawn.
            if (entry.hasSchedule())
                AlarmScheduler.instance.cancelAlarm(MyApp.appContext, entry.scheduleId, true);
            // Entry whose ScheduleId = -1 which means it had passed current time when setting alarms.
            if (entry.scheduleId == -1 || entry.scheduleId == -2)
            {
                // -1 and -2 carry no usable alarm id, so a fresh sequence value is drawn.
                // setEntryAlarm may still change it to -1 before the row is saved.
                entry.scheduleId = AppDbManager.nextSequence();
            }
            Scheduler.getInstance().setEntryAlarm(entry); // it sets ScheduleId as -1 if it passes current time.

            // Update ScheduleId for entry.
            AppDbManager.getDb().planTaskDao().updateTask(entry);
        }

        // Pops use the same 14-day window; schedulePops returns at once when system alarms are
        // off.
        schedulePops();

        // cover missed reminder and upcoming reminder in alarm reminders.
        {
            // card caches the last looked-up card. reminder.getStartTime() holds the card id here,
            // so consecutive reminders of one card share a single findById.
            KbCard card = null;
            List<KbCardReminder> nearfutureReminders = AppDbManager.getDb().kbCardReminderDao().getIds(null, 1000);
            for (KbCardReminder reminder : nearfutureReminders) {
                if (null == card || card.cardId != reminder.getStartTime()) {
                    card = AppDbManager.getDb().kbCardDao().findById(reminder.getStartTime());
                }
                if (null != card) {
                    // only recurring card needs batch scheduling.
                    if (card.isNotRecurring()) {
                        continue;
                    }

                    // status doubles as the reminder's alarm id. A non-zero id has its alarm
                    // cancelled and is then reused; zero draws a new id from the sequence.
                    if (reminder.getStatus() != 0) {
                        AlarmScheduler.instance.cancelAlarm(MyApp.appContext, reminder.getStatus(), true);
                    } else {
                        reminder.setStatus(AppDbManager.nextSequence());
                    }
                    RecurrenceRule rrule = RecurrenceRule.Factory.parse(card.rrule);
                    if (null != rrule) {
                        LocalDateTime startTime = Instant.ofEpochMilli(reminder.getDueTime()).atZone(ZoneId.systemDefault()).toLocalDateTime();
                        LocalDateTime lastTime = card.isRecurringOpen() ? null : Instant.ofEpochMilli(card.lastDate).atZone(ZoneId.systemDefault()).toLocalDateTime();
                        // The next trigger is computed from the stored due time. lastTime bounds
                        // the series, or is null for an open-ended card. Both times convert epoch
                        // ms through the system default zone.
                        LocalDateTime nextdue = rrule.getTrigger(startTime, lastTime);
                        // The row is written only when a next trigger exists. Otherwise a status
                        // drawn above is not stored.
                        if (null != nextdue) {
                            KanbanManager.INSTANCE.scheduleCardReminder(context, card.cardId, reminder.getRecordId(), nextdue, reminder.getStatus(), rrule);
                            // The due time becomes the new trigger in epoch ms, so the next pass
                            // starts from it.
                            reminder.setDueTime(nextdue.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
                            // Update DueTime for reminder.
                            AppDbManager.getDb().kbCardReminderDao().update(reminder);
                        }
                    }
                }
            }
        }

        {
            {
                // Same flow as for cards, keyed by the checklist item id in getStartTime(). Items
                // reporting hasNoStart() are skipped. There is no separate non-recurring check, so
                // only a null rule or a null trigger stops scheduling.
                ChecklistItem item = null;
                List<KbChecklistItemReminder> nearfutureReminders = AppDbManager.getDb().kbChecklistItemReminderDao().getWithLimit(null, 1000);
                for (KbChecklistItemReminder reminder : nearfutureReminders) {
                    if (null == item || item.itemId != reminder.getStartTime()) {
                        item = AppDbManager.getDb().checklistItemDao().findById(reminder.getStartTime());
                    }
                    if (null != item && !item.hasNoStart()) {
                        if (reminder.getStatus() != 0) {
                            AlarmScheduler.instance.cancelAlarm(MyApp.appContext, reminder.getStatus(), true);
                        } else {
                            reminder.setStatus(AppDbManager.nextSequence());
                        }
                        RecurrenceRule rrule = RecurrenceRule.Factory.parse(item.rrule);
                        if (null != rrule) {
                            LocalDateTime startTime = Instant.ofEpochMilli(reminder.getDueTime()).atZone(ZoneId.systemDefault()).toLocalDateTime();
                            // isRecurringWithoutLastDate() gives an open-ended series, with a null
                            // last time.
                            LocalDateTime lastTime = item.isRecurringWithoutLastDate() ? null : Instant.ofEpochMilli(item.lastDate).atZone(ZoneId.systemDefault()).toLocalDateTime();
                            LocalDateTime nextdue = rrule.getTrigger(startTime, lastTime);
                            if (null != nextdue) {
                                KanbanManager.INSTANCE.scheduleChecklistItemReminder(context, item.itemId, reminder.getRecordId(), nextdue, reminder.getStatus(), rrule);
                                reminder.setDueTime(nextdue.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli());
                                // Update DueTime for reminder.
                                AppDbManager.getDb().kbChecklistItemReminderDao().update(reminder);
                            }
                        }
                    }
                }
            }
        }

        // system AlarmManager for recurring habit reminders.
        Habit habit = null;
        // rrule is cached together with habit and reset whenever the habit changes, so one rule is
        // parsed per run of consecutive reminders of a habit. A null parse is retried on the next
        // reminder.
        RecurrenceRule rrule = null;
        List<HabitReminder> habitReminders = AppDbManager.getDb().habitReminderDao().getModifiedInRange(0L, fortnightTime);
        for (HabitReminder reminder : habitReminders) {
            // The alarm is cancelled, or a new id drawn, before the habit lookup, so this happens
            // even when the habit is missing. The row is saved only when both the habit and its
            // rule exist.
            if (reminder.getStatus() != 0) {
                AlarmScheduler.instance.cancelAlarm(context, reminder.getStatus(), true);
            } else {
                reminder.setStatus(AppDbManager.nextSequence());
            }
            if (null == habit || habit.getRecordId() != reminder.getStartTime()) {
                habit = AppDbManager.getDb().habitDao().getById(reminder.getStartTime());
                rrule = null;
            }
            if (null != habit) {
                if (null == rrule) {
                    rrule = RecurrenceRule.Factory.parse(habit.getRecurrenceRule());
                }
                if (null != rrule) {
                    // Unlike cards and checklist items, the stored due time is passed on as it is.
                    // No next trigger is computed, and the due time is not changed.
                    LocalDateTime nextdue = Instant.ofEpochMilli(reminder.getDueTime()).atZone(ZoneId.systemDefault()).toLocalDateTime();
                    HabitViewModel.Companion.scheduleAlarm(context, reminder.getStartTime(), reminder.getRecordId(), nextdue, reminder.getStatus(), rrule);
                    AppDbManager.getDb().habitReminderDao().update(reminder);
                }
            }
        }
    }
}
