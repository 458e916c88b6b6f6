/*
 * Draws a pie or donut chart of labelled integer slices, with a background circle in one colour
 * under them and optional text in the middle. XML attributes set the chart kind, stroke width,
 * colours and value mode at construction. onSizeChanged then fits a square drawing area centred in
 * the view, and computeLayout works out slice angles and text positions. setData stores the slices
 * and each one's share of the absolute total, then draws at once or reveals the slices clockwise
 * from twelve o'clock. During the reveal a background task steps drawProgress through a
 * main-thread handler, and onDraw paints from the angles, positions and progress these steps leave
 * in fields.
 */
package com.selnoza.supermemory.java.ui.main.chart;

import android.content.Context;
import android.content.res.TypedArray;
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

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.selnoza.supermemory.R;

import app.util.BackgroundExecutor;
import app.util.Logger;
import app.util.Utilities;

import java.util.ArrayList;
import java.util.List;

public class PieChart extends View {
    public boolean isDonut = false;//是空心圆还是饼图
    public int strokeWidth = 0;//空心圆线宽
    public boolean hideLabels = false;//是否隐藏分类名称
    public int color;//饼图或者空心圆边框颜色

    public boolean hideValues = true;//是否隐藏分类数值
    public boolean showPercentage = false;//数值还是百分比

    public int centerTextColor = Color.BLACK;//中心文字颜色

    /**
     * 值不为NONE时，显示百分比还是数值
     */
    public String labelMode = "NONE";// NONE number percentage

    /**
     * Radius of the circle the slices sit on, set in onSizeChanged. For a donut it reaches the
     * middle of the ring, because the bounding square is inset by half the stroke.
     */
    public float radius = 0f;

    public Paint slicePaint;
    public Paint labelPaint;
    public Paint valuePaint;
    public Paint centerPaint;
    public Handler uiHandler = null;

    /**
     * Degrees revealed so far, 0 to 360 clockwise from twelve o'clock. At 0, onDraw stops after
     * the background and the center text.
     */
    public int drawProgress = 0;
    @SuppressWarnings("FieldCanBeLocal")
    public RectF ovalRect = null;//饼图表背景边界
    @SuppressWarnings("FieldCanBeLocal")
    public RectF labelRect = null;//分类名称边界

    public String centerText = "";
    /**
     * Left end of the center text baseline, set by computeLayout so the text is centred on the
     * view.
     */
    public PointF centerPoint = new PointF();

    @SuppressWarnings("NullableProblems")
    public static class PieSlice {
        public int color;
        /**
         * Baseline start points for the label and value text, in view pixels.
         */
        public Point labelPosition;
        public Point valuePosition;
        public String label;
        public int value;
        /**
         * Whole degrees this slice covers; onDraw leaves 8 of them empty as a gap.
         */
        public int sweepAngle;
        public double percent;

        public PieSlice(String label, int value, int color) {
            labelPosition = new Point();
            valuePosition = new Point();

            this.label = label;
            this.value = value;
            this.color = color;
        }
    }

    /**
     * setData replaces this with the caller's own list, not a copy, so later changes to that list
     * reach the chart.
     */
    public List<PieSlice> slices = new ArrayList<>();

    /**
     * Set by onSizeChanged; while either is 0, layout and animated drawing do nothing.
     */
    public int viewWidth;
    public int viewHeight;

    public interface OnPieEventListener {
    }

    /**
     * readAttributes must run before initPaints, because the paints take their stroke style from
     * isDonut and their text colour from centerTextColor.
     */
    public PieChart(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        readAttributes(attrs);
        initPaints();
    }

    @SuppressWarnings("unused")
    public void setOnPieEventListener(OnPieEventListener listener) {
    }

    /**
     * Resets progress first. If the view has a size and at least one slice value is positive, it
     * lays the chart out and either shows it whole or starts the reveal. When every value is 0 or
     * negative it only redraws, and onDraw stops after the background.
     */
    public synchronized void animateDraw(boolean animate) {
        Logger.debug("PieChart", "draw: winWidth = " + viewWidth + ", " + viewHeight);
        drawProgress = 0;

        if (viewWidth == 0 || viewHeight == 0) {
            return;
        }

        if (slices == null || slices.size() == 0) {
            return;
        }

        // The loop only checks whether any value is positive; both branches inside return on the
        // first such slice.
        for (PieSlice slice : slices) {
            if (slice.value > 0) {
                computeLayout();

                if (!animate) {
                    drawProgress = 360;
                    invalidate();

                    return;
                }

                // Runs off the main thread and hands each step to uiHandler, which applies it on
                // the main looper. Steps go 0, 2, ..., 360, so 181 messages about a millisecond
                // apart, the last one setting full progress.
                BackgroundExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        // slices may have been replaced, for example by clear, before this runs;
                        // an empty list sends one message that sets progress back to 0.
                        if (slices.size() > 0) {
                            for (int i = 0; i <= 360; i += 2) {
                                try {
                                    Thread.sleep(1);
                                } catch (InterruptedException e) {
                                    Logger.error("PieChart", "draw: e = " + e.toString(), e);
                                }

                                Message message = new Message();
                                message.what = 1;
                                message.obj = i;
                                uiHandler.sendMessage(message);
                            }
                        } else {
                            Message message = new Message();
                            message.what = 1;
                            message.obj = 0;
                            uiHandler.sendMessage(message);
                        }
                    }
                });
                return;
            }
        }

        invalidate();
    }

    /**
     * slicePaint strokes the ring for a donut and fills wedges otherwise. Label and value text is
     * white, and the value and center text are bold. computeLayout sets the text sizes later.
     */
    public final void initPaints() {
        slicePaint = new Paint();
        slicePaint.setAntiAlias(true);
        if (isDonut) {
            slicePaint.setStyle(Paint.Style.STROKE);
            slicePaint.setStrokeCap(Paint.Cap.ROUND); //圆头笔
            slicePaint.setStrokeJoin(Paint.Join.BEVEL); //斜角结合处
        } else {
            slicePaint.setStyle(Paint.Style.FILL);
        }

        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        labelPaint.setStyle(Paint.Style.FILL);
        labelPaint.setColor(Color.WHITE);

        valuePaint = new Paint();
        valuePaint.setAntiAlias(true);
        valuePaint.setStyle(Paint.Style.FILL);
        valuePaint.setColor(Color.WHITE);
        valuePaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

        centerPaint = new Paint();
        centerPaint.setAntiAlias(true);
        centerPaint.setStyle(Paint.Style.FILL);
        centerPaint.setColor(centerTextColor);
        centerPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

        ovalRect = new RectF();
        labelRect = new RectF();

        // Messages with what 1 carry an Integer progress in degrees; the handler stores it and
        // schedules a redraw.
        uiHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    drawProgress = (int) msg.obj;
                    postInvalidate();
                }
            }
        };
    }

    /**
     * Reads attributes by position in R.styleable.PieChart: 0 isDonut, 1 hideLabels, 2 labelMode,
     * 3 centerTextColor, 4 stroke width in dp, 5 background colour. With null attrs nothing
     * changes, so color stays 0, which is transparent.
     */
    public final void readAttributes(AttributeSet attrs) {
        if (null != attrs) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.PieChart);

            isDonut = typedArray.getBoolean(0, false);
            int strokeWidthDp = typedArray.getInt(4, 0);
            strokeWidth = Utilities.dpToPx(getContext(), strokeWidthDp);
            hideLabels = typedArray.getBoolean(1, false);
            color = typedArray.getColor(5, ContextCompat.getColor(getContext(), R.color.color_red0));
            centerTextColor = typedArray.getColor(3, Color.DKGRAY);

            labelMode = typedArray.getString(2);
            // A missing, blank, "NONE" or unrecognised mode hides values. "number" shows the raw
            // value, and "percentage" shows the rounded share.
            if (null == labelMode || labelMode.trim().length() == 0) {
                hideValues = true;
            } else {
                String trimmedMode = labelMode.trim();
                if (trimmedMode.equals("NONE")) {
                    hideValues = true;
                } else if (trimmedMode.equals("number")) {
                    hideValues = false;
                    showPercentage = false;
                } else if (trimmedMode.equals("percentage")) {
                    hideValues = false;
                    showPercentage = true;
                } else {
                    hideValues = true;
                }
            }

            typedArray.recycle();
        }
    }

    /**
     * Returns false without a size or slices. Sweeps are truncated to whole degrees: values 1, 1,
     * 5 give total 7 and sweeps 51, 51 and 257, which sum to 359.
     */
    public synchronized boolean computeLayout() {
        Logger.debug("PieChart", "prepareDraw: winWidth = " + viewWidth + ", " + viewHeight);
        if (viewWidth == 0 || viewHeight == 0) {
            return false;
        }
        if (slices == null || slices.size() == 0) {
            return false;
        }

        int middleY;//分类名称和数值的偏移
        // Label text is an eighth of the stroke width tall and value text a sixth. Labels sit that
        // far above the slice's mid-radius point and values below it. A zero strokeWidth is
        // replaced in onSizeChanged for both chart kinds.
        middleY = strokeWidth / 8;
        labelPaint.setTextSize(middleY);
        valuePaint.setTextSize(strokeWidth / 6);

        int centerX = viewWidth / 2;
        int centerY = viewHeight / 2;

        double maxValue = 0;
        int maxValueIndex = 0;

        int beginAngle = 0;
        int unit = 0;
        int gap = 4;
        for (int i = 0; i < slices.size(); i++) {
            PieSlice model = slices.get(i);

            if (model.value > maxValue) {
                maxValue = model.value;
                maxValueIndex = i;
            }

            model.sweepAngle = (int) (Math.abs(model.value) * 360 / total);
            // A positive value too small to reach one degree is widened to 4. The extra is counted
            // in unit so that the largest slice can give it back below.
            if (model.value > 0 && model.sweepAngle < 1) {
                model.sweepAngle = gap;
                unit += gap;
            }

            beginAngle += model.sweepAngle;
            // Angle of the slice's midpoint; the slice's text is centred on the point at this
            // angle.
            int piePielAngel = beginAngle - model.sweepAngle / 2;
            piePielAngel -= 90;// 下述的角坐标系统是从半圆的3点钟方向开始，现在以12点钟方向为起点

            int labelWidth = (int) labelPaint.measureText(model.label);

            if (isDonut) {
                // A donut puts text on the middle of the ring; a pie puts it at two thirds of the
                // radius, inside the wedge.
                model.labelPosition.x = (int) (radius * Math.cos(Math.toRadians(piePielAngel))) + centerX - labelWidth / 2;//labelWidth/2意味着文字居中打印
                model.labelPosition.y = (int) (radius * Math.sin(Math.toRadians(piePielAngel))) + centerY - middleY;
            } else {
                model.labelPosition.x = (int) (radius * 2 / 3 * Math.cos(Math.toRadians(piePielAngel))) + centerX - labelWidth / 2;//labelWidth/2意味着文字居中打印
                model.labelPosition.y = (int) (radius * 2 / 3 * Math.sin(Math.toRadians(piePielAngel))) + centerY - middleY;
            }

            int valueWidth = (int) valuePaint.measureText(showPercentage ? Math.round(model.percent * 100) + "%" : model.value + "");
            if (isDonut) {
                model.valuePosition.x = (int) (radius * Math.cos(Math.toRadians(piePielAngel))) + centerX - valueWidth / 2;//valueWidth/2意味着文字居中打印
                // With strokeWidth 100, the label is 12 px tall with its baseline 12 above the
                // point, and the value is 16 px with its baseline 8 below it.
                model.valuePosition.y = (int) (radius * Math.sin(Math.toRadians(piePielAngel))) + centerY + strokeWidth / 6 / 2;
            } else {
                model.valuePosition.x = (int) (radius * 2 / 3 * Math.cos(Math.toRadians(piePielAngel))) + centerX - valueWidth / 2;//valueWidth/2意味着文字居中打印
                model.valuePosition.y = (int) (radius * 2 / 3 * Math.sin(Math.toRadians(piePielAngel))) + centerY + strokeWidth / 6 / 2;
            }//分类整数值上下距离
        }
        // The largest positive slice absorbs any difference from 360; ties go to the first, and
        // index 0 is used if none is positive. In the 1, 1, 5 example it grows from 257 to 258.
        // Only its sweepAngle changes here; its text positions stay as computed above.
        if (beginAngle > 360) {
            slices.get(maxValueIndex).sweepAngle -= unit;
        } else if (beginAngle < 360) {
            slices.get(maxValueIndex).sweepAngle += 360 - beginAngle;
        }

        // Center text is a third of the radius tall, with its baseline half a text height below
        // the centre and x shifted left by half its measured width.
        float textSize = radius / 3;
        centerPaint.setTextSize(textSize);
        float textLength = centerPaint.measureText(centerText);

        centerPoint.x = centerX - textLength / 2;
        centerPoint.y = centerY + textSize / 2;

        return true;
    }

    @SuppressWarnings("unused")
    public synchronized void clear() {
        drawProgress = 0;
        slices = new ArrayList<>();

        postInvalidate();
    }

    public double total;

    @SuppressWarnings({"SameParameterValue", "unused"})
    public synchronized void setData(List<PieSlice> data, boolean hasAnimation) {
        slices = data;
        total = 0;
        for (PieSlice model : data) {
            total += Math.abs(model.value);
        }

        if (total > 0) {
            for (PieSlice model : data) {
                model.percent = Math.abs(model.value) / total;
            }
        }

        animateDraw(hasAnimation);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        slicePaint.setColor(color);
        if (isDonut) {
            slicePaint.setStrokeWidth(strokeWidth);
        }

        // The full circle in color is the track behind the slices: stroked as a ring for a donut,
        // filled as a disc for a pie.
        canvas.drawArc(ovalRect, 0, 360, !isDonut, slicePaint);

        centerPaint.setColor(centerTextColor);
        canvas.drawText(centerText, (float) centerPoint.x, (float) centerPoint.y, centerPaint);

        // Draw the filled arc using controlled drawing progress
        if (drawProgress == 0) {
            return;
        }

        // Slices are laid end to end starting at canvas angle -90, which is twelve o'clock. Each
        // arc is 8 degrees shorter than its sweep, leaving a gap before the next slice.
        int begin = 0;
        for (PieSlice model : slices) {
            slicePaint.setColor(model.color);

            // The slice the progress is currently inside is drawn only up to drawProgress, without
            // text, and the method returns. Later slices and the second text pass wait until the
            // reveal passes them.
            if (drawProgress < begin + model.sweepAngle) {
                if (isDonut) {
                    canvas.drawArc(ovalRect, begin - 90, drawProgress - begin - 8, false, slicePaint);
                } else {
                    canvas.drawArc(ovalRect, begin - 90, drawProgress - begin - 8, true, slicePaint);
                }

                return;
            } else {
                if (model.sweepAngle > 0) {
                    if (isDonut) {
                        canvas.drawArc(ovalRect, begin - 90, model.sweepAngle - 8, false, slicePaint);
                    } else {
                        canvas.drawArc(ovalRect, begin - 90, model.sweepAngle - 8, true, slicePaint);
                    }
                    begin += model.sweepAngle;
                    if (!hideLabels) {
                        canvas.drawText(model.label, model.labelPosition.x, model.labelPosition.y, labelPaint);
                    }

                    if (!hideValues) {
                        if (showPercentage) {
                            // percent is a fraction between 0 and 1, printed scaled to a whole
                            // percentage with a percent sign.
                            canvas.drawText((Math.round(model.percent * 100) + "%"), model.valuePosition.x, model.valuePosition.y, valuePaint);
                        } else {
                            canvas.drawText(model.value + "", model.valuePosition.x, model.valuePosition.y, valuePaint);
                        }
                    }
                }
            }
        }

        // draw the pie slice labels
        for (PieSlice model : slices) {
            // Reached only once progress covers every slice. The text is painted again over all
            // arcs, so an arc drawn after an earlier slice's text cannot hide it.
            if (model.sweepAngle > 0) {
                if (!hideLabels) {
                    canvas.drawText(model.label, model.labelPosition.x, model.labelPosition.y, labelPaint);
                }

                if (!hideValues) {
                    if (showPercentage) {
                        canvas.drawText((Math.round(model.percent * 100) + "%"), model.valuePosition.x, model.valuePosition.y, valuePaint);
                    } else {
                        canvas.drawText(model.value + "", model.valuePosition.x, model.valuePosition.y, valuePaint);
                    }
                }
            }
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        viewWidth = w;
        viewHeight = h;
        Logger.debug("PieChar", "onSizeChanged: winWidth = " + viewWidth + ", " + viewHeight);
        if (viewWidth == 0 || viewHeight == 0) {
            return;
        }

        // The chart stays square, sized by the shorter side.
        int length = Math.min(viewWidth, viewHeight);

        if (isDonut) {
            if (strokeWidth == 0) {
                strokeWidth = length / 3;
            }
            slicePaint.setStrokeWidth(strokeWidth);

            ovalRect.left = strokeWidth / 2;
            ovalRect.top = strokeWidth / 2;

            ovalRect.right = ovalRect.left + length - strokeWidth;
            ovalRect.bottom = ovalRect.top + length - strokeWidth;
        } else {
            if (strokeWidth == 0) {
                // A zero stroke defaults to a third of the square's side; it sizes the text only.
                strokeWidth = length / 3;
            }
            ovalRect.left = 0;
            ovalRect.top = 0;

            ovalRect.right = ovalRect.bottom = length;
        }

        if (viewWidth > viewHeight) {
            int offset = (viewWidth - viewHeight) >> 1;
            ovalRect.left += offset;
            ovalRect.right += offset;
        } else if (viewWidth < viewHeight) {
            int offset = (viewHeight - viewWidth) >> 1;
            ovalRect.top += offset;
            ovalRect.bottom += offset;
        }

        radius = (ovalRect.right - ovalRect.left) / 2.0f;
        computeLayout();

        // After a resize the full chart is shown at once, without animation.
        animateDraw(false);
    }

    /**
     * Only stores the text, without redrawing. Its size and position are worked out in
     * computeLayout, so it is centred only after the next layout, such as from setData or a
     * resize.
     */
    public synchronized void setCenterText(String _centerText) {
        centerText = _centerText;
    }
}
