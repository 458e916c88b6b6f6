/*
 * Shows an inflated layout as a draggable overlay window above other apps. The constructor sizes
 * and centres the window, inflates the content view, registers itself as the touch listener and
 * then calls the subclass's setup(). open() adds the view to the window manager and close()
 * removes it. Touch events drive the drag: once a move exceeds touchSlop, each later move shifts
 * the window through moveBy, which drops any step that would push it past a screen edge.
 */
package app.widget;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import app.util.Logger;
import app.util.Utilities;

public abstract class FloatingWindow implements View.OnTouchListener {
    public Context context;
    public int mode = 1;
    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;
    public DisplayMetrics metrics;
    public View view;

    public static int matchParent = ViewGroup.LayoutParams.MATCH_PARENT;
    public static int wrapContent = ViewGroup.LayoutParams.WRAP_CONTENT;
    public static int defaultWidth = 300;
    public static int defaultHeight = 300;

    // For draging
    public int touchSlop;
    public int downX;
    public int downY;
    public int rawX;
    public int rawY;
    public boolean dragging = false;

    public FloatingWindow(final Context context, int contentViewId, int w, int h) {
        this.context = context;

        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Size and position start at zero and are set below. The flags stop the window from taking
        // focus or blocking touches outside it, still report outside touches, and let it extend
        // past screen limits.
        layoutParams = new WindowManager.LayoutParams(0, 0
                , 0, 0,  WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
                        | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                PixelFormat.TRANSLUCENT);

        metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);

        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;

        int realWidth = w;
        int realHeight = h;
        // A match-parent or wrap-content width or height is swapped for the 300x300 default on both
        // axes, since the dp conversion below expects a real size.
        if (w == FloatingWindow.matchParent || w == FloatingWindow.wrapContent
                || h == FloatingWindow.matchParent || h == FloatingWindow.wrapContent) {
            realWidth = defaultWidth;
            realHeight = defaultHeight;
        }
        layoutParams.width = Utilities.dpToPx(context, realWidth);
        layoutParams.height = Utilities.dpToPx(context, realHeight);

        // Centres the window: on a 1080-pixel-wide screen, if dpToPx turns the width into 900, x
        // is (1080 - 900) / 2 = 90.
        layoutParams.x = (metrics.widthPixels - layoutParams.width) / 2;
        layoutParams.y = (metrics.heightPixels - layoutParams.height) / 2;

        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(contentViewId, null);
        view.setOnTouchListener(this);
        // setup() runs once view and layoutParams exist but before the keep-screen-on flag is
        // added, so a subclass that rewrites flags there still gets that flag.
        setup();
        // Keep the screen on while the window is shown.
        layoutParams.flags = layoutParams.flags | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
    }

    public abstract void setup();

    public void open() {
        try {
            windowManager.addView(view, layoutParams);
       } catch (Exception e) {
            Logger.error("FloatingWindow", "open() failed with exception = " + e.toString(), e);
        }
    }

    public void close() {
        // If the view was never added, removeView throws, so call this only after a successful
        // open().
        windowManager.removeView(view);
    }


    /**
     * Each axis is checked on its own, and a step that would cross an edge is dropped rather than
     * shortened. For example, with x = 100, width 900, screen 1080 and dx = 100: 100 + 900 + 100 -
     * 1080 = 20 > 0, so dx becomes 0 and the window does not move on that axis.
     */
    public final void moveBy(int dx, int dy) {
        if (dx > 0) {
            if (layoutParams.x + layoutParams.width + dx - metrics.widthPixels > 0) {
                dx = 0;
            }
        } else {
            if (layoutParams.x + dx < 0) {
                dx = 0;
            }
        }
        if (dy > 0) {
            if (layoutParams.y + layoutParams.height + dy - metrics.heightPixels > 0) {
                dy = 0;
            }
        } else  {
            if (layoutParams.y + dy < 0) {
                dy = 0;
            }
        }
        // Returning here skips a window manager update when neither axis moved.
        if (dx == 0 && dy == 0) {
            return;
        }
        layoutParams.x += dx;
        layoutParams.y += dy;

        try {
            windowManager.updateViewLayout(view, layoutParams);
        } catch (Exception e) {
            Logger.error("FloatingWindow", "setWindowPosition: exception = " + e.toString(), e);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getRawX();
                downY = (int) event.getRawY();
                dragging = false;
                return true;

            case MotionEvent.ACTION_MOVE:
                rawX = (int) event.getRawX();
                rawY = (int) event.getRawY();
                int dx = rawX - downX;
                int dy = rawY - downY;
                // The anchor is reset after every applied move, so dx and dy are increments since
                // the last applied move. Once dragging is set, the slop test no longer applies and
                // even small moves are applied.
                if (dragging || Math.hypot(dx, dy) > touchSlop) {
                    downX = rawX;
                    downY = rawY;
                    moveBy(dx, dy);
                    dragging = true;
                }
                return true;

            case MotionEvent.ACTION_UP:
                // A finished drag consumes the release; a release with no drag returns false, so
                // the touch is not reported as handled.
                if (dragging) {
                    return true;
                }
                return false;

            default:
                return true;
        }
    }
}
