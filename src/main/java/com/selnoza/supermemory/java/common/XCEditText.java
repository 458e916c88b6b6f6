/*
 * An AppCompatEditText that can show or remove a clear icon at its right edge. showClearIcon loads
 * ic_close, tints it yellow, sizes it, sets it as the right compound drawable and shakes the field
 * twice over 500 ms. hideClearIcon removes all four compound drawables. Neither method handles
 * taps on the icon.
 */
package com.selnoza.supermemory.java.common;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.selnoza.supermemory.R;

import app.util.Utilities;

public class XCEditText extends androidx.appcompat.widget.AppCompatEditText {

    public XCEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void hideClearIcon() {
        this.setCompoundDrawables(null, null, null, null);
    }

    public void showClearIcon() {
        Drawable xImage = ContextCompat.getDrawable(getContext(), R.drawable.ic_close);
        Utilities.tintDrawable(xImage, ContextCompat.getColor(getContext(), R.color.color_yellow_400));
        // setCompoundDrawables uses the drawable's bounds as given, so they are set from the
        // intrinsic size first.
        xImage.setBounds(new Rect(0, 0, xImage.getIntrinsicWidth(), xImage.getIntrinsicHeight()));
        this.setCompoundDrawables(null, null, xImage, null);
        Utilities.shakeView(this, 2, 500);
    }
}
