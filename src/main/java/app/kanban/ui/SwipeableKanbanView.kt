/*
 * Renders one kanban row: a selection checkbox that appears only in selection mode, beside a
 * swipeable card whose swipe actions depend on the kanban and the list type. The row reads its
 * kanban from KanbanListViewModel by index and seeds a remembered selected state from its flagged
 * field. Both the view model's selectionFlow and checkbox taps update that state and the flag
 * together. Swipe actions and taps on the card report a KanbanAction through onAction for the
 * caller to carry out.
 */
package app.kanban.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp

import app.colors.AppTheme
import app.colors.CircularCheckBox
import app.colors.ColorPalette
import app.colors.clickableNoRipple
import app.colors.ThemeColors
import app.swipe.SwipeAction
import app.swipe.XCSwipeable

import com.selnoza.supermemory.R
import com.selnoza.supermemory.kotlin.common.swipable.SwipeViewModel
import com.selnoza.supermemory.kotlin.kanban.kanban.KanbanKind
import com.selnoza.supermemory.kotlin.kanban.kanban.KanbanListViewModel

import kotlinx.coroutines.flow.FlowCollector

@Composable
fun SwipeableKanbanView(
    swipeVm: SwipeViewModel,
    kanbanListVm: KanbanListViewModel,
    index: Int,
    onAction: (KanbanAction) -> Unit
) {
    val context = LocalContext.current
    // The lookup runs on every recomposition, so index must be within kanbans.
    val kanban = kanbanListVm.kanbans[index]
    // The state is seeded from flagged only once, and later writes to kanban.flagged do not
    // trigger recomposition, so the code below writes the flag and this state side by side.
    val selected = remember { mutableStateOf(kanban.flagged) }
    
    // Mirror selection changes from the list into this item's flag and local state
    LaunchedEffect(Unit) {
        // Keyed on Unit, the collection starts once when the row enters composition and is
        // cancelled when it leaves.
        kanbanListVm.selectionFlow.collect(
            object : FlowCollector<Boolean> {
                override suspend fun emit(value: Boolean) {
                    kanban.flagged = value
                    selected.value = value
                }
            }
        )
    }
    Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically, modifier = Modifier.fillMaxWidth()) {
        SelectionIndicator(
            kanbanListVm,
            selected.value,
            {
                // The local state and the model flag are flipped separately, and they stay equal
                // only if they matched before the tap.
                selected.value = !selected.value
                kanban.flagged = !kanban.flagged
                // Unchecking a row turns off selection mode for the whole list.
                if (!kanban.flagged) {
                    kanbanListVm.selectionMode = false
                }
            }
        )
        // The actions are added in a fixed order. Delete is always present. Edit is added unless
        // the kanban is a built-in template. Archive or Unarchive and Save as template are added
        // only outside Template lists. For example, an archived user kanban in a non-template list
        // gets Delete, Edit, Unarchive and Save as template, while a built-in template in a
        // Template list gets only Delete.
        val leadingActions = mutableListOf<SwipeAction>()
        leadingActions.add(
            SwipeAction(
                imageVector = ImageVector.vectorResource(id = R.drawable.trays_delete),
                imageColor = ColorPalette.transparent,
                text = context.resources.getString(R.string.delete),
                onClick = { onAction(KanbanAction.Delete) }
            )
        )

        if (!kanban.isBuiltinTemplate) {
            leadingActions.add(
                SwipeAction(
                    imageVector = ImageVector.vectorResource(id = R.drawable.pencil_edit_square),
                    imageColor = ThemeColors.getOutlineColor(context),
                    text = context.resources.getString(R.string.edit),
                    onClick = { onAction(KanbanAction.Edit) }
                )
            )
        }
        if (kanbanListVm.listType != KanbanKind.Template) {
            // Exactly one of Unarchive or Archive is offered, chosen by the kanban's current
            // archived state.
            if (kanban.isArchived) {
                leadingActions.add(
                    SwipeAction(
                        imageVector = ImageVector.vectorResource(id = R.drawable.square_restore_fill0),
                        imageColor = ThemeColors.getOutlineColor(context),
                        text = context.resources.getString(R.string.unarchive),
                        onClick = { onAction(KanbanAction.Unarchive) }
                    )
                )
            } else {
                leadingActions.add(
                    SwipeAction(
                        imageVector = ImageVector.vectorResource(id = R.drawable.tray_save),
                        imageColor = ThemeColors.getOutlineColor(context),
                        text = context.resources.getString(R.string.kanban_archive),
                        onClick = { onAction(KanbanAction.Archive) }
                    )
                )
            }
        }
        if (kanbanListVm.listType != KanbanKind.Template) {
            leadingActions.add(
                SwipeAction(
                    imageVector = ImageVector.vectorResource(id = R.drawable.note_add),
                    imageColor = ThemeColors.getOutlineColor(context),
                    text = context.resources.getString(R.string.save_as_template),
                    onClick = { onAction(KanbanAction.SaveAsTemplate) }
                )
            )
        }

        // The list is rebuilt on each recomposition, and the array keeps insertion order.
        XCSwipeable(swipeVm, actions = leadingActions.toTypedArray()) {
            Box(contentAlignment = Alignment.TopStart,
                modifier = Modifier
                    .padding(
                        horizontal =
                        AppTheme.getHorizontalPadding()
                    ).clickableNoRipple {
                        // A tap anywhere in the padded card area opens the kanban, with no ripple.
                        onAction(KanbanAction.View)
                    }) {
                KanbanListItemView(kanbanListVm, kanban)
            }
        }
    }

}

/**
 * Shows a circular checkbox only while the list's refreshEvent LiveData holds true. The checkbox
 * ignores the new checked value it receives and calls onCheckCall, which does the toggling.
 */
@Composable
fun SelectionIndicator(
    kanbanListVm: KanbanListViewModel,
    selected: Boolean,
    onCheckCall: () -> Unit
) {
    // Until the LiveData emits, the initial value false keeps the checkbox hidden, so the row
    // takes up no space for it.
    val isInSelectionMode = kanbanListVm.refreshEvent.observeAsState(false)
    if (isInSelectionMode.value) {
        CircularCheckBox(
            checked = selected,
            onCheckedChange = { onCheckCall() },
        )
    }
}
