/*
 * Drives the editable list of a study plan's tasks: each row shows a task's date and time, the gap
 * from the previous task, its notes, a rating and a stopwatch, and its controls change that task
 * in place. The adapter and its ViewHolder share one mutable list of PlanTask objects, and every
 * edit first changes that list and sends the matching RecyclerView notification. Only when
 * checkSyncEnabled reports an existing plan does an edit also set or cancel alarms and write the
 * task and the plan to the database on BackgroundExecutor. Time edits go through shiftEntries,
 * which moves a row and the rows after it and returns clones of their old values, so the
 * background job can delete the old copies before writing the moved rows. A task's scheduleId
 * carries its state: 0 after it is checked out, -1 right after it is re-scheduled, and a sequence
 * number from AppDbManager otherwise.
 */
package com.selnoza.supermemory.java.ui.main.plan.plan;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.database.migration.AppDbManager;
import app.database.migration.Plan;
import app.database.migration.PlanTask;
import app.util.BackgroundExecutor;
import app.util.Logger;
import app.util.SharedMemoryHolder;
import app.util.Utilities;
import app.widget.ActionPopupMenu;
import config.AppConfig;
import app.widget.DateTimePickerDialog;
import app.widget.SimpleDialog;
import app.widget.ThrottledClickListener;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.java.common.HtmlEditorActivity;
import com.selnoza.supermemory.java.common.HtmlEditorNewActivity;
import com.selnoza.supermemory.java.common.MemoryPlanNumberPickerBottomDialog;
import com.selnoza.supermemory.java.common.RateView;
import com.selnoza.supermemory.java.ui.login.BuyVipActivity;
import com.selnoza.supermemory.java.ui.main.plan.EditPlanActivity;
import com.selnoza.supermemory.java.ui.main.plan.PlanOptionsPopup;

import dialog.DialogUtils;

import plan.StudyPlan;

import schedule.Scheduler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PlanEntryUIAdapter extends RecyclerView.Adapter<PlanEntryUIAdapter.ViewHolder>  {
    /**
     * Raw list whose elements are cast to PlanTask everywhere; after setPlan it holds whatever the
     * plan's getPlanEntries() returned, and row positions are indexes into it.
     */
    public List entries = new ArrayList();
    public StudyPlan plan;
    public EditPlanActivity activity = null;
    public RecyclerView recyclerView;
    /**
     * When true, binding hides the play and check buttons, status, stopwatch, rating and reminder
     * count, leaving only dates and notes.
     */
    public boolean readOnly = false;

    public int counter = 0;
    public Animation blinkAnimation = null;
    public Long tempTime = new Long(0);
    public StringBuffer buffer = null;
    /**
     * Row whose notes were last sent to the editor; onHtmlEditorResult checks it is inside the
     * list, so the initial NO_POSITION writes nothing back.
     */
    public int selectedPosition = RecyclerView.NO_POSITION;

    public enum EntryOperation {
        ENTRY_ADD,
        ENTRY_CHANGE
    }

    /**
     * The blink animation fades alpha from 0.5 to 1 over one second, decelerating, and reverses
     * forever; it is built once here rather than per row.
     */
    public PlanEntryUIAdapter(EditPlanActivity activityx) {
        this.activity = activityx;
        blinkAnimation = new AlphaAnimation(0.5f, 1.0f);
        blinkAnimation.setInterpolator(new DecelerateInterpolator());
        blinkAnimation.setDuration(1000);
        blinkAnimation.setRepeatCount(Animation.INFINITE);
        blinkAnimation.setRepeatMode(Animation.REVERSE);
    }

    /**
     * sequence holds the milliseconds a running stopwatch has added since its last start. Folding
     * each positive value into millisecondsUsed and zeroing it keeps that time from being counted
     * twice: used 60,000 with sequence 15,000 becomes used 75,000 with sequence 0. Only the
     * in-memory tasks change; nothing is written to the database here.
     */
    public void commitTempTime() {
        for(PlanTask entry : (List<PlanTask>)entries) {
            if (entry.sequence > 0) {
                entry.millisecondsUsed = entry.millisecondsUsed + entry.sequence;
                entry.sequence = 0;
            }
        }
    }

    /**
     * A plan whose entry list is null is logged and ignored, leaving plan, readOnly and entries
     * unchanged. No change notification is sent, so redrawing the list after a new plan is left to
     * the caller.
     */
    public void setPlan(StudyPlan planx, boolean readOnlyx) {

        if (planx.getPlanEntries() == null) {
            Logger.e("PlanEntryUIAdapter", "setPlanx: planx.getPlanEntries() == null");

            return;
        }
        plan = planx;
        this.readOnly = readOnlyx;
        entries = planx.getPlanEntries();
    }

    @Override
    public PlanEntryUIAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Logger.d("PlanEntryUIAdapter", "onCreateViewHolder: enter ");
        // Each row inflates the same item layout; the holder finds its views and wires its click
        // listeners once, in its constructor.
        View view = LayoutInflater.from(activity).inflate(R.layout.qyx_plan_list_item, parent, false);
        return new PlanEntryUIAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PlanEntryUIAdapter.ViewHolder holder, int position) {
        final PlanTask entry = (PlanTask) entries.get(position);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(entry.dateTime);

        // set index,  date and time
        holder.getIndexView().setText("" + (position + 1));
        // Row 0 has no previous task, so its date header is always shown and its gap row is
        // hidden; INVISIBLE keeps the row's height.
        if (position == 0) {
            holder.getDateHeaderView().setVisibility(View.VISIBLE);
            holder.getDateHeaderView().setText(String.format(activity.getResources().getString(R.string.dayOfMonth), Utilities.toDateTimeParts(calendar.getTimeInMillis())[0]));
            holder.getRowContainer().setVisibility(View.INVISIBLE);
        } else {
            // A header appears only where the first part from toDateTimeParts differs from the
            // previous row's, so a run of tasks sharing that value shares one header.
            int day0 = Utilities.toDateTimeParts(((PlanTask) entries.get(position - 1)).dateTime)[0];
            int day1 = Utilities.toDateTimeParts(((PlanTask) entries.get(position)).dateTime)[0];
            if (day0 != day1) {
                holder.getDateHeaderView().setVisibility(View.VISIBLE);
                holder.getDateHeaderView().setText(String.format(activity.getResources().getString(R.string.dayOfMonth), day1));
            } else {
                holder.getDateHeaderView().setVisibility(View.INVISIBLE);
            }

            holder.getRowContainer().setVisibility(View.VISIBLE);

            // The gap to the previous task is split into days, hours and minutes. Example:
            // 90,061,000 ms gives totalHours 25, days 1, hours 1, totalMinutes 1501, and minutes
            // 1501 - 1440 - 60 = 1; leftover seconds are dropped.
            long totalHours = entry.remainingMillis / 3600000;
            long days = totalHours / 24;
            long hours = totalHours - 24 * days;

            long totalMinutes = entry.remainingMillis / 60000;
            long minutes = totalMinutes - 24 * 60 * days - 60 * hours;
            holder.getDurationView().setText(String.format(activity.getResources().getString(R.string.rowDurationHour), days, hours, minutes));
        }

        // Both labels come from the same dateTime; the day label opens the date picker and the
        // time label the time picker.
        holder.getStartDateView().setText(Plan.monthDayFormat.format(calendar.getTime()));
        holder.getEndDateView().setText(Plan.timeFormat.format(calendar.getTime()));

        // Only the part of the comment after the editor's divider is shown, rendered from HTML.
        holder.getContentView().setText(Utilities.parseHtml(HtmlEditorActivity.contentAfterDivider(entry.comment)));

        // The last remaining row cannot be deleted from the list. insertAt and deleteEntry rebind
        // row 0 when the count crosses between one and two, so this check runs again then.
        if (entries.size() == 1) {
            holder.getDeleteButton().setVisibility(View.INVISIBLE);
        } else {
            holder.getDeleteButton().setVisibility(View.VISIBLE);
        }

        // The tint is set to the primary color on every bind because holders are recycled; the
        // completed check below may replace it.
        holder.getRootView().getBackground().setColorFilter(Utilities.getThemeColor(activity, R.attr.colorPrimary), PorterDuff.Mode.SRC_IN);

        // Stops any stopwatch this recycled holder was running and credits its time to the task it
        // was timing, before this row's data is shown.
        holder.resetTimerView();

        if (readOnly) {

            holder.getPlayButton().setVisibility(View.INVISIBLE);
            holder.getCheckButton().setVisibility(View.INVISIBLE);

            holder.getStatusView().setVisibility(View.GONE);

            holder.getTimerContainer().setVisibility(View.GONE);
            holder.getActionContainer().setVisibility(View.GONE);


        } else {
            // A scheduleId of 0 marks a checked-out task: its play button is shown and the
            // stopwatch container is disabled, so its menu cannot be opened.
            if (entry.scheduleId == 0) {

                // Pivot at the left edge so the button grows rightward as scaleX animates from 0
                // to 1 over 500 ms.
                holder.getPlayButton().setPivotX(0f);

                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(ObjectAnimator.ofInt(holder.getPlayButton(), "visibility", 0, 1).setDuration(500),
                        ObjectAnimator.ofFloat(holder.getPlayButton(), "scaleX", 0f, 1f).setDuration(500)
                );
                animatorSet.start();

                holder.getCheckButton().setVisibility(View.INVISIBLE);

                holder.getStatusView().setVisibility(View.VISIBLE);

                holder.getTimerContainer().setVisibility(View.VISIBLE);
                holder.getTimerContainer().setEnabled(false);
                holder.getTimerIcon().setVisibility(View.GONE);
                holder.setDuration(entry.millisecondsUsed);

                holder.getActionContainer().setVisibility(View.VISIBLE);
                holder.getActionContainer().setEnabled(true);
                holder.getRateView().setRate(entry.rate);
            } else {
                // Scheduled tasks show the check button and an enabled stopwatch container with
                // its icon, so the timer menu is available.
                holder.getPlayButton().setVisibility(View.INVISIBLE);

                holder.getCheckButton().setVisibility(View.VISIBLE);

                Calendar nowCalendar = Calendar.getInstance();
                nowCalendar.setTime(new Date());


                holder.getCheckButton().setImageResource(R.drawable.schedule_white);

                holder.getStatusView().setVisibility(View.VISIBLE);

                holder.getTimerContainer().setVisibility(View.VISIBLE);
                holder.getTimerContainer().setEnabled(true);
                holder.getTimerIcon().setVisibility(View.VISIBLE);
                holder.setDuration(entry.millisecondsUsed);
                holder.getActionContainer().setVisibility(View.VISIBLE);
                holder.getActionContainer().setEnabled(true);
                holder.getRateView().setRate(entry.rate);
            }
        }


        // The completed flag gives the secondary-color tint for this one bind and is then cleared,
        // so the next rebind of this row goes back to the primary color.
        if (entry.completed) {
            holder.getRootView().getBackground().setColorFilter(Utilities.getThemeColor(activity, R.attr.colorSecondary), PorterDuff.Mode.SRC_IN);
            entry.completed = false;
        }

        holder.getWeekdayView().setText(getWeekdayName(activity, entry.dateTime));

        if (readOnly) {
            holder.getCountView().setVisibility(View.INVISIBLE);
        } else {
            // The reminder count is formatted into the reminderButtonLong string.
            holder.getCountView().setText(String.format(activity.getResources().getString(R.string.reminderButtonLong), entry.notifyLaterCount));
        }
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The list is kept for scrolling in addEntry, shiftEntries and the insert and mark paths;
        // it stays null until the adapter is attached.
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    /**
     * Listeners are wired once in the constructor, and each one looks up its task through
     * getLayoutPosition at click time, so it acts on the row's current position after inserts and
     * deletes.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;

        public TextView indexView = null;
        public TextView dateHeaderView = null;  // visible when the day differs from the previous row

        public TextView startDateView = null;
        public TextView endDateView = null;

        public TextView contentView = null;

        public ImageView addButton = null;
        public ImageView deleteButton = null;

        public ViewGroup rowContainer = null;

        public TextView statusView = null;
        public TextView durationView = null;
        public ViewGroup timerContainer = null;
        public Chronometer chronometer = null;
        public ImageView timerIcon = null;

        public ViewGroup actionContainer = null;
        public RateView rateView = null;

        public ImageView playButton = null;
        public ImageView checkButton = null;
        public TextView countView = null;
        public TextView weekdayView = null;

        /**
         * Timer state for this holder.
         */
        public final int STATE_STOPPED = 0;
        public final int STATE_RUNNING = 1;

        /**
         * Per-holder stopwatch state; it is STATE_RUNNING only between menu item 1 and the next
         * stop, reset or stopTimer.
         */
        public int timerState = STATE_STOPPED;

        /**
         * The task captured when the stopwatch started. If the holder is rebound to another row
         * while running, stopTimer still credits the task that was actually timed.
         */
        private PlanTask timedEntry = null;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.llContent);

            indexView = itemView.findViewById(R.id.indexView);

            startDateView = itemView.findViewById(R.id.startDay);
            startDateView.setOnClickListener(this::onStartDateClick);

            endDateView = itemView.findViewById(R.id.startTime);
            endDateView.setOnClickListener(this::onEndDateClick);

            playButton = (ImageView) itemView.findViewById(R.id.playButton);
            playButton.setVisibility(View.INVISIBLE);
            playButton.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    // Play and check buttons both go to onEntryClicked, which toggles the task
                    // between scheduled and checked out.
                    handleEntryClick(PlanEntryUIAdapter.this, getLayoutPosition(), ViewHolder.this);
                }
            });

            checkButton = (ImageView) itemView.findViewById(R.id.checkButton);
            checkButton.setVisibility(View.INVISIBLE);
            checkButton.setOnClickListener(this::onCheckClick);

            contentView = itemView.findViewById(R.id.myContent);
            contentView.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    openEditor();
                }
            });

            addButton = (ImageView) rootView.findViewById(R.id.addButton);
            addButton.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    if (!AppConfig.isMembershipValid()) {
                        if ( (entries.size() + 1) > 31) {
                            String message = String.format(activity.getResources().getString(R.string.plan_task_count_per_plan_toast_reject_limit), 31);
                            SimpleDialog.showToast(activity, message, 8000);
                            return;
                        }
                    }

                    if (AppConfig.isMembershipValid()) {
                        if ( (entries.size() + 1) > 10) {
                            String message = String.format(activity.getResources().getString(R.string.plan_task_count_per_plan_toast_reject_when_free_limit), 10, 31);
                            SimpleDialog.showToast(activity, message, 8000);
                            return;
                        }
                    }
                    // With isPlanTaskSetDefault the row is inserted at once; otherwise
                    // PlanOptionsPopup is shown first and insertion happens when its
                    // DismissListener fires.
                    if (AppConfig.isPlanTaskSetDefault()) {
                        insertEntryAfter(v);
                    } else {
                        PlanOptionsPopup.showPlanPopup(v, new PlanOptionsPopup.DismissListener() {
                            @Override
                            public void onDismissed() {
                                insertEntryAfter(v);
                            }
                        });
                    }
                }
            });

            deleteButton = (ImageView) rootView.findViewById(R.id.deleteButton);
            deleteButton.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    deleteEntry();
                }
            });

            countView = itemView.findViewById(R.id.notifyLaterCount);
            weekdayView = itemView.findViewById(R.id.week);
            rowContainer = itemView.findViewById(R.id.rowContainer);
            dateHeaderView = itemView.findViewById(R.id.tvDateHeader);
            durationView = itemView.findViewById(R.id.updateDay);
            // Tapping the gap row edits the time since the previous task; the row and every later
            // row move by the change, so later gaps stay as they were.
            rowContainer.setOnClickListener(new ThrottledClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    int curPosition = getLayoutPosition();
                    // The current gap is split as in binding, to preset the picker. Example:
                    // 7,200,000 ms gives days 0, hours 2, minutes 0.
                    long totalMillis = ((PlanTask) entries.get(curPosition)).remainingMillis;
                    long totalHours = totalMillis / 3600000;
                    long days = totalHours / 24;
                    long hours = totalHours - 24 * days;

                    long totalMinutes = totalMillis / 60000;
                    long minutes = totalMinutes - 24 * 60 * days - 60 * hours;

                    MemoryPlanNumberPickerBottomDialog numberPickerBottomDialog = new MemoryPlanNumberPickerBottomDialog(
                            Utilities.toSpanned(activity.getResources().getString(R.string.rowDurationTitle)),
                            (int)days,
                            (int)hours,
                            (int)minutes,
                            new MemoryPlanNumberPickerBottomDialog.ConfirmListener() {
                                @Override
                                public void onConfirm(MemoryPlanNumberPickerBottomDialog.DialogButton dialogButton, int newDays, int newHours, int newMinutes, MemoryPlanNumberPickerBottomDialog memoryPlanNumberPickerBottomDialog) {
                                    if (dialogButton == MemoryPlanNumberPickerBottomDialog.DialogButton.CONFIRM) {
                                        // A zero gap is refused with a toast and the dialog stays
                                        // open for another choice.
                                        if (newDays == 0 && newHours == 0 && newMinutes == 0) {
                                            SimpleDialog.showToast(v.getContext(), String.format(v.getContext().getResources().getString(R.string.moreInput), 1), 2000);
                                            return;
                                        }

                                        // The change is computed from the old parts rather than
                                        // from remainingMillis. Example: a 2 h gap changed to 3 h
                                        // 30 min gives a msDiff of +5,400,000, moving this row and
                                        // all later rows 90 minutes later.
                                        long msDiff = (newDays - days) * 1000L * 60 * 60 * 24 + (newHours - hours) * 1000L * 3600 + (newMinutes - minutes) * 1000L * 60;

                                       // With leftRowChangeOnly true, this row's gap grows by
                                       // msDiff and its time and all later times shift by the same
                                       // amount; list holds clones carrying the old values.
                                       List list = addEntries(curPosition, msDiff, true, EntryOperation.ENTRY_CHANGE);
                                        if (checkSyncEnabled()) {
                                            BackgroundExecutor.getInstance().execute(() -> {
                                                // Old copies not checked out have their alarm and
                                                // event cancelled. A scheduleId of 0 (checked out)
                                                // has none. All old copies are then deleted from
                                                // the database before the shifted rows are written.
                                                for(PlanTask entry : (List<PlanTask>)list) {
                                                    if (entry.scheduleId != 0) {
                                                        Scheduler.peekInstance().cancelEntryAlarm(entry);
                                                    }

                                                    AppDbManager.deletePlanEntry(entry);
                                                }

                                                // Rows from curPosition on are rewritten. A -1
                                                // scheduleId gets a new sequence id before its alarm
                                                // is set again, and checked-out rows (0) are stored
                                                // without an alarm.
                                                for(int i = curPosition; i < plan.getEntryCount(); i++) {
                                                    PlanTask entry = plan.getEntry(i);
                                                    if (entry.scheduleId != 0) {
                                                        if (entry.scheduleId == -1) {
                                                            entry.scheduleId = AppDbManager.nextSequence();
                                                        }
                                                        Scheduler.peekInstance().setEntryAlarmAndEvent(plan, entry);
                                                    }
                                                    AppDbManager.upsertPlanEntry(entry);
                                                }

                                                // The plan summary is recomputed and saved only
                                                // after all of its rows are written.
                                                plan.updateForEntryChanged();
                                                AppDbManager.updatePlan(plan.getPlan());
                                            });
                                        }

                                        // Only a valid confirm dismisses here; other buttons are
                                        // left to the dialog.
                                        memoryPlanNumberPickerBottomDialog.dismissAllowingStateLoss();
                                    }
                                }
                            }
                    );
                    numberPickerBottomDialog.show(activity.getSupportFragmentManager(), null);
                }
            });

            statusView = itemView.findViewById(R.id.tvStatus);
            timerContainer = itemView.findViewById(R.id.timerContainer);
            chronometer = itemView.findViewById(R.id.chronometer);
            timerIcon = itemView.findViewById(R.id.chrono_button);

            // Shows 00:00:00 until a bind sets the real duration.
            updateTimerText(0);
            timerContainer.setOnClickListener(this::onTimerClick);

            actionContainer = itemView.findViewById(R.id.actionContainer);
            rateView = itemView.findViewById(R.id.rateView);
            actionContainer.setOnClickListener(this::onRateClick);
        }

        /**
         * The day label passes true and the time label false, and pickStartTime hands that flag to
         * the picker.
         */
        private void onStartDateClick(View view) {
            pickStartTime(view, true);
        }

        private void onEndDateClick(View view) {
            pickStartTime(view, false);
        }

        private void onCheckClick(View view) {
            handleEntryClick(PlanEntryUIAdapter.this, getLayoutPosition(), this);
        }

        private void onTimerClick(View view) {
            showActionMenu(view);
        }

        /**
         * Each tap steps the rating 0, 1, …, 5 and then wraps: 5 becomes (5 + 1) % 6 = 0. The view
         * is updated at once; the database only for existing plans.
         */
        private void onRateClick(View view) {
            int position = getLayoutPosition();
            PlanTask entry = (PlanTask) PlanEntryUIAdapter.this.entries.get(position);

            int rate = entry.rate;
            rate = (rate + 1) % 6;
            entry.rate = rate;

            rateView.setRate(rate);

            if (checkSyncEnabled()) {
                BackgroundExecutor.getInstance().execute(() -> {
                    AppDbManager.updatePlanTask(entry);
                    PlanEntryUIAdapter.this.plan.updateForEntryChanged();
                    AppDbManager.updatePlan(PlanEntryUIAdapter.this.plan.getPlan());
                });
            }
        }

        /**
         * Comment and material reach the editor through the SharedMemoryHolder singleton, not as
         * intent extras. selectedPosition records the row so onHtmlEditorResult can copy the
         * holder's values back into that task.
         */
        private void openEditor() {
            selectedPosition = getLayoutPosition();

            PlanTask planTask = (PlanTask) entries.get(selectedPosition);
            SharedMemoryHolder memory = SharedMemoryHolder.getInstance();
            memory.setComment(planTask.comment);
            memory.setMaterial(planTask.material);

            Intent intent = new Intent(activity, HtmlEditorNewActivity.class);
            intent.setAction("ACTION_SHARED_MEMORY");
            intent.putExtra("EXTRA_TITLE", activity.getResources().getString(R.string.comment));
            // The editor's input limit comes from the plan's own byte estimate for its text.
            intent.putExtra("EXTRA_MAX_INPUT_COUNT", plan.estimateBytesAllowForTextInput());
            activity.launchRefresh(intent);
        }

        public TextView getIndexView() {
            return indexView;
        }

        public TextView getStartDateView() {
            return startDateView;
        }

        public TextView getEndDateView() {
            return endDateView;
        }

        public TextView getContentView() {
            return contentView;
        }

        public TextView getDateHeaderView() {
            return dateHeaderView;
        }

        public ViewGroup getRowContainer() {
            return rowContainer;
        }

        public ImageView getPlayButton() {
            return playButton;
        }

        public ImageView getCheckButton() {
            return checkButton;
        }

        public TextView getStatusView() {
            return statusView;
        }

        public ViewGroup getTimerContainer() {
            return timerContainer;
        }

        public ViewGroup getActionContainer() {
            return actionContainer;
        }

        public ImageView getTimerIcon() {
            return timerIcon;
        }

        /**
         * Only redraws the text and stops the chronometer's ticking; timerState and the task are
         * left alone.
         */
        public void setDuration(long ms) {
            updateTimerText(ms);
        }

        public RateView getRateView() {
            return rateView;
        }

        public TextView getCountView() {
            return countView;
        }

        public TextView getWeekdayView() {
            return weekdayView;
        }

        public View getRootView() {
            return rootView;
        }

        public ImageView getDeleteButton() {
            return deleteButton;
        }

        public Chronometer getChronometer() {
            return chronometer;
        }

        public TextView getDurationView() {
            return durationView;
        }

        public void resetTimerView() {
            stopTimer();
        }

        /**
         * Menu ids: 1 start, 2 stop, 3 reset, 4 mark. A stopped timer offers 1, 3 and 4; a running
         * one offers only 2.
         */
        public final void showActionMenu(View view) {
            ActionPopupMenu.MenuItem2[] menuItems = null;

            if (timerState == STATE_STOPPED) {
                menuItems = new ActionPopupMenu.MenuItem2[]{
                        new ActionPopupMenu.MenuItem2(1, R.drawable.timer_play, view.getContext().getResources().getString(R.string.timerStart)),
                        new ActionPopupMenu.MenuItem2(3, R.drawable.timer_off, view.getContext().getResources().getString(R.string.timerReset)),
                        new ActionPopupMenu.MenuItem2(4, R.drawable.finish, view.getContext().getResources().getString(R.string.actionMark))
                };
            } else {
                menuItems = new ActionPopupMenu.MenuItem2[]{
                        new ActionPopupMenu.MenuItem2(2, R.drawable.stop, view.getContext().getResources().getString(R.string.timerStop))};
            }

            // The task is taken when the menu opens, and every menu action below changes that
            // object.
            PlanTask entry = (PlanTask)(entries.get(getLayoutPosition()));
            ActionPopupMenu popup = new ActionPopupMenu(view, menuItems);
            popup.setOffset(0, 0);
            popup.show(new ActionPopupMenu.MenuListener() {
                @Override
                public void onItemSelected(ActionPopupMenu.MenuItem2 item) {
                    switch (item.itemId) {
                        case 1:
                            timerState = STATE_RUNNING;
                            timedEntry = entry;
                            // Moving the base back by millisecondsUsed makes the chronometer
                            // continue from the stored total: with 90,000 ms used it starts at
                            // 00:01:30.
                            chronometer.setBase(SystemClock.elapsedRealtime() - entry.millisecondsUsed);
                            timerIcon.setImageResource(R.drawable.pause);
                            chronometer.start();
                            chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
                                @Override
                                public void onChronometerTick(Chronometer chronometer) {
                                    // Elapsed time since the base minus the stored total is the
                                    // time added by this run. Started with 90,000 ms used, after
                                    // 20 s millis is 110,000 and sequence is 20,000, kept apart
                                    // until stop or commit adds it.
                                    long millis = SystemClock.elapsedRealtime() - PlanEntryUIAdapter.ViewHolder.this.getChronometer().getBase();
                                    entry.sequence = millis - entry.millisecondsUsed;
                                }
                            });

                            break;
                        case 2:
                            chronometer.stop();
                            timerIcon.setImageResource(R.drawable.play);
                            timerState = STATE_STOPPED;
                            // Stopping adds this run's time to the stored total, which is saved
                            // for existing plans along with the refreshed plan summary.
                            entry.millisecondsUsed = entry.millisecondsUsed + entry.sequence;
                            if (checkSyncEnabled()) {
                                BackgroundExecutor.getInstance().execute(() -> {
                                    AppDbManager.updatePlanTask(entry);
                                    PlanEntryUIAdapter.this.plan.updateForEntryChanged();
                                    AppDbManager.updatePlan(PlanEntryUIAdapter.this.plan.getPlan());
                                });
                            }

                            break;
                        case 3:
                            chronometer.stop();
                            timerIcon.setImageResource(R.drawable.play);
                            timerState = STATE_STOPPED;
                            // Reset clears both the stored total and the uncommitted run, then
                            // redraws 00:00:00.
                            entry.millisecondsUsed = 0;
                            entry.sequence = 0;

                            setDuration(entry.millisecondsUsed);
                            if (checkSyncEnabled()) {
                                BackgroundExecutor.getInstance().execute(() -> {
                                    AppDbManager.updatePlanTask(entry);
                                    PlanEntryUIAdapter.this.plan.updateForEntryChanged();
                                    AppDbManager.updatePlan(PlanEntryUIAdapter.this.plan.getPlan());
                                });
                            }
                            break;
                        case 4: { // mark
                            if (AppConfig.isMembershipValid()) {
                                DialogUtils.Companion.showConfirmDialog(view, activity.getResources().getString(R.string.hint),
                                        activity.getResources().getString(R.string.autoAlarmNonMemberPrompt),
                                        activity.getResources().getString(R.string.yes),
                                        activity.getResources().getString(R.string.title_invite_code),
                                        () -> {
                                            Intent intent = new Intent(activity, BuyVipActivity.class);
                                            activity.startActivity(intent);

                                            return null;
                                        },
                                        () -> {
                                            return null;
                                        }
                                );
                                return;
                            }

                            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(ViewHolder.this.getLayoutPosition(), 0);
                            // The stored time presets the picker. Example: 5,400,000 ms gives days
                            // 0, hours 1, minutes 30; seconds are dropped.
                            long totalMillis = entry.millisecondsUsed;
                            long days = totalMillis / (24 * 3600000L);
                            long hours = (totalMillis - days * 24 * 3600000L) / 3600000L;
                            long minutes = (totalMillis - days * 24 * 3600000L - hours * 3600000L) / 60000L;

                            MemoryPlanNumberPickerBottomDialog numberPickerBottomDialog = new MemoryPlanNumberPickerBottomDialog(
                                    Utilities.toSpanned(String.format(activity.getResources().getString(R.string.rowDurationTitleForMark), ViewHolder.this.getLayoutPosition() + 1)),
                                    (int) days,
                                    (int) hours,
                                    (int) minutes,
                                    new MemoryPlanNumberPickerBottomDialog.ConfirmListener() {
                                        @Override
                                        public void onConfirm(MemoryPlanNumberPickerBottomDialog.DialogButton dialogButton, int newDays, int newHours, int newMinutes, MemoryPlanNumberPickerBottomDialog memoryPlanNumberPickerBottomDialog) {
                                            if (dialogButton == MemoryPlanNumberPickerBottomDialog.DialogButton.CONFIRM) {
                                                // The picked time replaces millisecondsUsed.
                                                long newTotalMillis = newDays * 1000L * 60 * 60 * 24 + newHours * 1000L * 3600 + newMinutes * 1000L * 60;

                                                // sequence is cleared so an uncommitted run is not
                                                // added on top of the picked value later.
                                                entry.millisecondsUsed = newTotalMillis;
                                                entry.sequence = 0;
                                                setDuration(newTotalMillis);

                                                memoryPlanNumberPickerBottomDialog.dismissAllowingStateLoss();

                                                if (checkSyncEnabled()) {
                                                    BackgroundExecutor.getInstance().execute(() -> {
                                                        AppDbManager.updatePlanTask(entry);
                                                        PlanEntryUIAdapter.this.plan.updateForEntryChanged();
                                                        AppDbManager.updatePlan(PlanEntryUIAdapter.this.plan.getPlan());
                                                    });
                                                }
                                            }
                                        }
                                    }
                            );
                            numberPickerBottomDialog.show(activity.getSupportFragmentManager(), null);

                        }
                        break;
                        default:
                            break;
                    }
                }
            });
        }

        /**
         * Non-positive input shows 00:00:00. Hours do not wrap at 24: 3,723,500 ms shows 01:02:03
         * and 90,000,000 ms shows 25:00:00. The chronometer is stopped first so its next tick does
         * not overwrite the text.
         */
        public final void updateTimerText(long millisecondsUsed) {
            long totalSeconds = 0;
            long hours = 0;
            long minutes = 0;
            long seconds = 0;

            if (millisecondsUsed <= 0) {

            } else {
                totalSeconds = millisecondsUsed / 1000;
                hours = totalSeconds / 3600;
                minutes = (totalSeconds - hours * 3600) / 60;
                seconds = totalSeconds - hours * 3600 - minutes * 60;
            }

            chronometer.stop();
            chronometer.setText(String.format("%02d:%02d:%02d", hours, minutes, seconds));
        }

        /**
         * Runs on every bind through resetTimerView. The bound row's task is read by layout
         * position, while a running timer credits timedEntry if set, otherwise that task.
         */
        public final void stopTimer() {
            PlanTask entry = (PlanTask) PlanEntryUIAdapter.this.entries.get(getLayoutPosition());
            chronometer.stop();
            timerIcon.setImageResource(R.drawable.play);

            if (timerState == STATE_RUNNING) {
                PlanTask running = timedEntry != null ? timedEntry : entry;
                Logger.d("PlanEntryUIAdapter", "stopTimer: adding entry.tempMillisecondsUsed = " + running.sequence + " to entry.millisecondsUsed = " + running.millisecondsUsed);

                timerState = STATE_STOPPED;

                running.millisecondsUsed = running.millisecondsUsed + running.sequence;
                running.sequence = 0;
                timedEntry = null;
            }

            // The bound row's uncommitted time is cleared whether or not a timer was running.
            entry.sequence = 0;
        }

        private void insertEntryAfter(PlanTask entry, int afterPosition, long interval) {
            insertAt(entry, afterPosition, interval);
        }

        /**
         * Inserts a task in time order and fixes the gaps around it. With tasks at 9:00 and 11:00,
         * a 10:00 task goes to index 1 with a 1 h gap, and the 11:00 task's gap becomes 1 h.
         */
        public final void addEntry(PlanTask entry) {
            int index = -1;
            for(int i = 0; i < entries.size(); i++) {
                PlanTask task = (PlanTask) entries.get(i);

                // The test is strict, so a task with the same time as an existing one is placed
                // after it.
                if (entry.dateTime < task.dateTime) {
                    index = i;
                    break;
                }
            }

            int lastIndex = -1;
            // No later task was found, so the task is appended; its gap is measured from the
            // previous last task, or is 0 in an empty list.
            if (index == -1) {
                lastIndex = entries.size();
                entries.add(entry);

                if (lastIndex == 0) {
                    entry.remainingMillis = 0;
                } else {
                    entry.remainingMillis = entry.dateTime - ((PlanTask) entries.get(lastIndex - 1)).dateTime;
                }

                notifyItemInserted(lastIndex);
            } else {
                entries.add(index, entry);
                lastIndex = index;

                if (lastIndex == 0) {
                    entry.remainingMillis = 0;
                } else {
                    entry.remainingMillis = entry.dateTime - ((PlanTask) entries.get(lastIndex - 1)).dateTime;
                }

                notifyItemInserted(lastIndex);

                // The task after the inserted one now follows it, so its gap is measured from the
                // new task's time.
                int index0 = lastIndex + 1;
                if (index0 < entries.size()) {
                    PlanTask next = (PlanTask) entries.get(index0);
                    next.remainingMillis = next.dateTime - entry.dateTime;
                    notifyItemChanged(index0);
                }
            }

            recyclerView.smoothScrollToPosition(lastIndex);

            // For existing plans the task gets the plan's start time as planId and a fresh
            // scheduleId, and its alarm is set on this thread before the database writes run in
            // the background.
            if (checkSyncEnabled()) {
                entry.planId = plan.getStartTime();
                entry.scheduleId = AppDbManager.nextSequence();
                Scheduler.peekInstance().setEntryAlarmAndEvent(plan, entry);
                BackgroundExecutor.getInstance().execute(() -> {
                    AppDbManager.upsertPlanEntry(entry);
                    plan.updateForEntryChanged();
                    AppDbManager.updatePlan(plan.getPlan());
                });
            }
        }

        /**
         * Expects entry.dateTime to equal the previous row's time. shiftEntries then moves the new
         * row and every later row by interval. Example: rows at 9:00 and 10:00, insert at index 1
         * with 30 min: the new row ends at 9:30 with its gap grown by 30 min, and the old 10:00
         * row moves to 10:30, keeping its 1 h gap.
         */
        public final void insertAt(PlanTask entry, int afterPosition, long interval) {
            entries.add(afterPosition, entry);

            // Two rows now means row 0 had its delete button hidden; rebinding it shows the button
            // again.
            if (PlanEntryUIAdapter.this.entries.size() == 2) {
                PlanEntryUIAdapter.this.notifyItemChanged(0);
            }

            addEntries(afterPosition, interval, false, EntryOperation.ENTRY_ADD);

            if (checkSyncEnabled()) {
                entry.planId = plan.getStartTime();
                entry.scheduleId = AppDbManager.nextSequence();
                Scheduler.peekInstance().setEntryAlarmAndEvent(plan, entry);
                BackgroundExecutor.getInstance().execute(() -> {
                    AppDbManager.upsertPlanEntry(entry);
                    plan.updateForEntryChanged();
                    AppDbManager.updatePlan(plan.getPlan());
                });
            }
        }

        /**
         * maxTime is the previous row's time, or 0 for the first row, and is passed to the picker
         * as its limit next to the current time.
         */
        public final void pickStartTime(View view, boolean isStartDate) {
            int curPosition = getLayoutPosition();
            PlanTask entry = (PlanTask) entries.get(curPosition);
            long maxTime = 0;
            if (curPosition >= 1) {
                maxTime = ((PlanTask) PlanEntryUIAdapter.this.entries.get(curPosition - 1)).dateTime;
            }
            DateTimePickerDialog.showWithTitle(view,
                    activity.getResources().getString(R.string.date_time_picker_dialog_title),
                    activity.getResources().getString(R.string.button_picker_confirm_change_text),
                    entry.dateTime,
                    activity.getResources().getString(R.string.button_picker_cancel_change_text),
                    maxTime,
                    isStartDate,
                    new DateTimePickerDialog.DateTimeCallback() {
                        @Override
                        public void onDateTimeSelected(long timestamp) {
                            // Choosing the same instant changes nothing and writes nothing.
                            if (timestamp == entry.dateTime) {
                                return;
                            }

                            // With leftRowChangeOnly false, this row and all later rows move by
                            // the difference, and this row's gap grows by it unless it is row 0.
                            // Example: 14:00 moved to 15:30 is +5,400,000 for every row from here
                            // on.
                            List list = addEntries(curPosition, timestamp - entry.dateTime, false, EntryOperation.ENTRY_CHANGE);

                            if (checkSyncEnabled()) {
                                BackgroundExecutor.getInstance().execute(() -> {
                                    // Same rewrite as the gap edit: old copies lose their alarms
                                    // and are deleted, then rows from curPosition are written
                                    // again with new alarms.
                                    for(PlanTask ePlanTask : (List<PlanTask>)list) {
                                        if (ePlanTask.scheduleId != 0) {
                                            Scheduler.peekInstance().cancelEntryAlarm(ePlanTask);
                                        }
                                        AppDbManager.deletePlanEntry(ePlanTask);
                                    }

                                    for(int i = curPosition; i < plan.getEntryCount(); i++) {
                                        PlanTask entry1 = plan.getEntry(i);
                                        if (entry1.scheduleId != 0) {
                                            if (entry1.scheduleId == -1) {
                                                entry1.scheduleId = AppDbManager.nextSequence();
                                            }
                                            Scheduler.peekInstance().setEntryAlarmAndEvent(plan, entry1);
                                        }
                                        AppDbManager.upsertPlanEntry(entry1);
                                    }

                                    plan.updateForEntryChanged();
                                    AppDbManager.updatePlan(plan.getPlan());
                                });
                            }
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
        }

        /**
         * Adds a task after the tapped row. When getPlanTaskTimeSelectMethod returns 1 the user
         * picks an exact date and time; otherwise a days/hours/minutes interval after the tapped
         * task.
         */
        public final void insertEntryAfter(View view) {
            final int position = getLayoutPosition();
            final PlanTask prev = (PlanTask) entries.get(position);

            final PlanTask entry = new PlanTask();

            entry.taskId = AppDbManager.genPlanId(entry);
            entry.planId = plan.getStartTime();

            // The new task starts at the previous task's time, so the interval paths can shift it
            // forward from there.
            entry.dateTime = prev.dateTime;

            if (AppConfig.getPlanTaskTimeSelectMethod() == 1) {
                long maxTime = prev.dateTime;
                DateTimePickerDialog.showWithTitle(view,
                        activity.getResources().getString(R.string.date_time_picker_dialog_title),
                        activity.getResources().getString(R.string.button_picker_confirm_change_text),
                        prev.dateTime,
                        activity.getResources().getString(R.string.button_picker_cancel_change_text),
                        maxTime,
                        true,
                        new DateTimePickerDialog.DateTimeCallback() {
                            @Override
                            public void onDateTimeSelected(long timestamp) {

                                // For existing plans a time in a minute already used by a task is
                                // refused: a toast is shown and the list scrolls to that task.
                                int minuteExistingPosition = plan.indexOfEntryAtMinute(timestamp);

                                if (checkSyncEnabled() && (minuteExistingPosition != -1)) {
                                    String message = activity.getResources().getString(R.string.minuteInputExistTip);
                                    SimpleDialog.showToast(activity, message, 4000);

                                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                                    if (layoutManager instanceof LinearLayoutManager) {
                                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                                        linearLayoutManager.scrollToPositionWithOffset(minuteExistingPosition, 0);
                                    }

                                    return;
                                }

                                // Existing plans place the task by time through addEntry, which
                                // also sets its alarm and saves it; new plans insert it right
                                // after the tapped row and shift later rows by the gap.
                                if (checkSyncEnabled()) {
                                    entry.dateTime = timestamp;
                                    addEntry(entry);
                                } else {
                                    insertEntryAfter(entry, position + 1, timestamp - prev.dateTime);
                                }
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
            } else {

                ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(getLayoutPosition(), 0);
                long defaultInterval = AppConfig.getPlanTaskDefaultInterval();
                // A stored default interval of 0 falls back to one hour. Split example: 90 minutes
                // gives days 0, hours 1, minutes 30.
                if (defaultInterval == 0) {
                    defaultInterval = 60 * 60 * 1000;
                }

                long totalMillis = defaultInterval;
                long days = totalMillis / (24 * 3600000L);
                long hours = (totalMillis - days * 24 * 3600000L) / 3600000L;
                long minutes = (totalMillis - days * 24 * 3600000L - hours * 3600000L) / 60000L;

                MemoryPlanNumberPickerBottomDialog numberPickerBottomDialog = new MemoryPlanNumberPickerBottomDialog(
                    Utilities.toSpanned(String.format(activity.getResources().getString(R.string.rowDurationTitleForRow), getLayoutPosition() + 1, new SimpleDateFormat("M月d日 HH:mm").format(prev.dateTime))),
                    (int)days,
                    (int)hours,
                    (int)minutes,
                    new MemoryPlanNumberPickerBottomDialog.ConfirmListener() {
                            @Override
                            public void onConfirm(MemoryPlanNumberPickerBottomDialog.DialogButton dialogButton, int newDays, int newHours, int newMinutes, MemoryPlanNumberPickerBottomDialog memoryPlanNumberPickerBottomDialog) {
                                if (dialogButton == MemoryPlanNumberPickerBottomDialog.DialogButton.CONFIRM) {
                                    long newTotalMillis = newDays * 1000L * 60 * 60 * 24 + newHours * 1000L * 3600 + newMinutes * 1000L * 60;

                                    if (newTotalMillis == 0) {
                                        SimpleDialog.showToast(view.getContext(), String.format(view.getContext().getResources().getString(R.string.moreInput), 1), 2000);
                                        return;
                                    }

                                    // The clash test uses the would-be time, the previous task's
                                    // time plus the picked interval.
                                    int minuteExistingPosition = plan.indexOfEntryAtMinute(prev.dateTime + newTotalMillis);
                                    if (checkSyncEnabled() && (minuteExistingPosition != -1)) {
                                        String message = activity.getResources().getString(R.string.minuteInputExistTip);
                                        SimpleDialog.showToast(activity, message, 4000);

                                        memoryPlanNumberPickerBottomDialog.dismissAllowingStateLoss();

                                        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                                        if (layoutManager instanceof LinearLayoutManager) {
                                            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                                            linearLayoutManager.scrollToPositionWithOffset(minuteExistingPosition, 0);
                                        }
                                        return;
                                    }

                                    // The confirmed interval becomes the default for the next
                                    // insert when isPlanTaskSetDefault is on.
                                    if (AppConfig.isPlanTaskSetDefault()) {
                                        AppConfig.setPlanTaskDefaultInterval(newTotalMillis);
                                    }

                                    if (checkSyncEnabled()) {
                                        // dateTime was the previous task's time, so this yields
                                        // the previous time plus the interval.
                                        entry.dateTime += newTotalMillis;
                                        addEntry(entry);
                                    } else {
                                        insertEntryAfter(entry, position + 1, newTotalMillis);
                                    }

                                    memoryPlanNumberPickerBottomDialog.dismissAllowingStateLoss();
                                }
                            }
                        }
                );
                numberPickerBottomDialog.show(activity.getSupportFragmentManager(), null);
            }
        }

        /**
         * Removing a middle row leaves later times alone but re-measures the next row's gap from
         * its new neighbour.
         */
        private void deleteEntry() {
            final int position = getLayoutPosition();
            final PlanTask entry = (PlanTask) entries.get(position);

            // Not the last row: the row now at this position needs a new gap, 0 if it became the
            // first row.
            if (position < entries.size() - 1) {
                long orgMilliseconds = ((PlanTask) entries.get(position)).remainingMillis;
                entries.remove(position);
                notifyItemRemoved(position);

                if (position == 0) {
                    ((PlanTask)entries.get(position)).remainingMillis  = 0;
                } else {
                    PlanTask prev = (PlanTask) entries.get(position - 1);
                    PlanTask cur = (PlanTask) entries.get(position);

                    cur.remainingMillis = cur.dateTime - prev.dateTime;
                }

                // All rows from here down are rebound so their index numbers and headers follow
                // the removal.
                notifyItemRangeChanged(position, PlanEntryUIAdapter.this.entries.size() - position);
            } else {
                entries.remove(position);
                notifyItemRemoved(position);
            }

            // One row left: rebinding row 0 hides its delete button.
            if (entries.size() == 1) {
                notifyItemChanged(0);
            }

            // The alarm is cancelled on this thread; the delete and the plan update run in the
            // background.
            if (checkSyncEnabled()) {
                Scheduler.peekInstance().cancelEntryAlarm(entry);
                BackgroundExecutor.getInstance().execute(() -> {
                    AppDbManager.deletePlanEntry(entry);
                    plan.updateForEntryChanged();
                    AppDbManager.updatePlan(plan.getPlan());
                });
            }
        }
    }

    /**
     * With needNotify the time is cut down to the start of its minute: 12:34:56.789 becomes
     * 12:34:00.000. Otherwise the current time is returned unchanged.
     */
    public static long currentTimeMillis(boolean needNotify) {
        if (needNotify) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date());

            long t = calendar.getTimeInMillis();

            t = t - calendar.getTimeInMillis() % (60 * 1000L);

            return t;
        } else {
            return Calendar.getInstance().getTimeInMillis();
        }
    }

    /**
     * Calendar numbers Sunday as 1, so Sunday maps to week_7 and Monday to Saturday to week_1
     * through week_6; the five-space string is kept only if no case matches.
     */
    public static String getWeekdayName(Context context, long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);

        String cweek = "     ";
        int week = calendar.get(Calendar.DAY_OF_WEEK);
        if (week == 1) {
            cweek = context.getString(R.string.week_7);
        } else if (week == 2) {
            cweek = context.getString(R.string.week_1);
        } else if (week == 3) {
            cweek = context.getString(R.string.week_2);
        } else if (week == 4) {
            cweek = context.getString(R.string.week_3);
        } else if (week == 5) {
            cweek = context.getString(R.string.week_4);
        } else if (week == 6) {
            cweek = context.getString(R.string.week_5);
        } else if (week == 7) {
            cweek = context.getString(R.string.week_6);
        }

        return cweek;
    }

    public PlaceholderAdapter createPlaceholderAdapter()
    {
        return new PlaceholderAdapter(activity);
    }

    // Shifts the entry at position (and, unless leftRowChangeOnly is false, all following entries) by diff;
    // returns copies of the shifted entries as they were before the change.
    public final List shiftEntries(int position, long diff, boolean leftRowChangeOnly, EntryOperation entryOperation) {
        List list = new ArrayList();
        // A diff of zero moves nothing. The empty list tells callers there is no row to delete and
        // write back; a row just added is still reported as inserted.
        if (diff == 0) {
            if (entryOperation == EntryOperation.ENTRY_ADD) notifyItemInserted(position);
            return list;
        }

        // This branch shifts times from this row on but grows only this row's gap, and never row
        // 0's, whose gap stays 0.
        if (!leftRowChangeOnly) {
            PlanTask entry = (PlanTask)(entries.get(position));
            list.add((PlanTask) entry.clone());
            entry.dateTime += diff;

            if (position <= 0) {
                ;
            } else {
                entry.remainingMillis += diff;
            }

            switch (entryOperation) {
                case ENTRY_ADD: {
                    notifyItemInserted(position);

                    // A row added at the end is scrolled into view.
                    if (position == entries.size() - 1) {
                        recyclerView.smoothScrollToPosition(position);
                    }
                }
                break;
                case ENTRY_CHANGE: {
                    notifyItemChanged(position);
                }
                break;
            }

            for(int i1 = position + 1; i1 < entries.size(); i1++) {
                PlanTask entry1 = (PlanTask)(entries.get(i1));
                list.add((PlanTask) entry1.clone());

                entry1.dateTime += diff;
            }

            // Later rows changed only their times; they are rebound in one range notification,
            // skipped when this is the last row.
            int count = entries.size() - position - 1;
            if (count > 0) {
                notifyItemRangeChanged(position + 1, count);
            }
        } else {
            // Here the gap of this row grows by diff even at row 0, all times from this row on
            // shift, and one range change covers the row and everything after it. No insert
            // notification is sent in this branch.
            for(int i1 = position; i1 < entries.size(); i1++) {
                PlanTask entry1 = (PlanTask)(entries.get(i1));
                if (i1 == position) {
                    entry1.remainingMillis += diff;
                }

                PlanTask entry = (PlanTask)(entries.get(i1));
                list.add((PlanTask) entry.clone());

                entry.dateTime += diff;
            }

            notifyItemRangeChanged(position, entries.size() - position);
        }
        return list;
    }

    /**
     * Copies back only the fields the holder has, so a value the editor did not set keeps the
     * task's old text. Only the task is saved; the plan summary is not recomputed.
     */
    public void onHtmlEditorResult() {
        if (selectedPosition >=0 && selectedPosition < entries.size()) {
            PlanTask entry = (PlanTask)(entries.get(selectedPosition));
            SharedMemoryHolder holder = SharedMemoryHolder.getInstance();
            if (holder.hasComment()) {
                entry.comment = holder.getComment().toString();
            }
            if (holder.hasMaterial()) {
                entry.material = holder.getMaterial().toString();
            }
            // The payload marks the reason; this adapter does not override the payload form of
            // onBindViewHolder, so RecyclerView's default runs the full bind.
            notifyItemChanged(selectedPosition, "HtmlEditor");
            if (checkSyncEnabled()) {
                BackgroundExecutor.getInstance().execute(() -> {
                    AppDbManager.updatePlanTask(entry);
                });
            }
        }
    }

    /**
     * Toggles a task. A scheduled task (non-zero id) is checked out by cancelling its alarm and
     * setting 0; a checked-out task gets -1, its rating reset to 0 and its alarm set again.
     */
    public final void onEntryClicked(int position, PlanEntryUIAdapter.ViewHolder viewHolder) {
        final PlanTask entry = (PlanTask)(entries.get(position));
        final long curTime = currentTimeMillis(false);
        if (entry.scheduleId != 0) {
            // A scheduled task whose time is refused by canTaskBeStarted stays scheduled; the
            // toast is posted to the UI thread and nothing is saved.
            if (AppConfig.canTaskBeStarted(entry.dateTime)) {
                Scheduler.getInstance().cancelEntryAlarm(entry);
                entry.scheduleId = 0;
            } else {
                activity.runOnUiThread(() -> {
                    showToast();
                });

                return;
            }
        } else {
            entry.scheduleId = -1;

            entry.rate = 0;
            viewHolder.getRateView().setRate(entry.rate);

            Scheduler.getInstance().setEntryAlarmAndEvent(plan, entry);
        }

        if (checkSyncEnabled()) {
            BackgroundExecutor.getInstance().execute(() -> {
                AppDbManager.updatePlanTask(entry);

                plan.updateForEntryChanged();
                AppDbManager.updatePlan(plan.getPlan());

                // The database writes run off the main thread, so the row refresh is posted back
                // to the main looper, where adapter notifications run.
                new Handler(Looper.getMainLooper()).post(() -> notifyItemChanged(position, "Checkout"));
            });
        } else {
            notifyItemChanged(position, "Checkout");
        }
    }

    public final void showToast() {
        SimpleDialog.showToast(activity, activity.getResources().getString(R.string.checkOutFailPlanExpiration), 4000);
    }

    /**
     * Alarms and database writes happen only for a plan the activity reports as already existing;
     * for others every edit stays in memory.
     */
    private boolean checkSyncEnabled() {
        return activity.isExistingPlan();
    }

    /**
     * Draws two empty rows from the real item layout that pulse from alpha 0.3 to 0 and back each
     * second, forever; binding does nothing.
     */
    public class PlaceholderAdapter extends RecyclerView.Adapter<PlaceholderAdapter.PlaceholderViewHolder> {
        public Context context;

        public class PlaceholderViewHolder extends RecyclerView.ViewHolder {
            public PlaceholderViewHolder(final View itemView) {
                super(itemView);
            }
        }

        public List items = new ArrayList();

        public PlaceholderAdapter(Context context) {
            this.context = context;

            // The two blank tasks only set the item count; their fields are never read.
            items.add(new PlanTask());
            items.add(new PlanTask());
        }

        @Override
        public PlaceholderViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.qyx_plan_list_item, parent, false);

            ObjectAnimator an = ObjectAnimator.ofFloat(view, View.ALPHA, 0.3f, 0.0f, 0.3f).setDuration(1000);
            an.setRepeatCount(ObjectAnimator.INFINITE);
            an.start();

            return new PlaceholderViewHolder(view);
        }

        @Override
        public void onBindViewHolder(PlaceholderViewHolder holder, int position) {

        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * Static bridge that hands the tap to the given adapter's onEntryClicked.
     */
    private static void handleEntryClick(PlanEntryUIAdapter planEntryUIAdapter, int position, PlanEntryUIAdapter.ViewHolder viewHolder) {
        planEntryUIAdapter.onEntryClicked(position, viewHolder);
    }

    /**
     * Thin wrapper over shiftEntries, used by the gap edit, the time edit and insertAt.
     */
    private List addEntries(int position, long diff, boolean leftRowChangeOnly, PlanEntryUIAdapter.EntryOperation entryOperation) {
    return shiftEntries(position, diff, leftRowChangeOnly, entryOperation);
}
}
