/*
 * Reacts to the pager's scrolling flag. While scrolling, it only logs. Once the pager is idle, it
 * lets the view model update its month cache for the settled page. If the view model names a
 * different page, it jumps there and selects that month's first day.
 */
package app.habit.chart

import androidx.compose.foundation.pager.PagerState
import app.util.Logger
import com.selnoza.supermemory.kotlin.habit.chart.HabitChartViewModel
import kotlinx.coroutines.flow.FlowCollector

private const val TAG = "HabitChartMonthPager"

class SettledPageCollector(
    private val pagerState: PagerState,
    private val chartVm: HabitChartViewModel
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        onSettledPageChanged(value)
    }

    /**
     * A true value means a drag or fling is still running, so settledPage is not final yet.
     */
    private suspend fun onSettledPageChanged(scrolling: Boolean) {
        if (scrolling) {
            Logger.info(
                TAG,
                "snapshotFlow() - as scrolling, ignore settledPage = ${pagerState.settledPage}; currentPage = ${pagerState.currentPage}"
            )
            return
        }

        val settledPage = pagerState.settledPage
        // A null result from updateMonthCache means the settled page stays where it is.
        val expectPage = chartVm.updateMonthCache(settledPage) ?: settledPage
        // When the pages are equal, no jump happens and no day is selected.
        if (expectPage == settledPage) {
            Logger.info(TAG, "snapshotFlow() - scrollToPage() - stay at $settledPage")
            return
        }
        Logger.info(TAG, "scrollToPage() - scroll from $settledPage to $expectPage")
        // A failed scroll is only logged, and the day selection below still runs for expectPage.
        try {
            pagerState.scrollToPage(expectPage) // make current page aligned
        } catch (e: Exception) {
            Logger.error(TAG, "snapshotFlow() - pagerState - $e")
        }
        // The !! requires getMonth to return a month for expectPage, and an empty days list
        // selects nothing.
        chartVm.getMonth(expectPage)!!.days.firstOrNull()?.let {
            chartVm.selectDay(it)
        }
    }
}
