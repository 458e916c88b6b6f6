/*
 * Edits a label's name and colour in a bottom dialog and reports the outcome through
 * LabelActionListener. The constructor supplies the starting text, the colour, the palette and
 * whether delete is offered. onCreateView wires the buttons, keeps label in step with the text
 * field and color in step with the picker, then fills the views from those fields. Save refuses an
 * empty name by showing an error; otherwise it passes on the current label and colour. Each button
 * notifies the listener and dismisses the dialog, except a refused save.
 */
package com.selnoza.supermemory;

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
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.selnoza.supermemory.common.BottomDialogFragmentBase;
import com.selnoza.supermemory.common.ColorPicker;
import com.selnoza.supermemory.databinding.LabelEditorBottomDialogBinding;

import app.util.Logger;
import AppLogger.AppUtils;

public class LabelEditorBottomDialog extends BottomDialogFragmentBase {
    public interface LabelActionListener {
        void onSave(String text, int color);
        void onCancel();
        void onDelete();
    }
    private LabelEditorBottomDialogBinding binding;
    private Button deleteButton;
    private Button cancelButton;
    private Button saveButton;
    private TextView errorText;
    private EditText nameInput;
    private ColorPicker colorPicker;;
    /**
     * These defaults let the no-argument constructor build its views with empty text, colour 0 and
     * an empty palette; its listener stays null, so no action is reported.
     */
    private String label = "";
    private int color = 0;
    /**
     * Zero hides the delete button in onCreateView; any other value leaves it shown.
     */
    private int showDelete;
    private int[] colorList = new int[0];
    private LabelActionListener listener;
    private int maxLength = 128;

    public LabelEditorBottomDialog() {
    }

    /**
     * Returns this for chaining; the value is read only in onCreateView, so it has to be set
     * before the view is created.
     */
    public LabelEditorBottomDialog setMaxLength(int length) {
        this.maxLength = length;
        return this;
    }

    public LabelEditorBottomDialog(@NonNull String label,
                                   int color,
                                   int showDelete,
                                   @NonNull int[] colorList,
                                   @NonNull LabelActionListener listener) {
        this.label = label;
        this.color = color;
        this.showDelete = showDelete;
        this.colorList = colorList;
        this.listener = listener;
    }
    /**
     * Closing the dialog by other means tells the listener nothing; only the three button handlers
     * call it.
     */
    @Override
    public void onClose() {

    }
    private void onDeleteClick(View v) {
        if (listener != null) {
            listener.onDelete();
        }
        // The listener runs first, then dismissAllowingStateLoss, which does not throw when the
        // host's state is already saved.
        dismissAllowingStateLoss();
    }
    private void onCancelClick(View v) {
        if (listener != null) {
            listener.onCancel();
        }
        dismissAllowingStateLoss();
    }
    private void onSaveClick(View v) {
        // The label follows the field, so an error shows while the field is empty.
        if (TextUtils.isEmpty(label)) {
            // The dialog stays open with the error visible; the next edit of the field hides it
            // again through the text watcher.
            errorText.setText(getResources().getString(R.string.label_empty_error));
            errorText.setVisibility(View.VISIBLE);
            return ;
        }
        if (listener != null) {
            // Reports the last colour picked, or the constructor's colour if none was picked.
            listener.onSave(label, color);
        }
        dismissAllowingStateLoss();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = LabelEditorBottomDialogBinding.inflate(inflater, container, false);
        View iv = binding.getRoot();
        deleteButton = binding.deleteButton;
        deleteButton.setOnClickListener(this::onDeleteClick);
        cancelButton = binding.cancelButton;
        cancelButton.setOnClickListener(this::onCancelClick);
        saveButton = binding.saveButton;
        saveButton.setOnClickListener(this::onSaveClick);
        errorText = binding.errorText;
        // INVISIBLE rather than GONE keeps the error's space, so showing it later does not shift
        // the layout.
        errorText.setVisibility(View.INVISIBLE);

        nameInput = binding.nameInput;
        nameInput.setMaxEms(maxLength);
        // Registered before the setText call below, so filling the field from label also runs this
        // watcher once.
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override public void afterTextChanged(Editable s) {
                // An emptied field empties the label, so deleting all text and pressing save
                // shows the empty-label error.
                label = s.toString();
                // Any edit clears an error shown by a refused save.
                errorText.setText("");
                errorText.setVisibility(View.INVISIBLE);
            }
        });

        colorPicker = binding.colorPicker;
        // Each pick stores the colour for save and recolours the field, tinting its background and
        // giving its text and hint a contrasting colour.
        colorPicker.setOnSelectListener(new ColorPicker.OnSelectListener() {
            @Override
            public void onSelect(int c) {
                color = c;
                AppUtils.tintDrawable(nameInput.getBackground(), color);
                nameInput.setTextColor(AppUtils.contrastTextColor(color));
                nameInput.setHintTextColor(AppUtils.contrastTextColor(color));
            }
        });

        // The starting state repeats what a pick does, so the field already shows the initial
        // colour before any selection.
        nameInput.setText(label);
        AppUtils.tintDrawable(nameInput.getBackground(), color);
        nameInput.setTextColor(AppUtils.contrastTextColor(color));
        nameInput.setHintTextColor(AppUtils.contrastTextColor(color));
        colorPicker.setColorList(colorList);
        if (showDelete == 0) {
            // INVISIBLE keeps the button's space, so the cancel and save buttons stay in place.
            deleteButton.setVisibility(View.INVISIBLE);
        }
        return iv;
    }

    @Override
    public void onViewCreated(@NonNull View view,
                              @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.TransparentBottomSheetDialogTheme);
    }
    public void showDialog(@NonNull FragmentManager mgr) {
        // A failed show is logged here rather than thrown to the caller.
        try {
            super.show(mgr, "LabelEditorBottomDialog");
        } catch (Exception e) {
            Logger.error("LabelEditorBottomDialog", "show: failed", e);
        }
    }
}
