/*
 * Confirmation-dialog listener that, on confirm, opens BuyVipActivity from the activity hosting
 * the given PlanListFragment, while cancel does nothing. PlanListFragment.checkPlanLimit passes
 * one in when a free user has reached the plan limit.
 */
package com.selnoza.supermemory.ui.main.plan;

import android.content.Intent;

import com.selnoza.supermemory.common.ConfirmDialog;
import com.selnoza.supermemory.ui.login.BuyVipActivity;

    public class BuyVipDialogListener implements ConfirmDialog.ConfirmDialogListener
    {
        private final PlanListFragment planListFragment;

        @Override
        public void onCancel()
        {
        }

        @Override
        public void onConfirm()
        {
            Intent intent2 = new Intent(planListFragment.requireActivity(), BuyVipActivity.class);
            planListFragment.startActivity(intent2);
        }
        public BuyVipDialogListener(PlanListFragment planListFragment){
            this.planListFragment = planListFragment;
        }
    }
