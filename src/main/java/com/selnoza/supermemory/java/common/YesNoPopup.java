/*
 * Shows a full-screen popup with a title, a message, an optional icon and one or two buttons, and
 * routes button presses to a YesNoCallback. show does all the work inside one try block: it
 * inflates the layout, displays it centered, then fills the views and wires the buttons.
 * showSimple and showWithFlag are shorthands that fix the text alignment to start and omit the
 * icon. Any exception during building is logged, and show returns whatever popup exists at that
 * point: null if creation failed, or a popup already showing whose buttons may not be wired.
 */
package com.selnoza.supermemory.java.common;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selnoza.supermemory.R;

import app.util.Logger;

import app.widget.ThrottledClickListener;

public abstract class YesNoPopup {

    public interface YesNoCallback {
        public void onPrimary();

        public void onSecondary();
    }

    public static PopupWindow show(View parentView, final String title, Object content,
            int textAlignment, final String primaryBtnText, final String secondaryBtnText, boolean focusable,
            int questionIconResId, final YesNoCallback callback) {

        PopupWindow popup = null;

        try {
            LayoutInflater inflater = (LayoutInflater) parentView.getContext()
                    .getSystemService(parentView.getContext().LAYOUT_INFLATER_SERVICE);
            // Inflate the popup layout
            View layout = inflater.inflate(R.layout.layout_yes_no_dialog_general, null);
            popup = new PopupWindow(layout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, false);
            popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            // The focusable argument only controls whether outside touches reach the popup; window
            // focus is turned off in every case.
            popup.setOutsideTouchable(focusable);
            popup.setFocusable(false);

            // show the popup centered on the screen
            popup.showAtLocation(parentView, Gravity.CENTER, 0, 0);
            TextView tvTitle = layout.findViewById(R.id.dialog_title);
            tvTitle.setText(title);
            TextView tvContent = layout.findViewById(R.id.message);
            // content may be a String or a Spanned; any other type, including null, leaves the
            // message text as inflated.
            if (content instanceof String) {
                tvContent.setText((String) content);
            } else if (content instanceof Spanned) {
                tvContent.setText((Spanned) content);
            }
            tvContent.setTextAlignment(textAlignment);
            ImageView ivQuestionIcon = layout.findViewById(R.id.question_icon);
            // A resource id of 0 means no icon, and GONE also removes the icon's space from the
            // layout.
            if (questionIconResId != 0) {
                ivQuestionIcon.setImageResource(questionIconResId);
                ivQuestionIcon.setVisibility(View.VISIBLE);
            } else {
                ivQuestionIcon.setVisibility(View.GONE);
            }
            Button btnPrimary = layout.findViewById(R.id.btn_primary);
            btnPrimary.setText(primaryBtnText);
            // popup is assigned twice and so is not effectively final; the anonymous listeners
            // need this final copy to capture it.
            final PopupWindow fPopup = popup;
            btnPrimary.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    if (null != callback) {
                        // An exception from the callback is swallowed so the popup is still
                        // dismissed afterwards.
                        try {
                            callback.onPrimary();
                        } catch (Exception ex) {
                            // callback errors are ignored
                        }
                    }
                    fPopup.dismiss();
                }
            });
            Button btnSecondary = layout.findViewById(R.id.btn_secondary);
            // A null or empty secondary text disables the button and attaches no listener, leaving
            // a single-choice dialog.
            if (!TextUtils.isEmpty(secondaryBtnText)) {
                btnSecondary.setText(secondaryBtnText);
                btnSecondary.setOnClickListener(new ThrottledClickListener() {
                    @Override
                    public void onThrottledClick(View v) {
                        if (null != callback) {
                            try {
                                callback.onSecondary();
                            } catch (Exception ex) {
                                // callback errors are ignored
                            }
                        }

                        fPopup.dismiss();
                    }
                });
            } else {
                // no secondary text: leave this button disabled
                btnSecondary.setText("");
                btnSecondary.setEnabled(false);
            }
        } catch (Exception ex) {
            // After logging, execution falls through to return popup.
            Logger.logException("YesNoPopWindow", "show: failed",
                    ex);
        }

        return popup;
    }

    /**
     * Start-aligned text, no icon, and outside touches not delivered to the popup.
     */
    public static PopupWindow showSimple(View parentView, String title, Object content,
            String primaryBtnText, String secondaryBtnText, YesNoCallback callback) {

        return show(parentView, title, content,
                View.TEXT_ALIGNMENT_TEXT_START,
                primaryBtnText,
                secondaryBtnText,
                false,
                0,
                callback);
    }

    /**
     * Same as showSimple, except the caller decides whether touches outside the popup are
     * delivered to it.
     */
    public static PopupWindow showWithFlag(View parentView, String title, Object content,
            String primaryBtnText, String secondaryBtnText, boolean focusable, YesNoCallback callback) {
        return show(parentView, title, content,
                View.TEXT_ALIGNMENT_TEXT_START,
                primaryBtnText,
                secondaryBtnText,
                focusable,
                0,
                callback);
    }

}
