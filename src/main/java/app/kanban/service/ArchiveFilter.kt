/*
 * Picks one of three archived-flag filters for kanban range queries.
 */
package app.kanban.service

/** Which cards or checklist items a range query keeps by their archived flag. */
enum class ArchiveFilter {
    ACTIVE,
    ARCHIVED,
    ALL,
}
