/*
 * A bottom-sheet dialog for picking a duration with three number pickers: days 0–30, hours 0–23
 * and minutes 0–59. The pickers start from the values given to the constructor, and every change
 * is written back to those fields. The confirm button passes the current values and the dialog
 * itself to the listener, which decides whether to dismiss it; cancel dismisses with no callback.
 * An optional title takes a Spanned or a String.
 */
package com.selnoza.supermemory.java.common;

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

import app.util.Logger;
import app.util.Utilities;
import app.widget.ThrottledClickListener;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.selnoza.supermemory.R;
import com.selnoza.supermemory.databinding.PlanNumberPickerDialogBinding;

public class MemoryPlanNumberPickerBottomDialog
	extends BottomDialogFragmentBase {

	public interface ConfirmListener {
		void onConfirm(
			DialogButton dialogButton,
			int day,
			int hour,
			int minute,
			MemoryPlanNumberPickerBottomDialog dialog);
	}
	
	public enum DialogButton {
		CONFIRM,
		CANCEL,
	}
	
	public PlanNumberPickerDialogBinding binding = null;
	public ConfirmListener listener = null;
	/**
	 * Start at -1 until a constructor sets them; picker changes overwrite them and confirm reports
	 * them.
	 */
	public int days = -1;
	public int hours = -1;
	public int minutes = -1;
	
	public TextView messageView = null;
	/**
	 * Shown as the title when it is a Spanned or a non-empty String.
	 */
	public Object message = null;
	
	public NumberPicker dayPicker = null;
	public NumberPicker hourPicker = null;
	public NumberPicker minutePicker = null;
	public ImageView confirmButton = null;
	public ImageView cancelButton = null;
	
	/**
	 * With this constructor the values stay -1 and the listener stays null, so confirm does
	 * nothing.
	 */
	public MemoryPlanNumberPickerBottomDialog() {
	}
	
	public MemoryPlanNumberPickerBottomDialog(
		int days,
		int hours,
		int minutes,
		ConfirmListener listener) {
		this(null, days, hours, minutes, listener);
	}
	
	public MemoryPlanNumberPickerBottomDialog(
		Object message,
		int days,
		int hours,
		int minutes,
		ConfirmListener listener) {
		this.message = message;
		this.days = days;
		this.hours = hours;
		this.minutes = minutes;
		this.listener = listener;
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		BottomSheetDialog dialog = new BottomSheetDialog(getContext(), R.style.AppBottomSheetDialogTheme);
		// A tap outside dismisses without calling the listener.
		dialog.setCanceledOnTouchOutside(true);
		
		// Expand the bottom sheet if in landscape.
		if (Utilities.isLandscape(getContext())) {
			dialog.getBehavior().setState(
				BottomSheetBehavior.STATE_EXPANDED);
		}
		
		return dialog;
	}
	
	@Override
	public View onCreateView(
		LayoutInflater inflater,
		ViewGroup container,
		Bundle savedInstanceState) {
		
		binding = PlanNumberPickerDialogBinding.inflate(inflater, container, false);
		return binding.getRoot();
	}
	
	// OnViewCreated
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setStyle(STYLE_NORMAL, R.style.AppBottomSheetDialogTheme);
		
		messageView = binding.numberPickerTitle;
		// A Spanned is checked first; an empty String hides the title while keeping its space,
		// because INVISIBLE still takes part in layout.
		if (message instanceof Spanned) {
			messageView.setText((Spanned) message);
		} else if (message instanceof String) {
			if (TextUtils.isEmpty((String) message)) {
				messageView.setVisibility(View.INVISIBLE);
			} else {
				messageView.setVisibility(View.VISIBLE);
				messageView.setText((String) message);
			}
		} else {
			// A null message, as the four-argument constructor passes, lands here and leaves the
			// title as inflated.
			Logger.error("MemoryPlanNumberPickerBottomDialog", "onViewCreated: unknown message type");
		}
		
		dayPicker = binding.leftPicker;
		// Blocking descendant focus keeps the picker's inner text field from taking focus, so
		// values change by scrolling.
		dayPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		dayPicker.setMinValue(0);
		dayPicker.setMaxValue(30);
		dayPicker.setValue(days);
		dayPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				days = newVal;
			}
		});
		
		hourPicker = binding.middlePicker;
		hourPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		hourPicker.setMinValue(0);
		hourPicker.setMaxValue(23);
		hourPicker.setValue(hours);
		hourPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				hours = newVal;
			}
		});
		
		minutePicker = binding.rightPicker;
		minutePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		minutePicker.setMinValue(0);
		minutePicker.setMaxValue(59);
		minutePicker.setValue(minutes);
		minutePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				minutes = newVal;
			}
		});
		
		cancelButton = binding.decrementIcon;
		cancelButton.setOnClickListener(new ThrottledClickListener() {
			@Override
			public void onThrottledClick(View v) {
				// Dismisses without notifying the listener.
				dismissAllowingStateLoss();
			}
		});
		confirmButton = binding.incrementIcon;
		confirmButton.setOnClickListener(new ThrottledClickListener() {
			@Override
			public void onThrottledClick(View v) {
				// Confirm does not dismiss; the listener gets the dialog so it can close it, and
				// the button value here is always CONFIRM.
				if (listener != null) {
					listener.onConfirm(
						DialogButton.CONFIRM,
						days, hours, minutes,
						MemoryPlanNumberPickerBottomDialog.this);
				}
			}
		});
	}
}
