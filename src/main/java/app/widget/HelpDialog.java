/*
 * Shows a full-screen, focusable help popup, centered over the anchor's window, with a message and
 * one or two buttons. The message may be a String (converted by Utilities.toSpanned), a
 * SpannableString (with clickable links) or a SpannableStringBuilder. Any other type leaves the
 * text empty and logs a warning. Either button dismisses the popup and then calls reset. Returns
 * the popup so callers can dismiss it themselves, or null if setup threw.
 */
package app.widget;

import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.selnoza.supermemory.R;

import app.util.Logger;
import app.util.Utilities;

public abstract class HelpDialog {

    public static interface MessageType {
    }

    /**
     * Has an empty body; each button runs it after dismissing.
     */
    public static synchronized void reset() {
    }

    public static synchronized PopupWindow showHelp(final View anchor, final Object message, String btnYes, String btnNo, final MessageType type) {

        try {
            LayoutInflater inflater = (LayoutInflater) anchor.getContext()
                    .getSystemService(anchor.getContext().LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.popup_help_dialog, null);

            int screenWidth = Utilities.getScreenSize(anchor.getContext()).x;
            // MATCH_PARENT in both directions covers the window, and with focusable set it takes
            // key events such as back.
            PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            int res = R.color.Blue;
            popup.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(anchor.getContext(), res)));
            popup.setOutsideTouchable(false);
            popup.setTouchable(true);
            popup.setFocusable(true);

            // The popup is shown before its text and buttons are filled in, so the content is
            // updated while it is already visible.
            popup.showAtLocation(anchor, Gravity.CENTER, 0, 0);
            TextView textView = (TextView) view.findViewById(R.id.message);

            if (message instanceof String) {
                textView.setText(Utilities.toSpanned((String) message));

            } else if (message instanceof SpannableString) {
                // Only this branch sets LinkMovementMethod, so link spans in the other message
                // types do not respond to taps.
                textView.setLinksClickable(true);
                textView.setText((SpannableString) message);
                textView.setMovementMethod(LinkMovementMethod.getInstance());

            } else if (message instanceof SpannableStringBuilder) {
                textView.setText((SpannableStringBuilder) message);

            } else {
                textView.setText("");
                Logger.warn("HelpDialog", "Unknown message type = " + message.getClass().getCanonicalName());
            }

            Button okay = (Button) view.findViewById(R.id.btnYes);
            okay.setText(btnYes);
            okay.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View view) {
                    popup.dismiss();
                    reset();
                }
            });

            Button cancel = (Button) view.findViewById(R.id.btnNo);
            cancel.setText(btnNo);

            // A null or empty btnNo hides the second button with INVISIBLE, so it keeps its layout
            // space and btnYes does not move.
            if (!TextUtils.isEmpty(btnNo)) {
                cancel.setVisibility(View.VISIBLE);
                cancel.setOnClickListener(new ThrottledClickListener() {
                    @Override
                    public void onThrottledClick(View view) {
                        popup.dismiss();
                        reset();
                    }
                });

            } else {
                cancel.setVisibility(View.INVISIBLE);

            }

            return popup;

        } catch (Exception e) {
            Logger.error("HelpDialog", "show: failed", e);
        }

        return null;
    }

}
