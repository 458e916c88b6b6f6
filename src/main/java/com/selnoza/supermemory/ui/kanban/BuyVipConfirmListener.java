/*
 * Confirm-dialog listener that opens BuyVipActivity from the given editor activity when the user
 * confirms; dismissing the dialog does nothing.
 */
package com.selnoza.supermemory.ui.kanban;

import android.content.Intent;

import com.selnoza.supermemory.common.ConfirmDialog;
import com.selnoza.supermemory.ui.login.BuyVipActivity;

/**
 * 购买VIP的确认对话框监听
 */
public class BuyVipConfirmListener implements ConfirmDialog.ConfirmDialogListener {
    /**
     * The activity that starts BuyVipActivity, so the purchase screen opens on top of the editor's
     * task.
     */
    private final KanbanInfoEditorActivity editor;

    public BuyVipConfirmListener(KanbanInfoEditorActivity editor) {
        this.editor = editor;
    }

    @Override
    public void onNegative() {
    }

    @Override
    public void onPositive() {
        Intent intent = new Intent(editor, BuyVipActivity.class);
        editor.startActivity(intent);
    }
}
