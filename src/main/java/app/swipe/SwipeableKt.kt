package app.swipe

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import com.selnoza.supermemory.kotlin.common.swipable.SwipeViewModel

/**
 * Forwards to SwipeableEmbedded with swipeActionBuilder as the renderer for each action; with both
 * action arrays empty, no action renderer is invoked.
 */
@Composable
fun swipeable(
    swipeVm: SwipeViewModel,
    leftActions: Array<SwipeAction> = emptyArray(),
    rightActions: Array<SwipeAction> = emptyArray(),
    actionWidth: Dp = SwipeDefaults.actionWidth,
    iconSize: Dp = SwipeDefaults.iconSize,
    textSize: TextUnit = SwipeDefaults.actionTextSize,
    content: @Composable BoxScope.() -> Unit
) = SwipeableEmbedded(
    swipeVm,
    leftActions,
    rightActions,
    actionWidth,
    iconSize,
    textSize,
    // The parameter before content keeps its default value.
    content = content
) { vm, action, size, fontSize, modifier ->
    swipeActionBuilder(vm, action, size, fontSize, modifier)
}
