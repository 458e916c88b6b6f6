/*
 * Robolectric tests of reminder handling: Scheduler arms AlarmManager alarms for plan tasks and
 * card reminders, broadcast receivers handle the fired alarms and notification buttons, Notifier
 * posts the notifications, CalendarManager mirrors tasks into the system calendar, and
 * ForegroundService2 with TimerFloatingWindow runs a focus timer. Database reads and writes go
 * through db(), which blocks on the BackgroundExecutor. Each broadcast is followed by drain(),
 * which alternately runs the main looper and waits for the background pool until both have
 * settled, so the test sees the final state. setUp clears static holders that keep an earlier
 * test's context, then re-initialises AppConfig.
 */
package schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;
import android.os.PowerManager;
import android.provider.CalendarContract;
import android.view.View;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowContentResolver;

import java.time.Duration;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.List;

import app.database.migration.AppDbManager;
import app.database.migration.KbCard;
import app.database.migration.KbCardReminder;
import app.database.migration.Plan;
import app.database.migration.PlanTask;
import app.notify.Notifier;
import app.util.BackgroundExecutor;
import app.widget.CalendarManager;
import app.widget.ThrottledClickListener;
import app.widget.TimerFloatingWindow;
import binders.TimerBinder;
import com.selnoza.supermemory.java.common.services.ForegroundService2;
import plan.StudyPlan;
import config.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class ReminderJobsTest {
    private Context context;
    /**
     * A Robolectric-shadowed alarm manager; scheduled alarms are read back through shadowOf.
     */
    private AlarmManager alarmManager;

    @Before
    public void setUp() throws Exception {
        context = ApplicationProvider.getApplicationContext();
        alarmManager = context.getSystemService(AlarmManager.class);
        // Exact alarms are allowed by default; the alarm-kind test switches this per case.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        // context holders kept from an earlier test's application are rebuilt for this one
        AppConfig.prefs = null;
        Scheduler.instance = null;
        Notifier.context = null;
        AppConfig.initIfNeeded(context);
    }

    @After
    public void drain() throws Exception {
        // One round can hand work from the pool to the main looper and back, so several rounds of
        // idling and waiting are run before returning.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // all four pool threads meet at the barrier once every earlier task has ended
            java.util.concurrent.CyclicBarrier barrier = new java.util.concurrent.CyclicBarrier(4);
            java.util.List<java.util.concurrent.Future<?>> waits = new java.util.ArrayList<>();
            for (int t = 0; t < 4; t++) {
                // Each task blocks at the barrier, so all four futures complete only when four
                // pool threads reach it together, meaning no earlier task still holds a thread.
                waits.add(BackgroundExecutor.getInstance().submit(() -> {
                    try { barrier.await(); } catch (Exception e) { throw new RuntimeException(e); }
                }));
            }
            for (java.util.concurrent.Future<?> w : waits) w.get();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs work on the executor's underlying pool and blocks for its result; an exception thrown
     * by the work comes back wrapped in an ExecutionException. Void work returns null.
     */
    private static <T> T db(java.util.concurrent.Callable<T> work) throws Exception {
        return BackgroundExecutor.getInstance().executor.submit(work).get();
    }

    /**
     * The broadcast is only queued; drain runs the receiver on the main looper and any background
     * work it starts.
     */
    private void deliver(Intent intent) throws Exception {
        context.sendBroadcast(intent);
        drain();
    }

    /**
     * Stores a plan with one entry and its single task; scheduleId acts as the task's alarm and
     * notification id, and a negative or zero value marks the states tested after a reboot.
     */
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

    /** A plan task's alarm fires, shows a notification, and its Check button updates the task. */
    @Test
    public void planTaskAlarmFiresAndCheckActionClearsTheSchedule() throws Exception {
        // delivered at once, the alarm must be due today: the notifier moves its time of day to today
        while (java.time.LocalDate.now().isBefore(java.time.LocalDateTime.now().plusMinutes(4).toLocalDate())) Thread.sleep(1000);
        // Three minutes ahead, inside the four-minute margin checked above, so the due time is
        // still today.
        long due = System.currentTimeMillis() + 3 * 60_000L;
        // another plan with a lower task id comes first, so a lookup by the wrong id finds it
        planWithTask(500, 600, due + 3_600_000L, 55);
        PlanTask task = planWithTask(1001, 2002, due, 77);

        Scheduler.getInstance().setEntryAlarm(task);

        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarmManager).peekNextScheduledAlarm();
        assertNotNull(alarm);
        // The alarm triggers exactly at the task's dateTime.
        assertEquals(due, alarm.getTriggerAtMs());
        // the alarm clock's show intent opens the app's screen
        AlarmManager.AlarmClockInfo clock = alarmManager.getNextAlarmClock();
        assertTrue(shadowOf(clock.getShowIntent()).isActivityIntent());

        // Delivers the alarm's saved intent directly instead of waiting for its time.
        deliver(shadowOf(alarm.operation).getSavedIntent());

        NotificationManager nm = context.getSystemService(NotificationManager.class);
        // The notification id is the task's scheduleId, 77.
        Notification n = shadowOf(nm).getNotification(77);
        assertNotNull(n);
        assertEquals("Read", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Two actions: index 0 is "later" (snooze) and index 1 is "check", as the snooze test
        // confirms.
        assertEquals(2, n.actions.length);

        // press "check"
        Intent check = shadowOf(n.actions[1].actionIntent).getSavedIntent();
        assertEquals("NTFY_SUBACTION_CHECK_PLAN", check.getAction());
        deliver(check);

        // Checking clears the task's scheduleId to 0.
        assertEquals(0, db(() -> AppDbManager.getDb().planTaskDao().findById(2002)).scheduleId);
        // the checked task counts once
        assertEquals(1, db(() -> AppDbManager.getPlan(1001)).entryDoneNumber);
        // The other plan's task keeps 55, so the check updated task 2002 and not the first task
        // found.
        assertEquals(55, db(() -> AppDbManager.getDb().planTaskDao().findById(600)).scheduleId);
        // The check also dismisses the notification.
        assertEquals(null, shadowOf(nm).getNotification(77));
    }

    /** "later", pressed once the task's alarm has fired, counts a snooze; the task is past, so no alarm is set again. */
    @Test
    public void snoozeAfterTheAlarmFiredCountsASnoozeAndReArmsNothing() throws Exception {
        // Due in one second, so the test can wait in real time until the task is past.
        long due = System.currentTimeMillis() + 1_000L;
        PlanTask task = planWithTask(1101, 2101, due, 81);
        Scheduler.getInstance().setEntryAlarm(task);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarmManager).peekNextScheduledAlarm();
        assertEquals(due, alarm.getTriggerAtMs());
        // the alarm fires at its time
        while (System.currentTimeMillis() <= due) Thread.sleep(20);
        // Sends the alarm's operation as if the alarm manager had fired it.
        shadowOf(alarmManager).fireAlarm(alarm);
        drain();
        NotificationManager nm = context.getSystemService(NotificationManager.class);
        Notification n = shadowOf(nm).getNotification(81);
        assertNotNull(n);

        Intent later = shadowOf(n.actions[0].actionIntent).getSavedIntent();
        assertEquals("NTFY_SUBACTION_SNOOZE_PLAN", later.getAction());
        deliver(later);

        // The snooze is counted on the task even though no new alarm follows.
        assertEquals(1, db(() -> AppDbManager.getDb().planTaskDao().findById(2101)).notifyLaterCount);
        // Because the task's time has passed, no alarm remains scheduled after the snooze.
        assertTrue(shadowOf(alarmManager).getScheduledAlarms().isEmpty());
        assertEquals(null, shadowOf(nm).getNotification(81));
    }

    /** After a reboot the receiver re-arms alarms of tasks due in the next two weeks. */
    @Test
    public void bootCompletedReArmsNearFutureAlarms() throws Exception {
        // Two days ahead falls inside the two-week re-arming window.
        long due = System.currentTimeMillis() + 2 * 24 * 3_600_000L;
        planWithTask(1201, 2201, due, 91);

        // Limiting the boot broadcast to this package lets the app's receiver get it.
        deliver(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(context.getPackageName()));

        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf(alarmManager).getScheduledAlarms();
        // anyMatch is used because other alarms may be armed as well; only the task's own time
        // must be among them.
        assertTrue(alarms.stream().anyMatch(a -> a.getTriggerAtMs() == due));
    }

    /** Missed tasks older than ten days lose their alarm; recent ones keep it; the count is notified. */
    @Test
    public void rescheduleMissedCancelsOnlyTasksOlderThanTenDaysAndMissedAreReported() throws Exception {
        long now = System.currentTimeMillis();
        // Missed by one day, inside the ten-day window, so it keeps its alarm and notification.
        planWithTask(1301, 2301, now - 24 * 3_600_000L, 95);
        // Missed by eleven days, beyond the ten-day window, so its notification with id 96 must be
        // removed.
        planWithTask(1302, 2302, now - 11 * 24 * 3_600_000L, 96);
        NotificationManager nm = context.getSystemService(NotificationManager.class);
        // Posts notifications under the tasks' schedule ids so the test can see which ones
        // rescheduleMissed cancels.
        Notification shown = new Notification.Builder(context, "CHANNEL_REMINDER_ID")
                .setSmallIcon(android.R.drawable.ic_dialog_info).build();
        nm.notify(95, shown);
        nm.notify(96, shown);

        // Runs on the executor because rescheduleMissed reads the database.
        db(() -> { ScheduleHelper.rescheduleMissed(context); return null; });

        assertNotNull(shadowOf(nm).getNotification(95));
        assertEquals(null, shadowOf(nm).getNotification(96));

        // At least two, since both tasks above are past and unchecked; other missed rows may add
        // to the count.
        int missed = db(() -> ScheduleHelper.countMissedAndNotify(true));
        assertTrue(missed >= 2);
        // The summary notification uses id -1, and its text ends with the count returned.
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
            // The reminder's status is the notification id, so the cards are shown under ids 701
            // and 702.
            reminder.setStatus((int) id);
            Notifier.showKbCardNotification(card, reminder, "Reminder", "");
        }
        Notification first = shadowOf(context.getSystemService(NotificationManager.class)).getNotification(701);
        // On card notifications the Check button is the first action.
        Intent check = shadowOf(first.actions[0].actionIntent).getSavedIntent();
        // Read after the second card's notification was posted, the first card's Check intent must
        // still carry card 701.
        assertEquals(701L, check.getLongExtra("NTFY_EXTRA_KB_CARD_ID", 0));
    }

    /** With the calendar allowed, a task's reminder is mirrored into the app's calendar; the alarm firing first takes it out. */
    @Test
    public void taskReminderIsMirroredIntoTheSystemCalendarAndRemovedWhenTheAlarmFires() throws Exception {
        // Granting both calendar permissions and clearing the CalendarManager instance makes the
        // next instance see calendar access as allowed.
        shadowOf((Application) context).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        AppConfig.setCalendarGranted(true);
        CalendarManager.instance = null;
        long due = System.currentTimeMillis() + 5 * 60_000L;
        PlanTask task = planWithTask(1401, 2401, due, 101);
        // StudyPlan wraps the stored plan, as setEntryAlarmAndEvent needs.
        StudyPlan plan = new StudyPlan(db(() -> AppDbManager.getPlan(1401)));

        // Arms the alarm and inserts the calendar event, storing the event id on the task object.
        Scheduler.getInstance().setEntryAlarmAndEvent(plan, task);
        // Saves the task so the receiver later finds the event id in the database.
        db(() -> { AppDbManager.updatePlanTask(task); return null; });

        ShadowContentResolver resolver = shadowOf(context.getContentResolver());
        // The first event insert should start exactly at the task's due time.
        ContentValues event = inserted(resolver, CalendarContract.Events.CONTENT_URI);
        assertEquals(due, (long) event.getAsLong(CalendarContract.Events.DTSTART));
        assertTrue(event.getAsString(CalendarContract.Events.TITLE).startsWith("Read@"));
        // The reminder row inserted alongside points at the task's event.
        assertEquals(task.eventId, (long) inserted(resolver, CalendarContract.Reminders.CONTENT_URI)
                .getAsLong(CalendarContract.Reminders.EVENT_ID));

        // Firing the task's alarm should remove the calendar event before its time.
        deliver(shadowOf(shadowOf(alarmManager).peekNextScheduledAlarm().operation).getSavedIntent());

        assertTrue(resolver.getDeletedUris().contains(
                ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, task.eventId)));
        // After the event is removed, the task's eventId is reset to -1.
        assertEquals(-1, db(() -> AppDbManager.getDb().planTaskDao().findById(2401)).eventId);
    }

    /** With the calendar allowed, turning a plan's reminder off takes its task's event out; turning it on again puts a new one in. */
    @Test
    public void planReminderTurnedOffAndOnAgainPutsTheTaskEventBack() throws Exception {
        shadowOf((Application) context).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        AppConfig.setCalendarGranted(true);
        CalendarManager.instance = null;
        // One hour ahead, so the task is armed and given an event.
        PlanTask task = planWithTask(1402, 2402, System.currentTimeMillis() + 60 * 60_000L, 102);
        StudyPlan plan = new StudyPlan(db(() -> AppDbManager.getPlan(1402)));
        Scheduler.getInstance().setEntryAlarmAndEvent(plan, task);
        db(() -> { AppDbManager.updatePlanTask(task); return null; });

        // Both toggles run on the executor because they write to the database.
        db(() -> { plan.setEnabled(false); plan.setEnabled(true); return null; });

        ShadowContentResolver resolver = shadowOf(context.getContentResolver());
        // task.eventId still holds the first event's id, which turning the reminder off must
        // delete.
        assertTrue(resolver.getDeletedUris().contains(
                ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, task.eventId)));
        long eventId = db(() -> AppDbManager.getDb().planTaskDao().findById(2402)).eventId;
        // Two event inserts: the first from arming the task, the second from turning the reminder
        // on again.
        assertEquals(2, resolver.getInsertStatements().stream()
                .filter(s -> CalendarContract.Events.CONTENT_URI.equals(s.getUri())).count());
        // The new event, whose id is now stored on the task, must not be among the deleted ones.
        assertFalse(resolver.getDeletedUris().contains(
                ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId)));
    }

    /**
     * Returns the values of the first insert to the given URI; get() throws NoSuchElementException
     * if there was none.
     */
    private static ContentValues inserted(ShadowContentResolver resolver, Uri uri) {
        return resolver.getInsertStatements().stream().filter(s -> uri.equals(s.getUri()))
                .findFirst().get().getContentValues();
    }

    /** Bound for the floating timer, the service runs in the foreground with a wake lock; unbound, it lets both go. */
    @Test
    public void timerServiceRunsInTheForegroundWithAWakeLockWhileBound() {
        // The timer action with a message is what the floating timer sends when it binds.
        Intent bind = new Intent(context, ForegroundService2.class).setAction("ACTION_PLAY_FLOAT_TIMER")
                .putExtra("EXTRA_MESSAGE", "Timer");
        ForegroundService2 service = Robolectric.buildService(ForegroundService2.class, bind).create().get();

        // Binding for the timer action returns a TimerBinder.
        assertTrue(service.onBind(bind) instanceof TimerBinder);
        // The foreground notification uses the TYPE_TIMER id.
        assertEquals(ForegroundService2.TYPE_TIMER, shadowOf(service).getLastForegroundNotificationId());
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        // The lock is kept so it can be checked again after unbinding.
        PowerManager.WakeLock lock = service.wakeLock;
        assertTrue(lock.isHeld());

        service.onUnbind(bind);
        assertFalse(lock.isHeld());
        // Unbinding both releases the wake lock and stops foreground mode.
        assertTrue(shadowOf(service).isForegroundStopped());
    }

    /** The floating timer opens, counts down in the timer service and, stopped, asks to record the minutes counted. */
    @Test
    public void floatingTimerCountsDownAndAsksToRecordTheFocusedMinutes() throws Exception {
        Intent bind = new Intent(context, ForegroundService2.class).setAction("ACTION_PLAY_FLOAT_TIMER");
        ForegroundService2 service = Robolectric.buildService(ForegroundService2.class, bind).create().get();
        TimerBinder binder = (TimerBinder) service.onBind(bind);
        // Registers the real binder so the window's bindService call is answered with it.
        shadowOf((Application) context).setComponentNameAndServiceForBindService(
                new ComponentName(context, ForegroundService2.class), binder);

        TimerFloatingWindow window = new TimerFloatingWindow(context);
        window.open();
        // the window server shows the overlay (Robolectric reports no window visibility for it)
        window.view.dispatchWindowVisibilityChanged(View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idle();
        // The window has bound to the service's binder.
        assertEquals(binder, window.timerService);
        // The default countdown is 25 minutes, measured in seconds.
        assertEquals(25 * 60, window.clockView.getTime());

        ThrottledClickListener.lastClickTime = 0;
        // Clears the click throttle and advances the clock one second so the play click is
        // accepted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        window.playPauseButton.performClick();
        assertTrue(binder.running);
        // 150 seconds counted is 2.5 minutes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(150));
        // A long click is what stops the timer.
        window.stopButton.performLongClick();

        assertFalse(binder.running);
        Intent record = shadowOf((Application) context).getNextStartedActivity();
        assertEquals("ACTION_CREATE_RECORD", record.getAction());
        // 2.5 counted minutes are recorded as 2, so partial minutes are dropped.
        assertEquals(2, record.getIntExtra("EXTRA_MINUTES", 0));
    }

    /** Alarm kinds: 1 rings as an alarm clock, 2 exactly, 0 inexactly; without the exact-alarm permission 1 and 2 fall back
     *  to inexact; a task due more than two weeks ahead or already past gets no alarm. */
    @Test
    public void alarmKindFollowsTheSettingAndPermissionAndOnlyNearFutureTasksAreArmed() {
        long due = System.currentTimeMillis() + 3 * 60_000L;
        PlanTask task = new PlanTask();
        task.planId = 1501;
        task.taskId = 2501;
        task.dateTime = due;
        task.scheduleId = 111;
        // Each pair is {alarm kind setting, exact alarms allowed: 1 yes, 0 no}.
        int[][] cases = {{1, 1}, {2, 1}, {0, 1}, {1, 0}, {2, 0}};
        for (int[] c : cases) {
            AppConfig.setAlarmType(c[0]);
            ShadowAlarmManager.setCanScheduleExactAlarms(c[1] == 1);
            Scheduler.getInstance().setEntryAlarm(task);
            List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf(alarmManager).getScheduledAlarms();
            // Only one alarm remains after each call, so re-arming the same task replaces its
            // earlier alarm.
            assertEquals(1, alarms.size());
            ShadowAlarmManager.ScheduledAlarm alarm = alarms.get(0);
            assertEquals(due, alarm.getTriggerAtMs());
            // Exact only with permission and a nonzero kind; for example {2, 0} gives inexact,
            // with no alarm clock info and a nonzero window.
            boolean exact = c[1] == 1 && c[0] != 0;
            // Only kind 1 with permission is armed as an alarm clock.
            assertEquals("kind " + c[0] + ", exact allowed " + c[1], exact && c[0] == 1, alarm.getAlarmClockInfo() != null);
            // A zero-length window marks an exact alarm.
            assertEquals("kind " + c[0] + ", exact allowed " + c[1], exact, alarm.getWindowLengthMs() == 0);
        }

        // Clears the last case's alarm so the checks below start with none.
        alarmManager.cancel(shadowOf(alarmManager).peekNextScheduledAlarm().operation);
        // Twenty days ahead is beyond the two-week window, so no alarm is set.
        task.dateTime = System.currentTimeMillis() + 20 * 24 * 3_600_000L;
        Scheduler.getInstance().setEntryAlarm(task);
        // A minute in the past also gets no alarm.
        task.dateTime = System.currentTimeMillis() - 60_000L;
        Scheduler.getInstance().setEntryAlarm(task);
        assertTrue(shadowOf(alarmManager).getScheduledAlarms().isEmpty());
        // The past task's scheduleId is set to -1, the value the reboot test treats as a passed
        // alarm.
        assertEquals(-1, task.scheduleId);
    }

    /** After a reboot: a near task whose alarm was marked passed gets a new alarm id and its alarm; done tasks and tasks
     *  more than two weeks ahead get none. */
    @Test
    public void afterBootOnlyPendingTasksOfTheNextTwoWeeksAreArmed() throws Exception {
        long now = System.currentTimeMillis();
        // scheduleId -1 marks an alarm that has passed; this task is only an hour ahead, so a
        // reboot should give it a new id and arm it.
        planWithTask(1601, 2601, now + 3_600_000L, -1);
        // scheduleId 0 marks a done task, which gets no alarm.
        planWithTask(1602, 2602, now + 7_200_000L, 0);
        // Twenty days ahead, beyond the two-week window, so no alarm even with a live id.
        planWithTask(1603, 2603, now + 20 * 24 * 3_600_000L, 171);

        deliver(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(context.getPackageName()));

        PlanTask rearmed = db(() -> AppDbManager.getDb().planTaskDao().findById(2601));
        assertTrue(rearmed.scheduleId > 0);
        java.util.Map<Long, Long> armed = new java.util.HashMap<>();
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(alarmManager).getScheduledAlarms()) {
            // Maps each alarm's task id, read from its PLAN_ENTRY_ID extra, to its trigger time.
            armed.put(shadowOf(a.operation).getSavedIntent().getLongExtra("PLAN_ENTRY_ID", 0), a.getTriggerAtMs());
        }
        assertEquals(Long.valueOf(now + 3_600_000L), armed.get(2601L));
        assertFalse(armed.containsKey(2602L));
        assertFalse(armed.containsKey(2603L));
    }

    /** Repeating card reminders: after an alarm the next one follows the rule (daily, every n days, weekly, monthly),
     *  skipping runs already missed; a rule that has ended, or none, removes the reminder. */
    @Test
    public void firedRepeatingCardReminderIsReArmedByItsRule() throws Exception {
        ZoneId zone = ZoneId.systemDefault();
        long now = System.currentTimeMillis();
        // fired late, but within ten minutes of its time of day, so it is still shown
        long due = now - 2 * 24 * 3_600_000L - 5 * 60_000L;
        LocalDateTime start = LocalDateTime.ofInstant(Instant.ofEpochMilli(due), zone);
        // Each case is {rule, expected next due time or null}; the ";ended" marker means the rule
        // has ended.
        Object[][] cases = {
                {"FREQ=DAILY", start.plusDays(3)},
                {"FREQ=DAILY;INTERVAL=2", start.plusDays(4)},
                {"FREQ=WEEKLY", start.plusDays(7)},
                {"FREQ=MONTHLY", start.plusMonths(1)},
                {"FREQ=WEEKLY;ended", null},
                {"", null},
        };
        // Each case gets its own card, record and alarm ids, so an alarm left by an earlier case
        // never matches.
        for (int i = 0; i < cases.length; i++) {
            long cardId = 880_001 + i;
            int alarmId = 301 + i;
            String rule = ((String) cases[i][0]).replace(";ended", "");
            KbCard card = new KbCard();
            card.cardId = cardId;
            card.name = "Card " + cardId;
            card.rrule = rule;
            card.dtStart = due;
            // A last date of now ends the rule for the ended case; 0 leaves the others open.
            card.lastDate = ((String) cases[i][0]).endsWith("ended") ? now : 0;
            KbCardReminder reminder = new KbCardReminder();
            reminder.recordId = 890_001 + i;
            reminder.setStartTime(cardId);
            reminder.setDueTime(due);
            // The status holds the alarm id, which is also the notification id checked below.
            reminder.setStatus(alarmId);
            db(() -> { AppDbManager.addKbCard(card); AppDbManager.addKbCardReminder(reminder); return null; });

            // Alarm type 3 with the card, reminder and alarm ids is what ScheduleReceiver reads
            // for a card reminder.
            deliver(new Intent(context, ScheduleReceiver.class).putExtra("ALARM_TYPE", 3)
                    .putExtra("KB_CARD_ID", cardId).putExtra("CARD_REMINDER_ID", reminder.recordId)
                    .putExtra("ALARM_ID", alarmId));

            KbCardReminder stored = db(() -> AppDbManager.getDb().kbCardReminderDao().getById(reminder.recordId));
            // Finds the re-armed alarm, if any, by its ALARM_ID extra.
            ShadowAlarmManager.ScheduledAlarm next = shadowOf(alarmManager).getScheduledAlarms().stream()
                    .filter(a -> shadowOf(a.operation).getSavedIntent().getIntExtra("ALARM_ID", 0) == alarmId)
                    .findFirst().orElse(null);
            if (cases[i][1] == null) {
                // For an ended or missing rule, the reminder row is deleted and no alarm is left.
                assertEquals((String) cases[i][0], null, stored);
                assertEquals((String) cases[i][0], null, next);
            } else {
                // The fired reminder was still shown, being within ten minutes of its time of day.
                assertNotNull(rule, shadowOf(context.getSystemService(NotificationManager.class)).getNotification(alarmId));
                // Converted in the system zone, so a monthly step follows calendar months rather
                // than a fixed number of days.
                long expected = ((LocalDateTime) cases[i][1]).atZone(zone).toInstant().toEpochMilli();
                assertEquals(rule, expected, stored.getDueTime());
                assertEquals(rule, expected, next.getTriggerAtMs());
            }
        }
    }
}

