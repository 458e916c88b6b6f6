/*
 * Upgrades the Room database from schema version 11 to 20 in one step by running fixed SQL
 * statements against the open database. It first adds new tables with their indexes and
 * ICU-tokenized FTS4 search tables. It then rebuilds Plans, PlanTasks and six Kb tables: for each
 * one it creates a `_new_` table with the new column definitions, copies the rows across, drops
 * the old table, renames the copy and recreates its indexes. Columns that a copy does not name
 * take their declared defaults. The last two statements refill PlanFts and PlanTaskFts from the
 * rebuilt tables, so they must stay after those renames.
 */
package app.database.migration;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * A Room Migration whose only work is the single migrate call; Room applies it when it upgrades a
 * stored version-11 database to version 20, as long as it is registered with the database builder.
 */
public final class Migration11To20 extends Migration {
    public Migration11To20() {
        // Sets startVersion 11 and endVersion 20, so this one call covers the whole jump and must
        // contain every schema change between those versions.
        super(11, 20);
    }

    /**
     * Runs each statement in order on the database Room passes in. Android's open helper performs
     * upgrades inside a transaction, so a failing statement rolls back the whole step, for example
     * a copy that names a column the old table lacks. After this returns, Room compares the tables
     * and indexes with its entity declarations, so the definitions here must match them.
     * SyncCaches, created just below, is the only table with AUTOINCREMENT, so its UId values are
     * never reused after a delete; RType and RId default to -1 and RAction to 0.
     */
    @Override
    public void migrate(SupportSQLiteDatabase database) {
        // =========================================================================
        // Sync Support Tables
        // =========================================================================
        database.execSQL("CREATE TABLE IF NOT EXISTS `SyncCaches` (`UId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `RType` INTEGER NOT NULL DEFAULT -1, `RId` INTEGER NOT NULL DEFAULT -1, `RIdString` TEXT NOT NULL DEFAULT '', `RAction` INTEGER NOT NULL DEFAULT 0)");

        // =========================================================================
        // Habit Tables
        // =========================================================================
        database.execSQL("CREATE TABLE IF NOT EXISTS `HabitCategories` (`Id` INTEGER NOT NULL, `Name` TEXT NOT NULL, `Color` INTEGER NOT NULL, `CustomOrder` INTEGER NOT NULL, `LastModified` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
        // IF NOT EXISTS turns each of these statements into a no-op when a table or index of that
        // name already exists, so a database that already has HabitCategories keeps its existing
        // definition and rows. HabitCategories declares no defaults, so every insert must supply
        // all five columns.
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_HabitCategories_Id` ON `HabitCategories` (`Id`)");
        // CustomOrder leads this index, so queries can sort categories by CustomOrder without a
        // separate sort step, and Id breaks ties between equal orders.
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_HabitCategories_CustomOrder_Id` ON `HabitCategories` (`CustomOrder`, `Id`)");
        // An external-content FTS4 table stores only the search index and reads Name from
        // HabitCategories by column name, so its column names must match columns there.
        // tokenize=icu needs the ICU tokenizer in the SQLite build. order=DESC stores doclists by
        // descending docid, which makes newest-first docid order the cheap direction. This table
        // is not rebuilt at the end of migrate, unlike PlanFts and PlanTaskFts, so a newly created
        // one starts with an empty index even if HabitCategories already holds rows.
        database.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `HabitCategoryFts` USING FTS4(`Id` INTEGER NOT NULL, `Name` TEXT NOT NULL DEFAULT '', tokenize=icu, content=`HabitCategories`, order=DESC)");

        // Habits declares no column defaults, so an insert that leaves out any of its 26 columns
        // fails on a NOT NULL constraint. DtStart, DtEnd, LastDate, Duration, RDate and ExDate
        // share names with columns that KbCards and KbChecklistItems gain below; those columns
        // have defaults, while these do not.
        database.execSQL("CREATE TABLE IF NOT EXISTS `Habits` (`Id` INTEGER NOT NULL, `CategoryId` INTEGER NOT NULL, `ArchiveDate` INTEGER NOT NULL, `Title` TEXT NOT NULL, `Desc` TEXT NOT NULL, `DtStart` INTEGER NOT NULL, `DtEnd` INTEGER NOT NULL, `LastDate` INTEGER NOT NULL, `Duration` INTEGER NOT NULL, `RRule` TEXT NOT NULL, `RDate` TEXT NOT NULL, `ExDate` TEXT NOT NULL, `ExRule` TEXT NOT NULL, `IconType` INTEGER NOT NULL, `Icon` TEXT NOT NULL, `IconColor` INTEGER NOT NULL, `AmountUnit` INTEGER NOT NULL, `DailyAmount` INTEGER NOT NULL, `IncrementAmount` INTEGER NOT NULL, `CheckCount` INTEGER NOT NULL, `FailCount` INTEGER NOT NULL, `SecondsCost` INTEGER NOT NULL, `Rate` INTEGER NOT NULL, `FastCheck` INTEGER NOT NULL, `CustomOrder` INTEGER NOT NULL, `LastModified` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_Habits_Id` ON `Habits` (`Id`)");
        // Serves the CustomOrder sort of habits in the same way as the category index above.
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_Habits_CustomOrder_Id` ON `Habits` (`CustomOrder`, `Id`)");
        // Because LastModified leads this index, it serves both ordering and range filters on that
        // column, such as LastModified > t.
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_Habits_LastModified_Id` ON `Habits` (`LastModified`, `Id`)"); // LastModified Order
        // Uses the same external-content setup as HabitCategoryFts, here over Title and Desc of
        // Habits. FTS4 does not enforce declared column types or constraints, so the INTEGER NOT
        // NULL and DEFAULT parts are not checked when rows are indexed.
        database.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `HabitFts` USING FTS4(`Id` INTEGER NOT NULL, `Title` TEXT NOT NULL DEFAULT '', `Desc` TEXT NOT NULL DEFAULT '', tokenize=icu, content=`Habits`, order=DESC)");

        // Links each reminder to a habit through HabitId. KbCardReminders and
        // KbChecklistItemReminders below repeat this eight-column layout with only the owner
        // column renamed.
        database.execSQL("CREATE TABLE IF NOT EXISTS `HabitReminders` (`Id` INTEGER NOT NULL, `HabitId` INTEGER NOT NULL, `RemindTime` INTEGER NOT NULL, `AlarmId` INTEGER NOT NULL, `EventId` INTEGER NOT NULL, `ReminderId` INTEGER NOT NULL, `NotificationUuid` TEXT NOT NULL, `LastModified` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_HabitReminders_Id` ON `HabitReminders` (`Id`)");
        // HabitId comes first and RemindTime second, so a query such as WHERE HabitId = 7 ORDER BY
        // RemindTime reads one habit's reminders already in time order.
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_HabitReminders_HabitId_RemindTime` ON `HabitReminders` (`HabitId`, `RemindTime`)");

        // KbCardLogs and KbChecklistItemLogs below use the same ten-column layout and differ only
        // in the owner id column.
        database.execSQL("CREATE TABLE IF NOT EXISTS `HabitLogs` (`Id` INTEGER NOT NULL, `HabitId` INTEGER NOT NULL, `Archived` INTEGER NOT NULL, `Status` INTEGER NOT NULL, `TargetDate` INTEGER NOT NULL, `ActionTime` INTEGER NOT NULL, `Desc` TEXT NOT NULL, `SecondsCost` INTEGER NOT NULL, `Rate` INTEGER NOT NULL, `LastModified` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_HabitLogs_Id` ON `HabitLogs` (`Id`)");
        // Suits lookups by owner plus date: rows for one HabitId narrowed to a TargetDate range
        // come back ordered by TargetDate, then Id.
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_HabitLogs_HabitId_TargetDate_Id` ON `HabitLogs` (`HabitId`, `TargetDate`, `Id`)");

        // =========================================================================
        // FTS Tables
        // =========================================================================
        database.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `PlanFts` USING FTS4(`Id` INTEGER NOT NULL, `Title` TEXT DEFAULT '', `Description` TEXT DEFAULT '', tokenize=icu, content=`Plans`, order=DESC)");
        // PlanFts above and PlanTaskFts here point at Plans and PlanTasks, which are still the old
        // tables at this point. This works because an external-content FTS4 table looks up its
        // content table by name whenever it is read or rebuilt, so it follows the rebuilt tables
        // once they are renamed into place. Title, Description, Comment and Material carry no NOT
        // NULL, matching the nullable content columns.
        database.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `PlanTaskFts` USING FTS4(`Id` INTEGER NOT NULL, `Comment` TEXT DEFAULT '', `Material` TEXT DEFAULT '', tokenize=icu, content=`PlanTasks`, order=DESC)");

        // =========================================================================
        // ImageKeeper Table
        // =========================================================================
        database.execSQL("CREATE TABLE IF NOT EXISTS `ImageKeepers` (`Type` INTEGER NOT NULL, `Id` INTEGER NOT NULL, `Name` TEXT NOT NULL, `LastModified` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`Type`, `Id`, `Name`))");
        // Keyed by the triple Type, Id, Name, so one Name may appear under different Type or Id
        // values, while inserting a triple that already exists fails unless the insert resolves
        // conflicts. LastModified defaults to 0.
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_ImageKeepers_Type_Id_Name` ON `ImageKeepers` (`Type`, `Id`, `Name`)");

        // =========================================================================
        // KanbanBoard (KB) 新表
        // =========================================================================
        // --- 11. KbCardLogs ---
        database.execSQL("CREATE TABLE IF NOT EXISTS `KbCardLogs` (`Id` INTEGER NOT NULL, `KbCardId` INTEGER NOT NULL, `Archived` INTEGER NOT NULL, `Status` INTEGER NOT NULL, `TargetDate` INTEGER NOT NULL, `ActionTime` INTEGER NOT NULL, `Desc` TEXT NOT NULL, `SecondsCost` INTEGER NOT NULL, `Rate` INTEGER NOT NULL, `LastModified` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbCardLogs_Id` ON `KbCardLogs` (`Id`)");
        // Uses the same owner, TargetDate, Id shape as the HabitLogs index, keyed on KbCardId.
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbCardLogs_KbCardId_TargetDate_Id` ON `KbCardLogs` (`KbCardId`, `TargetDate`, `Id`)");

        // --- 12. KbCardReminders ---
        database.execSQL("CREATE TABLE IF NOT EXISTS `KbCardReminders` (`Id` INTEGER NOT NULL, `KbCardId` INTEGER NOT NULL, `RemindTime` INTEGER NOT NULL, `AlarmId` INTEGER NOT NULL, `EventId` INTEGER NOT NULL, `ReminderId` INTEGER NOT NULL, `NotificationUuid` TEXT NOT NULL, `LastModified` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbCardReminders_Id` ON `KbCardReminders` (`Id`)");
        // Lets one card's reminders be read in RemindTime order.
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbCardReminders_KbCardId_RemindTime` ON `KbCardReminders` (`KbCardId`, `RemindTime`)");

        // --- 13. KbChecklistItemLogs ---
        database.execSQL("CREATE TABLE IF NOT EXISTS `KbChecklistItemLogs` (`Id` INTEGER NOT NULL, `KbChecklistItemId` INTEGER NOT NULL, `Archived` INTEGER NOT NULL, `Status` INTEGER NOT NULL, `TargetDate` INTEGER NOT NULL, `ActionTime` INTEGER NOT NULL, `Desc` TEXT NOT NULL, `SecondsCost` INTEGER NOT NULL, `Rate` INTEGER NOT NULL, `LastModified` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklistItemLogs_Id` ON `KbChecklistItemLogs` (`Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklistItemLogs_KbChecklistItemId_TargetDate_Id` ON `KbChecklistItemLogs` (`KbChecklistItemId`, `TargetDate`, `Id`)");

        // --- 14. KbChecklistItemReminders ---
        database.execSQL("CREATE TABLE IF NOT EXISTS `KbChecklistItemReminders` (`Id` INTEGER NOT NULL, `KbChecklistItemId` INTEGER NOT NULL, `RemindTime` INTEGER NOT NULL, `AlarmId` INTEGER NOT NULL, `EventId` INTEGER NOT NULL, `ReminderId` INTEGER NOT NULL, `NotificationUuid` TEXT NOT NULL, `LastModified` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklistItemReminders_Id` ON `KbChecklistItemReminders` (`Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklistItemReminders_KbChecklistItemId_RemindTime` ON `KbChecklistItemReminders` (`KbChecklistItemId`, `RemindTime`)");

        // =========================================================================
        // Plan Tables
        // =========================================================================
        database.execSQL("CREATE TABLE IF NOT EXISTS `_new_Plans` (`Id` INTEGER NOT NULL, `Category` INTEGER NOT NULL, `Title` TEXT, `EntryTotalNumber` INTEGER NOT NULL, `EntryDoneNumber` INTEGER NOT NULL, `NotifyEnabled` INTEGER NOT NULL, `NextEventDateTime` INTEGER NOT NULL, `Description` TEXT, `ImageCount` INTEGER NOT NULL, `TimeConsumed` INTEGER NOT NULL, `LastModified` INTEGER NOT NULL, `AverageRate` INTEGER NOT NULL DEFAULT 0, `Material` TEXT DEFAULT '', `CustomOrder` INTEGER NOT NULL DEFAULT 2147483647, PRIMARY KEY(`Id`))");
        // Every column in the SELECT list must exist in the version-11 Plans. Each row keeps its
        // Id, so PlanTasks.PlanId values still match the same plans.
        database.execSQL("INSERT INTO `_new_Plans` (`Id`,`Category`,`Title`,`EntryTotalNumber`,`EntryDoneNumber`,`NotifyEnabled`,`NextEventDateTime`,`Description`,`ImageCount`,`TimeConsumed`,`LastModified`,`AverageRate`,`Material`,`CustomOrder`) SELECT `Id`,`Category`,`Title`,`EntryTotalNumber`,`EntryDoneNumber`,`NotifyEnabled`,`NextEventDateTime`,`Description`,`ImageCount`,`TimeConsumed`,`LastModified`,`AverageRate`,`Material`,`CustomOrder` FROM `Plans`");
        // Dropping Plans also drops its indexes, which frees their names for the CREATE INDEX
        // statements after the rename. The rename cannot come first, because Plans is still a
        // taken name until this drop.
        database.execSQL("DROP TABLE `Plans`");
        // The renamed table has no indexes yet, since none were created on _new_Plans.
        database.execSQL("ALTER TABLE `_new_Plans` RENAME TO `Plans`");
        // Creating the indexes after the copy builds each one once over the copied rows, instead
        // of updating it row by row during the INSERT.
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_Plans_Id` ON `Plans` (`Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_Plans_CustomOrder_Id` ON `Plans` (`CustomOrder`, `Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_Plans_Title_Id` ON `Plans` (`Title`, `Id`)");
        // Lets queries select or order plans by NextEventDateTime without scanning the table.
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_Plans_NextEventDateTime_Id` ON `Plans` (`NextEventDateTime`, `Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_Plans_LastModified_Id` ON `Plans` (`LastModified`, `Id`)");

        // =========================================================================
        // KanbanBoard (KB) 现有表重构
        // =========================================================================

        // --- 1. KbKanbans ---
        database.execSQL("CREATE TABLE IF NOT EXISTS `_new_KbKanbans` (`Id` INTEGER NOT NULL, `TemplateType` INTEGER NOT NULL DEFAULT 0, `Name` TEXT DEFAULT '', `Description` TEXT DEFAULT '', `Status` INTEGER NOT NULL DEFAULT 0, `Archived` INTEGER NOT NULL DEFAULT 0, `StartDate` INTEGER NOT NULL DEFAULT 0, `EndDate` INTEGER NOT NULL DEFAULT 0, `BoardDrawableName` TEXT DEFAULT '', `FrameColor` INTEGER NOT NULL DEFAULT 0, `BoardColor` INTEGER NOT NULL DEFAULT 0, `RemindTime` INTEGER NOT NULL DEFAULT 0, `Rrule` TEXT DEFAULT '', `EventId` INTEGER NOT NULL DEFAULT 0, `ReminderId` INTEGER NOT NULL DEFAULT 0, `CustomOrder` INTEGER NOT NULL DEFAULT 2147483647, `LastModified` INTEGER NOT NULL DEFAULT 0, `NotificationUUID` TEXT DEFAULT '', PRIMARY KEY(`Id`))");
        // All 18 columns are copied, so existing boards keep their own CustomOrder and every other
        // value.
        database.execSQL("INSERT INTO `_new_KbKanbans` (`Id`,`TemplateType`,`Name`,`Description`,`Status`,`Archived`,`StartDate`,`EndDate`,`BoardDrawableName`,`FrameColor`,`BoardColor`,`RemindTime`,`Rrule`,`EventId`,`ReminderId`,`CustomOrder`,`LastModified`,`NotificationUUID`) SELECT `Id`,`TemplateType`,`Name`,`Description`,`Status`,`Archived`,`StartDate`,`EndDate`,`BoardDrawableName`,`FrameColor`,`BoardColor`,`RemindTime`,`Rrule`,`EventId`,`ReminderId`,`CustomOrder`,`LastModified`,`NotificationUUID` FROM `KbKanbans`");
        database.execSQL("DROP TABLE `KbKanbans`");
        database.execSQL("ALTER TABLE `_new_KbKanbans` RENAME TO `KbKanbans`");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbKanbans_Id` ON `KbKanbans` (`Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbKanbans_CustomOrder_Id` ON `KbKanbans` (`CustomOrder`, `Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbKanbans_LastModified_Id` ON `KbKanbans` (`LastModified`, `Id`)");

        // --- 2. KbLists ---
        database.execSQL("CREATE TABLE IF NOT EXISTS `_new_KbLists` (`Id` INTEGER NOT NULL, `KanbanId` INTEGER NOT NULL, `Name` TEXT DEFAULT '', `HeadColor` INTEGER NOT NULL DEFAULT 0, `BodyColor` INTEGER NOT NULL DEFAULT 0, `HeadImageRscName` TEXT DEFAULT '', `CustomOrder` INTEGER NOT NULL DEFAULT 2147483647, `LastModified` INTEGER NOT NULL DEFAULT 0, `Status` INTEGER NOT NULL DEFAULT 1, PRIMARY KEY(`Id`))");
        database.execSQL("INSERT INTO `_new_KbLists` (`Id`,`KanbanId`,`Name`,`HeadColor`,`BodyColor`,`HeadImageRscName`,`CustomOrder`,`LastModified`,`Status`) SELECT `Id`,`KanbanId`,`Name`,`HeadColor`,`BodyColor`,`HeadImageRscName`,`CustomOrder`,`LastModified`,`Status` FROM `KbLists`");
        database.execSQL("DROP TABLE `KbLists`");
        database.execSQL("ALTER TABLE `_new_KbLists` RENAME TO `KbLists`");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbLists_Id` ON `KbLists` (`Id`)");
        // KanbanId leads this index, so the lists of one board are found without a scan.
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbLists_KanbanId_Id` ON `KbLists` (`KanbanId`, `Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbLists_CustomOrder_Id` ON `KbLists` (`CustomOrder`, `Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbLists_LastModified_Id` ON `KbLists` (`LastModified`, `Id`)");

        // --- 3. KbCards ---
        database.execSQL("CREATE TABLE IF NOT EXISTS `_new_KbCards` (`Id` INTEGER NOT NULL, `KanbanId` INTEGER NOT NULL, `ListId` INTEGER NOT NULL, `Name` TEXT DEFAULT '', `Description` TEXT DEFAULT '', `FrameColor` INTEGER NOT NULL DEFAULT 0, `BoardColor` INTEGER NOT NULL DEFAULT 0, `HeadIconRscName` TEXT DEFAULT '', `Status` INTEGER NOT NULL DEFAULT 0, `ListCount` INTEGER NOT NULL DEFAULT 0, `ListDoneCount` INTEGER NOT NULL DEFAULT 0, `CommentCount` INTEGER NOT NULL DEFAULT 0, `ImageCount` INTEGER NOT NULL DEFAULT 0, `StartDate` INTEGER NOT NULL DEFAULT 0, `EndDate` INTEGER NOT NULL DEFAULT 0, `RemindTime` INTEGER NOT NULL DEFAULT -1, `Rrule` TEXT DEFAULT '', `EventId` INTEGER NOT NULL DEFAULT 0, `ReminderId` INTEGER NOT NULL DEFAULT 0, `CustomOrder` INTEGER NOT NULL DEFAULT 2147483647, `LastModified` INTEGER NOT NULL DEFAULT 0, `NotificationUUID` TEXT DEFAULT '', `CostSeconds` INTEGER NOT NULL DEFAULT 0, `ChildrenCostSeconds` INTEGER NOT NULL DEFAULT 0, `AlarmId` INTEGER NOT NULL DEFAULT 0, `DoneDate` INTEGER NOT NULL DEFAULT 0, `DtStart` INTEGER NOT NULL DEFAULT 0, `DtEnd` INTEGER NOT NULL DEFAULT 0, `LastDate` INTEGER NOT NULL DEFAULT 0, `Duration` INTEGER NOT NULL DEFAULT 0, `RDate` TEXT DEFAULT '', `ExDate` TEXT DEFAULT '', `InstanceCount` INTEGER NOT NULL DEFAULT 1, `Archived` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`Id`))");
        // The copy names 24 of the 34 columns, so the other ten take their defaults for every
        // migrated card. For example, any card comes out with DoneDate 0, InstanceCount 1,
        // Archived 0 and RDate ''.
        database.execSQL("INSERT INTO `_new_KbCards` (`Id`,`KanbanId`,`ListId`,`Name`,`Description`,`FrameColor`,`BoardColor`,`HeadIconRscName`,`Status`,`ListCount`,`ListDoneCount`,`CommentCount`,`ImageCount`,`StartDate`,`EndDate`,`RemindTime`,`Rrule`,`EventId`,`ReminderId`,`CustomOrder`,`LastModified`,`NotificationUUID`,`CostSeconds`,`ChildrenCostSeconds`) SELECT `Id`,`KanbanId`,`ListId`,`Name`,`Description`,`FrameColor`,`BoardColor`,`HeadIconRscName`,`Status`,`ListCount`,`ListDoneCount`,`CommentCount`,`ImageCount`,`StartDate`,`EndDate`,`RemindTime`,`Rrule`,`EventId`,`ReminderId`,`CustomOrder`,`LastModified`,`NotificationUUID`,`CostSeconds`,`ChildrenCostSeconds` FROM `KbCards`");
        database.execSQL("DROP TABLE `KbCards`");
        database.execSQL("ALTER TABLE `_new_KbCards` RENAME TO `KbCards`");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbCards_Id` ON `KbCards` (`Id`)");
        // A range query on RemindTime, such as RemindTime >= now, can use this index instead of
        // scanning every card.
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbCards_RemindTime_Id` ON `KbCards` (`RemindTime`, `Id`)");
        // Every migrated card starts with DoneDate 0, so right after migration this index holds
        // that single value until rows are updated.
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbCards_DoneDate_Id` ON `KbCards` (`DoneDate`, `Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbCards_KanbanId_ListId_Id` ON `KbCards` (`KanbanId`, `ListId`, `Id`)");
        // ListId followed by CustomOrder returns the cards of one list in display order straight
        // from the index.
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbCards_ListId_CustomOrder_Id` ON `KbCards` (`ListId`, `CustomOrder`, `Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbCards_LastModified_Id` ON `KbCards` (`LastModified`, `Id`)");

        // --- 4. KbChecklists ---
        database.execSQL("CREATE TABLE IF NOT EXISTS `_new_KbChecklists` (`Id` INTEGER NOT NULL, `KanbanId` INTEGER NOT NULL, `ListId` INTEGER NOT NULL, `CardId` INTEGER NOT NULL, `Name` TEXT DEFAULT '', `ChecklistItemCount` INTEGER NOT NULL DEFAULT 0, `ChecklistItemDoneCount` INTEGER NOT NULL DEFAULT 0, `Priority` INTEGER NOT NULL DEFAULT 0, `LastModified` INTEGER NOT NULL DEFAULT 0, `CustomOrder` INTEGER NOT NULL DEFAULT 2147483647, PRIMARY KEY(`Id`))");
        database.execSQL("INSERT INTO `_new_KbChecklists` (`Id`,`KanbanId`,`ListId`,`CardId`,`Name`,`ChecklistItemCount`,`ChecklistItemDoneCount`,`Priority`,`LastModified`,`CustomOrder`) SELECT `Id`,`KanbanId`,`ListId`,`CardId`,`Name`,`ChecklistItemCount`,`ChecklistItemDoneCount`,`Priority`,`LastModified`,`CustomOrder` FROM `KbChecklists`");
        database.execSQL("DROP TABLE `KbChecklists`");
        database.execSQL("ALTER TABLE `_new_KbChecklists` RENAME TO `KbChecklists`");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklists_Id` ON `KbChecklists` (`Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklists_KanbanId_ListId_CardId_Id` ON `KbChecklists` (`KanbanId`, `ListId`, `CardId`, `Id`)");
        // Returns one card's checklists in CustomOrder order.
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklists_CardId_CustomOrder_Id` ON `KbChecklists` (`CardId`, `CustomOrder`, `Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklists_LastModified_Id` ON `KbChecklists` (`LastModified`, `Id`)");

        // --- 5. KbChecklistItems ---
        database.execSQL("CREATE TABLE IF NOT EXISTS `_new_KbChecklistItems` (`Id` INTEGER NOT NULL, `KanbanId` INTEGER NOT NULL, `ListId` INTEGER NOT NULL, `CardId` INTEGER NOT NULL, `ChecklistId` INTEGER NOT NULL, `Name` TEXT DEFAULT '', `Status` INTEGER NOT NULL DEFAULT 1, `Priority` INTEGER NOT NULL DEFAULT 0, `RemindTime` INTEGER NOT NULL DEFAULT -1, `Rrule` TEXT DEFAULT '', `EventId` INTEGER NOT NULL DEFAULT 0, `ReminderId` INTEGER NOT NULL DEFAULT 0, `CustomOrder` INTEGER NOT NULL DEFAULT 2147483647, `LastModified` INTEGER NOT NULL DEFAULT 0, `NotificationUUID` TEXT DEFAULT '', `CostSeconds` INTEGER NOT NULL DEFAULT 0, `AlarmId` INTEGER NOT NULL DEFAULT 0, `DoneDate` INTEGER NOT NULL DEFAULT 0, `DtStart` INTEGER NOT NULL DEFAULT 0, `DtEnd` INTEGER NOT NULL DEFAULT 0, `LastDate` INTEGER NOT NULL DEFAULT 0, `Duration` INTEGER NOT NULL DEFAULT 0, `RDate` TEXT DEFAULT '', `ExDate` TEXT DEFAULT '', `InstanceCount` INTEGER NOT NULL DEFAULT 1, `Archived` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`Id`))");
        // The copy names 16 of the 26 columns. Each migrated item therefore has InstanceCount 1,
        // Archived 0, DoneDate 0, and empty RDate and ExDate.
        database.execSQL("INSERT INTO `_new_KbChecklistItems` (`Id`,`KanbanId`,`ListId`,`CardId`,`ChecklistId`,`Name`,`Status`,`Priority`,`RemindTime`,`Rrule`,`EventId`,`ReminderId`,`CustomOrder`,`LastModified`,`NotificationUUID`,`CostSeconds`) SELECT `Id`,`KanbanId`,`ListId`,`CardId`,`ChecklistId`,`Name`,`Status`,`Priority`,`RemindTime`,`Rrule`,`EventId`,`ReminderId`,`CustomOrder`,`LastModified`,`NotificationUUID`,`CostSeconds` FROM `KbChecklistItems`");
        database.execSQL("DROP TABLE `KbChecklistItems`");
        database.execSQL("ALTER TABLE `_new_KbChecklistItems` RENAME TO `KbChecklistItems`");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklistItems_Id` ON `KbChecklistItems` (`Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklistItems_RemindTime_Id` ON `KbChecklistItems` (`RemindTime`, `Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklistItems_DoneDate_Id` ON `KbChecklistItems` (`DoneDate`, `Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklistItems_ChecklistId_CustomOrder_Id` ON `KbChecklistItems` (`ChecklistId`, `CustomOrder`, `Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklistItems_LastModified_Id` ON `KbChecklistItems` (`LastModified`, `Id`)");
        // Because it leads with the full KanbanId, ListId, CardId, ChecklistId path, this index
        // also serves filters on any leading prefix of it, such as KanbanId alone.
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklistItems_KanbanId_ListId_CardId_ChecklistId_Id` ON `KbChecklistItems` (`KanbanId`, `ListId`, `CardId`, `ChecklistId`, `Id`)");

        // --- 6. KbComments ---
        database.execSQL("CREATE TABLE IF NOT EXISTS `_new_KbComments` (`Id` INTEGER NOT NULL, `KanbanId` INTEGER NOT NULL, `ListId` INTEGER NOT NULL, `CardId` INTEGER NOT NULL, `Content` TEXT DEFAULT '', `Color` INTEGER NOT NULL DEFAULT 0, `Priority` INTEGER NOT NULL DEFAULT 0, `LastModified` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`Id`))");
        database.execSQL("INSERT INTO `_new_KbComments` (`Id`,`KanbanId`,`ListId`,`CardId`,`Content`,`Color`,`Priority`,`LastModified`) SELECT `Id`,`KanbanId`,`ListId`,`CardId`,`Content`,`Color`,`Priority`,`LastModified` FROM `KbComments`");
        database.execSQL("DROP TABLE `KbComments`");
        database.execSQL("ALTER TABLE `_new_KbComments` RENAME TO `KbComments`");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbComments_Id` ON `KbComments` (`Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbComments_KanbanId_Id` ON `KbComments` (`KanbanId`, `Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbComments_CardId_Id` ON `KbComments` (`CardId`, `Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbComments_LastModified_Id` ON `KbComments` (`LastModified`, `Id`)");
        // Serves filters on any leading prefix of KanbanId, ListId, CardId.
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbComments_KanbanId_ListId_CardId_Id` ON `KbComments` (`KanbanId`, `ListId`, `CardId`, `Id`)");

        // --- 7. KbLabels ---
        database.execSQL("CREATE TABLE IF NOT EXISTS `_new_KbLabels` (`Id` INTEGER NOT NULL, `OwnerId` INTEGER NOT NULL, `Type` INTEGER NOT NULL DEFAULT 0, `Name` TEXT DEFAULT '', `Color` INTEGER NOT NULL DEFAULT 0, `CustomOrder` INTEGER NOT NULL DEFAULT 2147483647, `LastModified` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`Id`))");
        database.execSQL("INSERT INTO `_new_KbLabels` (`Id`,`OwnerId`,`Type`,`Name`,`Color`,`CustomOrder`,`LastModified`) SELECT `Id`,`OwnerId`,`Type`,`Name`,`Color`,`CustomOrder`,`LastModified` FROM `KbLabels`");
        database.execSQL("DROP TABLE `KbLabels`");
        database.execSQL("ALTER TABLE `_new_KbLabels` RENAME TO `KbLabels`");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbLabels_Id` ON `KbLabels` (`Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbLabels_LastModified_Id` ON `KbLabels` (`LastModified`, `Id`)");
        // Fetches all labels of one OwnerId.
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbLabels_OwnerId_Id` ON `KbLabels` (`OwnerId`, `Id`)");

        // --- 8. PlanTasks ---
        database.execSQL("CREATE TABLE IF NOT EXISTS `_new_PlanTasks` (`Id` INTEGER NOT NULL, `PlanId` INTEGER NOT NULL, `DateTime` INTEGER NOT NULL, `Comment` TEXT, `Material` TEXT DEFAULT '', `ScheduleId` INTEGER NOT NULL, `EventId` INTEGER NOT NULL, `ReminderId` INTEGER NOT NULL, `NotificationUUID` TEXT, `NotifyEarlier` INTEGER NOT NULL, `NotifyLater` INTEGER NOT NULL, `NotifyLaterCount` INTEGER NOT NULL, `Rate` INTEGER NOT NULL DEFAULT 0, `MillisecondsUsed` INTEGER NOT NULL DEFAULT 0, `LastModified` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
        // All 15 columns are copied, keeping each task's PlanId so it still refers to the same row
        // of the rebuilt Plans.
        database.execSQL("INSERT INTO `_new_PlanTasks` (`Id`,`PlanId`,`DateTime`,`Comment`,`Material`,`ScheduleId`,`EventId`,`ReminderId`,`NotificationUUID`,`NotifyEarlier`,`NotifyLater`,`NotifyLaterCount`,`Rate`,`MillisecondsUsed`,`LastModified`) SELECT `Id`,`PlanId`,`DateTime`,`Comment`,`Material`,`ScheduleId`,`EventId`,`ReminderId`,`NotificationUUID`,`NotifyEarlier`,`NotifyLater`,`NotifyLaterCount`,`Rate`,`MillisecondsUsed`,`LastModified` FROM `PlanTasks`");
        database.execSQL("DROP TABLE `PlanTasks`");
        database.execSQL("ALTER TABLE `_new_PlanTasks` RENAME TO `PlanTasks`");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_PlanTasks_Id` ON `PlanTasks` (`Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_PlanTasks_PlanId_Id` ON `PlanTasks` (`PlanId`, `Id`)");
        // Unlike most indexes here, this one ends in DateTime rather than Id, so it returns one
        // plan's tasks in DateTime order.
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_PlanTasks_PlanId_DateTime` ON `PlanTasks` (`PlanId`, `DateTime`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_PlanTasks_LastModified_Id` ON `PlanTasks` (`LastModified`, `Id`)");

        // Fill the external-content FTS tables from the rows already in Plans and PlanTasks.
        database.execSQL("INSERT INTO `PlanFts`(`PlanFts`) VALUES('rebuild')");
        // Rebuilds PlanTaskFts from PlanTasks the same way; if PlanTasks is empty, the index stays
        // empty.
        database.execSQL("INSERT INTO `PlanTaskFts`(`PlanTaskFts`) VALUES('rebuild')");
    }
}
