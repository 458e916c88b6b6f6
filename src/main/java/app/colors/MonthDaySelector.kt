/*
 * Renders a grid of numbered day circles in rows of ten, one circle per entry of selections, and
 * reports taps through onToggle with the index and the wanted new state. MonthDayPicker splits the
 * index space into four ranges and passes each range to RowView. RowView reads selections to pick
 * fill and text colours and decides whether a tap may pass. The caller owns the selection list:
 * these functions never change it and only call onToggle.
 */
package app.colors

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.util.Utilities

@Composable
fun MonthDayPicker(
    enabled: Boolean = true,
    selections: List<Boolean>,
    onToggle: (Int, Boolean) -> Unit
) {
    val context = LocalContext.current
    Utilities.getWeekdayNames(LocalContext.current)
    if ( selections.size >= 28) selections.size
    // While enabled, an all-false list triggers onToggle(0, true) during composition, which asks
    // the caller to select the first day.
    if (enabled) {
        val selectedCount = selections.count { it }
        if (selectedCount == 0) {
            onToggle(0,true)
        }
    }

    Column(
        modifier = Modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.Start
    ) {

        // The first two rows always read indices 0 to 19, while the last two rows are clamped to
        // the list length.
        RowView(
            enabled = enabled,
            selections = selections,
            range = 0 until 10,
            onToggle = onToggle)
        RowView(enabled = enabled,selections = selections,
            range = 10 until 20, onToggle = onToggle)
        // The third row stops at the end of the list, so a 28-entry list gives indices 20 to 27
        // and a list of 30 or more gives 20 to 29.
        RowView(enabled = enabled,selections = selections,
            range = 20 until
                    minOf(30, selections.size),
            onToggle = onToggle)
        // The fourth row holds at most index 30. With 31 entries the range is 30..30, shown as day
        // 31. With 30 or fewer entries it becomes an empty range such as 30..29, so the row draws
        // nothing.
        RowView(
            enabled = enabled,

            selections = selections,
            range = 30..
                    minOf(30, selections.size - 1),
            onToggle = onToggle
        )
    }
}

@Composable
fun RowView(
    enabled: Boolean = true,

    selections: List<Boolean>,
    range: IntRange,
    onToggle: (Int, Boolean) -> Unit
) {
    val context = LocalContext.current
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        range.forEach { index ->

            val day = index + 1
            // Each circle shows index + 1, so index 0 is labelled 1.
            val isSelected = selections[index]
            Box(
                modifier = Modifier
                    .background(
                        color = if (isSelected) ThemeColors.getOutlineColor(context) else Color.Gray.copy(
                            alpha = 0.2f
                        ),
                        shape = CircleShape
                    )
                    .size(30.dp)
                    .clickableNoRipple {
                        // The last selected day cannot be deselected while enabled
                        if (enabled && selections[index]) {
                            // With a count of 1 and the tapped day selected, the tap is dropped.
                            // With a count of 3, the day is switched off through onToggle(index,
                            // false).
                            val selectedCount = selections.count { it }
                            if (selectedCount != 1) {
                                onToggle(index, !selections[index])
                            }
                        } else {
                            // Unselected days, and any day while disabled, toggle without a count
                            // check.
                            onToggle(index, !selections[index])
                        }
                    },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = day.toString(),
                    color = if (isSelected) ThemeColors.getWhiteColor(context) else ThemeColors.getTextColor(
                        context
                    ),
                    fontSize = ThemeDimens.textSize(),
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}
