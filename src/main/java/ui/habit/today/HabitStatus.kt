/*
 * A filter choice for habit lists, with no stored value attached to any constant.
 */
package ui.habit.today

/**
 * Which habits a list shows: the active ones (no archive date), the archived ones, or all.
 */
enum class HabitStatus {
    ACTIVE,
    ARCHIVED,
    ALL
}
