/*
 * Home-screen widget that shows one big day at a time and steps to the next on tap, backed by
 * static state shared with BigDayFlipperService. An update flows from onUpdate through
 * updateWidgets to updateWidget, which hands loadAndUpdateWidget to BackgroundExecutor; that reads
 * the big days from AppDbManager under updateLock and posts updateAppWidgetViews to the main
 * looper, where refreshBigDayList rotates the list so currentBigDayId comes first and the
 * RemoteViews are built from its head. A tap on the flipper broadcasts ACTION_WIDGET_BIG_DAY_NEXT,
 * which onReceive passes to scheduleNextBigDay and showNextBigDay; they advance currentBigDayId
 * and broadcast a standard update for that widget, restarting the cycle.
 */
package com.selnoza.supermemory.java.widget;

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
import com.selnoza.supermemory.java.ui.login.BuyVipActivity;
import com.selnoza.supermemory.java.ui.main.home.BigDaysActivity;

import config.AppConfig;
import app.database.migration.AppDbManager;
import app.database.migration.GeneralItem;
import app.util.BackgroundExecutor;
import app.util.Logger;
import app.util.Utilities;

import java.util.ArrayList;
import java.util.List;

public class BigDayWidget extends AppWidgetProvider {
    public final static String ACTION_WIDGET_BIG_DAY_NEXT = "com.selnoza.supermemory.java.widget.BigDayWidget.ACTION_WIDGET_BIG_DAY_NEXT";
    public final static String EXTRA_WIDGET_ID = "com.selnoza.supermemory.java.widget.BigDayWidget.EXTRA_WIDGET_ID";
    public final static String EXTRA_WIDGET_BIG_DAY_ID = "com.selnoza.supermemory.java.widget.BigDayWidget.EXTRA_WIDGET_BIG_DAY_ID";

    /**
     * Serialises the database reads in loadAndUpdateWidget across background tasks; it does not
     * guard bigDays or currentBigDayId, which are changed on the main thread.
     */
    public final static Object updateLock = new Object();
    /**
     * Read directly by BigDayFlipperService.BigDayViewsFactory; after refreshBigDayList the
     * current big day is at index 0.
     */
    public static List<GeneralItem> bigDays = new ArrayList<>();
    /**
     * Id of the big day to show first; empty means the list is shown from its head in database
     * order.
     */
    public static String currentBigDayId = "";

    public static void showNextBigDay(String bigDayId, Context context, int appWidgetId) {
        // Looks the id up in the already rotated list, so index is relative to that order.
        int index = -1;
        for (int ii = 0; ii < bigDays.size(); ++ii) {
            if (bigDays.get(ii).getId().equals(bigDayId)) {
                index = ii;
                break;
            }
        }
        if (index != -1) {
            // Wraps to the start: with ids [a, b, c] and bigDayId c, index 2 gives (2 + 1) % 3 =
            // 0, so a becomes current.
            currentBigDayId = bigDays.get((index + 1) % bigDays.size()).getId();
        } else {
            // An id no longer in the list clears the choice, so the next refresh shows the list
            // from its head.
            currentBigDayId = "";
        }
        // A standard update broadcast for just this widget makes AppWidgetProvider.onReceive call
        // onUpdate, which reloads and redraws with the new currentBigDayId.
        Intent updateIntent = new Intent(context, BigDayWidget.class);
        updateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{ appWidgetId });
        context.sendBroadcast(updateIntent);
    }

    public final void scheduleNextBigDay(Context context, int appWidgetId, String bigDayId) {
        // With zero or one big day there is nothing to step to, so the tap is ignored.
        if (bigDays.size() == 0 || bigDays.size() == 1) {
            return;
        }

        if (!TextUtils.isEmpty(bigDayId)) {
            // onReceive runs on the main thread, so posting defers the switch until the current
            // broadcast has been handled and keeps changes to currentBigDayId on that thread,
            // where refreshBigDayList also runs.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> showNextBigDay(bigDayId, context, appWidgetId));
        }
    }

    public final void updateAppWidgetViews(List<GeneralItem> bigDayList, Context context, AppWidgetManager appWidgetManager,
                                      int appWidgetId) {
        Logger.info("BigDayWidget", "updateAppWidget: setting up remove views ");
        try {
            // Must run first: it rotates bigDays and may reset currentBigDayId, and both the edit
            // intent and the rendered big day below read the result.
            refreshBigDayList(bigDayList);
            Logger.info("BigDayWidget", "updateAppWidget: BigDayList # = " + bigDays.size());

            RemoteViews rv = new RemoteViews(context.getPackageName(),
                    R.layout.big_day_widget);

            // Request codes start at 10000 and count up once per PendingIntent built in this call,
            // so no two of them share a code.
            int requestCode = 10000;
            rv.setInt(R.id.bgColour, "setColorFilter", Color.WHITE);
            // The start time is Long.MAX_VALUE while the widget is disabled, so now minus it is
            // negative and this branch is skipped; once onEnabled records a real time the
            // difference is 0 or more, and the buy view shows when the membership check also
            // passes.
            if (AppConfig.isMembershipValid()
                    && Utilities.currentTimeMillis() - AppConfig.getWidgetStartUseTime() >= 0) {
                Logger.info("BigDayWidget", "updateAppWidget: set view for non-vip ");
                {
                    Intent intent = new Intent(context, BuyVipActivity.class);
                    PendingIntent buyVipIntent = null;
                    {
                        final int FLAGS = PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;
                        buyVipIntent = PendingIntent.getActivity(context, requestCode++, intent, FLAGS);
                    }
                    rv.setOnClickPendingIntent(R.id.buyWidgetView, buyVipIntent);
                    rv.setViewVisibility(R.id.buyWidgetView, View.VISIBLE);
                    rv.setViewVisibility(R.id.widgetViewFlipper, View.INVISIBLE);
                    rv.setViewVisibility(R.id.noBigDay, View.INVISIBLE);
                    rv.setViewVisibility(R.id.addBigDayLayout, View.VISIBLE);
                    // Pushes this layout straight away; the steps below still run and the later
                    // updateAppWidget call replaces it, so the flipper and placeholder visibility
                    // set further down decide what remains.
                    appWidgetManager.updateAppWidget(appWidgetId, rv);
                }
            } else {
                // set views for vip
                Logger.info("BigDayWidget", "updateAppWidget: set views for vip ");
                rv.setViewVisibility(R.id.buyWidgetView, View.INVISIBLE);
            }

            {
                // Opens BigDaysActivity for the big day that refreshBigDayList left as current, or
                // with an empty id when none is selected.
                final Intent intent = new Intent(context, BigDaysActivity.class);
                intent.setAction("com.selnoza.supermemory.BigDaysActivity.ACTION_WIDGET_EDIT");
                intent.putExtra("com.selnoza.supermemory.BigDaysActivity.EXTRA_BIG_DAY_ID", currentBigDayId);
                PendingIntent editBigDayIntent = null;
                {
                    final int FLAGS = PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;
                    editBigDayIntent = PendingIntent.getActivity(context, requestCode++, intent, FLAGS);
                }
                rv.setOnClickPendingIntent(R.id.editBigDayView, editBigDayIntent);

                // The refresh button re-sends a standard update for this widget only, which
                // reloads the list from the database.
                Intent updateIntent = new Intent(context, BigDayWidget.class);
                updateIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{ appWidgetId });
                PendingIntent refreshBigDayIntent = null;
                {
                    final int FLAGS = PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;
                    refreshBigDayIntent = PendingIntent.getBroadcast(context,
                            requestCode++,
                            updateIntent,
                            FLAGS);
                }
                rv.setOnClickPendingIntent(R.id.refreshView, refreshBigDayIntent);
            }

            // The widget's own views mirror the flipper item: the head of the rotated list sets
            // the background tint, texts and image.
            if (bigDays.size() > 0) {
                Logger.info("BigDayWidget", "updateAppWidget: setting up big day");

                rv.setViewVisibility(R.id.noBigDay, View.INVISIBLE);
                rv.setViewVisibility(R.id.addBigDayLayout, View.INVISIBLE);
                GeneralItem generalItem = bigDays.get(0);
                int bigDayColor = generalItem.getColor();
                int foregroundColor = Utilities.contrastTextColor(bigDayColor);

                rv.setViewVisibility(R.id.widgetViewFlipper, View.VISIBLE);

                rv.setInt(R.id.bgColour, "setColorFilter", bigDayColor);

                rv.setTextColor(R.id.widgetTitle, foregroundColor);

                rv.setTextColor(R.id.widgetYear, foregroundColor);
                rv.setTextViewText(R.id.widgetYear, generalItem.getHours());
                rv.setTextColor(R.id.widgetTimeUnit, foregroundColor);
                // Same countdown as BigDayFlipperService.getViewAt: past deadlines clamp to 0,
                // whole days pick big_day_left, part of a day picks label_days_last and 0 picks
                // label_days_unknow.
                long timeLeft = generalItem.getDeadline() - Utilities.currentTimeMillis();
                if(timeLeft <= 0)
                    timeLeft = 0;
                long days;
                days = timeLeft / Utilities.DAY_MILLISECOND;
                if(days > 0) {
                    rv.setTextViewText(R.id.widgetDate,
                            String.format(context.getResources().getString(R.string.big_day_left), days));
                } else if(timeLeft > 0 && timeLeft < Utilities.DAY_MILLISECOND) {
                    rv.setTextViewText(R.id.widgetDate,
                            context.getResources().getString(R.string.label_days_last));
                } else {
                    rv.setTextViewText(R.id.widgetDate,
                            context.getResources().getString(R.string.label_days_unknow));
                }

                rv.setTextColor(R.id.widgetDate, foregroundColor);

                rv.setTextColor(R.id.widgetBigDayTimeLeft, foregroundColor);

                rv.setImageViewResource(R.id.widgetImage,
                        Utilities.getDrawableIdByName(context, generalItem.getTitle()));

                // Carries the id of the big day now shown, so showNextBigDay can find it and move
                // to the one after.
                Intent updateIntent = new Intent(context, BigDayWidget.class);
                updateIntent.setAction(ACTION_WIDGET_BIG_DAY_NEXT);
                updateIntent.putExtra(EXTRA_WIDGET_ID, appWidgetId);
                updateIntent.putExtra(EXTRA_WIDGET_BIG_DAY_ID, generalItem.id);
                PendingIntent refreshBigDayIntent = null;
                {
                    final int FLAGS = PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;
                    refreshBigDayIntent = PendingIntent.getBroadcast(context,
                            requestCode++,
                            updateIntent,
                            FLAGS);
                }

                rv.setOnClickPendingIntent(R.id.widgetViewFlipper, refreshBigDayIntent);
            } else {
                Logger.info("BigDayWidget", "updateAppWidget: no big days to display ");
                // With an empty list the flipper is hidden and the empty-state views with the add
                // prompt are shown.
                rv.setViewVisibility(R.id.widgetViewFlipper, View.INVISIBLE);
                rv.setViewVisibility(R.id.noBigDay, View.VISIBLE);
                rv.setViewVisibility(R.id.addBigDayLayout, View.VISIBLE);
            }

            appWidgetManager.updateAppWidget(appWidgetId, rv);
        } catch (Exception e) {
            // A failure while building views is only logged, so this call pushes no new layout for
            // the widget.
            Logger.error("BigDayWidget", "updateAppWidget-1: failed in UI thread", e);
        }
    }

    public final void loadAndUpdateWidget(Context context,
                                     AppWidgetManager appWidgetManager, int appWidgetId) {
        // The lock orders concurrent loads, and because each post happens inside it, the main
        // looper renders them in the order the reads finished.
        synchronized (updateLock) {
            try {
                List<GeneralItem> bigDayList = AppDbManager.getBigDays();
                Logger.info("BigDayWidget", "updateAppWidget: big day # = " + bigDayList.size());

                Handler handler = new Handler(Looper.getMainLooper());
                // Views are built on the main thread; the list read here is handed over and only
                // there becomes bigDays.
                handler.post(() -> {
                    updateAppWidgetViews(bigDayList, context, appWidgetManager, appWidgetId);
                });

            } catch (Exception e) {
                Logger.error("BigDayWidget", "updateAppWidget-2: failed in worker thread", e);
            }

        }
    }

    public final void refreshBigDayList(List<GeneralItem> bigDayList) {
        if (TextUtils.isEmpty(currentBigDayId)) {
            // No current id: bigDays becomes the loaded list object itself, in database order.
            bigDays = bigDayList;
        } else {
            int bigDayIndex = -1;
            // Clears and refills the existing bigDays list object in place.
            bigDays.clear();
            for (int ii = 0; ii < bigDayList.size(); ++ii) {
                if (currentBigDayId.equals(bigDayList.get(ii).getId())) {
                    bigDayIndex = ii;
                    break;
                }
            }
            if (bigDayIndex != -1) {
                // Rotates so the current big day comes first: [a, b, c, d] with current c at index
                // 2 becomes [c, d, a, b].
                for (int ii = bigDayIndex; ii < bigDayList.size(); ++ii) {
                    bigDays.add(bigDayList.get(ii));
                }
                for (int ii = 0; ii <= bigDayIndex - 1; ++ii) {
                    bigDays.add(bigDayList.get(ii));
                }

                if (bigDays.size() > 0) {
                    currentBigDayId = bigDays.get(0).getId();
                }
            } else {
                // When the current id is not in the new list, fall back to database order and
                // clear the selection.
                bigDays = bigDayList;
                currentBigDayId = "";
            }
        }
    }

    public final void updateWidgets(Context context,
                               AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Only the first id is updated and stored as the widget id in AppConfig; an empty array
        // does nothing.
        if (appWidgetIds.length > 0) {
            try {
                updateWidget(context, appWidgetManager, appWidgetIds[0]);
                AppConfig.setWidgetBigDayId(appWidgetIds[0]);
            } catch (Exception e) {
                Logger.error("BigDayWidget", "update: failed", e);
            }
        }
    }

    public final void updateWidget(Context context,
                              AppWidgetManager appWidgetManager, int appWidgetId) {
        Logger.info("BigDayWidget", "updateAppWidget: appWidgetId = " + appWidgetId);
        // Database access runs off the main thread; the result returns through the main looper in
        // loadAndUpdateWidget.
        BackgroundExecutor.getInstance().execute(() -> {
            loadAndUpdateWidget(context, appWidgetManager, appWidgetId);
        });
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Logger.info("BigDayWidget", "onUpdate");
        updateWidgets(context, appWidgetManager, appWidgetIds);
    }

    @Override
    public void onDisabled(Context context) {
        Logger.info("BigDayWidget", "onDisabled");
        // Long.MAX_VALUE keeps the membership branch in updateAppWidgetViews from running, and -1
        // clears the stored widget id.
        AppConfig.setWidgetStartUseTime(Long.MAX_VALUE);
        AppConfig.setWidgetBigDayId(-1);
    }

    @Override
    public void onEnabled(Context context) {
        Logger.info("BigDayWidget", "onEnabled");
        // Records the start time only when it holds Long.MAX_VALUE, so an earlier recorded time
        // survives later onEnabled calls until onDisabled resets it.
        if (AppConfig.getWidgetStartUseTime() == Long.MAX_VALUE) {
            AppConfig.setWidgetStartUseTime(Utilities.currentTimeMillis());
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Logger.info("BigDayWidget", "onReceive: action = " + action);
        if (ACTION_WIDGET_BIG_DAY_NEXT.equals(action)) {
            String bigDayId = intent.getStringExtra(EXTRA_WIDGET_BIG_DAY_ID);
            // A missing widget id arrives as -1 and a missing big day id as null, which
            // scheduleNextBigDay ignores through TextUtils.isEmpty.
            int appWidgetId = intent.getIntExtra(EXTRA_WIDGET_ID, -1);
            scheduleNextBigDay(context, appWidgetId, bigDayId);
        }
        // Called for every action so standard update broadcasts, including those sent by this
        // class, still reach onUpdate.
        super.onReceive(context, intent);
    }
}
