/*
 * Shows a recurrence type's localized label as text, in the theme's text color and text size taken
 * from the given context.
 */
package com.selnoza.supermemory.kotlin.common.recur

import android.content.Context
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.colors.ThemeColors
import app.colors.ThemeDimens
import task.RecurType

@Composable
fun RecurTypeLabelContent(recur: RecurType, context: Context) {
    Text(
        recur.label(context),
        color = ThemeColors.getTextColor(context = context),
        fontSize = ThemeDimens.textSize()
    )
}
