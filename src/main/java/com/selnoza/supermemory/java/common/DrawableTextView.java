/*
 * Text view that shows an optional start and end icon at one square size read from XML, with an
 * optional gap before the text. loadAttributes runs from the constructor and fixes iconSize, which
 * later calls to setDrawableStart reuse; setDrawableColor only tints whichever icons are present.
 */
package com.selnoza.supermemory.java.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.selnoza.supermemory.R;

import app.util.Utilities;

@SuppressLint({"UseCompatLoadingForDrawables", "AppCompatCustomView"})
public class DrawableTextView extends androidx.appcompat.widget.AppCompatTextView {
    public Drawable startDrawable;
    public Drawable endDrawable;
    // Default icon size in dp, kept when the XML attribute is absent.
    public int iconSizeDp = 18;
    // Icon edge in pixels, derived from iconSizeDp in loadAttributes.
    public int iconSize;
    public boolean drawablePadded = false; // 是否在图标和文本间留出间距

    public DrawableTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // 从XML中读取属性
        loadAttributes(attrs);
    }

    public final void loadAttributes(AttributeSet attrs) {
        if (attrs != null) {
            // 从XML中读取属性
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.DrawableTextView);
            startDrawable = a.getDrawable(R.styleable.DrawableTextView_drawableTextView_2_startDrawable);
            endDrawable = a.getDrawable(R.styleable.DrawableTextView_drawableTextView_0_endDrawable);
            iconSizeDp = a.getInt(R.styleable.DrawableTextView_drawableTextView_1_iconSizeDp, iconSizeDp);
            drawablePadded = a.getBoolean(R.styleable.DrawableTextView_drawableTextView_3_drawablePadded, drawablePadded);
            a.recycle();
        }

        // With the 18 dp default on a screen of density 3 this gives about 54 px, depending on how
        // dpToPx rounds.
        iconSize = Utilities.dpToPx(getContext(), iconSizeDp);

        // 调整 Drawable 的大小
        if (startDrawable != null) {
            // setCompoundDrawables draws with each drawable's own bounds, so the bounds must be
            // set first or the icon takes its existing bounds.
            startDrawable.setBounds(0, 0, iconSize, iconSize);
        }
        if (endDrawable != null) {
            endDrawable.setBounds(0, 0, iconSize, iconSize);
        }

        setCompoundDrawables(startDrawable, null, endDrawable, null);
        // The gap is 20 pixels, not dp, so it does not scale with screen density.
        setCompoundDrawablePadding(drawablePadded ? 20 : 0);
    }

    public void setDrawableColor(int color) {
        if (startDrawable != null) {
            Utilities.tintDrawable(startDrawable, color);
        }
        if (endDrawable != null) {
            Utilities.tintDrawable(endDrawable, color);
        }
    }

    // Reuses the iconSize from construction; the end slot is passed null here, so endDrawable
    // stays in the field but is no longer shown.
    public void setDrawableStart(int resid) {
        startDrawable = getContext().getDrawable(resid);
        startDrawable.setBounds(0, 0, iconSize, iconSize);

        setCompoundDrawables(startDrawable, null, null, null);
    }
}
