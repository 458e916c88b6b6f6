/*
 * Click handler for the dialog shown after a plan is deleted: the negative button closes the
 * checkout screen, and any other button goes to the welcome screen.
 */
package com.selnoza.supermemory.ui.main;

import android.content.DialogInterface;

public class ExitDialogListener implements DialogInterface.OnClickListener {
    public final PlanResetTask task;

    public ExitDialogListener(PlanResetTask task) {
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_NEGATIVE)
            task.activity.finish();
        else
            task.activity.returnToWelcome();
    }
}
