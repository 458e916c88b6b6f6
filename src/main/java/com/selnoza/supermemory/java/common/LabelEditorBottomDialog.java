package com.selnoza.supermemory.java.common;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.common.ColorPicker;
import com.selnoza.supermemory.databinding.LabelEditorBottomDialogBinding;

import app.util.Logger;
import app.util.Utilities;

/**
 * Label editor bottom dialog, for add/edit/delete/cancel
 */

public class LabelEditorBottomDialog extends BottomDialogFragmentBase {
    public interface LabelEditorListener {
        void onSave(String name, int color);

        void onCancel();

        void onDelete();
    }

    @Override
    public void onDismissed() {}

    public LabelEditorBottomDialog() {
        // Defaults for recreation by the system: empty name, colour 0, no colours and edit mode 0,
        // with a null listener.
        name = "";
        color = 0;
        colorList = new int[] {};
        maxChars = 128;
    }

    /**
     * Constructor
     *
     * @param name : initial name for edit
     * @param editMode : edit mode, 0 hides the delete button
     * @param listener : listener
     */
    public LabelEditorBottomDialog(
            String name, int color, int editMode, int[] colors, LabelEditorListener listener) {
        maxChars = 128;
        this.name = name;
        this.color = color;
        this.editMode = editMode;
        colorList = colors;
        this.listener = listener;
    }

    /**
     * Create view
     *
     * @param inflater : layout inflater
     * @param parent : parent view group
     * @param savedInstanceState : saved instance state
     * @return View : view of this dialog
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        binding = LabelEditorBottomDialogBinding.inflate(inflater, parent, false);

        deleteButton = binding.confirmButton;
        deleteButton.setOnClickListener(this::onDeleteClicked);
        cancelButton = binding.cancelButton;
        cancelButton.setOnClickListener(this::onCancelClicked);
        saveButton = binding.dialContentXToolButton;
        saveButton.setOnClickListener(this::onSaveClicked);

        errorText = binding.dialContentTitle;
        errorText.setVisibility(View.INVISIBLE);

        nameEdit = binding.dialEditText;
        // maxChars is used as a width in ems here, not as a character limit, and is applied when
        // the view is created, so setMaxChars must be called before that.
        nameEdit.setMaxEms(maxChars);
        nameEdit.addTextChangedListener(
                new TextWatcher() {
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                    public void onTextChanged(CharSequence s, int start, int before, int count) {}

                    public void afterTextChanged(Editable s) {
                        // Deleting all text empties the name, so saving then shows the empty-name
                        // error.
                        name = s.toString();
                        errorText.setText("");
                        errorText.setVisibility(View.INVISIBLE);
                    }
                });

        colorPicker = binding.dialColorPicker;
        colorPicker.setOnSelectListener(
                new ColorPicker.OnColorSelectListener() {
                    @Override
                    public void onColorSelected(int newColor) {
                        color = newColor;

                        // change name edit color along with color selection change
                        Drawable background = nameEdit.getBackground();
                        // The tint is applied to the field's current background drawable, which
                        // may be shared with other views using the same drawable.
                        Utilities.tintDrawable(background, newColor);
                        nameEdit.setTextColor(Utilities.contrastTextColor(newColor));
                        // Reads the field just assigned, so it matches newColor.
                        nameEdit.setHintTextColor(Utilities.contrastTextColor(color));
                    }
                });

        // Set after the watcher is attached, so the initial name is also copied through
        // afterTextChanged.
        nameEdit.setText(name);

        // tint name edit with the initial color
        Drawable background = nameEdit.getBackground();
        Utilities.tintDrawable(background, color);
        nameEdit.setTextColor(Utilities.contrastTextColor(color));
        nameEdit.setHintTextColor(Utilities.contrastTextColor(color));
        colorPicker.setColorList(colorList);

        // Adding a new label leaves nothing to delete; INVISIBLE keeps the button's space in the
        // layout.
        if (editMode == 0) {
            deleteButton.setVisibility(View.INVISIBLE);
        }

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setStyle(STYLE_NORMAL, R.style.Theme_SuperMemory);
    }

    public LabelEditorBottomDialog setMaxChars(int maxChars) {
        this.maxChars = maxChars;
        return this;
    }

    /**
     * Show dialog
     *
     * @param fm fragment manager
     */
    public void show(FragmentManager fm) {
        try {
            super.show(fm, "LabelEditorBottomDialog");
        } catch (Exception err) {
            Logger.d("LabelEditorBottomDialog", "show: failed", err);
        }
    }

    private void onDeleteClicked(View view) {
        if (listener != null) {
            listener.onDelete();
        }

        // State-loss dismissal lets the buttons close the dialog even after state has been saved.
        dismissAllowingStateLoss();
    }

    private void onCancelClicked(View view) {
        if (listener != null) {
            listener.onCancel();
        }

        // cancel editing
        dismissAllowingStateLoss();
    }

    private void onSaveClicked(View view) {
        // Save is refused while the name is empty; the listener is not called and the dialog stays
        // open.
        if (TextUtils.isEmpty(name)) {
            errorText.setText(getResources().getString(R.string.editor_name_error));
            errorText.setVisibility(View.VISIBLE);
            return;
        }

        if (listener != null) {
            listener.onSave(name, color);
        }

        dismissAllowingStateLoss();
    }

    public LabelEditorBottomDialogBinding binding;

    // delete it
    public Button deleteButton;

    // cancel editing it
    public Button cancelButton;

    // save editing or add it
    public Button saveButton;

    // name edit text
    public EditText nameEdit;

    // color picker
    public ColorPicker colorPicker;

    // string refer to this label item
    public String name;

    // color
    public int color;

    // color list
    public int[] colorList;

    // error text
    public TextView errorText;

    // edit mode, 0 when adding
    public int editMode;

    // longest length of the name
    public int maxChars;

    // listener
    public LabelEditorListener listener;
}
