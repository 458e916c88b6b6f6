/*
 * Draws a row of rounded-rectangle page markers, filling the one for the current 1-based position
 * and outlining the rest. updateIndicator stores position and total, rebuilds the segment list
 * from the stored view size and posts a redraw. onSizeChanged records the size and calls it with
 * -1, -1, which keeps the stored values, so a position set before layout is laid out once the size
 * is known. When equal markers would be narrower than 24 px, it draws a compressed form instead:
 * one 24 px filled marker placed in proportion, flanked by outlined filler bars. onDraw only
 * paints the list.
 */
package com.selnoza.supermemory.java.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class PositionIndicatorView  extends View {
    public class IndicatorSegment {
        public IndicatorSegment(boolean highlighted, float l, float t, float r, float b) {
            bounds = new RectF(l, t, r, b);
            this.highlighted = highlighted;
        }

        public IndicatorSegment() {}
        public boolean highlighted = false;
        public RectF bounds = new RectF();
    }

    public Paint strokePaint = new Paint();
    public Paint fillPaint = new Paint();
    public int strokeColor = Color.GRAY;
    public int fillColor = Color.GRAY;

    public float minOffset = 0;
    public float maxOffset = 0;
    public float cornerRadius = 1;
    public float viewWidth = 0;
    public float viewHeight = 0;

    /**
     * Both stay -1 until set; a position below 1 or a total of 1 or less leaves the list empty, so
     * nothing is drawn.
     */
    public int totalCount = -1;
    public int position = -1;
    public List<IndicatorSegment> segments = new ArrayList<IndicatorSegment>();

    public PositionIndicatorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints(attrs);
    }

    public final void initPaints(AttributeSet attrs) {
        strokePaint.setColor(strokeColor);
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeWidth(3);
        strokePaint.setStyle(Paint.Style.STROKE);

        fillPaint.setColor(fillColor);
        fillPaint.setAntiAlias(true);
        fillPaint.setStrokeWidth(0);
        fillPaint.setStyle(Paint.Style.FILL);
    }

    synchronized public void updateIndicator(int where, int total) {
        Logger.debug("PositionIndicatorView", "drawIndicator: where = " + where + ", total = " + total + ", wherePos = " + this.position + ", totalCount = " + this.totalCount);

        // Values are stored only when both are not -1; a call with just one -1 keeps both stored
        // values.
        if (where != -1 && total != -1) {
            this.position = where;
            this.totalCount = total;
        }

        if (viewWidth == 0 || viewWidth == 0) {
            return;
        }

        segments.clear();

        Logger.debug("PositionIndicatorView", "drawIndicator: wherePos = " + this.position + ", totalCount = " + this.totalCount);

        if (this.position < 1 || this.totalCount <= 1) {
            postInvalidate();
            return;
        }

        float segWidth = 24;
        float segMargin = 9;

        // Width left after the 9 px gaps, shared equally. At 300 px and 5 pages: (300 - 36) / 5 =
        // 52.8, so markers are 52.8 wide. At 20 pages: (300 - 171) / 20 = 6.45, too narrow, so the
        // compressed form is used.
        float fitWidth = (viewWidth - (totalCount - 1) * segMargin) / totalCount;
        if (fitWidth >= segWidth) {
            segWidth = fitWidth;
        } else {
            // Too many pages to fit: draw only the current segment and two filler bars
            float pageWidth = viewWidth / totalCount;
            if (this.position == 1) {
                IndicatorSegment overPaged = new IndicatorSegment(true, 0, 0, segWidth, viewHeight);
                segments.add(overPaged);
                segments.add(new IndicatorSegment(false, overPaged.bounds.right + segMargin, 0, viewWidth, viewHeight));
            } else if (this.position == totalCount) {
                float xr = viewWidth;
                float xl = xr - segWidth;
                IndicatorSegment overPaged = new IndicatorSegment(true, xl, 0, xr, viewHeight);
                segments.add(new IndicatorSegment(false, 0, 0, overPaged.bounds.left - segMargin, viewHeight));
                segments.add(overPaged);
            } else {
                IndicatorSegment highlighted = new IndicatorSegment();
                highlighted.highlighted = true;
                // At 300 px and 20 pages, position 10 gives left 15 × 9 = 135 and right 159, with
                // fillers 0–126 and 168–300.
                highlighted.bounds.left = pageWidth * (this.position - 1);
                highlighted.bounds.right = highlighted.bounds.left + segWidth;
                highlighted.bounds.top = 0;
                highlighted.bounds.bottom = viewHeight;

                // These clamps keep at least 24 px of filler plus the gap on each side: left is at
                // least 33, and right at most width - 33.
                if (highlighted.bounds.left < segWidth + segMargin) {
                    highlighted.bounds.left = segWidth + segMargin;
                    highlighted.bounds.right = highlighted.bounds.left + segWidth;
                }
                if (highlighted.bounds.right > viewWidth - segWidth - segMargin) {
                    highlighted.bounds.right = viewWidth - segWidth - segMargin;
                    highlighted.bounds.left = highlighted.bounds.right - segWidth;
                }

                segments.add(new IndicatorSegment(false, 0, 0, highlighted.bounds.left - segMargin, viewHeight));
                segments.add(highlighted);
                segments.add(new IndicatorSegment(false, highlighted.bounds.right + segMargin, 0, viewWidth, viewHeight));
            }
            postInvalidate();
            return;
        }

        for (int i = 0; i < totalCount; i++) {
            IndicatorSegment segment = new IndicatorSegment();
            segment.bounds.top = 0;
            segment.bounds.bottom = viewHeight;
            if (i + 1 == this.position) {
                segment.highlighted = true;
            } else {
                segment.highlighted = false;
            }
            if (segments.size() == 0) {
                segment.bounds.left = 0;
                segment.bounds.right = segWidth;
            } else {
                // Exactly one segment is added per iteration after the clear, so index i - 1 is
                // always the previous marker.
                IndicatorSegment prev = segments.get(i - 1);
                segment.bounds.left = prev.bounds.right + segMargin;
                segment.bounds.right = segment.bounds.left + segWidth;
            }

            segments.add(segment);
        }

        postInvalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (viewWidth == 0 || viewHeight == 0 || segments.size() == 0) {
            return;
        }

        for (int i = 0; i < segments.size(); ++i) {
            IndicatorSegment segment = segments.get(i);
            // The current page is filled; the others are 3 px outlines in the same grey.
            Paint paint = segment.highlighted?fillPaint:strokePaint;
            canvas.drawRoundRect(segment.bounds, cornerRadius, cornerRadius, paint);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // A zero size is ignored, keeping the previous dimensions and segments.
        if (w == 0 || h == 0) {
            return;
        }

        viewWidth = w;
        viewHeight = h;
        Logger.debug("PositionIndicatorView", "onSizeChanged: call drawIndicator()");
        updateIndicator(-1, -1);
    }
}
