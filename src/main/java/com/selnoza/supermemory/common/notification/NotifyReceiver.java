/*
 * Handles the actions fired from reminder notifications: marking a plan entry, pop, card or
 * checklist item as done, or snoozing a plan entry or pop. onReceive calls goAsync and hands the
 * intent to a NotifyTask on the BackgroundExecutor. The task loads settings and the database if
 * needed, picks a handler by action string, cancels the notification whose id came in the intent,
 * and then finishes the broadcast. The check handlers delete calendar events, clear alarm and
 * event ids and save the changed rows.
 */
package com.selnoza.supermemory.common.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationManagerCompat;

import java.util.List;

import plan.Plan;

import alarm.AlarmHelper;

import com.selnoza.supermemory.ui.main.pop.PopAdapter;

import AppLogger.AppUtils;
import app.util.BackgroundExecutor;
import app.util.Logger;

import session.CalendarSync;
import session.AppSettings;

import data.AppDatabase;
import data.ChecklistItem;
import data.KbCard;
import data.KbChecklist;
import data.PlanEntry;
import data.PlanRecord;
import data.PopActionRecord;
import data.PopItem;

public class NotifyReceiver extends BroadcastReceiver
{
    /**
     * Static, so it needs only a context and an id. handleAction calls it after every non-null
     * action.
     */
    public static void dismissNotification(Context context, int id)
    {
        Logger.log("NotifyReceiver", "dismissNotification: cancel notification with uid = " + id);

        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
        notificationManagerCompat.cancel(id);
    }

    /**
     * Marks a card done from its notification. The calendar event is deleted and its ids reset,
     * any alarm is cancelled, and the card is saved. A missing card is logged and nothing changes.
     */
    public final void checkKbCard(Context context, long uid)
    {
        Logger.log("NotifyReceiver", "checkKbCard: cardId = " + uid);

        KbCard card = AppDatabase.getDatabase().kbCardDao().findById(uid);
        if (card == null)
        {
            Logger.log("NotifyReceiver", "checkKbCard: not find cardId = " + uid);
            return;
        }

        Logger.log("NotifyReceiver", "checkKbCard: found card => cardId = " + card.id + ", alarmId = " + card.alarmId +
                ", eventId = " + card.eventId + ", reminderId = " + card.reminderId);

        // 删除日历事件
        CalendarSync.getInstance().deleteEvent(card.eventId, card.reminderId);
        // These are zeroed after the deletion so the saved card no longer points to the removed
        // event.
        card.eventId = 0;
        card.reminderId = 0;
        card.eventInfo = "";

        // 删除闹铃
        if (card.alarmId != 0)
        {
            // The cancel runs only when an alarm id is set. The id is then reset to 0, so a later
            // pass skips the cancel.
            AlarmHelper.from(context).cancelKbCardAlarm(card);
            card.alarmId = 0;
        }

        // 没有清单时直接标记完成
        if (card.checklistCount == 0)
        {
            // A card that has checklists is not finished here; its status becomes 1 only through
            // checkKbChecklistItem, once its done checklist count reaches its checklist count.
            card.status = 1;
        }

        AppDatabase.updateKbCard(card);
    }

    /**
     * Marks a single checklist item as checked. Its calendar event and alarm are cleared the same
     * way as a card's, then the done counts roll up from item to checklist to card. A missing item
     * is logged and nothing is saved.
     */
    public final void checkKbChecklistItem(Context context, long uid)
    {
        Logger.log("NotifyReceiver", "checkKbChecklistItem: itemId = " + uid);

        ChecklistItem item = AppDatabase.getDatabase().checklistItemDao().findById(uid);
        if (item == null)
        {
            Logger.log("NotifyReceiver", "checkKbChecklistItem: not find itemId = " + uid);
            return;
        }

        Logger.log("NotifyReceiver", "checkKbChecklistItem: found item => itemId = " + item.id + ", alarmId = " + item.alarmId +
                ", eventId = " + item.eventId + ", reminderId = " + item.reminderId);

        // 删除日历事件
        CalendarSync.getInstance().deleteEvent(item.eventId, item.reminderId);
        item.eventId = 0;
        item.reminderId = 0;
        item.eventInfo = "";

        // 删除闹铃
        if (item.alarmId != 0)
        {
            AlarmHelper.from(context).cancelChecklistItemAlarm(item);
            item.alarmId = 0;
        }

        // 更新状态
        item.status = 0;

        // 更新进度
        KbChecklist checklist = AppDatabase.getDatabase().kbChecklistDao().findById(item.checklistId);
        if (checklist != null)
        {
            // Example: a checklist with itemCount 3 and doneCount 2 moves to 3 and reaches its
            // total, so the card's doneChecklistCount goes up. A card with checklistCount 2 and 1
            // done then reaches 2 and gets status 1. Both counts are clamped to their totals.
            checklist.doneCount++;
            if (checklist.doneCount >= checklist.itemCount)
            {
                checklist.doneCount = checklist.itemCount;

                KbCard card = AppDatabase.getDatabase().kbCardDao().findById(item.cardId);
                if (card != null)
                {
                    card.doneChecklistCount++;
                    if (card.doneChecklistCount >= card.checklistCount)
                    {
                        card.doneChecklistCount = card.checklistCount;

                        // 更新状态
                        card.status = 1;
                    }
                    // The card is saved whenever its count was raised, even if it is not yet
                    // complete.
                    AppDatabase.updateKbCard(card);
                }
            }
            // The checklist is stored on every check, so a partial increment is kept.
            AppDatabase.updateKbChecklist(checklist);
        }


        // The item is saved even when its checklist could not be found.
        AppDatabase.updateChecklistItem(item);
    }

    /**
     * Completes one plan entry and needs both the entry and its plan record. It cancels the
     * entry's alarm, clears its event info and saves it, then raises the plan's done count and
     * saves the record. If either load fails, only a log line is written.
     */
    public final void checkPlan(Context context, long planId, long planEntryId, long planEntryDateTime)
    {
        Logger.log("NotifyReceiver", "checkPlan: enter with PlanId = " + planId +
                ", PlanTask.Id = " + planEntryId +
                ", PlanTask.DateTime = " + planEntryDateTime);

        PlanEntry entry =  AppDatabase.loadPlanEntry(planEntryId, null);
        PlanRecord record = AppDatabase.loadPlanRecord(planId);

        if ((entry != null) && (record != null))
        {
            // 解除提醒
            AlarmHelper.getInstance().cancelPlanEntryAlarm(entry);
            entry.alarmId = 0;

            // 移除事件关联数据
            entry.eventInfo = "";

            AppDatabase.updatePlanEntry(entry);


            // 更新日程
            Plan p = new Plan(record);

            // The Plan is built from the record and marked changed before refresh, and its done
            // count then goes up by one. The record passed in is what gets saved below, not the
            // Plan.
            p.setChanged(true);
            p.refresh();

            p.setDoneCount(p.getDoneCount() + 1);

            AppDatabase.updatePlanRecord(record);
        }
        else
        {
            Logger.log("NotifyReceiver", "snoozePlan: failed to load plan entry. PlanId = " + planId +
                    ", PlanTask.dateTime = " + planEntryDateTime);
        }
    }

    /**
     * Completes one occurrence of a pop. A pop with repeatTimes 1 has its calendar event deleted
     * and its ids cleared. Any other pop has the action record for this date and remind time
     * loaded and its ids cleared. With repeatTimes 0 the calendar event is updated; with a fixed
     * count it is deleted once the number of records equals that count.
     */
    public final void checkPop(Context context, long popId, long popDate, long popRemindTime)
    {
        Logger.log("NotifyReceiver", "checkPop: popId = " + popId);

        PopItem pop = AppDatabase.loadPop(popId);
        if (pop == null)
        {
            Logger.log("NotifyReceiver", "checkPop: not find popId = " + popId);
            return;
        }

        Logger.log("NotifyReceiver", "checkPop: found pop => popId = " + pop.id + ", alarmId = " + pop.alarmId +
                ", eventId = " + pop.eventId + ", reminderId = " + pop.reminderId);

        if (pop.repeatTimes == 1)
        {
            // 删除日历事件
            CalendarSync.getInstance().deleteEvent(pop.eventId, pop.reminderId);
            pop.alarmId = 0;
            pop.eventId = 0;
            pop.reminderId = 0;

            AppDatabase.updatePop(pop);
        }
        else
        {
            // A repeating pop keeps one action record per occurrence, looked up by pop id, date
            // and remind time from the intent. If the record is missing, nothing changes and the
            // update time is not stamped.
            PopActionRecord record = AppDatabase.loadPopRecur(popId, popDate, popRemindTime);
            if (record == null)
            {
                Logger.log("NotifyReceiver", "checkPop: not find PopRecur for popId = " + popId + ", popRemindTime" + popRemindTime);
                return;
            }

            Logger.log("NotifyReceiver", "checkPop: found PopRecur => popId = " + record.popId + ", alarmId = " + record.alarmId +
                    ", eventId = " + record.eventId + ", reminderId = " + record.reminderId);

            record.alarmId = 0;
            record.eventId = 0;
            record.reminderId = 0;
            AppDatabase.updatePopRecur(record);

			if(pop.repeatTimes == 0)
			{
                // For repeatTimes 0 the calendar event is updated with the record's remind time
                // and the true flag. The pop's event ids are then written by updateEventIds and
                // again by the full updatePop.
                PopAdapter.refreshPopStatus(pop);

				// 更新日历事件
				long date = record.remindTime;
				CalendarSync.getInstance().updatePopEvent(pop, date, true);

				AppDatabase.getDatabase().popDao().updateEventIds(pop.id, pop.eventId, pop.reminderId);

				AppDatabase.updatePop(pop);
			}
            else
            {
                List<PopActionRecord> list1 = AppDatabase.loadPopRecurs(pop.id);
                // Example: repeatTimes 3 with three stored records deletes the event and clears
                // the ids. With two records the event is updated instead, with the false flag.
                if (list1.size() == pop.repeatTimes)
                {
                    // 删除日历事件
                    CalendarSync.getInstance().deleteEvent(pop.eventId, pop.reminderId);
                    pop.alarmId = 0;
                    pop.eventId = 0;
                    pop.reminderId = 0;

                    AppDatabase.updatePop(pop);
                }
                else
                {
                    // 更新日历事件
                    PopAdapter.refreshPopStatus(pop);
                    long date = record.remindTime;
                    CalendarSync.getInstance().updatePopEvent(pop, date, false);

                    AppDatabase.getDatabase().popDao().updateEventIds(pop.id, pop.eventId, pop.reminderId);

                    AppDatabase.updatePop(pop);
                }
            }
        }

        // Reached only when the pop, and for a repeating pop its record, were found.
        long ret = AppUtils.currentTime();
        AppSettings.setPopUpdateTime(ret);
    }

    /**
     * Snoozes a plan entry. It resets remindTime to 0, counts the snooze and saves the entry
     * before scheduling a new alarm from it. A missing entry is only logged.
     */
    public final void snoozePlan(Context context, long planId, long planEntryId, long planEntryDateTime)
    {
        Logger.log("NotifyReceiver", "snoozePlan: enter with PlanId = " + planId +
                ", PlanTask.Id = " + planEntryId +
                ", PlanTask.DateTime = " + planEntryDateTime);

        PlanEntry entry =  AppDatabase.loadPlanEntry(planEntryId, null);
        if (entry != null)
        {
            entry.remindTime = 0;
            entry.snoozeCount++;
            AppDatabase.updatePlanEntry(entry);

            AlarmHelper.getInstance().schedulePlanEntryAlarm(entry);

            Logger.log("NotifyReceiver", "snoozePlan: snoozed for entry with PlanId = " + planId +
                    ", DateTime = " + planEntryDateTime);
        }
        else
        {
            Logger.log("NotifyReceiver", "snoozePlan: failed to load plan entry. PlanId = " + planId +
                    ", PlanTask.dateTime = " + planEntryDateTime);
        }
    }

    /**
     * Snoozes a pop by scheduling a new alarm at the current time plus the snooze interval;
     * nothing is written to the database. For a repeating pop, the occurrence's alarm id and date
     * are first copied from its action record.
     */
    public final void snoozePop(Context context, long popId, long popDate, long popRemindTime)
    {
        Logger.log("NotifyReceiver", "snoozePop: popId = " + popId);

        PopItem pop = AppDatabase.loadPop(popId);
        if (pop == null)
        {
            Logger.log("NotifyReceiver", "snoozePop: not find popId = " + popId);
            return;
        }

        if (pop.repeatTimes != 1)
        {
            PopActionRecord record = AppDatabase.loadPopRecur(popId, popDate, popRemindTime);
            if (record == null)
            {
                Logger.log("NotifyReceiver", "snoozePop: not find PopRecur for popId = " + popId + ", popRemindTime" + popRemindTime);
                return;
            }

            pop.alarmId = record.alarmId;
            pop.date = record.date;
            // This copied remindTime is replaced on the next line, so only alarmId and date carry
            // over.
            pop.remindTime = record.remindTime;
        }

        // Example: with current time T and snooze interval I, the alarm is set for T + I, in the
        // units both values share.
        pop.remindTime = AppUtils.currentTime() + AppSettings.getSnoozeInterval();
        AlarmHelper.getInstance().schedulePopAlarm(pop);
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        Logger.log("NotifyReceiver", "onReceive: intent.getAction() = " + intent.getAction());

        // goAsync lets the broadcast outlive onReceive so the database work runs off the main
        // thread. NotifyTask finishes the pending result after handleAction returns.
        final PendingResult result = goAsync();
        new NotifyTask(context, result, intent).start();
    }

    /**
     * Carries one broadcast from onReceive to the background thread. It keeps the application
     * context because the work outlives the receiver call.
     */
    public class NotifyTask
    {
        public Context appContext;
        public final PendingResult pendingResult;
        public final Intent intent;
        public NotifyTask(Context context, PendingResult result, Intent intent)
        {
            this.appContext = context.getApplicationContext();
            this.pendingResult = result;
            this.intent = intent;
        }

        /**
         * finish comes after handleAction so the broadcast stays open until the handler's database
         * and alarm work is done.
         */
        private void execute()
        {
            handleAction();
            finish();
        }

        public void handleAction()
        {
            // 配置未加载时重新加载
            if (!AppSettings.isLoaded())
            {
                AppSettings.load(this.appContext);
            }

            // 初始化数据库
            AppDatabase.init(this.appContext);

            // The notification id to cancel. It stays 0 when the action matches none of the
            // branches.
            int uid = 0;
            final String action = this.intent.getAction();
            if (action != null)
            {
                Logger.log("NotifyReceiver", "doInBackground: action = " + action);

                // 配置未加载时重新加载
                if (!AppSettings.isLoaded())
                {
                    AppSettings.load(this.appContext);
                }

                // 初始化数据库
                AppDatabase.init(this.appContext);

                // At most one branch runs for a given action. The check-plan test is a separate
                // if, but its string differs from every string in the else-if chain below it.
                if (action.equals("NTFY_SUBACTION_CHECK_PLAN"))
                {
                    final long planId = this.intent.getLongExtra("NTFY_EXTRA_PLAN_ID", 0L);
                    final long planEntryId = this.intent.getLongExtra("NTFY_EXTRA_PLANENTRY_ID", 0L);
                    final long planEntryDateTime = this.intent.getLongExtra("NTFY_EXTRA_PLANENTRY_DATETIME", 0L);

                    // Plan actions default this id to -1 when the extra is missing, while the
                    // other actions default to 0.
                    uid = this.intent.getIntExtra("NTFY_EXTRA_PLANENTRY_SCHEDULE_ID", -1);

                    NotifyReceiver.this.checkPlan(this.appContext, planId, planEntryId, planEntryDateTime);
                }
                if (action.equals("NTFY_SUBACTION_SNOOZE_PLAN"))
                {
                    final long planId = this.intent.getLongExtra("NTFY_EXTRA_PLAN_ID", 0L);
                    final long planEntryId = this.intent.getLongExtra("NTFY_EXTRA_PLANENTRY_ID", 0L);
                    final long planEntryDateTime = this.intent.getLongExtra("NTFY_EXTRA_PLANENTRY_DATETIME", 0L);

                    uid = this.intent.getIntExtra("NTFY_EXTRA_PLANENTRY_SCHEDULE_ID", -1);

                    NotifyReceiver.this.snoozePlan(this.appContext, planId, planEntryId, planEntryDateTime);
                }
                else if (action.equals("NTFY_SUBACTION_SNOOZE_POP"))
                {
                    final long popId = this.intent.getLongExtra("NTFY_EXTRA_POP_ID", 0L);
                    final long popDate = this.intent.getLongExtra("NTFY_EXTRA_POP_DATE", 0L);
                    final long popRemindTime = this.intent.getLongExtra("NTFY_EXTRA_POP_REMIND_TIME", 0L);

                    uid = this.intent.getIntExtra("NTFY_EXTRA_ALARM_ID", 0);

                    NotifyReceiver.this.snoozePop(this.appContext, popId, popDate, popRemindTime);
                }
                else if (action.equals("NTFY_SUBACTION_CHECK_POP"))
                {
                    final long popId = this.intent.getLongExtra("NTFY_EXTRA_POP_ID", 0L);
                    final long popDate = this.intent.getLongExtra("NTFY_EXTRA_POP_DATE", 0L);
                    final long popRemindTime = this.intent.getLongExtra("NTFY_EXTRA_POP_REMIND_TIME", 0L);

                    uid = this.intent.getIntExtra("NTFY_EXTRA_ALARM_ID", 0);

                    NotifyReceiver.this.checkPop(this.appContext, popId, popDate, popRemindTime);
                }
                else if (action.equals("NTFY_SUBACTION_CHECK_KB_CARD"))
                {
                    final long cardId = this.intent.getLongExtra("NTFY_EXTRA_KB_CARD_ID", 0L);

                    uid = this.intent.getIntExtra("NTFY_EXTRA_ALARM_ID", 0);

                    NotifyReceiver.this.checkKbCard(this.appContext, cardId);
                }
                else if (action.equals("NTFY_SUBACTION_CHECK_KB_CHECKLIST_ITEM"))
                {
                    final long itemId = this.intent.getLongExtra("NTFY_EXTRA_KB_CHECKLIST_ITEM_ID", 0L);

                    uid = this.intent.getIntExtra("NTFY_EXTRA_ALARM_ID", 0);

                    NotifyReceiver.this.checkKbChecklistItem(this.appContext, itemId);
                }

                // Runs for every non-null action, so an unknown action cancels notification id 0.
                NotifyReceiver.dismissNotification(this.appContext, uid);
            }
            else
            {
                Logger.log("NotifyReceiver", "onReceive: action is null. ");
            }
        }

        public void start()
        {
            // execute runs on the executor's thread, and start returns at once.
            BackgroundExecutor.getInstance().execute(() -> execute());
        }

        public void finish()
        {
            // Ends the broadcast that goAsync kept open.
            this.pendingResult.finish();
        }
    }
}
