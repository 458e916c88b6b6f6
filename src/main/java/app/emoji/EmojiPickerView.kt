/*
 * Shows a picker where a scrollable row of category titles chooses which emojis fill a five-column
 * grid, and a color picker at the bottom sets the circle drawn behind the chosen emoji. Four
 * remembered states link the parts: the current category, its emoji list, the selected emoji and
 * the highlight color. Tapping a title replaces both the category and the list, tapping an emoji
 * stores it and reports its string through onEmoji, and picking a color stores it and reports it
 * through onColor. The states are remembered without keys, so they persist across recompositions
 * of this composable.
 */
package app.emoji

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.colors.ColorPalette
import app.colors.ColorPickerView
import app.colors.ThemeColors
import app.colors.ThemeDimens
import app.colors.clickableNoRipple

/**
 * EmojiPickerView shows categorized emojis and a color picker for the highlight color.
 */
@Composable
fun EmojiPickerView(
    onEmoji: (String) -> Unit,
    onColor: (Color) -> Unit
) {
    val context = LocalContext.current
    // Starts on ALL, and the list below is loaded for the same category, so the title row and the
    // grid agree before any tap.
    val category = remember { mutableStateOf(EmojiCategory.ALL) }
    val stickers = remember { mutableStateOf(CategoryEmojis.list(EmojiCategory.ALL)) }
    // Stays null until the first tap, so no cell is highlighted at first; it is not cleared when
    // the category changes.
    val selectedEmoji = remember { mutableStateOf<EmojiItem?>(null) }
    // The highlight is gray at 30% opacity until the color picker reports another color.
    val color = remember { mutableStateOf(Color.Gray.copy(alpha = 0.3f)) }

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        Row(
            modifier = Modifier
                .horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            EmojiCategory.values().forEach { sticker ->
                val title = sticker.title(context)
                // The selected title is drawn bold, scaled to 1.2 and in the outline color; the
                // others stay at scale 1.0 in the text color.
                val isSelected = category.value == sticker
                val weight = if (isSelected) FontWeight.Bold else FontWeight.Normal
                val persent = if (isSelected) 1.2f else 1.0f
                // This local shadows the highlight color state only inside this loop; the grid and
                // the picker below still read the state.
                val color =
                    if (isSelected) ThemeColors.getOutlineColor(context) else ThemeColors.getTextColor(context)
                Text(
                    text = title,
                    modifier = Modifier
                        .padding(horizontal = 10.dp, vertical = 10.dp)
                        .scale(persent)
                        .clickableNoRipple {
                            // Category and list are set together, so the grid always shows the
                            // emojis of the highlighted title.
                            category.value = sticker
                            stickers.value = CategoryEmojis.list(sticker)
                        },
                    color = color,
                    fontSize = ThemeDimens.textSize(),
                    fontWeight = weight
                )
            }
        }

        LazyVerticalGrid(
            columns = GridCells.Fixed(5),
            modifier = Modifier
                .weight(1f)
                .padding(
                    start = ThemeDimens.horizontalPadding(),
                    end = ThemeDimens.horizontalPadding(),
                    top = ThemeDimens.verticalPadding(),
                    bottom = 0.dp
                ),
            verticalArrangement = Arrangement.spacedBy(15.dp),
            horizontalArrangement = Arrangement.spacedBy(15.dp)
        ) {
            val stickerList = stickers.value
            items(
                count = stickerList.size
            ) { item ->
                val sticker = stickerList[item]
                // Matches by emoji string rather than by item, so after a category switch the same
                // emoji is highlighted again if the new list contains it.
                val background = if (selectedEmoji.value?.emoji == sticker.emoji) {
                    color.value
                } else Color.Transparent
                Box(contentAlignment = Alignment.Center) {
                    Box(
                        modifier = Modifier
                            .background(background, shape = CircleShape)
                            .padding(10.dp)
                            .clickableNoRipple {
                                // Every tap reports to onEmoji, including a repeat tap on the
                                // emoji that is already selected.
                                selectedEmoji.value = sticker
                                onEmoji(sticker.emoji)
                            },
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = sticker.emoji,
                            fontSize = 25f.sp,
                            textAlign = TextAlign.Center
                        )
                    }
                }
            }
            // Adds one more grid cell after the emojis, holding an empty spacer.
            item {
                Spacer(modifier = Modifier.fillMaxWidth())
            }
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.Transparent)
                .padding(vertical = ThemeDimens.verticalPadding()),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            val colors = ColorPalette.getPaletteColors(context)
            // The picker is given the current highlight as its color value.
            ColorPickerView(colors, color = color.value) { accentColor ->
                color.value = accentColor
                onColor(color.value)
            }
        }
    }
}
