/*
 * Watches a Compose state flag until the calling coroutine is cancelled, and reloads plans as a
 * load-more whenever the flag turns true.
 */
package com.selnoza.supermemory.kotlin.plan

import android.content.Context
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.collectLatest
import app.util.Logger

suspend fun LoadMoreFlagObserver(
    loadMoreFlag: State<Boolean>,
    fragment: PlanListFragmentKt,
    context: Context,
) {
    // snapshotFlow skips equal consecutive values, so the flag must go back to false before
    // another true starts another reload.
    snapshotFlow { loadMoreFlag.value }
        .collectLatest { loadMore ->
            if (loadMore) {
                Logger.log("HabitListViewModel", "LaunchedEffect(loadMore) - ${fragment.loadState.summary()}")
                fragment.reloadPlans(context, isLoadMore = true)
            }
        }
}
