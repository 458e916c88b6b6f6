/*
 * Maps named color roles to Compose Colors. Most getters pass an integer attribute id with the
 * Context to Utilities.getThemeColor and wrap the returned Int, while the scrim and white getters
 * return fixed colors.
 */
package app.colors

import android.content.Context
import androidx.compose.ui.graphics.Color
import app.util.Utilities

object ThemeColors {
  /**
   * A constant black at 20% alpha, the same for every context.
   */
  fun getScrimColor(context: Context) = Color.Black.copy(alpha = 0.20f)
  fun getSurfaceColor(context: Context) = Color(Utilities.getThemeColor(context, 2130968576))
  fun getOutlineColor(context: Context) = Color(Utilities.getThemeColor(context, 2130968747))
  fun getWhiteColor(context: Context) = Color.White
  fun getCardColor(context: Context) = Color(Utilities.getThemeColor(context, 2130968859))
  fun getAccentColor(context: Context) = Color(Utilities.getThemeColor(context, 2130969156))
  fun getDividerColor(context: Context) = Color(Utilities.getThemeColor(context, 2130968577))
  fun getHintColor(context: Context) = Color(Utilities.getThemeColor(context, 2130968578))
  fun getTintColor(context: Context) = Color(Utilities.getThemeColor(context, 2130968580))

  /**
   * These three use standard android.R.attr ids instead of the raw integers above.
   */
  fun getPrimaryColor(context: Context) = Color(Utilities.getThemeColor(context, android.R.attr.colorPrimary))
  fun getTextColor(context: Context) = Color(Utilities.getThemeColor(context, android.R.attr.textColor))
  fun getWindowBackgroundColor(context: Context) = Color(Utilities.getThemeColor(context, android.R.attr.windowBackground))
}
