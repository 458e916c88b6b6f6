/*
 * Shows one digit of a flip-clock display by animating four stacked ImageViews inside a given
 * layout. setDigit puts the old digit's halves into frontView and currentHalf and the new digit's
 * halves into nextHalf and backView, then starts one shared animation. That animation shrinks
 * currentHalf away and then grows nextHalf in its place. Each view's tag holds the digit it shows,
 * and the getters read the current values from those tags. When the animation ends, the listener
 * callback hides frontView.
 */
package flip;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import app.util.Logger;
import com.selnoza.supermemory.R;

public class FlipDigit implements Animator.AnimatorListener {
    public ImageView  frontView = null;
    public ImageView  backView = null;
    public ImageView  nextHalf = null;
    public ImageView  currentHalf = null;
    public AnimatorSet animatorSet;

    /**
     * The view must contain all four ids. Every tag starts at 0, so a first call to setDigit(0)
     * returns early without animating.
     */
    public FlipDigit(Context context, View view) {
        frontView = (ImageView) view.findViewById(R.id.digit_top);
        backView = (ImageView) view.findViewById(R.id.digit_back);
        nextHalf = (ImageView) view.findViewById(R.id.digit_next_half);
        currentHalf = (ImageView) view.findViewById(R.id.digit_current_half);

        animatorSet = new AnimatorSet();
        animatorSet.addListener(this);

        frontView.setTag(Integer.valueOf(0));
        backView.setTag(Integer.valueOf(0));
        nextHalf.setTag(Integer.valueOf(0));
        currentHalf.setTag(Integer.valueOf(0));

        // the current half shrinks away, then the next half appears and grows to full size
        AnimatorSet amSet1 = new AnimatorSet();
        Animator    anim1 = ObjectAnimator.ofFloat(currentHalf, "scaleY", 1, 0f).setDuration(250);
        Animator    anim2 = ObjectAnimator.ofFloat(currentHalf, "visibility", 0f).setDuration(1);
        amSet1.playTogether(anim1, anim2);

        AnimatorSet amSet2 = new AnimatorSet();
        anim1 = ObjectAnimator.ofInt(nextHalf, "visibility", View.VISIBLE).setDuration(1);
        anim2 = ObjectAnimator.ofFloat(nextHalf, "scaleY", 0f, 1f).setDuration(250);
        amSet2.playTogether(anim1, anim2);

        // Each stage lasts 250 ms and amSet2 only starts after amSet1 finishes, so one flip takes
        // about 500 ms.
        animatorSet.play(amSet1).before(amSet2);
    }

    /**
     * Returns the digit stored in the tag of frontView when topFlag is true, or of backView
     * otherwise. If a tag cannot be read as an Integer, the error is logged and 0 is returned.
     */
    public final synchronized int getBackDigit(boolean topFlag) {
        try {
            if (topFlag)
                return ((Integer) frontView.getTag()).intValue();
            else
                return ((Integer) backView.getTag()).intValue();
        } catch (Exception e) {
            Logger.error("Flip", "getBackDigit: e = " + e.toString(), e);
        }
        return 0;
    }

    /**
     * Reads nextHalf's tag, which setDigit sets to the most recently requested digit before its
     * animation starts.
     */
    public synchronized int getDigit() {
        try {
            return (Integer) (nextHalf.getTag());
        } catch (Exception e) {
            Logger.error("FlipNumber", "getDigit: e = " + e.toString(), e);
        }
        return 0;
    }

    /**
     * nextHalf scales about its bottom edge and currentHalf about its top edge. Measured heights
     * are 0 before layout, so call this after the views have been measured.
     */
    public void setPivots(int shiftV, int holdW, int holdH, int leftMarginWitdh) {
        holdW = nextHalf.getMeasuredHeight();
        nextHalf.setPivotY(holdW);
        holdW = currentHalf.getMeasuredHeight();
        currentHalf.setPivotY(0);
    }

    /**
     * Shows the given digit (clamped to 0..9) with a flip animation from the current one.
     *
     * @param digit
     */
    public synchronized void setDigit(int digit) {
        // Out-of-range input is clamped, so 12 shows 9 and -3 shows 0.
        if (digit > 9) {
            digit = 9;
        }
        if (digit < 0) {
            digit = 0;
        }

        // backView always receives the new digit's bottom half, so its tag holds the digit that is
        // shown or being flipped to.
        final int existDigit = getBackDigit(false);
        if (digit == existDigit) {
            return;
        }

        // animation to existDigit might not have completed, so abort it
        if (animatorSet.isRunning()) {
            try {
                animatorSet.end();
            } catch (Exception e) {
                // ignored, logged below
            } finally {
                Logger.debug("Flip", "setDigit: aborted prev animation for digit = " + digit);
            }
        }

        // For example, a flip from 3 to 7 loads the bottom of 3 into currentHalf, the top of 7
        // into nextHalf, the bottom of 7 into backView and the top of 3 into frontView.
        setDigitImage(existDigit, currentHalf, false);
        currentHalf.setVisibility(View.VISIBLE);    // make sure the old value goes out as the next half moves in
        nextHalf.setVisibility(View.INVISIBLE);
        setDigitImage(digit, nextHalf, true);
        setDigitImage(digit, backView, false);
        setDigitImage(existDigit, frontView, true);
        frontView.setVisibility(View.VISIBLE);
        animatorSet.start();
    }

    /**
     * Applies the image of the digit to the view and stores the digit as its tag.
     *
     * @param digit
     * @param flip
     * @param isTop
     */
    public final synchronized void setDigitImage(int digit, ImageView flip, boolean isTop) {
        // Any digit outside 0..9 leaves resid at 0, while the tag is still set to that digit.
        int resid = 0;
        switch (digit) {
            case 0:
                resid = (isTop) ? R.drawable.digit_top_0 : R.drawable.digit_bottom_0;
                break;
            case 1:
                resid = (isTop) ? R.drawable.digit_top_1 : R.drawable.digit_bottom_1;
                break;
            case 2:
                resid = (isTop) ? R.drawable.digit_top_2 : R.drawable.digit_bottom_2;
                break;
            case 3:
                resid = (isTop) ? R.drawable.digit_top_3 : R.drawable.digit_bottom_3;
                break;
            case 4:
                resid = (isTop) ? R.drawable.digit_top_4 : R.drawable.digit_bottom_4;
                break;
            case 5:
                resid = (isTop) ? R.drawable.digit_top_5 : R.drawable.digit_bottom_5;
                break;
            case 6:
                resid = (isTop) ? R.drawable.digit_top_6 : R.drawable.digit_bottom_6;
                break;
            case 7:
                resid = (isTop) ? R.drawable.digit_top_7 : R.drawable.digit_bottom_7;
                break;
            case 8:
                resid = (isTop) ? R.drawable.digit_top_8 : R.drawable.digit_bottom_8;
                break;
            case 9:
                resid = (isTop) ? R.drawable.digit_top_9 : R.drawable.digit_bottom_9;
                break;
        }

        // Storing the digit in the tag is what lets getBackDigit and getDigit report the shown
        // values later.
        flip.setTag(Integer.valueOf(digit));
        flip.setImageResource(resid);
    }

    /************************************** AnimatorListener ******************************************/

    @Override
    public void onAnimationStart(Animator animation) {
    }

    public void onAnimationCancel(Animator animation) {
        Logger.debug("Flip", "onAnimationCancel");
    }

    @Override
    public void onAnimationRepeat(Animator a1) {
        Logger.debug("Flip", "onAnimationRepeat");
    }

    /**
     * hides the front view once the flip is done
     * @param animation
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        // This also runs when setDigit ends an unfinished flip early, before the next flip is set
        // up.
        frontView.setVisibility(View.INVISIBLE);
    }
}
