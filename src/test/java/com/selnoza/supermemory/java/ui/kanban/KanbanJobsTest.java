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

@RunWith(RobolectricTestRunner.class)
public class KanbanJobsTest {

    static void drain() throws Exception {
        for (int i = 0; i < 5; i++) {
            BackgroundExecutor.getInstance().submit(() -> {}).get(10, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    // the pool has 4 threads, so a finished no-op does not mean earlier work is done: poll
    static void waitFor(java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            drain();
            Thread.sleep(50);
        }
        drain();
    }

    static KanbanInfoEditorActivity openEditor() throws Exception {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), KanbanInfoEditorActivity.class)
                .setAction("ACTION_KANBAN_CREATE");
        KanbanInfoEditorActivity a = Robolectric.buildActivity(KanbanInfoEditorActivity.class, intent).setup().get();
        waitFor(() -> KanbanInfoEditorActivity.workingKanban != null);
        return a;
    }

    static int boardCount() throws Exception {
        int[] n = new int[1];
        BackgroundExecutor.getInstance().submit(() -> { n[0] = AppDbManager.getDb().kanbanDao().count(); }).get(10, TimeUnit.SECONDS);
        return n[0];
    }

    @Test
    public void j2_createBoardSavesRowInKbKanbans() throws Exception {
        int before = boardCount();
        KanbanInfoEditorActivity a = openEditor();
        a.nameInput.getInputEditText().setText("Board A");
        a.saveButton.performClick();
        waitFor(a::isFinishing);
        assertEquals(before + 1, boardCount());
        assertTrue(a.isFinishing());
    }

    @Test
    public void freeUserAtFiveBoardsGetsTheBuyVipPromptAndNoNewBoard() throws Exception {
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
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
        assertEquals(before, boardCount());
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(a.getString(com.selnoza.supermemory.R.string.kb_limits_reached_title),
                shadowOf(dialog).getTitle().toString());
    }

    @Test
    public void j9_addLabelInLabelManagerReturnsIt() throws Exception {
        LabelManagerActivity.resetSharedLabels();
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), LabelManagerActivity.class)
                .setAction("ACTION_EDIT_LABELS").putExtra("EXTRA_OWNER_ID", 77L).putExtra("EXTRA_LABEL_TYPE", 1);
        LabelManagerActivity a = Robolectric.buildActivity(LabelManagerActivity.class, intent).setup().get();
        drain();
        a.bntAdd.performClick();
        drain();
        com.selnoza.supermemory.java.common.LabelEditorBottomDialog d = (com.selnoza.supermemory.java.common.LabelEditorBottomDialog)
                a.getSupportFragmentManager().findFragmentByTag("LabelEditorBottomDialog");
        android.view.View root = d.getView();
        ((android.widget.EditText) root.findViewById(com.selnoza.supermemory.R.id.dial_edit_text)).setText("Urgent");
        root.findViewById(com.selnoza.supermemory.R.id.dial_content_x_tool_button).performClick();
        drain();
        assertEquals(1, LabelManagerActivity.getSharedLabels().size());
        app.database.migration.KbLabel label = (app.database.migration.KbLabel) LabelManagerActivity.getSharedLabels().get(0);
        assertEquals("Urgent", label.name);
        assertEquals(77L, label.ownerId);
        a.bntClose.performClick();
        drain();
        assertEquals("ACTION_EDIT_LABELS", shadowOf(a).getResultIntent().getAction());
    }
}
