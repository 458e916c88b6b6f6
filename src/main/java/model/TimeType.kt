/*
 * Names the two ways time on an item can be recorded; the constants carry no values.
 */
package model

/** How the time spent on an item is recorded: with the focus timer or typed in by hand. */
enum class TimeType {
    FocusTimer,
    ManualInput,
}
