/*
 * Upgrades a Room database from schema version 10 straight to 18 by running a fixed sequence of
 * SQL statements. The first part creates tables, indexes and FTS4 full-text tables with IF NOT
 * EXISTS, so any of those that are already present are left as they are. The second part rebuilds
 * Plans and each Kb table with the same four steps: create a `_new_` copy with the target
 * definition, copy the old rows into it, drop the old table and rename the copy. Each rebuilt
 * table's indexes are recreated after its rename, and the Plans full-text index is rebuilt once
 * the new Plans table is in place.
 */
package app.database.migration;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * A single Room migration step. It holds no state, so one instance can be registered with the
 * database builder and reused each time a version-10 file is opened.
 */
public final class DatabaseMigration10To18 extends Migration {

    /**
     * Passes start version 10 and end version 18 to Room. Room uses this pair to choose this step
     * when a database at version 10 must reach 18, so a version-10 file skips every version in
     * between.
     */
    public DatabaseMigration10To18() {
        super(10, 18);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        // New PlanTasks table keyed by Id. Rows inserted without Material get '', and rows
        // inserted without Rate or MillisecondsUsed get 0. Comment and NotificationUUID are the
        // only columns allowed to be NULL.
        database.execSQL("CREATE TABLE IF NOT EXISTS `PlanTasks` (`Id` INTEGER NOT NULL, `PlanId` INTEGER NOT NULL, `DateTime` INTEGER NOT NULL, `Comment` TEXT, `Material` TEXT DEFAULT '', `ScheduleId` INTEGER NOT NULL, `EventId` INTEGER NOT NULL, `ReminderId` INTEGER NOT NULL, `NotificationUUID` TEXT, `NotifyEarlier` INTEGER NOT NULL, `NotifyLater` INTEGER NOT NULL, `NotifyLaterCount` INTEGER NOT NULL, `Rate` INTEGER NOT NULL DEFAULT 0, `MillisecondsUsed` INTEGER NOT NULL DEFAULT 0, `LastModified` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
        // Index names follow Room's index_<Table>_<Columns> pattern. Room compares the schema by
        // table and index names after a migration, so each name and its column list must match the
        // entity declaration exactly.
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_PlanTasks_Id` ON `PlanTasks` (`Id`)");
        // Composite index on (PlanId, Id). It serves queries that pick out the tasks of one plan
        // by plan Id.
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_PlanTasks_PlanId_Id` ON `PlanTasks` (`PlanId`, `Id`)");
        // Index on (PlanId, DateTime). It serves queries for one plan's tasks ordered or filtered
        // by time.
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_PlanTasks_PlanId_DateTime` ON `PlanTasks` (`PlanId`, `DateTime`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_PlanTasks_LastModified_Id` ON `PlanTasks` (`LastModified`, `Id`)");
        // UId uses AUTOINCREMENT, so SQLite never hands out an id that was used before, even after
        // rows are deleted. RType and RId default to -1 and RAction defaults to 0 when an insert
        // leaves them out.
        database.execSQL("CREATE TABLE IF NOT EXISTS `SyncCaches` (`UId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `RType` INTEGER NOT NULL DEFAULT -1, `RId` INTEGER NOT NULL DEFAULT -1, `RIdString` INTEGER NOT NULL, `RAction` INTEGER NOT NULL DEFAULT 0)");
        // New HabitCategories table. Name, Color, CustomOrder and LastModified must all be given
        // on insert, because they are NOT NULL and have no default.
        database.execSQL("CREATE TABLE IF NOT EXISTS `HabitCategories` (`Id` INTEGER NOT NULL, `Name` TEXT NOT NULL, `Color` INTEGER NOT NULL, `CustomOrder` INTEGER NOT NULL, `LastModified` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_HabitCategories_Id` ON `HabitCategories` (`Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_HabitCategories_CustomOrder_Id` ON `HabitCategories` (`CustomOrder`, `Id`)");
        // External-content FTS4 table over HabitCategories. It stores only the search index and
        // reads text from the content table by rowid. The ICU tokenizer must be available in the
        // SQLite build in use, or this statement fails. No 'rebuild' is issued for it in this
        // step.
        database.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `HabitCategoryFts` USING FTS4(`Id` INTEGER NOT NULL, `Name` TEXT NOT NULL DEFAULT '', tokenize=icu, content=`HabitCategories`, order=DESC)");
        // New Habits table. Each of its columns is NOT NULL with no default, so every insert has
        // to supply all of them.
        database.execSQL("CREATE TABLE IF NOT EXISTS `Habits` (`Id` INTEGER NOT NULL, `CategoryId` INTEGER NOT NULL, `ArchiveDate` INTEGER NOT NULL, `Title` TEXT NOT NULL, `Desc` TEXT NOT NULL, `DtStart` INTEGER NOT NULL, `DtEnd` INTEGER NOT NULL, `LastDate` INTEGER NOT NULL, `Duration` INTEGER NOT NULL, `RRule` TEXT NOT NULL, `RDate` TEXT NOT NULL, `ExDate` TEXT NOT NULL, `ExRule` TEXT NOT NULL, `IconType` INTEGER NOT NULL, `Icon` TEXT NOT NULL, `IconColor` INTEGER NOT NULL, `AmountUnit` INTEGER NOT NULL, `DailyAmount` INTEGER NOT NULL, `IncrementAmount` INTEGER NOT NULL, `CheckCount` INTEGER NOT NULL, `FailCount` INTEGER NOT NULL, `SecondsCost` INTEGER NOT NULL, `Rate` INTEGER NOT NULL, `FastCheck` INTEGER NOT NULL, `CustomOrder` INTEGER NOT NULL, `LastModified` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_Habits_Id` ON `Habits` (`Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_Habits_CustomOrder_Id` ON `Habits` (`CustomOrder`, `Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_Habits_LastModified_Id` ON `Habits` (`LastModified`, `Id`)");
        // Full-text index over the Title and Desc columns of Habits, with the same
        // external-content and tokenizer setup as HabitCategoryFts.
        database.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `HabitFts` USING FTS4(`Id` INTEGER NOT NULL, `Title` TEXT NOT NULL DEFAULT '', `Desc` TEXT NOT NULL DEFAULT '', tokenize=icu, content=`Habits`, order=DESC)");
        // HabitReminders links to a habit through HabitId. The index below on (HabitId,
        // RemindTime) serves lookups of one habit's reminders ordered by time.
        database.execSQL("CREATE TABLE IF NOT EXISTS `HabitReminders` (`Id` INTEGER NOT NULL, `HabitId` INTEGER NOT NULL, `RemindTime` INTEGER NOT NULL, `AlarmId` INTEGER NOT NULL, `EventId` INTEGER NOT NULL, `ReminderId` INTEGER NOT NULL, `NotificationUuid` TEXT NOT NULL, `LastModified` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_HabitReminders_Id` ON `HabitReminders` (`Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_HabitReminders_HabitId_RemindTime` ON `HabitReminders` (`HabitId`, `RemindTime`)");
        // HabitLogs holds one row per log entry. Its (HabitId, TargetDate, Id) index serves
        // queries over one habit's entries by target date.
        database.execSQL("CREATE TABLE IF NOT EXISTS `HabitLogs` (`Id` INTEGER NOT NULL, `HabitId` INTEGER NOT NULL, `Archived` INTEGER NOT NULL, `Status` INTEGER NOT NULL, `TargetDate` INTEGER NOT NULL, `ActionTime` INTEGER NOT NULL, `Desc` TEXT NOT NULL, `SecondsCost` INTEGER NOT NULL, `Rate` INTEGER NOT NULL, `LastModified` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_HabitLogs_Id` ON `HabitLogs` (`Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_HabitLogs_HabitId_TargetDate_Id` ON `HabitLogs` (`HabitId`, `TargetDate`, `Id`)");
        // PlanFts is an external-content FTS table over Plans, and the rebuild below keeps the
        // name Plans. FTS4 with content= reads from whichever table has that name when it is
        // queried, so creating it before the rename is fine. It holds no index rows until the
        // rebuild after the Plans indexes below fills it.
        database.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `PlanFts` USING FTS4(`Id` INTEGER NOT NULL, `Title` TEXT DEFAULT '', `Description` TEXT DEFAULT '', tokenize=icu, content=`Plans`, order=DESC)");
        // Full-text index over the Comment and Material columns of PlanTasks, which was created
        // above. No 'rebuild' is run for it in this step.
        database.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `PlanTaskFts` USING FTS4(`Id` INTEGER NOT NULL, `Comment` TEXT DEFAULT '', `Material` TEXT DEFAULT '', tokenize=icu, content=`PlanTasks`, order=DESC)");
        // ImageKeepers has a composite primary key, so inserting a second row with the same (Type,
        // Id, Name) triple is rejected as a constraint violation. LastModified defaults to 0.
        database.execSQL("CREATE TABLE IF NOT EXISTS `ImageKeepers` (`Type` INTEGER NOT NULL, `Id` INTEGER NOT NULL, `Name` TEXT NOT NULL, `LastModified` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`Type`, `Id`, `Name`))");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_ImageKeepers_Type_Id_Name` ON `ImageKeepers` (`Type`, `Id`, `Name`)");
        // Target definition of Plans. Compared with the columns copied below, it adds CustomOrder
        // with the default 2147483647, which is Integer.MAX_VALUE. Every migrated plan therefore
        // gets the largest possible order and sorts after any plan given a smaller CustomOrder in
        // an ascending sort.
        database.execSQL("CREATE TABLE IF NOT EXISTS `_new_Plans` (`Id` INTEGER NOT NULL, `Category` INTEGER NOT NULL, `Title` TEXT, `EntryTotalNumber` INTEGER NOT NULL, `EntryDoneNumber` INTEGER NOT NULL, `NotifyEnabled` INTEGER NOT NULL, `NextEventDateTime` INTEGER NOT NULL, `Description` TEXT, `ImageCount` INTEGER NOT NULL, `TimeConsumed` INTEGER NOT NULL, `LastModified` INTEGER NOT NULL, `AverageRate` INTEGER NOT NULL DEFAULT 0, `Material` TEXT DEFAULT '', `CustomOrder` INTEGER NOT NULL DEFAULT 2147483647, PRIMARY KEY(`Id`))");
        // The column list leaves out CustomOrder, so the default applies to each copied row. The
        // SELECT names each listed column of the old Plans table, so the statement fails if any of
        // them is missing there. If Plans is empty, nothing is copied and the later steps still
        // run.
        database.execSQL("INSERT INTO `_new_Plans` (`Id`,`Category`,`Title`,`EntryTotalNumber`,`EntryDoneNumber`,`NotifyEnabled`,`NextEventDateTime`,`Description`,`ImageCount`,`TimeConsumed`,`LastModified`,`AverageRate`,`Material`) SELECT `Id`,`Category`,`Title`,`EntryTotalNumber`,`EntryDoneNumber`,`NotifyEnabled`,`NextEventDateTime`,`Description`,`ImageCount`,`TimeConsumed`,`LastModified`,`AverageRate`,`Material` FROM `Plans`");
        // Dropping the old table also removes its indexes. That is why each Plans index is
        // recreated after the rename, and why the drop must happen before the rename can reuse the
        // name.
        database.execSQL("DROP TABLE `Plans`");
        // After the rename the table carries the name Plans again, which is the name Room's entity
        // and PlanFts's content= option both use.
        database.execSQL("ALTER TABLE `_new_Plans` RENAME TO `Plans`");
        // The five Plans indexes must come after the rename. Created earlier, they would attach to
        // `_new_Plans`, and under these names that would clash with the old table's indexes while
        // it still existed.
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_Plans_Id` ON `Plans` (`Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_Plans_CustomOrder_Id` ON `Plans` (`CustomOrder`, `Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_Plans_Title_Id` ON `Plans` (`Title`, `Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_Plans_NextEventDateTime_Id` ON `Plans` (`NextEventDateTime`, `Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_Plans_LastModified_Id` ON `Plans` (`LastModified`, `Id`)");
        // The FTS4 'rebuild' command clears PlanFts and re-indexes every current row of Plans. It
        // has to run after the copy and rename, so the index matches the migrated rows.
        database.execSQL("INSERT INTO `PlanFts`(`PlanFts`) VALUES('rebuild')");
        // Target definition of KbKanbans. The copy below leaves out NotificationUUID, so every
        // migrated kanban gets ''.
        database.execSQL("CREATE TABLE IF NOT EXISTS `_new_KbKanbans` (`Id` INTEGER NOT NULL, `TemplateType` INTEGER NOT NULL DEFAULT 0, `Name` TEXT DEFAULT '', `Description` TEXT DEFAULT '', `Status` INTEGER NOT NULL DEFAULT 0, `Archived` INTEGER NOT NULL DEFAULT 0, `StartDate` INTEGER NOT NULL DEFAULT 0, `EndDate` INTEGER NOT NULL DEFAULT 0, `BoardDrawableName` TEXT DEFAULT '', `FrameColor` INTEGER NOT NULL DEFAULT 0, `BoardColor` INTEGER NOT NULL DEFAULT 0, `RemindTime` INTEGER NOT NULL DEFAULT 0, `Rrule` TEXT DEFAULT '', `EventId` INTEGER NOT NULL DEFAULT 0, `ReminderId` INTEGER NOT NULL DEFAULT 0, `CustomOrder` INTEGER NOT NULL DEFAULT 2147483647, `LastModified` INTEGER NOT NULL DEFAULT 0, `NotificationUUID` TEXT DEFAULT '', PRIMARY KEY(`Id`))");
        // CustomOrder is copied from the old table here, so the 2147483647 default applies only to
        // rows inserted later without a value.
        database.execSQL("INSERT INTO `_new_KbKanbans` (`Id`,`TemplateType`,`Name`,`Description`,`Status`,`Archived`,`StartDate`,`EndDate`,`BoardDrawableName`,`FrameColor`,`BoardColor`,`RemindTime`,`Rrule`,`EventId`,`ReminderId`,`CustomOrder`,`LastModified`) SELECT `Id`,`TemplateType`,`Name`,`Description`,`Status`,`Archived`,`StartDate`,`EndDate`,`BoardDrawableName`,`FrameColor`,`BoardColor`,`RemindTime`,`Rrule`,`EventId`,`ReminderId`,`CustomOrder`,`LastModified` FROM `KbKanbans`");
        database.execSQL("DROP TABLE `KbKanbans`");
        database.execSQL("ALTER TABLE `_new_KbKanbans` RENAME TO `KbKanbans`");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbKanbans_Id` ON `KbKanbans` (`Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbKanbans_CustomOrder_Id` ON `KbKanbans` (`CustomOrder`, `Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbKanbans_LastModified_Id` ON `KbKanbans` (`LastModified`, `Id`)");
        // Every column of `_new_KbLists` is filled from the old KbLists table. This rebuild
        // therefore changes only the column definitions, or drops old columns not listed, neither
        // of which ALTER TABLE can do in place here. Status defaults to 1 for later inserts.
        database.execSQL("CREATE TABLE IF NOT EXISTS `_new_KbLists` (`Id` INTEGER NOT NULL, `KanbanId` INTEGER NOT NULL, `Name` TEXT DEFAULT '', `HeadColor` INTEGER NOT NULL DEFAULT 0, `BodyColor` INTEGER NOT NULL DEFAULT 0, `HeadImageRscName` TEXT DEFAULT '', `CustomOrder` INTEGER NOT NULL DEFAULT 2147483647, `LastModified` INTEGER NOT NULL DEFAULT 0, `Status` INTEGER NOT NULL DEFAULT 1, PRIMARY KEY(`Id`))");
        database.execSQL("INSERT INTO `_new_KbLists` (`Id`,`KanbanId`,`Name`,`HeadColor`,`BodyColor`,`HeadImageRscName`,`CustomOrder`,`LastModified`,`Status`) SELECT `Id`,`KanbanId`,`Name`,`HeadColor`,`BodyColor`,`HeadImageRscName`,`CustomOrder`,`LastModified`,`Status` FROM `KbLists`");
        database.execSQL("DROP TABLE `KbLists`");
        database.execSQL("ALTER TABLE `_new_KbLists` RENAME TO `KbLists`");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbLists_Id` ON `KbLists` (`Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbLists_KanbanId_Id` ON `KbLists` (`KanbanId`, `Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbLists_CustomOrder_Id` ON `KbLists` (`CustomOrder`, `Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbLists_LastModified_Id` ON `KbLists` (`LastModified`, `Id`)");
        // KbCards gains five columns missing from the copy list: NotificationUUID defaults to '',
        // while CostSeconds, ChildrenCostSeconds, AlarmId and DoneDate default to 0.
        database.execSQL("CREATE TABLE IF NOT EXISTS `_new_KbCards` (`Id` INTEGER NOT NULL, `KanbanId` INTEGER NOT NULL, `ListId` INTEGER NOT NULL, `Name` TEXT DEFAULT '', `Description` TEXT DEFAULT '', `FrameColor` INTEGER NOT NULL DEFAULT 0, `BoardColor` INTEGER NOT NULL DEFAULT 0, `HeadIconRscName` TEXT DEFAULT '', `Status` INTEGER NOT NULL DEFAULT 0, `ListCount` INTEGER NOT NULL DEFAULT 0, `ListDoneCount` INTEGER NOT NULL DEFAULT 0, `CommentCount` INTEGER NOT NULL DEFAULT 0, `ImageCount` INTEGER NOT NULL DEFAULT 0, `StartDate` INTEGER NOT NULL DEFAULT 0, `EndDate` INTEGER NOT NULL DEFAULT 0, `RemindTime` INTEGER NOT NULL DEFAULT 0, `Rrule` TEXT DEFAULT '', `EventId` INTEGER NOT NULL DEFAULT 0, `ReminderId` INTEGER NOT NULL DEFAULT 0, `CustomOrder` INTEGER NOT NULL DEFAULT 2147483647, `LastModified` INTEGER NOT NULL DEFAULT 0, `NotificationUUID` TEXT DEFAULT '', `CostSeconds` INTEGER NOT NULL DEFAULT 0, `ChildrenCostSeconds` INTEGER NOT NULL DEFAULT 0, `AlarmId` INTEGER NOT NULL DEFAULT 0, `DoneDate` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`Id`))");
        database.execSQL("INSERT INTO `_new_KbCards` (`Id`,`KanbanId`,`ListId`,`Name`,`Description`,`FrameColor`,`BoardColor`,`HeadIconRscName`,`Status`,`ListCount`,`ListDoneCount`,`CommentCount`,`ImageCount`,`StartDate`,`EndDate`,`RemindTime`,`Rrule`,`EventId`,`ReminderId`,`CustomOrder`,`LastModified`) SELECT `Id`,`KanbanId`,`ListId`,`Name`,`Description`,`FrameColor`,`BoardColor`,`HeadIconRscName`,`Status`,`ListCount`,`ListDoneCount`,`CommentCount`,`ImageCount`,`StartDate`,`EndDate`,`RemindTime`,`Rrule`,`EventId`,`ReminderId`,`CustomOrder`,`LastModified` FROM `KbCards`");
        database.execSQL("DROP TABLE `KbCards`");
        database.execSQL("ALTER TABLE `_new_KbCards` RENAME TO `KbCards`");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbCards_Id` ON `KbCards` (`Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbCards_RemindTime_Id` ON `KbCards` (`RemindTime`, `Id`)");
        // Every migrated card has a DoneDate of 0, so after migration they all share one key at
        // the low end of this index.
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbCards_DoneDate_Id` ON `KbCards` (`DoneDate`, `Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbCards_KanbanId_ListId_Id` ON `KbCards` (`KanbanId`, `ListId`, `Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbCards_ListId_CustomOrder_Id` ON `KbCards` (`ListId`, `CustomOrder`, `Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbCards_LastModified_Id` ON `KbCards` (`LastModified`, `Id`)");
        // The copy into KbChecklists leaves out CustomOrder, so each migrated checklist gets
        // 2147483647. Checklists within one card then all tie on order, and only Id tells them
        // apart in the (CardId, CustomOrder, Id) index.
        database.execSQL("CREATE TABLE IF NOT EXISTS `_new_KbChecklists` (`Id` INTEGER NOT NULL, `KanbanId` INTEGER NOT NULL, `ListId` INTEGER NOT NULL, `CardId` INTEGER NOT NULL, `Name` TEXT DEFAULT '', `ChecklistItemCount` INTEGER NOT NULL DEFAULT 0, `ChecklistItemDoneCount` INTEGER NOT NULL DEFAULT 0, `Priority` INTEGER NOT NULL DEFAULT 0, `LastModified` INTEGER NOT NULL DEFAULT 0, `CustomOrder` INTEGER NOT NULL DEFAULT 2147483647, PRIMARY KEY(`Id`))");
        database.execSQL("INSERT INTO `_new_KbChecklists` (`Id`,`KanbanId`,`ListId`,`CardId`,`Name`,`ChecklistItemCount`,`ChecklistItemDoneCount`,`Priority`,`LastModified`) SELECT `Id`,`KanbanId`,`ListId`,`CardId`,`Name`,`ChecklistItemCount`,`ChecklistItemDoneCount`,`Priority`,`LastModified` FROM `KbChecklists`");
        database.execSQL("DROP TABLE `KbChecklists`");
        database.execSQL("ALTER TABLE `_new_KbChecklists` RENAME TO `KbChecklists`");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklists_Id` ON `KbChecklists` (`Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklists_KanbanId_ListId_CardId_Id` ON `KbChecklists` (`KanbanId`, `ListId`, `CardId`, `Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklists_CardId_CustomOrder_Id` ON `KbChecklists` (`CardId`, `CustomOrder`, `Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklists_LastModified_Id` ON `KbChecklists` (`LastModified`, `Id`)");
        // KbChecklistItems gains NotificationUUID (''), CostSeconds, AlarmId and DoneDate (each
        // 0), none of which is copied below. The copied Status keeps its old value, and the
        // default of 1 applies only to new inserts.
        database.execSQL("CREATE TABLE IF NOT EXISTS `_new_KbChecklistItems` (`Id` INTEGER NOT NULL, `KanbanId` INTEGER NOT NULL, `ListId` INTEGER NOT NULL, `CardId` INTEGER NOT NULL, `ChecklistId` INTEGER NOT NULL, `Name` TEXT DEFAULT '', `Status` INTEGER NOT NULL DEFAULT 1, `Priority` INTEGER NOT NULL DEFAULT 0, `RemindTime` INTEGER NOT NULL DEFAULT 0, `Rrule` TEXT DEFAULT '', `EventId` INTEGER NOT NULL DEFAULT 0, `ReminderId` INTEGER NOT NULL DEFAULT 0, `CustomOrder` INTEGER NOT NULL DEFAULT 2147483647, `LastModified` INTEGER NOT NULL DEFAULT 0, `NotificationUUID` TEXT DEFAULT '', `CostSeconds` INTEGER NOT NULL DEFAULT 0, `AlarmId` INTEGER NOT NULL DEFAULT 0, `DoneDate` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`Id`))");
        database.execSQL("INSERT INTO `_new_KbChecklistItems` (`Id`,`KanbanId`,`ListId`,`CardId`,`ChecklistId`,`Name`,`Status`,`Priority`,`RemindTime`,`Rrule`,`EventId`,`ReminderId`,`CustomOrder`,`LastModified`) SELECT `Id`,`KanbanId`,`ListId`,`CardId`,`ChecklistId`,`Name`,`Status`,`Priority`,`RemindTime`,`Rrule`,`EventId`,`ReminderId`,`CustomOrder`,`LastModified` FROM `KbChecklistItems`");
        database.execSQL("DROP TABLE `KbChecklistItems`");
        database.execSQL("ALTER TABLE `_new_KbChecklistItems` RENAME TO `KbChecklistItems`");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklistItems_Id` ON `KbChecklistItems` (`Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklistItems_RemindTime_Id` ON `KbChecklistItems` (`RemindTime`, `Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklistItems_DoneDate_Id` ON `KbChecklistItems` (`DoneDate`, `Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklistItems_ChecklistId_CustomOrder_Id` ON `KbChecklistItems` (`ChecklistId`, `CustomOrder`, `Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklistItems_LastModified_Id` ON `KbChecklistItems` (`LastModified`, `Id`)");
        // The widest index in this step. It covers the full Kanban to List to Card to Checklist
        // path, so queries that filter on a leading part of that path can use it.
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklistItems_KanbanId_ListId_CardId_ChecklistId_Id` ON `KbChecklistItems` (`KanbanId`, `ListId`, `CardId`, `ChecklistId`, `Id`)");
        // All eight columns of KbComments are copied, so the rebuild changes definitions only.
        // Content defaults to ''.
        database.execSQL("CREATE TABLE IF NOT EXISTS `_new_KbComments` (`Id` INTEGER NOT NULL, `KanbanId` INTEGER NOT NULL, `ListId` INTEGER NOT NULL, `CardId` INTEGER NOT NULL, `Content` TEXT DEFAULT '', `Color` INTEGER NOT NULL DEFAULT 0, `Priority` INTEGER NOT NULL DEFAULT 0, `LastModified` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`Id`))");
        database.execSQL("INSERT INTO `_new_KbComments` (`Id`,`KanbanId`,`ListId`,`CardId`,`Content`,`Color`,`Priority`,`LastModified`) SELECT `Id`,`KanbanId`,`ListId`,`CardId`,`Content`,`Color`,`Priority`,`LastModified` FROM `KbComments`");
        database.execSQL("DROP TABLE `KbComments`");
        database.execSQL("ALTER TABLE `_new_KbComments` RENAME TO `KbComments`");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbComments_Id` ON `KbComments` (`Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbComments_KanbanId_Id` ON `KbComments` (`KanbanId`, `Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbComments_CardId_Id` ON `KbComments` (`CardId`, `Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbComments_LastModified_Id` ON `KbComments` (`LastModified`, `Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbComments_KanbanId_ListId_CardId_Id` ON `KbComments` (`KanbanId`, `ListId`, `CardId`, `Id`)");
        // All seven columns of KbLabels are copied, so the rebuild changes definitions only.
        database.execSQL("CREATE TABLE IF NOT EXISTS `_new_KbLabels` (`Id` INTEGER NOT NULL, `OwnerId` INTEGER NOT NULL, `Type` INTEGER NOT NULL DEFAULT 0, `Name` TEXT DEFAULT '', `Color` INTEGER NOT NULL DEFAULT 0, `CustomOrder` INTEGER NOT NULL DEFAULT 2147483647, `LastModified` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`Id`))");
        database.execSQL("INSERT INTO `_new_KbLabels` (`Id`,`OwnerId`,`Type`,`Name`,`Color`,`CustomOrder`,`LastModified`) SELECT `Id`,`OwnerId`,`Type`,`Name`,`Color`,`CustomOrder`,`LastModified` FROM `KbLabels`");
        database.execSQL("DROP TABLE `KbLabels`");
        database.execSQL("ALTER TABLE `_new_KbLabels` RENAME TO `KbLabels`");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbLabels_Id` ON `KbLabels` (`Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbLabels_LastModified_Id` ON `KbLabels` (`LastModified`, `Id`)");
        // Last statement of the step. Once migrate returns, Room validates the schema against
        // version 18 before the database is used.
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_KbLabels_OwnerId_Id` ON `KbLabels` (`OwnerId`, `Id`)");
    }
}
