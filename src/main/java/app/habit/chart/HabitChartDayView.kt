/*
 * Draws one day cell of a habit heat map and keeps it in step with a shared chart view model.
 * HabitChartDayView holds the day and two flags, checked and selected, in remembered state. Two
 * coroutines, started on first composition, collect the view model's selection and per-day update
 * flows to refresh that state. RootView then draws the cell from those plain values and reports
 * its measured height back to the view model each time it is positioned.
 */
package app.habit.chart

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.colors.ColorPalette
import app.colors.clickableNoRipple
import app.colors.toPx
import app.colors.sp2dp
import app.util.Logger
import com.selnoza.supermemory.R
import com.selnoza.supermemory.kotlin.habit.chart.HabitChartViewModel

@Composable
fun HabitChartDayView(
    chartVm: HabitChartViewModel,
    day: HeatMapDay,
    onClick: () -> Unit
) {
    // currentDay is seeded from the parameter only once, because remember has no key; later
    // changes to day reach this cell only through dayUpdates.
    val currentDay = remember { mutableStateOf<HeatMapDay?>(day) }
    val checked = remember { mutableStateOf(false) }
    val selected = remember { mutableStateOf(false) }

    // recompute checked / selected state whenever the selection changes
    LaunchedEffect(Unit) {
        // checked marks the cell that matches the selected day. selected is taken from whether the
        // current month records this day as completed, and stays unchanged when the month or the
        // day is null. Both flags stay false until this flow first emits.
        chartVm.selectedDay.collect { updatedDay ->
            checked.value = updatedDay.isSameDay(currentDay.value)
            chartVm.selectedMonth.value?.also { currentMonth ->
                currentDay.value?.also { gd ->
                    selected.value = currentMonth.hasCompletedDay(gd)
                }
            }
        }
    }

    // Both effects are keyed on Unit, so each collector starts once when the cell enters
    // composition and runs until the cell leaves it.
    LaunchedEffect(Unit) {
        chartVm.dayUpdates.collect { updatedDay ->
            if (currentDay.value?.isSameDay(updatedDay) ?: false) {
                Logger.log("HabitChartDayView", "Received update notification on day = ${updatedDay.month}/${updatedDay.dayOfMonth}")
                // Only the stored day is replaced here; selected is not recomputed until the next
                // selectedDay emission.
                currentDay.value = updatedDay.copy()
            }
        }
    }

    currentDay.value?.also { gd ->
        RootView(
            chartVm,
            gd,
            checked.value,
            selected.value,
            onClick
        )
    }
}

@Composable
fun RootView(
    model: HabitChartViewModel,
    day: HeatMapDay,
    checked: Boolean,
    selected: Boolean,
    onClick: () -> Unit
) {
    // 1dp in pixels
    val density = toPx(1.dp)
    // count size
    val countSizeSp = 8.sp
    // Each badge's diameter is the 8sp text size converted to dp plus 4dp, and the square is sized
    // to hold two badges side by side plus 8dp. For example, if sp2dp gives 8dp, countSize is 12dp
    // and squareSize is 2*12+8 = 32dp.
    val countSize = sp2dp(countSizeSp) + 4.dp
    // square size
    val squareSize = countSize * 2 + 8.dp
    // padding
    val cellPadding = 2.dp

    val context = LocalContext.current
    // The column's height is two 4dp spacers, the square and the badge row: 4+32+12+4 = 52dp in
    // the example above. That height is reported in pixels, together with the pixels per dp.
    Column(
        // root modifier
        modifier = Modifier
            // wrap content
            .wrapContentSize()
            // handle click
            .clickableNoRipple {
                onClick()
            }.onGloballyPositioned { layoutCoordinates: LayoutCoordinates ->
                model.updateCellHeight(layoutCoordinates.size.height, density)
            },
        verticalArrangement = Arrangement.spacedBy(0.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Vertical padding applies above and below, so this spacer is 4dp tall. The square below
        // gets a gray border only when checked, and the border draws inside the square's bounds,
        // so toggling it does not change the layout size.
        Spacer(modifier = Modifier.padding(vertical = cellPadding))
        // main view
        Box(
            modifier = Modifier
                // square size
                .size(squareSize)
                .background(
                    color = day.color.copy(alpha = day.alpha),
                    shape = RoundedCornerShape(5.dp),
                )
                .border(
                    color = if (checked) Color.Gray else Color.Transparent,
                    width = 2.dp,
                    shape = RoundedCornerShape(2.dp),
                ),
            contentAlignment = Alignment.Center,
        ) {
            // The icon is half the square, 16dp in the 32dp example.
            if(selected) {
                // show finished icon if selected
                val finishedBitmap = ImageVector.vectorResource(id = R.drawable.shape_child_habit_finished_icon)
                Icon(
                    modifier = Modifier.size(squareSize / 2f),
                    imageVector = finishedBitmap,
                    contentDescription = null,
                    tint = Color.Gray,
                )
            }
        }
        // SpaceAround spreads the leftover width evenly around whichever badges are shown, so a
        // single badge ends up centred.
        Row(
            modifier = Modifier
                // square size
                .width(squareSize)
                .height(countSize),
            horizontalArrangement = Arrangement.SpaceAround,
            verticalAlignment = Alignment.CenterVertically,
        ) {

            // The badge shows a fixed string resource, not the count itself, and appears only for
            // a positive count.
            if (day.skipCount > 0) {
                Box(
                    modifier = Modifier
                        .size(countSize)
                        .background(color = ColorPalette.red, shape = CircleShape),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = context.resources.getString(R.string.HABIT_CHILD_COUNT_UNFINISH),
                        color = Color.White,
                        textAlign = TextAlign.Center,
                        fontSize = countSizeSp,
                        lineHeight = countSizeSp,
                    )
                }
            }
            // This badge's background is transparent, so only its white text shows against
            // whatever lies behind it.
            if (day.missCount > 0) {
                Box(
                    modifier = Modifier
                        .size(countSize)
                        .background(color = ColorPalette.transparent, shape = CircleShape),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = context.resources.getString(R.string.ALARM_CHIP_PROGRESS),
                        color = Color.White,
                        textAlign = TextAlign.Center,
                        fontSize = countSizeSp,
                        lineHeight = countSizeSp,
                    )
                }
            }
        }
        // bottom space
        Spacer(modifier = Modifier.padding(vertical = cellPadding))
    }
}
