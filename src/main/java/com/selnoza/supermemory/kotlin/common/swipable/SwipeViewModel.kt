/*
 * Holds an optional UUID in a state flow that survives configuration changes; setUuid publishes a
 * value to collectors and clearUuid resets it.
 */
package com.selnoza.supermemory.kotlin.common.swipable

import androidx.lifecycle.ViewModel
import java.util.UUID
import kotlinx.coroutines.flow.MutableStateFlow
import app.util.Logger

class SwipeViewModel : ViewModel() {
    val uuidFlow = MutableStateFlow<UUID?>(null)
    init {
        Logger.log("SwipeViewModel", "SwipeViewModel() - init")
    }

    fun setUuid(uuid: UUID) {

        // update the UUID so it emits to any collector
        uuidFlow.value = uuid
    }

    /**
     * Null means no UUID is selected.
     */
    fun clearUuid() {
        uuidFlow.value = null
    }
}
