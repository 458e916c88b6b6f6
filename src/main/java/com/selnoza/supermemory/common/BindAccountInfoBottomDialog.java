/*
 * Bottom sheet that collects an account and a name, with a paste button that fills the account
 * field from the clipboard. Confirm checks that both fields are non-empty, passes them to the
 * listener and closes. The close button, a cancel such as back, and confirm all end in onClose,
 * which dismisses allowing state loss. onCreateView uses the dialog field that the base class sets
 * in onCreateDialog, which the fragment framework calls before onCreateView.
 */
package com.selnoza.supermemory.common;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;

import com.selnoza.supermemory.databinding.BindAccountInfoDialogBinding;

import app.util.Logger;

public class BindAccountInfoBottomDialog extends BottomDialogFragmentBase {

    // Callback when user submits both account and name
    public interface OnAccountSubmitListener {
        void onSubmit(String account, String name);
    }

    // View binding for accessing layout views
    public BindAccountInfoDialogBinding binding;
    // Callback executed on submit
    public OnAccountSubmitListener listener;
    // Current account edit text entry
    public LabelEditText accountInput;
    // Current name edit text entry
    public LabelEditText nameInput;
    // Close button
    public ImageView closeButton;
    // Paste button to paste clipboard to account entry
    public Button pasteButton;
    // Confirm button
    public Button confirmButton;

    /**
     * Public no-argument constructor the fragment framework uses to re-create the dialog. The
     * listener is then null, so confirm only closes.
     */
    public BindAccountInfoBottomDialog() {
    }

    public BindAccountInfoBottomDialog(OnAccountSubmitListener listener) {
        super();
        this.listener = listener;
    }

    private void onCloseClicked(View v) {
        onClose();
    }

    /**
     * Only the first clip item is used. An empty clipboard or a clip with no text leaves the
     * account field unchanged; otherwise its contents are replaced.
     */
    private void onPasteClicked(View v) {
        ClipboardManager clipboard = (ClipboardManager)
                requireActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData data = clipboard.getPrimaryClip();
        if (data != null && data.getItemCount() > 0) {
            CharSequence text = data.getItemAt(0).getText();
            if (text != null) {
                accountInput.setInput(text.toString());
            }
        }
    }

    /**
     * The account is checked first, so with both fields empty only the account field shows an
     * error and the listener is not called.
     */
    private void onConfirmClicked(View v) {
        // Handle confirm: both account and name must be non-empty
        if (TextUtils.isEmpty(accountInput.getInput())) {
            accountInput.showError();
            return;
        }
        if (TextUtils.isEmpty(nameInput.getInput())) {
            nameInput.showError();
            return;
        }
        if (listener != null) {
            listener.onSubmit(accountInput.getInput(), nameInput.getInput());
        }
        onClose();
    }

    @Override
    public void onClose() {
        super.onClose();
        dismissAllowingStateLoss();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Outside touches do not close the sheet, but the back button still cancels it and reaches
        // onClose.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Dialog canceled, e.g. by the back button
                onClose();
            }
        });
        // Inflate root layout and keep reference to binding
        binding = BindAccountInfoDialogBinding.inflate(inflater, container, false);
        ConstraintLayout view = binding.getRoot();
        closeButton = binding.bindAccountInfoDialogCloseBtn;
        closeButton.setOnClickListener(v -> onCloseClicked(v));
        accountInput = binding.bindAccountInfoDialogAccountEdit;
        nameInput = binding.bindAccountInfoDialogNameEdit;
        pasteButton = binding.bindAccountInfoDialogPasteBtn;
        pasteButton.setOnClickListener(v -> onPasteClicked(v));
        confirmButton = binding.bindAccountInfoDialogConfirmBtn;
        confirmButton.setOnClickListener(v -> onConfirmClicked(v));
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Remove bottom dialog default bg
        setStyle(STYLE_NORMAL, 2132082977);
    }

    /**
     * Uses a fixed tag. An exception from show is logged and not rethrown, so the caller gets no
     * signal of failure.
     */
    public void showDialog(FragmentManager fm) {
        try {
            super.show(fm, "BindAccountInfoBottomDialog");
        } catch (Exception e) {
            Logger.error("BindAccountInfoBottomDialog", "show: failed", e);
        }
    }
}
