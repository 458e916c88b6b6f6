/*
 * Draws one row of the reorderable plan list as a swipeable plan view wrapped in a drag item, and
 * sends that view's actions to the view model with the row index, context and result launcher.
 */
package com.selnoza.supermemory.kotlin.plan

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.plan.SwipeablePlanView
import org.burnoutcrew.reorderable.ReorderableItem
import org.burnoutcrew.reorderable.ReorderableLazyListState
import com.selnoza.supermemory.kotlin.common.swipable.SwipeViewModel

class PlanItemsContent(
    private val dragState: ReorderableLazyListState,
    private val vm: PlanListViewModelKt,
    private val model: SwipeViewModel,
    private val context: Context,
    private val launcher: ManagedActivityResultLauncher<Intent, androidx.activity.result.ActivityResult>,
) {
    @Composable
    fun LazyItemScope.ItemContent(index: Int) {
        // Keying by uuid rather than by index lets the drag state follow a plan as it moves, and
        // these keys must be unique.
        ReorderableItem(dragState, key = vm.plans[index].uuid) {
            SwipeablePlanView(swipeVm = model, planListVm = vm, index = index) { action ->
                vm.handlePlanAction(context, launcher, action, index)
            }
        }
    }
}
