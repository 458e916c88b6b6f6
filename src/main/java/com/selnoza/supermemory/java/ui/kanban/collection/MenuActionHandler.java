/*
 * Handles the popup menu of one comment row. Item 0 reveals the color picker and focuses the text,
 * while item 1 deletes the comment from the database on a background thread and then posts the
 * list update to the main looper. The comment is taken from the holder's position when the menu
 * item is picked, so removal finds it again by identity rather than by position.
 */
package com.selnoza.supermemory.java.ui.kanban.collection;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import app.database.migration.AppDbManager;
import app.database.migration.KbComment;
import app.util.BackgroundExecutor;
import app.widget.ActionPopupMenu;

public class MenuActionHandler implements ActionPopupMenu.MenuListener {
    public final KbCollectionCommentsAdapter.CommentViewHolder viewHolder;

    public MenuActionHandler(KbCollectionCommentsAdapter.CommentViewHolder holder) {
        this.viewHolder = holder;
    }

    @Override
    public void onItemSelected(ActionPopupMenu.MenuItem2 menuItem) {
        // The comment is read before the switch, so the delete path keeps this object even if rows
        // shift before the background task runs.
        final KbComment comment = viewHolder.adapter.page.images.get(viewHolder.getLayoutPosition());
        switch (menuItem.itemId) {
            case 0:
                viewHolder.colorPicker.setVisibility(View.VISIBLE);
                viewHolder.textInput.requestFocus();
                break;
            case 1:
                BackgroundExecutor.getInstance().execute(()->deleteComment(comment));
                break;
        }

    }

    private void deleteComment(KbComment comment) {
        AppDbManager.deleteKbComment(comment);
        new Handler(Looper.getMainLooper()).post(()->removeComment(comment));
    }

    /**
     * The row is removed at the comment's current position in the list.
     * The card's comment count drops by one.
     */
    private void removeComment(KbComment comment) {
        viewHolder.adapter.page.commentCount --;
        viewHolder.textInput.clearFocus();
        // The index is looked up again because rows may have moved since selection. If it is -1,
        // no row is removed, but the count is still lowered and the listener still notified.
        int index = viewHolder.adapter.page.images.indexOf(comment);
        if (index >= 0) {
            viewHolder.adapter.page.images.remove(index);
            viewHolder.adapter.notifyItemRemoved(index);
        }
        if (viewHolder.adapter.listener != null) {
            viewHolder.adapter.listener.onCommentChanged(comment);
        }
    }
}
