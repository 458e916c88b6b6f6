/*
 * Pairs a pointer id with an optional offset, which is null unless given.
 */
package app.drag

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerId

data class StartDrag(
    val id: PointerId,
    val offset: Offset? = null
)
