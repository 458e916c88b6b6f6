/*
 * Shows a bottom sheet with one text field, an optional hint and an optional tint color, and hands
 * the typed text to a listener when the sheet closes. The constructor stores the initial text,
 * hint, color and listener, and onCreateView reads them once, so they must be set before the view
 * is created. Both ways of closing, the action icon and a cancel such as a touch outside, go
 * through onClose. onClose passes only non-empty input on and then dismisses.
 */
package com.selnoza.supermemory.common;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.selnoza.supermemory.databinding.TextEditorBottomDialogBinding;

import AppLogger.AppUtils;

//
// Bottom dialog with a single text input
//
public class TextEditorBottomDialog extends BottomDialogFragmentBase {

    //<editor-fold desc="// Data">
    public TextEditorBottomDialogBinding binding;
    public ImageView leftIcon;
    public ImageView actionIcon;
    public TextView hintView;
    public LabelEditText editor;

    public int color = 0;
    public String hint = "";
    public String initialInput = "";
    public OnInputListener listener;
    //</editor-fold>

    public TextEditorBottomDialog() {
    }

    //<editor-fold desc="// Private methods">
    private void onSaveClick(View v) {
        // Saving is the same as closing, because onClose decides whether the input reaches the
        // listener.
        onClose();
    }
    //</editor-fold>

    //<editor-fold desc="// Inheritance methods">
    @Override
    public void onClose() {
        super.onClose();
        // Empty input is dropped, so the listener only ever receives non-empty text; with no
        // listener the text is discarded.
        if (!TextUtils.isEmpty(editor.getInput()) && listener != null) {
            listener.onInput(editor.getInput());
        }
        // Dismissing with state loss lets the sheet close even after the host's state has been
        // saved.
        dismissAllowingStateLoss();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        binding = TextEditorBottomDialogBinding.inflate(inflater, container, false);
        ConstraintLayout root = binding.getRoot();

        leftIcon = binding.leftIcon;
        actionIcon = binding.actionIcon;
        actionIcon.setOnClickListener(this::onSaveClick);
        hintView = binding.hintText;
        // With an empty hint, the hint view keeps whatever text the layout gives it.
        if (!TextUtils.isEmpty(hint)) {
            hintView.setText(hint);
        }
        editor = binding.editor;
        editor.setInput(initialInput);

        // A color of 0 means no tint. Otherwise the action icon and hint use
        // AppUtils.getContrastColor of the given color instead of the color itself.
        if (color != 0) {
            leftIcon.setColorFilter(color);
            int bestColor = AppUtils.getContrastColor(color);
            actionIcon.setColorFilter(bestColor);
            hintView.setTextColor(bestColor);
        }

        dialog.setCanceledOnTouchOutside(true);
        // Cancelling also runs onClose, so closing the sheet this way still delivers any typed
        // text.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                onClose();
            }
        });

        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStyle(STYLE_NORMAL, 2132082977);
    }
    //</editor-fold>

    //<editor-fold desc="// Public static">
    public interface OnInputListener {
        void onInput(String input);
    }

    public TextEditorBottomDialog(String input, String hint, int color, OnInputListener listener) {
        this.initialInput = input;
        this.hint = hint;
        this.color = color;
        this.listener = listener;
    }
    //</editor-fold>
}
