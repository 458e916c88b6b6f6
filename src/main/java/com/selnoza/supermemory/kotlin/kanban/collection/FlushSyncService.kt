/*
 * Asks the shared sync helper to notify its listeners asynchronously.
 */
package com.selnoza.supermemory.kotlin.kanban.collection

import com.selnoza.supermemory.java.common.sync.SyncHelper

class FlushSyncService{ fun run(){SyncHelper.getInstance().notifyListenersAsync()} }
