/*
 * Adapts a Java listener to DialogUtils.DialogButtons.show, which takes two callbacks: the first
 * calls onConfirm, the second calls onCancel.
 */
package com.selnoza.supermemory.java.common;

import android.view.View;

import dialog.DialogUtils;
import kotlin.Unit;

/**
 * A two-button confirmation anchored to a view: the first button confirms, the second (left out
 * when its text is null) cancels.
 */
public class ConfirmDialog {

    public interface ConfirmDialogListener {
        void onConfirm();

        void onCancel();
    }

    public static void show(View anchor, String title, CharSequence message, String confirmText,
                            String cancelText, ConfirmDialogListener listener) {
        // Each lambda returns Unit.INSTANCE because a Kotlin function type returning Unit still
        // needs a return value when written in Java.
        DialogUtils.DialogButtons.show(anchor, title, message, confirmText, cancelText,
                () -> { listener.onConfirm(); return Unit.INSTANCE; },
                () -> { listener.onCancel(); return Unit.INSTANCE; });
    }
}
