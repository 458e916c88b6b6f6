package com.selnoza.supermemory.kotlin.kanban.kanban

import android.content.Context
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.selnoza.supermemory.R
import app.colors.AppTheme

/** Encapsulates the rendering of the Kanban deletion dialog message. */
class DeleteKanbanDialogBody(private val context: Context) {
    /** Composes the dialog message text. */
    @Composable
    fun renderText() {
        // The message comes from the context's resources on each composition, and its size follows
        // the shared theme text size.
        Text(
            text = context.resources.getString(R.string.selector_delete_kanban),
            fontSize = AppTheme.text()
        )
    }
}
