/*
 * Draws one kanban card row in Compose. CardView picks the row style from the card's list count: a
 * standalone row with a round checkbox, or a foldable row with an expand button. It also overlays
 * a small colour dot. Both styles show the card name, then CardInfo and the comment labels. Check
 * and expand events go up through callbacks: the foldable row first writes the new state to
 * card.selected. The standalone row keeps its own checked state, seeded from
 * card.isInstanceDone().
 */
package app.kanban.element

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.colors.AppTheme
import app.colors.CircularCheckBox
import app.colors.ExpandButton
import com.selnoza.supermemory.R
import app.database.migration.KbCard
import com.selnoza.supermemory.kotlin.common.swipable.SwipeViewModel

/**
 * Only the foldable style uses expanded and onExpanded, and only the standalone style uses
 * onChecked.
 */
@Composable
fun CardView(
    swipeVm: SwipeViewModel,
    card: KbCard,
    expanded: Boolean,
    onExpanded: (Boolean) -> Unit,
    onChecked: (Boolean) -> Unit
) {
    // The dot is declared after the card content, so the Box draws it on top, pinned to the
    // top-start corner.
    Box(modifier = Modifier.fillMaxWidth()) {
        // Left margin box
        Box(modifier = Modifier.padding(start = 5.dp)) {
            // Only a count of exactly zero gives the checkbox style; for example, listCount 3
            // gives the foldable style.
            if (card.listCount == 0) {
                // Standalone card without list items
                StandaloneCardView(card) { checkedState ->
                    onChecked(checkedState)
                }
            } else {
                // This is a foldable card with list items
                FoldableCardView(swipeVm, card, expanded, onExpanded)
            }
        }
        // Small color dot in the top start corner
        Box(
            modifier = Modifier
                .padding(start = 6.dp, top = 6.dp)
                .size(8.dp)
                .align(Alignment.TopStart)
                .background(Color(card.frameColor), CircleShape)
        )
    }
}

@Composable
fun FoldableCardView(
    swipeVm: SwipeViewModel,
    card: KbCard,
    expanded: Boolean,
    onExpanded: (Boolean) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 0.dp, top = 5.dp, end = 0.dp, bottom = 5.dp),
        verticalArrangement = Arrangement.spacedBy(0.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The padding is applied after size, so it eats into the icon's own bounds: the glyph
            // is drawn 24dp smaller than AppTheme.iconSize() on each axis.
            Icon(
                imageVector = ImageVector.vectorResource(R.drawable.list_asterisk),
                contentDescription = null,
                modifier = Modifier
                    .size(AppTheme.iconSize())
                    .padding(12.dp),
                tint = Color.Gray
            )
            // weight(1f) makes the name take all width left in the row, which pushes ExpandButton
            // to the end. Long names are cut to one line with an ellipsis.
            Text(
                modifier = Modifier.weight(1f),
                text = card.name,
                fontSize = AppTheme.fontSize(),
                textDecoration = if(card.isInstanceDone()) TextDecoration.LineThrough else TextDecoration.None,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            // Remember the expanded state on the card before notifying
            ExpandButton(expanded, onExpanded = {
                card.selected = it
                onExpanded(it)
            })
        }
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // The start inset equals the icon size, so the info and labels line up under the name
            // rather than under the icon.
            Column(
                modifier = Modifier.fillMaxWidth()
                    .padding(start = AppTheme.iconSize(), end = 10.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
                horizontalAlignment = Alignment.Start
            ) {
                CardInfo(card)
                // A null or empty comments list shows neither the labels nor the spacer.
                card.comments?.let { comments ->
                    if (comments.isNotEmpty()) {
                        LabelsView(comments)
                        // With spacedBy(10.dp) in this column, this 1dp spacer adds one more 10dp
                        // gap below the labels.
                        Spacer(modifier = Modifier
                            .width(1.dp)
                            .height(1.dp))
                    }
                }
            }
        }
    }
}

@Composable
fun StandaloneCardView(
    card: KbCard,
    onChecked: (Boolean) -> Unit
) {
    // remember has no key, so this value is read from the card only when this call first enters
    // composition. Later changes to the card don't reset it, but a tap does update it.
    var stateChecked by remember { mutableStateOf(card.isInstanceDone()) }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 0.dp, top = 5.dp, end = 10.dp, bottom = 5.dp),
        verticalArrangement = Arrangement.spacedBy(0.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {

            // The local state is set before the callback runs, so the checkbox flips at once
            // whatever the caller does.
            CircularCheckBox(
                checked = stateChecked,
                padding = 12.dp,
                onCheckedChange = { checkedState ->
                    stateChecked = checkedState
                    onChecked(checkedState)
                }
            )

            // The strikethrough reads card.isInstanceDone() rather than stateChecked. It changes
            // only when the card itself reports done, even though the checkbox has already
            // flipped.
            Text(
                text = card.name,
                fontSize = AppTheme.fontSize(),
                textDecoration = if(card.isInstanceDone()) TextDecoration.LineThrough else TextDecoration.None,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
        // The same icon-width inset lines the body up with the name after the checkbox.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = AppTheme.iconSize()),
            verticalArrangement = Arrangement.spacedBy(10.dp),
            horizontalAlignment = Alignment.Start
        ) {
            CardInfo(card)
            // As in the foldable style, a null or empty list skips both the labels and the
            // trailing spacer.
            card.comments?.let { comments ->
                if (comments.isNotEmpty()) {
                    LabelsView(comments)
                    Spacer(modifier = Modifier
                        .width(1.dp)
                        .height(1.dp))
                }
            }
        }
    }
}
