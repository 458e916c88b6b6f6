/*
 * Handles the two answers to the upgrade prompt. Both close the viewer with the slide-out
 * animation, straight through finish and not through finishEditing, so no edit result is set;
 * onUpgrade first opens BuyVipActivity.
 */
package com.selnoza.supermemory.ui.main.plan.image;

import android.content.Intent;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.common.ConfirmDialog;
import com.selnoza.supermemory.ui.login.BuyVipActivity;

public class UpgradePromptListener implements ConfirmDialog.ConfirmDialogListener {
    private final ImageViewerActivity activity;

    public UpgradePromptListener(ImageViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.finish();
        activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }

    @Override
    public void onUpgrade() {
        Intent intent = new Intent(activity, BuyVipActivity.class);
        activity.startActivity(intent);
        activity.finish();
        activity.overridePendingTransition(R.anim.right_in, R.anim.right_out);
    }
}
