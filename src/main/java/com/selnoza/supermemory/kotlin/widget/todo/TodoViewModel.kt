package com.selnoza.supermemory.kotlin.widget.todo

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import app.calendar2.ItemType
import datetime.startOfDay
import app.database.migration.AppDbManager
import app.kanban.service.KanbanManager
import app.plan.PlanCheckoutDelegate
import app.util.Logger
import app.util.Utilities
import config.AppConfig
import com.selnoza.supermemory.java.common.sync.SyncHelper
import com.selnoza.supermemory.java.ui.main.calendar.CalendarItem
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object TodoViewModel {

    private val TAG = "TodoViewModel"

    /**
     * The event list.
     */
    val events: MutableList<TodoEvent> = ArrayList()

    /**
     * Compares two events.
     *
     * @param  o1  The event 1.
     * @param  o2  The event 2
     *
     * @return  > 0, = 0, or < 0.
     */
    fun compareByTime(o1: TodoEvent, o2: TodoEvent): Int {
        // Orders ascending by timeKey, so for keys 1000 and 2000 the result is -1, and equal keys
        // give 0.
        return if (o1.timeKey > o2.timeKey)
            1
        else if (o1.timeKey < o2.timeKey)
            -1
        else
            0
    }

    /**
     * Processes event.
     *
     * @param  context  The context.
     * @param  intent   The intent.
     */
    suspend fun checkEvent(context: Context, intent: Intent) {
        Logger.d(TAG, "checkEvent() - enter")
        // Missing extras fall back to -1 or ItemType.None.code, and an unknown type reaches the
        // else branch, where it is only logged.
        val widgetId = intent.getIntExtra(TodoWidget.EXTRA_WIDGET_ID, -1)
        val type = intent.getIntExtra(TodoWidget.EXTRA_EVENT_TYPE, ItemType.None.code)
        val id = intent.getLongExtra(TodoWidget.EXTRA_EVENT_ID, -1)
        val timeKey = intent.getLongExtra(TodoWidget.EXTRA_EVENT_TIME, -1)

        when {
            // When a lookup fails in any branch, the method returns early, so no widget update
            // broadcast or sync notification is sent.
            type == ItemType.PlanTask.code -> {
                val task = AppDbManager.getDb().planTaskDao().findById(id)
                if (task == null) {
                    Logger.w(TAG, "checkEvent() - Did not find plan task = $id")
                    return
                }

                val plan = AppDbManager.getPlan(task.planId)
                if (plan == null) {
                    Logger.w(TAG, "checkEvent() - Did not find plan = ${task.planId}")
                    return
                }

                PlanCheckoutDelegate.checkoutPlan(true, task, plan)
                Logger.d(TAG, "checkEvent() - Checked plan task.")
            }

            type == ItemType.KbCard.code -> {
                val card = AppDbManager.getKbCard(id)
                if (card == null) {
                    Logger.w(TAG, "checkEvent() - Did not find KbCard = $id")
                    return
                }
                // For a recurring card with no end, the widget's time key is stored as
                // instanceDate before updateCard receives the card.
                if (card.isRecurringNoEnd()) {
                    card.instanceDate = timeKey
                }

                KanbanManager.updateCard(context, card, true)
                Logger.d(TAG, "checkEvent() - Checked card.")
            }

            type == ItemType.KbChecklistItem.code -> {
                val checklistItem = AppDbManager.getDb().checklistItemDao().findById(id)
                if (checklistItem == null) {
                    Logger.w(TAG, "checkEvent() - Did not find KbChecklistItem = $id")
                    return
                }

                // A recurring checklist item with no end gets the time key as focusId before
                // updateItem runs, and updateTreeUp is called only after that update.
                if (checklistItem.isRecurringWithoutEnd()) {
                    checklistItem.focusId = timeKey
                }

                KanbanManager.updateItem(context, checklistItem, true)
                KanbanManager.updateTreeUp(checklistItem)
                Logger.d(TAG, "checkEvent() - Checked checklist item.")
            }

            else -> {
                Logger.w(TAG, "checkEvent() - Invalid event type = $type")
            }
        }

        // The broadcast targets only the widget that sent the intent; if the id extra was absent,
        // the array holds -1.
        withContext(Dispatchers.Main) {
            Logger.d(TAG, "checkEvent() - Update widget")
            val updateIntent = Intent(context, TodoWidget::class.java)
            updateIntent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
            updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(widgetId))
            context.sendBroadcast(updateIntent)

            // Notify sync task changes
            SyncHelper.getInstance().notifyListenersAsync()
        }

        Logger.d(TAG, "checkEvent() - exit")
    }

    suspend fun loadEvents() {
        Logger.d(TAG, "loadEvents() - enter")
        // Clearing comes first, so events stays empty until the load finishes, and a load that
        // throws leaves it empty.
        events.clear()

        // Optionally include the last seven days, otherwise start from the beginning
        val calendar = Calendar.getInstance()
        var startTime: Long = 0
        // With time range 1, the start is midnight seven days back, so a load on the 10th starts
        // at 00:00 on the 3rd; any other value keeps 0, which loads items from the epoch onward.
        if (AppConfig.getWidgetTimeRange() == 1) {
            calendar.timeInMillis = startOfDay(Date()).time
            calendar.add(Calendar.DAY_OF_YEAR, -7)
            startTime = calendar.timeInMillis
        }

        val endTime = Utilities.endOfDayMillis(Date())
        val list = CalendarItem.loadItems(CalendarItem.ItemScope.working, startTime, endTime, 100)
        val todoItems: List<TodoEvent> = TodoEvent.toTodoEvents(list)

        events.addAll(todoItems)

        // The sort orders all three kinds together by timeKey and is stable, so equal keys keep
        // the order from loadItems.
        events.sortWith(Comparator { o1, o2 ->
            compareByTime(o1, o2) })
        Logger.d(TAG, "loadEvents() - exit")
    }
}
