package ui.habit.today

import androidx.compose.foundation.pager.PagerState
import app.util.Logger
import com.selnoza.supermemory.kotlin.habit.today.HabitTodayViewModel
import kotlinx.coroutines.flow.FlowCollector

/**
 * When the pager has settled, scrolls it to the page the view model maps the settled page to
 * and selects the first day of that week. Values of `true` mean the pager is scrolling.
 */
internal class PagerSettledCollector(
    private val state: PagerState,
    private val model: HabitTodayViewModel,
) : FlowCollector<Boolean> {
    /**
     * True values only log, so an emission during scrolling never moves the pager.
     */
    override suspend fun emit(value: Boolean) {
        if (value) {
            Logger.d("HabitTodayView", "snapshotFlow() - as scrolling, ignore settledPage = ${state.settledPage}; currentPage = ${state.currentPage}")
        } else {
            val endPage = state.settledPage
            // A null mapping means the settled page is kept as it is.
            val targetPage = model.updateWeekCache(endPage) ?: endPage

            // When the target equals the settled page, neither a scroll nor a state update
            // happens.
            if (targetPage == endPage) {
                Logger.d("HabitTodayView", "snapshotFlow() - scrollToPage() - stay at $endPage")
            } else {
                Logger.d("HabitTodayView", "scrollToPage() - scroll from $endPage to $targetPage")
                // A failed scroll is logged and swallowed, so collection continues.
                try {
                    state.scrollToPage(targetPage)
                } catch (e: Exception) {
                    Logger.e("HabitTodayView", "snapshotFlow() - pagerState - $e")
                }
                // Applied even when scrolling failed.
                model.selectDay(model.getWeek(targetPage)!!.days.first())
            }
        }
    }
}
