/*
 * Overlay layout, hidden at start, that pulses three dots in turn while shown. init reads the
 * animated attribute, inflates the binding into itself, sets dot visibility and builds a looping
 * AnimatorSet. A no-op click listener on the root makes it consume taps so they do not reach views
 * below. show and hide switch visibility and start or end the animation; the OnMainThread variants
 * post those calls to the main looper for callers on other threads.
 */
package com.selnoza.supermemory.java.common;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.databinding.ProgressMaskBinding;

public class ProgressMask extends ConstraintLayout {
    public ProgressMaskBinding binding;
    public ViewGroup root;
    public ImageView firstDot;
    public ImageView secondDot;
    public ImageView thirdDot;
    /**
     * Read only from XML in init; when false, the dots are invisible and show never starts the
     * animation.
     */
    public boolean animated = false;

    public AnimatorSet animator;

    public ProgressMask(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.ProgressMask);
            // The animated attribute turns the dot animation on. Without it the dots stay invisible.
            animated = ta.getBoolean(R.styleable.ProgressMask_progressMask_0_animated, false);
            ta.recycle();
        }

        binding = ProgressMaskBinding.inflate(LayoutInflater.from(getContext()), this, true);
        root = binding.getRoot();

        firstDot = binding.imageView1;
        secondDot = binding.imageView2;
        thirdDot = binding.imageView3;

        if (animated) {
            firstDot.setVisibility(View.VISIBLE);
            secondDot.setVisibility(View.VISIBLE);
            thirdDot.setVisibility(View.VISIBLE);
        } else {
            firstDot.setVisibility(View.INVISIBLE);
            secondDot.setVisibility(View.INVISIBLE);
            thirdDot.setVisibility(View.INVISIBLE);
        }

        root.setOnClickListener(ProgressMask::onRootClick);

        setVisibility(View.GONE);

        animator = new AnimatorSet();
        // Six 200 ms steps: each dot fades to half opacity and back, first, second, then third,
        // 1.2 s per cycle.
        animator.playSequentially(
                ObjectAnimator.ofFloat(firstDot, "alpha", 1f, 0.5f).setDuration(200),
                ObjectAnimator.ofFloat(firstDot, "alpha", 0.5f, 1f).setDuration(200),

                ObjectAnimator.ofFloat(secondDot, "alpha", 1f, 0.5f).setDuration(200),
                ObjectAnimator.ofFloat(secondDot, "alpha", 0.5f, 1f).setDuration(200),

                ObjectAnimator.ofFloat(thirdDot, "alpha", 1f, 0.5f).setDuration(200),
                ObjectAnimator.ofFloat(thirdDot, "alpha", 0.5f, 1f).setDuration(200)
        );
        // Restarting on end turns the one-cycle sequence into a continuous loop while this
        // listener is attached.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (animator != null) {
                    animator.start();
                }
            }
        });
    }

    private static void onRootClick(View v) {}

    public void hideOnMainThread() {
        new Handler(Looper.getMainLooper()).post(this::hideSafely);
    }

    /**
     * Any exception from hide is discarded.
     */
    public final void hideSafely() {
        try {
            hide();
        } catch (Exception e) {
            // do nothing
        }
    }

    public final void showSafely() {
        show();
    }

    public void showOnMainThread() {
        new Handler(Looper.getMainLooper()).post(this::showSafely);
    }

    /**
     * These touch views and the animator, so they belong on the main thread; other threads use the
     * OnMainThread variants.
     */
    public void hide() {
        setVisibility(View.GONE);
        animator.end();
        animator.removeAllListeners();
    }

    public void show() {
        setVisibility(View.VISIBLE);
        if (animated) {
            animator.start();
        }
    }
}
