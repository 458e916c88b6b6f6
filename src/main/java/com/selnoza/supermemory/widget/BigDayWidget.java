/*
 * Runs a home-screen widget that shows one big day at a time with a countdown and lets the user
 * step through them. onUpdate passes only the first widget id on. A background thread then loads
 * all big days under updateLock and posts the drawing to the main thread. There, refreshBigDayList
 * rotates the loaded list so the remembered current item comes first. Tapping the title sends
 * ACTION_WIDGET_BIG_DAY_NEXT to onReceive, which moves currentBigDayId one step on and broadcasts
 * a normal update so the same path redraws. The static bigDays list and currentBigDayId are shared
 * with BigDayFlipperService.
 */
package com.selnoza.supermemory.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.ui.login.BuyVipActivity;
import com.selnoza.supermemory.ui.main.home.BigDaysActivity;

import java.util.ArrayList;
import java.util.List;

import app.util.Logger;
import app.util.BackgroundExecutor;
import AppLogger.AppUtils;

import session.AppSettings;

import data.AppDatabase;
import data.BigDay;

public class BigDayWidget extends AppWidgetProvider {
    /**
     * Serialises database loads from overlapping update requests. Each load posts its drawing
     * while it still holds the lock, so the main thread draws the results in load order.
     */
    public static final Object updateLock = new Object();

    // data
    public static List<BigDay> bigDays = new ArrayList<>();
    /**
     * Empty means no item is chosen, and the next refresh shows the list in database order.
     * Otherwise refreshBigDayList moves the item with this id to the front.
     */
    public static String currentBigDayId = ""; // the current big day to show
    public static final String ACTION_WIDGET_BIG_DAY_NEXT = "com.selnoza.supermemory.widget.BigDayWidget.ACTION_WIDGET_BIG_DAY_NEXT";
    public static final String EXTRA_WIDGET_ID = "com.selnoza.supermemory.widget.BigDayWidget.EXTRA_WIDGET_ID";
    public static final String EXTRA_WIDGET_BIG_DAY_ID = "com.selnoza.supermemory.widget.BigDayWidget.EXTRA_WIDGET_BIG_DAY_ID";

    /**
     * Looks up the id in the already rotated list and stores the id of the following item,
     * wrapping at the end. With [C, D, A, B], id C (index 0) gives D, and id B (index 3) gives (3
     * + 1) % 4 = 0, which is C. An id that is not found clears the selection.
     */
    public static void showNextBigDay(String bigDayId, Context context, int appWidgetId) {
        int bigDayIndex = -1;
        for (int i = 0; i < bigDays.size(); i++) {
            if (bigDays.get(i).getId().equals(bigDayId)) {
                bigDayIndex = i;
                break;
            }
        }
        if (bigDayIndex != -1) {
            int nextIndex = (bigDayIndex + 1) % bigDays.size();
            currentBigDayId = bigDays.get(nextIndex).getId();
        } else {
            currentBigDayId = "";
        }

        // Sends the platform update action for this widget id only. super.onReceive routes it to
        // onUpdate, which reloads the list with the new current item in front.
        Intent intent = new Intent(context, BigDayWidget.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{appWidgetId});
        context.sendBroadcast(intent);
    }

    /**
     * Runs on the main thread with a freshly loaded list. refreshBigDayList has to run first,
     * because every view below reads bigDays, not the parameter. Any exception is logged, and the
     * widget keeps the views it last received.
     */
    private void updateAppWidgetViews(List<BigDay> bigDayList, Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        Logger.info("BigDayWidget", "updateAppWidget: setting up remove views ");

        try {
            refreshBigDayList(bigDayList);

            Logger.info("BigDayWidget", "updateAppWidget: BigDayList # = " + bigDays.size());

            // Construct the RemoteViews object
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.big_day_widget);

            // Set widget background to white
            views.setInt(R.id.widget_background, "setColorFilter",
                    Color.WHITE);

            Intent intent;
            PendingIntent pendingIntent;

            // Each PendingIntent below takes the next code, so the ones made in a single pass
            // never share a code. The codes shift with the VIP branch: the edit intent gets 10001
            // when that branch runs and 10000 when it does not.
            int requestCode = 10000;

            // onDisabled stores Long.MAX_VALUE, which makes this difference negative and skips the
            // prompt. Once onEnabled stores the current time, the difference stays at least 0, so
            // non-VIP users see the prompt.
            if (AppSettings.isNotVip() &&
                    AppUtils.currentTimeMillis() - AppSettings.getBigDayWidgetStartTime() >= 0) {
                Logger.info("BigDayWidget", "updateAppWidget: set view for non-vip ");

                intent = new Intent(context, BuyVipActivity.class);
                pendingIntent = PendingIntent.getActivity(context, requestCode++, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                // Set PendingIntent to launch the BuyVipActivity
                views.setOnClickPendingIntent(R.id.vip_required, pendingIntent);
                views.setOnClickPendingIntent(R.id.set_vip_required_text, pendingIntent);

                // Set viewVisible
                views.setViewVisibility(R.id.vip_required, View.VISIBLE);
                views.setViewVisibility(R.id.big_day_title_layout, View.INVISIBLE);
                views.setViewVisibility(R.id.big_day_list, View.INVISIBLE);
                views.setViewVisibility(R.id.empty_view, View.VISIBLE);
                // Pushes the prompt immediately. The steps below still run, and the final
                // updateAppWidget call replaces this update. Nothing below hides vip_required
                // again.
                appWidgetManager.updateAppWidget(appWidgetId, views);
            } else {
                Logger.info("BigDayWidget", "updateAppWidget: set views for vip ");
                views.setViewVisibility(R.id.vip_required, View.INVISIBLE);
            }
            // Create an intent to redirect to editing page
            intent = new Intent(context, BigDaysActivity.class);
            intent.setAction("com.selnoza.supermemory.BigDaysActivity.ACTION_WIDGET_EDIT");
            // Reads currentBigDayId after refreshBigDayList has run. Until the first title tap
            // this id is empty, even though the first big day is being shown.
            intent.putExtra("com.selnoza.supermemory.BigDaysActivity.EXTRA_BIG_DAY_ID", currentBigDayId);
            pendingIntent = PendingIntent.getActivity(context, requestCode++, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            // Set PendingIntent to launch the BigDaysActivity
            views.setOnClickPendingIntent(R.id.edit_big_day_button, pendingIntent);

            // The refresh button reuses the standard update action. It reloads the database but
            // keeps the current item in front; only a title tap moves on to the next item.
            intent = new Intent(context, BigDayWidget.class);
            intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{appWidgetId});
            pendingIntent = PendingIntent.getBroadcast(context, requestCode++,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            // Set PendingIntent to refresh this widget
            views.setOnClickPendingIntent(R.id.switch_big_day, pendingIntent);

            // Only display big days
            if (bigDays.size() > 0) {
                Logger.info("BigDayWidget", "updateAppWidget: setting up big day");

                views.setViewVisibility(R.id.big_day_list, View.INVISIBLE);
                views.setViewVisibility(R.id.empty_view, View.INVISIBLE);

                // After the rotation the first entry is the current item. Its colour replaces the
                // white background set above.
                BigDay bigDay = bigDays.get(0);
                int bigDayColor = bigDay.getColor();

                int foregroundColor = AppUtils.getForegroundColor(bigDayColor);

                views.setViewVisibility(R.id.big_day_title_layout, View.VISIBLE);
                views.setInt(R.id.widget_background, "setColorFilter",
                        bigDayColor);

                views.setTextColor(R.id.kanban_title, foregroundColor);
                views.setTextColor(R.id.item_title, foregroundColor);
                views.setTextViewText(R.id.item_title, bigDay.getTitle());
                views.setTextColor(R.id.item_detail, foregroundColor);

                // The countdown works as in the flipper row. A target 30 hours away is 108,000,000
                // ms, which gives dayLeft 1; a target 3 hours away gets the "now" text.
                long timeLeft = bigDay.getTargetTime() - AppUtils.currentTimeMillis();
                timeLeft = timeLeft < 0 ? 0 : timeLeft;
                long dayLeft = timeLeft / 86400000L;
                if (dayLeft > 0) {
                    views.setTextViewText(R.id.item_category,
                            String.format(context.getResources().getString(R.string.big_day_format_time_left_day), dayLeft));
                } else if (timeLeft > 0 && timeLeft < 86400000L) {// less than 24 hours
                    views.setTextViewText(R.id.item_category,
                            context.getResources().getString(R.string.big_day_format_time_left_now));
                } else {
                    views.setTextViewText(R.id.item_category,
                            context.getResources().getString(R.string.big_days_days_passed));
                }
                views.setTextColor(R.id.item_category, foregroundColor);

                views.setTextColor(R.id.month_text, foregroundColor);
                views.setImageViewResource(R.id.month_image,
                        AppUtils.getImageResId(context, bigDay.getImage()));

                intent = new Intent(context, BigDayWidget.class);
                intent.setAction(ACTION_WIDGET_BIG_DAY_NEXT);
                intent.putExtra(EXTRA_WIDGET_ID, appWidgetId);
                // Sends back the id of the item drawn now, so onReceive advances from what the
                // user saw rather than from whatever currentBigDayId holds when the tap arrives.
                intent.putExtra(EXTRA_WIDGET_BIG_DAY_ID, bigDay.id);
                pendingIntent = PendingIntent.getBroadcast(context, requestCode++, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                // Set PendingIntent to launch next big day
                views.setOnClickPendingIntent(R.id.big_day_title_layout, pendingIntent);

            } else {
                Logger.info("BigDayWidget", "updateAppWidget: no big days to display ");

                // Set empty view if this flipper widget has no items to show
                views.setViewVisibility(R.id.big_day_title_layout, View.INVISIBLE);
                views.setViewVisibility(R.id.big_day_list, View.VISIBLE);
                views.setViewVisibility(R.id.empty_view, View.VISIBLE);
            }

            // Instruct the widget manager to update the widget
            appWidgetManager.updateAppWidget(appWidgetId, views);
        } catch (Exception e) {
            Logger.error("BigDayWidget", "updateAppWidget-1: failed in UI thread", e);
        }

    }

    /**
     * Only the database read and the post happen under the lock; the drawing runs later on the
     * main looper. A failed read is logged and the widget is left unchanged.
     */
    private void updateAppWidgetAsync(final Context context, final AppWidgetManager appWidgetManager,
                                      final int appWidgetId) {
        synchronized (updateLock) {
            try {
                final List<BigDay> bigDayList = AppDatabase.getAllBigDays();
                Logger.info("BigDayWidget", "updateAppWidget: big day # = " + bigDayList.size());

                new Handler(Looper.getMainLooper()).post(() -> updateAppWidgetViews(bigDayList, context, appWidgetManager, appWidgetId));
            } catch (Exception e) {
                Logger.error("BigDayWidget", "updateAppWidget-2: failed in worker thread", e);
            }

        }
    }

    public final void updateAppWidget(final Context context, final AppWidgetManager appWidgetManager,
                                      final int appWidgetId) {
        Logger.info("BigDayWidget", "updateAppWidget: appWidgetId = " + appWidgetId);

        BackgroundExecutor.getInstance().execute(() -> updateAppWidgetAsync(context, appWidgetManager, appWidgetId));
    }

    public final void requestNextBigDay(Context context, int appWidgetId, String currentBigDayId) {
        // With zero items or one item there is nothing to step to, so no update is sent.
        if (bigDays.size() == 0 || bigDays.size() == 1) {
            return;
        }

        // The id comes from the tap's intent extra and may be null; TextUtils.isEmpty treats null
        // the same as "". Posting to the main looper keeps every change to currentBigDayId on the
        // thread that runs refreshBigDayList.
        if (!TextUtils.isEmpty(currentBigDayId)) {
            new Handler(Looper.getMainLooper()).post(() -> showNextBigDay(currentBigDayId, context, appWidgetId));
        }
    }

    /**
     * Rotates the loaded list so the current item comes first, keeping the order of the rest. With
     * [A, B, C, D] and id C at index 2, the first loop adds C and D and the second adds A and B,
     * giving [C, D, A, B]. With no selection, or an id that is gone, the loaded list object itself
     * becomes bigDays.
     */
    public final void refreshBigDayList(List<BigDay> bigDayList) {
        if (TextUtils.isEmpty(currentBigDayId)) {
            bigDays = bigDayList;
            return;
        }

        // Empties, in place, whatever list bigDays refers to at this point, which may be a list
        // adopted from an earlier load, and then refills it.
        bigDays.clear();

        int currentIndex = -1;
        for (int i = 0; i < bigDayList.size(); i++) {
            if (currentBigDayId.equals(bigDayList.get(i).getId())) {
                currentIndex = i;
                break;
            }
        }

        if (currentIndex != -1) {
            for (int i = currentIndex; i < bigDayList.size(); i++) {
                bigDays.add(bigDayList.get(i));
            }
            for (int i = 0; i <= currentIndex - 1; i++) {
                bigDays.add(bigDayList.get(i));
            }
            if (bigDays.size() > 0) {
                currentBigDayId = bigDays.get(0).getId();
            }
        } else {
            bigDays = bigDayList;
            currentBigDayId = "";
        }
    }

    /**
     * Handles only the first id in the array and records it in AppSettings; an empty array does
     * nothing. The try covers only the scheduling, since the update work runs on other threads.
     */
    public final void updateAppWidgets(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        if (appWidgetIds.length > 0) {
            try {
                // Only the first widget is updated
                for (int appWidgetId : appWidgetIds) {
                    updateAppWidget(context, appWidgetManager, appWidgetId);
                    AppSettings.setBigDayWidgetId(appWidgetId);
                    break;
                }
            } catch (Exception e) {
                Logger.error("BigDayWidget", "update: failed", e);
            }
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Logger.info("BigDayWidget", "onUpdate");

        updateAppWidgets(context, appWidgetManager, appWidgetIds);
    }

    @Override
    public void onEnabled(Context context) {
        Logger.info("BigDayWidget", "onEnabled");

        // Long.MAX_VALUE is the value onDisabled writes. Only the first enable after that stores
        // the current time; later enables keep the earlier start.
        if (AppSettings.getBigDayWidgetStartTime() == Long.MAX_VALUE) {
            AppSettings.setBigDayWidgetStartTime(AppUtils.currentTimeMillis());
        }
    }

    @Override
    public void onDisabled(Context context) {
        Logger.info("BigDayWidget", "onDisabled");

        AppSettings.setBigDayWidgetStartTime(Long.MAX_VALUE);
        AppSettings.setBigDayWidgetId(-1);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Logger.info("BigDayWidget", "onReceive: action = " + action);

        // Handles the custom action first; super.onReceive then dispatches the standard widget
        // actions, such as the update broadcast to onUpdate.
        if (ACTION_WIDGET_BIG_DAY_NEXT.equals(action)) {
            String currentBigDayId = intent.getStringExtra(EXTRA_WIDGET_BIG_DAY_ID);
            int appWidgetId = intent.getIntExtra(EXTRA_WIDGET_ID, -1);
            requestNextBigDay(context, appWidgetId, currentBigDayId);
        }
        super.onReceive(context, intent);
    }

}
