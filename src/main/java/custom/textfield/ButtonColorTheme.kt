/*
 * Styles buttons from the context's theme colours: buttonColors feeds XCButton, and ActionButton
 * simply forwards to XCButton.
 */
package custom.textfield

import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import app.colors.AppTheme
import app.colors.ThemeColors

/**
 * Buttons in the app's colours: filled ones in the outline colour with white text, text buttons
 * with outline-coloured text.
 */
object ButtonColorTheme {
    @Composable
    fun buttonColors(): ButtonColors {
        val context = LocalContext.current
        // Only the container and content colours are set; the disabled colours stay at the
        // Material3 defaults.
        return ButtonDefaults.buttonColors(
            containerColor = ThemeColors.getOutlineColor(context),
            contentColor = ThemeColors.getWhiteColor(context),
        )
    }

    /** A text button, as used for the actions of a dialog. */
    @Composable
    fun ThemedButton(text: String, onClick: () -> Unit) {
        TextButton(onClick = onClick) {
            // Uses the outline colour that the filled buttons take as background, here on the
            // text, at the same size as the filled buttons.
            Text(
                text = text,
                color = ThemeColors.getOutlineColor(LocalContext.current),
                fontSize = AppTheme.buttonTextSize()
            )
        }
    }

    /** A filled button for the main action of a screen. */
    @Composable
    fun ActionButton(titleKey: String, onClick: () -> Unit) {
        // titleKey is shown as given, not looked up as a resource.
        XCButton(text = titleKey, onClick = onClick)
    }
}

/** A filled button in the app's colours with a one-line label. */
@Composable
fun XCButton(text: String, modifier: Modifier = Modifier, onClick: () -> Unit) {
    Button(onClick = onClick, modifier = modifier, colors = ButtonColorTheme.buttonColors()) {
        // The label is kept to one line, so longer text is cut off rather than growing the button.
        Text(text = text, fontSize = AppTheme.buttonTextSize(), maxLines = 1)
    }
}
