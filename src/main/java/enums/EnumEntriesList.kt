/*
 * Presents an enum entries array as a read-only list, using each element's ordinal as its index
 * instead of scanning.
 */
package enums

import java.io.Serializable
import kotlin.collections.AbstractList

class EnumEntriesList<E : Enum<E>>(private val entries: Array<out E>) : AbstractList<E>(), EnumEntries<E>, Serializable {
    override val size: Int get() = entries.size

    override fun get(index: Int): E {
        if (index < 0 || index >= entries.size) {
            throw IndexOutOfBoundsException("Index $index is out of bounds for size ${entries.size}")
        }
        return entries[index]
    }

    override fun contains(element: E): Boolean {
        val ordinal = element.ordinal
        // Matches only when the slot at that ordinal holds this same instance, so an entry from
        // another enum returns false.
        return ordinal in entries.indices && entries[element.ordinal] === element
    }

    override fun indexOf(element: E): Int {
        val ordinal = element.ordinal
        return if (ordinal !in entries.indices || entries[ordinal] !== element) -1 else ordinal
    }

    /**
     * Entries are distinct, so the first and last index are the same.
     */
    override fun lastIndexOf(element: E): Int = indexOf(element)

}
