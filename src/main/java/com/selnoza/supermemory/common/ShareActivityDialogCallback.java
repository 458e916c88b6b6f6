/*
 * Relays the answer of ShareActivity's permission-denied dialog: when the user confirms, it asks
 * PermissionHelper to request storage permission for that activity.
 */
package com.selnoza.supermemory.common;

public class ShareActivityDialogCallback implements DialogHelper.ConfirmCallback {
    public final ShareActivity shareActivity;

    public ShareActivityDialogCallback(ShareActivity activity) {
        this.shareActivity = activity;
    }

    @Override
    public void onResult(boolean isConfirmed) {
        if (isConfirmed) {
            PermissionHelper.requestStoragePermission(shareActivity);
        }
    }
}
