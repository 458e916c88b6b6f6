/*
 * Shows a full-screen, non-focusable popup over the anchor's window that lets the user pick how to
 * record time: focus timer, manual input, or none through the close button. show inflates the
 * layout, displays the window and then wires the clicks. Each choice goes to one of the
 * on...Chosen handlers, which report a RecordType to the caller's TypeListener and then dismiss
 * the popup. Tapping a text label forwards to its icon's click, so both routes share one handler.
 * Any exception while building or showing the popup is logged and swallowed.
 */
package app.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selnoza.supermemory.R;

import app.util.Logger;

public abstract class PickRecordTimeTypePopup {
    /**
     * None is reported when the close button is used; the other two values go with their icons.
     */
    public enum RecordType {
        None, FocusTimer, ManualInput
    }

    // Callback interface
    public interface TypeListener {
        /**
         * Runs on the main thread from a click handler, once per choice, while the popup is still
         * showing.
         */
        void onTypeSelected(RecordType type);
    }

    public static void show(final View anchorView, final TypeListener listener) {
        try {
            final Context context = anchorView.getContext();
            final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // With a null parent the root's layout params are not applied; the PopupWindow's
            // MATCH_PARENT size below sets the size instead.
            final View popupView = inflater.inflate(R.layout.pick_record_time_type_popup, null);

            // Create the PopupWindow
            final PopupWindow popupWindow = new PopupWindow(popupView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    false);

            // Set the background
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); // Transparent background

            popupWindow.setOutsideTouchable(true); // Allows touches outside the popup window
            popupWindow.setFocusable(false);

            // Gravity.CENTER with zero offsets centres the popup in the anchor's window; only the
            // anchor's window is used, not its position.
            popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);

            // Get references to the elements
            final ImageView focusIcon = popupView.findViewById(R.id.focus_icon);
            final TextView focusText = popupView.findViewById(R.id.focus_text);

            // Handle the "Start Focus" icon and text click event
            focusIcon.setOnClickListener(v -> onFocusTimerChosen(listener, popupWindow, v));
            // performClick runs the icon's listener, so tapping the text also reports FocusTimer
            // and dismisses the popup.
            focusText.setOnClickListener(v-> clickFocusIcon(focusIcon, v)); // click icon if click text

            // Get references to the elements
            final ImageView manualIcon = popupView.findViewById(R.id.manual_icon);
            final TextView manualText = popupView.findViewById(R.id.manual_text);

            // Handle the "Manual Input Progress" icon and text click event
            manualIcon.setOnClickListener(v -> onManualInputChosen(listener, popupWindow, v));
            // Same forwarding as the focus text: the text click becomes a manual icon click and
            // reports ManualInput.
            manualText.setOnClickListener(v-> clickManualIcon(manualIcon, v)); // click icon if click text

            final ImageView closeIcon = popupView.findViewById(R.id.closeButton);
            // The close icon reports None rather than dismissing silently, so the listener is
            // called for this way of leaving too.
            closeIcon.setOnClickListener(v ->onNoneChosen(listener, popupWindow, v));
        }
        catch(Exception e) {
            Logger.error("PickRecordTimeTypePopWindow", "show: failed", e);
        }
    }

    public static void clickFocusIcon(ImageView focusIcon, View view) {
        focusIcon.performClick(); // click icon if click text
    }

    public static void clickManualIcon(ImageView manualIcon, View view) {
        manualIcon.performClick(); // click icon if click text
    }

    public static void onNoneChosen(TypeListener listener, PopupWindow popupWindow, View v) {
        // The listener is notified before dismiss, so it runs while the popup is still on screen.
        listener.onTypeSelected(RecordType.None);
        popupWindow.dismiss();
    }

    public static void onManualInputChosen(TypeListener listener, PopupWindow popupWindow, View v) {
        listener.onTypeSelected(RecordType.ManualInput);
        popupWindow.dismiss();
    }

    public static void onFocusTimerChosen(TypeListener listener, PopupWindow popupWindow, View v) {
        listener.onTypeSelected(RecordType.FocusTimer);
        popupWindow.dismiss();
    }
}
