/*
 * Builds a centred horizontal row of rating icons from XML attributes: a count, an icon size in
 * dp, and empty and filled drawables, each with a default. initFromAttributes creates every icon
 * in the empty state; setRate then shows the first N as filled.
 */
package com.selnoza.supermemory.java.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.selnoza.supermemory.R;

import app.util.Utilities;

import java.util.ArrayList;
import java.util.List;

public class RateView extends LinearLayout {
    public int count = 1;  // 星级数量
    /**
     * Default drawable resource ids, used when the XML omits these attributes.
     */
    public int emptyIconRes = 2131231987;
    public int filledIconRes = 2131231985;
    public int iconSizeDp = 48;
    public List<ImageView> icons = new ArrayList<>();

    public RateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initFromAttributes(attrs);
    }

    public final void initFromAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.RateView);
            count = ta.getInt(R.styleable.RateView_rateView_0_count, count);
            iconSizeDp = ta.getInt(R.styleable.RateView_rateView_1_iconSizeDp, iconSizeDp);
            emptyIconRes = ta.getResourceId(R.styleable.RateView_rateView_2_emptyIconRes, emptyIconRes);
            filledIconRes = ta.getResourceId(R.styleable.RateView_rateView_3_filledIconRes, filledIconRes);
            ta.recycle();
        }

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        icons.clear();
        // Icons are created only here, so the count is fixed once the view is built.
        for (int i = 0; i < count; i++) {
            ImageView icon = new ImageView(getContext());
            icon.setImageResource(emptyIconRes);
            // 自动计算合适大小（可调整）
            int sizePx = (int) Utilities.dpToPxFloat(getContext(), iconSizeDp);
            LayoutParams params = new LayoutParams(sizePx, sizePx);
            icon.setLayoutParams(params);
            addView(icon);
            icons.add(icon);
        }
    }

    /**
     * Resets every icon, then fills the first rate: with 5 icons, 3 fills the first three, 0 or
     * less leaves all empty, and anything above 5 fills all.
     */
    public void setRate(int rate) {
        for (ImageView icon : icons) {
            icon.setImageResource(emptyIconRes);
        }
        for (int i = 0; i < rate && i < icons.size(); i++) {
            icons.get(i).setImageResource(filledIconRes);
        }
    }
}
