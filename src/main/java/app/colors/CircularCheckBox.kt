/*
 * Draws a round checkbox as a single icon: the checkmark drawable when checked is true and the
 * empty circle drawable otherwise, tinted with the outline color. It keeps no state of its own, so
 * a tap only reports the opposite value to the caller.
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
fun CircularCheckBox(
    checked: Boolean,
    size: Dp = ThemeDimens.iconSize(),
    padding: Dp = 10.dp,
    onCheckedChange: (Boolean) -> Unit
) {
    val context = LocalContext.current
    val icon = ImageVector.vectorResource(if (checked) R.drawable.ic_checkmark else R.drawable.ic_circular_check_box)
    val tint = ThemeColors.getOutlineColor(context)
    // Size is applied before padding, so the padding sits inside the fixed box and shrinks the
    // drawn icon; the default 10.dp takes 20dp off each side's total.
    val modifier = Modifier
        .size(size)
        .padding(padding)
    // The icon changes only after the caller feeds the reported value back in as checked.
    Icon(imageVector = icon, contentDescription = null, modifier = modifier.clickableNoRipple { onCheckedChange(!checked) }, tint = tint)
}
