/*
 * Draws one checklist item as a check box and its name in a row. The checked state is held
 * locally, so the strike-through follows a tap at once.
 */
package app.kanban.element

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.colors.AppTheme
import app.colors.CircularCheckBox
import app.database.migration.ChecklistItem

/**
 * A checklist item with its check box; a finished item is struck through. Checking reports the
 * item and its new state to [onItemChecked].
 */
@Composable
fun ChecklistItemRow(
    checklistIndex: Int,
    itemEntity: ChecklistItem,
    onItemChecked: (ChecklistItem, Boolean) -> Unit
) {
    // The state is keyed on itemEntity. A key not equal to the previous one re-reads isFinished,
    // while the same key keeps the local value across recompositions, even before the parent
    // reflects the change.
    var checked by remember(itemEntity) { mutableStateOf(itemEntity.isFinished()) }
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(5.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The local state is set before the callback, so the row shows the new state whatever
        // onItemChecked does with it.
        CircularCheckBox(checked = checked) {
            checked = it
            onItemChecked(itemEntity, it)
        }
        // weight(1f) gives the name the width left after the check box and the 5 dp gap, and a
        // long name is cut to one line with an ellipsis.
        Text(
            text = itemEntity.name,
            modifier = Modifier.weight(1f),
            fontSize = AppTheme.bodyFontSize(),
            textDecoration = if (checked) TextDecoration.LineThrough else TextDecoration.None,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}
