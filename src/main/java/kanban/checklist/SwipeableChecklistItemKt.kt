/*
 * Renders one checklist item as a swipeable row whose revealed actions forward to the collection
 * list view model. The action array is rebuilt on each composition from the item's finished flag,
 * so the delete action appears only for unfinished items. Tapping the row reports the item id
 * through onEdit, and checkbox changes go out through onItemChecked. The swipe edit action stores
 * the item as a pending result, and delete hands the context and item to the view model.
 */
package kanban.checklist

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import com.selnoza.supermemory.R
import app.colors.ColorPalette
import app.colors.ThemeColors
import app.colors.clickableNoRipple
import app.database.migration.ChecklistItem
import app.kanban.element.ChecklistItemRow
import app.swipe.SwipeAction
import app.swipe.XCSwipeable
import com.selnoza.supermemory.kotlin.common.swipable.SwipeViewModel
import com.selnoza.supermemory.kotlin.kanban.collection.ColCardListViewModel

@Composable
fun SwipeableChecklistItemView(
    swipeVm: SwipeViewModel,
    cardListVm: ColCardListViewModel,
    position: Int,
    item: ChecklistItem,
    onEdit: (Long) -> Unit,
    onItemChecked: (ChecklistItem, Boolean) -> Unit
) {
    // The context supplies the action labels and the outline colour, and it is passed on to the
    // view model when an item is removed.
    val context = LocalContext.current
    // Edit is always added first and delete second, so an unfinished item has two actions and a
    // finished one has only edit; the list becomes an array for XCSwipeable.
    val actionList = buildList {
        add(
            SwipeAction(
                imageVector = ImageVector.vectorResource(R.drawable.ic_edit_checklist),
                imageColor = ColorPalette.transparent,
                text = context.resources.getString(R.string.desc_edit),
                onClick = {
                    requestTimeRecord(cardListVm, item)
                }
            )
        )

        // The second action is only offered while the item is not finished
        if (!item.isFinished) {
            add(
                SwipeAction(
                    imageVector = ImageVector.vectorResource(R.drawable.ic_delete),
                    imageColor = ThemeColors.getOutlineColor(context),
                    text = context.resources.getString(R.string.desc_delete),
                    onClick = {
                        removeChecklistItem(cardListVm, context, item)
                    },
                )
            )
        }
    }.toTypedArray()

    XCSwipeable(
        swipeVm,
        actions = actionList,
    ) {
        // The end padding keeps the clickable row off the trailing edge, and taps open the editor
        // without a ripple effect.
        Box(
            modifier =
                Modifier
                    .padding(end = 15.dp)
                    .clickableNoRipple(
                        onClick = {
                            onEdit(item.itemId)
                        },
                    ),
            contentAlignment = Alignment.TopStart,
        ) {
            // The position from the caller is passed as the row's checklist index.
            ChecklistItemRow(
                checklistIndex = position,
                itemEntity = item,
                onItemChecked = { item, checked ->
                    onItemChecked(item, checked)
                },
            )
        }
    }
}

/**
 * This does not open an editor itself; it only hands the item to the view model as a pending
 * result.
 */
fun requestTimeRecord(cardListVm: ColCardListViewModel, item: ChecklistItem) {
    cardListVm.setPendingResult(item)
}

/**
 * The context is forwarded together with the item to the view model's remove call.
 */
fun removeChecklistItem(cardListVm: ColCardListViewModel, context: Context, item: ChecklistItem) {
    cardListVm.removeChecklistItem(context, item);
}
