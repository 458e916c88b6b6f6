/*
 * Keeps at most one chart tooltip open at a time. show closes any open tooltip, then builds a
 * vertical LinearLayout of one or two TextViews on a rounded GradientDrawable, wraps it in a
 * non-focusable PopupWindow and drops it down from the anchor. The listener given at construction
 * is attached to every popup created, so it runs whenever a tooltip closes, including when show
 * replaces one.
 */
package popup;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.util.Utilities;

/**
 * A small tooltip for the charts: one or two colored lines of text on a rounded background,
 * placed at an offset from the chart view. Closing it calls the listener given at construction.
 */
public class PopupHelper {
    /**
     * The last popup shown, still held after it closes; it is null only before the first show.
     */
    public PopupWindow popup = null;
    public final PopupWindow.OnDismissListener dismissListener;

    public PopupHelper(PopupWindow.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * x and y are offsets from the anchor's bottom-left corner. A null textB shows one line only.
     * A tooltip that is still open is closed first.
     */
    public void show(View anchor, int x, int y, int bgColor, String textA, int colorA, String textB, int colorB) {
        // Closing the old popup first fires dismissListener for it before the new popup opens.
        dismiss();
        Context context = anchor.getContext();
        // 8 dp, used both as the inner padding and as the corner radius in pixels.
        int padding = Utilities.dpToPx(context, 8);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(bgColor);
        background.setCornerRadius(padding);
        layout.setBackground(background);
        addLine(layout, textA, colorA);
        if (textB != null) {
            addLine(layout, textB, colorB);
        }

        // false makes the window non-focusable, so key input stays with the screen underneath.
        popup = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popup.setOutsideTouchable(true);
        popup.setOnDismissListener(dismissListener);
        // showAsDropDown may shift the window to keep it on screen.
        popup.showAsDropDown(anchor, x, y);
    }

    private static void addLine(LinearLayout layout, String text, int color) {
        TextView textView = new TextView(layout.getContext());
        textView.setText(text);
        textView.setTextColor(color);
        layout.addView(textView);
    }

    public void dismiss() {
        // On a fresh helper popup is null and this does nothing; the isShowing check skips a popup
        // that is already closed.
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }
}
