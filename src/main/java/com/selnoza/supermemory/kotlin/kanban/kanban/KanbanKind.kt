/*
 * Turns a numeric kanban mode into the kind of boards to list.
 */
package com.selnoza.supermemory.kotlin.kanban.kanban

/** Which boards a kanban list shows. */
enum class KanbanKind {
    Unsupported,
    Active,
    Template,
    Archived;

    companion object {
        /**
         * Maps the kanban screen mode (KanbanViewModel.mode): 1 and 2 show the active boards,
         * 3 the template library and 4 the archive.
         */
        fun fromInt(mode: Int): KanbanKind = when (mode) {
            // Two modes share the active boards; 0, negatives and anything above 4 give
            // Unsupported.
            1, 2 -> Active
            3 -> Template
            4 -> Archived
            else -> Unsupported
        }
    }
}
