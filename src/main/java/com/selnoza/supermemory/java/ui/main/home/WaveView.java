/*
 * Draws a filled wave that scrolls horizontally below a baseline. A ValueAnimator sweeps
 * waveOffset linearly from 0 to the width and repeats forever, redrawing on each update. drawWave
 * lays two wave periods side by side, shifted by that offset, and fills down to the bottom. The
 * animator runs only after startWave supplies a duration and baseline, onSizeChanged rescales its
 * range to the view, and cancelAnimation discards it.
 */
package com.selnoza.supermemory.java.ui.main.home;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

import com.selnoza.supermemory.R;

import app.util.Logger;

// Draws an animated wave filling the area below the baseline
public class WaveView extends View {

    /**
     * Horizontal shift in pixels, from 0 up to the width, written by the animator.
     */
    public int waveOffset = 0;
    /**
     * Vertical centre line of the wave in pixels; crests and troughs sit half of this value above
     * and below it.
     */
    public int baseline = 0;
    /**
     * Length of one full sweep in milliseconds. It stays 0 until startWave, so initWave never
     * starts the animator from the constructor.
     */
    public long duration = 0;

    public int screenWidth, screenHeight;
    public Rect clipRect = new Rect();
    public Path wavePath = new Path();
    public ValueAnimator animator;

    public Paint paint;
    public int waveColor;

    public WaveView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);

        initWave(context);
    }

    public final void initWave(Context context) {
        waveColor = context.getColor(R.color.reciteMain);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(waveColor);
        paint.setShadowLayer(10, 0, 0, waveColor);

        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(metrics);
        // The display size serves as the width until onSizeChanged replaces it with the view's own
        // size.
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        
        animator = new ValueAnimator();
        animator.setFloatValues(0, screenWidth);
        animator.setDuration(duration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float offset = (float) animation.getAnimatedValue();
                // The float value is truncated to whole pixels before the view is invalidated.
                waveOffset = (int) offset;
                invalidate();
            }
        });

        if (duration > 0) {
            animator.start();
        }
    }

    public void setWaveColor(int color) {
        waveColor = color;

        if (paint == null) {
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
        }
        paint.setColor(waveColor);
        paint.setShadowLayer(10, 0, 0, waveColor);
    }

    public void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            // Nulling the animator lets onSizeChanged and onDraw skip it; startWave uses it
            // directly, so startWave must come before this.
            animator.removeAllListeners();

            animator = null;
        }
    }

    public void startWave(long duration, int baseline) {
        // Stops any running sweep so the new duration takes effect from offset 0 when start runs.
        animator.cancel();
        animator.end();
        animator.setDuration(duration);

        this.duration = duration;
        this.baseline = baseline;

        animator.start();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        screenWidth = w;
        screenHeight = h;
        if (animator != null) {
            animator.setFloatValues(0, screenWidth);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        clipRect.left = 0;
        clipRect.top = 0;
        clipRect.right = screenWidth;
        clipRect.bottom = screenHeight;

        try {
            drawWave(canvas);
        } catch (Exception e) {
            Logger.e("WaveView", "onDraw: failed", e);
            // Rewind the animation
            if (animator != null) {
                animator.cancel();
                animator.start();
            }
        }
    }

    public final void drawWave(Canvas canvas) {
        wavePath.reset();
        // The first period starts one width left of the offset. Each half-period is a quadratic
        // curve whose control point is at y 0 for the crest, or at twice the baseline for the
        // trough. The curve therefore peaks at half the baseline and dips to one and a half times
        // it: with baseline 100, the wave runs between y 50 and y 150.
        wavePath.moveTo(waveOffset - screenWidth, baseline);
        wavePath.quadTo(waveOffset + screenWidth / 4f - screenWidth, 0, waveOffset + screenWidth / 2f - screenWidth, baseline);
        wavePath.lineTo(waveOffset + screenWidth / 2f - screenWidth, baseline);
        wavePath.quadTo(waveOffset + screenWidth / 4f * 3 - screenWidth, baseline + baseline, waveOffset + screenWidth - screenWidth, baseline);

        // A second, identical period runs from waveOffset to waveOffset plus the width. Together
        // the two periods always cover the visible span from 0 to the width, and at an offset
        // equal to the width the shape matches offset 0, so the repeat is seamless.
        wavePath.lineTo(waveOffset, baseline);
        wavePath.quadTo(waveOffset + screenWidth / 4f, 0, waveOffset + screenWidth / 2f, baseline);
        wavePath.lineTo(waveOffset + screenWidth / 2f, baseline);
        wavePath.quadTo(waveOffset + screenWidth / 4f * 3, baseline + baseline, waveOffset + screenWidth, baseline);

        // Closes the shape along the bottom edge so the fill covers everything under the wave.
        wavePath.lineTo(waveOffset + screenWidth, screenHeight);
        wavePath.lineTo(waveOffset - screenWidth, screenHeight);
        wavePath.lineTo(waveOffset - screenWidth, baseline);
        canvas.drawPath(wavePath, paint);
    }
}
