/*
 * Shows one transient message popup at a time, either centered or dropped below an anchor, and
 * hides it after a given delay. Its state is static: the current popup, a single hide Runnable and
 * a main-looper Handler, all created on the first call and reused after that. A new prompt
 * dismisses the current popup and cancels its pending hide before showing, so the newest message
 * gets its full duration.
 */
package app.widget;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selnoza.supermemory.R;

import app.util.Logger;

public abstract class ToastPrompter {

    public static PopupWindow popup = null;
    public static Runnable hideRunnable = null;
    public static Handler handler = null;

    /**
     * Any exception, including the one thrown when no popup has been shown yet, is logged instead
     * of thrown.
     */
    public static void dismiss() {
        try {
            popup.dismiss();

        } catch (Exception e) {
            Logger.log("Prompter", "task: failed with error = " + e);
        }
    }

    public static synchronized void showPrompt(View anchor, CharSequence message, long milliseconds) {
        showPromptAt(anchor, message, milliseconds, false);
    }

    public static synchronized void showPromptAt(View anchor, CharSequence message, long milliseconds, boolean dropDown) {

        try {
            // A non-null popup means an earlier call already created hideRunnable and handler
            // before assigning popup.
            if (popup != null) {
                popup.dismiss();
                // Cancels the earlier hide, which would otherwise fire and close the new popup
                // early.
                handler.removeCallbacks(hideRunnable);

            } else {

                hideRunnable = new Runnable() {
                    public void run() {
                        dismiss();
                    }
                };

                handler = new Handler(Looper.getMainLooper());
            }

            LayoutInflater inflater = (LayoutInflater) anchor.getContext()
                    .getSystemService(anchor.getContext().LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.popup_toast_prompt, null);

            TextView tv = (TextView) view.findViewById(R.id.text1);
            tv.setText(message);

            popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popup.setOutsideTouchable(true);
            popup.setTouchable(true);

            if (dropDown) {
                popup.showAsDropDown(anchor, 0, 0);

            } else {
                popup.showAtLocation(anchor, Gravity.CENTER, 0, 0);
            }

            // milliseconds is the delay before dismiss runs. For example, 2000 hides the popup two
            // seconds after it appears.
            if (handler != null) handler.postDelayed(hideRunnable, milliseconds);

        } catch (Exception e) {
            Logger.log("Prompter", "toast: failed with error = " + e);
        }
    }
}
