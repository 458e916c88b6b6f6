/*
 * Holds a drag position and an animated offset in Compose-observable state. snapAndSettle sets the
 * position, jumps the offset to the given value, springs it back to zero, and then clears the
 * position. Readers of offset and position see each step as it happens.
 */
package app.drag

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.VisibilityThreshold
import androidx.compose.animation.core.spring
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Offset

class SpringOffsetAnimator(
    private val stiffness: Float = 400f
) : OffsetAnimator {

    private val animatable = Animatable(Offset.Zero, Offset.VectorConverter)
    private val positionState: MutableState<DragPosition?> = mutableStateOf(null)

    override val offset: Offset get() = animatable.value
    override val position get() = positionState.value

    fun setPosition(position: DragPosition?) {
        positionState.value = position
    }

    override suspend fun snapAndSettle(position: DragPosition, offset: Offset) {
        setPosition(position)
        animatable.snapTo(offset)
        // Suspends until the spring reaches zero within the visibility threshold. A higher
        // stiffness settles sooner.
        animatable.animateTo(
            Offset.Zero,
            spring(stiffness = stiffness, visibilityThreshold = Offset.VisibilityThreshold)
        )
        setPosition(null)
    }
}
