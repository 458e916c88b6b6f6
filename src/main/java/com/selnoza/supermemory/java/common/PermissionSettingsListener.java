/*
 * Confirm-popup callback that opens this app's system settings page, using the picker dialog's
 * context, only when the user confirms.
 */
package com.selnoza.supermemory.java.common;

import app.widget.PermissionRequester;

public class PermissionSettingsListener implements ConfirmPopup.Callback {
    PicturePickerDialog dialog;

    public PermissionSettingsListener(PicturePickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResult(boolean ok) {
        if (ok) {
            PermissionRequester.openAppSettings(dialog.getContext());
        }
    }
}
