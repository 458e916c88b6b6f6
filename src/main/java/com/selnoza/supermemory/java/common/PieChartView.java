/*
 * Draws an animated ring chart: a grey full ring, then one coloured arc per slice swept clockwise
 * from twelve o'clock, with label and value text on each arc, centred caption text and a thin
 * white ring along the inner edge. onSizeChanged derives the stroke width, arc bounds, radius and
 * inner ring from the view size, then tells listeners. prepareDraw turns slice values into
 * whole-degree sweep angles and text positions. startAnimation runs a background loop that sends
 * growing progress angles through a main-looper Handler, and each one triggers a redraw. onDraw
 * only reads what these methods stored, so slices set after prepareDraw keep stale angles until it
 * runs again.
 */
package com.selnoza.supermemory.java.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.BackgroundExecutor;
import app.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PieChartView extends View {
    /**
     * Replaced as a whole by setItems; prepareDraw writes sweepAngle and both text positions into
     * these caller-supplied elements.
     */
    public List<PieSlice> slices;
    public List<OnPieEventListener> listeners;
    /**
     * Copied in onSizeChanged; while either is zero, startAnimation and prepareDraw return at
     * once.
     */
    public int width, height;
    public Paint arcPaint;
    /**
     * The default is replaced in onSizeChanged by a third of the usable square.
     */
    public int strokeWidth = 250;
    /**
     * Radius of the stroke's centre line, half the arcBounds width; prepareDraw places slice text
     * on this circle.
     */
    public float radius = 0;
    public int borderWidth = 50;
    public String centerText = "";
    public int centerTextColor = Color.BLACK;

    public Paint borderPaint, labelPaint, valuePaint, centerTextPaint;

    public PointF centerTextPosition = new PointF();
    public Handler handler = null;
    /**
     * Degrees of ring revealed so far, 0 to 360; at 0, onDraw paints only the grey background
     * ring.
     */
    public int progress = 0;
    public RectF arcBounds = null;
    public RectF borderBounds = null;

    public interface OnPieEventListener {
        void onDrawComplete();
        void onGeometryChanged(int width, int height, int innerRadius);
    }

    public PieChartView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        slices = new ArrayList<PieSlice>();
        initPaints();
    }

    public void initPaints() {
        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setStyle(Paint.Style.STROKE);

        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);

        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        labelPaint.setStyle(Paint.Style.FILL);
        labelPaint.setColor(Color.WHITE);

        valuePaint = new Paint();
        valuePaint.setAntiAlias(true);
        valuePaint.setStyle(Paint.Style.FILL);
        valuePaint.setColor(Color.WHITE);
        valuePaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

        centerTextPaint = new Paint();
        centerTextPaint.setAntiAlias(true);
        centerTextPaint.setStyle(Paint.Style.FILL);
        centerTextPaint.setColor(centerTextColor);

        arcBounds = new RectF();
        borderBounds = new RectF();

        // Messages with what 1 carry a boxed int progress from the background loop; the main
        // looper applies it on the UI thread before scheduling a redraw.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    progress = (int) msg.obj;
                    postInvalidate();
                }
            }
        };

        // Copy-on-write lets the background thread in startAnimation iterate listeners while other
        // threads add or remove them.
        listeners = new CopyOnWriteArrayList<OnPieEventListener>();
    }

    /**
     * The synchronized lock covers only scheduling; the loop itself runs later on the executor.
     * With zero size it returns without calling onDrawComplete. With slices it sends 181 values
     * (0, 2, …, 360) about 2 ms apart; with none it sends a single 0. onDrawComplete is then
     * called on the background thread, not the UI thread.
     */
    public synchronized void startAnimation() {
        Logger.info("PieCharView", "draw: _width = " + width + ", " + height);
        progress = 0;
        if (width == 0 || height == 0) {
            return;
        }
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (slices.size() > 0) {
                    for (int i = 0; i <= 360; i += 2) {
                        try {
                            Thread.sleep(2);
                        } catch (InterruptedException e) {
                            Logger.error("PieCharView", "draw: e = " + e.toString(), e);
                        }
                        Message m = new Message();
                        m.what = 1;
                        m.obj = i;
                        handler.sendMessage(m);
                    }
                } else {
                    Message m = new Message();
                    m.what = 1;
                    m.obj = 0;
                    handler.sendMessage(m);
                }

                for (OnPieEventListener listener : listeners) {
                    listener.onDrawComplete();
                }
            }
        });
    }

    public synchronized void prepareDraw() {
        Logger.info("PieCharView", "prepareDraw: _width = " + width + ", " + height);
        if (width == 0 || height == 0) {
            return;
        }
        // Both text sizes are a sixth of the stroke, truncated: a 94 px stroke gives 15 px text.
        int labelTextSize = strokeWidth / 6;
        labelPaint.setTextSize(labelTextSize);
        int valueTextSize = strokeWidth / 6;
        valuePaint.setTextSize(valueTextSize);

        int total = 0;
        for (PieSlice slice : slices) {
            total += slice.value;
        }
        // A zero or negative total leaves every slice's previous angles and positions unchanged.
        if (total <= 0) {
            return;
        }

        int startAngle = 0;

        int centerX = width / 2;
        int centerY = height / 2;
        for (PieSlice slice : slices) {
            // Integer division truncates: seven slices of value 1 each get 51°, summing to 357,
            // and the loop below adds the missing 3° to the last slice.
            int angle = (360 * slice.value) / total;
            slice.sweepAngle = angle;
            startAngle += angle;
            // Mid-angle of the slice in canvas degrees, where 0 is three o'clock; the -90 matches
            // onDraw's start offset. A first slice of 120° gives 120 - 60 - 90 = -30, the two
            // o'clock direction.
            int angleMid = startAngle - angle / 2 - 90;

            int labelTextWidth = (int) labelPaint.measureText(slice.label);
            // Text is centred horizontally on the point on the radius circle; the label baseline
            // sits one text size above the point and the value baseline half a size below,
            // stacking label over value.
            slice.labelPosition.x = (int) (radius * Math.cos(Math.toRadians(angleMid))) + centerX - labelTextWidth / 2;
            slice.labelPosition.y = (int) (radius * Math.sin(Math.toRadians(angleMid))) + centerY - labelTextSize;

            int valueTextWidth = (int) valuePaint.measureText("" + slice.value);
            slice.valuePosition.x = (int) (radius * Math.cos(Math.toRadians(angleMid))) + centerX - valueTextWidth / 2;
            slice.valuePosition.y = (int) (radius * Math.sin(Math.toRadians(angleMid))) + centerY + valueTextSize / 2;
        }

        // The last visible slice takes up the degrees lost to integer rounding
        for (int i = slices.size() - 1; i >= 0; i--) {
            // Skipping zero slices keeps the leftover degrees from going to a slice that onDraw
            // never paints.
            if (slices.get(i).sweepAngle > 0) {
                slices.get(i).sweepAngle += (360 - startAngle);
                break;
            }
        }

        // Caption size is a third of the radius; since drawText positions by baseline, adding half
        // the size moves the text roughly to vertical centre.
        float centerTextSize = radius / 3;
        centerTextPaint.setTextSize(centerTextSize);

        float centerTextWidth = centerTextPaint.measureText(centerText);
        centerTextPosition.x = centerX - centerTextWidth / 2;
        centerTextPosition.y = centerY + centerTextSize/2;
    }

    /**
     * label, value, color and highlighted come from the caller; sweepAngle and both positions are
     * outputs of prepareDraw.
     */
    public static class PieSlice {
        public String label;
        public int value;
        public int color;
        public int sweepAngle;
        public Point labelPosition = new Point();
        public Point valuePosition = new Point();
        public boolean highlighted;

        public PieSlice(String label, int value, int color) {
            this(label, value, color, false);
        }

        public PieSlice(String label, int value, int color, boolean isHighlighted) {
            this.label = label;
            this.value = value;
            this.color = color;
            this.highlighted = isHighlighted;
        }
    }

    /**
     * Angles are not recomputed here; prepareDraw must run before the next animation.
     */
    public synchronized void setItems(@NonNull List<PieSlice> items) {
        slices = items;
    }

    /**
     * A listener already in the list is not added again, so repeated registration fires it once.
     */
    public void setOnPieEventListener(OnPieEventListener listener) {
        if (listeners.size() == 0 || listeners.indexOf(listener) == -1) {
            listeners.add(listener);
        }
    }

    public void removeOnPieEventListener(OnPieEventListener listener) {
        listeners.remove(listener);
    }

    /**
     * The colour is applied at draw time, but the caption's position is only recalculated by
     * prepareDraw.
     */
    public synchronized void setCenterText(String text, int color) {
        centerText = text;
        centerTextColor = color;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The grey ring is painted first so the part not yet revealed by progress still shows.
        arcPaint.setColor(0xFFE0E0E0);
        arcPaint.setStrokeWidth(strokeWidth);
        canvas.drawArc(arcBounds, 0, 360, false, arcPaint);

        if (progress == 0) {
            return;
        }

        int startPieAngle = 0;
        for (PieSlice slice : slices) {
            arcPaint.setColor(slice.color);
            // A highlighted slice is 16 px thicker, bulging 8 px past each edge of the ring.
            if (slice.highlighted) {
                arcPaint.setStrokeWidth(strokeWidth + 16);
            } else {
                arcPaint.setStrokeWidth(strokeWidth);
            }

            // With sweeps 120 and 240 and progress 200, the first slice draws whole and the second
            // draws 80° from 30°; the return then skips the second text pass, caption and inner
            // ring until progress covers every slice.
            if (progress < startPieAngle + slice.sweepAngle) {
                canvas.drawArc(arcBounds, startPieAngle - 90, progress - startPieAngle, false, arcPaint);
                return;
            } else {
                if (slice.sweepAngle > 0) {
                    canvas.drawArc(arcBounds, startPieAngle - 90, slice.sweepAngle, false, arcPaint);
                    startPieAngle += slice.sweepAngle;
                    canvas.drawText(slice.label, slice.labelPosition.x, slice.labelPosition.y, labelPaint);
                    canvas.drawText("" + slice.value, slice.valuePosition.x, slice.valuePosition.y, valuePaint);
                }
            }
        }

        // A second pass puts all text over all arcs, since an arc painted after a slice's text
        // could cover it.
        for (PieSlice slice : slices) {
            if (slice.sweepAngle > 0) {
                canvas.drawText(slice.label, slice.labelPosition.x, slice.labelPosition.y, labelPaint);
                canvas.drawText("" + slice.value, slice.valuePosition.x, slice.valuePosition.y, valuePaint);
            }
        }

        centerTextPaint.setColor(centerTextColor);
        canvas.drawText(centerText, centerTextPosition.x, centerTextPosition.y, centerTextPaint);

        borderPaint.setColor(Color.WHITE);
        canvas.drawArc(borderBounds, 0, 360, false, borderPaint);
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);

        this.width = width;
        this.height = height;

        Logger.info("PieCharView", "onSizeChanged: _width = " + this.width + ", " + this.height);

        if (this.width == 0 || this.height == 0) {
            return;
        }

        // Leaves an 8 px margin on each side. For a 400×300 view: size 284, stroke 94, arcBounds
        // 105,55 to 295,245, radius 95.
        int size = Math.min(this.width, this.height) - 16;

        strokeWidth = size / 3;
        arcPaint.setStrokeWidth(strokeWidth);
        arcBounds.left = (this.width - size + strokeWidth) / 2;
        arcBounds.top = (this.height - size + strokeWidth) / 2;
        arcBounds.right = arcBounds.left + size - strokeWidth;
        arcBounds.bottom = arcBounds.top + size - strokeWidth;
        radius = (arcBounds.right - arcBounds.left) / 2;

        // The inner radius of the band (radius minus half the stroke); it is 48 in the example
        // above.
        int innerRadius = (int) radius - strokeWidth / 2;
        // With inner radius 48: border width 6, and the bounds inset by 47 + 3 put the ring's
        // centre line at radius 45, so it spans 42 to 48 against the band's inner edge.
        borderWidth = innerRadius / 8;
        borderPaint.setStrokeWidth(borderWidth);
        borderBounds.left = arcBounds.left + strokeWidth / 2 + borderWidth / 2;
        borderBounds.top = arcBounds.top + strokeWidth / 2 + borderWidth / 2;
        borderBounds.right = arcBounds.right - strokeWidth / 2 - borderWidth / 2;
        borderBounds.bottom = arcBounds.bottom - strokeWidth / 2 - borderWidth / 2;

        for (OnPieEventListener listener : listeners) {
            listener.onGeometryChanged(this.width, this.height, innerRadius);
        }
    }
}
