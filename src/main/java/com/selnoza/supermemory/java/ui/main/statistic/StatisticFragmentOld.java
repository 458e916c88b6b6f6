/*
 * Shows a pie chart of plan or task counts over a week, month or year ending at a chosen day, with
 * controls to switch the span and the kind of data, to step backwards or forwards, and to share
 * the chart as an image. Every control follows the same order: store the selection and restyle the
 * buttons, recompute startCalendar and endCalendar with calculateRangeTime, then call refreshPie.
 * refreshPie posts the range title to the main thread and asks AppDbManager for counts
 * asynchronously; the counts callback builds the slices and hands them to the PieChartView. The
 * chart's listener calls refreshPie again whenever it reports a non-zero size. The two Calendar
 * fields, timeUnit and dataType are the state these methods share.
 */
package com.selnoza.supermemory.java.ui.main.statistic;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;

import com.selnoza.supermemory.databinding.FragmentStatisticOldBinding;
import com.selnoza.supermemory.java.common.PieChartView;
import com.selnoza.supermemory.java.common.ShareActivity;

import app.util.BackgroundExecutor;
import app.util.Logger;
import app.util.Utilities;

import config.AppConfig;
import app.widget.ThrottledClickListener;

import app.database.migration.AppDbManager;
import app.database.migration.Plan;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Holds view references bound in onCreateView plus the selected span, data type and query range;
 * the view fields are null until onCreateView runs, so the update and refresh methods must not be
 * called before it.
 */
@Deprecated
public class StatisticFragmentOld extends Fragment {
    public FragmentStatisticOldBinding binding;

    public View touchView;
    public ViewGroup prevContainer;
    public AppCompatButton yearButton;
    public AppCompatButton monthButton;
    public AppCompatButton weekButton;
    public ImageView prevButton;
    public ImageView nextButton;
    public Drawable originalBackground;
    public ProgressBar loadingBar;
    public ImageView headerImage;
    public PieChartView pieChart = null;
    public AppCompatButton planButton;
    public AppCompatButton checkoutButton;
    public ViewGroup typeContainer;
    public ViewGroup pieContainer;
    public TextView rangeText;
    public ImageView shareButton;
    private static final String TITLE = "StatisticFragment";

    public enum TimeUnit {
        YEAR,
        MONTH,
        WEEK
    };

    public enum DataType {
        PLAN,
        CHECKOUT
    }

    /**
     * Zero means no range has been computed yet; otherwise it is the wall-clock time at which
     * calculateRangeTime last reset endCalendar to now.
     */
    public long lastRefreshTime = 0L;
    /**
     * Start and end of the statistics range, mutated in place by calculateRangeTime and read by
     * refreshPie for both the title and the query bounds, so steps accumulate on endCalendar
     * between resets.
     */
    public Calendar startCalendar = Calendar.getInstance();
    public Calendar endCalendar   = Calendar.getInstance();
    /**
     * Starts as CHECKOUT, but onCreateView switches it to PLAN before returning.
     */
    public DataType dataType = DataType.CHECKOUT;
    public TimeUnit timeUnit = TimeUnit.WEEK;
    /**
     * Kept in a field so onDestroyView can remove the same instance from the chart.
     */
    public PieChartView.OnPieEventListener pieListener = null;

    // 加载状态的显示目前为空实现
    private void setLoading(boolean loading) {}

    /**
     * 设置头像图片。
     */
    public final void refreshHeaderImage() {
        // 头像以 base64 字符串保存
        String base64String = AppConfig.getProfileAvatar();
        // When decoding gives null, the header shows a fixed drawable resource instead of the
        // avatar.
        Bitmap bitmap = Utilities.base64ToBitmap(base64String);
        if ( bitmap != null ) {
            headerImage.setImageBitmap(bitmap);
        } else {
            headerImage.setImageResource(2131230887);
        }
    }

    // 将头像图片设置为 pixelSize 大小的正方形
    private void setEmptyCenterImage(float pixelSize) {
        // Called with twice the pie radius, so a radius of 120 px gives a 240 x 240 px image.
        final ImageView imageView = binding.headerImage;

        // 获取 ImageView 的 LayoutParams
        ViewGroup.LayoutParams params = imageView.getLayoutParams();

        // 设置宽度和高度为具体的像素值，而不是 MATCH_PARENT 或 WRAP_CONTENT
        // 正方形
        params.width  = (int) pixelSize;
        params.height = (int) pixelSize;

        // 将新的 LayoutParams 应用到 ImageView 上
        imageView.setLayoutParams(params);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.info(TITLE, "onCreateView: enter");

        binding = FragmentStatisticOldBinding.inflate(inflater, container, false);

        View root = binding.getRoot();
        // When the layout has no background, a drawable resource is set and then read back, so
        // originalBackground refers to the drawable that actually gets tinted with the theme's
        // colorPrimary.
        originalBackground = root.getBackground();
        if ( originalBackground == null ) {
            root.setBackgroundResource(2131231910);
            originalBackground = root.getBackground();
            Utilities.tintDrawable( // Must after setBackground
                    originalBackground,    // 要设置背景色的 Drawable
                    Utilities.getThemeColor(
                            requireActivity(),
                            android.R.attr.colorPrimary
                    )

            );
        }

        // 该 View 消耗所有触摸事件
        touchView = binding.divider;
        // Returning true marks each touch as handled, so touches on the divider never reach the
        // views underneath it.
        touchView.setOnTouchListener((v, event) -> { return true; } );

        loadingBar  = binding.progressBar;
        // Loading starts off; refreshPie switches it on when it posts the title and onDrawComplete
        // switches it off again.
        this.setLoading(false);
        headerImage = binding.headerImage;
        this.refreshHeaderImage();

        pieChart = binding.pieChart;
        pieListener = new PieChartView.OnPieEventListener() {
            @Override
            public void onGeometryChanged(int w, int h, int radius) {
                Logger.info(TITLE, "onSizedChanged: width = " + w + ", height = " + h);
                // A zero width or height means the chart has no size yet; resizing the centre
                // image and loading data wait for a later callback with real dimensions.
                if (w != 0 && h != 0) {
                    setEmptyCenterImage(radius * 2);
                    refreshPie();
                }
            }

            @Override
            public void onDrawComplete() {
                // Posting through a main-looper Handler keeps the loading update on the UI thread
                // whichever thread the chart reports from.
                new Handler(Looper.getMainLooper()).post(() -> hideLoading()); // 在主线程中执行 UI 操作
            }

            private void hideLoading() {
                setLoading(false);
            }
        };

        pieChart.setOnPieEventListener(pieListener);

        rangeText    = binding.titleText;
        // The binding field names do not describe the roles; this mapping alone decides which view
        // acts as which control.
        yearButton   = binding.fifthButton;
        monthButton  = binding.secondButton;
        weekButton   = binding.fourthButton;
        typeContainer= binding.footerLayout;
        planButton   = binding.thirdButton;
        checkoutButton=binding.firstButton;
        prevContainer= binding.chartLayout;
        prevButton   = binding.iconImage;
        nextButton   = binding.badgeImage;
        pieContainer = binding.panelLayout;
        shareButton  = binding.statusImage;

        // Each selector click stores the new choice and restyles, then recomputes the range with
        // step 0, which keeps the current end (unless the hourly reset applies) and moves the
        // start back one unit of the new span, and finally reloads the chart.
        yearButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                updateTimeUnitButtons(TimeUnit.YEAR); // 按钮同时设置了字体和背景
                calculateRangeTime(0);
                refreshPie();
            }
        });

        monthButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                updateTimeUnitButtons(TimeUnit.MONTH);
                calculateRangeTime(0);
                refreshPie();
            }
        });

        weekButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                updateTimeUnitButtons(TimeUnit.WEEK);
                calculateRangeTime(0);
                refreshPie();
            }
        });

        planButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                updateDataTypeButtons(DataType.PLAN);
                calculateRangeTime(0);
                refreshPie();
            }
        });

        checkoutButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                updateDataTypeButtons(DataType.CHECKOUT);
                calculateRangeTime(0);
                refreshPie();
            }
        });

        // Step -1 moves endCalendar back one whole unit of the current span, e.g. one week, and
        // the start follows one unit before it; repeated clicks accumulate.
        prevButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                calculateRangeTime(-1);
                refreshPie();
            }
        });

        nextButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                calculateRangeTime(+1);
                refreshPie();
            }
        });

        shareButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // 将耗时任务委托给后台线程
                BackgroundExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        // The user may have left the screen before this runs; with no activity it is skipped.
                        Context context = getActivity();
                        if (context == null) { return; }
                        // Only pieContainer is captured, so the shared image holds the chart panel
                        // rather than the whole screen.
                        Bitmap bitmap = Utilities.captureView(pieContainer);

                        File directory = context.getCacheDir();
                        // Written under the app's cache directory with a ".PNG" suffix; a null Uri
                        // means saving failed, and the share is abandoned after logging.
                        Uri savedUri = Utilities.saveBitmapToFile(context,
                                bitmap, directory.getAbsolutePath(),
                                ".PNG", false
                        );

                        if (savedUri == null) {
                            Logger.info(TITLE, "shareImage.onClick: failed to save bitmap.");
                            return;
                        }

                        String paragraph = context.getString(2131951824);
                        try {
                            // ShareActivity receives the title text and the saved image's Uri as a
                            // string under these two extra keys; any exception from building or
                            // starting the intent is caught and logged, so a failed share leaves
                            // this screen as it was.
                            Intent intent = new Intent(getActivity(), ShareActivity.class);
                            intent.putExtra("Content_Title", paragraph);
                            intent.putExtra("Content_Bitmap_Uri_String", savedUri.toString());
                            startActivity(intent);
                            // 设置过渡动画
                            getActivity().overridePendingTransition(
                                    2130772054, // 新的 Activity 进入
                                    2130772057    // 当前的 Activity 退出
                            );
                        } catch ( Exception e ) {
                            Logger.error(TITLE, "ShareImage: e = " + e.toString(), e);
                        }
                    }
                });
            }
        });

        // 默认选中周按钮与计划按钮
        calculateRangeTime(0);
        updateTimeUnitButtons(TimeUnit.WEEK);
        updateDataTypeButtons(DataType.PLAN);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 解除 pieView 监听器
        pieChart.removeOnPieEventListener(pieListener);
    }

    // 返回该页面时刷新头像图片
    @Override
    public void onResume() {
        super.onResume();
        refreshHeaderImage();
    }

    public final void refreshPie() {
        Logger.info(TITLE, "refreshPie() enter");
        // 1. 设置标题
        DateFormat dateFormat = Plan.dateFormat;
        // Dates are formatted on the calling thread and captured by the lambda; only setting the
        // text and the loading state is posted to the main thread.
        String startDate = dateFormat.format(startCalendar.getTime());
        String endDate   = dateFormat.format(endCalendar.getTime());
        new Handler(Looper.getMainLooper()).post(() -> {
            rangeText.setText(startDate + " ~ " + endDate);
            // 只要设置了标题，就说明开始加载数据
            setLoading(true);
        });

        // 2. 设置数据：包括数据项、数据颜色、数据名称
        switch ( dataType ) {
            case PLAN: {
                // The bounds are startCalendar at the start of its day and endCalendar at the end
                // of its day, as clipped by calculateRangeTime.
                long minTimeMillis = startCalendar.getTimeInMillis();
                long maxTimeMillis = endCalendar.getTimeInMillis();
                // The callback receives four counts and turns each into one slice in a fixed
                // order, with its label string and colour taken from resources; the third slice
                // passes an extra true argument to PieSlice.
                AppDbManager.countPlanStatusAsync(minTimeMillis, maxTimeMillis, new AppDbManager.FourCountCallback() {
                    @Override
                    public void onCounts(int cntFrozen, int cntStop, int cntReady, int cntClose) {
                        // The counts may arrive after the fragment is detached; with no context the
                        // update is skipped.
                        if (getContext() == null) { return; }

                        // 设置：中心显示字符串
                        String centerText = "";
                        // The centre text is always empty in this branch; only its colour is given
                        // a value.
                        pieChart.setCenterText(centerText, 0xFF9DE47C);

                        List<PieChartView.PieSlice> values = new ArrayList<PieChartView.PieSlice>();
                        values.add(new PieChartView.PieSlice(
                                getResources().getString(2131952355),
                                cntFrozen, getContext().getColor(2131099730)
                        ));
                        values.add(new PieChartView.PieSlice(
                                getResources().getString(2131952915),
                                cntStop, getContext().getColor(2131100482)
                        ));
                        values.add(new PieChartView.PieSlice(
                                getResources().getString(2131951933),
                                cntReady, getContext().getColor(2131099806), true
                        ));
                        values.add(new PieChartView.PieSlice(
                                getResources().getString(2131952479),
                                cntClose, getContext().getColor(2131100495)
                        ));

                        // 3. 更新数据项
                        pieChart.setItems(values);
                        // The slices are set before prepareDraw and startAnimation, so the chart
                        // prepares and animates the new counts rather than the previous ones.
                        pieChart.prepareDraw();
                        pieChart.startAnimation();
                    }
                });
            }
            break;

            case CHECKOUT: {
                long minTimeMillis = startCalendar.getTimeInMillis();
                long maxTimeMillis = endCalendar.getTimeInMillis();
                // The callback receives three counts, but the slices are added in a different
                // order from its arguments: tasks done first, then ready, then the flagged
                // takeaway slice, which reuses the label and colour resources of the flagged PLAN
                // slice.
                AppDbManager.countTasksAsync(minTimeMillis, maxTimeMillis, new AppDbManager.ThreeCountCallback() {
                    @Override
                    public void onCounts(int cntReady, int cntTaskDone, int cntTakeaway) {
                        // The counts may arrive after the fragment is detached; with no context the
                        // update is skipped.
                        if (getContext() == null) { return; }

                        // 设置：中心显示字符串
                        String centerText = "";
                        pieChart.setCenterText(centerText, 0xFF9DE47C);

                        List<PieChartView.PieSlice> values = new ArrayList<PieChartView.PieSlice>();
                        values.add(new PieChartView.PieSlice(
                                getResources().getString(2131952362),
                                cntTaskDone, getContext().getColor(2131099730)
                        ));
                        values.add(new PieChartView.PieSlice(
                                getResources().getString(2131952359),
                                cntReady, getContext().getColor(2131099731)
                        ));
                        values.add(new PieChartView.PieSlice(
                                getResources().getString(2131951933),
                                cntTakeaway, getContext().getColor(2131099806), true
                        ));

                        // 3. 更新数据项
                        pieChart.setItems(values);
                        pieChart.prepareDraw();
                        pieChart.startAnimation();
                    }
                });
            }
            break;
        }
    }

    /**
     * Both buttons are reset to their unselected backgrounds first; then the chosen one gets its
     * selected background and white text and the other the theme text colour, so exactly one of
     * the two looks selected.
     */
    public final void updateDataTypeButtons(DataType dt) {
        dataType = dt;
        planButton.setBackgroundResource(2131231651);
        checkoutButton.setBackgroundResource(2131231948);
        switch ( dataType ) {
            case PLAN: {
                planButton.setBackgroundResource(2131231652);
                planButton.setTextColor(0xffffffff);
                checkoutButton.setTextColor(Utilities.getThemeColor(getContext(), 2130968747));
            }
            break;
            case CHECKOUT: {
                checkoutButton.setBackgroundResource(2131231949);
                checkoutButton.setTextColor(0xffffffff);
                planButton.setTextColor(Utilities.getThemeColor(getContext(), 2130968747));
            }
            break;
        }
    }

    /**
     * Each button has its own unselected background resource while all three texts reset to the
     * same theme colour; the switch then gives only the chosen button its selected background and
     * white text.
     */
    public final void updateTimeUnitButtons(TimeUnit tu) {
        timeUnit = tu;
        yearButton.setBackgroundResource(2131231651);
        monthButton.setBackgroundResource(2131231910);
        weekButton.setBackgroundResource(2131231948);

        yearButton.setTextColor(Utilities.getThemeColor(getContext(), 2130968747));
        monthButton.setTextColor(Utilities.getThemeColor(getContext(), 2130968747));
        weekButton.setTextColor(Utilities.getThemeColor(getContext(), 2130968747));

        switch ( timeUnit ) {
            case YEAR: {
                yearButton.setBackgroundResource(2131231652);
                yearButton.setTextColor(0xffffffff);
            }
            break;
            case MONTH: {
                monthButton.setBackgroundResource(2131231934);
                monthButton.setTextColor(0xffffffff);
            }
            break;
            case WEEK: {
                weekButton.setBackgroundResource(2131231949);
                weekButton.setTextColor(0xffffffff);
            }
            break;
        }
    }


    // ---------------------------------------------------------------------------------------------
    // Time Range Picker
    // ---------------------------------------------------------------------------------------------
    // 按时间单位与步进计算统计的起止时间
    public final void calculateRangeTime(int step) {
        // 获取当前日期和时间
        Calendar calendar = Calendar.getInstance();
        Date currentDate = new Date();
        calendar.setTime(currentDate);

        // 一小时刷新一次
        long currentTime = calendar.getTimeInMillis();
        // On the first call, or once more than 60*60*1000 ms (one hour) has passed since the last
        // reset, the end snaps back to now, so any earlier stepping is dropped.
        if ( lastRefreshTime == 0 || currentTime - lastRefreshTime > 60*60*1000 ) {
            lastRefreshTime = currentTime;
            endCalendar.setTimeInMillis(currentTime);
            startCalendar.setTimeInMillis(endCalendar.getTimeInMillis());
        }

        switch ( timeUnit ) {
            case YEAR:
                endCalendar.add(Calendar.YEAR, step);
                startCalendar.setTimeInMillis(endCalendar.getTimeInMillis());
                startCalendar.add(Calendar.YEAR, -1);
                break;
            case MONTH:
                // Calendar.add keeps the day of month within the target month, so stepping a month
                // back from the 31st can land on the 30th or earlier.
                endCalendar.add(Calendar.MONTH, step);
                startCalendar.setTimeInMillis(endCalendar.getTimeInMillis());
                startCalendar.add(Calendar.MONTH, -1);
                break;
            case WEEK:
                endCalendar.add(Calendar.WEEK_OF_YEAR, step);
                startCalendar.setTimeInMillis(endCalendar.getTimeInMillis());
                startCalendar.add(Calendar.WEEK_OF_YEAR, -1);
                break;
        }
        // 至关重要：--------------------------------------------------------------------------------
        // Java 中 Calendar 对象的时间不是清 0 的，而是和调用当前函数的时刻一致的。所以需要手动清零。
        startCalendar.setTimeInMillis(Utilities.startOfDayMillis(startCalendar.getTime()));
        // Clipping also rewrites endCalendar, so the next step starts from the end of that day
        // rather than from the original clock time.
        endCalendar.setTimeInMillis(Utilities.endOfDayMillis(endCalendar.getTime()));
        // -------------------------------------------------------------------------------------------
        DateFormat dateFormat = Plan.dateTimeFormat;
        // Logs the final bounds with their time of day, which shows the start-of-day and
        // end-of-day clipping.
        Logger.info(
                TITLE,
                "calculateRangeTime: " +
                        "_queryStartTime = " + dateFormat.format(startCalendar.getTime()) +
                        ", " + "_queryEndTime = "   + dateFormat.format(endCalendar.getTime())
        );
    }

}
