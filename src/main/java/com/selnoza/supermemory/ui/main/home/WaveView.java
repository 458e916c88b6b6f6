/*
 * Draws a filled wave in one color that scrolls sideways. The path holds two wave periods, each
 * one view width long, with a baseline at waveY, and is closed down to the bottom edge. A linear
 * ValueAnimator moves waveX from 0 to the width, repeats without end, and invalidates on each
 * step, so the pair of periods slides right and wraps around seamlessly. The animation does not
 * start on its own; startWave sets the cycle time and baseline and starts it. cancelAnimation
 * releases the animator.
 */
package com.selnoza.supermemory.ui.main.home;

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

public class WaveView extends View {
    /**
     * Horizontal offset in pixels, written by the animator and read by drawWave.
     */
    private int waveX = 0;
    /**
     * Wave baseline in pixels. The crest reaches waveY/2 and the trough reaches 1.5*waveY.
     */
    private int waveY = 0;

    private Paint paint;
    private int width;
    private int height;
    private int waveColor;
    private Rect clipRect;
    private ValueAnimator animator;
    private Path wavePath;
    private long duration = 0;

    public WaveView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        clipRect = new Rect();
        wavePath = new Path();
        init(context);
    }

    private void init(Context context) {
        waveColor = context.getColor(R.color.primary_main3);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(waveColor);
        paint.setShadowLayer(10, 0, 0, waveColor);

        // Screen size gives the animator a range before layout; onSizeChanged replaces it with the
        // view's own size.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        width = outMetrics.widthPixels;
        height = outMetrics.heightPixels;

        animator = new ValueAnimator();
        // The range starts at the screen width; onSizeChanged moves it to the view's width.
        animator.setFloatValues(0, width);
        animator.setDuration(duration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (float) animation.getAnimatedValue();
                waveX = (int) progress;
                invalidate();
            }
        });

        // duration is still 0 when init runs from the constructor, so this never starts the
        // animation; only startWave does.
        if (duration > 0) {
            animator.start();
        }
    }

    public void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator.removeAllListeners();
            animator = null;
        }
    }

    public void startWave(long duration, int waveY) {
        // Stops any running cycle so the new duration takes effect from a fresh start. This needs
        // a non-null animator, so it must not be called after cancelAnimation.
        animator.cancel();
        animator.end();
        animator.setDuration(duration);
        this.duration = duration;

        this.waveY = waveY;
        animator.start();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        if (animator != null) {
            // Sweeping exactly one view width matches the period in drawWave, so the end of one
            // cycle looks the same as the start of the next.
            animator.setFloatValues(0, width);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        clipRect.left = 0;
        clipRect.top = 0;
        clipRect.right = width;
        clipRect.bottom = height;
        try {
            drawWave(canvas);
        } catch (Exception e) {
            Logger.error("WaveView", "onDraw: failed", e);
            // After a drawing failure, the animation is restarted from the beginning.
            if (animator != null) {
                animator.cancel();
                animator.start();
            }
        }
    }

    private void drawWave(Canvas canvas) {
        wavePath.reset();

        // The left period spans waveX-width to waveX, and the right period spans waveX to
        // waveX+width. With width 1080 and waveX 270, they cover -810 to 1350, so the view from 0
        // to 1080 is always filled.
        wavePath.moveTo(waveX - width, waveY);
        // The control point at y=0 puts the crest at waveY/2, since a quadratic curve at t=0.5 is
        // 0.25*waveY + 0.5*0 + 0.25*waveY.
        wavePath.quadTo(waveX - width + (width / 4f), waveY - waveY, waveX - width + (width / 2f), waveY);
        wavePath.lineTo(waveX - width + (width / 2f), waveY);
        // The control point at 2*waveY gives a trough at 1.5*waveY. The end x works out to waveX,
        // joining the right period.
        wavePath.quadTo(waveX - width + (width / 4f) * 3, waveY + waveY, waveX + width - width, waveY);
        wavePath.lineTo(waveX, waveY);
        wavePath.quadTo(waveX + (width / 4f), waveY - waveY, waveX + (width / 2f), waveY);
        wavePath.lineTo(waveX + (width / 2f), waveY);
        wavePath.quadTo(waveX + (width / 4f) * 3, waveY + waveY, waveX + width , waveY);
        // Drops to the bottom edge and runs back left, so the fill covers everything below the
        // wave.
        wavePath.lineTo(waveX + width, height);
        wavePath.lineTo(waveX - width, height);
        wavePath.lineTo(waveX - width, waveY);

        canvas.drawPath(wavePath, paint);
    }

    public void setWaveColor(int waveColor) {
        this.waveColor = waveColor;

        if (paint == null) {
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL);
        }
        paint.setColor(this.waveColor);
        // The shadow uses the same color with radius 10, so it shows as a soft glow around the
        // wave edge.
        paint.setShadowLayer(10, 0, 0, this.waveColor);
    }
}
