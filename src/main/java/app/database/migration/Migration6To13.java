/*
 * Upgrades a Room database from schema version 6 straight to 13 in one migrate call. It first adds
 * columns to the existing Plans, PlanEntries and FocusRecords tables. It then creates the kanban
 * tables, XCManual, PlanTasks and SyncCaches, each content table with an index and most with an
 * FTS4 full-text table. Every CREATE uses IF NOT EXISTS, so a table that already exists is left as
 * it is. SyncCaches is the table the DAOs' NOT EXISTS subqueries check. After migrating, Room
 * compares the tables with the schema it expects for version 13, so names, types, NOT NULL flags,
 * defaults and index names here must match the entity definitions exactly.
 */
package app.database.migration;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class Migration6To13 extends Migration {
    public Migration6To13() {
        // Registers this migration as the single step from version 6 to version 13.
        super (6,13);
    }

    /**
     * Android's SQLiteOpenHelper runs upgrades inside a transaction, so if one statement throws,
     * none of these changes are kept.
     */
    @Override
    public void migrate(SupportSQLiteDatabase database) {
        // Plan
        database.execSQL("ALTER TABLE `Plans` ADD COLUMN `Material` TEXT DEFAULT ''");
        // SQLite accepts ADD COLUMN with NOT NULL only when a non-null default is given. Existing
        // rows receive 2147483647, the largest int value.
        database.execSQL("ALTER TABLE `Plans` ADD COLUMN `CustomOrder` INTEGER NOT NULL DEFAULT 2147483647");
        // The column stays nullable; existing rows get an empty string.
        database.execSQL("ALTER TABLE `PlanEntries` ADD COLUMN `Material` TEXT DEFAULT ''");
        // FocusRecord
        database.execSQL("ALTER TABLE `FocusRecords` ADD COLUMN `Category` TEXT DEFAULT ''");

        // KbKanban
        database.execSQL("CREATE TABLE IF NOT EXISTS `KbKanbans` (`Id` INTEGER NOT NULL, `TemplateType` INTEGER NOT NULL DEFAULT 0, `Name` TEXT DEFAULT '', `Description` TEXT DEFAULT '', `Status` INTEGER NOT NULL DEFAULT 0, `Archived` INTEGER NOT NULL DEFAULT 0, `StartDate` INTEGER NOT NULL DEFAULT 0, `EndDate` INTEGER NOT NULL DEFAULT 0, `BoardDrawableName` TEXT DEFAULT '', `FrameColor` INTEGER NOT NULL DEFAULT 0, `BoardColor` INTEGER NOT NULL DEFAULT 0, `RemindTime` INTEGER NOT NULL DEFAULT 0, `Rrule` TEXT DEFAULT '', `EventId` INTEGER NOT NULL DEFAULT 0, `ReminderId` INTEGER NOT NULL DEFAULT 0, `CustomOrder` INTEGER NOT NULL DEFAULT 2147483647, `LastModified` INTEGER NOT NULL DEFAULT 0, `NotificationUUID` TEXT DEFAULT '', PRIMARY KEY(`Id`))");
        // Index names follow Room's index_<table>_<columns> pattern, which the post-migration
        // schema check compares.
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbKanbans_Id` ON `KbKanbans` (`Id`)");
        // External-content FTS4 table: it holds only the full-text index and reads Name and
        // Description from KbKanbans by rowid. The index must be kept in step with KbKanbans for
        // searches to see current rows. tokenize=icu requires the ICU tokenizer in the device's
        // SQLite, and order=DESC makes FTS4 store index entries in descending docid order.
        database.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `KbKanbanFts` USING FTS4(`Id` INTEGER NOT NULL, `Name` TEXT, `Description` TEXT, tokenize=icu, content=`KbKanbans`, order=DESC)");

        // KbList
        database.execSQL("CREATE TABLE IF NOT EXISTS `KbLists` (`Id` INTEGER NOT NULL, `KanbanId` INTEGER NOT NULL, `Name` TEXT DEFAULT '', `HeadColor` INTEGER NOT NULL DEFAULT 0, `BodyColor` INTEGER NOT NULL DEFAULT 0, `HeadImageRscName` TEXT DEFAULT '', `CustomOrder` INTEGER NOT NULL DEFAULT 2147483647, `LastModified` INTEGER NOT NULL DEFAULT 0, `Status` INTEGER NOT NULL DEFAULT 1, PRIMARY KEY(`Id`))");
        // KanbanId leads the composite index, so the index serves lookups by board alone as well
        // as by board and Id.
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbLists_KanbanId_Id` ON `KbLists` (`KanbanId`, `Id`)");
        // Uses the same external-content pattern as KbKanbanFts, indexing only Name.
        database.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `KbListFts` USING FTS4(`Id` INTEGER NOT NULL, `Name` TEXT, tokenize=icu, content=`KbLists`, order=DESC)");

        // KbCard
        database.execSQL("CREATE TABLE IF NOT EXISTS `KbCards` (`Id` INTEGER NOT NULL, `KanbanId` INTEGER NOT NULL, `ListId` INTEGER NOT NULL, `Name` TEXT DEFAULT '', `Description` TEXT DEFAULT '', `FrameColor` INTEGER NOT NULL DEFAULT 0, `BoardColor` INTEGER NOT NULL DEFAULT 0, `HeadIconRscName` TEXT DEFAULT '', `Status` INTEGER NOT NULL DEFAULT 0, `ListCount` INTEGER NOT NULL DEFAULT 0, `ListDoneCount` INTEGER NOT NULL DEFAULT 0, `CommentCount` INTEGER NOT NULL DEFAULT 0, `ImageCount` INTEGER NOT NULL DEFAULT 0, `StartDate` INTEGER NOT NULL DEFAULT 0, `EndDate` INTEGER NOT NULL DEFAULT 0, `RemindTime` INTEGER NOT NULL DEFAULT 0, `Rrule` TEXT DEFAULT '', `EventId` INTEGER NOT NULL DEFAULT 0, `ReminderId` INTEGER NOT NULL DEFAULT 0, `CustomOrder` INTEGER NOT NULL DEFAULT 2147483647, `LastModified` INTEGER NOT NULL DEFAULT 0, `NotificationUUID` TEXT DEFAULT '', `CostSeconds` INTEGER NOT NULL DEFAULT 0, `ChildrenCostSeconds` INTEGER NOT NULL DEFAULT 0, `AlarmId` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`Id`))");
        // Column order lets one index serve filters on KanbanId alone, on KanbanId and ListId, or
        // on all three columns.
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbCards_KanbanId_ListId_Id` ON `KbCards` (`KanbanId`, `ListId`, `Id`)");
        database.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `KbCardFts` USING FTS4(`Id` INTEGER NOT NULL, `Name` TEXT, `Description` TEXT DEFAULT '', tokenize=icu, content=`KbCards`, order=DESC)");

        // KbChecklist
        database.execSQL("CREATE TABLE IF NOT EXISTS `KbChecklists` (`Id` INTEGER NOT NULL, `KanbanId` INTEGER NOT NULL, `ListId` INTEGER NOT NULL, `CardId` INTEGER NOT NULL, `Name` TEXT DEFAULT '', `ChecklistItemCount` INTEGER NOT NULL DEFAULT 0, `ChecklistItemDoneCount` INTEGER NOT NULL DEFAULT 0, `Priority` INTEGER NOT NULL DEFAULT 0, `LastModified` INTEGER NOT NULL DEFAULT 0, `CustomOrder` INTEGER NOT NULL DEFAULT 2147483647, PRIMARY KEY(`Id`))");
        // Follows the same pattern, one level deeper in the path: KanbanId, then ListId, then
        // CardId.
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklists_KanbanId_ListId_CardId_Id` ON `KbChecklists` (`KanbanId`, `ListId`, `CardId`, `Id`)");
        database.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `KbChecklistFts` USING FTS4(`Id` INTEGER NOT NULL, `Name` TEXT, tokenize=icu, content=`KbChecklists`, order=DESC)");

        // KbChecklistItem
        database.execSQL("CREATE TABLE IF NOT EXISTS `KbChecklistItems` (`Id` INTEGER NOT NULL, `KanbanId` INTEGER NOT NULL, `ListId` INTEGER NOT NULL, `CardId` INTEGER NOT NULL, `ChecklistId` INTEGER NOT NULL, `Name` TEXT DEFAULT '', `Status` INTEGER NOT NULL DEFAULT 1, `Priority` INTEGER NOT NULL DEFAULT 0, `RemindTime` INTEGER NOT NULL DEFAULT 0, `Rrule` TEXT DEFAULT '', `EventId` INTEGER NOT NULL DEFAULT 0, `ReminderId` INTEGER NOT NULL DEFAULT 0, `CustomOrder` INTEGER NOT NULL DEFAULT 2147483647, `LastModified` INTEGER NOT NULL DEFAULT 0, `NotificationUUID` TEXT DEFAULT '', `CostSeconds` INTEGER NOT NULL DEFAULT 0, `AlarmId` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`Id`))");
        // This is the table ChecklistItemDao queries. Rows inserted without Status or CustomOrder
        // get 1 and 2147483647.
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklistItems_KanbanId_ListId_CardId_ChecklistId_Id` ON `KbChecklistItems` (`KanbanId`, `ListId`, `CardId`, `ChecklistId`, `Id`)");
        database.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `KbChecklistItemFts` USING FTS4(`Id` INTEGER NOT NULL, `Name` TEXT, tokenize=icu, content=`KbChecklistItems`, order=DESC)");

        // KbComment
        database.execSQL("CREATE TABLE IF NOT EXISTS `KbComments` (`Id` INTEGER NOT NULL, `KanbanId` INTEGER NOT NULL, `ListId` INTEGER NOT NULL, `CardId` INTEGER NOT NULL, `Content` TEXT DEFAULT '', `Color` INTEGER NOT NULL DEFAULT 0, `Priority` INTEGER NOT NULL DEFAULT 0, `LastModified` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`Id`))");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbComments_KanbanId_ListId_CardId_Id` ON `KbComments` (`KanbanId`, `ListId`, `CardId`, `Id`)");
        // Indexes Content because comments have no Name column.
        database.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `KbCommentFts` USING FTS4(`Id` INTEGER NOT NULL, `Content` TEXT DEFAULT '', tokenize=icu, content=`KbComments`, order=DESC)");

        // KbLabel
        database.execSQL("CREATE TABLE IF NOT EXISTS `KbLabels` (`Id` INTEGER NOT NULL, `OwnerId` INTEGER NOT NULL, `Type` INTEGER NOT NULL DEFAULT 0, `Name` TEXT DEFAULT '', `Color` INTEGER NOT NULL DEFAULT 0, `CustomOrder` INTEGER NOT NULL DEFAULT 2147483647, `LastModified` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`Id`))");
        // Labels are keyed by OwnerId and Type rather than by the kanban path columns the other Kb
        // tables use.
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbLabels_OwnerId_Id` ON `KbLabels` (`OwnerId`, `Id`)");
        database.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `KbLabelFts` USING FTS4(`Id` INTEGER NOT NULL, `Name` TEXT, tokenize=icu, content=`KbLabels`, order=DESC)");


        // XCManual
        database.execSQL("CREATE TABLE IF NOT EXISTS `XCManual` (`Id` INTEGER NOT NULL, `Topic` TEXT DEFAULT '', `Content` TEXT DEFAULT '', `Category` INTEGER NOT NULL DEFAULT 0, `Version` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`Id`))");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_XCManual_Id` ON `XCManual` (`Id`)");
        // Full-text search covers both Topic and Content.
        database.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `XCManualFts` USING FTS4(`Id` INTEGER NOT NULL, `Topic` TEXT, `Content` TEXT, tokenize=icu, content=`XCManual`, order=DESC)");

        // PlanTask
        database.execSQL("CREATE TABLE IF NOT EXISTS `PlanTasks` (`Id` INTEGER NOT NULL, `PlanId` INTEGER NOT NULL, `DateTime` INTEGER NOT NULL, `Comment` TEXT, `Material` TEXT DEFAULT '', `ScheduleId` INTEGER NOT NULL, `EventId` INTEGER NOT NULL, `ReminderId` INTEGER NOT NULL, `NotificationUUID` TEXT, `NotifyEarlier` INTEGER NOT NULL, `NotifyLater` INTEGER NOT NULL, `NotifyLaterCount` INTEGER NOT NULL, `Rate` INTEGER NOT NULL DEFAULT 0, `MillisecondsUsed` INTEGER NOT NULL DEFAULT 0, `LastModified` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
        // In PlanTasks, most columns are NOT NULL with no default, so every insert must supply
        // them. Only Material, Rate and MillisecondsUsed have defaults, and Comment and
        // NotificationUUID may be null.
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_PlanTasks_PlanId_Id` ON `PlanTasks` (`PlanId`, `Id`)");

        // SyncCache
        database.execSQL("CREATE TABLE IF NOT EXISTS `SyncCaches` (`UId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `RType` INTEGER NOT NULL DEFAULT -1, `RId` INTEGER NOT NULL DEFAULT -1, `RIdString` INTEGER NOT NULL, `RAction` INTEGER NOT NULL DEFAULT 0)");
    }
}
