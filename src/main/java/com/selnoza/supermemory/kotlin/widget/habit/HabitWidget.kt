/*
 * Builds and refreshes the habit home-screen widget. onUpdate launches updateWidget on the main
 * scope; it reloads HabitWidgetViewModel.habitList on the IO dispatcher, then assembles
 * RemoteViews for background alpha, open-app and configuration clicks, the habit list or an
 * all-done view, and the remove-ad button, and pushes them to AppWidgetManager. On Android S and
 * above, HabitRemoteViewsFactory rows are built inline as collection items; below S,
 * HabitListService serves them. Taps on rows come back to this provider as ACTION_WIDGET_HABIT
 * broadcasts, which onReceive forwards to HabitWidgetViewModel.handleHabitClick.
 */
package com.selnoza.supermemory.kotlin.widget.habit

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.RemoteViews
import com.selnoza.supermemory.R
import com.selnoza.supermemory.java.ui.login.BuyVipActivity
import com.selnoza.supermemory.java.ui.welcome.WelcomeActivity
import config.AppConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.util.Logger
import widget.HabitWidgetViewModel

/**
 * Implementation of App Widget functionality.
 */
@SuppressLint("NewApi")
class HabitWidget : AppWidgetProvider() {

    /**
     * Refreshes the shared habit list before reading its size, because both list branches and
     * HabitRemoteViewsFactory.createItemView index into HabitWidgetViewModel.habitList. The
     * refresh runs on IO, and view building resumes on the caller's dispatcher.
     */
    private suspend fun updateWidget(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetId: Int,
    ) {
        // Set up data.
        withContext(Dispatchers.IO) {
            HabitWidgetViewModel.refreshHabits()
        }

        // Set up views.
        Logger.debug("HabitWidget", "updateAppWidget() - set up views")
        val views = RemoteViews(context.packageName, R.layout.widget_habit)
        // The background alpha from AppConfig is applied only on Android S and above; older
        // versions keep the layout's own alpha.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            views.setFloat(
                R.id.widget_habit_background,
                "setAlpha", AppConfig.getWidgetBgAlpha()
            )
        }

        // Set up actions.
        // Open app when click.
        val goMainIntent =
            Intent(context, WelcomeActivity::class.java).apply {
                action = ACTION_WIDGET_GO_MAIN
            }
        // Each PendingIntent takes the next requestCode, so the open-app, configuration,
        // item-template and remove-ad intents are registered as separate entries and none replaces
        // another under FLAG_UPDATE_CURRENT.
        val goMainPendingIntent = PendingIntent.getActivity(
            context,
            requestCode++,
            goMainIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        // Both the background and the all-done view open the app with ACTION_WIDGET_GO_MAIN.
        views.setOnClickPendingIntent(R.id.widget_habit_background, goMainPendingIntent)
        views.setOnClickPendingIntent(R.id.widget_habit_all_done, goMainPendingIntent)

        // Open config when click configuration button.
        val configurationIntent =
            Intent(context, WelcomeActivity::class.java).apply {
                action = ACTION_WIDGET_CONFIG
            }
        val configurationPendingIntent = PendingIntent.getActivity(
            context,
            requestCode++,
            configurationIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        views.setOnClickPendingIntent(R.id.widget_habit_configuration, configurationPendingIntent)


        // Set up list view.
        Logger.debug("HabitWidget", "updateAppWidget() - Set up list view.")
        // A non-empty list shows the list and hides the all-done view; an empty one does the
        // reverse.
        val habitListSize = HabitWidgetViewModel.habitList.size
        if (habitListSize > 0) {
            Logger.debug(
                "HabitWidget",
                "updateAppWidget() - HabitWidgetViewModel.habitList.size = $habitListSize."
            )
            val habitListServiceIntent = Intent(context, HabitListService::class.java)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // On S and above the rows are built here and handed over as a fixed collection.
                // HabitListService is not used in this case, and habitListServiceIntent only feeds
                // the click template's data URI below.
                val remoteViewBuilder = RemoteViews.RemoteCollectionItems.Builder()
                for (i in HabitWidgetViewModel.habitList.indices) {
                    remoteViewBuilder.addItem(
                        i.toLong(),
                        HabitRemoteViewsFactory.createItemView(context, i)
                    )
                }
                views.setRemoteAdapter(R.id.widget_habit_list, remoteViewBuilder.build())
            } else {
                // Below S the list is served by HabitListService, and its intent carries the
                // widget id.
                @Suppress("DEPRECATION")
                habitListServiceIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                // When intents are compared, the extras are ignored, so we need to embed the extras
                // into the data so that the extras will not be ignored.
                habitListServiceIntent.data =
                    Uri.parse(habitListServiceIntent.toUri(Intent.URI_INTENT_SCHEME))
                @Suppress("DEPRECATION")
                views.setRemoteAdapter(R.id.widget_habit_list, habitListServiceIntent)
            }

            // Here we setup the intent which points to this widget which will handle the collectionItemClick.
            // It is passed to the collection items, which will be triggered by on-click.
            val onHabitItemClickIntent =
                Intent(context, HabitWidget::class.java).apply {
                    action = ACTION_WIDGET_HABIT
                    putExtra(EXTRA_WIDGET_ID, appWidgetId)
                }
            // Setting data from the service intent's URI form makes the template intent differ by
            // data, which intent comparison does not ignore. Below S, that URI includes the widget
            // id extra.
            onHabitItemClickIntent.data =
                Uri.parse(habitListServiceIntent.toUri(Intent.URI_INTENT_SCHEME))
            // FLAG_MUTABLE lets each row's fill-in intent add EXTRA_HABIT_INDEX and
            // EXTRA_HABIT_TO_STATUS to this broadcast, which returns to onReceive as
            // ACTION_WIDGET_HABIT.
            val onHabitItemClickPendingIntent = PendingIntent.getBroadcast(
                context,
                requestCode++,
                onHabitItemClickIntent,
                PendingIntent.FLAG_MUTABLE
            )
            views.setPendingIntentTemplate(
                R.id.widget_habit_list,
                onHabitItemClickPendingIntent
            )
            views.setViewVisibility(R.id.widget_habit_list, View.VISIBLE)
            views.setViewVisibility(R.id.widget_habit_all_done, View.GONE)
        } else {
            Logger.debug(
                "HabitWidget",
                "updateAppWidget() - HabitWidgetViewModel.habitList.size = $habitListSize."
            )
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // With an empty list the loop adds nothing, so on S and above the list is reset to
                // an empty collection before it is made invisible.
                val remoteViewBuilder = RemoteViews.RemoteCollectionItems.Builder()
                for (i in HabitWidgetViewModel.habitList.indices) {
                    remoteViewBuilder.addItem(
                        i.toLong(),
                        HabitRemoteViewsFactory.createItemView(context, i)
                    )
                }
                views.setRemoteAdapter(R.id.widget_habit_list, remoteViewBuilder.build())
            }
            views.setViewVisibility(R.id.widget_habit_list, View.INVISIBLE)
            views.setViewVisibility(R.id.widget_habit_all_done, View.VISIBLE)
        }

        // When AppConfig.isMembershipValid() returns true, the remove-ad button is shown and opens
        // BuyVipActivity; otherwise it is hidden.
        if (AppConfig.isMembershipValid()) {
            Logger.debug("HabitWidget", "updateAppWidget() - Set up views for non-vip ")
            // Set up remove-ad button for non-vip users.
            val intent = Intent(context, BuyVipActivity::class.java)
            val pendingIntent = PendingIntent.getActivity(
                context, requestCode++, intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            views.setOnClickPendingIntent(R.id.widget_habit_remove_ad, pendingIntent)
            views.setViewVisibility(R.id.widget_habit_remove_ad, View.VISIBLE)
        } else {
            Logger.debug("HabitWidget", "updateAppWidget() - Set up views for vip ")
            views.setViewVisibility(R.id.widget_habit_remove_ad, View.GONE)
        }

        // Instruct the widget manager to update the widget.
        Logger.debug("HabitWidget", "updateAppWidget() - Update the widget.")
        appWidgetManager.updateAppWidget(appWidgetId, views)
    }

    @Suppress("DEPRECATION")
    override fun onReceive(context: Context?, intent: Intent?) {
        // A null context or intent skips the custom handling but still reaches super.onReceive.
        if (context != null && intent != null) {
            val action = intent.action
            Logger.info("HabitWidget", "onReceive: action = $action")
            // Item taps arrive here with the fill-in extras merged in. handleHabitClick reads them
            // on the IO dispatcher in a new MainScope coroutine, so onReceive returns without
            // waiting for it.
            if (action == ACTION_WIDGET_HABIT) {
                // The following would handle the click on the habit-log item.
                MainScope().launch(Dispatchers.IO) {
                    Logger.debug("HabitWidget", "onReceive: MainScope().launch(Dispatchers.IO)")
                    HabitWidgetViewModel.handleHabitClick(context, intent)
                }
            } else {
                Logger.debug("HabitWidget", "onReceive() - Got action = $action.")
            }
        }

        // super.onReceive routes the standard widget broadcasts to onUpdate, onEnabled and
        // onDisabled, and it is called for ACTION_WIDGET_HABIT as well.
        super.onReceive(context, intent)
    }


    /**
     * Holds the latest update coroutine started by this provider instance, which is cancelled
     * before the next one is launched.
     */
    private var updateJob: Job? = null

    /**
     * Only appWidgetIds[0] is rebuilt and stored: with ids [7, 9], widget 7 is updated and
     * recorded in AppConfig, and widget 9 is left untouched.
     */
    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        // Cancel existing job if any
        if (appWidgetIds.isNotEmpty()) {
            try {
                updateJob?.cancel()
            } catch (e: Exception) {
            }
            try {
                updateJob = MainScope().launch {
                    updateWidget(context, appWidgetManager, appWidgetIds[0])
                }
                // Runs right after launch, before updateWidget finishes, so the id is stored
                // whatever the update's outcome.
                AppConfig.setWidgetHabitId(appWidgetIds[0])
            } catch (e: Exception) {
                // Catches only failures in launching or storing the id; an exception thrown inside
                // updateWidget happens in the coroutine, not here.
                Logger.error("HabitWidget", "update: failed", e)
            }
        }
    }


    override fun onEnabled(context: Context) {
        // Enter relevant functionality for when the first widget is created
    }

    override fun onDisabled(context: Context) {
        // Enter relevant functionality for when the last widget is disabled
    }

    /**
     * Per-instance counter starting at 1; every PendingIntent built in updateWidget takes the
     * current value and then increments it.
     */
    private var requestCode = 1

    companion object {
        /**
         * Actions set on the intents that open WelcomeActivity from the widget background and from
         * the configuration button.
         */
        const val ACTION_WIDGET_CONFIG = "com.selnoza.supermemory.WelcomeActivity.ACTION_WIDGET_CONFIG"
        const val ACTION_WIDGET_GO_MAIN = "com.selnoza.supermemory.WelcomeActivity.ACTION_WIDGET_GO_MAIN"
        /**
         * ACTION_WIDGET_HABIT marks item-tap broadcasts for onReceive. HabitRemoteViewsFactory's
         * fill-in intents write the two habit extras, and the click template writes
         * EXTRA_WIDGET_ID.
         */
        const val ACTION_WIDGET_HABIT = "com.selnoza.supermemory.java.widget.habit.HabitWidget.ACTION_WIDGET_HABIT"
        const val EXTRA_WIDGET_ID = "com.selnoza.supermemory.java.widget.habit.HabitWidget.EXTRA_WIDGET_ID"
        const val EXTRA_HABIT_TO_STATUS = "com.selnoza.supermemory.java.widget.habit.HabitWidget.EXTRA_HABIT_TO_STATUS"
        const val EXTRA_HABIT_INDEX = "com.selnoza.supermemory.java.widget.habit.HabitWidget.EXTRA_HABIT_INDEX"
    }
}
