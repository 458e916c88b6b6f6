/*
 * Confirm-dialog listener that opens BuyVipActivity from the given GeneralListActivity when the
 * user confirms, and does nothing when the dialog is cancelled.
 */
package com.selnoza.supermemory.ui.main.home;

import android.content.Intent;

import com.selnoza.supermemory.common.ConfirmDialog;
import com.selnoza.supermemory.ui.login.BuyVipActivity;

public class VipPromptListener implements ConfirmDialog.ConfirmDialogListener {
    private final GeneralListActivity activity;

    public VipPromptListener(GeneralListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onConfirm() {
        Intent intent = new Intent(activity, BuyVipActivity.class);
        activity.startActivity(intent);
    }
}
