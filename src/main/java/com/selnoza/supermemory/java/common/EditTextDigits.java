/*
 * Row of up to six single-digit boxes for code entry, with a title above them. Construction reads
 * the box count and title, inflates the layout, hides the unused trailing boxes and drops them
 * from editTexts, so every other method works only on visible boxes in order. Typing a character
 * moves focus forward through the text watcher, and releasing delete clears the box and moves
 * back, giving a caret that walks along the row. getInput, isComplete and setInput read and write
 * the row as one string.
 */
package com.selnoza.supermemory.java.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.databinding.DigitsLayoutBinding;

import app.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class EditTextDigits extends ConstraintLayout {
    /**
     * Visible boxes in left-to-right order; index positions here drive all focus moves.
     */
    public List<EditText> editTexts = new ArrayList<>();
    public DigitsLayoutBinding binding;
    public int digitCount = 6;
    public String title = "";

    /**
     * Moves focus to the next box once its box holds text; clearing a box reaches length 0 and
     * does nothing.
     */
    public class DigitWatcher implements TextWatcher {
        public EditText editText;

        public DigitWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() > 0) {
                onDigitEntered(EditTextDigits.this, editText);
            }
        }
    }

    public EditTextDigits(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initViews(attrs);
    }

    public static boolean consumeLongClick(View v) {
        return true;
    }

    public static void selectEnd(EditTextDigits digits, EditText editText) {
        digits.moveCursorToEnd(editText);
    }

    public static void onBackspace(EditTextDigits digits, EditText editText) {
        digits.focusPrevious(editText);
    }

    public static void onDigitEntered(EditTextDigits digits, EditText editText) {
        digits.focusNext(editText);
    }

    private void initViews(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.EditTextDigits);
            digitCount = a.getInt(R.styleable.EditTextDigits_editTextDigits_0_digitCount, 6);
            title = a.getString(R.styleable.EditTextDigits_editTextDigits_1_title);
            a.recycle();
        }

        binding = DigitsLayoutBinding.inflate(LayoutInflater.from(getContext()), this, true);

        editTexts.add(binding.digit1);
        editTexts.add(binding.digit2);
        editTexts.add(binding.digit3);
        editTexts.add(binding.digit4);
        editTexts.add(binding.digit5);
        editTexts.add(binding.digit6);

        List<EditText> discard = new ArrayList<>();
        // With digitCount 4, boxes at index 4 and 5 are hidden and removed, leaving four entries.
        for (int i = digitCount; i < 6; i++) {
            editTexts.get(i).setVisibility(View.GONE);
            discard.add(editTexts.get(i));
        }
        editTexts.removeAll(discard);

        binding.text.setText(title);

        for (EditText editText: editTexts) {
            // 禁用长按
            editText.setOnLongClickListener(EditTextDigits::consumeLongClick);

            // 禁用光标
            editText.setCursorVisible(false);
            editText.setFocusable(true);

            editText.addTextChangedListener(new DigitWatcher(editText));

            // 添加焦点改变监听器，选择输入内容
            editText.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        editText.setBackgroundResource(2131231083);
                    } else {
                        editText.setBackgroundResource(2131231061);
                    }

                    // Runs on both gain and loss of focus, keeping the cursor after any existing
                    // digit.
                    EditTextDigits.selectEnd(EditTextDigits.this, editText);
                }
            });

            // 设置键盘事件监听器
            editText.setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    Logger.debug("EditTextDigits", "setOnKeyListener: keyCode = " + keyCode);
                    // Only key release is handled, so one press of delete clears and steps back
                    // once.
                    if (keyCode == KeyEvent.KEYCODE_DEL && KeyEvent.ACTION_UP == event.getAction()) {
                        // 如果编辑框中有内容，则清空
                        if (editText.length() > 0) {
                            editText.setText("");
                        }

                        // 在任何情况下，都回退焦点
                        onBackspace(EditTextDigits.this, editText);
                    }
                    // Returning false leaves the key event to the box's own handling as well.
                    return false;
                }
            });
        }
    }

    public void clearAll() {
        for (EditText editText: editTexts) {
            editText.setText("");
        }
    }

    /**
     * The loop stops before the last box, so the last box never finds a next one and focus stays
     * put; with six boxes and the current at index 2, index 3 is focused.
     */
    public final void focusNext(EditText currentEditText) {
        int position = -1;
        for (int i = 0; i < editTexts.size() - 1; i++) {
            if (currentEditText == editTexts.get(i)) {
                position = i + 1;
            }
        }

        if (position != -1) {
            // 设置下一个EditText为焦点
            editTexts.get(position).requestFocus();
            moveCursorToEnd(editTexts.get(position));
        }
    }

    /**
     * The loop starts at index 1, so delete in the first box leaves focus where it is.
     */
    public final void focusPrevious(EditText currentEditText) {
        int position = -1;
        for (int i = 1; i < editTexts.size(); i++) {
            if (currentEditText == editTexts.get(i)) {
                position = i - 1;
            }
        }

        if (position != -1) {
            // 设置上一个EditText为焦点
            editTexts.get(position).requestFocus();
            moveCursorToEnd(editTexts.get(position));
        }
    }

    @NonNull
    @UiThread
    public String getInput() {
        // Empty boxes add nothing, so with digits in only the first two of six boxes the result is
        // two characters long.
        String result = "";
        for (EditText editText:editTexts) {
            result += editText.getText();
        }

        return result;
    }

    public final void moveCursorToEnd(EditText editText) {
        // Move cursor to the end of the text
        editText.setSelection(editText.length());
    }

    /**
     * Besides checking, this focuses the first empty box it meets before returning false.
     */
    public boolean isComplete() {
        for (EditText editText:editTexts) {
            String input = editText.getText().toString();

            if (input == null || input.equals("")) {
                editText.requestFocus();
                return false;
            }
        }

        return true;
    }


    @UiThread
    public void setFocusAt(int position) {
        if (position >= 0 && position < editTexts.size()) {
            editTexts.get(position).requestFocus();
        }
    }

    @NonNull
    @UiThread
    public void setInput(@NonNull String text) {
        // Characters past the last box are ignored; each setText here also fires the watcher and
        // walks focus forward, and clearFocus then drops it.
        for (int i = 0; i < text.length(); i++) {
            if (i >= editTexts.size()) {
                break;
            }

            editTexts.get(i).setText(text.charAt(i) + "");
        }

        this.clearFocus();
    }

    @UiThread
    public void setTitle(@NonNull String text) {
        binding.text.setText(text);
        title = text;
    }


    @Override
    @UiThread
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Boxes take focus only while enabled.
        for (EditText editText:editTexts) {
            editText.setEnabled(enabled);
            // Focusability follows enabled so disabled boxes cannot take focus by touch or key.
            editText.setFocusable(enabled);
            editText.setFocusableInTouchMode(enabled);
        }
    }

}
