/*
 * Callback for the notification-permission popup: when the user confirms while the fragment is
 * still attached, it opens the app settings using the activity's application context.
 */
package com.selnoza.supermemory.java.ui.kanban;

import app.widget.PermissionRequester;

import com.selnoza.supermemory.java.common.ConfirmPopup;

public class PermissionDialogListener implements ConfirmPopup.Callback{
    public final KbMainFragment fragment;
    public PermissionDialogListener(KbMainFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onResult(boolean confirmed) {
        if(confirmed) {
            if(fragment.getContext()==null)
                return;
            PermissionRequester.openAppSettings(fragment.requireActivity().getApplicationContext());
        }
    }
}
