/*
 * Shows a row of single-character input boxes, six in the layout and trimmed to the digitCount
 * read from XML attributes, under a title. Focus moves between the boxes automatically. A
 * DigitWatcher on each box moves focus forward once the box holds text. A key listener clears the
 * box on backspace and moves focus back. The focus listener swaps the box's background and puts
 * the caret at the end. getInput and isFilled read the visible boxes in the order they appear in
 * editTexts. That list is built once, in the constructor, before any of these calls work.
 */
package com.selnoza.supermemory.common;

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

import java.util.ArrayList;
import java.util.List;

import app.util.Logger;

/**
 * 验证码输入界面
 *
 */
public class EditTextDigits extends ConstraintLayout {
    private static final String TAG = "EditTextDigits";
    /**
     * Matches the six boxes bound from the layout, digit1 to digit6. A digitCount at or above this
     * hides none of them.
     */
    private static final int MAX_DIGITS = 6;
    public DigitsLayoutBinding binding;
    /**
     * Holds only the visible boxes, in screen order. Every navigation method looks up positions in
     * this list.
     */
    public List<EditText> editTexts = new ArrayList<>();
    public int digitCount = MAX_DIGITS;
    public String title = "";

    public EditTextDigits(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(attrs);
    }

    public static void handleFocusChange(EditTextDigits thisObj, EditText editText) {
        thisObj.selectEnd(editText); //光标移到末尾，有利于后面的继续输入
    }

    public static void handleBackspace(EditTextDigits thisObj, EditText editText) {
        thisObj.focusPrevious(editText); //退到前面一个
    }

    public static void handleTextInserted(EditTextDigits thisObj, EditText editText) {
        thisObj.focusNext(editText); //文本输入之后切换到下一个；最后一个，则保持焦点
    }

    public static boolean consumeLongClick(View v) {
        return true; //消费掉所有的长按事件，不让长按出来菜单
    }

    /**
     * Each setText("") fires the DigitWatcher with empty text, so clearing never moves focus.
     */
    public void clearAll() {
        for (EditText editText : editTexts) {
            editText.setText("");
        }
    }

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
            if (s.length() > 0) { //在焦点切到前一个时，输入框会变为0，不能让它自动切换
                // Any non-empty write moves focus forward, including the one-character writes made
                // by setInput.
                handleTextInserted(EditTextDigits.this, editText);
            }
        }
    }

    /**
     * 切换到下一个输入框
     *
     * @param curEditText 当前编辑的输入框
     */
    public final void focusNext(EditText curEditText) {
        // Stays -1 when curEditText is the last box or not in the list, so focus then stays where
        // it is. For example, with six boxes and the current box at index 2, foundIndex becomes 3.
        int foundIndex = -1;

        for (int i = 0; i < editTexts.size()-1; ++i) {
            EditText editText = editTexts.get(i);
            if (curEditText == editText) {
                foundIndex = i + 1;
            }
        }

        if (foundIndex != -1) {
            editTexts.get(foundIndex).requestFocus(); //移动到下一个
            selectEnd(editTexts.get(foundIndex));
        }
    }

    /**
     * 退到前一个
     *
     * @param curEditText 当前编辑的输入框
     */
    public final void focusPrevious(EditText curEditText) {
        int foundIndex = -1;

        // Starts at 1, so the first box has no previous box and keeps focus.
        for (int i = 1; i < editTexts.size(); ++i) {
            EditText editText = editTexts.get(i);
            if (curEditText == editText) {
                foundIndex = i - 1;
            }
        }

        if (foundIndex != -1) {
            editTexts.get(foundIndex).requestFocus(); //移动到前一个
            selectEnd(editTexts.get(foundIndex));
        }
    }

    /**
     * 获取数字验证码，每个EditText的数字连起来
     *
     * @return 验证码
     */
    @UiThread
    @NonNull
    public String getInput() {
        // Empty boxes add nothing. Boxes holding "1", "", "3" give "13", which is shorter than
        // digitCount, so check isFilled first.
        String verifyCode = "";

        for (EditText editText : editTexts) {
            verifyCode += editText.getText();
        }

        return verifyCode;
    }

    /**
     * 从属性中初始化
     *
     * @param attrs 属性
     */
    public final void initFromAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray from = getContext().obtainStyledAttributes(attrs, R.styleable.EditTextDigits);
            // A missing attribute keeps the default of MAX_DIGITS. Indices 0 and 1 are positions
            // within R.styleable.EditTextDigits.
            this.digitCount = from.getInt(0, this.digitCount);
            this.title = from.getString(1);

            // The TypedArray must be recycled after its last read.
            from.recycle();
        }

        binding = DigitsLayoutBinding.inflate(LayoutInflater.from(getContext()), this, true);

        editTexts.add(binding.digit1);
        editTexts.add(binding.digit2);
        editTexts.add(binding.digit3);
        editTexts.add(binding.digit4);
        editTexts.add(binding.digit5);
        editTexts.add(binding.digit6);

        // The extra boxes are gathered first and removed in one step, so indices stay valid while
        // the loop runs. For example, a digitCount of 4 hides indices 4 and 5 and leaves four
        // boxes in the list.
        List<EditText> toRemove = new ArrayList<>();

        for (int i = this.digitCount; i < MAX_DIGITS; ++i) {
            editTexts.get(i).setVisibility(GONE);
            toRemove.add(editTexts.get(i));
        }

        editTexts.removeAll(toRemove);
        binding.titleText.setText(this.title);

        for (EditText editText : editTexts) {
            editText.setOnLongClickListener(v -> consumeLongClick(v));  // 屏蔽长按
            // The caret is hidden; the focused box is shown by its background instead.
            editText.setCursorVisible(false);
            editText.setFocusable(true);
            editText.addTextChangedListener(new DigitWatcher(editText));
            editText.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        editText.setBackgroundResource(R.drawable.shape_edit_focus);
                    } else {
                        editText.setBackgroundResource(R.drawable.shape_edit_not_focus);
                    }

                    handleFocusChange(EditTextDigits.this, editText);
                }
            });

            editText.setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    Logger.debug(TAG, "setOnKeyListener: keyCode = " + keyCode);

                    // 删除键抬起时，清空当前内容，焦点移动到前一位
                    if (keyCode == KeyEvent.KEYCODE_DEL && KeyEvent.ACTION_UP == event.getAction()) {
                        if (editText.length() > 0) {
                            editText.setText("");
                        }

                        handleBackspace(EditTextDigits.this, editText);
                    }

                    // Returning false lets the EditText still apply its own handling of the key.
                    return false;
                }
            });
        }
    }

    /**
     * 光标移到末尾
     *
     * @param editText 输入框
     */
    public final void selectEnd(EditText editText) {
        // Places the caret after the current text, so a new keystroke appends to it.
        editText.setSelection(editText.length());
    }

    /**
     * 是否已经输入满
     *
     * @return 满了返回true
     */
    public boolean isFilled() {
        // Has a side effect: the first empty box gets focus before false is returned.
        for (EditText editText : editTexts) {
            String text = editText.getText().toString();

            if (text == null || text.equals("")) {
                editText.requestFocus();
                return false;
            }
        }

        return true;
    }

    /**
     * 使能
     *
     * @param newEnabled 是否使能
     */
    @UiThread
    @Override
    public void setEnabled(boolean newEnabled) {
        super.setEnabled(newEnabled);
        for (EditText editText : editTexts) {
            editText.setEnabled(newEnabled);
            // Focusability follows newEnabled, so enabling again lets the boxes take input.
            editText.setFocusable(newEnabled);
            editText.setFocusableInTouchMode(newEnabled);
        }
    }

    /**
     * 设置初始的焦点
     *
     * @param index 第几个输入框
     */
    @UiThread
    public void setFocusAt(int index) {
        // An out-of-range index is ignored and no box is focused.
        if (index >= 0 && index < editTexts.size()) {
            editTexts.get(index).requestFocus();
        }
    }

    /**
     * 直接设置输入
     *
     * @param verifyCode 设置的DIGITS
     */
    @NonNull
    @UiThread
    public void setInput(@NonNull String verifyCode) {
        // Copies at most min(code length, box count) characters. For example, "12" into six boxes
        // fills boxes 0 and 1, each write moving focus one step forward. Boxes 2 to 5 keep their
        // old text.
        for (int i = 0; i < verifyCode.length() && i < editTexts.size(); ++i) {
            editTexts.get(i).setText("" + verifyCode.charAt(i));
        }

        clearFocus(); //去掉焦点
    }

    /**
     * 设置标题
     *
     * @param title 标题
     */
    @UiThread
    public void setTitle(@NonNull String title) {
        // binding is created in the constructor, so the title view always exists here.
        binding.titleText.setText(title);
        this.title = title;
    }
}
