/*
 * Collects the settings for a batch of repeated tasks and returns them to the launching screen as
 * extras on a result Intent with ACTION_ADD_BATCH. The settings are a start time, a task count, an
 * interval in days, hours and minutes, a repeat mode and seven weekday chips. onCreate reads the
 * start time and count limit from the launching Intent and binds the pickers. The date-time picker
 * callback rewrites startTime and refreshes its label. Confirm runs saveInput, which validates and
 * finishes with the result. Cancel paths finish without one. A banner ad is posted in onCreate and
 * released in onDestroy.
 */
package com.selnoza.supermemory.java.ui.main.plan.creator;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import analytics.ScreenTracker;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.selnoza.supermemory.R;
import com.selnoza.supermemory.databinding.ActivityAddBatchTasksBinding;
import com.selnoza.supermemory.java.ad.BannerAdHelper;
import com.selnoza.supermemory.java.ad.BannerTimerView;
import com.selnoza.supermemory.java.common.BaseActivity;

import app.util.Logger;
import app.util.Utilities;

import java.text.SimpleDateFormat;
import java.util.Date;

import ads.AdHandle;

import app.widget.SimpleDialog;
import config.AppConfig;
import app.widget.DateTimePickerDialog;

public class PlanAddBatchTasksActivity extends BaseActivity {
    public static final String EXTRA_START_TIME = "PlanAddBatchTasksActivity.EXTRA_START_TIME";
    public static final String EXTRA_MAX_BATCH_NUMBER = "PlanAddBatchTasksActivity.EXTRA_MAX_BATCH_NUMBER";
    public static final String ACTION_ADD_BATCH = "PlanAddBatchTasksActivity.ACTION_ADD_BATCH";
    public static final String EXTRA_BATCH_NUMBER = "PlanAddBatchTasksActivity.EXTRA_BATCH_NUMBER";
    public static final String EXTRA_BATCH_INTERVAL = "PlanAddBatchTasksActivity.EXTRA_BATCH_INTERVAL";
    public static final String EXTRA_EXCEPTION_TYPE = "PlanAddBatchTasksActivity.EXTRA_EXCEPTION_TYPE";
    public static final String EXTRA_EXCEPTION_WEEKDAYS = "PlanAddBatchTasksActivity.EXTRA_EXCEPTION_WEEKDAYS";

    public ActivityAddBatchTasksBinding binding;
    /**
     * Upper bound of minutePicker, taken from EXTRA_MAX_BATCH_NUMBER and defaulting to 31.
     */
    public int maxBatchNumber;
    /**
     * Milliseconds since the epoch, as used by new Date(startTime); both onCreate and the picker
     * callback write it.
     */
    public long startTime;
    public NumberPicker minutePicker;
    public NumberPicker countPicker;
    public NumberPicker intervalPicker;
    public NumberPicker hourPicker;
    public RadioGroup repeatRadioGroup;
    public RadioButton dailyRadio;
    public RadioButton monthlyRadio;
    public RadioButton weeklyRadio;
    public ChipGroup tagChipGroup;
    public Chip tagChipOne;
    public Chip minuteChip;
    public Chip tagChipThree;
    public Chip tagChipFour;
    public Chip tagChipTwo;
    public Chip firstChip;
    public Chip secondChip;
    /**
     * Formats startTime for secondLabel as date plus 24-hour time in the default locale.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年M月d日 HH:mm");
    public TextView secondLabel;
    public NestedScrollView scrollContainer;
    public BannerTimerView bannerTimer;
    public AdHandle adHandle;
    public ViewGroup timeLayout;
    public TextView hintText;
    public ImageView iconImage;

    @Override
    public void onCreateContinue(Bundle savedInstanceState) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenTracker.track(this, "PlanAddBatchTasksActivity");

        Utilities.setStatusBarColor(this, Utilities.getAttrColor(this, R.attr.page_bg_color));

        Intent intent = getIntent();
        // Without EXTRA_START_TIME, the start defaults to the base time plus the configured
        // new-plan shift.
        startTime = intent.getLongExtra(EXTRA_START_TIME, Utilities.getBaseTime() + AppConfig.getNewPlanStartTimeShift());
        maxBatchNumber = intent.getIntExtra(EXTRA_MAX_BATCH_NUMBER, 31);
        // Inflated without a parent; the root is attached by setContentView only after every view
        // is wired.
        binding = ActivityAddBatchTasksBinding.inflate(getLayoutInflater(), null, false);
        iconImage = binding.iconImage;
        iconImage.setOnClickListener(this::onCancelClick);
        scrollContainer = binding.scrollContainer;

        secondLabel = binding.secondLabel;
        secondLabel.setText(dateFormat.format(new Date(startTime)));
        secondLabel.setOnClickListener(this::onStartTimeClick);

        // Despite its name, this picker holds the number of tasks in the batch, from 2 to
        // maxBatchNumber, so 2..31 with the default limit.
        minutePicker = binding.minutePicker;
        minutePicker.setValue(2);
        minutePicker.setMinValue(2);
        minutePicker.setMaxValue(maxBatchNumber);

        timeLayout = binding.timeLayout;

        // The days part of the interval (0 to 30), as read by saveInput.
        countPicker = binding.countPicker;
        countPicker.setMinValue(0);
        countPicker.setMaxValue(30);
        countPicker.setValue(1);

        // The hours part of the interval (0 to 23).
        intervalPicker = binding.intervalPicker;
        intervalPicker.setMinValue(0);
        intervalPicker.setMaxValue(23);
        intervalPicker.setValue(0);

        // The minutes part of the interval (0 to 59).
        hourPicker = binding.hourPicker;
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(59);
        hourPicker.setValue(0);

        repeatRadioGroup = binding.repeatRadioGroup;
        dailyRadio = binding.dailyRadio;
        monthlyRadio = binding.monthlyRadio;
        weeklyRadio = binding.weeklyRadio;
        // Daily is checked before the listener is registered, so no callback fires while
        // tagChipGroup is still unassigned.
        repeatRadioGroup.check(dailyRadio.getId());
        repeatRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Daily hides the weekday chips. INVISIBLE keeps their space in the layout, so the
                // page does not jump.
                if (checkedId == dailyRadio.getId()) {
                    tagChipGroup.setVisibility(View.INVISIBLE);
                } else if (checkedId == monthlyRadio.getId() || checkedId == weeklyRadio.getId()) {
                    // Monthly and weekly show the chips and scroll the container toward them.
                    tagChipGroup.setVisibility(View.VISIBLE);
                    int[] location = new int[2];
                    tagChipGroup.getLocationOnScreen(location);
                    scrollContainer.scrollTo(location[0], location[1]);
                } else {
                    tagChipGroup.setVisibility(View.INVISIBLE);
                }
            }
        });

        tagChipGroup = binding.tagChipGroup;
        // Hidden at start to match the default daily selection.
        tagChipGroup.setVisibility(View.INVISIBLE);
        tagChipOne = binding.tagChipOne;
        minuteChip = binding.minuteChip;
        tagChipThree = binding.tagChipThree;
        tagChipFour = binding.tagChipFour;
        tagChipTwo = binding.tagChipTwo;
        firstChip = binding.firstChip;
        secondChip = binding.secondChip;

        hintText = binding.hintText;
        // This text view works as the confirm button.
        hintText.setOnClickListener(this::onConfirmClick);

        bannerTimer = binding.bannerTimer;
        // The returned handle is kept so onDestroy can release the banner with its timer view.
        adHandle = BannerAdHelper.postBannerAd(this, binding.getRoot(), bannerTimer, "YOUR_BANNER_CODE_ID");

        setContentView(binding.getRoot());
    }

    @Override
    public void onNewBackPressed() {
        // Back finishes with no result set, so the caller sees a cancelled result.
        finishWithResult(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the banner ad and its timer after the base class teardown.
        BannerAdHelper.release(adHandle, bannerTimer);
    }

    private void onCancelClick(View view) {
        finishWithResult(null);
    }

    private void onStartTimeClick(View view) {
        // Opens the picker at the current startTime; a selection arrives through
        // DateTimePickCallback.
        DateTimePickerDialog.showWithTitle(binding.getRoot(),
                null,
                getResources().getString(R.string.title_select_start_time),
                startTime,
                null,
                0L,
                true,
                new DateTimePickCallback(this));
    }

    private void onConfirmClick(View view) {
        saveInput();
    }

    /**
     * Reads the pickers, rejects a zero interval and an all-weekdays exclusion, then finishes with
     * the packed result. Either rejection keeps the screen open.
     */
    public final void saveInput() {
        int batchNumber = minutePicker.getValue();
        int days = countPicker.getValue();
        int hours = intervalPicker.getValue();
        int minutes = hourPicker.getValue();
        // A zero interval would put every task at the same moment. The time block is scrolled to,
        // highlighted for 500 ms and explained in a 4-second toast.
        if (days == 0 && hours == 0 && minutes == 0) {
            int[] location = new int[2];
            timeLayout.getLocationOnScreen(location);
            scrollContainer.scrollTo(location[0], location[1]);
            Utilities.highlightView(timeLayout, View.INVISIBLE, 500);
            SimpleDialog.showToast(this, getResources().getString(R.string.hint_duplicate_reminder_set_incorrect_duplicate_interval), 4000);
            return;
        }
        // Each term becomes long before it can overflow: at most 30*24*3600 = 2,592,000 stays
        // within int before the 1000L multiply. Example: 1 day, 2 h, 30 min gives 86,400,000 +
        // 7,200,000 + 1,800,000 = 95,400,000 ms.
        long interval = days * 24 * 3600 * 1000L;
        interval += hours * 3600 * 1000L;
        interval += minutes * 60 * 1000L;

        int exceptionType;
        // Maps the repeat mode to 0 for daily, 1 for monthly and 2 for weekly.
        // getCheckedRadioButtonId returns -1 when nothing is checked, which falls to the else
        // branch.
        int radioButtonID = repeatRadioGroup.getCheckedRadioButtonId();
        if (radioButtonID == dailyRadio.getId()) {
            exceptionType = 0;
        } else if (radioButtonID == monthlyRadio.getId()) {
            exceptionType = 1;
        } else if (radioButtonID == weeklyRadio.getId()) {
            exceptionType = 2;
        } else {
            // With an unrecognised id the screen closes without a result, so the caller adds
            // nothing.
            Logger.log("PlanAddBatchTasksActivity", "saveInput: unknown radio button id = " + radioButtonID);
            finishWithResult(null);
            return;
        }
        // Seven flags in chip order. They are sent even for daily, where they are not validated.
        boolean[] exceptionWeekdays = new boolean[]{
                tagChipOne.isChecked(),
                minuteChip.isChecked(),
                tagChipThree.isChecked(),
                tagChipFour.isChecked(),
                tagChipTwo.isChecked(),
                firstChip.isChecked(),
                secondChip.isChecked()
        };
        if (exceptionType != 0) {
            // Excluding every weekday would leave no day for the tasks
            boolean hasUnchecked = false;
            // Stops at the first unchecked chip. If all seven are checked, hasUnchecked stays
            // false.
            for (int i = 0; i < exceptionWeekdays.length; i++) {
                if (exceptionWeekdays[i]) {
                    continue;
                }
                hasUnchecked = true;
                break;
            }
            // Scrolls to the chips, highlights them and shows a toast, leaving the user to uncheck
            // one.
            if (!hasUnchecked) {
                int[] location = new int[2];
                tagChipGroup.getLocationOnScreen(location);
                scrollContainer.scrollTo(location[0], location[1]);
                Utilities.highlightView(tagChipGroup, View.INVISIBLE, 500);
                SimpleDialog.showToast(this, getResources().getString(R.string.hint_one_weekday_selected), 4000);
                return;
            }
        }

        // The caller reads these five extras under the keys declared at the top of the class.
        Intent intent = new Intent();
        intent.setAction(ACTION_ADD_BATCH);
        intent.putExtra(EXTRA_START_TIME, startTime);
        intent.putExtra(EXTRA_BATCH_NUMBER, batchNumber);
        intent.putExtra(EXTRA_BATCH_INTERVAL, interval);
        intent.putExtra(EXTRA_EXCEPTION_TYPE, exceptionType);
        intent.putExtra(EXTRA_EXCEPTION_WEEKDAYS, exceptionWeekdays);
        finishWithResult(intent);
    }

    /**
     * A null intent skips setResult, so finish() delivers RESULT_CANCELED.
     */
    private void finishWithResult(@Nullable Intent intent) {
        if (intent != null) {
            setResult(RESULT_OK, intent);
        }
        finish();
        // Applied right after finish() so the closing screen uses these exit animations instead of
        // the default transition.
        overridePendingTransition(R.anim.keep_anim, R.anim.slide_out_bottom);
    }

    /**
     * Static class holding an explicit activity reference, so a picked value can be written back
     * into the activity's fields.
     */
    public static class DateTimePickCallback implements DateTimePickerDialog.DateTimeCallback {
        private final PlanAddBatchTasksActivity activity;

        public DateTimePickCallback(PlanAddBatchTasksActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onDateTimeSelected(long datetime) {
            // Stores the pick first, so the label and a later saveInput both see the new time.
            activity.startTime = datetime;
            activity.updateStartTimeText();
        }

        @Override
        public void onCancel() {

        }
    }

    /**
     * Uses the same dateFormat as onCreate, so the label reads the same after a pick.
     */
    public final void updateStartTimeText() {
        secondLabel.setText(dateFormat.format(new Date(startTime)));
    }
}
