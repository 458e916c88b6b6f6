/*
 * Confirm callback for the camera permission denial dialog; accepting opens this app's settings
 * screen using the picker dialog's context.
 */
package com.selnoza.supermemory.common;

public class SettingsRedirectListener implements DialogHelper.ConfirmCallback {

    public final PicturePickerDialog dialog;

    public SettingsRedirectListener(PicturePickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResult(boolean isAccept) {
        if (isAccept) {
            PermissionHelper.openAppSettings(dialog.getContext());
        }
    }
}
