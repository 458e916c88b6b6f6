/*
 * A banner frame that holds an ad container and an optional seconds countdown. XML attributes
 * decide whether the countdown is used and which color tints the background. startAutoDismiss runs
 * at most one CountDownTimer at a time, writes the remaining seconds into the text and hides the
 * whole view when the timer finishes. dismiss cancels the timer and hides the view at once.
 */
package com.selnoza.supermemory.java.ad;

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
import app.util.Utilities;

public class BannerTimerView extends ConstraintLayout {

    public BannerTimerViewBinding binding;
    public CountDownTimer timer;
    public TextView timerText;
    public FrameLayout adContainer;
    /**
     * Defaults to true, and an XML showTimer attribute overrides it. When it is false,
     * startAutoDismiss only hides the countdown text and starts no timer.
     */
    public boolean useTimer = true;
    public int adWidth = 0;

    public BannerTimerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        timer = null;

        init(attrs);
    }

    private void init(AttributeSet attrs) {
        int bgColor = R.color.shared_theme_app;
        if (null != attrs) {
            // Without attributes the defaults above stand: the timer is on and the color is the
            // app theme color.
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.attrIds2);
            useTimer = a.getBoolean(R.styleable.attrIds2_showTimer, useTimer);
            bgColor = a.getResourceId(R.styleable.attrIds2_bgTint, R.color.shared_theme_app);
            a.recycle();
        }

        binding = BannerTimerViewBinding.inflate(LayoutInflater.from(getContext()), this, true);
        timerText = binding.countdownText;
        timerText.setVisibility(GONE);

        adContainer = binding.bannerContainer;
        Drawable d = adContainer.getBackground();
        // A container that has no background of its own gets the simple border drawable.
        if(d == null) {
            adContainer.setBackgroundResource(R.drawable.border_simple);
            d = getBackground();
        }
        Utilities.tintDrawable(d, ContextCompat.getColor(getContext(), bgColor));
    }

    @NonNull
    public FrameLayout getAdContainer() {
        return adContainer;
    }

    public int getAdWidth() {
        return adWidth;
    }

    public void setAdWidth(int adWidth) {
        this.adWidth = adWidth;
    }

    /**
     * Zero or below shows 1, so the text never reads 0 before onFinish hides the view.
     */
    public void setTimerText(int seconds) {
        if(seconds > 0) {
            timerText.setText("" + seconds);
        } else {
            timerText.setText("1");
        }
    }

    public void startAutoDismiss(long duration, BannerAdTarget bannerAdTarget) {
        if(!useTimer) {
            Logger.info("BannerTimerView", "autoDismiss: ignored as useTimer = false");
            timerText.setVisibility(GONE);
            return;
        } else {
            timerText.setVisibility(VISIBLE);
        }

        if(timer != null) {
            // The previous countdown is cancelled so that an older timer cannot hide the view
            // early after a restart.
            timer.cancel();
        }

        timer = new CountDownTimer(duration, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division floors, so 9400 ms left shows 9.
                int seconds = (int)(millisUntilFinished/1000);
                setTimerText(seconds);
            }

            @Override
            public void onFinish() {
                // This hides the whole view, ad container included, not just the countdown text.
                setVisibility(GONE);
            }
        };
        timer.start();
    }

    public void dismiss() {
        if(timer != null) {
            timer.cancel();
        }
        setVisibility(GONE);
    }

    public boolean isUseTimer() {
        return useTimer;
    }

    // Empty marker interface.
    public interface BannerAdTarget {}
}
