/*
 * Shows a full-screen confirmation popup over a parent view and reports which of its two buttons
 * was pressed. show inflates the layout and displays it centered. It then fills the question and
 * extra text, both parsed as HTML through Utilities.parseHtml, and wires each button to report its
 * choice to the optional callback and then dismiss the popup. The returned PopupWindow is already
 * showing, so a caller can also dismiss it directly.
 */
package com.selnoza.supermemory.java.common;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selnoza.supermemory.R;

import app.util.Utilities;

import app.widget.ThrottledClickListener;

public abstract class ConfirmPopup {

    public interface Callback {
        /**
         * @param yesClicked true if OK/yes button clicked, false if cancel/no button
         *                   clicked
         */
        public void onResult(boolean yesClicked);
    }

    public static PopupWindow show(View parent, String question, String extraMsg, final Callback callback) {

        LayoutInflater inflater = (LayoutInflater) parent.getContext()
                .getSystemService(parent.getContext().LAYOUT_INFLATER_SERVICE);

        // Inflate the popup layout
        View layout = inflater.inflate(R.layout.general_confirmation, null);

        // MATCH_PARENT in both directions covers the whole parent window, and focusable false
        // keeps the popup from taking window focus, so key events such as back still go to the
        // window beneath.
        final PopupWindow popup = new PopupWindow(layout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, false);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        popup.setOutsideTouchable(false);
        popup.setFocusable(false);

        // show the popup centered on the screen
        popup.showAtLocation(parent, Gravity.CENTER, 0, 0);
        TextView tvQuestion = layout.findViewById(R.id.question);
        tvQuestion.setText(Utilities.parseHtml(question));
        TextView tvExtraMsg = layout.findViewById(R.id.extra_msg);
        tvExtraMsg.setText(Utilities.parseHtml(extraMsg));

        Button btnOk = layout.findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // A null callback is allowed; the button then only dismisses the popup.
                if (null != callback) {
                    callback.onResult(true);
                }
                // The callback runs before dismiss, so it still sees the popup showing when it is
                // invoked.
                popup.dismiss();
            }
        });
        Button btnCancel = layout.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                if (null != callback) {
                    callback.onResult(false);
                }
                popup.dismiss();
            }
        });

        return popup;
    }

}
