/*
 * Composes one fixed vector icon, and the caller supplies the Android context. That context is
 * read on each composition to choose the tint, so the color follows whatever the theme helper
 * returns for it.
 */
package ui.habit.today

import android.content.Context
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import app.colors.AppTheme
import app.colors.ThemeColors
import com.selnoza.supermemory.R

// Draws the icon of the title drop-down menu, tinted with the theme's text color.
internal class DropDownIconContent(
    private val context: Context,
) {
    @Composable
    fun drawIcon() {
        // A null contentDescription makes accessibility services treat the icon as decorative, so
        // the surrounding menu control has to carry any label.
        Icon(
            imageVector = ImageVector.vectorResource(id = R.drawable.ic_more_vert),
            contentDescription = null,
            modifier = Modifier.size(AppTheme.iconSize),
            tint = ThemeColors.getTextColor(context),
        )
    }
}
