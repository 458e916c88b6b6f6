/*
 * Bottom-sheet dialog that edits a single FocusRecord in place. showWithRecord stores the record,
 * listener, tag options and current tag, then shows the dialog. onViewCreated copies the record's
 * type into the minutes field, its name into the note field and its status into the five-star row.
 * Tag picker callbacks update the record's content, and for edits and deletions they rename
 * categories through AppDbManager on BackgroundExecutor before posting back to the UI thread.
 * Saving writes rating, minutes and note back into the same object and hands it to the listener,
 * and depending on AppConfig a record count may first route to BuyVipActivity instead.
 */
package com.selnoza.supermemory.java.ui.main.home;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import app.database.migration.FocusRecord;
import app.util.BackgroundExecutor;
import app.util.Logger;
import config.AppConfig;
import app.database.migration.AppDbManager;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.databinding.SaveFocusRecordDialogBinding;
import com.selnoza.supermemory.java.ad.BannerAdHelper;
import com.selnoza.supermemory.java.ad.BannerTimerView;
import com.selnoza.supermemory.java.common.BottomDialogFragmentBase;
import com.selnoza.supermemory.java.common.TextPickerView;
import com.selnoza.supermemory.java.ui.login.BuyVipActivity;

import ads.AdHandle;

import java.util.ArrayList;
import java.util.List;

/**
 * SaveFocusRecordDialog
 * <p>
 * A bottom dialog for saving/editing a FocusRecord. The content view holds
 * tag picker, rating stars and note input. The user may also delete the record
 * through a dedicated button.
 */
public class SaveFocusRecordDialog extends BottomDialogFragmentBase {
    // Data references
    public FocusRecord focusRecord;
    public TextPickerView tagPicker;
    public List options;
    public TextView tagLabel;

    public BannerTimerView bannerView;
    public SaveFocusRecordDialogBinding binding;
    public String pickerTitle;
    // Listener for save / cancel actions
    public SaveFocusRecordDialogListener listener;

    // Behavior flags
    public boolean dismissOnSave = true;
    public boolean contentVisible = true;
    public boolean helpVisible = false;
    public boolean deleteVisible = false;
    public boolean cancelable = true;
    @Nullable
    public ViewGroup contentLayout;

    public String title = "";
    public TextView titleView;

    @Nullable
    public ViewGroup helpPanel;
    public ImageView helpIcon;

    @Nullable
    public ImageView closeButton;

    // Input widgets
    @Nullable
    public ImageView star1;
    @Nullable
    public ImageView star2;
    @Nullable
    public ImageView star3;
    @Nullable
    public ImageView star4;
    @Nullable
    public ImageView star5;
    public List stars;
    public EditText minutesInput;
    public EditText noteInput;

    // Action buttons
    public ImageView cancelButton;
    public ImageView saveButton;
    public ImageView deleteButton;

    public AdHandle adBanner;
    public int rating = 0;
    public boolean dismissed = false;

    // -----------------------------
    // Data helpers
    // -----------------------------

    /**
     * Show dialog with bindings.
     *
     * @param focusRecord     Focus record to edit
     * @param listener        Callback listener
     * @param options         Tag options for the picker
     * @param pickerTitle     Currently selected tag label
     * @param manager         FragmentManager
     * @param tag             Fragment tag
     */
    public void showWithRecord(FocusRecord focusRecord, SaveFocusRecordDialogListener listener, List options, String pickerTitle, @Nullable FragmentManager manager, @Nullable String tag) {
        // The dialog must be opened through this method rather than a plain show, because
        // onViewCreated closes the dialog at once while focusRecord is null. rating starts from
        // the record's status, so a save without any star tap keeps the old value.
        this.focusRecord = focusRecord;
        this.listener = listener;
        this.options = options;
        this.pickerTitle = pickerTitle;
        this.rating = focusRecord.status;

        try {
            // Any exception from showing is logged and swallowed, so the caller carries on; the
            // fields above are already assigned by then.
            super.show(manager, tag);
        } catch (Exception e) {
            Logger.error("SaveFocusRecordDialog", "show: failed", e);
        }
    }

    // -----------------------------
    // BottomDialogFragmentBase Implementation
    // -----------------------------

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                                @Nullable Bundle savedInstanceState) {
        // The binding is kept in a field because onViewCreated and loadBanner read every view from
        // it.
        binding
                 = SaveFocusRecordDialogBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The handle is destroyed once and then cleared, so a later pass here does nothing.
        if (adBanner != null) {
            adBanner.destroy();
            adBanner = null;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without a record there is nothing to edit, so the dialog closes itself. This happens,
        // for example, when the framework recreates the dialog, since these plain fields are not
        // written to the Bundle.
        if (null == focusRecord) {
            dismissAllowingStateLoss();
            return;
        }

        // bind content layout
        contentLayout = binding.contentLayout;
        // The behavior flags and the title are read only while the view is built. Their setters
        // must therefore be called before the dialog is shown, and later calls do not change what
        // is visible.
        contentLayout.setVisibility(contentVisible ? View.VISIBLE : View.GONE);

        // bind title
        titleView = binding.titleText;
        titleView.setText(title);

        // bind help and close buttons
        helpIcon = binding.clearImage;
        helpIcon.setOnClickListener(v -> toggleHelp(v));

        closeButton = binding.deleteImage;
        closeButton.setOnClickListener(v -> onCloseClick(v));

        helpPanel = binding.bannerContainer;
        helpPanel.setVisibility(helpVisible ? View.VISIBLE : View.GONE);

        // bind data
        minutesInput = binding.noteEdit;
        // Initialize minutes input with current value
        minutesInput.setText(focusRecord.type + "");

        // Label to toggle picker
        tagLabel = binding.summaryText;
        // A null or empty pickerTitle falls back to the generic tag string.
        if (TextUtils.isEmpty(pickerTitle)) {
            tagLabel.setText(getResources().getString(R.string.tag));
        } else {
            tagLabel.setText(pickerTitle);
        }

        tagLabel.setOnClickListener(v -> togglePicker(v));

        // Picker view that holds the tag list
        tagPicker = binding.textPicker;

        // Wire picker listeners
        tagPicker.setVisible(false);
        // The picker starts hidden, and pickerTitle marks the current selection in the options
        // list.
        tagPicker.setItems(options, pickerTitle);
        tagPicker.setActionListener(new TextPickerView.ItemListener() {
            @Override
            public void onItemAdded(int index, String name) {
            }

            @Override
            public void onItemSelected(int index, String name) {
                // When the item is selected (click on item), update UI immediately.
                focusRecord.content = name;
                // The label shows the record's display name for the new content, not the raw tag
                // string.
                tagLabel.setText(focusRecord.getDisplayName(requireActivity()));
            }

            @Override
            public void onItemEdited(int index, String oldName) {
                // If the edited tag is the selected one, show its new name
                if (focusRecord.content.equals(oldName)) {
                    focusRecord.content = (String) options.get(index);
                    tagLabel.setText(focusRecord.getDisplayName(requireActivity()));
                }

                // The database rename runs off the main thread, and the listener is then notified
                // back on the UI thread.
                BackgroundExecutor.getInstance().execute(() -> {
                    saveEditedItem(oldName, index);
                });
            }

            @Override
            public void onItemDeleted(int index, String name) {
                // Deleting a tag is stored as renaming that category to an empty string.
                // Afterwards, an empty entry is inserted at the front of options and the listener
                // receives (name, "").
                BackgroundExecutor.getInstance().execute(() -> {
                    saveNewItem(name);
                });
            }

            private void saveEditedItem(String name, int index) {
                // Rename the tag in storage, then notify on the UI thread
                AppDbManager.renameFocusCategory(name, (String) options.get(index));
                requireActivity().runOnUiThread(
                        () -> {
                            // Notify listener that item changed
                            if (listener != null) {
                                listener.onTagChanged(name, (String) options.get(index));
                            }
                        });
            }

            private void saveNewItem(String newItem) {
                // Clear the tag in storage, then update on the UI thread
                AppDbManager.renameFocusCategory(newItem, "");
                requireActivity().runOnUiThread(
                        () -> {
                            options.add(0, "");
                            if (listener != null) {
                                listener.onTagChanged(newItem, "");
                            }
                        });
            }

        });

        // Stars setup
        star1 = binding.optionImage1;
        star2 = binding.optionImage2;
        star3 = binding.optionImage3;
        star4 = binding.optionImage4;
        star5 = binding.optionImage5;

        star1.setOnClickListener(v -> onStar1Click(v));
        star2.setOnClickListener(v -> onStar2Click(v));
        star3.setOnClickListener(v -> onStar3Click(v));
        star4.setOnClickListener(v -> onStar4Click(v));
        star5.setOnClickListener(v -> onStar5Click(v));

        // List order matters: updateStars fills a star when its position is below the given count.
        stars = new ArrayList<ImageView>();
        stars.add(star1);
        stars.add(star2);
        stars.add(star3);
        stars.add(star4);
        stars.add(star5);
        // A status outside 0..5 changes nothing, so the star images keep their layout defaults.
        updateStars(focusRecord.status);

        // Note input for optional description
        noteInput = binding.inputEdit;
        noteInput.setText(focusRecord.name);

        // Action buttons
        cancelButton = binding.backButton;
        cancelButton.setOnClickListener(v -> onCancelClick(v));

        saveButton = binding.tagImage;
        saveButton.setOnClickListener(v -> onSaveClick(v));

        deleteButton = binding.iconImage;
        // A hidden delete button is INVISIBLE, so it keeps its space
        deleteButton.setVisibility(deleteVisible ? View.VISIBLE : View.INVISIBLE);
        deleteButton.setOnClickListener(v -> onDeleteClick(v));

        // Apply external cancelable override after behavior defaults are set
        super.setCancelable(cancelable);

        loadBanner();
    }

    // -----------------------------
    // Ad / Banner wiring
    // -----------------------------

    private void loadBanner() {
        bannerView = binding.bannerTimer;

        // The returned handle is kept so that dismissDialog can release it and onDestroy can
        // destroy it.
        adBanner = BannerAdHelper.postBannerAd(requireActivity(), binding.getRoot(), bannerView, "YOUR_BANNER_AD_ID");
    }

    // -----------------------------
    // Listener & Data helpers
    // -----------------------------

    public void setTitleText(String title) {
        this.title = title;
    }

    public void applyCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setDismissOnSave(boolean dismissOnSave) {
        this.dismissOnSave = dismissOnSave;
    }

    public void setContentVisible(boolean contentVisible) {
        this.contentVisible = contentVisible;
    }

    public void setDeleteVisible(boolean deleteVisible) {
        this.deleteVisible = deleteVisible;
    }

    public void setHelpVisible(boolean helpVisible) {
        this.helpVisible = helpVisible;
    }

    private void toggleHelp(View v) {
        // The help panel replaces the content, and no code in this class switches back to it.
        contentLayout.setVisibility(View.GONE);
        helpPanel.setVisibility(View.VISIBLE);
    }

    private void onCloseClick(View v) {
        dismissDialog();
        if (listener != null) {
            listener.onCancel();
        }
    }

    public final void togglePicker(View v) {
        // Hiding the picker also cancels any tag edit in progress, so a half-typed name does not
        // stay open.
        boolean visible = tagPicker.getVisibility() == View.VISIBLE;
        if (visible) {
            tagPicker.cancelEditing();
            tagPicker.setVisible(false);
        } else {
            tagPicker.setVisible(true);
        }
    }

    public final void onStar1Click(View v) {
        // Each star sets an exact value from 1 to 5, so tapping can never bring the rating back to
        // 0.
        updateStars(1);
        rating = 1;
    }

    public final void onStar2Click(View v) {
        updateStars(2);
        rating = 2;
    }

    public final void onStar3Click(View v) {
        updateStars(3);
        rating = 3;
    }

    public final void onStar4Click(View v) {
        updateStars(4);
        rating = 4;
    }

    public final void onStar5Click(View v) {
        updateStars(5);
        rating = 5;
    }

    public final void onCancelClick(View v) {
        dismissDialog();
        if (listener != null) {
            listener.onCancel();
        }
    }

    public final void onSaveClick(View v) {
        // When isMembershipValid returns false, the record is saved at once. When it returns true,
        // the stored focus records are first counted on a background thread.
        if (! AppConfig.isMembershipValid()) {
            saveRecord();
        } else {
            BackgroundExecutor.getInstance().execute(this::loadBalanceAndCheck);
        }
    }

    public final void loadBalanceAndCheck() {
        // The DAO count runs on the BackgroundExecutor thread, and its result is handed to
        // handleBalance on the UI thread.
        int balance = AppDbManager.getDb().focusRecordDao().count();
        requireActivity().runOnUiThread(() -> {
            handleBalance(balance);
        });
    }

    public final void handleBalance(int balance) {
        // At 20 or more stored records, BuyVipActivity opens and the dialog closes without any
        // listener call; at 19 records the save goes ahead. This path calls
        // dismissAllowingStateLoss directly instead of dismissDialog.
        if (balance >= 20) {
            startActivity(new Intent(requireActivity(), BuyVipActivity.class));
            dismissAllowingStateLoss();
        } else {
            saveRecord();
        }
    }

    public final void onDeleteClick(View v) {
        // Delete does not close the dialog; what happens next is left to the listener.
        if (listener != null) {
            listener.onDelete();
        }
    }

    /**
     * Dismisses the dialog once the post-save delay has passed.
     */
    public final void dismissAfterDelay() {
        dismissDialog();
    }

    public final void saveRecord() {
        // The rating is written before the minutes are checked, so a save rejected below still
        // leaves the new rating on the shared record.
        focusRecord.status = rating;
        try {
            // Empty or non-numeric text throws NumberFormatException. The field then takes focus
            // and shakes, and the save stops with no listener call.
            focusRecord.type = Integer.parseInt(minutesInput.getText().toString());
        } catch (Exception e) {
            Logger.warn("SaveFocusRecordDialog", "processSave: failed to parse integer for minutesUsed");
            minutesInput.requestFocus();
            shakeView(minutesInput);
            return;
        }
        // Values such as "0" or "-5" parse successfully but are rejected in the same way.
        if (focusRecord.type <= 0) {
            minutesInput.requestFocus();
            shakeView(minutesInput);
            return;
        }

        // Persist note to record
        focusRecord.name = noteInput.getText().toString().trim();

        if (listener != null) {
            // The listener receives the same instance passed to showWithRecord, already updated.
            listener.onSave(focusRecord);
        }

        // Optionally dismiss after a short delay for UX
        if (shouldDismissOnSave()) {
            new Handler(Looper.getMainLooper()).postDelayed(this::dismissAfterDelay,
                    500);
        } else {
            dismissDialog();
        }
    }

    /**
     * Fill the first {@code index} stars (0..5), leaving the rest empty.
     */
    public final void updateStars(int index) {
        // Counts outside 0..5 are ignored and leave the stars unchanged.
        if (index < 0 || index > 5) return;

        // The first pass empties every star and the second pass fills the leading ones. For
        // example, index 3 gives stars 1 to 3 filled and stars 4 and 5 empty.
        for (ImageView star : (List<ImageView>) stars) {
            star.setImageResource(R.drawable.ic_star_empty);
        }

        int i = 0;
        for (ImageView star : (List<ImageView>) stars) {
            if (i++ < index) {
                star.setImageResource(R.drawable.ic_star);
            }
        }
    }

    public final void shakeView(EditText view) {
        // The keyframes swing the view left and right with shrinking offsets and end at 0.
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "translationX", 0f, 8f, -8f, 6f, -6f, 4f, -4f,
                0f);
        // A repeat count of 2 in REVERSE mode plays the animation forward, backward, then forward
        // again: three runs of 400 ms, about 1.2 s in all.
        anim.setRepeatCount(2);
        anim.setRepeatMode(ObjectAnimator.REVERSE);
        anim.setDuration(400);
        anim.start();
    }

    public final boolean shouldDismissOnSave() {
        return this.dismissOnSave && AppConfig.shouldDelayDismiss(requireActivity());
    }


    // =============================
    // Interface
    // =============================

    private void dismissDialog() {
        // The cancel, close and save paths end here. The flag is set, the banner is released, and
        // then the dialog is dismissed without state-loss checks.
        this.dismissed = true;
        BannerAdHelper.release(adBanner, bannerView);
        dismissAllowingStateLoss();
    }

    public interface SaveFocusRecordDialogListener {
        /**
         * Called when the user saves. The provided FocusRecord already has
         * its minutes, rating and note updated.
         */
        void onSave(FocusRecord record);
        /**
         * The default body does nothing, so implementers may ignore tag renames.
         */
        default void onTagChanged(String oldTagString, String newTagString) {}
        /**
         * Called when user cancels the dialog.
         */
        void onCancel();

        void onDelete();
    }

}
