/*
 * A Room migration that moves a database from schema version 15 to 20 in one pass. It first adds
 * two FTS4 full-text indexes and five new tables with their indexes. It then rebuilds eight
 * existing tables by creating a `_new_` copy, copying the rows, dropping the old table and
 * renaming the copy. Last, it fills both full-text indexes from the rows now in their content
 * tables. The order matters: each rebuild must finish before its indexes are recreated, and the
 * FTS rebuilds must run after PlanTasks has its final shape.
 */
package app.database.migration;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Holds no state of its own; the only data it carries is the version pair given to the superclass
 * constructor.
 */
public final class Migration15To20
  extends Migration
{
  /**
   * Every table and index statement here must match the schema Room expects for version 20:
   * columns, types, nullability, defaults, primary keys and index names. After migrating, Room
   * compares the live tables with that schema and refuses to open the database on any mismatch. An
   * edit here without the same edit to the entity therefore fails at open time.
   */
  @Override
  public void migrate(SupportSQLiteDatabase database)
  {
    // Plans is the external content table for this FTS4 index, so the index stores no copy of
    // Title and Description. It is rebuilt from the rows already in Plans at the end.
    database.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `PlanFts` USING FTS4(`Id` INTEGER NOT NULL, `Title` TEXT DEFAULT '', `Description` TEXT DEFAULT '', tokenize=icu, content=`Plans`, order=DESC)");
    // Indexes Comment and Material from PlanTasks the same way. The FTS table finds its content
    // table by name, so dropping PlanTasks below and renaming the new copy to that name keeps the
    // link. tokenize=icu needs an SQLite build with the ICU tokenizer; without one this statement
    // throws and the whole migration stops.
    database.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `PlanTaskFts` USING FTS4(`Id` INTEGER NOT NULL, `Comment` TEXT DEFAULT '', `Material` TEXT DEFAULT '', tokenize=icu, content=`PlanTasks`, order=DESC)");
    // One row per (Type, Id, Name) triple, so the same Name may appear once under each Type and Id
    // pair. LastModified defaults to 0 when an insert leaves it out.
    database.execSQL("CREATE TABLE IF NOT EXISTS `ImageKeepers` (`Type` INTEGER NOT NULL, `Id` INTEGER NOT NULL, `Name` TEXT NOT NULL, `LastModified` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`Type`, `Id`, `Name`))");
    database.execSQL("CREATE INDEX IF NOT EXISTS `index_ImageKeepers_Type_Id_Name` ON `ImageKeepers` (`Type`, `Id`, `Name`)");
    // A new table with no column defaults, so every insert must supply all ten columns. Id is the
    // primary key and is not AUTOINCREMENT.
    database.execSQL("CREATE TABLE IF NOT EXISTS `KbCardLogs` (`Id` INTEGER NOT NULL, `KbCardId` INTEGER NOT NULL, `Archived` INTEGER NOT NULL, `Status` INTEGER NOT NULL, `TargetDate` INTEGER NOT NULL, `ActionTime` INTEGER NOT NULL, `Desc` TEXT NOT NULL, `SecondsCost` INTEGER NOT NULL, `Rate` INTEGER NOT NULL, `LastModified` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
    database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbCardLogs_Id` ON `KbCardLogs` (`Id`)");
    // Serves lookups of one card's logs over a TargetDate range, with Id as the tiebreak inside a
    // date.
    database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbCardLogs_KbCardId_TargetDate_Id` ON `KbCardLogs` (`KbCardId`, `TargetDate`, `Id`)");
    // One row per reminder of a card. It keeps the alarm, event and reminder ids and a
    // notification UUID together, so one reminder can be found from any of them.
    database.execSQL("CREATE TABLE IF NOT EXISTS `KbCardReminders` (`Id` INTEGER NOT NULL, `KbCardId` INTEGER NOT NULL, `RemindTime` INTEGER NOT NULL, `AlarmId` INTEGER NOT NULL, `EventId` INTEGER NOT NULL, `ReminderId` INTEGER NOT NULL, `NotificationUuid` TEXT NOT NULL, `LastModified` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
    database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbCardReminders_Id` ON `KbCardReminders` (`Id`)");
    database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbCardReminders_KbCardId_RemindTime` ON `KbCardReminders` (`KbCardId`, `RemindTime`)");
    // Same shape as KbCardLogs, keyed by checklist item instead of card.
    database.execSQL("CREATE TABLE IF NOT EXISTS `KbChecklistItemLogs` (`Id` INTEGER NOT NULL, `KbChecklistItemId` INTEGER NOT NULL, `Archived` INTEGER NOT NULL, `Status` INTEGER NOT NULL, `TargetDate` INTEGER NOT NULL, `ActionTime` INTEGER NOT NULL, `Desc` TEXT NOT NULL, `SecondsCost` INTEGER NOT NULL, `Rate` INTEGER NOT NULL, `LastModified` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
    database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklistItemLogs_Id` ON `KbChecklistItemLogs` (`Id`)");
    database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklistItemLogs_KbChecklistItemId_TargetDate_Id` ON `KbChecklistItemLogs` (`KbChecklistItemId`, `TargetDate`, `Id`)");
    // Same shape as KbCardReminders, keyed by checklist item instead of card.
    database.execSQL("CREATE TABLE IF NOT EXISTS `KbChecklistItemReminders` (`Id` INTEGER NOT NULL, `KbChecklistItemId` INTEGER NOT NULL, `RemindTime` INTEGER NOT NULL, `AlarmId` INTEGER NOT NULL, `EventId` INTEGER NOT NULL, `ReminderId` INTEGER NOT NULL, `NotificationUuid` TEXT NOT NULL, `LastModified` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
    database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklistItemReminders_Id` ON `KbChecklistItemReminders` (`Id`)");
    database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklistItemReminders_KbChecklistItemId_RemindTime` ON `KbChecklistItemReminders` (`KbChecklistItemId`, `RemindTime`)");
    // SQLite's ALTER TABLE cannot change defaults or constraints on existing columns, so the table
    // is recreated. CustomOrder defaults to 2147483647, the largest int. A row inserted without an
    // order therefore sorts after every row with a real order in an ascending sort; rows with
    // orders 0 and 5 come first, then the defaulted one.
    database.execSQL("CREATE TABLE IF NOT EXISTS `_new_KbKanbans` (`Id` INTEGER NOT NULL, `TemplateType` INTEGER NOT NULL DEFAULT 0, `Name` TEXT DEFAULT '', `Description` TEXT DEFAULT '', `Status` INTEGER NOT NULL DEFAULT 0, `Archived` INTEGER NOT NULL DEFAULT 0, `StartDate` INTEGER NOT NULL DEFAULT 0, `EndDate` INTEGER NOT NULL DEFAULT 0, `BoardDrawableName` TEXT DEFAULT '', `FrameColor` INTEGER NOT NULL DEFAULT 0, `BoardColor` INTEGER NOT NULL DEFAULT 0, `RemindTime` INTEGER NOT NULL DEFAULT 0, `Rrule` TEXT DEFAULT '', `EventId` INTEGER NOT NULL DEFAULT 0, `ReminderId` INTEGER NOT NULL DEFAULT 0, `CustomOrder` INTEGER NOT NULL DEFAULT 2147483647, `LastModified` INTEGER NOT NULL DEFAULT 0, `NotificationUUID` TEXT DEFAULT '', PRIMARY KEY(`Id`))");
    // Both column lists are matched by position, and every name on the SELECT side must exist in
    // the old KbKanbans or the statement fails. Id values are copied unchanged, so KanbanId values
    // in other tables still point at the same boards.
    database.execSQL("INSERT INTO `_new_KbKanbans` (`Id`,`TemplateType`,`Name`,`Description`,`Status`,`Archived`,`StartDate`,`EndDate`,`BoardDrawableName`,`FrameColor`,`BoardColor`,`RemindTime`,`Rrule`,`EventId`,`ReminderId`,`CustomOrder`,`LastModified`,`NotificationUUID`) SELECT `Id`,`TemplateType`,`Name`,`Description`,`Status`,`Archived`,`StartDate`,`EndDate`,`BoardDrawableName`,`FrameColor`,`BoardColor`,`RemindTime`,`Rrule`,`EventId`,`ReminderId`,`CustomOrder`,`LastModified`,`NotificationUUID` FROM `KbKanbans`");
    // Dropping the old table also drops its indexes, so they are recreated below under the same
    // names after the rename.
    database.execSQL("DROP TABLE `KbKanbans`");
    database.execSQL("ALTER TABLE `_new_KbKanbans` RENAME TO `KbKanbans`");
    database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbKanbans_Id` ON `KbKanbans` (`Id`)");
    database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbKanbans_CustomOrder_Id` ON `KbKanbans` (`CustomOrder`, `Id`)");
    database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbKanbans_LastModified_Id` ON `KbKanbans` (`LastModified`, `Id`)");
    // Status defaults to 1 here, unlike the 0 used for KbKanbans and KbCards.
    database.execSQL("CREATE TABLE IF NOT EXISTS `_new_KbLists` (`Id` INTEGER NOT NULL, `KanbanId` INTEGER NOT NULL, `Name` TEXT DEFAULT '', `HeadColor` INTEGER NOT NULL DEFAULT 0, `BodyColor` INTEGER NOT NULL DEFAULT 0, `HeadImageRscName` TEXT DEFAULT '', `CustomOrder` INTEGER NOT NULL DEFAULT 2147483647, `LastModified` INTEGER NOT NULL DEFAULT 0, `Status` INTEGER NOT NULL DEFAULT 1, PRIMARY KEY(`Id`))");
    database.execSQL("INSERT INTO `_new_KbLists` (`Id`,`KanbanId`,`Name`,`HeadColor`,`BodyColor`,`HeadImageRscName`,`CustomOrder`,`LastModified`,`Status`) SELECT `Id`,`KanbanId`,`Name`,`HeadColor`,`BodyColor`,`HeadImageRscName`,`CustomOrder`,`LastModified`,`Status` FROM `KbLists`");
    database.execSQL("DROP TABLE `KbLists`");
    database.execSQL("ALTER TABLE `_new_KbLists` RENAME TO `KbLists`");
    database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbLists_Id` ON `KbLists` (`Id`)");
    database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbLists_KanbanId_Id` ON `KbLists` (`KanbanId`, `Id`)");
    database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbLists_CustomOrder_Id` ON `KbLists` (`CustomOrder`, `Id`)");
    database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbLists_LastModified_Id` ON `KbLists` (`LastModified`, `Id`)");
    // Adds DtStart, DtEnd, LastDate, Duration, RDate, ExDate, InstanceCount and Archived, which
    // the old KbCards lacked. RemindTime defaults to -1 rather than 0, but copied rows keep their
    // old value.
    database.execSQL("CREATE TABLE IF NOT EXISTS `_new_KbCards` (`Id` INTEGER NOT NULL, `KanbanId` INTEGER NOT NULL, `ListId` INTEGER NOT NULL, `Name` TEXT DEFAULT '', `Description` TEXT DEFAULT '', `FrameColor` INTEGER NOT NULL DEFAULT 0, `BoardColor` INTEGER NOT NULL DEFAULT 0, `HeadIconRscName` TEXT DEFAULT '', `Status` INTEGER NOT NULL DEFAULT 0, `ListCount` INTEGER NOT NULL DEFAULT 0, `ListDoneCount` INTEGER NOT NULL DEFAULT 0, `CommentCount` INTEGER NOT NULL DEFAULT 0, `ImageCount` INTEGER NOT NULL DEFAULT 0, `StartDate` INTEGER NOT NULL DEFAULT 0, `EndDate` INTEGER NOT NULL DEFAULT 0, `RemindTime` INTEGER NOT NULL DEFAULT -1, `Rrule` TEXT DEFAULT '', `EventId` INTEGER NOT NULL DEFAULT 0, `ReminderId` INTEGER NOT NULL DEFAULT 0, `CustomOrder` INTEGER NOT NULL DEFAULT 2147483647, `LastModified` INTEGER NOT NULL DEFAULT 0, `NotificationUUID` TEXT DEFAULT '', `CostSeconds` INTEGER NOT NULL DEFAULT 0, `ChildrenCostSeconds` INTEGER NOT NULL DEFAULT 0, `AlarmId` INTEGER NOT NULL DEFAULT 0, `DoneDate` INTEGER NOT NULL DEFAULT 0, `DtStart` INTEGER NOT NULL DEFAULT 0, `DtEnd` INTEGER NOT NULL DEFAULT 0, `LastDate` INTEGER NOT NULL DEFAULT 0, `Duration` INTEGER NOT NULL DEFAULT 0, `RDate` TEXT DEFAULT '', `ExDate` TEXT DEFAULT '', `InstanceCount` INTEGER NOT NULL DEFAULT 1, `Archived` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`Id`))");
    // The copy stops at DoneDate, so each migrated card gets only defaults in the added columns.
    // For example, an old card ends up with DtStart 0, RDate '', InstanceCount 1 and Archived 0.
    database.execSQL("INSERT INTO `_new_KbCards` (`Id`,`KanbanId`,`ListId`,`Name`,`Description`,`FrameColor`,`BoardColor`,`HeadIconRscName`,`Status`,`ListCount`,`ListDoneCount`,`CommentCount`,`ImageCount`,`StartDate`,`EndDate`,`RemindTime`,`Rrule`,`EventId`,`ReminderId`,`CustomOrder`,`LastModified`,`NotificationUUID`,`CostSeconds`,`ChildrenCostSeconds`,`AlarmId`,`DoneDate`) SELECT `Id`,`KanbanId`,`ListId`,`Name`,`Description`,`FrameColor`,`BoardColor`,`HeadIconRscName`,`Status`,`ListCount`,`ListDoneCount`,`CommentCount`,`ImageCount`,`StartDate`,`EndDate`,`RemindTime`,`Rrule`,`EventId`,`ReminderId`,`CustomOrder`,`LastModified`,`NotificationUUID`,`CostSeconds`,`ChildrenCostSeconds`,`AlarmId`,`DoneDate` FROM `KbCards`");
    database.execSQL("DROP TABLE `KbCards`");
    database.execSQL("ALTER TABLE `_new_KbCards` RENAME TO `KbCards`");
    database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbCards_Id` ON `KbCards` (`Id`)");
    database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbCards_RemindTime_Id` ON `KbCards` (`RemindTime`, `Id`)");
    database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbCards_DoneDate_Id` ON `KbCards` (`DoneDate`, `Id`)");
    // Leads with KanbanId and ListId, so it can serve a board-wide lookup on KanbanId alone as
    // well as a lookup within one list.
    database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbCards_KanbanId_ListId_Id` ON `KbCards` (`KanbanId`, `ListId`, `Id`)");
    database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbCards_ListId_CustomOrder_Id` ON `KbCards` (`ListId`, `CustomOrder`, `Id`)");
    database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbCards_LastModified_Id` ON `KbCards` (`LastModified`, `Id`)");
    // A straight copy: every column in the new table is listed in the INSERT, so none is filled by
    // a default.
    database.execSQL("CREATE TABLE IF NOT EXISTS `_new_KbChecklists` (`Id` INTEGER NOT NULL, `KanbanId` INTEGER NOT NULL, `ListId` INTEGER NOT NULL, `CardId` INTEGER NOT NULL, `Name` TEXT DEFAULT '', `ChecklistItemCount` INTEGER NOT NULL DEFAULT 0, `ChecklistItemDoneCount` INTEGER NOT NULL DEFAULT 0, `Priority` INTEGER NOT NULL DEFAULT 0, `LastModified` INTEGER NOT NULL DEFAULT 0, `CustomOrder` INTEGER NOT NULL DEFAULT 2147483647, PRIMARY KEY(`Id`))");
    database.execSQL("INSERT INTO `_new_KbChecklists` (`Id`,`KanbanId`,`ListId`,`CardId`,`Name`,`ChecklistItemCount`,`ChecklistItemDoneCount`,`Priority`,`LastModified`,`CustomOrder`) SELECT `Id`,`KanbanId`,`ListId`,`CardId`,`Name`,`ChecklistItemCount`,`ChecklistItemDoneCount`,`Priority`,`LastModified`,`CustomOrder` FROM `KbChecklists`");
    database.execSQL("DROP TABLE `KbChecklists`");
    database.execSQL("ALTER TABLE `_new_KbChecklists` RENAME TO `KbChecklists`");
    database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklists_Id` ON `KbChecklists` (`Id`)");
    database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklists_KanbanId_ListId_CardId_Id` ON `KbChecklists` (`KanbanId`, `ListId`, `CardId`, `Id`)");
    database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklists_CardId_CustomOrder_Id` ON `KbChecklists` (`CardId`, `CustomOrder`, `Id`)");
    database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklists_LastModified_Id` ON `KbChecklists` (`LastModified`, `Id`)");
    // Gains the same eight columns as KbCards (DtStart through Archived). Status defaults to 1 and
    // RemindTime to -1.
    database.execSQL("CREATE TABLE IF NOT EXISTS `_new_KbChecklistItems` (`Id` INTEGER NOT NULL, `KanbanId` INTEGER NOT NULL, `ListId` INTEGER NOT NULL, `CardId` INTEGER NOT NULL, `ChecklistId` INTEGER NOT NULL, `Name` TEXT DEFAULT '', `Status` INTEGER NOT NULL DEFAULT 1, `Priority` INTEGER NOT NULL DEFAULT 0, `RemindTime` INTEGER NOT NULL DEFAULT -1, `Rrule` TEXT DEFAULT '', `EventId` INTEGER NOT NULL DEFAULT 0, `ReminderId` INTEGER NOT NULL DEFAULT 0, `CustomOrder` INTEGER NOT NULL DEFAULT 2147483647, `LastModified` INTEGER NOT NULL DEFAULT 0, `NotificationUUID` TEXT DEFAULT '', `CostSeconds` INTEGER NOT NULL DEFAULT 0, `AlarmId` INTEGER NOT NULL DEFAULT 0, `DoneDate` INTEGER NOT NULL DEFAULT 0, `DtStart` INTEGER NOT NULL DEFAULT 0, `DtEnd` INTEGER NOT NULL DEFAULT 0, `LastDate` INTEGER NOT NULL DEFAULT 0, `Duration` INTEGER NOT NULL DEFAULT 0, `RDate` TEXT DEFAULT '', `ExDate` TEXT DEFAULT '', `InstanceCount` INTEGER NOT NULL DEFAULT 1, `Archived` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`Id`))");
    // As with KbCards, the eight added columns are left out of the copy and take their defaults,
    // so InstanceCount becomes 1 for every migrated item.
    database.execSQL("INSERT INTO `_new_KbChecklistItems` (`Id`,`KanbanId`,`ListId`,`CardId`,`ChecklistId`,`Name`,`Status`,`Priority`,`RemindTime`,`Rrule`,`EventId`,`ReminderId`,`CustomOrder`,`LastModified`,`NotificationUUID`,`CostSeconds`,`AlarmId`,`DoneDate`) SELECT `Id`,`KanbanId`,`ListId`,`CardId`,`ChecklistId`,`Name`,`Status`,`Priority`,`RemindTime`,`Rrule`,`EventId`,`ReminderId`,`CustomOrder`,`LastModified`,`NotificationUUID`,`CostSeconds`,`AlarmId`,`DoneDate` FROM `KbChecklistItems`");
    database.execSQL("DROP TABLE `KbChecklistItems`");
    database.execSQL("ALTER TABLE `_new_KbChecklistItems` RENAME TO `KbChecklistItems`");
    database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklistItems_Id` ON `KbChecklistItems` (`Id`)");
    database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklistItems_RemindTime_Id` ON `KbChecklistItems` (`RemindTime`, `Id`)");
    database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklistItems_DoneDate_Id` ON `KbChecklistItems` (`DoneDate`, `Id`)");
    database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklistItems_ChecklistId_CustomOrder_Id` ON `KbChecklistItems` (`ChecklistId`, `CustomOrder`, `Id`)");
    database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklistItems_LastModified_Id` ON `KbChecklistItems` (`LastModified`, `Id`)");
    database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklistItems_KanbanId_ListId_CardId_ChecklistId_Id` ON `KbChecklistItems` (`KanbanId`, `ListId`, `CardId`, `ChecklistId`, `Id`)");
    // A straight copy with all eight columns carried over. The indexes below cover lookups by
    // board, by card, by full board/list/card path and by modification time.
    database.execSQL("CREATE TABLE IF NOT EXISTS `_new_KbComments` (`Id` INTEGER NOT NULL, `KanbanId` INTEGER NOT NULL, `ListId` INTEGER NOT NULL, `CardId` INTEGER NOT NULL, `Content` TEXT DEFAULT '', `Color` INTEGER NOT NULL DEFAULT 0, `Priority` INTEGER NOT NULL DEFAULT 0, `LastModified` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`Id`))");
    database.execSQL("INSERT INTO `_new_KbComments` (`Id`,`KanbanId`,`ListId`,`CardId`,`Content`,`Color`,`Priority`,`LastModified`) SELECT `Id`,`KanbanId`,`ListId`,`CardId`,`Content`,`Color`,`Priority`,`LastModified` FROM `KbComments`");
    database.execSQL("DROP TABLE `KbComments`");
    database.execSQL("ALTER TABLE `_new_KbComments` RENAME TO `KbComments`");
    database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbComments_Id` ON `KbComments` (`Id`)");
    database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbComments_KanbanId_Id` ON `KbComments` (`KanbanId`, `Id`)");
    database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbComments_CardId_Id` ON `KbComments` (`CardId`, `Id`)");
    database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbComments_LastModified_Id` ON `KbComments` (`LastModified`, `Id`)");
    database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbComments_KanbanId_ListId_CardId_Id` ON `KbComments` (`KanbanId`, `ListId`, `CardId`, `Id`)");
    // OwnerId and Type are copied together. The index below is on OwnerId only, so lookups by
    // owner scan rows of every Type.
    database.execSQL("CREATE TABLE IF NOT EXISTS `_new_KbLabels` (`Id` INTEGER NOT NULL, `OwnerId` INTEGER NOT NULL, `Type` INTEGER NOT NULL DEFAULT 0, `Name` TEXT DEFAULT '', `Color` INTEGER NOT NULL DEFAULT 0, `CustomOrder` INTEGER NOT NULL DEFAULT 2147483647, `LastModified` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`Id`))");
    database.execSQL("INSERT INTO `_new_KbLabels` (`Id`,`OwnerId`,`Type`,`Name`,`Color`,`CustomOrder`,`LastModified`) SELECT `Id`,`OwnerId`,`Type`,`Name`,`Color`,`CustomOrder`,`LastModified` FROM `KbLabels`");
    database.execSQL("DROP TABLE `KbLabels`");
    database.execSQL("ALTER TABLE `_new_KbLabels` RENAME TO `KbLabels`");
    database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbLabels_Id` ON `KbLabels` (`Id`)");
    database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbLabels_LastModified_Id` ON `KbLabels` (`LastModified`, `Id`)");
    database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbLabels_OwnerId_Id` ON `KbLabels` (`OwnerId`, `Id`)");
    // Comment and NotificationUUID are nullable with no default. DateTime, ScheduleId, the notify
    // columns and LastModified are NOT NULL with no default, so any old row holding NULL there
    // makes the copy fail with a constraint error and aborts the migration.
    database.execSQL("CREATE TABLE IF NOT EXISTS `_new_PlanTasks` (`Id` INTEGER NOT NULL, `PlanId` INTEGER NOT NULL, `DateTime` INTEGER NOT NULL, `Comment` TEXT, `Material` TEXT DEFAULT '', `ScheduleId` INTEGER NOT NULL, `EventId` INTEGER NOT NULL, `ReminderId` INTEGER NOT NULL, `NotificationUUID` TEXT, `NotifyEarlier` INTEGER NOT NULL, `NotifyLater` INTEGER NOT NULL, `NotifyLaterCount` INTEGER NOT NULL, `Rate` INTEGER NOT NULL DEFAULT 0, `MillisecondsUsed` INTEGER NOT NULL DEFAULT 0, `LastModified` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
    // Comment and Material are copied here, and PlanTaskFts reads them back from this table when
    // it is rebuilt at the end.
    database.execSQL("INSERT INTO `_new_PlanTasks` (`Id`,`PlanId`,`DateTime`,`Comment`,`Material`,`ScheduleId`,`EventId`,`ReminderId`,`NotificationUUID`,`NotifyEarlier`,`NotifyLater`,`NotifyLaterCount`,`Rate`,`MillisecondsUsed`,`LastModified`) SELECT `Id`,`PlanId`,`DateTime`,`Comment`,`Material`,`ScheduleId`,`EventId`,`ReminderId`,`NotificationUUID`,`NotifyEarlier`,`NotifyLater`,`NotifyLaterCount`,`Rate`,`MillisecondsUsed`,`LastModified` FROM `PlanTasks`");
    database.execSQL("DROP TABLE `PlanTasks`");
    database.execSQL("ALTER TABLE `_new_PlanTasks` RENAME TO `PlanTasks`");
    database.execSQL("CREATE INDEX IF NOT EXISTS `index_PlanTasks_Id` ON `PlanTasks` (`Id`)");
    database.execSQL("CREATE INDEX IF NOT EXISTS `index_PlanTasks_PlanId_Id` ON `PlanTasks` (`PlanId`, `Id`)");
    database.execSQL("CREATE INDEX IF NOT EXISTS `index_PlanTasks_PlanId_DateTime` ON `PlanTasks` (`PlanId`, `DateTime`)");
    database.execSQL("CREATE INDEX IF NOT EXISTS `index_PlanTasks_LastModified_Id` ON `PlanTasks` (`LastModified`, `Id`)");
    // UId is AUTOINCREMENT, and the copy keeps the old UId values. SQLite then sets the sequence
    // for the renamed table from the largest copied value. If UIds 1 to 40 are copied, the next
    // insert without a UId gets 41.
    database.execSQL("CREATE TABLE IF NOT EXISTS `_new_SyncCaches` (`UId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `RType` INTEGER NOT NULL DEFAULT -1, `RId` INTEGER NOT NULL DEFAULT -1, `RIdString` TEXT NOT NULL DEFAULT '', `RAction` INTEGER NOT NULL DEFAULT 0)");
    // RIdString is NOT NULL; an old row with a NULL there fails the copy rather than taking the ''
    // default, which applies only when the column is left out.
    database.execSQL("INSERT INTO `_new_SyncCaches` (`UId`,`RType`,`RId`,`RIdString`,`RAction`) SELECT `UId`,`RType`,`RId`,`RIdString`,`RAction` FROM `SyncCaches`");
    database.execSQL("DROP TABLE `SyncCaches`");
    database.execSQL("ALTER TABLE `_new_SyncCaches` RENAME TO `SyncCaches`");
    // An external-content FTS table does not index rows that were already in its content table, so
    // existing Plans rows stay unsearchable until this command reads them all. It must run after
    // every Plans and PlanTasks change in this method, or it would index a table that is about to
    // be replaced.
    database.execSQL("INSERT INTO `PlanFts`(`PlanFts`) VALUES('rebuild')");
    // Placed after the PlanTasks rebuild so it reads the copied rows under the final table name.
    database.execSQL("INSERT INTO `PlanTaskFts`(`PlanTaskFts`) VALUES('rebuild')");
  }

  public Migration15To20()
  {
    // Room uses this migration only for a database stored at version 15 that is opened for target
    // 20. A database at any version from 16 to 19 needs other registered migrations.
    super(15, 20);
  }
}
