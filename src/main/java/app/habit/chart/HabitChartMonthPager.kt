/*
 * Shows a horizontally paged month chart once the view model has a pager state, and watches the
 * pager's scrolling flag so that each stop is handed to SettledPageCollector. A fling moves at
 * most one page, and each page draws the month the view model returns for its index, or nothing
 * when that is null.
 */
package app.habit.chart

import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerDefaults
import androidx.compose.foundation.pager.PagerSnapDistance
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import com.selnoza.supermemory.kotlin.habit.chart.HabitChartViewModel

@Composable
fun HabitChartMonthPager(chartVm: HabitChartViewModel) {
    // When pagerState is null, nothing is composed.
    chartVm.pagerState?.let { pagerState ->
        LaunchedEffect(pagerState) {
            // snapshotFlow emits again only when the flag's value changes, so the collector sees
            // start and stop transitions.
            snapshotFlow { pagerState.isScrollInProgress }
                .collect(SettledPageCollector(pagerState, chartVm))
        }
        // Limiting snapping to one page keeps a fast fling from skipping over neighbouring months.
        val flingBehavior = PagerDefaults.flingBehavior(
            state = pagerState,
            pagerSnapDistance = PagerSnapDistance.atMost(1)
        )
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.wrapContentSize(),
            flingBehavior = flingBehavior
        ) { page: Int ->
            chartVm.getMonth(page)?.let {
                HabitChartMonthView(chartVm, it)
            }
        }
    }
}
