/*
 * Loads one page of plans that match currentSearch on the IO dispatcher. When planId is null it
 * replaces the view model's list, and otherwise it appends to it. It then passes the page to
 * onLoaded.
 */
package com.selnoza.supermemory.kotlin.plan

import app.database.migration.Plan
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun PlanLoader(
    planId: Long?,
    viewModel: PlanListViewModelKt,
    onLoaded: ((List<Plan>) -> Unit)? = null,
    currentSearch: String,
    pageSize: Int,
) {
    val images =
        withContext(Dispatchers.IO) { PlanQuery(currentSearch, planId, pageSize) }

    if (planId == null) {
        viewModel.plans.clear()
    }

    val loadedPlans = images.map { img ->
        img.imageRecord
    }
    viewModel.plans.addAll(loadedPlans)

    onLoaded?.invoke(loadedPlans)
}
