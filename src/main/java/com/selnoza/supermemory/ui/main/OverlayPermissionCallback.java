/*
 * Callback for the confirm dialog shown when overlay drawing is not allowed: on confirmation it
 * opens the system overlay settings, using the checkout activity's application context.
 */
package com.selnoza.supermemory.ui.main;

import com.selnoza.supermemory.common.DialogHelper;
import com.selnoza.supermemory.common.PermissionHelper;

public class OverlayPermissionCallback implements DialogHelper.ConfirmCallback {
    public final PlanCheckoutActivity activity;

    public OverlayPermissionCallback(PlanCheckoutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(boolean confirmed) {
        if (confirmed) {
            // 用户点击“确定”
            PermissionHelper.openOverlaySettings(activity.getApplicationContext());
        }
    }
}
