package com.selnoza.supermemory.java.common;

import app.widget.PermissionRequester;

/**
 * Handles the permission-denied popup. When the user confirms, it opens the app settings.
 */
public class PermissionCallback implements ConfirmPopup.Callback {
    public final ShareActivity activity;

    public PermissionCallback(ShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean confirmed) {
        if(confirmed) {
            PermissionRequester.openAppSettings(activity);
        }
    }
}
