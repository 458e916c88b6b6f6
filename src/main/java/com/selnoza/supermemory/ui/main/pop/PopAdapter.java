/*
 * Shows the child pops of one root pop, read from the PopRepository singleton by position, with
 * one extra "add" cell after the last pop. Tapping a row reports the chosen pop (or -1 for the add
 * cell) to a PopListener. Tapping the check icon toggles that pop on a BackgroundExecutor thread
 * through savePop, which arms or cancels alarms, keeps the root's calendar event in step, writes
 * to AppDatabase, and then posts a rebind to the main thread. Click handlers, the refresh path and
 * the repository callbacks all share selectedPosition, and recyclerView must be set by attachment
 * before rows are bound.
 */
package com.selnoza.supermemory.ui.main.pop;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import alarm.AlarmHelper;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.common.DrawableTextView;
import com.selnoza.supermemory.common.MyApp;
import com.selnoza.supermemory.databinding.PopLayoutBinding;

import repository.PopRepository;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.util.Logger;
import app.util.BackgroundExecutor;
import AppLogger.AppUtils;

import session.CalendarSync;
import session.AppSettings;
import session.ClickListener;

import data.PopItem;
import data.PopActionRecord;
import data.AppDatabase;

/**
 * Adapter over the children of one root pop, read from PopRepository by position. Positions run
 * 0..getPopCount(); getItemCount() returns getPopCount() + 1, so the position equal to the count is
 * the trailing "add" cell.
 */
public class PopAdapter extends RecyclerView.Adapter<PopAdapter.ViewHolder> {
    /**
     * Looks the pop up through the repository under the current rootId. It can return null, so
     * callers check before using the result.
     */
    public PopItem getPopAt(int pos) {
        return PopRepository.getInstance().getPop(rootId, pos);
    }

    /**
     * selection passes popId -1 for the add cell, and event counts change by +1 per created pop
     * and -1 per removed pop.
     */
    public interface PopListener {
        void onPopSelected(long rootId, long popId);
        void onPermissionsNeeded(String[] perms);
        void onEventCountChanged(PopItem p, int delta);
    }

    /**
     * Every call site checks this for null, so the adapter works without a listener.
     */
    public PopListener listener;

    /**
     * Holds the most recently inflated row binding. Each onCreateViewHolder overwrites it, and the
     * ViewHolder constructor reads its views from this field, so it must be assigned before a
     * holder is built.
     */
    public PopLayoutBinding binding;
    /**
     * Set in onAttachedToRecyclerView. onBindViewHolder, getEndDateString, getRepeatText and
     * saveAndRefresh take their Context from it, so they need the adapter to be attached first.
     */
    public RecyclerView recyclerView;

    public long rootId = 0;    // 当前显示的父节点ID
    /**
     * Written by both click handlers and by onPopCreated, reset to 0 by setRootId and
     * onPopRemoved, and read by every single-item notify call.
     */
    public int selectedPosition = 0;   // 当前选中的节点位置

    /**
     * The click handler checks index 0 and index 1 separately, so the array must keep exactly
     * these two entries.
     */
    public String[] calendarPermissions = {
            Manifest.permission.READ_CALENDAR,
            Manifest.permission.WRITE_CALENDAR
    };

    /**
     * Formats with slash-separated year, month and day, using the default locale and time zone.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");

    private PopAdapter() {
        // 隐藏没用的默认构造函数
    }

    public PopAdapter(PopListener l) {
        super();

        listener = l;
    }

    private void refreshView() {
        refreshCurrentItem();
    }

    /**
     * Runs on the executor thread started by performPopAction, so savePop's database and calendar
     * work stays off the UI thread. The rebind is posted to the main looper because RecyclerView
     * notifications must run there.
     */
    private void saveAndRefresh(PopItem _p) {
        savePop(recyclerView.getContext(), _p);

        new Handler(Looper.getMainLooper()).post(() -> refreshView());
    }

    /**
     * Toggles a pop between inactive (activeState 0) and active. For a single-occurrence pop it
     * updates only that row. For a series it also updates the root's alarm, calendar event and
     * state, and then appends an action record.
     */
    public static void savePop(Context c, PopItem p) {
        PopItem root;

        // A nonzero state means active, so this branch deactivates. The other branch takes a fresh
        // state from nextActiveState and arms a one-shot alarm when repeatCount is 1, or a
        // repeating alarm otherwise.
        if (p.activeState != 0) {
            AlarmHelper.getInstance(c).cancelAlarm(p);
            p.activeState = 0;
        } else {
            p.activeState = AppDatabase.nextActiveState();
            if (p.repeatCount == 1) {
                AlarmHelper.getInstance(c).setSingleAlarm(p);
            } else {
                AlarmHelper.getInstance(c).setRepeatAlarm(p);
            }
        }

        if (p.repeatCount == 1) { // 只有一个节点
            if (p.activeState == 0) {
                // 删除对应的日历事件
                CalendarSync.getInstance().deleteEvent(p.eventId, p.calendarId);
                p.eventId = p.calendarId = 0;
            }

            // 把新状态写入Pops数据库
            AppDatabase.updatePop(p);
        } else {
            // 获取这个节点的根Pop
            root = PopRepository.getInstance().getRoot(p.id);

            if (p.activeState != 0) {
                // An eventId of 0 marks a root that has no calendar event yet, so the event is
                // created here rather than updated.
                if (root.eventId == 0) {
                    // 根Pop还没有日历事件, 则创建
                    root.activeState = p.activeState;

                    String attendees = "";
                    // 收集除本Pop之外所有状态为0的记录, 以逗号分隔
                    for (PopActionRecord ppps : AppDatabase.getActionRecords(root.id)) {
                        if (ppps.time != p.time && ppps.status == 0) {
                            attendees += AppUtils.timeToString(ppps.time) + ",";
                        }
                    }
                    // The loop appends a comma after every entry, so only the final one is
                    // trimmed. For example, times A and B become "A,B", and an empty string stays
                    // empty.
                    if (attendees.length() > 0 && attendees.charAt(attendees.length() - 1) == ',')
                        attendees = attendees.substring(0, attendees.length() - 1);

                    CalendarSync.getInstance().createEvent(root, attendees, AppSettings.getCalendarAccount());
                } else {
                    // The root's state is reloaded from the database before the calendar update.
                    // Activation passes false to updateEvent, and deactivation below passes true.
                    refreshPopStatus(root);

                    // 修改日历
                    CalendarSync.getInstance().updateEvent(root, p.time, false);
                    // Persists the root's eventId and calendarId as they stand after updateEvent.
                    AppDatabase.getInstance().popDao().updateCalendarIds(root.id, root.eventId, root.calendarId);
                }

                // 把新状态写入Pops数据库
                AppDatabase.updatePop(root);

                // 同步根Pop的日历id
                p.eventId = root.eventId;
                // Copying the root's ids onto p lets the action record inserted below carry the
                // series' calendar event.
                p.calendarId = root.calendarId;
            } else {
                p.eventId = p.calendarId = 0;

                // 如果是最后1个, 则把闹钟停掉
                int totalNum = AppDatabase.getTotalNum(p.id);
                // For example, repeatCount 5 with getTotalNum returning 4 takes this branch. It
                // stops the root's alarm and zeroes the root's state and calendar ids. Any other
                // count only refreshes the root and updates its event.
                if (p.repeatCount == totalNum + 1) {
                    AlarmHelper.getInstance(c).stopAlarm(root);

                    root.activeState = 0;     // 数据库刷为初始状态. 即一切归零.
                    root.calendarId = root.eventId = 0;
                    AppDatabase.updatePop(root);
                } else {
                    refreshPopStatus(root);

                    CalendarSync.getInstance().updateEvent(root, p.time, true);
                    AppDatabase.getInstance().popDao().updateCalendarIds(root.id, root.eventId, root.calendarId);
                    AppDatabase.updatePop(root);
                }
            }

            // Only series pops reach this. The record stores p's final state and ids after either
            // branch.
            AppDatabase.insertActionRecord(new PopActionRecord(p.id, p.rootId, p.time, p.activeState, p.eventId, p.calendarId));
        }
    }

    // 用数据库中的最新状态刷新根节点; 结果为-1或0时设为-1. 返回状态是否改变.
    public static boolean refreshPopStatus(PopItem root) {
        int oldStatus = root.activeState;
        int newStatus = AppDatabase.getLatestState(root.id);

        // Mapping 0 to -1 keeps the root's activeState nonzero, and 0 is the value savePop and
        // onBindViewHolder treat as inactive. For example, an old state of 3 with a latest state
        // of 0 gives -1 and returns true.
        if (newStatus == -1 || newStatus == 0) {
            root.activeState = -1;
        } else {
            root.activeState = newStatus;
        }

        return oldStatus != root.activeState;
    }

    public long getRootId() {
        return rootId;
    }

    /**
     * Rebinds only the row at selectedPosition, so the click handlers must set it before the save
     * finishes.
     */
    public void refreshCurrentItem() {
        notifyItemChanged(selectedPosition);
    }

    public final void notifyPopSelected(long rootId, long popId) {
        if (listener != null) listener.onPopSelected(rootId, popId);
    }

    /**
     * Asks for permissions only when calendar sync is enabled in AppSettings.
     */
    public final void requestPermissions() {
        if (AppSettings.isCalendarSyncEnabled()) {
            if (listener != null) listener.onPermissionsNeeded(calendarPermissions);
        }
    }

    /**
     * Selection goes back to the first row. This method does not notify the RecyclerView itself.
     */
    public void setRootId(long id) {
        selectedPosition = 0;
        rootId = id;
    }

    /**
     * A null lookup, such as the position of the add cell, returns without doing anything.
     */
    public final void performPopAction(int pos) {
        PopItem p = getPopAt(pos);
        if (p == null) return;

        BackgroundExecutor.getInstance().execute(() -> saveAndRefresh(p));
    }

    @Override
    public void onBindViewHolder(@NonNull PopAdapter.ViewHolder holder, int position) {
        Context context = holder.rootView.getContext();

        // The add cell shows only selectedView. Both branches set the visibility of both views
        // because holders are recycled between the two kinds of row.
        if (position == getPopCount()) {    // 最后一个
            holder.selectedView.setVisibility(View.VISIBLE);
            holder.contentLayout.setVisibility(View.GONE);
        } else {
            holder.selectedView.setVisibility(View.INVISIBLE);
            holder.contentLayout.setVisibility(View.VISIBLE);

            PopRepository repo = PopRepository.getInstance();
            PopItem p = getPopAt(position);
            // Returning here leaves the content views visible but still holding whatever an
            // earlier binding put in them.
            if (p == null) return;

            holder.iconView.setImageResource(AppUtils.getIconRes(context, p.icon));
            holder.titleView.setText(p.title);
            holder.startDateView.setText(formatTime(p.time));
            holder.categoryView.setText(repo.getCategory(p.categoryId).name);

            String strStatus;
            // An unknown status keeps black for the check tint and shows an empty status label.
            int colorTheme = Color.BLACK;
            switch (p.status) {
                case 0: // 进行中
                    strStatus = context.getResources().getString(R.string.lab_ongoing);
                    colorTheme = AppUtils.getAttrColor(recyclerView.getContext(), R.attr.attr_primary_color);
                    break;
                case 1:
                    strStatus = context.getResources().getString(R.string.lab_completed);
                    colorTheme = ContextCompat.getColor(recyclerView.getContext(), R.color.IGreen500);
                    break;
                case 2: // 取消
                    strStatus = context.getResources().getString(R.string.lab_canceled);
                    colorTheme = ContextCompat.getColor(recyclerView.getContext(), R.color.IRed500);
                    break;
                default:
                    strStatus = "";
                    break;
            }
            holder.statusView.setText(strStatus);

            String strRepeat;
            // Negative codes select calendar units, 0 means no repeat, and a positive value N
            // means every N days. For example, repeatType 3 formats lab_xxday with "3".
            switch (p.repeatType) {
                case -3:    // 每年
                    strRepeat = context.getResources().getString(R.string.lab_year);
                    break;
                case -2:    // 每月
                    strRepeat = context.getResources().getString(R.string.lab_month);
                    break;
                case -1:    // 每周
                    strRepeat = context.getResources().getString(R.string.lab_week);
                    break;
                case 0:     // 不重复
                    strRepeat = context.getResources().getString(R.string.lab_none);
                    break;
                case 1:
                default:    // 每N天
                    strRepeat = String.format(context.getResources().getString(R.string.lab_xxday), "" + p.repeatType);
                    break;
            }
            holder.repeatView.setText(strRepeat);

            // p.note must be non-null, because trim is called on it directly. A blank or
            // whitespace-only note shows the placeholder string.
            if (p.note.trim().length() == 0) {
                holder.noteView.setText(context.getResources().getString(R.string.pop_frag_none_note));
            } else {
                holder.noteView.setText(p.note);
            }

            holder.startView.setText(getStartDateString(p));
            holder.endView.setText(getEndDateString(p));
            holder.subtitleView.setText(getRepeatText(p));

            // Both branches set the strike-through flag because the TextView may be recycled. OR
            // and AND-NOT change only that bit and keep the other paint flags.
            if (p.activeState == 0) {
                holder.checkView.setImageResource(R.drawable.baseline_radio_button_unchecked_24);
                holder.titleView.setPaintFlags(holder.titleView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                holder.checkView.setImageResource(R.drawable.baseline_done_24);
                holder.titleView.setPaintFlags(holder.titleView.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            }
            // Tints the check icon with the status color chosen above.
            holder.checkView.setColorFilter(colorTheme);
        }
    }

    /**
     * A single-occurrence pop shows its own date. Other pops show the root's start date, and an
     * empty string if findRoot finds no root.
     */
    public String getStartDateString(PopItem p) {
        if (p.repeatCount == 1) {     // 只有一个
            return dateFormat.format(new Date(p.time));
        } else {
            PopItem root = PopRepository.getInstance().findRoot(p.id);
            if (root == null) {
                Logger.error("PopAdapter", "getStartDateString: root pop NOT found");
                return "";
            }

            return dateFormat.format(new Date(root.time));
        }
    }

    /**
     * The end date is the root's time plus repeatCount - 1 steps. For example, a monthly root with
     * repeatCount 3 ends two months after it starts, and repeatCount 0 shows the unbounded label.
     */
    public String getEndDateString(PopItem p) {
        Context context = recyclerView.getContext();

        if (p.repeatCount == 0) {
            return context.getResources().getString(R.string.lab_long_none);
        } else if (p.repeatCount == 1) {
            return dateFormat.format(new Date(p.time));    // 与开始时间一样
        }

        PopItem root = PopRepository.getInstance().findRoot(p.id);
        if (root == null) {
            Logger.error("PopAdapter", "getEndDateString: root pop NOT found");
            return "";
        }

        Calendar c = Calendar.getInstance();
        c.setTime(new Date(root.time));
        switch (root.repeatType) {
            case -3:    // 每年
                c.add(Calendar.YEAR, root.repeatCount - 1);
                break;
            case -2:    // 每月
                c.add(Calendar.MONTH, root.repeatCount - 1);
                break;
            case -1:    // 每周
                c.add(Calendar.WEEK_OF_YEAR, root.repeatCount - 1);
                break;
            case 0:     // 不重复
            case 1:     // 每天
            default:    // 每N天
                // Each daily step is one day, otherwise it is p.repeatType days. For example,
                // repeatCount 4 with repeatType 3 adds 9 days, and repeatType 0 adds nothing, so
                // the end equals the start.
                if (root.repeatType == 1) {
                    c.add(Calendar.DAY_OF_YEAR, root.repeatCount - 1);
                } else {
                    c.add(Calendar.DAY_OF_YEAR, (root.repeatCount - 1) * p.repeatType);
                }
                break;
        }

        return dateFormat.format(new Date(c.getTimeInMillis()));
    }

    /**
     * Joins array fields 3 and 4 from AppUtils.toDateFields as two-digit numbers, so values 9 and
     * 5 give "09:05".
     */
    public String formatTime(long millis) {
        int[] t = AppUtils.toDateFields(new Date(millis));
        return String.format("%02d:%02d", t[3], t[4]);
    }

    public String getRepeatText(PopItem p) {
        Context context = recyclerView.getContext();

        // A repeatCount of 0 has its own label. Any other count fills the lab_xxxtime format with
        // the number.
        if (p.repeatCount == 0) return context.getResources().getString(R.string.lab_greater_or_equal_1);

        return String.format(context.getResources().getString(R.string.lab_xxxtime), p.repeatCount);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView rv) {
        super.onAttachedToRecyclerView(rv);
        // Saved so the methods that need a Context can reach one.
        recyclerView = rv;
    }

    /**
     * Ignores the list and rebinds only the selected row.
     */
    public void onPopsChanged(List<PopItem> list) {
        notifyItemChanged(selectedPosition);
    }

    /**
     * Raises the event count once per created pop. Selection then moves to the repository index of
     * the first created pop, and that insert is announced. If the index is -1 or the list is
     * empty, selection stays 0 and nothing is notified.
     */
    public void onPopCreated(List<PopItem> list) {
        for (PopItem p : list) {
            if (listener != null) listener.onEventCountChanged(p, 1);
            Logger.info("PopAdapter", "onPopCreated: addEventCount() for p = " + p);
        }

        Logger.info("PopAdapter", "onPopCreated: current _selectedPos = " + selectedPosition + ", size = " + PopRepository.getInstance().getCount(rootId));

        selectedPosition = 0;
        if (list.size() > 0) {
            int pos = PopRepository.getInstance().indexOf(list.get(0));
            if (pos != -1) {
                selectedPosition = pos;
                notifyItemInserted(selectedPosition);
                Logger.info("PopAdapter", "onPopCreated: notifyItemInserted() for _selectedPos = " + selectedPosition);
            }
        }
    }

    public void onPopRemoved(List<PopItem> list) {
        for (PopItem p : list) {
            if (listener != null) listener.onEventCountChanged(p, -1);
        }

        // Announces one removal at the current selection and then resets the selection to the
        // first row.
        notifyItemRemoved(selectedPosition);
        selectedPosition = 0;
    }

    @Override
    public int getItemCount() {
        // The extra slot is the add cell, so an empty repository still shows one row.
        return getPopCount() + 1;
    }

    public int getPopCount() {
        return PopRepository.getInstance().getCount(rootId);
    }

    @NonNull
    @Override
    public PopAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Stores the new binding in the field before the holder is built, because the holder reads
        // its views from that field.
        binding = PopLayoutBinding.inflate(inflater, parent, false);

        return createViewHolder(binding);
    }

    @NonNull
    public PopAdapter.ViewHolder createViewHolder(@NonNull PopLayoutBinding binding) {
        // Builds the holder from the adapter's binding field. When called from onCreateViewHolder,
        // this is the binding just inflated.
        return new PopAdapter.ViewHolder(this.binding);
    }

    /**
     * An inner class, so its click handlers write the adapter's selectedPosition and call the
     * adapter's methods directly.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public ViewGroup contentLayout;
        public TextView selectedView;

        public ImageView iconView;
        public TextView titleView,
                startDateView,
                categoryView;
        public DrawableTextView startView;
        public DrawableTextView endView;
        public DrawableTextView subtitleView;
        public ImageView checkView;
        public TextView statusView,
                repeatView,
                noteView;

        public ViewHolder(@NonNull PopLayoutBinding binding) {
            super(binding.getRoot());

            rootView = binding.getRoot();
            rootView.setOnClickListener(new ClickListener() {
                @Override
                public void onClick(View v) {
                    selectedPosition = getLayoutPosition();
                    // A layout position equal to the pop count is the add cell.
                    if (selectedPosition == getPopCount()) {  // 最后一个
                        if (AppSettings.isCalendarSyncEnabled()) {
                            // If either calendar permission is missing, the adapter requests both
                            // and returns without reporting a selection. If both are granted, that
                            // fact is stored in AppSettings before the add cell is reported.
                            if (ContextCompat.checkSelfPermission(MyApp.appContext, calendarPermissions[0])
                                    != PackageManager.PERMISSION_GRANTED ||
                                    ContextCompat.checkSelfPermission(MyApp.appContext, calendarPermissions[1])
                                            != PackageManager.PERMISSION_GRANTED) {
                                requestPermissions();
                                return;
                            } else {
                                AppSettings.setCalendarGranted(true);
                            }
                        }

                        // popId -1 tells the listener to create a new pop under the current root.
                        notifyPopSelected(rootId, -1);
                    } else {
                        PopItem p = getPopAt(selectedPosition);
                        if (p == null) return;
                        notifyPopSelected(p.rootId, p.id);
                    }
                }
            });
            // Reads the views from the adapter's current binding, which onCreateViewHolder has
            // just set for this holder.
            PopLayoutBinding adapterBinding = PopAdapter.this.binding;
            contentLayout = adapterBinding.contentLayout;
            selectedView = adapterBinding.selectedView;
            iconView = adapterBinding.iconView;
            titleView = adapterBinding.titleView;
            startDateView = adapterBinding.startDateView;
            categoryView = adapterBinding.categoryView;
            statusView = adapterBinding.statusView;
            repeatView = adapterBinding.repeatView;
            noteView = adapterBinding.noteView;
            startView = adapterBinding.startView;
            endView = adapterBinding.endView;
            subtitleView = adapterBinding.subtitleView;
            checkView = adapterBinding.checkView;

            // Records the row before toggling it, so that refreshCurrentItem, posted after the
            // save, rebinds this same row.
            checkView.setOnClickListener(new ClickListener() {
                @Override
                public void onClick(View v) {
                    selectedPosition = getLayoutPosition();
                    performPopAction(selectedPosition);
                }
            });
        }
    }
}
