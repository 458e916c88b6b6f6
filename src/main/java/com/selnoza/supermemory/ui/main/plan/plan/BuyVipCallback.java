/*
 * Confirm-dialog listener for the VIP upsell shown from a timer menu. Confirming opens
 * BuyVipActivity from the activity that owns the holder's adapter, and cancelling does nothing.
 */
package com.selnoza.supermemory.ui.main.plan.plan;

import android.content.Intent;

import com.selnoza.supermemory.common.ConfirmDialog;
import com.selnoza.supermemory.ui.login.BuyVipActivity;

public class BuyVipCallback implements ConfirmDialog.ConfirmDialogListener {

    public final TimerMenuListener timerMenu;

    public BuyVipCallback(TimerMenuListener timerMenu) {
        this.timerMenu = timerMenu;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onConfirm() {
        // The adapter's activity is both the Intent's context and the component that starts it.
        Intent intent = new Intent(PlanEntryUIAdapter.getActivity(timerMenu.holder.getAdapter()), BuyVipActivity.class);
        PlanEntryUIAdapter.getActivity(timerMenu.holder.getAdapter()).startActivity(intent);
    }
}
