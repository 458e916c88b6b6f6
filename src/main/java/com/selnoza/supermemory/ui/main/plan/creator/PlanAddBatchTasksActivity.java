/*
 * A screen that collects the settings for adding a batch of plan tasks and returns them to the
 * caller as an Intent result. The caller can pass a start time and a maximum batch size. The user
 * picks the start time through DateTimePicker, which reports back via StartTimeCallback. Pickers
 * set the batch count and a day/hour/minute interval, radio buttons choose an exception mode, and
 * chips mark weekdays. saveInput checks the input, packs it into ACTION_ADD_BATCH extras and
 * finishes. Back and the back button finish without a result. A banner ad is loaded on create and
 * released on destroy.
 */
package com.selnoza.supermemory.ui.main.plan.creator;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.selnoza.supermemory.ad.AdManager;
import com.selnoza.supermemory.ad.BannerTimerView;
import com.selnoza.supermemory.common.BaseActivity;
import com.selnoza.supermemory.databinding.ActivityAddBatchTasksBinding;

import analytics.Analytics;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.util.Logger;
import AppLogger.AppUtils;

import ads.AdHandle;

import session.AppSettings;
import session.DateTimePicker;
import session.ToastUtils;

public class PlanAddBatchTasksActivity extends BaseActivity
{
    /**
     * Extra keys shared with the caller. EXTRA_START_TIME and EXTRA_MAX_BATCH_NUMBER are read on
     * create; the start time, batch number, interval, exception type and weekdays are written to
     * the result.
     */
    public static final String ACTION_ADD_BATCH = "PlanAddBatchTasksActivity.ACTION_ADD_BATCH";
    public static final String EXTRA_START_TIME = "PlanAddBatchTasksActivity.EXTRA_START_TIME";
    public static final String EXTRA_MAX_BATCH_NUMBER = "PlanAddBatchTasksActivity.EXTRA_MAX_BATCH_NUMBER";
    public static final String EXTRA_BATCH_NUMBER = "PlanAddBatchTasksActivity.EXTRA_BATCH_NUMBER";
    public static final String EXTRA_BATCH_INTERVAL = "PlanAddBatchTasksActivity.EXTRA_BATCH_INTERVAL";
    public static final String EXTRA_EXCEPTION_TYPE = "PlanAddBatchTasksActivity.EXTRA_EXCEPTION_TYPE";
    public static final String EXTRA_EXCEPTION_WEEKDAYS = "PlanAddBatchTasksActivity.EXTRA_EXCEPTION_WEEKDAYS";

    public ActivityAddBatchTasksBinding binding = null;
    public ImageView backButton = null;
    public NestedScrollView scrollView = null;

    public TextView startTimeText = null;
    public NumberPicker batchCountPicker = null;
    public ViewGroup intervalContainer = null;

    public NumberPicker dayPicker = null;
    public NumberPicker hourPicker = null;
    public NumberPicker minutePicker = null;
    public RadioGroup exceptionGroup = null;
    public RadioButton noExceptionRadio = null;
    public RadioButton exceptionRadio = null;
    public RadioButton weekdayRadio = null;
    public ChipGroup weekdayGroup = null;
    public Chip mondayChip = null;
    public Chip tuesdayChip = null;
    public Chip wednesdayChip = null;
    public Chip thursdayChip = null;
    public Chip fridayChip = null;
    public Chip saturdayChip = null;
    public Chip sundayChip = null;

    public TextView saveButton = null;

    /**
     * Milliseconds since the epoch; set on create and replaced by StartTimeCallback when the user
     * picks a new time.
     */
    public long startTime;
    /**
     * Upper limit for the batch count picker; it defaults to 31 when the caller passes none.
     */
    public int maxBatchNumber;

    /**
     * Shows year, month, day and 24-hour time in the device's default time zone.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年M月d日 HH:mm");

    /**
     * Left empty; all setup happens in onCreate.
     */
    @Override
    public void onCreateContinue(Bundle savedInstanceState) {

    }

    private void onBackClick(View v)
    {
        finishWithResult(null);
    }

    private void onStartTimeClick(View v)
    {
        // Opens the picker at the current startTime; StartTimeCallback writes the chosen time back
        // and refreshes the label.
        DateTimePicker.show(binding.getRoot(), null,
                getResources().getString(2132018075),
                startTime,
                null, 0L, true, new StartTimeCallback(this));
    }

    private void onSaveClick(View v)
    {
        saveInput();
    }

    /**
     * A null intent finishes without calling setResult, so the caller sees the default cancelled
     * result.
     */
    public final void finishWithResult(Intent intent)
    {
        if(intent != null)
            setResult(RESULT_OK, intent);
        finish();
        // Applied right after finish so the closing animation replaces the default one.
        overridePendingTransition(2130772026, 2130772056);
    }

    /**
     * Checks run in order: a zero interval, then the exception mode, then all weekdays checked.
     * Each failed check returns early, so nothing is sent back until all of them pass.
     */
    public final void saveInput()
    {
        int batchNumber = batchCountPicker.getValue();
        int intervalDays = dayPicker.getValue();
        int intervalHours = hourPicker.getValue();
        int intervalMinutes = minutePicker.getValue();
        // All three pickers at 0 would put every task at the same time, so this case scrolls to
        // the interval pickers, shakes them and shows a toast.
        if(intervalDays == 0 && intervalHours == 0 && intervalMinutes == 0)
        {
            int[] screenPosition = new int[2];
            intervalContainer.getLocationOnScreen(screenPosition);
            scrollView.scrollTo(screenPosition[0], screenPosition[1]);
            AppUtils.shake(intervalContainer, 4, 500L);
            ToastUtils.show(this, getResources().getString(2132018089), 4000);
            return;
        }
        // Maps the checked radio button to 0, 1 or 2. If none of the three ids matches, such as
        // when the group has no checked button (-1), the screen closes without a result.
        int exceptionType = 0;
        int exceptionButton = exceptionGroup.getCheckedRadioButtonId();
        if(exceptionButton == noExceptionRadio.getId())
            exceptionType = 0;
        else if(exceptionButton == exceptionRadio.getId())
            exceptionType = 1;
        else if(exceptionButton == weekdayRadio.getId())
            exceptionType = 2;
        else
        {
            Logger.warn("PlanAddBatchTasksActivity", "saveInput: unknown radio button id = " + exceptionButton);
            finishWithResult(null);
            return;
        }
        // Order is Monday through Sunday at indexes 0 to 6. The array is always sent, even in mode
        // 0, where the chips are hidden.
        boolean[] exceptionWeekdays = new boolean[7];
        exceptionWeekdays[0] = mondayChip.isChecked();
        exceptionWeekdays[1] = tuesdayChip.isChecked();
        exceptionWeekdays[2] = wednesdayChip.isChecked();
        exceptionWeekdays[3] = thursdayChip.isChecked();
        exceptionWeekdays[4] = fridayChip.isChecked();
        exceptionWeekdays[5] = saturdayChip.isChecked();
        exceptionWeekdays[6] = sundayChip.isChecked();
        // Only modes 1 and 2 use the chips, so only they are checked for having every weekday
        // selected.
        if(exceptionType != 0)
        {
            // Rejected when every weekday is checked
            boolean allWeekdaysChecked = true;
            for(boolean checked : exceptionWeekdays)
            {
                if(!checked)
                {
                    allWeekdaysChecked = false;
                    break;
                }
            }
            if(allWeekdaysChecked)
            {
                int[] screenPosition = new int[2];
                weekdayGroup.getLocationOnScreen(screenPosition);
                scrollView.scrollTo(screenPosition[0], screenPosition[1]);
                AppUtils.shake(weekdayGroup, 4, 500L);
                ToastUtils.show(this, getResources().getString(2132017255), 4000);
                return;
            }
        }
        // Each factor starts as a long, so 30 days (2,592,000,000 ms) does not overflow int. For
        // example, 1 day, 2 hours and 30 minutes gives 86,400,000 + 7,200,000 + 1,800,000 =
        // 95,400,000 ms.
        long intervalMs = (1L * 24 * 60 * 60 * 1000) * intervalDays +
                          (1L * 60 * 60 * 1000) * intervalHours +
                          (1L * 60 * 1000) * intervalMinutes; // ms

        // The action lets the caller tell this result apart; startTime is passed back, so a time
        // picked here reaches the caller.
        Intent intent = new Intent();
        intent.setAction(ACTION_ADD_BATCH);
        intent.putExtra(EXTRA_START_TIME, startTime);
        intent.putExtra(EXTRA_BATCH_NUMBER, batchNumber);
        intent.putExtra(EXTRA_BATCH_INTERVAL, intervalMs);
        intent.putExtra(EXTRA_EXCEPTION_TYPE, exceptionType);
        intent.putExtra(EXTRA_EXCEPTION_WEEKDAYS, exceptionWeekdays);
        finishWithResult(intent);
    }

    public final void refreshStartTimeText()
    {
        startTimeText.setText(dateFormat.format(new Date(startTime)));
    }

    /**
     * Goes through finishWithResult so a back press uses the same exit animation and returns no
     * result.
     */
    @Override
    public void onBackPressed()
    {
        finishWithResult(null);
    }

    public BannerTimerView bannerTimer = null;
    public AdHandle adSession = null;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Analytics.trackPage(this, "PlanAddBatchTasksActivity");

        AppUtils.setStatusBarColor(this, AppUtils.getThemeColor(this, 2130969151));

        Intent intent = getIntent();
        // With no start time extra, it defaults to now plus the app's default time offset.
        startTime = intent.getLongExtra(EXTRA_START_TIME, AppUtils.now() + AppSettings.getDefaultTimeOffset());
        maxBatchNumber = intent.getIntExtra(EXTRA_MAX_BATCH_NUMBER, 31);

        binding = ActivityAddBatchTasksBinding.inflate(getLayoutInflater(), null, false);
        backButton = binding.backButton;
        backButton.setOnClickListener(this::onBackClick);
        scrollView = binding.scrollView;
        startTimeText = binding.startTimeText;
        refreshStartTimeText();
        startTimeText.setOnClickListener(this::onStartTimeClick);
        batchCountPicker = binding.batchCountPicker;
        // Set before the min and max, so the starting value may be clamped or replaced by
        // setMinValue(2). Either way, the picker begins at 2 whenever maxBatchNumber is at least
        // 2.
        batchCountPicker.setValue(2);
        batchCountPicker.setMinValue(2);
        batchCountPicker.setMaxValue(maxBatchNumber);
        intervalContainer = binding.intervalContainer;
        dayPicker = binding.dayPicker;
        // Day starts at 1 and the others at 0, so the default interval is one day and passes the
        // zero-interval check.
        dayPicker.setMinValue(0);
        dayPicker.setMaxValue(30);
        dayPicker.setValue(1);
        hourPicker = binding.hourPicker;
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);
        hourPicker.setValue(0);
        minutePicker = binding.minutePicker;
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);
        minutePicker.setValue(0);
        exceptionGroup = binding.exceptionGroup;
        noExceptionRadio = binding.noExceptionRadio;
        exceptionRadio = binding.exceptionRadio;
        weekdayRadio = binding.weekdayRadio;
        // Checked before the listener is attached, so this does not call the listener;
        // weekdayGroup is still null here and is hidden by hand a few lines below.
        exceptionGroup.check(noExceptionRadio.getId());
        // Both exception modes show the weekday chips and scroll to them; no exception, or an
        // unknown id, hides them. INVISIBLE keeps their space in the layout.
        exceptionGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                if(checkedId == noExceptionRadio.getId())
                    weekdayGroup.setVisibility(View.INVISIBLE);
                else if (checkedId == exceptionRadio.getId() || checkedId == weekdayRadio.getId())
                {
                    weekdayGroup.setVisibility(View.VISIBLE);

                    int[] screenPosition = new int[2];
                    weekdayGroup.getLocationOnScreen(screenPosition);
                    scrollView.scrollTo(screenPosition[0], screenPosition[1]);
                }
                else
                    weekdayGroup.setVisibility(View.INVISIBLE);
            }
        });
        weekdayGroup = binding.weekdayGroup;
        weekdayGroup.setVisibility(View.INVISIBLE);
        mondayChip = binding.mondayChip;
        tuesdayChip = binding.tuesdayChip;
        wednesdayChip = binding.wednesdayChip;
        thursdayChip = binding.thursdayChip;
        fridayChip = binding.fridayChip;
        saturdayChip = binding.saturdayChip;
        sundayChip = binding.sundayChip;
        saveButton = binding.saveButton;
        saveButton.setOnClickListener(this::onSaveClick);
        bannerTimer = binding.bannerTimer;
        // Loads a banner into bannerTimer; the returned handle is kept so onDestroy can release
        // it.
        adSession = AdManager.loadBanner(this, binding.getRoot(), bannerTimer, "BANNER_AD_SLOT_ID");

        setContentView(binding.getRoot());
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Releases the banner handle and timer view when the activity is destroyed.
        AdManager.release(adSession, bannerTimer);
    }
}
