/*
 * Robolectric tests that drive the kanban screens through taps and check the results both on
 * screen and in the database through AppDbManager DAOs. The screens covered are the list editor,
 * the board with its list columns and card rows, the card editor fragment, the board picker, the
 * label manager and search. Rows are seeded with list, card and the statically imported board,
 * each run inside db. Screens are built with Robolectric.buildActivity and driven through click,
 * and after each step waitFor or waitDb polls until the views or the stored rows reach the
 * expected state. RecyclerViews get a fixed 1080 by 1920 pass through layout so their holders can
 * be looked up, and contrastBehind measures how readable text is against the pixels actually
 * drawn. Most tests first set the view type through AppConfig, which picks compact or full card
 * rows and so the tag the card editor fragment is found under.
 */
package com.selnoza.supermemory.java.ui.kanban;

import static com.selnoza.supermemory.java.ui.kanban.KanbanJobsTest.board;
import static com.selnoza.supermemory.java.ui.kanban.KanbanJobsTest.db;
import static com.selnoza.supermemory.java.ui.kanban.KanbanJobsTest.waitDb;
import static com.selnoza.supermemory.java.ui.kanban.KanbanJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.java.ui.kanban.collection.KbCardEditor2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;

import app.database.migration.AppDbManager;
import app.database.migration.Kanban;
import app.database.migration.KbCard;
import app.database.migration.KbList;
import app.widget.ThrottledClickListener;
import config.AppConfig;

/**
 * Runs on the Robolectric runner, so activities, fragments, dialogs, popups and alarms run on the
 * JVM and can be inspected through shadowOf.
 */
@RunWith(RobolectricTestRunner.class)
public class KanbanBoardJobsTest {

    /**
     * Inserts a list on the given board with a fresh id from genKbNewId, the given name,
     * customOrder set from order, and status 0. It returns the same object, so callers can read
     * listId. Tests pass 0, 1 and so on in the order they expect the columns.
     */
    static KbList list(long kanbanId, String name, int order) throws Exception {
        return db(() -> {
            KbList l = new KbList();
            l.listId = AppDbManager.genKbNewId(l);
            l.kanbanId = kanbanId;
            l.name = name;
            l.customOrder = order;
            l.status = 0;
            AppDbManager.addKbList(l);
            return l;
        });
    }

    /**
     * Clears the throttled listener's last click time and moves the shadow clock on by one second
     * before clicking. Without this, a tap that closely follows an earlier one could be ignored by
     * the throttle and the step would silently do nothing.
     */
    static void click(View v) {
        ThrottledClickListener.lastClickTime = 0;
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        v.performClick();
    }

    /**
     * Measures and lays out the RecyclerView at exactly 1080 by 1920. Until a layout pass runs, no
     * child views exist and findViewHolderForAdapterPosition returns null. Tests call this again
     * after the data changes, so the new rows are bound.
     */
    static void layout(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
    }

    /**
     * Builds an explicit intent for the given activity class with an action such as
     * ACTION_LIST_CREATE or ACTION_KANBAN_WORK, to which the extras are then added.
     */
    static Intent intent(Class<?> c, String action) {
        return new Intent(ApplicationProvider.getApplicationContext(), c).setAction(action);
    }

    /**
     * Starts the list editor from the intent and returns it once the static editingList is set,
     * which marks the list as loaded. Callers read the saved list's id from that static
     * afterwards.
     */
    static KbListEditorActivity listEditor(Intent intent) throws Exception {
        KbListEditorActivity.editingList = null; // static: an earlier test's list would end the wait before this editor loads
        KbListEditorActivity a = Robolectric.buildActivity(KbListEditorActivity.class, intent).setup().get();
        waitFor(() -> KbListEditorActivity.editingList != null);
        return a;
    }

    /**
     * Follows one flow across screens: a list is created and then renamed, the board opens with
     * three columns, a card is added to the first column, completed, and moved to the second list.
     * NATIVE graphics mode makes drawing produce real pixels for contrastBehind to sample.
     */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void boardAddsAndRenamesListsThenAddsMovesAndCompletesACard() throws Exception {
        AppConfig.setKanbanViewType(2); // compact cards
        Kanban k = board("Trip", 0, 0, 0);
        KbList todo = list(k.id, "To do", 0);
        KbList doing = list(k.id, "Doing", 1);

        // a new list, as the board's add-list button starts the list editor
        KbListEditorActivity create = listEditor(intent(KbListEditorActivity.class, "ACTION_LIST_CREATE")
                .putExtra("EXTRA_KANBAN_ID", k.id));
        waitFor(() -> create.backgroundContainer.getBackground() != null); // the default colour, painted once the list loads
        create.nameInput.setText("Later");
        // The typed name reads on the default colour drawn behind it, on the screen as laid out
        View page = create.getWindow().getDecorView();
        // Runs pending main-looper work, so the window is laid out and drawn before its pixels are
        // sampled.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // A ratio of at least 4.5 to 1 between the text colour and the most common colour under it
        // is the bar every readability check here uses.
        assertTrue(contrastBehind(page, create.nameInput) >= 4.5);
        click(create.saveButton);
        waitFor(create::isFinishing);
        // editingList still points at the saved list after the editor finishes, so its listId is
        // the id of the new row.
        long laterId = KbListEditorActivity.editingList.listId;
        assertEquals("Later", db(() -> AppDbManager.getDb().kbListDao().findById(laterId).name));
        // renamed from the list menu's edit entry; closing the editor saves
        KbListEditorActivity edit = listEditor(intent(KbListEditorActivity.class, "ACTION_LIST_EDIT")
                .putExtra("EXTRA_LIST_ID", laterId));
        // Waits until the stored name has loaded into the input, so the rename replaces loaded
        // text rather than racing the load.
        waitFor(() -> "Later".equals(edit.nameInput.getText().toString()));
        edit.nameInput.setText("Someday");
        // The close button, not the save button, is what writes the rename on this path.
        click(edit.closeButton);
        waitFor(edit::isFinishing);
        assertEquals("Someday", db(() -> AppDbManager.getDb().kbListDao().findById(laterId).name));

        // Opens the board itself, with ACTION_KANBAN_WORK and the board id.
        KanbanActivity ka = Robolectric.buildActivity(KanbanActivity.class,
                intent(KanbanActivity.class, "ACTION_KANBAN_WORK").putExtra("EXTRA_KANBAN_ID", k.id)).setup().get();
        RecyclerView boardList = ka.findViewById(R.id.board_list);
        // Three columns means To do, Doing and the new list, which shows that the create and the
        // rename both went to this board.
        waitFor(() -> boardList.getAdapter() != null && boardList.getAdapter().getItemCount() == 3);
        layout(boardList);
        KanbanListsAdapter.ListViewHolder todoColumn =
                (KanbanListsAdapter.ListViewHolder) boardList.findViewHolderForAdapterPosition(0);
        assertEquals("To do", todoColumn.titleView.getText().toString());
        // The new list's name reads on the editor's default header colour, drawn behind it
        KanbanListsAdapter.ListViewHolder laterColumn =
                (KanbanListsAdapter.ListViewHolder) boardList.findViewHolderForAdapterPosition(2);
        assertEquals("Someday", laterColumn.titleView.getText().toString());
        // The drag handle's vertical span must contain the title's span, so the title sits within
        // the header height set by the handle.
        assertTrue(laterColumn.dragHandle.getTop() <= laterColumn.titleView.getTop()
                && laterColumn.titleView.getBottom() <= laterColumn.dragHandle.getBottom());
        assertTrue(contrastBehind(laterColumn.itemView, laterColumn.titleView) >= 4.5);

        // add a card to "To do"
        click(todoColumn.actionButton);
        // Tapping a column's action button opens the card creator as a KbCardEditor2 fragment
        // tagged ListsAdapter.
        waitFor(() -> ka.getSupportFragmentManager().findFragmentByTag("ListsAdapter") != null);
        KbCardEditor2 creator = (KbCardEditor2) ka.getSupportFragmentManager().findFragmentByTag("ListsAdapter");
        creator.titleEdit.setText("Book hotel");
        click(creator.confirmButton);
        // waitDb polls a database query instead of a view. Exactly one card in To do shows that
        // the confirm stored the new card in that list.
        waitDb(() -> AppDbManager.getDb().kbCardDao().getByListId(todo.listId).size() == 1);
        KbCard card = db(() -> AppDbManager.getDb().kbCardDao().getByListId(todo.listId).get(0));
        assertEquals("Book hotel", card.name);
        // The board and the column's own inner card list are both laid out again, so the new card
        // is bound and the column adapter holds one item.
        layout(boardList);
        layout(todoColumn.cardsRv);
        assertEquals(1, todoColumn.cardsRv.getAdapter().getItemCount());

        // open the card: complete it, then move it to "Doing" through the board/list picker
        click(todoColumn.cardsRv.findViewHolderForAdapterPosition(0).itemView);
        // Tapping a compact card row opens the editor fragment under the tag CardListItemMini.
        waitFor(() -> ka.getSupportFragmentManager().findFragmentByTag("CardListItemMini") != null);
        KbCardEditor2 editor = (KbCardEditor2) ka.getSupportFragmentManager().findFragmentByTag("CardListItemMini");
        click(editor.completeButton);
        // The complete button stores status 1 on the card.
        waitDb(() -> AppDbManager.getDb().kbCardDao().findById(card.cardId).status == 1);

        // Counts the dialogs shown so far, so the wait below detects the new confirmation rather
        // than an older dialog.
        int dialogs = org.robolectric.shadows.ShadowDialog.getShownDialogs().size();
        click(editor.moveButton);
        // The move button starts the picker for a result. Robolectric records the intent instead
        // of launching it, so the test checks which class the intent targets.
        Intent picker = shadowOf(ka).getNextStartedActivity();
        assertEquals(KanbanPickerActivity.class.getName(), picker.getComponent().getClassName());
        // Returns a result in the picker's place: the chosen board and list ids, plus their names,
        // as extras on a RESULT_OK intent.
        shadowOf(ka).receiveResult(picker, Activity.RESULT_OK, new Intent("ACTION_KANBAN_SELECT")
                .putExtra("EXTRA_SELECTED_ID", k.id).putExtra("EXTRA_SELECTED_LIST_ID", doing.listId)
                .putExtra("EXTRA_RET_KANBAN_NAME", "Trip").putExtra("EXTRA_RET_LIST_NAME", "Doing"));
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getShownDialogs().size() > dialogs);
        // The move waits on a confirmation dialog, and pressing its positive button carries the
        // move out.
        android.app.AlertDialog confirm = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        confirm.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Once the card's listId is Doing, To do must hold no cards, so the card was moved rather
        // than copied.
        waitDb(() -> AppDbManager.getDb().kbCardDao().findById(card.cardId).listId == doing.listId);
        List<KbCard> inTodo = db(() -> AppDbManager.getDb().kbCardDao().getByListId(todo.listId));
        assertTrue(inTodo.isEmpty());
    }

    // a picker row reads its board's name, with the status chip below the icon and name, drawn in its status colour
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void pickerRowsShowTheirBoardsNamesAndStatus() throws Exception {
        Kanban k = board("Trip", 0, 0, 0);
        list(k.id, "To do", 0);
        KanbanPickerActivity picker = Robolectric.buildActivity(KanbanPickerActivity.class,
                intent(KanbanPickerActivity.class, "ACTION_KANBAN_SELECT")).setup().get();
        // kanbans fills in asynchronously. The wait only needs the list to be non-empty, and the
        // loop below finds Trip by its id.
        waitFor(() -> picker.kanbans.size() > 0);
        // Walks the list until Trip's id matches. The loop relies on Trip being present; if it
        // were not, get would throw.
        int at = 0;
        while (picker.kanbans.get(at).id != k.id) at++;
        // Scrolling first brings Trip's row into the laid-out range, so its holder exists after
        // layout.
        picker.recyclerView.scrollToPosition(at);
        layout(picker.recyclerView);
        View row = picker.recyclerView.findViewHolderForAdapterPosition(at).itemView;
        assertEquals("Trip", ((android.widget.TextView) row.findViewById(R.id.title_text_view)).getText().toString());
        View chip = row.findViewById(R.id.kanban_label_text_view);
        // The chip's top must not be above the title's bottom, so the chip sits below the name.
        assertTrue(chip.getTop() >= row.findViewById(R.id.title_text_view).getBottom());
        // Draws the chip alone into a bitmap of its own size and reads one pixel near its right
        // edge at mid-height. For example, a chip 120 wide and 40 high is sampled at (118, 20).
        // That pixel must equal the doing status colour.
        android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(chip.getWidth(), chip.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        chip.draw(new android.graphics.Canvas(drawn));
        assertEquals(picker.getColor(R.color.kb_status_doing_color), drawn.getPixel(chip.getWidth() - 2, chip.getHeight() / 2));
    }

    // moving a card: the picker, told the card's board, still leaves out a board after it that has no list to take the card
    @Test
    public void pickerLeavesOutABoardWithoutListsAfterTheCardsBoard() throws Exception {
        Kanban k = board("Trip", 0, 0, 0);
        list(k.id, "To do", 0);
        // Ideas gets no list, and its last board argument differs from Trip's.
        Kanban empty = board("Ideas", 0, 0, 1);
        KanbanPickerActivity picker = Robolectric.buildActivity(KanbanPickerActivity.class,
                intent(KanbanPickerActivity.class, "ACTION_KANBAN_SELECT").putExtra("EXTRA_SELECTED_ID", k.id)).setup().get();
        waitFor(() -> picker.kanbans.size() > 0);
        // The card's own board stays in the list, while the board with no list is left out.
        assertTrue(picker.kanbans.stream().anyMatch(b -> b.id == k.id));
        assertTrue(picker.kanbans.stream().noneMatch(b -> b.id == empty.id));
    }

    /** The card column of an open board's first list, laid out once its cards have loaded. */
    static RecyclerView firstColumn(KanbanActivity ka) throws Exception {
        RecyclerView boardList = ka.findViewById(R.id.board_list);
        // Waits for at least one column and lays the board out, so the first column's holder can
        // be read.
        waitFor(() -> boardList.getAdapter() != null && boardList.getAdapter().getItemCount() > 0);
        layout(boardList);
        KanbanListsAdapter.ListViewHolder column =
                (KanbanListsAdapter.ListViewHolder) boardList.findViewHolderForAdapterPosition(0);
        // The column's inner card list loads separately, so it needs its own wait and its own
        // layout before its holders exist.
        waitFor(() -> column.cardsRv.getAdapter() != null && column.cardsRv.getAdapter().getItemCount() > 0);
        layout(column.cardsRv);
        return column.cardsRv;
    }

    /** Opens the board and taps the first card of its first list (compact rows), as a user opens the card editor. */
    static KbCardEditor2 openFirstCard(Kanban k) throws Exception {
        // Starts the board with ACTION_KANBAN_WORK, lays out its first column, and taps the first
        // card row.
        KanbanActivity ka = Robolectric.buildActivity(KanbanActivity.class,
                intent(KanbanActivity.class, "ACTION_KANBAN_WORK").putExtra("EXTRA_KANBAN_ID", k.id)).setup().get();
        click(firstColumn(ka).findViewHolderForAdapterPosition(0).itemView);
        // Compact rows open the editor under the tag CardListItemMini, and the fragment is
        // returned once it is attached.
        waitFor(() -> ka.getSupportFragmentManager().findFragmentByTag("CardListItemMini") != null);
        return (KbCardEditor2) ka.getSupportFragmentManager().findFragmentByTag("CardListItemMini");
    }

    /**
     * Inserts a card on the given board and list with a new id and the given name, leaving every
     * other field at its default, and returns it so callers can read cardId.
     */
    static KbCard card(Kanban k, KbList l, String name) throws Exception {
        return db(() -> {
            KbCard c = new KbCard();
            c.cardId = AppDbManager.genKbNewId(c);
            c.kanbanId = k.id;
            c.listId = l.listId;
            c.name = name;
            AppDbManager.addKbCard(c);
            return c;
        });
    }

    /**
     * Adds a checklist with one item and a comment through the card editor, then renames the card
     * and checks the stored name and listCount.
     */
    @Test
    public void cardEditorAddsAChecklistWithItemAndACommentAndSavesTheRename() throws Exception {
        AppConfig.setKanbanViewType(2);
        Kanban k = board("Move house", 0, 0, 0);
        KbList l = list(k.id, "Boxes", 0);
        KbCard c = card(k, l, "Kitchen");
        KbCardEditor2 editor = openFirstCard(k);

        // the text typed in the pending item row becomes the new checklist's first item
        com.selnoza.supermemory.java.ui.kanban.collection.KbCollectionChecklistsAdapter.setPendingText("Wrap plates");
        // Tapping back after setting the pending text creates the checklist. The wait requires
        // exactly one checklist on the card.
        click(editor.backButton);
        waitDb(() -> AppDbManager.getDb().kbChecklistDao().getByCardId(c.cardId).size() == 1);
        // The new checklist's first stored item carries the pending text.
        long checklistId = db(() -> AppDbManager.getDb().kbChecklistDao().getByCardId(c.cardId).get(0).id);
        assertEquals("Wrap plates", db(() -> AppDbManager.getDb().checklistItemDao().getByChecklistId(checklistId).get(0).name));

        // a comment row is stored at once; its text is typed into the new row
        click(editor.addCommentButton);
        // The comment row is stored right after the tap, before any text is typed, so the count
        // reaches one straight away.
        waitDb(() -> AppDbManager.getDb().kbCommentDao().getByCardId(c.cardId).size() == 1);
        // Lays out the comment list, so the new row's holder and its text input exist.
        layout(editor.commentsRecycler);
        ((com.selnoza.supermemory.java.ui.kanban.collection.KbCollectionCommentsAdapter.CommentViewHolder)
                editor.commentsRecycler.findViewHolderForAdapterPosition(0)).textInput.setText("Fragile");

        editor.titleEdit.setText("Kitchen things");
        // Confirm saves the card. The wait holds until the stored name is the new title.
        click(editor.confirmButton);
        waitDb(() -> "Kitchen things".equals(AppDbManager.getDb().kbCardDao().findById(c.cardId).name));
        // listCount is expected to be 1 after the save, matching the one checklist added above.
        assertEquals(1, (int) db(() -> AppDbManager.getDb().kbCardDao().findById(c.cardId).listCount));
    }

    // checking an item off in the card editor cancels its reminder's alarm and drops the reminder
    @Test
    public void checkingAnItemOffInTheCardEditorCancelsItsReminderAlarm() throws Exception {
        AppConfig.setKanbanViewType(2);
        // Lets the shadow AlarmManager schedule exact alarms, so scheduling the reminder adds an
        // alarm that can be counted later.
        org.robolectric.shadows.ShadowAlarmManager.setCanScheduleExactAlarms(true);
        Kanban k = board("Errands", 0, 0, 0);
        KbList l = list(k.id, "Today", 0);
        KbCard c = card(k, l, "Shop");
        // Builds a checklist whose single item starts 24 hours from now (24 × 3,600,000 ms =
        // 86,400,000 ms) and reminds at its start. It then stores each reminder that
        // scheduleItemRepeats returns for the item.
        long itemId = db(() -> {
            long clId = KanbanJobsTest.checklist(k.id, l.listId, c.cardId, "Buy", "Milk").id;
            app.database.migration.ChecklistItem item = AppDbManager.getDb().checklistItemDao().getByChecklistId(clId).get(0);
            item.dtStart = System.currentTimeMillis() + 24 * 3_600_000L;
            item.remindTime = item.dtStart;
            AppDbManager.updateKbChecklistItem(item);
            for (app.database.migration.KbChecklistItemReminder r : app.kanban.service.KanbanManager.INSTANCE
                    .scheduleItemRepeats(ApplicationProvider.getApplicationContext(), item)) {
                AppDbManager.addKbChecklistItemReminder(r);
            }
            return item.itemId;
        });
        android.app.AlarmManager am = ApplicationProvider.getApplicationContext().getSystemService(android.app.AlarmManager.class);
        // The alarm count before the editor acts. The end of the test expects exactly one fewer.
        int alarms = shadowOf(am).getScheduledAlarms().size();
        // scheduleItemRepeats produced exactly one reminder for this item.
        assertEquals(1, (int) db(() -> AppDbManager.getDb().kbChecklistItemReminderDao().getByOwner(itemId).size()));

        KbCardEditor2 editor = openFirstCard(k);
        layout(editor.checklistRecycler);
        // Each checklist row holds its own nested RecyclerView of items under R.id.list.
        RecyclerView items = editor.checklistRecycler.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.list);
        // The nested list is laid out inside the wait's condition, so each poll gives it another
        // layout pass until its first holder appears.
        waitFor(() -> { layout(items); return items.findViewHolderForAdapterPosition(0) != null; });
        click(items.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_check_box));
        // Ticking the item's check box removes its reminders. The stored status is then read, and
        // the alarm count must drop by exactly one.
        waitDb(() -> AppDbManager.getDb().kbChecklistItemReminderDao().getByOwner(itemId).isEmpty());
        assertEquals(0, (int) db(() -> AppDbManager.getDb().checklistItemDao().findById(itemId).status));
        assertTrue(db(() -> AppDbManager.getDb().kbChecklistItemReminderDao().getByOwner(itemId).isEmpty()));
        assertEquals(alarms - 1, shadowOf(am).getScheduledAlarms().size());
    }

    /**
     * Checks the limit on checklists per card for free users, then deletes the list from its
     * editor and checks that its card and checklists go with it.
     */
    @Test
    public void deletingAListFromItsEditorDeletesItsCardsAndAFreeCardTakesNoThirdChecklist() throws Exception {
        AppConfig.setKanbanViewType(2);
        Kanban k = board("Garage", 0, 0, 0);
        KbList l = list(k.id, "Tools", 0);
        KbCard c = card(k, l, "Drill");

        // free users: two checklists per card, the third add offers VIP instead
        KbCardEditor2 editor = openFirstCard(k);
        // Tries three adds, each with its own pending text, and runs drain after each tap so one
        // add's work completes before the next starts.
        for (int i = 0; i < 3; i++) {
            com.selnoza.supermemory.java.ui.kanban.collection.KbCollectionChecklistsAdapter.setPendingText("Bit " + i);
            click(editor.backButton);
            KanbanJobsTest.drain();
        }
        // The third add is refused: two checklists are stored, two are on the static workingCard,
        // and the latest dialog stays showing.
        waitDb(() -> AppDbManager.getDb().kbChecklistDao().getByCardId(c.cardId).size() == 2);
        assertEquals(2, KbCardEditor2.workingCard.checklists.size());
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());

        KbListEditorActivity edit = listEditor(intent(KbListEditorActivity.class, "ACTION_LIST_EDIT")
                .putExtra("EXTRA_LIST_ID", l.listId));
        // The delete is requested directly on the editor, without a tap.
        edit.requestDelete();
        waitFor(edit::isFinishing);
        // The editor reports the deletion through the action of its result intent.
        assertEquals("ACTION_LIST_DELETE", shadowOf(edit).getResultIntent().getAction());
        // The list, its card and the card's checklists are all gone from the database.
        assertTrue(db(() -> AppDbManager.getDb().kbListDao().findById(l.listId) == null));
        assertTrue(db(() -> AppDbManager.getDb().kbCardDao().findById(c.cardId) == null));
        assertTrue(db(() -> AppDbManager.getDb().kbChecklistDao().getByCardId(c.cardId).isEmpty()));
    }

    // A list deleted from its editor leaves the open board, and the next list takes its place
    @Test
    public void aListDeletedFromItsEditorLeavesTheOpenBoard() throws Exception {
        AppConfig.setKanbanViewType(2);
        Kanban k = board("Shed", 0, 0, 0);
        KbList pots = list(k.id, "Pots", 0);
        list(k.id, "Seeds", 1);
        KanbanActivity ka = Robolectric.buildActivity(KanbanActivity.class,
                intent(KanbanActivity.class, "ACTION_KANBAN_WORK").putExtra("EXTRA_KANBAN_ID", k.id)).setup().get();
        RecyclerView boardList = ka.findViewById(R.id.board_list);
        waitFor(() -> boardList.getAdapter() != null && boardList.getAdapter().getItemCount() == 2);
        layout(boardList);
        // as the first list's menu marks its list before the edit entry opens the editor
        KanbanListsAdapter lists = (KanbanListsAdapter) boardList.getAdapter();
        lists.setListPos(0);
        // startIntent on the board records the editor intent. That intent is read back and used to
        // build the editor, so the editor's result can later be routed to the board for the same
        // intent.
        ka.startIntent(intent(KbListEditorActivity.class, "ACTION_LIST_EDIT").putExtra("EXTRA_LIST_ID", pots.listId));
        Intent started = shadowOf(ka).getNextStartedActivity();
        KbListEditorActivity edit = listEditor(started);
        edit.requestDelete();
        waitFor(edit::isFinishing);
        // Hands the editor's result intent back to the board as RESULT_OK. The board adapter then
        // drops to one list, and after a new layout Seeds is first.
        shadowOf(ka).receiveResult(started, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        assertEquals(1, lists.getItemCount());
        layout(boardList);
        assertEquals("Seeds", ((KanbanListsAdapter.ListViewHolder) boardList.findViewHolderForAdapterPosition(0))
                .titleView.getText().toString());
    }

    // Clearing a comment's text clears it on the card too, so saving stops at the empty comment
    @Test
    public void aClearedCommentIsEmptyOnTheCardAndStopsTheSave() throws Exception {
        AppConfig.setKanbanViewType(2);
        Kanban k = board("Desk", 0, 0, 0);
        KbList l = list(k.id, "Papers", 0);
        KbCard c = card(k, l, "Taxes");
        KbCardEditor2 editor = openFirstCard(k);
        // Adds a comment row and waits until it is stored, then lays out the list to reach the
        // row's input.
        click(editor.addCommentButton);
        waitDb(() -> AppDbManager.getDb().kbCommentDao().getByCardId(c.cardId).size() == 1);
        layout(editor.commentsRecycler);
        com.selnoza.supermemory.java.ui.kanban.collection.KbCollectionCommentsAdapter.CommentViewHolder row =
                (com.selnoza.supermemory.java.ui.kanban.collection.KbCollectionCommentsAdapter.CommentViewHolder)
                        editor.commentsRecycler.findViewHolderForAdapterPosition(0);
        // Typing text and then clearing it makes the last change one to an empty string.
        row.textInput.setText("Receipts");
        row.textInput.setText("");
        // The card's comment is read from workingCard.images at index 0, and its content must now
        // be the empty string.
        assertEquals("", KbCardEditor2.workingCard.images.get(0).content);
        // validateComments must return false while that comment is empty.
        assertTrue(!editor.commentsAdapter.validateComments());
    }

    @Test
    public void fullCardRowsShowTheCardOnTheBoard() throws Exception {
        // View type 1 selects full card rows, whose content lives in the holder's cardHolder.
        AppConfig.setKanbanViewType(1);
        Kanban k = board("Shed", 0, 0, 0);
        KbList l = list(k.id, "Paint", 0);
        KbCard c = card(k, l, "Buy brushes");
        // A checklist named Sizes with one item, Small, gives the full row something to show under
        // the card's name.
        db(() -> KanbanJobsTest.checklist(k.id, l.listId, c.cardId, "Sizes", "Small"));
        KanbanActivity ka = Robolectric.buildActivity(KanbanActivity.class,
                intent(KanbanActivity.class, "ACTION_KANBAN_WORK").putExtra("EXTRA_KANBAN_ID", k.id)).setup().get();
        CardsAdapter.CardViewHolder row = (CardsAdapter.CardViewHolder) firstColumn(ka).findViewHolderForAdapterPosition(0);
        // the full row is inflated asynchronously, then bound by KanbanCardHolder
        waitFor(() -> row.cardHolder != null);
        assertEquals("Buy brushes", row.cardHolder.titleText.getText().toString());
        // the card's checklist shows in the row under its name
        RecyclerView checklists = row.cardHolder.checklistItems;
        // The row's checklist list must hold exactly the one checklist.
        waitFor(() -> checklists.getAdapter() != null && checklists.getAdapter().getItemCount() == 1);
        layout(checklists);
        // Each checklist row's holder exposes a KanbanCardController through its view field, which
        // holds the name, the item list and the progress text.
        KanbanCardController sizes = ((ChecklistsAdapter.ChecklistViewHolder) checklists.findViewHolderForAdapterPosition(0)).view;
        assertEquals("Sizes", sizes.editText.getText().toString());
        // the name heads its row: the row's unused text and edit lines start gone
        assertEquals(0, sizes.editText.getTop());
        // with its item, which can be ticked and has a menu
        waitFor(() -> sizes.adapter.getItemCount() == 1);
        layout(sizes.recyclerView);
        // The single item shows its name and a visible menu button.
        View item = sizes.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Small", ((android.widget.TextView) item.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, item.findViewById(R.id.iv_menu_button).getVisibility());
        // the checklist row and its item row show no placeholder words of views the adapters leave empty
        java.util.ArrayList<View> placeholders = new java.util.ArrayList<>();
        // findViewsWithText with FIND_VIEWS_WITH_TEXT collects every view whose text contains the
        // word, ignoring case. Both words are searched across the whole checklist row, and nothing
        // must be found.
        for (String word : new String[] {"Tv ", "Add text"}) {
            checklists.findViewHolderForAdapterPosition(0).itemView.findViewsWithText(placeholders, word, View.FIND_VIEWS_WITH_TEXT);
        }
        assertTrue(placeholders.isEmpty());
    }

    // an item deleted from its menu leaves the checklist's count: one of two items gone reads 0/1
    @Test
    public void anItemDeletedFromItsMenuLeavesTheChecklistsCount() throws Exception {
        AppConfig.setKanbanViewType(1);
        Kanban k = board("Shed", 0, 0, 0);
        KbList l = list(k.id, "Paint", 0);
        KbCard c = card(k, l, "Buy brushes");
        // Adds a second item, Large, to the checklist created with Small, so the checklist starts
        // with two items.
        long clId = db(() -> {
            long id = KanbanJobsTest.checklist(k.id, l.listId, c.cardId, "Sizes", "Small").id;
            app.database.migration.ChecklistItem large = new app.database.migration.ChecklistItem();
            large.itemId = AppDbManager.genKbNewId(large);
            large.kanbanId = k.id;
            large.listId = l.listId;
            large.cardId = c.cardId;
            large.checklistId = id;
            large.name = "Large";
            AppDbManager.addKbChecklistItem(large);
            return id;
        });
        KanbanActivity ka = Robolectric.buildActivity(KanbanActivity.class,
                intent(KanbanActivity.class, "ACTION_KANBAN_WORK").putExtra("EXTRA_KANBAN_ID", k.id)).setup().get();
        CardsAdapter.CardViewHolder row = (CardsAdapter.CardViewHolder) firstColumn(ka).findViewHolderForAdapterPosition(0);
        waitFor(() -> row.cardHolder != null);
        RecyclerView checklists = row.cardHolder.checklistItems;
        waitFor(() -> checklists.getAdapter() != null && checklists.getAdapter().getItemCount() == 1);
        layout(checklists);
        KanbanCardController sizes = ((ChecklistsAdapter.ChecklistViewHolder) checklists.findViewHolderForAdapterPosition(0)).view;
        // Waits until both items show, then lays out the item list so the first row's menu button
        // exists.
        waitFor(() -> sizes.adapter.getItemCount() == 2);
        layout(sizes.recyclerView);
        click(sizes.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_menu_button));
        // The item menu is a PopupWindow. Robolectric keeps the latest one on the application's
        // shadow, and the third child of its linearLayoutNormal is clicked.
        android.widget.PopupWindow menu = shadowOf(ka.getApplication()).getLatestPopupWindow();
        ((android.view.ViewGroup) menu.getContentView().findViewById(R.id.linearLayoutNormal)).getChildAt(2).performClick();
        // One item is left in the database and in the adapter, and the progress text reads 0/1.
        waitDb(() -> AppDbManager.getDb().checklistItemDao().getByChecklistId(clId).size() == 1);
        assertEquals(1, sizes.adapter.getItemCount());
        assertEquals("0/1", sizes.progressText.getText().toString());
    }

    // a searched checklist item shows its own tick box only, not the board row's one as well;
    // a searched list's name reads on its header colour
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aSearchedChecklistItemShowsOneTickBoxAndAListItsName() throws Exception {
        Kanban k = board("Yard", 0, 0, 0);
        KbList l = list(k.id, "Spring", 0);
        // Gives the list a header colour taken from a colour resource and stores it before the
        // card and checklist are added.
        l.headColor = androidx.core.content.ContextCompat.getColor(ApplicationProvider.getApplicationContext(), R.color.my_purple_300);
        db(() -> { AppDbManager.updateKbList(l); return null; });
        KbCard c = card(k, l, "Tidy");
        db(() -> KanbanJobsTest.checklist(k.id, l.listId, c.cardId, "Tools", "Hosepipe"));
        KbSearchActivity a = Robolectric.buildActivity(KbSearchActivity.class, intent(KbSearchActivity.class, "ACTION_SEARCH_ALL")).setup().get();
        // Sets the query without submitting it, then idles the main looper for one second, so any
        // delayed search work runs before results are checked.
        a.searchView.setQuery("hosepipe", false);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> !a.results.isEmpty());
        layout(a.resultList);
        View row = a.resultList.findViewHolderForAdapterPosition(0).itemView;
        // Counts the touchable CheckBoxes in the first result row. Exactly one must be present.
        assertEquals(1, row.getTouchables().stream().filter(v -> v instanceof android.widget.CheckBox).count());
        a.searchView.setQuery("spring", false);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Searching for the list's name must yield a single result, and that result must be the
        // KbList itself.
        waitFor(() -> a.results.size() == 1 && a.results.get(0) instanceof KbList);
        layout(a.resultList);
        View listRow = a.resultList.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(contrastBehind(listRow, listRow.findViewById(R.id.tv_title)) >= 4.5);
    }

    /** The title's colour against the commonest pixel under its bounds in a drawing of view (native graphics). */
    public static double contrastBehind(View view, android.widget.TextView title) {
        // Draws the whole view into an ARGB_8888 bitmap the size of the view.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(view.getWidth(), view.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
        // The window positions of the title and the view, whose difference places the title's box
        // inside the bitmap. For example, a title at (40, 300) inside a view at (0, 250) is
        // sampled from (40, 50).
        int[] at = new int[2], origin = new int[2];
        title.getLocationInWindow(at);
        view.getLocationInWindow(origin);
        // Tallies every pixel colour inside the title's bounds, glyphs included. Taking the most
        // frequent colour picks the fill around the glyphs, as long as the fill covers more of the
        // box.
        java.util.Map<Integer, Integer> counts = new java.util.HashMap<>();
        for (int x = 0; x < title.getWidth(); x++) {
            for (int y = 0; y < title.getHeight(); y++) {
                counts.merge(bitmap.getPixel(at[0] - origin[0] + x, at[1] - origin[1] + y), 1, Integer::sum);
            }
        }
        // Collections.max with comparingByValue returns the entry with the highest count. On a
        // tie, the HashMap's iteration order decides which colour is returned.
        int behind = java.util.Collections.max(counts.entrySet(), java.util.Map.Entry.comparingByValue()).getKey();
        // The ratio runs from 1 to 21. ColorUtils throws if the background colour is not fully
        // opaque, so the sampled area must be painted.
        return androidx.core.graphics.ColorUtils.calculateContrast(title.getCurrentTextColor(), behind);
    }

    // Words on a mid-light frame take whichever of black and white contrasts more (white read 2.4:1 here)
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void aCardInThePalettesLightestColourShowsItsTitleReadablyInTheFullRow() throws Exception {
        // Full rows, with the card's frame set from a palette colour resource and saved before the
        // board opens.
        AppConfig.setKanbanViewType(1);
        Kanban k = board("Porch", 0, 0, 0);
        KbCard c = card(k, list(k.id, "Steps", 0), "Sweep");
        c.frameColor = androidx.core.content.ContextCompat.getColor(ApplicationProvider.getApplicationContext(), R.color.color_palettes_color_33);
        db(() -> { AppDbManager.updateKbCard(c); return null; });
        KanbanActivity ka = Robolectric.buildActivity(KanbanActivity.class,
                intent(KanbanActivity.class, "ACTION_KANBAN_WORK").putExtra("EXTRA_KANBAN_ID", k.id)).setup().get();
        RecyclerView column = firstColumn(ka);
        CardsAdapter.CardViewHolder row = (CardsAdapter.CardViewHolder) column.findViewHolderForAdapterPosition(0);
        waitFor(() -> row.cardHolder != null);
        // Lays the column out again once the full row exists, before drawing the row to sample the
        // title's background.
        layout(column);
        assertTrue(contrastBehind(row.itemView, row.cardHolder.titleText) >= 4.5);
    }

    /** Opens the board with full card rows and taps the first card's title, as the fast-edit default opens the editor. */
    static KbCardEditor2 openFullCard(KanbanActivity ka) throws Exception {
        // Waits until the full row is bound and its card's comments are loaded, and until no
        // Carder fragment is open, so the fragment found after the tap is a new one.
        CardsAdapter.CardViewHolder row = (CardsAdapter.CardViewHolder) firstColumn(ka).findViewHolderForAdapterPosition(0);
        waitFor(() -> row.cardHolder != null && row.cardHolder.card.comments != null);
        waitFor(() -> ka.getSupportFragmentManager().findFragmentByTag("Carder") == null);
        // With full rows, tapping the title opens the editor under the tag Carder.
        click(row.cardHolder.titleText);
        waitFor(() -> ka.getSupportFragmentManager().findFragmentByTag("Carder") != null);
        return (KbCardEditor2) ka.getSupportFragmentManager().findFragmentByTag("Carder");
    }

    @Test
    public void cardEditorSavesALabelAndAColourThenMovesTheCardWithItsChecklistToAnotherBoard() throws Exception {
        AppConfig.setKanbanViewType(1);
        Kanban k = board("Desk", 0, 0, 0);
        KbList l = list(k.id, "Inbox", 0);
        KbCard c = card(k, l, "Tidy");
        // A second board with a list of its own gives the later move a destination.
        Kanban other = board("Office", 0, 0, 1);
        KbList shelf = list(other.id, "Shelf", 0);
        KanbanActivity ka = Robolectric.buildActivity(KanbanActivity.class,
                intent(KanbanActivity.class, "ACTION_KANBAN_WORK").putExtra("EXTRA_KANBAN_ID", k.id)).setup().get();
        KbCardEditor2 editor = openFullCard(ka);

        // labels: the label manager edits the card's labels, which are stored as card labels (type 4)
        LabelManagerActivity.resetSharedLabels();
        // The labels button starts LabelManagerActivity. The recorded intent is checked and then
        // used to build the manager.
        click(editor.labelsButton);
        Intent labels = shadowOf(ka).getNextStartedActivity();
        assertEquals(LabelManagerActivity.class.getName(), labels.getComponent().getClassName());
        LabelManagerActivity lm = Robolectric.buildActivity(LabelManagerActivity.class, labels).setup().get();
        // drain runs after setup and after the add tap, so the label editor sheet is attached
        // before its view is read.
        KanbanJobsTest.drain();
        lm.bntAdd.performClick();
        KanbanJobsTest.drain();
        View sheet = ((com.selnoza.supermemory.java.common.LabelEditorBottomDialog)
                lm.getSupportFragmentManager().findFragmentByTag("LabelEditorBottomDialog")).getView();
        // a name typed and then deleted is refused with the empty-name error, not saved
        ((android.widget.EditText) sheet.findViewById(R.id.dial_edit_text)).setText("Urg");
        ((android.widget.EditText) sheet.findViewById(R.id.dial_edit_text)).setText("");
        // Saving with a name that was typed and then cleared shows the error text and adds no
        // shared label.
        sheet.findViewById(R.id.dial_content_x_tool_button).performClick();
        assertEquals(View.VISIBLE, ((com.selnoza.supermemory.java.common.LabelEditorBottomDialog)
                lm.getSupportFragmentManager().findFragmentByTag("LabelEditorBottomDialog")).errorText.getVisibility());
        assertTrue(LabelManagerActivity.getSharedLabels().isEmpty());
        ((android.widget.EditText) sheet.findViewById(R.id.dial_edit_text)).setText("Urgent");
        // After a valid name is saved, closing the manager sets its result, which is passed back
        // to the board as RESULT_OK.
        sheet.findViewById(R.id.dial_content_x_tool_button).performClick();
        KanbanJobsTest.drain();
        lm.bntClose.performClick();
        KanbanJobsTest.drain();
        shadowOf(ka).receiveResult(labels, Activity.RESULT_OK, shadowOf(lm).getResultIntent());
        // The label is stored against the card's id with the name Urgent and type 4.
        waitDb(() -> AppDbManager.getDb().kbLabelDao().getByOwner(c.cardId).size() == 1);
        app.database.migration.KbLabel label = db(() -> AppDbManager.getDb().kbLabelDao().getByOwner(c.cardId).get(0));
        assertEquals("Urgent", label.name);
        assertEquals(4, label.type);

        // colour: the toggle shows the picker; the picked swatch is saved when the editor closes
        click(editor.colorToggle);
        layout(editor.colorPicker.recyclerView);
        // Remembers the third swatch's colour, then clicks the swatch held at adapter position 2.
        int picked = editor.colorPicker.colors[2];
        ((com.selnoza.supermemory.common.ColorPicker.ColorAdapter.ColorViewHolder)
                editor.colorPicker.recyclerView.findViewHolderForAdapterPosition(2)).swatch.performClick();
        // Tapping deleteImage closes the editor. The wait expects the stored frameColor to equal
        // the picked colour.
        click(editor.binding.deleteImage);
        waitDb(() -> AppDbManager.getDb().kbCardDao().findById(c.cardId).frameColor == picked);

        // from compact rows: the labels button opens the label manager, and the picker's board and
        // list, confirmed, take the card and its checklist to the other board
        waitFor(() -> ka.getSupportFragmentManager().findFragmentByTag("Carder") == null);
        // A checklist is added before the move, so the move can be checked on the checklist and
        // item rows as well as on the card.
        db(() -> KanbanJobsTest.checklist(k.id, l.listId, c.cardId, "Papers", "Receipts"));
        // Switches to compact rows and opens the card again, on a new board activity built by
        // openFirstCard.
        AppConfig.setKanbanViewType(2);
        editor = openFirstCard(k);
        // The fragment's host activity is the board that records the started intents and must
        // receive the picker's result.
        KanbanActivity board = (KanbanActivity) editor.requireActivity();
        click(editor.labelsButton);
        assertEquals(LabelManagerActivity.class.getName(), shadowOf(board).getNextStartedActivity().getComponent().getClassName());
        // Counts the dialogs shown so far, so the wait after the picker result detects the new
        // confirmation.
        int dialogs = org.robolectric.shadows.ShadowDialog.getShownDialogs().size();
        click(editor.moveButton);
        Intent picker = shadowOf(board).getNextStartedActivity();
        shadowOf(board).receiveResult(picker, Activity.RESULT_OK, new Intent("ACTION_KANBAN_SELECT")
                .putExtra("EXTRA_SELECTED_ID", other.id).putExtra("EXTRA_SELECTED_LIST_ID", shelf.listId)
                .putExtra("EXTRA_RET_KANBAN_NAME", "Office").putExtra("EXTRA_RET_LIST_NAME", "Shelf"));
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getShownDialogs().size() > dialogs);
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // After confirming, the card, its checklist and that checklist's item all carry the other
        // board's id and the Shelf list's id.
        waitDb(() -> AppDbManager.getDb().kbCardDao().findById(c.cardId).kanbanId == other.id);
        assertEquals(shelf.listId, (long) db(() -> AppDbManager.getDb().kbCardDao().findById(c.cardId).listId));
        app.database.migration.KbChecklist moved = db(() -> AppDbManager.getDb().kbChecklistDao().getByCardId(c.cardId).get(0));
        assertEquals(other.id, moved.kanbanId);
        assertEquals(shelf.listId, moved.listId);
        app.database.migration.ChecklistItem movedItem = db(() -> AppDbManager.getDb().checklistItemDao().getByChecklistId(moved.id).get(0));
        assertEquals(other.id, movedItem.kanbanId);
        assertEquals(shelf.listId, movedItem.listId);
    }
}
