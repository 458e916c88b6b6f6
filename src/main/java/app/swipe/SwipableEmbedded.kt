/*
 * Lays out a horizontally swipeable row: a draggable foreground that holds content with
 * embeddedContent stacked below it, and rows of start and end actions revealed underneath at the
 * edges. One AnchoredDraggableState drives every horizontal position. The foreground moves by its
 * offset, the start actions by that offset minus startOffset, and the end actions by it plus
 * endOffset, so both sides travel with the foreground. When the view model's uuid flow holds a
 * non-null value, a tap catcher covers content and calls clearUuid. While the drag state animates,
 * a top overlay swallows pointer input.
 */
@file:OptIn(ExperimentalFoundationApi::class)

package app.swipe

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.AnchoredDraggableState
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.anchoredDraggable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.TextUnit
import app.colors.clickableNoRipple
import com.selnoza.supermemory.kotlin.common.swipable.SwipeViewModel
import kotlin.math.roundToInt

/**
 * Callers own dragState and its anchors. Every offset lambda here calls requireOffset, so the
 * state needs an initialized offset before the first placement pass, or it throws.
 */
@Composable
fun XCSwipeableEmbeddedBuilder(
    vm: SwipeViewModel,
    dragState: AnchoredDraggableState<*>,
    startActions: Array<SwipeAction> = arrayOf(),
    startOffset: Float = 0f,
    endActions: Array<SwipeAction> = arrayOf(),
    endOffset: Float = 0f,
    actionWidth: Dp = SwipeDefaults.actionWidth,
    iconSize: Dp = SwipeDefaults.iconSize,
    textSize: TextUnit = SwipeDefaults.actionTextSize,
    modifier: Modifier = Modifier,
    content: @Composable BoxScope.() -> Unit,
    embeddedContent: @Composable BoxScope.() -> Unit
) {
    // The initial value is null, so the tap-catching overlay over content is absent until uuidFlow
    // emits a non-null value.
    val uuid by vm.uuidFlow.collectAsState(null)

    // Clipping to the rectangle keeps the action rows, which are shifted outward by their offsets,
    // from drawing outside the row's bounds.
    Box(
        modifier = Modifier
            .wrapContentSize()
            .clip(RectangleShape),
        contentAlignment = Alignment.Center
    ) {
        // Each side's Box is composed only when it has actions, and it is declared before the
        // foreground so it stays underneath it.
        if (startActions.isNotEmpty())
            Box(
                modifier = Modifier
                    .wrapContentSize()
                    .align(Alignment.CenterStart),
                contentAlignment = Alignment.Center
            ) {
                Row (
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    startActions.forEach { action ->
                        swipeActionBuilder(
                            vm = vm,
                            action = action,
                            containerModifier = Modifier
                                .width(actionWidth)
                                .fillMaxHeight()
                                .offset {
                                    // The offset is read inside the lambda, so drag changes apply
                                    // at placement time. Example: with startOffset 200 and a drag
                                    // offset of 150.6, x = -49.4, which rounds to -49. At a drag
                                    // of 200 the actions reach x 0.
                                    offsetMinus(dragState, startOffset)
                                }
                        )
                    }
                }
            }
        if (endActions.isNotEmpty())
            Box(
                modifier = Modifier
                    .wrapContentSize()
                    .align(Alignment.CenterEnd),
                contentAlignment = Alignment.Center
            ) {
                Row (
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    endActions.forEach { action ->
                        swipeActionBuilder(
                            vm = vm,
                            action = action,
                            iconSize = iconSize,
                            textSize = textSize,
                            containerModifier = Modifier
                                .width(actionWidth)
                                .fillMaxHeight()
                                .offset {
                                    // This mirrors the start side. With endOffset 200 the end
                                    // actions sit 200 px to the right at rest and reach x 0 when
                                    // the drag offset is -200.
                                    offsetPlus(dragState, endOffset)
                                }
                        )
                    }
                }
            }

        Box(
            modifier = Modifier
                .wrapContentSize()
                .align(Alignment.CenterStart)
                .offset {
                    // The foreground moves by the rounded drag offset, and anchoredDraggable feeds
                    // horizontal drags back into the same state.
                    currentOffset(dragState)
                }
                .anchoredDraggable(
                    state = dragState,
                    reverseDirection = false,
                    orientation = Orientation.Horizontal
                ),
            contentAlignment = Alignment.Center
        ) {
            // The caller's modifier applies to this inner Column, not to the outer row, so
            // anything passed in affects only the dragged foreground.
            Column(
                modifier = modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Box(
                    modifier = Modifier.wrapContentSize(),
                    contentAlignment = Alignment.TopStart,
                    content = {
                        content()

                        if (uuid != null)
                            Box(
                                modifier = Modifier
                                    .matchParentSize()
                                    .background(Color.White.copy(alpha = 0.001f))
                                    .clickableNoRipple {
                                        // The overlay matches the content Box, so a tap over
                                        // content clears the uuid without a ripple, while
                                        // embeddedContent below stays outside the overlay.
                                        vm.clearUuid()
                                    }
                            )
                    }
                )
                // embeddedContent slides with the foreground because it sits in the same dragged
                // Column.
                Box(
                    modifier = Modifier.wrapContentSize(),
                    contentAlignment = Alignment.TopStart,
                    content = embeddedContent
                )
            }
        }

        // This overlay is declared last so it covers both the actions and the foreground, and it
        // is composed only while dragState animates.
        if (dragState.isAnimationRunning)
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .background(Color.White.copy(alpha = 0.001f)) // nearly transparent overlay
                    .pointerInput(Unit) {
                        awaitPointerEventScope {
                            while (true) {
                                // Consuming every change in the Initial pass swallows taps and
                                // drags during the animation. The endless loop ends when the
                                // overlay leaves composition and its pointerInput coroutine is
                                // cancelled.
                                val event = awaitPointerEvent(PointerEventPass.Initial)
                                event.changes.forEach { change -> change.consume() } // consume all pointer events while the animation runs
                            }
                        }
                    }
            )
    }
}

/**
 * Declared on Density so it can be called as the receiver of Modifier.offset's lambda. y stays 0
 * because movement is horizontal only.
 */
private fun Density.currentOffset(state: AnchoredDraggableState<*>) =
    IntOffset(
        x = state.requireOffset().roundToInt(),
        y = 0
    )

/**
 * Places the start actions offset pixels to the left of the foreground's position.
 */
private fun Density.offsetMinus(state: AnchoredDraggableState<*>, offset: Float) =
    IntOffset(
        x = (state.requireOffset() - offset).roundToInt(),
        y = 0
    )

/**
 * Places the end actions offset pixels to the right of the foreground's position.
 */
private fun Density.offsetPlus(state: AnchoredDraggableState<*>, offset: Float) =
    IntOffset(
        x = (state.requireOffset() + offset).roundToInt(),
        y = 0
    )
