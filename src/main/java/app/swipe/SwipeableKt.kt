package app.swipe

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import com.selnoza.supermemory.kotlin.common.swipable.SwipeViewModel

/**
 * Forwards to XCSwipeableEmbedded, which renders each action with swipeActionBuilder; with both
 * action arrays empty, no action is rendered. Nothing is embedded below the content.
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
) = XCSwipeableEmbedded(
    swipeVm,
    leftActions,
    rightActions,
    actionWidth,
    iconSize,
    textSize,
    // The parameter before content keeps its default value.
    content = content,
    embeddedContent = SwipableComposables.swipableContent
)
