/*
 * Handles the membership popup shown by TangShiActivity: either button finishes that screen
 * through finishWithResult, and the primary button first starts the purchase screen.
 */
package com.selnoza.supermemory.java.ui.main.home;

import android.content.Intent;

import com.selnoza.supermemory.java.common.YesNoPopup;
import com.selnoza.supermemory.java.ui.login.BuyVipActivity;

public class VipDialogListener implements YesNoPopup.YesNoCallback {
    private final TangShiActivity activity;

    public VipDialogListener(TangShiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrimary() {
        Intent intent = new Intent(activity, BuyVipActivity.class);
        activity.startActivity(intent);

        activity.finishWithResult();
    }

    @Override
    public void onSecondary() {
        activity.finishWithResult();
    }
}
