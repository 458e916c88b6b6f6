/*
 * Shows and edits the timed tasks of the plan held in an activity-scoped view model, as one step
 * of a plan-creation flow. A RecyclerView adapter reads the plan's entry list directly. Adding,
 * removing, retiming and reordering change that list in place, keep it sorted by dateTime and
 * recalculate time differences, then notify the adapter with small integer payloads so only the
 * affected parts of each row are rebound. Tasks come one at a time from a date-time picker, or in
 * bulk from a batch activity whose result is expanded into tasks on a background executor and
 * merged on the main thread. canLeave keeps the flow from moving on while the plan is empty.
 */
package com.selnoza.supermemory.java.ui.main.plan.creator;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.database.migration.AppDbManager;
import app.database.migration.PlanTask;
import app.util.BackgroundExecutor;
import app.util.Logger;
import app.util.SharedMemoryHolder;
import app.util.Utilities;
import config.AppConfig;
import app.widget.DateTimePickerDialog;
import app.widget.SimpleDialog;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.databinding.FragmentPlanCreatorTasksBinding;
import com.selnoza.supermemory.databinding.PlanEntryItemCompactBinding;
import com.selnoza.supermemory.java.ad.BannerAdHelper;
import com.selnoza.supermemory.java.ad.BannerTimerView;
import com.selnoza.supermemory.java.common.DrawableTextView;
import com.selnoza.supermemory.java.common.HtmlEditorActivity;
import com.selnoza.supermemory.java.common.HtmlEditorNewActivity;
import com.selnoza.supermemory.java.common.LightSpotView;
import com.selnoza.supermemory.java.common.ProgressMask;
import com.selnoza.supermemory.java.ui.login.BuyVipActivity;

import kotlin.Unit;

import dialog.DialogUtils;

import ads.AdHandle;

import plan.StudyPlan;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Implements the creator callback so the hosting flow can ask canLeave before switching steps and
 * get this instance back through asFragment.
 */
public class PlanCreatorTasksFragment extends Fragment implements PlanCreatorViewModel.PlanCreatorCallback {
    private final String TAG="PlanCreatorTasksFragment";

    // Register contract
    private ActivityResultLauncher<Intent> activityLauncher;

    private Switch batchSwitch;
    private DrawableTextView addButton;
    private LightSpotView spotView;
    private FragmentPlanCreatorTasksBinding binding;
    private ProgressMask progressMask;

    private PlanCreatorViewModel viewModel;

    private PlansAdapter adapter;

    private RecyclerView recyclerView;

    Long timestamp = 0L;

    StringBuffer textBuffer = null;

    /**
     * Row whose note is open in the editor, written by openNoteEditor and read when the editor
     * returns; -1 until a note is opened. The result handler checks it against the current list
     * size before use.
     */
    private int selectedPosition = -1;

    private BannerTimerView bannerView=null;
    /**
     * Returned by postBannerAd in onCreateView and handed back, together with bannerView, to
     * BannerAdHelper.release in onDestroy.
     */
    private AdHandle adHandle=null;

    /**
     * Adapter for RecyclerView to display the list of tasks.
     */
    class PlansAdapter extends RecyclerView.Adapter<PlansAdapter.PlanEntryViewHolder> {
        private SimpleDateFormat dateFormat, timeFormat;
        public PlansAdapter() {
            super();

            // The date pattern comes from a string resource, while the time is fixed to 24-hour
            // HH:mm; both format in the default locale and time zone.
            dateFormat = new SimpleDateFormat(getResources().getString(R.string.date_format));
            timeFormat = new SimpleDateFormat("HH:mm");
        }

        /**
         * ViewHolder for a single task item in the list.
         */
        class PlanEntryViewHolder extends RecyclerView.ViewHolder {

            DrawableTextView reminderText;
            View root;
            ImageView deleteButton;

            TextView indexText;
            ViewGroup contentLayout;
            TextView timeText;
            DrawableTextView dateText;
            TextView noteText;
            TextView relativeText;

            /**
             * Wires three click targets: the icon deletes the row, the content area opens the time
             * picker and the note text opens the editor. Each handler reads getLayoutPosition() at
             * click time, so it acts on the row's current index, not the index it was bound at.
             */
            public PlanEntryViewHolder(PlanEntryItemCompactBinding binding) {
                super(binding.getRoot());
                root = binding.getRoot();
                reminderText = binding.statusLabel;
                deleteButton = binding.icon;
                deleteButton.setOnClickListener(this::onDeleteClicked);

                indexText=binding.entryCount;

                contentLayout=binding.contentLayout;

                timeText=binding.specialValue;
                dateText=binding.actionButton;
                relativeText=binding.specialEnd;

                contentLayout.setOnClickListener(this::onTimeClicked);

                noteText=binding.entrySpecify;
                noteText.setOnClickListener(this::onNoteClicked);
            }

            /**
             * Handle delete button click event.
             *
             * @param view View object
             */
            private void onDeleteClicked(View view) {
                // getLayoutPosition() can be -1 while the row is being laid out; removeTask
                // returns early for any out-of-range position.
                removeTask(getLayoutPosition());
            }

            /**
             * Handle date button click event.
             *
             * @param view View object
             */
            private void onTimeClicked(View view) {
                StudyPlan studyPlan = viewModel.memoryPlan;

                // The picker starts at the entry's current dateTime. The callback keeps the entry
                // object itself, so later checks compare by identity rather than by an index that
                // may have moved.
                PlanTask editingEntry = studyPlan.getPlanEntries().get(getLayoutPosition());

                DateTimePickerDialog.showWithTitle(
                        binding.getRoot(),
                        getResources().getString(R.string.notification_alarm_time_prompt),
                        getResources().getString(R.string.new_plan_alarm_subject),
                        editingEntry.dateTime,
                        null,
                        -1L,
                        true,
                        new DateChangeCallback(editingEntry, studyPlan));
            }

            /**
             * Decides how a new time for one entry is applied: directly for the last entry, or
             * after asking whether the entries from this row onwards should move by the same
             * amount.
             */
            private class DateChangeCallback implements DateTimePickerDialog.DateTimeCallback {
                private final PlanTask capturedEntry;
                private final StudyPlan capturedPlan;

                public DateChangeCallback(PlanTask e, StudyPlan plan) {
                    capturedEntry = e;
                    capturedPlan = plan;
                }

                @Override
                public void onDateTimeSelected(long time) {
                    // Picking the same time again leaves everything untouched and shows no dialog.
                    if (capturedEntry.dateTime == time) {
                        return;
                    }

                    // The last entry has nothing after it, so its time is set directly with no
                    // shift prompt.
                    if (capturedEntry == capturedPlan.getEntry(capturedPlan.getEntryCount()- 1)) {
                        setEntryTime(capturedEntry, time);
                        return;
                    }

                    // Java remainders keep the sign of the dividend, so the parts are negative
                    // when the time moves earlier and are shown through Math.abs. Example:
                    // timeDiff = -90,000,000 ms gives diffDays -1, diffHours -1, diffMinutes 0,
                    // shown as 1 day, 1 hour, 0 minutes.
                    long timeDiff = time - capturedEntry.dateTime;
                    long diffDays = timeDiff / (24 * 60 * 60 * 1000);
                    long diffHours = (timeDiff % (24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
                    long diffMinutes = (timeDiff % (60 * 60 * 1000)) / (60 * 1000);

                    // In both branches, Yes passes timeDiff to shiftTasksAsync, which moves this
                    // entry and every later one, and No changes only this entry through
                    // setEntryTime. Only the prompt text differs between earlier and later.
                    if (timeDiff < 0) {
                        // shift all previous plans?
                        DialogUtils.buttons.show(
                                binding.getRoot(),
                                getResources().getString(R.string.plan_modify_alarm_prompt),
                                getResources().getString(R.string.plan_modify_alarm_shift_previous_prompt,
                                        Math.abs(diffDays),
                                        Math.abs(diffHours),
                                        Math.abs(diffMinutes)),
                                getResources().getString(R.string.yes),
                                getResources().getString(R.string.no),
                                () -> {shiftOthersBy(timeDiff); return null;},
                                () -> {applyNewTime(capturedEntry, time); return null;});
                    } else { // shift all later plans?
                        DialogUtils.buttons.show(
                                binding.getRoot(),
                                getResources().getString(R.string.plan_modify_alarm_prompt),
                                getResources().getString(R.string.plan_modify_alarm_shift_later_prompt,
                                        Math.abs(diffDays),
                                        Math.abs(diffHours),
                                        Math.abs(diffMinutes)),
                                getResources().getString(R.string.yes),
                                getResources().getString(R.string.no),
                                () -> {shiftOthersAfter(timeDiff); return null;},
                                () -> {applyNewTimeAfter(capturedEntry, time); return null;});
                    }
                }

                @Override
                public void onCancel() {
                    // do nothing
                }

                /**
                 * The row index is read when the dialog button is pressed, so the shift starts at
                 * the row's position at that moment.
                 */
                private Unit shiftOthersBy(long timeDiff) {
                    shiftTasksAsync(getLayoutPosition(), timeDiff);
                    return null;
                }

                private Unit applyNewTime(PlanTask entry, long time) {
                    setEntryTime(entry, time);
                    return null;
                }

                private Unit shiftOthersAfter(long timeDiff) {
                    shiftTasksAsync(getLayoutPosition(), timeDiff);
                    return null;
                }

                private Unit applyNewTimeAfter(PlanTask entry, long time) {
                    setEntryTime(entry, time);
                    return null;
                }
            }

            /**
             * Handle note button click event.
             *
             * @param view View object
             */
            private void onNoteClicked(View view) {
                openNoteEditor();
            }

            /**
             * Two things must be set before launching: selectedPosition, which the result handler
             * uses to find the entry, and the shared holder's comment and material, which the
             * editor reads instead of intent extras.
             */
            private void openNoteEditor() {
                StudyPlan studyPlan = viewModel.memoryPlan;

                // Get current original note
                selectedPosition = getLayoutPosition();

                PlanTask currentTaskFromPlan = studyPlan.getPlanEntries().get(selectedPosition);
                SharedMemoryHolder memoryHolder = SharedMemoryHolder.getInstance();

                // Pass task original note to editor
                memoryHolder.setComment(currentTaskFromPlan.comment);
                memoryHolder.setMaterial(currentTaskFromPlan.material);

                Intent startIntent = new Intent(requireActivity(), HtmlEditorNewActivity.class);
                // The action makes the editor read its content from SharedMemoryHolder; the same
                // action on the returned intent routes the result back to the note branch of the
                // result handler.
                startIntent.setAction("ACTION_SHARED_MEMORY");
                startIntent.putExtra("EXTRA_TITLE", getResources().getString(R.string.edit_note));
                // Caps what the editor accepts at the byte budget the plan reports as still
                // available for text.
                startIntent.putExtra("EXTRA_MAX_INPUT_COUNT", studyPlan.estimateBytesAllowForTextInput());

                activityLauncher.launch(startIntent);
            }

            /**
             * Assigns the new time only when no other entry is already in that minute; otherwise
             * the clashing entry is scrolled to and shaken, and a toast is shown.
             */
            private void setEntryTime(PlanTask editingTask, long time) {
                int index = viewModel.memoryPlan.indexOfEntryAtMinute(time);
                if (index < 0) {
                    // success
                    editingTask.dateTime = time;
                    // A changed time can break the sort order, so reorderEntry checks the
                    // neighbours and moves the row if needed.
                    reorderEntry(getLayoutPosition());
                } else {
                    // failed
                    recyclerView.smoothScrollToPosition(index);
                    // completed works as a one-shot highlight flag here: the full rebind from
                    // notifyItemChanged without a payload makes bindEntry shake the row and clear
                    // the flag.
                    viewModel.memoryPlan.getEntry(index).completed = true;
                    adapter.notifyItemChanged(index);

                    SimpleDialog.showToast(requireActivity(), getResources().getString(R.string.plan_task_exists), 4000);
                }
            }

            /**
             * Posted to the main thread by shiftTasks. It rebinds every row and hides the mask
             * that shiftTasksAsync showed.
             */
            private void refreshList() {
                adapter.notifyDataSetChanged();
                progressMask.hide();
            }

            /**
             * Runs on the background executor and moves every entry from position to the last by
             * delta. An entry whose target minute is already taken stays where it is, and the skip
             * is logged. Moving earlier goes front to back, so each entry vacates its minute
             * before the next one needs it. Example: entries at 10:00 and 10:05 shifted by -5
             * minutes: 10:00 moves to 9:55 first, and then 10:00 is free for 10:05.
             */
            private void shiftTasks(long delta, int position) {
                StudyPlan studyPlan = viewModel.memoryPlan;

                if (delta < 0) {
                    for (int i = position; i < studyPlan.getEntryCount(); i++) {
                        PlanTask entry = studyPlan.getEntry(i);
                        if (studyPlan.indexOfEntryAtMinute(entry.dateTime + delta) == -1) {
                            entry.dateTime += delta;
                        } else {
                            Logger.i(TAG, "shiftTasks(backwards): ignore moving entry backwards at position = " + i);
                        }
                    }
                } else {
                    // Moving later goes back to front for the same reason. Example: 10:00 and
                    // 10:05 shifted by +5 minutes: 10:05 moves to 10:10 first, and then 10:05 is
                    // free for 10:00.
                    for (int i = studyPlan.getEntryCount()- 1; i >= position; i--) {
                        PlanTask entry = studyPlan.getEntry(i);
                        if (studyPlan.indexOfEntryAtMinute(entry.dateTime + delta) == -1) {
                            entry.dateTime += delta;
                        } else {
                            Logger.i(TAG, "shiftTasks(forwards): ignore moving entry backwards at position = " + i);
                        }
                    }
                }

                // Skipped entries can leave the list out of order, so it is re-sorted by time
                // before the next event time and the per-entry differences are recomputed.
                Collections.sort(studyPlan.getPlanEntries(), new ShiftTimeComparator(this));
                studyPlan.calculateNextEventTime();
                studyPlan.recalculateAllTimeDiffs();

                // The adapter may only be notified on the main thread, so the refresh is handed
                // back through runOnUiThread.
                requireActivity().runOnUiThread(this::refreshList);
            }

            private void shiftTasksAsync(int position, long delta) {
                // A zero shift returns before the mask is shown, because nothing would be
                // scheduled to hide it.
                if (delta == 0) {
                    return;
                }

                // show mask
                progressMask.show();

                BackgroundExecutor.getInstance().execute(() -> shiftTasks(delta, position));
            }

            /**
             * Orders by ascending dateTime. It returns the sign of the long difference, because
             * the difference itself may not fit in the int that compare must return.
             */
            class ShiftTimeComparator implements Comparator<PlanTask> {
                PlanEntryViewHolder holder;

                public ShiftTimeComparator(PlanEntryViewHolder holder) {
                    this.holder = holder;
                }

                @Override
                public int compare(PlanTask o1, PlanTask o2) {
                    long timeDiff = o1.dateTime - o2.dateTime;
                    if (timeDiff < 0) {
                        return -1;
                    }
                    if (timeDiff == 0) {
                        return 0;
                    }

                    return 1;
                }
            }
        }

        @Override
        public void onBindViewHolder(PlanEntryViewHolder holder, int position) {
            bindEntry(holder, position);
        }

        @Override
        public void onBindViewHolder(PlanEntryViewHolder holder, int position, List<Object> payloads) {
            // Receives the payload codes sent by the notify calls; bindEntryPayload falls back to
            // a full bind when the list is empty.
            bindEntryPayload(holder, position, payloads);
        }

        public void bindEntry(PlanEntryViewHolder holder, int position) {
            // Only a plan with a single entry hides the delete button, so the list cannot be
            // emptied from here. INVISIBLE keeps the button's space, so the row layout does not
            // shift.
            if (position == 0 && viewModel.memoryPlan.getEntryCount() == 1) {
                holder.deleteButton.setVisibility(View.INVISIBLE);
            } else {
                holder.deleteButton.setVisibility(View.VISIBLE);
            }

            PlanTask planEntry = viewModel.memoryPlan.getEntry(position);

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(planEntry.dateTime);

            // Shakes rows flagged as clashing by setEntryTime or addSingleTask, then clears the
            // flag so later rebinds do not shake the row again.
            if (planEntry.completed) {
                Utilities.shakeView(holder.root, 4, 500L);
                planEntry.completed = false;
            }

            // A remainingMillis of -1 hides the remaining-time label entirely.
            if (planEntry.remainingMillis == -1) {
                holder.reminderText.setVisibility(View.GONE);
            } else {
                holder.reminderText.setVisibility(View.VISIBLE);
                holder.reminderText.setText(planEntry.formatRemaining(requireActivity()));
            }

            // Shown as 1-based: position 0 is displayed as "1".
            holder.indexText.setText(""+(position+1));
            // When the config flag is set, each bind gives the index badge a new random tint.
            if (AppConfig.isUseRandomDarkColor()) {
                Utilities.tintDrawable(holder.indexText.getBackground(), Utilities.randomColor());
            }

            holder.timeText.setText(timeFormat.format(calendar.getTime()));
            holder.dateText.setText(dateFormat.format(calendar.getTime()));
            holder.relativeText.setText(Utilities.weekdayName(requireActivity(), planEntry.dateTime));

            // The note shows only what HtmlEditorActivity.contentAfterDivider returns from the
            // comment, rendered as HTML.
            holder.noteText.setText(Utilities.parseHtml(HtmlEditorActivity.contentAfterDivider(planEntry.comment)));
        }

        /**
         * Applies only the parts named by the payload codes: 1 index, 2 date and time, 3
         * delete-button visibility, 4 remaining time, 5 note. Several codes can arrive together
         * and each is applied in turn. An empty list means a full update was requested.
         */
        public void bindEntryPayload(PlanEntryViewHolder holder, int position, List<Object> payloads) {
            if (payloads.size() == 0) {
                // load full
                bindEntry(holder, position);
                return;
            }

            PlanTask planEntry = viewModel.memoryPlan.getEntry(position);

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(planEntry.dateTime);

            for (Object payload : payloads) {
                // Every payload sent to this adapter must be an Integer, because each one is cast
                // before the switch.
                switch ((Integer) payload) {
                    case 1: // index
                        holder.indexText.setText(""+(position+1));
                        break;

                    case 2: // date and time
                        holder.timeText.setText(timeFormat.format(calendar.getTime()));
                        holder.dateText.setText(dateFormat.format(calendar.getTime()));
                        holder.relativeText.setText(Utilities.weekdayName(requireActivity(), planEntry.dateTime));
                        break;

                    case 4: // remaining time
                        if (planEntry.remainingMillis == -1) {
                            holder.reminderText.setVisibility(View.GONE);
                        } else {
                            holder.reminderText.setVisibility(View.VISIBLE);
                            holder.reminderText.setText(planEntry.formatRemaining(requireActivity()));
                        }
                        break;

                    case 3: // delete button visibility
                        if (position == 0 && viewModel.memoryPlan.getEntryCount() == 1) {
                            holder.deleteButton.setVisibility(View.INVISIBLE);
                        } else {
                            holder.deleteButton.setVisibility(View.VISIBLE);
                        }
                        break;

                    case 5: // comment
                        holder.noteText.setText(Utilities.parseHtml(HtmlEditorActivity.contentAfterDivider(planEntry.comment)));
                        break;

                    // An unknown code falls back to a full bind of the row.
                    default:
                        Logger.w(TAG, "PlansAdapter:onBindViewHolder() - not supported payload = " + payload);
                        // load full
                        bindEntry(holder, position);
                        break;
                }
            }
        }

        @Override
        public PlanEntryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            PlanEntryItemCompactBinding binding = PlanEntryItemCompactBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new PlanEntryViewHolder(binding);
        }

        @Override
        public int getItemCount() {
            // The count comes straight from the plan, so it changes as soon as the list does,
            // before any notify call.
            return viewModel.memoryPlan.getEntryCount();
        }
    }

    /**
     * Handle add task button click event.
     *
     * @param view View object
     */
    private void onAddButtonClicked(View view) {
        onAddRequested();
    }

    /**
     * The limit is checked against the count after one more add. Without a valid membership, going
     * past 31 shows a toast. With one, going past 10 offers an upgrade whose OK opens
     * BuyVipActivity. Example: 31 entries and no membership gives 32 > 31, so the toast is shown
     * and nothing is added. Otherwise the batch switch chooses between the batch activity and the
     * single-task picker.
     */
    void onAddRequested() {
        if (!AppConfig.isMembershipValid() && viewModel.memoryPlan.getPlanEntries().size() + 1 > 31) {
            SimpleDialog.showToast(requireActivity(), String.format(getResources().getString(R.string.max_tasks_hint), 31), 8000);
        } else if (AppConfig.isMembershipValid() && viewModel.memoryPlan.getPlanEntries().size() + 1 > 10) {
            DialogUtils.buttons.show(
                    binding.getRoot(),
                    getResources().getString(R.string.upgrade_alert),
                    String.format(getResources().getString(R.string.upgrade_max_tasks_hint), 10, 31),
                    getResources().getString(R.string.dialog_ok_button),
                    getResources().getString(R.string.dialog_cancel_button),
                    () -> {openVipFromAdd(); return null;},
                    () -> ignoreUpgrade());
        } else if (batchSwitch.isChecked()) {
            launchBatchActivity();
        } else {
            addSingleTask();
        }
    }

    /**
     * The batch activity may create at most 31 minus the current count of tasks. Its proposed
     * start is the new-plan shift added to the current time, or to the last entry's time when
     * tasks already exist.
     */
    private void launchBatchActivity() {
        Intent startIntent = new Intent(requireActivity(), PlanAddBatchTasksActivity.class);
        startIntent.setAction("PlanAddBatchTasksActivity.ACTION_ADD_BATCH");
        startIntent.putExtra("PlanAddBatchTasksActivity.EXTRA_MAX_BATCH_NUMBER", 31 - viewModel.memoryPlan.getEntryCount());
        if (viewModel.memoryPlan.getEntryCount() == 0) {
            startIntent.putExtra("PlanAddBatchTasksActivity.EXTRA_START_TIME", Utilities.currentTimeMillis() + AppConfig.getNewPlanStartTimeShift());
        } else {
            // Use last entry as start
            PlanTask lastPlanEntry = viewModel.memoryPlan.getEntry(viewModel.memoryPlan.getEntryCount()- 1);
            startIntent.putExtra("PlanAddBatchTasksActivity.EXTRA_START_TIME", lastPlanEntry.dateTime + AppConfig.getNewPlanStartTimeShift());
        }

        activityLauncher.launch(startIntent);
        requireActivity().overridePendingTransition(R.anim.slide_up, R.anim.fade_out);
    }

    /**
     * Extras missing from the result read as 0, and a batch number of 0 creates nothing. The
     * limits are checked again with the batch size the user chose. The loading state is set here
     * and cleared in onBatchFinished.
     */
    private void startBatchAdd(Intent data) {
        long startTime = data.getLongExtra("PlanAddBatchTasksActivity.EXTRA_START_TIME", 0);
        int batchNumber = data.getIntExtra("PlanAddBatchTasksActivity.EXTRA_BATCH_NUMBER", 0);
        long batchInterval = data.getLongExtra("PlanAddBatchTasksActivity.EXTRA_BATCH_INTERVAL", 0);
        int exceptionType = data.getIntExtra("PlanAddBatchTasksActivity.EXTRA_EXCEPTION_TYPE", 0);
        boolean[] exceptionWeekdays = data.getBooleanArrayExtra("PlanAddBatchTasksActivity.EXTRA_EXCEPTION_WEEKDAYS");

        if (!AppConfig.isMembershipValid() && viewModel.memoryPlan.getPlanEntries().size() + batchNumber > 31) {
            SimpleDialog.showToast(requireActivity(), String.format(getResources().getString(R.string.max_tasks_hint), 31), 8000);
        } else if (AppConfig.isMembershipValid() && viewModel.memoryPlan.getPlanEntries().size() + batchNumber > 10) {
            DialogUtils.buttons.show(
                    binding.getRoot(),
                    getResources().getString(R.string.upgrade_alert),
                    getResources().getString(R.string.upgrade_max_tasks_hint, 10, 31),
                    getResources().getString(R.string.dialog_ok_button),
                    getResources().getString(R.string.dialog_cancel_button),
                    () -> {openVipFromBatch(); return null;},
                    () -> ignoreUpgradeDialog());
        } else {
            viewModel.setLoading(true);
            BackgroundExecutor.getInstance().execute(() -> addBatchTasks(startTime, batchInterval, batchNumber, exceptionType, exceptionWeekdays));
        }
    }

    /**
     * Builds tasks spaced batchInterval apart, starting at startTime, applying the weekday
     * exclusion rule and dropping tasks in an occupied minute. The new tasks are merged into the
     * plan on the main thread.
     */
    private void addBatchTasks(long startTime, long batchInterval, int batchNumber, final int exceptionType, boolean exceptionWeekdays[]) {
        List<PlanTask> newEntries = new ArrayList<PlanTask>();

        // Starting one interval early lets the loop add batchInterval every time, including the
        // first. Example: start 09:00 with a one-day interval gives 09:00 on the first day, then
        // 09:00 on each following day.
        long time = startTime - batchInterval; // fake it!
        for (int i = 0; i < batchNumber; i++) {
            PlanTask newTask = new PlanTask();
            // planId is set to the plan's start time, which links the task to this plan.
            newTask.taskId = AppDbManager.genPlanId(newTask);
            newTask.planId = viewModel.memoryPlan.getStartTime();

            newTask.dateTime = time + batchInterval;

            // A task on an excluded weekday is dropped, but time still advances to its date so the
            // next task stays on the interval grid. Dropped tasks count toward batchNumber.
            // Example: five daily tasks from a Friday with Saturday and Sunday excluded leave
            // three tasks.
            if (exceptionType == 1) { // ignore weekdays
                int day = Utilities.getDayOfWeek(newTask.dateTime);
                // 1 - Sunday, ..., 7 - Saturday
                if(exceptionWeekdays[day- 1]) {
                    // ignore this one
                    time = newTask.dateTime;
                    continue;
                }
            }
            else if (exceptionType == 2) {
                // move to the nearest date of the week
                int day = Utilities.getDayOfWeek(newTask.dateTime);

                // Looks forward up to six days for the first weekday that is not excluded,
                // wrapping Saturday to Sunday through % 7. Example: a Saturday date (day 7) with
                // Saturday excluded and Sunday allowed stops at index 1, so the task moves one day
                // later.
                int index = 0;
                for (index = 0; index < 7; index++) {
                    if (!exceptionWeekdays[(day - 1 + index) % 7]) {
                        break;
                    }
                }

                // If every weekday is excluded the search ends at index 7, a warning is logged and
                // the task moves a full week later.
                if (index == 7) {
                    Logger.w(TAG, "addBatchTasks: all weekdays are excluded??");
                }

                // The 1000L makes the last multiplication long, so the millisecond offset is
                // computed in long arithmetic.
                newTask.dateTime += index * 24 * 60 * 60 * 1000L;
            }

            // don't add plan task same as existing one!
            if (viewModel.memoryPlan.indexOfEntryAtMinute(newTask.dateTime) == -1) {
                newEntries.add(newTask);
            }

            // The next task is measured from this task's final time, so a weekday move also pushes
            // the rest of the batch later.
            time = newTask.dateTime;
        }

        // addBatchTasks runs on a background executor, so the shared entry list, which the
        // adapter reads, is changed on the UI thread, together with the finish step.
        new Handler(Looper.getMainLooper()).post(() -> {
            viewModel.memoryPlan.getPlanEntries().addAll(newEntries);

            // Batch tasks can fall between existing entries, so the whole list is re-sorted by
            // time before the next event time and the differences are recomputed.
            Collections.sort(viewModel.memoryPlan.getPlanEntries(), new EntryDateComparator(this));
            viewModel.memoryPlan.calculateNextEventTime();
            viewModel.memoryPlan.recalculateAllTimeDiffs();

            onBatchFinished();
        });
    }

    /**
     * A merged batch can change rows anywhere in the list, so every row is rebound rather than
     * only the inserted ones.
     */
    private void onBatchFinished() {
        // *MUST* be called from UI thread.
        adapter.notifyDataSetChanged();
        viewModel.setLoading(false);
    }

    /**
     * The Unit return type with null lets this be called from the Kotlin-style lambda that
     * DialogUtils.buttons.show takes for its OK button.
     */
    private Unit openVipFromAdd() {
        Intent buyVipIntent = new Intent(requireActivity(), BuyVipActivity.class);
        startActivity(buyVipIntent);
        return null;
    }

    private Unit openVipFromBatch() {
        Intent buyVipIntent = new Intent(requireActivity(), BuyVipActivity.class);
        startActivity(buyVipIntent);
        return null;
    }

    /**
     * Dismiss handler for the upgrade dialog shown by startBatchAdd; cancelling changes nothing.
     */
    private static Unit ignoreUpgradeDialog () {
        return null;
    }

    private static Unit ignoreUpgrade () {
        return null;
    }

    /**
     * Proposes a time for a new task and lets the user pick; the task is built before the picker
     * opens and only added once a time is chosen without a clash.
     */
    private void addSingleTask() {
        long time;
        if (viewModel.memoryPlan.getEntryCount() > 0) {
            // Use last entry as start
            PlanTask lastPlanEntry = viewModel.memoryPlan.getEntry(viewModel.memoryPlan.getEntryCount()- 1);
            time = lastPlanEntry.dateTime;
        } else {
            // Use current time as start
            time = Utilities.currentTimeMillis();
        }

        // show simple time picker
        PlanTask newTask = new PlanTask();
        newTask.taskId = AppDbManager.genPlanId(newTask);
        newTask.planId = viewModel.memoryPlan.getStartTime();

        // Example: with the last entry at 20:00, the picker opens at 20:00 plus
        // AppConfig.getNewPlanStartTimeShift(); with no entries it opens at the current time plus
        // that shift.
        newTask.dateTime = time + AppConfig.getNewPlanStartTimeShift();

        DateTimePickerDialog.showWithTitle(
                binding.getRoot(),
                getResources().getString(R.string.notification_alarm_time_prompt),
                getResources().getString(R.string.new_plan_alarm_subject),
                newTask.dateTime,
                null,
                -1L,
                true,
                new DateTimePickerDialog.DateTimeCallback(){

                    @Override
                    public void onDateTimeSelected(long timeMillis) {
                        // check if exists
                        newTask.dateTime = timeMillis;

                        // A non-negative index means the chosen time clashes with that entry,
                        // which is then highlighted the same way setEntryTime does.
                        int index = viewModel.memoryPlan.indexOfConflictingEntry(newTask);
                        if (index >= 0) {
                            // highlight it!

                            // failed
                            recyclerView.smoothScrollToPosition(index);

                            viewModel.memoryPlan.getEntry(index).completed = true;
                            adapter.notifyItemChanged(index);

                            SimpleDialog.showToast(
                                    requireActivity(),
                                    getResources().getString(R.string.plan_task_exists),
                                    4000);
                        } else {
                            insertEntry(newTask);
                        }
                    }

                    @Override
                    public void onCancel() {
                        // ignore
                    }
            }
        );
    }

    /**
     * Insert new plan entry to the memory plan.
     *
     * @param newPlanEntry PlanEntry object
     * @return True if success
     */
    private boolean insertEntry(PlanTask newPlanEntry) {
        // Keeps the list sorted by dateTime. The entry goes before the first later entry, or is
        // appended when none is later; an exact millisecond match returns false and nothing is
        // changed or notified.
        int index = -1;
        int i = 0;

        StudyPlan studyPlan = viewModel.memoryPlan;
        List<PlanTask> entries = studyPlan.getPlanEntries();
        for (i = 0; i < entries.size(); i++) {
            PlanTask existEntry = entries.get(i);
            if (newPlanEntry.dateTime < existEntry.dateTime) {
                index = i;
                break;
            }
            if (newPlanEntry.dateTime == existEntry.dateTime) {
                Logger.d(TAG, "insertNewEntry: ignore duplicate entry => " + newPlanEntry);
                return false;
            }
        }

        if (index != -1) { // found the insert point, insert here
            entries.add(index, newPlanEntry);
            studyPlan.recalculateAllTimeDiffs();
            adapter.notifyItemInserted(index);
            // Rows after the insert point moved down by one, so their index and remaining-time
            // labels are refreshed. Example: inserting at index 2 into a list that now has 6
            // entries refreshes rows 3 to 5, a count of 6 - 2 - 1 = 3.
            if (index + 1 <= entries.size() - 1) {
                adapter.notifyItemRangeChanged(index + 1, entries.size() - index - 1, 1);
                adapter.notifyItemRangeChanged(index + 1, entries.size() - index - 1, 4);
            }
            recyclerView.smoothScrollToPosition(index);
        } else { // append at last
            entries.add(newPlanEntry);
            studyPlan.recalculateAllTimeDiffs();
            adapter.notifyItemInserted(entries.size() - 1);
            // An appended entry shifts no rows, but recalculateAllTimeDiffs may change earlier
            // rows, so all rows before the new one get index and remaining-time payloads.
            adapter.notifyItemRangeChanged(0, entries.size() - 1, 1);
            adapter.notifyItemRangeChanged(0, entries.size() - 1, 4);

            recyclerView.smoothScrollToPosition(entries.size() - 1);
        }

        // Going from one entry to two must show the delete button on the first row again, so
        // visibility is refreshed on every row.
        adapter.notifyItemRangeChanged(0, studyPlan.getEntryCount(), 3);
        return true;
    }

    /**
     * Removes the plan entry at the given position in the memory plan.
     *
     * @param position The index of the entry to remove.
     */
    private void removeTask(int position) {
        // Removes the entry, then refreshes the labels that the removal can change.
        StudyPlan plan = viewModel.memoryPlan;

        List<PlanTask> entries = plan.getPlanEntries();
        if (position < 0 || position >= entries.size()) return;  // Invalid position check

        entries.remove(position);
        adapter.notifyItemRemoved(position);
        plan.recalculateAllTimeDiffs();

        // Rows from position onwards moved up by one. Example: removing position 1 from 4 entries
        // leaves 3, so rows 1 and 2 are refreshed, a count of 3 - 1 = 2. Removing the last row
        // refreshes none.
        if (position <= entries.size() - 1) {
            adapter.notifyItemRangeChanged(position, entries.size() - position, 1);
            adapter.notifyItemRangeChanged(position, entries.size() - position, 4);
        }
        // When only one entry is left, this hides its delete button.
        adapter.notifyItemRangeChanged(0, plan.getEntryCount(), 3);
    }

    private void showSpotlightIfNeeded() {
        // Runs from a posted callback, so it returns if the fragment is no longer attached.
        if (getContext() == null) {
            return;
        }

        // The spotlight keeps appearing until the user taps it, which sets the config flag read
        // here.
        if (!AppConfig.isPromptPlanCreatorBatchTask()) {
            showSwitchSpotlight();
        }
    }

    private void showSwitchSpotlight() {
        // Key for this specific spotlight
        String spotKey = "PlanCreatorTasksFragmentBatchTaskSwitch";

        // Get the view's location on the screen (in global coordinates).
        Rect viewRect = new Rect();
        // The spotlight is shown only when the root view has a visible area on screen, and that
        // area is passed as its bounds.
        if (binding.getRoot().getGlobalVisibleRect(viewRect)) {
            String alertMessage = getResources().getString(R.string.plan_creator_msg_switch_batch_task);

            spotView.show(spotKey, batchSwitch, viewRect, alertMessage, new LightSpotView.ClickListener() {
                @Override
                public void onSpotClicked() {
                    AppConfig.setPromptPlanCreatorBatchTask(true);
                }
            });
        }
    }

    /**
     * Reorder the plan entry at the specified position in the memory plan list.
     *
     * @param position Position of the entry to be reordered
     */
    private void reorderEntry(int position) {
        // Moves the entry only if its new time breaks order with a neighbour. Example: times
        // 10:00, 11:00, 12:00 with the middle one changed to 12:30 is later than 12:00, so it is
        // taken out and inserted after it.
        StudyPlan plan = viewModel.memoryPlan;
        List<PlanTask> entries = plan.getPlanEntries();

        PlanTask entryToReorder = entries.get(position);
        boolean orderChanged = false;
        if (position - 1 >= 0) {
            PlanTask prevEntry = entries.get(position - 1);
            if (entryToReorder.dateTime < prevEntry.dateTime) {
                orderChanged = true;
            }
        }

        if (position + 1 < entries.size()) {
            PlanTask nextEntry = entries.get(position + 1);
            if (entryToReorder.dateTime > nextEntry.dateTime) {
                orderChanged = true;
            }
        }

        if (orderChanged) {
            // Remove entry from order
            entries.remove(position);
            adapter.notifyItemRemoved(position);
            // insertEntry places it by time. Every row between the old and new positions has
            // changed index, which the range-wide payload 1 below covers.
            insertEntry(entryToReorder);
            // Rows between the old and new positions have shifted, so their index labels are
            // refreshed too.
            adapter.notifyItemRangeChanged(0, plan.getEntryCount(), 1);

            // handle remaining time updates
            plan.recalculateAllTimeDiffs();
            adapter.notifyItemRangeChanged(0, plan.getEntryCount(), 4);
        } else {
            // Order is unchanged, so only this row's date and time text is rebound. Remaining-time
            // labels are refreshed for all rows, because recalculateAllTimeDiffs can change any of
            // them.
            adapter.notifyItemChanged(position, 2);
            plan.recalculateAllTimeDiffs();
            adapter.notifyItemRangeChanged(0, plan.getEntryCount(), 4);
        }
    }

    /**
     * Fragments need a public no-argument constructor so the system can recreate them.
     */
    public PlanCreatorTasksFragment() {
        // Constructor, do nothing.
    }

    @Override
    public boolean canLeave() {
        // A plan with no tasks cannot move on: the user gets a toast and the flow stays on this
        // step.
        if (viewModel.memoryPlan.getPlanEntries().size() == 0) {
            SimpleDialog.showToast(requireActivity(), getResources().getString(R.string.add_at_least_one_task_prompt), 4000);
            return false;
        }

        return true;
    }

    @Override
    public Fragment asFragment() {
        return this;
    }

    /**
     * Orders tasks by ascending dateTime; used to re-sort after a batch merge.
     */
    static class EntryDateComparator implements Comparator<PlanTask> {
        PlanCreatorTasksFragment fragment;

        public EntryDateComparator(PlanCreatorTasksFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public int compare(PlanTask o1, PlanTask o2) {
            if (o1.dateTime < o2.dateTime) {
                return -1;
            }
            if (o1.dateTime == o2.dateTime) {
                return 0;
            }

            return 1;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ComponentActivity parentActivity = requireActivity();
        // The view model is scoped to the activity, so this fragment shares the working plan with
        // the rest of the creation flow.
        viewModel = new ViewModelProvider(parentActivity).get(PlanCreatorViewModel.class);
        // The activity is finished here, and the rest of the setup is skipped while the plan
        // is null.
        if (viewModel.memoryPlan == null) {
            Logger.w(TAG, "onCreate(): creatorViewModel.workingPlan is null.");
            requireActivity().finish();
            return;
        }
        // Refreshes the per-entry time differences before the first bind, so the remaining-time
        // labels match the current time.
        viewModel.memoryPlan.recalculateAllTimeDiffs();

        // The result API requires registration before the fragment is started, which is why it
        // happens in onCreate rather than when launching.
        activityLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // handle results of the note editor and the batch activity
                        if (result.getResultCode() != Activity.RESULT_OK) {
                            return;
                        }

                        Intent data = result.getData();
                        if (data == null) {
                            return;
                        }

                        String act = data.getAction();
                        if ("ACTION_SHARED_MEMORY".equals(act)) {
                            // editor callback
                            if (selectedPosition >= 0
                                    && selectedPosition < viewModel.memoryPlan.getPlanEntries().size()) {
                                PlanTask editedPlanEntry = viewModel.memoryPlan.getPlanEntries().get(selectedPosition);

                                // Update task object after editing
                                SharedMemoryHolder memoryHolder = SharedMemoryHolder.getInstance();
                                // Each field is replaced only when the editor left a value in the
                                // holder; otherwise the entry keeps its old text.
                                if (memoryHolder.hasComment()) {
                                    editedPlanEntry.comment = memoryHolder.getComment().toString();
                                }
                                if (memoryHolder.hasMaterial()) {
                                    editedPlanEntry.material = memoryHolder.getMaterial().toString();
                                }

                                // just update the comment
                                adapter.notifyItemChanged(selectedPosition, 5);
                            }
                        } else if ("PlanAddBatchTasksActivity.ACTION_ADD_BATCH".equals(act)) {
                            // The batch result is only read here; startBatchAdd applies the limits
                            // and builds the tasks.
                            startBatchAdd(data);
                        }
                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the views and wires the list, the add button, the batch switch and the banner;
        // the spotlight is scheduled later from onViewCreated.
        binding = FragmentPlanCreatorTasksBinding.inflate(inflater, container, false);

        ///////// SPOT VIEW / PROGRESS MASK ///////////
        spotView = binding.lightSpotView;
        spotView.setVisibility(View.GONE);

        progressMask = binding.progressMask;
        // The mask starts hidden; shiftTasksAsync shows it and refreshList hides it.
        progressMask.hideOnMainThread();

        ////////// RECYCLER VIEW START /////////////////
        recyclerView = binding.recyclerView;
        recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false));

        adapter = new PlansAdapter();
        recyclerView.setAdapter(adapter);
        ////////// RECYCLER VIEW END ///////////////////

        ////////// ADD BUTTON START ////////////
        addButton = binding.drawableTextView;
        addButton.setOnClickListener(this::onAddButtonClicked);

        batchSwitch = binding.toggleSwitch;
        batchSwitch.setChecked(false);
        // For a saved plan the switch is hidden and stays unchecked, so every add goes through the
        // single-task picker, and scheduleSpotlight skips the hint.
        batchSwitch.setVisibility(viewModel.saved ? View.INVISIBLE : View.VISIBLE);
        ////////// ADD BUTTON END //////////////

        bannerView = binding.banner;
        // The banner handle is kept so onDestroy can release it.
        adHandle = BannerAdHelper.postBannerAd(
                requireActivity(),
                binding.getRoot(),
                bannerView,
                "BANNER_AD_SLOT_ID");

        return binding.getRoot(); // Return the root view
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BannerAdHelper.release(adHandle, bannerView);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Posting defers the spotlight until after the first layout pass, when the views have
        // sizes and a visible rect.
        binding.getRoot().post(this::scheduleSpotlight);
    }

    private void scheduleSpotlight() {
        // Returns if the fragment was detached before the posted call ran, or if the switch is not
        // shown.
        if (getContext() == null) {
            return;
        }

        if (batchSwitch.getVisibility() != View.VISIBLE) {
            return;
        }

        // Posts once more on the switch itself, so the spotlight check runs after the switch has
        // been laid out.
        batchSwitch.post(this::showSpotlightIfNeeded);
    }
}
