/*
 * A text view with no behaviour beyond the AppCompatTextView constructors; the protected
 * no-argument one passes a null context.
 */
package com.selnoza.supermemory.java.common;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class RichTextView extends AppCompatTextView {

    protected RichTextView() {
        super(null);
    }

    public RichTextView(Context context) {
        super(context);
    }

    public RichTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
