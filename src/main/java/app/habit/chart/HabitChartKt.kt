/*
 * Renders one ChartMonth as a month icon above a ten-column grid of day cells. HabitChartMonthView
 * keeps its own snapshot list of days. It refills that list after the view model's habit flow
 * emits a non-null value and initHeapData calls back. buildDayItems then turns the list into keyed
 * grid items, and each item's click handler passes the day to selectDay.
 */
package app.habit.chart

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import app.colors.ThemeDimens

import com.selnoza.supermemory.R
import com.selnoza.supermemory.kotlin.habit.chart.HabitChartViewModel

import kotlinx.coroutines.launch

@Composable
fun HabitChartMonthView(chartVm: HabitChartViewModel, month: ChartMonth) {
    val scope = rememberCoroutineScope()
    val days: SnapshotStateList<HeatMapDay> = remember{ mutableStateListOf() }
    // Collection restarts only when the theHabit flow object itself changes. Null emissions are
    // skipped, so the grid keeps the days it already shows.
    LaunchedEffect(chartVm.theHabit) {
        chartVm.theHabit.collect { checkerItem ->
            if (checkerItem == null) return@collect
            // Once the month is refreshed, replace the shown days with fresh copies
            chartVm.initHeapData(month) {
                // The clear and refill run together in one launched block, replacing the whole
                // state list. The copies are new objects, so later changes to month.days do not
                // reach the grid until the next refresh.
                scope.launch {
                    days.clear()
                    val copies: List<HeatMapDay> = month.days.map({ day -> day.copy() })
                    days.addAll(copies)
                }
            }
        }
    }
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        val resId = monthIconResId(month.month)
        Image(
            painter = painterResource(resId),
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
        )
        LazyVerticalGrid(
            GridCells.Fixed(10),
            modifier = Modifier
                .height(chartVm.viewportHeight())
                .padding(horizontal = ThemeDimens.horizontalPadding()),
            verticalArrangement = Arrangement.spacedBy(0.dp),
            horizontalArrangement = Arrangement.spacedBy(5.dp),
        )
        {
            buildDayItems(days, chartVm)
        }
    }
}

/**
 * Any value outside 1–12 gives 0 instead of a drawable id.
 */
fun monthIconResId(m: Int): Int{
    return when(m){
        1 -> R.drawable.ic_m_jan
        2 -> R.drawable.ic_m_feb
        3 -> R.drawable.ic_m_mar
        4 -> R.drawable.ic_m_apr
        5 -> R.drawable.ic_m_may
        6 -> R.drawable.ic_m_jun
        7 -> R.drawable.ic_m_jul
        8 -> R.drawable.ic_m_aug
        9 -> R.drawable.ic_m_sep
        10 -> R.drawable.ic_m_oct
        11 -> R.drawable.ic_m_nov
        12 -> R.drawable.ic_m_dec
        else -> 0
    }
}

fun LazyGridScope.buildDayItems(days: List<HeatMapDay>, model : HabitChartViewModel) {
    // Grid keys must be unique, and dayKey uses the day's timestamp in milliseconds, so two
    // entries with the same date would collide. The click lambda is remembered per model and day,
    // so recomposition reuses it instead of building a new one.
    items(count = days.size, key = { dayKey(it, days[it]) }, itemContent = { index ->
        val day = days[index]
        val onClick = remember(model, day) {
            { model.selectDay(day) }
        }
        HabitChartDayView(model, day, onClick)
    })
}

private fun dayKey(i: Int, day: HeatMapDay): Any{
    return day.date.time
}
