/*
 * Shows a fixed-height grid of circular color swatches that scrolls horizontally and reports taps
 * through onSelect. Each cell wraps its swatch in a padded circle that turns translucent gray when
 * it equals color, and a tap runs a ColorSelectAction holding that swatch.
 */
package app.colors

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyHorizontalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.times

@Composable
fun ColorPickerView(colorList: Array<Color>, rowCount: Int = 2, color: Color? = null, onSelect: (Color) -> Unit) {
	val padding = 10.dp
	val innerSize = 20.dp
	// Each cell is 2 × 10 + 20 + 10 = 50dp square; the swatch sits at top-start, leaving 10dp
	// spare on the right and bottom.
	val size = 2 * padding + innerSize + 10.dp
	// The grid height fits exactly rowCount cells with no spacing, so 2 rows give 100dp.
	val height = size * rowCount
	LazyHorizontalGrid(GridCells.Fixed(rowCount), Modifier.height(height), verticalArrangement = Arrangement.spacedBy(0.dp), horizontalArrangement = Arrangement.spacedBy(0.dp)) {
		itemsIndexed(colorList) { _, item ->
			// The currently selected color gets a translucent gray ring behind it
			val background = if (color == null || color != item) Color.Transparent else Color.Gray.copy(alpha = 0.3F)
			Box(Modifier.size(size), Alignment.TopStart) {
				// Keyed on onSelect and item, so recompositions reuse the same action object until
				// either one changes.
				val selectColor = remember(onSelect, item) { ColorSelectAction(onSelect, item) }
				Box(Modifier.background(background, CircleShape).padding(padding).clickableNoRipple(selectColor), Alignment.Center) {
					Box(Modifier.size(innerSize).background(item, CircleShape), Alignment.Center) {}
				}
			}
		}
	}
}
