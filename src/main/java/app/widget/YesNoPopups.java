/*
 * Shows a full-screen, non-focusable popup with a month picker and two buttons, and reports the
 * user's choice to a YesNoListener. Callers pass and receive 1-based months, while the picker's
 * init and getMonth use 0-based months, so the code converts in both directions. btnMonth reports
 * the picked year and month through onDateSelected, and btnCancel calls onYes. Both dismiss the
 * popup. Returns null if the popup could not be created, and the popup otherwise, even if a later
 * step failed.
 */
package app.widget;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.PopupWindow;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.common.MonthPicker;

import app.util.Logger;

public abstract class YesNoPopups {

    public interface YesNoListener {
        void onYes();

        void onDateSelected(int year, int month);
    }

    public static PopupWindow showYesNoPopup(final View anchor, int defaultYear, int defaultMonth, YesNoListener listener) {

        PopupWindow popup = null;

        try {
            LayoutInflater inflater = (LayoutInflater) anchor.getContext()
                    .getSystemService(anchor.getContext().LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.popup_datepicker_yes_no, null);
            // The final false makes the window non-focusable, matching setFocusable below.
            popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);

            popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popup.setOutsideTouchable(false);
            popup.setFocusable(false);
            popup.showAtLocation(anchor, Gravity.CENTER, 0, 0);

            final MonthPicker picker = (MonthPicker) view.findViewById(R.id.picker);
            // For example, defaultMonth 3 becomes index 2; the day is fixed at 1. The change
            // listener does nothing, so the picker is only read when a button is pressed.
            picker.init(defaultYear, defaultMonth - 1, 1, new DatePicker.OnDateChangedListener() {
                @Override
                public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                }
            });

            // popup is reassigned above, so this effectively final copy lets the click listeners
            // capture it.
            PopupWindow dialog = popup;
            Button btnYes = (Button) view.findViewById(R.id.btnMonth);
            btnYes.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View view) {
                    if (listener != null) {
                        // getMonth is 0-based; adding 1 returns a calendar month, for example
                        // index 11 becomes 12.
                        listener.onDateSelected(picker.getYear(), picker.getMonth() + 1);
                    }
                    dialog.dismiss();
                }
            });

            Button btnNo = (Button) view.findViewById(R.id.btnCancel);
            btnNo.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View view) {
                    if (listener != null) {
                        listener.onYes();
                    }
                    dialog.dismiss();
                }
            });

        } catch (Exception e) {
            Logger.error("YesNoPopWindow", "show: failed", e);
        }

        return popup;
    }
}
