/*
 * Shows plan and check-in counts for a chosen year, month or week range next to the same counts
 * for the period just before it, and lets the user share a snapshot of that panel as an image. The
 * range buttons and arrows call applyRangeType, then calculateRangeTime, then refreshStatistics;
 * that order matters because the range calculation reads rangeType and the refresh reads the
 * calendars it leaves behind. refreshStatistics copies the range bounds and runs ten database
 * queries on a background executor, and loadStatistics posts the results back to the root view,
 * where showStatistics fills five rows of current value, reference value and trend icon. While the
 * view exists, the fragment is also registered with EventCenter, so a refresh message elsewhere
 * runs the same refresh path.
 */
package com.selnoza.supermemory.ui.main.statistic;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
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

import com.selnoza.supermemory.common.ProgressMask;
import com.selnoza.supermemory.common.ShareActivity;
import com.selnoza.supermemory.common.DialogHelper;
import com.selnoza.supermemory.common.SettingsLauncher;
import com.selnoza.supermemory.databinding.FragmentStatisticPlanBinding;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import app.util.Logger;
import AppLogger.EventCenter;
import app.util.BackgroundExecutor;
import AppLogger.AppUtils;

import session.AppSettings;
import session.ClickListener;

import data.AppDatabase;
import data.PlanRecord;

/**
 * ************************
 * 计划统计
 * ************************
 */

public class StatisticPlanFragment extends Fragment implements EventCenter.EventListener {


    /**
     * 统计范围类型
     */
    public enum RangeType {
        YEAR,           // 每年
        MONTH,          // 每月
        WEEK;           // 每周

        /**
         * Returns a new array on each call, in declaration order, so a caller may change it
         * without touching other callers.
         */
        public static RangeType[] allValues() {
            return new RangeType[]{YEAR, MONTH, WEEK};
        }

    }

    /**
     * 统计类型
     */
    public enum StatisticType {
        PLAN, CHECKOUT;

        public static StatisticType[] allValues() {
            return new StatisticType[]{PLAN, CHECKOUT};
        }
    }

    /**
     * Zero means no range has been computed yet. calculateRangeTime snaps the range end back to
     * the current time when this is zero or more than an hour old; between such resets, arrow taps
     * move on from the previous end.
     */
    public long lastRefreshMillis = 0; // 上次重置查询时间范围的时间

    /**
     * Set in onCreateView; its root view also serves as the handler that loadStatistics posts
     * results to from the background thread.
     */
    public FragmentStatisticPlanBinding binding;

    /**
     * Holds the root view's own background or, when the layout gives none, the default resource
     * tinted with the theme's colorPrimary.
     */
    public Drawable originalBackground;

    public ProgressMask progressMask;

    /**
     * applyRangeType restyles all three buttons on each call and then highlights only the selected
     * one.
     */
    public AppCompatButton yearButton, monthButton, weekButton;
    public ImageView prevArrow, nextArrow;
    public TextView rangeTextView;
    public ImageView shareButton;
    public ViewGroup captureContainer;
    public TextView userNameView;          // 用户名
    public TextView updateTimeView;        // 更新时间

    public ViewGroup loadingContainer;
    public TextView loadingLabel;          // 加载提示

    public TextView referenceLabel;   // “数值参考”

    /**
     * Each numbered row pairs the value for the current range with the value for the preceding
     * period of equal length; its trend icon is shown only when the two differ.
     */
    public TextView currentValue1, previousValue1;     // [计划数] 目前截止时间的实际值、参考值
    public ImageView trendIcon1;                       // [计划数]

    public TextView currentValue2, previousValue2;     // [计划总数] 目前截止时间的实际值、参考值
    public ImageView trendIcon2;                       // [计划总数]

    public TextView currentValue3, previousValue3;             // [签入数]
    public ImageView trendIcon3;                               // [签入数]

    public TextView currentValue4, previousValue4;             // [签入总数]
    public ImageView trendIcon4;                               // [签入总数]

    public TextView rowLabel5;                                 // [签入连续次数/签入正常衰减次数]
    public TextView currentValue5, previousValue5;             // [签入连续次数/签入正常衰减次数]
    public ImageView trendIcon5;                               // [签入连续次数/签入正常衰减次数]

    /**
     * 当前查询的开始时间
     */
    public Calendar queryStartCalendar = Calendar.getInstance();

    /**
     * 当前查询的结束时间
     */
    public Calendar queryEndCalendar = Calendar.getInstance();

    /**
     * 统计类型
     */
    public StatisticType planType = StatisticType.CHECKOUT;

    /**
     * 统计范围类型
     */
    public RangeType rangeType = RangeType.WEEK;

    /**
     * Passed to permissionLauncher; this is only requested on API levels below 30.
     */
    public String[] storagePermissions = new String[] {
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Registered in onCreate because the Activity Result API only accepts registration before the
     * fragment is started; registering later, for example inside the share click handler, throws
     * IllegalStateException.
     */
    public ActivityResultLauncher<String[]>  permissionLauncher = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        permissionLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(),
                new ActivityResultCallback<Map<String, Boolean>>() {
                    @Override
                    public void onActivityResult(Map<String, Boolean> result) {
                        // The flag starts true and the loop stops at the first denial, so one
                        // denied entry is enough to show the dialog; an empty result map leaves
                        // the flag true and goes straight to shareImage.
                        boolean isAllGranted = true;
                        for(Map.Entry<String, Boolean> x : result.entrySet()) {

                            // if any permission is denied
                            if(!x.getValue()) {
                                isAllGranted = false;
                                break;
                            }
                        }

                        // On denial, a confirm dialog is built from two formatted string
                        // resources; only a positive answer opens the system app details screen,
                        // where the user can grant the permission by hand.
                        if(isAllGranted) {
                            // 保存并预览图片
                            shareImage();
                        } else {

                            // 告知用户需要授予存储写入权限
                            DialogHelper.showConfirm(
                                    binding.getRoot(),
                                    String.format(getResources().getString(2132017212),
                                            getResources().getString(2132018138)
                                            ),
                                    getResources().getString(2132017876),
                                    new DialogHelper.ConfirmCallback() {
                                        @Override
                                        public void onResult(boolean isTrue) {
                                            if(isTrue) {
                                                // 打开设置APP由用户手动、主动打开应用程序详情，授予相关权限
                                                SettingsLauncher.openAppDetails(requireActivity());
                                            }
                                        }
                                    });
                        }
                    }
                });


    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Binds every view, wires the range, arrow and share handlers, and ends by loading the
        // default weekly range, so data is requested as soon as the view is created.
        Logger.info("StatisticFragment", "onCreateView: enter");

        // View binding
        binding = FragmentStatisticPlanBinding.inflate(inflater, container, false);
        View rootView = binding.getRoot();

        // The fallback background is set before it is read back, so the tint is applied to the
        // drawable the view actually holds.
        originalBackground = rootView.getBackground();
        if(originalBackground == null) {
            // 无背景时设置默认背景并着色
            rootView.setBackgroundResource(2131231877);
            originalBackground = rootView.getBackground();
            AppUtils.tintDrawable(originalBackground, AppUtils.getThemeColor(requireActivity(),
                    android.R.attr.colorPrimary));
        }

        progressMask = binding.progressMask;

        // Stays hidden until refreshStatistics shows it and showStatistics hides it again.
        progressMask.hide();

        yearButton = binding.yearButton;
        // Passing 0 keeps the current range end (unless the hourly reset applies) and rebuilds the
        // start one new unit earlier; after paging back two weeks, tapping Year therefore gives
        // the year that ends at that earlier end, not at today.
        yearButton.setOnClickListener(new ClickListener() {
            @Override
            public void onClicked(View v) {
                applyRangeType(RangeType.YEAR);
                calculateRangeTime(0);
                refreshStatistics();
            }
        });

        monthButton = binding.monthButton;
        monthButton.setOnClickListener(new ClickListener() {
            @Override
            public void onClicked(View v) {
                applyRangeType(RangeType.MONTH);
                calculateRangeTime(0);
                refreshStatistics();
            }
        });

        weekButton = binding.weekButton;
        weekButton.setOnClickListener(new ClickListener() {
            @Override
            public void onClicked(View v) {
                applyRangeType(RangeType.WEEK);
                calculateRangeTime(0);
                refreshStatistics();
            }
        });

        prevArrow = binding.prevArrow;
        // Passing -1 moves the range end back one unit of the current type, and the start follows
        // to one unit before the new end.
        prevArrow.setOnClickListener(new ClickListener() {
            @Override
            public void onClicked(View v) {
                calculateRangeTime(-1);
                refreshStatistics();
            }
        });


        // Passing 1 moves the end forward one unit; nothing here stops the range from moving past
        // the current time.
        nextArrow = binding.nextArrow;
        nextArrow.setOnClickListener(new ClickListener() {
            @Override
            public void onClicked(View v) {
                calculateRangeTime(1);
                refreshStatistics();
            }
        });

        shareButton = binding.shareButton;
        shareButton.setOnClickListener(new ClickListener() {
            // Below API 30 the write permission is checked first and, if missing, requested
            // through permissionLauncher, whose callback shares once it is granted; from API 30
            // on, the image is shared with no permission check.
            @Override
            public void onClicked(View v) {
                // 检查存储权限
                if (Build.VERSION.SDK_INT < 30) {
                    // 检查存储权限
                    if(ContextCompat.checkSelfPermission(requireActivity(),
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        permissionLauncher.launch(storagePermissions);
                    } else {
                        // 保存并预览图片
                        shareImage();
                    }

                } else {

                    // 保存并预览图片
                    shareImage();
                }
            }
        });

        loadingContainer = binding.loadingContainer;
        loadingLabel = binding.loadingLabel;

        // 初始不显示
        loadingContainer.setVisibility(View.GONE);
        // GONE drops the container from layout, while INVISIBLE keeps the label's space; the
        // refresh path switches both back and forth.
        loadingLabel.setVisibility(View.INVISIBLE);

        // 截屏容器
        captureContainer = binding.captureContainer;

        userNameView = binding.userNameView;
        // TextUtils.isEmpty counts null as empty, so a missing user name also shows as "***";
        // showStatistics sets this again on every refresh.
        userNameView.setText(TextUtils.isEmpty(AppSettings.getUserName()) ? "***" : AppSettings.getUserName());

        rangeTextView = binding.rangeTextView; // 当前数值日期范围
        updateTimeView = binding.updateTimeView; // 数值查询时间

        currentValue1 = binding.currentValue1;
        previousValue1 = binding.previousValue1;
        trendIcon1 = binding.trendIcon1;
        // The trend icons stay hidden until the first results arrive.
        trendIcon1.setVisibility(View.INVISIBLE);

        currentValue2 = binding.currentValue2;
        previousValue2 = binding.previousValue2;
        trendIcon2 = binding.trendIcon2;
        trendIcon2.setVisibility(View.INVISIBLE);

        currentValue3 = binding.currentValue3;
        previousValue3 = binding.previousValue3;
        trendIcon3 = binding.trendIcon3;
        trendIcon3.setVisibility(View.INVISIBLE);

        currentValue4 = binding.currentValue4;
        previousValue4 = binding.previousValue4;
        trendIcon4 = binding.trendIcon4;
        trendIcon4.setVisibility(View.INVISIBLE);

        rowLabel5 = binding.rowLabel5;
        currentValue5 = binding.currentValue5;
        previousValue5 = binding.previousValue5;
        trendIcon5 = binding.trendIcon5;
        trendIcon5.setVisibility(View.INVISIBLE);

        referenceLabel = binding.referenceLabel;

        // Sets the same weekly range that rangeType starts with, and styles the buttons to match
        // it before the first query.
        applyRangeType(RangeType.WEEK);
        calculateRangeTime(0);
        refreshStatistics();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Unregistering here pairs with registering in onViewCreated, so refresh messages reach
        // handleMessage only while the views it updates exist.
        EventCenter.getInstance().unregister(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        EventCenter.getInstance().register(this);
    }

    /**
     * Resets all three buttons to their unselected backgrounds and theme text colour, then gives
     * only the chosen one its selected background, white text and a reference label naming last
     * year, last month or last week.
     */
    public final void applyRangeType(RangeType rt) {
        rangeType = rt;
        yearButton.setBackgroundResource(2131231623);
        monthButton.setBackgroundResource(2131231877);
        weekButton.setBackgroundResource(2131231915);
        yearButton.setTextColor(AppUtils.getThemeColor(getContext(), 2130968745));
        monthButton.setTextColor(AppUtils.getThemeColor(getContext(), 2130968745));
        weekButton.setTextColor(AppUtils.getThemeColor(getContext(), 2130968745));
        switch (rangeType) {
            case YEAR:
                yearButton.setBackgroundResource(2131231624);
                yearButton.setTextColor(Color.WHITE);

                referenceLabel.setText("去年数值参考");
                break;

            case MONTH:
                monthButton.setBackgroundResource(2131231901);
                monthButton.setTextColor(Color.WHITE);

                referenceLabel.setText("上月数值参考");

                break;

            case WEEK:
                weekButton.setBackgroundResource(2131231916);
                weekButton.setTextColor(Color.WHITE);

                referenceLabel.setText("上周数值参考");

                break;
        }
    }


    /**
     * 计算当前数值查询日期范围
     * @param deltaTick -1表示前推一个时间周期、+1表示后移一个时间周期
     */
    public final void calculateRangeTime(int deltaTick) {
        // If the first call comes on a Wednesday afternoon with WEEK and delta 0, the end becomes
        // the end of that Wednesday and the start the start of the Wednesday before it. A later -1
        // moves the end to the end of the previous Wednesday, and the start to one week earlier.
        Date nowDate = new Date();
        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTime(nowDate);
        long needRefreshTime = nowCalendar.getTimeInMillis();

        // 首次或超过一小时后，将查询结束时间重置为当前时间
        if(lastRefreshMillis==0 || needRefreshTime-lastRefreshMillis>1000*60*60) {
            lastRefreshMillis = needRefreshTime;
            queryEndCalendar.setTimeInMillis(needRefreshTime);
            queryStartCalendar.setTimeInMillis(queryEndCalendar.getTimeInMillis());
        }

        switch (rangeType) {
            case YEAR:
                // In every case the start is copied from the shifted end and moved back one unit,
                // so the range always spans exactly one year, month or week. Calendar.add clamps
                // the day of month, so going back a month from the 31st lands on the last day of a
                // shorter month.
                queryEndCalendar.add(Calendar.YEAR, deltaTick); // 结束时间调整
                queryStartCalendar.setTimeInMillis(queryEndCalendar.getTimeInMillis());
                queryStartCalendar.add(Calendar.YEAR, -1);
                break;

            case MONTH:
                queryEndCalendar.add(Calendar.MONTH, deltaTick); // 结束时间调整
                queryStartCalendar.setTimeInMillis(queryEndCalendar.getTimeInMillis());
                queryStartCalendar.add(Calendar.MONTH, -1);
                break;

            case WEEK:
                queryEndCalendar.add(Calendar.WEEK_OF_YEAR, deltaTick); // 结束时间调整
                queryStartCalendar.setTimeInMillis(queryEndCalendar.getTimeInMillis());
                queryStartCalendar.add(Calendar.WEEK_OF_YEAR, -1);
                break;
        }

        // 开始时间取当天起始
        queryStartCalendar.setTimeInMillis(AppUtils.startOfDay(queryStartCalendar.getTime()));

        // 结束时间取当天结束
        queryEndCalendar.setTimeInMillis(AppUtils.endOfDay(queryEndCalendar.getTime()));

        // Logs the final bounds using the shared formatter from PlanRecord, after the day clamping
        // has been applied.
        DateFormat df = PlanRecord.DATE_TIME_FORMAT;
        Logger.info("StatisticFragment", "calculateRangeTime: _queryStartTime = " + df.format(queryStartCalendar.getTime())
        + ", _queryEndTime = " +  df.format(queryEndCalendar.getTime()));
    }

    /**
     * 刷新数值统计图表（异步）
     */
    public final void refreshStatistics() {
        // The mask and loading views are shown here and hidden only at the end of showStatistics,
        // once results have been posted back.
        progressMask.show();
        loadingLabel.setVisibility(View.VISIBLE);
        loadingContainer.setVisibility(View.VISIBLE);

        // The database queries run off the main thread, on the range as it stands now, so a tap that
        // moves the range meanwhile cannot change it under them. Results return to the UI through a
        // post on the root view.
        long startMillis = queryStartCalendar.getTimeInMillis(), endMillis = queryEndCalendar.getTimeInMillis();
        // The previous-period start is also worked out on the calling thread, because it reads
        // rangeType and queryStartCalendar, which later taps may change.
        long beforeStartMillis = getPreviousPeriodStartMillis();
        BackgroundExecutor.getInstance().execute(() -> loadStatistics(startMillis, endMillis, beforeStartMillis));

    }

    /**
     * 刷新数值统计图表
     */
    private void loadStatistics(long startMillis, long endMillis, long beforeStartMillis) {
        // Data
        int countPlanNowValue;                  // 当前计划数
        // These locals are declared without initial values and assigned exactly once, so they are
        // effectively final and the posting lambda below can capture them.
        int totalPlanNowValue;                  // 当前计划总数
        int countCheckoutNowValue;              // 当前阶段签入（数量）
        int totalCheckoutNowValue;              // 当前阶段签入总数（数量）
        int remNormalCheckoutNowValue;          // 当前阶段正常（无衰减）签入（数量）

        int countPlanBeforeValue;               // 比较时间段计划数
        int totalPlanBeforeValue;               // 比较时间段计划总数
        int countCheckoutBeforeValue;           // 比较时间段签入（数量）
        int totalCheckoutBeforeValue;           // 比较时间段签入总数（数量）
        int remNormalCheckoutBeforeValue;       // 比较时间段正常（无衰减）签入（数量）


        // 按每年、月、周的时间进行数据查询

        // 当前计划（时间内）
        countPlanNowValue = AppDatabase.getInstance().planDao().countInRange(
                startMillis,
                endMillis
                );

        // Runs on the executor thread. The same five DAO calls are made for the current range and
        // then for the comparison window.
        totalPlanNowValue = AppDatabase.getInstance().planDao().totalInRange(
                startMillis,
                endMillis
        );

        countCheckoutNowValue = AppDatabase.getInstance().checkoutDao().countInRange(
                startMillis,
                endMillis
        );

        totalCheckoutNowValue = AppDatabase.getInstance().checkoutDao().totalInRange(
                startMillis,
                endMillis
        );

        // The normal check-in count also takes the threshold returned by
        // AppUtils.getNormalThreshold, which is read again for the comparison query.
        remNormalCheckoutNowValue = AppDatabase.getInstance().checkoutDao().countNormalInRange(
                startMillis,
                endMillis,
                AppUtils.getNormalThreshold()
        );

        // 比较时间段
        countPlanBeforeValue = AppDatabase.getInstance().planDao().countInRange(
                beforeStartMillis,
                startMillis
        );

        // The comparison window runs from beforeStartMillis to startMillis, so it ends exactly
        // where the current range begins, rather than at the current range's end.
        totalPlanBeforeValue = AppDatabase.getInstance().planDao().totalInRange(
                beforeStartMillis,
                startMillis
        );

        countCheckoutBeforeValue = AppDatabase.getInstance().checkoutDao().countInRange(
                beforeStartMillis,
                startMillis
        );

        totalCheckoutBeforeValue = AppDatabase.getInstance().checkoutDao().totalInRange(
                beforeStartMillis,
                startMillis
        );

        remNormalCheckoutBeforeValue = AppDatabase.getInstance().checkoutDao().countNormalInRange(
                beforeStartMillis,
                startMillis,
                AppUtils.getNormalThreshold()
        );

        // postDelayed runs the display on the UI thread after 500 ms, because views can't be
        // touched from the executor thread. The displayed range comes from the captured bounds,
        // not from the calendars, which may have moved since.
        binding.getRoot().postDelayed(() -> {
            showStatistics(
                    startMillis, endMillis,

                    countPlanNowValue,
                    countPlanBeforeValue,

                    totalPlanNowValue,
                    totalPlanBeforeValue,

                    countCheckoutNowValue,
                    countCheckoutBeforeValue,

                    totalCheckoutNowValue,
                    totalCheckoutBeforeValue,

                    remNormalCheckoutNowValue,
                    remNormalCheckoutBeforeValue
            );
        }, 500);
    }

    /**
     * 显示统计图表
     *
     * @param startMillis                   the start of the range the counts were queried for
     * @param endMillis                     the end of the range the counts were queried for
     * @param countPlanNowValue             当前计划数
     * @param countPlanBeforeValue          比较时间段计划数
     * @param totalPlanNowValue             当前计划总数
     * @param totalPlanBeforeValue          比较时间段计划总数
     * @param countCheckoutNowValue         当前阶段签入（数量）
     * @param countCheckoutBeforeValue      比较时间段签入（数量）
     * @param totalCheckoutNowValue         当前阶段签入总数（数量）
     * @param totalCheckoutBeforeValue      比较时间段签入总数（数量）
     * @param remNormalCheckoutNowValue     当前阶段正常（无衰减）签入（数量）
     * @param remNormalCheckoutBeforeValue  比较时间段正常（无衰减）签入（数量）
     */
    private void showStatistics(long startMillis, long endMillis,

                                int countPlanNowValue,
                                int countPlanBeforeValue,

                                int totalPlanNowValue,
                                int totalPlanBeforeValue,

                                int countCheckoutNowValue,
                                int countCheckoutBeforeValue,

                                int totalCheckoutNowValue,
                                int totalCheckoutBeforeValue,

                                int remNormalCheckoutNowValue,
                                int remNormalCheckoutBeforeValue
                                ) {
        // The user name is read again on each refresh, so a change made elsewhere appears here
        // without rebuilding the view.
        userNameView.setText(TextUtils.isEmpty(AppSettings.getUserName()) ? "***" : AppSettings.getUserName());

        // Builds the header as HTML with both dates in bold, and formats them with a new
        // yyyy-MM-dd formatter in the default time zone, so the end shows the last day included in
        // the range.
        StringBuffer sb = new StringBuffer();
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        sb.append(String.format("<b>%s</b>至<b>%s</b>的计划数据",
                df.format(new Date(startMillis)),
                df.format(new Date(endMillis))));

        rangeTextView.setText(AppUtils.fromHtml(sb.toString()));

        DateFormat df2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // The update time is taken when the results are displayed, at least 500 ms after the
        // queries ran.
        updateTimeView.setText(df2.format(new Date()));

        // 数值1：计划数
        currentValue1.setText("" + countPlanNowValue);
        previousValue1.setText("" + countPlanBeforeValue);

        // Each row follows the same rule: make the icon visible, choose one drawable when the
        // current value is higher and another when it is lower, and hide the icon when they are
        // equal. For example, 5 against 3 shows the first drawable, and 3 against 3 shows no icon.
        trendIcon1.setVisibility(View.VISIBLE);
        if (countPlanNowValue > countPlanBeforeValue) {
            trendIcon1.setImageResource(2131232045);
        } else if (countPlanNowValue < countPlanBeforeValue) {
            trendIcon1.setImageResource(2131231055);
        } else {
            trendIcon1.setVisibility(View.INVISIBLE);
        }

        // 数值2：计划总数
        currentValue2.setText("" + totalPlanNowValue);
        previousValue2.setText("" + totalPlanBeforeValue);

        trendIcon2.setVisibility(View.VISIBLE);
        if (totalPlanNowValue > totalPlanBeforeValue) {
            trendIcon2.setImageResource(2131232045);
        } else if (totalPlanNowValue < totalPlanBeforeValue) {
            trendIcon2.setImageResource(2131231055);
        } else {
            trendIcon2.setVisibility(View.INVISIBLE);
        }

        // 数值3：签入数
        currentValue3.setText("" + countCheckoutNowValue);
        previousValue3.setText("" + countCheckoutBeforeValue);

        trendIcon3.setVisibility(View.VISIBLE);
        if (countCheckoutNowValue > countCheckoutBeforeValue) {
            trendIcon3.setImageResource(2131232045);
        } else if (countCheckoutNowValue < countCheckoutBeforeValue) {
            trendIcon3.setImageResource(2131231055);
        } else {
            trendIcon3.setVisibility(View.INVISIBLE);
        }

        // 数值4：签入总数
        currentValue4.setText("" + totalCheckoutNowValue);
        previousValue4.setText("" + totalCheckoutBeforeValue);

        trendIcon4.setVisibility(View.VISIBLE);
        if (totalCheckoutNowValue > totalCheckoutBeforeValue) {
            trendIcon4.setImageResource(2131232045);
        } else if (totalCheckoutNowValue < totalCheckoutBeforeValue) {
            trendIcon4.setImageResource(2131231055);
        } else {
            trendIcon4.setVisibility(View.INVISIBLE);
        }

        // 数值5：无衰减签入数
            currentValue5.setText("" + remNormalCheckoutNowValue);
            previousValue5.setText("" + remNormalCheckoutBeforeValue);

            // Row five compares only the normal check-ins that countNormalInRange returned for the
            // threshold.
            trendIcon5.setVisibility(View.VISIBLE);
            if (remNormalCheckoutNowValue > remNormalCheckoutBeforeValue) {
                trendIcon5.setImageResource(2131232045);
            } else if (remNormalCheckoutNowValue < remNormalCheckoutBeforeValue) {
                trendIcon5.setImageResource(2131231055);
            } else {
                trendIcon5.setVisibility(View.INVISIBLE);
            }

        // This hides the mask only after every row is filled, so the panel never shows
        // half-updated values.
        progressMask.hide();
        loadingLabel.setVisibility(View.INVISIBLE);
        loadingContainer.setVisibility(View.GONE);
    }

    /**
     * Takes the start of day of the current range start and moves it back one unit of the current
     * range type. For a weekly range starting on a Wednesday, the result is the start of the
     * Wednesday a week earlier, so the comparison period is as long as the current one. It must
     * run after calculateRangeTime, because it reads both the range type and queryStartCalendar.
     */
    public final long getPreviousPeriodStartMillis() {


        Calendar c = Calendar.getInstance();
        // 从当前查询开始日的起始时间往前推一个周期
        c.setTimeInMillis(AppUtils.startOfDay(queryStartCalendar.getTime()));

        switch (rangeType) {
            case YEAR:
                c.add(Calendar.YEAR, -1);
                break;

            case MONTH:
                c.add(Calendar.MONTH, -1);
                break;

            case WEEK:
                c.add(Calendar.WEEK_OF_YEAR, -1);
                break;
        }

        return c.getTimeInMillis();
    }

    /**
     * On the executor: capture captureContainer into a bitmap, save it as a PNG in the app cache
     * directory, and open ShareActivity with a title and the saved image's URI. A failed save is
     * logged and sharing stops.
     */
    public final void shareImage() {
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // The user may have left the screen before this runs; with no activity it is skipped.
                Context context = getActivity();
                if (context == null) { return; }

                // 得到截屏图像
                Bitmap bitmap = AppUtils.captureView(captureContainer);

                // 保存图像到本地缓存目录
                File cacheDir = context.getCacheDir();
                // The cache directory comes from the activity context fetched above, so the file
                // is kept with the app's own cache.
                Uri uri = AppUtils.saveBitmap(
                        context, bitmap, cacheDir.getAbsolutePath(),
                        ".PNG", false);

                // 判断是否保存成功
                if(uri == null) {

                    Logger.info("StatisticFragment", "shareImage.onClick: failed to save bitmap.");
                    return;
                }

                // 打开图像显示界面
                String title = context.getString(2132017343);
                try {
                    // The image is passed to ShareActivity as a URI string under a named extra,
                    // not as the bitmap itself.
                    Intent intent = new Intent(getActivity(), ShareActivity.class);
                    intent.putExtra("Content_Title", title);
                    intent.putExtra("Content_Bitmap_Uri_String", uri.toString());
                    startActivity(intent);
                    // The two animation resources set the enter and exit transition of
                    // ShareActivity.
                    getActivity().overridePendingTransition(2130772054, 2130772057);
                } catch (Exception e) {
                    // Any exception from building the intent or starting the activity is logged
                    // here, so it doesn't escape from the executor task.
                    Logger.error("StatisticFragment", "share: e = " + e.toString(), e);
                }
            }
        });
    }

    @Override
    public void handleMessage(int what, @Nullable Bundle bundle, @Nullable Object object) {
        // Only WHAT_REFRESH_STATISTICS is handled, and it reloads the range as it stands without
        // recalculating it; other message codes are ignored.
        if (what == EventCenter.WHAT_REFRESH_STATISTICS) {
            Logger.info("StatisticPlanFragment", "refresh: receive WHAT_REFRESH_STATISTICS");
            refreshStatistics();
        }
    }
}
