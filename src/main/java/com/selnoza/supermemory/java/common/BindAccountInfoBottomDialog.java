/*
 * A bottom sheet that collects two required text inputs, an account and a detail, with a button
 * that pastes clipboard text into the account field. Confirm checks both fields, hands them to the
 * listener and closes the sheet. Close, cancel and confirm all end in onDismissed, which dismisses
 * the fragment, and outside touches do not close it.
 */
package com.selnoza.supermemory.java.common;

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
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.databinding.BindAccountInfoDialogBinding;

import app.util.Logger;

public class BindAccountInfoBottomDialog extends BottomDialogFragmentBase {

    public interface AccountInfoListener {
        void onSubmit(String accountInfo, String detail);
    }
    /**
     * Stays null when the no-argument constructor is used, and confirm then only closes the
     * dialog.
     */
    public AccountInfoListener listener = null;
    public ImageView closeButton;
    public LabelEditText accountInput;
    public LabelEditText detailInput;
    public Button pasteButton;
    public Button confirmButton;
    public BindAccountInfoDialogBinding binding;

    public BindAccountInfoBottomDialog() {
    }

    public BindAccountInfoBottomDialog(AccountInfoListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDismissed() {
        super.onDismissed();
        // Close, cancel and confirm all end here. Dismissal allows state loss, so it also works
        // after the state was saved.
        dismissAllowingStateLoss();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Uses the dialog built in BottomDialogFragmentBase.onCreateDialog, which the fragment
        // creates before onCreateView. Outside taps are ignored, and a cancel such as back closes
        // through onDismissed.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                onDismissed();
            }
        });
        binding = BindAccountInfoDialogBinding.inflate(inflater, container, false);
        ConstraintLayout view = binding.getRoot();
        closeButton = binding.closeIcon;
        closeButton.setOnClickListener(this::onCloseClicked);

        accountInput = binding.codeField;
        detailInput = binding.nameField;

        // The binding's cancelButton acts as the paste button.
        pasteButton = binding.cancelButton;
        pasteButton.setOnClickListener(this::onPasteClicked);

        confirmButton = binding.confirmButton;
        confirmButton.setOnClickListener(this::onConfirmClicked);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setStyle(STYLE_NORMAL, R.style.AppTheme_MyBottomSheetDialogTheme);
    }

    public final void onCloseClicked(View v) {
        onDismissed();
    }

    public final void onPasteClicked(View v) {
        ClipboardManager clipboard = (ClipboardManager) requireActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard.getPrimaryClip();
        // Only item 0 is used, and its text replaces the current account input. An empty
        // clipboard, or a first item without text, leaves the field unchanged.
        if (clip != null && clip.getItemCount() > 0) {
            CharSequence text = clip.getItemAt(0).getText();
            // Use the text as needed
            if (text != null) {
                accountInput.setInput(text.toString());
            }
        }
    }

    public final void onConfirmClicked(View v) {
        // TextUtils.isEmpty treats null and empty text alike. The account field is checked first,
        // so when both fields are empty only it shows an error.
        if(TextUtils.isEmpty(accountInput.getInput())) {
            accountInput.showError();
            return;
        }
        if(TextUtils.isEmpty(detailInput.getInput())) {
            detailInput.showError();
            return;
        }

        // The listener gets the values before the sheet closes. With no listener, confirm still
        // closes it.
        if(null != listener) {
            listener.onSubmit(accountInput.getInput(), detailInput.getInput());
        }
        onDismissed();
    }

    public void showDialog(@NonNull FragmentManager manager) {
        try {
            // Uses a fixed tag, and a failure to show is only logged.
            super.show(manager, "BindAccountInfoBottomDialog");
        } catch(Exception e) {
            Logger.error("BindAccountInfoBottomDialog", "show: failed", e);
        }
    }
}
