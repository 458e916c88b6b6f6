/*
 * Draws a fixed checkbox icon for a title, sized by the app theme's icon size and tinted with the
 * theme text color for the held context.
 */
package com.selnoza.supermemory.kotlin.habit.list

import android.content.Context
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import com.selnoza.supermemory.R
import app.colors.AppTheme
import app.colors.ThemeColors

private class TitleIconContent(val context: Context) {
    // 图标
    @Composable
    fun drawTitleIcon() {
        // No contentDescription is given, so accessibility services treat the icon as decorative.
        Icon(
            imageVector = ImageVector.vectorResource(id = R.drawable.ic_checkbox),
            contentDescription = null,
            modifier =
                Modifier.size(AppTheme.iconSize()),
            tint = ThemeColors.getTextColor(context)
        )
    }
}
