/*
 * Bridges the confirm dialog to UnregisterAccountActivity: confirming calls onUnregisterConfirmed,
 * which starts the deletion request, while cancelling does nothing.
 */
package com.selnoza.supermemory.ui.main.mine;

import com.selnoza.supermemory.common.ConfirmDialogs;

public class UnregisterConfirmListener implements ConfirmDialogs.ConfirmListener  {
    public final UnregisterAccountActivity activity;

    public UnregisterConfirmListener(UnregisterAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onConfirm() {
        activity.onUnregisterConfirmed();
    }
}
