/*
 * Lets the user drag a floating action button around inside its parent while still treating a
 * short tap as a click. It is its own touch listener: a press records where the finger went down
 * and how far that is from the view's corner, each move places the view at the finger plus that
 * stored offset, and the release decides between click and drag. The down fields are the state
 * shared between these three phases, so a move or release only makes sense after a press.
 */
package com.selnoza.supermemory.java.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class DraggableFAB extends FloatingActionButton implements View.OnTouchListener {
    /**
     * Raw screen coordinates of the last press, compared with the release point to tell a tap from
     * a drag.
     */
    public float downRawX, downRawY;
    /**
     * View position minus press point, so the grabbed spot stays under the finger; a press at raw
     * x 500 on a view at x 400 gives offsetX -100.
     */
    public float offsetX, offsetY;

    public DraggableFAB(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupTouchListener();
    }

    public final void setupTouchListener() {
        setOnTouchListener(this);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Keep the parent from intercepting touch events
        ViewParent parent = v.getParent();
        // Asked on every event so a scrolling parent cannot steal the gesture midway.
        parent.requestDisallowInterceptTouchEvent(true);

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        int action = event.getAction();

        if (action == MotionEvent.ACTION_DOWN) {
            downRawX = event.getRawX();
            downRawY = event.getRawY();
            offsetX = v.getX() - downRawX;
            offsetY = v.getY() - downRawY;
            return true;
        } else if (action == MotionEvent.ACTION_MOVE) {
            int viewWidth = v.getWidth();
            int viewHeight = v.getHeight();

            View viewParent = (View) v.getParent();
            int parentWidth = viewParent.getWidth();
            int parentHeight = viewParent.getHeight();

            // Clamped to the parent minus margins: with parent width 1080, view width 168 and both
            // margins 32, newX stays within 32 to 880.
            float newX = event.getRawX() + offsetX;
            newX = Math.max(layoutParams.leftMargin, newX);
            newX = Math.min(parentWidth - viewWidth - layoutParams.rightMargin, newX);

            float newY = event.getRawY() + offsetY;
            newY = Math.max(layoutParams.topMargin, newY);
            newY = Math.min(parentHeight - viewHeight - layoutParams.bottomMargin, newY);

            // A zero-duration animation moves the view straight to the clamped position on each
            // move event.
            v.animate()
                    .x(newX)
                    .y(newY)
                    .setDuration(0)
                    .start();
            return true;
        } else if (action == MotionEvent.ACTION_UP) {
            float upRawX = event.getRawX();
            float upRawY = event.getRawY();
            float upDX = upRawX - downRawX;
            float upDY = upRawY - downRawY;

            // A release close to the press point counts as a click
            if (Math.abs(upDX) < 5 && Math.abs(upDY) < 5) {
                // A release under 5 pixels from the press in both axes becomes a click; any longer
                // travel is consumed so a drag never fires the click.
                return performClick();
            } else {
                return true;
            }
        }
        // Actions other than down, move and up, such as cancel, fall through to the button's
        // normal touch handling.
        return super.onTouchEvent(event);
    }
}
