/*
 * Shows a dialog that edits one string and reports the outcome to an OnResultListener. Callers may
 * chain withMaxChars and withFocusOnShow, then call showDialog, which stores the initial text and
 * listener before showing. The dialog is not cancelable, so it ends only through its buttons.
 * Cancel reports false with null text. Confirm reports true with the entered text, but blank input
 * shows an error and leaves the dialog open.
 */
package com.selnoza.supermemory.common;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;

import com.selnoza.supermemory.databinding.TextEditorDialogBinding;

import app.util.Logger;

//
// Dialog with a text input and cancel / confirm buttons
//
public class TextEditorDialog extends BottomDialogFragmentBase {

    //<editor-fold desc="// Public interfaces">
    public interface OnResultListener {
        /**
         * ok is false with null text on cancel, and true with the untrimmed input on confirm.
         */
        void onResult(boolean ok, String text);
    }
    //</editor-fold>

    //<editor-fold desc="// Data">
    public TextEditorDialogBinding binding;
    public LabelEditText editor;
    public ImageView cancelButton;
    public ImageView confirmButton;

    public String text = "";
    public OnResultListener listener;
    /**
     * Defaults to 128 and is applied to the editor in onViewCreated, so withMaxChars only takes
     * effect if called before the dialog is shown.
     */
    public int maxChars = 128;
    public boolean focusOnShow = false;
    //</editor-fold>

    //<editor-fold desc="// Private methods">
    private void onCancelClick(View v) {
        if (listener != null) {
            listener.onResult(false, null);
        }
        dismissAllowingStateLoss();
    }

    private void onConfirmClick(View v) {
        if (listener != null) {
            text = editor.getInput();
            // The blank check uses a trimmed copy, but the untrimmed text is reported: "  a " is
            // passed on as is, while "   " shows the error and returns without dismissing.
            if (TextUtils.isEmpty(text.trim())) {
                editor.showInputError();
                return;
            }
            listener.onResult(true, text);
        }
        dismissAllowingStateLoss();
    }
    //</editor-fold>

    //<editor-fold desc="// Inheritance methods">
    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        binding = TextEditorDialogBinding.inflate(inflater, container, false);
        editor = binding.editor;
        cancelButton = binding.cancelButton;
        confirmButton = binding.confirmButton;
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With cancel disabled, back and outside touches do not close the dialog, so only the
        // cancel and confirm buttons end it.
        super.setCancelable(false);
        editor.setMaxChars(maxChars);
        if (focusOnShow) {
            editor.requestInputFocus();
        }
        // Fills the editor with the text stored by showDialog, or an empty string if the dialog
        // was shown another way.
        editor.setInput(text);
        cancelButton.setOnClickListener(this::onCancelClick);
        confirmButton.setOnClickListener(this::onConfirmClick);
    }
    //</editor-fold>

    //<editor-fold desc="// Public methods">
    public TextEditorDialog withFocusOnShow() {
        focusOnShow = true;
        return this;
    }

    public TextEditorDialog withMaxChars(int n) {
        maxChars = n;
        return this;
    }

    /**
     * Any exception from showing is logged and swallowed, so the caller gets no signal that the
     * dialog did not appear.
     */
    public void showDialog(FragmentManager manager, String text, OnResultListener listener) {
        try {
            this.text = text;
            this.listener = listener;
            super.show(manager, "TextEditorDialog");
        } catch (Exception e) {
            Logger.error("TextEditorDialog", "Show: failed", e);
        }
    }
    //</editor-fold>
}
