/*
 * Answers the VIP prompt dialog for VocabularyViewActivity: cancelling only ends the activity
 * through finishSelection, while confirming first starts BuyVipActivity and then ends the activity
 * the same way.
 */
package com.selnoza.supermemory.ui.main.home;

import android.content.Intent;

import com.selnoza.supermemory.common.ConfirmDialog;
import com.selnoza.supermemory.ui.login.BuyVipActivity;

public class BuyVipPromptListener implements ConfirmDialog.ConfirmDialogListener {
    private VocabularyViewActivity activity = null;

    public BuyVipPromptListener(VocabularyViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        activity.finishSelection();
    }

    @Override
    public void onConfirm() {
        Intent intent = new Intent(activity, BuyVipActivity.class);
        activity.startActivity(intent);
        activity.finishSelection();
    }
}
