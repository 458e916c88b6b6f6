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

    static int boardCount() throws Exception {
        int[] n = new int[1];
        BackgroundExecutor.getInstance().submit(() -> { n[0] = AppDbManager.getDb().kanbanDao().count(); }).get(10, TimeUnit.SECONDS);
        return n[0];
    }

    @Test
    public void j2_createBoardSavesRowInKbKanbans() throws Exception {
        int before = boardCount();
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), KanbanInfoEditorActivity.class)
                .setAction("ACTION_KANBAN_CREATE");
        ActivityController<KanbanInfoEditorActivity> c = Robolectric.buildActivity(KanbanInfoEditorActivity.class, intent).setup();
        drain();
        KanbanInfoEditorActivity a = c.get();
        a.nameInput.getInputEditText().setText("Board A");
        a.saveButton.performClick();
        drain();
        assertEquals(before + 1, boardCount());
        assertTrue(a.isFinishing());
    }
}
