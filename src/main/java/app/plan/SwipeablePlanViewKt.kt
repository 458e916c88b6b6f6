/*
 * Renders one plan row: a selection checkbox beside a swipeable item whose swipe actions and tap
 * are passed to the caller as PlanAction values. SwipeablePlanView takes the plan by position from
 * the list view model and mirrors its deleted flag in local state. Both the checkbox handler and
 * check events collected from the view model update that state. SelectionIndicator shows the
 * checkbox only while the view model's status LiveData holds true.
 */
package app.plan

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import app.colors.ColorPalette
import app.colors.CircularCheckBox
import app.colors.ThemeColors
import app.colors.ThemeDimens
import app.colors.clickableNoRipple
import app.swipe.SwipeAction
import app.swipe.XCSwipeable
import action.PlanAction
import com.selnoza.supermemory.R
import com.selnoza.supermemory.kotlin.common.swipable.SwipeViewModel
import com.selnoza.supermemory.kotlin.plan.PlanListViewModelKt

@Composable
fun SwipeablePlanView(
    swipeVm: SwipeViewModel,
    planListVm: PlanListViewModelKt,
    index: Int,
    onAction: (actionType: PlanAction) -> Unit,
) {
    val activity = LocalContext.current
    // The deleted flag on this plan object serves as the row's selection mark, so writes below
    // change the list's data directly.
    val plan = planListVm.plans[index]
    // Seeded from plan.deleted only on first composition; after that, the effect and the checkbox
    // handler keep it in step.
    var checked by remember { mutableStateOf(plan.deleted) }

    // Keeps the local check state in sync with check events from the list.
    LaunchedEffect(Unit) {
        // The Unit key starts collection once and keeps it for as long as this row stays composed;
        // each emitted Boolean is written to both the plan and the local state.
        planListVm.getCheckEvents().collect {
            plan.deleted = it
            checked = it
        }
    }

    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Flips local state and plan flag together. For example, checked true and deleted true
        // becomes false and false, and the later branch then hides the checkboxes.
        SelectionIndicator(planListVm, checked) {
            checked = !checked
            plan.deleted = !plan.deleted

            if (!plan.deleted) {
                planListVm.setShowCheckbox(false)
            }
        }

        // The list is rebuilt on each recomposition, so the offered actions follow the plan's
        // current done count and notifyEnabled values.
        val actionList = mutableListOf<SwipeAction>()

        actionList.add(
            SwipeAction(
                imageVector = ImageVector.vectorResource(id = R.drawable.ic_delete),
                imageColor = ColorPalette.transparent,
                text = activity.resources.getString(R.string.delete),
                onClick = { onAction(PlanAction.Delete) }
            )
        )

        actionList.add(
            SwipeAction(
                imageVector = ImageVector.vectorResource(id = R.drawable.ic_copy),
                imageColor = ThemeColors.getOutlineColor(activity),
                text = activity.resources.getString(R.string.copy_menu_item_text),
                onClick = { onAction(PlanAction.Copy) }
            )
        )

        // Check is offered unless every entry is done and notifications are off. For example, 5 of
        // 5 done with notifyEnabled 0 leaves only Delete and Copy.
        if (plan.entryDoneNumber != plan.entryTotalNumber || plan.notifyEnabled != 0) {
            actionList.add(
                SwipeAction(
                    imageVector = ImageVector.vectorResource(id = R.drawable.ic_check),
                    imageColor = ThemeColors.getOutlineColor(activity),
                    text = activity.resources.getString(R.string.check),
                    onClick = { onAction(PlanAction.Check) }
                )
            )
        }

        // Actions are passed in order: Delete, Copy, then Check when present.
        XCSwipeable(swipeVm, actions = actionList.toTypedArray()) {
            Box(
                modifier = Modifier
                    .padding(horizontal = ThemeDimens.horizontalPadding)
                    .clickableNoRipple(
                        onClick = { onAction(PlanAction.Edit) },
                    ),
                contentAlignment = Alignment.TopStart
            ) {
                PlanListItemView(plan = plan)
            }
        }
    }
}

@Composable
fun SelectionIndicator(
    planListVm: PlanListViewModelKt,
    checked: Boolean,
    onCheckedChange: () -> Unit,
) {
    // Starts as false, so no checkbox is drawn until the LiveData emits true.
    val showSelection by planListVm.getStatusLiveData().observeAsState(false)
    if (showSelection) {
        // Toggling is left to the caller's handler, so checked changes only through it.
        CircularCheckBox(checked = checked, onCheckedChange = { onCheckedChange() })
    }
}
