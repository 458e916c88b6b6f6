/*
 * Shows a centred popup for picking a date and a time that must be later than a minimum, and
 * reports the result to a DateTimeCallback. All state lives in static fields. showDialog binds the
 * inflated views and fills the two shared Calendars. The picker listeners then write into
 * selectedCalendar and refresh the labels through updateDateTimeText, and the tabs switch which
 * picker is visible. Confirm or cancel reports the outcome and sets the dismissed flag before
 * closing, so the dismiss listener calls onCancel only when the popup closes some other way. A
 * second show rebinds every static field, so only one dialog is tracked at a time.
 */
package app.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.android.material.tabs.TabLayout;

import com.selnoza.supermemory.R;

import app.calendar.CalendarConfig;
import app.util.Logger;
import app.util.Utilities;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 日期时间选择对话框，支持农历显示。
 */
public abstract class DateTimePickerDialog
{
    public static TextView dateText;
    public static TextView lunarText;
    /**
     * The value being edited, shared by showDialog, both picker listeners and the confirm button.
     * The same object is reused across shows and reset through setTimeInMillis rather than
     * recreated.
     */
    public static Calendar selectedCalendar = Calendar.getInstance();
    /**
     * Exclusive lower bound: a selection is accepted only when it is strictly later than this,
     * compared in milliseconds after both are cut to whole minutes.
     */
    public static Calendar minCalendar = Calendar.getInstance();
    public static TextView targetText;
    /**
     * One shared formatter for the date label, the target label and the confirm log line; it shows
     * minutes but no seconds, matching the minute truncation applied to both calendars.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd  HH:mm");
    /**
     * False while a dialog is open; set to true by confirm or cancel just before they dismiss. The
     * dismiss listener reads it to decide whether it must still report a cancel.
     */
    public static boolean dismissed = false;
    public static TabLayout tabLayout;
    public static DatePicker datePicker;
    public static TextView titleText;
    public static TimePicker timePicker;
    public static Button confirmButton;
    public static Button cancelButton;
    /**
     * Runs the delayed task that puts the title text back after a temporary warning.
     */
    public static Handler handler = new Handler();
    /**
     * At most one restore task is pending: showTemporaryMessage and showDialog remove the old one
     * before anything new is posted, and the dismiss listener removes it on close.
     */
    public static Runnable pendingRunnable = null;

    public static boolean isDismissed() {
        return dismissed;
    }

    /**
     * Returns the value just assigned, so the call can be used inside an expression.
     */
    public static boolean setDismissed(boolean set) {
        return dismissed = set;
    }

    public static DateTimeCallback getCallback() {
        return callback;
    }

    /**
     * Reassigned on every show, so only the most recently shown dialog's callback is reachable;
     * cleared when that dialog is dismissed.
     */
    public static DateTimeCallback callback;

    /**
     * Refreshes only the date and lunar labels; the target label is written once, in showDialog.
     */
    public static void refreshDisplay() {
        updateDateTimeText();
    }

    public interface DateTimeCallback
    {
        // 日期时间选择完成回调
        void onDateTimeSelected(long timeMS);
        // 取消回调
        void onCancel();
    }

    public static DatePicker getDatePicker() {
        return datePicker;
    }

    public static Handler getHandler() {
        return handler;
    }

    public static Runnable getPendingRunnable() {
        return pendingRunnable;
    }

    public static Calendar getSelectedCalendar() {
        return selectedCalendar;
    }

    public static Calendar getMinCalendar() {
        return minCalendar;
    }

    public static TextView getTitleText() {
        return titleText;
    }

    public static void shakeView(TextView view) {
        shake(view);
    }

    /**
     * The title view is GONE when no title was given, so it is made visible first so that the
     * warning can appear. After the delay oldText is restored, which may be null, while the view
     * stays visible.
     */
    public static void showTemporaryText(TextView text, String oldText, String newText,
                                         long durationInMs)
    {
        text.setVisibility(View.VISIBLE);
        showTemporaryMessage(text, oldText, newText, durationInMs);
    }

    public static TimePicker getTimePicker() {
        return timePicker;
    }

    /**
     * 震动一个控件。
     * @param textView 要震动的文本控件
     */
    public static void shake(TextView textView) {
        // Keyframes swing 8, 6 and 4 px each way and settle at 0. Repeat count 2 with REVERSE
        // gives three passes of 200 ms, so one shake lasts 600 ms.
        float distance = 8.0f; // 震动幅度
        ObjectAnimator shakeAnimator = ObjectAnimator.ofFloat(textView, "translationX", 0, distance, -distance,
                distance * 0.75f, -distance * 0.75f, distance * 0.5f, -distance * 0.5f, 0);
        shakeAnimator.setRepeatCount(2); // 重复两次
        shakeAnimator.setRepeatMode(ObjectAnimator.REVERSE); // 往返重复
        shakeAnimator.setDuration(200); // 每次动画 200 毫秒
        shakeAnimator.start();
    }

    /**
     * 调用Show方法显示日期时间选择对话框
     * @param anchorView 锚定的控件
     * @param initialMs 初始的时间毫秒数
     * @param minMs 最小的时间毫秒数。
     *              用来显示时间条件。
     *              如果不大于0，则不显示目标时间区域。
     * @param showDateTab 默认显示日期，还是显示时间
     * @param enableLunar 是否显示农历
     * @param callback 回调，返回用户选择的时间毫秒数
     */
    public static void show(View anchorView, long initialMs, long minMs,
                            boolean showDateTab, boolean enableLunar,
                            DateTimeCallback callback)
    {
        // Passes no title or names, so the title row is hidden and the layout's default hint texts
        // stay.
        showDialog(anchorView, null, null, initialMs,
                null, minMs, showDateTab, enableLunar, callback);
    }

    /**
     * 调用Show方法显示日期时间选择对话框
     * 显示标题
     * @param anchorView 锚定的控件
     * @param title 对话框的名称/标题，如果传null，则不显示标题区域
     * @param initialName 初始日期时间名称
     * @param initialMs 初始的时间毫秒数
     * @param targetName 基准日期时间名称
     * @param minMs 最小的时间毫秒数。
     *              用来显示时间条件。
     *              如果不大于0，则不显示目标时间区域。
     * @param showDateTab 默认显示日期，还是显示时间
     * @param callback 回调，返回用户选择的时间毫秒数
     */
    public static void showWithTitle(View anchorView, String title, String initialName,
                                     long initialMs, String targetName,
                                     long minMs,
                                     boolean showDateTab, DateTimeCallback callback)
    {
        // Lunar display is always off on this path.
        showDialog(anchorView, title, initialName, initialMs, targetName, minMs,
                showDateTab, false, callback);
    }

    /**
     * 调用Show方法显示日期时间选择对话框。
     * 供所有调用参数充分的方式最后调用。
     * @param anchorView 锚定的控件
     * @param title 对话框的名称/标题，如果传null，则不显示标题区域
     * @param initialName 初始日期时间名称，如果传null，则使用布局中的默认文本
     * @param initialMs 初始的时间毫秒数
     * @param targetName 基准日期时间名称，如果传null，则使用布局中的默认文本
     * @param minMs 最小的时间毫秒数。
     *              用来显示时间条件。
     *              如果不大于0，则不显示目标时间区域。
     * @param showDateTab 默认显示日期，还是显示时间
     * @param showLunar 显示农历的控制
     * @param callback 回调，返回用户选择的时间毫秒数
     */
    public static void showDialog(View anchorView, String title, String initialName, long initialMs,
                           String targetName, long minMs,
                           boolean showDateTab, boolean showLunar, DateTimeCallback callback)
    {
        final Context context = anchorView.getContext();

        // Set up before updateDateTimeText below formats the lunar label through CalendarConfig.
        CalendarConfig.init(context);
        // The flag is reset first, because a previous dialog's confirm or cancel leaves it true,
        // which would stop the new dialog's dismiss listener from reporting a cancel. A restore
        // task left from an earlier dialog is also dropped so it cannot fire.
        dismissed = false;
        if (handler != null) {
            handler.removeCallbacks(pendingRunnable);
        }

        LayoutInflater inflater = (LayoutInflater)anchorView.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.dialog_pick_datetime, null);
        // The last argument makes the popup focusable, so it takes key input and a touch outside
        // it or the back key closes it, which ends in the dismiss listener below.
        final PopupWindow popup = new PopupWindow(
                popupView,
                ViewGroup.LayoutParams.WRAP_CONTENT, // width
                ViewGroup.LayoutParams.MATCH_PARENT, // height
                true
        );

        popup.showAtLocation(anchorView, Gravity.CENTER, 0, 0);

        // Stored statically because the anonymous listeners reach it through getCallback, which
        // returns the most recent value.
        DateTimePickerDialog.callback = callback;
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Outside touch or back leaves the flag false, so that close is reported as a
                // cancel.
                if (!isDismissed()) {
                    getCallback().onCancel();
                }

                if (getHandler() != null) {
                    // 防止关闭对话框时，还有任务执行，内存泄漏
                    getHandler().removeCallbacks(getPendingRunnable());
                }
                // The static fields would otherwise keep this dialog's views, their context and
                // the callback, and so the calling screen, after the dialog is closed.
                dateText = lunarText = targetText = titleText = null;
                // The static views are cleared here, so updateDateTimeText, updateTargetText or
                // any getter used after closing sees null.
                tabLayout = null;
                datePicker = null;
                timePicker = null;
                confirmButton = cancelButton = null;
                pendingRunnable = null;
                DateTimePickerDialog.callback = null;
            }
        });

        // 截掉秒和毫秒后设置最小时间和初始时间
        minCalendar.setTimeInMillis(truncateToMinute(minMs));
        // Truncation keeps leftover seconds from deciding a comparison; for example, 125,000 ms
        // becomes 120,000 ms.
        selectedCalendar.setTimeInMillis(truncateToMinute(initialMs));

        titleText = (TextView) popupView.findViewById(R.id.title_text);
        // Both null and an empty string hide the title row.
        if (TextUtils.isEmpty(title)) {
            titleText.setVisibility(View.GONE);
        }
        else {
            titleText.setText(title);
        }

        dateText = (TextView)popupView.findViewById(R.id.date_text);
        lunarText = (TextView)popupView.findViewById(R.id.lunar_text);
        // This visibility is also the switch updateDateTimeText checks before it computes the
        // lunar date.
        if (showLunar) {
            lunarText.setVisibility(View.VISIBLE);
        }
        else {
            lunarText.setVisibility(View.GONE);
        }

        // Must run after dateText and lunarText are bound and the lunar visibility is set, since
        // it reads both.
        updateDateTimeText();

        TextView initialNameTextView = (TextView)popupView.findViewById(R.id.date_time_hint);
        if (!TextUtils.isEmpty(initialName)) {
            initialNameTextView.setText(initialName);
        }

        TextView targetNameTextView = (TextView)popupView.findViewById(R.id.target_name);
        if (!TextUtils.isEmpty(targetName)) {
            targetNameTextView.setText(targetName);
        }

        targetText = (TextView)popupView.findViewById(R.id.target_date_time_text);
        // The target label is filled even when minMs is not positive; the group holding it is
        // hidden just below.
        updateTargetText();

        // With minMs of 0, minCalendar holds 0, so the minimum check passes for any positive
        // selected time.
        if (minMs <= 0) {
            ViewGroup layout = (ViewGroup)popupView.findViewById(R.id.target_group);
            layout.setVisibility(View.GONE);
        }

        datePicker = (DatePicker)popupView.findViewById(R.id.date_picker);
        // setMinDate below keeps days before the minimum's day out of the calendar, but earlier
        // times on that day can still be picked, so both listeners and the confirm button check
        // again.
        datePicker.setVisibility(View.VISIBLE); // 默认显示DatePicker

        // 设置最小日期为目标时间
        datePicker.setMinDate(minCalendar.getTimeInMillis());

        // 找到DatePicker的Header View并隐藏
        int headerId = Resources.getSystem().getIdentifier("date_picker_header", "id", "android");
        // The identifier is looked up in the platform's own resources by name; the null check
        // below covers a picker layout with no such header.
        View datePickerHeader = datePicker.findViewById(headerId);
        if (datePickerHeader != null) {
            datePickerHeader.setVisibility(View.GONE);
        }

        // 设置默认选项
        datePicker.init(selectedCalendar.get(Calendar.YEAR),
                selectedCalendar.get(Calendar.MONTH),
                selectedCalendar.get(Calendar.DAY_OF_MONTH),
                new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth)
                    {
                        // The initial date and this listener are installed together by init.
                        // DatePicker months are zero-based like Calendar.MONTH, so they are copied
                        // unchanged. Only the date fields change, and hour and minute keep their
                        // values.
                        getSelectedCalendar().set(Calendar.YEAR, year);
                        getSelectedCalendar().set(Calendar.MONTH, monthOfYear);
                        getSelectedCalendar().set(Calendar.DAY_OF_MONTH, dayOfMonth);

                        // 比较日期
                        if (getSelectedCalendar().getTimeInMillis() <= getMinCalendar().getTimeInMillis()) {
                            // The check is less than or equal, so a selection equal to the minimum
                            // is rejected as well.
                            shakeView(getTitleText());
                            // 注意，这个方法自己会取消之前的未执行任务，所以不用手工取消
                            showTemporaryText(getTitleText(), title, view.getContext().getResources().getString(R.string.time_too_small),
                                    6000L);

                            // 日期不合法时，要重置时间为合法
                            getTimePicker().setHour(getMinCalendar().get(Calendar.HOUR_OF_DAY));
                            // Only the time picker's clock fields move to the minimum's hour and
                            // minute; the date just chosen is kept.
                            getTimePicker().setMinute(getMinCalendar().get(Calendar.MINUTE));
                        }

                        refreshDisplay();
                    }
                }
                );

        timePicker = (TimePicker)popupView.findViewById(R.id.time_picker);
        // INVISIBLE rather than GONE keeps the time picker's space in the layout, so switching
        // tabs does not change the popup's size.
        timePicker.setVisibility(View.INVISIBLE);

        // Set before the hour is applied, so hours show as 0–23.
        timePicker.setIs24HourView(true); // 24小时制

        // 设置初始时间
        timePicker.setHour(selectedCalendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(selectedCalendar.get(Calendar.MINUTE));

        // 隐藏TimePicker的Header
        int timeHeaderId = Resources.getSystem().getIdentifier("time_header", "id", "android");
        View timePickerHeader = timePicker.findViewById(timeHeaderId);
        if (timePickerHeader != null) {
            timePickerHeader.setVisibility(View.GONE);
        }

        // Only hour and minute are written into selectedCalendar; the date fields set by the date
        // picker stay.
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                getSelectedCalendar().set(Calendar.HOUR_OF_DAY, hourOfDay);
                getSelectedCalendar().set(Calendar.MINUTE, minute);

                // 比较时间
                if (getSelectedCalendar().getTimeInMillis() <= getMinCalendar().getTimeInMillis()) {
                    // The same strictly-later rule as the date listener, using the same 6-second
                    // warning in the title.
                    shakeView(getTitleText());
                    showTemporaryText(getTitleText(), title, view.getContext().getResources().getString(R.string.time_too_small),
                            6000L);

                    // 不用重置日期为合法的了。
                    getTimePicker().setHour(getMinCalendar().get(Calendar.HOUR_OF_DAY));
                    getTimePicker().setMinute(getMinCalendar().get(Calendar.MINUTE));
                }

                refreshDisplay();
            }
        });

        tabLayout = (TabLayout)popupView.findViewById(R.id.tab_layout);

        // Position 0 shows the date picker and position 1 the time picker; any other position
        // changes nothing.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int pos = tab.getPosition();
                switch (pos) {
                    case 0:
                        getDatePicker().setVisibility(View.VISIBLE);
                        getTimePicker().setVisibility(View.INVISIBLE);
                        break;
                    case 1:
                        getTimePicker().setVisibility(View.VISIBLE);
                        getDatePicker().setVisibility(View.INVISIBLE);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                int pos = tab.getPosition();
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // The listener is attached first so that selecting a tab applies the picker visibility. If
        // tab 0 is already selected, TabLayout reports a reselect instead, and the pickers keep
        // the state set above, with the date picker visible.
        if (showDateTab) {
            tabLayout.getTabAt(0).select();
        }
        else {
            tabLayout.getTabAt(1).select();
        }

        confirmButton = (Button)popupView.findViewById(R.id.confirm_button);
        confirmButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                Logger.info("DateTimePickerDialog", "onDateTimeSelected: return " +
                        dateFormat.format(getSelectedCalendar().getTime()));

                // Checked again at confirm time, because neither picker stops the selection from
                // staying at or before the minimum.
                if (getSelectedCalendar().getTimeInMillis() <= getMinCalendar().getTimeInMillis()) {
                    shakeView(getTitleText());
                    showTemporaryText(getTitleText(), title,
                            anchorView.getContext().getResources().getString(R.string.time_too_small),
                            6000L);
                }
                else {
                    // The callback runs first, then the flag is set before dismiss so the dismiss
                    // listener does not add an onCancel.
                    getCallback().onDateTimeSelected(getSelectedCalendar().getTimeInMillis());
                    setDismissed(true);
                    popup.dismiss();
                }
            }
        });

        cancelButton = (Button)popupView.findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // The flag is set before onCancel and dismiss, so the dismiss listener does not
                // call onCancel a second time.
                setDismissed(true);
                getCallback().onCancel();
                popup.dismiss();
            }
        });
    }

    /**
     * 截短毫秒为分钟。
     * 主要目的是防止秒数影响时间比较。
     */
    public static long truncateToMinute(long valueMs) {
        final long msOfSecond = 1000;
        final long msOfMinute = msOfSecond * 60;

        Calendar result = Calendar.getInstance();

        // The remainder below one minute is subtracted; for example, 125,000 % 60,000 = 5,000,
        // giving 120,000. For negative input the remainder is negative, so the value rounds toward
        // zero: -90,000 becomes -60,000. The Calendar round trip returns the same number.
        long delta = valueMs % msOfMinute;

        long newValue = valueMs - delta;
        result.setTimeInMillis(newValue);
        return result.getTimeInMillis();
    }

    /**
     * 更新选择的时间
     */
    public static void updateDateTimeText()
    {
        // This assumes showDialog has already bound dateText and lunarText; calling it before any
        // dialog is shown, or after it is dismissed, would touch null views.
        dateText.setText(dateFormat.format(selectedCalendar.getTime()));
        // The lunar date is computed only when its label is shown; the first three entries of the
        // returned array are passed to the formatter in order.
        if (lunarText.getVisibility() == View.VISIBLE) {
            int[] lunar = Utilities.getLunarDate(selectedCalendar.getTimeInMillis());
            lunarText.setText(CalendarConfig.formatLunarDate(lunar[0], lunar[1], lunar[2]));
        }
    }

    static public void showTemporaryMessage(TextView messageView,
                                            String messageBefore,
                                            String messageTemporary, // 暂时显示的文本
                                            long durationInMs) // 暂时显示的时间
    {
        // Cancelling the previous restore means that, after repeated warnings, only the last one's
        // restore runs, exactly durationInMs after that last warning.
        if (handler != null) {
            // 取消之前尚未执行的恢复任务
            handler.removeCallbacks(pendingRunnable);
        }

        messageView.setText(messageTemporary);

        pendingRunnable = new Runnable()
        {
            @Override
            public void run() {
                // The text captured at post time is restored, not whatever the view shows then.
                messageView.setText(messageBefore);
            }
        };
        handler.postDelayed(pendingRunnable, durationInMs);
    }

    public static void updateTargetText()
    {
        // Displays the minimum, already cut to whole minutes, in the same format as the selected
        // time.
        targetText.setText(dateFormat.format(minCalendar.getTime()));
    }
}
