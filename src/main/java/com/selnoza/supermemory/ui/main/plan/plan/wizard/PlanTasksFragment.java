/*
 * Second wizard step that builds the list of timed tasks inside the shared StudyPlan. The user
 * sets a batch size and a spacing interval, then picks a start time. addBatches then creates that
 * many tasks spaced by the interval. Every add, time change or removal edits planData in place and
 * re-sorts it by time, and the RecyclerView adapter reads planData directly, so the list stays in
 * time order. A task's memo is edited in a separate editor activity: openMemoEditor records
 * editingIndex and stages the text in SharedMemoryHolder, and the result callback registered in
 * onCreate copies the edited text back to that task.
 */
package com.selnoza.supermemory.ui.main.plan.plan.wizard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import plan.StudyPlan;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.java.common.HtmlEditorActivity;
import com.selnoza.supermemory.java.common.HtmlEditorNewActivity;
import com.selnoza.supermemory.java.common.MemoryPlanNumberPickerBottomDialog;
import com.selnoza.supermemory.databinding.FragmentWizardPlanTasksBinding;
import com.selnoza.supermemory.databinding.PlanTaskBinding;
import com.selnoza.supermemory.java.ui.main.plan.plan.PlanEntryUIAdapter;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;

import app.util.SharedMemoryHolder;
import app.util.Utilities;

import config.AppConfig;
import app.widget.ThrottledClickListener;
import app.widget.DateTimePickerDialog;
import app.widget.SimpleDialog;

import app.database.migration.AppDbManager;
import app.database.migration.PlanTask;

public class PlanTasksFragment extends WizardBaseFragment {
    /**
     * Same StudyPlan object the wizard activity and the other step use, so tasks added here are
     * what the activity later saves.
     */
    private StudyPlan planData;
    private FragmentWizardPlanTasksBinding binding;
    private ViewGroup taskContainer;
    private EditText batchCountInput;
    private TextView durationText;
    private TextView addBatchButton;
    private RecyclerView taskList;
    private TaskAdapter taskAdapter;
    /**
     * Not read by any code in this class; the batch start comes from the date-time picker instead.
     */
    private long startTime = Utilities.currentTimeMillis();
    /**
     * How many tasks one add creates; the text watcher keeps it at 1 or more and within the task
     * limits.
     */
    private int batchCount = 1;
    /**
     * Spacing between consecutive tasks of one batch, 86,400,000 ms (one day) by default, changed
     * through the interval picker.
     */
    private long batchIntervalMillis = 24 * 60 * 60 * 1000;
    private ActivityResultLauncher<Intent> editorLauncher;
    /**
     * Set just before the watcher writes a corrected number back, so the write-back that fires the
     * watcher again is skipped once instead of being validated again.
     */
    private boolean suppressWatcher = false;

    /**
     * Takes the shared plan first, because the adapter and the listeners all read planData. The
     * result launcher is registered here because AndroidX requires registration before the
     * fragment is started.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        planData = PlanTasksWizardActivity.getSharedPlan();

        editorLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            // The editor returns the edited memo through the SharedMemoryHolder
                            // singleton, not through the intent extras. The action string only
                            // confirms that this is a shared-memory result.
                            String action = result.getData().getAction();
                            if (action != null && action.equals("ACTION_SHARED_MEMORY")) {
                                // editingIndex is -1 until a memo was opened, and the list may
                                // have shrunk while the editor was open, so an index outside the
                                // list drops the result.
                                if (editingIndex < 0 || editingIndex >= planData.getEntryCount()) {
                                    return;
                                }

                                PlanTask entry = planData.getEntry(editingIndex);
                                SharedMemoryHolder helper = SharedMemoryHolder.getInstance();
                                if (helper.hasComment()) {
                                    entry.comment = (helper.getComment().toString());
                                }
                                if (helper.hasMaterial()) {
                                    entry.material = helper.getMaterial().toString();
                                }

                                taskAdapter.notifyItemChanged(editingIndex);
                            }
                        }
                    }
                }
        );
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The watcher below runs once for the setText call further down, with the default "1",
        // which parses cleanly and leaves batchCount at 1.
        binding = FragmentWizardPlanTasksBinding.inflate(inflater, container, false);
        taskContainer = binding.listContainer;

        batchCountInput = binding.taskInput;
        batchCountInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    Utilities.hideKeyboardFromView(batchCountInput);
                }
            }
        });

        batchCountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (suppressWatcher) {
                    suppressWatcher = false;
                    return;
                }
                // An emptied field counts as 1 but is not rewritten, so the user can keep typing.
                if (TextUtils.isEmpty(s)) {
                    batchCount = 1;
                } else {
                    try {
                        // Preset to -1 so that a NumberFormatException from non-numeric text
                        // leaves a value the catch block turns into 1; for example, "abc" ends up
                        // written back as "1".
                        batchCount = -1;
                        batchCount = Integer.parseInt(s.toString().trim());
                        if (batchCount < 1) {
                            SimpleDialog.showToast(requireActivity(), String.format(getResources().getString(R.string.plan_task_invalid_number_prompt), 1), 8000);
                            batchCount = 1;
                            throw new Exception("Batch number out of range");
                        }

                        // With a valid membership the total is capped at 10 tasks, otherwise at
                        // 31. Example: valid membership, 7 existing tasks, input 5 gives 12 > 10,
                        // so batchCount becomes 3 and "3" is written back.
                        if (AppConfig.isMembershipValid() && batchCount + planData.getEntryCount() > 10) {
                            SimpleDialog.showToast(requireActivity(), String.format(getResources().getString(R.string.plan_limit_task_warning), 10, 31), 8000);
                            batchCount = 10 - planData.getEntryCount();
                            throw new Exception("Batch number out of range");
                        } else if (!AppConfig.isMembershipValid() && batchCount + planData.getEntryCount() > 31) {
                            SimpleDialog.showToast(requireActivity(), String.format(getResources().getString(R.string.plan_task_warning), 31), 8000);
                            batchCount = 31 - planData.getEntryCount();
                            throw new Exception("Batch number out of range");
                        }
                    } catch (Exception e) {
                        // write the corrected value back without validating it again
                        suppressWatcher = true;
                        // When the remaining room is zero or negative, for example 10 tasks
                        // already present, 1 is written back instead.
                        if (batchCount <= 0) {
                            batchCount = 1;
                        }
                        s.replace(0, s.length(), "" + batchCount);
                    }
                }
            }
        });
        batchCountInput.setText("" + batchCount);

        durationText = binding.hintText;
        // Tapping the duration label opens the days/hours/minutes picker for batchIntervalMillis.
        durationText.setOnClickListener(this::showIntervalPicker);
        updateDurationLabel(batchIntervalMillis);

        addBatchButton = binding.footerText;
        addBatchButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // With a valid membership the add is refused only once 10 tasks exist. Otherwise
                // it is refused when the typed batch would push the total past 31.
                if (AppConfig.isMembershipValid() && planData.getEntryCount() >= 10) {
                    SimpleDialog.showToast(requireActivity(), String.format(getResources().getString(R.string.plan_limit_task_warning), 10, 31), 8000);
                    return;
                }
                if (!AppConfig.isMembershipValid() && batchCount + planData.getEntryCount() > 31) {
                    SimpleDialog.showToast(requireActivity(), String.format(getResources().getString(R.string.plan_task_warning), 31), 8000);
                    return;
                }
                Utilities.hideKeyboard(requireActivity());
                addBatches();
            }
        });

        taskList = binding.taskList;

        taskList.setLayoutManager(new LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false));
        taskAdapter = new TaskAdapter();
        taskList.setAdapter(taskAdapter);

        // Posted, so the first adapter refresh runs after the view is attached rather than during
        // inflation.
        postRefresh();

        return binding.getRoot();
    }

    /**
     * Asks for the start time of a new batch. Once it is confirmed, the picker callback appends
     * batchCount tasks and re-sorts the list.
     */
    private void addBatches() {
        if (TextUtils.isEmpty(batchCountInput.getText())) {
            batchCount = 1;
            batchCountInput.setText("" + batchCount);
        }

        // The list is kept sorted ascending, so the last entry is the latest task and the default
        // suggestion follows it.
        PlanTask seed = null;
        if (planData.getEntryCount() > 0) {
            seed = planData.getEntry(planData.getEntryCount() - 1);
        }

        // default to 15 minutes from now
        long defaultTs = Utilities.currentTimeMillis() + 15 * 60 * 1000;

        // Stays -1 when the plan has no tasks. It is handed to the picker together with the cancel
        // label, which is also passed only when tasks exist.
        long seedTs = -1;
        if (seed != null) {
            seedTs = seed.dateTime;
            defaultTs = seedTs + 15 * 60 * 1000;
        }

        DateTimePickerDialog.showWithTitle(binding.getRoot(),
                getResources().getString(R.string.task_date),
                getResources().getString(R.string.confirm),
                defaultTs,
                seed != null ? getResources().getString(R.string.cancel) : null,
                seedTs,
                true,
                new DateTimePickerDialog.DateTimeCallback() {
                    @Override
                    public void onDateTimeSelected(long timestamp) {
                        PlanTask entry = null;
                        // Each task starts one interval after the previous one. Example: 09:00
                        // chosen, batchCount 3, one-day interval gives 09:00 on three consecutive
                        // days.
                        for (int i = 0; i < batchCount; i++) {
                            entry = new PlanTask();
                            entry.taskId = AppDbManager.genPlanId(entry);
                            // The plan's start time is stored in each task's planId, which ties
                            // the tasks to this plan.
                            entry.planId = planData.getStartTime();
                            entry.dateTime = timestamp;
                            planData.addEntry(entry);

                            timestamp += batchIntervalMillis;
                        }

                        // entry is the last task created, so the list scrolls to the end of the
                        // new batch after sorting.
                        sortAndScrollTo(entry);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * Public refresh entry point. The work is deferred through the root view's message queue and
     * dropped if the fragment has lost its context by then.
     */
    public void postRefresh() {
        binding.getRoot().post(this::refreshIfAttached);
    }


    /**
     * Edits the time of one existing task; needShowDate is true from a date tap and false from a
     * time tap. The previous task's time, or 0 for the first task, is handed to the picker.
     */
    private void showTaskTimePicker(View anchor, final int listPosition, boolean needShowDate) {
        // find the PlanTask in planData
        final PlanTask entry = planData.getEntry(listPosition);
        long prevTS = 0;
        if (listPosition >= 1) {
            prevTS = planData.getEntry(listPosition - 1).dateTime;
        }
        DateTimePickerDialog.showWithTitle(
                anchor,
                getResources().getString(R.string.task_time),
                getResources().getString(R.string.confirm),
                entry.dateTime,
                getResources().getString(R.string.cancel),
                prevTS,
                needShowDate,
                new DateTimePickerDialog.DateTimeCallback() {
                    @Override
                    public void onDateTimeSelected(long timestamp) {
                        // Only the timestamp changes, so the task may move; sortAndScrollTo
                        // restores order and follows it to its new row.
                        entry.dateTime = timestamp;
                        sortAndScrollTo(entry);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * Sorts the list returned by getPlanEntries by ascending dateTime, then scrolls to the given
     * task.
     */
    private void sortAndScrollTo(PlanTask entry) {
        Collections.sort(planData.getPlanEntries(), new Comparator<PlanTask>() {
            @Override
            public int compare(PlanTask lhs, PlanTask rhs) {
                // Ascending order by timestamp
                return Long.compare(lhs.dateTime, rhs.dateTime);
            }
        });
        taskAdapter.notifyDataSetChanged();

        int index = 0;
        for (int i = 0; i < planData.getEntryCount(); i++) {
            // Matched by identity rather than by time, so the exact object is found even when
            // several tasks share a timestamp; if none matches, the list scrolls to row 0.
            if (planData.getEntry(i) == entry) {
                index = i;
                break;
            }
        }
        taskList.smoothScrollToPosition(index);
    }

    /**
     * Splits the interval into whole days, then the remaining hours and minutes, to preset the
     * picker. Example: 90,000,000 ms gives 1 day, 25 - 24 = 1 hour and 1500 - 1440 - 60 = 0
     * minutes.
     */
    private void showIntervalPicker(View anchor) {
        // Split the current interval into days, hours and minutes
        int initialDays = (int) (batchIntervalMillis / (24 * 60 * 60 * 1000));
        int initialHours = (int) (batchIntervalMillis / (60 * 60 * 1000) - initialDays * 24);
        int initialMinutes = (int) (batchIntervalMillis / (60 * 1000) - (initialDays * 24 * 60) - (initialHours * 60));
        MemoryPlanNumberPickerBottomDialog dialog = new MemoryPlanNumberPickerBottomDialog(
                initialDays,
                initialHours,
                initialMinutes,
                new DurationPickListener(this)
        );
        dialog.show(requireActivity().getSupportFragmentManager(), null);
    }

    /**
     * Static nested class holding an explicit fragment reference; only the confirm button changes
     * the interval and closes the dialog.
     */
    private static class DurationPickListener implements MemoryPlanNumberPickerBottomDialog.ConfirmListener {
        private final PlanTasksFragment fragment;

        DurationPickListener(PlanTasksFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onConfirm(MemoryPlanNumberPickerBottomDialog.DialogButton action, int days, int hours, int minutes, MemoryPlanNumberPickerBottomDialog bottomDialog) {
            if (action == MemoryPlanNumberPickerBottomDialog.DialogButton.CONFIRM) {
                // The long literals keep the sum in long arithmetic: 30 days is 2,592,000,000 ms,
                // beyond the int range.
                fragment.batchIntervalMillis = days * 24L * 60 * 60 * 1000 + hours * 60L * 60
                        * 1000 + minutes * 60L * 1000;
                fragment.updateDurationLabel(fragment.batchIntervalMillis);
                bottomDialog.dismissAllowingStateLoss();
            }
        }
    }

    /**
     * Uses the same day/hour/minute split as showIntervalPicker to fill the duration label's
     * format string.
     */
    private void updateDurationLabel(long millis) {
        int initialDays = (int) (millis / (24 * 60 * 60 * 1000));
        int initialHours = (int) (millis / (60 * 60 * 1000) - initialDays * 24);
        int initialMinutes = (int) (millis / (60 * 1000) - (initialDays * 24 * 60) - (initialHours * 60));

        durationText.setText(String.format(getResources().getString(R.string.num_d_num_h_num_min), initialDays,
                initialHours,
                initialMinutes
        ));
    }

    private void refreshIfAttached() {
        // If the fragment lost its host context, skip quietly
        if (getContext() == null) {
            return;
        }
        notifyAdapter();
    }

    public void notifyAdapter() {
        taskAdapter.notifyDataSetChanged();
    }

    private Long zeroValue = new Long(0);
    private StringBuffer pendingText = null;

    /**
     * Row whose memo is being edited. openMemoEditor sets it and the editor result callback reads
     * it.
     */
    private int editingIndex = -1;

    /**
     * Rows are read straight from planData on every bind, so each change to the list must be
     * followed by a notify call.
     */
    private class TaskAdapter extends RecyclerView.Adapter<TaskAdapter.TaskViewHolder> {
        /**
         * The date pattern comes from a string resource. DateFormat.format accepts the long
         * timestamp because it takes any Number as milliseconds.
         */
        SimpleDateFormat dateFormat = new SimpleDateFormat(getResources().getString(R.string.year_num_month_num_date_num));
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

        @Override
        public TaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            PlanTaskBinding binding = PlanTaskBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new TaskViewHolder(binding);
        }

        @Override
        public void onBindViewHolder(TaskViewHolder holder, int position) {
            bindTask(holder, position);
        }

        public void bindTask(TaskViewHolder holder, int position) {
            PlanTask entry = planData.getEntry(position);
            // Rows are numbered from 1 and follow the sorted order, so numbers shift after a
            // re-sort or a removal.
            holder.indexText.setText("" + (position + 1));
            holder.dateText.setText(dateFormat.format(entry.dateTime));
            holder.relativeTimeText.setText(PlanEntryUIAdapter.getWeekdayName(requireActivity(), entry.dateTime));
            holder.timeText.setText(timeFormat.format(entry.dateTime));

            // The memo is stored as HTML and sanitized before it is rendered into the row.
            String desc = HtmlEditorActivity.sanitizeText(entry.comment, 0);
            holder.memoText.setText(Utilities.fromHtml(desc));
        }

        @Override
        public int getItemCount() {
            return planData.getEntryCount();
        }

        private class TaskViewHolder extends RecyclerView.ViewHolder {
            ImageView removeButton;
            TextView indexText;
            TextView dateText;
            TextView relativeTimeText;
            TextView timeText;
            TextView memoText;

            /**
             * Click handlers read getLayoutPosition when the click happens, so they act on the
             * row's current place in the list rather than the position it was first bound at.
             */
            TaskViewHolder(PlanTaskBinding binding) {
                super(binding.getRoot());
                removeButton = binding.icon;
                removeButton.setOnClickListener(this::onRemoveClick);
                indexText = binding.entryCount;
                dateText = binding.specialLeft;
                dateText.setOnClickListener(this::onDateClick);
                timeText = binding.specialName;
                timeText.setOnClickListener(this::onTimeClick);
                relativeTimeText = binding.specialEnd;
                memoText = binding.entrySpecify;
                memoText.setOnClickListener(this::onMemoClick);
            }

            private void onRemoveClick(View view) {
                planData.removeEntryAt(getLayoutPosition());
                // A full refresh rather than a single removal notification, so that every row's
                // 1-based index is redrawn.
                notifyDataSetChanged();
            }

            private void onDateClick(View view) {
                showTaskTimePicker(view, getLayoutPosition(), true);
            }

            private void onTimeClick(View view) {
                showTaskTimePicker(view, getLayoutPosition(), false);
            }

            private void onMemoClick(View view) {
                openMemoEditor();
            }

            private void openMemoEditor() {
                // Stored in the fragment, because the editor result arrives in the callback
                // registered in onCreate, not here.
                editingIndex = getLayoutPosition();
                PlanTask entry = planData.getEntry(editingIndex);

                // The memo is handed to the editor through the SharedMemoryHolder singleton. The
                // editor writes the result back to the same singleton.
                SharedMemoryHolder helper = SharedMemoryHolder.getInstance();
                helper.setComment(entry.comment);
                helper.setMaterial(entry.material);

                Intent activity = new Intent(requireActivity(), HtmlEditorNewActivity.class);
                activity.setAction("ACTION_SHARED_MEMORY");
                activity.putExtra("EXTRA_TITLE", getResources().getString(R.string.memo_text));
                // The editor's input limit is taken from the plan's own byte estimate.
                activity.putExtra("EXTRA_MAX_INPUT_COUNT", planData.estimateBytesAllowForTextInput());
                editorLauncher.launch(activity);
                requireActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        }
    }

    /**
     * Called by the wizard before it leaves this step or saves; an empty task list shows a toast
     * and blocks the move.
     */
    @Override
    public boolean validate() {
        if (planData.getEntryCount() == 0) {
            SimpleDialog.showToast(requireActivity(), getResources().getString(R.string.add_at_least_one_task_warning), 4000);
            return false;
        } else {
            return true;
        }
    }
}
