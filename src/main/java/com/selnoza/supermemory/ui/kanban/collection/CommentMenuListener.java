/*
 * Runs the two-item popup menu for one comment row: option 0 opens that row's color picker and
 * focuses its text, and option 1 deletes the comment. The entry is taken from the holder's
 * position at click time. It is then deleted from the database on a background thread and removed
 * from the adapter's list on the main thread, which also updates the comment count and the delete
 * listener.
 */
package com.selnoza.supermemory.ui.kanban.collection;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import app.util.BackgroundExecutor;

import data.AppDatabase;
import data.CardAttachment;

import session.PopupMenu2;

public class CommentMenuListener implements PopupMenu2.PopupMenuListener {
    private final KbCollectionCommentsAdapter.CommentViewHolder commentHolder;
    public CommentMenuListener(KbCollectionCommentsAdapter.CommentViewHolder holder) {
        commentHolder = holder;
    }

    // 从界面中移除评论
    private void removeComment(CardAttachment ct) {
        // The count is lowered and the listener is told even when the entry is no longer found in
        // the list.
        commentHolder.adapter.collection.commentCount--;

        commentHolder.contentInput.clearFocus();

        // 从列表中移除评论 (at the comment's current position in the list)
        int index = commentHolder.adapter.collection.attachments.indexOf(ct);
        // The entry is found again by object, not by the click-time position, because rows may
        // have shifted while the delete ran in the background.
        if (index >= 0) {
            commentHolder.adapter.collection.attachments.remove(index);
            // 通知适配器刷新
            commentHolder.adapter.notifyItemRemoved(index);
        }

        // 通知删除事件
        if (commentHolder.adapter.deleteListener != null) {
            commentHolder.adapter.deleteListener.onCommentDeleted(ct);
        }
    }

    private void deleteComment(final CardAttachment ct) {
        // 删除数据库中的评论
        AppDatabase.deleteAttachment(ct);

        // 在主线程中从列表中移除评论
        new Handler(Looper.getMainLooper()).post(() -> {
           removeComment(ct);
        });
    }

    @Override
    public void onItemClick(PopupMenu2.OptionItem item) {
        // Read on the main thread at click time, so the background delete acts on the row that was
        // clicked.
        CardAttachment ct = commentHolder.adapter.collection.attachments.get(commentHolder.getLayoutPosition());
        switch (item.id) {
            // These ids match the ids given to the menu items in the adapter's showMenu.
            case 0:
                commentHolder.colorPicker.setVisibility(View.VISIBLE);
                // 请求输入框获得焦点
                commentHolder.contentInput.requestFocus();
                break;
            case 1:
                BackgroundExecutor.getInstance().execute(() -> {
                    deleteComment(ct);
                });
                break;
        }
    }
}
