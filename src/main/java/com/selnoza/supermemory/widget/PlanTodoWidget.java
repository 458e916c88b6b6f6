package com.selnoza.supermemory.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import model.Plan;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.ui.login.BuyVipActivity;
import com.selnoza.supermemory.ui.main.plan.PlanLoader;
import com.selnoza.supermemory.ui.welcome.WelcomeActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.util.Logger;
import app.util.BackgroundExecutor;
import AppLogger.AppUtils;

import session.AppSettings;

import repository.PlanRepository;

/**
 * Plan Todo App Widget
 */
public class PlanTodoWidget extends AppWidgetProvider {

    private static final String LOG_TAG = "PlanTodoWidget";

    // Action
    public static final String ACTION_WIDGET_PLAN = "com.selnoza.supermemory.widget.PlanTodoWidget.ACTION_WIDGET_PLAN";

    // Extra
    public static final String EXTRA_WIDGET_ID = "com.selnoza.supermemory.widget.PlanTodoWidget.EXTRA_WIDGET_ID";
    public static final String EXTRA_PLAN_ID = "com.selnoza.supermemory.widget.PlanTodoWidget.EXTRA_PLAN_ID";
    public static final String EXTRA_PLAN_ENTRY_INDEX = "com.selnoza.supermemory.widget.PlanTodoWidget.EXTRA_PLAN_ENTRY_INDEX";

    /**
     * PlanTodoListService reads this list. pushWidgetViews replaces it as a whole on the main
     * thread rather than changing it in place.
     */
    public static List plans = new ArrayList();

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Logger.info(LOG_TAG, "onUpdate");
        updateWidgets(context, appWidgetManager, appWidgetIds);
    }

    @Override
    public void onEnabled(Context context) {
        Logger.info(LOG_TAG, "onEnabled");
        // Long.MAX_VALUE marks "no enable time recorded", so only the first enable after a disable
        // stores the current time.
        if (AppSettings.getWidgetEnabledTime() == Long.MAX_VALUE) {
            AppSettings.setWidgetEnabledTime(AppUtils.currentTimeMillis());
        }
    }

    @Override
    public void onDisabled(Context context) {
        Logger.info(LOG_TAG, "onDisabled");
        // These reset the enable time and widget id to their sentinel values, so the next
        // onEnabled records a fresh time.
        AppSettings.setWidgetEnabledTime(Long.MAX_VALUE);
        AppSettings.setWidgetId(-1);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        Logger.info(LOG_TAG, "onReceive: action = " + action);
        // Only ACTION_WIDGET_PLAN is handled here. Each action, including the refresh broadcast,
        // still reaches super.onReceive, which dispatches the standard widget actions to onUpdate,
        // onEnabled and onDisabled.
        if (ACTION_WIDGET_PLAN.equals(action)) {
            final int widgetId = intent.getIntExtra(EXTRA_WIDGET_ID, -1);
            long planId = intent.getLongExtra(EXTRA_PLAN_ID, -1);
            int planEntryIndex = intent.getIntExtra(EXTRA_PLAN_ENTRY_INDEX, -1);
            onPlanAction(context, widgetId, planId, planEntryIndex);
        }
        super.onReceive(context, intent);
    }

    public final void onPlanAction(final Context context, final int appWidgetId, long planId, int entryIndex) {
        BackgroundExecutor.getInstance().execute(() -> handlePlanResult(context, planId, appWidgetId));
    }

    public static void handlePlanResult(Context context, long planId, int appWidgetId) {
        // Only results 0 and 1 are acted on, by showActionToast; any other value shows nothing.
        int actionResult = Plan.completeTodo(context, planId);
        // Toasts must be shown from the main looper, so the result is handed there.
        new Handler(Looper.getMainLooper()).post(() -> {
            showActionToast(actionResult, context, appWidgetId);
        });
    }

    /**
     * Updates the first widget instance and remembers its id
     */
    public final void updateWidgets(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // An empty id array does nothing. With several ids, only the first is rendered and
        // remembered, and the rest are ignored.
        if (appWidgetIds.length > 0) {
            try {
                // updateWidget only queues work, so this catch covers the queuing and the settings
                // write, not failures inside the background load.
                updateWidget(context, appWidgetManager, appWidgetIds[0]);
                AppSettings.setWidgetId(appWidgetIds[0]);
            } catch (Exception e) {
                Logger.error(LOG_TAG, "update: failed", e);
            }
        }
    }

    public final void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        Logger.info(LOG_TAG, "updateAppWidget: appWidgetId = " + appWidgetId);
        BackgroundExecutor.getInstance().execute(() -> loadPlansAndUpdate(context, appWidgetManager, appWidgetId));
    }

    /**
     * Loads hold this monitor, so two refreshes never query plans at the same time.
     */
    public static final Object lock = new Object();

    public static void loadPlansAndUpdate(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        synchronized (lock) {
            try {
                Logger.info(LOG_TAG, "updateAppWidget: loading plan categories ");
                PlanLoader.getInstance().loadCategories(false, null);
                long startTime = 0L;
                Calendar calendar = Calendar.getInstance();
                // With range 1, the window starts at midnight seven days back; for example, a
                // refresh at 15:00 on day D starts at 00:00 of D-7. Any other range leaves
                // startTime at 0, so every plan up to the end of today is included.
                if (AppSettings.getWidgetPlanRange() == 1) { // include the past seven days
                    calendar.setTimeInMillis(AppUtils.startOfDay(new Date()));
                    calendar.add(Calendar.DAY_OF_YEAR, -7);
                    startTime = calendar.getTimeInMillis();
                }
                long endTime = AppUtils.endOfDay(new Date());
                Logger.info(LOG_TAG, "updateAppWidget: loading plans from " + startTime + " to " + endTime);
                // Integer.MAX_VALUE as the limit means the query puts no practical cap on the
                // number of plans.
                List plans = PlanRepository.queryPlans(startTime, endTime, Integer.MAX_VALUE);
                Logger.info(LOG_TAG, "updateAppWidget: loaded plan # = " + plans.size());
                // RemoteViews are built and the shared list is replaced on the main thread, where
                // the list service's reads are triggered.
                new Handler(Looper.getMainLooper()).post(() -> {
                    pushWidgetViews(plans, context, appWidgetManager, appWidgetId);
                });
            } catch (Exception e) {
                Logger.error(LOG_TAG, "updateAppWidget-2: failed in worker thread", e);
            }
        }
    }

    public static void pushWidgetViews(List plans,
                                       Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        Logger.info(LOG_TAG, "updateAppWidget: setting up remove views ");
        try {
            // The list is swapped before the views are sent, so the notify call below makes the
            // adapter read this list.
            PlanTodoWidget.plans = plans;
            RemoteViews rv = new RemoteViews(context.getPackageName(), 
                     R.layout.layout_plan_todo_widget);
            // FLAG_UPDATE_CURRENT makes a PendingIntent that already exists for the same request
            // code take the new extras.
            int pendingIntentFlags = PendingIntent.FLAG_UPDATE_CURRENT 
            | PendingIntent.FLAG_IMMUTABLE; 
            // Each PendingIntent takes the next request code, so intents that differ only in
            // extras stay separate. The non-VIP branch takes code 1, which shifts the later ones
            // by one: the add-plan button gets 2 there and 1 otherwise.
            int pendingIntentIndex = 1;

            // non-vip: clicks on the widget lead to the vip purchase screen
            if (AppSettings.isNonVip() && AppUtils.currentTimeMillis() - AppSettings.getWidgetEnabledTime() >= 0) { 
                Logger.info(LOG_TAG, "updateAppWidget: set view for non-vip ");
                Intent intent = new Intent(context, BuyVipActivity.class);
                PendingIntent pendingIntent = PendingIntent.getActivity(context, 
                pendingIntentIndex++, intent, pendingIntentFlags);

                rv.setOnClickPendingIntent(R.id.id_layout_watermark, pendingIntent);
                rv.setOnClickPendingIntent(R.id.id_layout_widget_bg, pendingIntent);

                rv.setViewVisibility(R.id.id_layout_watermark, View.VISIBLE);
                rv.setViewVisibility(R.id.id_layout_widget__plan_item, View.INVISIBLE);
                rv.setViewVisibility(R.id.id_widget__no_plan, View.INVISIBLE);

                // The watermark views are pushed at once. The full views are pushed again near the
                // end of this method.
                appWidgetManager.updateAppWidget(appWidgetId, rv); 
            } else {
                Logger.info(LOG_TAG, "updateAppWidget: set views for vip ");
                // On the VIP path only the watermark is hidden here. The list and empty-state
                // visibility are set further down.
                rv.setViewVisibility(R.id.id_layout_watermark, View.INVISIBLE); 
            }
            int bgColor = AppSettings.getWidgetBackgroundColor();
            rv.setInt(R.id.widget_bg, "setColorFilter", bgColor);
            
            {
                Intent intent = new Intent(context, WelcomeActivity.class);
                intent.setAction("com.selnoza.supermemory.WelcomeActivity.ACTION_WIDGET_GO_MAIN");

                PendingIntent pendingIntent = PendingIntent.getActivity(context, 
                pendingIntentIndex++, intent, pendingIntentFlags);

                rv.setOnClickPendingIntent(R.id.id_btn_widget_add_plan, pendingIntent);
            }

            {
                Intent intent = new Intent(context, WelcomeActivity.class);
                intent.setAction("com.selnoza.supermemory.WelcomeActivity.ACTION_WIDGET_CONFIG");

                PendingIntent pendingIntent = PendingIntent.getActivity(context, 
                pendingIntentIndex++, intent, pendingIntentFlags);

                rv.setOnClickPendingIntent(R.id.id_btn_widget_config, pendingIntent);
            }

            {
                Intent intent = new Intent(context, WelcomeActivity.class);
                intent.setAction(ACTION_WIDGET_PLAN);
                intent.putExtra(EXTRA_WIDGET_ID, appWidgetId);
                // A plan id of -1 means the title tap points at no specific plan.
                intent.putExtra(EXTRA_PLAN_ID, (long) -1);
                PendingIntent clickIntent = PendingIntent.getActivity(context, 
                pendingIntentIndex++, intent, pendingIntentFlags);
                rv.setOnClickPendingIntent(R.id.id_widget_title, clickIntent);
            }

            {
                Intent intent = new Intent(context, PlanTodoWidget.class);
                // The refresh button broadcasts a standard update for this one id back to this
                // provider, and super.onReceive routes it to onUpdate.
                intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{appWidgetId});
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 
                pendingIntentIndex++, intent, pendingIntentFlags);
                rv.setOnClickPendingIntent(R.id.id_btn_widget_refresh, pendingIntent);
            }

            // A non-empty list gets the remote adapter; an empty one shows the no-plan view
            // instead.
            if (PlanTodoWidget.plans.size() > 0) {
                Logger.info(LOG_TAG, "updateAppWidget: setting up remote adapter ");
                rv.setViewVisibility(R.id.id_layout_widget__plan_item, View.VISIBLE);
                rv.setViewVisibility(R.id.id_widget__no_plan, View.INVISIBLE);

                Intent intent = new Intent(context, PlanTodoListService.class);
                intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                // Intent equality ignores extras, so the intent's own URI is set as data to make
                // the adapter intent distinct per widget id.
                intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
                rv.setRemoteAdapter(R.id.id_layout_widget__plan_item, intent);

                Intent clickIntent;
                if (!AppSettings.isCheckInWidget()){
                    Logger.info(LOG_TAG, "updateAppWidget: direct check plan in app ");
                    clickIntent = new Intent(context, WelcomeActivity.class);
                    clickIntent.setAction(ACTION_WIDGET_PLAN);
                    clickIntent.putExtra(EXTRA_WIDGET_ID, appWidgetId);
                    clickIntent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
                    PendingIntent clickPI = PendingIntent.getActivity(context, 
                    pendingIntentIndex++, clickIntent, PendingIntent.FLAG_MUTABLE);
                    rv.setPendingIntentTemplate(R.id.id_layout_widget__plan_item, clickPI);
                } else {
                    Logger.info(LOG_TAG, "updateAppWidget: check plan task in widget ");
                    clickIntent = new Intent(context, PlanTodoWidget.class);
                    clickIntent.setAction(ACTION_WIDGET_PLAN);
                    clickIntent.putExtra(EXTRA_WIDGET_ID, appWidgetId);
                    clickIntent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
                    PendingIntent clickPI = PendingIntent.getBroadcast(context, 
                    pendingIntentIndex++, clickIntent, PendingIntent.FLAG_MUTABLE);
                    rv.setPendingIntentTemplate(R.id.id_layout_widget__plan_item, clickPI);
                }
            } else {
                rv.setViewVisibility(R.id.id_layout_widget__plan_item, View.INVISIBLE);
                rv.setViewVisibility(R.id.id_widget__no_plan, View.VISIBLE);
            }

            Logger.info(LOG_TAG, "updateAppWidget: notify remote list view to update ");
            // This sends the final views. The notify call then makes the list factory's
            // onDataSetChanged run and the rows be read again from plans.
            appWidgetManager.updateAppWidget(appWidgetId, rv);
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.id_layout_widget__plan_item);
        } catch (Exception e){
            Logger.error(LOG_TAG, "updateAppWidget-1: failed in UI thread", e);
        }
    }

    public static void showActionToast(int actionResult, Context context, int appWidgetId) {
        if (actionResult == 0) {
            Toast toast = Toast.makeText(context,
                    context.getResources().getString(R.string.plan_item_toast_todo_done),
                    Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();

            Intent intent = new Intent(context, PlanTodoWidget.class);
            intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{appWidgetId});
            context.sendBroadcast(intent);
        } else if (actionResult == 1) {
            Toast toast = Toast.makeText(context,
                    context.getResources().getString(R.string.plan_item_toast_no_more_todo_today),
                    Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }
}
