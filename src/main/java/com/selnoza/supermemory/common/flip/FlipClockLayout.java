/*
 * Shows a time of day or a duration as six flip digits (hours, minutes and seconds, each as tens
 * then units) inflated from a layout. setTimeInSeconds splits a count of seconds into the three
 * parts, and setDisplayedTime writes them to the digits. The getters read the digits back and
 * convert them to seconds. Each call reads clockFormat afresh, so setClockFormat only affects
 * calls made after it; format 0 hides the hour digits and stops them being written.
 */
package com.selnoza.supermemory.common.flip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.selnoza.supermemory.R;

public class FlipClockLayout extends ConstraintLayout
{
    /**
     * Indexes 0 and 1 hold the hour, 2 and 3 the minute, and 4 and 5 the second. The constructor
     * fills the array through initViews, so it is ready before any setter runs.
     */
    public FlipNumberLayout[] digits = new FlipNumberLayout[6];

    public FlipClockLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews(context);
    }

    public final void initViews(Context context)
    {
        View v = inflate(context, R.layout.flip_clock_layout, this);

        digits[0] = (FlipNumberLayout)v.findViewById(R.id.hour_left_number);
        digits[1] = (FlipNumberLayout)v.findViewById(R.id.hour_right_number);
        digits[2] = (FlipNumberLayout)v.findViewById(R.id.minute_left_number);
        digits[3] = (FlipNumberLayout)v.findViewById(R.id.minute_right_number);
        digits[4] = (FlipNumberLayout)v.findViewById(R.id.second_left_number);
        digits[5] = (FlipNumberLayout)v.findViewById(R.id.second_right_number);

        ampmIndicator = (ImageView)v.findViewById(R.id.am_pm_indicator);
        colonDots = (ImageView)v.findViewById(R.id.colon_dots);
    }

    public synchronized void setDisplayedTime(int hour, int minute, int second)
    {
        // In format 0 the hour digits keep whatever they already held; only format 1 writes them.
        if (clockFormat == 1)
        {
            digits[0].setDigit(hour / 10);
            digits[1].setDigit(hour % 10);
        }

        digits[2].setDigit(minute / 10);
        digits[3].setDigit(minute % 10);

        digits[4].setDigit(second / 10);
        digits[5].setDigit(second % 10);
    }

    public synchronized int getHour()
    {
        // Returns the hour part converted to seconds, not the hour itself: digits 2 and 0 give 20
        // * 3600 = 72000.
        return (digits[0].getDigit() * 10 + digits[1].getDigit()) * 60 * 60;
    }

    public synchronized int getMinute()
    {
        return (digits[2].getDigit() * 10 + digits[3].getDigit()) * 60;
    }

    public synchronized int getSecond()
    {
        return (digits[4].getDigit() * 10 + digits[5].getDigit());
    }

    public synchronized int getTime()
    {
        // For example, digits 01:02:05 give 3600 + 120 + 5 = 3725.
        return (digits[0].getDigit() * 10 + digits[1].getDigit()) * 60 * 60
                + (digits[2].getDigit() * 10 + digits[3].getDigit()) * 60
                + (digits[4].getDigit() * 10 + digits[5].getDigit());
    }

    // 格式 0 只显示分和秒
    public void setClockFormat(int format)
    {
        clockFormat = format;
        if (format == 0)
        {
            digits[0].setVisibility(View.GONE);
            digits[1].setVisibility(View.GONE);
            ampmIndicator.setVisibility(View.GONE);
        }
    }

    public void setTimeInSeconds(int s)
    {
        if (clockFormat == 0)
        {
            // A value that does not fit is ignored and the display stays as it was. Format 0
            // accepts values under 3600 and format 1 values under 86400; other formats get no
            // range check.
            if (s >= 60 * 60)
            {
                return;
            }
        }
        else if (clockFormat == 1)
        {
            if (s >= 60 * 60 * 24)
            {
                return;
            }
        }

        // For s = 3725: second = 5, minute = (3720 / 60) % 60 = 2, and hour = (3725 - 120 - 5) /
        // 3600 = 1.
        final int second = (s % 60);
        final int minute = ((s - second) / 60) % 60;
        final int hour = (s - minute * 60 - second) / (60 * 60);


        setDisplayedTime(hour, minute, second);
    }

    /**
     * Defaults to 1, the format that shows hours.
     */
    public int clockFormat = 1;
    public ImageView ampmIndicator;
    public ImageView colonDots;
}
