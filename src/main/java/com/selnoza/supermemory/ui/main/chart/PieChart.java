/*
 * A custom Android view that draws a pie or donut chart from a list of slices and can animate it
 * as a clockwise sweep starting at twelve o'clock. The constructor reads the XML attributes first,
 * and the paints are then built to match. onSizeChanged fits a square arc box into the view and
 * derives the radius, and then runs computeLayout and animateSweep. setData sums the values,
 * computes percentages and runs animateSweep again. animateSweep either shows the full chart at
 * once or posts sweep angles from a background task to a main-looper handler, and onDraw paints
 * only the part of the circle up to sweepAngle.
 */
package com.selnoza.supermemory.ui.main.chart;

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

import java.util.ArrayList;
import java.util.List;

import app.util.Logger;
import app.util.BackgroundExecutor;
import AppLogger.AppUtils;

public class PieChart extends View {
    private static final String TAG = "PieChart";

    public static class Slice {
        public String name;
        public int value;
        /**
         * Set in setData as Math.abs(value) / totalValue, only when the total is above zero; a
         * value of 30 out of a total of 120 gives 0.25, drawn as "25%".
         */
        public double percentage;//占总值的比例
        public int color;
        /**
         * Pixel positions filled in by computeLayout; the y values are text baselines for
         * drawText.
         */
        public Point labelPos = new Point();
        public Point valuePos = new Point();
        /**
         * Whole degrees set by computeLayout; the largest slice absorbs the rounding so the angles
         * add up towards 360.
         */
        public int angle;

        public Slice(String name, int value, int color) {
            this.name = name;
            this.value = value;
            this.color = color;
        }
    }

    public interface OnPieEventListener{
    }

    /**
     * Set only in onSizeChanged; while either is zero, computeLayout and animateSweep return
     * without doing anything.
     */
    public int viewWidth;
    public int viewHeight;
    public Paint arcPaint;
    public Paint namePaint;
    public Paint valuePaint;
    /**
     * Sum of the absolute slice values, so negative values still take up a share of the circle.
     */
    public double totalValue;//总值，用来确定百分比

    public boolean isDonut = false;//绘制饼图还是圆环，默认绘制饼图
    public String valueMode = "none";//显示数据模式：不显示/显示数字/显示百分比
    public boolean hideNames = false;//是否隐藏名字
    public boolean hideValues = true;//是否隐藏值（不显示数字或百分比、而仅以颜色区分大小比例
    public boolean showPercentage = false;//显示数字还是百分比
    /**
     * In pixels; if it is still zero, onSizeChanged sets it to a third of the square side, and it
     * also drives the name and value text sizes.
     */
    public int strokeWidth = 0;//圆环宽度
    /**
     * Half the width of arcBounds; for a donut this is the midline of the ring, which is why donut
     * labels are placed at this radius.
     */
    public float radius = 0;//圆弧外框的半径，用于文字布局
    public String centerText = "";
    public int centerTextColor = Color.BLACK;//中间文字颜色
    public Paint centerTextPaint;
    public PointF centerTextPos = new PointF();

    /**
     * Colour of the full background circle; it keeps the int default 0 when the view is built
     * without attributes.
     */
    public int baseColor;
    public List<Slice> slices;

    public Handler uiHandler = null;
    public int sweepAngle = 0;//当前已扫描的角度，最大360度
    /**
     * Square box for every drawArc call, allocated once in initPaints and rewritten in
     * onSizeChanged.
     */
    public RectF arcBounds = null;
    public RectF bounds = null;

    public void setOnPieEventListener(OnPieEventListener onPieEventListener) {
    }

    /**
     * Attributes must be read before initPaints, which depends on isDonut and centerTextColor.
     */
    public PieChart(Context ctx, @Nullable AttributeSet attrs) {
        super(ctx, attrs);
        slices = new ArrayList<>();
        readAttributes(attrs);
        initPaints();
    }

    private void readAttributes(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }

        // The indices 0 to 5 used below are positions in the R.styleable.PieChart array, so the
        // reads depend on that declared order.
        final TypedArray itemArray = getContext().obtainStyledAttributes(attrs, R.styleable.PieChart);

        //0.是否圆环，缺省为饼图
        isDonut = itemArray.getBoolean(0, false);
        //4.圆环宽度
        int strokeWidthDip = itemArray.getInt(4, 0);
        // The width is converted from dip here, so strokeWidth is in pixels everywhere else.
        strokeWidth = AppUtils.dipToPx(getContext(), strokeWidthDip);
        //1.是否隐藏名字
        hideNames = itemArray.getBoolean(1, false);
        //5.基础颜色
        baseColor = itemArray.getColor(5, ContextCompat.getColor(getContext(), R.color.pieChartBackColor));
        //3.中间文字颜色
        centerTextColor = itemArray.getColor(3, Color.DKGRAY);
        //2.显示数据模式：none,number值，percentage百分比，缺省为none
        valueMode = itemArray.getString(2);
        // getString gives null when the attribute is missing; blank, "none" or any unknown mode
        // hides the values, and showPercentage stays false unless the mode is "percentage".
        if (valueMode == null || valueMode.trim().length() == 0) {
            hideValues = true;
        } else {
            String mode = valueMode.trim();
            if (mode.equals("none")) {
                hideValues = true;
            } else if (mode.equals("number")) {
                hideValues = false;
                showPercentage = false;
            } else if (mode.equals("percentage")) {
                hideValues = false;
                showPercentage = true;
            } else {
                //其他值按none处理
                hideValues = true;
            }
        }

        // Recycled only after every read, because the TypedArray can't be used once it is
        // recycled.
        itemArray.recycle();
    }

    private void initPaints() {
        //圆弧
        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        if (isDonut) {
            arcPaint.setStyle(Paint.Style.STROKE);
            // Round caps extend each stroked arc past its ends by half the stroke width, which
            // uses up part of the 8-degree gap onDraw leaves between slices.
            arcPaint.setStrokeCap(Paint.Cap.ROUND);
            arcPaint.setStrokeJoin(Paint.Join.BEVEL);
        } else {
            arcPaint.setStyle(Paint.Style.FILL);
        }

        //名字
        namePaint = new Paint();
        namePaint.setAntiAlias(true);
        namePaint.setStyle(Paint.Style.FILL);
        namePaint.setColor(Color.WHITE);

        //值
        valuePaint = new Paint();
        valuePaint.setAntiAlias(true);
        valuePaint.setStyle(Paint.Style.FILL);
        valuePaint.setColor(Color.WHITE);
        valuePaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

        //中部文字
        centerTextPaint = new Paint();
        centerTextPaint.setAntiAlias(true);
        centerTextPaint.setStyle(Paint.Style.FILL);
        centerTextPaint.setColor(centerTextColor);
        centerTextPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));

        arcBounds = new RectF();
        bounds = new RectF();

        // Bound to the main looper, so sweepAngle changes sent from the background animation are
        // applied on the UI thread; a message with what == 1 carries the new angle as an Integer.
        uiHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    sweepAngle = (Integer) msg.obj;
                    postInvalidate();
                }
            }
        };
    }

    //重新计算所有饼图的显示参数
    public synchronized boolean computeLayout() {
        Logger.debug(TAG, "prepareDraw: winWidth = " + viewWidth + ", " + viewHeight);
        // A false result means no angles or positions were computed; animateSweep ignores this
        // return value.
        if (viewWidth == 0 || viewHeight == 0 || slices == null || slices.size() == 0) {
            return false;
        }

        // The text sizes scale with the ring width. A zero strokeWidth is replaced in
        // onSizeChanged for both chart kinds.
        int textSizeForName = strokeWidth / 8;
        namePaint.setTextSize(textSizeForName);

        int textSizeForValue = strokeWidth / 6;
        valuePaint.setTextSize(textSizeForValue);

        int centerX = viewWidth / 2;
        int centerY = viewHeight / 2;
        int sliceAngle;
        // Index of the largest positive value; it stays 0 if no value is positive.
        int biggest = 0;
        // Total degrees added by raising tiny non-zero slices to 4 degrees; they are taken back
        // from the largest slice afterwards.
        int extraAngle = 0;
        int totalAngle = 0;
        double biggestValue = 0;

        for (int i = 0; i < slices.size(); i++) {
            Slice t = slices.get(i);
            if (t.value > biggestValue) {
                biggest = i;
                biggestValue = t.value;
            }

            // Truncates toward zero; with totalValue 0 the expression is 0 / 0.0, which is NaN and
            // casts to 0.
            sliceAngle = (int) (Math.abs(t.value) * 360 / totalValue);
            t.angle = sliceAngle;
            if (t.value > 0 && t.angle < 1) {//过小的非0项按4度处理
                t.angle = 4;
                extraAngle += t.angle;
            }
            totalAngle += t.angle;//累计角度
            // Midpoint of the slice minus 90 to match onDraw's start at the top; with angles 90
            // and 180, the second slice gives 270 - 90 - 90 = 90 degrees, which is straight below
            // the centre because canvas y grows downward.
            double angle = totalAngle - t.angle / 2 - 90;//取中间角度，并减去90°

            //名字标签位置
            int nameWidth = (int) namePaint.measureText(t.name);
            // Name labels are centred horizontally on the point and lifted by one text height, so
            // they sit above the value, which is lowered by half its text height.
            if (isDonut) {//圆环则放在圆环上
                t.labelPos.x = centerX + (int) (radius * Math.cos(Math.toRadians(angle))) - nameWidth / 2;
                t.labelPos.y = centerY + (int) (radius * Math.sin(Math.toRadians(angle))) - textSizeForName;
            } else {//饼图则放在饼图区内
                t.labelPos.x = centerX + (int) ((radius * 2 / 3) * Math.cos(Math.toRadians(angle))) - nameWidth / 2;
                t.labelPos.y = centerY + (int) ((radius * 2 / 3) * Math.sin(Math.toRadians(angle))) - textSizeForName;
            }

            //数字位置
            int textWidth = (int) valuePaint.measureText(showPercentage ? Math.round(t.percentage * 100) + "%" : "" + t.value);
            if (isDonut) {//圆环则放在圆环上
                t.valuePos.x = centerX + (int) (radius * Math.cos(Math.toRadians(angle))) - textWidth / 2;
                t.valuePos.y = centerY + (int) (radius * Math.sin(Math.toRadians(angle))) + textSizeForValue / 2;
            } else {//数字放在饼图中部
                t.valuePos.x = centerX + (int) ((radius * 2 / 3) * Math.cos(Math.toRadians(angle))) - textWidth / 2;
                t.valuePos.y = centerY + (int) ((radius * 2 / 3) * Math.sin(Math.toRadians(angle))) + textSizeForValue / 2;
            }
        }

        //检查总角度，进行适当校准
        if (totalAngle > 360) {
            slices.get(biggest).angle -= extraAngle;
        } else if (totalAngle < 360) {
            slices.get(biggest).angle += (360 - totalAngle);
        }

        //计算中心文字位置（居中
        float textCenterSize = radius / 3;
        centerTextPaint.setTextSize(textCenterSize);
        float centerTextWidth = centerTextPaint.measureText(centerText);
        centerTextPos.x = centerX - centerTextWidth / 2;
        centerTextPos.y = centerY + textCenterSize / 2;

        return true;
    }

    //清除所有数据
    public synchronized void clear() {
        // totalValue and the computed positions are left as they are; with an empty list, onDraw
        // draws only the base circle and the centre text.
        sweepAngle = 0;
        slices = new ArrayList<>();
        postInvalidate();
    }

    //填数据
    public synchronized void setData(List<Slice> dataList, boolean needAnimator) {
        // The caller's list is kept by reference, so later changes to it affect drawing.
        slices = dataList;
        totalValue = 0;
        for (Slice t : slices) {
            totalValue += Math.abs(t.value);
        }
        // With a zero total, the percentages keep their old values.
        if(totalValue > 0) {
            for (Slice t : slices) {
                t.percentage = Math.abs(t.value) / totalValue;
            }
        }
        // If the view has no size yet, this returns early, and onSizeChanged later lays out the
        // data and shows it without animation.
        animateSweep(needAnimator);
    }

    public static Handler getUiHandler(PieChart pieChart) {
        return pieChart.uiHandler;
    }

    public static OnPieEventListener notifyAnimationEnd(PieChart pieChart) {
        return null;
    }

    public static int setSweepAngle(PieChart pieChart, int sweepAngle) {
        pieChart.sweepAngle = sweepAngle;
        return sweepAngle;
    }

    public synchronized void animateSweep(boolean needAnimator) {
        Logger.debug(TAG, "draw: winWidth = " + viewWidth + ", " + viewHeight);
        // Reset first so that every early return leaves only the base circle and the centre text
        // on screen.
        sweepAngle = 0;
        if (viewWidth == 0 || viewHeight == 0 || slices == null || slices.size() == 0) {
            return;
        }

        //检查是否没有大于0的值
        boolean allZero = true;
        for (Slice t : slices ) {
            if (t.value > 0) {
                allZero = false;
                break;
            }
        }
        // With no positive value, the layout is skipped and only the base is redrawn.
        if(allZero) {
            invalidate();
            return;
        }

        //预处理，计算绘制时各部分具体尺寸，放在各项属性中
        computeLayout();

        if (!needAnimator) {
            sweepAngle = 360;
            invalidate();
            return;
        }

        // Posts 181 angles (0, 2, ..., 360), sleeping about 1 ms before each, so the sweep takes
        // at least that many milliseconds.
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // slices is read again when the task runs, because clear or setData may have
                // replaced it in the meantime.
                if (slices.size() > 0) {
                    int delay = 1;
                    for (int z = 0; z <= 360; z += 2) {
                        try {
                            Thread.sleep(delay);
                        } catch (InterruptedException e) {
                            // The interruption is only logged, and the loop keeps posting the
                            // remaining angles.
                            Logger.error(TAG, "draw: e = " + e.toString(), e);
                        }

                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = z;
                        PieChart.getUiHandler(PieChart.this).sendMessage(msg);
                    }
                } else {
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = 0;
                    PieChart.getUiHandler(PieChart.this).sendMessage(msg);
                }

                PieChart.notifyAnimationEnd(PieChart.this);
            }
        });
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //第0步：画出底色
        arcPaint.setColor(baseColor);
        if(isDonut) {
            arcPaint.setStrokeWidth(strokeWidth);
        }

        // Full 360-degree background in baseColor; pie mode fills it as a disc and donut mode
        // strokes it as a ring.
        canvas.drawArc(arcBounds, 0, 360, !isDonut, arcPaint);//注意：如果solid，就不能stroke

        //第0步：画中心文字
        centerTextPaint.setColor(centerTextColor);
        canvas.drawText(centerText, centerTextPos.x, centerTextPos.y, centerTextPaint);

        // At zero, no slices or labels are drawn yet.
        if (sweepAngle == 0) {
            return;
        }

        int startAngle = 0;

        //第一步：先画弧（饼图）
        for (Slice t : slices) {
            arcPaint.setColor(t.color);

            // Example: angles 120 and 240 with sweep 200; the first slice is drawn as a full
            // 112-degree arc from -90, then the second is cut to 200 - 120 - 8 = 72 degrees
            // starting at 30, and the method returns before the label pass.
            if (sweepAngle < startAngle + t.angle) {
                canvas.drawArc(arcBounds, startAngle - 90, sweepAngle - startAngle - 8, !isDonut, arcPaint);
                return;
            } else {
                // Zero-angle slices (value 0) get neither an arc nor a label.
                if (t.angle > 0) {
                    canvas.drawArc(arcBounds, startAngle - 90, t.angle - 8, !isDonut, arcPaint);//每段减去8度，留出间隔
                    startAngle += t.angle;
                    if (!hideNames) {
                        canvas.drawText(t.name, t.labelPos.x, t.labelPos.y, namePaint);
                    }
                    if (!hideValues) {
                        if (showPercentage) {
                            canvas.drawText(Math.round(t.percentage * 100) + "%", t.valuePos.x, t.valuePos.y, valuePaint);
                        } else {
                            canvas.drawText("" + t.value, t.valuePos.x, t.valuePos.y, valuePaint);
                        }
                    }
                }
            }
        }

        //第二步：再画文字，都画在最上层
        for (Slice t : slices) {
            if (t.angle > 0) {
                if (!hideNames) {
                    canvas.drawText(t.name, t.labelPos.x, t.labelPos.y, namePaint);
                }
                if (!hideValues) {
                    if (showPercentage) {
                        canvas.drawText(Math.round(t.percentage * 100) + "%", t.valuePos.x, t.valuePos.y, valuePaint);
                    } else {
                        canvas.drawText("" + t.value, t.valuePos.x, t.valuePos.y, valuePaint);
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

        //取最小宽度作为图形宽度
        int size = Math.min(viewWidth, viewHeight);

        //算法：先以size为基准画个正方形，然后进行缩放，最后确定相较于view的位置，之所以缩放，是为了避免假如strokeWidth过大后导致图形超出控件范围！！
        if(isDonut) {
            //如果未设置，就使用默认值。
            if (strokeWidth == 0) {
                // Only applied while strokeWidth is zero, so after the first layout later resizes
                // keep this width.
                strokeWidth = size / 3;//默认宽度为1/3
            }
            arcPaint.setStrokeWidth(strokeWidth);
            // size - size cancels out, leaving strokeWidth / 2 (integer division), so the stroke,
            // which is centred on the arc, stays inside the square.
            arcBounds.left = (size - size + strokeWidth) / 2;//内缩半个圆环宽度
            arcBounds.top = (size - size + strokeWidth) / 2;
            arcBounds.right = arcBounds.left + size - strokeWidth;
            arcBounds.bottom = arcBounds.top + size - strokeWidth;
        } else {
            if (strokeWidth == 0) {
                strokeWidth = size / 3;//默认宽度为1/3，只用于文字大小
            }
            arcBounds.left = 0;
            arcBounds.top = 0;
            arcBounds.right = arcBounds.bottom = size;
        }

        //适当平移，使其在View的中部
        if (viewWidth > viewHeight) {//宽屏，左右居中显示
            // (viewWidth - viewHeight) / 2 is half the unused width, which centres the square
            // horizontally.
            int left = (viewWidth - viewHeight) / 2;
            arcBounds.left += left;
            arcBounds.right += left;
        } else if (viewWidth < viewHeight) {//长屏，上下居中显示
            int top = (viewHeight - viewWidth) / 2;
            arcBounds.top += top;
            arcBounds.bottom += top;
        }

        //计算半径，用来布局文字
        radius = (arcBounds.right - arcBounds.left) / 2;
        computeLayout();
        // A resize shows the full chart immediately, without animation.
        animateSweep(false);
    }

    /**
     * centerTextPos is only recomputed in computeLayout, so the new text is centred after the next
     * setData or size change, and this method does not trigger a redraw.
     */
    public synchronized void setCenterText(String text) {
        this.centerText = text;
    }
}
