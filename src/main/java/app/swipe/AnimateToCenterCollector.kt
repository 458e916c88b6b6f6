/*
 * Returns a swipeable row to center when the shared open-row id changes. Each emitted id that is
 * null or differs from this row's id animates the row's anchored drag state back to Center.
 */
package app.swipe

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.foundation.gestures.animateToWithDecay
import kotlinx.coroutines.flow.FlowCollector
import java.util.UUID

@OptIn(ExperimentalFoundationApi::class)
class AnimateToCenterCollector(
    private val uuid: UUID,
    private val state: AnchoredDraggableState<SwipeAnchor>,
) : FlowCollector<UUID?> {

    @OptIn(ExperimentalFoundationApi::class)
    private suspend fun animateToCenter(current: UUID?) {
        if (current == null || current != uuid) {
            // Skipping a row that has already settled at Center avoids restarting an animation on
            // every emission.
            if (state.settledValue != SwipeAnchor.Center) {
                state.animateToWithDecay(
                    targetValue = SwipeAnchor.Center,
                    velocity = 20f,
                )
            }
        }
    }

    override suspend fun emit(value: UUID?) {
        animateToCenter(value)
    }
}
