/*
 * An AppCompatEditText that gives up its focus when the back key is released, while still letting
 * the key event reach the input method.
 */
package com.selnoza.supermemory.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

@Deprecated
public class KeyEditText extends AppCompatEditText
{
    /**
     * Only ACTION_UP of KEYCODE_BACK clears focus, and returning false there lets the event
     * continue. Every other key event takes the parent's result.
     */
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                clearFocus();
                super.onKeyPreIme(keyCode, event);
                return false;
            }

        }
        return super.onKeyPreIme(keyCode, event);
    }

    protected KeyEditText() {
        super(null);
    }

    public KeyEditText(Context context) {
        super(context);
    }

    public KeyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
