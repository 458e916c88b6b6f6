/*
 * Builds a swipeable row with start and end action trays plus embedded content, and uses a shared
 * model so that only one row stays open. Each tray's width is the action count times the action
 * width. A remembered anchored drag state drives the swipe, and two effects start with it: one
 * closes this row when another id is published, and the other publishes this row's own settled
 * anchor. Drawing is handed to the builder together with the pixel offsets.
 */
package app.swipe

import androidx.compose.animation.core.exponentialDecay
import androidx.compose.animation.core.spring
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.foundation.gestures.DraggableAnchors
import androidx.compose.foundation.gestures.DraggableAnchorsConfig
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.times
import com.selnoza.supermemory.kotlin.common.swipable.SwipeViewModel
import java.util.UUID

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun XCSwipeableEmbedded(
    swipeVm: SwipeViewModel,
    startActions: Array<SwipeAction> = emptyArray(),
    endActions: Array<SwipeAction> = emptyArray(),
    actionWidth: Dp = SwipeDefaults.actionWidth,
    iconSize: Dp = SwipeDefaults.iconSize,
    actionTextSize: TextUnit = SwipeDefaults.actionTextSize,
    modifier: Modifier = Modifier,
    content: @Composable BoxScope.() -> Unit,
    embeddedContent: @Composable BoxScope.() -> Unit
) {
    val density = LocalDensity.current
    // The random id is remembered across recompositions and marks this row in the model's open-row
    // flow.
    val uuid: UUID = remember { UUID.randomUUID() }

    fun Dp.dpToPx() = with(density) { this@dpToPx.toPx() }
    // For example, 3 actions at 72dp with density 2 give 432px, while zero actions give 0 and no
    // anchor on that side.
    val startWidthPx = (startActions.size * actionWidth).dpToPx()
    val endWidthPx = (endActions.size * actionWidth).dpToPx()

    // The state is remembered without keys, so its anchors keep the widths from the first
    // composition.
    val anchoredState =
        remember {
            AnchoredDraggableState(
                initialValue = SwipeAnchor.Center,
                anchors = DraggableAnchors { configureAnchors(endWidthPx, startWidthPx, this) },
                positionalThreshold = { total -> positionalThreshold(total) },
                velocityThreshold = SwipeDefaults.offsetProvider(density),
                snapAnimationSpec = spring(),
                decayAnimationSpec = exponentialDecay()
            )
        }



    // Close this item whenever another item (or none) becomes the opened one.
    LaunchedEffect(Unit) {
        swipeVm.uuidFlow
            .collect(
                AnimateToCenterCollector(
                    uuid = uuid,
                    state = anchoredState,
                )
            )

    }

    LaunchedEffect(Unit) {
        snapshotFlow { anchoredState.settledValue }
            .collect(
                SettledValueCollector(
                    model = swipeVm,
                    uuid = uuid,
                )
            )

    }

    XCSwipeableEmbeddedBuilder(
        dragState = anchoredState,
        vm = swipeVm,

        startActions = startActions,
        startOffset = startWidthPx,
        endActions = endActions,
        endOffset = endWidthPx,

        actionWidth = actionWidth,
        iconSize = iconSize,
        textSize = actionTextSize,
        modifier = modifier,
        content = content,
        embeddedContent = embeddedContent,
    )
}





// Swiping left reveals the end actions, swiping right the start actions.
@OptIn(ExperimentalFoundationApi::class)
private fun configureAnchors(
    endWidthPx: Float,
    startWidthPx: Float,
    anchors: DraggableAnchorsConfig<SwipeAnchor>
) {
    with(anchors) {
        // Left sits at the negative end width, for example -432px. A zero-width side gets no
        // anchor, which leaves Center as the only stop in that direction.
        if (endWidthPx > 0) SwipeAnchor.Left at -endWidthPx
        SwipeAnchor.Center at 0f
        if (startWidthPx > 0) SwipeAnchor.Right at startWidthPx
    }
}

/**
 * A drag must cover 20% of the distance between anchors to settle on the next one, for example
 * 86.4px of 432px.
 */
@OptIn(ExperimentalFoundationApi::class)
private fun positionalThreshold(dTotal: Float): Float = dTotal * 0.2f
