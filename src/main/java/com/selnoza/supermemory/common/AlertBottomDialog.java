package com.selnoza.supermemory.common;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.selnoza.supermemory.databinding.AlertBottomDialogBinding;

import app.util.Logger;

import session.AppSettings;
import session.ClickListener;

/**
 * Bottom sheet asking the user to confirm or cancel; it shows a spinner and disables both buttons
 * once either is tapped.
 */
public class AlertBottomDialog extends BottomDialogFragmentBase {

    public enum AlertAction {
        // User clicked CONFIRM button on dialog
        CONFIRM,
        // User clicked CANCEL button on dialog
        CANCEL
    }

    // Callback when an action is triggered
    public interface ActionListener {
        void onAction(AlertAction action, AlertBottomDialog dlg);
    }

    // Binding instance
    public AlertBottomDialogBinding binding = null;
    // Current action listener
    public ActionListener listener = null;
    // Progress bar to show while an action is being handled
    public CircularProgressIndicator progressIndicator = null;
    // The icon view
    public ImageView iconView = null;
    // Current message shown to the user
    public String message = null;
    // Message view of this dialog
    public TextView messageView = null;
    // Confirm button
    public ImageView confirmButton = null;
    // Cancel button
    public ImageView cancelButton = null;

    // Constructor of the class
    public AlertBottomDialog(){
    }

    /**
     * The message is applied to the view in onViewCreated, so it must be set before the dialog is
     * shown.
     */
    public AlertBottomDialog(String message, ActionListener listener){
        this.message = message;
        this.listener = listener;
    }

    /**
     * Confirm does not dismiss the dialog when a listener is set; the listener receives this dialog
     * and is expected to dismiss it when its work ends.
     */
    private void confirmButtonClicked(View v) {
        // Show progress indicator
        showLoading();
        // Disable touch so user can't cancel
        getDialog().setCanceledOnTouchOutside(false);
        // Call callback
        if (AppSettings.isActivityAlive(requireActivity())) {
            // Both branches make the same call, so the listener is called on confirm whether or
            // not the activity is alive.
            if (listener != null) {
                listener.onAction(AlertAction.CONFIRM, this);
            }
        } else {
            if (listener != null) {
                listener.onAction(AlertAction.CONFIRM, this);
            }
        }
        // Without a listener nothing else would dismiss the dialog
        if (listener == null) {
            dismissAllowingStateLoss();
        }
    }

    /**
     * Unlike confirm, cancel dismisses the dialog itself right after notifying the listener.
     */
    private void cancelButtonClicked(View v) {
        // Show progress indicator
        showLoading();
        // Disable touch so user can't cancel
        getDialog().setCanceledOnTouchOutside(false);
        // Call callback
        if (listener != null) {
            listener.onAction(AlertAction.CANCEL, this);
        }
        // Dismiss our own dialog
        dismissAllowingStateLoss();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = AlertBottomDialogBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("alert_message", message);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Remove bottom dialog default bg
        setStyle(STYLE_NORMAL, 2132082977);

        // Progress indicator stays hidden until an action is taken
        progressIndicator = binding.alertBottomDialogProgressBar;
        progressIndicator.setVisibility(View.GONE);

        iconView = binding.alertBottomDialogIcon;
        iconView.setVisibility(View.VISIBLE);

        // Set custom message for this dialog
        messageView = binding.alertBottomDialogMessageView;
        if (message == null && savedInstanceState != null) {
            message = savedInstanceState.getString("alert_message");
        }
        // A null message leaves the text view empty.
        messageView.setText(message);

        // Set listener for the cancel button
        cancelButton = binding.alertBottomDialogCancelButton;
        cancelButton.setOnClickListener(new ClickListener() {
            @Override
            public void onClicked(View v) {
                cancelButtonClicked(v);
            }
        });

        // Set listener for the confirm button
        confirmButton = binding.alertBottomDialogConfirmButton;
        confirmButton.setOnClickListener(new ClickListener() {
            @Override
            public void onClicked(View v) {
                confirmButtonClicked(v);
            }
        });
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
        } catch (Exception e) {
            // Failures while showing, such as after state is saved, are logged and swallowed, so
            // callers get no signal that the dialog did not appear.
            Logger.error("AlertBottomDialog", "showAlertRemoveDialog: failed", e);
        }
    }

    /**
     * The view changes are posted to the main thread, so this may be called from any thread; the
     * views must already exist, which means after onViewCreated.
     */
    public void showLoading() {
        Handler mainLooper = new Handler(Looper.getMainLooper());
        mainLooper.post(new Runnable() {
            @Override
            public void run() {
                progressIndicator.setVisibility(View.VISIBLE);
                iconView.setVisibility(View.GONE);
                // Disabling both buttons keeps a second tap from calling the listener twice.
                cancelButton.setEnabled(false);
                confirmButton.setEnabled(false);
            }
        });
    }
}
