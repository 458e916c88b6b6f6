/*
 * Reports this row's settled anchor to the shared model. Settling Left or Right claims the open
 * slot with this row's id, and settling Center releases the slot.
 */
package app.swipe

import com.selnoza.supermemory.kotlin.common.swipable.SwipeViewModel
import kotlinx.coroutines.flow.FlowCollector
import java.util.UUID

class SettledValueCollector(
    private val model: SwipeViewModel,
    private val uuid: UUID,
) : FlowCollector<SwipeAnchor> {

    override suspend fun emit(value: SwipeAnchor) {
        onSettledValue(value)
    }

    private suspend fun onSettledValue(value: SwipeAnchor) {
        when (value) {
            SwipeAnchor.Left,
            SwipeAnchor.Right -> model.setUuid(uuid)

            SwipeAnchor.Center -> {
                val current = model.uuidFlow.value
                // Checking the current id stops a row that closed because another row opened from
                // clearing that row's claim.
                if (current == null || current == uuid) {
                    model.clearUuid()
                }
            }
        }
    }
}
