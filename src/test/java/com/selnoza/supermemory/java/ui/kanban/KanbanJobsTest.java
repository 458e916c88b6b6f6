/*
 * Robolectric tests that drive the kanban screens end to end: the board editor, the label manager,
 * the four children of the kanban tab (boards, library, archive, notes) and search. Each test
 * seeds the database off the main thread through db() or board(), builds an activity or fragment,
 * then polls with waitFor until background loads and saves have landed before clicking and
 * asserting. drain() ties the two threads together by flushing the app's BackgroundExecutor and
 * the main looper in turn. State shared across tests: static workingKanban, the label manager's
 * shared label list, AppConfig values, the throttled click timestamp and madeBoards, which
 * dropBoards empties after every test.
 */
package com.selnoza.supermemory.java.ui.kanban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.TimeUnit;

import app.database.migration.AppDbManager;
import app.util.BackgroundExecutor;

/**
 * Activities and fragments run on Robolectric's simulated framework inside the JVM, so main-looper
 * tasks posted by the screens run only when a test idles the looper, which is what drain and
 * waitFor do.
 */
@RunWith(RobolectricTestRunner.class)
public class KanbanJobsTest {

    /**
     * Each of the five rounds blocks until a no-op queued on the background executor has run, then
     * runs every task queued on the main looper. Repeating lets a short chain settle, such as a
     * load on a worker that posts a result to the main thread, which queues another write.
     */
    static void drain() throws Exception {
        for (int i = 0; i < 5; i++) {
            // get with a 10 second bound throws TimeoutException if the no-op has not run by then,
            // which fails the calling test instead of hanging it.
            BackgroundExecutor.getInstance().submit(() -> {}).get(10, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    // the pool has 4 threads, so a finished no-op does not mean earlier work is done: poll
    static void waitFor(java.util.function.BooleanSupplier done) throws Exception {
        // Polls at most 200 times with a 50 ms sleep, about 10 seconds of sleeping plus drain
        // time, and stops at the first true answer. It never fails by itself: on timeout it falls
        // through, and the caller's assertions report the failure.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            drain();
            Thread.sleep(50);
        }
        // One more drain after the condition holds, so work triggered by the event the test waited
        // for also finishes before assertions run.
        drain();
    }

    /**
     * setup() takes the editor through create, start and resume. Readiness is read from the static
     * workingKanban field becoming non-null, because the board being edited is filled in
     * asynchronously.
     */
    static KanbanInfoEditorActivity openEditor() throws Exception {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), KanbanInfoEditorActivity.class)
                .setAction("ACTION_KANBAN_CREATE");
        KanbanInfoEditorActivity a = Robolectric.buildActivity(KanbanInfoEditorActivity.class, intent).setup().get();
        waitFor(() -> KanbanInfoEditorActivity.workingKanban != null);
        return a;
    }

    /**
     * The one-element array carries the count out of the lambda, since a lambda cannot assign a
     * local variable. The query runs on the background executor, and get blocks up to 10 seconds
     * for it.
     */
    static int boardCount() throws Exception {
        int[] n = new int[1];
        BackgroundExecutor.getInstance().submit(() -> { n[0] = AppDbManager.getDb().kanbanDao().count(); }).get(10, TimeUnit.SECONDS);
        return n[0];
    }

    @Test
    public void j2_createBoardSavesRowInKbKanbans() throws Exception {
        // Comparing against the count taken first keeps the test independent of boards that
        // earlier tests or seeded samples left behind.
        int before = boardCount();
        KanbanInfoEditorActivity a = openEditor();
        a.nameInput.getInputEditText().setText("Board A");
        a.saveButton.performClick();
        // Saving is asynchronous; the activity finishing marks that the save path has completed.
        waitFor(a::isFinishing);
        assertEquals(before + 1, boardCount());
        assertTrue(a.isFinishing());
    }

    // west of UTC, a board's date range confirmed in the picker keeps the days it shows
    @Test
    public void dateRangeConfirmedWestOfUtcKeepsItsDays() throws Exception {
        // The default time zone is JVM-wide, so the old one is kept here and restored in finally,
        // leaving later tests on the original zone.
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("America/New_York"));
        try {
            // 30 * 86_400_000L is 2,592,000,000 ms, which is 30 days. The L suffix matters because
            // the same product in int arithmetic exceeds 2,147,483,647 and wraps. The finally
            // block puts the expiry back to 0.
            config.AppConfig.setMembershipExp(System.currentTimeMillis() + 30 * 86_400_000L);
            KanbanInfoEditorActivity a = openEditor();
            // GregorianCalendar uses the default zone just set, so this is local midnight of 12
            // May 2025 in New York. Daylight time puts that at 04:00 UTC, the case where
            // converting through UTC dates could shift the day.
            long start = new java.util.GregorianCalendar(2025, java.util.Calendar.MAY, 12).getTimeInMillis();
            KanbanInfoEditorActivity.workingKanban.startDate = start;
            // The end of the range is the end of the same day, computed by Utilities, so the
            // picker opens on a one-day range.
            KanbanInfoEditorActivity.workingKanban.endDate = app.util.Utilities.endOfDayMillis(new java.util.Date(start));
            a.startDateText.performClick();
            drain();
            // The picker is looked up by its fragment tag after drain has committed the
            // transaction that shows it.
            com.google.android.material.datepicker.MaterialDatePicker<?> picker = (com.google.android.material.datepicker.MaterialDatePicker<?>)
                    a.getSupportFragmentManager().findFragmentByTag("DateRangePicker");
            // Confirming without touching any day returns the range the picker opened with, so the
            // start must come back as the same millisecond value.
            picker.getDialog().findViewById(com.google.android.material.R.id.confirm_button).performClick();
            drain();
            assertEquals(start, KanbanInfoEditorActivity.workingKanban.startDate);
        } finally {
            java.util.TimeZone.setDefault(zone);
            config.AppConfig.setMembershipExp(0L);
        }
    }

    @Test
    public void freeUserAtFiveBoardsGetsTheBuyVipPromptAndNoNewBoard() throws Exception {
        // The loop starts at the current board count, so it adds only enough boards to reach five.
        // With two boards already stored it adds ids 1002, 1003 and 1004; with five or more it
        // adds none. These ids are not put in madeBoards.
        BackgroundExecutor.getInstance().submit(() -> {
            for (int i = AppDbManager.getDb().kanbanDao().count(); i < 5; i++) {
                app.database.migration.Kanban k = new app.database.migration.Kanban();
                k.id = 1000 + i;
                k.name = "B" + i;
                AppDbManager.addKanban(k);
            }
        }).get(10, TimeUnit.SECONDS);
        int before = boardCount();
        KanbanInfoEditorActivity a = openEditor();
        a.nameInput.getInputEditText().setText("Board 6");
        a.saveButton.performClick();
        // Waits for a dialog rather than for finishing, since in this case the save is refused and
        // the editor stays open.
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
        // The count is unchanged, so the refused save wrote no row.
        assertEquals(before, boardCount());
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog is identified by its title string resource rather than by literal text, so
        // the check holds in any locale.
        assertEquals(a.getString(com.selnoza.supermemory.R.string.kb_limits_reached_title),
                shadowOf(dialog).getTitle().toString());
        // the upgrade button leads to the purchase screen
        android.widget.Button upgrade = dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE);
        assertEquals(a.getString(com.selnoza.supermemory.R.string.go_vip), upgrade.getText().toString());
        // The click only posts work; idling the main looper runs it before the started intent is
        // read.
        upgrade.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity returns the recorded intent without launching anything, so only
        // its target class is compared.
        assertEquals(com.selnoza.supermemory.java.ui.login.BuyVipActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void j9_addLabelInLabelManagerReturnsIt() throws Exception {
        // The shared label list is static and outlives a single activity, so it is cleared first;
        // otherwise labels from earlier tests would change the size check.
        LabelManagerActivity.resetSharedLabels();
        // Owner id 77 and label type 1 are the values the saved label is later checked against.
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), LabelManagerActivity.class)
                .setAction("ACTION_EDIT_LABELS").putExtra("EXTRA_OWNER_ID", 77L).putExtra("EXTRA_LABEL_TYPE", 1);
        LabelManagerActivity a = Robolectric.buildActivity(LabelManagerActivity.class, intent).setup().get();
        drain();
        // The add button shows the editor as a bottom dialog fragment; drain commits that
        // transaction so findFragmentByTag can see it.
        a.bntAdd.performClick();
        drain();
        com.selnoza.supermemory.java.common.LabelEditorBottomDialog d = (com.selnoza.supermemory.java.common.LabelEditorBottomDialog)
                a.getSupportFragmentManager().findFragmentByTag("LabelEditorBottomDialog");
        android.view.View root = d.getView();
        ((android.widget.EditText) root.findViewById(com.selnoza.supermemory.R.id.dial_edit_text)).setText("Urgent");
        // Pressing this button in the bottom dialog stores the typed name as a label in the shared
        // list, as the assertions below verify.
        root.findViewById(com.selnoza.supermemory.R.id.dial_content_x_tool_button).performClick();
        drain();
        assertEquals(1, LabelManagerActivity.getSharedLabels().size());
        app.database.migration.KbLabel label = (app.database.migration.KbLabel) LabelManagerActivity.getSharedLabels().get(0);
        assertEquals("Urgent", label.name);
        assertEquals(77L, label.ownerId);
        // Closing sets a result intent carrying the same action the screen was opened with.
        a.bntClose.performClick();
        drain();
        assertEquals("ACTION_EDIT_LABELS", shadowOf(a).getResultIntent().getAction());
    }

    // a label picked from the offered ones keeps the screen's label type
    @Test
    public void labelPickedFromTheOfferedOnesKeepsItsType() throws Exception {
        // The stored label belongs to owner 5, not to the screen's owner 77, so the assertions
        // show that picking it produces a label for owner 77 of the screen's type.
        db(() -> {
            app.database.migration.KbLabel home = new app.database.migration.KbLabel();
            home.id = AppDbManager.genKbNewId(home);
            home.ownerId = 5L;
            home.type = 1;
            home.name = "Home";
            AppDbManager.addKbLabel(home);
            return null;
        });
        LabelManagerActivity.resetSharedLabels();
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), LabelManagerActivity.class)
                .setAction("ACTION_EDIT_LABELS").putExtra("EXTRA_OWNER_ID", 77L).putExtra("EXTRA_LABEL_TYPE", 1);
        LabelManagerActivity a = Robolectric.buildActivity(LabelManagerActivity.class, intent).setup().get();
        // The offered labels load asynchronously, so the click waits until the list is filled.
        waitFor(() -> !a.availableLabels.isEmpty());
        // Measuring and laying out the RecyclerView makes it create and bind child views; without
        // this getChildAt(0) would return null.
        a.availableRecycler.measure(0, 0);
        a.availableRecycler.layout(0, 0, 1000, 1000);
        // Together these zero the static last-click time and move the simulated clock forward a
        // second, so this click is not close in time to an earlier recorded one.
        app.widget.ThrottledClickListener.lastClickTime = 0;
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(1));
        // The pick is handled on the main thread during the click, so the shared list can be
        // checked right away without draining.
        a.availableRecycler.getChildAt(0).performClick();
        assertEquals(1, LabelManagerActivity.getSharedLabels().size());
        app.database.migration.KbLabel label = (app.database.migration.KbLabel) LabelManagerActivity.getSharedLabels().get(0);
        assertEquals(1, label.type);
        assertEquals(77L, label.ownerId);
    }

    // a label is drawn on its colour, so its name (white on the darker colours) reads on the light screen
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void labelManagerDrawsALabelOnItsColour() throws Exception {
        // The label exists only in memory and is placed in the shared list before the activity
        // starts, so the selected list shows it without any database write.
        app.database.migration.KbLabel urgent = new app.database.migration.KbLabel();
        urgent.name = "Urgent";
        urgent.color = 0xFF5C8EA9;
        LabelManagerActivity.resetSharedLabels();
        LabelManagerActivity.getSharedLabels().add(urgent);
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), LabelManagerActivity.class)
                .setAction("ACTION_EDIT_LABELS").putExtra("EXTRA_OWNER_ID", 77L).putExtra("EXTRA_LABEL_TYPE", 4);
        LabelManagerActivity a = Robolectric.buildActivity(LabelManagerActivity.class, intent).setup().get();
        drain();
        // The first selected row holds the label; its text view is the part drawn on the label's
        // colour.
        android.view.View label = a.selectedRecycler.getChildAt(0).findViewById(com.selnoza.supermemory.R.id.label_text_view);
        // The bitmap matches the view's measured size; native graphics mode makes Canvas rasterize
        // real pixels, so the colour can be read back.
        android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(label.getWidth(), label.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        label.draw(new android.graphics.Canvas(drawn));
        // The pixel at the centre column, one row below the top edge, sits on the label's
        // background rather than on its text, so it must equal the colour exactly.
        assertEquals(urgent.color, drawn.getPixel(label.getWidth() / 2, 1));
    }

    /**
     * One worker thread runs every db() call in submission order, so a write always finishes
     * before a later read. The executor is static and shared by all tests.
     */
    static final java.util.concurrent.ExecutorService IO = java.util.concurrent.Executors.newSingleThreadExecutor();

    /** Room refuses the main thread: the test's own reads and writes run on a worker. */
    static <T> T db(java.util.concurrent.Callable<T> c) throws Exception {
        // An exception thrown inside the callable comes back wrapped in ExecutionException from
        // get; a stuck call times out after 10 seconds.
        return IO.submit(c).get(10, TimeUnit.SECONDS);
    }

    /**
     * Ids of boards a test created; board() adds to it, and a test that makes a board another way
     * adds the id itself.
     */
    static final java.util.List<Long> madeBoards = new java.util.ArrayList<>();

    /** Boards count against the free limit of five: each test drops the boards it made (the seeded samples stay). */
    @org.junit.After
    public void dropBoards() throws Exception {
        // A board the test already deleted reads back as null and is skipped, so a deleted board
        // does not break cleanup.
        db(() -> {
            for (long id : madeBoards) {
                app.database.migration.Kanban k = AppDbManager.getDb().kanbanDao().getById(id);
                if (k != null) AppDbManager.deleteKanban(k);
            }
            return null;
        });
        // Cleared after deleting, because the static list would otherwise carry ids into the next
        // test.
        madeBoards.clear();
    }

    /** Polls a database read (off the main thread) until it holds, draining the main looper between polls. */
    static void waitDb(java.util.concurrent.Callable<Boolean> c) throws Exception {
        // BooleanSupplier cannot throw checked exceptions, so a failing read is rethrown unchecked
        // and aborts the wait instead of looping.
        waitFor(() -> {
            try { return db(c); } catch (Exception e) { throw new RuntimeException(e); }
        });
    }

    /**
     * Creates and stores a board on the database thread, with an id from genKbNewId, and records
     * the id for cleanup. In these tests archived 1 sends a board to the archive tab and a
     * non-zero templateType to the library.
     */
    static app.database.migration.Kanban board(String name, int templateType, int archived, int order) throws Exception {
        return db(() -> {
            app.database.migration.Kanban k = new app.database.migration.Kanban();
            k.id = AppDbManager.genKbNewId(k);
            k.name = name;
            k.templateType = templateType;
            k.archived = archived;
            k.customOrder = order;
            AppDbManager.addKanban(k);
            madeBoards.add(k.id);
            return k;
        });
    }

    /** The kanban tab: KbMainFragment shows the child for the stored mode (1 boards, 3 library, 4 archive, 5 notes). */
    static androidx.fragment.app.Fragment openKanbanTab(int mode) throws Exception {
        // The mode is stored before the fragment exists because KbMainFragment picks its child
        // from the stored value.
        config.AppConfig.setLatestShownKanbanFragment(mode);
        ActivityController<androidx.appcompat.app.AppCompatActivity> c =
                Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class);
        // The theme is set before setup so that the views inflated in onCreate resolve the app's
        // theme attributes.
        c.get().setTheme(com.selnoza.supermemory.R.style.AppTheme);
        c.setup();
        KbMainFragment main = new KbMainFragment();
        // commitNow attaches the fragment synchronously; the following drain lets the child
        // fragment and its first load settle before currentFragment is read.
        c.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, main).commitNow();
        drain();
        return main.currentFragment;
    }

    /**
     * Keeps list order, so equality checks on the result also check the order of boards.
     */
    static java.util.List<String> names(java.util.List<app.database.migration.Kanban> list) {
        java.util.List<String> out = new java.util.ArrayList<>();
        for (app.database.migration.Kanban k : list) out.add(k.name);
        return out;
    }

    @Test
    public void j1_boardsTabListsReordersArchivesAndDeletesBoards() throws Exception {
        // Alpha and Beta take custom orders 0 and 1; Old is archived and must not appear on the
        // boards tab.
        app.database.migration.Kanban a = board("Alpha", 0, 0, 0);
        app.database.migration.Kanban b = board("Beta", 0, 0, 1);
        board("Old", 0, 1, 2);
        KbKanbansFragment f = (KbKanbansFragment) openKanbanTab(1);
        com.selnoza.supermemory.kotlin.kanban.kanban.KanbanListViewModel vm = f.kanbanListModel;
        waitFor(() -> !vm.getLoading());
        // Only the first two rows are compared, since boards left by earlier tests or seeded
        // samples may follow them.
        assertEquals(java.util.Arrays.asList("Alpha", "Beta"), names(vm.getKanbans()).subList(0, 2));
        assertTrue(!names(vm.getKanbans()).contains("Old"));
        // The row count before any change is the baseline the archive and delete steps are checked
        // against.
        int shown = vm.getKanbans().size();

        // Moving row 1 to row 0 puts Beta on top. The stored orders swap: Beta gets 0 and Alpha 1.
        vm.moveKanban(new org.burnoutcrew.reorderable.ItemPosition(1, null), new org.burnoutcrew.reorderable.ItemPosition(0, null));
        waitDb(() -> AppDbManager.getDb().kanbanDao().getById(b.id).customOrder == 0);
        assertEquals(0, (int) db(() -> AppDbManager.getDb().kanbanDao().getById(b.id).customOrder));
        assertEquals(1, (int) db(() -> AppDbManager.getDb().kanbanDao().getById(a.id).customOrder));

        // Row 0 is now Beta; archiving it removes it from this list, so the list shrinks by one
        // and its row reads archived 1.
        vm.setKanbanArchived(0, 1);
        waitFor(() -> vm.getKanbans().size() == shown - 1);
        assertEquals(1, (int) db(() -> AppDbManager.getDb().kanbanDao().getById(b.id).archived));

        // After Beta left, Alpha is row 0; deleting it removes both its row and its database
        // record.
        vm.deleteKanban(vm.getKanbans().get(0));
        waitFor(() -> vm.getKanbans().size() == shown - 2);
        assertTrue(db(() -> AppDbManager.getDb().kanbanDao().getById(a.id) == null));
    }

    // A board dragged to the top while another board's delete is being written stays listed
    @Test
    public void boardDraggedWhileADeleteIsSavedStaysInTheList() throws Exception {
        board("Alpha", 0, 0, 0);
        board("Beta", 0, 0, 1);
        KbKanbansFragment f = (KbKanbansFragment) openKanbanTab(1);
        com.selnoza.supermemory.kotlin.kanban.kanban.KanbanListViewModel vm = f.kanbanListModel;
        waitFor(() -> !vm.getLoading());
        int shown = vm.getKanbans().size();

        // each board by its name: a board an earlier case left may sort before or between them
        vm.deleteKanban(vm.getKanbans().get(names(vm.getKanbans()).indexOf("Alpha")));
        int beta = names(vm.getKanbans()).indexOf("Beta");
        // The move is issued right after the delete, before the delete's write has been seen, so
        // the list must end without Alpha and with Beta first.
        vm.moveKanban(new org.burnoutcrew.reorderable.ItemPosition(beta, null), new org.burnoutcrew.reorderable.ItemPosition(0, null));
        waitFor(() -> vm.getKanbans().size() == shown - 1);
        assertTrue(!names(vm.getKanbans()).contains("Alpha"));
        assertEquals("Beta", vm.getKanbans().get(0).name);
    }

    @Test
    public void j5_libraryListsTemplatesAndANewBoardIsMadeFromOne() throws Exception {
        // Both boards use custom order 0; the library is expected to show only the one with a
        // non-zero template type.
        app.database.migration.Kanban t = board("Weekly template", 2, 0, 0);
        board("Plain board", 0, 0, 0);
        KbLibraryFragment f = (KbLibraryFragment) openKanbanTab(3);
        waitFor(() -> !f.listViewModel.getLoading());
        assertTrue(names(f.listViewModel.getKanbans()).contains("Weekly template"));
        assertTrue(!names(f.listViewModel.getKanbans()).contains("Plain board"));

        // a template opens in KanbanActivity; its add button starts the board editor from the template
        Intent view = new Intent(ApplicationProvider.getApplicationContext(), KanbanActivity.class)
                .setAction("ACTION_KANBAN_VIEW").putExtra("EXTRA_KANBAN_ID", t.id);
        // Builds the board view on the template by id through the same intent extras the app uses.
        KanbanActivity ka = Robolectric.buildActivity(KanbanActivity.class, view).setup().get();
        android.view.View add = ka.findViewById(com.selnoza.supermemory.R.id.addButton);
        // The add button becomes visible only after the board has loaded, so the click waits for
        // it.
        waitFor(() -> add.getVisibility() == android.view.View.VISIBLE);
        app.widget.ThrottledClickListener.lastClickTime = 0;
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(1));
        add.performClick();
        // Robolectric records the intent instead of starting the editor, so the test builds the
        // editor from that exact intent.
        Intent started = shadowOf(ka).getNextStartedActivity();
        assertEquals("ACTION_KANBAN_CREATE_FROM_TEMPLATE", started.getAction());

        int before = boardCount();
        KanbanInfoEditorActivity e = Robolectric.buildActivity(KanbanInfoEditorActivity.class, started).setup().get();
        waitFor(() -> KanbanInfoEditorActivity.workingKanban != null);
        e.nameInput.getInputEditText().setText("From template");
        e.saveButton.performClick();
        waitFor(e::isFinishing);
        // The board made from the template is recorded so that dropBoards deletes it after the
        // test.
        madeBoards.add(KanbanInfoEditorActivity.workingKanban.id);
        assertEquals(before + 1, boardCount());
        app.database.migration.Kanban made = db(() -> AppDbManager.getDb().kanbanDao().getById(KanbanInfoEditorActivity.workingKanban.id));
        assertEquals("From template", made.name);
        // templateType 0 shows the new board is a plain board, not another template.
        assertEquals(0, made.templateType);
    }

    @Test
    public void j6_archiveListsArchivedBoardsAndUnarchives() throws Exception {
        board("Active", 0, 0, 0);
        app.database.migration.Kanban old = board("Done project", 0, 1, 0);
        KbArchiveFragment f = (KbArchiveFragment) openKanbanTab(4);
        waitFor(() -> !f.listViewModel.getLoading());
        // The archive tab must list exactly the one archived board, with the active board left
        // out.
        assertEquals(java.util.Arrays.asList("Done project"), names(f.listViewModel.getKanbans()));
        // Unarchiving row 0 sets archived back to 0, and the row leaves this tab.
        f.listViewModel.setKanbanArchived(0, 0);
        waitFor(() -> f.listViewModel.getKanbans().isEmpty());
        assertEquals(0, (int) db(() -> AppDbManager.getDb().kanbanDao().getById(old.id).archived));
    }

    @Test
    public void j7_notesTabLoadsPinsCompletesAndAddsStandaloneCards() throws Exception {
        // The array carries the stored cards out of the lambda for later id lookups.
        app.database.migration.KbCard[] cards = new app.database.migration.KbCard[2];
        db(() -> {
            for (int i = 0; i < 2; i++) {
                app.database.migration.KbCard c = new app.database.migration.KbCard();
                c.cardId = AppDbManager.genKbNewId(c);
                c.name = "Note " + i;
                c.customOrder = i;
                AppDbManager.addKbCard(c);
                cards[i] = c;
            }
            return null;
        });
        com.selnoza.supermemory.java.ui.kanban.collection.KbCollectionFragment f =
                (com.selnoza.supermemory.java.ui.kanban.collection.KbCollectionFragment) openKanbanTab(5);
        com.selnoza.supermemory.kotlin.kanban.collection.ColCardListViewModel vm = f.cardListViewModel;
        // Waits until both stored notes have loaded into the view model.
        waitFor(() -> vm.getCards().size() == 2);
        assertEquals("Note 0", vm.getCards().get(0).name);

        // After moving row 1 to the top, Note 1 is stored with order 0 and Note 0 with
        // Integer.MAX_VALUE, which is 2,147,483,647.
        vm.moveCardToTop(1);
        waitDb(() -> AppDbManager.getDb().kbCardDao().findById(cards[0].cardId).customOrder == Integer.MAX_VALUE);
        assertEquals(0, (int) db(() -> AppDbManager.getDb().kbCardDao().findById(cards[1].cardId).customOrder));
        assertEquals(Integer.MAX_VALUE, (int) db(() -> AppDbManager.getDb().kbCardDao().findById(cards[0].cardId).customOrder));

        // Row 0 is now Note 1 after the move, so that card's status becomes 1.
        vm.markDone(f.binding.getRoot(), 0, true);
        waitDb(() -> AppDbManager.getDb().kbCardDao().findById(cards[1].cardId).status == 1);

        // the add button opens the card editor for a new note; saving it appends the note to the list
        shadowOf((android.app.Application) ApplicationProvider.getApplicationContext())
                .grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
        app.widget.ThrottledClickListener.lastClickTime = 0;
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(1));
        f.fab.performClick();
        // The editor fragment is added to the child fragment manager under this tag; the wait
        // covers its asynchronous opening.
        waitFor(() -> f.getChildFragmentManager().findFragmentByTag("KbCollectionFragment") != null);
        com.selnoza.supermemory.java.ui.kanban.collection.KbCardEditor2 editor =
                (com.selnoza.supermemory.java.ui.kanban.collection.KbCardEditor2) f.getChildFragmentManager().findFragmentByTag("KbCollectionFragment");
        editor.titleEdit.setText("Call the plumber");
        editor.confirmButton.performClick();
        waitFor(() -> vm.getCards().size() == 3);
        // The saved note is appended as row 2, after the two existing notes.
        assertEquals("Call the plumber", vm.getCards().get(2).name);
        // A note made from the notes tab is stored with kanban id 0.
        assertEquals(0L, (long) db(() -> AppDbManager.getDb().kbCardDao().findById(vm.getCards().get(2).cardId).kanbanId));
        // Adding the note leaves the done status of Note 1 unchanged.
        assertEquals(1, (int) db(() -> AppDbManager.getDb().kbCardDao().findById(cards[1].cardId).status));
    }

    /** Stores a checklist on a card, with one item when itemName is given (off the main thread). */
    static app.database.migration.KbChecklist checklist(long kanbanId, long listId, long cardId, String name, String itemName) {
        // Must run on the database thread, as it is called from inside db(). Each record gets its
        // own id from genKbNewId.
        app.database.migration.KbChecklist cl = new app.database.migration.KbChecklist();
        cl.id = AppDbManager.genKbNewId(cl);
        cl.kanbanId = kanbanId;
        cl.listId = listId;
        cl.cardId = cardId;
        cl.name = name;
        AppDbManager.addKbChecklist(cl);
        if (itemName != null) {
            app.database.migration.ChecklistItem item = new app.database.migration.ChecklistItem();
            item.itemId = AppDbManager.genKbNewId(item);
            item.kanbanId = kanbanId;
            item.listId = listId;
            item.cardId = cardId;
            // The item is tied to its checklist through checklistId, set from the checklist's
            // freshly generated id.
            item.checklistId = cl.id;
            item.name = itemName;
            AppDbManager.addKbChecklistItem(item);
        }
        return cl;
    }

    @Test
    public void j8_searchFindsABoardAndACardAndOpensThem() throws Exception {
        // Garden plan matches the query "garden"; Kitchen does not, so it must not count among the
        // results.
        app.database.migration.Kanban k = board("Garden plan", 0, 0, 0);
        board("Kitchen", 0, 0, 1);
        app.database.migration.KbCard card = db(() -> {
            app.database.migration.KbCard c = new app.database.migration.KbCard();
            c.cardId = AppDbManager.genKbNewId(c);
            c.kanbanId = k.id;
            c.listId = 5;
            c.name = "Water the garden";
            AppDbManager.addKbCard(c);
            // a checklist and its item on another card of the board
            checklist(k.id, 0, c.cardId + 1, "Garden tools", "Garden hose");
            return c;
        });
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), KbSearchActivity.class)
                .setAction("ACTION_SEARCH_ALL");
        KbSearchActivity a = Robolectric.buildActivity(KbSearchActivity.class, intent).setup().get();
        // false sets the text without submitting. idleFor advances the simulated clock by one
        // second and runs tasks posted with delays up to then, such as a query issued after a
        // pause in typing.
        a.searchView.setQuery("garden", false);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        waitFor(() -> !a.results.isEmpty());
        // Four hits in this order: the board, the card, the checklist and its item, which are the
        // positions used below.
        assertEquals(4, a.results.size());
        assertEquals(k.id, ((app.database.migration.Kanban) a.results.get(0)).id);
        assertEquals(card.cardId, ((app.database.migration.KbCard) a.results.get(1)).cardId);

        // Layout creates the view holders, so findViewHolderForAdapterPosition does not return
        // null.
        a.resultList.measure(0, 0);
        a.resultList.layout(0, 0, 1000, 2000);
        a.resultList.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = shadowOf(a).getNextStartedActivity();
        // A board hit opens the board view with the search action and the board's id as extras.
        assertEquals("ACTION_KANBAN_WORK_SEARCH", opened.getAction());
        assertEquals(k.id, opened.getLongExtra("EXTRA_KANBAN_ID", 0));
        // the card row is inflated asynchronously into the holder's scroll view, which takes the click
        waitFor(() -> {
            a.resultList.measure(0, 0);
            a.resultList.layout(0, 0, 1000, 2000);
            return ((KbSearchActivity.ResultAdapter.CardViewHolder)
                    a.resultList.findViewHolderForAdapterPosition(1)).contentScroll.getChildCount() > 0;
        });
        ((KbSearchActivity.ResultAdapter.CardViewHolder)
                a.resultList.findViewHolderForAdapterPosition(1)).contentScroll.getChildAt(0).performClick();
        // The card hit's click starts an activity carrying the card id.
        opened = shadowOf(a).getNextStartedActivity();
        assertEquals(card.cardId, opened.getLongExtra("EXTRA_CARD_ID", 0));
        // the checklist and its item show under their names
        a.resultList.scrollToPosition(2);
        a.resultList.layout(0, 0, 1000, 2000);
        assertEquals("Garden tools", ((KbSearchActivity.ResultAdapter.ChecklistViewHolder)
                a.resultList.findViewHolderForAdapterPosition(2)).checklistPresenter.editText.getText().toString());
        a.resultList.scrollToPosition(3);
        a.resultList.layout(0, 0, 1000, 2000);
        assertEquals("Garden hose", ((KbSearchActivity.ResultAdapter.ChecklistItemViewHolder)
                a.resultList.findViewHolderForAdapterPosition(3)).titleView.getText().toString());
    }

    @Test
    public void freeUserAtTwentyNotesGetsTheBuyVipPromptAndNoEditor() throws Exception {
        db(() -> {
            // Tops up the cards stored with kanban id 0 to twenty; if twenty or more already
            // exist, nothing is added.
            for (int i = AppDbManager.getDb().kbCardDao().countByKanbanId(0L); i < 20; i++) {
                app.database.migration.KbCard c = new app.database.migration.KbCard();
                c.cardId = AppDbManager.genKbNewId(c);
                c.name = "N" + i;
                AppDbManager.addKbCard(c);
            }
            return null;
        });
        shadowOf((android.app.Application) ApplicationProvider.getApplicationContext())
                .grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS);
        com.selnoza.supermemory.java.ui.kanban.collection.KbCollectionFragment f =
                (com.selnoza.supermemory.java.ui.kanban.collection.KbCollectionFragment) openKanbanTab(5);
        // The number of shown dialogs is recorded first, so only a dialog opened by this click
        // ends the wait.
        int dialogs = org.robolectric.shadows.ShadowDialog.getShownDialogs().size();
        app.widget.ThrottledClickListener.lastClickTime = 0;
        org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(1));
        f.fab.performClick();
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getShownDialogs().size() > dialogs);
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals(f.getString(com.selnoza.supermemory.R.string.k_buy_vip), shadowOf(dialog).getTitle().toString());
        // No editor fragment was added, so the add was refused.
        assertTrue(f.getChildFragmentManager().findFragmentByTag("KbCollectionFragment") == null);
        // Deletes every card this query returns, so the notes seeded here do not carry into later
        // cases.
        db(() -> {
            for (app.database.migration.KbCard c : AppDbManager.getDb().kbCardDao().getCardsOnDayFiltered(0, Long.MAX_VALUE, 0, -1, 100)) {
                AppDbManager.deleteKbCard(c);
            }
            return null;
        });
    }
}
