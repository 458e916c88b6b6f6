package com.selnoza.supermemory.kotlin.widget.todo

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

private const val TAG = "TodoViewModel"

class TodoWidget : AppWidgetProvider() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (context != null && intent != null) {
            val action = intent.action
            Logger.i(TAG, "onReceive: action = $action")
            // This action is set on the list's pending intent template, so it only arrives from a
            // row tap with that row's type, id and time extras merged in.
            if (ACTION_WIDGET_TODO == action) {
                // process the widget click event
                val mainScope = MainScope()
                // checkEvent runs on the IO dispatcher in a new scope, so onReceive returns before
                // the check finishes.
                mainScope.launch(Dispatchers.IO) {
                    Logger.d(TAG, "onReceive: MainScope().launch(Dispatchers.IO)")
                    TodoViewModel.checkEvent(context, intent)
                }
            } else {
                Logger.d(TAG, "onReceive() - Got action = $action.")
            }
        }

        // Called for every action, so the standard widget broadcasts still reach onUpdate,
        // onEnabled and onDisabled.
        super.onReceive(context, intent)
    }

    override fun onUpdate(
        context: Context, appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        // Only the first id is drawn and saved: with ids [7, 9], widget 7 is updated and 9 is left
        // as it was.
        if (appWidgetIds.isNotEmpty()) {
            try {
                // Stops an earlier update still running so it cannot push its views after this
                // one.
                updateJob?.cancel()
            } catch (e: Exception) {
            }

            try {
                // The job runs on the main dispatcher and suspends while events load. The widget
                // id is saved right after the launch, before the views are pushed.
                updateJob = MainScope().launch {
                    updateWidgetViews(
                        context, appWidgetManager,
                        appWidgetIds[0]
                    )
                }

                // save the AppWidgetId
                AppConfig.setWidgetTodoId(appWidgetIds[0])
            } catch (e: Exception) {
                Logger.e(TAG, "update: failed", e)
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
     * Builds the complete RemoteViews for one widget and pushes it in a single updateAppWidget
     * call, so every view must be set before the end.
     */
    private suspend fun updateWidgetViews(
        context: Context,
        appWidgetManager: AppWidgetManager, appWidgetId: Int
    ) {
        Logger.d(TAG, "updateAppWidget() - enters.")

        // Settings up remote views
        // -1. load events
        Logger.d(TAG, "updateAppWidget() - Loading events.")
        withContext(Dispatchers.IO) {
            TodoViewModel.loadEvents()
        }

        // 0. setting up background transparency
        Logger.d(TAG, "updateAppWidget() - Set up views")
        // Construct the RemoteViews object
        val views: RemoteViews = RemoteViews(
            context.packageName,
            R.layout.appwidget_todo_layout
        )
        // The background alpha from AppConfig is applied only on S and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            views.setFloat(
                R.id.todo_widget_background, "setAlpha",
                AppConfig.getWidgetBgAlpha()
            )
        }

        // 1. setting up remaining number of events
        views.setTextViewText(R.id.todo_text_counter, TodoViewModel.events.size.toString())

        // 2. open the app when the background is clicked
        val goMainIntent = Intent(context, WelcomeActivity::class.java)
        goMainIntent.action = "com.selnoza.supermemory.WelcomeActivity.ACTION_WIDGET_GO_MAIN"
        // Each PendingIntent takes a fresh request code: with events shown and the buy button set,
        // one pass starting at 1 uses 1, 2, 3 and 4.
        val goMainPendingIntent = PendingIntent.getActivity(
            context, requestId++, goMainIntent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        views.setOnClickPendingIntent(R.id.todo_widget_background, goMainPendingIntent)

        // 3. setting up config button, then the list view of todo items / or display of no-new-todo
        val widgetConfigIntent = Intent(context, WelcomeActivity::class.java)
        // Same activity as the background tap, told apart only by the action string.
        widgetConfigIntent.action = "com.selnoza.supermemory.WelcomeActivity.ACTION_WIDGET_CONFIG"
        val configPendingIntent = PendingIntent.getActivity(
            context, requestId++, widgetConfigIntent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        views.setOnClickPendingIntent(R.id.todo_widget_configure, configPendingIntent)
        Logger.d(TAG, "updateAppWidget() - Set up list view.")
        if (TodoViewModel.events.isNotEmpty()) {
            Logger.d(
                TAG,
                "updateAppWidget() - TodoViewModel.eventList.size = " + TodoViewModel.events.size + "."
            )


            // list view adapter
            // Instantiate the RemoteViewsFactory
            val itemIntent = Intent(context, TodoListService::class.java)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                val rci: RemoteViews.RemoteCollectionItems.Builder =
                    RemoteViews.RemoteCollectionItems.Builder()
                TodoViewModel.events.forEachIndexed { index, todoEvent ->
                    rci.addItem(
                        index.toLong(),
                        TodoRemoteViewsFactory.buildItemView(
                            context, todoEvent
                        )
                    )
                }
                views.setRemoteAdapter(R.id.todo_widget_content_list, rci.build())
            } else {

                // Below S the widget id goes on the service intent, and the next step copies it
                // into the data URI.
                itemIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                // When intents are compared, the extras are ignored, so we need to embed the extras
                // into the data so that the extras will not be ignored.
                itemIntent.data = Uri.parse(
                    itemIntent.toUri(Intent.URI_INTENT_SCHEME)
                )
                views.setRemoteAdapter(
                    R.id.todo_widget_content_list,
                    itemIntent
                )
            }

            // PendingIntent Template
            val templateIntent = Intent(context, TodoWidget::class.java)
            templateIntent.action = ACTION_WIDGET_TODO
            templateIntent.putExtra(EXTRA_WIDGET_ID, appWidgetId)
            // The data comes from the item intent's URI form, so it holds the widget id only below
            // S, where that extra was added above.
            templateIntent.data = Uri.parse(
                itemIntent.toUri(Intent.URI_INTENT_SCHEME)
            )

            // Mutable so that each row's fill-in extras can be merged into this template when the
            // row is tapped.
            val templatePendingIntent = PendingIntent.getBroadcast(
                context, requestId++, templateIntent,
                PendingIntent.FLAG_MUTABLE
            )
            views.setPendingIntentTemplate(R.id.todo_widget_content_list, templatePendingIntent)

            // set up visibilities
            views.setViewVisibility(R.id.todo_widget_content_list, View.VISIBLE)
            views.setViewVisibility(R.id.todo_widget_no_more_todo, View.GONE)
        } else {
            Logger.d(TAG, "updateAppWidget() - TodoViewModel.eventList.size = 0.")
            // With no events the loop adds nothing, so on S and above the list is bound to an
            // empty collection.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                val rci: RemoteViews.RemoteCollectionItems.Builder =
                    RemoteViews.RemoteCollectionItems.Builder()
                TodoViewModel.events.forEachIndexed { index, todoEvent ->
                    rci.addItem(
                        index.toLong(),
                        TodoRemoteViewsFactory.buildItemView(
                            context, todoEvent
                        )
                    )
                }
                views.setRemoteAdapter(R.id.todo_widget_content_list, rci.build())
            }

            // INVISIBLE keeps the list's space in the layout, while the empty message is shown
            // over it.
            views.setViewVisibility(R.id.todo_widget_content_list, View.INVISIBLE)
            views.setViewVisibility(R.id.todo_widget_no_more_todo, View.VISIBLE)
        }

        // The buy button is shown, with a pending intent to BuyVipActivity, when isMembershipValid
        // returns true, and hidden otherwise.
        if (AppConfig.isMembershipValid()) {
            Logger.d(TAG, "updateAppWidget() - Set up views for non-vip ")
            // show the buy button
            val intentBuy = Intent(context, BuyVipActivity::class.java)
            val pendingBuy = PendingIntent.getActivity(
                context, requestId++, intentBuy,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
            views.setOnClickPendingIntent(R.id.todo_widget_buy, pendingBuy)
            views.setViewVisibility(R.id.todo_widget_buy, View.VISIBLE)
        } else {
            Logger.d(TAG, "updateAppWidget() - Set up views for vip ")
            views.setViewVisibility(R.id.todo_widget_buy, View.GONE)
        }

        Logger.d(TAG, "updateAppWidget() - Update the widget.")
        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, views)
    }

    /**
     * Instance state holding the last launched update, so the next onUpdate can cancel it.
     */
    var updateJob: Job? = null
    /**
     * Counter that gives each PendingIntent its request code. It is bumped once per PendingIntent
     * and never reset.
     */
    var requestId: Int = 1

    companion object {
        /**
         * Compared in onReceive and set on the row template, so both places must use this same
         * string.
         */
        private val ACTION_WIDGET_TODO =
            "com.selnoza.supermemory.java.widget.todo.TodoWidget.ACTION_WIDGET_TUDO"
        val EXTRA_WIDGET_ID =
            "com.selnoza.supermemory.java.widget.todo.TodoWidget.EXTRA_WIDGET_ID"
        /**
         * Keys for the extras each row's fill-in intent carries, written by buildItemView.
         */
        val EXTRA_EVENT_TYPE =
            "com.selnoza.supermemory.java.widget.todo.TodoWidget.EXTRA_EVENT_TYPE"
        val EXTRA_EVENT_ID =
            "com.selnoza.supermemory.java.widget.todo.TodoWidget.EXTRA_EVENT_ID"
        val EXTRA_EVENT_TIME =
            "com.selnoza.supermemory.java.widget.todo.TodoWidget.EXTRA_EVENT_TIME"
    }
}
