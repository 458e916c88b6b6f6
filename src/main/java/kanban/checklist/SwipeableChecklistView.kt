/*
 * Draws one kanban checklist as a swipeable header row with a delete action behind it and, when
 * expanded, a column of swipeable item rows under it. The expand flag starts from
 * `checklist.dirty`, and `ChecklistView` changes it through its callback. `remember` has no key,
 * so `dirty` is read only on first composition. The same `swipeVm` is passed to the header and to
 * every item row. Edit requests go out through `onEdit` as a pair of checklist id and item id.
 */
package kanban.checklist

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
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
import app.database.migration.KbChecklist
import app.kanban.element.ChecklistView
import app.swipe.SwipeAction
import app.swipe.XCSwipeableEmbedded
import com.selnoza.supermemory.kotlin.common.swipable.SwipeViewModel
import com.selnoza.supermemory.kotlin.kanban.collection.ColCardListViewModel

//nb. 滑动checklist
@Composable
fun SwipeableChecklistView(
    swipeVm: SwipeViewModel,
    cardListVm: ColCardListViewModel,
    index: Int,
    checklist: KbChecklist,
    onEdit: (checklistId: Long, itemId: Long) -> Unit,
    onItemChecked: (item: ChecklistItem, checked: Boolean) -> Unit
) {
    // The context is used for the delete label, the divider colour and the `removeChecklist` call.
    val ctx = LocalContext.current

    // 初次显示时，dirty的Checklist默认为expand状态
    val isShowItems = remember{mutableStateOf(checklist.dirty)}

    // 滑动区域的按钮
    val rightMenu = mutableListOf<SwipeAction>(
        SwipeAction(imageVector = ImageVector.vectorResource(R.drawable.round_delete_forever_24),
            imageColor = ColorPalette.transparent,
            text = ctx.resources.getString(R.string.delete),
            onClick = {
                cardListVm.removeChecklist(ctx, checklist)
            }
        )
    )
    // The delete action is rebuilt on every recomposition and removes this checklist through
    // `cardListVm`. The modifier's background, padding and tap handler apply to the header row.
    XCSwipeableEmbedded(
        swipeVm,
        endActions = rightMenu.toTypedArray(),
        modifier = Modifier
            .background(
                ThemeColors.getDividerColor(ctx)
            )
            .padding(start = 25.dp)
            .clickableNoRipple {
                onEdit(checklist.id, -1) // 我们要标记是编辑整个checklist
            },
        content = {
            ChecklistView(swipeVm, checklist, isShowItems.value) {v ->
                isShowItems.value = v
            }
        },
        embeddedContent = {
            if (isShowItems.value) {
                // This column is composed only while expanded, so collapsing drops the item rows
                // from composition entirely.
                Column (modifier = Modifier
                    .fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(0.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    // A null `items` list leaves the column empty. Each item's edit callback pairs
                    // its own id with this checklist's id, in place of the -1 the header sends.
                    checklist.items?.forEachIndexed { innerIndex, item ->
                        SwipeableChecklistItemView(swipeVm, cardListVm, innerIndex,
                            item,
                            onEdit = {id ->
                                onEdit(checklist.id, id)
                            },
                            onItemChecked = { item, checked ->
                                onItemChecked(item, checked)
                            }
                        )
                    }
                }
            }
        },
    )
}
