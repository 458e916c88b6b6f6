package database;

/**
 * Entity class of the PlanTaskFts FTS4 table (external content `PlanTasks`, kept in step by the
 * room_fts_content_sync triggers in AppDb_Impl). It carries no rows of its own.
 */
public abstract class PlanEntity {
}
