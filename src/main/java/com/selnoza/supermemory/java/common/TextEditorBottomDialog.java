/*
 * Bottom sheet that edits one line of text and delivers the result when it goes away. Confirm
 * clicks and cancels from a back press or an outside touch both end in onDismissed, which passes
 * any non-empty input to the InputListener before dismissing.
 */
package com.selnoza.supermemory.java.common;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.selnoza.supermemory.databinding.TextEditorBottomDialogBinding;

public class TextEditorBottomDialog extends BottomDialogFragmentBase {

    public InputListener listener;
    public TextEditorBottomDialogBinding binding;
    public ImageView iconView;
    public ImageView confirmButton;
    public TextView titleView;
    public LabelEditText inputView;
    public String label = "";
    public String initialText = "";

    /**
     * The no-arg form keeps the defaults: empty label and initial text, and no listener, so
     * nothing is reported.
     */
    public TextEditorBottomDialog() {
        super();
    }

    public TextEditorBottomDialog(String initialText, String label, InputListener listener) {
        super();
        this.initialText = initialText;
        this.label = label;
        this.listener = listener;
    }

    private void onConfirmClick(View view) {
        onDismissed();
    }

    /**
     * Empty input is dropped rather than reported, so a listener never receives an empty string;
     * other input is passed as typed, not trimmed. The state-loss variant lets dismissal go ahead
     * even after the fragment's state has been saved.
     */
    @Override
    public void onDismissed() {
        super.onDismissed();

        if (!TextUtils.isEmpty(inputView.getInput())) {
            if (listener != null) {
                listener.onInput(inputView.getInput());
            }
        }
        dismissAllowingStateLoss();
    }

    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        binding = TextEditorBottomDialogBinding.inflate(inflater, container, false);
        var view = binding.getRoot();
        iconView = binding.icon;
        confirmButton = binding.closeIcon;
        confirmButton.setOnClickListener(this::onConfirmClick);
        titleView = binding.title;
        // An empty label leaves the layout's own title text in place.
        if (!TextUtils.isEmpty(label)) {
            titleView.setText(label);
        }
        inputView = binding.editText;
        inputView.setInput(initialText);

        // Cancels are routed through onDismissed as well, so closing by touching outside still
        // delivers the text.
        dialog.setCanceledOnTouchOutside(true);
        dialog
                .setOnCancelListener(
                        new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                onDismissed();
                            }
                        });
        return view;
    }

    @Override
    public void onViewCreated(
            @NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, 2132017441);
    }

    public interface InputListener {
        void onInput(String input);
    }
}
