/*
 * Draws a fixed create-habit icon as a header decoration, sized by the theme icon dimension and
 * tinted with the text color from the stored context.
 */
package com.selnoza.supermemory.kotlin.habit.list

import android.content.Context
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import app.colors.ThemeColors
import app.colors.ThemeDimens
import com.selnoza.supermemory.R
import ui.habit.today.HabitStatus

/**
 * Header icon shown only while active habits are listed.
 */
class ActiveIconView(
    private val listVm: HabitListViewModel,
    private val context: Context
) {
    @Composable
    fun renderActiveIcon() {
        // The icon is composed only while the filter is ACTIVE; for every other status this
        // function emits nothing.
        if (listVm.statusFilter == HabitStatus.ACTIVE) {
            // A null contentDescription makes accessibility services treat the icon as decorative.
            Icon(
                imageVector = ImageVector.vectorResource(R.drawable.ic_habit_create),
                contentDescription = null,
                modifier = Modifier.size(ThemeDimens.iconSize()),
                tint = ThemeColors.getTextColor(context)
            )
        }
    }
}
