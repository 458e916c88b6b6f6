package ui.habit.today

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.colors.ThemeColors
import app.colors.ThemeDimens
import app.colors.clickableNoRipple
import com.selnoza.supermemory.kotlin.habit.today.HabitTodayViewModel
import app.calendar.CalendarDay

@Composable
fun HabitDayView(xcDay: CalendarDay, viewModel: HabitTodayViewModel) {
    val context = LocalContext.current
    // Starts false and changes only when the actions flow emits, so nothing shows as selected
    // until the first emission.
    val isSelected = remember { mutableStateOf(false) }

    fun refresh() {
        // Recomputed from the view model's selected day rather than toggled locally, so the
        // circle follows the stored selection.
        isSelected.value = xcDay.isSameDay(viewModel.selectedDay)
    }

    fun select() {
        // Does not update isSelected itself; the redraw waits for the view model's flow to emit.
        viewModel.selectDay(xcDay)
    }

    initialize(viewModel) { refresh() }

    Box(
        modifier = Modifier
            .defaultMinSize(30.dp, 30.dp)
            .background(
                if (isSelected.value) ThemeColors.getOutlineColor(context) else Color.Transparent,
                shape = CircleShape
            )
            .clickableNoRipple {
                select()
            },
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = getDayLabel(context, xcDay),
            color = if (isSelected.value) {
                ThemeColors.getWhiteColor(context)
            } else {
                ThemeColors.getTextColor(context)
            },
            fontSize = ThemeDimens.dayTextSize(),
            textAlign = TextAlign.Center
        )
    }
}

// The first day of a month shows the month's name; any other day shows its day of month.
private fun getDayLabel(context: Context, xcDay: CalendarDay): String {
    if (xcDay.dayOfMonth != 1) return xcDay.dayOfMonth.toString()
    // Months outside 1 to 12 give an empty label.
    return when (xcDay.month) {
        1 -> context.resources.getString(2131952197)
        2 -> context.resources.getString(2131952006)
        3 -> context.resources.getString(2131952265)
        4 -> context.resources.getString(2131951676)
        5 -> context.resources.getString(2131952272)
        6 -> context.resources.getString(2131952207)
        7 -> context.resources.getString(2131952205)
        8 -> context.resources.getString(2131951694)
        9 -> context.resources.getString(2131952766)
        10 -> context.resources.getString(2131952449)
        11 -> context.resources.getString(2131952434)
        12 -> context.resources.getString(2131951921)
        else -> ""
    }
}

// Runs the latest action each time the view model's flow emits.
@Composable
private fun initialize(viewModel: HabitTodayViewModel, action: () -> Unit) {
    // rememberUpdatedState lets the long-running collector call the newest refresh without
    // restarting the effect on each recomposition.
    val latestAction = rememberUpdatedState(action)
    // Keyed on the view model only, so collection restarts just when a different view model is
    // passed in.
    LaunchedEffect(viewModel) {
        viewModel.selectedDayFlow.collect {
            latestAction.value()
        }
    }
}
