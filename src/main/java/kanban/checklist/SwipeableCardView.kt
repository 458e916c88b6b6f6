/*
 * Renders one kanban card as a swipeable row, with a round selection check box beside it and the
 * card's checklists shown below it when expanded. The card is read from the view model's cards
 * list by index. The expanded, marked and done values are local state seeded from that card. A
 * collector started when the composable enters composition keeps marked and the card's hidden flag
 * in step with the view model's event flow, and the check box toggles both directly. Swipe actions
 * and taps call into the view model or forward to onEdit and onChecked, with index naming the
 * card.
 */
package kanban.checklist

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import com.selnoza.supermemory.R
import app.colors.AppTheme
import app.colors.CircularCheckBox
import app.colors.ColorPalette
import app.colors.ThemeColors
import app.colors.clickableNoRipple
import app.database.migration.ChecklistItem
import app.kanban.element.CardView
import app.swipe.SwipeAction
import app.swipe.XCSwipeableEmbedded
import com.selnoza.supermemory.kotlin.common.swipable.SwipeViewModel
import com.selnoza.supermemory.kotlin.kanban.collection.ColCardListViewModel

@Composable
fun SwipeableCardView(
    swipeVm: SwipeViewModel,
    cardListVm: ColCardListViewModel,
    index:Int,
    onEdit:(cardIndex:Int, checklistId:Long, itemId:Long) -> Unit,
    onChecked:(Boolean)->Unit
) {
    val context = LocalContext.current
    val view = LocalView.current
    val card = cardListVm.cards[index]
    // remember has no keys, so these three values are read from the card only on first
    // composition. Later recompositions keep the local copies even if the card object changes.
    var expanded by remember { mutableStateOf(card.selected) }
    var marked by remember { mutableStateOf(card.hidden) }
    var done by remember { mutableStateOf(card.isInstanceDone()) }

    // Keep the card flag and the local state in step with the view model's events
    LaunchedEffect(Unit) {
        // collect suspends for as long as the composable stays composed. Each emitted Boolean is
        // written to card.hidden and to marked by CheckedCollector. The card it writes to is the
        // one captured when the effect started.
        cardListVm.eventFlow.collect(
            CheckedCollector(
                card = card,
                checkedStores = { check -> marked = check }
            ))
    }

        // The indicator, both action lists and the swipe container all sit inside this Row, so the
        // check box appears to the left of the card, 10.dp apart.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // marked is passed in as the check box state, so the box reflects local state rather
            // than reading card.hidden on each recomposition.
            SelectionIndicator(cardListVm, marked) {
                card.hidden = !card.hidden
                marked = !marked
                // Selection mode is turned off whenever the toggle leaves the card unhidden. For
                // example, hidden true becomes false, and setSelectionModeFlag(false) then hides
                // every indicator that observes liveFlag.
                if(!card.hidden)
                    cardListVm.setSelectionModeFlag(false)
            }

        val leftSwipeActions = mutableListOf<SwipeAction>()
        // Only one start action is offered. A card below the top can be pinned to the top. The top
        // card can be deprioritized only when its customOrder is 0, and otherwise it gets no start
        // action at all.
        if(index>0)
            leftSwipeActions.add(
                SwipeAction(
                    imageVector = ImageVector.vectorResource(id = R.drawable.keyboard_double_arrow_up_24px),
                    imageColor = ThemeColors.getOutlineColor(context),
                    text = context.resources.getString(R.string.sort_pin_to_top),
                    onClick = {
                        cardListVm.moveCardToTop(index)
                    }
                )
            )
        else if(card.customOrder==0)
            leftSwipeActions.add(
                SwipeAction(
                    imageVector = ImageVector.vectorResource(id = R.drawable.arrow_drop_down_24px),
                    imageColor = ThemeColors.getOutlineColor(context),
                    text = context.resources.getString(R.string.sort_depriortize),
                    onClick = {
                        cardListVm.deprioritizeCard(index)
                    }
                )
            )
        // End actions are delete, toggle done, and archive. Archive is added only for cards that
        // are not done.
        val rightActions = buildList {
            // Delete does not remove the card here. It only passes the index to setSelectedNumber.
            add(
                SwipeAction(
                    imageVector = ImageVector.vectorResource(id = R.drawable.delete_24px),
                    imageColor = ColorPalette.transparent,
                    text = context.resources.getString(R.string.action_delete),
                    onClick = {
                        cardListVm.setSelectedNumber(index)
                    }
                )
            )
            // The label offers the opposite of the current state. When done is true the action
            // reads "open", and tapping it calls markDone with false before done is flipped
            // locally.
            add(
                SwipeAction(
                    imageVector = ImageVector.vectorResource(id = R.drawable.rule_24px),
                    imageColor = ThemeColors.getOutlineColor(context),
                    text = if(done) context.resources.getString(R.string.add_card_open) else
                        context.resources.getString(R.string.add_card_check),
                    onClick = {
                        cardListVm.markDone(
                            view,
                            index,
                            !done
                        )
                        done = !done
                    }
                )
            )
            // This check reads the card's own done state, not the local done flag. The archive
            // action therefore depends on what isInstanceDone returns when the list is built.
            if(!card.isInstanceDone())
                add(
                    SwipeAction(
                        imageVector = ImageVector.vectorResource(id = R.drawable.archive_24px),
                        imageColor = ThemeColors.getOutlineColor(context),
                        text = context.resources.getString(R.string.action_archive),
                        onClick = {
                            cardListVm.setPendingResult(card)
                        }
                    )
                )
        }

        XCSwipeableEmbedded(
            swipeVm = swipeVm,
            startActions = leftSwipeActions.toTypedArray(),
            endActions = rightActions.toTypedArray(),
            modifier = Modifier
                .padding(horizontal = AppTheme.horizontalPadding())
                .clip(RoundedCornerShape(15.dp))
                .background(ThemeColors.getDividerColor(context)),
            content = {
                Box(
                    modifier = Modifier.clickableNoRipple {
                        // A tap on the card body reports -1 for both ids. Taps inside a checklist
                        // forward that checklist's real id and item id.
                        onEdit(index, -1L, -1L)
                    },
                    contentAlignment = Alignment.TopStart
                ) {
                    // Expanding or collapsing in CardView writes expanded, which decides whether
                    // the embedded checklists below are composed.
                    CardView(
                        swipeVm = swipeVm,
                        card = card,
                        expanded = expanded,
                        onExpanded = { expanded = it },
                        onChecked = { onChecked(it) })
                }
            },
            embeddedContent = {
                if (expanded) {
                    Column(
                        verticalArrangement = Arrangement.spacedBy(0.dp),
                        horizontalAlignment = Alignment.Start,
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        // checklists may be null. The safe call then renders nothing, and the
                        // spacer check below treats null the same as empty.
                        var checklists =
                            card.checklists
                        checklists?.forEachIndexed { i, checklist ->
                            Box(
                                modifier = Modifier.padding(start = 6.dp),
                                contentAlignment = Alignment.TopStart
                            ) {
                                // Here index is the checklist's position within the card. The
                                // card's own index is added back by the onEdit wrapper.
                                SwipeableChecklistView(
                                    swipeVm = swipeVm,
                                    cardListVm = cardListVm,
                                    index = i,
                                    checklist = checklist,
                                    onEdit = { checklistId, itemId ->
                                        onEdit(index, checklistId, itemId)
                                    },
                                    onItemChecked = { item: ChecklistItem, checked: Boolean ->
                                        cardListVm.checkChecklistItem(view, item, checked)
                                    }
                                )
                            }
                        }

                        // The 10.dp gap is drawn only when at least one checklist was rendered.
                        if (!checklists.isNullOrEmpty())
                            Spacer(
                                Modifier
                                    .fillMaxWidth()
                                    .height(10.dp)
                            )
                    }
                }

            }
                    )
        }
    }

// Shows the round check box only while the list is in selection mode
@Composable
private fun SelectionIndicator(
    cardListVm: ColCardListViewModel,
    checked: Boolean,
    onClick: () -> Unit
) {
    // The value is false until the LiveData first holds a value, so the indicator stays hidden
    // until then.
    val selectedFlag = cardListVm.liveFlag.observeAsState(false)
    // The check box exists only in selection mode. Outside it, nothing is composed and the card
    // has no toggle.
    if(selectedFlag.value)
        CircularCheckBox(checked) { onClick() }
}
