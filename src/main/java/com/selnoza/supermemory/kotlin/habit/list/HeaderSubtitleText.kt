/*
 * Shows the habit subtitle string resource at the theme header text size. The string is read
 * through the stored context each time this composes.
 */
package com.selnoza.supermemory.kotlin.habit.list

import android.content.Context
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.colors.ThemeDimens
import com.selnoza.supermemory.R

/**
 * Header subtitle text of the habit list.
 */
class HeaderSubtitleText(private val context: Context) {
    @Composable
    fun renderSubtitle() {
        val subtitle = context.resources.getString(R.string.habit_subtitle)
        Text(text = subtitle, fontSize = ThemeDimens.headerTextSize())
    }
}
