/*
 * Wraps a single FlipDigitView built on an inflated layout and forwards digit reads and writes to
 * it under this view's lock. The first size change is passed on to the digit view as well.
 */
package com.selnoza.supermemory.common.flip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.selnoza.supermemory.R;

import app.util.Logger;

import flipdigit.FlipDigitView;

public class FlipNumberLayout extends RelativeLayout
{
    public FlipNumberLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context);
    }

    public void initView(Context context)
    {
        View v = inflate(context, R.layout.flip_number_layout, this);
        digitView = new FlipDigitView(context, v);
    }

    public synchronized int getDigit()
    {
        return digitView.getDigit();
    }

    public synchronized void setDigit(int x)
    {
        digitView.setDigit(x);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        Logger.log("FlipNumberLayout", "onSizeChanged: w = " + w + ", h = " + h);

        // Only the first onSizeChanged reaches the digit view; later size changes are logged but
        // not forwarded.
        if (layoutPending)
        {
            digitView.onSizeChanged(w, h, oldw, oldh);
            layoutPending = false;
        }
    }

    public FlipDigitView digitView;
    /**
     * Cleared after the first size change has been forwarded.
     */
    public boolean layoutPending = true;
}
