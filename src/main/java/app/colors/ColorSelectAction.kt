/*
 * Binds one color to onSelect as a no-argument callback.
 */
package app.colors

import androidx.compose.ui.graphics.Color

class ColorSelectAction(private val onSelect: (Color) -> Unit, private val color: Color) : () -> Unit {
	override fun invoke() {
		onSelect(color)
	}
}
