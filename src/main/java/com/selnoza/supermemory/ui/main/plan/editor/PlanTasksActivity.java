/*
 * Lists the tasks of one study plan and lets the user add, remove, retime, shift, annotate and
 * tick them. All of this works on the static taskList, which nothing in this class assigns, so it
 * must be set before the activity opens; the adapter reads rows straight from it. Edits change the
 * list on the UI thread, or on a background thread for shifts and check toggles. They then tell
 * the adapter which parts of which rows changed through the PAYLOAD_ codes, and write alarms and
 * database rows on BackgroundExecutor, mostly while progressMask is shown. Child screens report
 * back through resultLauncher and are told apart by the returned intent action.
 */
package com.selnoza.supermemory.ui.main.plan.editor;

import com.selnoza.supermemory.R;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import plan.StudyPlan;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.selnoza.supermemory.java.ad.BannerAdHelper;
import com.selnoza.supermemory.java.ad.BannerTimerView;
import com.selnoza.supermemory.java.common.BaseActivity;
import com.selnoza.supermemory.java.common.ConfirmDialog;
import com.selnoza.supermemory.java.common.DrawableTextView;
import com.selnoza.supermemory.java.common.HelpBottomDialog;
import com.selnoza.supermemory.java.common.HtmlEditorActivity;
import com.selnoza.supermemory.java.common.HtmlEditorNewActivity;
import com.selnoza.supermemory.java.common.ProgressMask;
import com.selnoza.supermemory.databinding.ActivityPlanTasksBinding;
import com.selnoza.supermemory.databinding.PlanEntryItemBinding;
import com.selnoza.supermemory.java.ui.login.BuyVipActivity;
import com.selnoza.supermemory.java.ui.main.image.ImageViewerActivity;
import com.selnoza.supermemory.java.ui.main.plan.editor.PlanEntryEditorActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import app.util.Utilities;
import app.util.BackgroundExecutor;
import app.util.SharedMemoryHolder;
import app.util.Logger;

import ads.AdHandle;

import schedule.Scheduler;

import analytics.ScreenTracker;

import config.AppConfig;
import app.widget.ThrottledClickListener;
import app.widget.DateTimePickerDialog;
import app.widget.SimpleDialog;

import app.database.migration.AppDbManager;
import app.database.migration.PlanTask;

/**
 * 计划的任务时间点列表
 */
public class PlanTasksActivity extends BaseActivity {
    private static final String TAG = "PlanTasksActivity";
    public static final String RET_ACTION_OK = "PlanTasksActivity.RET_ACTION_OK";
    /**
     * Shared with EntryTimeCallback and handed to PlanEntryEditorActivity. The insert and move
     * code keeps its entries in ascending dateTime order, and the position searches below rely on
     * that order.
     */
    public static StudyPlan taskList;
    public ActivityPlanTasksBinding binding;
    public ProgressMask progressMask;
    public ActivityResultLauncher<Intent> resultLauncher;
    public RecyclerView recyclerView;
    public ImageView backButton;
    public ImageView helpButton;
    public DrawableTextView addEntryButton;
    public ImageView scrollToCheckButton;
    public ImageView randomColorButton;
    public ImageView intervalToggleButton;
    public DrawableTextView countText;
    public PlansAdapter adapter;
    public BannerTimerView bannerView;
    public AdHandle bannerAd;
    /**
     * Made visible by setLoading while a check toggle runs; its touch listener swallows every
     * event.
     */
    public View overlay;
    /**
     * Row whose content or entry editor was last opened. The result handler checks that it is
     * still in range before using it.
     */
    public int selectedPosition = -1;
    /**
     * When false, every interval label is hidden, whatever the entry's remaining time.
     */
    public boolean intervalShown = true;
    /** Entry to flash once on its next bind, after a time clash was found on it. */
    public PlanTask highlightEntry = null;

    private void onBackButtonClick(View v) {
        finishWithResult();
    }

    private void onHelpClick(View v) {

        showHelp();
    }

    private void onScrollToCheckingClick(View v) {

        scrollToCheckingEntry();
    }

    /**
     * Flips the stored random-colour preference, then refreshes the icon and every index label,
     * because the index payload also re-tints the number background.
     */
    private void onRandomColorClick(View v) {

        if (AppConfig.isUseRandomDarkColor()) {
            AppConfig.setUseRandomDarkColor(false);
        } else {
            AppConfig.setUseRandomDarkColor(true);
        }
        updateRandomColorIcon();
        refreshIndexes();
    }

    /**
     * Returning true consumes every touch that reaches the overlay.
     */
    public static boolean consumeTouch(View v, MotionEvent event) {
        return true;
    }

    private void onAddClick(View v) {

        addEntry();
    }

    /**
     * Change an existing task time.
     * <p>
     * After change, entries list should be re-sort.
     *
     * @param position index of entry to be changed.
     * @param newTime new time.
     */
    public final void applyTimeChangeAt(int position, long newTime) {

        // A clash with an existing entry's time cancels the move and leaves the list unchanged.
        // The list scrolls to the existing entry, marks it for a one-time flash on its next bind
        // and shows a toast.
        int indexExists = taskList.indexOfEntryAt(newTime);
        if (indexExists >= 0) {
            recyclerView.smoothScrollToPosition(indexExists);
            highlightEntry = taskList.getEntry(indexExists);
            adapter.notifyItemChanged(indexExists);

            SimpleDialog.showToast(PlanTasksActivity.this, getResources().getString(R.string.plan_tasks_string), 4000);
            return;
        }

        // The entry is taken out and put back instead of being re-sorted in place, so the adapter
        // receives one removal and one insertion.
        PlanTask targetEntry = taskList.getEntry(position);
        taskList.removeEntryAt(position);
        adapter.notifyItemRemoved(position);

        int newPosition = -1;
        targetEntry.dateTime = newTime;

        // The new slot is the first entry that is strictly later. For example, with times 10, 20,
        // 30 and the first entry moved to 25, removal leaves 20, 30, the search stops at 30 (index
        // 1), and the result is 20, 25, 30. A time later than all entries leaves newPosition at
        // -1, and the entry is appended.
        List<PlanTask> tasks = taskList.getPlanEntries();
        for (int i = 0; i < tasks.size(); ++i) {
            PlanTask t = tasks.get(i);
            if (targetEntry.dateTime < t.dateTime) {
                newPosition = i;
                break;
            }
        }

        if (newPosition == -1) {
            taskList.addEntry(targetEntry);
            adapter.notifyItemInserted(taskList.getEntryCount() - 1);
        } else {
            taskList.insertEntry(newPosition, targetEntry);
            adapter.notifyItemInserted(newPosition);
        }

        // Many rows can change position, so index and interval labels are refreshed over the whole
        // list, not only the two rows touched.
        taskList.recalculateAllTimeDiffs();
        taskList.setDirty(true);
        adapter.notifyItemRangeChanged(0, taskList.getEntryCount(), PlansAdapter.PAYLOAD_UPDATE_INDEX_TEXT);
        adapter.notifyItemRangeChanged(0, taskList.getEntryCount(), PlansAdapter.PAYLOAD_UPDATE_SHOW_INTERVAL);

        // The alarm and database work runs off the UI thread, and updateEntry hides the mask when
        // it is done.
        progressMask.show();
        BackgroundExecutor.getInstance().execute(() -> updateEntry(targetEntry));
    }

    /**
     * Remove an existing task.
     *
     * @param position index of entry to be removed.
     */
    public final void removeEntry(int position) {
        Logger.d(TAG, "removeEntry: Remove task at position = " + position);

        List<PlanTask> entries = taskList.getPlanEntries();

        // Out-of-range positions are ignored. One example is the -1 that RecyclerView gives for a
        // holder that is no longer laid out.
        if (position < 0 || position >= entries.size())
            return;

        // Removal goes straight to the shared list returned by getPlanEntries, and entry and done
        // counts are then updated by hand to match.
        PlanTask task = entries.remove(position);
        adapter.notifyItemRemoved(position);                        // Notify adapter
        taskList.setDirty(true);

        // The total is written after the removal. Reaching zero is only logged; the empty list is
        // kept.
        int tasksCount = taskList.getPlanEntries().size();
        if (tasksCount == 0) {
            Logger.e(TAG, "removeEntry: position = " + position + ", entriesCount = " + tasksCount);
        }
        taskList.setEntryTotalNumber(tasksCount);

        // A scheduleId of zero marks a done entry, so removing such an entry lowers the done
        // count by one.
        if (task.scheduleId == 0) {
            taskList.setEntryDoneNumber(taskList.getEntryDoneNumber() - 1);
        }

        // Only rows after the removed one change number. For example, removing position 2 of 5
        // leaves 4 entries, so rows 2 and 3 are refreshed (count 4 - 2). Removing the last row
        // skips this step.
        if (position <= entries.size() - 1) {
            adapter.notifyItemRangeChanged(position, entries.size() - position,
                    PlansAdapter.PAYLOAD_UPDATE_INDEX_TEXT);

            adapter.notifyItemRangeChanged(position, entries.size() - position,
                    PlansAdapter.PAYLOAD_UPDATE_SHOW_INTERVAL);
        }

        // Every row gets the badge payload, because whether the badge shows depends on whether a
        // single entry is left.
        adapter.notifyItemRangeChanged(0, taskList.getEntryCount(), PlansAdapter.PAYLOAD_UPDATE_REMOVE_BADGE);

        // No progress mask is shown here; deleteEntry cancels the alarm and removes the row in the
        // background.
        BackgroundExecutor.getInstance().execute(() -> deleteEntry(task));
    }

    /**
     * Scroll the recycler view up to the position of task that is being checked.
     */
    public final void scrollToCheckingEntry() {
        // This can be reached from the toolbar before a plan is ready; in that case it does
        // nothing.
        if (taskList == null || taskList.getPlanEntries() == null) {
            Logger.w(TAG, "scrollToTaskBeingChecked: ignore for entries not ready");
            return;
        }

        for (int i = 0; i < taskList.getPlanEntries().size(); ++i) {
            // The scroll target is the first entry whose scheduleId is not zero, the first one to do.
            if (taskList.getEntry(i).scheduleId != 0) {
                Logger.w(TAG, "scrollToTaskBeingChecked: scroll to entry position = " + i);
                final int targetPosition = i;

                // The scroll is posted to the root view so it runs on a later pass of the UI
                // thread. If every entry is done, the loop finds nothing and no scroll happens.
                binding.getRoot().post(() -> scrollToPosition(targetPosition));
                break;
            }
        }
    }

    private void scrollToPosition(int position) {
        // With a LinearLayoutManager, offset 0 places the target row at the top of the list
        // instead of only bringing it into view.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        } else {
            recyclerView.scrollToPosition(position);
        }
    }

    public final void setCountText(int count) {

        countText.setText(" x " + count);
    }

    /**
     * The icon follows intervalShown and must be updated after each change of that flag.
     */
    public final void updateIntervalIcon() {
        if (intervalShown) {
            intervalToggleButton.setImageResource(2131230875);
        } else {
            intervalToggleButton.setImageResource(2131230874);
        }
    }

    /**
     * Reads the stored preference directly, so it is correct whenever it is called after a change.
     */
    public final void updateRandomColorIcon() {
        if (AppConfig.isUseRandomDarkColor()) {
            randomColorButton.setImageResource(2131231944);
        } else {
            randomColorButton.setImageResource(2131231947);
        }
    }

    /**
     * The plan start time is sent as the id and syncVersion as the image count. The image viewer's
     * result writes the count back into syncVersion.
     */
    public final void openImageViewer() {
        Intent intent = new Intent(PlanTasksActivity.this, ImageViewerActivity.class);
        intent.setAction(ImageViewerActivity.ACTION_EDIT);
        intent.putExtra(ImageViewerActivity.EXTRA_PARM_TYPE, 1);
        intent.putExtra(ImageViewerActivity.EXTRA_PARM_ID, taskList.getStartTime());
        intent.putExtra(ImageViewerActivity.EXTRA_IMAGE_COUNT, taskList.getSyncVersion());
        resultLauncher.launch(intent);
    }

    /**
     * Shift entries
     *
     * @param fromPosition the position of entry
     * @param timeOffset   time difference
     */
    public final void requestShift(int fromPosition, long timeOffset) {
        // A zero offset would move nothing, so no mask is shown and no work is queued.
        if (timeOffset == 0)
            return;

        progressMask.show();

        // The shift runs off the UI thread and ends by posting refreshRange, which hides the mask.
        BackgroundExecutor.getInstance().execute(() -> shiftTasks(timeOffset, fromPosition));
    }

    /**
     * Shift all entries from {@code startPosition} to end
     *
     * @param offset time difference in milliseconds
     * @param startPosition position of entry, that will be shifted
     */
    private void shiftTasks(long offset, int startPosition) {
        // The direction decides the loop order so that entries move out of each other's way.
        // Moving later works from the end: with 10, 20, 30 shifted by +10, 30 goes to 40, then 20
        // to 30 now that 30 is free, then 10 to 20. Starting from the front would find 20 taken
        // and leave 10 in place. Moving earlier uses the front-first order for the same reason.
        if (offset < 0) {
            // 所有任务一起前移offset
            for (int i = startPosition; i < taskList.getEntryCount(); ++i) {
                PlanTask t = taskList.getEntry(i);
                // Done entries (scheduleId zero) keep their time; only the others are shifted.
                if (t.scheduleId == 0) {
                    continue;
                }

                // Check if new time not exists
                int exists = taskList.indexOfEntryAt(t.dateTime + offset);
                if (exists == -1) {
                    // not exists
                    taskList.rescheduleEntry(t, t.dateTime + offset);
                } else {
                    Logger.w(TAG, "shiftTasks(backwards): ignore moving entry backwards at position = " + i);
                }
            }
        } else {
            // 所有任务一起后移offset
            for (int i = taskList.getEntryCount() - 1; i >= startPosition; --i) {
                PlanTask t = taskList.getEntry(i);
                if (t.scheduleId == 0) {
                    continue;
                }

                // Check if new time not exists
                int exists = taskList.indexOfEntryAt(t.dateTime + offset);
                if (exists == -1) {
                    // not exists
                    taskList.rescheduleEntry(t, t.dateTime + offset);
                } else {
                    Logger.w(TAG, "shiftTasks(forwards): ignore moving entry backwards at position = " + i);
                }
            }
        }

        // Done entries stay in place and skipped entries keep their time, so the order can break.
        // Sorting by time restores it before the intervals are recomputed.
        Collections.sort(taskList.getPlanEntries(), new TaskTimeComparator(this));
        taskList.recalculateAllTimeDiffs();
        taskList.setDirty(true);

        // Adapter notifications and the mask must be handled on the UI thread.
        PlanTasksActivity.this.runOnUiThread(() -> refreshRange(offset, startPosition));
    }

    private void refreshRange(long offset, int startPosition) {
        // Refresh
        if (offset > 0) {
            adapter.notifyItemRangeChanged(startPosition, taskList.getEntryCount() - startPosition);
        } else {
            adapter.notifyDataSetChanged();
        }

        progressMask.hide();
    }

    public final void toggleIntervalState() {

        // The flag flips at once, and the rows pick it up through the interval-text payload posted
        // by scheduleRefresh.
        intervalShown = !intervalShown;
        updateIntervalIcon();
        progressMask.show();
        BackgroundExecutor.getInstance().execute(this::scheduleRefresh);
    }

    private void scheduleRefresh() {
        // Marks the plan dirty on the background thread. The interval labels are then rebound on
        // the UI thread, where the mask is hidden.
        taskList.setDirty(true);

        PlanTasksActivity.this.runOnUiThread(this::refreshIntervals);
    }

    private void refreshIntervals() {
        // With no entries there is nothing to rebind, but the mask is still hidden below.
        if (taskList != null && taskList.getPlanEntries() != null && taskList.getPlanEntries().size() > 0) {
            adapter.notifyItemRangeChanged(0, taskList.getPlanEntries().size(), PlansAdapter.PAYLOAD_UPDATE_INTERVAL_TEXT);
        }

        progressMask.hide();
    }

    public final void refreshIndexes() {
        // Rebinding index labels also re-applies the number colour, random or theme, to each row.
        int count = taskList.getPlanEntries().size();
        if (count > 0) {
            adapter.notifyItemRangeChanged(0, count, PlansAdapter.PAYLOAD_UPDATE_INDEX_TEXT);
        }
    }

    public final void showHelp() {
        // Builds two help pages for HelpBottomDialog from HTML snippets: a general text page and a
        // page that pairs icons with text. One builder is reused and cleared between pages. Each
        // page keeps its own content because it is copied into a new SpannableString.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        List<HelpBottomDialog.HelpItem> helpItems = new ArrayList<>();

        builder.clear();
        Utilities.appendHtml(builder,
                "<p>\u8ba1\u5212\u4efb\u52a1\u5217\u8868\u63d0\u4f9b\u7684\u529f\u80fd\u6709\uff1a</p>",
                false);
        Utilities.appendHtml(builder,
                "\u27a4 \u70b9\u51fb\u65e5\u671f\u5373\u53ef\u91cd\u65b0\u8bbe\u7f6e\u4efb\u52a1\u6267\u884c\u65e5\u671f\u3002<br/><br/>",
                false);
        Utilities.appendHtml(builder,
                "\u27a4 \u70b9\u51fb\u4efb\u52a1\u5217\u8868\u9879\u5373\u53ef\u7f16\u8f91\u4efb\u52a1\u8be6\u60c5\u3002<br/><br/>",
                false);
        Utilities.appendHtml(builder,
                "\u27a4 \u70b9\u51fb\u6253\u5361\u6309\u94ae\u53ef\u4ee5\u5c06\u4efb\u52a1\u6807\u8bb0\u4e3a\u5b8c\u6210\u72b6\u6001\uff0c\u518d\u6b21\u70b9\u51fb\u5373\u53ef\u53d6\u6d88\u5b8c\u6210\u72b6\u6001\u3002",
                false);
        helpItems.add(new HelpBottomDialog.HelpItem("\u6982\u89c8",
                new SpannableString(builder)));

        // Section 2
        builder.clear();
        Utilities.appendImage(this, builder, 2131231790,
                Utilities.dpToPx(this, 20),
                Utilities.dpToPx(this, 20));
        Utilities.appendHtml(builder, "<b>&nbsp;&nbsp;\u56fe\u7247\u9644\u4ef6</b><br/><br/>", false);
        Utilities.appendHtml(builder, "\u7ba1\u7406\u6216\u67e5\u770b\u8ba1\u5212\u7684\u56fe\u7247\u9644\u4ef6\u3002<br/><br/>", false);
        Utilities.appendImage(this, builder, 2131230909,
                Utilities.dpToPx(this, 20),
                Utilities.dpToPx(this, 20));
        Utilities.appendHtml(builder, "<b>&nbsp;&nbsp;\u5bfc\u822a\u5230\u5f85\u529e\u4efb\u52a1</b><br/><br/>", false);
        Utilities.appendHtml(builder, "\u6eda\u52a8\u5230\u5217\u8868\u4e2d\u9996\u4e2a\u5f85\u529e\u4efb\u52a1\u3002<br/><br/>", false);
        Utilities.appendHtml(builder,
                "\u6b64\u529f\u80fd\u53ef\u4ee5\u8ba9\u60a8\u76f4\u63a5\u8df3\u8fc7\u5df2\u5b8c\u6210\u4efb\u52a1\uff0c\u76f4\u8fbe\u5f53\u524d\u5f85\u529e\u4efb\u52a1\uff0c\u514d\u9664\u624b\u52a8\u7ffb\u9605\u3002<br/><br/>",
                false);
        Utilities.appendImage(this, builder, 2131231947,
                Utilities.dpToPx(this, 20),
                Utilities.dpToPx(this, 20));
        Utilities.appendHtml(builder, "<b>&nbsp;&nbsp;\u968f\u673a\u989c\u8272</b><br/><br/>", false);
        Utilities.appendHtml(builder,
                "\u5f00\u542f\u6216\u8005\u5173\u95ed\u8ba1\u5212\u4efb\u52a1\u5e8f\u53f7\u7684\u968f\u673a\u989c\u8272\u3002<br/><br/>",
                false);
        Utilities.appendImage(this, builder, 2131230874,
                Utilities.dpToPx(this, 20),
                Utilities.dpToPx(this, 20));
        Utilities.appendHtml(builder, "<b>&nbsp;&nbsp;\u95f4\u9694\u663e\u793a</b><br/><br/>", false);
        Utilities.appendHtml(builder,
                "\u663e\u793a\u6216\u8005\u9690\u85cf\u8ba1\u5212\u4efb\u52a1\u4e4b\u95f4\u7684\u65f6\u95f4\u95f4\u9694\u3002",
                false);
        helpItems.add(new HelpBottomDialog.HelpItem("\u63d0\u793a",
                new SpannableString(builder)));

        // Show help
        HelpBottomDialog helpBottomDialog = new HelpBottomDialog(helpItems);
        helpBottomDialog.show(getSupportFragmentManager(), "PlanTasksActivityShowHelp");
    }

    public final void addEntry() {
        // When the limit check for the current membership state fails, adding is refused. In that
        // case no entry is created and no id is taken.
        if (!AppConfig.isMembershipValid() && taskList.getPlanEntries().size() + 1 >= 31) {
            SimpleDialog.showToast(PlanTasksActivity.this,
                    String.format(getResources().getString(R.string.plan_tasks_string_3),
                            31),
                    8000);
            return;
        } else if (AppConfig.isMembershipValid() && taskList.getPlanEntries().size() + 1 > 10) {
            // The dialog's cancel button opens the membership purchase screen; confirming only
            // closes the dialog.
            ConfirmDialog.show(binding.getRoot(),
                    getResources().getString(R.string.kanban_info_editor_show_vip_required_dialog),
                    String.format(getResources().getString(R.string.plan_tasks_string_2),
                            10, 31),
                    getResources().getString(R.string.pull_data_string), getResources().getString(R.string.pull_data_string_2), new ConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onConfirm() {
                            // NOTE: Do nothing
                        }

                        @Override
                        public void onCancel() {
                            Intent intent = new Intent(PlanTasksActivity.this, BuyVipActivity.class);
                            PlanTasksActivity.this.startActivity(intent);
                        }
                    });
            return;
        }

        // The suggested time is the default interval after the last entry, or after the current
        // time when the list is empty.
        long newEntryTime = 0;
        if (taskList.getEntryCount() > 0) {
            PlanTask lastTask = taskList.getEntry(taskList.getEntryCount() - 1);
            newEntryTime = lastTask.dateTime;
        } else {
            newEntryTime = Utilities.currentTimeMillis();
        }

        PlanTask newEntry = new PlanTask();
        // An id is taken before the picker opens; the row is written only once a time is picked.
        newEntry.taskId = AppDbManager.genPlanId(newEntry);
        newEntry.planId = taskList.getStartTime();
        newEntry.dateTime = newEntryTime + AppConfig.getPlanTaskDefaultInterval();

        // The picker starts at the suggested time. The entry joins the list only after a time is
        // chosen and found free.
        DateTimePickerDialog.showWithTitle(binding.getRoot(),
                getResources().getString(R.string.edit_plan_prompt_entry_date_2),
                getResources().getString(R.string.plan_add_batch_tasks_on_start_time_click),
                newEntry.dateTime,
                null,
                -1L, true,
                new DateTimePickerDialog.DateTimeCallback() {
                    @Override
                    public void onDateTimeSelected(long value) {
                        newEntry.dateTime = value;
                        // The clash check runs while the new entry is not yet in the list, so it
                        // can only match other entries. On a clash, the user is shown the existing
                        // entry and the new one is dropped.
                        int indexExists = taskList.indexOfConflictingEntry(newEntry);
                        if (indexExists >= 0) {
                            recyclerView.smoothScrollToPosition(indexExists);
                            highlightEntry = taskList.getEntry(indexExists);
                            adapter.notifyItemChanged(indexExists);
                            SimpleDialog.showToast(PlanTasksActivity.this, getResources().getString(R.string.plan_tasks_string), 4000);
                            return;
                        }

                        insertNewEntry(newEntry);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    public final void insertNewEntry(PlanTask newEntry) {
        progressMask.show();
        List<PlanTask> entries = taskList.getPlanEntries();

        // Uses the same search as applyTimeChangeAt: the new entry goes before the first strictly
        // later entry, or to the end if there is none.
        int insertPosition = -1;
        for (int i = 0; i < entries.size(); ++i) {
            PlanTask e = entries.get(i);
            if (newEntry.dateTime < e.dateTime) {
                insertPosition = i;
                break;
            }
        }

        if (insertPosition != -1) {
            entries.add(insertPosition, newEntry);
            taskList.setDirty(true);
            adapter.notifyItemInserted(insertPosition);

            // Rows after the insertion point change number. For example, inserting at 1 into 3
            // entries gives 4, so rows 2 and 3 are refreshed (count 4 - 1 - 1 = 2). Inserting at
            // the end of the range skips this step.
            if (insertPosition + 1 <= entries.size() - 1) {
                adapter.notifyItemRangeChanged(insertPosition + 1,
                        entries.size() - 1 - insertPosition,
                        PlansAdapter.PAYLOAD_UPDATE_INDEX_TEXT);
                adapter.notifyItemRangeChanged(insertPosition + 1,
                        entries.size() - 1 - insertPosition,
                        PlansAdapter.PAYLOAD_UPDATE_SHOW_INTERVAL);
            }

            recyclerView.smoothScrollToPosition(insertPosition);
        } else {
            entries.add(newEntry);
            taskList.setDirty(true);
            adapter.notifyItemInserted(entries.size() - 1);

            // On append, all rows before the new last one, positions 0 to size - 2, get the index
            // and interval payloads.
            adapter.notifyItemRangeChanged(0,
                    entries.size() - 1,
                    PlansAdapter.PAYLOAD_UPDATE_INDEX_TEXT);
            adapter.notifyItemRangeChanged(0,
                    entries.size() - 1,
                    PlansAdapter.PAYLOAD_UPDATE_SHOW_INTERVAL);
            recyclerView.smoothScrollToPosition(entries.size() - 1);     // Auto scroll
        }

        // Whether the badge shows depends on the count, so every row is checked again.
        adapter.notifyItemRangeChanged(0, taskList.getEntryCount(), PlansAdapter.PAYLOAD_UPDATE_REMOVE_BADGE);

        int size = taskList.getEntryCount();
        if (size <= 0) {
            Logger.e(TAG, "insertNewEntry: totalTaskCount = " + size);
        }
        // Unlike removeEntry, the done count is not changed here.
        taskList.setEntryTotalNumber(size);
        taskList.recalculateAllTimeDiffs();

        // The alarm, the new task row and the plan row are written in the background. hideProgress
        // is then posted back to the UI thread.
        BackgroundExecutor.getInstance().execute(() -> persistNewEntry(newEntry));
    }

    private void persistNewEntry(PlanTask entry) {
        // The alarm is set before the task row is inserted, and the plan row with its new total is
        // saved last.
        Scheduler.getInstance().setEntryAlarmAndEvent(taskList, entry);

        AppDbManager.insertPlanTask(entry);

        AppDbManager.updatePlan(taskList.getPlan());

        PlanTasksActivity.this.runOnUiThread(this::hideProgress);
    }

    private void hideProgress() {
        progressMask.hide();
    }

    private void deleteEntry(PlanTask task) {

        // Runs in the background after removeEntry. The alarm is cancelled before the row is
        // deleted, then the plan row is saved with the new counts.
        Scheduler.getInstance().cancelEntryAlarm(task);

        AppDbManager.deletePlanEntry(task);
        AppDbManager.updatePlan(taskList.getPlan());
    }

    /**
     * Update a task after its time was changed
     *
     * @param entry Task to be updated
     */
    private void updateEntry(PlanTask entry) {
        // The old alarm is always cancelled first, so a done entry, which skips the branch below,
        // ends up with no alarm.
        Scheduler.getInstance().cancelEntryAlarm(entry);

        // A scheduleId of -1 gets a fresh id from the database; any other value except zero is
        // kept. In both cases the alarm is set again after being cancelled above.
        int checkedId = entry.scheduleId;
        if (checkedId != 0) {
            if (checkedId == -1) {
                entry.scheduleId = AppDbManager.nextSequence();
            }
            Scheduler.getInstance().setEntryAlarmAndEvent(taskList, entry);
        }

        // Both the task row and the plan row are written, then the mask is hidden on the UI
        // thread.
        AppDbManager.updatePlanTask(entry);
        AppDbManager.updatePlan(taskList.getPlan());

        PlanTasksActivity.this.runOnUiThread(this::hideProgressAfterSave);
    }

    private void hideProgressAfterSave() {
        progressMask.hide();
    }

    @Override
    public void onCreateContinue(Bundle savedInstanceState) {

    }

    /**
     * @param savedInstanceState If the activity is being re-initialized after
     *                           previously being shut down then this Bundle contains the data it most
     *                           recently supplied in onSaveInstanceState(Bundle). <b><i>Note: Otherwise it is null.</i></b>
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ScreenTracker.trackScreen(this, TAG);

        int navigationBarColor = Utilities.getThemeColor(this, 2130969151);
        getWindow().setNavigationBarColor(navigationBarColor);

        // Registered during onCreate, as the Activity Result API requires. Every child screen
        // launched from here reports back through this handler.
        resultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent data = result.getData();
                        String action = data.getAction();
                        if ("ACTION_SHARED_MEMORY".equals(action)) {
                            // The HTML editor returns text through SharedMemoryHolder rather than the
                            // intent, and only the parts it has are copied into the entry.
                            if (selectedPosition >= 0 && selectedPosition < taskList.getPlanEntries().size()) {
                                PlanTask selectedEntry = taskList.getPlanEntries().get(selectedPosition);
                                SharedMemoryHolder clipboardHelper = SharedMemoryHolder.getInstance();
                                if (clipboardHelper.hasComment()) {
                                    selectedEntry.comment = clipboardHelper.getComment().toString();
                                }
                                if (clipboardHelper.hasMaterial()) {
                                    selectedEntry.material = clipboardHelper.getMaterial().toString();
                                }

                                adapter.notifyItemChanged(selectedPosition, PlansAdapter.PAYLOAD_UPDATE_CONTENT);

                                BackgroundExecutor.getInstance().execute(() -> saveEntry(selectedEntry));
                            }
                        } else if ("PlanEntryEditorActivity.RET_ACTION_OK".equals(action)) {
                            // The entry editor works on the entry object itself, so only that row
                            // is rebound.
                            if (selectedPosition >= 0 && selectedPosition < taskList.getEntryCount()) {
                                adapter.notifyItemChanged(selectedPosition);
                            }
                        } else {
                            // Any other action is treated as the image viewer's reply. The image
                            // count is stored in syncVersion, shown on the count label and saved
                            // with the plan row.
                            int imageCount = data.getIntExtra(ImageViewerActivity.EXTRA_IMAGE_COUNT, 0);
                            taskList.setSyncVersion(imageCount);
                            setCountText(imageCount);
                            BackgroundExecutor.getInstance().execute(() -> saveEntries());
                        }
                    }
                }
        );

        binding = ActivityPlanTasksBinding.inflate(getLayoutInflater());

        // The overlay starts hidden; setLoading shows it while a check toggle runs.
        overlay = binding.dividerView;
        overlay.setOnTouchListener((v, event) -> consumeTouch(v, event));
        overlay.setVisibility(View.GONE);
        progressMask = binding.progressMask;
        progressMask.hide();

        backButton = binding.arrowImage;
        backButton.setOnClickListener(this::onBackButtonClick);

        helpButton = binding.menuIcon;
        helpButton.setOnClickListener(this::onHelpClick);

        scrollToCheckButton = binding.checkImage;
        scrollToCheckButton.setOnClickListener(this::onScrollToCheckingClick);

        randomColorButton = binding.emptyIcon;
        randomColorButton.setOnClickListener(this::onRandomColorClick);
        updateRandomColorIcon();

        intervalToggleButton = binding.photoImage;
        intervalToggleButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                toggleIntervalState();
            }
        });
        updateIntervalIcon();

        countText = binding.actionButton;
        // The label starts at zero and is only updated from the image viewer's result.
        setCountText(0);
        countText.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                openImageViewer();
            }
        });

        recyclerView = binding.taskList;
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // The adapter reads straight from taskList, so it needs no data when it is built.
        adapter = new PlansAdapter();
        recyclerView.setAdapter(adapter);

        addEntryButton = binding.startButton;
        addEntryButton.setOnClickListener(this::onAddClick);

        bannerView = binding.bannerTimer;
        // The banner handle is kept so onDestroy can release it together with its view.
        bannerAd = BannerAdHelper.postBannerAd(this, binding.getRoot(), bannerView, "YOUR_BANNER_AD_SLOT_ID");

        setContentView(binding.getRoot());
    }

    /**
     * Runs in the background after the HTML editor returns; only the task row is written.
     */
    private static void saveEntry(PlanTask entry) {
        AppDbManager.updatePlanTask(entry);
    }

    /**
     * Saves the plan row after the image count in syncVersion has changed.
     */
    private static void saveEntries() {
        AppDbManager.updatePlan(taskList.getPlan());
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    /**
     * The back button, the back key and onBackPressed all end here, so the caller always receives
     * RESULT_OK with RET_ACTION_OK.
     */
    public final void finishWithResult() {
        Intent intent = new Intent();
        intent.setAction(PlanTasksActivity.RET_ACTION_OK);

        setResult(Activity.RESULT_OK, intent);
        finish();
        overridePendingTransition(2130772053, 2130772058);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BannerAdHelper.release(bannerAd, bannerView);
    }

    /** 任务列表的适配器。
     */
    public class PlansAdapter extends RecyclerView.Adapter<PlansAdapter.EntryViewHolder> {

        /**
         * The formatters are created once per adapter and used only while binding on the UI
         * thread.
         */
        public SimpleDateFormat dateFormat = new SimpleDateFormat(getResources().getString(R.string.plan_tasks_date_format));
        public SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

        /**
         * Codes passed as payloads to notifyItem calls, so that bindPayload updates only the views
         * named by each code. PAYLOAD_UPDATE_SHOW_INTERVAL has the same value as
         * PAYLOAD_UPDATE_INTERVAL_TEXT, so both reach the interval-text case.
         */
        public static final int PAYLOAD_UPDATE_REMOVE_BADGE = 3;
        public static final int PAYLOAD_UPDATE_INDEX_TEXT = 1;
        public static final int PAYLOAD_UPDATE_TIME_TEXT = 2;
        public static final int PAYLOAD_UPDATE_CHECK_BUTTON = 5;
        public static final int PAYLOAD_UPDATE_INTERVAL_TEXT = 4;
        public static final int PAYLOAD_UPDATE_SHOW_INTERVAL = 4;
        public static final int PAYLOAD_UPDATE_CONTENT = 6;

        @Override
        public int getItemCount() {
            // Before a plan is ready, the list shows no rows instead of failing.
            if (taskList == null || taskList.getPlanEntries() == null)
                return 0;

            return taskList.getPlanEntries().size();
        }

        /** Create a new view, which defines the UI of the list item
         * Create new views (invoked by the layout manager)。
         * 当 RecyclerView 需要一个新的列表项（View）时调用
         * 这里你通常会加载布局文件并返回一个新的 ViewHolder
         * @param group (ViewGroup): 此 View 随之后被添加到的 ViewGroup
         * @param viewType (int): 新 View 的视图类型
         * @return (EntryViewHolder): 存放 View 的 ViewHolder
         */
        @Override
        public EntryViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
            PlanEntryItemBinding itemBinding = PlanEntryItemBinding.inflate(LayoutInflater.from(group.getContext()), group, false);
            return new EntryViewHolder(itemBinding);
        }

        /**
         * Replace the contents of a view (invoked by the layout manager)
         * 用于将数据绑定到视图持有者
         * @param holder 视图持有者
         * @param position 视图（条目）的位置
         */
        @Override
        public void onBindViewHolder(EntryViewHolder holder, int position) {
            bindEntry(holder, position);
        }

        @Override
        public void onBindViewHolder(EntryViewHolder holder, int position, List<Object> payloads) {
            // RecyclerView calls this overload for binds that carry payloads. An empty payload
            // list falls back to a full bind.
            bindPayload(holder, position, payloads);
        }

        public void bindEntry(EntryViewHolder holder, int position) {
            // The number badge is the remove button, so hiding it when only one entry exists keeps
            // the last entry from being removed. INVISIBLE keeps the badge's space in the layout.
            if (position == 0 && taskList.getEntryCount() == 1) {
                holder.numberBadge.setVisibility(View.INVISIBLE);
            } else {
                holder.numberBadge.setVisibility(View.VISIBLE);
            }

            // 解析: 时间格式化
            final PlanTask entry = taskList.getEntry(position);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(entry.dateTime);

            // The flash for a clashing entry happens once. Clearing the field stops later binds of
            // the same entry from flashing it again.
            if (entry == highlightEntry) {
                Utilities.highlightView(holder.rootView,
                        View.INVISIBLE,
                        500L);

                highlightEntry = null;
            }

            // Responsibilities: Interval text
            if (intervalShown) {
                // A remainingMillis of -1 means there is no interval to show, so the label is
                // removed from the layout.
                if (entry.remainingMillis != -1L) {
                    holder.intervalText.setVisibility(View.VISIBLE);
                    holder.intervalText.setText(entry.formatRemaining(PlanTasksActivity.this));
                } else {
                    holder.intervalText.setVisibility(View.GONE);
                }
            } else {
                holder.intervalText.setVisibility(View.GONE);
            }

            // 解析: 数字角标更新
            holder.indexText.setText("" + (position + 1));

            // Responsibilities: Random color setting
            if (AppConfig.isUseRandomDarkColor()) {
                Utilities.tintDrawable(holder.indexText.getBackground(),
                        Utilities.randomColor()
                );
            } else {
                int primaryColor = Utilities.getThemeColor(
                        PlanTasksActivity.this,
                        2130968745
                );
                Utilities.tintDrawable(holder.indexText.getBackground(),
                        primaryColor
                );
            }

            // 计算: 时:分 更新
            holder.timeText.setText(timeFormat.format(calendar.getTime()));

            holder.dateText.setText(dateFormat.format(calendar.getTime()));

            // 解析: 相对时间显示
            holder.relativeText.setText(Utilities.weekdayName(PlanTasksActivity.this, entry.dateTime));

            // 解析: 重复计数角标
            if (entry.notifyLaterCount > 0) {
                holder.countBadge.setText("" + entry.notifyLaterCount);
                holder.countBadge.setVisibility(View.VISIBLE);
            } else {
                holder.countBadge.setVisibility(View.GONE);
            }

            // 解析: 内容摘要
            final CharSequence content = HtmlEditorActivity.sanitizeText(entry.comment, 0);
            CharSequence text = Utilities.htmlToPlainText(content.toString());
            holder.contentText.setText(text);

            // Times of one minute or less are hidden. Longer ones are shown in whole minutes
            // rounded down; for example, 150,000 ms shows 2.
            if (entry.millisecondsUsed > 60000L) {     // 分钟级别
                holder.durationText.setVisibility(View.VISIBLE);

                int minutes = (int) (entry.millisecondsUsed / 60000L);
                holder.durationText.setText(String.format(
                        getResources().getString(R.string.plan_tasks_duration_text_text),
                        minutes
                ));
            } else {
                holder.durationText.setVisibility(View.GONE);
            }

            // 解析: 打卡按钮
            if (entry.scheduleId == 0) {
                holder.checkButton.setBackgroundResource(2131231896);
                Utilities.tintDrawable(holder.checkButton.getBackground(),
                        Utilities.getThemeColor(
                                PlanTasksActivity.this,
                                2130968745
                        ));
                holder.checkButton.setText(getResources().getString(R.string.plan_tasks_check_button_text));
                holder.checkButton.setTextColor(Color.WHITE);
            } else {
                holder.checkButton.setBackgroundResource(2131231884);
                Utilities.tintDrawable(holder.checkButton.getBackground(),
                        Utilities.getThemeColor(
                                PlanTasksActivity.this,
                                2130968745
                        ));
                holder.checkButton.setText(getResources().getString(R.string.plan_tasks_check_button_text_2));

                holder.checkButton.setTextColor(Utilities.getThemeColor(
                        PlanTasksActivity.this,
                        2130968745
                ));
            }
        }

        public void bindPayload(EntryViewHolder holder,
                                int position, List<Object> payloads) {
            if (payloads.size() == 0) {     // Payload empty
                bindEntry(holder, position);
                return;
            }

            // 解析: 时间格式化
            final PlanTask entry = taskList.getEntry(position);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(entry.dateTime);

            // Several notifications for the same row can arrive as one bind, so each code in the
            // list is applied in turn.
            for (Object payload : payloads) {
                int msgId = (int) payload;
                switch (msgId) {
                    case PAYLOAD_UPDATE_INDEX_TEXT:
                        // 解析: 数字角标更新
                        holder.indexText.setText("" + (position + 1));

                        // Responsibilities: Random color setting
                        if (AppConfig.isUseRandomDarkColor()) {
                            Utilities.tintDrawable(holder.indexText.getBackground(),
                                    Utilities.randomColor()
                            );
                        } else {
                            int primaryColor = Utilities.getThemeColor(
                                    PlanTasksActivity.this,
                                    2130968745
                            );
                            Utilities.tintDrawable(holder.indexText.getBackground(),
                                    primaryColor
                            );
                        }
                        break;
                    case PAYLOAD_UPDATE_TIME_TEXT:
                        // 计算: 时:分 更新
                        holder.timeText.setText(timeFormat.format(calendar.getTime()));

                        holder.dateText.setText(dateFormat.format(calendar.getTime()));

                        // 解析: 相对时间显示
                        holder.relativeText.setText(Utilities.weekdayName(PlanTasksActivity.this, entry.dateTime));

                        break;
                    case PAYLOAD_UPDATE_INTERVAL_TEXT:
                        if (intervalShown) {
                            if (entry.remainingMillis != -1L) {
                                holder.intervalText.setVisibility(View.VISIBLE);
                                holder.intervalText.setText(entry.formatRemaining(PlanTasksActivity.this));
                            } else {
                                holder.intervalText.setVisibility(View.GONE);
                            }
                        } else {
                            holder.intervalText.setVisibility(View.GONE);
                        }

                        break;
                    case PAYLOAD_UPDATE_REMOVE_BADGE:
                        // Same rule as in bindEntry: the badge is hidden only for a sole entry.
                        if (position == 0 && taskList.getEntryCount() == 1) {
                            holder.numberBadge.setVisibility(View.INVISIBLE);
                        } else {
                            holder.numberBadge.setVisibility(View.VISIBLE);
                        }
                        break;
                    case PAYLOAD_UPDATE_CHECK_BUTTON:
                        // 解析: 打卡按钮
                        if (entry.scheduleId == 0) {
                            holder.checkButton.setBackgroundResource(2131231896);
                            Utilities.tintDrawable(holder.checkButton.getBackground(),
                                    Utilities.getThemeColor(
                                            PlanTasksActivity.this,
                                            2130968745
                                    ));
                            holder.checkButton.setText(getResources().getString(R.string.plan_tasks_check_button_text));
                            holder.checkButton.setTextColor(Color.WHITE);
                        } else {
                            holder.checkButton.setBackgroundResource(2131231884);
                            Utilities.tintDrawable(holder.checkButton.getBackground(),
                                    Utilities.getThemeColor(
                                            PlanTasksActivity.this,
                                            2130968745
                                    ));
                            holder.checkButton.setText(getResources().getString(R.string.plan_tasks_check_button_text_2));

                            holder.checkButton.setTextColor(Utilities.getThemeColor(
                                    PlanTasksActivity.this,
                                    2130968745
                            ));
                        }
                        break;

                    case PAYLOAD_UPDATE_CONTENT:
                        // 解析: 内容摘要
                        final CharSequence content = HtmlEditorActivity.sanitizeText(entry.comment, 0);
                        CharSequence text = Utilities.htmlToPlainText(content.toString());
                        holder.contentText.setText(text);
                        break;
                    // An unknown code is logged and then answered with a full bind.
                    default:
                        Logger.e(TAG, "PlansAdapter:onBindViewHolder() - not supported payload = " + msgId);
                        bindEntry(holder, position);
                        break;
                }
            }
        }

        /**
         * Holds one row's views and wires its taps. The row opens the entry editor, the number
         * badge removes the entry and the time area opens the time picker. The content opens the
         * HTML editor and the check button toggles done.
         */
        public class EntryViewHolder extends RecyclerView.ViewHolder {
            public View rootView;
            public ImageView numberBadge;
            public TextView indexText;
            public ViewGroup entryLayout;
            public TextView timeText;
            public DrawableTextView dateText;
            public TextView contentText;
            public DrawableTextView durationText;
            public TextView relativeText;
            public DrawableTextView countBadge;
            public DrawableTextView intervalText;
            public TextView checkButton;
            public CircularProgressIndicator progressIndicator;

            public EntryViewHolder(PlanEntryItemBinding binding) {
                super(binding.getRoot());
                rootView = binding.getRoot();
                binding.getRoot().setOnClickListener(new ThrottledClickListener() {
                    @Override
                    public void onThrottledClick(View v) {
                        openEditor();
                    }
                });

                numberBadge = binding.icon;
                numberBadge.setOnClickListener(this::onRemoveClick);

                indexText = binding.entryCount;

                entryLayout = binding.contentLayout;

                timeText = binding.specialValue;
                dateText = binding.actionButton;
                relativeText = binding.specialEnd;

                entryLayout.setOnClickListener(this::onTimeClick);

                contentText = binding.entrySpecify;
                contentText.setOnClickListener(this::onContentClick);
                durationText = binding.infoLabel;

                countBadge = binding.tagLabel;
                intervalText = binding.statusLabel;

                checkButton = binding.progressText;
                checkButton.setOnClickListener(this::onCheckButtonClick);

                progressIndicator = binding.progressIndicator;
                // The spinner takes the check button's place while a toggle runs, and its touch
                // listener consumes taps on it.
                progressIndicator.setVisibility(View.INVISIBLE);
                progressIndicator.setOnTouchListener((v, event) -> onTouch(v, event));

            }

            private void onRemoveClick(View v) {
                int position = getLayoutPosition();
                removeEntry(position);
            }

            /**
             * The picked time goes to EntryTimeCallback, which decides between doing nothing, a
             * plain move, and a confirm dialog that can lead to a shift.
             */
            private void onTimeClick(View v) {
                int position = getLayoutPosition();
                PlanTask entry = taskList.getPlanEntries().get(position);

                DateTimePickerDialog.showWithTitle(binding.getRoot(),
                        PlanTasksActivity.this.getResources().getString(R.string.edit_plan_prompt_entry_date_2),
                        PlanTasksActivity.this.getResources().getString(R.string.plan_add_batch_tasks_on_start_time_click),
                        entry.dateTime,
                        null,
                        -1L, true,
                        new EntryTimeCallback(this, entry));
            }

            private void onContentClick(View view) {
                selectedPosition = getLayoutPosition();
                final PlanTask entry = taskList.getEntry(selectedPosition);

                // 背景: 共享数据
                SharedMemoryHolder clipboardHelper = SharedMemoryHolder.getInstance();
                clipboardHelper.setComment(entry.comment);
                clipboardHelper.setMaterial(entry.material);

                Intent intent = new Intent(PlanTasksActivity.this, HtmlEditorNewActivity.class);
                intent.setAction("ACTION_SHARED_MEMORY");
                intent.putExtra("EXTRA_TITLE",
                        getResources().getString(R.string.plan_tasks_intent_put_extra));

                // The editor's input limit comes from the plan's own estimate of the room left for
                // text.
                intent.putExtra("EXTRA_MAX_INPUT_COUNT",
                        taskList.estimateBytesAllowForTextInput());
                resultLauncher.launch(intent);
            }

            private void onCheckButtonClick(View view) {
                // The button becomes invisible before the work is queued, so it cannot be tapped
                // again until finishCheckAnimation restores it.
                setLoading(true);
                BackgroundExecutor.getInstance().execute(this::runToggleCheck);
            }

            private void runToggleCheck() {
                toggleCompletion();
            }

            public boolean onTouch(View v, MotionEvent event) {
                return true;                                    // mean: event consumed
            }

            /**
             * Runs on a background thread. The done count changes by one each way so it matches
             * the scheduleId state.
             */
            public final void toggleCompletion() {
                int position = getLayoutPosition();
                final PlanTask entry = taskList.getEntry(position);
                // Undoing a done entry gives it a fresh schedule id and a new alarm. Marking an
                // entry done cancels its alarm and sets scheduleId to zero, the done marker the
                // other methods test.
                if (entry.scheduleId == 0) {
                    entry.scheduleId = AppDbManager.nextSequence();

                    // Update alarm
                    Scheduler.getInstance().setEntryAlarmAndEvent(taskList, entry);

                    // Update model
                    taskList.setEntryDoneNumber(taskList.getEntryDoneNumber() - 1);

                    taskList.recalculateAllTimeDiffs();
                } else {
                    Scheduler.getInstance().cancelEntryAlarm(entry);
                    entry.scheduleId = 0;
                    taskList.setEntryDoneNumber(taskList.getEntryDoneNumber() + 1);

                    taskList.recalculateAllTimeDiffs();
                }

                // The plan row with the new done count and the task row are both written before
                // the UI is updated.
                AppDbManager.updatePlan(taskList.getPlan());

                AppDbManager.updatePlanTask(entry);

                int finalPosition = position;
                // Posting to the root view brings the final update back to the UI thread. The 300
                // ms delay keeps the spinner visible for at least that long after the writes.
                binding.getRoot().postDelayed(
                        () -> finishCheckAnimation(finalPosition),
                        300L);
            }

            private void finishCheckAnimation(int position) {
                // Update view last
                PlansAdapter.this.notifyItemChanged(position, PAYLOAD_UPDATE_CHECK_BUTTON);
                setLoading(false);
            }

            public final void setLoading(boolean isLoading) {
                if (isLoading) {
                    overlay.setVisibility(View.VISIBLE);
                    checkButton.setVisibility(View.INVISIBLE);
                    progressIndicator.setVisibility(View.VISIBLE);
                } else {
                    checkButton.setVisibility(View.VISIBLE);
                    progressIndicator.setVisibility(View.INVISIBLE);
                    overlay.setVisibility(View.GONE);
                }
            }

            /**
             * The entry and the plan are handed over through static fields of the editor, not the
             * intent. The result handler rebinds selectedPosition when the editor returns with its
             * OK action.
             */
            public final void openEditor() {
                selectedPosition = getLayoutPosition();
                PlanTask entry = taskList.getEntry(selectedPosition);

                PlanEntryEditorActivity.workingPlan = taskList;
                PlanEntryEditorActivity.workingTask = entry;
                Intent intent = new Intent(PlanTasksActivity.this, PlanEntryEditorActivity.class);
                resultLauncher.launch(intent);
                PlanTasksActivity.this.overridePendingTransition(2130772054, 2130772057);
            }

            // The activity that owns this holder's adapter
            PlanTasksActivity getActivity() {
                return PlanTasksActivity.this;
            }
        }
    }

}
