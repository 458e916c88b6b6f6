/*
 * RecyclerView adapter that shows and edits the timed entries of one memory plan, using the list
 * obtained from the Plan in setPlan. Each entry carries an absolute timeInMillis and an
 * intervalMillis from the previous entry, which is 0 for the first. Insertions, deletions and time
 * edits keep both values consistent, and shiftEntries moves an entry together with every later
 * one. Each ViewHolder wires its row's click targets to these edits, to the timer popup handled by
 * TimerMenuListener, to rating and to the HTML editor. When isSyncOn is true, edits also write the
 * entry and plan record on the background executor.
 */
package com.selnoza.supermemory.ui.main.plan.plan;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import alarm.AlarmHelper;
import model.Plan;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.common.HtmlEditorActivity;
import com.selnoza.supermemory.common.HtmlEditorNewActivity;
import com.selnoza.supermemory.common.MemoryPlanNumberPickerBottomDialog;
import com.selnoza.supermemory.common.RateView;
import com.selnoza.supermemory.ui.main.plan.EditPlanActivity;
import com.selnoza.supermemory.ui.main.plan.VipChecker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import AppLogger.AppUtils;
import app.util.BackgroundExecutor;
import AppLogger.ClipboardHelper;
import app.util.Logger;

import data.AppDatabase;
import data.DateFormats;
import data.PlanEntry;

import session.AppSettings;
import session.ClickListener;
import session.DateTimePicker;
import session.PopupMenu2;
import session.ToastUtils;

public class PlanEntryUIAdapter extends RecyclerView.Adapter<PlanEntryUIAdapter.ViewHolder> {

    /**
     * Assigned in onAttachedToRecyclerView and used for scrolling after inserts and conflict
     * warnings, so it is null until the adapter is attached.
     */
    public RecyclerView recyclerView;
    public EditPlanActivity activity;
    public Plan plan;
    /**
     * Replaced in setPlan by the list that plan.getPlanEntries() returned. The adapter then edits
     * that list in place and casts each element to PlanEntry.
     */
    public List entries = new ArrayList();
    /**
     * When true, binding hides the check and toggle buttons, the extra text, the timer and rating
     * rows and the loop count.
     */
    public boolean readOnly = false;
    public int lastPosition = 0;
    public Animation blinkAnimation = null;
    public Long timestamp = new Long(0);
    public StringBuffer buffer = null;

    /**
     * Returns an adapter of two empty rows, inflated from the plan item layout, whose alpha pulses
     * continuously.
     */
    public PlaceholderAdapter createPlaceholderAdapter() {
        return new PlaceholderAdapter(activity);
    }

    public class PlaceholderAdapter extends RecyclerView.Adapter<PlaceholderAdapter.PlaceholderViewHolder> {

        public PlaceholderAdapter(Context context) {
            this.context = context;

            // The two empty PlanEntry objects only set the row count; onBindViewHolder never reads
            // them.
            placeholders.add(new PlanEntry());

            placeholders.add(new PlanEntry());
        }

        public List placeholders = new ArrayList();
        public Context context;

        @NonNull
        @Override
        public PlaceholderViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                        int viewType) {
            View placeholderView = LayoutInflater.from(context)
                    .inflate(R.layout.listitem_plan, parent, false);
            // Fades from 0.3 to 0 and back over each second, repeating forever. The animator
            // starts once per created view, not on each bind.
            ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(
                    placeholderView, View.ALPHA, 0.3f, 0.0f, 0.3f);
            alphaAnimator.setDuration(1000);
            alphaAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            alphaAnimator.start();

            return new PlaceholderViewHolder(placeholderView);
        }

        @Override
        public void onBindViewHolder(@NonNull PlaceholderAdapter.PlaceholderViewHolder
                                             holder, int position) {
        }

        @Override
        public int getItemCount() {
            return placeholders.size();
        }

        public class PlaceholderViewHolder extends RecyclerView.ViewHolder {
            public PlaceholderViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

    public PlanEntryUIAdapter(EditPlanActivity activity) {
        this.activity = activity;
        // Pulses alpha between 0.5 and 1.0 over one second, reversing each time and repeating
        // forever.
        blinkAnimation = new AlphaAnimation(0.5f, 1.0f);
        blinkAnimation.setInterpolator(new DecelerateInterpolator());
        blinkAnimation.setDuration(1000);
        blinkAnimation.setRepeatCount(Animation.INFINITE);
        blinkAnimation.setRepeatMode(Animation.REVERSE);
    }

    /**
     * Row whose content was sent to the HTML editor, or -1 for none. applyHtmlEditorResult writes
     * back only when this is a valid index.
     */
    public int clickedPosition = -1;

    /**
     * Returns the current wall-clock time. With round set to true, it drops the part past the
     * whole minute, so 12:34:56.789 becomes 12:34:00.000.
     */
    public static long getNowMillis(boolean round) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        long millis = calendar.getTimeInMillis();
        if (round) {
            millis -= (millis % (60 * 1000));
        }
        return millis;
    }

    // 获取指定时间是星期几
    public static String getWeekdayName(Context context, long millis) {
        // Five spaces are returned if the day field matches no case. The Calendar uses the default
        // time zone, and the names come from localized string resources.
        String weekDay = "     ";
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);

        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.MONDAY:
                weekDay = context.getString(R.string.monday);
                break;
            case Calendar.TUESDAY:
                weekDay = context.getString(R.string.tuesday);
                break;
            case Calendar.WEDNESDAY:
                weekDay = context.getString(R.string.wednesday);
                break;
            case Calendar.THURSDAY:
                weekDay = context.getString(R.string.thursday);
                break;
            case Calendar.FRIDAY:
                weekDay = context.getString(R.string.friday);
                break;
            case Calendar.SATURDAY:
                weekDay = context.getString(R.string.saturday);
                break;
            case Calendar.SUNDAY:
                weekDay = context.getString(R.string.sunday);
                break;
        }
        return weekDay;
    }

    /**
     * Finds one row's views and attaches all their listeners once, in the constructor. Each
     * handler looks up its entry with getLayoutPosition when clicked, so the handler follows the
     * row after inserts and removals shift positions.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView dateText = null, timeText = null, previewText = null;

        public ImageView addButton = null, deleteButton = null, checkButton =
                null, toggleButton = null;

        public TextView countText = null, weekdayText = null;
        public ViewGroup timeRow, rateRow, pauseRow;

        public TextView positionText = null;
        public TextView dayHeader = null, durationText = null;
        public RateView rateView;
        public TextView extraText = null;
        public Chronometer timer;
        public ImageView timerIcon;
        /**
         * timerState belongs to the holder, not the entry. It records whether this row's
         * chronometer is timing, and stopAndSaveTimer resets it to MODE_NORMAL on each bind.
         */
        public final int MODE_NORMAL = 0, MODE_TIMED = 1;
        public int timerState = MODE_NORMAL;

        /**
         * Lets the listener classes in this package reach the enclosing adapter through a holder.
         */
        final PlanEntryUIAdapter getAdapter(){
            return PlanEntryUIAdapter.this;
        }

        public ViewHolder(View view) {
            super(view);
            rootView = view.findViewById(R.id.holderlayout);

            positionText = (TextView) view.findViewById(R.id.position);

            dateText = (TextView) view.findViewById(R.id.date);
            // The date and time labels open the same picker; the boolean is forwarded to
            // DateTimePicker as its flag argument.
            dateText.setOnClickListener(v -> pickTime(v, true));

            timeText = (TextView) view.findViewById(R.id.time);
            timeText.setOnClickListener(v -> pickTime(v, false));
            checkButton = (ImageView) view.findViewById(R.id.check_button);
            // The check and toggle buttons both start hidden, and onBindViewHolder shows at most
            // one of them, depending on alarmId.
            checkButton.setVisibility(View.INVISIBLE);
            checkButton.setOnClickListener(new ClickListener() {
                @Override
                public void onClicked(View view) {
                    toggleCheckout(ViewHolder.this.getLayoutPosition(), ViewHolder.this);
                }
            });

            toggleButton = (ImageView) view.findViewById(R.id.toggle_button);
            toggleButton.setVisibility(View.INVISIBLE);
            toggleButton.setOnClickListener(v -> toggleCheckout(getLayoutPosition(), this));

            previewText = (TextView) view.findViewById(R.id.preview);
            previewText.setOnClickListener(new ClickListener() {

                @Override
                public void onClicked(View view) {
                    openEditor();
                }
            });

            addButton = (ImageView) rootView.findViewById(R.id.add_button);
            addButton.setOnClickListener(new ClickListener() {

                @Override
                public void onClicked(View view) {
                    // Non-free users may have at most 31 entries and free users at most 10. For
                    // example, a free user with 10 entries gets the second toast, since 11 > 10,
                    // and nothing is inserted.
                    if (!AppSettings.isFreeUser() && (entries.size() + 1) > 31) {
                        ToastUtils.show(activity, String.format(activity.getResources().getString(R.string.warning_plan_free_31_max), 31), 8000);
                        return;
                    }
                    if (AppSettings.isFreeUser() && (entries.size() + 1) > 10) {
                        ToastUtils.show(activity, String.format(activity.getResources().getString(R.string.warning_plan_vipuser_10_max), 10, 31), 8000);
                        return;
                    }

                    // An active VIP inserts right away. Otherwise VipChecker decides, and the
                    // insert happens only through onPassed.
                    if (AppSettings.isVipActive()) {
                        insertAfter(view);
                        return;
                    }

                    VipChecker.check(view,
                            new VipChecker.VipCheckListener() {
                                @Override
                                public void onPassed() {
                                    insertAfter(view);
                                }
                            });
                }
            });

            deleteButton = (ImageView) rootView.findViewById(R.id.delete_button);
            deleteButton.setOnClickListener(new ClickListener() {

                // Runs on the executor: it deletes the entry's row, recomputes the plan, then
                // stores the plan record so that the record reflects the removal.
                private void saveTimerDelete(PlanEntry entry) {
                    AppDatabase.deletePlanEntry(entry);
                    plan.refresh();
                    AppDatabase.updatePlanRecord(plan.getRecord());
                }

                @Override
                public void onClicked(View view) {
                    int position = getLayoutPosition();
                    PlanEntry entry = (PlanEntry) entries.get(position);
                    // When a later entry exists, the row that moves into this position needs a new
                    // interval. It gets 0 if it becomes first, otherwise its time minus that of
                    // its new predecessor. For example, with 10:00, 11:00 and 13:00, deleting
                    // 11:00 gives the 13:00 entry an interval of 2 h.
                    if (position < entries.size() - 1) {
                        long milliseconds = ((PlanEntry) entries.get(position)).intervalMillis;
                        entries.remove(position);
                        notifyItemRemoved(position);
                        if (position == 0) {
                            ((PlanEntry) entries.get(position)).intervalMillis = 0;
                        } else {
                            PlanEntry preEntry = (PlanEntry) entries.get(position - 1);
                            PlanEntry curEntry = (PlanEntry) entries.get(position);
                            curEntry.intervalMillis = curEntry.timeInMillis - preEntry.timeInMillis;
                        }
                        // Redraws from the gap to the end so that the position numbers, day
                        // headers and intervals all refresh.
                        notifyItemRangeChanged(position, entries.size() - position);
                    } else {
                        entries.remove(position);
                        notifyItemRemoved(position);
                    }

                    // With one entry left, row 0 rebinds so that its delete button hides.
                    if (entries.size() == 1) {
                        notifyItemChanged(0);
                    }

                    // The captured entry is used because the list no longer holds it. Its alarm is
                    // cancelled on the calling thread before the background delete.
                    if (isSyncOn()) {
                        AlarmHelper.getInstance().cancelAlarm(entry);
                        BackgroundExecutor.getInstance().execute(() -> {
                            saveTimerDelete(entry);
                        });
                    }
                }
            });

            countText = (TextView) view.findViewById(R.id.loop_all_count);

            weekdayText = (TextView) view.findViewById(R.id.weekday_text);

            timeRow = view.findViewById(R.id.time_text_root);
            dayHeader = view.findViewById(R.id.day_header);
            durationText = (TextView) view.findViewById(R.id.duration);
            timeRow.setOnClickListener(new ClickListener() {

                @Override
                public void onClicked(View view) {
                    int position = getLayoutPosition();
                    PlanEntry entry = (PlanEntry) entries.get(position);

                    // Splits the interval into days, hours and whole minutes to prefill the
                    // picker, dropping leftover seconds; for example, 93780000 ms gives 1 d, 2 h,
                    // 3 min.
                    long milliseconds = entry.intervalMillis;
                    int day = (int) (milliseconds / (24 * 60 * 60 * 1000));
                    milliseconds -= day * 24L * 60 * 60 * 1000;
                    int hour = (int) (milliseconds / (60 * 60 * 1000));
                    milliseconds -= hour * 60 * 60 * 1000;
                    int minute = (int) (milliseconds / (60 * 1000));

                    MemoryPlanNumberPickerBottomDialog dialog = new MemoryPlanNumberPickerBottomDialog(AppUtils.fromHtml(activity.getResources().getString(R.string.dynamically_adjust_the_memory_interval)), day, hour, minute, new MemoryPlanNumberPickerBottomDialog.OnPlanActionListener() {
                                // Background persistence for a changed interval. It deletes the
                                // rows of the pre-shift clones, cancelling their alarms, then
                                // re-inserts each entry from position on with its new time and
                                // schedules alarms for those with a nonzero alarmId.
                                private void saveShiftedEntries(List<PlanEntry> newEntries, int position) {
                                    for (PlanEntry entry : newEntries) {
                                        // alarmId 0 is a special state with no scheduled
                                        // alarm to cancel; see toggleCheckout.
                                        if (entry.alarmId != 0) {
                                            AlarmHelper.getInstance().cancelAlarm(entry);
                                        }
                                        AppDatabase.deletePlanEntry(entry);
                                    }

                                    // Only entries from position onward are rewritten, because
                                    // shiftEntries leaves the ones before it unchanged.
                                    for (int idx = position; idx < plan.getEntryCount(); idx++) {
                                        PlanEntry entry2 = plan.getEntry(idx);
                                        if (entry2.alarmId != 0) {
                                            // -1 is what toggleCheckout assigns when re-arming an
                                            // entry, and it is swapped for a fresh id before
                                            // scheduling.
                                            if (entry2.alarmId == -1) {
                                                entry2.alarmId = AppDatabase.newAlarmId();
                                            }

                                            AlarmHelper.getInstance().setAlarm(plan, entry2);
                                        }
                                        AppDatabase.insertPlanEntry(entry2);
                                    }
                                    plan.refresh();
                                    AppDatabase.updatePlanRecord(plan.getRecord());

                                }

                                @Override
                                public void onPlanAction(MemoryPlanNumberPickerBottomDialog.Action action, int newDay, int newHour, int newMinute,
                                                         MemoryPlanNumberPickerBottomDialog dialog) {
                                    if (action == MemoryPlanNumberPickerBottomDialog.Action.CONFIRM) {
                                        // A pick of all zeros only shows a toast and leaves the
                                        // dialog open.
                                        if (newDay == 0 && newHour == 0 && newMinute == 0) {
                                            ToastUtils.show(view.getContext(), String.format(view.getContext().getResources().getString(R.string.please_select_1_min), 1), 2000);
                                            return;
                                        }

                                        // m is the change, not the new interval, computed from the
                                        // day, hour and minute captured when the row was clicked.
                                        // For example, going from 1 d 2 h 3 min to 1 d 3 h 0 min
                                        // gives 3600000 - 180000 = 3420000 ms.
                                        long m = (newDay - day) * 24L * 60 * 60 * 1000
                                                + (newHour - hour) * 60L * 60 * 1000
                                                + (newMinute - minute) * 60L * 1000;

                                        // With isAutoUpdateInterval set to true, m is added to
                                        // this row's interval, and this row and every later one
                                        // move by m.
                                        List<PlanEntry> newEntries = shiftEntries(position, m, true, ChangeType.ENTRY_CHANGE);
                                        if (isSyncOn()) {
                                            BackgroundExecutor.getInstance().execute(() -> {
                                                saveShiftedEntries(newEntries, position);
                                            });
                                        }
                                        // The dialog closes right after the in-memory shift, while
                                        // any save continues on the executor.
                                        dialog.dismissAllowingStateLoss();
                                    }
                                }
                            });
                    dialog.show(activity.getSupportFragmentManager(), null);
                }
            });

            extraText = (TextView) view.findViewById(R.id.ex_info);

            pauseRow = (ViewGroup) view.findViewById(R.id.pause_row);
            timer = (Chronometer) view.findViewById(R.id.timer);
            timerIcon = (ImageView) view.findViewById(R.id.timer_icon);
            // Shows 00:00:00 and stops the chronometer until a bind sets the entry's used time.
            setTimerText(0);
            pauseRow.setOnClickListener(v -> showMenu(v));

            rateRow = (ViewGroup) view.findViewById(R.id.star_rows);
            rateView = (RateView) view.findViewById(R.id.rate);
            rateRow.setOnClickListener(v -> cycleRate(v));
        }

        private void cycleRate(View view) {
            int position = getLayoutPosition();
            PlanEntry entry = (PlanEntry) entries.get(position);
            // 评分在 0 到 5 之间循环
            entry.rate = (entry.rate + 1) % 6;
            // The view updates immediately, and the database write follows on the executor only
            // for an existing plan.
            rateView.setRate(entry.rate);
            if (isSyncOn()) {
                BackgroundExecutor.getInstance().execute(() -> {
                    AppDatabase.updatePlanEntry(entry);
                    plan.refresh();
                    AppDatabase.updatePlanRecord(plan.getRecord());
                });
            }
        }

        /**
         * While idle, offers options 1, 3 and 4 (start, clear, set time); while timing, offers
         * only option 2 (stop). TimerMenuListener handles these ids, and the entry is captured at
         * the current position when the menu opens.
         */
        public final void showMenu(View view) {
            PopupMenu2.OptionItem[] items = timerState == MODE_NORMAL ? new PopupMenu2.OptionItem[]{new PopupMenu2.OptionItem(1, R.drawable.motivational_speaker_2, view.getContext().getResources().getString(R.string.start_counting)),
                    new PopupMenu2.OptionItem(3, R.drawable.time, view.getContext().getResources().getString(R.string.clear)),
                    new PopupMenu2.OptionItem(4, R.drawable.timetable_2, view.getContext().getResources().getString(R.string.time_to_set))}
                    : new PopupMenu2.OptionItem[]{new PopupMenu2.OptionItem(2, 2131231679, view.getContext().getResources().getString(R.string.stop))};
            PlanEntry entry = (PlanEntry) entries.get(getLayoutPosition());
            new PopupMenu2(view, items).setOffset(0, 0).show(new TimerMenuListener(this, entry, view));
        }

        /**
         * Stops the chronometer. Only when it was timing does it add the session's temp time to
         * the total and return to MODE_NORMAL. Temp is cleared either way, so commitTempTimes
         * cannot add the same time again.
         */
        public final void stopAndSaveTimer() {
            PlanEntry entry = (PlanEntry) entries.get(getLayoutPosition());
            timer.stop();
            timerIcon.setImageResource(R.drawable.start_button_3);
            if (timerState == MODE_TIMED) {
                Logger.debug("PlanEntryUIAdapter", "stopTimer: adding entry.tempMillisecondsUsed = " + entry.tempMillisecondsUsed + " to entry.millisecondsUsed = " + entry.millisecondsUsed);

                timerState = MODE_NORMAL;
                entry.millisecondsUsed += entry.tempMillisecondsUsed;
            }
            entry.tempMillisecondsUsed = 0;
        }

        /**
         * Formats milliseconds as HH:MM:SS, with the hours unbounded; 3725000 ms shows 01:02:05,
         * and zero or negative input shows 00:00:00. Stopping first keeps a running chronometer
         * from overwriting the text.
         */
        public final void setTimerText(long millis) {
            long hour = 0;
            long minute = 0;
            long second = 0;
            if (millis > 0) {
                hour = millis / (1000 * 3600);
                millis -= hour * (1000 * 3600);
                minute = millis / (1000 * 60);
                millis -= minute * (1000 * 60);
                second = millis / 1000;
            }
            timer.stop();
            timer.setText(String.format("%02d:%02d:%02d", hour, minute, second));
        }

        /**
         * Inserts before the first entry with a strictly later time, so an equal time goes after
         * the existing ones. It then sets the new entry's interval from its predecessor and
         * recomputes its successor's. For example, adding 10:00 between 9:00 and 12:00 lands at
         * position 1 with an interval of 1 h, and 12:00 gets 2 h.
         */
        public final void insertSorted(PlanEntry entry) {
            int position = -1;
            for (int index = 0; index < entries.size(); index++) {
                if (entry.timeInMillis < ((PlanEntry) entries.get(index)).timeInMillis) {
                    position = index;
                    break;
                }
            }
            if (position == -1) {
                position = entries.size();
                entries.add(entry);
                if (position == 0) {
                    entry.intervalMillis = 0;
                } else {
                    entry.intervalMillis = entry.timeInMillis - ((PlanEntry) entries.get(position - 1)).timeInMillis;
                }
                notifyItemInserted(position);

            } else {
                entries.add(position, entry);
                if (position == 0) {
                    entry.intervalMillis = 0;
                } else {
                    entry.intervalMillis = entry.timeInMillis - ((PlanEntry) entries.get(position - 1)).timeInMillis;
                }
                notifyItemInserted(position);

                if (position + 1 < entries.size()) {
                    PlanEntry next = (PlanEntry) entries.get(position + 1);
                    next.intervalMillis = next.timeInMillis - entry.timeInMillis;

                    notifyItemChanged(position + 1);

                }
            }
            recyclerView.smoothScrollToPosition(position);
            // For an existing plan, the entry gets the plan id and a fresh alarm id, and its alarm
            // is scheduled on the calling thread before the background insert.
            if (isSyncOn()) {
                entry.planId = plan.getId();
                entry.alarmId = AppDatabase.newAlarmId();
                AlarmHelper.getInstance().setAlarm(plan, entry);
                BackgroundExecutor.getInstance().execute(() -> {
                    AppDatabase.insertPlanEntry(entry);
                    plan.refresh();
                    AppDatabase.updatePlanRecord(plan.getRecord());
                });
            }
        }

        /**
         * Creates an entry after this row. In add mode 1 the user picks an absolute date and time;
         * otherwise the user picks an offset from this row's time. For an existing plan, the
         * result passes a conflict check and then goes through insertSorted. Otherwise it goes in
         * right after this row through addEntryAtIndex.
         */
        public final void insertAfter(View view) {
            int position = getLayoutPosition();
            PlanEntry entry = (PlanEntry) entries.get(position);

            PlanEntry newEntry = new PlanEntry();
            // The id is assigned before any picker opens, whether or not the user confirms.
            newEntry.id = AppDatabase.newPlanEntryId(newEntry);

            newEntry.planId = plan.getId();
            newEntry.timeInMillis = entry.timeInMillis;

            if (AppSettings.getAddEntryMode() == 1) {
                long oldTimeInMilliseconds = entry.timeInMillis;
                DateTimePicker.show(
                        view, activity.getResources().getString(R.string.select_date_and_time), activity.getResources().getString(R.string.select_date), entry.timeInMillis, activity.getResources().getString(2132017956), oldTimeInMilliseconds, true, new DateTimePicker.DateTimeCallback() {

                            @Override
                            public void onDateTimeSelected(long millis) {
                                // findConflictIndex returning -1 means no conflict. For an
                                // existing plan, a conflict scrolls to that row and nothing is
                                // inserted.
                                int position2 = plan.findConflictIndex(millis);
                                if (isSyncOn()  && position2 != -1) {
                                    ToastUtils.show(activity, activity.getResources().getString(R.string.warning_time_range_out), 4000);
                                    if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                                        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(position2, 0);
                                    }
                                    return;
                                }

                                if (isSyncOn()) {
                                    newEntry.timeInMillis = millis;
                                    insertSorted(newEntry);
                                } else {
                                    // For a plan that is not yet saved, the new entry starts at
                                    // this row's time and is moved by the offset. Every later
                                    // entry moves by the same offset: inserting 10:00 after 9:00
                                    // pushes a following 12:00 to 13:00.
                                    addEntryAtIndex(newEntry, position + 1, millis - entry.timeInMillis);
                                }
                            }

                            @Override
                            public void onCancel() {
                            }
                        });

            } else {
                ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(getLayoutPosition(), 0);

                // Prefills the offset picker with the saved default interval, or 1 hour when that
                // is 0; for example, 90000000 ms gives 1 d, 1 h, 0 min.
                long millis = AppSettings.getDefaultInterval();
                if (millis == 0) {
                    millis = (long) (60) * 60 * 1000;
                }
                int day = (int) (millis / (24 * 60 * 60 * 1000));
                millis -= day * 24L * 60 * 60 * 1000;
                int hour = (int) (millis / (60 * 60 * 1000));
                millis -= hour * 60 * 60 * 1000;
                int minute = (int) (millis / (60 * 1000));

                MemoryPlanNumberPickerBottomDialog dialog = new MemoryPlanNumberPickerBottomDialog(AppUtils.fromHtml(String.format(activity.getResources().getString(R.string.please_select_the_time_you_want_to_add), (int) (getLayoutPosition() + 1), new SimpleDateFormat("M月d日 HH:mm").format(entry.timeInMillis))), day, hour, minute, new MemoryPlanNumberPickerBottomDialog.OnPlanActionListener() {
                    @Override
                    public void onPlanAction(MemoryPlanNumberPickerBottomDialog.Action action, int day, int hour, int minute, MemoryPlanNumberPickerBottomDialog dialog) {
                        if (action == MemoryPlanNumberPickerBottomDialog.Action.CONFIRM) {
                            // The offset is rebuilt in long arithmetic. An offset of zero shows a
                            // toast and keeps the dialog open.
                            long millis = ((long) day) * 24 * 60 * 60 * 1000 + ((long) hour) * 60 * 60 * 1000 + minute * 60 * 1000L;
                            if (millis == 0) {
                                ToastUtils.show(view.getContext(), String.format(view.getContext().getResources().getString(R.string.please_select_1_min), 1), 2000);
                                return;
                            }

                            // The target time is this row's time plus the offset. A conflict
                            // blocks only when the plan already exists, and it also closes the
                            // dialog.
                            int position2 = plan.findConflictIndex(entry.timeInMillis + millis);
                            if (isSyncOn() && position2 != -1) {
                                ToastUtils.show(activity, activity.getResources().getString(R.string.warning_time_range_out), 4000);
                                dialog.dismissAllowingStateLoss();
                                if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                                    ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(position2, 0);
                                }
                                return;
                            }

                            // Only active VIP users have the picked offset remembered as the next
                            // default.
                            if (AppSettings.isVipActive()) {
                                AppSettings.setDefaultInterval(millis);
                            }

                            if (isSyncOn()) {
                                newEntry.timeInMillis += millis;
                                insertSorted(newEntry);
                            } else {

                                addEntryAtIndex(newEntry, position + 1, millis);
                            }
                            dialog.dismissAllowingStateLoss();
                        }
                    }
                });
                dialog.show(activity.getSupportFragmentManager(), null);
            }
        }

        /**
         * Places the entry at index, then shiftEntries moves it and every later entry by millis
         * and reports the insertion. When the list grows to two entries, row 0 rebinds so that its
         * delete button reappears.
         */
        public final void addEntryAtIndex(PlanEntry entry, int index, long millis) {
            entries.add(index, entry);

            if (entries.size() == 2) notifyItemChanged(0);

            shiftEntries(index, millis, false, ChangeType.ENTRY_ADD);

            if (isSyncOn()) {
                entry.planId = plan.getId();
                entry.alarmId = AppDatabase.newAlarmId();
                AlarmHelper.getInstance().setAlarm(plan, entry);
                BackgroundExecutor.getInstance().execute(() -> {
                    AppDatabase.insertPlanEntry(entry);
                    plan.refresh();
                    AppDatabase.updatePlanRecord(plan.getRecord());
                });
            }
        }

        /**
         * Hands the entry's html and text to the shared ClipboardHelper and remembers the row in
         * clickedPosition before starting the editor. applyHtmlEditorResult later copies the
         * helper's contents back into that row.
         */
        public final void openEditor() {
            clickedPosition = getLayoutPosition();
            PlanEntry entry = (PlanEntry) entries.get(clickedPosition);
            ClipboardHelper helper = ClipboardHelper.getInstance();
            helper.setHtml(entry.html);
            helper.setText(entry.text);
            Intent intent = new Intent(activity, HtmlEditorNewActivity.class);
            intent.setAction("ACTION_SHARED_MEMORY");
            intent.putExtra("EXTRA_TITLE", activity.getResources().getString(2132017590));
            intent.putExtra("EXTRA_MAX_INPUT_COUNT", plan.getMaxInputCount());
            activity.startHtmlEditor(intent);
        }

        /**
         * Opens the picker at this entry's time, passing the previous entry's time, or 0 for the
         * first row, as the other bound. A new pick moves this entry and all later ones by the
         * difference and adds it to this entry's interval. For example, moving 10:00 to 10:30 adds
         * 30 min to the interval and pushes every later entry 30 min later.
         */
        public final void pickTime(View view, boolean isStartTime) {
            int position = getLayoutPosition();
            PlanEntry entry = (PlanEntry) entries.get(position);
            long beforeTimeInMilliseconds;
            if (position < 1) {
                beforeTimeInMilliseconds = 0;
            } else {
                PlanEntry preEntry = (PlanEntry) entries.get(position - 1);
                beforeTimeInMilliseconds = preEntry.timeInMillis;
            }
            DateTimePicker.show(view, activity.getResources().getString(R.string.select_date_and_time), activity.getResources().getString(R.string.select_date), entry.timeInMillis, activity.getResources().getString(2132017956), beforeTimeInMilliseconds, isStartTime, new DateTimePicker.DateTimeCallback() {

                @Override
                public void onDateTimeSelected(long millis) {
                    // Picking the unchanged time returns early, so no rows are shifted or
                    // rewritten.
                    if (millis == entry.timeInMillis) {
                        return;
                    }
                    long milliseconds = millis - entry.timeInMillis;
                    List<PlanEntry> newEntries = shiftEntries(position, milliseconds, false, ChangeType.ENTRY_CHANGE);

                    // Same persistence as saveShiftedEntries: delete the old rows through their
                    // pre-shift clones, then re-insert and re-arm the entries from this position
                    // on.
                    if (isSyncOn()) {
                        BackgroundExecutor.getInstance().execute(() -> {
                            for (PlanEntry entry : newEntries) {
                                if (entry.alarmId != 0) {
                                    AlarmHelper.getInstance().cancelAlarm(entry);
                                }
                                AppDatabase.deletePlanEntry(entry);
                            }
                            for (int idx = position; idx < plan.getEntryCount(); idx++) {
                                PlanEntry entry2 = plan.getEntry(idx);
                                if (entry2.alarmId != 0) {
                                    if (entry2.alarmId == -1) {
                                        entry2.alarmId = AppDatabase.newAlarmId();
                                    }
                                    AlarmHelper.getInstance().setAlarm(plan, entry2);
                                }
                                AppDatabase.insertPlanEntry(entry2);
                            }
                            plan.refresh();
                            AppDatabase.updatePlanRecord(plan.getRecord());
                        });
                    }
                }

                @Override
                public void onCancel() {
                }
            });
        }

        /**
         * The static helpers below let the listener classes in this package reach holder fields
         * and methods by passing the holder explicitly.
         */
        public static void addEntryAtOf(ViewHolder holder, PlanEntry entry, int index, long millis) {
            holder.addEntryAtIndex(entry, index, millis);
        }

        public static TextView getDateText(ViewHolder holder) {
            return holder.dateText;
        }

        public static TextView getTimeText(ViewHolder holder) {
            return holder.timeText;
        }

        public static TextView getPreviewText(ViewHolder holder) {
            return holder.previewText;
        }

        public static ImageView getDeleteButton(ViewHolder holder) {
            return holder.deleteButton;
        }

        public static View getRootView(ViewHolder holder) {
            return holder.rootView;
        }

        public static void stopTimerOf(ViewHolder holder) {
            holder.stopAndSaveTimer();
        }

        public static TextView getPositionText(ViewHolder holder) {
            return holder.positionText;
        }

        public static TextView getDayHeader(ViewHolder holder) {
            return holder.dayHeader;
        }

        public static ImageView getCheckButton(ViewHolder holder) {
            return holder.checkButton;
        }

        public static ImageView getToggleButton(ViewHolder holder) {
            return holder.toggleButton;
        }

        public static TextView getExtraText(ViewHolder holder) {
            return holder.extraText;
        }

        public static ViewGroup getPauseRow(ViewHolder holder) {
            return holder.pauseRow;
        }

        public static ViewGroup getRateRow(ViewHolder holder) {
            return holder.rateRow;
        }

        public static ImageView getTimerIcon(ViewHolder holder) {
            return holder.timerIcon;
        }

        public static void displayTimer(ViewHolder viewHolder, long millis) {
            viewHolder.setTimerText(millis);
        }

        public static RateView getRateView(ViewHolder holder) {
            return holder.rateView;
        }

        public static TextView getWeekdayTextOf(ViewHolder holder) {
            return holder.weekdayText;
        }

        public static TextView getCountText(ViewHolder holder) {
            return holder.countText;
        }

        public static ViewGroup getTimeRow(ViewHolder holder) {
            return holder.timeRow;
        }

        public static void openEditorOf(ViewHolder holder) {
            holder.openEditor();
        }

        public static void insertAfterOf(ViewHolder holder, View view) {
            holder.insertAfter(view);
        }

        public static Chronometer getTimer(ViewHolder holder) {
            return holder.timer;
        }

        public static TextView getDurationText(ViewHolder holder) {
            return holder.durationText;
        }

        public static void insertSortedOf(ViewHolder holder, PlanEntry entry) {
            holder.insertSorted(entry);
        }
    }

    /**
     * Gates every database write in this adapter and its listeners. It also gates alarm changes in
     * all the edit paths except toggleCheckout.
     */
    public final boolean isSyncOn() {
        return activity.isExistingPlan();
    }

    /**
     * Switches an entry between checked off (alarmId 0, alarm cancelled) and armed (alarmId -1,
     * rate reset to 0, alarm set). Checking off is refused with a toast when
     * AppSettings.isToggleTimeAllowed rejects the entry's time.
     */
    public final void toggleCheckout(int position, ViewHolder holder) {
        PlanEntry entry = (PlanEntry) entries.get(position);
        PlanEntryUIAdapter.getNowMillis(false);
        if (entry.alarmId != 0) {

            if (!AppSettings.isToggleTimeAllowed(entry.timeInMillis)) {
                activity.runOnUiThread(() -> showTimeLimitToast());
                return;
            }
            AlarmHelper.getInstance(activity.getApplicationContext()).cancelAlarm(entry);
            entry.alarmId = 0;
        } else {
            entry.alarmId = -1;
            entry.rate = 0;
            holder.rateView.setRate(entry.rate);

            AlarmHelper.getInstance(activity.getApplicationContext()).setAlarm(plan, entry);
        }
        // For an existing plan, the row redraws only after the save, when saveAndRefresh posts
        // back to the main looper. Otherwise it redraws at once.
        if (isSyncOn()) {
            BackgroundExecutor.getInstance().execute(() -> saveAndRefresh(entry, position));
        } else {
            notifyItemChanged(position, "Checkout");
        }
    }

    private void showTimeLimitToast() {
        ToastUtils.show(activity, activity.getResources().getString(R.string.tip_only_set_toggle_fixed_time_later), 4000);
    }

    private void refreshCheckout(int position) {
        notifyItemChanged(position, "Checkout");
    }

    /**
     * ENTRY_ADD makes shiftEntries report the moved row as inserted, and ENTRY_CHANGE reports it
     * as changed.
     */
    public enum ChangeType {
        ENTRY_ADD,
        ENTRY_CHANGE;

        public static ChangeType[] all() {
            return new ChangeType[]{
                    ENTRY_ADD, ENTRY_CHANGE};
        }
    }

    /**
     * Returns clones of the moved entries taken before they change, so callers can delete the old
     * rows. A shift of 0 moves nothing and returns an empty list; for ENTRY_ADD the row is still
     * reported as inserted.
     */
    public final List<PlanEntry> shiftEntries(int position, long milliseconds, boolean isAutoUpdateInterval,
                                         ChangeType changeType) {
        List<PlanEntry> ret = new ArrayList<>();
        if (milliseconds == 0) {
            if (changeType == ChangeType.ENTRY_ADD) notifyItemInserted(position);
            return ret;
        }

        // Move current and all follow-up entries
        if (!isAutoUpdateInterval) {
            // Step 1: Move current entry
            PlanEntry entry = (PlanEntry) entries.get(position);
            ret.add((PlanEntry) entry.clone());
            entry.timeInMillis += milliseconds;
            // The first entry's interval stays 0. Any other entry's interval grows by the shift,
            // because its predecessor does not move; for example, +30 min turns 1 h into 1 h 30
            // min.
            if (position > 0) {
                entry.intervalMillis = entry.intervalMillis + milliseconds;
            }
            switch (changeType) {
                case ENTRY_ADD:
                    notifyItemInserted(position);
                    // A newly added last row is scrolled into view.
                    if (position == entries.size() - 1) {
                        recyclerView.smoothScrollToPosition(position);
                    }
                    break;
                case ENTRY_CHANGE:
                    notifyItemChanged(position);
                    break;
            }

            // Step 2: Move all follow-up entries
            for (int index = position + 1; index < entries.size(); index++) {
                PlanEntry entry2 = (PlanEntry) entries.get(index);
                ret.add((PlanEntry) entry2.clone());
                entry2.timeInMillis += milliseconds;
            }
            // Later intervals stay as they are because each later entry moves along with its
            // predecessor. The range update is skipped when no rows follow.
            if (entries.size() - position - 1 > 0) {
                notifyItemRangeChanged(position + 1, entries.size() - position - 1);
            }
        } else {
            // Step 1: Move from the current entry to the last entry
            for (int index = position; index < entries.size(); index++) {
                PlanEntry entry2 = (PlanEntry) entries.get(index);
                if (index == position) {
                    entry2.intervalMillis = entry2.intervalMillis + milliseconds;
                }
                PlanEntry entry3 = (PlanEntry) entries.get(index);
                ret.add((PlanEntry) entry3.clone());
                entry3.timeInMillis += milliseconds;
            }
            notifyItemRangeChanged(position, entries.size() - position);
        }
        return ret;
    }

    /**
     * Copies the edited html and text from the shared helper into the clicked row, each only if
     * present, then redraws the row. A position of -1 or one out of range does nothing.
     */
    public void applyHtmlEditorResult() {
        if (clickedPosition >= 0 && clickedPosition < entries.size()) {
            PlanEntry entry = (PlanEntry) entries.get(clickedPosition);
            ClipboardHelper helper = ClipboardHelper.getInstance();

            if (helper.hasHtml()) {
                entry.html = helper.getHtml().toString();
            }

            if (helper.hasText()) {
                entry.text = helper.getText().toString();
            }

            notifyItemChanged(clickedPosition, "HtmlEditor");

            if (isSyncOn()) {
                BackgroundExecutor.getInstance().execute(() -> {
                    saveEntry(entry);
                });
            }
        }
    }

    /**
     * Runs on the executor, and the redraw is posted to the main looper because RecyclerView
     * notifications must run on the UI thread.
     */
    private void saveAndRefresh(PlanEntry entry, int position) {
        AppDatabase.updatePlanEntry(entry);
        plan.refresh();
        AppDatabase.updatePlanRecord(plan.getRecord());
        new Handler(Looper.getMainLooper()).post(() -> {
            refreshCheckout(position);
        });
    }

    public static void saveEntry(PlanEntry entry) {
        AppDatabase.updatePlanEntry(entry);
    }

    public static void toggleAt(PlanEntryUIAdapter adapter, int position, ViewHolder holder) {
        adapter.toggleCheckout(position, holder);
    }

    public static List getEntries(PlanEntryUIAdapter adapter) {
        return adapter.entries;
    }

    public static EditPlanActivity getActivity(PlanEntryUIAdapter adapter) {
        return adapter.activity;
    }

    public static boolean isSyncOnFor(PlanEntryUIAdapter adapter) {
        return adapter.isSyncOn();
    }

    public static Plan getPlan(PlanEntryUIAdapter adapter) {
        return adapter.plan;
    }

    public static List shiftEntriesOf(PlanEntryUIAdapter adapter, int position, long milliseconds, boolean isAutoUpdateInterval,
                           ChangeType changeType) {
        return adapter.shiftEntries(position, milliseconds, isAutoUpdateInterval, changeType);
    }

    public static RecyclerView getRecyclerView(PlanEntryUIAdapter adapter) {
        return adapter.recyclerView;
    }

    public static int getClickedPosition(PlanEntryUIAdapter adapter) {
        return adapter.clickedPosition;
    }

    /**
     * Returns the stored position so that callers can use the assignment inline.
     */
    public static int setClickedPosition(PlanEntryUIAdapter adapter, int position) {
        adapter.clickedPosition = position;
        return position;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                         int viewType) {
        Logger.debug("PlanEntryUIAdapter", "onCreateViewHolder: enter ");
        // Inflates with the parent for layout params but without attaching, because RecyclerView
        // adds the view itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.listitem_plan, parent,
                false);

        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder,
                                 final int position) {
        PlanEntry currentEntry = (PlanEntry) entries.get(position);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentEntry.timeInMillis);

        viewHolder.positionText.setText("" + (position+1));
        // The first row always shows a day header and hides the interval row. Each later row shows
        // a header only when the first value from AppUtils.getDateParts differs from the previous
        // entry's.
        if (position == 0) {
            viewHolder.dayHeader.setVisibility(View.VISIBLE);
            int preDayOfMonth = AppUtils.getDateParts(calendar.getTimeInMillis())[0];
            viewHolder.dayHeader.setText(String.format(activity.getResources().getString(R.string.plan_day_format), preDayOfMonth));
            viewHolder.timeRow.setVisibility(View.INVISIBLE);
        } else {
            int preDayOfMonth = AppUtils.getDateParts(((PlanEntry) entries.get(position - 1)).timeInMillis)[0];
            int curDayOfMonth = AppUtils.getDateParts(((PlanEntry) entries.get(position)).timeInMillis)[0];
            if (preDayOfMonth != curDayOfMonth) {
                viewHolder.dayHeader.setVisibility(View.VISIBLE);
                viewHolder.dayHeader.setText(String.format(activity.getResources().getString(R.string.plan_day_format), curDayOfMonth));
            } else {
                viewHolder.dayHeader.setVisibility(View.INVISIBLE);
            }
            viewHolder.timeRow.setVisibility(View.VISIBLE);
            // Splits the interval into days, hours and minutes; for example, 93780000 ms gives 1,
            // 26 - 24 = 2 and 1563 - 1440 - 120 = 3.
            int day = (int) (currentEntry.intervalMillis / (24 * 60 * 60 * 1000));
            int hour = (int) (currentEntry.intervalMillis / (60 * 60 * 1000) - day * 24L);
            int minute = (int) (currentEntry.intervalMillis / (60 * 1000) - day * 24L * 60 - hour * 60);
            viewHolder.durationText.setText(String.format(activity.getResources().getString(R.string.duration_format), day, hour, minute));
        }
        viewHolder.dateText.setText(DateFormats.dateFormat.format(calendar.getTime()));
        viewHolder.timeText.setText(DateFormats.timeFormat.format(calendar.getTime()));
        viewHolder.previewText.setText(AppUtils.htmlToText(HtmlEditorActivity.stripDividers(currentEntry.html)));
        // A single remaining entry cannot be deleted, so its delete button hides.
        if (entries.size() == 1) {
            viewHolder.deleteButton.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.deleteButton.setVisibility(View.VISIBLE);
        }

        // The tint is reset on every bind, so a blink highlight from an earlier bind does not stay
        // on a recycled view.
        viewHolder.rootView.getBackground().setColorFilter(AppUtils.getThemeColor(activity, R.attr.plan_entry_background_color), PorterDuff.Mode.SRC_IN);

        // Stops any timing session on this holder and resets timerState through stopAndSaveTimer
        // before the row is redrawn.
        ViewHolder.stopTimerOf(viewHolder);

        if (readOnly) {
            viewHolder.checkButton.setVisibility(View.INVISIBLE);
            viewHolder.toggleButton.setVisibility(View.INVISIBLE);
            viewHolder.extraText.setVisibility(View.GONE);
            viewHolder.pauseRow.setVisibility(View.GONE);
            viewHolder.rateRow.setVisibility(View.GONE);
        } else {
            // With alarmId 0, the check button scales in from its left edge over 500 ms, and the
            // timer row shows the used time but is disabled and has no icon. Any other alarmId
            // shows the toggle button and an enabled timer row with its icon.
            if (currentEntry.alarmId == 0) {
                viewHolder.checkButton.setPivotX(0f);
                AnimatorSet set = new AnimatorSet();
                set.playTogether(
                        ObjectAnimator.ofInt(viewHolder.checkButton, "visibility", new int[]{0, 1}).setDuration(500),
                        ObjectAnimator.ofFloat(viewHolder.checkButton, "scaleX", 0.0f, 1.0f).setDuration(500)
                );
                set.start();
                viewHolder.toggleButton.setVisibility(View.INVISIBLE);
                viewHolder.extraText.setVisibility(View.VISIBLE);
                viewHolder.pauseRow.setVisibility(View.VISIBLE);
                viewHolder.pauseRow.setEnabled(false);
                viewHolder.timerIcon.setVisibility(View.GONE);
                ViewHolder.displayTimer(viewHolder, currentEntry.millisecondsUsed);
                viewHolder.rateRow.setVisibility(View.VISIBLE);
                viewHolder.rateRow.setEnabled(true);
                viewHolder.rateView.setRate(currentEntry.rate);
            } else {
                viewHolder.checkButton.setVisibility(View.INVISIBLE);
                viewHolder.toggleButton.setVisibility(View.VISIBLE);
                Calendar.getInstance().setTime(new Date());
                viewHolder.toggleButton.setImageResource(R.drawable.alarm_off_24dp);
                viewHolder.extraText.setVisibility(View.VISIBLE);
                viewHolder.pauseRow.setVisibility(View.VISIBLE);
                viewHolder.pauseRow.setEnabled(true);
                viewHolder.timerIcon.setVisibility(View.VISIBLE);
                ViewHolder.displayTimer(viewHolder, currentEntry.millisecondsUsed);
                viewHolder.rateRow.setVisibility(View.VISIBLE);
                viewHolder.rateRow.setEnabled(true);
                viewHolder.rateView.setRate(currentEntry.rate);
            }
        }
        // The blink is one-shot: the highlight tint is applied on this bind and the flag is
        // cleared, so the next bind shows the normal background.
        if (currentEntry.blinking) {

            viewHolder.rootView.getBackground().setColorFilter(AppUtils.getThemeColor(activity, R.attr.blinking_color), PorterDuff.Mode.SRC_IN );
            currentEntry.blinking = false;
        }

        viewHolder.weekdayText.setText(getWeekdayName(activity, currentEntry.timeInMillis));
        if (readOnly) {
            viewHolder.countText.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.countText.setText(String.format(activity.getResources().getString(R.string.plan_entry_loop_all_format), currentEntry.loopCount));
        }
    }

    /**
     * A plan whose entry list is null is ignored, which leaves the previous plan, entries and
     * readOnly in place. Callers must notify the adapter themselves.
     */
    public void setPlan(Plan planX, boolean readOnlyX) {
        if (planX.getPlanEntries() == null) {
            Logger.error("PlanEntryUIAdapter", "setPlanx: planx.getPlanEntries() == null");
            return;
        }
        this.plan = planX;
        this.readOnly = readOnlyX;
        this.entries = planX.getPlanEntries();
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    /**
     * Adds each positive temp time to the entry's total and clears it; zero and negative temp
     * values are left unchanged.
     */
    public void commitTempTimes() {
        for (PlanEntry entry : (List<PlanEntry>) entries) {
            if (entry.tempMillisecondsUsed > 0) {
                entry.millisecondsUsed += entry.tempMillisecondsUsed;
                entry.tempMillisecondsUsed = 0;
            }
        }
    }
}
