/*
 * Compound input view made of a label, a tinted container holding an EditText, and a clear icon.
 * init inflates these from a binding and configures them from styleable XML attributes. Most
 * public methods delegate to the inner EditText, so focus, enabled state, touch listeners and text
 * act on it rather than on the layout. When change tracking is on, edits report trimmed text to
 * the optional InputChangeListener. setErrorState swaps in an error background, and a main-thread
 * Handler restores the tinted normal one after a delay.
 */
package com.selnoza.supermemory.java.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.databinding.LabelEditTextBinding;

import app.util.Utilities;

public class LabelEditText extends ConstraintLayout {
    /**
     * The only constructor, used by layout inflation; init runs after the field initializers, so
     * editable and hideLabel already hold their defaults there.
     */
    public LabelEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    /**
     * Clears the inner EditText's focus instead of calling super, then hides the soft keyboard.
     */
    @Override
    public void clearFocus() {
        editText.clearFocus();
        Utilities.hideKeyboardFromView(this);
    }

    public void addTextWatcher(android.text.TextWatcher textWatcher) {
        editText.addTextChangedListener(textWatcher);
    }

    public void setupEnterKey() {
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // keyEvent is null for some IME actions, which are not consumed; Enter key events
                // are consumed.
                if (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                }

                return false;
            }
        });
    }

    public void getFocus() {
        editText.requestFocus();
    }

    @NonNull
    public String getInput() {
        // Trimmed, so "  ab " gives "ab" and whitespace-only input counts as empty in
        // isInputEmpty.
        return editText.getText().toString().trim();
    }

    public EditText getInputEditText() {
        return editText;
    }

    /**
     * Reports only the inner EditText, not other children such as the clear icon.
     */
    @Override
    public boolean hasFocus() {
        return editText.hasFocus();
    }

    public boolean isInputEmpty() {
        return TextUtils.isEmpty(getInput());
    }

    public final void init(Context context, AttributeSet attrs) {
        // Default size from a dimension resource, in pixels truncated by the int cast; it is
        // applied later with COMPLEX_UNIT_PX, so it is never rescaled as sp.
        int textSize =
                (int)
                        context.getResources()
                                .getDimension(com.selnoza.supermemory.R.dimen.activity_small_button_text_size);
        int resId_background = com.selnoza.supermemory.R.drawable.input_background;
        int resId_color = com.selnoza.supermemory.R.color.theme_color;
        // These defaults hold only when attrs is null; with attrs, getString returns null for any
        // attribute left out of the XML.
        String hint = "";
        String inputText = "";
        int maxChars = 32;
        int maxLines = 1;
        boolean inputEnterKey = true;
        boolean trackChanges = true;
        boolean isNumeric = false;

        if (attrs != null) {
            TypedArray a =
                    getContext()
                            .obtainStyledAttributes(
                                    attrs, com.selnoza.supermemory.R.styleable.attrIds8);
            label = a.getString(R.styleable.attrIds8_attrIds8_07_label);
            hint = a.getString(R.styleable.attrIds8_attrIds8_05_hint);
            inputText = a.getString(R.styleable.attrIds8_attrIds8_06_inputText);
            textSize = a.getDimensionPixelSize(R.styleable.attrIds8_attrIds8_12_textSize, textSize);
            maxChars = a.getInt(R.styleable.attrIds8_attrIds8_09_maxChars, 32);
            maxLines = a.getInt(R.styleable.attrIds8_attrIds8_10_maxLines, 1);
            inputEnterKey = a.getBoolean(R.styleable.attrIds8_attrIds8_00_inputEnterKey, true);
            // editable and hideLabel fall back to their field values, true and false, when the
            // attribute is absent.
            editable = a.getBoolean(R.styleable.attrIds8_attrIds8_11_editable, editable);
            hideLabel = a.getBoolean(R.styleable.attrIds8_attrIds8_08_hideLabel, hideLabel);
            resId_background = a.getResourceId(R.styleable.attrIds8_attrIds8_02_resId_background, R.drawable.input_background);
            resId_color = a.getResourceId(R.styleable.attrIds8_attrIds8_01_resId_color, R.color.theme_color);
            isNumeric = a.getBoolean(R.styleable.attrIds8_attrIds8_03_isNumeric, isNumeric);
            trackChanges = a.getBoolean(R.styleable.attrIds8_attrIds8_04_trackChanges, true);

            // Every value is read before recycle, because the TypedArray must not be used
            // afterwards.
            a.recycle();
        }

        // attachToRoot is true, so the inflated views become children of this ConstraintLayout.
        binding =
                LabelEditTextBinding.inflate(LayoutInflater.from(getContext()), LabelEditText.this, true);

        labelView = binding.labelText;
        labelView.setText(label);

        if (hideLabel) {
            labelView.setVisibility(GONE);
        }

        container = binding.itemLayout;
        container.setBackgroundResource(resId_background);
        // The tinted drawable is kept so applyBackgroundTint can put it back after the error
        // background replaces it.
        background = container.getBackground();
        Utilities.tintDrawable(background, ContextCompat.getColor(getContext(), resId_color));

        editText = binding.inputText;
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        editText.setHint(hint);
        editText.setText(inputText);
        // Caps the text at maxChars, 32 by default; longer typed or pasted text is cut off.
        editText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxChars)});
        editText.setMaxLines(maxLines);
        if (maxLines == 1) {
            editText.setSingleLine(true);
        }
        // Numeric mode accepts digits, a decimal point and a minus sign.
        if (isNumeric) {
            editText.setInputType(
                    InputType.TYPE_CLASS_NUMBER
                            | InputType.TYPE_NUMBER_FLAG_DECIMAL
                            | InputType.TYPE_NUMBER_FLAG_SIGNED);
        }
        if (trackChanges) {
            editText.addTextChangedListener(
                    new TextWatcher() {
                        @Override
                        public void beforeTextChanged(
                                CharSequence s, int start, int count, int after) {}

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {}

                        @Override
                        public void afterTextChanged(Editable s) {
                            // The clear icon is shown only when the text is non-empty and the
                            // editable field is false. Here it is never hidden; only clearInput
                            // and setInput with empty text hide it.
                            if (s != null && !TextUtils.isEmpty(s.toString()) && !editable) {
                                iconView.setVisibility(VISIBLE);
                            }

                            if (inputListener != null) {
                                // The listener always receives trimmed text.
                                inputListener.onInputChanged(s.toString().trim());
                            }
                        }
                    });
        } else {
            // read only
            editText.setKeyListener(null);
            // With no key listener typing is blocked, but the text can still be selected and
            // copied.
            editText.setTextIsSelectable(true);
        }

        if (!inputEnterKey) {
            // When Enter is disabled, the key is consumed on both down and up, and onEnterPressed
            // is called once, on up.
            editText.setOnKeyListener(
                    new View.OnKeyListener() {
                        @Override
                        public boolean onKey(View v, int keyCode, KeyEvent event) {
                            // Other keys return false so the EditText handles them normally.
                            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                                if (inputListener != null && event.getAction() == KeyEvent.ACTION_UP) {
                                    inputListener.onEnterPressed();
                                }
                                return true;
                            }
                            return false;
                        }
                    });
        }

        iconView = binding.iconView;
        // Starts hidden; a click clears the text through clearInput.
        iconView.setVisibility(GONE);
        iconView.setOnClickListener(this::clearInput);

        handler = new Handler(Looper.getMainLooper());
        int defaultTint = ContextCompat.getColor(getContext(), resId_color);
        // The tint is resolved now from resId_color and captured, so every later error restore
        // returns to the same color.
        errorRunnable = () -> applyBackgroundTint(defaultTint);
    }

    /**
     * Also reports an empty string to the listener directly, even when change tracking is off.
     */
    public final void clearInput(View v) {
        editText.setText("");
        iconView.setVisibility(GONE);

        if (inputListener != null) {
            inputListener.onInputChanged("");
        }
    }

    /**
     * Restores the saved drawable instead of keeping the error drawable. With no saved drawable,
     * the container is left with no background.
     */
    public final void applyBackgroundTint(int defaultTint) {
        if (background != null) {
            container.setBackground(background);
            Utilities.tintDrawable(background, defaultTint);
        } else {
            container.setBackground(null);
        }
    }

    /**
     * Shows the error state for 2000 ms.
     */
    public synchronized void showError() {
        setErrorState(2000);
    }

    /**
     * Only enables or disables the EditText; the editable field used by the change watcher is not
     * updated.
     */
    public void setEditable(boolean editable) {
        editText.setEnabled(editable);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        editText.setEnabled(enabled);
    }

    /**
     * Cancelling first restarts the timer, so errors at 0 ms and 1500 ms with 2000 ms each restore
     * the normal background at 3500 ms.
     */
    public synchronized void setErrorState(long showTime) {
        editText.requestFocus();
        container.setBackgroundResource(R.drawable.input_background_error);

        handler.removeCallbacks(errorRunnable);
        handler.postDelayed(errorRunnable, showTime);
    }

    /**
     * Empty input hides the clear icon; non-empty input does not show it here, which is left to
     * the change watcher.
     */
    public void setInput(@NonNull String newInput) {
        editText.setText(newInput);

        if (TextUtils.isEmpty(newInput)) {
            iconView.setVisibility(GONE);
        }
    }

    public void setInputHint(@NonNull String newHint) {
        editText.setHint(newHint);
    }

    public void setLabel(@NonNull String newLabel) {
        labelView.setText(newLabel);
    }

    /**
     * Replaces every filter on the EditText with a single length filter.
     */
    public void setMaxChars(int maxChars) {
        editText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxChars)});
    }

    /**
     * Set input change listener
     *
     * @param listener listener to notify of input changes
     */
    public void setOnInputChangeListener(InputChangeListener listener) {
        inputListener = listener;
    }

    /**
     * Attached to the inner EditText, so touches on the label or container do not reach it.
     */
    @Override
    public void setOnTouchListener(OnTouchListener listener) {
        editText.setOnTouchListener(listener);
    }

    /**
     * The index must lie within the current text length, or EditText throws.
     */
    public void setSelection(int index) {
        editText.setSelection(index);
    }

    /**
     * container layout
     */
    public ViewGroup container;

    /**
     * the label text view
     */
    public TextView labelView;

    /**
     * the input text
     */
    public EditText editText;

    /**
     * clear button
     */
    public ImageView iconView;

    public LabelEditTextBinding binding;

    /**
     * background drawable
     */
    public Drawable background;

    /**
     * label text
     */
    public String label = "";

    /**
     * listener
     */
    public InputChangeListener inputListener;

    /**
     * whether it is editable
     */
    public boolean editable = true;

    /**
     * hide label or not
     */
    public boolean hideLabel = false;

    /** handler to schedule a task */
    public Handler handler = null;

    /** the error runnable */
    public Runnable errorRunnable = null;

    /** the input change listener */
    public interface InputChangeListener {
        /**
         * Called with trimmed text from the change watcher, and with an empty string from
         * clearInput.
         */
        void onInputChanged(String s);

        /**
         * Called only when inputEnterKey is false, once per Enter release.
         */
        void onEnterPressed();
    }

}
