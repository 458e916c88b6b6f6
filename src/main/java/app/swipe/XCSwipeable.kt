package app.swipe

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import com.selnoza.supermemory.kotlin.common.swipable.SwipeViewModel

/**
 * A list row that reveals [actions] on its leading side when swiped.
 */
@Composable
fun XCSwipeable(
    swipeVm: SwipeViewModel,
    actions: Array<SwipeAction>,
    actionWidth: Dp = SwipeDefaults.actionWidth,
    content: @Composable BoxScope.() -> Unit
) = swipeable(swipeVm, leftActions = actions, actionWidth = actionWidth, content = content)
