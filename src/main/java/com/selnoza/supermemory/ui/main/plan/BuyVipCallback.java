/*
 * Listener for the daily check-in limit dialog. Cancelling does nothing, and confirming opens
 * BuyVipActivity.
 */
package com.selnoza.supermemory.ui.main.plan;

import android.content.Intent;

import com.selnoza.supermemory.common.ConfirmDialog;
import com.selnoza.supermemory.ui.login.BuyVipActivity;

public class BuyVipCallback implements ConfirmDialog.ConfirmDialogListener {
	private final PlanRecyclerViewAdapter.ViewHolder viewHolder;

	public BuyVipCallback(PlanRecyclerViewAdapter.ViewHolder viewHolder) {
		this.viewHolder = viewHolder;
	}
	@Override
	public void onCancel() {

	}
	@Override
	public void onConfirm() {
		// The context comes from the adapter that owns the row, and it is null until that adapter
		// is attached.
		Intent intent= new Intent(PlanRecyclerViewAdapter.getContextOf(viewHolder.outerAdapter()), BuyVipActivity.class);
		PlanRecyclerViewAdapter.getContextOf(viewHolder.outerAdapter()).startActivity(intent);
	}
}
