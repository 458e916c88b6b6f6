package com.selnoza.supermemory.kotlin.kanban.kanban

import android.content.Context
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.selnoza.supermemory.R
import app.colors.AppTheme

/** Encapsulates the rendering of the delete-all dialog message. */
class DeleteAllDialogBody(private val context: Context) {
    /** Composes the dialog message text. */
    @Composable
    fun renderText() {
        // The string is read from the context's resources on every composition, so it follows that
        // context's locale and configuration.
        Text(
            text = context.resources.getString(R.string.delete_all),
            fontSize = AppTheme.text()
        )
    }
}
