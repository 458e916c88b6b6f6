/*
 * Renders a dialog body of one localized text confirming deletion of the plan list, at the theme
 * text size.
 */
package com.selnoza.supermemory.kotlin.plan

import android.content.Context
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.selnoza.supermemory.R
import app.colors.AppTheme

class DeleteAllDialogContent(private val context: Context) {
    @Composable
    fun Content() {
        Text(context.getString(R.string.request_delete_plan_list_confirm), fontSize = AppTheme.textSize)
    }
}
