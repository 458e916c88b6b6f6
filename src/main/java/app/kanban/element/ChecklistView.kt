/*
 * Renders one checklist as a full-width row with its name and an expand button, and sends each
 * toggle through an extension that writes the new value onto the checklist before telling the
 * caller. ChecklistView keeps no state of its own: the expanded value comes in from the caller,
 * which learns of changes only through onExpanded.
 */
package app.kanban.element

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.colors.AppTheme
import app.colors.ExpandButton
import app.database.migration.KbChecklist
import com.selnoza.supermemory.kotlin.common.swipable.SwipeViewModel

@Composable
fun ChecklistView(
    swipeVm: SwipeViewModel,
    checklist: KbChecklist,
    expanded: Boolean,
    onExpanded: (Boolean) -> Unit,
) {
    Column(
        Modifier.fillMaxWidth().background(Color.White.copy(alpha = 0.001f)),
        Arrangement.Top, Alignment.Start
    ) {
        Row(Modifier.fillMaxWidth(),
            Arrangement.spacedBy(10.dp),
            Alignment.CenterVertically){
            Text(checklist.name,
                modifier = Modifier.weight(1f),
                color = Color.Unspecified,
                fontSize = AppTheme.Companion.bodyFontSize(),
                textDecoration = if(checklist.isComplete()) TextDecoration.LineThrough else TextDecoration.None,
                textAlign = TextAlign.Start,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1)
            ExpandButton(expanded,
                onExpanded = {
                    it.toUpdateExpanded(checklist,onExpanded)
                })
        }
    }
}

// Stores the new expanded state on the checklist and reports it to the caller.
fun Boolean.toUpdateExpanded(checklist: KbChecklist, onExpanded: (Boolean) -> Unit){
    // The value is written to the checklist before the callback runs, so the caller already sees
    // the updated field when it handles the change.
    checklist.dirty = this
    onExpanded(this)
}
