/*
 * Draws a row of round toggles, one per weekday name, and reports taps through onToggleDay(index,
 * newValue) without keeping any selection state of its own. The caller owns selectedDays and must
 * recompose with the updated list. With keepOneSelected, it turns the first day on when nothing is
 * selected and ignores taps that would clear the last selected day.
 */
package app.colors

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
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
fun WeekdayPicker(
    keepOneSelected: Boolean = true, // prevent all days from being unselected
    selectedDays: List<Boolean>, // one flag per weekday
    onToggleDay: (Int, Boolean) -> Unit
) {

    val context = LocalContext.current
    // selectedDays is read at each name's position, so it needs at least as many entries as
    // getWeekdayNames returns, or the lookup throws.
    val days = Utilities.getWeekdayNames(context)

    val checkedCount = selectedDays.count { it }

    if (keepOneSelected && checkedCount == 0) {
        // Runs during composition and selects the first name from getWeekdayNames; it repeats on
        // every recomposition until the caller passes a list with a selected day.
        onToggleDay(0, true)
    }

    Row(
        horizontalArrangement = Arrangement.SpaceBetween,
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        days.forEachIndexed { index, day ->
            Box(
                modifier = Modifier
                    .background(
                        color = if (selectedDays[index])
                                    ThemeColors.getOutlineColor(context)
                                else
                                    Color.Gray.copy(alpha = 0.2f),
                        CircleShape
                    )
                    .size(35.dp)
                    .clickableNoRipple {
                        // The count is taken again at tap time. Example: with only index 3
                        // selected, tapping 3 does nothing, while tapping 1 calls onToggleDay(1,
                        // true).
                        if (keepOneSelected && selectedDays[index] && selectedDays.count { it } == 1) {
                            // keep the last selected day
                        } else {
                            onToggleDay(index, !selectedDays[index])
                        }
                    },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = day,
                    fontSize = ThemeDimens.labelFontSize(),
                    textAlign = TextAlign.Center,
                    color = if (selectedDays[index]) ThemeColors.getWhiteColor(context) else ThemeColors.getTextColor(context)
                )
            }
        }
    }
}
