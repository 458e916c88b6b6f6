/*
 * Draws a text-only button whose label colour shows whether it is enabled.
 */
package components

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import app.colors.ThemeColors
import app.colors.ThemeDimens

/**
 * A borderless text button for bars of actions. The text takes [color], the theme accent by
 * default, and is dimmed while the button is disabled.
 */
@Composable
fun TextActionButton(
    text: String,
    enabled: Boolean = true,
    onClick: () -> Unit,
    color: Color = ThemeColors.getAccentColor(LocalContext.current),
) {
    TextButton(onClick = onClick, enabled = enabled) {
        // Disabled text keeps the chosen colour at 40% opacity, so a red action still reads as red
        // but faded, while TextButton itself stops taking clicks.
        Text(
            text = text,
            color = if (enabled) color else color.copy(alpha = 0.4f),
            fontSize = ThemeDimens.textSize
        )
    }
}
