// Stands in for ItemPosition of org.burnoutcrew.composereorderable:reorderable (not served here).
package org.burnoutcrew.reorderable

/** Where an item of a reorderable list sits: its index in the list and its lazy-list key. */
data class ItemPosition(val index: Int, val key: Any?)
