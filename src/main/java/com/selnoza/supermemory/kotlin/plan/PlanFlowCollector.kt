package com.selnoza.supermemory.kotlin.plan

import android.content.Context

suspend fun PlanFlowCollector(
    vm: PlanListViewModelKt,
    fragment: PlanListFragmentKt,
    context: Context,
) {
    // Suspends for as long as loadEvents keeps emitting; false events are ignored.
    vm.getLoadEvents().collect { isLoadMore ->
        if (isLoadMore) {
            // Reload with room for ten more plans than are shown now.
            val sizeBeforeLoadMore = vm.plans.size.toInt()
            // isLoadMore is false here so this reload does not itself count as a load-more.
            // Example: 30 plans shown gives minNumber 40.
            fragment.reloadPlans(
                context = context,
                minNumber = sizeBeforeLoadMore + 10,
                isLoadMore = false,
            )
        }
    }
}
