/*
 * Lets the user edit an existing pop or build a new one, then writes it through the data model off
 * the main thread and finishes with a result Intent. onCreate inflates the binding and resets the
 * three static result lists. onCreateContinue reads the date and id extras, wires the views and
 * starts loadPop on the background executor, which fills popData and posts bindViews to the main
 * looper. Click handlers change popData in place, and one number picker panel serves both the day
 * count and the custom rank, switched by isDayCountMode. Save and delete run in the background,
 * append operations to the result through recordResult, and post finishWithResult back to the main
 * thread.
 */
package com.selnoza.supermemory.java.ui.main.pop;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import analytics.ScreenTracker;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.selnoza.supermemory.R;
import com.selnoza.supermemory.databinding.ActivityEditPopBinding;
import com.selnoza.supermemory.java.ad.BannerAdHelper;
import com.selnoza.supermemory.java.ad.BannerTimerView;
import com.selnoza.supermemory.java.common.AlertBottomDialog;
import com.selnoza.supermemory.java.common.BaseActivity;
import com.selnoza.supermemory.java.common.DrawableTextView;
import com.selnoza.supermemory.java.common.IconPickerBottomDialog;
import com.selnoza.supermemory.java.common.LabelEditText;

import app.util.BackgroundExecutor;
import app.util.Utilities;
import schedule.ScheduleHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import ads.AdHandle;

import app.widget.SimpleDialog;
import app.widget.ThrottledClickListener;

import app.database.migration.AppDbManager;
import app.database.migration.PopCategory;
import app.database.migration.PopCategory2;
import app.database.migration.XCIcon;

import app.popup.PopDataModel;

/**
 * Activity to edit or create a pop.
 */
@Deprecated
public class EditPopActivity extends BaseActivity {
    /**
     * Pops touched by the last create, change or remove, set by recordResult and reset in
     * onCreate. Because they are static, they are shared by all instances and can still be read
     * after this activity finishes.
     */
    public static List<PopCategory> createdPops = new ArrayList<>();
    public static List<PopCategory> changedPops = new ArrayList<>();
    public static List<PopCategory> removedPops = new ArrayList<>();

    public ActivityEditPopBinding binding = null;
    public BannerTimerView adBanner;
    public NestedScrollView scrollView;

    /**
     * Chooses what the shared number picker edits: true means popData.status (day count, range
     * 2..366), false means popData.rank (custom rank, range 2..31).
     */
    public boolean isDayCountMode = true;
    public boolean isDirty = false;
    /**
     * Set from popId in onCreateContinue. saveAndRecordResult sets it to true again when a
     * schedule change turns an edit into a remove followed by a create.
     */
    public boolean isNew = false;
    /**
     * Day the pop belongs to, read from the start intent. It is the key for findPop and the base
     * of a new pop's time.
     */
    public long dateMillis = 0;
    /**
     * A negative id means the screen creates a new pop. This is decided once, in
     * onCreateContinue.
     */
    public long popId = -1;
    /**
     * Working copy that every handler edits; for an existing pop it is a clone of originalPop, so
     * the two can be compared on save. It is null until loadPop has run.
     */
    public PopCategory popData = null;
    public PopDataModel database = null;
    public ViewGroup categoryPanel = null;

    public AppCompatCheckBox archiveCheckBox = null;
    public ImageView cancelButton = null;
    public ImageView dismissButton = null;

    /**
     * Pop as loaded from the data model; it stays null for a new pop, and saveAndRecordResult
     * reads it only when isNew was false at the start.
     */
    public PopCategory originalPop = null;
    public AlertBottomDialog confirmDialog = null;
    public AdHandle adController;
    public LabelEditText titleInput;
    public RecyclerView categoryList;
    public PopCategoryAdapter categoryAdapter;
    public DrawableTextView timeText;
    public ViewGroup repeatDetailPanel;
    public RadioGroup repeatTypeGroup;
    public RadioButton radioRepeatNone;
    public RadioButton radioRepeatCount;
    public ChipGroup repeatGroup;
    public Chip chipSpecial;
    public Chip chipRepeatOne;
    public Chip chipRepeatMinusOne;
    public Chip chipRepeatMinusTwo;
    public Chip chipRepeatMinusThree;
    public Chip chipRepeatCustom;
    public ChipGroup modeChipGroup;
    public Chip chipModeNone;
    public Chip chipModeOne;
    public Chip chipModeTwo;
    public TextView descriptionEdit;
    public ViewGroup inputPanel;
    public TextView nameInput;
    public ImageView addCategoryButton;
    public ImageView cancelInputButton;
    public ViewGroup numberPanel;
    public TextView titleText;
    public TextView hintText;
    public NumberPicker numberPicker;
    public ImageView numberCloseButton;
    public View overlayView;
    public ImageView iconView;
    public ImageView iconPickButton;
    public ImageView deleteButton;
    public TextView dateText;
    public Button moreButton;
    public Button saveButton;
    public ImageView numberConfirmButton;

    /**
     * The anonymous listeners in onCreateContinue and EditPopCategoryListener reach the activity's
     * state through static accessors like this one.
     */
    public static Chip getChipModeNone(EditPopActivity activity) {
        return activity.chipModeNone;
    }

    public static Chip getChipModeOne(EditPopActivity activity) {
        return activity.chipModeOne;
    }

    public static Chip getChipModeTwo(EditPopActivity activity) {
        return activity.chipModeTwo;
    }

    private void startDeletion() {
        // The checkbox is read on the main thread before the hand-off, so the background removal
        // sees the choice made at click time. The overlay stays visible and blocks input until the
        // result finishes the activity.
        final boolean deleteAll = archiveCheckBox.isChecked();
        overlayView.setVisibility(View.VISIBLE);
        final EditPopActivity activity = this;
        BackgroundExecutor.getInstance().execute(() -> activity.removePops(deleteAll));
    }

    /**
     * A tap on the overlay closes the open panel by clicking that panel's own close button, so the
     * same cleanup runs; the input panel is checked first.
     */
    private void onPanelBackClick(View v) {
        if (inputPanel.getVisibility() == View.VISIBLE) {
            cancelInputButton.performClick();
        } else if (numberPanel.getVisibility() == View.VISIBLE) {
            numberCloseButton.performClick();
        }
    }

    /**
     * Stores the picked value in status or in rank, depending on isDayCountMode, and refreshes the
     * matching label. For example, picking 7 in day-count mode sets status to 7 and the count
     * radio then shows 7.
     */
    private void onNumberConfirmClick(View v) {
        int value = numberPicker.getValue();
        if (isDayCountMode) {
            popData.status = value;
            checkRepeatTypeRadio();
        } else {
            popData.rank = value;
            updateCountTextOf(value);
        }

        overlayView.setVisibility(View.GONE);
        numberPanel.setVisibility(View.GONE);
    }

    /**
     * The fixed repeat chips each set a rank of 1, -1, -2 or -3 and reset status to 0, which
     * checkRepeatTypeRadio shows as the none radio; status 0 also drops the special repeat, so the
     * detail panel is shown again.
     */
    private void onRepeatOneClick(View v) {
        popData.rank = 1;
        popData.status = 0;
        repeatDetailPanel.setVisibility(View.VISIBLE);
        checkRepeatTypeRadio();
    }

    private void onRepeatMinusOneClick(View v) {
        popData.rank = -1;
        popData.status = 0;
        repeatDetailPanel.setVisibility(View.VISIBLE);
        checkRepeatTypeRadio();
    }

    private void onRepeatMinusTwoClick(View v) {
        popData.rank = -2;
        popData.status = 0;
        repeatDetailPanel.setVisibility(View.VISIBLE);
        checkRepeatTypeRadio();
    }

    private void onRepeatMinusThreeClick(View v) {
        popData.rank = -3;
        popData.status = 0;
        repeatDetailPanel.setVisibility(View.VISIBLE);
        checkRepeatTypeRadio();
    }

    /**
     * Opens the picker for a custom rank. The range becomes 2..31 before the value is clamped
     * against its minimum. For example, rank -1 shows 2.
     */
    private void onRepeatCustomClick(View v) {
        repeatDetailPanel.setVisibility(View.VISIBLE);
        titleText.setText(this.getResources().getString(R.string.helper_customize_number_repeat));
        hintText.setText(this.getResources().getString(R.string.helper_custom_email));
        overlayView.setVisibility(View.VISIBLE);

        // Bounds are set before setValue so the value is checked against this range rather than
        // the one the day count left behind.
        numberPicker.setMinValue(2);
        numberPicker.setMaxValue(31);
        int rank = popData.rank;
        if (rank < numberPicker.getMinValue()) {
            rank = numberPicker.getMinValue();
        }
        numberPicker.setValue(rank);
        numberPanel.setVisibility(View.VISIBLE);
        // From here, confirm and close act on rank rather than status.
        isDayCountMode = false;
        // Status 1 marks the special repeat (see onSpecialRepeatClick and checkRepeatChip).
        // Choosing a custom rank resets it to 0, while a day count of 2 or more is kept.
        if (popData.status == 1) {
            popData.status = 0;
        }
        checkRepeatTypeRadio();
    }

    private void onAddCategoryClick(View v) {
        addCategory();
    }

    private void onCancelInputClick(View v) {
        setInputVisible(false);
    }

    private void onDismissPanelClick(View v) {
        overlayView.setVisibility(View.GONE);
        categoryPanel.setVisibility(View.GONE);
    }

    private void onDeleteClick(View v) {
        // Hides the category panel before removal starts; startDeletion shows the overlay again at
        // once, so the screen stays blocked.
        overlayView.setVisibility(View.GONE);
        categoryPanel.setVisibility(View.GONE);
        startDeletion();
    }

    /**
     * Cancelling the picker keeps the stored value. In day-count mode with no count yet (status 0)
     * it reselects the none radio so the radio matches popData. Otherwise it rechecks the repeat
     * chip from the current rank; for example, rank -1 moves the check back from the custom chip
     * to the -1 chip.
     */
    private void onNumberCloseClick(View v) {
        overlayView.setVisibility(View.GONE);
        numberPanel.setVisibility(View.GONE);
        if (isDayCountMode) {
            if (popData.status == 0) {
                radioRepeatNone.performClick();
            }
        } else {
            checkRepeatChip();
        }
    }

    private void onDeleteButtonClick(View v) {
        // Leads to the same save-or-quit confirmation that back uses.
        onNewBackPressed();
    }

    private void onSaveClick(View v) {
        saveChanges();
    }

    /**
     * Opens the panel holding the archive checkbox and the delete action; bindViews makes the more
     * button visible only for existing pops.
     */
    private void onMoreClick(View v) {
        hideKeyboard();
        overlayView.setVisibility(View.VISIBLE);
        categoryPanel.setVisibility(View.VISIBLE);
    }

    private void onIconPickClick(View v) {
        // Forwards to iconView so that its throttled picker listener handles both entry points.
        iconView.performClick();
    }

    private void onRepeatNoneClick(View v) {
        // Clears the day count and puts a placeholder in the count radio's label.
        popData.status = 0;
        radioRepeatCount.setText(String.format(this.getResources().getString(R.string.form_repeat_days), " ? "));
    }

    /**
     * Opens the picker for a day count from 2 to 366. It starts at the stored count, or at the
     * minimum when status is 0.
     */
    private void onRepeatCountClick(View v) {
        numberPicker.setMinValue(2);
        numberPicker.setMaxValue(366);
        int status = popData.status;
        if (status == 0) {
            numberPicker.setValue(numberPicker.getMinValue());
        } else {
            numberPicker.setValue(status);
        }

        numberPanel.setVisibility(View.VISIBLE);
        titleText.setText(this.getResources().getString(R.string.form_repeat_number));
        hintText.setText(this.getResources().getString(R.string.form_how_many));
        overlayView.setVisibility(View.VISIBLE);
        isDayCountMode = true;
    }

    private void onSpecialRepeatClick(View v) {
        // The special repeat is stored as rank 1 with status 1. The save and delete paths give
        // status 1 separate priority handling.
        popData.rank = 1;
        popData.status = 1;
        repeatDetailPanel.setVisibility(View.GONE);
        checkRepeatTypeRadio();
    }

    /**
     * A null intent means nothing was written and gives RESULT_CANCELED; otherwise the intent is
     * returned with RESULT_OK, and the slide animation runs after finish.
     */
    private void finishWithResult(Intent data) {
        if (data == null) {
            setResult(Activity.RESULT_CANCELED);
        } else {
            setResult(Activity.RESULT_OK, data);
        }
        this.finish();
        this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    private void saveChanges() {
        // The overlay blocks input for the whole save. It is hidden again only when the title is
        // empty; otherwise the activity finishes from the background result.
        hideKeyboard();
        overlayView.setVisibility(View.VISIBLE);
        if (isTitleValid()) {
            final EditPopActivity activity = this;
            BackgroundExecutor.getInstance().execute(() -> activity.saveAndRecordResult());
        } else {
            overlayView.setVisibility(View.GONE);
        }
    }

    public static PopCategory getPop(EditPopActivity activity) {
        return activity.popData;
    }

    public static ImageView getIconView(EditPopActivity activity) {
        return activity.iconView;
    }

    public static void saveFromConfirm(EditPopActivity activity) {
        activity.saveChanges();
    }

    /**
     * Depends on popData being loaded and on the title watcher keeping name trimmed, so
     * whitespace-only input counts as empty. On failure it focuses the field, scrolls to the top
     * and shows its error.
     */
    private boolean isTitleValid() {
        String title = popData.name;
        if (title.equals("")) {
            titleInput.requestFocus();
            scrollView.scrollTo(0, 0);
            titleInput.showError();
            return false;
        } else {
            return true;
        }
    }

    public static void cancelAndFinish(EditPopActivity activity, Intent data) {
        activity.finishWithResult(data);
    }

    public static void showCategoryInput(EditPopActivity activity, boolean visible) {
        activity.setInputVisible(visible);
    }

    public static DrawableTextView getTimeText(EditPopActivity activity) {
        return activity.timeText;
    }

    public static Chip getChipCustom(EditPopActivity activity) {
        return activity.chipRepeatCustom;
    }

    public static void updateCountText(EditPopActivity activity, int count) {
        activity.updateCountTextOf(count);
    }

    public static Chip getChipSpecial(EditPopActivity activity) {
        return activity.chipSpecial;
    }

    public static ViewGroup getRepeatDetailPanel(EditPopActivity activity) {
        return activity.repeatDetailPanel;
    }

    public final void addCategory() {
        // The name is trimmed and an empty one is rejected with a toast of 2000. Creation runs on
        // the background executor and comes back through createCategory.
        String category = nameInput.getText().toString().trim();
        if (category.equals("")) {
            SimpleDialog.showToast(this, this.getResources().getString(R.string.s_enter_cat_name),
                    2000);
            return;
        }

        final EditPopActivity activity = this;
        BackgroundExecutor.getInstance().execute(() -> activity.createCategory(category));
    }

    // Appends the operation to the result's action sequence and keeps the affected pops
    public final void recordResult(Intent data, String operation, List<PopCategory> pops) {
        String[] ops = data.getStringArrayExtra("RESULT_ACTION_SEQUENCES:string[]");
        if (ops == null) {
            ops = new String[0];
        }

        // The array is copied into one that is one longer, so operations build up in call order;
        // for example, a schedule change gives RESULT_REMOVED followed by RESULT_CREATED.
        String[] newOps = new String[ops.length + 1];
        for (int i = 0; i < ops.length; i++) {
            newOps[i] = ops[i];
        }

        newOps[newOps.length - 1] = operation;

        data.removeExtra("RESULT_ACTION_SEQUENCES:string[]");
        data.putExtra("RESULT_ACTION_SEQUENCES:string[]", newOps);

        // Only the three known operations update a static list, and each call replaces that list
        // rather than adding to it.
        switch (operation) {
            case "RESULT_CREATED":
                createdPops = pops;
                break;
            case "RESULT_CHANGED":
                changedPops = pops;
                break;
            case "RESULT_REMOVED":
                removedPops = pops;
                break;
        }
    }

    /**
     * Only the title and description fields are checked; if neither has focus, nothing is hidden.
     */
    public final void hideKeyboard() {
        View focused = null;
        if (titleInput.hasFocus()) {
            focused = titleInput;
        } else if (descriptionEdit.hasFocus()) {
            focused = descriptionEdit;
        }

        if (focused != null) {
            Utilities.hideKeyboardFromView(focused);
        }
    }

    @Override
    public void onCreateContinue(Bundle savedInstanceState) {
        final Intent startIntent = getIntent();
        // Without a start intent there are no extras to read, so the screen closes at once.
        if (startIntent == null) {
            finish();
            return;
        }

        // Missing extras keep the field defaults: date 0 and id -1, and an id of -1 makes the
        // screen create a new pop.
        dateMillis = startIntent.getLongExtra("EXTRA_DATE_KEY:long", dateMillis);
        popId = startIntent.getLongExtra("EXTRA_POP_ID:long", popId);
        if (popId < 0) {
            isNew = true;
        } else {
            isNew = false;
        }

        final EditPopActivity activity = this;

        // The binding field names differ from the roles given here (separator becomes the overlay,
        // cancelButton the save button); the field each one is assigned to decides its role.
        overlayView = binding.separator;
        overlayView.setVisibility(View.GONE);
        overlayView.setOnClickListener(v -> activity.onPanelBackClick(v));

        numberPanel = binding.pickerLayout;
        numberPanel.setVisibility(View.GONE);
        titleText = binding.labelText;
        hintText = binding.bottomText;
        numberPicker = binding.numberPicker;
        // This range applies only at first; the count and custom handlers set min and max again
        // each time the picker opens.
        numberPicker.setMinValue(2);
        numberPicker.setMaxValue(30);
        numberConfirmButton = binding.clearIcon;
        numberConfirmButton.setOnClickListener(v -> activity.onNumberConfirmClick(v));
        numberCloseButton = binding.headerIcon;
        numberCloseButton.setOnClickListener(v -> activity.onNumberCloseClick(v));

        deleteButton = binding.iconTop;
        deleteButton.setOnClickListener(v -> activity.onDeleteButtonClick(v));

        dateText = binding.valueText;
        saveButton = binding.cancelButton;
        saveButton.setOnClickListener(v -> activity.onSaveClick(v));

        moreButton = binding.confirmButton;
        // Stays hidden but keeps its space until bindViews finds that the pop is not new.
        moreButton.setVisibility(View.INVISIBLE);
        moreButton.setOnClickListener(v -> activity.onMoreClick(v));

        titleInput = binding.labelEdit;
        // Keeps popData.name trimmed as the user types, which isTitleValid relies on.
        titleInput.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    PopCategory pop = getPop(activity);
                    pop.name = s.toString().trim();
                }
            }
        });

        iconView = binding.arrowIcon;
        iconView.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                // The chosen icon's position is used as a drawable resource id, and its name is
                // stored in popData.description, which bindViews turns back into a drawable with
                // getDrawableIdByName.
                new IconPickerBottomDialog(new IconPickerBottomDialog.IconSelectListener() {
                    @Override
                    public void onIconSelected(XCIcon icon) {
                        getIconView(activity).setImageResource(icon.position);
                        PopCategory pop = getPop(activity);
                        pop.description = icon.iconName;
                    }

                    @Override
                    public void onDismiss() {

                    }
                }).show(getSupportFragmentManager());
            }
        });
        iconPickButton = binding.deleteIcon;
        iconPickButton.setOnClickListener(v -> activity.onIconPickClick(v));

        categoryList = binding.recyclerView;
        // Two rows that scroll sideways.
        categoryList.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL));

        timeText = binding.drawableText;
        timeText.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                // Parts 3 and 4 of toDateParts are used as hour and minute, so the dialog opens at
                // the pop's current run time in 24-hour format.
                int[] dateParts = Utilities.toDateParts(new Date(getPop(activity).nextRunTime));
                final TimePickerDialog timeDialog = new TimePickerDialog(view.getContext(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                        final Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(getPop(activity).nextRunTime);
                        calendar.set(Calendar.HOUR_OF_DAY, hour);
                        calendar.set(Calendar.MINUTE, minute);
                        // Seconds and milliseconds are zeroed, so the run time is exact to the
                        // minute. saveAndRecordResult compares it with the original, so any time
                        // picked here that differs counts as a schedule change.
                        calendar.set(Calendar.SECOND, 0);
                        calendar.set(Calendar.MILLISECOND, 0);
                        getPop(activity).nextRunTime = calendar.getTimeInMillis();

                        int[] dateParts = Utilities.toDateParts(new Date(getPop(activity).nextRunTime));
                        getTimeText(activity).setText(String.format(getResources().getString(R.string.format_reminder_time), dateParts[3], dateParts[4]));
                    }
                }, dateParts[3], dateParts[4], true);
                timeDialog.setButton(DialogInterface.BUTTON_POSITIVE, view.getContext().getResources().getString(R.string.ok_button),
                        (Message) null);
                timeDialog.show();

                // Coloring the buttons is best effort; any exception is swallowed and the dialog
                // stays as shown.
                try {
                    timeDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Utilities.getThemeColor(EditPopActivity.this, R.attr.primaryColor));
                    timeDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Utilities.getThemeColor(EditPopActivity.this, R.attr.primaryColor));
                } catch (Exception ignored) {
                }
            }
        });

        repeatDetailPanel = binding.detailLayout;
        repeatTypeGroup = binding.radioGroup;
        radioRepeatNone = binding.radioFirst;
        radioRepeatNone.setOnClickListener(v -> activity.onRepeatNoneClick(v));
        radioRepeatCount = binding.radioSecond;
        radioRepeatCount.setOnClickListener(v -> activity.onRepeatCountClick(v));

        repeatGroup = binding.chipGroupSecond;
        chipSpecial = binding.chipSeventh;
        chipRepeatOne = binding.chipFirst;
        chipRepeatMinusOne = binding.chipEighth;
        chipRepeatMinusTwo = binding.chipThird;
        chipRepeatMinusThree = binding.chipNinth;
        chipRepeatCustom = binding.chipSecond;
        chipSpecial.setOnClickListener(v -> activity.onSpecialRepeatClick(v));
        chipRepeatOne.setOnClickListener(v -> activity.onRepeatOneClick(v));
        chipRepeatMinusOne.setOnClickListener(v -> activity.onRepeatMinusOneClick(v));
        chipRepeatMinusTwo.setOnClickListener(v -> activity.onRepeatMinusTwoClick(v));
        chipRepeatMinusThree.setOnClickListener(v -> activity.onRepeatMinusThreeClick(v));
        chipRepeatCustom.setOnClickListener(v -> activity.onRepeatCustomClick(v));
        repeatGroup.setOnCheckedChangeListener(new ChipGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(ChipGroup group, int checkedId) {
                // -1 means nothing is checked and is ignored. Any chip other than custom resets
                // the custom chip's label to the placeholder, and the special chip also hides the
                // detail panel.
                if (checkedId == -1) return;
                if (checkedId != getChipCustom(activity).getId()) {
                    updateCountText(activity, 0);
                }
                if (checkedId == getChipSpecial(activity).getId()) {
                    getRepeatDetailPanel(activity).setVisibility(View.GONE);
                }
            }
        });

        modeChipGroup = binding.chipGroup;
        chipModeNone = binding.chipFifth;
        chipModeOne = binding.chipFourth;
        chipModeTwo = binding.chipSixth;
        // The default is checked before the listener is attached, so it does not write pop.type;
        // bindViews later checks the stored type once the listener is in place.
        modeChipGroup.check(chipModeNone.getId());
        modeChipGroup.setOnCheckedChangeListener(new ChipGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(ChipGroup group, int checkedId) {
                if (checkedId == -1) return;
                PopCategory pop = getPop(activity);
                // Maps the three mode chips to type 0, 1 and 2.
                if (checkedId == getChipModeNone(activity).getId()) {
                    pop.type = 0;
                } else if (checkedId == getChipModeOne(activity).getId()) {
                    pop.type = 1;
                } else if (checkedId == getChipModeTwo(activity).getId()) {
                    pop.type = 2;
                }
            }
        });

        descriptionEdit = binding.nameEdit;
        // Unlike the title, the description is stored in popData.tag untrimmed.
        descriptionEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s != null) {
                    PopCategory pop = getPop(activity);
                    pop.tag = s.toString();
                }
            }
        });

        // Inline panel for naming a new category, opened from the adapter through
        // EditPopCategoryListener.
        inputPanel = binding.headerLayout;
        inputPanel.setVisibility(View.GONE);
        nameInput = binding.valueEdit;
        addCategoryButton = binding.sectionIcon;
        addCategoryButton.setOnClickListener(v -> activity.onAddCategoryClick(v));
        cancelInputButton = binding.closeIcon;
        cancelInputButton.setOnClickListener(v -> activity.onCancelInputClick(v));

        categoryPanel = binding.footerLayout;
        categoryPanel.setVisibility(View.GONE);
        // In this panel the checkbox chooses between removeAllPops and removePopFromDb when
        // deleting.
        archiveCheckBox = binding.checkBox;
        archiveCheckBox.setChecked(false);

        dismissButton = binding.backIcon;
        dismissButton.setOnClickListener(v -> activity.onDismissPanelClick(v));
        cancelButton = binding.footerIcon;
        cancelButton.setOnClickListener(v -> activity.onDeleteClick(v));

        // Loading starts only after the listeners are set, and the views are filled only when it
        // posts back.
        BackgroundExecutor.getInstance().execute(() -> activity.loadPop());
    }

    public final void refreshUiOnMain() {
        final EditPopActivity activity = this;
        // bindViews touches views, so it is posted to the main looper from the loader thread.
        new Handler(Looper.getMainLooper()).post(() -> activity.bindViews());
    }

    @Override
    public void onNewBackPressed() {
        // Back asks whether to save: confirm runs the full save, and any other button finishes
        // with RESULT_CANCELED without writing anything. The dialog is kept in confirmDialog so
        // onDestroy can dismiss it.
        confirmDialog = new AlertBottomDialog(this.getResources().getString(R.string.form_quit_warning),
                new AlertBottomDialog.AlertDialogListener() {
                    @Override
                    public void onResult(AlertBottomDialog.AlertButton button, AlertBottomDialog dialog) {
                        if (button == AlertBottomDialog.AlertButton.CONFIRM) {
                            saveFromConfirm(EditPopActivity.this);
                        } else {
                            cancelAndFinish(EditPopActivity.this, null);
                        }

                        confirmDialog.dismissAllowingStateLoss();
                    }
                });
        confirmDialog.show(getSupportFragmentManager(), "EditPop");
    }

    public final void onCategoryAdded(PopCategory2 category) {
        // Runs on the main thread after the category is stored. It puts the new id into popData,
        // has the adapter select its last category, then closes the input panel.
        popData.groupId = category.id;
        categoryAdapter.selectLastCategory();
        setInputVisible(false);
    }

    public final void createCategory(String category) {
        // Runs on the background executor; the current time becomes the new category's id, and the
        // UI update is posted back to the main looper.
        PopCategory2 newCategory = new PopCategory2(Utilities.currentTimeMillis(), category);
        PopDataModel.getInstance().addCategory(newCategory);

        final EditPopActivity activity = this;
        new Handler(Looper.getMainLooper()).post(() -> activity.onCategoryAdded(newCategory));
    }

    public final void onResultReady(Intent data) {
        finishWithResult(data);
    }

    public final void removePops(boolean deleteAll) {
        // Runs on the background executor. For the special repeat (status 1), priority is zeroed
        // before removal. deleteAll chooses between removeAllPops and removePopFromDb; either one
        // returns the affected pops, which are recorded as RESULT_REMOVED before finishing on the
        // main thread.
        if (popData.status == 1) {
            popData.priority = 0;
        }

        List<PopCategory> pops = new ArrayList<>();
        if (deleteAll) {
            pops = database.removeAllPops(popData);
        } else {
            pops = database.removePopFromDb(popData);
        }

        final Intent data = new Intent();
        recordResult(data, "RESULT_REMOVED", pops);
        final EditPopActivity activity = this;
        new Handler(Looper.getMainLooper()).post(() -> activity.onResultReady(data));
    }

    public final void bindViews() {
        // parentId is formatted as the date from parts 0 to 2, and nextRunTime below gives the
        // time from parts 3 and 4.
        int[] dateParts = Utilities.toDateParts(new Date(popData.parentId));
        dateText.setText(String.format(this.getResources().getString(R.string.format_date_words), dateParts[0], dateParts[1], dateParts[2]));

        final EditPopActivity activity = this;
        // A new adapter is built on each call, with the pop's current group selected.
        categoryAdapter = new PopCategoryAdapter(new EditPopCategoryListener(activity));
        categoryAdapter.selectCategory(popData.groupId);
        categoryList.setAdapter(categoryAdapter);
        if (!isNew) {
            moreButton.setVisibility(View.VISIBLE);
        }

        iconView.setImageResource(Utilities.getDrawableIdByName(binding.getRoot().getContext(), popData.description));
        titleInput.setInput(popData.name);
        dateParts = Utilities.toDateParts(new Date(popData.nextRunTime));
        timeText.setText(String.format(this.getResources().getString(R.string.format_reminder_time), dateParts[3], dateParts[4]));

        // checkRepeatChip fires the chip group listener, which resets the custom label for
        // non-custom chips. updateCountTextOf runs after it so the label ends up matching rank:
        // for example, rank 5 shows 5 and rank -1 shows the placeholder.
        checkRepeatChip();
        updateCountTextOf(popData.rank);
        checkRepeatTypeRadio();
        checkModeChip(popData.type);
        // The description field is filled only for a non-empty tag.
        if (!popData.tag.equals("")) {
            descriptionEdit.setText(popData.tag);
        }
    }

    public final void closeActivity() {
        finish();
    }

    public final void onLoaded() {
        refreshUiOnMain();
    }

    public final void loadPop() {
        // Runs on the background executor after reloading the model. A new pop gets the current
        // time as its id, the selected date, and a time 1800000 ms (30 minutes) after
        // withCurrentTime(dateMillis). An existing pop is looked up by date and id and cloned into
        // popData. If it is not found, the screen closes without binding.
        database = PopDataModel.getInstance();
        PopDataModel.getInstance().reloadData();
        if (isNew) {
            long id = Utilities.currentTimeMillis();
            long time = Utilities.withCurrentTime(dateMillis);
            popData = new PopCategory(
                    id, dateMillis, "", Utilities.getDrawableName(this, R.drawable.ic_black_queue), 0, 0, "", time + 1800000L,
                    -1, 0, 0, 1, 0, 0);
        } else {
            originalPop = PopDataModel.getInstance().findPop(dateMillis, popId);
            if (originalPop == null) {
                final EditPopActivity activity = this;
                new Handler(Looper.getMainLooper()).post(() -> activity.closeActivity());
                return;
            } else {
                popData = (PopCategory) originalPop.clone();
            }
        }

        final EditPopActivity activity = this;
        new Handler(Looper.getMainLooper()).post(() -> activity.onLoaded());
    }

    public final void completeWithIntent(Intent data) {
        finishWithResult(data);
    }

    public final void saveAndRecordResult() {
        // Runs on the background executor. A new pop is added (RESULT_CREATED). An existing pop
        // whose status, rank or run time changed is removed (RESULT_REMOVED) and added again as
        // new. Otherwise it is updated (RESULT_CHANGED). Pops are then rescheduled, and the
        // activity finishes on the main thread with the accumulated intent. originalPop must be
        // set whenever isNew starts out false.
        final Intent data = new Intent();
        if (!isNew) {
            // A changed schedule removes the old pop and stores the edited one as new
            if (originalPop.status != popData.status || originalPop.rank != popData.rank || originalPop.nextRunTime != popData.nextRunTime) {
                List<PopCategory> pops;
                // Pops other than the special repeat also have their recurring entries deleted by
                // id before removal.
                if (originalPop.status == 1) {
                    pops = database.removePopFromDb(originalPop);
                } else {
                    AppDbManager.deleteRecurringEntries(originalPop.id);
                    pops = database.removePopFromDb(originalPop);
                }
                recordResult(data, "RESULT_REMOVED", pops);
                // Priority and the two timestamps are reset so the re-added pop does not carry the
                // old values, and setting isNew sends the next block down the create path.
                popData.priority = -1;
                popData.createdAt = 0;
                popData.updatedAt = 0;
                isNew = true;
            }
        }

        if (isNew) {
            // Only the special repeat takes a fresh sequence number as its priority.
            if (popData.status == 1) {
                popData.priority = AppDbManager.nextSequence();
            }

            recordResult(data, "RESULT_CREATED", database.addPopToDb(popData));
        } else {
            // The cached copy is replaced before the database write.
            PopDataModel.getInstance().replaceCachedPop(popData);
            if (popData.status == 1) {
                if (originalPop.nextRunTime != popData.nextRunTime) {
                    popData.priority = AppDbManager.nextSequence();
                }

                recordResult(data, "RESULT_CHANGED", database.updatePopInDb(popData));
            } else {
                // For other pops the stored row is reloaded and the edited fields are copied onto
                // it, and that row is what gets written.
                PopCategory pop = database.loadPopFromDb(popData.id);
                if (originalPop.nextRunTime == popData.nextRunTime &&
                        originalPop.rank == popData.rank &&
                        originalPop.status == popData.status) {
                    pop.copyFrom(popData);
                } else {
                    AppDbManager.setPopItemStatus(popData.id, -1);
                    pop.priority = -1;
                    pop.copyFrom(popData);
                }

                recordResult(data, "RESULT_CHANGED", database.updatePopInDb(pop));
            }
        }
        // Rescheduling happens on every path, before the result is delivered.
        ScheduleHelper.schedulePops();

        final EditPopActivity activity = this;
        new Handler(Looper.getMainLooper()).post(() -> activity.completeWithIntent(data));
    }

    public final void checkModeChip(int type) {
        // A type outside 0..2 leaves the current chip checked.
        switch (type) {
            case 0:
                modeChipGroup.check(chipModeNone.getId());
                break;
            case 1:
                modeChipGroup.check(chipModeOne.getId());
                break;
            case 2:
                modeChipGroup.check(chipModeTwo.getId());
                break;
        }
    }

    public final void updateCountTextOf(int count) {
        String countStr = " ? ";
        // A count of 1 or less shows the placeholder, while a larger one shows the number; for
        // example, 5 gives "5" and -2 gives " ? ".
        if (count > 1) {
            countStr = "" + count;
        }

        chipRepeatCustom.setText(String.format(this.getResources().getString(R.string.form_repeat_msg), countStr));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenTracker.trackScreen(this, "EditPopActivity");
        binding = ActivityEditPopBinding.inflate(getLayoutInflater());
        scrollView = binding.scrollView;
        setContentView(binding.getRoot());

        adBanner = binding.bannerTimer;
        // The banner handle returned here is released in onDestroy.
        adController = BannerAdHelper.postBannerAd(this, binding.getRoot(), adBanner, "YOUR_BANNER_AD_ID");

        // The static result lists are cleared on each creation, so results from an earlier
        // instance are not reported again.
        createdPops = new ArrayList<>();
        changedPops = new ArrayList<>();
        removedPops = new ArrayList<>();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The dialog is dismissed with state loss allowed, because onDestroy can run after the
        // activity's state has been saved.
        if (confirmDialog != null) {
            confirmDialog.dismissAllowingStateLoss();
        }

        BannerAdHelper.release(adController, adBanner);
    }

    public final void checkRepeatChip() {
        // Status 1 takes precedence over rank. After that, ranks 1, -1, -2 and -3 check their own
        // chips, and any other rank, for example 7, checks the custom chip.
        int rank = popData.rank;
        if (popData.status == 1) {
            repeatGroup.check(chipSpecial.getId());
        } else if (rank == 1) {
            repeatGroup.check(chipRepeatOne.getId());
        } else if (rank == -1) {
            repeatGroup.check(chipRepeatMinusOne.getId());
        } else if (rank == -2) {
            repeatGroup.check(chipRepeatMinusTwo.getId());
        } else if (rank == -3) {
            repeatGroup.check(chipRepeatMinusThree.getId());
        } else {
            repeatGroup.check(chipRepeatCustom.getId());
        }
    }

    public final void checkRepeatTypeRadio() {
        // Status 0 selects the none radio with a placeholder label. Any other status, including 1
        // for the special repeat, selects the count radio and shows that number.
        int status = popData.status;
        if (status == 0) {
            repeatTypeGroup.check(radioRepeatNone.getId());
            radioRepeatCount.setText(String.format(this.getResources().getString(R.string.form_repeat_days), " ? "));
        } else {
            repeatTypeGroup.check(radioRepeatCount.getId());
            radioRepeatCount.setText(String.format(this.getResources().getString(R.string.form_repeat_days), "" + status));
        }
    }

    public final void setInputVisible(boolean visible) {
        // The name field is cleared both when opening and when closing, so a reopened panel starts
        // empty. Showing also focuses the field and raises the keyboard; hiding drops the keyboard
        // along with the overlay.
        nameInput.setText("");
        if (visible) {
            overlayView.setVisibility(View.VISIBLE);
            inputPanel.setVisibility(View.VISIBLE);
            nameInput.requestFocus();
            Utilities.showSoftKeyboard(nameInput);
        } else {
            overlayView.setVisibility(View.GONE);
            inputPanel.setVisibility(View.GONE);
            Utilities.hideKeyboardFromView(nameInput);
        }
    }
}
