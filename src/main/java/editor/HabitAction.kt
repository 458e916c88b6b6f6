/*
 * Encodes the habit editor's outcome as a fixed integer and turns a received integer back into
 * that outcome.
 */
package editor

/**
 * What the habit editor did to a habit; [value] travels as "Action" in the result it hands back.
 */
enum class HabitAction(val value: Int) {
    CREATED(0),
    EDITED(1),
    ARCHIVED(2),
    UNARCHIVED(3),
    DELETED(4);

    companion object {
        /**
         * An unknown value returns null instead of throwing.
         */
        fun fromValue(value: Int): HabitAction? = entries.firstOrNull { it.value == value }

        fun fromCode(code: Int): HabitAction? = fromValue(code)
    }
}
