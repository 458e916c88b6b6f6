/*
 * Non-cancelable bottom dialog for entering text, configured through chained setters and opened
 * with showDialog. showDialog stores the starting text and listener, onViewCreated applies the
 * character limit, focus option and text to the LabelEditText, and the two buttons report through
 * ResultListener: cancel with (false, null), confirm with (true, text).
 */
package com.selnoza.supermemory.java.common;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.selnoza.supermemory.databinding.TextEditorDialogBinding;

import app.util.Logger;

public class TextEditorDialog extends BottomDialogFragmentBase {

    public TextEditorDialogBinding binding;
    public LabelEditText editText;
    public ImageView cancelButton;
    public ImageView confirmButton;

    /**
     * These settings are read in onViewCreated, so the setters must run before the dialog is
     * shown.
     */
    public boolean autoFocus = false;
    public int maxChars = 128;
    public ResultListener resultListener;
    public String text = "";

    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        binding = TextEditorDialogBinding.inflate(inflater, container, false);
        var view = binding.getRoot();
        editText = binding.editText;
        cancelButton = binding.icon;
        confirmButton = binding.closeIcon;
        return view;
    }

    /**
     * Cancel reports before closing, with null text.
     */
    private void onCancelClick(View view) {
        if (resultListener != null) {
            resultListener.onResult(false, null);
        }
        dismissAllowingStateLoss();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 重要：设置对话框不可取消（点击外部不关闭）
        super.setCancelable(false);

        editText.setMaxChars(maxChars);
        if (autoFocus) {
            editText.setupEnterKey();
        }
        editText.setInput(text);
        cancelButton.setOnClickListener(this::onCancelClick);
        confirmButton.setOnClickListener(this::onConfirmClick);
    }

    public TextEditorDialog setAutoFocus() {
        autoFocus = true;
        return this;
    }

    /**
     * Validation only happens with a listener set; without one the dialog just closes.
     * Whitespace-only input shows the error and keeps the dialog open, while accepted text is
     * returned untrimmed, so " ab " comes back with its spaces.
     */
    public final void onConfirmClick(View view) {
        if (resultListener != null) {
            text = editText.getInput();
            if (TextUtils.isEmpty(text.trim())) {
                editText.showError();
                return;
            }
            resultListener.onResult(true, text);
        }
        dismissAllowingStateLoss();
    }

    public TextEditorDialog setMaxChars(int maxChars) {
        this.maxChars = maxChars;
        return this;
    }

    public void showDialog(FragmentManager fm, String text, ResultListener resultListener) {
        // Any exception from show is logged and swallowed, so the caller then gets no callback.
        try {
            this.text = text;
            this.resultListener = resultListener;
            super.show(fm, "TextEditorDialog");
        } catch (Exception e) {
            Logger.d("TextEditorDialog", "Show: failed", e);
        }
    }

    public interface ResultListener {
        void onResult(boolean isOk, String text);
    }
}
