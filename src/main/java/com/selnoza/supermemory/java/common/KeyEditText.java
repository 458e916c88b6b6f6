package com.selnoza.supermemory.java.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The no-argument constructor passes a null context, so this view cannot be built through it;
 * the context constructors are for code and layout inflation.
 */
@Deprecated
public class KeyEditText extends AppCompatEditText {

    protected KeyEditText() {
        super(null);
    }

    public KeyEditText(Context context) {
        super(context);
    }

    public KeyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // capture back key to change focus
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is acted on only on key release; focus is cleared and false is returned so the
            // back key still reaches the IME or activity.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                clearFocus();

                super.onKeyPreIme(keyCode, event);
                return false;
            }
        }

        return super.onKeyPreIme(keyCode, event);
    }
}
