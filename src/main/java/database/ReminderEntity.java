package database;

/**
 * Entity class of the KbLabelFts FTS4 table (external content `KbLabels`, kept in step by the
 * room_fts_content_sync triggers in AppDb_Impl). It carries no rows of its own.
 */
public abstract class ReminderEntity {
}
