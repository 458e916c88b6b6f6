/*
 * Provides a banner container that inflates a child layout holding a countdown text and an ad
 * container, and can hide itself after a countdown. XML attributes, read once in the constructor,
 * decide whether the countdown is allowed and which colour tints the container background.
 * autoDismiss runs a CountDownTimer that updates the text each second and hides the whole view
 * when it ends. hideBanner cancels that timer and hides the view at once. adWidth is only stored
 * and returned for callers.
 */
package com.selnoza.supermemory.ad;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.databinding.BannerTimerViewBinding;

import app.util.Logger;
import AppLogger.AppUtils;

public class BannerTimerView extends ConstraintLayout {
    public interface BannerCallback {
    }
    private boolean useTimer; // 是否使用倒计时功能
    private BannerTimerViewBinding binding;
    private TextView timerText;
    private FrameLayout adContainer; // 广告内容区域

    /**
     * At most one timer runs, because autoDismiss cancels the previous one before starting another
     * and hideBanner cancels it too.
     */
    private CountDownTimer timer = null; // 倒计时定时器
    private int adWidth = 0;
    public BannerTimerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Set before initAttributes, so a layout without the attribute keeps the countdown
        // enabled.
        this.useTimer = true;
        initAttributes(attrs);
    }
    // 自动消失功能
    public void autoDismiss(long millis, @Nullable BannerCallback callback) {
        if (!useTimer) {
            Logger.warn("BannerTimerView", "autoDismiss: ignored as useTimer = false");
            timerText.setVisibility(GONE);
            return ; // 如果未启用倒计时功能，则隐藏倒计时文字并返回
        }
        // 显示倒计时文字并启动倒计时
        timerText.setVisibility(VISIBLE);
        // Cancelling first keeps a second call from leaving two timers that both change the text
        // and hide the view.
        if (timer != null) {
            timer.cancel();
        }
        timer = new CountDownTimer(millis, 1000) { // 每1秒触发
            @Override
            public void onTick(long millisUntilFinished) {
                // 更新倒计时文字
                int seconds = (int) (millisUntilFinished / 1000);
                // Division truncates, so 4999 ms left shows 4, and a value of 0 near the end is
                // shown as 1 by setTimerText.
                setTimerText(seconds);
            }
            @Override
            public void onFinish() {
                // 倒计时结束，关闭Banner
                setVisibility(GONE);
            }
        };
        timer.start();
    }
    public void hideBanner() {
        if (timer != null) {
            timer.cancel();
        }
        setVisibility(GONE);
    }
    // 初始化自定义属性
    private void initAttributes(@Nullable AttributeSet attrs) {
        int timerTextColorId = R.color.baseTimerText;
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.BannerTimerView);
            // 解析自定义属性
            useTimer = typedArray.getBoolean(1, useTimer);
            timerTextColorId = typedArray.getResourceId(0, R.color.baseTimerText);
            // Recycled once both values are read; the array must not be used after this point.
            typedArray.recycle();
        }
        // 动态加载子布局
        LayoutInflater inflater = LayoutInflater.from(getContext());
        binding = BannerTimerViewBinding.inflate(inflater, this, true); // 将子布局添加到当前容器中
        timerText = binding.timerText;
        timerText.setVisibility(GONE); // 初始状态隐藏倒计时文字
        adContainer = binding.adContainer;
        // 设置子布局内部控件颜色
        Drawable db = adContainer.getBackground();
        if (db == null) {
            adContainer.setBackgroundResource(R.drawable.banner_ad_container_bg);
            db = getBackground();
        }
        AppUtils.tintDrawable(db, ContextCompat.getColor(getContext(), timerTextColorId));
    }
    public boolean isUseTimer() {
        return this.useTimer;
    }
    @NonNull
    public FrameLayout getAdContainer() {
        return adContainer;
    }

    /**
     * Stored only; nothing in this class measures or applies the width.
     */
    public int getAdWidth() {
        return adWidth;
    }

    public void setAdWidth(int width) {
        this.adWidth = width;
    }

    /**
     * Counts of zero or below display 1, so this method never shows 0 or a negative number.
     */
    public void setTimerText(int seconds) {
        if (seconds > 0) {
            timerText.setText(seconds + "");
        } else {
            timerText.setText("1");
        }
    }
}
