/*
 * A bottom-sheet dialog that asks the user to confirm saving a plan. It can show auto-renew and
 * recurring options, with pickers for a count and an interval. Checkbox and picker listeners copy
 * the user's choices into the public fields autoRenew, count and interval, which callers read
 * through the getters. Cancel reports CANCEL to the ResultListener and closes the dialog. Confirm
 * is passed to ConfirmClickListener, which checks the plan quota first. showLoading locks the
 * buttons and covers the sheet with a touch-eating overlay until the dialog closes.
 */
package com.selnoza.supermemory.ui.main.plan;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.selnoza.supermemory.common.BottomDialogFragmentBase;
import com.selnoza.supermemory.databinding.SavePlanConfirmDialogBinding;

import app.util.Logger;

import session.ClickListener;

public class SavePlanConfirmDialog extends BottomDialogFragmentBase
{
    /**
     * The outcome given to ResultListener: CANCEL comes from the cancel button, and CONFIRM comes
     * from ConfirmClickListener once the quota check lets the save go ahead.
     */
    public enum Action
    {
        CONFIRM, CANCEL
    }

    /**
     * Called on the main thread with the dialog itself, so the receiver can read getCount,
     * getInterval and isAutoRenew before or after dismissing it.
     */
    public interface ResultListener
    {
        void onResult(Action action, SavePlanConfirmDialog dialog);
    }

    /**
     * Set only by the three-argument constructor; a dialog built with the no-argument constructor
     * has a null message and hidden options.
     */
    public String message;
    public boolean showOptions;
    public ResultListener listener = null;

    /**
     * View references are filled in onViewCreated from the binding and stay null before that, so
     * showLoading and hideLoading must not run earlier.
     */
    public CircularProgressIndicator progressIndicator = null;
    public View overlay = null;
    public ImageView confirmIcon = null;
    public TextView messageView = null;
    public CheckBox autoRenewBox = null;
    public CheckBox recurringBox = null;
    public NumberPicker countPicker = null;
    public NumberPicker intervalPicker = null;
    public LinearLayout optionsLayout = null;
    public LinearLayout extraPanel = null;
    public ImageView confirmButton = null;
    public ImageView cancelButton = null;
    /**
     * Starts true to match the auto-renew box, which onViewCreated checks before attaching its
     * listener.
     */
    public boolean autoRenew = true;
    /**
     * Stays 0 until the recurring box is checked; checking it takes the count picker's value.
     */
    public int count = 0;
    /**
     * Stays 0 until the recurring box is checked; checking it takes the interval picker's
     * value.
     */
    public int interval = 0;
    public FrameLayout frameLayout = null;

    public int getCount()
    {
        return count;
    }
    public int getInterval()
    {
        return interval;
    }

    public boolean isAutoRenew()
    {
        return autoRenew;
    }

    /**
     * Posts to the main looper so callers on any thread can use it; the views change only on the
     * main thread.
     */
    public void showLoading()
    {
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                setOverlayVisible(true);
                progressIndicator.setVisibility(View.VISIBLE);
                confirmIcon.setVisibility(View.GONE);
                cancelButton.setEnabled(false);
                confirmButton.setEnabled(false);
            }
        });
    }

    /**
     * Restores the icon and both buttons, but leaves the overlay as it is; hiding it takes a
     * separate setOverlayVisible(false).
     */
    public void hideLoading()
    {
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                progressIndicator.setVisibility(View.GONE);
                confirmIcon.setVisibility(View.VISIBLE);
                cancelButton.setEnabled(true);
                confirmButton.setEnabled(true);
            }
        });
    }

    /**
     * GONE rather than INVISIBLE, so a hidden overlay takes no layout space.
     */
    public void setOverlayVisible(boolean visible)
    {
        if(visible)
            overlay.setVisibility(View.VISIBLE);
        else
            overlay.setVisibility(View.GONE);
    }

    /**
     * Set in onCreateView and read by onViewCreated and by ConfirmClickListener for the warning's
     * anchor view.
     */
    public SavePlanConfirmDialogBinding binding = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        binding = SavePlanConfirmDialogBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();

        // 禁用滑动到底部关闭的动作
        final View rootView = getView();
        // Posting defers the work until the view is attached inside the bottom sheet's
        // CoordinatorLayout. Before that, getParent and the layout params would not yet lead to
        // the BottomSheetBehavior.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    View parent = (View) rootView.getParent();
                    CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) parent.getLayoutParams();
                    BottomSheetBehavior behavior = (BottomSheetBehavior) params.getBehavior();
                    // With hideable false, the sheet cannot be swiped down to its hidden state; a
                    // failed cast or missing behavior is logged and leaves swiping as it was.
                    behavior.setHideable(false);
                } catch (Exception e) {
                    Logger.error("SavePlanConfirmDialog", "onStart: disable swipe down to cancel.", e);
                }
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        int style = 2132082977;
        setStyle(STYLE_NORMAL, style);

        overlay = binding.overlay;
        overlay.setVisibility(View.GONE);
        // Returning true swallows every touch, so while loading shows, nothing beneath the overlay
        // reacts.
        overlay.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Consume the event
                return true;
            }
        });

        progressIndicator = binding.progressIndicator;
        progressIndicator.setVisibility(View.GONE);
        confirmIcon = binding.confirmIcon;
        confirmIcon.setVisibility(View.VISIBLE);
        messageView = binding.messageView;
        // Shows the constructor's message; a null message leaves the view empty.
        messageView.setText(message);
        extraPanel = binding.extraPanel;
        extraPanel.setVisibility(View.GONE);
        recurringBox = binding.recurringBox;
        recurringBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // Taking the picker values keeps count and interval matching what the pickers
                // show; unchecking sets both back to 0.
                if(isChecked)
                {
                    extraPanel.setVisibility(View.VISIBLE);
                    count = countPicker.getValue();
                    interval = intervalPicker.getValue();
                }
                else
                {
                    extraPanel.setVisibility(View.GONE);
                    count = 0;
                    interval = 0;
                }
            }
        });
        autoRenewBox = binding.autoRenewBox;
        // Checked before the listener is set, so this first check does not call it; autoRenew
        // already starts true.
        autoRenewBox.setChecked(true);
        autoRenewBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                autoRenew = isChecked;
            }
        });
        optionsLayout = binding.optionsLayout;
        // When the options are hidden, count and interval stay 0 and autoRenew stays true unless
        // other code changes them.
        if(showOptions)
        {
            autoRenewBox.setVisibility(View.VISIBLE);
            recurringBox.setVisibility(View.VISIBLE);
            optionsLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            autoRenewBox.setVisibility(View.GONE);
            recurringBox.setVisibility(View.GONE);
            optionsLayout.setVisibility(View.GONE);
        }
        countPicker = binding.countPicker;
        // Minimum 2 is the count taken when the recurring box is checked before the picker moves.
        countPicker.setMinValue(2);
        // The picker listeners update count and interval on every change, even while the recurring
        // box is unchecked. Moving a picker after unchecking therefore sets its field again.
        countPicker.setMaxValue(60);
        countPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener()
        {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal)
            {
                count = newVal;
            }
        });
        intervalPicker = binding.intervalPicker;
        // Interval ranges from 1 to 30, so a checked recurring box never yields an interval of 0.
        intervalPicker.setMinValue(1);
        intervalPicker.setMaxValue(30);
        intervalPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener()
        {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal)
            {
                interval = newVal;
            }
        });

        // Captured because inside the anonymous ClickListener, this refers to the listener rather
        // than the dialog.
        SavePlanConfirmDialog dialog = this;

        cancelButton = binding.cancelButton;
        cancelButton.setOnClickListener(new ClickListener()
        {
            @Override
            public void handleClick(View v)
            {
                // Locks the buttons and outside taps first, so no second tap can arrive while the
                // listener runs.
                showLoading();
                getDialog().setCanceledOnTouchOutside(false);

                if(listener != null)
                    listener.onResult(Action.CANCEL, dialog);

                // Closes the dialog after the listener returns; state loss is allowed, so it does
                // not throw once the activity's state is saved.
                dismissAllowingStateLoss();
            }
        });
        confirmButton = binding.confirmButton;
        // Passing this as both arguments makes the quota check use this dialog's count and report
        // this same dialog.
        confirmButton.setOnClickListener(new ConfirmClickListener(this, this));
    }

    /**
     * Needed so the fragment can be recreated by the system; fields then keep their defaults, and
     * listener stays null.
     */
    public SavePlanConfirmDialog()
    {
    }

    public SavePlanConfirmDialog(String message, boolean showOptions, ResultListener listener)
    {
        this.message = message;
        this.showOptions = showOptions;
        this.listener = listener;
    }
}
