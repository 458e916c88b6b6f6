/*
 * Gives the widget's list a HabitRemoteViewsFactory built with the application context on each
 * onGetViewFactory call.
 */
package com.selnoza.supermemory.kotlin.widget.habit

import android.content.Intent
import android.widget.RemoteViewsService

class HabitListService : RemoteViewsService() {
    override fun onGetViewFactory(intent: Intent?): RemoteViewsFactory {
        return HabitRemoteViewsFactory(applicationContext, intent)
    }
}
