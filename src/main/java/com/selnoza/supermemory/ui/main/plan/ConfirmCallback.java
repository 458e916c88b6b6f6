/*
 * Reacts to the two buttons of the warning that ConfirmClickListener shows: either choice closes
 * the owning SavePlanConfirmDialog, and the buy choice first opens BuyVipActivity from the
 * dialog's host activity.
 */
package com.selnoza.supermemory.ui.main.plan;

import android.content.Intent;

import com.selnoza.supermemory.common.ConfirmDialog;
import com.selnoza.supermemory.ui.login.BuyVipActivity;

public class ConfirmCallback implements ConfirmDialog.ConfirmDialogListener {
    final public ConfirmClickListener clickListener;

    public ConfirmCallback(ConfirmClickListener clickListener){
        this.clickListener = clickListener;
    }

    @Override
    public void onCancel()
    {
        clickListener.owner.dismissAllowingStateLoss();
    }

    @Override
    public void onBuyVip()
    {
        Intent intent = new Intent(clickListener.owner.requireActivity(), BuyVipActivity.class);
        clickListener.owner.startActivity(intent);
        // Dismissing comes after startActivity because requireActivity and startActivity need the
        // fragment still attached.
        clickListener.owner.dismissAllowingStateLoss();
    }
}
