/*
 * Displays a drawable through an image matrix that first fits it to the view, then lets the user
 * pinch-zoom between minZoom and maxZoom and drag it when the scaled image is larger than the
 * view. onMeasure computes the fit scale and the displayed image size at zoom 1. The touch
 * listener set up in init passes each event to the ScaleListener and also handles drag and tap.
 * Every path that changes the matrix ends in constrainTranslation, which pulls the translation
 * back inside the view. The matrix, zoom and touch points are mutable state shared by these paths,
 * and resetZoom restores them before asking for a remeasure.
 */
package com.selnoza.supermemory.java.common;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;

import androidx.appcompat.widget.AppCompatImageView;

import app.util.Logger;

public class ScalableImageView extends AppCompatImageView {
    private static final String LOG_TAG = "ScalableImageView";

    public int viewWidth;
    public int viewHeight;
    public int lastMeasuredHeight;
    public int lastMeasuredWidth;
    /**
     * Holds 0 when idle, TOUCH_MODE_DOWN while one finger may drag, or TOUCH_MODE_ZOOM once a
     * pinch has begun.
     */
    public int touchMode = 0; // 无触摸
    private final int TOUCH_MODE_DOWN = 1; // 触摸
    private final int TOUCH_MODE_ZOOM = 2; // 缩放
    public final float minZoom = 1f;
    public float maxZoom = 3f;
    public float imageDisplayWidth;
    public float imageDisplayHeight;
    /**
     * Mutated in place by drag, scale and measure, then applied to the view again with
     * setImageMatrix.
     */
    public Matrix matrix = new Matrix();
    public float [] matrixValues = new float[9];
    /**
     * Zoom relative to the fit-to-view scale, so 1 means the image is fitted and centered.
     */
    public float zoom = 1f;
    public PointF lastTouch = new PointF();
    public PointF downTouch = new PointF();
    public ScaleGestureDetector scaleDetector;
    public Context context;

    /**
     * Clickable so that performClick on a tap reaches click listeners; ScaleType.MATRIX makes the
     * view draw through the matrix instead of a built-in fit.
     */
    public final void init(Context context) {
        super.setClickable(true);
        this.context = context;
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        setImageMatrix(matrix);
        setScaleType(ScaleType.MATRIX);

        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // While zoomed or multi-touch, the parent is told not to intercept, so a scrolling
                // container does not take over the gesture.
                ViewParent parent = view.getParent();

                // 缩放的时候不允许父控件拦截点击事件
                if (zoom > 1) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }

                if (motionEvent.getPointerCount() > 1) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }

                scaleDetector.onTouchEvent(motionEvent);
                PointF pointF = new PointF(motionEvent.getX(), motionEvent.getY());

                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastTouch.set(pointF);
                        downTouch.set(lastTouch);
                        touchMode = TOUCH_MODE_DOWN;
                        break;
                    case MotionEvent.ACTION_UP:
                        touchMode = 0;
                        // A tap counts as a click only if the finger moved under 3 pixels on both
                        // axes since the down event, e.g. down at (100,100) and up at (102,101).
                        int distanceX = (int) Math.abs(pointF.x - downTouch.x);
                        int distanceY = (int) Math.abs(pointF.y - downTouch.y);
                        if (distanceX < 3 && distanceY < 3) {
                            performClick();
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        touchMode = 0;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Moves drag only in TOUCH_MODE_DOWN; after a pinch or a pointer-up,
                        // touchMode is no longer DOWN, so the remaining finger does not pan until
                        // a new down event.
                        if (touchMode == TOUCH_MODE_DOWN) {
                            float dx = pointF.x - lastTouch.x;
                            float dy = pointF.y - lastTouch.y;
                            // clampOffset drops the movement on any axis where the zoomed image
                            // fits within the view.
                            float fixTransX = clampOffset(dx, viewWidth, imageDisplayWidth * zoom);
                            float fixTransY = clampOffset(dy, viewHeight, imageDisplayHeight * zoom);
                            matrix.postTranslate(fixTransX, fixTransY);
                            constrainTranslation();
                            lastTouch.set(pointF.x, pointF.y);
                            break;
                        }
                }
                setImageMatrix(matrix);

                //调用onDraw(Canvas)方法
                invalidate();
                return true;
            }
        });
    }

    /**
     * Reads the current translation from the matrix and shifts it back into the allowed range on
     * both axes; it runs after drags, scales and measures.
     */
    public void constrainTranslation() {
        matrix.getValues(matrixValues);
        float transX = matrixValues[Matrix.MTRANS_X];
        float transY = matrixValues[Matrix.MTRANS_Y];
        float deltaX = computeClampDelta(transX, viewWidth, imageDisplayWidth * zoom);
        float deltaY = computeClampDelta(transY, viewHeight, imageDisplayHeight * zoom);
        if (deltaX != 0 || deltaY != 0) {
            matrix.postTranslate(deltaX, deltaY);
        }
    }

    public float clampOffset(float delta, float viewSize, float imageSize) {
        // 图片较小时，不允许拖动
        if (imageSize <= viewSize) {
            return 0.0f;
        }

        return delta;
    }

    /**
     * Returns the shift that brings value into the allowed range. With view 1000 and image 1500
     * the range is [-500, 0], so value 100 gives -100 and value -600 gives 100. With image 600 the
     * range is [0, 400], which keeps the image inside the view.
     */
    public float computeClampDelta(float value, float viewSize, float imageSize) {
        float fixMin;
        float fixMax;
        if (imageSize <= viewSize) { // 图片较小时，不允许拖动
            fixMin = 0;
            fixMax = viewSize - imageSize;
        } else {
            fixMin = viewSize - imageSize;
            fixMax = 0;
        }
        float deltaX = 0;
        if (value < fixMin) {
            deltaX = -value + fixMin;
        } else if (value > fixMax) {
            deltaX = -value + fixMax;
        }

        return deltaX;
    }

    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            touchMode = TOUCH_MODE_ZOOM;
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // The factor is recomputed at the limits so the matrix and zoom stay in step: zoom 2.5
            // with factor 1.5 would give 3.75, so zoom becomes 3 and the factor becomes 1.2.
            float scaleFactor = detector.getScaleFactor();
            float origScale = zoom;
            zoom *= scaleFactor;
            if (zoom > maxZoom) {
                zoom = maxZoom;
                scaleFactor = maxZoom / origScale;
            } else if (zoom < minZoom) {
                zoom = minZoom;
                scaleFactor = minZoom / origScale;
            }

            // While the zoomed image fits the view on either axis, scaling pivots on the view
            // center; otherwise it pivots on the pinch focus.
            if ((imageDisplayWidth * zoom <= viewWidth) || (imageDisplayHeight * zoom <= viewHeight)) {
                matrix.postScale(scaleFactor, scaleFactor, viewWidth / 2, viewHeight / 2);
            } else {
                matrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());
            }

            constrainTranslation();
            return true;
        }
    }

    public void setMaxZoom(float m){
        maxZoom = m;
    }

    public ScalableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The matrix is refitted for a nonzero size different from the last measured one, and on
        // every measure at zoom 1 so a newly set drawable or a reset gets its fit-to-view matrix.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        // && binds tighter than ||, so the method returns early either when the size is unchanged
        // while zoomed, or when either dimension is 0.
        if ((lastMeasuredWidth == viewWidth) && (lastMeasuredHeight == viewHeight) && zoom != 1f
                || (viewWidth == 0) || (viewHeight == 0)) {
            return;
        }

        lastMeasuredHeight = viewHeight;
        lastMeasuredWidth = viewWidth;

        // Scale image for view
        if (zoom == 1f) {
            Drawable drawable = getDrawable();
            if (drawable == null || drawable.getIntrinsicWidth() == 0 || drawable.getIntrinsicHeight() == 0) {
                return;
            }

            int bmWidth = drawable.getIntrinsicWidth();
            int bmHeight = drawable.getIntrinsicHeight();

            // Fits the whole drawable inside the view. For a 1080x1920 view and a 2000x1000
            // drawable, scaleX is 0.54 and scaleY is 1.92, so the scale is 0.54. The image shows
            // at 1080x540 with 690 pixels of space above and below.
            float scaleX = (float) viewWidth / (float) bmWidth;
            float scaleY = (float) viewHeight / (float) bmHeight;
            float scale = Math.min(scaleX, scaleY);
            matrix.setScale(scale, scale);

            // Center the image
            float redundantYSpace = (float) viewHeight - (scale * (float) bmHeight);
            float redundantXSpace = (float) viewWidth - (scale * (float) bmWidth);
            float paddingOnSideHeight = redundantYSpace / 2;
            float paddingOnSideWidth = redundantXSpace / 2;
            matrix.postTranslate(paddingOnSideWidth, paddingOnSideHeight);
            // Equals the scaled drawable size, which is the base that zoom multiplies for drag and
            // clamp checks.
            imageDisplayWidth = viewWidth - (2 * paddingOnSideWidth);
            imageDisplayHeight = viewHeight - (2 * paddingOnSideHeight);
            setImageMatrix(matrix);
        }
        constrainTranslation();
    }

    public void resetZoom() {
        Logger.info(LOG_TAG, "reset()");

        // Puts all gesture state back to its defaults, including a fresh Matrix object and a
        // maxZoom of 3.
        zoom = 1f;
        touchMode = 0;
        maxZoom = 3f;
        matrix = new Matrix();
        matrixValues = new float[9];
        lastTouch = new PointF();
        downTouch = new PointF();

        // Remeasures with the last size so that onMeasure, now at zoom 1, can rebuild the fitted
        // matrix and hand the new Matrix to the view.
        measure(lastMeasuredWidth, lastMeasuredHeight);
        postInvalidate();
    }
}
