/*
 * Shows the stored countdown days as swipeable pages in a ViewPager2, and lets the user add,
 * delete, retitle, recolor, re-icon, redate and complete them. The days are loaded on
 * BackgroundExecutor by loadData, which also picks a page to open. That page is the one a widget
 * intent names, or else the first due, uncompleted day. The result is posted back to the UI thread
 * as the shared mBigDays list. The view holders edit the BigDay objects in mBigDays in place, and
 * nothing is written to the database until the save button or Back. Save copies the list into
 * mSaveSnapshot and runs saveAll in the background, which stores every day and updates calendar
 * events for changed ones. It then finishes the activity on the UI thread. A separate flow in
 * onCreate and the two listener classes asks for calendar read/write permission and records
 * whether calendar sync is enabled.
 */
package com.selnoza.supermemory.ui.main.home;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.ad.AdManager;
import com.selnoza.supermemory.ad.BannerTimerView;
import com.selnoza.supermemory.common.BaseActivity;
import com.selnoza.supermemory.common.ConfirmDialog;
import com.selnoza.supermemory.common.DialogHelper;
import com.selnoza.supermemory.common.IconCatalog;
import com.selnoza.supermemory.common.MyApp;
import com.selnoza.supermemory.common.PermissionHelper;
import com.selnoza.supermemory.databinding.ActivityBigDaysBinding;
import com.selnoza.supermemory.databinding.BigDayItemBinding;
import com.selnoza.supermemory.ui.login.BuyVipActivity;
import com.selnoza.supermemory.widget.BigDayWidget;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import utils.AppUtils;
import app.util.BackgroundExecutor;
import app.util.Logger;

import adcore.AdHandle;

import analytics.Analytics;

import core.AppSettings;
import core.CacheCleaner;
import core.CalendarSync;
import core.DateTimePicker;
import core.KeyboardWatcher;

import data.AppDatabase;
import data.BigDay;

import dates.DateTextHelper;

/**
 * <pre>
 * 重要日倒数界面。
 * 支持的行为：新增、删除、编辑标题、日期、颜色和图标
 * </pre>
 */
public class BigDaysActivity extends BaseActivity
{
    /**
     * Used both as the log tag and as the page name passed to Analytics.logPage in onCreate.
     */
    private static final String TAG = "BigDaysActivity";
    /**
     * Intent action compared in loadData and finishEdit. Only when the launching intent carries it
     * is EXTRA_BIG_DAY_ID read and the home-screen widget refreshed on exit.
     */
    private static final String ACTION_WIDGET_EDIT = "com.selnoza.supermemory.BigDaysActivity.ACTION_WIDGET_EDIT";
    private static final String EXTRA_BIG_DAY_ID = "com.selnoza.supermemory.BigDaysActivity.EXTRA_BIG_DAY_ID";

    /**
     * The list the adapter reads from, indexed by page position. showBigDays replaces the whole
     * reference on the UI thread, while view holders change its elements in place, and addBigDay
     * and removeItem change its length.
     */
    private List<BigDay> mBigDays = new ArrayList<>();
    private BigDayAdapter mAdapter;
    /**
     * Null until the first save starts. saveInBackground then fills it, and from then on returns
     * at once, so at most one save runs per activity instance. saveAll iterates this copy, not
     * mBigDays.
     */
    private List<BigDay> mSaveSnapshot = null;
    private ViewPager2 mViewPager;
    private TextView mEmptyView;
    private ActivityBigDaysBinding mBinding;
    private SimpleDateFormat mDateTimeFormat;
    private SimpleDateFormat mDateOnlyFormat;
    /**
     * The two colors a day toggles between. applyColors also uses each of them as the contrast
     * color for the other, so each page's controls stay readable against its icon color.
     */
    private int mLightColor, mDefaultColor;
    private BannerTimerView mBannerView;
    /**
     * Asked by refreshIconName for the icon name that follows the current one, so repeated taps
     * cycle through its icons.
     */
    private IconCatalog mIconRepository = new IconCatalog("CLASS_BIG_DAY");
    /**
     * Written from the intent by loadData on the background thread and read by finishEdit on the
     * UI thread to decide whether to refresh the widget.
     */
    private String mAction = "";
    private ImageView mTipButton, mSaveButton, mAddButton;
    private AdHandle mAdHandleBanner;
    /**
     * Registered in onCreate and launched only from PermissionDialogListener.onConfirm. Its
     * results go to MultiplePermissionLauncher.
     */
    private ActivityResultLauncher<String[]> mMultiplePermissionLauncher = null;
    /**
     * onCreate checks both entries (index 0 and 1), and the launcher requests the whole array at
     * once.
     */
    private String[] mPermissions =
            {
                    Manifest.permission.READ_CALENDAR,
                    Manifest.permission.WRITE_CALENDAR
            };

    /**
     * Formats and colors are set before the adapter exists because bindItem and applyColors read
     * them. The binding must be inflated before any of its views are wired, and the content view
     * is set once the ad banner is attached.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        Logger.log(TAG, "onCreate: enter");
        super.onCreate(savedInstanceState);
        Analytics.logPage(this, TAG);

        AppUtils.setupWindow(this);

        // Both patterns come from string resources. bindItem uses the date-only one when a day's
        // time is exactly midnight, and the full date-time one otherwise.
        mDateTimeFormat = new SimpleDateFormat(getResources().getString(R.string.format_datetime_ymdhms));
        mDateOnlyFormat = new SimpleDateFormat(getResources().getString(R.string.format_datetime_ymd));
        mLightColor = ContextCompat.getColor(this, R.color.text_color);
        mDefaultColor = ContextCompat.getColor(this, R.color.yellow_700);

        mBinding = ActivityBigDaysBinding.inflate(getLayoutInflater());

        // 左上角的提示
        mTipButton = mBinding.tipImageView;
        mTipButton.setOnClickListener(this::onTipClick);

        // 左下角的保存
        mSaveButton = mBinding.saveImageView;
        mSaveButton.setOnClickListener(this::onSaveClick);

        // 右下角的添加
        mAddButton = mBinding.addImageView;
        mAddButton.setOnClickListener(this::onAddClick);

        mEmptyView = mBinding.emptyTextView;
        mEmptyView.setVisibility(View.INVISIBLE);

        mViewPager = mBinding.viewPager;

        mAdapter = new BigDayAdapter();
        mViewPager.setAdapter(mAdapter);

        initAd();

        setContentView(mBinding.getRoot());

        // The Activity Result API requires registration before the activity reaches STARTED, so
        // this cannot move into a click handler or a later callback.
        mMultiplePermissionLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(),
                new MultiplePermissionLauncher(BigDaysActivity.this));

        // 监听键盘隐藏或者显示
        new KeyboardWatcher(BigDaysActivity.this, new KeyboardWatcher.KeyboardListener()
        {
            @Override
            public void onKeyboardVisibilityChanged(boolean isOpen)
            {
                if (!isOpen)
                {
                    // Clearing focus when the keyboard hides makes the title EditText's focus
                    // listener run, which stores the final trimmed title into its BigDay.
                    View focusedView = BigDaysActivity.this.getCurrentFocus();
                    if (focusedView != null)
                    {
                        focusedView.clearFocus();
                    }
                }
            }
        });

        // If both calendar permissions are already granted, sync is switched on without asking.
        // Otherwise the explanation dialog is shown and may lead to the system permission request.
        if (AppSettings.shouldRequestCalendarPermission())
        {
            if (ContextCompat.checkSelfPermission(MyApp.appContext, mPermissions[0]) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(MyApp.appContext, mPermissions[1]) == PackageManager.PERMISSION_GRANTED)
            {
                // 权限已被授予
                AppSettings.setCalendarSyncEnabled(true);
            }
            else
            {
                if (AppSettings.shouldRequestCalendarPermission())
                {
                    // Posting to the root view defers the dialog until after the current frame,
                    // when the layout it is anchored to has been attached.
                    mBinding.getRoot().post(() ->
                    {
                        showPermissionDialog();
                    });
                }
            }
        }
    }
    //-----------------------------------------------------

    @Override
    public void initData(Bundle savedInstanceState)
    {
        // Loading runs off the UI thread. loadData posts its result back through the root view, so
        // mBigDays is only replaced on the UI thread.
        BackgroundExecutor.getInstance().execute(this::reloadBigDays);
    }
    //-----------------------------------------------------

    private void onTipClick(View v)
    {
        showWidgetTip();
    }
    //-----------------------------------------------------

    private void onSaveClick(View v)
    {
        v.requestFocus();

        // 让保存按钮获取焦点，使标题输入框失去焦点，标题更新&保存动作才能保证一致正确
        saveInBackground();
    }
    //-----------------------------------------------------

    private void onAddClick(View v)
    {
        // Limited users may keep at most five days. With four, the add goes ahead and makes five.
        // With five or more, the purchase screen opens instead and nothing is added.
        if (!AppSettings.isLimitedUser())
        {
            mAdapter.addBigDay();
        }
        else
        {
            if (mBigDays.size() >= 5)
            {
                // 数量达到上限
                startActivity(new Intent(BigDaysActivity.this, BuyVipActivity.class));
            }
            else
            {
                mAdapter.addBigDay();
            }
        }
    }

    // 生成权限弹窗
    private void showPermissionDialog()
    {
        // Anchored to the root view. On confirm, PermissionDialogListener launches the permission
        // request; on cancel, it records that the calendar permission should not be requested
        // again.
        ConfirmDialog.show(
                mBinding.getRoot(),
                getResources().getString(R.string.grant_authorization1),
                getResources().getString(R.string.grant_authorization2),
                getResources().getString(R.string.authorize_now),
                getResources().getString(R.string.no_prompt),
                false,
                new PermissionDialogListener(BigDaysActivity.this));
    }
    //-----------------------------------------------------

    public class BigDayAdapter extends RecyclerView.Adapter<BigDayAdapter.BigDayViewHolder>
    {
        /**
         * Every badge shake animator that is running, so onDestroy can cancel them. Entries are
         * added and removed only by shakeIcon.
         */
        private final List<ObjectAnimator> mShakeAnimators = new ArrayList<>();
        //-----------------------------------------------------

        @Override
        public BigDayViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // attachToRoot is false because RecyclerView attaches the item view itself.
            BigDayItemBinding itemBinding = BigDayItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new BigDayViewHolder(itemBinding);
        }
        //-----------------------------------------------------

        @Override
        public void onBindViewHolder(BigDayViewHolder holder, int position)
        {
            bindItem(holder, position);
        }
        //-----------------------------------------------------

        @Override
        public int getItemCount()
        {
            // The count follows mBigDays directly, so every change to that list must be followed
            // by the matching notify call before the pager lays out again.
            return mBigDays.size();
        }
        //-----------------------------------------------------

        /**
         * 添加条目，滑动至那里，刷新之
         */
        void addBigDay()
        {
            long absRealTime = AppUtils.currentTimeMillis();
            BigDay bigDay = new BigDay();
            // The id is the prefix followed by the current time in milliseconds.
            bigDay.id = "ID_BIG_DAY" + absRealTime;
            bigDay.setIconName("ic_tag_in_love");
            // This is the same color as mDefaultColor, so a new page starts with mLightColor
            // controls in applyColors, and its first toggle switches it to mLightColor.
            bigDay.setColor(ContextCompat.getColor(BigDaysActivity.this, R.color.yellow_700));

            // 默认日期为明天
            Calendar c = Calendar.getInstance();
            // Adding one DAY_OF_YEAR keeps the clock time and rolls over month and year ends. For
            // example, the last day of a year at 14:20 becomes the first day of the next year at
            // 14:20.
            c.setTimeInMillis(absRealTime);
            c.add(Calendar.DAY_OF_YEAR, 1);
            bigDay.setDate(AppUtils.dateToMillis(c.getTime()));

            // Marks the day as changed so that saveAll creates a calendar event for it when
            // calendar sync is enabled.
            bigDay.changed = true;
            mBigDays.add(bigDay);
            // The insert must be notified before setCurrentItem, so the pager already has the new
            // last page to scroll to.
            notifyItemInserted(mBigDays.size() - 1);
            mViewPager.setCurrentItem(mBigDays.size() - 1, true);
            mEmptyView.setVisibility(View.GONE);
        }
        //-----------------------------------------------------

        /**
         * 和普通ListView中的ViewHolder作用相同，所谓ViewItem的缓存
         */
        public class BigDayViewHolder extends RecyclerView.ViewHolder
        {
            private ViewGroup mRootView;
            private ImageView mDeleteButton, mIconPickButton, mIconPicker;
            private AppCompatButton mCompleteButton;
            private ImageView mColorButton;
            private EditText mTitleEdit;
            private TextView mTitleLabel;
            private TextView mDateLabel;
            private TextView mCountLabel;
            private TextView mExtraLabel;
            private Chronometer mCountdown;
            private ImageView mColorIcon;
            private TextView mDaysUnitLabel;
            private TextView mDaysLabel;
            private TextView mHoursUnitLabel;
            private TextView mHoursLabel;
            private TextView mMinutesUnitLabel;
            private TextView mMinutesLabel;
            private TextView mSecondsUnitLabel;
            private TextView mSecondsLabel;
            private ImageView mTagIcon, mBadgeView;

            private StringBuilder mTextBuffer = new StringBuilder();
            private float mTouchStartX = 0, mTouchStartY = 0;
            private Drawable mDefaultBackground;

            //-----------------------------------------------------

            /**
             * 因为存在复用，所以该函数只会在真正创建对象（不是复用！）的时候被调用。也就是只有第一次显示到屏幕中的时候才会调用
             *
             * @param binding
             */
            public BigDayViewHolder(BigDayItemBinding binding)
            {
                // Listeners set here are shared by every item this holder is later bound to, so
                // they look up their BigDay by getLayoutPosition when they fire rather than
                // capturing a position now.
                super(binding.getRoot());

                mRootView = binding.getRoot();
                mDefaultBackground = mRootView.getBackground();
                if (mDefaultBackground == null)
                {
                    // 没设置背景时，设置背景并保存起来
                    mRootView.setBackgroundColor(R.drawable.app_widget_because_bottom_color);
                    mDefaultBackground = mRootView.getBackground();
                }

                // 单击轮播图其他地方，清除标题输入框焦点
                mRootView.setOnClickListener(this::onItemClick);

                mColorIcon = binding.colorIconImageView;

                mDeleteButton = binding.deleteImageView;
                mDeleteButton.setOnClickListener(this::onRemoveClick);

                mColorButton = binding.colorImageView;
                mColorButton.setOnClickListener(this::onColorClick);

                mTitleLabel = binding.titleTextView;

                mTitleEdit = binding.titleEditText;
                mTitleEdit.setOnClickListener(this::onTitleEditClick);
                mTitleEdit.addTextChangedListener(new TextWatcher()
                {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after)
                    {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count)
                    {
                    }

                    @Override
                    public void afterTextChanged(Editable s)
                    {
                        // Runs on every change, whether typed or set by bindItem's setText. It
                        // stores the trimmed text into the BigDay at the holder's current layout
                        // position.
                        BigDay bigDay = mBigDays.get(getLayoutPosition());
                        String input = s.toString().trim();
                        bigDay.setTitle(input);
                    }
                });
                mTitleEdit.setOnFocusChangeListener(new View.OnFocusChangeListener()
                {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus)
                    {
                        // The size check keeps the lookup from running on an empty list, for
                        // example when focus is lost after the last day was removed.
                        if (!hasFocus && mBigDays.size() > 0)
                        {
                            // 离开编辑状态，最后保存一下
                            mBigDays.get(getLayoutPosition()).setTitle(mTitleEdit.getText().toString().trim());
                        }
                    }
                });

                // 日期
                mDateLabel = binding.dateTextView;
                // The count label and the date icon both forward to this label with performClick,
                // so all three commit the title and open the date picker.
                mDateLabel.setOnClickListener(this::onDateClick);
                mCountLabel = binding.countTextView;
                mCountLabel.setOnClickListener(this::onLabelClick);

                mDaysUnitLabel = binding.daysUnitTextView;
                mDaysLabel = binding.daysTextView;
                mHoursUnitLabel = binding.hoursUnitTextView;
                mHoursLabel = binding.hoursTextView;
                mMinutesUnitLabel = binding.minutesUnitTextView;
                mMinutesLabel = binding.minutesTextView;
                mSecondsUnitLabel = binding.secondsUnitTextView;
                mSecondsLabel = binding.secondsTextView;

                mExtraLabel = binding.extraTextView;

                mTagIcon = binding.tagIconImageView;
                mTagIcon.setOnClickListener(this::onTagIconClick);

                mIconPicker = binding.iconPickerImageView;
                mIconPicker.setOnClickListener(this::onIconPickClick);

                mIconPickButton = binding.dateIconImageView;
                mIconPickButton.setOnClickListener(this::onIconButtonClick);
                // 完成按钮
                mCompleteButton = binding.completeButton;
                mCompleteButton.setOnClickListener(this::onCompleteClick);

                mBadgeView = binding.badgeImageView;

                //---------------------------------------
                mCountdown = binding.countdownChronometer;
                // In count-down mode the base is a future elapsedRealtime value and the
                // chronometer ticks once per second toward it. bindItem sets that base.
                mCountdown.setCountDown(true);  // 使用倒计时模式
                mCountdown.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener()
                {
                    @Override
                    public void onChronometerTick(Chronometer chronometer)
                    {
                        // Remaining milliseconds until the base. Integer division makes anything
                        // under one second count as zero. For example, 999 ms remaining gives 0 s,
                        // which stops the chronometer, and the labels then show 0 seconds.
                        long elapsedTime = chronometer.getBase() - SystemClock.elapsedRealtime();
                        long elapsedSeconds = elapsedTime / 1000;
                        if (elapsedSeconds == 0)
                        {
                            chronometer.stop();
                        }
                        refreshCountdown(elapsedTime);
                    }
                });
            }
            //-----------------------------------------------------

            private void onItemClick(View v)
            {
                // A tap anywhere on the page outside its controls commits the title and hides the
                // keyboard.
                onTitleCommitted();
            }
            //-----------------------------------------------------

            private void onRemoveClick(View v)
            {
                // The title is committed while the holder still maps to this day. After
                // removeItem, the position points at a different day or past the end.
                commitTitle();
                removeItem();
            }
            //-----------------------------------------------------

            private void onColorClick(View v)
            {
                // Committing first stores any typed title before the color changes.
                commitTitle();
                toggleColor();
            }
            //-----------------------------------------------------

            private void onTitleEditClick(View v)
            {
                // commitTitle turns focus off, so a tap has to turn it back on before the field
                // can be edited. The cursor then moves to the end of the current text.
                mTitleEdit.setFocusable(true);
                mTitleEdit.setFocusableInTouchMode(true);
                mTitleEdit.setSelection(mTitleEdit.getText().length());
            }
            //-----------------------------------------------------

            private void onDateClick(View v)
            {
                commitTitle();
                showDatePicker();
            }
            //-----------------------------------------------------

            private void onLabelClick(View v)
            {
                mDateLabel.performClick();
            }
            //-----------------------------------------------------

            private void onTagIconClick(View v)
            {
                commitTitle();
                changeIcon();
            }
            //-----------------------------------------------------

            private void onIconPickClick(View v)
            {
                showIconPicker();
            }
            //-----------------------------------------------------

            private void onIconButtonClick(View v)
            {
                mDateLabel.performClick();
            }
            //-----------------------------------------------------

            private void onCompleteClick(View view)
            {
                // Marks the day completed and stops its badge. If calendar sync is on, it also
                // deletes the day's calendar event, and it clears both reminder times to 0. Like
                // every other edit here, these changes are only written to the database by
                // saveAll.
                BigDay bigDay = mBigDays.get(getLayoutPosition());
                bigDay.setCompleted(true);
                mCompleteButton.setVisibility(View.INVISIBLE);
                shakeIcon(mBadgeView, false);

                // 从日历中删除此事件
                if (AppSettings.isCalendarSyncEnabled())
                {
                    CalendarSync.getInstance().deleteEvent(bigDay.getCalendarEventId());
                }

                // 重置提醒时间
                bigDay.setRemindTime(0);
                bigDay.setNextRemindTime(0);
            }
            //-----------------------------------------------------

            private void removeItemAt(int position)
            {
                // Called after the element has already left mBigDays. When that was the last day,
                // the empty text is shown.
                notifyItemRemoved(position);
                if (mBigDays.size() == 0)
                {
                    mEmptyView.setVisibility(View.VISIBLE);
                }
            }
            //-----------------------------------------------------

            /**
             * 删除倒数日记录，并且删除日历中对应的事件
             */
            private void removeItem()
            {
                // getAdapterPosition returns NO_POSITION while the holder has no bound position,
                // for example during a pending update. In that case nothing is removed.
                int position = getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                // The item leaves the list and the adapter is told at once on the UI thread. Only
                // the database delete runs in the background.
                BigDay bigDay = mBigDays.remove(position);
                removeItemAt(position);

                // 从日历中删除此事件
                if (AppSettings.isCalendarSyncEnabled())
                {
                    // The calendar event is removed at once, using the event id held by the
                    // removed BigDay object.
                    CalendarSync.getInstance().deleteEvent(bigDay.getCalendarEventId());
                }

                BackgroundExecutor.getInstance().execute(() -> deleteInBackground(bigDay, position));
            }
            //-----------------------------------------------------

            private void deleteInBackground(BigDay bigDay, int position)
            {
                // Runs on BackgroundExecutor and deletes the day's stored record from the
                // database.
                AppDatabase.deleteBigDay(bigDay);
            }
            //-----------------------------------------------------

            private void refreshCountdown(long elapsedTime)
            {

                //计算差多少天
                long days = elapsedTime / (1000 * 60 * 60 * 24);
                // 准确到小时的
                long hours = (elapsedTime - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
                long minutes = (elapsedTime - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000 * 60);
                long seconds = (elapsedTime - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60) - minutes * (1000 * 60)) / 1000;

                //---------------------------------------------
                mDaysLabel.setText("" + days);
                mHoursLabel.setText("" + hours);
                mMinutesLabel.setText("" + minutes);
                mSecondsLabel.setText("" + seconds);
                // The chronometer's own text shows only hours, minutes and seconds, while days
                // appear in mDaysLabel.
                mCountdown.setText(String.format(getResources().getString(R.string.format_day_time_hms), hours, minutes, seconds));
            }
            //-----------------------------------------------------

            private void applyColors(int color)
            {
                int oppositeColor;
                // A day in mDefaultColor gets mLightColor controls, and any other color gets
                // mDefaultColor controls. The color icon itself always takes the day's own color.
                if (color == mDefaultColor)
                {
                    oppositeColor = mLightColor;
                }
                else
                {
                    oppositeColor = mDefaultColor;
                }

                mColorIcon.setColorFilter(color);
                mColorButton.setColorFilter(oppositeColor);
                mDeleteButton.setColorFilter(oppositeColor);
                mIconPicker.setColorFilter(oppositeColor);
                mIconPickButton.setColorFilter(oppositeColor);

                mTitleLabel.setTextColor(oppositeColor);
                mTitleEdit.setTextColor(oppositeColor);

                mDateLabel.setTextColor(oppositeColor);
                mCountLabel.setTextColor(oppositeColor);

                mDaysUnitLabel.setTextColor(oppositeColor);
                mDaysLabel.setTextColor(oppositeColor);
                mHoursUnitLabel.setTextColor(oppositeColor);
                mHoursLabel.setTextColor(oppositeColor);
                mMinutesUnitLabel.setTextColor(oppositeColor);
                mMinutesLabel.setTextColor(oppositeColor);
                mSecondsUnitLabel.setTextColor(oppositeColor);
                mSecondsLabel.setTextColor(oppositeColor);

                mExtraLabel.setTextColor(oppositeColor);
            }
            //-----------------------------------------------------

            private void showIconPicker()
            {
                // The chosen icon is shown at once. Its name, taken from the resource id, is
                // stored on the BigDay found at the holder's position when the choice is made.
                BigDayIconPickerBottomDialog iconDialog = new BigDayIconPickerBottomDialog(new BigDayIconPickerBottomDialog.OnIconSelectedListener()
                {
                    @Override
                    public void onIconSelected(int iconResId)
                    {
                        mTagIcon.setImageResource(iconResId);
                        mBigDays.get(getLayoutPosition()).setIconName(AppUtils.getIconName(BigDaysActivity.this, iconResId));
                    }
                });
                iconDialog.show(getSupportFragmentManager(), "BigDaysActivity");
            }
            //-----------------------------------------------------

            private void toggleColor()
            {
                BigDay bigDay = mBigDays.get(getLayoutPosition());
                // Only mDefaultColor switches to mLightColor. mLightColor, and any other stored
                // color, switches to mDefaultColor.
                if (bigDay.getColor() == mDefaultColor)
                {
                    bigDay.setColor(mLightColor);
                }
                else
                {
                    bigDay.setColor(mDefaultColor);
                }

                applyColors(bigDay.getColor());
            }
            //-----------------------------------------------------

            private void showDatePicker()
            {
                // 越界判断！
                if (getLayoutPosition() < 0 || getLayoutPosition() >= mBigDays.size())
                {
                    return;
                }

                BigDay bigDay = mBigDays.get(getLayoutPosition());

                DateTimePicker.show(mBinding.getRoot(),
                        bigDay.getDate(), -1,
                        true, true,
                        new DateTimePicker.DateTimeCallback()
                        {
                            @Override
                            public void onSelected(long selectedDate)
                            {
                                // Choosing the same date does nothing. A new date clears the
                                // completed flag, so if the day becomes due again its badge and
                                // complete button return. notifyItemChanged then rebinds the page
                                // to recompute the date text and the countdown.
                                if (selectedDate != bigDay.getDate())
                                {
                                    bigDay.setDate(selectedDate);
                                    bigDay.setCompleted(false);
                                    notifyItemChanged(getLayoutPosition());
                                }
                            }

                            @Override
                            public void onCancel()
                            {
                            }
                        });
            }
            //-----------------------------------------------------

            /**
             * 把编辑框输入的文本保存起来，并隐藏输入法。
             */
            private void commitTitle()
            {
                // 失能EditText的焦点，以便触发其的focus-->non-focus事件
                mTitleEdit.setFocusableInTouchMode(false);
                mTitleEdit.setFocusable(false);

                // 隐藏输入法
                AppUtils.hideKeyboard(mTitleEdit);

                // 越界判断！
                if (getLayoutPosition() < 0 || getLayoutPosition() >= mBigDays.size())
                {
                    return;
                }

                // The title is stored here directly as well, so it is saved even when no focus
                // change reaches the focus listener.
                String input = mTitleEdit.getText().toString().trim();
                mBigDays.get(getLayoutPosition()).setTitle(input);
            }
            //-----------------------------------------------------

            /**
             * 退出标题编辑状态，保存标题修改
             */
            private void onTitleCommitted()
            {
                // 退出编辑状态，保存标题修改
                commitTitle();
            }
            //-----------------------------------------------------

            /**
             * 从图标目录取新的图标名称，并刷新条目
             */
            private void refreshIconName()
            {
                Logger.log(TAG, "handleSwipeDown");
                // 越界判断！
                if (getLayoutPosition() < 0 || getLayoutPosition() >= mBigDays.size())
                {
                    return;
                }

                BigDay bigDay = mBigDays.get(getLayoutPosition());
                // Stores the catalog's next icon name after the current one. The "iconName"
                // payload is not handled by a payload-aware onBindViewHolder, so RecyclerView's
                // default rebinds the whole page through bindItem.
                bigDay.setIconName(mIconRepository.next(bigDay.getIconName()).name);
                notifyItemChanged(getLayoutPosition(), "iconName");
            }
            //-----------------------------------------------------

            private void changeIcon()
            {
                // Called from the tag icon tap once the title is committed. It cycles the icon
                // through the catalog rather than opening the picker.
                Logger.log(TAG, "handleTagIconClick");
                refreshIconName();
            }
        }
        //-----------------------------------------------------

        /**
         * 根据position的值绑定数据
         *
         * @param holder
         * @param position
         *         position标记着条目的位置
         */
        private void bindItem(BigDayViewHolder holder, int position)
        {
            // Also runs for reused holders, so every view state set below (text, countdown,
            // colors, badge) must be set in every branch to overwrite the previous day's state.
            BigDay bigDay = mBigDays.get(position);

            holder.mTitleEdit.setText(bigDay.getTitle());

            // detect zero time
            int[] timeValues = AppUtils.splitDateTime(bigDay.getDate());

            // if hh == 0 and mm == 0, only date is displayed
            if (timeValues[3] == 0 && timeValues[4] == 0)
            {
                holder.mDateLabel.setText(mDateOnlyFormat.format(new Date(bigDay.getDate())));
            }
            else
            {
                holder.mDateLabel.setText(mDateTimeFormat.format(new Date(bigDay.getDate())));
            }

            // The first three fields of the split date go to DateTextHelper, which loadData
            // initializes before any binding happens.
            String countText = DateTextHelper.getCountText(timeValues[0], timeValues[1], timeValues[2]);
            holder.mCountLabel.setText(countText);

            // A positive diff means the day is still in the future. Setting the base to now plus
            // diff makes the chronometer reach its base exactly at that time. For example, a diff
            // of 90,000 ms shows 0 days, 0 hours, 1 minute, 30 seconds. The chronometer is stopped
            // first because a reused holder may still be counting down for another day.
            long diff = bigDay.getDate() - AppUtils.currentTimeMillis();
            holder.mCountdown.stop();
            if (diff > 0)
            {
                // 尚未到达
                holder.mCountdown.setBase(SystemClock.elapsedRealtime() + diff);
                holder.mCountdown.start();
            }
            else
            {
                // startDate小于等于currentDate
                holder.refreshCountdown(0);
            }

            holder.mTagIcon.setImageResource(AppUtils.getIconResId(BigDaysActivity.this, bigDay.getIconName()));

            holder.applyColors(bigDay.getColor());

            // 处理完成按钮和Icon Badge
            if (bigDay.isDue())
            {
                if (bigDay.isCompleted())
                {
                    holder.mCompleteButton.setVisibility(View.INVISIBLE);
                    shakeIcon(holder.mBadgeView, false);
                }
                else
                {
                    holder.mCompleteButton.setVisibility(View.VISIBLE);
                    shakeIcon(holder.mBadgeView, true);
                }
            }
            else
            {
                holder.mCompleteButton.setVisibility(View.INVISIBLE);
                shakeIcon(holder.mBadgeView, false);
            }
        }
        //-----------------------------------------------------

        private void scrollToItem(int pos)
        {
            // loadData passes -1 when no day was selected. That value and any out-of-range index
            // are only logged, and the pager stays where it is.
            if (pos >= 0 && pos < mBigDays.size())
            {
                mViewPager.setCurrentItem(pos, true);
            }
            else
            {
                Logger.log(TAG, "BigDayAdapter:scrollToItem() invalid index = " + pos);
            }
        }
        //-----------------------------------------------------

        public void shakeIcon(ImageView icon, boolean isShow)
        {
            // A reused badge view may still carry a running animator in its tag. It is cancelled,
            // dropped from the list and its offset reset, so animations never stack on one view.
            if (icon.getTag() instanceof ObjectAnimator)
            {
                ObjectAnimator previous = (ObjectAnimator) icon.getTag();
                previous.cancel();
                mShakeAnimators.remove(previous);
                icon.setTag(null);
                icon.setTranslationX(0f);
            }
            if (isShow)
            {
                icon.setVisibility(View.VISIBLE);
                // 创建一个ObjectAnimator来设置icon的translationX动画
                ObjectAnimator animator = ObjectAnimator.ofFloat(icon, "translationX", 0f, 8f, -8f, 6f, -6f, 4f, -4f, 0f);

                // 设置动画的重复次数和重复模式
                animator.setRepeatCount(ValueAnimator.INFINITE);
                animator.setRepeatMode(ValueAnimator.REVERSE);

                // 设置动画的持续时间
                animator.setDuration(500);

                // 启动动画
                animator.start();
                icon.setTag(animator);
                mShakeAnimators.add(animator);
            }
            else
            {
                icon.setVisibility(View.INVISIBLE);
            }
        }
    }
    //-----------------------------------------------------

    @Override
    public void onBackPressed()
    {
        // Back does not close the screen directly. saveInBackground stores everything first, and
        // finishEdit then closes the activity. If a save is already running, Back does nothing.
        saveInBackground();
    }
    //-----------------------------------------------------

    @Override
    public void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // setIntent replaces the stored intent, so loadData reads the new action and day id when
        // it calls getIntent.
        setIntent(intent);
        BackgroundExecutor.getInstance().execute(this::reloadBigDays2);
    }
    //-----------------------------------------------------

    private void reloadBigDays()
    {
        // Called on BackgroundExecutor from initData.
        loadData();
    }
    //-----------------------------------------------------

    private void reloadBigDays2()
    {
        // Called on BackgroundExecutor from onNewIntent, after the new intent has been stored.
        loadData();
    }
    //-----------------------------------------------------

    private void showBigDays(List<BigDay> bigDays, int selectedIndex)
    {
        // Runs on the UI thread through the post in loadData. For a non-empty list, the whole list
        // is treated as changed and the pager moves to the chosen index.
        mBigDays = bigDays;
        if (mBigDays.size() > 0)
        {
            // 更新并滚动到相应的界面
            mAdapter.notifyDataSetChanged();
            mAdapter.scrollToItem(selectedIndex);
            mEmptyView.setVisibility(View.INVISIBLE);
        }
        else
        {
            mEmptyView.setVisibility(View.VISIBLE);
        }
    }
    //-----------------------------------------------------

    private void initAd()
    {
        // The banner handle and view are kept so onDestroy can release them.
        mBannerView = mBinding.bannerTimerView;

        final String CODE_ID = "YOUR_BANNER_CODE_ID";
        mAdHandleBanner = AdManager.loadBanner(BigDaysActivity.this,
                mBinding.getRoot(), mBannerView, CODE_ID);
    }
    //-----------------------------------------------------

    /**
     * 1、如果是点击桌面小部件跳进来，则滚动到桌面小部件指定的重要日
     * 2、否则滚动到第一个已到期且未完成的重要日
     */
    private void loadData()
    {
        // This must run before any binding, because bindItem calls DateTextHelper.getCountText.
        DateTextHelper.init(getApplicationContext());

        List<BigDay> bigDays = AppDatabase.getAllBigDays();
        int index = -1;

        // 获取传递过来的参数
        Intent intent = getIntent();
        if (intent != null)
        {
            mAction = intent.getAction();

            // The comparison is written constant-first, so an intent with no action does not fail
            // here.
            if (ACTION_WIDGET_EDIT.equals(mAction))
            {
                String targetId = intent.getStringExtra(EXTRA_BIG_DAY_ID);
                if (!TextUtils.isEmpty(targetId))
                {
                    for (int i = 0; i < bigDays.size(); i++)
                    {
                        BigDay bigDay = bigDays.get(i);
                        if (bigDay.getBigDayId().equals(targetId))
                        {
                            index = i;
                            break;
                        }
                    }
                }
            }
        }

        // 自动滚动到第一个已到期且未完成的重要日
        if (index == -1)
        {
            // Only used when no widget target was found. For example, with days in the order not
            // due, due and completed, due and not completed, index becomes 2. If no day matches,
            // it stays -1.
            for (int i = 0; i < bigDays.size(); i++)
            {
                BigDay bigDay = bigDays.get(i);
                if (bigDay.isDue())
                {
                    // 已到期
                    if (!bigDay.isCompleted())
                    {
                        // 未完成
                        index = i;
                        break;
                    }
                }
            }
        }

        final int selIndex = index;
        // The list and the index go to the UI thread together, so mBigDays and the pager change in
        // the same step.
        mBinding.getRoot().post(() -> showBigDays(bigDays, selIndex));
    }
    //-----------------------------------------------------

    private void saveAll()
    {
        // Only days with empty titles use the counter. For example, titles "Trip", "" and ""
        // become "Trip", then the placeholder followed by 1, then the placeholder followed by 2.
        int newCount = 1;
        for (BigDay bigDay : mSaveSnapshot)
        {
            if (TextUtils.isEmpty(bigDay.getTitle()))
            {
                bigDay.setTitle(getResources().getString(R.string.text_paceholder_new_countdown_day) + newCount);
                newCount++;
            }

            // 更新Calendar
            if (bigDay.changed)
            {
                // For a changed day with sync on, the old event is deleted by its stored id and a
                // new event is added from the current fields.
                if (AppSettings.isCalendarSyncEnabled())
                {
                    CalendarSync calendarSync = CalendarSync.getInstance();
                    calendarSync.deleteEvent(bigDay.getCalendarEventId());
                    calendarSync.addEvent(bigDay);
                }
            }

            AppDatabase.saveBigDay(bigDay);
        }

        // finishEdit放到UI线程完成
        runOnUiThread(this::finishEdit);
    }
    //-----------------------------------------------------

    private void saveInBackground()
    {
        if (mSaveSnapshot != null)
        {
            return;
        }
        // The ArrayList copy is shallow. It shields the loop from later changes to the list
        // itself, but it holds the same BigDay objects the pages edit.
        mSaveSnapshot = new ArrayList<>(mBigDays);
        BackgroundExecutor.getInstance().execute(this::saveAll);
    }
    //-----------------------------------------------------

    private void finishEdit()
    {
        // 当且仅当点击widget跳转过来时，才刷新widget
        if (ACTION_WIDGET_EDIT.equals(mAction))
        {
            // 触发更新App Widget
            AppUtils.updateAppWidget(this, BigDayWidget.class);
        }

        finish();
        // This runs right after finish() so the closing uses the given left-to-right animations.
        overridePendingTransition(R.anim.anim_enter_left_to_right, R.anim.anim_exit_left_to_right);
    }
    //-----------------------------------------------------

    /**
     * 显示使用提示
     */
    private void showWidgetTip()
    {
        // Builds rich text from HTML fragments and two images drawn at fixed sizes.
        // CacheCleaner.show then displays it under the how-to-use-widget title.
        SpannableStringBuilder ssb = new SpannableStringBuilder();

        AppUtils.appendHtml(ssb, "<p><br/></p>", false);
        AppUtils.appendHtml(ssb, "<h4>桌面小部件</h4>", false);
        AppUtils.appendImage(this, ssb, R.drawable.add_widget_big_days, 865, 454);
        AppUtils.appendHtml(ssb, "<br/><br/>", false);
        AppUtils.appendHtml(ssb, "<p>添加倒数日桌面小部件的方式为在桌面上<b>双指捏合</b>或者<b>空白处长按</b>，然后从小部件列表中找到<b>有个计划</b>。</p>", false);
        AppUtils.appendImage(this, ssb, R.drawable.doc_add_bigday_widget, 800, 400);

        SpannableString spStr = new SpannableString(ssb);
        CacheCleaner.show(mBinding.getRoot(),
                spStr, getResources().getString(R.string.text_how_to_use_widget), null, null);
    }
    //-----------------------------------------------------

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // The shake animators repeat forever, so they are cancelled here and the list is emptied.
        AdManager.destroyBanner(mAdHandleBanner, mBannerView);
        for (ObjectAnimator animator : mAdapter.mShakeAnimators)
        {
            animator.cancel();
        }
        mAdapter.mShakeAnimators.clear();
    }
    //-----------------------------------------------------

    public class PermissionDialogListener implements ConfirmDialog.ConfirmDialogListener
    {
        /**
         * Reaches into the activity for the permission launcher and the permission array.
         */
        private BigDaysActivity bigDaysActivity;

        public PermissionDialogListener(BigDaysActivity bigDaysActivity)
        {
            this.bigDaysActivity = bigDaysActivity;
        }

        @Override
        public void onCancel()
        {
            // Records that the calendar permission should not be requested again. The confirm
            // dialog in onCreate depends on this setting.
            AppSettings.setRequestCalendarPermission(false);
        }

        @Override
        public void onConfirm()
        {
            // Requests both calendar permissions at once. The answer arrives in
            // MultiplePermissionLauncher.onActivityResult.
            bigDaysActivity.mMultiplePermissionLauncher.launch(bigDaysActivity.mPermissions);
        }
    }

    private class MultiplePermissionLauncher implements ActivityResultCallback<Map<String, Boolean>>
    {
        private BigDaysActivity bigDaysActivity;

        public MultiplePermissionLauncher(BigDaysActivity bigDaysActivity)
        {
            this.bigDaysActivity = bigDaysActivity;
        }

        @Override
        public void onActivityResult(Map<String, Boolean> result)
        {
            // The loop stops at the first denied permission and offers to open system settings.
            // The setting below is written straight away with the loop's result, before the user
            // answers that dialog; refusing it then writes false again.
            boolean bGranted = true;
            for (Iterator<Map.Entry<String, Boolean>> iterator = result.entrySet().iterator(); iterator.hasNext(); )
            {
                Map.Entry<String, Boolean> entry = iterator.next();
                Logger.log(TAG, "_multiplePermissionLauncher:" + entry.getKey() + " : " + entry.getValue());

                if (!entry.getValue())
                {
                    // 有授权被拒绝
                    bGranted = false;
                    DialogHelper.showConfirm(bigDaysActivity.mBinding.getRoot(),
                            String.format(getResources().getString(R.string.permission_alert_window), getResources().getString(R.string.system_calendar)),
                            String.format(getResources().getString(R.string.permission_alert_window_detail)),
                            new DialogHelper.ConfirmCallback()
                            {
                                @Override
                                public void onResult(boolean agreed)
                                {
                                    if (agreed)
                                    {
                                        PermissionHelper.openSettings(bigDaysActivity.getApplicationContext());
                                    }
                                    else
                                    {
                                        // 点击“拒绝”按钮
                                        AppSettings.setCalendarSyncEnabled(false);
                                    }
                                }
                            });
                    break;
                }
            }

            AppSettings.setCalendarSyncEnabled(bGranted);
        }
    }
    //-----------------------------------------------------
}
