/*
 * Shows one compact summary entry: a vector icon and then a single line of text, in a row whose
 * width is capped and whose height has a floor. The icon size and text size come from ThemeDimens.
 * When no tint is passed, the icon takes the text colour that ThemeColors gives for the current
 * Android context.
 */
package app.colors

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times

/**
 * icon is a resource id handed to ImageVector.vectorResource, so it must point to a vector
 * drawable. The default maxWidth works out as 2 * 100.dp = 200.dp.
 */
@Composable
fun SummaryItemView(icon: Int, text: String, maxWidth: Dp = 2 * 100.dp, minHeight: Dp = 16.dp, tint: Color? = null) {
    val context = LocalContext.current
    // widthIn only sets an upper bound, so short text gives a narrower row. defaultMinSize sets a
    // minimum height that taller content can grow past. spacedBy puts 2.dp between the icon and
    // the text.
    Row(
        modifier = Modifier
            .widthIn(max = maxWidth)
            .defaultMinSize(minHeight = minHeight), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(2.dp)
        ) {
        // A null contentDescription marks the icon as decorative, so accessibility services skip
        // it.
        Icon(
            imageVector = ImageVector.vectorResource(id = icon),
            contentDescription = null,
            modifier = Modifier.size(ThemeDimens.iconSize()),
            tint = if (tint != null) tint else ThemeColors.getTextColor(context)
        )
        // With maxLines = 1 and Ellipsis, text wider than the remaining width ends in an ellipsis
        // instead of wrapping.
        Text(
            text = text,
            fontSize = ThemeDimens.textSize(),
            textAlign = TextAlign.Start,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}
