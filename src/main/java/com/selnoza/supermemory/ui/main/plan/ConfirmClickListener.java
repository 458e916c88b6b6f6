/*
 * Handles a tap on the confirm button of SavePlanConfirmDialog. The dialog is put into its loading
 * state, and the saved-plan count is read from the database on a background thread. The result is
 * then handed back to the main thread. There, either a ConfirmDialog warning is shown and answered
 * by ConfirmCallback, or the dialog's ResultListener receives CONFIRM. owner supplies views,
 * resources and the batch count, while target is the dialog passed on to the listener; the dialog
 * builds this listener with itself as both.
 */
package com.selnoza.supermemory.ui.main.plan;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.selnoza.supermemory.common.ConfirmDialog;

import app.util.BackgroundExecutor;
import AppLogger.AppUtils;

import session.AppSettings;
import session.ClickListener;

import data.AppDatabase;

public class ConfirmClickListener extends ClickListener
{
    final public SavePlanConfirmDialog target;
    final public SavePlanConfirmDialog owner;

    public ConfirmClickListener(SavePlanConfirmDialog owner, SavePlanConfirmDialog target)
    {
        this.target = target;
        this.owner = owner;
    }

    /**
     * Runs on the BackgroundExecutor thread, which keeps the database query off the UI thread.
     */
    private void checkQuotaThenConfirm(SavePlanConfirmDialog dialog) {
        int count = AppDatabase.getInstance().planDao().countAll();

        // Switches back to the UI thread because confirmBatch touches views and resources; a
        // dialog closed (back, rotation) while the query ran drops the answer.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (owner.isAdded())
                confirmBatch(count, dialog);
        });
    }

    private void confirmBatch(int count, SavePlanConfirmDialog dialog) {
        // Existing plans plus the batch count may not exceed 9 here
        if(count + owner.getCount() > 9 && AppSettings.isVip())
        {
            ConfirmDialog.show(owner.binding.getRoot(),
                    owner.getResources().getString(2132017526),
                    AppUtils.toHighlight(String.format(owner.getResources().getString(2132017529),
                                                9)),
                    owner.getResources().getString(2132017230),
                    owner.getResources().getString(2132017802),
                    new ConfirmCallback(this));
        }
        else {
            // listener is null after the no-argument constructor, and the confirm result is then
            // dropped.
            if (owner.listener != null)
                owner.listener.onResult(SavePlanConfirmDialog.Action.CONFIRM, dialog);
        }
    }

    @Override
    public void handleClick(View v)
    {
        owner.showLoading();
        // Blocks outside taps so the dialog cannot be closed by touch while the query is running.
        owner.getDialog().setCanceledOnTouchOutside(false);

        BackgroundExecutor.get().execute(() -> {
            checkQuotaThenConfirm(target);
        });
    }
}
