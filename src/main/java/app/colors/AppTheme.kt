/*
 * Gives the Compose screens their theme and shared sizes. The AppTheme function only wraps content
 * in XCMaterialTheme, while the AppTheme class cannot be instantiated and exposes fixed dp and sp
 * sizes from its companion. Every public size reads one of eight private base constants, so
 * changing a base value changes every name built on it together. ThemeDimens reaches the same
 * companion under another name.
 */
package app.colors

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The app's Compose theme: the Material scheme built from the app's theme colours.
 */
@Composable
fun AppTheme(content: @Composable () -> Unit) {
    // Adds nothing of its own around the content, so the result is exactly XCMaterialTheme's.
    XCMaterialTheme(content)
}

/**
 * The shared sizes of the Compose screens. Callers read them under several names, as properties
 * and as functions; names of one kind of size all return the same value.
 */
class AppTheme private constructor() {
    companion object {
        /**
         * The base values are 10, 20 and 10 dp for spacing and padding, 40 and 8 dp for icons, and
         * 16, 20 and 13 sp for text; every public name below resolves to one of them.
         */
        private val SPACING = 10.dp
        private val HORIZONTAL_PADDING = 20.dp
        private val VERTICAL_PADDING = 10.dp
        private val ICON_SIZE = 40.dp
        private val ICON_PADDING = 8.dp
        private val TEXT_SIZE = 16.sp
        private val TITLE_SIZE = 20.sp
        private val SMALL_SIZE = 13.sp

        // Spacing and padding
        val spacing: Dp = SPACING
        /**
         * This is the only derived size: twice the base spacing, which is 20.dp.
         */
        val spacingLarge: Dp = SPACING * 2
        val itemSpacing: Dp = SPACING
        val horizontalPadding: Dp = HORIZONTAL_PADDING
        val paddingHorizontal: Dp = HORIZONTAL_PADDING
        val horizontalMargin: Dp = HORIZONTAL_PADDING
        val verticalPadding: Dp = VERTICAL_PADDING
        val paddingVertical: Dp = VERTICAL_PADDING
        /**
         * bottomPadding takes the horizontal value, 20.dp, rather than the vertical 10.dp.
         */
        val bottomPadding: Dp = HORIZONTAL_PADDING
        fun spacing(): Dp = SPACING
        fun itemSpacing(): Dp = SPACING
        fun contentSpacing(): Dp = SPACING
        fun horizontalPadding(): Dp = HORIZONTAL_PADDING
        fun verticalPadding(): Dp = VERTICAL_PADDING
        fun navStartPadding(): Dp = HORIZONTAL_PADDING
        fun getCardPadding(): Dp = HORIZONTAL_PADDING
        @Composable
        fun getHorizontalPadding(): Dp = HORIZONTAL_PADDING

        /** Screen content padding: the horizontal padding at the sides, [top] above. */
        fun contentPadding(top: Dp = VERTICAL_PADDING): PaddingValues =
            PaddingValues(start = HORIZONTAL_PADDING, top = top, end = HORIZONTAL_PADDING, bottom = VERTICAL_PADDING)
        /**
         * This is the same as contentPadding. In both, only top varies and bottom stays 10.dp; for
         * example, top = 0.dp gives 20, 0, 20 and 10 dp for start, top, end and bottom.
         */
        fun paddingValues(top: Dp = VERTICAL_PADDING): PaddingValues = contentPadding(top)

        // Icons and buttons
        val iconSize: Dp = ICON_SIZE
        val iconPadding: Dp = ICON_PADDING
        val iconButtonSize: Dp = ICON_SIZE
        fun iconSize(): Dp = ICON_SIZE
        fun iconPadding(): Dp = ICON_PADDING
        fun iconButtonSize(): Dp = ICON_SIZE
        fun navButtonSize(): Dp = ICON_SIZE
        /**
         * Buttons share the 40.dp icon size, so button heights follow ICON_SIZE.
         */
        fun buttonHeight(): Dp = ICON_SIZE
        @Composable
        fun getIconSize(): Dp = ICON_SIZE

        // Body text
        val textSize: TextUnit = TEXT_SIZE
        val fontSizeMedium: TextUnit = TEXT_SIZE
        val fieldTextSize: TextUnit = TEXT_SIZE
        val bodyFontSize: TextUnit = TEXT_SIZE
        fun textSize(): TextUnit = TEXT_SIZE
        fun fontSize(): TextUnit = TEXT_SIZE
        fun text(): TextUnit = TEXT_SIZE
        fun bodyTextSize(): TextUnit = TEXT_SIZE
        fun bodyFontSize(): TextUnit = TEXT_SIZE
        fun bodySize(): TextUnit = TEXT_SIZE
        fun normalFontSize(): TextUnit = TEXT_SIZE
        fun contentFontSize(): TextUnit = TEXT_SIZE
        fun itemTextSize(): TextUnit = TEXT_SIZE
        fun valueSize(): TextUnit = TEXT_SIZE
        fun buttonTextSize(): TextUnit = TEXT_SIZE
        fun getPrimaryTextSize(): TextUnit = TEXT_SIZE
        @Composable
        fun getTextSize(): TextUnit = TEXT_SIZE

        // Titles and numbers
        val fontSizeLarge: TextUnit = TITLE_SIZE
        val titleTextSize: TextUnit = TITLE_SIZE
        val titleFontSize: TextUnit = TITLE_SIZE
        fun titleTextSize(): TextUnit = TITLE_SIZE
        fun titleSize(): TextUnit = TITLE_SIZE
        fun titleFontSize(): TextUnit = TITLE_SIZE
        fun headerTextSize(): TextUnit = TITLE_SIZE
        fun numberTextSize(): TextUnit = TITLE_SIZE
        @Composable
        fun getTitleFontSize(): TextUnit = TITLE_SIZE

        // Secondary text
        fun smallFontSize(): TextUnit = SMALL_SIZE
        fun captionSize(): TextUnit = SMALL_SIZE
        fun labelTextSize(): TextUnit = SMALL_SIZE
        fun labelFontSize(): TextUnit = SMALL_SIZE
        fun subtitleTextSize(): TextUnit = SMALL_SIZE
        fun dayTextSize(): TextUnit = SMALL_SIZE
        fun navLabelFontSize(): TextUnit = SMALL_SIZE
        fun getSecondaryTextSize(): TextUnit = SMALL_SIZE
        fun getSubtitleFontSize(): TextUnit = SMALL_SIZE
        fun getDescriptionFontSize(): TextUnit = SMALL_SIZE
        fun getBadgeFontSize(): TextUnit = SMALL_SIZE
    }
}

/** The same sizes, under the name the component files use. */
typealias ThemeDimens = AppTheme
