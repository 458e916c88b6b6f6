/*
 * Shows the habit title string resource at the theme header text size. The string is read through
 * the stored context each time this composes.
 */
package com.selnoza.supermemory.kotlin.habit.list

import android.content.Context
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.colors.ThemeDimens
import com.selnoza.supermemory.R

/**
 * Header title text of the habit list.
 */
class HeaderTitleText(private val context: Context) {
    @Composable
    fun renderTitle() {
        val title = context.resources.getString(R.string.habit_title)
        Text(text = title, fontSize = ThemeDimens.headerTextSize())
    }
}
