/*
 * Confirm-popup callback for a missing overlay permission: a positive answer asks the system for
 * overlay permission again through the owning fragment's context, and a negative answer does
 * nothing.
 */
package com.selnoza.supermemory.java.ui.main.home;

import com.selnoza.supermemory.java.common.ConfirmPopup;

import app.widget.PermissionRequester;

class OverlayPermissionCallback implements ConfirmPopup.Callback {
        private final ShortcutFragment fragment;

        public OverlayPermissionCallback(ShortcutFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onResult(boolean result) {
            if (result) {
                PermissionRequester.requestOverlayPermission(fragment.getSafeContext());
            }
        }
    }
