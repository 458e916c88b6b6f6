/*
 * Upgrades a Room database from schema version 11 straight to 19 by running a fixed list of SQL
 * statements on the connection Room passes to migrate. It first creates tables that a version-11
 * file does not need to have: `SyncCaches`, the habit tables and `ImageKeepers`, with their
 * indexes and external-content full-text tables. It then rebuilds each plan and board table with a
 * copy pattern. The pattern creates a `_new_` table with the target columns and defaults, copies
 * the rows across, drops the old table, renames the new one and creates its indexes again. Order
 * matters: each copy reads the old table before it is dropped, and the two full-text rebuilds run
 * only after their content tables have been replaced.
 */
package app.database.migration;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class Migration11To19 extends Migration {
    public Migration11To19() {
        // These two numbers decide which stored version this object applies to. After migrate
        // returns, Room compares the resulting tables, columns and indexes with the schema it
        // expects for version 19 and fails the open on any mismatch. Every CREATE statement below
        // therefore has to match that schema exactly.
        super(11, 19);
    }

    /**
     * Any statement that throws propagates out of migrate, and the open helper's upgrade
     * transaction is not committed. A version-11 file missing one of the tables dropped below,
     * such as `KbLabels`, therefore stops the open instead of staying half migrated.
     */
    @Override
    public void migrate(SupportSQLiteDatabase database) {
        // AUTOINCREMENT makes SQLite record the highest `UId` ever used in sqlite_sequence, so the
        // id of a deleted row is not handed out again. The defaults let inserts leave out the R
        // columns: `RType` and `RId` get -1, `RIdString` gets '' and `RAction` gets 0.
        database.execSQL("CREATE TABLE IF NOT EXISTS `SyncCaches` (`UId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `RType` INTEGER NOT NULL DEFAULT -1, `RId` INTEGER NOT NULL DEFAULT -1, `RIdString` TEXT NOT NULL DEFAULT '', `RAction` INTEGER NOT NULL DEFAULT 0)");

        // A single INTEGER column declared as the PRIMARY KEY becomes an alias for SQLite's rowid,
        // so `Id` is also the docid through which `HabitCategoryFts` matches rows. No column has a
        // default, so every insert must supply all five.
        database.execSQL("CREATE TABLE IF NOT EXISTS `HabitCategories` (`Id` INTEGER NOT NULL, `Name` TEXT NOT NULL, `Color` INTEGER NOT NULL, `CustomOrder` INTEGER NOT NULL, `LastModified` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_HabitCategories_Id` ON `HabitCategories` (`Id`)");
        // With `Id` breaking ties on equal `CustomOrder`, a query ordered by both columns can walk
        // this index instead of sorting.
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_HabitCategories_CustomOrder_Id` ON `HabitCategories` (`CustomOrder`, `Id`)");

        // This external-content FTS4 table stores only the search index and reads `Id` and `Name`
        // from `HabitCategories` by column name, pairing each docid with that table's rowid.
        // SQLite does not update the index when `HabitCategories` changes, so every write to the
        // category table must also be applied here. tokenize=icu splits words with ICU rules, and
        // order=DESC tunes the index for returning matches in descending docid order.
        database.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `HabitCategoryFts` USING FTS4(`Id` INTEGER NOT NULL, `Name` TEXT NOT NULL DEFAULT '', tokenize=icu, content=`HabitCategories`, order=DESC)");

        // All 26 columns are NOT NULL with no default, so every insert has to supply each one. IF
        // NOT EXISTS leaves a table of this name untouched even if its columns differ, and Room's
        // schema check after migrate would then reject it.
        database.execSQL("CREATE TABLE IF NOT EXISTS `Habits` (`Id` INTEGER NOT NULL, `CategoryId` INTEGER NOT NULL, `ArchiveDate` INTEGER NOT NULL, `Title` TEXT NOT NULL, `Desc` TEXT NOT NULL, `DtStart` INTEGER NOT NULL, `DtEnd` INTEGER NOT NULL, `LastDate` INTEGER NOT NULL, `Duration` INTEGER NOT NULL, `RRule` TEXT NOT NULL, `RDate` TEXT NOT NULL, `ExDate` TEXT NOT NULL, `ExRule` TEXT NOT NULL, `IconType` INTEGER NOT NULL, `Icon` TEXT NOT NULL, `IconColor` INTEGER NOT NULL, `AmountUnit` INTEGER NOT NULL, `DailyAmount` INTEGER NOT NULL, `IncrementAmount` INTEGER NOT NULL, `CheckCount` INTEGER NOT NULL, `FailCount` INTEGER NOT NULL, `SecondsCost` INTEGER NOT NULL, `Rate` INTEGER NOT NULL, `FastCheck` INTEGER NOT NULL, `CustomOrder` INTEGER NOT NULL, `LastModified` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_Habits_Id` ON `Habits` (`Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_Habits_CustomOrder_Id` ON `Habits` (`CustomOrder`, `Id`)");
        // A range or ORDER BY on `LastModified` can scan this index in order, with `Id` giving a
        // stable order among equal timestamps.
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_Habits_LastModified_Id` ON `Habits` (`LastModified`, `Id`)");
        // This uses the same external-content layout as `HabitCategoryFts`, over `Title` and
        // `Desc`. FTS4 keeps only the column names, so the type, NOT NULL and DEFAULT written
        // after each name are not enforced.
        database.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `HabitFts` USING FTS4(`Id` INTEGER NOT NULL, `Title` TEXT NOT NULL DEFAULT '', `Desc` TEXT NOT NULL DEFAULT '', tokenize=icu, content=`Habits`, order=DESC)");

        database.execSQL("CREATE TABLE IF NOT EXISTS `HabitReminders` (`Id` INTEGER NOT NULL, `HabitId` INTEGER NOT NULL, `RemindTime` INTEGER NOT NULL, `AlarmId` INTEGER NOT NULL, `EventId` INTEGER NOT NULL, `ReminderId` INTEGER NOT NULL, `NotificationUuid` TEXT NOT NULL, `LastModified` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_HabitReminders_Id` ON `HabitReminders` (`Id`)");
        // Leading with `HabitId` lets a query for one habit's reminders read them already ordered
        // by `RemindTime`.
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_HabitReminders_HabitId_RemindTime` ON `HabitReminders` (`HabitId`, `RemindTime`)");

        database.execSQL("CREATE TABLE IF NOT EXISTS `HabitLogs` (`Id` INTEGER NOT NULL, `HabitId` INTEGER NOT NULL, `Archived` INTEGER NOT NULL, `Status` INTEGER NOT NULL, `TargetDate` INTEGER NOT NULL, `ActionTime` INTEGER NOT NULL, `Desc` TEXT NOT NULL, `SecondsCost` INTEGER NOT NULL, `Rate` INTEGER NOT NULL, `LastModified` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_HabitLogs_Id` ON `HabitLogs` (`Id`)");
        // For a single `HabitId`, a `TargetDate` range is one contiguous slice of this index,
        // returned in date order and then by `Id`.
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_HabitLogs_HabitId_TargetDate_Id` ON `HabitLogs` (`HabitId`, `TargetDate`, `Id`)");

        // This full-text table is created before `Plans` is rebuilt below and refers to it only by
        // name. `Title` and `Description` are nullable in `Plans`, unlike the NOT NULL text
        // columns in the habit tables.
        database.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `PlanFts` USING FTS4(`Id` INTEGER NOT NULL, `Title` TEXT DEFAULT '', `Description` TEXT DEFAULT '', tokenize=icu, content=`Plans`, order=DESC)");

        // Like `PlanFts`, this table is created before its content table `PlanTasks` is replaced,
        // and it is filled only by the rebuild at the end of migrate.
        database.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `PlanTaskFts` USING FTS4(`Id` INTEGER NOT NULL, `Comment` TEXT DEFAULT '', `Material` TEXT DEFAULT '', tokenize=icu, content=`PlanTasks`, order=DESC)");

        // The primary key spans (`Type`, `Id`, `Name`), so one `Id` may appear many times under
        // different `Type` or `Name` values. Inserting an exact duplicate triple raises a
        // constraint error unless a conflict clause is given. This composite key is not a rowid
        // alias.
        database.execSQL("CREATE TABLE IF NOT EXISTS `ImageKeepers` (`Type` INTEGER NOT NULL, `Id` INTEGER NOT NULL, `Name` TEXT NOT NULL, `LastModified` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`Type`, `Id`, `Name`))");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_ImageKeepers_Type_Id_Name` ON `ImageKeepers` (`Type`, `Id`, `Name`)");

        // SQLite's ALTER TABLE cannot change the type, nullability or default of an existing
        // column, so the table is built again under a temporary name. `CustomOrder` defaults to
        // 2147483647, the largest 32-bit int, so a row inserted without an order sorts after every
        // smaller value in ascending order.
        database.execSQL("CREATE TABLE IF NOT EXISTS `_new_Plans` (`Id` INTEGER NOT NULL, `Category` INTEGER NOT NULL, `Title` TEXT, `EntryTotalNumber` INTEGER NOT NULL, `EntryDoneNumber` INTEGER NOT NULL, `NotifyEnabled` INTEGER NOT NULL, `NextEventDateTime` INTEGER NOT NULL, `Description` TEXT, `ImageCount` INTEGER NOT NULL, `TimeConsumed` INTEGER NOT NULL, `LastModified` INTEGER NOT NULL, `AverageRate` INTEGER NOT NULL DEFAULT 0, `Material` TEXT DEFAULT '', `CustomOrder` INTEGER NOT NULL DEFAULT 2147483647, PRIMARY KEY(`Id`))");
        // The SELECT names all fourteen columns, so the version-11 `Plans` must already have each
        // one, including `AverageRate`, `Material` and `CustomOrder`, or the statement fails with
        // no such column. A NULL copied explicitly is not replaced by the column DEFAULT, so a
        // NULL in a NOT NULL column such as `CustomOrder` aborts the copy.
        database.execSQL("INSERT INTO `_new_Plans` (`Id`,`Category`,`Title`,`EntryTotalNumber`,`EntryDoneNumber`,`NotifyEnabled`,`NextEventDateTime`,`Description`,`ImageCount`,`TimeConsumed`,`LastModified`,`AverageRate`,`Material`,`CustomOrder`) SELECT `Id`,`Category`,`Title`,`EntryTotalNumber`,`EntryDoneNumber`,`NotifyEnabled`,`NextEventDateTime`,`Description`,`ImageCount`,`TimeConsumed`,`LastModified`,`AverageRate`,`Material`,`CustomOrder` FROM `Plans`");
        // After this drop, `PlanFts` still names `Plans` as its content table; because it is an
        // external-content FTS4 table it reads rows by name, so the renamed table takes over
        // as its content, and the index is rebuilt from it below.
        database.execSQL("DROP TABLE `Plans`");
        // The rename can only happen after the drop frees the name. Each row keeps its `Id`, which
        // is its rowid, so the docids in `PlanFts` still line up with the same plans.
        database.execSQL("ALTER TABLE `_new_Plans` RENAME TO `Plans`");
        // The old indexes belonged to the dropped table and went with it, so each one is created
        // again on the renamed table.
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_Plans_Id` ON `Plans` (`Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_Plans_CustomOrder_Id` ON `Plans` (`CustomOrder`, `Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_Plans_Title_Id` ON `Plans` (`Title`, `Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_Plans_NextEventDateTime_Id` ON `Plans` (`NextEventDateTime`, `Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_Plans_LastModified_Id` ON `Plans` (`LastModified`, `Id`)");
        // 'rebuild' discards the whole full-text index and re-reads every current row of `Plans`.
        // Run before the rename, it would find no table named `Plans` at all.
        database.execSQL("INSERT INTO `PlanFts`(`PlanFts`) VALUES('rebuild')");

        // Most columns here carry a DEFAULT, so later inserts may leave them out. Only `Id` has
        // none, and the copy below supplies every column anyway.
        database.execSQL("CREATE TABLE IF NOT EXISTS `_new_KbKanbans` (`Id` INTEGER NOT NULL, `TemplateType` INTEGER NOT NULL DEFAULT 0, `Name` TEXT DEFAULT '', `Description` TEXT DEFAULT '', `Status` INTEGER NOT NULL DEFAULT 0, `Archived` INTEGER NOT NULL DEFAULT 0, `StartDate` INTEGER NOT NULL DEFAULT 0, `EndDate` INTEGER NOT NULL DEFAULT 0, `BoardDrawableName` TEXT DEFAULT '', `FrameColor` INTEGER NOT NULL DEFAULT 0, `BoardColor` INTEGER NOT NULL DEFAULT 0, `RemindTime` INTEGER NOT NULL DEFAULT 0, `Rrule` TEXT DEFAULT '', `EventId` INTEGER NOT NULL DEFAULT 0, `ReminderId` INTEGER NOT NULL DEFAULT 0, `CustomOrder` INTEGER NOT NULL DEFAULT 2147483647, `LastModified` INTEGER NOT NULL DEFAULT 0, `NotificationUUID` TEXT DEFAULT '', PRIMARY KEY(`Id`))");
        // All eighteen columns are copied by name, so each must exist in the version-11
        // `KbKanbans`. NULLs in the nullable text columns are carried over as NULL rather than
        // replaced by ''.
        database.execSQL("INSERT INTO `_new_KbKanbans` (`Id`,`TemplateType`,`Name`,`Description`,`Status`,`Archived`,`StartDate`,`EndDate`,`BoardDrawableName`,`FrameColor`,`BoardColor`,`RemindTime`,`Rrule`,`EventId`,`ReminderId`,`CustomOrder`,`LastModified`,`NotificationUUID`) SELECT `Id`,`TemplateType`,`Name`,`Description`,`Status`,`Archived`,`StartDate`,`EndDate`,`BoardDrawableName`,`FrameColor`,`BoardColor`,`RemindTime`,`Rrule`,`EventId`,`ReminderId`,`CustomOrder`,`LastModified`,`NotificationUUID` FROM `KbKanbans`");
        database.execSQL("DROP TABLE `KbKanbans`");
        database.execSQL("ALTER TABLE `_new_KbKanbans` RENAME TO `KbKanbans`");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbKanbans_Id` ON `KbKanbans` (`Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbKanbans_CustomOrder_Id` ON `KbKanbans` (`CustomOrder`, `Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbKanbans_LastModified_Id` ON `KbKanbans` (`LastModified`, `Id`)");

        // `Status` defaults to 1 here, not 0 as in `KbKanbans` and `KbCards`. The copy below names
        // all nine columns.
        database.execSQL("CREATE TABLE IF NOT EXISTS `_new_KbLists` (`Id` INTEGER NOT NULL, `KanbanId` INTEGER NOT NULL, `Name` TEXT DEFAULT '', `HeadColor` INTEGER NOT NULL DEFAULT 0, `BodyColor` INTEGER NOT NULL DEFAULT 0, `HeadImageRscName` TEXT DEFAULT '', `CustomOrder` INTEGER NOT NULL DEFAULT 2147483647, `LastModified` INTEGER NOT NULL DEFAULT 0, `Status` INTEGER NOT NULL DEFAULT 1, PRIMARY KEY(`Id`))");
        database.execSQL("INSERT INTO `_new_KbLists` (`Id`,`KanbanId`,`Name`,`HeadColor`,`BodyColor`,`HeadImageRscName`,`CustomOrder`,`LastModified`,`Status`) SELECT `Id`,`KanbanId`,`Name`,`HeadColor`,`BodyColor`,`HeadImageRscName`,`CustomOrder`,`LastModified`,`Status` FROM `KbLists`");
        database.execSQL("DROP TABLE `KbLists`");
        database.execSQL("ALTER TABLE `_new_KbLists` RENAME TO `KbLists`");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbLists_Id` ON `KbLists` (`Id`)");
        // Leading with `KanbanId` keeps one board's lists together, with `Id` as the second key.
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbLists_KanbanId_Id` ON `KbLists` (`KanbanId`, `Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbLists_CustomOrder_Id` ON `KbLists` (`CustomOrder`, `Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbLists_LastModified_Id` ON `KbLists` (`LastModified`, `Id`)");

        // `KbCards` is rebuilt with the same pattern; this table has 26 columns.
        database.execSQL("CREATE TABLE IF NOT EXISTS `_new_KbCards` (`Id` INTEGER NOT NULL, `KanbanId` INTEGER NOT NULL, `ListId` INTEGER NOT NULL, `Name` TEXT DEFAULT '', `Description` TEXT DEFAULT '', `FrameColor` INTEGER NOT NULL DEFAULT 0, `BoardColor` INTEGER NOT NULL DEFAULT 0, `HeadIconRscName` TEXT DEFAULT '', `Status` INTEGER NOT NULL DEFAULT 0, `ListCount` INTEGER NOT NULL DEFAULT 0, `ListDoneCount` INTEGER NOT NULL DEFAULT 0, `CommentCount` INTEGER NOT NULL DEFAULT 0, `ImageCount` INTEGER NOT NULL DEFAULT 0, `StartDate` INTEGER NOT NULL DEFAULT 0, `EndDate` INTEGER NOT NULL DEFAULT 0, `RemindTime` INTEGER NOT NULL DEFAULT 0, `Rrule` TEXT DEFAULT '', `EventId` INTEGER NOT NULL DEFAULT 0, `ReminderId` INTEGER NOT NULL DEFAULT 0, `CustomOrder` INTEGER NOT NULL DEFAULT 2147483647, `LastModified` INTEGER NOT NULL DEFAULT 0, `NotificationUUID` TEXT DEFAULT '', `CostSeconds` INTEGER NOT NULL DEFAULT 0, `ChildrenCostSeconds` INTEGER NOT NULL DEFAULT 0, `AlarmId` INTEGER NOT NULL DEFAULT 0, `DoneDate` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`Id`))");
        // The copy names only 24 of the 26 columns. `AlarmId` and `DoneDate` are left out, so
        // every copied card takes 0 for both from their DEFAULT. For example, the card with `Id` 7
        // keeps its other 24 values and reads `AlarmId` = 0 and `DoneDate` = 0.
        database.execSQL("INSERT INTO `_new_KbCards` (`Id`,`KanbanId`,`ListId`,`Name`,`Description`,`FrameColor`,`BoardColor`,`HeadIconRscName`,`Status`,`ListCount`,`ListDoneCount`,`CommentCount`,`ImageCount`,`StartDate`,`EndDate`,`RemindTime`,`Rrule`,`EventId`,`ReminderId`,`CustomOrder`,`LastModified`,`NotificationUUID`,`CostSeconds`,`ChildrenCostSeconds`) SELECT `Id`,`KanbanId`,`ListId`,`Name`,`Description`,`FrameColor`,`BoardColor`,`HeadIconRscName`,`Status`,`ListCount`,`ListDoneCount`,`CommentCount`,`ImageCount`,`StartDate`,`EndDate`,`RemindTime`,`Rrule`,`EventId`,`ReminderId`,`CustomOrder`,`LastModified`,`NotificationUUID`,`CostSeconds`,`ChildrenCostSeconds` FROM `KbCards`");
        database.execSQL("DROP TABLE `KbCards`");
        database.execSQL("ALTER TABLE `_new_KbCards` RENAME TO `KbCards`");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbCards_Id` ON `KbCards` (`Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbCards_RemindTime_Id` ON `KbCards` (`RemindTime`, `Id`)");
        // Right after the copy, every card has `DoneDate` 0, so they all share one key in this
        // index until that column is written.
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbCards_DoneDate_Id` ON `KbCards` (`DoneDate`, `Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbCards_KanbanId_ListId_Id` ON `KbCards` (`KanbanId`, `ListId`, `Id`)");
        // For one `ListId`, this index returns the list's cards in `CustomOrder` order, with `Id`
        // breaking ties.
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbCards_ListId_CustomOrder_Id` ON `KbCards` (`ListId`, `CustomOrder`, `Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbCards_LastModified_Id` ON `KbCards` (`LastModified`, `Id`)");

        // All ten columns are copied, so each must exist in the old `KbChecklists`. `CustomOrder`
        // again defaults to the largest 32-bit int.
        database.execSQL("CREATE TABLE IF NOT EXISTS `_new_KbChecklists` (`Id` INTEGER NOT NULL, `KanbanId` INTEGER NOT NULL, `ListId` INTEGER NOT NULL, `CardId` INTEGER NOT NULL, `Name` TEXT DEFAULT '', `ChecklistItemCount` INTEGER NOT NULL DEFAULT 0, `ChecklistItemDoneCount` INTEGER NOT NULL DEFAULT 0, `Priority` INTEGER NOT NULL DEFAULT 0, `LastModified` INTEGER NOT NULL DEFAULT 0, `CustomOrder` INTEGER NOT NULL DEFAULT 2147483647, PRIMARY KEY(`Id`))");
        database.execSQL("INSERT INTO `_new_KbChecklists` (`Id`,`KanbanId`,`ListId`,`CardId`,`Name`,`ChecklistItemCount`,`ChecklistItemDoneCount`,`Priority`,`LastModified`,`CustomOrder`) SELECT `Id`,`KanbanId`,`ListId`,`CardId`,`Name`,`ChecklistItemCount`,`ChecklistItemDoneCount`,`Priority`,`LastModified`,`CustomOrder` FROM `KbChecklists`");
        database.execSQL("DROP TABLE `KbChecklists`");
        database.execSQL("ALTER TABLE `_new_KbChecklists` RENAME TO `KbChecklists`");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklists_Id` ON `KbChecklists` (`Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklists_KanbanId_ListId_CardId_Id` ON `KbChecklists` (`KanbanId`, `ListId`, `CardId`, `Id`)");
        // For one `CardId`, this index yields that card's checklists in `CustomOrder` order.
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklists_CardId_CustomOrder_Id` ON `KbChecklists` (`CardId`, `CustomOrder`, `Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklists_LastModified_Id` ON `KbChecklists` (`LastModified`, `Id`)");

        // `Status` defaults to 1 here, as in `KbLists`.
        database.execSQL("CREATE TABLE IF NOT EXISTS `_new_KbChecklistItems` (`Id` INTEGER NOT NULL, `KanbanId` INTEGER NOT NULL, `ListId` INTEGER NOT NULL, `CardId` INTEGER NOT NULL, `ChecklistId` INTEGER NOT NULL, `Name` TEXT DEFAULT '', `Status` INTEGER NOT NULL DEFAULT 1, `Priority` INTEGER NOT NULL DEFAULT 0, `RemindTime` INTEGER NOT NULL DEFAULT 0, `Rrule` TEXT DEFAULT '', `EventId` INTEGER NOT NULL DEFAULT 0, `ReminderId` INTEGER NOT NULL DEFAULT 0, `CustomOrder` INTEGER NOT NULL DEFAULT 2147483647, `LastModified` INTEGER NOT NULL DEFAULT 0, `NotificationUUID` TEXT DEFAULT '', `CostSeconds` INTEGER NOT NULL DEFAULT 0, `AlarmId` INTEGER NOT NULL DEFAULT 0, `DoneDate` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`Id`))");
        // As with `KbCards`, 16 of the 18 columns are copied, and `AlarmId` and `DoneDate` come
        // out 0 for every existing item.
        database.execSQL("INSERT INTO `_new_KbChecklistItems` (`Id`,`KanbanId`,`ListId`,`CardId`,`ChecklistId`,`Name`,`Status`,`Priority`,`RemindTime`,`Rrule`,`EventId`,`ReminderId`,`CustomOrder`,`LastModified`,`NotificationUUID`,`CostSeconds`) SELECT `Id`,`KanbanId`,`ListId`,`CardId`,`ChecklistId`,`Name`,`Status`,`Priority`,`RemindTime`,`Rrule`,`EventId`,`ReminderId`,`CustomOrder`,`LastModified`,`NotificationUUID`,`CostSeconds` FROM `KbChecklistItems`");
        database.execSQL("DROP TABLE `KbChecklistItems`");
        database.execSQL("ALTER TABLE `_new_KbChecklistItems` RENAME TO `KbChecklistItems`");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklistItems_Id` ON `KbChecklistItems` (`Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklistItems_RemindTime_Id` ON `KbChecklistItems` (`RemindTime`, `Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklistItems_DoneDate_Id` ON `KbChecklistItems` (`DoneDate`, `Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklistItems_ChecklistId_CustomOrder_Id` ON `KbChecklistItems` (`ChecklistId`, `CustomOrder`, `Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklistItems_LastModified_Id` ON `KbChecklistItems` (`LastModified`, `Id`)");
        // With all four parent ids in order, this index narrows from board to list to card to
        // checklist. A query has to fix a prefix of these columns to use it.
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklistItems_KanbanId_ListId_CardId_ChecklistId_Id` ON `KbChecklistItems` (`KanbanId`, `ListId`, `CardId`, `ChecklistId`, `Id`)");

        // All eight columns are copied. `Content` stays nullable with a '' default, while the
        // parent ids have no default and must be given on insert.
        database.execSQL("CREATE TABLE IF NOT EXISTS `_new_KbComments` (`Id` INTEGER NOT NULL, `KanbanId` INTEGER NOT NULL, `ListId` INTEGER NOT NULL, `CardId` INTEGER NOT NULL, `Content` TEXT DEFAULT '', `Color` INTEGER NOT NULL DEFAULT 0, `Priority` INTEGER NOT NULL DEFAULT 0, `LastModified` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`Id`))");
        database.execSQL("INSERT INTO `_new_KbComments` (`Id`,`KanbanId`,`ListId`,`CardId`,`Content`,`Color`,`Priority`,`LastModified`) SELECT `Id`,`KanbanId`,`ListId`,`CardId`,`Content`,`Color`,`Priority`,`LastModified` FROM `KbComments`");
        database.execSQL("DROP TABLE `KbComments`");
        database.execSQL("ALTER TABLE `_new_KbComments` RENAME TO `KbComments`");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbComments_Id` ON `KbComments` (`Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbComments_KanbanId_Id` ON `KbComments` (`KanbanId`, `Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbComments_CardId_Id` ON `KbComments` (`CardId`, `Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbComments_LastModified_Id` ON `KbComments` (`LastModified`, `Id`)");
        // This index and the shorter `KanbanId` and `CardId` indexes above serve lookups that
        // start from different parent ids.
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbComments_KanbanId_ListId_CardId_Id` ON `KbComments` (`KanbanId`, `ListId`, `CardId`, `Id`)");

        // `OwnerId` has no default and must be supplied on insert. `Type` defaults to 0.
        database.execSQL("CREATE TABLE IF NOT EXISTS `_new_KbLabels` (`Id` INTEGER NOT NULL, `OwnerId` INTEGER NOT NULL, `Type` INTEGER NOT NULL DEFAULT 0, `Name` TEXT DEFAULT '', `Color` INTEGER NOT NULL DEFAULT 0, `CustomOrder` INTEGER NOT NULL DEFAULT 2147483647, `LastModified` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`Id`))");
        database.execSQL("INSERT INTO `_new_KbLabels` (`Id`,`OwnerId`,`Type`,`Name`,`Color`,`CustomOrder`,`LastModified`) SELECT `Id`,`OwnerId`,`Type`,`Name`,`Color`,`CustomOrder`,`LastModified` FROM `KbLabels`");
        database.execSQL("DROP TABLE `KbLabels`");
        database.execSQL("ALTER TABLE `_new_KbLabels` RENAME TO `KbLabels`");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbLabels_Id` ON `KbLabels` (`Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbLabels_LastModified_Id` ON `KbLabels` (`LastModified`, `Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbLabels_OwnerId_Id` ON `KbLabels` (`OwnerId`, `Id`)");


        // `Comment` and `NotificationUUID` remain nullable with no default, while `Material` is
        // nullable with a '' default. Those three and `Rate` and `MillisecondsUsed` are the only
        // columns here that may be left out of an insert.
        database.execSQL("CREATE TABLE IF NOT EXISTS `_new_PlanTasks` (`Id` INTEGER NOT NULL, `PlanId` INTEGER NOT NULL, `DateTime` INTEGER NOT NULL, `Comment` TEXT, `Material` TEXT DEFAULT '', `ScheduleId` INTEGER NOT NULL, `EventId` INTEGER NOT NULL, `ReminderId` INTEGER NOT NULL, `NotificationUUID` TEXT, `NotifyEarlier` INTEGER NOT NULL, `NotifyLater` INTEGER NOT NULL, `NotifyLaterCount` INTEGER NOT NULL, `Rate` INTEGER NOT NULL DEFAULT 0, `MillisecondsUsed` INTEGER NOT NULL DEFAULT 0, `LastModified` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
        // All fifteen columns are copied by name, so the old `PlanTasks` must already have
        // `Material`, `Rate` and `MillisecondsUsed`.
        database.execSQL("INSERT INTO `_new_PlanTasks` (`Id`,`PlanId`,`DateTime`,`Comment`,`Material`,`ScheduleId`,`EventId`,`ReminderId`,`NotificationUUID`,`NotifyEarlier`,`NotifyLater`,`NotifyLaterCount`,`Rate`,`MillisecondsUsed`,`LastModified`) SELECT `Id`,`PlanId`,`DateTime`,`Comment`,`Material`,`ScheduleId`,`EventId`,`ReminderId`,`NotificationUUID`,`NotifyEarlier`,`NotifyLater`,`NotifyLaterCount`,`Rate`,`MillisecondsUsed`,`LastModified` FROM `PlanTasks`");
        database.execSQL("DROP TABLE `PlanTasks`");
        database.execSQL("ALTER TABLE `_new_PlanTasks` RENAME TO `PlanTasks`");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_PlanTasks_Id` ON `PlanTasks` (`Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_PlanTasks_PlanId_Id` ON `PlanTasks` (`PlanId`, `Id`)");
        // For one plan, this index returns its tasks in `DateTime` order.
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_PlanTasks_PlanId_DateTime` ON `PlanTasks` (`PlanId`, `DateTime`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_PlanTasks_LastModified_Id` ON `PlanTasks` (`LastModified`, `Id`)");
        // This rebuild runs last, after the rename, so it indexes the copied rows of the new
        // `PlanTasks` under the same docids (`Id`) as before.
        database.execSQL("INSERT INTO `PlanTaskFts`(`PlanTaskFts`) VALUES('rebuild')");
    }
}
