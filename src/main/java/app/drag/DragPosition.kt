package app.drag

import org.burnoutcrew.reorderable.ItemPosition

/** Position (index and key) of a dragged item, as the reorderable list reports it. */
typealias DragPosition = ItemPosition
