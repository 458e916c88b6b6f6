/*
 * A bottom-sheet confirmation dialog for saving a plan, reporting CONFIRM or CANCEL to a
 * ResultListener along with the dialog itself. When showOptions is set, it also shows an
 * auto-renew checkbox, a reminder checkbox and day and hour pickers whose values are read back
 * through the getters. Confirm counts the stored plans on BackgroundExecutor, then goes back to
 * the main thread. There it either opens a two-button dialog or reports CONFIRM. Views are bound
 * in onViewCreated, and the progress methods depend on those fields, so they work only after that.
 */
package com.selnoza.supermemory.java.ui.main.plan;

import android.app.Dialog;
import android.content.Intent;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.selnoza.supermemory.databinding.SavePlanConfirmDialogBinding;
import com.selnoza.supermemory.java.common.BottomDialogFragmentBase;
import com.selnoza.supermemory.java.ui.login.BuyVipActivity;

import app.database.migration.AppDbManager;
import app.util.BackgroundExecutor;
import app.util.Logger;
import config.AppConfig;
import app.widget.ThrottledClickListener;

import kotlin.Unit;

import dialog.DialogUtils;

public class SavePlanConfirmDialog extends BottomDialogFragmentBase {

    public enum Choice {
        CONFIRM,
        CANCEL
    }

    public interface ResultListener {
        void onResult(Choice choice, SavePlanConfirmDialog me);
    }

    /**
     * The view fields below stay null until onViewCreated assigns them from the binding.
     */
    public CircularProgressIndicator progressIndicator = null;
    public View overlayView = null;
    public ImageView statusIcon = null;
    public String title;
    public TextView titleView = null;
    public SavePlanConfirmDialogBinding binding = null;
    public CheckBox autoRenewCheck = null;
    public CheckBox reminderCheck = null;
    public NumberPicker daysPicker = null;
    public NumberPicker hoursPicker = null;
    public ImageView confirmButton = null;
    public ImageView cancelButton = null;
    public boolean showOptions = false;
    /**
     * Starts true to match the auto-renew checkbox, which is checked before its listener is
     * attached.
     */
    public boolean autoRenew = true;
    /**
     * days and hours stay 0 unless the reminder is turned on or a picker is moved.
     */
    public int days = 0;
    public int hours = 0;
    public ResultListener listener = null;
    public LinearLayout pickerRow = null;
    public LinearLayout detailsRow = null;
    public FrameLayout container = null;

    /**
     * Fragments re-created by the framework use this constructor, leaving title and listener null
     * and showOptions false.
     */
    public SavePlanConfirmDialog() {
    }

    public SavePlanConfirmDialog(String title, boolean showOptions, ResultListener listener) {
        this.title = title;
        this.showOptions = showOptions;
        this.listener = listener;
    }

    public int getDays() {
        return days;
    }

    public int getHours() {
        return hours;
    }

    public boolean isAutoRenew() {
        return autoRenew;
    }

    /**
     * Posts to the main looper so it can be called from any thread. It covers the content with the
     * touch-blocking overlay and disables both buttons, so a second choice cannot start.
     */
    public void showProgress() {
        Handler handler = new Handler(Looper.getMainLooper());

        handler.post(new Runnable() {
            @Override
            public void run() {
                setOverlayVisible(true);
                progressIndicator.setVisibility(View.VISIBLE);
                statusIcon.setVisibility(View.GONE);
                cancelButton.setEnabled(false);
                confirmButton.setEnabled(false);
            }
        });
    }

    /**
     * Restores the buttons and icon but does not hide the overlay; that needs a separate
     * setOverlayVisible(false).
     */
    public void hideProgress() {
        Handler handler = new Handler(Looper.getMainLooper());

        handler.post(new Runnable() {
            @Override
            public void run() {
                progressIndicator.setVisibility(View.GONE);
                statusIcon.setVisibility(View.VISIBLE);
                cancelButton.setEnabled(true);
                confirmButton.setEnabled(true);
            }
        });
    }

    public void setOverlayVisible(boolean visible) {
        if (visible) {
            overlayView.setVisibility(View.VISIBLE);
        } else {
            overlayView.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = SavePlanConfirmDialogBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The post defers the lookup until the sheet's parent is attached. If the parent is not in
        // a CoordinatorLayout or has no BottomSheetBehavior, the cast or call throws, the error is
        // logged, and swipe-to-hide stays enabled.
        View root = getView();

        //
        // disable swipe down to cancel fragment
        //
        root.post(new Runnable() {
            @Override
            public void run() {
                try {
                    View parent = (View) root.getParent();
                    CoordinatorLayout.LayoutParams params =
                            (CoordinatorLayout.LayoutParams) parent.getLayoutParams();
                    BottomSheetBehavior behavior = (BottomSheetBehavior) params.getBehavior();
                    behavior.setHideable(false);
                } catch (Exception exception) {
                    Logger.d("SavePlanConfirmDialog", "onStart: disable swipe down to cancel.", exception);
                }
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        int style = 2132017441;
        setStyle(DialogFragment.STYLE_NORMAL, style);

        overlayView = binding.dividerView;
        overlayView.setVisibility(View.GONE);
        // Returning true consumes every touch, so while the overlay is visible nothing beneath it
        // reacts.
        overlayView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        progressIndicator = binding.progressIndicator;
        progressIndicator.setVisibility(View.GONE);

        statusIcon = binding.iconCenter;
        statusIcon.setVisibility(View.VISIBLE);

        titleView = binding.messageText;
        titleView.setText(title);

        // The details row starts hidden whatever showOptions is, and is shown only while the
        // reminder is checked.
        detailsRow = binding.rightLayout;
        detailsRow.setVisibility(View.GONE);

        reminderCheck = binding.enableCheckBox;
        // Turning the reminder on takes days and hours from the two pickers; turning it off resets
        // both to 0.
        reminderCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    detailsRow.setVisibility(View.VISIBLE);
                    days = daysPicker.getValue();
                    hours = hoursPicker.getValue();
                } else {
                    detailsRow.setVisibility(View.GONE);
                    days = 0;
                    hours = 0;
                }
            }
        });

        autoRenewCheck = binding.repeatCheckBox;
        autoRenewCheck.setChecked(true);
        autoRenewCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                autoRenew = isChecked;
            }
        });

        pickerRow = binding.leftLayout;
        // Without options, the checkboxes and pickers are hidden. days and hours then stay 0 and
        // autoRenew stays true.
        if (showOptions) {
            autoRenewCheck.setVisibility(View.VISIBLE);
            reminderCheck.setVisibility(View.VISIBLE);
            pickerRow.setVisibility(View.VISIBLE);
        } else {
            autoRenewCheck.setVisibility(View.GONE);
            reminderCheck.setVisibility(View.GONE);
            pickerRow.setVisibility(View.GONE);
        }

        // Once the reminder is on, days is at least 2 and hours at least 1. For example, a days
        // picker at 5 gives days = 5 when the box is checked.
        daysPicker = binding.dayPicker;
        // Days range from 2 to 60 and hours from 1 to 30; days and hours are updated when the user
        // moves a picker or turns the reminder on.
        daysPicker.setMinValue(2);
        daysPicker.setMaxValue(60);
        daysPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                days = newVal;
            }
        });

        hoursPicker = binding.hourPicker;
        hoursPicker.setMinValue(1);
        hoursPicker.setMaxValue(30);
        hoursPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                hours = newVal;
            }
        });

        // Captured so the nested listeners can hand this dialog to ResultListener.onResult.
        SavePlanConfirmDialog me = this;
        cancelButton = binding.iconLeft;
        cancelButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // CANCEL is reported to the listener before the dialog is dismissed.
                // dismissAllowingStateLoss avoids the exception a plain dismiss throws after state
                // is saved.
                showProgress();
                Dialog dialog = SavePlanConfirmDialog.this.getDialog();
                dialog.setCanceledOnTouchOutside(false);
                if (listener != null) {
                    listener.onResult(Choice.CANCEL, me);
                }
                dismissAllowingStateLoss();
            }
        });

        confirmButton = binding.iconRight;
        confirmButton.setOnClickListener(new ThrottledClickListener() {

            @Override
            public void onThrottledClick(View v) {
                showProgress();
                Dialog dialog = SavePlanConfirmDialog.this.getDialog();
                dialog.setCanceledOnTouchOutside(false);

                // The plan count is a database query, so it runs on the executor rather than the
                // main thread.
                BackgroundExecutor.getInstance().execute(() ->
                {
                    checkPlanCount(me);
                });
            }

            // The count is passed into the posted runnable so handleConfirm runs on the main
            // thread with it.
            public final void checkPlanCount(SavePlanConfirmDialog me) {
                int planCount = AppDbManager.getDb().planDao().count();
                // The dialog may be closed (back, rotation) while the query runs; a detached
                // dialog drops the answer.
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (isAdded()) {
                        handleConfirm(planCount, me);
                    }
                });
            }

            public final void handleConfirm(int planCount, SavePlanConfirmDialog me) {
                // The day count is added to the stored plan count. For example, 7 plans and days =
                // 2 give 9 > 8. With a valid membership that opens the two-button dialog and
                // reports nothing to the listener. With days = 0 and 8 plans, 8 is not > 8, so
                // CONFIRM is sent. The same 8 is also the format argument of the message string.
                if ((planCount + getDays()) > 8
                        && AppConfig.isMembershipValid()) {
                    DialogUtils.DialogButtons.show(binding.getRoot(),
                            getResources().getString(2131952042),
                            getResources().getString(2131952046, 8),
                            getResources().getString(2131951705),
                            getResources().getString(2131952420),
                            () -> openBuyVip(),
                            () -> dismissDialog());
                } else {
                    // Do confirm.
                    if (listener != null) {
                        // Unlike cancel, this path neither dismisses the dialog nor hides
                        // progress.
                        listener.onResult(Choice.CONFIRM, me);
                    }
                }
            }

            // The button actions are Kotlin function types returning Unit, so these helpers
            // declare Unit. The buy screen is started before this dialog is dismissed.
            private Unit openBuyVip() {
                Intent intent = new Intent(requireActivity(), BuyVipActivity.class);
                startActivity(intent);
                dismissAllowingStateLoss();
                return null;
            }

            private Unit dismissDialog() {
                dismissAllowingStateLoss();
                return null;
            }
        });
    }
}
