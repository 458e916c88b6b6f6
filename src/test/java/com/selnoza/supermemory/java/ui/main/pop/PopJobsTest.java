package com.selnoza.supermemory.java.ui.main.pop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import androidx.test.core.app.ApplicationProvider;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.java.ui.login.BuyVipActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.database.migration.AppDbManager;
import app.database.migration.PopCategory;
import app.database.migration.PopCategory2;
import app.database.migration.PopRecurrence;
import app.notify.Notifier;
import app.popup.PopDataModel;
import app.util.BackgroundExecutor;
import app.util.Utilities;
import app.widget.ThrottledClickListener;
import config.AppConfig;
import schedule.ScheduleHelper;
import schedule.Scheduler;

@RunWith(RobolectricTestRunner.class)
public class PopJobsTest {
    static final long DAY = 24L * 3600 * 1000;

    static final ExecutorService IO = Executors.newSingleThreadExecutor();

    /** Room refuses the main thread: the test's own reads and writes run on a worker. */
    static <T> T db(Callable<T> c) throws Exception {
        return IO.submit(c).get(10, TimeUnit.SECONDS);
    }

    static void drain() throws Exception {
        for (int i = 0; i < 6; i++) {
            BackgroundExecutor.getInstance().submit(() -> {}).get(10, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Before
    public void freshModel() {
        // the model is a process singleton holding the database of the test that made it
        PopDataModel.clearInstance();
        // alarms and notifications go through this test's application
        Scheduler.instance = null;
        Notifier.context = null;
        Notifier.init(ApplicationProvider.getApplicationContext());
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
    }

    /** The alarms set in the system for one pop (the database outlives a test, and so do its pops). */
    static List<Intent> popAlarms(long popId) {
        AlarmManager am = ApplicationProvider.getApplicationContext().getSystemService(AlarmManager.class);
        List<Intent> found = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(am).getScheduledAlarms()) {
            Intent i = shadowOf(alarm.operation).getSavedIntent();
            if (i.getIntExtra("ALARM_TYPE", 0) == 2 && i.getLongExtra("POP_ID", 0) == popId) {
                found.add(i);
            }
        }
        return found;
    }

    static PopCategory pop(long id, long day, int repeatCount, int interval) {
        PopCategory p = new PopCategory(id, day, "pop " + id, "ic_black_queue", 0, 0, "", day + 3600_000L,
                -1, 0, 0, repeatCount, interval, 0);
        AppDbManager.getDb().reminderEntryDao().insert(p);
        return p;
    }

    /** The save runs on the pool and finishes the screen when stored. */
    static void waitFinished(EditPopActivity a) throws Exception {
        for (int i = 0; i < 100 && !a.isFinishing(); i++) {
            Thread.sleep(100);
            drain();
        }
    }

    static EditPopActivity openEditor(long day, long popId) throws Exception {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), EditPopActivity.class)
                .putExtra("EXTRA_DATE_KEY:long", day).putExtra("EXTRA_POP_ID:long", popId);
        EditPopActivity a = Robolectric.buildActivity(EditPopActivity.class, intent).setup().get();
        // a fresh install first writes the built-in records, then the screen continues
        for (int i = 0; i < 100 && a.popData == null; i++) {
            Thread.sleep(100);
            drain();
        }
        drain();
        return a;
    }

    @Test
    public void j21_createWeeklyPopThenEditItsName() throws Exception {
        long day = Utilities.startOfDayMillis(new Date());
        EditPopActivity a = openEditor(day, -1);
        a.titleInput.getInputEditText().setText("Water plants");
        a.chipRepeatMinusOne.performClick();
        a.saveButton.performClick();
        waitFinished(a);
        assertTrue(a.isFinishing());
        long id = a.popData.id;
        PopCategory saved = db(() -> AppDbManager.getDb().reminderEntryDao().findById(id));
        assertEquals("Water plants", saved.name);
        assertEquals(-1, saved.rank);
        assertEquals(0, saved.status);
        assertEquals(day, saved.parentId);

        PopDataModel.clearInstance();
        EditPopActivity b = openEditor(day, id);
        assertEquals("Water plants", b.titleInput.getInput());
        b.titleInput.getInputEditText().setText("Water the plants");
        b.saveButton.performClick();
        waitFinished(b);
        assertEquals("Water the plants", db(() -> AppDbManager.getDb().reminderEntryDao().findById(id)).name);
    }

    /** A saved pop's reminder is set as an alarm, which shows the pop when it fires. */
    @Test
    public void j21_savedPopRemindsWhenItsAlarmFires() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        // delivered at once, the alarm must be due today: the notifier moves its time of day to today
        while (java.time.LocalDate.now().isBefore(java.time.LocalDateTime.now().plusMinutes(4).toLocalDate())) Thread.sleep(1000);
        long day = Utilities.startOfDayMillis(new Date());
        EditPopActivity a = openEditor(day, -1);
        a.titleInput.getInputEditText().setText("Call the bank");
        a.popData.nextRunTime = System.currentTimeMillis() / 60_000L * 60_000L + 3 * 60_000L;
        a.saveButton.performClick();
        waitFinished(a);
        PopCategory saved = db(() -> AppDbManager.getDb().reminderEntryDao().findById(a.popData.id));

        List<Intent> alarms = popAlarms(saved.id);
        assertEquals(1, alarms.size());
        assertEquals(saved.nextRunTime, alarms.get(0).getLongExtra("POP_REMIND_REMIND_TIME", 0));

        context.sendBroadcast(alarms.get(0));
        NotificationManager nm = context.getSystemService(NotificationManager.class);
        for (int i = 0; i < 50 && shadowOf(nm).getNotification(saved.priority) == null; i++) {
            Thread.sleep(100);
            drain();
        }
        Notification n = shadowOf(nm).getNotification(saved.priority);
        assertNotNull(n);
        assertEquals("Call the bank", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // its Check button achieves the pop
        context.sendBroadcast(shadowOf(n.actions[0].actionIntent).getSavedIntent());
        for (int i = 0; i < 50 && shadowOf(nm).getNotification(saved.priority) != null; i++) {
            Thread.sleep(100);
            drain();
        }
        assertEquals(1, db(() -> AppDbManager.getDb().reminderEntryDao().findById(saved.id)).flags);
    }

    /** Each coming occurrence of a repeated pop gets its own alarm; marking one done cancels it. */
    @Test
    public void repeatedPopOccurrencesGetTheirOwnAlarmsAndDoneCancelsOne() throws Exception {
        long tomorrow = Utilities.startOfDayMillis(new Date()) + DAY;
        db(() -> {
            pop(401, tomorrow, 3, 2);    // every 2 days, 3 times
            ScheduleHelper.schedulePops();
            return null;
        });
        assertEquals(3, popAlarms(401).size());
        PopRecurrence first = db(() -> AppDbManager.findRecurringEntry(401, tomorrow, tomorrow + 3600_000L));
        assertTrue(first.priority > 0);

        db(() -> {
            PopDataModel model = PopDataModel.getInstance();
            model.reloadData();
            PopAdapter.handlePopAction(ApplicationProvider.getApplicationContext(), (PopCategory) model.expandPopsAt(tomorrow).get(0));
            return null;
        });
        assertEquals(0, db(() -> AppDbManager.findRecurringEntry(401, tomorrow, tomorrow + 3600_000L)).priority);
        assertEquals(2, popAlarms(401).size());
        for (Intent i : popAlarms(401)) {
            assertTrue(i.getLongExtra("POP_REMIND_DAY", 0) > tomorrow);
        }
    }

    @Test
    public void j21_achievePopsThenBulkDeleteTheSelectedOnes() throws Exception {
        long day = Utilities.startOfDayMillis(new Date());
        db(() -> {
            for (int i = 201; i <= 203; i++) {
                PopAdapter.handlePopAction(ApplicationProvider.getApplicationContext(), pop(i, day, 1, 1));
            }
            // the schedule screen, which opens this page, has loaded the categories
            PopDataModel.getInstance().reloadData();
            PopDataModel.getInstance().addCategory(new PopCategory2(900, "Home"));
            PopCategory weekly = pop(204, day, 0, -1);
            // the occurrence a week on, as the schedule list hands it over
            PopCategory nextWeek = (PopCategory) weekly.clone();
            nextWeek.parentId = day + 7 * DAY;
            nextWeek.nextRunTime += 7 * DAY;
            PopAdapter.handlePopAction(ApplicationProvider.getApplicationContext(), nextWeek);
            // the occurrence is done in PopRecurs, the weekly pop itself goes on
            assertEquals(0, AppDbManager.getDb().habitEventDao().findOne(204, day + 7 * DAY).priority);
            assertEquals(0, PopDataModel.getInstance().getOngoingPops(day + 6 * DAY, day + 8 * DAY).size());
            return null;
        });

        PopAchieveActivity a = Robolectric.buildActivity(PopAchieveActivity.class).setup().get();
        for (int i = 0; i < 100 && a.adapter == null; i++) {
            Thread.sleep(100);
            drain();
        }
        drain();
        int listed = a.pops.size();
        assertTrue(listed >= 3);
        // ticking one row and then select-all marks every pop, not none; select-all again clears them
        ((PopAchieveActivity.PopAchieveAdapter.ViewHolder) a.recyclerView.findViewHolderForAdapterPosition(0)).checkBox.performClick();
        a.selectAllButton.performClick();
        for (PopCategory p : a.pops) {
            assertTrue(p.deleted);
        }
        a.selectAllButton.performClick();
        PopCategory chosen = a.pops.get(listed - 2);
        chosen.deleted = true;
        a.deleteButton.performClick();
        // the delete runs on the pool; its end hides the progress bar
        for (int i = 0; i < 100 && a.progressBar.getVisibility() != View.GONE; i++) {
            Thread.sleep(100);
            drain();
        }
        List<PopCategory> left = db(AppDbManager::getAllPopItems);
        assertEquals(listed - 1, left.size());
        assertEquals(listed - 1, a.pops.size());
        for (PopCategory p : left) {
            assertTrue(p.id != chosen.id);
        }
        assertNotNull(db(() -> AppDbManager.getDb().reminderEntryDao().findById(204)));
    }

    /** A pop filed under a category keeps it when it is opened and saved again. */
    @Test
    public void editedPopKeepsItsCategory() throws Exception {
        long day = Utilities.startOfDayMillis(new Date());
        db(() -> {
            PopDataModel.getInstance().reloadData();
            PopDataModel.getInstance().addCategory(new PopCategory2(901, "Work"));
            AppDbManager.getDb().reminderEntryDao().insert(new PopCategory(311, day, "pop 311", "ic_black_queue", 0, 901, "",
                    day + 3600_000L, -1, 0, 0, 1, 1, 0));
            return null;
        });
        PopDataModel.clearInstance();
        EditPopActivity a = openEditor(day, 311);
        a.saveButton.performClick();
        waitFinished(a);
        assertEquals(901, db(() -> AppDbManager.getDb().reminderEntryDao().findById(311)).groupId);
    }

    /** With no pop categories yet, as on a fresh install, the editor's lone add chip opens the name input. */
    @Test
    public void popEditorWithNoCategoriesOpensTheNameInput() throws Exception {
        db(() -> {
            for (PopCategory2 c : AppDbManager.getDb().popCategoryDao().getAll()) AppDbManager.getDb().popCategoryDao().deleteById(c.id);
            return null;
        });
        EditPopActivity a = openEditor(Utilities.startOfDayMillis(new Date()), -1);
        layoutAll(a.categoryList);
        ThrottledClickListener.lastClickTime = 0;
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        a.categoryList.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(View.VISIBLE, a.inputPanel.getVisibility());
    }

    /** A pop repeated more times than the picker's first range keeps its count when the count is opened and confirmed. */
    @Test
    public void editedPopKeepsARepeatCountAboveThirty() throws Exception {
        long day = Utilities.startOfDayMillis(new Date());
        db(() -> pop(312, day, 100, 2));
        EditPopActivity a = openEditor(day, 312);
        a.radioRepeatCount.performClick();
        assertEquals(100, a.numberPicker.getValue());
        a.numberConfirmButton.performClick();
        a.saveButton.performClick();
        waitFinished(a);
        assertEquals(100, db(() -> AppDbManager.getDb().reminderEntryDao().findById(312)).status);
    }

    static PopCalendarFragment openPopCalendar(AppCompatActivity host) throws Exception {
        AppConfig.setPopViewLastUsed(2);
        PopFragment pf = new PopFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, pf).commitNow();
        PopCalendarFragment f = (PopCalendarFragment) pf.getChildFragmentManager().findFragmentByTag("PopCalendarFragment");
        for (int i = 0; i < 50 && f.calendarView.weekAdapter == null; i++) {
            Thread.sleep(100);
            drain();
        }
        drain();
        return f;
    }

    /** The week strip of the pop calendar pages on past the weeks it has loaded. */
    @Test
    public void popCalendarWeekStripPagesForward() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ViewPager2 pager = openPopCalendar(host).calendarView.weekPager;
        int start = pager.getCurrentItem();
        for (int k = 0; k < 4; k++) {
            pager.beginFakeDrag();
            for (int i = 0; i < 10; i++) {
                pager.fakeDragBy(-pager.getWidth() * 0.08f);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            }
            pager.endFakeDrag();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            drain();
        }
        // the first drag also puts the week before in front, so the strip stands 5 pages on
        assertEquals(start + 5, pager.getCurrentItem());
    }

    /** The pop list of the calendar ends in an add row, which opens the editor for a new pop. */
    @Test
    public void popCalendarListEndsInAnAddRow() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PopCalendarFragment f = openPopCalendar(host);
        RecyclerView list = f.calendarView.recyclerView;
        assertEquals(f.adapter.getPopCount() + 1, f.adapter.getItemCount());
        // the pops that other tests saved for today come first
        list.scrollToPosition(f.adapter.getPopCount());
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 2000);
        // with calendar use on, the add row asks for the calendar first
        shadowOf((android.app.Application) ApplicationProvider.getApplicationContext())
                .grantPermissions(android.Manifest.permission.READ_CALENDAR, android.Manifest.permission.WRITE_CALENDAR);
        ThrottledClickListener.lastClickTime = 0;
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        list.findViewHolderForAdapterPosition(f.adapter.getPopCount()).itemView.performClick();
        drain();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(EditPopActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(-1, started.getLongExtra("EXTRA_POP_ID:long", 0));
    }

    static void layoutAll(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 20000);
    }

    /** Ticking a one-time pop off in the calendar's list takes its row away; the add row still ends the list. */
    @Test
    public void popCalendarTickedOneTimePopLeavesTheList() throws Exception {
        long day = Utilities.startOfDayMillis(new Date());
        db(() -> { pop(330, day, 1, 1); return pop(331, day, 1, 1); });
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        PopCalendarFragment f = openPopCalendar(host);
        RecyclerView list = f.calendarView.recyclerView;
        layoutAll(list);
        int count = f.adapter.getPopCount();
        int row = 0;
        while (f.adapter.getPop(row).id != 330) row++;
        ThrottledClickListener.lastClickTime = 0;
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        ((PopAdapter.ViewHolder) list.findViewHolderForAdapterPosition(row)).toggleIcon.performClick();
        // the pop is achieved on the pool, which then posts the list's update
        for (int i = 0; i < 50 && f.adapter.getPopCount() == count; i++) {
            Thread.sleep(50);
            drain();
        }
        drain();
        layoutAll(list);
        assertEquals(count - 1, f.adapter.getPopCount());
        for (int i = 0; i < count - 1; i++) {
            assertEquals(f.adapter.getPop(i).name,
                    ((PopAdapter.ViewHolder) list.findViewHolderForAdapterPosition(i)).nameText.getText().toString());
        }
        assertEquals(View.VISIBLE, ((PopAdapter.ViewHolder) list.findViewHolderForAdapterPosition(count - 1)).addLabel.getVisibility());
    }

    @Test
    public void freeUserMeetsTheBuyPromptAtTwentyPops() throws Exception {
        long day = Utilities.startOfDayMillis(new Date());
        db(() -> {
            for (int i = 1; i <= 19; i++) {
                pop(500 + i, day, 1, 1);
            }
            return null;
        });
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.setTheme(R.style.AppTheme);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new PopFragment()).commitNow();
        drain();
        View fab = host.findViewById(2131361826);

        // 19 stored pops: the free user goes on to the date picker, no prompt
        ThrottledClickListener.lastClickTime = 0;
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        fab.performClick();
        drain();
        assertEquals(null, shadowOf(host).getNextStartedActivity());

        // the 20th reaches the free limit: the add button leads to the buy screen
        db(() -> pop(520, day, 1, 1));
        ThrottledClickListener.lastClickTime = 0;
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        fab.performClick();
        Intent started = null;
        for (int i = 0; i < 50 && started == null; i++) {
            Thread.sleep(50);
            drain();
            started = shadowOf(host).getNextStartedActivity();
        }
        assertNotNull(started);
        assertEquals(BuyVipActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void repeatedPopsLandOnTheirRecurrenceDays() throws Exception {
        long day = Utilities.dateStartMillis(2030, 12, 28);
        db(() -> {
        pop(301, day, 0, -1);     // weekly, forever
        pop(302, day, 3, 2);      // every 2 days, 3 times
        pop(303, day, 0, -2);     // monthly, forever
        PopDataModel model = PopDataModel.getInstance();
        model.reloadData();
        // this test's pops only: a weekly pop that another test saved today lands on its weekday here too
        java.util.function.LongFunction<List<PopCategory>> at = d -> ((List<PopCategory>) model.expandPopsAt(d)).stream()
                .filter(p -> p.id >= 301 && p.id <= 303).collect(java.util.stream.Collectors.toList());
        assertEquals(3, at.apply(day).size());
        List<PopCategory> jan4 = at.apply(Utilities.dateStartMillis(2031, 1, 4));
        assertEquals(1, jan4.size());
        assertEquals(301, jan4.get(0).id);
        assertEquals(Utilities.dateStartMillis(2031, 1, 4) + 3600_000L, jan4.get(0).nextRunTime);
        assertEquals(1, at.apply(Utilities.dateStartMillis(2031, 1, 1)).size());  // 3rd time of pop 2
        assertEquals(0, at.apply(Utilities.dateStartMillis(2031, 1, 3)).size());  // past its count
        List<PopCategory> jan28 = at.apply(Utilities.dateStartMillis(2031, 1, 28));
        assertEquals(1, jan28.size());
        assertEquals(303, jan28.get(0).id);
        return null;
        });
    }
}
