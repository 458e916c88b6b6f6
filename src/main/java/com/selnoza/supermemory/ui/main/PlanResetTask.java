/*
 * Background job behind the checkout screen's delete button. It sets the current entry's status to
 * 0, deletes the plan by id and hides the loading overlay. It then posts a confirmation dialog to
 * the main looper, and ExitDialogListener handles that dialog's buttons.
 */
package com.selnoza.supermemory.ui.main;

import android.os.Handler;
import android.os.Looper;

import model.Plan;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.common.MyApp;

import session.ToastUtils;

public class PlanResetTask implements Runnable {
    public final PlanCheckoutActivity activity;

    public PlanResetTask(PlanCheckoutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.planData.status = 0;
        Plan.delete(MyApp.context, activity.planId);
        activity.setLoadingVisible(false);
        // Dialogs have to be shown from the main thread, so the dialog is posted there instead of
        // being shown from this executor thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            ToastUtils.showConfirmDialog(activity, false,
                    activity.getResources().getString(R.string.title_plan_delete),
                    activity.getResources().getString(R.string.plan_delete_resource),
                    activity.getResources().getString(R.string.resource_dialog_cancel),
                    activity.getResources().getString(R.string.button_ok),
                    new ExitDialogListener(PlanResetTask.this));
        });
    }
}
