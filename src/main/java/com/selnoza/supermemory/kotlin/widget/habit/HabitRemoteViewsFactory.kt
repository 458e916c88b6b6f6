/*
 * Supplies the habit widget's list rows from the shared HabitWidgetViewModel.habitList, which this
 * class reads but never reloads, so the list must be refreshed before rows are requested. The
 * lifecycle callbacks only log, so getCount and getViewAt reflect whatever the list holds when
 * they run. Row building sits in the companion so HabitWidget can reuse it for inline collection
 * items on Android S and above. Each row carries two fill-in intents that tell the widget which
 * index was tapped and which status to apply.
 */
package com.selnoza.supermemory.kotlin.widget.habit

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import com.selnoza.supermemory.R
import app.database.migration.HabitLog
import app.util.Logger
import widget.HabitWidgetViewModel

/**
 * This class provides the implementation of [HabitWidget]'s list view adapter.
 */
class HabitRemoteViewsFactory(
    private val context: Context,
    intent: Intent?
) : RemoteViewsService.RemoteViewsFactory {


    override fun onCreate() {
        Logger.info(TAG, "onCreate")
    }

    override fun onDestroy() {
        Logger.info(TAG, "onDestroy")
    }

    /**
     * Counts the shared list as it stands now; nothing in this class reloads it, onDataSetChanged
     * included.
     */
    override fun getCount(): Int {
        return HabitWidgetViewModel.habitList.size
    }

    /**
     * A position outside the shared list, such as 5 when habitList has 5 entries, yields the blank
     * item layout instead of throwing.
     */
    override fun getViewAt(position: Int): RemoteViews {
        return if (position in 0 until HabitWidgetViewModel.habitList.size) {
            createItemView(context, position)
        } else {
            Logger.warn(TAG, "getViewAt: out-of-boundaries position = $position")
            RemoteViews(context.packageName, R.layout.widget_habit_item)
        }
    }

    /**
     * Rows that are still loading show the same item layout, left unfilled.
     */
    override fun getLoadingView(): RemoteViews? {
        return RemoteViews(context.packageName, R.layout.widget_habit_item)
    }

    override fun onDataSetChanged() {
        Logger.info(TAG, "onDataSetChanged")
    }

    override fun getViewTypeCount(): Int {
        return 1
    }

    /**
     * Ids equal positions, so with stable ids declared an id follows a row's place in the list
     * rather than a particular habit.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun hasStableIds(): Boolean {
        return true
    }

    companion object {
        private const val TAG = "HabitListService"

        /**
         * Reads habitList[position] without a bounds check. Callers pass an index already checked
         * against the list, as getViewAt and HabitWidget's loop over indices do.
         */
        fun createItemView(context: Context, position: Int): RemoteViews {
            val habit = HabitWidgetViewModel.habitList[position]
            val views = RemoteViews(context.packageName, R.layout.widget_habit_item)
            views.setTextViewText(R.id.widget_habit_item_icon_text, habit.icon)
            // An iconColor of 0, which is a fully transparent ARGB value, is drawn as light gray
            // instead; any other value tints the icon as is.
            views.setInt(
                R.id.widget_habit_item_icon, "setColorFilter", when (habit.iconColor) {
                    0 -> Color.LTGRAY
                    else -> habit.iconColor
                }
            )
            views.setTextViewText(R.id.widget_habit_item_title, habit.title)
            // Ratios become percentages out of 100 by truncation, so 0.456 gives 45. No clamping
            // is applied, so values outside 0..1 are passed on as computed.
            views.setProgressBar(
                R.id.widget_habit_item_progress_main,
                100,
                (habit.completionRatio * 100).toInt(),
                false
            )
            views.setProgressBar(
                R.id.widget_habit_item_progress_goal,
                100,
                (habit.goalRatio * 100).toInt(),
                false
            )
            // Next, we set a fill-intent which will be used to fill-in the pending intent
            // template which is set on the collection view in HabitWidget.
            var fillInIntent = Intent()
            // The active-status fill-in goes on the active touch target. Its extras are merged
            // into HabitWidget's click template when that target is tapped.
            var extras = Bundle().apply {
                putInt(
                    HabitWidget.EXTRA_HABIT_INDEX, position
                )
                putInt(
                    HabitWidget.EXTRA_HABIT_TO_STATUS, HabitLog.STATUS_ACTIVE
                )
            }
            fillInIntent.putExtras(extras)
            views.setOnClickFillInIntent(R.id.widget_habit_item_touch_active, fillInIntent)

            // A fresh Intent and Bundle keep the paused-status extras apart from the active ones
            // already attached above. The plain touch target requests STATUS_PAUSED.
            fillInIntent = Intent()
            extras = Bundle().apply {
                putInt(
                    HabitWidget.EXTRA_HABIT_INDEX, position
                )
                putInt(
                    HabitWidget.EXTRA_HABIT_TO_STATUS, HabitLog.STATUS_PAUSED
                )
            }
            fillInIntent.putExtras(extras)
            views.setOnClickFillInIntent(R.id.widget_habit_item_touch, fillInIntent)
            return views
        }
    }
}
