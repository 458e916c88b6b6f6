/*
 * Wraps one flip digit. The layout inflates layout_flip_number into itself, builds a FlipDigit
 * over the inflated view and forwards getDigit and setDigit to it. On the first size change it
 * passes the new and old dimensions to the FlipDigit's setPivots.
 */
package com.selnoza.supermemory.java.common.flip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selnoza.supermemory.R;

import flip.FlipDigit;

import app.util.Logger;

/**
 * A layout containing a single {@link FlipDigit}.
 * <p/>
 */
public class FlipNumberLayout extends RelativeLayout {

    /**
     * True until the first onSizeChanged; once it is cleared, later size changes no longer reach
     * setPivots.
     */
    public boolean needsSizing = true;
    public FlipDigit digitView;

    public FlipNumberLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void init(Context context) {
        View view = View.inflate(context, R.layout.layout_flip_number, this);

        // The FlipDigit is given the inflated view, so it can only be built after inflation.
        this.digitView = new FlipDigit(context, view);
    }

    public synchronized int getDigit() {
        return this.digitView.getDigit();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Logger.log("FlipNumberLayout", "onSizeChanged: w = " + w + ", h = " + h);
        if (this.needsSizing) {
            this.digitView.setPivots(w, h, oldw, oldh);
            this.needsSizing = false;
        }
    }

    /**
     * Set the digit
     *
     * @param number a number from 0-9 inclusive
     */
    public synchronized void setDigit(int number) {
        this.digitView.setDigit(number);
    }

}
