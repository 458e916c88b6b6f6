/*
 * Base for bottom sheet dialogs. It creates a BottomSheetDialog with a fixed style, fully expands
 * it when AppUtils.shouldExpandDialog is true, and keeps it in the dialog field for subclasses.
 * Any dismissal of the dialog also dismisses the fragment, and fragment dismissal then calls the
 * onClose hook.
 */
package com.selnoza.supermemory.common;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.util.Logger;
import AppLogger.AppUtils;

public abstract class BottomDialogFragmentBase extends BottomSheetDialogFragment {

    public BottomDialogFragmentBase() {
        super();
    }

    // Current dialog created
    public BottomSheetDialog dialog = null;

    /**
     * Empty hook for subclasses, called from onDismiss after the fragment's own dismiss handling.
     */
    public void onClose() {
    }

    @Override
    public void onCancel(DialogInterface dlg) {
        Logger.info("BottomDialogFragmentBase", "onCancel");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new BottomSheetDialog(getContext(), 2132082977);
        if (AppUtils.shouldExpandDialog(getContext())) {
            // fully expanded
            dialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        }
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Closing the dialog directly, not through the fragment, still removes the
                    // fragment.
                    dismissAllowingStateLoss();
                }
        });
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        onClose();
    }

    @Override
    public void setCancelable(boolean cancelable) {
        // Calls made before onCreateDialog are kept by the base class and applied to the
        // future dialog.
        super.setCancelable(cancelable);
        // Also applies the flag to a dialog that already exists.
        if (dialog != null) {
            dialog.setCancelable(cancelable);
        } else {
            Logger.warn("BottomDialogFragmentBase",
                    "setCancelable: dialog is NOT created yet");
        }
    }
}
