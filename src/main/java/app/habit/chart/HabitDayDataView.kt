/*
 * Shows a card with the figures for one heat-map day, taken from a HabitChartViewModel.
 * HabitDayDataView keeps the shown day in local Compose state, which two flows feed: selectedDay
 * changes which day is shown, and dayUpdates refreshes that day when an update with the same date
 * arrives. Once both a day and the selected month are available, it hands them to RootView, which
 * draws the date, three count rows and either an update button or a notice. When check-in is
 * allowed, a nearly transparent overlay with an edit icon covers the card, and tapping it sets the
 * view model's pendingScroll flag.
 */
package app.habit.chart

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.blur
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.selnoza.supermemory.R
import com.selnoza.supermemory.kotlin.habit.chart.HabitChartViewModel
import app.colors.AppTheme
import app.colors.ColorPalette
import app.colors.ThemeColors
import app.colors.clickableNoRipple
import app.colors.formatDate
import config.AppConfig
import java.util.Date

/**
 * Renders nothing until a day and a month are both available. Both collectors start once per entry
 * into composition, because their key is Unit, and they are cancelled when the view leaves
 * composition.
 */
@Composable
fun HabitDayDataView(
    showTips: Boolean = false,
    chartVm: HabitChartViewModel,
    onOpenChecker: (HeatMapDay) -> Unit
) {
    val context = LocalContext.current
    // With showTips, the card starts on a HeatMapDay for the current moment, so it can draw before
    // selectedDay emits. Otherwise the state is null and the early return below keeps the card
    // empty until the first emission.
    val dayData = remember { mutableStateOf<HeatMapDay?>(if (showTips) HeatMapDay(Date()) else null) }

    // Subscribe to days and checker state
    LaunchedEffect(Unit) {
        // The first day always replaces the shown one; later days only when their date differs,
        // so repeated emissions for the same date do not overwrite a value that the checker flow
        // below has refreshed.
        var first = true
        // collect suspends for the lifetime of this effect, so this loop handles every emission of
        // selectedDay while the view is composed.
        chartVm.selectedDay.collect { dayValue: HeatMapDay ->
            if (first || !dayValue.isSameDay(dayData.value)) {
                first = false
                dayData.value = dayValue
            }
        }
    }

    LaunchedEffect(Unit) {
        // Updates only replace the shown day when they carry the same date. Updates for other
        // dates are dropped, and so is anything that arrives while no day is shown yet.
        chartVm.dayUpdates.collect { checker: HeatMapDay ->
            if (dayData.value != null && dayData.value!!.isSameDay(checker)) {
                // Stores a copy made by the emitted object's copy() rather than the emitted
                // instance itself.
                dayData.value = checker.copy()
            }
        }
    }

    // The early return ends this composable before any layout is emitted, so a null day yields an
    // empty slot.
    val dayDataValue = dayData.value ?: return
    // Reading selectedMonth through collectAsState recomposes the card whenever the month changes.
    // A null month renders nothing, just like a null day.
    val monthData = chartVm.selectedMonth.collectAsState().value ?: return
    // This is false in previews (inspection mode) and when AppConfig reports no valid membership.
    // RootView receives it to choose the blur radius of the counts.
    val canCheckInValue = !LocalInspectionMode.current && AppConfig.isMembershipValid()

    // Single Root View with conditional visibility of data fields
    Box(
        contentAlignment = Alignment.Center,
        modifier = Modifier.wrapContentSize()
    ) {
        // The unit label from getTypeLabel is shown after each of the three counts.
        RootView(canCheckInValue, dayDataValue, monthData, chartVm.getTypeLabel(context), onOpenChecker)

        // This repeats the condition behind canCheckInValue, so the overlay appears exactly when
        // the counts are blurred.
        if (!LocalInspectionMode.current && AppConfig.isMembershipValid()) {
            // matchParentSize sizes the overlay to the RootView card, so the whole card surface
            // receives the tap. The 0.01 alpha white fill leaves the card visible beneath it.
            Box(
                contentAlignment = Alignment.Center,
                modifier = Modifier
                    .matchParentSize()
                    .background(Color.White.copy(alpha = 0.01f))
                    .clickableNoRipple { chartVm.pendingScroll = true }
            ) {
                Icon(
                    imageVector = ImageVector.vectorResource(R.drawable.square_and_pencil),
                    contentDescription = null,
                    modifier = Modifier.size(AppTheme.getIconSize()),
                    tint = ThemeColors.getOutlineColor(context)
                )
            }
        }
    }
}

/**
 * Stateless layout: everything it shows comes from its parameters, and the only interaction is the
 * update button, which passes the shown day to onCheckClick.
 */
@Composable
fun RootView(
    canCheckInValue: Boolean,
    dayDataValue: HeatMapDay,
    monthData: ChartMonth,
    unitLabel: String,
    onCheckClick: (HeatMapDay) -> Unit
) {
    val context = LocalContext.current
    // If the month reports this day as completed, the three count rows and the button get alpha 0.
    // They are invisible but still take up their space, and only the date header stays visible.
    val alpha = if (monthData.hasCompletedDay(dayDataValue)) 0f else 1f
    Column(
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier
            .padding(horizontal = AppTheme.getCardPadding())
            .background(
                color = ThemeColors.getCardColor(context),
                shape = RoundedCornerShape(15.dp)
            )
            .fillMaxWidth()
            .padding(15.dp)
    ) {
        // The date is formatted with the pattern stored in the md string resource.
        Text(
            text = formatDate(dayDataValue.date, context.getString(R.string.md)),
            fontSize = AppTheme.getPrimaryTextSize(),
            fontWeight = FontWeight.Bold
        )

        Row(
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .fillMaxWidth()
                .alpha(alpha)
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    imageVector = ImageVector.vectorResource(R.drawable.sun_max_fill),
                    contentDescription = null,
                    modifier = Modifier.size(14.dp),
                    tint = ColorPalette.blue
                )
                Text(
                    text = context.getString(R.string.record_desc),
                    fontSize = AppTheme.getSecondaryTextSize()
                )
            }

            Row(
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Shows level minus skipCount, with no clamping. For example, level 5 and
                // skipCount 2 display 3, and a skipCount larger than level displays a negative
                // number.
                Text(
                    text = (dayDataValue.level - dayDataValue.skipCount).toString(),
                    fontWeight = FontWeight.Bold,
                    fontSize = AppTheme.getSecondaryTextSize(),
                    modifier = Modifier.blur(radius = if (canCheckInValue) 10.dp else 0.dp)
                )

                Text(
                    text = unitLabel,
                    fontSize = AppTheme.getSecondaryTextSize()
                )
            }
        }

        Row(
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .fillMaxWidth()
                .alpha(alpha)
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    imageVector = ImageVector.vectorResource(R.drawable.sun_max_fill),
                    contentDescription = null,
                    modifier = Modifier.size(14.dp),
                    tint = ColorPalette.orange
                )
                Text(
                    text = context.getString(R.string.completed),
                    fontSize = AppTheme.getSecondaryTextSize()
                )
            }

            Row(
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // skipCount is shown unchanged under the completed label.
                Text(
                    text = dayDataValue.skipCount.toString(),
                    fontWeight = FontWeight.Bold,
                    fontSize = AppTheme.getSecondaryTextSize(),
                    modifier = Modifier.blur(radius = if (canCheckInValue) 10.dp else 0.dp)
                )
                Text(
                    text = unitLabel,
                    fontSize = AppTheme.getSecondaryTextSize()
                )
            }
        }

        Row(
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .fillMaxWidth()
                .alpha(alpha)
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    imageVector = ImageVector.vectorResource(R.drawable.sun_dust_fill),
                    contentDescription = null,
                    modifier = Modifier.size(14.dp),
                    tint = ColorPalette.red
                )
                Text(
                    text = context.getString(R.string.streak_desc),
                    fontSize = AppTheme.getSecondaryTextSize()
                )
            }

            Row(
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // missCount is shown unchanged on the row labelled with streak_desc.
                Text(
                    text = dayDataValue.missCount.toString(),
                    fontWeight = FontWeight.Bold,
                    fontSize = AppTheme.getSecondaryTextSize(),
                    modifier = Modifier.blur(radius = if (canCheckInValue) 10.dp else 0.dp)
                )

                Text(
                    text = unitLabel,
                    fontSize = AppTheme.getSecondaryTextSize()
                )
            }
        }

        // Days whose highlighted flag is false get the update button, which gives the current day
        // value to onCheckClick. Highlighted days get the gray in_the_future text instead, so they
        // cannot be opened from here.
        if (!dayDataValue.highlighted) {
            TextButton(
                onClick = {
                    onCheckClick(dayDataValue)
                },
                modifier = Modifier.alpha(alpha)
            ) {
                Text(
                    text = context.getString(R.string.update),
                    color = ThemeColors.getOutlineColor(context),
                    fontSize = AppTheme.getSecondaryTextSize(),
                    fontWeight = FontWeight.Normal
                )
            }
        } else {
            Text(
                text = context.getString(R.string.in_the_future),
                color = Color.Gray,
                fontSize = AppTheme.getSecondaryTextSize(),
                fontWeight = FontWeight.Normal
            )
        }
    }
}
