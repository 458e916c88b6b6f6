// Stands in for the LazyColumn part of org.burnoutcrew.composereorderable:reorderable (not served
// here): long-press an item, drag it vertically, and onMove is called each time it passes a neighbour.
package org.burnoutcrew.reorderable

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.awaitLongPressOrCancellation
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.positionChange
import androidx.compose.ui.zIndex
import app.drag.SpringOffsetAnimator
import app.drag.StartDrag
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ReorderableLazyListState(
    val listState: LazyListState,
    private val scope: CoroutineScope,
    /** Gives the caller's latest onMove. */
    private val onMove: () -> (ItemPosition, ItemPosition) -> Unit
) {
    /** Keys of the items wrapped in [ReorderableItem]; only these can be dragged or passed. */
    internal val keys = mutableSetOf<Any?>()
    /** Set by [detectReorderAfterLongPress], taken up by [reorderable]. */
    internal var startRequest: StartDrag? = null
    internal val settle = SpringOffsetAnimator()
    private var draggingKey by mutableStateOf<Any?>(null)
    private var startTop = 0
    private var distance by mutableStateOf(0f)
    private var awaitedIndex: Int? = null

    private val draggingInfo: LazyListItemInfo?
        get() = draggingKey?.let { key -> listState.layoutInfo.visibleItemsInfo.firstOrNull { it.key == key } }

    /** How far the dragged item is drawn from the place the list lays it out. */
    internal val draggingOffset: Float
        get() = draggingInfo?.let { startTop + distance - it.offset } ?: 0f

    internal fun isDragging(key: Any?) = key != null && key == draggingKey

    /** Starts dragging the item under [y] (list coordinates); false when no reorderable item is there. */
    internal fun onDragStart(y: Float): Boolean {
        val at = y.toInt() + listState.layoutInfo.viewportStartOffset
        val item = listState.layoutInfo.visibleItemsInfo
            .firstOrNull { at in it.offset until it.offset + it.size && it.key in keys } ?: return false
        draggingKey = item.key
        startTop = item.offset
        distance = 0f
        awaitedIndex = null
        return true
    }

    internal fun onDrag(dy: Float) {
        distance += dy
        val current = draggingInfo ?: return
        // After a move, wait until the list is laid out with the item in its new place.
        if (awaitedIndex != null && current.index != awaitedIndex) return
        val layout = listState.layoutInfo
        val top = startTop + distance
        // The list scrolls only by the pointer's own step, and only while the item is past a
        // viewport edge; the library keeps scrolling on its own while an item is held near an
        // edge.
        if ((dy < 0 && top < layout.viewportStartOffset) || (dy > 0 && top + current.size > layout.viewportEndOffset)) {
            listState.dispatchRawDelta(dy)
        }
        val center = top + current.size / 2f
        val others = layout.visibleItemsInfo.filter { it.key != current.key && it.key in keys }
        val target = if (dy > 0) {
            others.lastOrNull { it.index > current.index && it.offset + it.size / 2f < center }
        } else {
            others.firstOrNull { it.index < current.index && it.offset + it.size / 2f > center }
        } ?: return
        // The list keeps its first visible item in view by key; hold the scroll where it is instead.
        val first = listState.firstVisibleItemIndex
        if (current.index == first || target.index == first) {
            val firstOffset = listState.firstVisibleItemScrollOffset
            scope.launch { listState.scrollToItem(first, firstOffset) }
        }
        awaitedIndex = target.index
        onMove()(ItemPosition(current.index, current.key), ItemPosition(target.index, target.key))
    }

    internal fun onDragEnd() {
        val current = draggingInfo
        if (current != null) {
            val offset = Offset(0f, draggingOffset)
            scope.launch { settle.snapAndSettle(ItemPosition(current.index, current.key), offset) }
        }
        draggingKey = null
        distance = 0f
    }
}

/**
 * Takes only onMove, while the library's version also takes a list state, canDragOver, onDragEnd
 * and scroll and cancel settings.
 */
@Composable
fun rememberReorderableLazyListState(onMove: (ItemPosition, ItemPosition) -> Unit): ReorderableLazyListState {
    val listState = rememberLazyListState()
    val scope = rememberCoroutineScope()
    val currentOnMove by rememberUpdatedState(onMove)
    return remember(listState) { ReorderableLazyListState(listState, scope) { currentOnMove } }
}

/** Follows a drag started by [detectReorderAfterLongPress]; goes on the list itself. */
fun Modifier.reorderable(state: ReorderableLazyListState): Modifier = pointerInput(state) {
    awaitPointerEventScope {
        while (true) {
            // The Initial pass comes before the list's own scrolling, so a started drag does not scroll.
            val event = awaitPointerEvent(PointerEventPass.Initial)
            val request = state.startRequest ?: continue
            state.startRequest = null
            val change = event.changes.firstOrNull { it.id == request.id && it.pressed } ?: continue
            if (!state.onDragStart((request.offset ?: change.position).y)) continue
            change.consume()
            while (true) {
                val moved = awaitPointerEvent(PointerEventPass.Initial).changes.firstOrNull { it.id == request.id }
                if (moved == null || !moved.pressed) break
                state.onDrag(moved.positionChange().y)
                moved.consume()
            }
            state.onDragEnd()
        }
    }
}

/** Asks [reorderable] to start a drag once a pointer is held down long enough. */
fun Modifier.detectReorderAfterLongPress(state: ReorderableLazyListState): Modifier = pointerInput(state) {
    awaitEachGesture {
        val down = awaitFirstDown(requireUnconsumed = false)
        val held = awaitLongPressOrCancellation(down.id)
        if (held != null) state.startRequest = StartDrag(down.id, held.position)
    }
}

/** One item of the list; drawn above the others and following the pointer while dragged. */
@Composable
fun LazyItemScope.ReorderableItem(
    state: ReorderableLazyListState,
    key: Any?,
    content: @Composable BoxScope.(isDragging: Boolean) -> Unit
) {
    // Takes no modifier or index, unlike the library's ReorderableItem, so the Box gets only the
    // placement chosen below.
    DisposableEffect(state, key) {
        state.keys += key
        onDispose { state.keys -= key }
    }
    val isDragging = state.isDragging(key)
    val settling = !isDragging && key != null && state.settle.position?.key == key
    val placed = when {
        isDragging -> Modifier.zIndex(1f).graphicsLayer { translationY = state.draggingOffset }
        settling -> Modifier.zIndex(1f).graphicsLayer { translationY = state.settle.offset.y }
        else -> Modifier.animateItem()
    }
    Box(placed) { content(isDragging) }
}
