/*
 * Broadcasts sync requests: requestSync emits true on a shared flow with no replay, so only
 * collectors already subscribed receive it.
 */
package com.selnoza.supermemory.kotlin.sync

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

object SyncViewModel : ViewModel() {
    val syncEvents = MutableSharedFlow<Boolean>()
    fun requestSync() {
        viewModelScope.launch { syncEvents.emit(true) }
    }
}
