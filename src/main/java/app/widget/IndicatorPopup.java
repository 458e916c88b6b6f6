/*
 * Shows a short text bubble beside an anchor view, optionally with an arrow toward it, and closes
 * it after a delay. Only one PopupWindow is held at a time: each show closes the previous one,
 * inflates a new window, and places it from the measured text size and the anchor size. It then
 * reposts the single mTask runnable on a main-looper handler. The dismiss listener is set on every
 * new window, so closing by timer, outside touch or dismiss() reaches DismissListener.
 */
package app.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selnoza.supermemory.R;

import app.util.Logger;
import app.util.Utilities;

public class IndicatorPopup {
    /**
     * Holds the most recently shown window; it is null until the first show.
     */
    public PopupWindow popupWindow = null;
    public Handler handler = null;
    public Runnable mTask = null;
    public DismissListener dismissListener = null;

    public IndicatorPopup(DismissListener listener) {
        this.dismissListener = listener;
        // The task dismisses whatever popupWindow holds when it runs, not the window that
        // scheduled it. Because it is one shared Runnable, removeCallbacks in show can cancel a
        // pending run.
        mTask = () -> {
            try {
                popupWindow.dismiss();
            } catch (Exception e) {
                Logger.info("Indicator", "task: failed with error = " + e);
            }
        };
        // Bound to the main looper so the delayed dismiss runs on the UI thread.
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Does nothing before the first show, since popupWindow is still null.
     */
    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * indicatorId picks the side: 1 left of the anchor, 2 above, 3 right, 4 below; any other value
     * leaves both offsets at 0. The arrow is shown only when showArrow is true.
     */
    synchronized public void show(View view, int indicatorId, boolean showArrow, String content, long duration) {
        try {

            Context context = view.getContext();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View popupView = inflater.inflate(R.layout.layout_popup_menu_1, null);

            TextView label = popupView.findViewById(R.id.popup_label_1);
            label.setText(content);

            ImageView indicatorRight = popupView.findViewById(R.id.indicator_right);
            ImageView indicatorDown = popupView.findViewById(R.id.indicator_down);
            ImageView indicatorUp = popupView.findViewById(R.id.indicator_up);
            ImageView indicatorLeft = popupView.findViewById(R.id.indicator_left);

            // A popup still shown from a previous call is closed before it is replaced.
            dismiss();
            popupWindow = new PopupWindow(popupView, FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (dismissListener != null) {
                        dismissListener.onDismiss();
                    }
                }
            });

            int deltaX = 0;
            int deltaY = 0;
            // Padding is taken from the left and top only and doubled, which assumes equal padding
            // on opposite sides.
            int widthPadding = label.getPaddingLeft() * 2;
            int heightPadding = label.getPaddingTop() * 2;
            int indicatorSize = (int) context.getResources().getDimension(R.dimen.sm_padding);
            int anchoredWidth = view.getWidth();
            int anchoredHeight = view.getHeight();
            Rect pop_textSize = Utilities.getTextBounds(label, content);
            // The popup size is the text bounds plus padding, e.g. text 80 px wide with left
            // padding 10 gives popWidth 100.
            int popWidth = pop_textSize.right - pop_textSize.left + widthPadding;
            int popHeight = pop_textSize.bottom - pop_textSize.top + heightPadding;
            switch (indicatorId) {
                case 1:
                    indicatorRight.setVisibility(showArrow ? View.VISIBLE : View.GONE);
                    // showAsDropDown offsets are measured from the anchor's bottom-left corner.
                    // For example, popWidth 100 and indicatorSize 8 give deltaX -116; anchor
                    // height 40 and popHeight 30 give deltaY -35, which centres the bubble on the
                    // anchor vertically.
                    deltaX = 0 - popWidth - indicatorSize - indicatorSize;
                    deltaY = 0 - anchoredHeight / 2 - popHeight / 2;
                    break;
                case 2:
                    indicatorDown.setVisibility(showArrow ? View.VISIBLE : View.GONE);
                    deltaX = anchoredWidth / 2 - popWidth / 2;
                    // Raises the bubble by the anchor height, its own height and twice the arrow
                    // size so it sits fully above the anchor; deltaX centres it horizontally.
                    deltaY = 0 - anchoredHeight - popHeight - indicatorSize - indicatorSize;
                    break;
                case 3:
                    indicatorLeft.setVisibility(showArrow ? View.VISIBLE : View.GONE);
                    // Starts at the anchor's right edge, using the same vertical centring as case
                    // 1.
                    deltaX = anchoredWidth;
                    deltaY = 0 - anchoredHeight / 2 - popHeight / 2;
                    break;
                case 4:
                    indicatorUp.setVisibility(showArrow ? View.VISIBLE : View.GONE);
                    deltaX = anchoredWidth / 2 - popWidth / 2;
                    // No vertical offset is needed, because a drop-down already opens below the
                    // anchor.
                    deltaY = 0;
                    break;
            }

            /* 这一行一定不能缺少，用来设置背景。没有背景，点击Outside不会dismiss */
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            // Lets a touch outside the bubble close it, which works together with the background
            // set above.
            popupWindow.setOutsideTouchable(true);

            popupWindow.setTouchable(true);

            popupWindow.showAsDropDown(view, deltaX, deltaY, Gravity.LEFT);

            if (handler != null) {
                // A dismiss still pending from a previous show is removed first, so only this
                // popup's own delay applies.
                handler.removeCallbacks(mTask);
                // duration is in milliseconds; the window closes when mTask runs.
                handler.postDelayed(mTask, duration);
            }
        } catch (Exception e) {
            Logger.info("Indicator", "toast: failed with error = " + e);
        }
    }

    public interface DismissListener {
        void onDismiss();
    }
}
