/*
 * Shows a calendar widget that stacks a header, a month pager, a week pager and an event list. It
 * switches between month and week display by sliding the month pager vertically, and it counts as
 * month mode only while that translation is exactly 0. initViews builds the views from the binding
 * and wires the header clicks and pager callbacks. initialize must run before any adapter or
 * callback path, because it creates both pager adapters, the list's layout manager and the
 * CalendarCallback, and registers them with the shared CalendarState. Vertical swipes seen in
 * onInterceptTouchEvent go through toggleMode to collapseToWeek or expandToMonth. Selecting a day
 * shows a loading mask, asks the callback for data on BackgroundExecutor, and then posts
 * hideLoading to the main thread.
 */
package com.selnoza.xcalendar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.selnoza.xcalendar.databinding.CalendarViewBinding;
import com.selnoza.xcalendar.tools.BugLinearLayoutManager;

import model.MonthCalendarModel;
import model.WeekCalendarModel;

import app.util.BackgroundExecutor;
import app.calendar.CalendarConfig;
import app.calendar.CalendarDayCache;
import app.calendar.CalendarState;
import app.calendar.CommonUtils;
import app.util.Logger;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CalendarView extends LinearLayout {
    
    /**
     * Compared with the tracker's Y velocity after computeCurrentVelocity(1000), so the unit is
     * pixels per second. A move at or above this speed toggles mode in either direction.
     */
    public static int flingVelocity = 3000;
    /**
     * Vertical distance in pixels from ACTION_DOWN that a move must exceed before any mode change
     * is considered.
     */
    public static int touchSlop = 48;
    /**
     * Milliseconds for each grid row the month pager slides. Each slide phase lasts this value
     * times the rows moved, plus 1, so a phase that moves zero rows still has a nonzero duration.
     * For example, a selected day on row 2 gives 150 * 2 + 1 = 301 ms.
     */
    public static int animationDurationPerRow = 150;
    public static Object lock = new Object();

    /**
     * These view fields are null until initViews assigns them from the binding, which the
     * constructor does.
     */
    public CalendarViewBinding binding = null;
    public ProgressBar loadingIndicator = null;
    public View loadingMask = null;
    public ViewGroup headerContainer = null;
    public TextView dateText = null;
    public ImageView modeIcon = null;
    public ImageView previousButton = null;
    public ImageView nextButton = null;
    public ImageView todayButton = null;
    public ImageView refreshButton = null;
    public ViewGroup monthContainer = null;
    public ViewPager2 monthPager = null;
    /**
     * The two pager adapters stay null until initialize creates them, so the click handlers and
     * page callbacks that touch them depend on initialize having run.
     */
    public MonthViewPagerAdapter monthAdapter = null;
    public ViewPager2 weekPager = null;
    public WeekViewPagerAdapter weekAdapter = null;
    public ViewGroup weekContainer = null;
    public RecyclerView recyclerView = null;
    public CalendarCallback listener = null;
    
    /**
     * Flipped by the mode icon. While it is true, collapseToWeek and expandToMonth both return at
     * once, so swipes cannot change the mode.
     */
    public boolean expanded = false;
    /**
     * Set for the whole chained slide animation and cleared in that animation's final end
     * listener. While it is true, dispatchTouchEvent swallows every touch and no new slide can
     * start.
     */
    public boolean animating = false;
    /**
     * Y position of the last ACTION_DOWN. onInterceptTouchEvent measures drag distance from it.
     */
    public float downY = 0;
    public float moveY = 0;
    /**
     * Obtained once in initViews. It receives move events during interception and every event in
     * onTouchEvent, and it is never cleared between gestures.
     */
    public VelocityTracker velocityTracker;
    /**
     * Cached height of one month row and the row count of the shown month. 0 means the values have
     * not been measured yet. The month page callback uses them to grow or shrink the pager when a
     * month with a different row count is selected, and expandToMonth sets them again.
     */
    public int rowHeight = 0;
    public int rowCount = 0;

    /**
     * Hooks the host supplies to initialize. onLoadData runs on a background thread via loadData,
     * and onLoadFinished runs on the main thread via hideLoading.
     */
    public interface CalendarCallback {
        void onPrevious();
        void onNext();
        void onRefresh();
        List getEvents(int year, int month, int day);
        int countEvents(int year, int month, int day);
        void onLoadFinished();
        void onLoadData(int year, int month, int day);
    }

    /**
     * Clears the shared CalendarDayCache; initialize also does this.
     */
    public static void initLibrary() {
        CalendarDayCache.reset();
    }

    /**
     * Builds the whole view hierarchy at once, so the view fields are usable after construction,
     * while the adapters and listener wait for initialize.
     */
    public CalendarView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    @UiThread
    public void setContentBgColor(int color) {
        monthPager.setBackgroundColor(color);
        weekPager.setBackgroundColor(color);
    }

    /**
     * Changes only the flag and the icon; it starts no animation. Flipping expanded to true stops
     * later swipes from changing the mode.
     */
    public final void onModeToggleClick(View view) {
        expanded = !expanded;
        if (expanded) {
            modeIcon.setImageResource(R.drawable.ic_mode_expanded);
        } else {
            modeIcon.setImageResource(R.drawable.ic_mode_collapsed);
        }
    }

    /**
     * Calendar.MONTH counts from 0, so 1 is added to get the 1 to 12 month passed to the adapters;
     * January gives 0 + 1 = 1. Both adapters are updated so the month and week pagers agree on
     * today.
     */
    public final void onTodayClick(View view) {
        Calendar now = Calendar.getInstance();
        now.setTime(new Date());
        int year = now.get(Calendar.YEAR);
        int month = now.get(Calendar.MONTH) + 1;
        int day = now.get(Calendar.DATE);

        monthAdapter.setSelectedDay(year, month, day);
        weekAdapter.selectDay(year, month, day);
    }

    /**
     * Paging is left to the host through the callback; the pagers are not moved here.
     */
    public final void onPreviousClick(View view) {
        listener.onPrevious();
    }

    public final void onNextClick(View view) {
        listener.onNext();
    }

    public final void onRefreshClick(View view) {
        playRefreshAnimation();
    }

    /**
     * Undoes what onDaySelected shows. The mask becomes GONE so it stops swallowing touches, and
     * then the host is told loading is done. It touches views, so it must run on the main thread.
     */
    public final void hideLoading() {
        loadingMask.setVisibility(GONE);
        loadingIndicator.setVisibility(INVISIBLE);
        listener.onLoadFinished();
    }

    /**
     * Runs on the BackgroundExecutor thread. onLoadData runs synchronously here, so hideLoading is
     * posted only after it returns. The post goes to the main looper because views may only be
     * changed on the UI thread.
     */
    public final void loadData(DayInfo day) {
        listener.onLoadData(day.year, day.month, day.day);
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(() -> {
            hideLoading();
        });
    }

    public final void initViews(Context context) {
        velocityTracker = VelocityTracker.obtain();
        
        // The layout is inflated straight into this LinearLayout with attach set, so it becomes
        // this view's child.
        binding = CalendarViewBinding.inflate(LayoutInflater.from(getContext()), this, true);
        
        todayButton = binding.fifthImageView;
        todayButton.setOnClickListener(v -> CalendarView.this.onTodayClick(v));
        
        refreshButton = binding.fourthImageView;
        refreshButton.setOnClickListener(v -> onRefreshClick(v));
        
        loadingMask = binding.firstView;
        loadingMask.setVisibility(GONE);
        // While visible, the mask consumes every touch, so the calendar beneath cannot be used
        // during a load.
        loadingMask.setOnTouchListener((v, event) -> {
            return true;
        });
        
        loadingIndicator = binding.progressBar;
        // Shown here, but initialize hides the indicator again; onDaySelected shows it during
        // loads.
        loadingIndicator.setVisibility(View.VISIBLE);
        loadingIndicator.setIndeterminate(true);

        headerContainer = binding.constraintLayout;
        // The header stays transparent until applyTheme gives it the themed drawable.
        headerContainer.setBackgroundColor(0x00000000);

        dateText = binding.textView;
        // The title pattern comes from resources, and the header starts with the current month
        // formatted by it.
        String monthPattern = getResources().getString(R.string.month_title_format);
        SimpleDateFormat dateFormat = new SimpleDateFormat(monthPattern);
        String monthTitle = dateFormat.format(CommonUtils.getCurrentTimeMillis());
        dateText.setText(monthTitle);

        modeIcon = binding.firstImageView;
        modeIcon.setOnClickListener(v -> onModeToggleClick(v));

        previousButton = binding.thirdImageView;
        previousButton.setOnClickListener(v -> onPreviousClick(v));

        nextButton = binding.secondImageView;
        nextButton.setOnClickListener(v -> onNextClick(v));

        weekContainer = binding.linearLayout;
        recyclerView = binding.recyclerView;

        monthContainer = binding.frameLayout;

        monthPager = binding.firstPager;
        monthPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                Logger.logInfo("CalendarView", "_monthViewPager:onPageSelected: position = " + position + ", monthView height = " + monthPager.getHeight());
                if (!isMonthMode()) {
                    monthAdapter.onPageSelected(position);
                    return;
                }

                // Example: the shown month has 5 rows of 100 px and the new page has 6, so rowDiff
                // is 1, the pager grows by 100 px and rowCount becomes 6. With fewer rows the
                // difference is negative and the pager shrinks.
                if (getRowCount(CalendarView.this) > 0) {
                    int rows = monthAdapter.getRowCount(position);
                    int rowDiff = rows - getRowCount(CalendarView.this);
                    if (rowDiff != 0) {
                        int monthHeight = monthPager.getHeight() + rowDiff * getRowHeight(CalendarView.this);
                        monthPager.getLayoutParams().height = monthHeight;
                        monthPager.requestLayout();
                        setRowCount(CalendarView.this, rows);
                    }
                } else {
                    // On first use nothing is cached yet, so the row height is derived by dividing
                    // the current pager height by the row count of page 0, not of the selected
                    // position.
                    int rows = monthAdapter.getRowCount(0);
                    setRowCount(CalendarView.this, rows);
                    int everyRowHeight = monthPager.getHeight() / getRowCount(CalendarView.this);
                    setRowHeight(CalendarView.this, everyRowHeight);
                }

                monthAdapter.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                Logger.logInfo("CalendarView", "_monthViewPager:onPageScrollStateChanged: state = " + state);
                // Pending months are flushed as soon as a drag begins. The selected day is
                // notified only once the pager comes to rest, not for each page passed during a
                // swipe.
                if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                    monthAdapter.flushPendingMonths();
                } else if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    monthAdapter.notifySelectedDay();
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        });
        monthPager.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Logger.logInfo("CalendarView", "_monthViewPager:OnTouchListener");
                return false;
            }
        });

        weekPager = binding.secondPager;
        weekPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // The week pager follows the same pattern as the month pager but without any
                // height adjustment, since a week is a single row.
                weekAdapter.setSelectedPosition(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                    weekAdapter.flushPendingWeeks();
                } else if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    weekAdapter.publishSelectedDay();
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        });

        // The view starts in month mode: the month pager is visible at translation 0 and the week
        // pager is hidden.
        monthPager.setVisibility(VISIBLE);
        weekPager.setVisibility(INVISIBLE);
    }

    /**
     * Arguments are color ints. The header background gets a drawable tinted with titleBg, and the
     * four header buttons share one color filter; the mode icon is not tinted.
     */
    public void applyTheme(int titleBg, int monthTitle, int headerIcon, int textColor) {
        headerContainer.setBackgroundResource(R.drawable.header_background);
        CommonUtils.setTintColor(headerContainer.getBackground(), titleBg);
        dateText.setTextColor(monthTitle);
        refreshButton.setColorFilter(headerIcon);
        todayButton.setColorFilter(headerIcon);
        previousButton.setColorFilter(headerIcon);
        nextButton.setColorFilter(headerIcon);
    }

    /**
     * Mode comes from position rather than a flag: exact float equality with 0 means month mode,
     * and any other offset counts as week mode.
     */
    public boolean isMonthMode() {
        return monthPager.getTranslationY() == 0;
    }

    /**
     * True while the month pages drive the selection (month mode): the week pages then follow it
     * without reporting the day a second time.
     */
    public boolean isUpdating() {
        return isMonthMode();
    }
    
    /**
     * Blocking all dispatch during a slide keeps taps and drags from reaching the pagers while
     * their translation and size are changing.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (animating) {
            return true;
        }

        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (animating) {
            return true;
        }

        final int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                downY = event.getY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                velocityTracker.addMovement(event);
                float diffY = event.getY() - downY;
                // Example: a press at y = 200 moved to y = 260 gives diffY = 60, which exceeds 48,
                // so the velocity decides what happens next.
                if (Math.abs(diffY) > touchSlop) { // 超过滑动距离
                    velocityTracker.computeCurrentVelocity(1000);
                    if (Math.abs(velocityTracker.getYVelocity()) >= flingVelocity) { // 快速滑动
                        // A fast swipe down in week mode expands, and a fast swipe up in month
                        // mode collapses; the other two pairs do nothing.
                        if (diffY > 0 && !isMonthMode() || diffY < 0 && isMonthMode()) {
                            toggleMode();
                        }
                    } else {
                        // A slow drag only ever expands, and only when the event list's vertical
                        // scroll offset is 0.
                        float y = recyclerView.computeVerticalScrollOffset();
                        if (diffY > 0 && !isMonthMode() && y == 0) { // 向下划
                            toggleMode();
                        }
                    }
                }
                break;
            }
        }

        return super.onInterceptTouchEvent(event);
    }
    
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        velocityTracker.addMovement(event);
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                downY = event.getY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                moveY = event.getY();
                break;
            }
            case MotionEvent.ACTION_UP: {
                event.getY();
                break;
            }
        }
        
        return super.onTouchEvent(event);
    }
    
    /**
     * Resets the shared CalendarState and day cache first, so nothing from an earlier setup stays
     * registered. It then wires this view, the listener, the adapters and the title into
     * CalendarState.
     */
    public void initialize(int year, int month, int day, RecyclerView.Adapter adapter, CalendarCallback listener) {
        Logger.logInfo("CalendarView", "initialize: enter");
        CalendarState.reset();
        CalendarDayCache.reset();

        loadingIndicator.setVisibility(GONE);
        CalendarConfig.init(getContext());

        CalendarState.getInstance().setCalendarView(this);

        SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        boolean isPad = getResources().getBoolean(R.bool.is_pad);
        // The preference defaults to true when it was never saved, so on a tablet the event list
        // uses two grid columns unless landscape was turned off.
        boolean isLandscape = mSharedPreferences.getBoolean("PAD_SCREEN_DIRECTION", true);
        if (isPad && isLandscape) {
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false));
        } else {
            recyclerView.setLayoutManager(new BugLinearLayoutManager(getContext(), BugLinearLayoutManager.VERTICAL, false));
        }
        recyclerView.setAdapter(adapter);

        this.listener = listener;
        CalendarState.getInstance().setListener(this.listener);

        // Each adapter starts with a single page for the given month or week. The selected day is
        // set before setAdapter, so the first binding already has it.
        monthAdapter = new MonthViewPagerAdapter(monthPager);
        MonthCalendarModel calendarModel = new MonthCalendarModel(year, month);
        monthAdapter.addMonth(new MonthRecyclerViewAdapter(calendarModel));
        monthAdapter.setSelectedDay(year, month, day);
        monthPager.setAdapter(monthAdapter);

        weekAdapter = new WeekViewPagerAdapter(weekPager);
        WeekCalendarModel weekCalendarModel = new WeekCalendarModel(year, month, day);
        weekAdapter.addWeek(new WeekRecyclerViewAdapter(weekCalendarModel));
        weekAdapter.selectDay(year,month, day);
        weekPager.setAdapter(weekAdapter);

        CalendarState.getInstance().setTitleView(dateText);
        CalendarState.getInstance().setMonthAdapter(monthAdapter);
        CalendarState.getInstance().setWeekAdapter(weekAdapter);
        Logger.logInfo("CalendarView", "initialize: exit");
    }

    /**
     * Calls publish on the pager that is not shown: the week adapter in month mode and the month
     * adapter in week mode. It is synchronized on this instance, like selectDate and
     * onDaySelected.
     */
    public synchronized void refreshCurrentPage() {
        if (isMonthMode()) {
            weekAdapter.publishSelectedDay();
        } else {
            monthAdapter.notifySelectedDay();
        }
    }

    /**
     * Changes no selection. It adds addEventCount to the cached day's event count and redraws that
     * day in both pagers so they show the same number.
     */
    public synchronized void selectDate(int year, int month, int day, int addEventCount) {
        CalendarDayCache cache = CalendarDayCache.getInstance();
        DayInfo calendarDay = cache.getCalendarDay(year, month, day);
        calendarDay.addEventCount(addEventCount);

        monthAdapter.refreshDay(calendarDay);
        weekAdapter.refreshEvents(calendarDay);
    }

    /**
     * Does nothing before a listener is set. With repeatCount 1 the spin plays twice, about 1300
     * ms in all. onRefresh is called right after start, so the refresh runs while the icon turns.
     */
    public final void playRefreshAnimation() {
        if (listener != null) {
            ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(refreshButton, "rotation", new float[]{0, 360});
            rotationAnimator.setRepeatCount(1);
            rotationAnimator.setDuration(650);
            rotationAnimator.setInterpolator(new DecelerateInterpolator());
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(rotationAnimator);
            animatorSet.start();
            listener.onRefresh();
        }
    }

    /**
     * The mask and indicator are shown on the calling thread before the load is handed to the
     * background executor. They stay up until loadData posts hideLoading.
     */
    public synchronized void onDaySelected(DayInfo currentDay) {
        loadingMask.setVisibility(VISIBLE);
        loadingIndicator.setVisibility(VISIBLE);
        BackgroundExecutor.getInstance().execute(() -> {
            loadData(currentDay);
        });
    }

    /**
     * Slides the month pager up in three sequential phases. First it rises until the selected row
     * reaches the top, then the week pager fades in, then the rows below are pushed out. The week
     * container moves with the month pager.
     */
    public void collapseToWeek() {
        if (animating) {
            return;
        }

        if (expanded) {
            return;
        }

        animating = true;
        
        int monthHeight = monthPager.getHeight();
        int rows = monthAdapter.getRowCount(monthAdapter.getCurrentIndex());
        int everyLineHeight = monthHeight / rows;
        // (index + 7) / 7 - 1 equals index / 7 for a non-negative index, which is its row in a
        // seven-column grid. Example: 5 rows in 500 px gives 100 px rows. Index 16 is row 2, so
        // beforeHeight is 200 and afterHeight is (5 - 2 - 1) * 100 = 200.
        int index = monthAdapter.getPageSelection(monthAdapter.getCurrentIndex());

        int beforeHeight = ((index + 7) / 7 - 1) * everyLineHeight;
        int afterHeight = (rows - ((index + 7) / 7 - 1) - 1) * everyLineHeight;
        
        ViewGroup.LayoutParams layoutParams = weekContainer.getLayoutParams();
        // The week container grows by the total distance it will slide up, so its lower edge ends
        // where it started.
        layoutParams.height = weekContainer.getHeight() + beforeHeight + afterHeight;
        weekContainer.requestLayout();
        
        float monthY = monthPager.getTranslationY();
        float linearLayoutY = weekContainer.getTranslationY();

        // 月推上beforeHeight
        AnimatorSet animatorSet1 = new AnimatorSet();
        ObjectAnimator oa = ObjectAnimator.ofFloat(monthPager, "translationY", new float[]{monthY, -beforeHeight}).setDuration(animationDurationPerRow * ((index + 7) / 7 - 1) + 1);
        ObjectAnimator oa1 = ObjectAnimator.ofFloat(weekContainer, "translationY", new float[]{linearLayoutY, -beforeHeight})
                                    .setDuration(animationDurationPerRow * ((index + 7) / 7 - 1) + 1);
        animatorSet1.playTogether(oa, oa1);
        animatorSet1.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                }
            });

        AnimatorSet animatorSet3 = new AnimatorSet();
        // Runs between the two slides. The 10 ms fade happens while the week pager is still
        // invisible, and the pager becomes visible when the fade ends.
        ObjectAnimator oa4 = ObjectAnimator.ofFloat(weekPager, "alpha", new float[]{0, 1.0f})
                .setDuration(10);
        animatorSet3.playTogether(oa4);
        animatorSet3.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                weekPager.setVisibility(VISIBLE);
            }
        });

        int week = (rows - ((index + 7) / 7 - 1) - 1);
        AnimatorSet animatorSet2 = new AnimatorSet();
        ObjectAnimator oa2 = ObjectAnimator.ofFloat(monthPager, "translationY", new float[]{-beforeHeight, -beforeHeight - afterHeight}).setDuration(animationDurationPerRow * week + 1);
        ObjectAnimator oa3 = ObjectAnimator.ofFloat(weekContainer, "translationY", new float[]{-beforeHeight, -beforeHeight - afterHeight})
                                    .setDuration(animationDurationPerRow * week + 1);
        animatorSet2.playTogether(oa2, oa3);
        
        // animating is cleared only when all three phases finish, so touches stay blocked for the
        // whole collapse.
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animating = false;
                float monthY = monthPager.getTranslationY();
                // Shifts the pager up by the rows it lacks from 6 (100 px for a 5-row month) and
                // fixes the container at six rows. expandToMonth relies on this when it divides
                // the pager height by 6.
                monthPager.setTranslationY(monthY - (6 - rows) * everyLineHeight);
                monthPager.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                monthContainer.getLayoutParams().height = everyLineHeight * 6;
                monthContainer.requestLayout();

                float linearLayoutY = weekContainer.getTranslationY();
                weekContainer.setTranslationY(linearLayoutY - (6 - rows) * everyLineHeight);
            }
        });
        animatorSet.playSequentially(animatorSet1, animatorSet3, animatorSet2);
        animatorSet.start();
    }
    
    /**
     * Reverses collapseToWeek in the opposite order. It first slides down the rows below the
     * selected one, then hides the week pager, then slides down the rows above. The month pager is
     * first moved back by the six-row shift that the collapse added.
     */
    public void expandToMonth() {
        if (animating) {
            return;
        }

        if (expanded) {
            return;
        }

        animating = true;
        
        int rows = monthAdapter.getRowCount(monthAdapter.getCurrentIndex());
        // After a collapse the pager fills a container of six rows, so one sixth of its height is
        // one row. Example: 600 px with 5 rows gives 100 px rows, and the pager first moves down
        // (6 - 5) * 100 = 100 px.
        int everyLineHeight = monthPager.getHeight() / 6;
        int index = monthAdapter.getPageSelection(monthAdapter.getCurrentIndex());
        int beforeHeight = ((index + 7) / 7 - 1) * everyLineHeight;
        int afterHeight = (rows - ((index + 7) / 7 - 1) - 1) * everyLineHeight;
        
        float monthY = monthPager.getTranslationY();
        float linearLayoutY = weekContainer.getTranslationY();

        float newMonthY = monthY + (6 - rows) * everyLineHeight;
        monthPager.setTranslationY(newMonthY);
        
        // Cached here so the month page callback can later resize the pager when months with other
        // row counts are selected.
        rowCount = rows;
        rowHeight = everyLineHeight;

        // 月推下afterHeight
        AnimatorSet animatorSet1 = new AnimatorSet();
        int week = (rows - ((index + 7) / 7 - 1) - 1);
        ObjectAnimator oa = ObjectAnimator.ofFloat(monthPager, "translationY", new float[]{newMonthY, newMonthY + afterHeight}).setDuration(animationDurationPerRow * week + 1);
        ObjectAnimator oa1 = ObjectAnimator.ofFloat(weekContainer, "translationY", new float[]{linearLayoutY, linearLayoutY + afterHeight})
                .setDuration(animationDurationPerRow * week + 1);
        animatorSet1.playTogether(oa, oa1);
        animatorSet1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });

        AnimatorSet animatorSet3 = new AnimatorSet();
        ObjectAnimator oa4 = ObjectAnimator.ofFloat(weekPager, "alpha", new float[]{1.0f, 0})
                .setDuration(10);
        animatorSet3.playTogether(oa4);
        animatorSet3.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                weekPager.setVisibility(INVISIBLE);
            }
        });

        AnimatorSet animatorSet2 = new AnimatorSet();
        ObjectAnimator oa2 = ObjectAnimator.ofFloat(monthPager, "translationY", new float[]{newMonthY + afterHeight, newMonthY + afterHeight + beforeHeight}).setDuration(animationDurationPerRow * ((index + 7) / 7 - 1) + 1);
        ObjectAnimator oa3 = ObjectAnimator.ofFloat(weekContainer, "translationY", new float[]{linearLayoutY + afterHeight, linearLayoutY + afterHeight + beforeHeight})
                .setDuration(animationDurationPerRow * ((index + 7) / 7 - 1) + 1);
        animatorSet2.playTogether(oa2, oa3);
        
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animating = false;
                // The pager height is fixed at exactly rows * row height, and the week container
                // goes back to its untranslated, wrap-content state.
                monthPager.getLayoutParams().height = rows * everyLineHeight;
                monthContainer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                monthContainer.requestLayout();

                weekContainer.setTranslationY(0);
                weekContainer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                weekContainer.requestLayout();
            }
        });
        animatorSet.playSequentially(animatorSet1, animatorSet3, animatorSet2);
        animatorSet.start();
    }
    
    /**
     * Direction comes from the current translation; either target may still return without doing
     * anything while animating or when expanded is set.
     */
    public void toggleMode() {
        if (isMonthMode()) {
            collapseToWeek();
        } else {
            expandToMonth();
        }
    }

    /**
     * Returns true for every event, so a view with this as its touch listener consumes all of its
     * touches.
     */
    public static boolean consumeTouchEvent(View view, MotionEvent event) {
        return true;
    }

    /**
     * Static accessors that take the instance explicitly; the month page callback uses the row
     * count and row height pair.
     */
    public static ViewPager2 getMonthPager(CalendarView that) {
        return that.monthPager;
    }

    public static int getRowCount(CalendarView that) {
        return that.rowCount;
    }

    /**
     * Each setter returns the value just stored.
     */
    public static int setRowCount(CalendarView that, int count) {
        that.rowCount = count;
        return that.rowCount;
    }

    public static MonthViewPagerAdapter getMonthAdapter(CalendarView that) {
        return that.monthAdapter;
    }

    public static int getRowHeight(CalendarView that) {
        return that.rowHeight;
    }

    public static int setRowHeight(CalendarView that, int height) {
        that.rowHeight = height;
        return that.rowHeight;
    }

    public static ViewPager2 getWeekPager(CalendarView that) {
        return that.weekPager;
    }

    public static WeekViewPagerAdapter getWeekAdapter(CalendarView that) {
        return that.weekAdapter;
    }

    /**
     * Setting this to true blocks all touch dispatch until something sets it back to false.
     */
    public static boolean setAnimating(CalendarView that, boolean animating) {
        that.animating = animating;
        return that.animating;
    }

    public static ViewGroup getMonthContainer(CalendarView that) {
        return that.monthContainer;
    }

    public static ViewGroup getWeekContainer(CalendarView that) {
        return that.weekContainer;
    }

    /**
     * Returns the header title text as displayed, which begins as the current month in the
     * resource format; it is not parsed into a date.
     */
    public String getViewDate() {
        return dateText.getText().toString();
    }
}
