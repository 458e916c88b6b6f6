/*
 * Deletes the editor's card after the user confirms. The database delete runs on the
 * BackgroundExecutor, then the editor's listener is notified and the sheet closed on the main
 * thread; cancelling changes nothing.
 */
package com.selnoza.supermemory.java.ui.kanban.collection;

import android.os.Handler;
import android.os.Looper;

import com.selnoza.supermemory.java.common.ConfirmDialog;

import app.util.BackgroundExecutor;

import p3.CardStore;

class DeleteConfirmListener implements ConfirmDialog.ConfirmDialogListener {
    private final KbCardEditor editor;

    DeleteConfirmListener(KbCardEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onCancel() {
        // no-op
    }

    @Override
    public void onConfirm() {
        BackgroundExecutor.getInstance().execute(() -> {
            CardStore.deleteCard(editor.card, true);
            Runnable r = () -> {
                if (editor.listener != null) {
                    // notify card deleted so it can update UI
                    editor.listener.onCardDeleted(editor.card);
                }
                // Set before dismiss so that a later saveCard call sees the card as deleted and
                // skips saving it.
                editor.dismissing = true;
                editor.dismiss();
            };
            new Handler(Looper.getMainLooper()).post(r);
        });
    }
}
