/*
 * Lays out a list of DataPoint values as a line chart in an Android View, with the labels in a
 * band under the x axis and the values scaled between top and bottom margins around a zero guide
 * line. setData or showSample stores the list in points and calls computePositions, which fills in
 * each point's pixel coordinates and label position, and for the bezier type also the control
 * points and the curve path. onSizeChanged reruns that layout once the view has dimensions. onDraw
 * draws the axes, the border and the guide, then the dots and lines up to index step. animate
 * either shows every point at once or sends step messages from a background thread to stepHandler
 * on the main looper. Releasing a tap selects the point whose column holds the touch, shows a
 * tooltip and draws a marker at selectedX, which the tooltip's dismiss listener clears.
 */
package com.selnoza.supermemory.java.ui.main.chart;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.selnoza.supermemory.R;

import app.util.BackgroundExecutor;
import app.util.Logger;
import app.util.Utilities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import popup.PopupHelper;

/**
 *                 Case1                                    Case2
 *
 *         L ^                                      L ^
 *           |                                      |~~~~~~~~~~
 *           |                                      |          ~
 *   -----top|                             -----top-|          :~
 *           |                                      |          : ~
 *           |                                      |          :  ~        |
 *           -------------------->                  ----------------------->
 *           |                                      |          :  ~        |
 *           -------------------->                  ----zeroY---:---~------|
 *           |                                      |          :    ~      |
 *           |                                      | U        :    ~      | D
 *           |                                      |          :     ~     |
 *  -----bottom                             -----bottom         :     ~     |
 *                                                               :     ~~~~~~
 */
public class LineChart extends View  {
    /**
     * One value and its label, plus the pixel coordinates that computePositions writes into it.
     * Passing a list to setData makes these objects part of the chart's layout state.
     */
    static public class DataPoint implements Cloneable {
        public String label;
        public double value;
        public float x = 0;
        public float y = 0;
        public Point position = new Point(0, 0);   // Position of label text
        /**
         * Fixed points ignore taps in selectItemAtTouch; every sample point made by fillSampleData
         * is fixed.
         */
        public boolean fixed = false;
        /**
         * In straight mode a disabled point gets no dot, and the segment leading into it is
         * skipped; drawBezier does not check this flag.
         */
        public boolean disabled = false;
        public boolean highlighted = false;

        public DataPoint(String label, double value, boolean fixed) {
            this(label, value);

            this.fixed = fixed;
        }

        public DataPoint(String label, double value) {
            this.label = label;
            this.value = value;
        }

        static public boolean isFixed(DataPoint item) {
            return item.fixed;
        }

        static public boolean isDisabled(DataPoint item) {
            return item.disabled;
        }

        public void setValue(double value) {
            this.value = value;
        }

        /**
         * Object.clone makes a shallow copy, so the clone shares the same position Point as the
         * original and moving one label moves both.
         */
        public Object clone() {
            Object o = null;
            try {
                o = super.clone();
            } catch (CloneNotSupportedException ex) {
                o = new DataPoint("", 0);
            }

            return o;
        }
    }

    public interface AnimationCallback {}

    // Components
    public PopupHelper tooltip;
    public Paint linePaint;
    public Paint fillPaint;
    public Paint axisPaint;
    public Paint textPaint;
    public Path curvePath;
    /**
     * Clears the selection marker and redraws when the tooltip closes.
     */
    public PopupWindow.OnDismissListener dismissListener;

    // Width, height & label height
    public int width;
    public int height;
    /**
     * Y of the x axis, which is the view height minus the label band under it.
     */
    public int plotBottom;
    public int labelHeight;

    public int pointSpacing;       // spacing between each two points
    /**
     * Ten percent of plotBottom, left empty above and below the plotted values.
     */
    public float topMargin;
    /**
     * Pixel y of the value zero, drawn across the chart as the guide line.
     */
    public float zeroY;

    /****************************************************/
    // Touch point
    public float touchX;
    public float touchY;
    /**
     * Zero means nothing is selected, because onDraw only draws the marker when this is above
     * zero.
     */
    public float selectedX;       // X of the selected point's marker line

    // Line type: "straight" or "bezier"
    public String lineType;

    // Control points
    public List controlPoints;

    // Colors && size
    public int positiveColor;
    public int negativeColor;
    public int zeroColor;
    public int axisColor;
    public int guideColor;
    public int textSize = 12;

    /****************************************************/
    // Animation
    public Handler stepHandler = null;
    /**
     * Highest index of points drawn; at points.size() - 1 or above, the whole chart is shown.
     */
    public int step;

    //
    public List points;
    /**
     * When true, straight mode draws its lines with alpha 55 instead of 255.
     */
    public boolean loading;
    public List sampleData;         // Data used for sample view when loading

    /**
     * Every field gets its default before initAttributes runs, because that method reads axisColor
     * as the fallback and sets up the paints created here.
     */
    public LineChart(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // Init
        textSize = 12;
        zeroColor = Color.GRAY;
        axisColor = 0xffBDBDBD;
        guideColor = 0xFFFF9800;
        width = height = plotBottom = labelHeight = 0;
        pointSpacing = 0;

        topMargin = 0;
        touchX = touchY = selectedX = 0;
        lineType = "straight";
        linePaint = new Paint();
        fillPaint = new Paint();
        axisPaint = new Paint();
        textPaint = new Paint();
        curvePath = new Path();
        points = new ArrayList();          // Holds data
        controlPoints = new ArrayList();   // Holds control points for double bezier curve
        touchX = touchY = selectedX = 0;
        stepHandler = null;
        step = 0;
        loading = false;
        sampleData = new ArrayList();

        // Get values
        initAttributes(attrs);
    }

    /**
     * Reads the XML attributes, then sets up the paints, the step handler and the tooltip. With no
     * attribute set, positiveColor and negativeColor stay 0, which is a fully transparent color,
     * until setColors is called.
     */
    public final void initAttributes(AttributeSet attributeSet) {
        if (attributeSet != null) {

            TypedArray ta = getContext().obtainStyledAttributes(attributeSet, R.styleable.LineChart);

            // Attribute indices follow the order of the LineChart styleable. When lineType is
            // absent, getString returns null and the default line type is kept.
            positiveColor = ta.getColor(3, Color.DKGRAY);
            negativeColor = ta.getColor(2, Color.GRAY);
            // getInt falls back to the constructor's axisColor when the attribute is absent.
            axisColor = ta.getInt(0, axisColor);
            String typeAttr = ta.getString(1);
            if (typeAttr != null) {
                lineType = typeAttr;
            }

            /* release the TypedArray so that it can be reused. */
            ta.recycle();
        }

        linePaint.setColor(axisColor);
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);

        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);

        axisPaint.setColor(Color.GRAY);
        axisPaint.setAntiAlias(true);
        axisPaint.setStyle(Paint.Style.STROKE);
        axisPaint.setStrokeWidth(1);

        textPaint.setColor(ContextCompat.getColor(getContext(), R.color.text_color_primary));
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);

        // The handler runs on the main looper, so the step messages that animate posts from a
        // background thread cause invalidate to run on the UI thread. A message with what 1
        // carries the new step as a boxed Integer in obj.
        stepHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                if (msg.what == 1) {
                    step = (int) msg.obj;

                    Logger.debug("LineChart", "stepController:handleMessage: step = " + step);

                    invalidate();
                }
            }
        };

        dismissListener = new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                selectedX = 0;
                animate(false);
            }
        };
        tooltip = new PopupHelper(dismissListener);
    }

    /**
     * Each point owns a horizontal band pointSpacing wide, centred on its x, and the first band
     * holding touchX wins. For example, with pointSpacing 128 and item.x 136 the band is [72,
     * 200). Returns false when no band matches or when the matched point is fixed.
     */
    public final boolean selectItemAtTouch() {
        boolean result = false;
        int tooltipX, tooltipY, clrText;
        DataPoint selectedItem = null;
        for (Iterator it = points.iterator(); it.hasNext(); ) {
            DataPoint item = (DataPoint)it.next();
            if  (touchX >= (item.x - pointSpacing/2)  && touchX < (item.x + pointSpacing/2)) {
                result = true;
                selectedItem = item;
                break;
            }
        }

        if (selectedItem != null) {
            if (DataPoint.isFixed(selectedItem)) {
                return false;
            }

            tooltipX = (int) selectedItem.x;
            tooltipY = -plotBottom;

            // Positive and zero values get the darker text color and negative values the lighter
            // one.
            if (selectedItem.value > 0) {
                clrText = Color.DKGRAY;
            } else if (selectedItem.value < 0) {
                clrText = Color.GRAY;
            } else {
                clrText = Color.DKGRAY;
            }

            // The value is cut to an int before it is put into the chart_tooltip format string.
            tooltip.show(this, tooltipX, tooltipY,
                    ContextCompat.getColor(getContext(), R.color.main_background),
                    String.format(getResources().getString(R.string.chart_tooltip), (int)selectedItem.value),
                    clrText, null, 0);
            // Stored so onDraw draws the vertical marker; animate(false) then shows every point
            // and redraws.
            selectedX = tooltipX;

            // Update UI
            animate(false);
        }

        return result;
    }

    /**
     * compute points' positions in view
     */
    public void computePositions() {
        if (points.size() == 0) return;

        // Compute label width
        String longestText = "";
        // The longest label, counted in characters, sets the text size that lets each label fit
        // into its width / n share of the view.
        for (Iterator it = points.iterator(); it.hasNext(); ) {
            DataPoint item = (DataPoint) it.next();
            if (item.label.length() > longestText.length()) {
                longestText = item.label;
            }
        }
        if (width > 0 ) {
            int targetWidth = width / points.size();
            textSize = Utilities.fitTextSize(getContext(), textPaint, longestText, targetWidth, textSize, 1);
        }

        labelHeight = Utilities.getTextHeight(getContext(), textSize, 2);
        plotBottom = height - labelHeight;
        // Each point has 8 pixels set aside, and the remaining width is split into n + 1 equal
        // gaps. For example, width 1080 with 7 points gives (1080 - 56) / 8 = 128, so the points
        // sit at x = 136, 272, ..., 952, leaving 128 pixels to the right edge.
        pointSpacing = (width - points.size() * 8) / (points.size() + 1);

        // Calculate highest value
        DataPoint maxValue = (DataPoint) Collections.max(points, new Comparator<DataPoint>() {
            public int compare(DataPoint o1, DataPoint o2) {
                if (o1.value > o2.value) {
                    return 1;
                } else if (o1.value < o2.value) {
                    return -1;
                }
                return 0;
            }
        });

        // Calculate lowest value
        DataPoint minValue = (DataPoint) Collections.min(points, new Comparator<DataPoint>() {
            public int compare(DataPoint o1, DataPoint o2) {
                if (o1.value > o2.value) {
                    return 1;
                } else if (o1.value < o2.value) {
                    return -1;
                }
                return 0;
            }
        });

        double valueTotal;
        double valueRatio;
        double valueZero; // share of the value range lying above zero

        // Values span the middle 80% of the plot and the rest is split evenly above and below. For
        // example, plotBottom 500 gives chartHeight 400 and topMargin 50.
        float chartHeight = plotBottom * 0.80f;
        topMargin = (plotBottom - chartHeight) / 2;
        // Case 1, all values zero or above: zero sits on the bottom margin (450 in the example)
        // and the largest value reaches the top margin. Case 2 mirrors this with zero on the top
        // margin. In the mixed case, valueZero is the share of the range above zero. For example,
        // max 30 and min -10 give valueTotal 40 and valueZero 0.75, so zeroY = 400 * 0.75 + 50 =
        // 350.
        if (maxValue.value >= 0 && minValue.value >= 0) {
            valueTotal = maxValue.value;

            zeroY = plotBottom - topMargin;
        } else if (maxValue.value <= 0 && minValue.value <= 0){
            valueTotal = -minValue.value;

            zeroY = topMargin;
        } else {
            valueTotal = Math.abs(maxValue.value) + Math.abs(minValue.value);
            valueZero = Math.abs(maxValue.value) / valueTotal;

            zeroY = (float)((plotBottom - 2 * topMargin) * valueZero + topMargin);
        }
        // If every value is zero the total is zero, and dividing by it would give NaN. Using 1
        // instead puts every point on zeroY.
        if (valueTotal == 0) {
            valueTotal = 1;
        }

        // Calculate position for each point
        float x, y;
        Point pointPosition;
        for (int i = 0; i < points.size(); i++) {
            DataPoint item = (DataPoint) points.get(i);
            // Same spacing as above: gap plus 8 pixels per point, counted from the left edge.
            x = pointSpacing * (i + 1) + 8 * (i + 1);
            item.x = x;

            // Case 1 example: value 15 with max 30 gives a ratio of 0.5, so y = 500 - 200 - 50 =
            // 250.
            if (maxValue.value >= 0 && minValue.value >= 0) {
                // Case 1
                valueRatio = item.value / valueTotal;
                item.y = plotBottom - (float)valueRatio * chartHeight - topMargin;
            } else if (maxValue.value <= 0 && minValue.value <= 0){
                // Case 2
                valueRatio = -item.value / valueTotal;
                item.y = (float)valueRatio * chartHeight + topMargin;
            } else {
                // Case 3
                if (item.value >= 0) {
                    valueRatio = item.value / valueTotal;
                    item.y = zeroY - (float)valueRatio * chartHeight;
                } else {
                    valueRatio = -item.value / valueTotal;
                    item.y = zeroY + (float)valueRatio * chartHeight;
                }
            }

            pointPosition = item.position;
            pointPosition.x = (int) x;
            // The label baseline is the middle of the label band plus half the text size in
            // pixels, so the text sits roughly centred in the band.
            pointPosition.y = plotBottom + labelHeight / 2 + Utilities.spToPx(getContext(), textSize) / 2;
        }

        // For Bezier
        if (lineType.equals("bezier")) {
            generateBezierControlPoints();
            buildCurvePath();
        }

        // Update UI
        step = points.size();
    }

    /**
     * Draws every label, then for each index up to step a dot colored by the sign of its value,
     * plus a line to the next point. The segment is drawn together with its start point, so while
     * animating the line reaches one point past the last dot shown.
     */
    public final void drawStraight(Canvas canvas) {
        DataPoint item;
        DataPoint next = null;
        Point itemPos;

        // Draw data point label
        for (Iterator it = points.iterator(); it.hasNext(); ) {
            item = (DataPoint) it.next();
            itemPos = item.position;

            // Draw point label
            textPaint.setTextSize(Utilities.spToPx(getContext(), textSize));
            canvas.drawText(item.label, itemPos.x, itemPos.y, textPaint);
        }

        // Draw line
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2f);
        linePaint.setShader(null);
        linePaint.setColor(axisColor);
        linePaint.setAlpha(loading ? 55 : 255);

        // step can equal points.size(), so the break stops the loop before reading past the end of
        // the list.
        for (int i = 0; i <= step; i++) {
            if (i >= points.size()) break;

            item = (DataPoint) points.get(i);
            if (!DataPoint.isDisabled(item)) {
                if (item.value > 0) {
                    fillPaint.setColor(positiveColor);
                } else if (item.value == 0) {
                    fillPaint.setColor(zeroColor);
                } else {
                    fillPaint.setColor(negativeColor);
                }
                canvas.drawCircle(item.x, item.y, 8, fillPaint);
            }

            // Draw line between two points
            if (i != points.size() - 1) {
                next = (DataPoint) points.get(i + 1);
                if (!DataPoint.isDisabled(next)) {
                    canvas.drawLine(item.x, item.y, next.x, next.y, linePaint);
                }
            }
        }
    }

    /**
     * For n points this makes 2(n - 1) control points: one after the first point, one before the
     * last, and two around each point in between. The interior pair lies on the line through the
     * point whose slope matches the chord from the previous point to the next, set in by 15% of
     * each horizontal gap, so the curve passes through smoothly. For example, prev (100,300), item
     * (200,200) and next (300,300) give a slope of 0 and controls (185,200) and (215,200). The end
     * controls keep the end point's y, so the curve starts and ends level.
     */
    public final void generateBezierControlPoints() {
        if (points.size() <= 1) return;

        DataPoint item, prev, next;
        controlPoints.clear();
        for (int i = 0; i < points.size(); i++) {
            item = (DataPoint) points.get(i);
            Logger.debug("LineChart", "genBezierControlPoints(): item.x = " + item.x + ", item.y = " + item.y);
            if (i == 0) {
                next = (DataPoint) points.get(i + 1);
                float x = item.x + (next.x - item.x) * 0.15f;
                float y = item.y;
                controlPoints.add(new PointF(x, y));
                Logger.debug("LineChart", "genBezierControlPoints(): firstCtrl.x = " + x + ", firstCtrl.y = " + y);
            } else if (i == points.size() - 1) {
                prev = (DataPoint) points.get(i - 1);
                float x = item.x - (item.x - prev.x) * 0.15f;
                float y = item.y;
                controlPoints.add(new PointF(x, y));
                Logger.debug("LineChart", "genBezierControlPoints(): lastCtrl.x = " + x + ", lastCtrl.y = " + y);
            } else {
                prev = (DataPoint) points.get(i - 1);
                next = (DataPoint) points.get(i + 1);
                // The divisor is never zero, because computePositions places the points at
                // strictly increasing x.
                float slope = (next.y - prev.y) / (next.x - prev.x); // slope through the neighbouring points
                float intercept = item.y - slope * item.x;
                float x, y;

                x = item.x - (item.x - prev.x) * 0.15f;
                y = slope * x + intercept;
                controlPoints.add(new PointF(x, y));
                Logger.debug("LineChart", "genBezierControlPoints(): prevCtrlX = " + x + ", prevCtrlY = " + y);

                x = item.x + (next.x - item.x) * 0.15f;
                y = slope * x + intercept;
                controlPoints.add(new PointF(x, y));
                Logger.debug("LineChart", "genBezierControlPoints(): nextCtrlX = " + x + ", nextCtrlY = " + y);
            }
        }
    }

    /**
     * Needs computePositions and generateBezierControlPoints to have run first, and at least one
     * point, because get(0) would fail on an empty list. Segment k runs from point k to point i /
     * 2 + 1 using control points i and i + 1, where i = 2k.
     */
    public final void buildCurvePath() {
        curvePath.reset();

        PointF ctrl1, ctrl2;
        DataPoint ep;
        DataPoint item = (DataPoint) points.get(0);
        curvePath.moveTo(item.x, item.y);
        for (int i = 0; i < (points.size() - 1) * 2; i+=2) {
            ctrl1 = (PointF)controlPoints.get(i);
            ctrl2 = (PointF)controlPoints.get(i + 1);
            ep = (DataPoint)points.get(i / 2 + 1);

            curvePath.cubicTo(ctrl1.x, ctrl1.y, ctrl2.x, ctrl2.y, ep.x, ep.y);
        }
        item = (DataPoint) points.get(points.size() - 1);
        curvePath.setLastPoint(item.x, item.y);
    }

    /**
     * The labels are always drawn. The curve is drawn only once step has reached the last index,
     * so during an animation the dots appear one by one and the curve shows up at the end.
     */
    public final void drawBezier(Canvas canvas) {
        DataPoint item;
        Point itemPos;

        if (points.size() == 0) {
            return;
        }

        // Draw data point label
        textPaint.setTextSize(Utilities.spToPx(getContext(), textSize));
        for (Iterator it = points.iterator(); it.hasNext(); ) {
            item = (DataPoint) it.next();
            itemPos = item.position;

            // Draw point label
            canvas.drawText(item.label, itemPos.x, itemPos.y, textPaint);
        }

        // Draw bezier
        if (step >= points.size() - 1) {
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setStrokeWidth(2f);
            linePaint.setShader(null);
            linePaint.setColor(axisColor);

            canvas.drawPath(curvePath, linePaint);
        }

        // Draw data point's point
        for (int i = 0; i <= step; i++) {
            if (i >= points.size()) break;

            item = (DataPoint) points.get(i);

            // linePaint is shared with the curve, so it is switched to fill here and back to
            // stroke above on the next draw.
            linePaint.setStyle(Paint.Style.FILL);
            linePaint.setAlpha(255);
            if (item.value > 0) {
                linePaint.setColor(positiveColor);
                canvas.drawCircle(item.x, item.y, 8, linePaint);
            } else if (item.value == 0) {
                linePaint.setColor(zeroColor);
                // Zero values get a dot of radius 4, half the size used for nonzero values.
                canvas.drawCircle(item.x, item.y, 4, linePaint);
            } else {
                linePaint.setColor(negativeColor);
                canvas.drawCircle(item.x, item.y, 8, linePaint);
            }
        }
    }

    /**
     * Draws nothing until onSizeChanged has recorded a nonzero size, since computePositions
     * depends on it.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (this.width == 0 || this.height == 0) {
            return;
        }

        // Draw Axis
        axisPaint.setColor(Color.DKGRAY);
        axisPaint.setStrokeWidth(1);
        canvas.drawLine(0, 0, 0, plotBottom, axisPaint);                           // Y
        canvas.drawLine(0, plotBottom, width, plotBottom, axisPaint); // X

        // Draw border
        axisPaint.setColor(Color.LTGRAY);
        canvas.drawLine(0, 0, width, 0, axisPaint);                                    // Top
        canvas.drawLine(width, 0, width, plotBottom, axisPaint); // Right-side

        // Draw guides
        axisPaint.setColor(guideColor);
        canvas.drawLine(0, zeroY, width, zeroY, axisPaint);

        // Draw line
        axisPaint.setColor(Color.LTGRAY);
        // The trimmed line type picks the drawing method; an unknown type only logs a warning,
        // leaving the axes and guide line on screen.
        if(lineType.trim().equals("straight")) {
            drawStraight(canvas);
        } else if (lineType.trim().equals("bezier")) {
            drawBezier(canvas);
        } else {
            Logger.warn("LineChart", "onDraw: unknown line type = " + lineType);
        }

        if (selectedX > 0) {
            axisPaint.setStrokeWidth(2);
            canvas.drawLine(selectedX, plotBottom, selectedX, 0, axisPaint);
        }
    }

    /********************************************************************************
     *
     *                                  Animation
     *
     *******************************************************************************/
    private AnimationCallback onPointsAnimationEnd() {

        return null;
    }

    /**
     * With animation, step goes back to 0 and a background task posts the indices 0 to n - 1 about
     * 5 ms apart; each message sets step and redraws. The last message sets n - 1, which still
     * shows every point and the full curve. Without animation, step jumps to n. Nothing happens
     * for an empty list or before the view has a size.
     */
    public void animate(boolean animated) {
        if (points.size() == 0 || width == 0 || height == 0) return;

        if (animated) {
            step = 0;
            BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {

                    for (int i = 0; i < points.size(); i++) {

                        try {
                            // If the sleep is interrupted, the error is logged and the loop goes
                            // on to post the remaining steps.
                            Thread.sleep(5);
                        } catch (InterruptedException e) {
                            Logger.error("LineChart", "failed", e);
                        }

                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = i;
                        stepHandler.sendMessage(msg);
                    }

                    onPointsAnimationEnd();
                }
            });
        } else {
            step = points.size();
            invalidate();
        }
    }

    /**********************************************************+
     *
     *             Data setter & Event listeners
     *
     **********************************************************/

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Zero sizes are ignored, so the last real size and layout are kept.
        if (w == 0 || h == 0) {
            return;
        }

        width = w;
        height = h;

        // Positions depend on width and height, so every real size change reruns the layout.
        if(width > 0 && height > 0) {
            computePositions();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Returning true for every other action keeps the gesture coming to this view, so
        // selection happens only on ACTION_UP.
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return true;
        }

        touchX = event.getX();
        touchY = event.getY();

        return selectItemAtTouch();
    }

    /**
     * Does not redraw; showSample follows it with computePositions and animate(false).
     */
    public void setColors(int positiveColor, int negativeColor, int zeroColor) {
        this.positiveColor = positiveColor;
        this.negativeColor = negativeColor;
        this.zeroColor = zeroColor;
    }

    /**
     * 7 gives the weekday names, 12 gives the month names, and any other count gives that many
     * points labelled with their 1-based number on every second point, starting with 1, 3, 5. Each
     * value is random from 0 up to the bound given. A count of zero or less leaves the list empty,
     * and computePositions then returns at once.
     */
    public final void fillSampleData(int taskGroup) {
        sampleData.clear();

        String label;
        switch (taskGroup) {
            // Days of the week
            case 7:
            {
                sampleData.add(new DataPoint(getContext().getResources().getString(R.string.WD_Sunday),
                        Math.random() * 5, true));
                sampleData.add(new DataPoint(getContext().getResources().getString(R.string.WD_Monday),
                        Math.random() * 20, true));
                sampleData.add(new DataPoint(getContext().getResources().getString(R.string.WD_Tuesday),
                        Math.random() * 35, true));
                sampleData.add(new DataPoint(getContext().getResources().getString(R.string.WD_Wednesday),
                        Math.random() * 20, true));
                sampleData.add(new DataPoint(getContext().getResources().getString(R.string.WD_Thursday),
                        Math.random() * 10, true));
                sampleData.add(new DataPoint(getContext().getResources().getString(R.string.WD_Friday),
                        Math.random() * 38, true));
                sampleData.add(new DataPoint(getContext().getResources().getString(R.string.WD_Saturday),
                        Math.random() * 31, true));
                break;
            }

            // Months of the year
            case 12:
            {
                sampleData.add(new DataPoint(getContext().getResources().getString(R.string.MONTH_1),
                        Math.random() * 5, true));
                sampleData.add(new DataPoint(getContext().getResources().getString(R.string.MONTH_2),
                        Math.random() * 20, true));
                sampleData.add(new DataPoint(getContext().getResources().getString(R.string.MONTH_3),
                        Math.random() * 35, true));
                sampleData.add(new DataPoint(getContext().getResources().getString(R.string.MONTH_4),
                        Math.random() * 20, true));
                sampleData.add(new DataPoint(getContext().getResources().getString(R.string.MONTH_5),
                        Math.random() * 10, true));
                sampleData.add(new DataPoint(getContext().getResources().getString(R.string.MONTH_6),
                        Math.random() * 38, true));
                sampleData.add(new DataPoint(getContext().getResources().getString(R.string.MONTH_7),
                        Math.random() * 31, true));
                sampleData.add(new DataPoint(getContext().getResources().getString(R.string.MONTH_8),
                        Math.random() * 24, true));
                sampleData.add(new DataPoint(getContext().getResources().getString(R.string.MONTH_9),
                        Math.random() * 55, true));
                sampleData.add(new DataPoint(getContext().getResources().getString(R.string.MONTH_10),
                        Math.random() * 5, true));
                sampleData.add(new DataPoint(getContext().getResources().getString(R.string.MONTH_11),
                        Math.random() * 14, true));
                sampleData.add(new DataPoint(getContext().getResources().getString(R.string.MONTH_12),
                        Math.random() * 40, true));
                break;
            }

            // Other
            default:
            {
                for (int i = 0; i < taskGroup; i++) {
                    label = i % 2 == 0 ? "" + (i + 1) : "";
                    sampleData.add(new DataPoint(label, Math.random() * 100, true));
                }
                break;
            }
        }
    }

    /**
     * To show sample data when data is not ready
     * @param positiveColor color of points above zero
     * @param negativeColor color of points below zero
     * @param zeroColor color of points at zero
     * @param taskGroup number of sample points: 7 for weekdays, 12 for months, otherwise numbered points
     */
    public void showSample(int positiveColor, int negativeColor, int zeroColor, int taskGroup) {
        loading = true;
        setColors(positiveColor, negativeColor, zeroColor);

        fillSampleData(taskGroup);

        // points now refers to the sampleData list itself, so a later fillSampleData call clears
        // the list the chart is showing.
        points = sampleData;
        computePositions();
        animate(false);
    }

    /**
     * Sets the data points and redraws the chart.
     * @param list data points
     * @param animated whether the points appear one by one
     */
    public void setData(List list, boolean animated) {
        // The list is kept by reference, and computePositions writes coordinates into its
        // DataPoint objects.
        loading = false;
        points = list;
        computePositions();
        animate(animated);
    }
}
