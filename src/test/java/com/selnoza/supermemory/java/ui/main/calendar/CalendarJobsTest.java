package com.selnoza.supermemory.java.ui.main.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.compose.ui.node.RootForTest;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.java.common.sync.SyncHelper;
import com.selnoza.supermemory.java.ui.kanban.collection.KbCardEditor2;
import com.selnoza.supermemory.ui.main.calendar.MonthsVP2Adapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.calendar2.ItemType;
import app.calendar2.MonthData;
import app.database.migration.AppDbManager;
import app.database.migration.ChecklistItem;
import app.database.migration.KbCard;
import app.database.migration.Plan;
import app.database.migration.PlanTask;
import app.util.BackgroundExecutor;
import app.util.Utilities;
import config.AppConfig;
import model.MonthCalendar;

@RunWith(RobolectricTestRunner.class)
public class CalendarJobsTest {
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

    static KbCard card(String name, long dayStart) {
        KbCard card = new KbCard();
        card.cardId = AppDbManager.genKbNewId(card);
        card.name = name;
        card.setUpdatedAt(dayStart);
        card.setEnd(dayStart + DAY);
        card.setStart(dayStart + DAY);
        AppDbManager.addKbCard(card);
        return card;
    }

    static void task(long planId, long time) {
        PlanTask task = new PlanTask();
        task.taskId = time;
        task.planId = planId;
        task.dateTime = time;
        AppDbManager.insertPlanTask(task);
    }

    static void item(String name, long dayStart, int status) {
        ChecklistItem item = new ChecklistItem();
        item.itemId = AppDbManager.genKbNewId(item);
        item.name = name;
        item.status = status;
        item.dtStart = dayStart + 3600_000L;
        AppDbManager.addKbChecklistItem(item);
    }

    static List<String> kinds(List<CalendarItem> items) {
        List<String> out = new ArrayList<>();
        for (CalendarItem i : items) {
            out.add(i.kind + ":" + i.title);
        }
        return out;
    }

    /**
     * The day list is Compose: a phone lays it out in its drawing pass, which Robolectric never
     * runs, so the test asks for the layout pass, then reads the list's semantics tree.
     */
    static SemanticsNode listRoot(View composeView) {
        View owner = ((ViewGroup) composeView).getChildAt(0);
        owner.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        return ((RootForTest) owner).getSemanticsOwner().getUnmergedRootSemanticsNode();
    }

    static String text(SemanticsNode n) {
        List<AnnotatedString> t = n.getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getText(), () -> null);
        return t == null || t.isEmpty() ? null : t.get(0).getText();
    }

    static void texts(SemanticsNode n, List<String> out) {
        if (text(n) != null) {
            out.add(text(n));
        }
        for (SemanticsNode c : n.getChildren()) {
            texts(c, out);
        }
    }

    /** Taps the list row that shows the text. */
    static boolean click(SemanticsNode n, String label) {
        for (SemanticsNode c : n.getChildren()) {
            if (label.equals(text(c)) && n.getConfig().contains(SemanticsActions.INSTANCE.getOnClick())) {
                n.getConfig().get(SemanticsActions.INSTANCE.getOnClick()).getAction().invoke();
                return true;
            }
            if (click(c, label)) {
                return true;
            }
        }
        return false;
    }

    @Test
    @Config(qualifiers = "w393dp-h851dp") // the day list sits below the month, in the room a phone leaves it
    // real text measuring: the legacy one doubles the month's rows, so a month of six weeks left the day list one row
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void calendarPagesMonthsAndAddCreatesCardForTheDay() throws Exception {
        // the calendar opens on its own today, which must be the day the items are saved for here
        while (java.time.LocalDate.now().isBefore(java.time.LocalDateTime.now().plusMinutes(1).toLocalDate())) Thread.sleep(1000);
        long today = Utilities.startOfDayMillis(new Date());
        db(() -> {
            card("Card today", today);
            card("Card tomorrow", today + DAY);
            task(7, today + 9 * 3600_000L);
            item("Item today", today, 1);
            return null;
        });

        UnifiedCalendarFragment f = openCalendar();
        // the day's items load on the coroutine IO pool
        for (int i = 0; i < 100 && f.eventListViewModel.getBusy(); i++) {
            Thread.sleep(50);
            drain();
        }
        // today's day list shows today's card and checklist item, not tomorrow's card
        List<String> shown = new ArrayList<>();
        texts(listRoot(f.eventListFragment.getView()), shown);
        assertTrue(shown.toString(), shown.contains("Card today") && shown.contains("Item today"));
        assertFalse(shown.contains("Card tomorrow"));
        // tapping the card opens it in the card editor
        assertTrue(click(listRoot(f.eventListFragment.getView()), "Card today"));
        drain();
        assertNotNull(f.eventListFragment.getChildFragmentManager().findFragmentByTag("SwipeViewModel"));
        assertEquals("Card today", KbCardEditor2.workingCard.name);

        // page to the next month and back to today's
        f.monthsAdapter.appendMonths(1);
        f.monthsAdapter.applyPendingMonths();
        f.monthsPager.setCurrentItem(f.monthsPager.getCurrentItem() + 1, false);
        drain();
        int[] next = Utilities.toDateTimeParts(Utilities.dateStartMillis(
                Utilities.toDateTimeParts(today)[0], Utilities.toDateTimeParts(today)[1], 1) + 32 * DAY);
        assertEquals(next[1], f.calendarViewModel.getSelectedDay().getValue().month);
        assertEquals(next[0], f.calendarViewModel.getSelectedDay().getValue().year);
        f.monthsPager.setCurrentItem(f.monthsPager.getCurrentItem() - 1, false);
        drain();

        f.fab.performClick();
        drain();
        KbCardEditor2 editor = (KbCardEditor2) f.getChildFragmentManager().findFragmentByTag("UnifiedCalendarFragment");
        assertNotNull(editor);
        assertEquals(today, KbCardEditor2.workingCard.dtStart);
        assertEquals(today + DAY, KbCardEditor2.workingCard.dtEnd);
    }

    /** The views with the id under v. */
    static void views(View v, int id, List<View> out) {
        if (v.getId() == id) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                views(((ViewGroup) v).getChildAt(i), id, out);
            }
        }
    }

    // the full-month view (agenda mode): a day's plan task pills read the plan's title, and the day's subtitle stays
    // in the cell below a list of more pills than the cell holds
    @Test
    @Config(qualifiers = "w393dp-h851dp-xxhdpi")
    public void fullMonthDayPillsReadThePlanTitleAboveTheSubtitle() throws Exception {
        // the grid opens on the month of its own today, which must hold the tasks saved for today here
        while (java.time.LocalDate.now().isBefore(java.time.LocalDateTime.now().plusMinutes(1).toLocalDate())) Thread.sleep(1000);
        long today = Utilities.startOfDayMillis(new Date());
        db(() -> {
            Plan plan = new Plan();
            plan.planId = 5;
            plan.title = "Read plan";
            AppDbManager.insertPlan(plan);
            for (int i = 0; i < 12; i++) {
                task(5, today + i);
            }
            return null;
        });
        AppConfig.setCalendarModeUsed(2);
        UnifiedCalendarFragment f = openCalendar();
        List<View> pills = new ArrayList<>();
        // the month grid is built 50ms after the pager's first layout; each day's items load in the background
        for (int i = 0; i < 50 && pills.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            drain();
            views(f.fullMonthsPager, R.id.day_text, pills);
        }
        View pill = null;
        for (View p : pills) {
            pill = "Read plan".contentEquals(((TextView) p).getText()) ? p : pill;
        }
        // the day list of today in the other tests shows no task of this one
        db(() -> { AppDbManager.getDb().planTaskDao().deleteByPlanId(5); return null; });
        assertNotNull(pill);
        View cell = (View) pill.getParent().getParent().getParent();
        View subtitle = cell.findViewById(R.id.empty_text);
        assertTrue(subtitle.getHeight() > 0 && subtitle.getBottom() <= cell.getHeight());
    }

    static UnifiedCalendarFragment openCalendar() {
        ActivityController<AppCompatActivity> c = Robolectric.buildActivity(AppCompatActivity.class);
        c.get().setTheme(R.style.AppTheme);
        c.setup();
        UnifiedCalendarFragment f = new UnifiedCalendarFragment();
        c.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        return f;
    }

    // from the full-month view to the schedule view: the months pager never scrolled, and the week strip keeps its height
    @Test
    public void scheduleViewFromFullMonthsKeepsTheWeekStrip() throws Exception {
        AppConfig.setCalendarModeUsed(2);
        UnifiedCalendarFragment f = openCalendar();
        drain();
        f.toggleMonthView();
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            drain();
        }
        assertTrue(f.weekPager.getAdapter().getItemCount() > 0);
        assertTrue(f.monthContainer.getLayoutParams().height != 0);

        // closing the calendar takes its data-change listener off the sync singleton
        f.getParentFragmentManager().beginTransaction().remove(f).commitNow();
        for (Object ref : SyncHelper.getInstance().listeners) {
            assertTrue(((WeakReference<?>) ref).get() != f);
        }
    }

    @Test
    public void loadItemsKeepsItemsToTheirDayAndScope() throws Exception {
        long day = Utilities.dateStartMillis(2031, 3, 10);
        db(() -> {
        card("open", day);
        KbCard done = card("done", day);
        done.status = 1;
        AppDbManager.updateKbCard(done);
        card("next day", day + DAY);
        task(1, day - 1);
        task(1, day + DAY - 1);
        item("open item", day, 1);
        item("done item", day, 0);

        List<String> all = kinds(CalendarItem.loadItems(CalendarItem.ItemScope.all, day, day + DAY, 100));
        assertEquals(all.toString(), 4, all.size());
        assertTrue(all.contains(ItemType.KbCard + ":done"));
        assertTrue(all.contains(ItemType.KbChecklistItem + ":open item"));
        List<String> working = kinds(CalendarItem.loadItems(CalendarItem.ItemScope.working, day, day + DAY, 100));
        // a task keeps its alarm (ScheduleId -1) until checked; a done card leaves the open list
        assertEquals(working.toString(), 3, working.size());
        assertTrue(working.contains(ItemType.KbCard + ":open"));
        assertTrue(working.contains(ItemType.PlanTask + ":"));
        return null;
        });
    }

    @Test
    public void monthPagingCrossesYearEnds() {
        List<MonthCalendar> around = MonthData.getMonthsAround(2027, 1, 1);
        assertEquals(2026, around.get(0).year);
        assertEquals(12, around.get(0).month);
        assertEquals(2027, around.get(2).year);
        assertEquals(2, around.get(2).month);

        MonthsVP2Adapter adapter = new MonthsVP2Adapter(null, new androidx.viewpager2.widget.ViewPager2(
                androidx.test.core.app.ApplicationProvider.getApplicationContext()));
        adapter.setMonths(MonthData.getMonthsAround(2026, 12, 0));
        adapter.appendMonths(1);
        adapter.prependMonths(1);
        adapter.applyPendingMonths();
        assertEquals(3, adapter.getItemCount());
        assertEquals(2027, adapter.months.get(2).getMonth().year);
        assertEquals(1, adapter.months.get(2).getMonth().month);
        assertEquals(11, adapter.months.get(0).getMonth().month);

        // the pages next to each month are its neighbours, whatever today's day of month
        for (int m = 1; m <= 12; m++) {
            adapter.setMonths(MonthData.getMonthsAround(2027, m, 0));
            adapter.appendMonths(1);
            adapter.prependMonths(1);
            adapter.applyPendingMonths();
            assertEquals((m + 10) % 12 + 1, adapter.months.get(0).getMonth().month);
            assertEquals(m % 12 + 1, adapter.months.get(2).getMonth().month);
        }
    }
}
