/*
 * Base for the app's bottom sheets. It builds a BottomSheetDialog in the app theme, keeps it in a
 * field for subclasses and expands it fully in landscape. Any dismissal of the dialog becomes a
 * dismissal of the fragment, followed by a call to the onDismissed hook.
 */
package com.selnoza.supermemory.java.common;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.selnoza.supermemory.R;

import app.util.Logger;
import app.util.Utilities;

public abstract class  BottomDialogFragmentBase extends BottomSheetDialogFragment {
    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancel only logs here.
        Logger.info("BottomDialogFragmentBase", "onCancel");
    }

    /**
     * Set in onCreateDialog and null before that runs.
     */
    public BottomSheetDialog dialog = null;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        dialog = new BottomSheetDialog(getContext(), R.style.AppTheme_MyBottomSheetDialogTheme);
        if(Utilities.isLandscape(getContext())) {
            // In landscape the sheet opens fully expanded.
            dialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        }
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Keeps the fragment in step when the dialog closes on its own, allowing state
                // loss.
                dismissAllowingStateLoss();
            }
        });
        return dialog;
    }

    /**
     * Empty hook called from onDismiss, which subclasses override to react when the sheet closes.
     */
    public void onDismissed() { }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        onDismissed();
    }

    @Override
    public void setCancelable(boolean flag) {
        // The base class keeps the flag, so a call made before onCreateDialog still applies to the
        // future dialog.
        super.setCancelable(flag);
        if(null != dialog) {
            dialog.setCancelable(flag);
        } else {
            Logger.warn("BottomDialogFragmentBase", "setCancelable: dialog is NOT created yet");
        }
    }
}
