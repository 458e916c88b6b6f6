/*
 * Shows an overlay that lightly tints its whole area, traces a red rounded border around a target
 * view in a repeating animation and can show a message bubble with an arrow next to that target.
 * `show` maps the target's on-screen bounds into this view's coordinates, lays out the bubble and
 * starts the animator. The animator's update listener feeds `animValue` to `onDraw`, and its end
 * listener restarts the trace after a short pause. A touch that goes down inside the target
 * notifies a weakly held listener, records an analytics event when a tag is set, and hides the
 * overlay.
 */
package com.selnoza.supermemory.java.common;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selnoza.supermemory.R;

import app.util.Logger;
import app.util.Utilities;

import analytics.ScreenTracker;

import java.lang.ref.WeakReference;

public class LightSpotView extends View {
	public interface ClickListener {
		void onSpotClicked();
	}
	
	public int spotColor = Color.RED;
	public float strokeWidth = 6;
	public int textSizeDp = 16;
	public long duration = 2000; // milliseconds
	public Paint maskPaint = new Paint();
	public Paint strokePaint = new Paint();
	public Paint arrowPaint = new Paint();
	public String message;
	public Paint textPaint = new Paint();
	public float textBaseline;
	/**
	 * Bubble rectangle in this view's coordinates; it stays zero-sized when there is no message or
	 * no room for one.
	 */
	public RectF textBox;
	
	public Path arrowPath;
	/**
	 * Animation progress from 0 to 1, written by the animator's update listener and read by
	 * onDraw: 0 draws no border, 1 draws the full border and values in between draw that fraction
	 * of it.
	 */
	public float animValue = 0f;
	
	public ValueAnimator animator;
	/**
	 * Stays empty until onSizeChanged reports a non-zero size; onDraw draws nothing while it is
	 * empty.
	 */
	public RectF viewBounds;
	/**
	 * Target bounds in this view's coordinates, used both to draw the border and to hit-test
	 * touches.
	 */
	public RectF targetRect;
	
	/**
	 * Holds the target's rounded-rectangle outline once show has set it; before that its length is
	 * 0.
	 */
	public PathMeasure pathMeasure;
	public Path animPath;
	
	/**
	 * A weak reference, so the overlay does not keep the listener alive; a click after the
	 * listener is collected only hides the overlay.
	 */
	public WeakReference<ClickListener> listenerRef;
	
	public String tag;
	
	public LightSpotView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}
	
	/**
	 * Listeners are removed before cancel because cancel also fires onAnimationEnd, whose handler
	 * would otherwise post a restart 50 ms later.
	 */
	public final void releaseAnimator() {
		if (animator != null) {
			animator.removeAllListeners();
			animator.cancel();
		}
	}
	
	public void hide() {
		setVisibility(GONE); // Hide
	}

	public final void init(Context context, AttributeSet attrs) {
		// Get attr
		if (attrs != null) {
			// Only spotColor is read, and it overrides the default. The paints below pick up the
			// colour, so this must run before they are set.
			TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.attrIds9);
			spotColor = typedArray.getColor(R.styleable.attrIds9_attrIds9_0_spotColor, spotColor);
			typedArray.recycle();
		}
		
		// The rectangles start empty so onDraw and onTouchEvent have non-null values before
		// onSizeChanged and show run.
		viewBounds = new RectF(0, 0, 0, 0);
		targetRect = new RectF(0, 0, 0, 0);
		textBox = new RectF(0, 0, 0, 0);
		
		arrowPath = new Path();
		
		// 设置背景半透明画笔
		maskPaint.setColor(0x1FFFFFF); // 几乎透明的白色
		maskPaint.setAntiAlias(true);
		maskPaint.setStyle(Paint.Style.FILL);
		
		// 设置动画画笔
		strokePaint.setColor(spotColor);
		strokePaint.setAntiAlias(true);
		strokePaint.setStrokeWidth(strokeWidth);
		strokePaint.setStyle(Paint.Style.STROKE);
		
		arrowPaint.setColor(spotColor); // 文字区域的背景
		textPaint.setAntiAlias(true);
		arrowPaint.setStyle(Paint.Style.FILL);
		
		// 文字区域
		textPaint.setColor(Color.WHITE);
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(Utilities.spToPx(getContext(), this.textSizeDp));
		// Computed once from the text size set here; changing textSizeDp later does not update the
		// paint or the baseline.
		textBaseline = getTextBaseline(textPaint);
		
		// 设置动画
		pathMeasure = new PathMeasure();
		animPath = new Path();
		
		// One pass runs from 0 to 1 over duration milliseconds (2000 by default).
		animator = ValueAnimator.ofFloat(0f, 1f);
		animator.setDuration(duration);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				animValue = (float) animation.getAnimatedValue();
				invalidate(); // 触发 onDraw 刷新动画
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				
				// Reset animation and then start a new one after some ms.
				animValue = 0f;
				invalidate();
				
				// Each pass ends with the border cleared; 50 ms later the traced path is emptied
				// and the pass replays, so the border loops until releaseAnimator removes this
				// listener.
				new Handler(Looper.getMainLooper()).postDelayed(
					() -> {
						animPath.reset();
						animator.start();
					},
					50);
			}
		});
	}

	public void show(String tag, View targetView, Rect cutoutRect, String message, ClickListener listener) {
		this.tag = tag;
		this.listenerRef = new WeakReference<>(listener);
		this.message = message;
		// A fresh box and arrow on each call, so a bubble from an earlier show is not kept.
		this.textBox = new RectF(0, 0, 0, 0);
		this.arrowPath = new Path();
		
		animPath.reset();
		
		// The offset moves screen coordinates into this view's frame, with the cutout's top-left
		// corner as the origin. For example, with the cutout at top 80, a target at global
		// (100,300,200,360) becomes (100,220,200,280).
		int left = 0 - cutoutRect.left;
		int top = 0 - cutoutRect.top;
		Point offset = new Point(left, top);
		
		// 获取目标view的位置信息
		Rect rect = new Rect();
		// If the target is not visible on screen, the overlay's visibility and animation stay as
		// they were, even though tag, listener and message have already been replaced.
		if (!targetView.getGlobalVisibleRect(rect)) {
			return;
		}
		
		// The cutout shifted to the origin, so its left and top are 0; for example
		// (0,80,1080,2000) becomes (0,0,1080,1920).
		RectF insetRect = new RectF(cutoutRect.left + offset.x,
			cutoutRect.top + offset.y,
			cutoutRect.right + offset.x,
			cutoutRect.bottom + offset.y);
		
		targetRect = new RectF(rect.left + offset.x,
			rect.top + offset.y,
			rect.right + offset.x,
			rect.bottom + offset.y);
		
		Path targetPath = new Path();
		targetPath.addRoundRect(targetRect, 16, 16, Path.Direction.CW);
		// Later frames take partial segments of this outline, starting from the beginning of the
		// path.
		pathMeasure.setPath(targetPath, false);
		
		Rect textRect = new Rect();
		if (!TextUtils.isEmpty(message)) {
			textPaint.getTextBounds(message, 0, message.length(), textRect);
			// The extra 120 px gives 60 px of padding on each side, matching the 15*4 padding in
			// onDraw; the height uses textRect.bottom, the text's extent below the baseline, plus
			// that 120.
			int edge = 30 * 4;
			int inset = 32;
			float textWidth = textRect.width() + edge;
			float textHeight = textRect.bottom + edge;
			
			// The bubble extends rightward from the target's left edge when it fits. For example,
			// left 100 and width 300 end at 400, which is inside a right edge of 1080. Otherwise
			// it extends leftward from the target's right edge.
			if ((targetRect.left + textWidth) < insetRect.right) { // 往右
				textBox.left = targetRect.left;
				textBox.right = (textBox.left + textWidth);
			} else if ((targetRect.right - textWidth) > insetRect.left) { // 往左
				textBox.right = targetRect.right;
				textBox.left = (textBox.right - textWidth);
			} else { // 目标点居中
				textBox.left = targetRect.left + targetRect.width() / 2 - textWidth;
				textBox.right = (textBox.left + textWidth);
			}
			
			// The bubble goes 32 px below the target if it fits. For example, a bottom of 280 and
			// a height of 130 need the cutout to reach past 442, giving a box from 312 to 442. The
			// arrow is a 40 px wide triangle from the target's bottom-centre down to the box top.
			if ((targetRect.bottom + inset + textHeight) < insetRect.bottom) { // 往下
				textBox.top = (targetRect.bottom + inset);
				textBox.bottom = (textBox.top + textHeight);
				
				PointF arrowPoint = new PointF(targetRect.left + targetRect.width() / 2,
					targetRect.bottom);
				arrowPath.moveTo(arrowPoint.x, arrowPoint.y);
				arrowPath.lineTo(arrowPoint.x + 20, arrowPoint.y + inset);
				arrowPath.lineTo(arrowPoint.x - 20, arrowPoint.y + inset);
				arrowPath.lineTo(arrowPoint.x, arrowPoint.y);
			} else { // 往上
				// If there is no room below, the bubble and arrow are mirrored above the target.
				if ((targetRect.top - inset - textHeight) > insetRect.top) {
					
					textBox.bottom = (targetRect.top - inset);
					textBox.top = (textBox.bottom - textHeight);
					
					PointF arrowPoint = new PointF(targetRect.left + targetRect.width() / 2,
						targetRect.top);
					arrowPath.moveTo(arrowPoint.x, arrowPoint.y);
					arrowPath.lineTo(arrowPoint.x + 20, arrowPoint.y - inset);
					arrowPath.lineTo(arrowPoint.x - 20, arrowPoint.y - inset);
					arrowPath.lineTo(arrowPoint.x, arrowPoint.y);
				} else {
					// With no room above or below, the message is cleared so onDraw skips the
					// bubble and arrow, while the border still animates.
					Logger.error("LightSpotView",
						"Both top and bottom to spot has no space for text.");
					this.message = ""; // Hide message
					textBox = new RectF(); // Hide box
				}
			}
		}
		
		// 显示并开始动画
		setVisibility(VISIBLE); // Show
		startAnimation();
	}

	/**
	 * Cancel makes the next start begin again from 0, and the duration is reapplied so a changed
	 * duration field takes effect.
	 */
	public final void startAnimation() {
		animator.cancel();
		animator.setDuration(duration);
		animator.start();
	}
	
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Stops the loop once the view leaves the window.
		releaseAnimator();
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if ((viewBounds.width() == 0) || (viewBounds.height() == 0)) {
			return;
		}
		
		// The mask covers the whole view, and the bubble and border are drawn over it.
		canvas.drawRect(viewBounds, maskPaint);
		
		if (!TextUtils.isEmpty(message)) {
			// 绘制文本的范围和箭头
			canvas.drawPath(arrowPath, arrowPaint);
			canvas.drawRoundRect(textBox, 16, 16, arrowPaint);
			int padding = 15 * 4;
			canvas.drawText(message,
				textBox.left + padding,
				textBox.top + padding + textBaseline,
				textPaint);
		}
		
		// 绘制动画
		if (animValue >= 1f) {
			// 动画完成后，显示完整的边框
			canvas.drawRoundRect(targetRect, 16, 16, strokePaint);
		} else if (animValue == 0) {
			// 动画达到 0% 后，不绘制边框
		} else {
			// 动画进行中，显示部分边框
			strokePaint.setAlpha(255); // 恢复透明度
			// The traced length grows with progress. For example, with a 400 px outline and
			// animValue 0.25, the segment covers the first 100 px.
			float endD = animValue * pathMeasure.getLength();
			boolean ok = pathMeasure.getSegment(0f, endD, animPath, true);
			Logger.debug("LightSpotView", "onDraw: ok = " + ok + ", animValue = " + animValue + ", endD = " + endD);
			canvas.drawPath(animPath, strokePaint);
		}
	}
	
	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A zero width or height is ignored, so the last non-zero bounds are kept.
		if ((w != 0) && (h != 0)) {
			// Update view size on size change.
			this.viewBounds = new RectF(0, 0, w, h);
		}
	}

	/**
	 * Returns the distance from a text centre line down to the baseline. For example, with ascent
	 * -30 and descent 8: 38 / 2 - 8 = 11, so drawing at y + 11 centres the text on y.
	 */
	static public float getTextBaseline(Paint paint) {
		// 计算文本基线以居中文本
		Paint.FontMetrics fontMetrics = paint.getFontMetrics();
		float textHeight = fontMetrics.descent - fontMetrics.ascent;
		return (textHeight / 2) - fontMetrics.descent;
	}
	
	@Override
	public boolean onTouchEvent(@NonNull MotionEvent event) {
		// Only ACTION_DOWN is checked, so the click fires on touch-down rather than on release.
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				float x = event.getX();
				float y = event.getY();
				
				// 判断点击事件的位置是否在 targetRect 内
				if (targetRect.contains(x, y)) {
					ClickListener listener = listenerRef.get();
					if (listener != null) {
						listener.onSpotClicked();
						if (!TextUtils.isEmpty(tag)) {
							ScreenTracker.trackEvent(MyApp.context, "LightSpotView-" + tag + "-CLICKED");
						}
					}
					// The overlay hides on any touch-down inside the target, whether or not the
					// listener is still alive.
					hide();
				}
				break;
		}
		return true; // 消耗触摸事件，不传递给下层视图
	}
}
