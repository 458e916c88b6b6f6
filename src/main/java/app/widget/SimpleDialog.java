/*
 * Static helpers that build themed AlertDialogs placed at the bottom of the screen. showAlert
 * makes a titled prompt with optional buttons, and showToast makes a message-only dialog that
 * closes itself after a delay through dismissSafely. Both show the dialog first, then rewrite its
 * window size as a fraction of the default display width and turn off dimming behind it. Failures
 * inside each helper are logged and swallowed, so a caller gets no signal that a dialog did not
 * appear.
 */
package app.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;

import com.selnoza.supermemory.R;

import app.util.Logger;

public abstract class SimpleDialog {

    /**
     * Returns without action when either argument is null or the dialog is no longer showing, for
     * example after an outside touch already closed it. This keeps the delayed close from acting
     * on a dialog that is gone.
     */
    static public void dismissSafely(final Context context, final AlertDialog dialog) {
        try {
            // dialog might not be shown when handler is called
            if(context == null || dialog == null) {
                return;
            }
            if(!dialog.isShowing()) {
                return;
            }
            dialog.dismiss();
        }
        catch(Exception e) {
            Logger.error("SimpleDialog", "Handler.postDelayed() failed", e);
        }
    }

    /**
     * onClickListener receives both button clicks and, through the cancel listener, a
     * BUTTON_NEGATIVE call when the dialog is cancelled, so callers handle one negative path. A
     * null button text leaves that button out.
     */
    static public void showAlert(final Context priContext, final boolean fullscreen,
                               final String title, final String message,
                               final String positiveButtonText, final String negativeButtonText,
                               final DialogInterface.OnClickListener onClickListener) {
        try {
            final AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(priContext, R.style.AlertDialogCustom2));
            builder.setTitle(title);
            builder.setMessage(message);

            if (positiveButtonText != null) {
                builder.setPositiveButton(positiveButtonText, onClickListener);
            }

            if (negativeButtonText != null) {
                builder.setNegativeButton(negativeButtonText, onClickListener);
            }

            final Dialog dialog = builder.create();
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.style_alert_dialog);

            // The size is set after show() on a copy of the current window attributes, so only
            // width, height and vertical margin change.
            dialog.show();
            final DisplayMetrics metrics = new DisplayMetrics();
            final Display display = ((WindowManager) priContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            display.getMetrics(metrics);

            final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.copyFrom(dialog.getWindow().getAttributes());

            // Three quarters of the display width, for example 1080 px gives 810. A verticalMargin
            // of 0.1 lifts the bottom-aligned dialog by a tenth of the screen height.
            params.width = metrics.widthPixels * 3 / 4;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.verticalMargin = 0.1f;
            dialog.getWindow().setAttributes(params);

            if(fullscreen) {
                // In fullscreen mode every key release is consumed, so Back does not cancel the
                // dialog. Together with setCanceledOnTouchOutside(false) this leaves the buttons
                // as the way to close it.
                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
                    {
                        if (event.getAction() == KeyEvent.ACTION_UP)
                        {
                            return true;
                        }
                        return false;
                    }
                });
                dialog.setCanceledOnTouchOutside(false);
            }
            else{
                dialog.setCanceledOnTouchOutside(true);
            }
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            // Cancel comes from an outside touch or Back when not fullscreen. It is reported as a
            // negative click, and a null listener makes it a no-op.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface myDialog) {
                    if(onClickListener != null) {
                        onClickListener.onClick(myDialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                }
            });
        } catch (Exception e) {
            Logger.error("SimpleDialog", "showAlert: failed", e);
        }
    }

    /**
     * showInMilliseconds is the delay before dismissSafely runs on the main looper; an outside
     * touch can close the dialog earlier.
     */
    static public void showToast(final Context priContext, final String message, final int showInMilliseconds) {
        try {
            final AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(priContext, R.style.AlertDialogCustom2));
            builder.setMessage(message);

            final AlertDialog alertDialog = builder.create();
            alertDialog.getWindow().setGravity(Gravity.BOTTOM);

            alertDialog.getWindow().setBackgroundDrawableResource(R.drawable.style_toast_dialog);

            alertDialog.show();

            // The message TextView is looked up after show(), and then centred and set to 15sp.
            final TextView dialogText = (TextView) alertDialog.findViewById(android.R.id.message);
            dialogText.setGravity(Gravity.CENTER);
            dialogText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f);

            final DisplayMetrics metrics = new DisplayMetrics();
            final Display display = ((WindowManager) priContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            display.getMetrics(metrics);

            final WindowManager.LayoutParams params =  new WindowManager.LayoutParams();
            params.copyFrom(alertDialog.getWindow().getAttributes());

            // Seven eighths of the display width, for example 1080 px gives 945. A verticalMargin
            // of 0.3 places it higher than showAlert's dialogs.
            params.width  = metrics.widthPixels * 7 / 8;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.verticalMargin = 0.3f;
            alertDialog.getWindow().setAttributes(params);

            alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            alertDialog.setCanceledOnTouchOutside(true);

            // Close the dialog after <showInMilliseconds> milliseconds
            final Handler closeHandler = new Handler(Looper.getMainLooper());
            // If an outside touch already closed the dialog, dismissSafely's isShowing check turns
            // this delayed call into a no-op.
            closeHandler.postDelayed(() -> dismissSafely(priContext, alertDialog), showInMilliseconds);
        } catch (Exception e) {
            Logger.error("SimpleDialog", "toast: failed", e);
        }
    }
}
