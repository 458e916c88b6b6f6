/*
 * Draws a tappable arrow icon for expanding or collapsing a section. The caller owns the expanded
 * flag: a tap only reports the opposite value through onExpanded, and the arrow flips only once
 * that new value is passed back in.
 */
package app.colors

import com.selnoza.supermemory.R
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun ExpandButton(
    isExpanded: Boolean,
    buttonSize: Dp = ThemeDimens.iconSize(),
    padding: Dp = 15.dp,
    onExpanded: (Boolean) -> Unit
) {
    val context = LocalContext.current
    // The arrow points up while expanded and down while collapsed.
    val icon = ImageVector.vectorResource(id = if (isExpanded) R.drawable.ic_up else R.drawable.ic_down)
    Icon(
        modifier = Modifier
            .size(buttonSize)
            .padding(padding)
            .clickableNoRipple { onExpanded(!isExpanded) },
        imageVector = icon,
        contentDescription = null,
        tint = ThemeColors.getOutlineColor(context)
    )
}
