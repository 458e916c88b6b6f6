package com.selnoza.supermemory.java.common.flip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.selnoza.supermemory.R;

/**
 * A clock containing 6 digits separated by colons.
 * <p/>
 */
public class FlipClockLayout extends ConstraintLayout {

    /**
     * Index 0-1 hold hours, 2-3 minutes, 4-5 seconds; each slot is a tens or units digit.
     */
    public FlipNumberLayout[] digits;

    public ImageView dotView;
    public ImageView colonView;
    // 1 shows hours, minutes and seconds; 0 shows minutes and seconds only
    public int clockFormat = 1;

    /**
     * The array must exist before init fills it, so it is created ahead of the call.
     */
    public FlipClockLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.digits = new FlipNumberLayout[6];
        init(context);
    }

    public final void init(Context context) {
        View view = View.inflate(context, R.layout.layout_flip_timelayout, this);

        // 6 number views
        this.digits[0] = view.findViewById(R.id.layout_left_first); // hours (1)
        this.digits[1] = view.findViewById(R.id.layout_left_second); // hours (2)
        this.digits[2] = view.findViewById(R.id.layout_right_first); // minutes (1)
        this.digits[3] = view.findViewById(R.id.layout_right_second); // minutes (2)
        this.digits[4] = view.findViewById(R.id.layout_left_first_second); // seconds (1)
        this.digits[5] = view.findViewById(R.id.layout_left_second_second); // seconds (2)

        // colon after the hours, hidden together with them
        this.colonView = view.findViewById(R.id.dotMiddle);

        // Only looked up here; no method in this class hides or changes it.
        this.dotView = view.findViewById(R.id.dotLeftSecond);
    }

    /**
     * Set the new digits.
     *
     * @param hours   number from 0-23, inclusive. Which causes the left side to scroll
     * @param minutes number from 0-59, inclusive. Which causes the middle side to scroll
     * @param seconds number from 0-59, inclusive. Which causes the right side to scroll
     */
    public synchronized void setDigits(int hours, int minutes, int seconds) {
        // With format 0 the hour digits are left as they were, so getHour keeps returning whatever
        // they last showed.
        if (clockFormat == 1) {
            // For example hours = 17 gives 1 here and 7 below.
            this.digits[0].setDigit(hours / 10);
            this.digits[1].setDigit(hours % 10);
        }
        this.digits[2].setDigit(minutes / 10);
        this.digits[3].setDigit(minutes % 10);
        this.digits[4].setDigit(seconds / 10);
        this.digits[5].setDigit(seconds % 10);
    }

    /**
     * Return the hours in seconds
     *
     * @return hours in seconds
     */
    public synchronized int getHour() {
        // Tens and units are read back from the views, so the result is only as current as the
        // last setDigit.
        int hours10 = this.digits[0].getDigit();
        int hours1 = this.digits[1].getDigit();
        // For example digits 1 and 7 give 17 * 3600 = 61200 seconds.
        int hours = (hours10 * 10 + hours1) * 3600;
        return hours;
    }

    /**
     * Return the minutes in seconds
     *
     * @return minutues in seconds
     */
    public synchronized int getMinute() {
        int minutes10 = this.digits[2].getDigit();
        int minutes1 = this.digits[3].getDigit();
        int minutes = (minutes10 * 10 + minutes1) * 60;
        return minutes;
    }

    /**
     * The current seconds digits
     *
     * @return seconds
     */
    public synchronized int getSecond() {
        int seconds10 = this.digits[4].getDigit();
        int seconds1 = this.digits[5].getDigit();
        int seconds = (seconds10 * 10 + seconds1);
        return seconds;
    }

    /**
     * Sum of the three parts in seconds; for example 01:02:03 gives 3600 + 120 + 3 = 3723.
     */
    public synchronized int getTime() {
        return (this.getHour() + this.getMinute() + this.getSecond());
    }

    public void setClockFormat(int format) {
        this.clockFormat = format;
        // Only format 0 hides views; passing 1 afterwards does not make the hours, or the colon
        // after them, visible again.
        if (format == 0) {
            this.digits[0].setVisibility(GONE);
            this.digits[1].setVisibility(GONE);
            this.colonView.setVisibility(GONE);
        }
    }
    /**
     * Set the time in seconds
     *
     * @param time The time in seconds
     *             The maximum time is 86400 with hours shown, 3600 without
     */
    public void setTimeInSeconds(int time) {
        // Out-of-range times are dropped silently and the display keeps its old value; a format
        // other than 0 or 1 has no upper bound here.
        int format = this.clockFormat;
        if (format != 0) {
            if (format == 1 && time >= 86400) {
                return;
            }
        } else if (time >= 3600) {
            return;
        }
        // For example 3723 gives seconds 3, minutes (3720 / 60) % 60 = 2 and hours (3723 - 120 -
        // 3) / 3600 = 1.
        int seconds = time % 60;
        int minutes = (time - seconds) / 60 % 60;
        int hours = (time - minutes * 60 - seconds) / 3600;
        this.setDigits(hours, minutes, seconds);
    }

}
