/*
 * Logs the raw screen coordinates of each touch event as it is dispatched and again when the
 * layout decides whether to intercept it, then defers to the normal constraint layout handling, so
 * touch behaviour is unchanged.
 */
package com.selnoza.supermemory.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.Logger;

public class MyConstraintLayout extends ConstraintLayout {
    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        Logger.debug("MyConstraintLayout", "dispatchTouchEvent: e.X = " + e.getRawX() + ", e.Y = " + e.getRawY());
        return super.dispatchTouchEvent(e);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        Logger.debug("MyConstraintLayout", "onInterceptTouchEvent: e.X = " + e.getRawX() + ", e.Y = " + e.getRawY());
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Passes straight through without logging.
        return super.onTouchEvent(e);
    }

    /**
     * Passes a null context to the superclass constructor.
     */
    protected MyConstraintLayout() {
        super(null);
    }

    public MyConstraintLayout(Context context) {
        super(context);
    }

    public MyConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
