/*
 * Custom Android view that plots labelled values as points joined by straight segments or a cubic
 * Bezier path, with x-axis labels, a frame and a horizontal baseline at the zero level. Data comes
 * in through setData, or through showWithColors, which fills pendingItems with random hidden
 * points. layoutPoints then turns the values into pixel coordinates using chartWidth and
 * chartHeight; onSizeChanged sets those two fields and also triggers a layout. The step field caps
 * how many points onDraw paints: startAnimation either sets it to the full count or has a
 * background task raise it one index at a time through the main-thread handler. Releasing a tap
 * finds the point whose column holds the touch x, passes its text to settings, and keeps a
 * vertical line there until the dismiss listener clears selectedX.
 */
package com.selnoza.supermemory.ui.main.chart;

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

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.util.BackgroundExecutor;
import AppLogger.AppUtils;
import app.util.Logger;

import popup.AppSettings;

public class LineChart extends View {

    private static final String LC_TAG = "LineChart";

    /**
     * Starting value of textSize, which is passed through AppUtils.spToPx before drawing, so it is
     * in sp units.
     */
    private static final int DEF_TEXT_SIZE = 12;

    /**
     * Fraction of the horizontal distance to a neighbour at which Bezier control points sit, so
     * with neighbours 100 px apart a control point lies 15 px from its point.
     */
    private static final float DAMPING_FACTOR = 0.15f;

    /**
     * Read from XML attributes with DKGRAY and GRAY defaults; used for points whose value is above
     * or below zero.
     */
    public int positiveColor;
    public int negativeColor;
    /**
     * Used only for points whose value is exactly 0.
     */
    public int zeroColor = Color.GRAY;
    public int lineColor = 0xffbdbdbd;
    /**
     * Colour of the horizontal line that onDraw draws at zeroY.
     */
    public int averageColor = 0xffff9800;
    public int textSize = DEF_TEXT_SIZE;
    /**
     * onDraw trims this and draws only for "straight" or "bezier"; any other value logs a warning
     * and draws no points. layoutPoints compares it untrimmed, so the Bezier path is built only
     * for an exact "bezier".
     */
    public String lineType = "straight";
    /**
     * View size in pixels, set by onSizeChanged; while either is 0, onDraw and startAnimation do
     * nothing.
     */
    public int chartWidth = 0;
    public int chartHeight = 0;
    /**
     * Pixel y of the x axis, i.e. chartHeight minus the label band below it.
     */
    public int axisY = 0;
    public int labelHeight = 0;
    /**
     * Computed after reserving 8 px per point; selectItemAtTouch also uses half of it as the touch
     * radius around each point.
     */
    public int itemGap = 0; // 绘点间水平间距
    public float marginY = 0; // 上下边界留空高度
    public float zeroY = 0; // y=0时的绘制坐标
    public Paint linePaint = new Paint();
    public Paint pointPaint = new Paint();
    public Paint axisPaint = new Paint();
    public Paint textPaint = new Paint();
    public Path linePath = new Path();

    /**
     * Points currently laid out and drawn; setData and showWithColors replace the reference
     * itself, so the caller's list is used and mutated directly.
     */
    public List<DataPoint> items = new ArrayList<>();
    /**
     * Holds 2*(n-1) entries for n points, in path order, which buildBezierPath reads in pairs.
     */
    public List<PointF> controlPoints = new ArrayList<>(); // Bezier曲线控制点
    /**
     * Recorded on ACTION_UP and then read by selectItemAtTouch.
     */
    public float touchX = 0;
    public float touchY = 0;
    /**
     * x of the vertical selection line; 0 means no selection, since onDraw draws the line only
     * when this is above 0.
     */
    public float selectedX = 0;
    public Handler handler = null;
    /**
     * Index of the last point to draw; the drawing loops use i <= step, so any value of at least
     * items.size() - 1 shows every point.
     */
    public int step = 0;

    /**
     * True for generated placeholder data; drawStraight then draws segments with alpha 55 instead
     * of 255.
     */
    public boolean dimmed = false;
    /**
     * Buffer filled by generateData; after showWithColors, items points at this same list, so the
     * next generateData call also clears what is on screen.
     */
    public List<DataPoint> pendingItems = new ArrayList<>();

    /**
     * Reads the XML attributes and builds the paints, handler, dismiss listener and settings
     * before any data arrives.
     */
    public LineChart(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initFromAttributes(attrs);
    }

    // 图表绘制数据点
    public static class DataPoint implements Cloneable {
        public String label; // 标签
        public double value; // 数据点
        /**
         * Pixel coordinates filled by layoutPoints and read by the drawing and touch code.
         */
        public float x = 0;
        public float y = 0;
        public Point position = new Point(0, 0); // label位置
        /**
         * A tap on a hidden point opens nothing; generateData marks every placeholder point
         * hidden.
         */
        public boolean hidden = false;
        /**
         * Only drawStraight checks this: it drops the point's dot and the segment leading into it,
         * but the segment leaving it is still drawn.
         */
        public boolean skipped = false; // 不画点与连线
        public boolean highlighted = false;

        public DataPoint(String label, double value) {
            this.label = label;
            this.value = value;
        }

        public DataPoint(String label, double value, boolean hidden) {
            this(label, value);
            this.hidden = hidden;
        }

        public void setValue(double value) {
            this.value = value;
        }

        /**
         * Object.clone copies shallowly, so the copy shares its position Point with the original;
         * if cloning fails, a fresh point with an empty label and value 0 is returned instead.
         */
        @Override
        public Object clone() {
            DataPoint o;
            try {
                o = (DataPoint)super.clone();
            } catch(CloneNotSupportedException e) {
                o = new DataPoint("", 0);
            }
            return o;
        }
    }

    public interface ChartCallback {
    }

    /**
     * Returns quietly before layout or with no data. Otherwise it either shows every point at
     * once, or reveals them in order from a background task.
     */
    public void startAnimation(boolean bAdvanced) {
        if (items.size() == 0 || chartWidth == 0 || chartHeight == 0) {
            return;
        }

        if (!bAdvanced) {
            step = items.size();
            invalidate();
            return;
        }

        // Starting from 0 makes the first redraw show only the first point.
        step = 0;

        BackgroundExecutor.getInstance().execute(new Runnable() {
            public void run() {
                //动画执行部分
                for (int i = 0; i<items.size();i++) {
                    try {
                        //控制睡眠时长
                        Thread.sleep(5);
                    } catch (InterruptedException e) {
                        Logger.error(LC_TAG, "failed", e);
                    }

                    /*
                      * 此处用handler为了在执行更新日期时可以对ui控件进行更新
                      * 在android中是不允许在子线程中对ui进行操作,否则会报错，所以需要使用handler，
                      * 那么handler处理的消息是子线程发送来的。
                      * 我们使用发送消息当i的值变化的时候，更新日期的ui控件
                      */
                    Message message = new Message();
                    // Code 1 is the only message the handler acts on; obj carries the index boxed
                    // as an Integer, which handleMessage casts back.
                    message.what = 1;
                    message.obj = i;
                    handler.sendMessage(message);
                }
            }
        });
    }

    /**
     * When attrs is null, positiveColor and negativeColor keep their int default of 0, which
     * Android treats as fully transparent.
     */
    public final void initFromAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.LineChart);
            positiveColor = a.getColor(R.styleable.LineChart_positiveColor,
                    Color.DKGRAY);
            negativeColor = a.getColor(R.styleable.LineChart_negativeColor,
                    Color.GRAY);
            // Uses the current field value as the default, so a missing attribute keeps the
            // 0xffbdbdbd grey.
            lineColor = a.getInt(R.styleable.LineChart_lineColor, lineColor);
            String type = a.getString(R.styleable.LineChart_lineType);
            if (type != null)
                lineType = type;

            // The TypedArray must be recycled after the last read.
            a.recycle();
        }

        linePaint.setColor(lineColor);
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);

        pointPaint.setStyle(Paint.Style.FILL);
        pointPaint.setAntiAlias(true);

        axisPaint.setColor(Color.GRAY);
        axisPaint.setAntiAlias(true);
        axisPaint.setStyle(Paint.Style.STROKE);
        axisPaint.setStrokeWidth(1);

        textPaint.setColor(ContextCompat.getColor(getContext(), R.color.colorToolBar) );
        textPaint.setAntiAlias(true);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);

        // Bound to the main looper so that the invalidate calls posted from the background
        // animation run on the UI thread.
        handler = new Handler(Looper.getMainLooper() /*UI线程*/) {
            @Override      //当有消息发送出来的时候就执行Handler的这个方法
            public void handleMessage(Message msg){
                super.handleMessage(msg);
                if (msg.what == 1) {
                    step = (int)msg.obj;
                    Logger.debug(LC_TAG, "stepController:handleMessage: step = " + step);
                    invalidate();
                }
            }
        };

        // 弹窗关闭后清除选中线，重新显示正常状态
        dismissListener = new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Clearing selectedX stops onDraw from drawing the selection line, and
                // startAnimation(false) sets step to the full count and requests a redraw.
                selectedX = 0;
                startAnimation(false);
            }
        };
        // settings receives the listener so that its dismissal can call back into this view.
        settings = new AppSettings(dismissListener);

    }

    // 布局绘点的坐标值
    public void layoutPoints() {

        // With no items nothing is laid out and step keeps its old value; everything below assumes
        // at least one item.
        if (items.size() == 0)
            return;

        // x轴标签
        String s_lab = "";
        // The label with the most characters is the one fitted into a single column of width
        // chartWidth / n.
        for (DataPoint point : items) {
            if (point.label.length() > s_lab.length())
                s_lab = point.label;
        }
        // Text fitting is skipped while the width is still unknown, but labelHeight is always
        // computed.
        if (chartWidth > 0)
            textSize = AppUtils.fitTextSize( getContext(),
                    textPaint, s_lab, chartWidth / items.size(), textSize, 1);
        labelHeight = AppUtils.calcTextHeight(getContext(),
                textSize, 2);

        axisY = chartHeight - labelHeight;
        // Worked example: width 400 and 7 points give (400 - 56) / 8 = 43 with integer division,
        // so the points sit at x = (i+1)*51, from 51 to 357.
        itemGap = (chartWidth - 8 * items.size()) / (items.size() + 1);
        // 先缩小8/10像素，leave whitespace
        float drawHeight = axisY * 0.8f;
        marginY = (axisY - drawHeight) / 2;

        double max = Collections.max(items, new Comparator<DataPoint>() {
            @Override
            public int compare(DataPoint o1, DataPoint o2) {
                if (o1.value > o2.value)
                    return 1;
                if (o1.value < o2.value)
                    return -1;
                return 0;
            }
        }).value;
        double min = Collections.min(items, new Comparator<DataPoint>() {
            @Override
            public int compare(DataPoint o1, DataPoint o2) {
                if (o1.value > o2.value)
                    return 1;
                if (o1.value < o2.value)
                    return -1;
                return 0;
            }
        }).value;
        double range = 0;
        // With only non-negative values, zero sits at the bottom of the plot area; for axisY 300,
        // zeroY is 270 and the maximum value lands at y = 300 - 240 - 30 = 30.
        if (max >= 0 && min >= 0) { // 全上半轴
            // 缩小marginY高度
            range = max;
            zeroY = axisY - marginY;
        } else if (max <= 0 && min <= 0) { // 全下半轴
            range = -min;
            zeroY = marginY;
        }
        else {
            // Mixed signs split the plot area in the ratio max : |min|. For example, max 30 and
            // min -10 with axisY 300 give range 40 and zeroY = 0.75*240 + 30 = 210, so 30 maps to
            // 30 and -10 maps to 270.
            range = Math.abs(max) + Math.abs(min);

            // 缩小marginY高度
            zeroY = (float) (Math.abs(max) / range * (axisY - 2 * marginY) + marginY );
        }

        // range is 0 only when every value is 0; setting it to 1 avoids dividing by zero and puts
        // all points on zeroY.
        if (range == 0)
            range = 1;

        for (int i = 0; i < items.size(); i++) {
            DataPoint item = items.get(i);
            int spacing = 8; // 绘点宽度
            // The 8 px point width is added once per index, matching the 8 * n reserved when
            // itemGap was computed.
            item.x = (i + 1) * itemGap + spacing * (i + 1);
            if (max >= 0 && min >= 0) { // 全上半轴
                item.y = axisY - (float) (item.value / range) * drawHeight - marginY;
            } else if (max <= 0 && min <= 0) { // 全下半轴
                item.y = (float) ((-item.value) / range) * drawHeight + marginY;
            } else {
                if (item.value >= 0) {
                    item.y = zeroY - (float) (item.value / range) * drawHeight;
                } else {
                    item.y = zeroY + (float) ((-item.value) / range) * drawHeight;
                }
            }

            item.position.x = (int) item.x;
            // Label baseline: the middle of the label band plus half the text size in pixels.
            item.position.y = axisY + labelHeight/2 + AppUtils.spToPx( getContext(),
                    textSize)/2;
        }

        // The exact comparison means a "bezier " value padded with spaces is drawn by onDraw's
        // Bezier branch without a path ever being built here.
        if (lineType.equals("bezier")) {
            genBezierControlPoints2();
            buildBezierPath();
        }

        // Layout alone shows every point; startAnimation may later lower step to animate.
        step = items.size();
    }

    /**
     * The first point gets one outgoing control point, each interior point gets an incoming and an
     * outgoing one, and the last point gets one incoming; with a single item the method returns
     * and controlPoints is left as it was.
     */
    public final void genBezierControlPoints2() {
        if (items.size() <= 1)
            return;
        controlPoints.clear();
        PointF first_ctrl = null,last_ctrl = null,prev_ctrl = null,next_ctrl = null;
        for (int i = 0; i < items.size(); i++) {
            DataPoint item = items.get(i);

            Logger.debug(LC_TAG, "genBezierControlPoints(): item.x = " + item.x + ", item.y = " + item.y);

            // Giving the control point the same y as the point makes the curve leave the first
            // point horizontally.
            if (i == 0) {
                first_ctrl = new PointF(item.x + DAMPING_FACTOR * (items.get(
                        i + 1).x - items.get(i).x), (float) (item.y));
                controlPoints.add(first_ctrl);
                Logger.debug(LC_TAG, "genBezierControlPoints(): firstCtrl.x = " + first_ctrl.x
                        + ", firstCtrl.y = " + first_ctrl.y);
            } else if(i == items.size()-1) {
                last_ctrl = new PointF(item.x - DAMPING_FACTOR * (item.x - items.get(i - 1).x), (float) (item.y));
                controlPoints.add(last_ctrl);
                Logger.debug(LC_TAG, "genBezierControlPoints(): " +
                        "lastCtrl.x = " + last_ctrl.x + ", lastCtrl.y = " + last_ctrl.y);
            } else {
                // 斜率k取前后相邻两点连线的斜率，直线过当前点，截距为b
                float k = (items.get(i+1).y - items.get(i-1).y) / (items.get(i+1).x - items.get(i-1).x);
                float b = item.y - k*item.x;

                float prev_ctrl_x = item.x - DAMPING_FACTOR * (item.x - items.get(i-1).x);
                prev_ctrl = new PointF(prev_ctrl_x, (float) (k*prev_ctrl_x + b));
                controlPoints.add(prev_ctrl);
                Logger.debug(LC_TAG, "genBezierControlPoints(): prevCtrlX = " + prev_ctrl_x
                        + ", prevCtrlY = " + (k*prev_ctrl_x + b));

                float next_ctrl_x = item.x + DAMPING_FACTOR * (items.get(i+1).x - item.x);
                next_ctrl = new PointF(next_ctrl_x, (float) (k*next_ctrl_x + b));
                controlPoints.add(next_ctrl);
                Logger.debug(LC_TAG, "genBezierControlPoints(): nextCtrlX = " + next_ctrl_x
                        + ", nextCtrlY = " + (k*next_ctrl_x + b));
            }
        }
    }

    // 绘制bezier曲线的路径
    public final void buildBezierPath() {

        // Discards the previous path; controlPoints must already hold the output of
        // genBezierControlPoints2 for the current items.
        linePath.reset();

        DataPoint item = items.get(0);
        linePath.moveTo(item.x, item.y);
        // Segment i/2 uses controls i and i+1, the outgoing control of point i/2 and the incoming
        // control of the next point. For 3 items, i=0 uses controls 0,1 to reach item 1 and i=2
        // uses controls 2,3 to reach item 2.
        for (int i = 0; i < (items.size() - 1) * 2; i = i+2) {
            PointF ctrl1 = controlPoints.get(i);
            PointF ctrl2 = controlPoints.get(i+1);
            DataPoint nextItem = items.get(i / 2 + 1);

            linePath.cubicTo(ctrl1.x, ctrl1.y, ctrl2.x, ctrl2.y, nextItem.x,
                    nextItem.y);
        }
        item = items.get(items.size()-1);
        // Moves the path's final point to the last item, which the last cubicTo already ends at.
        linePath.setLastPoint(item.x, item.y);
    }

    /**
     * Only stores the colours; they appear on the next redraw.
     */
    public void setColors(int positive, int negative, int zero) {
        positiveColor = positive;
        negativeColor = negative;
        zeroColor = zero;
    }

    /**
     * Placeholder flow: random hidden points drawn dimmed with the given colours, all shown at
     * once.
     */
    public void showWithColors(int positive, int negative, int zero, int nPoints) {
        dimmed = true;
        setColors(positive, negative, zero);
        generateData(nPoints);
        items = pendingItems;
        layoutPoints();
        startAnimation(false);
    }

    /**
     * Counts 7 and 12 use fixed string resources as labels, with random values scaled per slot
     * (for example Math.random() * 5 lies in [0,5)). Any other count gets values in [0,100) and
     * labels "1", "", "3", "" and so on.
     */
    public final void generateData(int nPoints) {

        pendingItems.clear();

        switch (nPoints) {

            case 7:
                pendingItems.add(new DataPoint(getContext().getResources()
                        .getString(R.string.s2Su), Math.random() * 5, true));
                pendingItems.add(new DataPoint(getContext().getResources()
                        .getString(R.string.s2Mo), Math.random() * 20, true));
                pendingItems.add(new DataPoint(getContext().getResources()
                        .getString(R.string.s2Tu), Math.random() * 35, true));
                pendingItems.add(new DataPoint(getContext().getResources()
                        .getString(R.string.s2We), Math.random() * 20, true));
                pendingItems.add(new DataPoint(getContext().getResources()
                        .getString(R.string.s2Th), Math.random() * 10, true));
                pendingItems.add(new DataPoint(getContext().getResources()
                        .getString(R.string.s2Fr), Math.random() * 38, true));
                pendingItems.add(new DataPoint(getContext().getResources()
                        .getString(R.string.s2Sa), Math.random() * 31, true));
                break;
            case 12:
                pendingItems.add(new DataPoint(getContext().getResources()
                        .getString(R.string.s2Jan), Math.random() * 5, true));
                pendingItems.add(new DataPoint(getContext().getResources()
                        .getString(R.string.s2Feb), Math.random() * 20, true));
                pendingItems.add(new DataPoint(getContext().getResources()
                        .getString(R.string.s2Mar), Math.random() * 35, true));
                pendingItems.add(new DataPoint(getContext().getResources()
                        .getString(R.string.s2Apr), Math.random() * 20, true));
                pendingItems.add(new DataPoint(getContext().getResources()
                        .getString(R.string.s2May), Math.random() * 10, true));
                pendingItems.add(new DataPoint(getContext().getResources()
                        .getString(R.string.s2Jun), Math.random() * 38, true));
                pendingItems.add(new DataPoint(getContext().getResources()
                        .getString(R.string.s2Jul), Math.random() * 31, true));
                pendingItems.add(new DataPoint(getContext().getResources()
                        .getString(R.string.s2Aug), Math.random() * 24, true));
                pendingItems.add(new DataPoint(getContext().getResources()
                        .getString(R.string.s2Sep), Math.random() * 55, true));
                pendingItems.add(new DataPoint(getContext().getResources()
                        .getString(R.string.s2Oct), Math.random() * 5, true));
                pendingItems.add(new DataPoint(getContext().getResources()
                        .getString(R.string.s2Nov), Math.random() * 14, true));
                pendingItems.add(new DataPoint(getContext().getResources()
                        .getString(R.string.s2Dec), Math.random() * 40, true));
                break;
            default:
                for (int i = 0; i < nPoints; ++i) {
                    String label = (i%2 == 0) ? (i+1) + "" : "";
                    double value = Math.random() * 100;
                    pendingItems.add(new DataPoint(label, value, true));
                }
                break;
        }
    }

    /**
     * Stores the caller's list by reference, turns dimming off, lays the points out and then
     * starts the reveal.
     */
    public void setData(List<DataPoint> dataPoints, boolean bAdvanced) {

        this.dimmed = false;
        this.items = dataPoints;
        layoutPoints();
        startAnimation(bAdvanced);
    }

    /**
     * Labels are always drawn, the path is drawn only once step reaches the last index, and points
     * up to step are drawn as radius-8 dots, or radius 4 when the value is exactly 0.
     */
    public final void drawBezier(Canvas canvas) {
        if (items.size() == 0)
            return;

        // textSize is in sp, so it is converted to pixels on every draw.
        textPaint.setTextSize(
                AppUtils.spToPx(getContext(), textSize));

        for (DataPoint item : items) {
            canvas.drawText(item.label, item.position.x, item.position.y,
                    textPaint);
        }

        if (step >= items.size() - 1) {
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setColor(lineColor);
            linePaint.setStrokeWidth(2);
            linePaint.setShader(null);

            canvas.drawPath(linePath, linePaint);
        }

        for (int i=0; i <= step && i < items.size(); ++i) {
            DataPoint item = items.get(i);
            linePaint.setStyle(Paint.Style.FILL);
            linePaint.setAlpha(255);
            if (item.value > 0) {
                linePaint.setColor(positiveColor);
                canvas.drawCircle(item.x, item.y, 8, linePaint);
            } else if (item.value == 0) {
                linePaint.setColor(zeroColor);
                canvas.drawCircle(item.x, item.y, 4, linePaint);
            } else {
                linePaint.setColor(negativeColor);
                canvas.drawCircle(item.x, item.y, 8, linePaint);
            }
        }
    }

    /**
     * Unlike drawBezier there is no empty check; with no items the loops simply do nothing.
     */
    public final void drawStraight(Canvas canvas) {

        for (DataPoint item : items) {
            textPaint.setTextSize(AppUtils.spToPx(getContext(), textSize));

            canvas.drawText(item.label, item.position.x, item.position.y,
                    textPaint);
        }

        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2);
        linePaint.setShader(null);
        linePaint.setColor(lineColor);
        linePaint.setAlpha(dimmed ? 55 : 255);

        DataPoint item;
        DataPoint nextItem;
        // The segment to point i+1 is drawn together with point i, so during the reveal the line
        // reaches one point past the last drawn dot.
        for (int i=0; i <= step && i < items.size(); ++i) {

            item = items.get(i);

            if (!item.skipped) {
                if (item.value > 0) {
                    pointPaint.setColor(positiveColor);
                } else if (item.value == 0) {
                    pointPaint.setColor(zeroColor);
                } else {
                    pointPaint.setColor(negativeColor);
                }

                canvas.drawCircle(item.x, item.y, 8, pointPaint);
            }
            // The last point has no outgoing segment.
            if (i != items.size()-1) {
                nextItem = items.get(i + 1);
                if (!nextItem.skipped)
                    canvas.drawLine(item.x, item.y, nextItem.x,
                        nextItem.y, linePaint);
            }
        }
    }

    /**
     * Draw order is the frame and baseline, then the data, then the selection line, so the
     * selection line ends up on top.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (chartWidth == 0 || chartHeight == 0)
            return;

        // 左侧坐标轴
        axisPaint.setColor(Color.DKGRAY);
        axisPaint.setStrokeWidth(1);
        canvas.drawLine(0, 0, 0, axisY, axisPaint);
        // x轴
        canvas.drawLine(0, axisY, chartWidth, axisY, axisPaint);
        // x轴上边界
        axisPaint.setColor(Color.LTGRAY);
        canvas.drawLine(0, 0, chartWidth, 0, axisPaint);
        // 右侧边界
        canvas.drawLine(chartWidth, 0, chartWidth, axisY, axisPaint);
        // y轴基线：0/均值
        axisPaint.setColor(averageColor);
        // The baseline sits at zeroY, the value-0 level computed by layoutPoints.
        canvas.drawLine(0, zeroY, chartWidth, zeroY, axisPaint);

        // 曲线
        axisPaint.setColor(Color.LTGRAY);
        if (lineType.trim().equals("straight")) {
            drawStraight(canvas);
        } else if (lineType.trim().equals("bezier")) {
            drawBezier(canvas);
        } else {
            Logger.warn(LC_TAG, "onDraw: unknown line type = " + lineType);
        }

        // 选中位置的竖线
        if (selectedX > 0) {
            axisPaint.setStrokeWidth(2);
            canvas.drawLine(selectedX, axisY, selectedX, 0, axisPaint);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Zero sizes are ignored, so the last valid layout is kept.
        if (w == 0 || h == 0)
            return;

        chartWidth = w;
        chartHeight = h;

        if (w > 0 && h > 0) {
            // Any size change recomputes every point's coordinates, text size and Bezier path.
            layoutPoints();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for DOWN and MOVE keeps the gesture's later events coming, so ACTION_UP
        // reaches this view.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP: {

                touchX = event.getX();
                touchY = event.getY();
                return selectItemAtTouch();
            }
        }
        return true;
    }

    /**
     * Built in initFromAttributes with dismissListener; selectItemAtTouch hands it the text and
     * colours to show.
     */
    public AppSettings settings;
    public PopupWindow.OnDismissListener dismissListener;

    /**
     * Each point covers [x - itemGap/2, x + itemGap/2) with integer halving, and the first match
     * wins. For itemGap 43 the point at 51 covers [30,72); touches in the small strips between
     * columns match nothing, so the method returns false.
     */
    public final boolean selectItemAtTouch() {

        // 找到触点所在区间的item
        DataPoint selToItem = null;
        boolean bot = false;
        for (DataPoint item : items) {
            if (touchX >= item.x - itemGap / 2
                    && touchX < item.x + itemGap / 2) {
                bot = true;
                selToItem = item;
                break;
            }
        }

        if (selToItem != null) {

            // 隐藏的数据点不弹出提示
            if (selToItem.hidden)
                return false;

            // 计算绘点前景色
            int x = (int) selToItem.x;
            int y = -axisY;
            int bg_color = ContextCompat.getColor(getContext(), R.color.line_chart_bg_color);
            int fg_color;
            // Positive and zero values share DKGRAY; only negative values use GRAY.
            if (selToItem.value > 0) {
                fg_color = Color.DKGRAY;
            } else if(selToItem.value < 0) {
                fg_color = Color.GRAY;
            } else {
                fg_color = Color.DKGRAY;
            }

            String texts;
            // The cast truncates toward zero, so 12.9 shows as 12 and -3.7 as -3.
            texts = String.format(
                    getResources().getString(
                            R.string.msgAverageSpace),
                    (int) (selToItem.value));

            settings.show(this, x, y, bg_color, texts, fg_color, null, 0);

            // Remembers the column for the selection line, and startAnimation(false) redraws with
            // every point showing.
            selectedX = x;
            startAnimation(false);
        }

        return bot;
    }

}
