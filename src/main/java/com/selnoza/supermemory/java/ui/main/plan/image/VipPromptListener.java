/*
 * Handles the two buttons of the membership prompt shown by ImageViewerActivity. Cancelling closes
 * the viewer, while confirming opens BuyVipActivity and then closes the viewer; both use the same
 * slide-left transition.
 */
package com.selnoza.supermemory.java.ui.main.plan.image;

import android.content.Intent;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.java.common.ConfirmDialog;
import com.selnoza.supermemory.java.ui.login.BuyVipActivity;

public class VipPromptListener implements ConfirmDialog.ConfirmDialogListener {
    public final ImageViewerActivity activity;

    public VipPromptListener(ImageViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        activity.finish();

        // overridePendingTransition follows finish so the slide animation applies to this exit.
        activity.overridePendingTransition(R.anim.move_left_in_activity, R.anim.move_left_out_activity);
    }

    @Override
    public void onConfirm() {
        Intent intent = new Intent(activity, BuyVipActivity.class);
        activity.startActivity(intent);
        activity.finish();

        activity.overridePendingTransition(R.anim.move_left_in_activity, R.anim.move_left_out_activity);
    }
}
