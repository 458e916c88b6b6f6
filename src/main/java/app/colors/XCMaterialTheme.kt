/*
 * Wraps content in a Material 3 theme whose color scheme follows the system dark-mode setting,
 * then places it inside a Surface. Both schemes assign the same ThemeColors getters to the same
 * roles, so any difference between dark and light comes from what those getters return for the
 * current context. The Surface supplies the scheme's surface color and matching content color to
 * everything inside.
 */
package app.colors

import android.content.Context
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext

@Composable
fun XCMaterialTheme(
    content: @Composable () -> Unit
) {
    val isDarkTheme = isSystemInDarkTheme()
    // isSystemInDarkTheme reads the current configuration, so switching the system mode picks the
    // other scheme on the next recomposition.
    val colorScheme = if (isDarkTheme) {
        darkScheme(LocalContext.current)
    } else {
        lightScheme(LocalContext.current)
    }
    MaterialTheme(
        colorScheme = colorScheme,
        content = {
            Surface(
                content = { content() }
            )
        }
    )
}

/**
 * primary and primaryContainer both use the outline color. The surface roles are split: surface,
 * High and Highest use the window background, while the other containers use the primary color.
 * Roles not listed keep the darkColorScheme defaults.
 */
fun darkScheme(context: Context) = darkColorScheme(
    primary = ThemeColors.getOutlineColor(context),
    onPrimary = ThemeColors.getWhiteColor(context),
    primaryContainer = ThemeColors.getOutlineColor(context),
    onPrimaryContainer = ThemeColors.getWhiteColor(context),
    background = ThemeColors.getPrimaryColor(context),
    onBackground = ThemeColors.getTextColor(context),
    surface = ThemeColors.getWindowBackgroundColor(context),
    onSurface = ThemeColors.getTextColor(context),
    surfaceContainer = ThemeColors.getPrimaryColor(context),
    surfaceContainerHigh = ThemeColors.getWindowBackgroundColor(context),
    surfaceContainerHighest = ThemeColors.getWindowBackgroundColor(context),
    surfaceContainerLow = ThemeColors.getPrimaryColor(context),
    surfaceContainerLowest = ThemeColors.getPrimaryColor(context),
    )

/**
 * Sets the same roles as darkScheme, but any role not listed falls back to the lightColorScheme
 * defaults instead of the dark ones.
 */
fun lightScheme(context: Context) = lightColorScheme(
    primary = ThemeColors.getOutlineColor(context),
    onPrimary = ThemeColors.getWhiteColor(context),
    primaryContainer = ThemeColors.getOutlineColor(context),
    onPrimaryContainer = ThemeColors.getWhiteColor(context),
    background = ThemeColors.getPrimaryColor(context),
    onBackground = ThemeColors.getTextColor(context),
    surface = ThemeColors.getWindowBackgroundColor(context),
    onSurface = ThemeColors.getTextColor(context),
    surfaceContainer = ThemeColors.getPrimaryColor(context),
    surfaceContainerHigh = ThemeColors.getWindowBackgroundColor(context),
    surfaceContainerHighest = ThemeColors.getWindowBackgroundColor(context),
    surfaceContainerLow = ThemeColors.getPrimaryColor(context),
    surfaceContainerLowest = ThemeColors.getPrimaryColor(context),
    )
