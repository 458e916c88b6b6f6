package schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.selnoza.supermemory.java.common.notification.NotifyReceiver;
import com.selnoza.supermemory.java.common.schedule.ScheduleReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

import app.database.migration.AppDbManager;
import app.database.migration.KbCard;
import app.database.migration.KbCardReminder;
import app.database.migration.Plan;
import app.database.migration.PlanTask;
import app.notify.Notifier;
import app.util.BackgroundExecutor;
import config.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class ReminderJobsTest {
    private Context context;
    private AlarmManager alarmManager;

    @Before
    public void setUp() throws Exception {
        context = ApplicationProvider.getApplicationContext();
        alarmManager = context.getSystemService(AlarmManager.class);
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        // context holders kept from an earlier test's application are rebuilt for this one
        AppConfig.prefs = null;
        Scheduler.instance = null;
        Notifier.context = null;
        AppConfig.initIfNeeded(context);
    }

    @After
    public void drain() throws Exception {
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

    private static <T> T db(java.util.concurrent.Callable<T> work) throws Exception {
        return BackgroundExecutor.getInstance().executor.submit(work).get();
    }

    private void deliver(Intent intent) throws Exception {
        context.sendBroadcast(intent);
        drain();
    }

    private PlanTask planWithTask(long planId, long taskId, long dateTime, int scheduleId) throws Exception {
        Plan plan = new Plan();
        plan.planId = planId;
        plan.title = "Read";
        plan.entryTotalNumber = 1;
        db(() -> { AppDbManager.insertPlan(plan); return null; });
        PlanTask task = new PlanTask();
        task.taskId = taskId;
        task.planId = planId;
        task.dateTime = dateTime;
        task.scheduleId = scheduleId;
        task.comment = "";
        db(() -> { AppDbManager.insertPlanTask(task); return null; });
        return task;
    }

    /** J22: a plan task's alarm fires, shows a notification, and its Check button updates the task. */
    @Test
    public void planTaskAlarmFiresAndCheckActionClearsTheSchedule() throws Exception {
        long due = System.currentTimeMillis() + 3 * 60_000L;
        // another plan with a lower task id comes first, so a lookup by the wrong id finds it
        planWithTask(500, 600, due + 3_600_000L, 55);
        PlanTask task = planWithTask(1001, 2002, due, 77);

        Scheduler.getInstance().setEntryAlarm(task);

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarmManager).peekNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(due, alarm.getTriggerAtMs());
        // the alarm clock's show intent opens the app's screen
        AlarmManager.AlarmClockInfo clock = alarmManager.getNextAlarmClock();
        assertTrue(shadowOf(clock.getShowIntent()).isActivityIntent());

        deliver(shadowOf(alarm.operation).getSavedIntent());

        NotificationManager nm = context.getSystemService(NotificationManager.class);
        Notification n = shadowOf(nm).getNotification(77);
        assertNotNull(n);
        assertEquals("Read", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(2, n.actions.length);

        // press "check"
        Intent check = shadowOf(n.actions[1].actionIntent).getSavedIntent();
        assertEquals("NTFY_SUBACTION_CHECK_PLAN", check.getAction());
        deliver(check);

        assertEquals(0, db(() -> AppDbManager.getDb().planTaskDao().findById(2002)).scheduleId);
        assertEquals(55, db(() -> AppDbManager.getDb().planTaskDao().findById(600)).scheduleId);
        assertEquals(null, shadowOf(nm).getNotification(77));
    }

    /** J22: "later" re-arms the alarm one snooze interval from now. */
    @Test
    public void snoozeActionCountsASnoozeAndReArmsTheAlarm() throws Exception {
        long due = System.currentTimeMillis() + 2 * 60_000L;
        PlanTask task = planWithTask(1101, 2101, due, 81);
        task.notifyLater = 10 * 60_000L;
        db(() -> { AppDbManager.updatePlanTask(task); return null; });
        Intent fired = new Intent(context, ScheduleReceiver.class)
                .putExtra("ALARM_TYPE", 1).putExtra("PLAN_ID", 1101L).putExtra("PLAN_ENTRY_ID", 2101L)
                .putExtra("PLAN_ENTRY_DATETIME", due);
        deliver(fired);
        Notification n = shadowOf(context.getSystemService(NotificationManager.class)).getNotification(81);
        assertNotNull(n);

        deliver(shadowOf(n.actions[0].actionIntent).getSavedIntent());

        PlanTask stored = db(() -> AppDbManager.getDb().planTaskDao().findById(2101));
        assertEquals(1, stored.notifyLaterCount);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarmManager).peekNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(due + 10 * 60_000L, alarm.getTriggerAtMs());
    }

    /** J22: after a reboot the receiver re-arms alarms of tasks due in the next two weeks. */
    @Test
    public void bootCompletedReArmsNearFutureAlarms() throws Exception {
        long due = System.currentTimeMillis() + 2 * 24 * 3_600_000L;
        planWithTask(1201, 2201, due, 91);

        deliver(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(context.getPackageName()));

        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf(alarmManager).getScheduledAlarms();
        assertTrue(alarms.stream().anyMatch(a -> a.getTriggerAtMs() == due));
    }

    /** J23: missed tasks older than ten days lose their alarm; recent ones keep it; the count is notified. */
    @Test
    public void rescheduleMissedCancelsOnlyTasksOlderThanTenDaysAndMissedAreReported() throws Exception {
        long now = System.currentTimeMillis();
        planWithTask(1301, 2301, now - 24 * 3_600_000L, 95);
        planWithTask(1302, 2302, now - 11 * 24 * 3_600_000L, 96);
        NotificationManager nm = context.getSystemService(NotificationManager.class);
        Notification shown = new Notification.Builder(context, "CHANNEL_REMINDER_ID")
                .setSmallIcon(android.R.drawable.ic_dialog_info).build();
        nm.notify(95, shown);
        nm.notify(96, shown);

        db(() -> { ScheduleHelper.rescheduleMissed(context); return null; });

        assertNotNull(shadowOf(nm).getNotification(95));
        assertEquals(null, shadowOf(nm).getNotification(96));

        int missed = db(() -> ScheduleHelper.countMissedAndNotify(true));
        assertTrue(missed >= 2);
        assertTrue(shadowOf(nm).getNotification(-1).extras.getCharSequence(Notification.EXTRA_TEXT)
                .toString().endsWith(" " + missed));
    }

    /** Two card reminders shown together: each Check button still names its own card. */
    @Test
    public void checkButtonsOfTwoCardNotificationsKeepTheirOwnCard() {
        long now = System.currentTimeMillis();
        for (long id : new long[]{701, 702}) {
            KbCard card = new KbCard();
            card.cardId = id;
            card.name = "Card " + id;
            KbCardReminder reminder = new KbCardReminder();
            reminder.setDueTime(now);
            reminder.setStatus((int) id);
            Notifier.showKbCardNotification(card, reminder, "Reminder", "");
        }
        Notification first = shadowOf(context.getSystemService(NotificationManager.class)).getNotification(701);
        Intent check = shadowOf(first.actions[0].actionIntent).getSavedIntent();
        assertEquals(701L, check.getLongExtra("NTFY_EXTRA_KB_CARD_ID", 0));
    }
}
