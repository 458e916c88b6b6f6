/*
 * Default action width, icon size and label size, plus a provider that turns a fixed offset into
 * pixels.
 */
package app.swipe

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

object SwipeDefaults {
    val actionWidth = 60.dp
    val iconSize = 25.dp
    val actionTextSize = 11.sp

    fun offsetProvider(density: Density): () -> Float {
        return {
            getOffsetPx(density)
        }
    }

    /**
     * Converted on each call with the given density: at density 2.0, 100 dp gives 200 px.
     */
    private fun getOffsetPx(density: Density) = density.run { 100.dp.toPx() }
}
