package com.selnoza.supermemory.kotlin.widget.todo

import android.content.Intent
import android.widget.RemoteViewsService

class TodoListService : RemoteViewsService() {
    override fun onGetViewFactory(intent: Intent?): RemoteViewsFactory {
        return TodoRemoteViewsFactory(this.applicationContext, intent)
    }
}
