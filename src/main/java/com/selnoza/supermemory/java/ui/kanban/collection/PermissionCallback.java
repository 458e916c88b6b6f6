/*
 * Confirm-popup callback that opens the app settings page through the given fragment's activity
 * when the user confirms.
 */
package com.selnoza.supermemory.java.ui.kanban.collection;

import com.selnoza.supermemory.java.common.ConfirmPopup;

import app.widget.PermissionRequester;

public class PermissionCallback implements ConfirmPopup.Callback {
    private final KbCollectionFragment fragment;

    public PermissionCallback(KbCollectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override public void onResult(boolean confirmed) {
        // A decline does nothing; requireActivity throws if the fragment is detached.
        if (confirmed) {
            PermissionRequester.openAppSettings(fragment.requireActivity().getApplicationContext());
        }
    }
}
