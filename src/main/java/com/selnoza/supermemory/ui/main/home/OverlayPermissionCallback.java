/*
 * Confirm-dialog callback: when the user confirms, it passes the shortcut fragment's host context
 * to PermissionHelper.openPermissionSettings; declining does nothing.
 */
package com.selnoza.supermemory.ui.main.home;

import com.selnoza.supermemory.common.DialogHelper;
import com.selnoza.supermemory.common.PermissionHelper;

class OverlayPermissionCallback implements DialogHelper.ConfirmCallback {
    private final ShortcutFragment fragment;

    public OverlayPermissionCallback(ShortcutFragment shortcutFragment) {
        fragment = shortcutFragment;
    }

    @Override
    public void onResult(boolean bIsGranted) {
        if (bIsGranted) {
            PermissionHelper.openPermissionSettings(fragment.getHostContext());
        }
    }
}
