/*
 * Holds a default swipeable content lambda that draws nothing in its Box.
 */
package app.swipe

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

object SwipableComposables {
    val swipableContent: @Composable BoxScope.() -> Unit = {}
}
