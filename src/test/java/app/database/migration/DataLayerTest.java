/*
 * Robolectric tests of the database layer against a real SQLite file. Each test first reopens the
 * database through resetDatabase. Database work runs on BackgroundExecutor via bg, and counts are
 * read with raw SQL via count. The upgrade tests open the database file directly, rewind it to an
 * older schema by dropping and recreating tables and setting its version, then reopen it through
 * AppDbManager. They expect version 20 with the old rows still readable or searchable. The other
 * tests check the seeded defaults, DAO round trips, habit check-ins, replace-if-newer for synced
 * reminders, and the seeder's cascading board delete.
 */
package app.database.migration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.test.core.app.ApplicationProvider;

import com.selnoza.supermemory.kotlin.habit.CountHabitLogsKt;
import com.selnoza.supermemory.kotlin.habit.list.HabitListViewModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Date;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;

import app.util.BackgroundExecutor;
import config.AppConfig;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/**
 * Robolectric provides Android's SQLite, loopers and context on the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
    /**
     * The application context, reassigned before each test.
     */
    private Context context;

    @Before
    public void openAsTheProgramDoes() {
        // The same context is used by every upgrade test to locate the database file.
        context = ApplicationProvider.getApplicationContext();
        // MyApp.onCreate opened it; a fresh process would have no instance left from an earlier test
        AppDbManager.resetDatabase(context);
    }

    /**
     * Runs work on BackgroundExecutor and blocks the test thread until it finishes. Its return
     * value comes back through the AtomicReference, so work returning null yields null.
     */
    private static <T> T bg(Callable<T> work) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        // A checked exception from work is wrapped in RuntimeException here and resurfaces from
        // done.get() below as an ExecutionException.
        Future<?> done = BackgroundExecutor.getInstance().submit(() -> {
            try {
                result.set(work.call());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        // work that hops to the main thread needs the main looper drained meanwhile
        while (!done.isDone()) {
            // Without pumping the main looper, work that waits on a main-thread post would never
            // finish and this loop would spin forever.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        // Rethrows any failure of the work, so an assertion sees it rather than a silent null.
        done.get();
        // Drains anything the work posted just before it finished.
        shadowOf(Looper.getMainLooper()).idle();
        return result.get();
    }

    /**
     * Returns the first column of the first row as a long. It serves COUNT queries and also a
     * plain id lookup. A query that returns no rows makes getLong throw. Every caller runs it
     * inside bg.
     */
    private static long count(String sql, Object... args) {
        SupportSQLiteDatabase db = AppDbManager.getDb().getOpenHelper().getWritableDatabase();
        // The try-with-resources closes the cursor even when reading fails.
        try (Cursor c = db.query(new SimpleSQLiteQuery(sql, args))) {
            c.moveToFirst();
            return c.getLong(0);
        }
    }

    @Test
    public void freshDatabaseHasEveryTableAndTheDefaultRecords() throws Exception {
        // A fresh database has no card logs, yet it has seeded categories, habits, at least two
        // boards, and cards that all belong to existing boards.
        assertEquals(0L, (long) bg(() -> count("SELECT COUNT(*) FROM KbCardLogs")));
        assertTrue(bg(() -> count("SELECT COUNT(*) FROM PlanCategories")) > 0);
        assertTrue(bg(() -> count("SELECT COUNT(*) FROM HabitCategories")) > 0);
        assertTrue(bg(() -> count("SELECT COUNT(*) FROM Habits")) > 0);
        assertTrue(bg(() -> count("SELECT COUNT(*) FROM KbKanbans")) > 1);
        assertTrue(bg(() -> count("SELECT COUNT(*) FROM KbCards WHERE KanbanId IN (SELECT Id FROM KbKanbans)")) > 0);
        assertTrue(AppConfig.isDbBuiltinInserted());
        assertEquals(7, AppConfig.getKanbanTemplatesVersion());
    }

    @Test
    public void boards13And15KeepTheItemsTheirSeededChecklistsCount() throws Exception {
        // board 13 is seeded before board 15, whose items must not replace any of its rows
        assertEquals(0L, (long) bg(() -> count("SELECT COUNT(*) FROM KbChecklists c WHERE c.KanbanId IN (?, ?) AND"
                + " c.ChecklistItemCount != (SELECT COUNT(*) FROM KbChecklistItems i WHERE i.ChecklistId = c.Id)", 13, 15)));
    }

    @Test
    public void roundTripsThroughTheDaos() throws Exception {
        Kanban kanban = new Kanban();
        kanban.id = 900001;
        kanban.name = "Board";
        Plan plan = new Plan();
        plan.planId = 900002;
        plan.title = "Plan";
        PopCategory pop = new PopCategory();
        pop.id = 900003;
        pop.name = "Pop";
        pop.syncTime = 1;
        GeneralItem general = new GeneralItem();
        general.id = "data-test";
        general.title = "General";
        Habit habit = new Habit();
        habit.setRecordId(900004);
        habit.setTitle("Habit");
        habit.setLastModified(1);
        // All five inserts share one background call; each read-back then gets its own.
        bg(() -> {
            AppDbManager.addKanban(kanban);
            AppDbManager.insertPlan(plan);
            AppDbManager.addPopItemIfNewer(pop);
            AppDbManager.addGeneral(general);
            AppDbManager.addHabitIfNewer(habit);
            return null;
        });
        assertEquals("Board", bg(() -> AppDbManager.getDb().kanbanDao().getById(900001)).name);
        assertEquals("Plan", bg(() -> AppDbManager.getPlan(900002)).title);
        assertEquals("Pop", bg(() -> AppDbManager.getDb().reminderEntryDao().findById(900003)).name);
        assertEquals("General", bg(() -> AppDbManager.getDb().generalDao().getByName("data-test")).title);
        assertEquals("Habit", bg(() -> AppDbManager.getDb().habitDao().getById(900004)).getTitle());
    }

    @Test
    public void checkInsOfOneHabitAreKeptApartAndFoundByHabitAndTargetDate() throws Exception {
        // A fixed instant in epoch milliseconds, so both check-ins and the count use the same
        // target date.
        long target = 1_700_000_000_000L;
        Habit habit = new Habit();
        habit.setRecordId(900006);
        habit.setTargetDate(new Date(target));
        HabitListViewModel model = new HabitListViewModel();
        for (int i = 0; i < 2; i++) {
            // checkIn is a suspend function, so each call runs inside runBlocking with the
            // continuation that Java passes in.
            bg(() -> BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                    (scope, cont) -> model.checkIn(context, habit, cont)));
        }
        int n = bg(() -> (Integer) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> CountHabitLogsKt.countHabitLogs(900006L, new Date(target), java.util.Collections.emptyList(), cont)));
        assertEquals(2, n);
    }

    @Test
    public void version19DatabaseUpgradesWithItsCards() throws Exception {
        // Opening the writable database forces its creation at the current version, so the file
        // exists before it is closed and edited directly.
        bg(() -> AppDbManager.getDb().getOpenHelper().getWritableDatabase());
        // Closed so that the plain SQLiteDatabase below is the only connection writing to the
        // file.
        AppDbManager.getDb().close();
        File file = context.getDatabasePath(AppDbManager.getDbName(context));
        SQLiteDatabase old = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // version 19 has no log/reminder tables and cards/items without the recurrence columns
        for (String t : new String[]{"KbCardLogs", "KbCardReminders", "KbChecklistItemLogs", "KbChecklistItemReminders", "KbCards", "KbChecklistItems"}) {
            old.execSQL("DROP TABLE `" + t + "`");
        }
        // The cards table is recreated in its version-19 shape, without the recurrence columns.
        old.execSQL("CREATE TABLE `KbCards` (`Id` INTEGER NOT NULL, `KanbanId` INTEGER NOT NULL, `ListId` INTEGER NOT NULL, `Name` TEXT DEFAULT '', `Description` TEXT DEFAULT '', `FrameColor` INTEGER NOT NULL DEFAULT 0, `BoardColor` INTEGER NOT NULL DEFAULT 0, `HeadIconRscName` TEXT DEFAULT '', `Status` INTEGER NOT NULL DEFAULT 0, `ListCount` INTEGER NOT NULL DEFAULT 0, `ListDoneCount` INTEGER NOT NULL DEFAULT 0, `CommentCount` INTEGER NOT NULL DEFAULT 0, `ImageCount` INTEGER NOT NULL DEFAULT 0, `StartDate` INTEGER NOT NULL DEFAULT 0, `EndDate` INTEGER NOT NULL DEFAULT 0, `RemindTime` INTEGER NOT NULL DEFAULT -1, `Rrule` TEXT DEFAULT '', `EventId` INTEGER NOT NULL DEFAULT 0, `ReminderId` INTEGER NOT NULL DEFAULT 0, `CustomOrder` INTEGER NOT NULL DEFAULT 2147483647, `LastModified` INTEGER NOT NULL DEFAULT 0, `NotificationUUID` TEXT DEFAULT '', `CostSeconds` INTEGER NOT NULL DEFAULT 0, `ChildrenCostSeconds` INTEGER NOT NULL DEFAULT 0, `AlarmId` INTEGER NOT NULL DEFAULT 0, `DoneDate` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`Id`))");
        old.execSQL("CREATE TABLE `KbChecklistItems` (`Id` INTEGER NOT NULL, `KanbanId` INTEGER NOT NULL, `ListId` INTEGER NOT NULL, `CardId` INTEGER NOT NULL, `ChecklistId` INTEGER NOT NULL, `Name` TEXT DEFAULT '', `Status` INTEGER NOT NULL DEFAULT 1, `Priority` INTEGER NOT NULL DEFAULT 0, `RemindTime` INTEGER NOT NULL DEFAULT -1, `Rrule` TEXT DEFAULT '', `EventId` INTEGER NOT NULL DEFAULT 0, `ReminderId` INTEGER NOT NULL DEFAULT 0, `CustomOrder` INTEGER NOT NULL DEFAULT 2147483647, `LastModified` INTEGER NOT NULL DEFAULT 0, `NotificationUUID` TEXT DEFAULT '', `CostSeconds` INTEGER NOT NULL DEFAULT 0, `AlarmId` INTEGER NOT NULL DEFAULT 0, `DoneDate` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`Id`))");
        // Only the card's id, board, list and name are given; every other column takes the old
        // table's defaults.
        old.execSQL("INSERT INTO KbCards (Id, KanbanId, ListId, Name) VALUES (?, ?, ?, ?)", new Object[]{900005, 1, 1, "Old card"});
        // This sets the file's user_version, which Room reads on open to choose the migrations to
        // run.
        old.setVersion(19);
        old.close();

        // The reopen runs the upgrade from 19. The card must then still load through the DAO with
        // its name.
        AppDbManager.resetDatabase(context);
        KbCard card = bg(() -> AppDbManager.getDb().kbCardDao().findById(900005));
        assertNotNull(card);
        assertEquals("Old card", card.name);
        assertEquals(20, AppDbManager.getDbVersion());
    }

    @Test
    public void aNewerHabitReminderFromSyncReplacesTheStoredOne() throws Exception {
        HabitReminder stored = new HabitReminder();
        stored.recordId = 900008;
        // The newer row carries both a later due time and a higher modifiedAt: 1,000 against 2,000
        // and 1 against 2.
        stored.setDueTime(1_000L);
        stored.modifiedAt = 1;
        HabitReminder newer = new HabitReminder();
        newer.recordId = 900008;
        newer.setDueTime(2_000L);
        newer.modifiedAt = 2;
        bg(() -> {
            AppDbManager.addHabitReminderIfNewer(stored);
            AppDbManager.addHabitReminderIfNewer(newer);
            return null;
        });
        // A due time of 2,000 shows that the second call replaced the stored row.
        assertEquals(2_000L, bg(() -> AppDbManager.getDb().habitReminderDao().findById(900008)).getDueTime());
    }

    @Test
    public void version13DatabaseUpgradesWithItsPlansSearchable() throws Exception {
        Plan plan = new Plan();
        plan.planId = 900009;
        plan.title = "Kitchen";
        bg(() -> {
            // The plan is written at the current version, so the Plans row exists before the
            // search tables are dropped.
            AppDbManager.insertPlan(plan);
            return null;
        });
        AppDbManager.getDb().close();
        File file = context.getDatabasePath(AppDbManager.getDbName(context));
        SQLiteDatabase old = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // version 13 has no plan search tables
        old.execSQL("DROP TABLE `PlanFts`");
        old.execSQL("DROP TABLE `PlanTaskFts`");
        old.setVersion(13);
        old.close();

        AppDbManager.resetDatabase(context);
        // MATCH finds "Kitchen", so the upgrade must fill the search index from existing plans,
        // not just create an empty table.
        assertEquals(1L, (long) bg(() -> count("SELECT COUNT(*) FROM PlanFts WHERE PlanFts MATCH ?", "Kitchen")));
        assertEquals(20, AppDbManager.getDbVersion());
    }

    @Test
    public void version15DatabaseUpgradesWithItsPlansSearchable() throws Exception {
        bg(() -> AppDbManager.getDb().getOpenHelper().getWritableDatabase());
        AppDbManager.getDb().close();
        File file = context.getDatabasePath(AppDbManager.getDbName(context));
        SQLiteDatabase old = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // version 15 has no plan search tables yet
        for (String t : new String[]{"PlanFts", "PlanTaskFts"}) {
            // The content-sync triggers on Plans write into the search tables. Left in place, they
            // would make the raw insert below fail once those tables are gone.
            for (String w : new String[]{"BEFORE_UPDATE", "BEFORE_DELETE", "AFTER_UPDATE", "AFTER_INSERT"}) {
                old.execSQL("DROP TRIGGER IF EXISTS room_fts_content_sync_" + t + "_" + w);
            }
            old.execSQL("DROP TABLE `" + t + "`");
        }
        // Inserted after the search tables are gone, so only the upgrade can put this row into the
        // index.
        old.execSQL("INSERT INTO Plans (Id, Category, Title, EntryTotalNumber, EntryDoneNumber, NotifyEnabled, NextEventDateTime, Description, ImageCount, TimeConsumed, LastModified) VALUES (900007, 1, 'Violin', 0, 0, 0, 0, '', 0, 0, 0)");
        old.setVersion(15);
        old.close();

        AppDbManager.resetDatabase(context);
        // One hit for "Violin" shows that the upgraded index covers a plan added under version 15.
        assertEquals(1, bg(() -> AppDbManager.getDb().planDao().searchPlanTasks("Violin", -1, 10)).size());
        assertEquals(20, AppDbManager.getDbVersion());
    }

    @Test
    public void seederDeletesABoardWithAllThatHangsOffIt() throws Exception {
        // Picks a seeded board that has checklist items, so the delete below has rows to remove at
        // every level. If no such board exists, count throws.
        long kanbanId = bg(() -> count("SELECT KanbanId FROM KbChecklistItems WHERE KanbanId IN (SELECT Id FROM KbKanbans) LIMIT 1"));
        bg(() -> {
            // deleteKanban works on the raw writable database, not through a DAO.
            KanbanSeeder.deleteKanban(AppDbManager.getDb().getOpenHelper().getWritableDatabase(), kanbanId);
            return null;
        });
        assertEquals(0L, (long) bg(() -> count("SELECT COUNT(*) FROM KbKanbans WHERE Id = ?", kanbanId)));
        assertEquals(0L, (long) bg(() -> count("SELECT COUNT(*) FROM KbLists WHERE KanbanId = ?", kanbanId)));
        assertEquals(0L, (long) bg(() -> count("SELECT COUNT(*) FROM KbCards WHERE KanbanId = ?", kanbanId)));
        assertEquals(0L, (long) bg(() -> count("SELECT COUNT(*) FROM KbChecklists WHERE KanbanId = ?", kanbanId)));
        assertEquals(0L, (long) bg(() -> count("SELECT COUNT(*) FROM KbChecklistItems WHERE KanbanId = ?", kanbanId)));
        assertEquals(0L, (long) bg(() -> count("SELECT COUNT(*) FROM KbComments WHERE KanbanId = ?", kanbanId)));
        // Labels are tied to the board through OwnerId together with Type -2, not through
        // KanbanId.
        assertEquals(0L, (long) bg(() -> count("SELECT COUNT(*) FROM KbLabels WHERE OwnerId = ? AND Type = -2", kanbanId)));
    }
}
