/*
 * Edits one task of a study plan: shows its date, time used, rating and note, and lets the user
 * change rating, time used and note or toggle whether the task is scheduled. The plan and task
 * arrive through static fields that a caller must set before starting the activity. Each edit
 * changes workingTask in memory on the UI thread, then writes to the database on
 * BackgroundExecutor. For rating and duration the control stays disabled until the background step
 * posts back to re-enable it. The back and cancel paths both end in finishWithResult.
 */
package com.selnoza.supermemory.java.ui.main.plan.editor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.databinding.ActivityPlanEntryEditorBinding;
import com.selnoza.supermemory.java.ad.BannerAdHelper;
import com.selnoza.supermemory.java.ad.BannerTimerView;
import com.selnoza.supermemory.java.common.BaseActivity;
import com.selnoza.supermemory.java.common.DrawableTextView;
import com.selnoza.supermemory.java.common.HtmlEditorActivity;
import com.selnoza.supermemory.java.common.HtmlEditorNewActivity;
import com.selnoza.supermemory.java.common.MemoryPlanNumberPickerBottomDialog;
import com.selnoza.supermemory.java.common.ProgressMask;
import com.selnoza.supermemory.java.common.RateView;

import app.database.migration.AppDbManager;
import app.database.migration.PlanTask;
import app.util.BackgroundExecutor;
import app.util.Logger;
import app.util.SharedMemoryHolder;
import app.util.Utilities;
import config.AppConfig;

import analytics.ScreenTracker;

import ads.AdHandle;

import plan.StudyPlan;

import schedule.Scheduler;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class PlanEntryEditorActivity extends BaseActivity {
    public ProgressMask progressMask;
    public TextView timeText;
    public DrawableTextView dateText;
    public TextView relativeDateText;
    public DrawableTextView durationText;
    public RateView rateView;

    public ImageView cancelButton;
    public ImageView completeIcon;
    public ViewGroup emptyLayout;
    public TextView noteText;

    public SimpleDateFormat dateFormat;
    public SimpleDateFormat timeFormat;

    public ActivityResultLauncher editorLauncher;

    public ActivityPlanEntryEditorBinding binding;

    public BannerTimerView bannerView;
    public AdHandle bannerAd;

    /**
     * Static so the caller can hand the objects over without an intent; they are read and changed
     * here and from background threads.
     */
    public static StudyPlan workingPlan = null;
    public static PlanTask workingTask = null;

    public Long placeholderMillis = new Long(0);

    public StringBuffer scratchBuffer = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ScreenTracker.trackScreen(this, "PlanEntryEditorActivity");

        Utilities.setStatusBarColor(this, Utilities.getAttrColor(this, R.attr.colorBackground));

        // A missing plan or task is logged and the activity finishes with a result.
        if (workingPlan == null) {
            Logger.error("PlanEntryEditorActivity", "onCreate(): WorkingPlan is null.");
            finishWithResult();
        } else if (workingTask == null) {
            Logger.error("PlanEntryEditorActivity", "onCreate(): WorkingTask is null.");
            finishWithResult();
        }

        editorLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // Only results from the shared-memory editor are applied, taken from the
                        // holder that openNoteEditor filled.
                        if (result.getResultCode() == RESULT_OK) {
                            Intent data = result.getData();
                            String action = data.getAction();
                            if (action != null && action.equals("ACTION_SHARED_MEMORY")) {
                                SharedMemoryHolder holder = SharedMemoryHolder.getInstance();
                                // Only the parts the holder reports as present are copied back, so
                                // an editor that returns only a comment leaves the material
                                // unchanged.
                                if (holder.hasComment()) {
                                    workingTask.comment = holder.getComment().toString();
                                }
                                if (holder.hasMaterial()) {
                                    workingTask.material = holder.getMaterial().toString();
                                }

                                noteText.setText(workingTask.getSpannedComment());

                                // The note is saved off the UI thread; unlike rating and duration,
                                // no control is disabled meanwhile.
                                BackgroundExecutor.getInstance().execute(PlanEntryEditorActivity.this::persistTask);
                            }
                        }
                    }
                });

        // The date pattern comes from a string resource; the time is shown as 24-hour HH:mm.
        dateFormat = new SimpleDateFormat(getResources().getString(R.string.memory_date_format));
        timeFormat = new SimpleDateFormat("HH:mm");

        binding = ActivityPlanEntryEditorBinding.inflate(getLayoutInflater());

        progressMask = binding.progressMask;
        progressMask.hide();

        cancelButton = binding.arrowImage;
        cancelButton.setOnClickListener(this::onCancelClick);

        completeIcon = binding.badgeImage;
        completeIcon.setOnClickListener(this::onSaveClick);

        emptyLayout = binding.headerLayout;
        emptyLayout.setOnClickListener(PlanEntryEditorActivity::onEmptyClick);

        timeText = binding.detailText;
        dateText = binding.nextButton;
        relativeDateText = binding.hintText;
        durationText = binding.submitButton;
        durationText.setOnClickListener(this::onDurationClick);

        rateView = binding.rateView;
        rateView.setOnClickListener(this::onRateClick);
        noteText = binding.titleText;
        noteText.setOnClickListener(this::onNoteClick);

        bannerView = binding.bannerTimer;
        bannerAd = BannerAdHelper.postBannerAd(this, binding.getRoot(), bannerView, "BANNER_AD_SLOT_ID");

        setContentView(binding.getRoot());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BannerAdHelper.release(bannerAd, bannerView);
    }

    @Override
    public void onCreateContinue(Bundle savedInstanceState) {
        // Fills the views from workingTask; minutes are truncated, so 150000 ms used shows as 2.
        updateStatusIcon();

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(workingTask.dateTime);
        timeText.setText(timeFormat.format(calendar.getTime()));
        dateText.setText(dateFormat.format(calendar.getTime()));
        relativeDateText.setText(Utilities.weekdayName(this, workingTask.dateTime));

        int minutes = (int)(workingTask.millisecondsUsed / (60 * 1000));
        durationText.setText(String.format(getResources().getString(R.string.time_used_format), minutes));

        rateView.setRate(workingTask.rate);

        // Only the part of the comment after the divider is shown here, turned into styled text.
        noteText.setText(Utilities.toSpanned(HtmlEditorActivity.contentAfterDivider(workingTask.comment)));
    }

    @Override
    public void onNewBackPressed() {
        finishWithResult();
    }

    private void onCancelClick(View view) {
        finishWithResult();
    }

    private static void onEmptyClick(View view) {
    }

    private void onSaveClick(View view) {
        // A task that AppConfig says cannot start yet cannot be toggled; the user gets a long
        // toast instead.
        if (!AppConfig.canTaskBeStarted(workingTask.dateTime)) {
            Toast.makeText(view.getContext(),
                    view.getContext().getResources().getString(R.string.plan_not_started_yet),
                    Toast.LENGTH_LONG).show();
            return;
        }

        submitTask();
    }

    private void onDurationClick(View view) {
        pickDuration();
    }

    private void onRateClick(View view) {
        cycleRating();
    }

    private void onNoteClick(View view) {
        openNoteEditor();
    }

    private void cycleRating() {
        // Steps the rating through 0 to 5 and wraps, so 5 becomes 0.
        int rate = (workingTask.rate + 1) % 6;
        workingTask.rate = rate;
        rateView.setRate(rate);

        saveTaskInBackground(workingTask);
    }

    private void saveTaskInBackground(PlanTask task) {
        // The rate control stays disabled until the background save posts enableRateButton, so
        // taps cannot start overlapping saves.
        rateView.setEnabled(false);
        BackgroundExecutor.getInstance().execute(() -> recalculateAverageRate(task));
    }

    /**
     * Averages only tasks with a positive rate, using integer division: rates 3, 4 and 0 give 7 /
     * 2 = 3, and with no rated task the average is 0. It then saves the task passed in and the
     * plan, and re-enables the rate control on the UI thread.
     */
    public final void recalculateAverageRate(PlanTask task) {
        int total = 0;
        int count = 0;

        for (PlanTask planTask : workingPlan.getPlanEntries()) {
            int rate = planTask.rate;
            if (rate > 0) {
                total += rate;
                ++count;
            }
        }

        if (count > 0) {
            workingPlan.getPlan().averageRate = total / count;
        } else {
            workingPlan.getPlan().averageRate = 0;
        }

        AppDbManager.updatePlanTask(task);
        AppDbManager.updatePlan(workingPlan.getPlan());

        runOnUiThread(this::enableRateButton);
    }

    public final void enableRateButton() {
        rateView.setEnabled(true);
    }

    private void openNoteEditor() {
        // The note and material reach the editor through the shared holder, and the result
        // callback reads them back from it.
        SharedMemoryHolder holder = SharedMemoryHolder.getInstance();
        holder.setComment(workingTask.comment);
        holder.setMaterial(workingTask.material);

        Intent intent = new Intent(this, HtmlEditorNewActivity.class);
        intent.setAction("ACTION_SHARED_MEMORY");
        intent.putExtra("EXTRA_TITLE", getResources().getString(R.string.memory_text_title));
        intent.putExtra(
                "EXTRA_MAX_INPUT_COUNT",
                workingPlan.estimateBytesAllowForTextInput());

        editorLauncher.launch(intent);
    }

    public final void pickDuration() {
        // Splits the stored time into whole days, hours and minutes for the picker and drops
        // seconds: 90061000 ms gives 1 day, 1 hour and 1 minute.
        long time = workingTask.millisecondsUsed;
        long days = time / (24 * 60 * 60 * 1000);
        long hours = time - days * (24 * 60 * 60 * 1000);
        hours = hours / (60 * 60 * 1000);
        long minutes = time - days * (24 * 60 * 60 * 1000) - hours * (60 * 60 * 1000);
        minutes = minutes / (60 * 1000);

        MemoryPlanNumberPickerBottomDialog dialog = new MemoryPlanNumberPickerBottomDialog(
                Utilities.toSpanned(getResources().getString(R.string.plan_entry_picker_tip)),
                (int)days,
                (int)hours,
                (int)minutes,
                new MemoryPlanNumberPickerBottomDialog.ConfirmListener() {
                    @Override
                    public void onConfirm(MemoryPlanNumberPickerBottomDialog.DialogButton button,
                                          int dayValue, int hourValue, int minuteValue,
                                          MemoryPlanNumberPickerBottomDialog dialog) {
                        if (button == MemoryPlanNumberPickerBottomDialog.DialogButton.CONFIRM) {
                            // Rebuilds milliseconds from the picker values; 1 day, 2 hours and 30
                            // minutes give 95400000 ms.
                            long time = dayValue * 24 * 60 * 60 * 1000L +
                                    hourValue * 60 * 60 * 1000L + minuteValue * 60 * 1000L;

                            workingTask.millisecondsUsed = time;
                            workingTask.sequence = 0;
                            showDuration(time);

                            dialog.dismissAllowingStateLoss();

                            // The background step then stores the new plan total and re-enables
                            // the duration control.
                            startDurationUpdate();
                        }
                    }
                });

        dialog.show(getSupportFragmentManager(), null);
    }

    // Shows the duration as hours:minutes:seconds.
    private void showDuration(long millisec) {
        long hour = 0;
        long minute = 0;
        long second = 0;

        // Hours are not folded into days, so 90061000 ms shows as 25:01:01; zero or negative input
        // shows 00:00:00.
        if (millisec > 0) {
            hour = millisec / (60 * 60 * 1000);
            millisec = millisec - hour * (60 * 60 * 1000);
            minute = millisec / (60 * 1000);
            millisec = millisec - minute * 60 * 1000;
            second = millisec / 1000;
        }

        durationText.setText(String.format("%02d:%02d:%02d", hour, minute, second));
    }

    public final void updateStatusIcon() {
        // A zero scheduleId picks one icon and any other value the other; toggleTaskDone flips the
        // task between these two states.
        if (workingTask.scheduleId == 0) {
            completeIcon.setImageResource(R.drawable.folder_check_icon);
        } else {
            completeIcon.setImageResource(R.drawable.mark_done_icon);
        }
    }

    public final void onToggleFinished() {
        updateStatusIcon();
        progressMask.hide();
    }

    /**
     * Runs on the background executor. With scheduleId zero it takes a new id from the database
     * sequence, sets the alarm and event, and lowers the done count by one. Otherwise it cancels
     * the alarm, zeros the id, reminder, event and notification fields, and raises the done count.
     * In both branches the next event time is recomputed and plan and task are saved.
     */
    public final void toggleTaskDone() {
        if (workingTask.scheduleId == 0) {
            workingTask.scheduleId = AppDbManager.nextSequence();

            Scheduler.getInstance().setEntryAlarmAndEvent(workingPlan, workingTask);

            workingPlan.setEntryDoneNumber(workingPlan.getEntryDoneNumber() - 1);
            workingPlan.calculateNextEventTime();
        } else {
            Scheduler.getInstance().cancelEntryAlarm(workingTask);

            workingTask.scheduleId = 0;
            workingTask.reminderId = 0;
            workingTask.eventId = 0;

            workingTask.notifyLater = 0;
            workingTask.notifyEarlier = 0;
            workingTask.notifyLaterCount = 0;

            workingPlan.setEntryDoneNumber(workingPlan.getEntryDoneNumber() + 1);
            workingPlan.calculateNextEventTime();
        }

        AppDbManager.updatePlan(workingPlan.getPlan());
        AppDbManager.updatePlanTask(workingTask);

        // Posting to the root view brings the icon update and the mask hide back to the UI thread
        // after 300 ms.
        binding.getRoot().postDelayed(this::onToggleFinished, 300);
    }

    /**
     * Sums the time used over all plan tasks and stores it in whole minutes, rounding any positive
     * total under a minute up to 1: 30000 ms gives 1 and 150000 ms gives 2. It saves task and
     * plan, then re-enables the duration control on the UI thread.
     */
    public final void computeDuration() {
        long totalTime = 0;

        for (PlanTask planTask : workingPlan.getPlanEntries()) {
            totalTime += planTask.millisecondsUsed;
        }

        if (totalTime <= 0) {
            workingPlan.getPlan().timeConsumed = 0;
        } else if (totalTime > 0 && totalTime < 60 * 1000) {
            workingPlan.getPlan().timeConsumed = 1;
        } else {
            workingPlan.getPlan().timeConsumed = (int)(totalTime / (60 * 1000));
        }

        AppDbManager.updatePlanTask(workingTask);
        AppDbManager.updatePlan(workingPlan.getPlan());

        runOnUiThread(this::enableDurationButton);
    }

    public final void enableDurationButton() {
        durationText.setEnabled(true);
    }

    private void persistTask() {
        AppDbManager.updatePlanTask(workingTask);
    }

    public final void submitTask() {
        // The progress mask stays shown until onToggleFinished hides it.
        progressMask.show();

        BackgroundExecutor.getInstance().execute(this::toggleTaskDone);
    }

    public final void startDurationUpdate() {
        durationText.setEnabled(false);

        BackgroundExecutor.getInstance().execute(this::computeDuration);
    }

    private void finishWithResult() {
        Intent intent = new Intent();
        // The action marks this return, and the result code is RESULT_OK on every path through
        // here.
        intent.setAction("PlanEntryEditorActivity.RET_ACTION_OK");
        setResult(RESULT_OK, intent);

        finish();
        overridePendingTransition(R.anim.slide_fade_in, R.anim.slide_down);
    }
}
