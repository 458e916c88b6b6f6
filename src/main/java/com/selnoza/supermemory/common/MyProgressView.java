/*
 * Draws a progress bar as a row of segments separated by 9-pixel gaps: one filled segment per
 * completed item and one outlined segment per remaining item. setProgress stores the counts and
 * onSizeChanged stores the view size. Both call computeSegments, which derives the segment widths,
 * and onDraw lays the segments out left to right. When segments would be narrower than 24 pixels,
 * the bar collapses to one filled and one outlined segment sized in proportion.
 */
package com.selnoza.supermemory.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.selnoza.supermemory.R;

import app.util.Logger;

public class MyProgressView extends View {

    /**
     * Zero until the first non-empty onSizeChanged; computeSegments and onDraw both stop early
     * while it is zero.
     */
    public float viewWidth = 0f;
    public float viewHeight = 0;

    public Paint progressPaint = new Paint();
    public Paint backgroundPaint = new Paint();

    public int progressColor = Color.GRAY;
    public int backgroundColor = Color.GRAY;

    public float cornerRadius = 1;

    /**
     * Shared by computeSegments and onDraw; the two widths are equal unless the bar has collapsed
     * to two segments.
     */
    public float emptySegmentWidth = 0;
    public float filledSegmentWidth = 0;

    public float barHeight = 0;

    /**
     * The counts onDraw iterates over; computeSegments may replace them with 1 and 1.
     */
    public float filledCount = 0;
    public float emptyCount = 0;

    /**
     * The counts last given to setProgress, kept so computeSegments can restore them before each
     * recalculation.
     */
    private float progressFilledCount = 0;
    private float progressEmptyCount = 0;

    public MyProgressView(final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);

        initAttributes(attrs);
    }

    public final void computeSegments() {
        filledCount = progressFilledCount;
        emptyCount = progressEmptyCount;

        if ((viewWidth == 0) || (viewWidth == 0)) {
            return;
        }

        barHeight = viewHeight;

        final float fixedSegmentWidth = 9;

        // The space left after the gaps is split evenly; e.g. width 300 with 3 of 5 done gives
        // (300 - 4*9) / 5 = 52.8 per segment.
        float w = (viewWidth - (filledCount + emptyCount - 1) * fixedSegmentWidth) / (filledCount + emptyCount);
        // E.g. width 300 with 20 of 30 done gives (300 - 29*9) / 30 = 1.3, so the bar collapses:
        // filled (300 - 9) * 20/30 = 194, empty 300 - 9 - 194 = 97.
        if (w < 24) {
            // Too narrow for one segment per item: split into a single filled and a single empty segment
            emptySegmentWidth = filledSegmentWidth = w = (viewWidth - fixedSegmentWidth) * (filledCount / (emptyCount + filledCount));
            // The empty segment takes the remainder, so both segments plus the one gap fill the
            // whole width.
            emptySegmentWidth = viewWidth - fixedSegmentWidth - filledSegmentWidth;

            // Overwrites the counts, so onDraw draws exactly two segments; each call restores
            // the counts stored by setProgress first.
            filledCount = emptyCount = 1;
        }
        else {
            emptySegmentWidth = filledSegmentWidth = w;
        }
    }

    /**
     * Clamps input: negative progress becomes 0 and progress above total becomes total, so
     * setProgress(7, 5) draws five filled segments and no empty ones.
     */
    public void setProgress(int progress, int total) {
        if (total <= 0) {
            Logger.error("MyProgressView", "drawProgress: invalid params" + " => total = " + total);
            progress = 0;
        }
        if (progress < 0) {
            Logger.error("MyProgressView", "drawProgress: invalid params" + " => progress = " + progress);
            progress = 0;
        }
        if (total < progress) {
            Logger.error("MyProgressView", "drawProgress: invalid params" + " => total = " + total + ", progress = " + progress);
            progress = total;
        }

        filledCount = progress;
        emptyCount = total - progress;
        progressFilledCount = filledCount;
        progressEmptyCount = emptyCount;

        // Covers progress changes after layout; before layout it only restores the counts and
        // returns.
        computeSegments();

        // Request redraw
        postInvalidate();
    }

    /**
     * Reads the colors and corner radius from XML attributes, keeping the gray and 1 defaults for
     * any that are absent, and recycles the array afterwards as TypedArray requires.
     */
    public final void initAttributes(final AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.MyProgressView);

            progressColor = ta.getColor(R.styleable.MyProgressView_myProgressView_0_progressColor, progressColor);
            backgroundColor = ta.getColor(R.styleable.MyProgressView_myProgressView_1_backgroundColor, backgroundColor);

            cornerRadius = ta.getFloat(R.styleable.MyProgressView_myProgressView_2_cornerRadius, cornerRadius);
            ta.recycle();
        }

        // progressPaint outlines the remaining segments with a 3-pixel stroke, while
        // backgroundPaint fills the completed ones.
        progressPaint.setColor(progressColor);
        progressPaint.setAntiAlias(true);
        progressPaint.setStrokeWidth(3);
        progressPaint.setStyle(Paint.Style.STROKE);

        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStrokeWidth(0);
        backgroundPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        if ((viewWidth == 0) || (viewHeight == 0)) {
            return;
        }

        final float fixedSegmentWidth = 9;

        final RectF rect = new RectF();
        rect.left = 0;
        rect.top = 0;
        rect.right = 0;
        rect.bottom = barHeight;

        float STROKE_WIDTH = 3.0f;
        // Indexes below filledCount are completed segments and the rest are remaining ones; each
        // step moves left by the segment width plus the gap.
        for (int index = 0; index < filledCount + emptyCount; index++) {
            if (index < filledCount) {
                // A zero-width segment, as when nothing is done in the collapsed layout, is
                // skipped, but its gap is still advanced.
                if (filledSegmentWidth > 0) {
                    rect.right = rect.left + filledSegmentWidth;

                    canvas.drawRoundRect(rect, cornerRadius, cornerRadius, backgroundPaint);
                }

                rect.left += filledSegmentWidth + fixedSegmentWidth;
            }
            else {
                if (emptySegmentWidth > 0) {
                    rect.right = rect.left + emptySegmentWidth;

                    // Inset by half the stroke width on each side because the stroke is centred on
                    // the edge, which keeps the outline inside the segment's box.
                    canvas.drawRoundRect(rect.left + STROKE_WIDTH / 2, rect.top + STROKE_WIDTH / 2, rect.right - STROKE_WIDTH / 2, rect.bottom - STROKE_WIDTH / 2, cornerRadius, cornerRadius, progressPaint);
                }

                rect.left += emptySegmentWidth + fixedSegmentWidth;
            }

            // Clear right
            rect.right = 0;
        }
    }

    @Override
    public void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero-size change is ignored, so the last real size stays in use.
        if ((w == 0) || (h == 0)) {
            return;
        }

        viewWidth = w;
        viewHeight = h;

        computeSegments();
    }
}
