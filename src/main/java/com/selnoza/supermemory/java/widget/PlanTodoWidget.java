/*
 * Runs the plan to-do widget: it loads due plans, builds the widget layout, and checks a plan task
 * when a row button is tapped. An update goes from `onUpdate` to `updateWidgets` and
 * `updateWidget`. `loadPlansAndUpdate` then loads categories and plans on a background executor
 * under `lock`. It posts `updateWidgetViews` to the main thread, which stores the result in the
 * static `plans` list that `PlanTodoListService` reads to draw rows. A row tap arrives in
 * `onReceive` as `ACTION_WIDGET_PLAN`, runs `StudyPlan.checkPlanTask` in the background, shows a
 * toast on the main thread and, on success, broadcasts an update back to this provider.
 */
package com.selnoza.supermemory.java.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.selnoza.supermemory.R;
import com.selnoza.supermemory.java.common.sync.SyncHelper;
import com.selnoza.supermemory.java.ui.login.BuyVipActivity;
import com.selnoza.supermemory.java.ui.main.plan.PlanManager;
import com.selnoza.supermemory.java.ui.welcome.WelcomeActivity;

import app.util.BackgroundExecutor;
import app.util.Logger;
import app.util.Utilities;
import config.AppConfig;
import plans.PlanList;
import plan.StudyPlan;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Implementation of App Widget functionality.
 */
public class PlanTodoWidget extends AppWidgetProvider {
    public static final String EXTRA_WIDGET_ID = "com.selnoza.supermemory.java.widget.PlanTodoWidget.EXTRA_WIDGET_ID";
    public static final String EXTRA_PLAN_ID = "com.selnoza.supermemory.java.widget.PlanTodoWidget.EXTRA_PLAN_ID";
    public static final String ACTION_WIDGET_PLAN = "com.selnoza.supermemory.java.widget.PlanTodoWidget.ACTION_WIDGET_PLAN";
    public static final String EXTRA_PLAN_ENTRY_INDEX = "com.selnoza.supermemory.java.widget.PlanTodoWidget.EXTRA_PLAN_ENTRY_INDEX";
    /**
     * Held for the whole of each background load, so two loads never run at once.
     */
    public static final Object lock = new Object();
    /**
     * Raw list shared with `PlanTodoListService`; it is replaced, not edited, and only on the main
     * thread in `updateWidgetViews`.
     */
    public static List plans = new ArrayList();

    public final void runPlanCheck(Context context, int widgetId, long planId, int entryIndex) {
        BackgroundExecutor.getInstance().execute(() -> {
            checkPlanAndNotify(context, planId, widgetId);
        });
    }

    public static void checkPlanAndNotify(final Context context, long planId, final int widgetId) {
        // The check runs on the calling background thread. Its result is posted to the main looper
        // because `Toast` and the broadcast are done from there.
        final int result = StudyPlan.checkPlanTask(context, planId);
        new Handler(Looper.getMainLooper()).post(() -> notifyPlanResult(result, context, widgetId));
    }

    public static void notifyPlanResult(int result, Context context, int widgetId) {
        // Result 0 means the task was checked, and 1 means it failed; any other value shows
        // nothing.
        if (result == 0) {
            Toast toast = Toast.makeText(context, context.getResources().getString(R.string.done), Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            Intent intent = new Intent(context, PlanTodoWidget.class);
            // Sending the update action to this provider for this widget id leads to `onUpdate`,
            // which reloads the plans so the checked entry drops off or moves on.
            intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            int[] widgetIds = new int[]{widgetId};
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds);
            context.sendBroadcast(intent);
            SyncHelper.getInstance().notifyListenersAsync();
        } else if (result == 1) {
            Toast toast = Toast.makeText(context, context.getResources().getString(R.string.checking_plan_task_failed_prompt), Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    public final void updateWidgets(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Only the first widget id is rendered and stored as the widget id in config; an empty
        // array does nothing.
        if (appWidgetIds.length > 0) {
            try {
                updateWidget(context, appWidgetManager, appWidgetIds[0]);
                AppConfig.setWidgetPlanTodoId(appWidgetIds[0]);
            } catch (Exception e) {
                Logger.error("PlanTodoWidget", "update: failed", e);
            }
        }
    }

    public final void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        Logger.info("PlanTodoWidget", "updateAppWidget: appWidgetId = " + appWidgetId);
        BackgroundExecutor.getInstance().execute(() -> loadPlansAndUpdate(context, appWidgetManager, appWidgetId));
    }

    public static void loadPlansAndUpdate(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        // The lock is released once the UI update has been posted, not when the posted update
        // finishes, so list replacement still happens only on the main thread.
        synchronized (lock) {
            try {
                Logger.info("PlanTodoWidget", "updateAppWidget: loading plan categories ");
                PlanManager.getInstance().loadCategories(false, null);
                long dateFrom = 0;
                Calendar calendar = Calendar.getInstance();
                // With range setting 1 the window starts 7 days before today's midnight; for
                // example, on the 10th it runs from the 3rd at 00:00 to the 10th at end of day.
                // Any other setting starts at 0 and includes every earlier plan.
                if (AppConfig.getWidgetTimeRange() == 1) {
                    calendar.setTimeInMillis(Utilities.startOfDayMillis(new Date()));
                    calendar.add(Calendar.DAY_OF_YEAR, -7);
                    dateFrom = calendar.getTimeInMillis();
                }
                long dateTo = Utilities.endOfDayMillis(new Date());

                Logger.info("PlanTodoWidget", "updateAppWidget: loading plans from " + dateFrom + " to " + dateTo);

                // `Integer.MAX_VALUE` as the limit means no cap on the number of plans loaded.
                List<StudyPlan> plans = PlanList.loadPlans(dateFrom, dateTo, Integer.MAX_VALUE);
                Logger.info("PlanTodoWidget", "updateAppWidget: loaded plan # = " + plans.size());
                new Handler(Looper.getMainLooper()).post(() -> updateWidgetViews(plans, context, appWidgetManager, appWidgetId));
            } catch (Exception e) {
                Logger.error("PlanTodoWidget", "updateAppWidget-2: failed in worker thread", e);
            }
        }
    }

    public static void updateWidgetViews(List plans, Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        Intent intent;
        Logger.info("PlanTodoWidget", "updateAppWidget: setting up remove views ");
        try {
            // The shared list is set before the remote adapter is notified, so the factory's next
            // `getCount` and `getViewAt` see the new plans.
            PlanTodoWidget.plans = plans;

            // Get the layout for the App Widget
            int baseCode;
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.plan_todo_widget);
            // When membership is not valid, or the current time is before the stored start-use
            // time, the prompt is hidden and request codes start at 1. Otherwise the prompt links
            // to the buy activity, list and empty view are hidden, and codes start at 2.
            if (!AppConfig.isMembershipValid() || (Utilities.currentTimeMillis() - AppConfig.getWidgetStartUseTime()) < 0) {
                Logger.info("PlanTodoWidget", "updateAppWidget: set views for vip ");
                views.setViewVisibility(R.id.tryEndedPrompt, View.INVISIBLE);
                baseCode = 1;
            } else {
                Logger.info("PlanTodoWidget", "updateAppWidget: set view for non-vip ");
                // Create intent to start activity of buying VIP
                Intent buyIntent = new Intent(context, BuyVipActivity.class);
                PendingIntent pendingBuyIntent = PendingIntent.getActivity(context, 1,
                        buyIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                views.setOnClickPendingIntent(R.id.tryEndedPrompt, pendingBuyIntent);
                views.setViewVisibility(R.id.tryEndedPrompt, View.VISIBLE);
                views.setViewVisibility(R.id.plan_todo_list, View.INVISIBLE);
                views.setViewVisibility(R.id.emptyView, View.INVISIBLE);

                // This branch pushes the layout with the list hidden at once; the rest of the
                // method then adds buttons and pushes the same views again at the end.
                appWidgetManager.updateAppWidget(appWidgetId, views);
                baseCode = 2;
            }
            // Background alpha is applied only on Android 12 (API 31) and later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                views.setFloat(R.id.planTodoLayout, "setAlpha", AppConfig.getWidgetBgAlpha());
            }

            // Create intent to jump into app
            intent = new Intent(context, WelcomeActivity.class);
            intent.setAction("com.selnoza.supermemory.WelcomeActivity.ACTION_WIDGET_GO_MAIN");
            // Request codes run from `baseCode` to `baseCode + 4`, one per pending intent. Intents
            // that differ only in extras would otherwise be matched to one shared `PendingIntent`
            // by the system.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, baseCode,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            views.setOnClickPendingIntent(R.id.headerLayout, pendingIntent);

            // Create intent to start activity of config widget
            intent = new Intent(context, WelcomeActivity.class);
            intent.setAction("com.selnoza.supermemory.WelcomeActivity.ACTION_WIDGET_CONFIG");
            pendingIntent = PendingIntent.getActivity(context, baseCode + 1,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            views.setOnClickPendingIntent(R.id.buttonConfig, pendingIntent);

            // Create intent to jump into new plan
            intent = new Intent(context, WelcomeActivity.class);
            intent.setAction(PlanTodoWidget.ACTION_WIDGET_PLAN);
            intent.putExtra(PlanTodoWidget.EXTRA_WIDGET_ID, appWidgetId);
            // A plan id of -1 asks the app to open the new-plan flow rather than an existing plan.
            intent.putExtra(PlanTodoWidget.EXTRA_PLAN_ID, -1L);
            pendingIntent = PendingIntent.getActivity(context, baseCode + 2,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            views.setOnClickPendingIntent(R.id.buttonNew, pendingIntent);

            // Create intent to refresh widget
            intent = new Intent(context, PlanTodoWidget.class);
            intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            int[] widgetIds = new int[]{appWidgetId};
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widgetIds);
            pendingIntent = PendingIntent.getBroadcast(context, baseCode + 3,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            views.setOnClickPendingIntent(R.id.buttonRefresh, pendingIntent);

            if (PlanTodoWidget.plans.size() > 0) {
                Logger.info("PlanTodoWidget", "updateAppWidget: setting up remote adapter ");
                views.setViewVisibility(R.id.plan_todo_list, View.VISIBLE);
                views.setViewVisibility(R.id.emptyView, View.INVISIBLE);

                // specify service for ListView
                Intent serviceIntent = new Intent(context, PlanTodoListService.class);
                serviceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                // Putting the intent's own URI into its data makes intents for different widget
                // ids compare as distinct; extras alone do not count in that comparison.
                serviceIntent.setData(Uri.parse(serviceIntent.toUri(Intent.URI_INTENT_SCHEME)));
                views.setRemoteAdapter(R.id.plan_todo_list, serviceIntent);

                // The config flag picks where a row tap goes: into `WelcomeActivity` to open the
                // plan, or back to this provider's `onReceive` to check the task directly.
                if (!AppConfig.isWidgetDirectCheckPlanTask()) {
                    Logger.info("PlanTodoWidget", "updateAppWidget: direct check plan in app ");
                    // Create intent to open the plan in app
                    intent = new Intent(context, WelcomeActivity.class);
                    intent.setAction(PlanTodoWidget.ACTION_WIDGET_PLAN);
                    intent.putExtra(PlanTodoWidget.EXTRA_WIDGET_ID, appWidgetId);
                    intent.setData(Uri.parse(serviceIntent.toUri(Intent.URI_INTENT_SCHEME)));
                    pendingIntent = PendingIntent.getActivity(context, baseCode + 4,
                            intent, PendingIntent.FLAG_MUTABLE);
                    // Set the pending intent template to the list view
                    views.setPendingIntentTemplate(R.id.plan_todo_list, pendingIntent);
                } else {
                    Logger.info("PlanTodoWidget", "updateAppWidget: check plan task in widget ");
                    // Create intent to check plan in broadcast receiver
                    intent = new Intent(context, PlanTodoWidget.class);
                    intent.setAction(PlanTodoWidget.ACTION_WIDGET_PLAN);
                    intent.putExtra(PlanTodoWidget.EXTRA_WIDGET_ID, appWidgetId);
                    intent.setData(Uri.parse(serviceIntent.toUri(Intent.URI_INTENT_SCHEME)));
                    pendingIntent = PendingIntent.getBroadcast(context, baseCode + 4,
                            intent, PendingIntent.FLAG_MUTABLE);
                    // Set the pending intent template to the list view
                    views.setPendingIntentTemplate(R.id.plan_todo_list, pendingIntent);
                }
            } else {
                views.setViewVisibility(R.id.plan_todo_list, View.INVISIBLE);
                views.setViewVisibility(R.id.emptyView, View.VISIBLE);
            }
            // Instruct the widget manager to update the widget
            Logger.info("PlanTodoWidget", "updateAppWidget: notify remote list view to update ");
            // The full layout is pushed first; then the list data is marked changed, which makes
            // the host call the factory's `onDataSetChanged`, `getCount` and `getViewAt` again.
            appWidgetManager.updateAppWidget(appWidgetId, views);
            // Update ListView
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.plan_todo_list);

        } catch (Exception e) {
            Logger.error("PlanTodoWidget", "updateAppWidget-1: failed in UI thread", e);
        }
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Logger.info("PlanTodoWidget", "onReceive: action = " + action);
        if (PlanTodoWidget.ACTION_WIDGET_PLAN.equals(action)) {
            // Widget id comes from the template; plan id and entry index come from the row's
            // fill-in intent. A missing extra reads as -1.
            int widgetId = intent.getIntExtra(EXTRA_WIDGET_ID, -1);
            long planId = intent.getLongExtra(EXTRA_PLAN_ID, -1);
            // which entry of the plan is to be checked
            int entryIndex = intent.getIntExtra(EXTRA_PLAN_ENTRY_INDEX, -1);
            runPlanCheck(context, widgetId, planId, entryIndex);
        }
        // Always passed on, so standard widget actions still reach `onUpdate`, `onEnabled` and
        // `onDisabled`.
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Logger.info("PlanTodoWidget", "onUpdate");
        updateWidgets(context, appWidgetManager, appWidgetIds);
    }

    @Override
    public void onEnabled(Context context) {
        // Enter relevant functionality for when the first widget is created
        Logger.info("PlanTodoWidget", "onEnabled");
        // `Long.MAX_VALUE` marks "no start time yet", so the first widget sets it once and later
        // widgets keep the earlier time.
        if (AppConfig.getWidgetStartUseTime() == Long.MAX_VALUE) {
            AppConfig.setWidgetStartUseTime(Utilities.currentTimeMillis());
        }
    }

    @Override
    public void onDisabled(Context context) {
        // Enter relevant functionality for when the last widget is disabled
        Logger.info("PlanTodoWidget", "onDisabled");
        // Resets the start-use time to the sentinel and the stored widget id to -1 once the last
        // widget is gone, so the next `onEnabled` records a new start time.
        AppConfig.setWidgetStartUseTime(Long.MAX_VALUE);
        AppConfig.setWidgetPlanTodoId(-1);
    }
}
