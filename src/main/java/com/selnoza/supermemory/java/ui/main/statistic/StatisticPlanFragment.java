/*
 * Shows plan statistics for one date window (a week, month or year ending at a chosen day) beside
 * the same counts for the window just before it, and can share that card as an image. A range
 * button or arrow first sets rangeType through updateRangeButtons, then moves startCalendar and
 * endCalendar through calculateRangeTime, then calls refreshStatistics. refreshStatistics reads
 * both calendars on the main thread and passes the values to queryStatistics on the background
 * executor. queryStatistics runs ten counts and posts them to updateStatisticsView, which fills
 * ten value texts and five trend icons and hides the loading views.
 */
package com.selnoza.supermemory.java.ui.main.statistic;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.databinding.FragmentStatisticPlanBinding;
import com.selnoza.supermemory.java.common.ConfirmPopup;
import com.selnoza.supermemory.java.common.ProgressMask;
import com.selnoza.supermemory.java.common.ShareActivity;

import app.util.BackgroundExecutor;
import app.util.EventBus;
import app.util.Logger;
import app.util.Utilities;

import config.AppConfig;
import app.widget.PermissionRequester;
import app.widget.ThrottledClickListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import app.database.migration.AppDbManager;
import app.database.migration.Plan;

/**
 * Fragment that also listens on the EventBus: it registers in onViewCreated and unregisters in
 * onDestroyView, so refresh events reach it only while its view exists.
 */
@Deprecated
public class StatisticPlanFragment extends Fragment implements EventBus.EventListener {

    /**
     * allValues builds a new array on each call, so a caller may change the returned array without
     * affecting another caller's copy.
     */
    public enum StatisticType {
        PLAN, CHECKOUT;
        @NonNull
        public static StatisticType[] allValues() {
            return new StatisticType[] {
                    PLAN, CHECKOUT
            };
        }
    }

    /**
     * Window length used by calculateRangeTime and getPreviousRangeStart; each value maps to one
     * Calendar field: YEAR to YEAR, MONTH to MONTH and WEEK to WEEK_OF_YEAR.
     */
    public enum StatisticRange {
        YEAR, MONTH, WEEK;
        @NonNull
        public static StatisticRange[] allValues() {
            return new StatisticRange[] {
                    YEAR, MONTH, WEEK
            };
        }
    }
    
    /**
     * Set in onCreateView; queryStatistics posts its result through the root view, so this must be
     * assigned before any refresh starts.
     */
    public FragmentStatisticPlanBinding binding;

    public ProgressMask progressMask;
    public ViewGroup contentContainer;
    public Drawable backgroundDrawable;
    public TextView accountText, rangeText, updateTimeText;
    public ImageView trendIcon1, trendIcon2, trendIcon3, trendIcon4, trendIcon5;
    /**
     * Five pairs of counts: each odd-numbered text holds the current window's count and the next
     * even-numbered text holds the reference window's count. The pairs are, in order, finished,
     * unfinished, finished on time, finished overdue and unfinished overdue, and trendIcon1 to
     * trendIcon5 compare them.
     */
    public TextView valueText1, valueText2, valueText3, valueText4, valueText5, valueText6, valueText7, valueText8, valueText9, valueText10;
    /**
     * refreshStatistics shows the loading views and the progress mask, and updateStatisticsView
     * hides them again.
     */
    public ViewGroup loadingView;
    public TextView loadingHint;
    public TextView valueLabel, referenceLabel;

    public AppCompatButton yearButton, monthButton, weekButton;
    public ImageView prevArrow, nextArrow;
    public ImageView shareButton;

    /**
     * Time in milliseconds when the window was last reset to now. Zero means no reset has happened
     * yet, which forces the first calculateRangeTime to start from the current time.
     */
    public long lastRefreshTime = 0;
    /**
     * One hour in milliseconds: 60 * 60 * 1000 = 3,600,000.
     */
    private static final long ONE_HOUR = 60 * 60 * 1000L;
    /**
     * Both calendars are shared state: calculateRangeTime writes them, and refreshStatistics and
     * getPreviousRangeStart read them on the main thread before the background work starts.
     */
    public Calendar startCalendar = Calendar.getInstance(); // 查询时间范围的开始时间
    public Calendar endCalendar = Calendar.getInstance(); // 查询时间范围的结束时间
    public StatisticType statisticType = StatisticType.CHECKOUT;
    /**
     * Starts as a week, the same range that onCreateView selects with updateRangeButtons(WEEK).
     */
    public StatisticRange rangeType = StatisticRange.WEEK;

    /**
     * Registered in onCreate. Its callback there shares the image only when every permission in
     * the result is granted.
     */
    public ActivityResultLauncher<String[]> permissionLauncher = null;
    /**
     * Only write access to external storage is requested, and only below Android 11, from the
     * share button.
     */
    public String[] storagePermissions = new String[] {
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public StatisticPlanFragment() {
        super();
    }

    /**
     * 计算查询起止日期时间
     */
    private void calculateRangeTime(int offset) {

        // The window first resets to now only when no reset has happened yet or the last one was
        // over an hour ago. Otherwise the previous endCalendar is kept, so offsets add up: with
        // WEEK, two taps on the previous arrow within the hour move the end back two weeks from
        // where it was.
        Calendar currentTime = Calendar.getInstance();
        currentTime.setTime(new Date());
        // 如果 1 小时内刷新，则不做更新
        long currentTimeMillis = currentTime.getTimeInMillis();
        // lastRefreshTime != 0, && currentTimeMillis - lastRefreshTime <= ONE_HOUR，距离上次刷新时间 1 小时内，则跳过更新
        // lastRefreshTime = 0，首次运行，执行更新调整
        // currentTimeMillis - lastRefreshTime > ONE_HOUR，距离上次刷新时间超过 1 小时，执行更新
        boolean enabled = lastRefreshTime == 0 || currentTimeMillis - lastRefreshTime > ONE_HOUR;
        // In the reset case both calendars jump to now and drop any earlier arrow offsets. Storing
        // the time here keeps this window for the next hour.
        if (enabled) {
            lastRefreshTime = currentTimeMillis;

            endCalendar.setTimeInMillis(currentTime.getTimeInMillis());
            startCalendar.setTimeInMillis(endCalendar.getTimeInMillis());
        }
        // Each case moves the end by offset units and sets the start exactly one unit earlier.
        // Example with MONTH, offset -1 and an end on March 31: Calendar.add clamps the end to
        // February 28 in a non-leap year, and the start becomes January 28.
        switch (rangeType) {
            case WEEK:
                endCalendar.add(Calendar.WEEK_OF_YEAR, offset);
                startCalendar.setTimeInMillis(endCalendar.getTimeInMillis());
                startCalendar.add(Calendar.WEEK_OF_YEAR, -1);
                break;
            case MONTH:
                endCalendar.add(Calendar.MONTH, offset);
                startCalendar.setTimeInMillis(endCalendar.getTimeInMillis());
                startCalendar.add(Calendar.MONTH, -1);
                break;
            case YEAR:
                endCalendar.add(Calendar.YEAR, offset);
                startCalendar.setTimeInMillis(endCalendar.getTimeInMillis());
                startCalendar.add(Calendar.YEAR, -1);
                break;

            default:
                break;
        }
        // 将开始/结束时间调整为某天的开始/结束时间
        startCalendar.setTimeInMillis(Utilities.startOfDayMillis(startCalendar.getTime()));
        endCalendar.setTimeInMillis(Utilities.endOfDayMillis(endCalendar.getTime()));

        Logger.info("StatisticFragment", "calculateRangeTime: _queryStartTime = "
                + Plan.dateTimeFormat.format(startCalendar.getTime())
                + ", _queryEndTime = "
                + Plan.dateTimeFormat.format(endCalendar.getTime()));


    }

    /**
     * Runs on the background executor and does all the database counting. The current window is
     * [startMillis, endMillis], taken from startCalendar and endCalendar when the load was asked
     * for. The reference window runs from one unit before startMillis up to startMillis, so the
     * two windows meet at the current start.
     */
    public final void queryStatistics(long startMillis, long endMillis, long referPlanStartTime) {
        // All ten counts run on the background thread. The plan counts come from planDao, and the
        // on-time, overdue and scheduled counts come from planTaskDao.
        int planFinishedCount = AppDbManager.getDb().planDao().countFinished(startMillis, endMillis);
        int planUnfinishedCount = AppDbManager.getDb().planDao().countUnfinished(startMillis, endMillis);
        int planFinishedOnTimeCount = AppDbManager.getDb().planTaskDao().countFinishedOnTime(startMillis, endMillis);
        int planFinishedOverdueCount = AppDbManager.getDb().planTaskDao().countFinishedOverdue(startMillis, endMillis);
        // This count also gets the current time from Utilities.currentTimeMillis, so its result
        // can change with the moment the query runs, not only with the window.
        int planUnfinishedOverdueCount = AppDbManager.getDb().planTaskDao().countScheduledInWindow(startMillis, endMillis, Utilities.currentTimeMillis());

        // These are the same five counts over the reference window, which ends where the current
        // window starts.
        int referPlanFinishedCount = AppDbManager.getDb().planDao().countFinished(referPlanStartTime, startMillis);
        int referPlanUnfinishedCount = AppDbManager.getDb().planDao().countUnfinished(referPlanStartTime, startMillis);
        int referPlanFinishedOnTimeCount = AppDbManager.getDb().planTaskDao().countFinishedOnTime(referPlanStartTime, startMillis);
        int referPlanFinishedOverdueCount = AppDbManager.getDb().planTaskDao().countFinishedOverdue(referPlanStartTime, startMillis);
        int referPlanUnfinishedOverdueCount = AppDbManager.getDb().planTaskDao().countScheduledInWindow(referPlanStartTime, startMillis, Utilities.currentTimeMillis());

        // Posting to the root view runs updateStatisticsView on the main thread after at least 500
        // ms, even when the queries finish at once.
        binding.getRoot().postDelayed(() -> updateStatisticsView(
                startMillis, endMillis,
                planFinishedCount, referPlanFinishedCount,
                planUnfinishedCount, referPlanUnfinishedCount,
                planFinishedOnTimeCount, referPlanFinishedOnTimeCount,
                planFinishedOverdueCount, referPlanFinishedOverdueCount,
                planUnfinishedOverdueCount, referPlanUnfinishedOverdueCount
        ), 500);
    }

    /**
     * Shows the progress mask and loading views, then starts the counting in the background. Every
     * range button, arrow and refresh event calls this right after the window is set.
     */
    public final void refreshStatistics() {
        progressMask.showOnMainThread();
        loadingHint.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.VISIBLE);

        // The range is read here, so a tap that moves it meanwhile cannot change it under the
        // queries. The reference window is built from the start of the current window, not from
        // its end. It therefore covers the unit just before the current one, matching the
        // reference label set in updateRangeButtons.
        long startMillis = startCalendar.getTimeInMillis(), endMillis = endCalendar.getTimeInMillis();
        // This also reads startCalendar and rangeType on the main thread, before any later tap can
        // change them.
        long referPlanStartTime = getPreviousRangeStart();
        BackgroundExecutor.getInstance().execute(() -> queryStatistics(startMillis, endMillis, referPlanStartTime));
    }

    /**
     * Called by EventBus for each event while registered. Only WHAT_REFRESH_STATISTICS is handled,
     * and it reloads the current window without moving it.
     */
    @Override
    public void onEvent(int what, Bundle arg, Object obj) {
        // 处理刷新统计信息
        if (what == EventBus.WHAT_REFRESH_STATISTICS) {
            Logger.info("StatisticPlanFragment", "refresh: receive " + "WHAT_REFRESH_STATISTICS");
            refreshStatistics();
        }
    }
    
    /**
     * The permission launcher is registered here, so it exists before the share button can launch
     * it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 注册权限请求结果回调
        permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), new ActivityResultCallback<Map<String, Boolean>>() {
            @Override
            public void onActivityResult(Map<String, Boolean> result) {
                // A single denied entry shows the settings prompt and stops, so sharing runs only
                // when every returned entry is granted. An empty result map skips the loop and
                // shares straight away.
                for (Map.Entry<String, Boolean> entry : result.entrySet()) {
                    Boolean isGranted = entry.getValue();
                    if (!isGranted) {
                        // 权限被拒绝
                        // 提示用户去应用设置打开存储权限
                        String message = String.format(getResources().getString(R.string.please_open_permission), getResources().getString(R.string.permission_storage));
                        // The popup's callback opens the app settings only when the user confirms;
                        // declining does nothing more.
                        ConfirmPopup.show(binding.getRoot(), message, getResources().getString(R.string.go_to_set), new ConfirmPopup.Callback() {
                            @Override
                            public void onResult(boolean result) {
                                if (result) {
                                    PermissionRequester.openAppSettings(requireActivity());
                                }
                            }
                        });
                        return;
                    }
                }

                shareImage();
            }
        });
    }


    /**
     * Inflates the binding and wires each control to its binding view. It ends by selecting the
     * week, computing the window and starting the first load, so the card fills without any user
     * input.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        Logger.info("StatisticFragment", "onCreateView: enter");

        binding = FragmentStatisticPlanBinding.inflate(inflater, container, false);
        View root = binding.getRoot();
        // Only when the layout gives the root no background does it fall back to a white shadowed
        // shape tinted with the theme's primary color.
        backgroundDrawable = root.getBackground();
        if (backgroundDrawable == null) {
            root.setBackgroundResource(R.drawable.shape_white_bg_with_shadow);
            backgroundDrawable = root.getBackground();
            int themeColor = Utilities.getThemeColor(requireActivity(), android.R.attr.colorPrimary);
            Utilities.tintDrawable(backgroundDrawable, themeColor);
        }
    
        progressMask = binding.reviewProgress;
        // The mask starts hidden; the refreshStatistics call at the end of this method shows it.
        progressMask.hideOnMainThread();
        
        yearButton = binding.createPlanButton;
        // Each range button sets its range first, because calculateRangeTime reads rangeType. It
        // then computes the window with offset 0 and reloads; within the hour this keeps the
        // current end and only changes the start.
        yearButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                updateRangeButtons(StatisticRange.YEAR);
                calculateRangeTime(0);
                refreshStatistics();
            }
        });

        monthButton = binding.calendarMemoryChartButton;
        monthButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                updateRangeButtons(StatisticRange.MONTH);
                calculateRangeTime(0);
                refreshStatistics();
            }
        });

        weekButton = binding.calendarMemoryMapButton;
        weekButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                updateRangeButtons(StatisticRange.WEEK);
                calculateRangeTime(0);
                refreshStatistics();
            }
        });

        // The arrows shift the window by one unit of the current range: -1 goes back and 1 goes
        // forward. Forward moves have no limit, so the window can pass today.
        prevArrow = binding.tabMonthIcon;
        prevArrow.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                calculateRangeTime(-1);
                refreshStatistics();
            }
        });

        nextArrow = binding.tabYearIcon;
        nextArrow.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                calculateRangeTime(1);
                refreshStatistics();
            }
        });

        shareButton = binding.leftIcon;
        shareButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                // From Android 11 (API level R) on, sharing skips the storage permission. Below
                // that it shares directly when the permission is already granted, or else asks
                // through permissionLauncher.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    // Android 11 以下需要动态申请存储权限
                    if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        shareImage();
                    } else {
                        permissionLauncher.launch(storagePermissions);
                    }
                } else {
                    shareImage();
                }
            }
        });
        
        // The loading views start hidden here and are shown again by refreshStatistics.
        loadingView = binding.tabRow;
        loadingView.setVisibility(View.GONE);
        loadingHint = binding.heroTitleText;
        loadingHint.setVisibility(View.INVISIBLE);

        contentContainer = binding.overviewCardLeft;
        accountText = binding.heroSubtitleText;
        // TextUtils.isEmpty covers both null and an empty name, and both show as ***.
        // updateStatisticsView repeats this on every load, so a changed name is picked up.
        accountText.setText(TextUtils.isEmpty(AppConfig.getUserName()) ? "***" : AppConfig.getUserName());
        rangeText = binding.tabWeekText;
        updateTimeText = binding.tabMonthText;
        valueText1 = binding.tabYearLabel;
        valueText2 = binding.tabYearNumber;
        trendIcon1 = binding.speedIcon;
        // Every trend icon starts invisible and is shown only when its pair of counts differs.
        trendIcon1.setVisibility(View.INVISIBLE);
        valueText3 = binding.tabYearUnit;
        valueText4 = binding.overviewLabelText;
        trendIcon2 = binding.statusRightIcon;
        trendIcon2.setVisibility(View.INVISIBLE);
        valueText5 = binding.overviewWeekLabel;
        valueText6 = binding.overviewWeekValue;
        trendIcon3 = binding.reviewLeftIcon;
        trendIcon3.setVisibility(View.INVISIBLE);
        valueText7 = binding.overviewMonthPrimary;
        valueText8 = binding.overviewMonthSecondary;
        trendIcon4 = binding.reviewRightIcon;
        trendIcon4.setVisibility(View.INVISIBLE);
        valueText9 = binding.overviewYearLabel;
        valueText10 = binding.overviewYearValue;
        trendIcon5 = binding.navIconLeft;
        trendIcon5.setVisibility(View.INVISIBLE);

        valueLabel = binding.studyModeText;
        referenceLabel = binding.personalizedText;

        // Order matters: rangeType is set before the window is computed, and the window must exist
        // before refreshStatistics reads it.
        updateRangeButtons(StatisticRange.WEEK);
        calculateRangeTime(0);

        refreshStatistics();

        return root;
    }
    
    /**
     * Unregistering here pairs with the registration in onViewCreated, so refresh events stop once
     * the view is destroyed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getInstance().unregister(this);
    }

    /**
     * Registers only after onCreateView has built the views that a refresh event updates.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        EventBus.getInstance().register(this);
    }

    /**
     * Captures contentContainer as a bitmap on the background executor, saves it as a PNG in the
     * cache directory, and opens ShareActivity with the title and the file URI as a string. If
     * saving fails, it only logs and returns. Errors while starting the activity are logged, not
     * thrown. A fragment left before the background work starts shares nothing.
     */
    public final void shareImage() {
        // 切换到后台线程
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The user may have left the screen before this runs; with no activity it is skipped.
                Context context = getActivity();
                if (context == null) { return; }
                // Draws contentContainer into a bitmap; the numbers in it are those that
                // updateStatisticsView set last.
                Bitmap bitmap = Utilities.captureView(contentContainer);
                File dstDir = context.getCacheDir();
                // Saves into the app cache directory with a .PNG extension; a null URI means the
                // save failed.
                Uri savedBitmapUri = Utilities.saveBitmapToFile(context, bitmap, dstDir.getAbsolutePath(), ".PNG", false);
                if (null == savedBitmapUri) {
                    Logger.info("StatisticFragment", "shareImage.onClick: failed to save bitmap.");
                    return;
                }
                // 跳转到分享页面
                String shareTitle = context.getString(R.string.app_name);
                try {
                    // The title and the URI string travel as intent extras under these two keys,
                    // and the receiving activity has to read them by the same names.
                    Intent intent = new Intent(getActivity(), ShareActivity.class);
                    intent.putExtra("Content_Title", shareTitle);
                    intent.putExtra("Content_Bitmap_Uri_String", savedBitmapUri.toString());
                    startActivity(intent);
                    // Replaces the default activity transition with a fade in and a fade out.
                    getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                } catch (Exception e) {
                    Logger.error("StatisticFragment", "share: e = " + e.toString(), e);
                }
            }
        });

    }
    
    /**
     * Stores the range, resets all three buttons to their normal backgrounds and themed text
     * color, then gives the selected one a pressed background, white text and the matching
     * reference label for last year, last month or last week.
     */
    public final void updateRangeButtons(StatisticRange selectedRange) {
        this.rangeType = selectedRange;
        yearButton.setBackgroundResource(R.drawable.shape_main_bg_left_item_normal);
        monthButton.setBackgroundResource(R.drawable.shape_white_bg_with_shadow);
        weekButton.setBackgroundResource(R.drawable.shape_main_bg_right_item_normal);
        
        yearButton.setTextColor(Utilities.getThemeColor(getContext(), 2130968747));
        monthButton.setTextColor(Utilities.getThemeColor(getContext(), 2130968747));
        weekButton.setTextColor(Utilities.getThemeColor(getContext(), 2130968747));
        
        switch (rangeType) {
            case YEAR:
                yearButton.setBackgroundResource(R.drawable.shape_main_bg_left_item_pressed);
                // 0xffffffff is opaque white in ARGB.
                yearButton.setTextColor(0xffffffff);
                referenceLabel.setText("去年数值参考");
                break;
            case MONTH:
                monthButton.setBackgroundResource(R.drawable.shape_main_bg_center_item_pressed);
                monthButton.setTextColor(0xffffffff);
                referenceLabel.setText("上月数值参考");
                break;
            case WEEK:
                weekButton.setBackgroundResource(R.drawable.shape_main_bg_right_item_pressed);
                weekButton.setTextColor(0xffffffff);
                referenceLabel.setText("上周数值参考");
                break;
            default:
                break;
        }
        
    }
    
    /**
     * Returns the start of the reference window: midnight of the current start, moved back one
     * unit of rangeType. Example with WEEK and a window from Mar 8 00:00 to the end of Mar 15: the
     * result is Mar 1 00:00, so the reference window runs from Mar 1 00:00 to Mar 8 00:00.
     */
    public final long getPreviousRangeStart() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(Utilities.startOfDayMillis(startCalendar.getTime()));
        switch (rangeType) {
            case YEAR:
                calendar.add(Calendar.YEAR, -1);
                break;
            case MONTH:
                calendar.add(Calendar.MONTH, -1);
                break;
            case WEEK:
                calendar.add(Calendar.WEEK_OF_YEAR, -1);
                break;
            default:
                break;
        }
        return calendar.getTimeInMillis();
    }
    
    /**
     * Runs on the main thread from the post in queryStatistics. The parameters arrive as current
     * and previous pairs in the same order as the value texts. It fills the header and the five
     * pairs, then hides the loading views.
     */
    public final void updateStatisticsView(
            long startMillis,
            long endMillis,
            int valueForFinishedCurrent,
            int valueForFinishedPrevious,
            int valueForUnfinishedCurrent,
            int valueForUnfinishedPrevious,
            int valueForFinishedOnTimeCurrent,
            int valueForFinishedOnTimePrevious,
            int valueForFinishedOverdueCurrent,
            int valueForFinishedOverduePrevious,
            int valueForUnfinishedOverdueCurrent,
            int valueForUnfinishedOverduePrevious
    ) {
        accountText.setText(TextUtils.isEmpty(AppConfig.getUserName()) ? "***" : AppConfig.getUserName());

        // Dates print as yyyy-MM-dd in the default time zone, so an end set to the end of a day
        // prints as the window's last day. The update time below is when the view is filled, not
        // when counting ran.
        SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd");
        rangeText.setText(Utilities.toSpanned(String.format("<b>%s</b>至<b>%s</b>的计划数据",
                dateTimeFormat.format(new Date(startMillis)),
                dateTimeFormat.format(new Date(endMillis))
        )));
        dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        updateTimeText.setText(dateTimeFormat.format(new Date()));
        valueText1.setText(valueForFinishedCurrent + "");
        valueText2.setText(valueForFinishedPrevious + "");
        trendIcon1.setVisibility(View.VISIBLE);
        // The icon shows trending up when the current count is higher, down when it is lower, and
        // stays invisible when they are equal. For example, 5 finished now against 3 before shows
        // the up icon.
        if (valueForFinishedCurrent > valueForFinishedPrevious) {
            trendIcon1.setImageResource(R.drawable.baseline_trending_up_24);
        } else if (valueForFinishedCurrent < valueForFinishedPrevious) {
            trendIcon1.setImageResource(R.drawable.baseline_trending_down_24);
        } else {
            trendIcon1.setVisibility(View.INVISIBLE);
        }
        valueText3.setText(valueForUnfinishedCurrent + "");
        valueText4.setText(valueForUnfinishedPrevious + "");
        trendIcon2.setVisibility(View.VISIBLE);
        if (valueForUnfinishedCurrent > valueForUnfinishedPrevious) {
            trendIcon2.setImageResource(R.drawable.baseline_trending_up_24);
        } else if (valueForUnfinishedCurrent < valueForUnfinishedPrevious) {
            trendIcon2.setImageResource(R.drawable.baseline_trending_down_24);
        } else {
            trendIcon2.setVisibility(View.INVISIBLE);
        }

        valueText5.setText(valueForFinishedOnTimeCurrent + "");
        valueText6.setText(valueForFinishedOnTimePrevious + "");
        trendIcon3.setVisibility(View.VISIBLE);
        if (valueForFinishedOnTimeCurrent > valueForFinishedOnTimePrevious) {
            trendIcon3.setImageResource(R.drawable.baseline_trending_up_24);
        } else if (valueForFinishedOnTimeCurrent < valueForFinishedOnTimePrevious) {
            trendIcon3.setImageResource(R.drawable.baseline_trending_down_24);
        } else {
            trendIcon3.setVisibility(View.INVISIBLE);
        }

        valueText7.setText(valueForFinishedOverdueCurrent + "");
        valueText8.setText(valueForFinishedOverduePrevious + "");
        trendIcon4.setVisibility(View.VISIBLE);
        if (valueForFinishedOverdueCurrent > valueForFinishedOverduePrevious) {
            trendIcon4.setImageResource(R.drawable.baseline_trending_up_24);
        } else if (valueForFinishedOverdueCurrent < valueForFinishedOverduePrevious) {
            trendIcon4.setImageResource(R.drawable.baseline_trending_down_24);
        } else {
            trendIcon4.setVisibility(View.INVISIBLE);
        }

        valueText9.setText(valueForUnfinishedOverdueCurrent + "");
        valueText10.setText(valueForUnfinishedOverduePrevious + "");
        trendIcon5.setVisibility(View.VISIBLE);
        if (valueForUnfinishedOverdueCurrent > valueForUnfinishedOverduePrevious) {
            trendIcon5.setImageResource(R.drawable.baseline_trending_up_24);
        } else if (valueForUnfinishedOverdueCurrent < valueForUnfinishedOverduePrevious) {
            trendIcon5.setImageResource(R.drawable.baseline_trending_down_24);
        } else {
            trendIcon5.setVisibility(View.INVISIBLE);
        }

        // Hiding comes only after all texts are set, which ends the loading state begun in
        // refreshStatistics.
        progressMask.hideOnMainThread();
        loadingHint.setVisibility(View.INVISIBLE);
        loadingView.setVisibility(View.GONE);
    }

}
