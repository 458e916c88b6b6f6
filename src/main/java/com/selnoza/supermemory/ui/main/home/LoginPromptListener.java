/*
 * A ConfirmDialog listener that, on confirm, opens Login3Activity from the given CommentActivity
 * and does nothing on cancel.
 */
package com.selnoza.supermemory.ui.main.home;

import android.content.Intent;

import com.selnoza.supermemory.common.ConfirmDialog;
import com.selnoza.supermemory.ui.login.Login3Activity;

/**
 * 登录提示
 */
public class LoginPromptListener implements ConfirmDialog.ConfirmDialogListener {
    private final CommentActivity activity;

    public LoginPromptListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        Intent intent = new Intent(activity, Login3Activity.class);
        activity.startActivity(intent);
    }

    /**
     * Cancelling leaves the activity as it is.
     */
    @Override
    public void onCancel() {
    }
}
