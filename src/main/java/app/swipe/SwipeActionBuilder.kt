/*
 * Draws one swipe action as a full-height clickable box with a centered icon and an optional label
 * under it. Every click goes through onActionClick, which calls clearUuid on the view model before
 * running the action's own handler.
 */
package app.swipe

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import app.colors.clickableNoRipple
import com.selnoza.supermemory.kotlin.common.swipable.SwipeViewModel

@Composable
fun swipeActionBuilder(
    vm: SwipeViewModel,
    action: SwipeAction,
    iconSize: Dp = SwipeDefaults.iconSize,
    textSize: TextUnit = SwipeDefaults.actionTextSize,
    containerModifier: Modifier
) {
    Box(
        modifier = containerModifier
            .fillMaxHeight()
            .background(action.containerColor)
            .clickableNoRipple {
                // Clicks show no ripple. clearUuid is called before the action's handler on every
                // click.
                onActionClick(vm, action)
            },
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier.wrapContentSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Icon(
                imageVector = action.imageVector,
                contentDescription = null,
                modifier = Modifier.size(iconSize),
                tint = action.imageColor
            )
            // With null text, only the icon is drawn. With text, a 4 dp gap separates the icon
            // from the label.
            action.text?.let {
                Spacer(Modifier.height(4.dp))
                // Line height equals the font size, so with the default 11 sp the label lines are
                // also 11 sp tall.
                Text(
                    text = it,
                    color = action.textColor,
                    fontSize = textSize,
                    lineHeight = textSize
                )
            }
        }
    }
}

/**
 * Kept outside the composable so the call order of clearUuid, then the action's onClick, stays the
 * same for every action.
 */
fun onActionClick(viewModel: SwipeViewModel, action: SwipeAction) {
    viewModel.clearUuid()
    action.onClick()
}
