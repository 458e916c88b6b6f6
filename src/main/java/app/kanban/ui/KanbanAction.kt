/*
 * Names the six row actions as plain enum values with no data.
 */
package app.kanban.ui

/** Actions offered on a kanban row of the board list. */
enum class KanbanAction {
    View,
    Edit,
    Delete,
    Archive,
    Unarchive,
    SaveAsTemplate,
}
