/*
 * Provides two themed Compose building blocks: a label that puts an icon beside a line of text,
 * with an optional subtitle below, and a text field that trims its input to a maximum length and
 * shows a rounded, gray or red tinted box with a placeholder. Both take their text color from
 * ThemeColors through the current context, and sizes from AppTheme. The field passes edits through
 * a length-limiting wrapper before they reach the caller's callback.
 */
package custom.textfield

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import app.colors.AppTheme
import app.colors.ThemeColors

/**
 * Stacks an icon-and-text row above an optional subtitle slot, so callers can add any composable
 * under the label.
 */
@Composable
fun XCLabel(
    iconRes: Int,
    iconTint: Color = ThemeColors.getTextColor(LocalContext.current),
    text: String,
    textSize: TextUnit = AppTheme.getTextSize(),
    maxLines: Int = 1,
    subtitleSpacing: Dp = 5.dp,
    modifier: Modifier = Modifier,
    subtitle: @Composable (() -> Unit)? = null
) {

    // Read once here so the text color below matches the theme; it is not taken from iconTint.
    val context = LocalContext.current

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon has no content description, so accessibility services treat it as
            // decorative and rely on the text beside it.
            Icon(
                imageVector = ImageVector.vectorResource(iconRes),
                contentDescription = null,
                modifier = Modifier.size(AppTheme.getIconSize()),
                tint = iconTint
            )
            Spacer(Modifier.width(10.dp))
            // With the default maxLines of 1 and no overflow setting, longer text is cut off
            // rather than ellipsized.
            Text(
                text = text,
                color = ThemeColors.getTextColor(context),
                fontSize = textSize,
                maxLines = maxLines
            )
        }

        // The spacer lives inside this branch, so a label with no subtitle gets no trailing gap.
        if (subtitle != null) {

            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top, // Default alignment
                horizontalAlignment = Alignment.Start // Default horizontal alignment
            ) {

                Spacer(Modifier.height(subtitleSpacing))

                subtitle()
            }
        }
    }
}

/**
 * Wraps BasicTextField with length limiting, theme text color and a default decoration. The
 * default decorationBox reads value, isError, label, alignment and maxLines from this call, so a
 * caller who replaces it also loses the placeholder and the error tint.
 */
@Composable
fun XCTextField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String = "",
    isError: Boolean = false,
    alignment: Alignment = Alignment.CenterStart,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    textStyle: TextStyle = LocalTextStyle.current.copy(fontSize = AppTheme.getTextSize()),
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    singleLine: Boolean = false,
    maxLines: Int = if (singleLine) 1 else Int.MAX_VALUE,
    minLines: Int = 1,
    maxLength: Int = Int.MAX_VALUE,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    onTextLayout: (TextLayoutResult) -> Unit = {},
    interactionSource: MutableInteractionSource? = null,
    cursorBrush: Brush = SolidColor(Color.Gray),
    decorationBox: @Composable (innerTextField: @Composable () -> Unit) -> Unit = { innerTextField ->
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    color = if (isError) Color.Red.copy(alpha = 0.1f) else Color.Gray.copy(alpha = 0.1f),
                    shape = RoundedCornerShape(50.0f)
                )
                .padding(horizontal = 15.dp, vertical = 8.dp),
            contentAlignment = alignment
        ) {
            // Placeholder shown while the field is empty
            if (value.isEmpty()) {
                // Drawn before innerTextField in the same Box, so the cursor and the typed text
                // sit on top of it at the same alignment.
                Text(
                    text = label,
                    color = Color.Gray,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = maxLines
                )
            }
            innerTextField()
        }
    },
) {

    // The wrapper is recreated only when the callback or the limit changes. Example: with
    // maxLength 5, typing that yields "abcdefg" reports "abcde". maxLength must not be negative,
    // or substring throws.
    val limitedOnValueChange = remember(onValueChange, maxLength) {
        { newValue: String ->
            if (newValue.length <= maxLength) {
                onValueChange(newValue)
            } else {
                onValueChange(newValue.substring(0, maxLength)) // Limit to maxLength
            }
        }
    }

    // Any color set in textStyle is always replaced by the theme color, so textStyle cannot change
    // the text color.
    val context = LocalContext.current

    // Update the text style to use the text color from ThemeColors
    val themedTextStyle = textStyle.copy(color = ThemeColors.getTextColor(context))

    // Only edits go through the limiting wrapper; a value longer than maxLength supplied by the
    // caller is shown untrimmed until the next edit.
    BasicTextField(
        value = value,
        onValueChange = limitedOnValueChange,
        modifier = modifier,
        enabled = enabled,
        readOnly = readOnly,
        textStyle = themedTextStyle,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = singleLine,
        maxLines = maxLines,
        minLines = minLines,
        visualTransformation = visualTransformation,
        onTextLayout = onTextLayout,
        interactionSource = interactionSource,
        cursorBrush = cursorBrush,
        decorationBox = decorationBox
    )
}
