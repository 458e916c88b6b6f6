/*
 * Displays a drawable fitted to the view at zoom 1, then lets the user pinch to zoom between 1x
 * and maxZoom and drag with one finger while the scaled image is larger than the view. onMeasure
 * builds the fit-to-view matrix and records the fitted content size. The touch listener passes
 * each event to the scale detector first, then handles dragging and tap detection. The pinch and
 * drag code both post-multiply the shared imageMatrix and then call clampTranslation, which pulls
 * the image back inside the view. currentZoom is kept relative to the fitted scale, so
 * contentWidth * currentZoom is the displayed width.
 */
package com.selnoza.supermemory.common;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;

import androidx.appcompat.widget.AppCompatImageView;

import app.util.Logger;

public class ScalableImageView extends AppCompatImageView {
    /**
     * 0 = idle, 1 = one-finger drag (set on ACTION_DOWN), 2 = pinch (set in onScaleBegin); moves
     * are applied only in mode 1, so a pinch does not also drag.
     */
    public int touchMode = 0;
    /**
     * Every zoom, drag and clamp step post-multiplies this matrix, and it is handed back to the
     * view after each touch event; reset2 replaces it with a fresh identity matrix.
     */
    public Matrix imageMatrix = new Matrix();

    // 触摸相关变量
    public PointF lastTouch = new PointF();
    public PointF dragStart = new PointF();

    // 缩放相关组件
    public Context context;
    public ScaleGestureDetector scaleDetector;
    public final float minZoom = 1.0f;  // 最小缩放比例（原始大小）
    public float maxZoom = 3.0f;  // 最大缩放比例

    // 图片和视图尺寸
    public int viewWidth, viewHeight;
    /**
     * Drawable size in view pixels at the fitted scale, computed in onMeasure; multiplied by
     * currentZoom to get the displayed size that dragging and clamping use.
     */
    public float contentWidth;
    public float contentHeight;
    /**
     * Last non-zero measured size; a change from it forces the fit matrix to be rebuilt.
     */
    public int lastViewWidth;
    public int lastViewHeight;
    /**
     * Reused buffer for reading the matrix translation in clampTranslation.
     */
    public float[] matrixValues = new float[9];
    /**
     * Zoom relative to the fitted scale, kept within minZoom..maxZoom; at exactly 1.0 every
     * measure pass rebuilds the fit matrix.
     */
    public float currentZoom = 1.0f;  // 当前缩放比例


    public ScalableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public final void initView(Context context) {
        super.setClickable(true);
        this.context = context;
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        setImageMatrix(imageMatrix);
        setScaleType(ScaleType.MATRIX);

        // 监听触摸事件用于拖动
        setOnTouchListener((v, event) -> {
            ViewParent parent = v.getParent();

            // While zoomed in, or with two or more fingers down, the parent is asked not to
            // intercept, so a scrolling container does not take over a drag or pinch.
            if (currentZoom > 1.0f) {
                parent.requestDisallowInterceptTouchEvent(true);
            }

            if (event.getPointerCount() > 1) {
                parent.requestDisallowInterceptTouchEvent(true);
            }

            // 处理缩放手势
            scaleDetector.onTouchEvent(event);

            PointF curr = new PointF(event.getX(), event.getY());

            // The scale detector has already seen this event, so a pinch that starts here has set
            // touchMode to 2 before the move case checks it.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastTouch.set(curr);
                    dragStart.set(lastTouch);
                    touchMode = 1; // 拖动模式
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (touchMode == 1) { // 拖动模式
                        // The delta is measured from the previous move event, not from the drag
                        // start, so each move adds only the new movement.
                        float deltaX = curr.x - lastTouch.x;
                        float deltaY = curr.y - lastTouch.y;

                        // 只有图片大于视图边界时才允许移动
                        float effectiveDeltaX = getDragDelta(deltaX, viewWidth, contentWidth * currentZoom);
                        float effectiveDeltaY = getDragDelta(deltaY, viewHeight, contentHeight * currentZoom);

                        // An axis whose scaled image fits inside the view gets a zero delta;
                        // clampTranslation then pulls any overshoot back to the edge.
                        imageMatrix.postTranslate(effectiveDeltaX, effectiveDeltaY);
                        clampTranslation(); // 限制移动不超出图片边缘
                        lastTouch.set(curr.x, curr.y);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    touchMode = 0;
                    // A tap is an up within 3 pixels of the down point on both axes after
                    // truncation to int; for example, a 2.9 px move counts as 2 and still clicks.
                    int xDiff = (int) Math.abs(curr.x - dragStart.x);
                    int yDiff = (int) Math.abs(curr.y - dragStart.y);
                    if (xDiff < 3 && yDiff < 3) {
                        performClick();
                    }
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    // Lifting one finger of a pinch ends both modes, so the remaining finger does
                    // not drag until a new ACTION_DOWN.
                    touchMode = 0;
                    break;
            }
            // The matrix is re-applied and the view redrawn on every event; returning true
            // consumes all events, so the view keeps receiving the whole gesture.
            setImageMatrix(imageMatrix);
            invalidate();
            return true;
        });
    }

    // 缩放监听器
    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            touchMode = 2; // 缩放模式
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Zoom accumulates multiplicatively and is clamped, and a clamped factor is recomputed
            // to land exactly on the limit: at 2.8 with factor 1.2 the zoom would be 3.36, so it
            // becomes 3.0 with factor 3.0 / 2.8 ≈ 1.071.
            float scaleFactor = detector.getScaleFactor();
            float prevZoom = currentZoom;
            // 更新当前缩放比例
            currentZoom *= scaleFactor;

            // 限制缩放比例在允许范围内
            if (currentZoom > maxZoom) {
                currentZoom = maxZoom;
                scaleFactor = maxZoom / prevZoom;
            } else if (currentZoom < minZoom) {
                currentZoom = minZoom;
                scaleFactor = minZoom / prevZoom;
            }

            // 当图片尺寸小于视图盒子则居中缩放
            if ((contentWidth * currentZoom) <= viewWidth ||
                    (contentHeight * currentZoom) <= viewHeight) {
                // If the scaled image fits the view on either axis, scaling pivots on the view
                // centre (integer halves) to keep it centred; otherwise it pivots on the fingers'
                // focus point.
                imageMatrix.postScale(scaleFactor, scaleFactor, viewWidth / 2, viewHeight / 2);
            } else {
                imageMatrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());
            }
            clampTranslation();
            return true;
        }
    }

    /**
     * Returns 0 when the displayed image is no larger than the view on this axis, so a fitted axis
     * cannot be dragged; otherwise the delta passes through unchanged.
     */
    public float getDragDelta(float deltaX, float viewSize, float imageSize) {
        if (imageSize <= viewSize) return 0;
        return deltaX;
    }

    // 限制拖动范围
    public void clampTranslation() {
        // Reads the current translation and shifts the matrix by the correction computeClampOffset
        // gives for each axis, taking the displayed size as content size times currentZoom.
        imageMatrix.getValues(matrixValues);
        float currentX = matrixValues[Matrix.MTRANS_X];
        float currentY = matrixValues[Matrix.MTRANS_Y];

        float dx = computeClampOffset(currentX, viewWidth, contentWidth * currentZoom);
        float dy = computeClampOffset(currentY, viewHeight, contentHeight * currentZoom);

        if (dx != 0 || dy != 0)
            imageMatrix.postTranslate(dx, dy);
    }

    /**
     * Returns the shift that brings the image's left or top edge into the allowed range. An image
     * that fits may sit anywhere between 0 and the spare space. A larger image must sit between
     * viewSize - imageSize and 0, so no gap shows at either edge. Example: with view 1080 and
     * image 2160 the range is -1080..0, so offset 50 returns -50 and offset -1200 returns 120.
     */
    public float computeClampOffset(float offset, float viewSize, float imageSize) {
        float minOffset, maxOffset;
        if (imageSize <= viewSize) {
            minOffset = 0;
            maxOffset = viewSize - imageSize;
        } else {
            minOffset = viewSize - imageSize;
            maxOffset = 0;
        }
        if (offset < minOffset) {
            return -offset + minOffset;
        } else if (offset > maxOffset) {
            return -offset + maxOffset;
        }
        return 0.0f;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The sizes are taken from the specs whatever their mode.
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);

        // The block runs when the size changes, and on every measure at zoom 1 so a newly set
        // drawable or a reset gets its fit-to-view matrix.
        if (lastViewWidth != viewWidth || lastViewHeight != viewHeight || currentZoom == 1.0f) {
            // A zero size skips the block and leaves the last recorded size unchanged.
            if (viewWidth != 0 && viewHeight != 0) {
                lastViewHeight = viewHeight;
                lastViewWidth = viewWidth;

                if (currentZoom == 1.0f) {
                    Drawable drawable = this.getDrawable();
                    // With no drawable, or no intrinsic size, the method returns before
                    // clampTranslation runs.
                    if (drawable == null || drawable.getIntrinsicWidth() == 0 || drawable.getIntrinsicHeight() == 0)
                        return;

                    int width = drawable.getIntrinsicWidth();
                    int height = drawable.getIntrinsicHeight();

                    float scale;
                    // Fit-inside scale. For example, view 1080x1920 and drawable 500x1000 give
                    // min(2.16, 1.92) = 1.92 and a 960x1920 image. That leaves 60 px spare on each
                    // side horizontally and 0 vertically, so contentWidth becomes 960 and
                    // contentHeight 1920.
                    scale = Math.min(((float) viewWidth) / width, ((float) viewHeight) / height);

                    imageMatrix.setScale(scale, scale);

                    // lr is the vertical spare space and tb the horizontal; each is halved to
                    // centre the image.
                    float lr = viewHeight - (scale * height);
                    float tb = viewWidth - (scale * width);
                    float redundantYSpace = lr / 2.0f;
                    float redundantXSpace = tb / 2.0f;
                    imageMatrix.postTranslate(redundantXSpace, redundantYSpace);

                    // These equal the scaled drawable size.
                    contentWidth = viewWidth - redundantXSpace * 2.0f;
                    contentHeight = viewHeight - redundantYSpace * 2.0f;

                    setImageMatrix(imageMatrix);
                }

                clampTranslation(); // 限制移动不超出图片边缘
            }
        }
    }

    /**
     * A value set here is put back to 3.0 by reset2.
     */
    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
    }

    /**
     * Restores zoom to minZoom and maxZoom to 3.0, and replaces the matrix, value buffer and touch
     * points. With currentZoom back at 1.0, the fit branch of onMeasure applies to the fresh
     * imageMatrix on its next pass.
     */
    public void reset2() {
        Logger.debug("ScalableImageView", "reset()");

        currentZoom = minZoom;  // 当前缩放比例
        touchMode = 0;
        maxZoom = 3.0f;
        imageMatrix = new Matrix();
        matrixValues = new float[9];
        lastTouch = new PointF();
        dragStart = new PointF();

        measure(lastViewWidth, lastViewHeight);

        postInvalidate();
    }
}
