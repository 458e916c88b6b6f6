/*
 * Offers an EditText that can show a tinted clear icon at its end and remove it again; showing the
 * icon also asks for the keyboard after a delay.
 */
package com.selnoza.supermemory.common;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import AppLogger.AppUtils;

/**
 * EditText that can show a clear icon at its end.
 */
public class XCEditText extends AppCompatEditText {
    //<editor-fold desc="// Constructors">
    public XCEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    //</editor-fold>

    //<editor-fold desc="// Public methods">
    public void clearDrawables() {
        // Removes all four compound drawables, not only the clear icon.
        setCompoundDrawables(null, null, null, null);
    }

    public void showClearIcon() {
        Drawable x = ContextCompat.getDrawable(this.getContext(), 2131231299);
        AppUtils.tintDrawable(x, ContextCompat.getColor(this.getContext(), 2131100494));
        // setCompoundDrawables draws only with bounds already set, so the icon is given its
        // intrinsic size here.
        x.setBounds(new Rect(0, 0, x.getIntrinsicWidth(), x.getIntrinsicHeight()));
        setCompoundDrawables(null, null, x, null);
        AppUtils.showKeyboardDelayed(this, 2, 500L);
    }
    //</editor-fold>
}
