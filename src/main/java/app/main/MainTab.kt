/*
 * Fixes an Int id from 1 to 6 per tab; saved ids map back through these values.
 */
package app.main

/**
 * The tabs of the main screen's bottom bar; [id] is the value kept in the bar settings
 * (AppConfig.getMainBottomNavItemIds).
 */
enum class MainTab(val id: Int) {
    TAB_KANBAN(1),
    TAB_PLAN(2),
    TAB_CALENDAR(3),
    TAB_HABIT(4),
    TAB_HABIT_OLD(5),
    TAB_SETTINGS(6)
}
