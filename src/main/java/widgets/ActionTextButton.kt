/*
 * Draws a Material 3 TextButton whose label uses the given colour and the app theme's text size,
 * passing clicks and the enabled flag straight through.
 */
package widgets

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import app.colors.AppTheme

/** A text-only header action in the given colour. */
@Composable
fun ActionTextButton(text: String, color: Color, enabled: Boolean = true, onClick: () -> Unit) {
    TextButton(onClick = onClick, enabled = enabled) {
        Text(text = text, color = color, fontSize = AppTheme.textSize())
    }
}
