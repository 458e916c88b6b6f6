/*
 * Shows a bottom sheet with three spinners for a day, hour and minute value (0–30, 0–23, 0–59),
 * seeded from the constructor, with an optional message above them. onCreateView inflates the
 * binding and onViewCreated then wires it, so the binding exists before any view is touched. Each
 * spinner writes its new value back into its field. The confirm button hands the current three
 * fields and the dialog itself to the listener, which decides whether to dismiss. The close button
 * only dismisses.
 */
package com.selnoza.supermemory.common;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.selnoza.supermemory.databinding.PlanNumberPickerDialogBinding;

import AppLogger.AppUtils;

import app.util.Logger;

import session.ClickListener;

public class MemoryPlanNumberPickerBottomDialog extends BottomDialogFragmentBase {
    /**
     * Receives the action, the picked values and the dialog, so the caller can dismiss it or keep
     * it open; the code here only ever sends CONFIRM.
     */
    public interface OnPlanActionListener {
        void onPlanAction(MemoryPlanNumberPickerBottomDialog.Action action, int day, int hour, int minute,
                          MemoryPlanNumberPickerBottomDialog dialog);
    }

    public enum Action {
        CONFIRM,CANCEL;

        /**
         * Returns a new array on each call, in declaration order.
         */
        public static MemoryPlanNumberPickerBottomDialog.Action[] allActions() {
            return new MemoryPlanNumberPickerBottomDialog.Action[]{CONFIRM, CANCEL};
        }
    }

    /**
     * -1 survives only with the no-arg constructor; the other constructors set these, and the
     * spinner listeners overwrite them on every change.
     */
    public int days = -1;
    public int hours = -1;
    public int minutes = -1;
    public OnPlanActionListener listener = null;

    public PlanNumberPickerDialogBinding binding = null;
    public TextView messageView = null;
    /**
     * Typed as Object so plain or styled text can be passed; onViewCreated handles Spanned and
     * String, and anything else, including null, is only logged.
     */
    public Object message = null;
    public NumberPicker dayPicker = null;
    public NumberPicker hourPicker = null;
    public NumberPicker minutePicker = null;
    public ImageView confirmView = null;
    public ImageView closeView = null;

    public MemoryPlanNumberPickerBottomDialog() {
    }

    public MemoryPlanNumberPickerBottomDialog(final int days, final int hours, final int minutes, final OnPlanActionListener listener) {
        // Passes a null message, which takes the logged unknown-type branch in onViewCreated and
        // leaves the message view as the layout defines it.
        this(null, days, hours, minutes, listener);
    }

    public MemoryPlanNumberPickerBottomDialog(final Object message, final int days, final int hours, final int minutes, final OnPlanActionListener listener) {
        super();

        this.message = message;
        this.days = days;
        this.hours = hours;
        this.minutes = minutes;

        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = new BottomSheetDialog(getContext(), 2132082977);
        // Lets a tap outside the sheet cancel it.
        dialog.setCanceledOnTouchOutside(true);
        // Otherwise the sheet would open at its collapsed peek height.
        if (AppUtils.isLandscape(getContext())) {
            // Show the bottom sheet fully expanded
            BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialog;
            BottomSheetBehavior<?> behavior = bottomSheetDialog.getBehavior();
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = PlanNumberPickerDialogBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setStyle(DialogFragment.STYLE_NORMAL, 2132082977);

        messageView = binding.messageText;
        // A styled message is set as is, and the view's visibility is left unchanged.
        if (message instanceof Spanned) {
            messageView.setText((Spanned) message);
        }
        else if (message instanceof String) {
            if (TextUtils.isEmpty((String) message)) {
                // INVISIBLE rather than GONE keeps the view's space, so the spinners do not shift
                // when the message is empty.
                messageView.setVisibility(View.INVISIBLE);
            }
            else {
                messageView.setVisibility(View.VISIBLE);
                messageView.setText((String) message);
            }
        }
        else {
            Logger.error("MemoryPlanNumberPickerBottomDialog", "onViewCreated: unknown message type");
        }

        dayPicker = binding.dayPicker;
        // Blocks focus on the spinner's inner text field, so the soft keyboard does not open and
        // the value changes only by scrolling or tapping.
        dayPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        dayPicker.setMinValue(0);
        dayPicker.setMaxValue(30);
        dayPicker.setValue(days);
        dayPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
                // Keeps the field current so the confirm handler reads the value shown on screen.
                days = newVal;
            }
        });

        hourPicker = binding.hourPicker;
        hourPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);
        hourPicker.setValue(hours);
        hourPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
                hours = newVal;
            }
        });

        minutePicker = binding.minutePicker;
        minutePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);
        minutePicker.setValue(minutes);
        minutePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
                minutes = newVal;
            }
        });

        // Close view
        closeView = binding.closeButton;
        closeView.setOnClickListener(new ClickListener() {
            @Override
            public void onClicked(View view) {
                // Dismisses without calling the listener; the state-loss variant does not throw if
                // the fragment's state was already saved.
                MemoryPlanNumberPickerBottomDialog.this.dismissAllowingStateLoss();
            }
        });

        // Confirm view
        MemoryPlanNumberPickerBottomDialog dialog = this;
        confirmView = binding.confirmButton;
        // The outer instance was captured as dialog because inside this anonymous class this
        // refers to the click listener.
        confirmView.setOnClickListener(new ClickListener() {
            @Override
            public void onClicked(View view) {
                // With no listener, as after the no-arg constructor, confirming does nothing and
                // the sheet stays open.
                if (listener != null) {
                    listener.onPlanAction(MemoryPlanNumberPickerBottomDialog.Action.CONFIRM, days, hours, minutes, dialog);
                }
            }
        });
    }
}
