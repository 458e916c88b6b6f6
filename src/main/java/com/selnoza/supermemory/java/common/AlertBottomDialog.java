/*
 * A bottom-sheet confirm/cancel prompt that shows one message. Either button first switches to a
 * progress indicator, disables both buttons and blocks outside-touch dismissal. It then reports
 * CONFIRM or CANCEL to the listener, passing the dialog itself. Cancel always dismisses
 * afterwards, while confirm leaves dismissal to the listener when one is set. The message survives
 * recreation through the saved state, but the listener is not saved, so a recreated dialog starts
 * without one.
 */
package com.selnoza.supermemory.java.common;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.selnoza.supermemory.R;
import com.selnoza.supermemory.databinding.AlertBottomDialogBinding;

import app.util.Logger;
import config.AppConfig;
import app.widget.ThrottledClickListener;

public class AlertBottomDialog extends BottomDialogFragmentBase {

    public enum AlertButton {
        CONFIRM,
        CANCEL;

        /**
         * Returns the constants in their declared order.
         */
        public static AlertButton[] allValues() {
            return new AlertButton[]{CONFIRM, CANCEL,};
        }
    }

    public interface AlertDialogListener {
        void onResult(AlertButton button, AlertBottomDialog d);
    }

    public AlertDialogListener listener = null;
    public CircularProgressIndicator progressIndicator = null;
    public ImageView spinnerIcon = null;
    public AlertBottomDialogBinding binding = null;
    public String message;
    public TextView messageView = null;
    public ImageView confirmButton = null;
    public ImageView cancelButton = null;

    /**
     * The no-argument constructor below leaves both message and listener unset, and message is
     * then recovered from the saved state in onViewCreated.
     */
    public AlertBottomDialog(String message, AlertDialogListener listener) {
        this.message = message;
        this.listener = listener;
    }

    public AlertBottomDialog() {
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        binding = AlertBottomDialogBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // This key is read back in onViewCreated only when message is null.
        outState.putString("alert_message", message);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setStyle(STYLE_NORMAL, R.style.AppTheme_MyBottomSheetDialogTheme);

        progressIndicator = binding.progressCircular;
        progressIndicator.setVisibility(View.GONE);

        spinnerIcon = binding.imageView;
        spinnerIcon.setVisibility(View.VISIBLE);

        messageView = binding.messageText;
        // A message set through the constructor takes priority, and the saved one is used only
        // when the field is still null.
        if (null == message && null != savedInstanceState) {
            message = savedInstanceState.getString("alert_message");
        }
        messageView.setText(message);

        View.OnClickListener onCancelClickListener = new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                // The busy state is shown and outside taps are blocked before the listener runs,
                // so the user cannot close the sheet by tapping outside meanwhile.
                showProgress();
                getDialog().setCanceledOnTouchOutside(false);
                if(null != listener) {
                    listener.onResult(AlertButton.CANCEL, AlertBottomDialog.this);
                }
                // Cancel dismisses even when a listener is set. dismissAllowingStateLoss does not
                // throw if the state was already saved.
                dismissAllowingStateLoss();
            }
        };

        cancelButton = binding.bottomImageAlert;
        cancelButton.setOnClickListener(onCancelClickListener);

        // Confirm dismisses the dialog itself only when no listener is set. Otherwise the listener
        // receives the dialog and is expected to close it. Both branches of the canShowInterstitial
        // check report CONFIRM in the same way.
        View.OnClickListener onConfirmClickListener = new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                showProgress();
                getDialog().setCanceledOnTouchOutside(false);
                if(AppConfig.canShowInterstitial(requireActivity())) {
                    if (null != listener) {
                        listener.onResult(AlertButton.CONFIRM, AlertBottomDialog.this);
                    }
                } else {
                    if(null != listener) {
                        listener.onResult(AlertButton.CONFIRM, AlertBottomDialog.this);
                    }
                }
                // Without a listener nothing else would dismiss the dialog
                if (null == listener) {
                    dismissAllowingStateLoss();
                }
            }
        };

        confirmButton = binding.closeImage;
        confirmButton.setOnClickListener(onConfirmClickListener);
    }

    public void showProgress() {
        // Posting to the main looper applies the change on the UI thread whatever thread calls
        // this. The views must still exist when the runnable runs.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                progressIndicator.setVisibility(View.VISIBLE);
                spinnerIcon.setVisibility(View.GONE);
                cancelButton.setEnabled(false);
                confirmButton.setEnabled(false);
            }
        });
    }

    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        // Any exception from showing is only logged, so the caller gets no sign that the dialog
        // did not appear.
        try {
            super.show(manager, tag);
        } catch(Exception e) {
            Logger.error("AlertBottomDialog", "showAlertRemoveDialog: failed", e);
        }
    }
}
