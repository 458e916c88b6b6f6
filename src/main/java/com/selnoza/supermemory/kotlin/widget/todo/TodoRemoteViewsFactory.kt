package com.selnoza.supermemory.kotlin.widget.todo

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import com.selnoza.supermemory.R
import app.util.Logger

private const val TAG = "TodoListService"

class TodoRemoteViewsFactory(
    private val context: Context,
    intent: Intent?
) : RemoteViewsService.RemoteViewsFactory {
    override fun onCreate() {
        Logger.i(TAG, "onCreate")
    }

    override fun onDataSetChanged() {
        Logger.i(TAG, "onDataSetChanged")
    }

    override fun onDestroy() {
        Logger.i(TAG, "onDestroy")
    }

    override fun getCount(): Int {
        return TodoViewModel.events.size
    }

    override fun getViewAt(position: Int): RemoteViews {
        // Guards against a position outside the current list size, answering with a bare row
        // layout instead of throwing.
        if (position < 0 || position >= TodoViewModel.events.size) {
            Logger.w(TAG, "getViewAt: out-of-boundaries position = $position")
            return RemoteViews(
                context.packageName,
                R.layout.widget_todo_loading_brick
            )
        } else {
            val todoEvent = TodoViewModel.events[position]
            return buildItemView(context, todoEvent)
        }
    }

    override fun getLoadingView(): RemoteViews {
        return RemoteViews(context.packageName, R.layout.widget_todo_loading_brick)
    }


    override fun getViewTypeCount(): Int {
        return 1
    }

    /**
     * The id is the row index, so row 3 always has id 3 whatever event sits there.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun hasStableIds(): Boolean {
        return true
    }

    companion object {
        /**
         * Fills one row from an event: a color of 0 falls back to gray, and an empty description
         * hides that view.
         */
        fun buildItemView(
            context: Context,
            event: TodoEvent
        ): RemoteViews {
            // Construct a remote views item based on the app widget item XML file
            val item = RemoteViews(context.packageName, R.layout.widget_todo_loading_brick)
            // 0. Setting up color
            item.setInt(
                R.id.todo_dot, "setColorFilter",
                if (event.color == 0) Color.GRAY else event.color
            )
            // 1. Setting up title
            item.setTextViewText(R.id.event_title, event.title)
            // 2. Setting up description
            if (event.desc.isEmpty()) {
                item.setViewVisibility(R.id.event_description, View.GONE)
            } else {
                item.setTextViewText(R.id.event_description, event.desc)
            }
            // 3. Setting up time
            item.setTextViewText(
                R.id.event_time,
                event.formatTime(context)
            )

            // Next, set a fill-intent for clicking
            // 1. fill-intent content
            val fillInIntent = Intent()
            // The type code, id and time key identify the event to whoever receives the merged
            // click intent.
            val extras = Bundle()
            extras.putInt(TodoWidget.EXTRA_EVENT_TYPE, event.type.code)
            extras.putLong(TodoWidget.EXTRA_EVENT_ID, event.id)
            extras.putLong(TodoWidget.EXTRA_EVENT_TIME, event.timeKey)
            fillInIntent.putExtras(extras)

            // 2. apply the intent for item view
            item.setOnClickFillInIntent(R.id.todo_widget_list_item,  fillInIntent)

            // Return the remote views object.
            return item
        }
    }
}
