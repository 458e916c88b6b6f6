/*
 * Holds one swipe action's icon, optional label, colors and click handler; the text color defaults
 * to the icon color.
 */
package app.swipe

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

data class SwipeAction(
    val imageVector: ImageVector,
    val imageColor: Color = Color.Black,
    val text: String? = null,
    val textColor: Color = imageColor,
    val containerColor: Color = Color.Transparent,
    val onClick: () -> Unit
)
