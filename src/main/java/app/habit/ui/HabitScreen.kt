/*
 * Gives each habit view a fixed Int code for storing in settings.
 */
package app.habit.ui

/**
 * The two views of the habit tab; [code] is the value kept in the settings.
 */
enum class HabitScreen(val code: Int) {
    HABIT_TODAY(0),
    HABIT_LIST(1)
}
