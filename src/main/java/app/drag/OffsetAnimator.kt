/*
 * Exposes the animated offset and position; snapAndSettle suspends while it runs.
 */
package app.drag

import androidx.compose.ui.geometry.Offset

/** Animates a released drag back into place. */
interface OffsetAnimator {
    val offset: Offset
    val position: DragPosition?

    suspend fun snapAndSettle(position: DragPosition, offset: Offset)
}
