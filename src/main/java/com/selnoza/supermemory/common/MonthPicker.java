/*
 * Extends the platform date picker and, in its constructor, hides one or two of its inner field
 * views, chosen by how many there are and by the device language. Only Chinese and English are
 * handled. Other languages leave the picker unchanged, and so does any exception while walking the
 * view tree; such exceptions are only logged.
 */
package com.selnoza.supermemory.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.DatePicker;

import java.util.Locale;

import app.util.Logger;

public final class MonthPicker extends DatePicker {
    public MonthPicker(Context context, AttributeSet attrs) {
        super(context, attrs);

        try {
            final ViewGroup datePickerView = (ViewGroup) getChildAt(0);
            // Expects the picker's first child to hold, as its own first child, the group of field
            // views; if a cast fails or a child is missing, the exception is caught below.
            final ViewGroup dpContentGroup = (ViewGroup) datePickerView.getChildAt(0);

            int childCount = dpContentGroup.getChildCount();

            final String language = Locale.getDefault().getLanguage();
            switch (language) {
                case "zh" -> { // Chinese
                    // With three views the last is hidden; with five, the last two.
                    if (childCount == 3) {
                        dpContentGroup.getChildAt(2).setVisibility(GONE);
                    } else if (childCount == 5) {
                        dpContentGroup.getChildAt(3).setVisibility(GONE);
                        dpContentGroup.getChildAt(4).setVisibility(GONE);
                    }
                }
                case "en" -> { // English
                    // For English the second of three is hidden, or the third and fourth of five.
                    if (childCount == 3) {
                        dpContentGroup.getChildAt(1).setVisibility(GONE);
                    } else if (childCount == 5) {
                        dpContentGroup.getChildAt(2).setVisibility(GONE);
                        dpContentGroup.getChildAt(3).setVisibility(GONE);
                    }
                }
            }
        }
        catch (Exception e) {
            Logger.error("MonthPicker", "MonthPicker: failed with " + e);
        }
    }
}
