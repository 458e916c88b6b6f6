/*
 * Edits one FocusHistory record in a bottom dialog: minutes, a star rating, a note and a plan
 * name. The edited record is handed back through a Callback. Callers set the option fields, then
 * call showWithRecord, which stores the record and shows the dialog; onViewCreated reads those
 * fields once to bind the views. On save, free users first get a record count on
 * BackgroundExecutor, and the result comes back on the UI thread. save then checks the minutes,
 * writes the fields into the record, calls onSave and dismisses the dialog. Renaming or removing a
 * plan in the picker rewrites stored plan names in the background and reports back through
 * onPlanSelected on the UI thread.
 */
package com.selnoza.supermemory.ui.main.home;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.ad.AdManager;
import com.selnoza.supermemory.ad.BannerTimerView;
import com.selnoza.supermemory.common.BottomDialogFragmentBase;
import com.selnoza.supermemory.common.TextPickerView;
import com.selnoza.supermemory.databinding.SaveFocusRecordDialogBinding;
import com.selnoza.supermemory.ui.login.BuyVipActivity;

import java.util.ArrayList;
import java.util.List;

import app.util.BackgroundExecutor;
import app.util.Logger;

import session.AppSettings;

import data.AppDatabase;
import data.FocusHistory;

public class SaveFocusRecordDialog extends BottomDialogFragmentBase {
    /**
     * Checked first in shouldShowAd; when false, save dismisses at once instead of after a delay.
     */
    public boolean adAllowed = true;
    /**
     * Returned by AdManager.loadBanner; released both in dismissDialog and in onDestroy, which
     * also clears it.
     */
    public ads.AdHandle adController;
    public BannerTimerView adBanner;
    /**
     * These three flags only take effect in onViewCreated: the main and options panels become GONE
     * when false, while the delete button becomes INVISIBLE so it keeps its space.
     */
    public boolean panelVisible = true;
    public boolean optionsVisible = false;
    public boolean deleteVisible = false;
    /**
     * Passed to setCancelable near the end of onViewCreated.
     */
    public boolean cancelable = true;
    public String title = "";

    public SaveFocusRecordDialogBinding binding;
    public ImageView cancelButton;
    public TextView titleText;
    public ImageView moreButton;
    public ConstraintLayout mainPanel;
    public ViewGroup optionsPanel;
    public EditText minutesInput;
    public TextView planNameLabel;
    public TextPickerView planPicker;
    public EditText noteInput;
    public ImageView backButton;
    public ImageView deleteButton;

    public ImageView ratingStar1;
    public ImageView ratingStar2;
    public ImageView ratingStar3;
    public ImageView ratingStar4;
    public ImageView ratingStar5;
    /**
     * Holds star1 to star5 in that order; updateRatingStars fills the first N entries, so the
     * order decides which stars light up.
     */
    public List<ImageView> ratingStars;

    public ImageView saveButton;

    public Callback listener;
    /**
     * save writes into this same object and passes it to onSave. onViewCreated dismisses at once
     * if it is null, so showWithRecord must run before the view is built.
     */
    public FocusHistory record;
    /**
     * Indexes match the picker's item indexes; the plan callbacks read names by index, and a
     * removal inserts an empty name at the front.
     */
    public List planNames;
    public String planNameText;
    /**
     * Current star count: seeded from record.rating in showWithRecord, changed by each star tap,
     * and copied back into record.rating by save.
     */
    public int selectedMode = 0;
    public boolean dismissed = false;

    /**
     * Swaps the main panel for the options panel; the back button shown there dismisses the dialog
     * rather than swapping back.
     */
    private void showOptionsPanel(View anchorView) {
        mainPanel.setVisibility(View.GONE);
        optionsPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Dismisses first, then tells the listener, so onCancel runs after the banner has been
     * destroyed.
     */
    private void handleClose(View target) {
        dismissDialog();
        if (null != listener) {
            listener.onCancel();
        }
    }

    /**
     * Runs on BackgroundExecutor because it queries the DAO; the count goes back to the UI thread
     * because showVipOrSave starts an activity and touches views.
     */
    private void checkSaveLimit() {
        final int totalFiles = AppDatabase.getInstance().focusHistoryDao().count();
        requireActivity().runOnUiThread(() -> showVipOrSave(totalFiles));
    }

    /**
     * Paid users save at once; free users save only after the count check.
     */
    private void onSaveClicked(View source) {
        if (!AppSettings.isFreeUser()) {
            save();
        } else {
            BackgroundExecutor.getInstance().execute(this::checkSaveLimit);
        }
    }

    private void onDeleteClicked(View source) {
        if (null != listener) {
            listener.onDelete();
        }
    }

    /**
     * Hiding also calls hideEditor so that an open inline edit in the picker is closed with it.
     */
    private void togglePlanPicker(View anchorView) {
        if (planPicker.getVisibility() == View.VISIBLE) {
            planPicker.hideEditor();
            planPicker.setVisible(false);
        } else {
            planPicker.setVisible(true);
        }
    }

    /**
     * Each star handler draws the stars and records the count; for example, tapping star 3 fills
     * stars 1 to 3 and sets selectedMode to 3.
     */
    private void selectRating1(View source) {
        updateRatingStars(1);
        selectedMode = 1;
    }

    private void selectRating2(View source) {
        updateRatingStars(2);
        selectedMode = 2;
    }

    private void selectRating3(View source) {
        updateRatingStars(3);
        selectedMode = 3;
    }

    private void selectRating4(View source) {
        updateRatingStars(4);
        selectedMode = 4;
    }

    private void selectRating5(View source) {
        updateRatingStars(5);
        selectedMode = 5;
    }

    private void onCancelClicked(View source) {
        dismissDialog();
        if (null != listener) {
            listener.onCancel();
        }
    }

    // Free users are sent to the VIP page once 20 records exist
    private void showVipOrSave(int totalFiles) {
        // The limit is inclusive: with 20 stored records the VIP page opens and nothing is saved,
        // and with 19 save runs. No listener callback fires on this path.
        if (totalFiles >= 20) {
            startActivity(new Intent(requireActivity(), BuyVipActivity.class));
            dismissAllowingStateLoss();
        } else {
            save();
        }
    }

    /**
     * Target of the delayed post in save.
     */
    private void dismissAfterSave() {
        dismissDialog();
    }

    /**
     * Allowing state loss lets this run from the delayed post even after the host has saved its
     * state.
     */
    public final void dismissDialog() {
        dismissed = true;
        AdManager.destroyBanner(adController, adBanner);
        dismissAllowingStateLoss();
    }

    /**
     * Needs binding, so it is called last in onViewCreated.
     */
    public final void loadAd() {
        adBanner = binding.bannerView;
        adController = AdManager.loadBanner(requireActivity(),
                this.binding.getRoot(), adBanner, "YOUR_BANNER_AD_ID");
    }

    /**
     * onSave gets the same record object the dialog edited. onPlanSelected has an empty default,
     * so implementers may skip it.
     */
    public interface Callback {
        void onSave(FocusHistory focusHistory);
        void onCancel();
        default void onPlanSelected(String selectedPlan, String planName) {};
        void onDelete();
    }

    /**
     * The rating is written before the minutes are checked, so a failed check still leaves
     * record.rating updated but the note unchanged. For example, "abc" throws on parsing, and "0"
     * or "-5" parse but fail the positive check; each case refocuses and shakes the field and
     * returns without calling onSave.
     */
    public final void save() {
        record.rating = selectedMode;

        try {
            record.minutesUsed = Integer.parseInt(minutesInput.getText().toString());
        } catch (Exception e) {
            Logger.warn("SaveFocusRecordDialog", "processSave: failed to parse integer for minutesUsed");
            minutesInput.requestFocus();
            shakeField(minutesInput);
            return;
        }
        if (record.minutesUsed <= 0) {
            minutesInput.requestFocus();
            shakeField(minutesInput);
            return;
        }

        // The note is trimmed, so a note of only spaces is stored as an empty string.
        record.note = noteInput.getText().toString().trim();

        if (null != listener) {
            listener.onSave(record);
        }
        // When an ad may show, the dismissal waits 500 ms on the main looper; otherwise it is
        // immediate.
        if (shouldShowAd()) {
            new Handler(Looper.getMainLooper()).postDelayed(SaveFocusRecordDialog.this::dismissAfterSave, 500);
        } else {
            dismissDialog();
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCancelableFlag(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setAdAllowed(boolean adAllowed) {
        this.adAllowed = adAllowed;
    }

    public void setPanelVisible(boolean panelVisible) {
        this.panelVisible = panelVisible;
    }

    public void setDeleteVisible(boolean deleteVisible) {
        this.deleteVisible = deleteVisible;
    }

    public void setOptionsVisible(boolean optionsVisible) {
        this.optionsVisible = optionsVisible;
    }

    public final void updateRatingStars(int rating) {
        // Values outside 0 to 5 are ignored. The first loop clears every star, and the second
        // fills those before the index; for example, rating 2 fills indexes 0 and 1, and rating 0
        // leaves all empty.
        if (rating < 0 || rating > 5) return;
        for (ImageView star : ratingStars) {
            star.setImageResource(R.drawable.star_empty);
        }
        int index = 0;
        for (ImageView star : ratingStars) {
            if (index++ < rating) {
                star.setImageResource(R.drawable.star_filled);
            }
        }
    }

    public final void shakeField(EditText field) {
        // Offsets are translationX in pixels. A repeat count of 2 with REVERSE plays the wiggle
        // three times, forward, backward and forward, at 400 ms each.
        ObjectAnimator anim = ObjectAnimator.ofFloat(field, "translationX", 0f, 8f, -8f, 6f, -6f, 4f, -4f, 0f);
        anim.setRepeatCount(2);
        anim.setRepeatMode(ValueAnimator.REVERSE);
        anim.setDuration(400);
        anim.start();
    }

    /**
     * The local flag is checked first, so AppSettings is not consulted when ads are turned off
     * here.
     */
    public final boolean shouldShowAd() {
        if (!adAllowed) return false;
        return AppSettings.canShowAd(requireActivity());
    }

    /**
     * All arguments are stored before show so that onViewCreated finds them. Any exception from
     * show is logged and not rethrown, so the caller gets no signal that the dialog failed to
     * appear.
     */
    public void showWithRecord(@NonNull FocusHistory record, @Nullable Callback listener,
                               @Nullable List planNames, @Nullable String planNameText,
                               @NonNull FragmentManager fragmentManager, @NonNull String tag) {
        this.record = record;
        this.listener = listener;
        this.planNames = planNames;
        this.planNameText = planNameText;
        selectedMode = record.rating;
        try {
            this.show(fragmentManager, tag);
        } catch (Exception e) {
            Logger.error("SaveFocusRecordDialog", "show: failed", e);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the fragment returns the root and does not
        // attach it to the container itself.
        binding = SaveFocusRecordDialogBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Covers dismissals that bypass dismissDialog, such as the system or the VIP redirect
        // closing the dialog.
        if (null != adController) {
            adController.destroy();
            adController = null;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without a record there is nothing to bind, so the dialog closes before any view is
        // touched.
        if (null == record) {
            dismissAllowingStateLoss();
            return;
        }

        mainPanel = binding.mainPanel;
        mainPanel.setVisibility(panelVisible ? View.VISIBLE : View.GONE);

        titleText = binding.titleText;
        titleText.setText(title);

        moreButton = binding.moreButton;
        moreButton.setOnClickListener(this::showOptionsPanel);

        cancelButton = binding.cancelButton;
        cancelButton.setOnClickListener(this::handleClose);

        optionsPanel = binding.optionsPanel;
        optionsPanel.setVisibility(optionsVisible ? View.VISIBLE : View.GONE);

        minutesInput = binding.minutesInput;
        minutesInput.setText("" + record.minutesUsed);

        planNameLabel = binding.planNameLabel;
        // An empty or null plan name shows the NoPlan string.
        if (TextUtils.isEmpty(planNameText)) {
            planNameLabel.setText(getResources().getString(R.string.NoPlan));
        } else {
            planNameLabel.setText(planNameText);
        }
        planNameLabel.setOnClickListener(this::togglePlanPicker);

        planPicker = binding.planPicker;
        // Starts hidden; tapping the plan label toggles it.
        planPicker.setVisible(false);
        planPicker.setItems(planNames, planNameText);
        planPicker.setActionListener(new TextPickerView.OnActionListener() {
            @Override
            public void onItemSelected(int index, String item) {
                record.planName = item;
                planNameLabel.setText(record.getPlanDisplayName(requireActivity()));
            }

            @Override
            public void onItemAdded(int index, String item) {}

            @Override
            public void onItemUpdated(int index, String item) {
                // If the record uses the edited name, it switches to the name now at that index in
                // planNames, and the label is refreshed. The stored rename then runs in the
                // background.
                if (record.planName.equals(item)) {
                    record.planName = (String) planNames.get(index);
                    planNameLabel.setText(record.getPlanDisplayName(requireActivity()));
                }
                BackgroundExecutor.getInstance().execute(() -> renamePlan(item, index));
            }

            @Override
            public void onItemRemoved(int index, String item) {
                // Replaces the removed name with an empty name in storage on a background thread,
                // then on the UI thread puts an empty entry at the front of planNames and reports
                // onPlanSelected with the removed item and an empty name.
                BackgroundExecutor.getInstance().execute(() -> saveNewPlan(item));
            }

            private void notifyPlanSelected(String item, int index) {
                if (listener != null) {
                    listener.onPlanSelected(item, (String) planNames.get(index));
                }
            }

            private void renamePlan(String item, int index) {
                // Renames item to the entry at index in storage, then hops to the UI thread to
                // notify the listener.
                AppDatabase.replacePlanName(item, (String) planNames.get(index));
                requireActivity().runOnUiThread(() -> notifyPlanSelected(item, index));
            }

            private void saveNewPlan(String item) {
                AppDatabase.replacePlanName(item, "");
                requireActivity().runOnUiThread(() -> notifyNewPlan(item));
            }

            private void notifyNewPlan(String item) {
                planNames.add(0, "");
                if (listener != null) {
                    listener.onPlanSelected(item, "");
                }
            }
        });

        ratingStar1 = binding.star1;
        ratingStar2 = binding.star2;
        ratingStar3 = binding.star3;
        ratingStar4 = binding.star4;
        ratingStar5 = binding.star5;

        ratingStar1.setOnClickListener(this::selectRating1);
        ratingStar2.setOnClickListener(this::selectRating2);
        ratingStar3.setOnClickListener(this::selectRating3);
        ratingStar4.setOnClickListener(this::selectRating4);
        ratingStar5.setOnClickListener(this::selectRating5);

        ratingStars = new ArrayList<>();
        ratingStars.add(ratingStar1);
        ratingStars.add(ratingStar2);
        ratingStars.add(ratingStar3);
        ratingStars.add(ratingStar4);
        ratingStars.add(ratingStar5);

        // Must come after ratingStars is built, since updateRatingStars walks that list.
        updateRatingStars(record.rating);

        noteInput = binding.noteInput;
        noteInput.setText(record.note);

        backButton = binding.backButton;
        backButton.setOnClickListener(this::onCancelClicked);

        saveButton = binding.saveButton;
        saveButton.setOnClickListener(this::onSaveClicked);

        deleteButton = binding.deleteButton;
        // INVISIBLE rather than GONE, so the layout keeps the button's space when it is hidden.
        deleteButton.setVisibility(deleteVisible ? View.VISIBLE : View.INVISIBLE);
        deleteButton.setOnClickListener(this::onDeleteClicked);

        super.setCancelable(cancelable);

        loadAd();
    }
}
