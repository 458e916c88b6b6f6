/*
 * Shows a reminder type's localized label as text, styled with the theme text color and size taken
 * from the supplied context.
 */
package com.selnoza.supermemory.kotlin.common.recur

import android.content.Context
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.colors.ThemeColors
import app.colors.ThemeDimens

@Composable
fun ReminderLabelContent(reminderType: ReminderType, context: Context) {
    Text(
        reminderType.label(context),
        color = ThemeColors.getTextColor(context = context),
        fontSize = ThemeDimens.textSize()
    )
}
