/*
 * Robolectric tests that host the home-tab fragments and the list activity they open, and check
 * what they show against the app's database. Test data goes in through db(), which runs each write
 * on one worker thread with a ten-second limit. waitFor then polls, letting background work and
 * main-looper posts run, until a view shows the expected value. host() attaches a fragment to a
 * themed activity and commits it synchronously. setUp and tearDown reset static singletons so each
 * test starts fresh. The database outlives each test, so counts are checked against a baseline
 * read before inserting.
 */
package com.selnoza.supermemory.ui.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.java.common.MyApp;
import com.selnoza.webbrowser.DocCatalog;
import com.selnoza.webbrowser.WebBrowserActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.database.migration.AppDbManager;
import app.database.migration.Kanban;
import app.database.migration.KbCard;
import app.database.migration.PlanTask;
import app.database.migration.PopCategory;
import app.popup.PopDataModel;
import app.util.BackgroundExecutor;
import app.util.Utilities;
import app.widget.ThrottledClickListener;
import config.AppConfig;
import plan.StudyPlan;
import server.StubServer;

/** The other version's home tab, its cards and the list screens they open. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {
    /**
     * One day in milliseconds, 86,400,000; the long literal keeps the product in long arithmetic,
     * and every time below is an offset from today() in these units.
     */
    static final long DAY = 24L * 3600 * 1000;
    /**
     * A single thread runs every db() call in submission order, and it is static so all tests
     * share it.
     */
    static final ExecutorService IO = Executors.newSingleThreadExecutor();

    @Before
    public void setUp() throws Exception {
        // a test that reads today's date both before and after midnight compares two days: wait out the day's last minute
        while (java.time.LocalDate.now().isBefore(java.time.LocalDateTime.now().plusMinutes(1).toLocalDate())) Thread.sleep(1000);
        // Static state left by an earlier test is cleared before this one builds any screen.
        PopDataModel.clearInstance();
        // Zeroed so a click made in an earlier test cannot throttle this test's first click.
        ThrottledClickListener.lastClickTime = 0;
    }

    @After
    public void tearDown() {
        // Dropping these singletons makes the next test's screens rebuild them from its own
        // application.
        DocCatalog.instance = null;
        com.selnoza.supermemory.java.ui.main.home.NewsManager.instance = null;
        // the next test's application starts afresh, as in a new process
        AppConfig.globalInitDone = false;
    }

    /** Room refuses the main thread: the test's own writes run on a worker. */
    static <T> T db(Callable<T> c) throws Exception {
        // The ten-second get turns a hung write into a TimeoutException, and an exception thrown
        // inside c comes back wrapped in an ExecutionException.
        return IO.submit(c).get(10, TimeUnit.SECONDS);
    }

    /**
     * Polls done for up to ten seconds, throwing AssertionError after that; each round waits on an
     * empty BackgroundExecutor task so queued loads get a turn, then idles the main looper so
     * their posted results reach the views.
     */
    public static void waitFor(BooleanSupplier done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            BackgroundExecutor.getInstance().submit(() -> {}).get(10, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // After the condition holds, one more idle runs callbacks posted during the last check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Hosts a fragment the way the other version's main screen does: added to a themed activity. */
    static <F extends Fragment> F host(F fragment, Bundle args) {
        // Robolectric builds the activity without starting it, which lets the theme be set first.
        ActivityController<AppCompatActivity> c = Robolectric.buildActivity(AppCompatActivity.class);
        // Set before setup() so the AppCompat theme is in place when onCreate inflates views.
        c.get().setTheme(R.style.AppTheme);
        c.setup();
        // args may be null, as most callers pass it.
        fragment.setArguments(args);
        // commitNow attaches the fragment synchronously into the content view; the idle that
        // follows runs work its lifecycle posted.
        c.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    static void layout(RecyclerView list) {
        // Measuring with zero specs and laying out at 1080 by 4000 pixels makes the RecyclerView
        // create holders for its visible rows; without it findViewHolderForAdapterPosition finds
        // none.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A plan with one pending task at each of the given times. */
    static void plan(long id, long... times) throws Exception {
        // Callers pass a time as the id, and the list test reads that same value back through
        // getStartTime().
        StudyPlan plan = new StudyPlan(id, "plan " + id, "");
        List<PlanTask> tasks = new ArrayList<>();
        for (long t : times) {
            // Each task gets only its plan id and time, so every task is saved pending.
            PlanTask task = new PlanTask();
            task.planId = id;
            task.dateTime = t;
            tasks.add(task);
        }
        plan.setPlanEntries(tasks);
        // Set on the wrapped plan before saving, so the saved row carries it.
        StudyPlan.planOf(plan).categoryId = 1; // the built-in default category
        db(() -> {
            plan.saveSync(true, true, true, false, 1, 0);
            // reminders on, as the plan creator leaves them
            StudyPlan.planOf(plan).notifyEnabled = 1;
            AppDbManager.updatePlan(StudyPlan.planOf(plan));
            return null;
        });
    }

    /** A board and one open card on it reminding at the given time. */
    static void boardCard(long boardId, long remindTime) throws Exception {
        db(() -> {
            Kanban k = new Kanban();
            k.id = boardId;
            k.name = "Board " + boardId;
            AppDbManager.addKanban(k);
            KbCard card = new KbCard();
            // The id is generated inside the worker, as are all Room calls here.
            card.cardId = AppDbManager.genKbNewId(card);
            card.kanbanId = boardId;
            card.name = "Card " + boardId;
            card.remindTime = remindTime;
            AppDbManager.addKbCard(card);
            return null;
        });
    }

    static int plans() throws Exception {
        return db(() -> AppDbManager.getDb().planDao().count());
    }

    static long today() {
        // Start of the current local day; the setUp wait keeps it from changing mid-test.
        return Utilities.startOfDayMillis(new Date());
    }

    @Test
    public void homeFragmentShowsAchievementsTodayCardsAndBestPractices() throws Exception {
        // Read before the insert, so the expected text is the earlier count plus this plan.
        String planCount = String.valueOf(plans() + 1);
        // One task one hour after the day's start; none is done, hence the 0% checked below.
        plan(today() + 1, today() + 3600_000L);
        HomeFragment home = host(new HomeFragment(), null);
        // The home fragment's child fragments are looked up by the container ids they sit in.
        AchievementFragmentNew achievement = (AchievementFragmentNew) home.getChildFragmentManager()
                .findFragmentById(R.id.dialog_fragment);
        waitFor(() -> planCount.contentEquals(achievement.firstValueText.getText()));
        assertEquals("0%", achievement.firstPercentText.getText().toString());
        FunctionContainerFragment functions = (FunctionContainerFragment) home.getChildFragmentManager()
                .findFragmentById(R.id.main_fragment);
        assertTrue(functions.getChildFragmentManager().findFragmentById(R.id.fragment_container_view_plan)
                instanceof PlanTodayFragment);
        assertTrue(functions.getChildFragmentManager().findFragmentById(R.id.fragment_container_view_kanban)
                instanceof KanbanTodayFragment);
        BestPracticeFragment practices = (BestPracticeFragment) home.getChildFragmentManager()
                .findFragmentById(R.id.appwidget_description);
        assertEquals(2, practices.adapter.getItemCount());
    }

    @Test
    public void achievementFragmentCountsPlansAndBoards() throws Exception {
        int planCount = plans() + 1;
        // Both baselines are read before inserting because earlier tests' plans and boards remain.
        int boardCount = db(() -> AppDbManager.getDb().kanbanDao().count()) + 1;
        plan(today() + 2, today());
        boardCard(501, -1);
        AchievementFragment f = host(new AchievementFragment(), null);
        // The enabled share button is the sign that both counts have loaded.
        waitFor(() -> f.shareButton.isEnabled());
        assertEquals(String.valueOf(planCount), f.countText.getText().toString());
        assertEquals(String.valueOf(boardCount), f.otherCountText.getText().toString());
    }

    @Test
    public void bestPracticeFragmentPutsServerNewsFirstAndOpensItInTheBrowser() throws Exception {
        Bundle args = new Bundle();
        args.putBoolean("EXTRA_SHOW_NEWS", true);
        args.putBoolean("ARGS_SHOW_HEADER", true);
        // The stub news server listens on port 10001, which the expected news URL below also
        // contains.
        StubServer server = StubServer.startWhenFree(10001);
        // commit() writes synchronously, so the server host is stored before MyApp.init reads
        // settings.
        PreferenceManager.getDefaultSharedPreferences(ApplicationProvider.getApplicationContext())
                .edit().putString("SERVER_NAME_DBG", "127.0.0.1").commit();
        // the program's init once the terms are agreed, as the start does: it installs the server's CA
        AppConfig.setUsageAgreement(true);
        MyApp.init(ApplicationProvider.getApplicationContext());
        BestPracticeFragment f = host(new BestPracticeFragment(), args);
        // The server is stopped in finally so a timed-out wait does not leave the port bound.
        try {
            // A negative docId marks the entry that came from the server rather than the local
            // catalog.
            waitFor(() -> f.items.size() > 0 && f.items.get(0).docId < 0);
        } finally {
            server.stop();
        }
        assertEquals("welcome.html", f.items.get(0).fileName);
        assertEquals("http://127.0.0.1:10001/news/getNews?file=welcome.html", f.items.get(0).url);
        assertEquals(14, f.adapter.getItemCount());
        RecyclerView list = f.binding.listView;
        layout(list);
        // Moves the looper clock on a second, running delayed posts before the row is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(f.requireActivity()).getNextStartedActivity();
        assertEquals(WebBrowserActivity.class.getName(), next.getComponent().getClassName());
        // The default 0 tells a missing extra apart from the news entry's -1 id.
        assertEquals(-1, next.getIntExtra("EXTRA_DOC_ID", 0));
    }

    @Test
    public void bestPracticeActivityFiltersDocumentsByTheChosenCategory() throws Exception {
        BestPracticeActivity a = Robolectric.buildActivity(BestPracticeActivity.class, new Intent()).setup().get();
        // binding is set once the activity's content is loaded, which happens off the main thread.
        waitFor(() -> a.binding != null);
        BestPracticeFragment f = (BestPracticeFragment) a.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        // 13 rows before any category is chosen.
        assertEquals(13, f.adapter.getItemCount());
        a.binding.secondImage.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The category menu is a PopupWindow; the second child of its list picks category 1.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ViewGroup) menu.getContentView().findViewById(R.id.linearLayoutNormal)).getChildAt(1).performClick();
        // Waits for the count to leave 13, then expects the 7 documents of category 1 only.
        waitFor(() -> f.adapter.getItemCount() != 13);
        assertEquals(7, f.adapter.getItemCount());
        for (DocCatalog.DocEntry doc : f.items) assertEquals(1, doc.category);
    }

    @Test
    public void planTodayFragmentCountsTodayAndPastTasksAndOpensTheList() throws Exception {
        // Baselines: active reminders in today's window [today, today+DAY-1] and those before
        // today.
        int[] before = db(() -> new int[] {
                AppDbManager.getDb().planTaskDao().countActiveRemindersBetween(today(), today() + DAY - 1),
                AppDbManager.getDb().planTaskDao().countActiveRemindersBetween(0, today())});
        // Trace: the task at yesterday+1h adds one past reminder, today+1h adds one for today, and
        // today+2 days adds to neither count.
        plan(today() - DAY + 3, today() - DAY + 3600_000L, today() + 3600_000L, today() + 2 * DAY);
        PlanTodayFragment f = host(new PlanTodayFragment(), null);
        waitFor(() -> String.valueOf(before[0] + 1).contentEquals(f.todayCountView.getText()));
        assertEquals(String.valueOf(before[1] + 1), f.pastCountView.getText().toString());
        // Clicking the card itself opens the plans-today list.
        f.binding.getRoot().performClick();
        Intent next = shadowOf(f.requireActivity()).getNextStartedActivity();
        assertEquals(GeneralListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ACTION_LIST_PLANS_TODAY", next.getAction());
    }

    @Test
    public void popTodoFragmentShowsTheCountOfOngoingPops() throws Exception {
        db(() -> {
            // Pops dated today and yesterday are counted and the one three days ahead is not,
            // giving the 2 below.
            AppDbManager.getDb().reminderEntryDao().insert(pop(901, today()));
            AppDbManager.getDb().reminderEntryDao().insert(pop(902, today() - DAY));
            AppDbManager.getDb().reminderEntryDao().insert(pop(903, today() + 3 * DAY));
            return null;
        });
        PopTodoFragment f = host(new PopTodoFragment(), null);
        // The card becomes visible only once its count has loaded.
        waitFor(() -> f.binding.getRoot().getVisibility() == View.VISIBLE);
        assertEquals("2", f.countView.getText().toString());
    }

    static PopCategory pop(long id, long day) {
        // day is passed both as is and plus one hour; the other arguments are the same for every
        // pop.
        return new PopCategory(id, day, "pop " + id, "ic_black_queue", 0, 0, "", day + 3600_000L,
                -1, 0, 0, 1, 1, 0);
    }

    @Test
    public void kanbanTodayFragmentCountsCardsDueTodayAndBefore() throws Exception {
        // Each call makes its own board; the card due later today raises the first count and
        // yesterday's card the second.
        boardCard(601, today() + 3600_000L);
        boardCard(602, today() - DAY);
        KanbanTodayFragment f = host(new KanbanTodayFragment(), null);
        waitFor(() -> "1".contentEquals(f.firstCountView.getText()));
        assertEquals("1", f.secondCountView.getText().toString());
    }

    /** Opens the list screen a home card opens with this action; returns its list once loaded. */
    static RecyclerView generalList(String action) throws Exception {
        // The action chooses which list the activity loads; the title extra is set as the home
        // cards set it.
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), GeneralListActivity.class)
                .setAction(action).putExtra("EXTRA_TITLE", "Today");
        GeneralListActivity a = Robolectric.buildActivity(GeneralListActivity.class, intent).setup().get();
        RecyclerView list = a.findViewById(R.id.list_view);
        // The adapter is swapped in only after the list has loaded.
        waitFor(() -> list.getAdapter() instanceof GeneralListActivity.ListAdapter);
        return list;
    }

    @Test
    public void generalListShowsThePlansWithPendingTasksUpToTheDay() throws Exception {
        // the database lives on between tests: plan ids differ from the other tests' plans
        plan(today() - DAY + 4, today() - DAY + 3600_000L);
        // Its only task is five days ahead, so this plan has nothing pending up to today and is
        // left out.
        plan(today() - 2 * DAY + 5, today() + 5 * DAY);
        // A task later today counts, so this plan is listed.
        plan(today() - 3 * DAY + 6, today() + 9 * 3600_000L);
        PlanTodayAdapter adapter = (PlanTodayAdapter) generalList("ACTION_LIST_PLANS_TODAY").getAdapter();
        List<Long> shown = new ArrayList<>();
        // contains() is used rather than an exact list because plans from other tests may also
        // show.
        for (int i = 0; i < adapter.getItemCount(); i++) shown.add(((StudyPlan) adapter.getItem(i)).getStartTime());
        assertTrue(shown.contains(today() - DAY + 4));
        assertTrue(shown.contains(today() - 3 * DAY + 6));
        assertTrue(!shown.contains(today() - 2 * DAY + 5));
    }

    @Test
    public void generalListShowsThePopsUpToTodayAPopWithNoCategoryToo() throws Exception {
        db(() -> {
            AppDbManager.getDb().reminderEntryDao().insert(pop(911, today()));
            AppDbManager.getDb().reminderEntryDao().insert(pop(912, today() + 3 * DAY));
            return null;
        });
        RecyclerView list = generalList("ACTION_LIST_POPS_TODO");
        PopTodoAdapter adapter = (PopTodoAdapter) list.getAdapter();
        List<Long> shown = new ArrayList<>();
        for (PopCategory p : adapter.items) shown.add(p.id);
        assertTrue(shown.contains(911L));
        assertTrue(!shown.contains(912L));
        // rows are drawn: these pops have no category (0), as the pop editor saves one when none is picked
        layout(list);
        assertTrue(list.getChildCount() > 0);
    }
}
