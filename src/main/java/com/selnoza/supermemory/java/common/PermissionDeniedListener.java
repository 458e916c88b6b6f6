/*
 * Callback for a confirm popup that, when the user confirms, opens this app's settings screen
 * using the context of the given PictureFromDialog.
 */
package com.selnoza.supermemory.java.common;

import app.widget.PermissionRequester;

public class PermissionDeniedListener implements ConfirmPopup.Callback {
   private final PictureFromDialog dialog;



    public PermissionDeniedListener(PictureFromDialog dialog) {

        this.dialog = dialog;
    }



    @Override
    public void onResult(boolean confirmed) {
        if (confirmed) {
            PermissionRequester.openAppSettings(dialog.getContext());
        }
    }
}
