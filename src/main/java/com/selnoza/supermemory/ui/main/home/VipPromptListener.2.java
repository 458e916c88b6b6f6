/*
 * Handles the two buttons of the statistics VIP prompt; both end by closing StatisticsActivity
 * with its slide transition.
 */
package com.selnoza.supermemory.ui.main.home;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.selnoza.supermemory.common.ConfirmDialog;
import com.selnoza.supermemory.ui.login.BuyVipActivity;

public class VipPromptListener implements ConfirmDialog.ConfirmDialogListener {
    private final StatisticsActivity activity;

    public VipPromptListener(@NonNull StatisticsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNegative() {
        activity.finishWithTransition();
    }

    @Override
    public void onPositive() {
        // Opens the purchase page first, then closes the statistics page behind it.
        Intent intent = new Intent(activity, BuyVipActivity.class);
        activity.startActivity(intent);
        activity.finishWithTransition();
    }
}
