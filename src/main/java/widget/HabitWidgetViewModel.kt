/*
 * Holds the habit widget's list of today's habits and turns a tap on a row into a habit log.
 * refreshHabits refills the list in place, and handleHabitClick reads it by the index the tap
 * carries, so a tap is matched against whatever the latest refresh loaded. After logging, it
 * broadcasts an update for that one widget and notifies sync listeners on the main thread.
 */
package widget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import app.colors.startOfDay
import app.database.migration.Habit
import app.database.migration.HabitLog
import app.util.Logger
import com.selnoza.supermemory.java.common.sync.SyncHelper
import com.selnoza.supermemory.kotlin.common.recur.RecurrenceRule
import com.selnoza.supermemory.kotlin.habit.HabitViewModel
import com.selnoza.supermemory.kotlin.widget.habit.HabitWidget
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Date

/**
 * Data of the habit widget: today's active habits, and the check made from a widget row.
 */
object HabitWidgetViewModel {

    private const val TAG = "HabitWidgetViewModel"

    /**
     * Today's active habits with their done and goal counts; the widget rows read it by position.
     */
    val habitList: MutableList<Habit> = ArrayList()

    suspend fun refreshHabits() {
        // Today's start is passed as epoch milliseconds.
        val habits = HabitViewModel.expandHabitsInRange(Date().startOfDay().time)
        habitList.clear()
        habitList.addAll(habits)
    }

    /**
     * Logs the tapped habit for today with the status its touch area sends, as checking it on the
     * today screen does, then updates the widget.
     */
    suspend fun handleHabitClick(context: Context, intent: Intent) {
        val widgetId = intent.getIntExtra(HabitWidget.EXTRA_WIDGET_ID, -1)
        // A missing index defaults to -1; getOrNull(-1) then yields null, and the tap is only
        // logged as a warning.
        val index = intent.getIntExtra(HabitWidget.EXTRA_HABIT_INDEX, -1)
        // With no status extra, the tap counts as a check toward active.
        val toStatus = intent.getIntExtra(HabitWidget.EXTRA_HABIT_TO_STATUS, HabitLog.STATUS_ACTIVE)

        val habit = habitList.getOrNull(index)
        val targetDate = habit?.targetDate
        if (habit == null || targetDate == null) {
            Logger.w(TAG, "handleHabitClick() - no habit at index = $index")
            return
        }

        val log = HabitLog.create(
            date = habit.recordId,
            status = toStatus,
            startTime = targetDate.time,
            endTime = Date().time,
            desc = ""
        )
        // Only a check toward active can be upgraded: if isLateSucceed accepts it, the log is
        // stored as finished. An unparseable rule leaves the status as sent.
        if (toStatus == HabitLog.STATUS_ACTIVE) {
            val rule = RecurrenceRule.parse(habit.recurrenceRule)
            if (rule != null && HabitViewModel.isLateSucceed(log, habit, rule)) {
                log.status = HabitLog.STATUS_FINISHED
            }
        }
        // Called only after the status is settled, so it sees the final status.
        log.toggleActive()

        // The broadcast and the sync notice are made on the main thread.
        withContext(Dispatchers.Main) {
            val updateIntent = Intent(context, HabitWidget::class.java)
            updateIntent.action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
            // Only the tapped widget is updated; if the intent carried no widget id, this is -1.
            updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, intArrayOf(widgetId))
            context.sendBroadcast(updateIntent)

            SyncHelper.getInstance().notifyListenersAsync()
        }
    }
}
