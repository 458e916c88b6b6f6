package com.selnoza.supermemory.java.common;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view subclass with no behavior of its own.
 */
public class RichTextView extends AppCompatTextView {

    protected RichTextView() {
        super(null);
    }
}
