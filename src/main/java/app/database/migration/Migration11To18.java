/*
 * Upgrades a Room-managed SQLite database from schema version 11 straight to version 18 in one
 * migrate call. It first creates the tables, indexes and FTS4 search tables that version 11 lacks,
 * using IF NOT EXISTS so that any already present are left as they are. It then rebuilds Plans,
 * the Kb tables and PlanTasks: each table's rows are copied into a freshly declared `_new_` table,
 * the old table is dropped and the copy is renamed. Each rebuilt table's indexes are recreated
 * after its rename, and the search tables that read from Plans and PlanTasks are repopulated
 * afterwards, so the statements must run in the written order.
 */
package app.database.migration;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Room picks this object only when the database on disk is at version 11 and the expected version
 * is 18, so an install at any other version needs another migration path.
 */
public final class Migration11To18 extends Migration {
    public Migration11To18() {
        // The pair (11, 18) is what Room matches against the stored and target versions, so
        // changing either number changes which upgrade this object covers.
        super(11, 18);
    }

    /**
     * Each statement goes through execSQL, which returns nothing and throws on an SQL error, so
     * any failing statement aborts the whole upgrade.
     */
    @Override
    public void migrate(SupportSQLiteDatabase db) {
        // AUTOINCREMENT on UId keeps SQLite from reusing the UId of a deleted row. An insert that
        // leaves out RType or RId gets -1, and one that leaves out RAction gets 0.
        db.execSQL("CREATE TABLE IF NOT EXISTS `SyncCaches` (`UId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `RType` INTEGER NOT NULL DEFAULT -1, `RId` INTEGER NOT NULL DEFAULT -1, `RIdString` INTEGER NOT NULL, `RAction` INTEGER NOT NULL DEFAULT 0)");
        // Unlike the rebuilt tables further down, the habit tables declare every column NOT NULL
        // with no default, so each insert into them must supply every column or it fails.
        db.execSQL("CREATE TABLE IF NOT EXISTS `HabitCategories` (`Id` INTEGER NOT NULL, `Name` TEXT NOT NULL, `Color` INTEGER NOT NULL, `CustomOrder` INTEGER NOT NULL, `LastModified` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_HabitCategories_Id` ON `HabitCategories` (`Id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_HabitCategories_CustomOrder_Id` ON `HabitCategories` (`CustomOrder`, `Id`)");
        // An external-content FTS4 table holds only the search index and reads Id and Name from
        // HabitCategories by rowid. tokenize=icu needs an SQLite build that provides the ICU
        // tokenizer, or this statement throws.
        db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `HabitCategoryFts` USING FTS4(`Id` INTEGER NOT NULL, `Name` TEXT NOT NULL DEFAULT '', tokenize=icu, content=`HabitCategories`, order=DESC)");
        // CategoryId is a plain integer with no foreign key, so the schema does not tie a habit to
        // an existing category row. The recurrence fields RRule, RDate, ExDate and ExRule are
        // stored as text.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Habits` (`Id` INTEGER NOT NULL, `CategoryId` INTEGER NOT NULL, `ArchiveDate` INTEGER NOT NULL, `Title` TEXT NOT NULL, `Desc` TEXT NOT NULL, `DtStart` INTEGER NOT NULL, `DtEnd` INTEGER NOT NULL, `LastDate` INTEGER NOT NULL, `Duration` INTEGER NOT NULL, `RRule` TEXT NOT NULL, `RDate` TEXT NOT NULL, `ExDate` TEXT NOT NULL, `ExRule` TEXT NOT NULL, `IconType` INTEGER NOT NULL, `Icon` TEXT NOT NULL, `IconColor` INTEGER NOT NULL, `AmountUnit` INTEGER NOT NULL, `DailyAmount` INTEGER NOT NULL, `IncrementAmount` INTEGER NOT NULL, `CheckCount` INTEGER NOT NULL, `FailCount` INTEGER NOT NULL, `SecondsCost` INTEGER NOT NULL, `Rate` INTEGER NOT NULL, `FastCheck` INTEGER NOT NULL, `CustomOrder` INTEGER NOT NULL, `LastModified` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_Habits_Id` ON `Habits` (`Id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_Habits_CustomOrder_Id` ON `Habits` (`CustomOrder`, `Id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_Habits_LastModified_Id` ON `Habits` (`LastModified`, `Id`)");
        // Title and Desc are indexed from Habits in the same external-content way as
        // HabitCategoryFts above.
        db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `HabitFts` USING FTS4(`Id` INTEGER NOT NULL, `Title` TEXT NOT NULL DEFAULT '', `Desc` TEXT NOT NULL DEFAULT '', tokenize=icu, content=`Habits`, order=DESC)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `HabitReminders` (`Id` INTEGER NOT NULL, `HabitId` INTEGER NOT NULL, `RemindTime` INTEGER NOT NULL, `AlarmId` INTEGER NOT NULL, `EventId` INTEGER NOT NULL, `ReminderId` INTEGER NOT NULL, `NotificationUuid` TEXT NOT NULL, `LastModified` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_HabitReminders_Id` ON `HabitReminders` (`Id`)");
        // Because HabitId leads this index, one habit's reminders can be fetched already ordered
        // by RemindTime.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_HabitReminders_HabitId_RemindTime` ON `HabitReminders` (`HabitId`, `RemindTime`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `HabitLogs` (`Id` INTEGER NOT NULL, `HabitId` INTEGER NOT NULL, `Archived` INTEGER NOT NULL, `Status` INTEGER NOT NULL, `TargetDate` INTEGER NOT NULL, `ActionTime` INTEGER NOT NULL, `Desc` TEXT NOT NULL, `SecondsCost` INTEGER NOT NULL, `Rate` INTEGER NOT NULL, `LastModified` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_HabitLogs_Id` ON `HabitLogs` (`Id`)");
        // The (HabitId, TargetDate, Id) order serves lookups of one habit's logs by date, and Id
        // breaks ties within the same TargetDate.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_HabitLogs_HabitId_TargetDate_Id` ON `HabitLogs` (`HabitId`, `TargetDate`, `Id`)");
        // PlanFts and PlanTaskFts are declared before Plans and PlanTasks are rebuilt. External
        // content is resolved by table name, so once the copies are renamed back to Plans and
        // PlanTasks these indexes read from them. The 'rebuild' commands at the end of each region
        // then fill them.
        db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `PlanFts` USING FTS4(`Id` INTEGER NOT NULL, `Title` TEXT DEFAULT '', `Description` TEXT DEFAULT '', tokenize=icu, content=`Plans`, order=DESC)");
        db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `PlanTaskFts` USING FTS4(`Id` INTEGER NOT NULL, `Comment` TEXT DEFAULT '', `Material` TEXT DEFAULT '', tokenize=icu, content=`PlanTasks`, order=DESC)");
        // The primary key is the triple (Type, Id, Name), so the same Name may appear under
        // different Type or Id values, but a repeated triple is rejected. LastModified defaults to
        // 0 when omitted.
        db.execSQL("CREATE TABLE IF NOT EXISTS `ImageKeepers` (`Type` INTEGER NOT NULL, `Id` INTEGER NOT NULL, `Name` TEXT NOT NULL, `LastModified` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`Type`, `Id`, `Name`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_ImageKeepers_Type_Id_Name` ON `ImageKeepers` (`Type`, `Id`, `Name`)");

        // region Plan
        db.execSQL("CREATE TABLE IF NOT EXISTS `_new_Plans` (`Id` INTEGER NOT NULL, `Category` INTEGER NOT NULL, `Title` TEXT, `EntryTotalNumber` INTEGER NOT NULL, `EntryDoneNumber` INTEGER NOT NULL, `NotifyEnabled` INTEGER NOT NULL, `NextEventDateTime` INTEGER NOT NULL, `Description` TEXT, `ImageCount` INTEGER NOT NULL, `TimeConsumed` INTEGER NOT NULL, `LastModified` INTEGER NOT NULL, `AverageRate` INTEGER NOT NULL DEFAULT 0, `Material` TEXT DEFAULT '', `CustomOrder` INTEGER NOT NULL DEFAULT 2147483647, PRIMARY KEY(`Id`))");
        // This copy, with the CREATE above, is the copy-drop-rename way to change a table's
        // declared columns. The old Plans table must already have every listed column, including
        // AverageRate, Material and CustomOrder, or this fails. An old row with NULL in a column
        // the new table declares NOT NULL also makes it fail.
        db.execSQL("INSERT INTO `_new_Plans` (`Id`,`Category`,`Title`,`EntryTotalNumber`,`EntryDoneNumber`,`NotifyEnabled`,`NextEventDateTime`,`Description`,`ImageCount`,`TimeConsumed`,`LastModified`,`AverageRate`,`Material`,`CustomOrder`) SELECT `Id`,`Category`,`Title`,`EntryTotalNumber`,`EntryDoneNumber`,`NotifyEnabled`,`NextEventDateTime`,`Description`,`ImageCount`,`TimeConsumed`,`LastModified`,`AverageRate`,`Material`,`CustomOrder` FROM `Plans`");
        // Dropping the old table also drops its indexes, which is why each index is recreated
        // after the rename. Between this drop and the rename, no table named Plans exists.
        db.execSQL("DROP TABLE `Plans`");
        db.execSQL("ALTER TABLE `_new_Plans` RENAME TO `Plans`");
        // The recreated indexes use the same names as the old ones, so the schema Room checks
        // after the upgrade sees them under the expected names.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_Plans_Id` ON `Plans` (`Id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_Plans_CustomOrder_Id` ON `Plans` (`CustomOrder`, `Id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_Plans_Title_Id` ON `Plans` (`Title`, `Id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_Plans_NextEventDateTime_Id` ON `Plans` (`NextEventDateTime`, `Id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_Plans_LastModified_Id` ON `Plans` (`LastModified`, `Id`)");
        // The special 'rebuild' insert makes FTS4 discard PlanFts's index and reindex every row
        // now in Plans. It must follow the copy: with three plans copied, searches on Title and
        // Description then find those three.
        db.execSQL("INSERT INTO `PlanFts`(`PlanFts`) VALUES('rebuild')");
        // endregion

        // region Kanban
        db.execSQL("CREATE TABLE IF NOT EXISTS `_new_KbKanbans` (`Id` INTEGER NOT NULL, `TemplateType` INTEGER NOT NULL DEFAULT 0, `Name` TEXT DEFAULT '', `Description` TEXT DEFAULT '', `Status` INTEGER NOT NULL DEFAULT 0, `Archived` INTEGER NOT NULL DEFAULT 0, `StartDate` INTEGER NOT NULL DEFAULT 0, `EndDate` INTEGER NOT NULL DEFAULT 0, `BoardDrawableName` TEXT DEFAULT '', `FrameColor` INTEGER NOT NULL DEFAULT 0, `BoardColor` INTEGER NOT NULL DEFAULT 0, `RemindTime` INTEGER NOT NULL DEFAULT 0, `Rrule` TEXT DEFAULT '', `EventId` INTEGER NOT NULL DEFAULT 0, `ReminderId` INTEGER NOT NULL DEFAULT 0, `CustomOrder` INTEGER NOT NULL DEFAULT 2147483647, `LastModified` INTEGER NOT NULL DEFAULT 0, `NotificationUUID` TEXT DEFAULT '', PRIMARY KEY(`Id`))");
        // All 18 columns are copied by name, so the defaults above apply only to later inserts,
        // never to migrated rows.
        db.execSQL("INSERT INTO `_new_KbKanbans` (`Id`,`TemplateType`,`Name`,`Description`,`Status`,`Archived`,`StartDate`,`EndDate`,`BoardDrawableName`,`FrameColor`,`BoardColor`,`RemindTime`,`Rrule`,`EventId`,`ReminderId`,`CustomOrder`,`LastModified`,`NotificationUUID`) SELECT `Id`,`TemplateType`,`Name`,`Description`,`Status`,`Archived`,`StartDate`,`EndDate`,`BoardDrawableName`,`FrameColor`,`BoardColor`,`RemindTime`,`Rrule`,`EventId`,`ReminderId`,`CustomOrder`,`LastModified`,`NotificationUUID` FROM `KbKanbans`");
        db.execSQL("DROP TABLE `KbKanbans`");
        db.execSQL("ALTER TABLE `_new_KbKanbans` RENAME TO `KbKanbans`");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbKanbans_Id` ON `KbKanbans` (`Id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbKanbans_CustomOrder_Id` ON `KbKanbans` (`CustomOrder`, `Id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbKanbans_LastModified_Id` ON `KbKanbans` (`LastModified`, `Id`)");

        // Status defaults to 1 here, not 0 as in KbKanbans, so a list inserted without a status
        // starts at 1.
        db.execSQL("CREATE TABLE IF NOT EXISTS `_new_KbLists` (`Id` INTEGER NOT NULL, `KanbanId` INTEGER NOT NULL, `Name` TEXT DEFAULT '', `HeadColor` INTEGER NOT NULL DEFAULT 0, `BodyColor` INTEGER NOT NULL DEFAULT 0, `HeadImageRscName` TEXT DEFAULT '', `CustomOrder` INTEGER NOT NULL DEFAULT 2147483647, `LastModified` INTEGER NOT NULL DEFAULT 0, `Status` INTEGER NOT NULL DEFAULT 1, PRIMARY KEY(`Id`))");
        db.execSQL("INSERT INTO `_new_KbLists` (`Id`,`KanbanId`,`Name`,`HeadColor`,`BodyColor`,`HeadImageRscName`,`CustomOrder`,`LastModified`,`Status`) SELECT `Id`,`KanbanId`,`Name`,`HeadColor`,`BodyColor`,`HeadImageRscName`,`CustomOrder`,`LastModified`,`Status` FROM `KbLists`");
        db.execSQL("DROP TABLE `KbLists`");
        db.execSQL("ALTER TABLE `_new_KbLists` RENAME TO `KbLists`");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbLists_Id` ON `KbLists` (`Id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbLists_KanbanId_Id` ON `KbLists` (`KanbanId`, `Id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbLists_CustomOrder_Id` ON `KbLists` (`CustomOrder`, `Id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbLists_LastModified_Id` ON `KbLists` (`LastModified`, `Id`)");

        db.execSQL("CREATE TABLE IF NOT EXISTS `_new_KbCards` (`Id` INTEGER NOT NULL, `KanbanId` INTEGER NOT NULL, `ListId` INTEGER NOT NULL, `Name` TEXT DEFAULT '', `Description` TEXT DEFAULT '', `FrameColor` INTEGER NOT NULL DEFAULT 0, `BoardColor` INTEGER NOT NULL DEFAULT 0, `HeadIconRscName` TEXT DEFAULT '', `Status` INTEGER NOT NULL DEFAULT 0, `ListCount` INTEGER NOT NULL DEFAULT 0, `ListDoneCount` INTEGER NOT NULL DEFAULT 0, `CommentCount` INTEGER NOT NULL DEFAULT 0, `ImageCount` INTEGER NOT NULL DEFAULT 0, `StartDate` INTEGER NOT NULL DEFAULT 0, `EndDate` INTEGER NOT NULL DEFAULT 0, `RemindTime` INTEGER NOT NULL DEFAULT 0, `Rrule` TEXT DEFAULT '', `EventId` INTEGER NOT NULL DEFAULT 0, `ReminderId` INTEGER NOT NULL DEFAULT 0, `CustomOrder` INTEGER NOT NULL DEFAULT 2147483647, `LastModified` INTEGER NOT NULL DEFAULT 0, `NotificationUUID` TEXT DEFAULT '', `CostSeconds` INTEGER NOT NULL DEFAULT 0, `ChildrenCostSeconds` INTEGER NOT NULL DEFAULT 0, `AlarmId` INTEGER NOT NULL DEFAULT 0, `DoneDate` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`Id`))");
        // AlarmId and DoneDate are left out of both column lists, so every card carried over from
        // version 11 gets 0 for both. The old KbCards table therefore does not need those two
        // columns, but it must have the other 24.
        db.execSQL("INSERT INTO `_new_KbCards` (`Id`,`KanbanId`,`ListId`,`Name`,`Description`,`FrameColor`,`BoardColor`,`HeadIconRscName`,`Status`,`ListCount`,`ListDoneCount`,`CommentCount`,`ImageCount`,`StartDate`,`EndDate`,`RemindTime`,`Rrule`,`EventId`,`ReminderId`,`CustomOrder`,`LastModified`,`NotificationUUID`,`CostSeconds`,`ChildrenCostSeconds`) SELECT `Id`,`KanbanId`,`ListId`,`Name`,`Description`,`FrameColor`,`BoardColor`,`HeadIconRscName`,`Status`,`ListCount`,`ListDoneCount`,`CommentCount`,`ImageCount`,`StartDate`,`EndDate`,`RemindTime`,`Rrule`,`EventId`,`ReminderId`,`CustomOrder`,`LastModified`,`NotificationUUID`,`CostSeconds`,`ChildrenCostSeconds` FROM `KbCards`");
        db.execSQL("DROP TABLE `KbCards`");
        db.execSQL("ALTER TABLE `_new_KbCards` RENAME TO `KbCards`");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbCards_Id` ON `KbCards` (`Id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbCards_RemindTime_Id` ON `KbCards` (`RemindTime`, `Id`)");
        // Right after the upgrade, every migrated card has DoneDate 0, so they all share one key
        // prefix in this index until the value is written.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbCards_DoneDate_Id` ON `KbCards` (`DoneDate`, `Id`)");
        // Through SQLite's leftmost-prefix rule, this index serves lookups by KanbanId alone as
        // well as by KanbanId with ListId.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbCards_KanbanId_ListId_Id` ON `KbCards` (`KanbanId`, `ListId`, `Id`)");
        // Leading with ListId lets one list's cards be read already in CustomOrder order, with Id
        // breaking ties.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbCards_ListId_CustomOrder_Id` ON `KbCards` (`ListId`, `CustomOrder`, `Id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbCards_LastModified_Id` ON `KbCards` (`LastModified`, `Id`)");

        db.execSQL("CREATE TABLE IF NOT EXISTS `_new_KbChecklists` (`Id` INTEGER NOT NULL, `KanbanId` INTEGER NOT NULL, `ListId` INTEGER NOT NULL, `CardId` INTEGER NOT NULL, `Name` TEXT DEFAULT '', `ChecklistItemCount` INTEGER NOT NULL DEFAULT 0, `ChecklistItemDoneCount` INTEGER NOT NULL DEFAULT 0, `Priority` INTEGER NOT NULL DEFAULT 0, `LastModified` INTEGER NOT NULL DEFAULT 0, `CustomOrder` INTEGER NOT NULL DEFAULT 2147483647, PRIMARY KEY(`Id`))");
        // All ten columns are copied, so migrated checklists keep their stored counts and
        // CustomOrder.
        db.execSQL("INSERT INTO `_new_KbChecklists` (`Id`,`KanbanId`,`ListId`,`CardId`,`Name`,`ChecklistItemCount`,`ChecklistItemDoneCount`,`Priority`,`LastModified`,`CustomOrder`) SELECT `Id`,`KanbanId`,`ListId`,`CardId`,`Name`,`ChecklistItemCount`,`ChecklistItemDoneCount`,`Priority`,`LastModified`,`CustomOrder` FROM `KbChecklists`");
        db.execSQL("DROP TABLE `KbChecklists`");
        db.execSQL("ALTER TABLE `_new_KbChecklists` RENAME TO `KbChecklists`");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklists_Id` ON `KbChecklists` (`Id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklists_KanbanId_ListId_CardId_Id` ON `KbChecklists` (`KanbanId`, `ListId`, `CardId`, `Id`)");
        // Leading with CardId lets one card's checklists come back in CustomOrder order.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklists_CardId_CustomOrder_Id` ON `KbChecklists` (`CardId`, `CustomOrder`, `Id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklists_LastModified_Id` ON `KbChecklists` (`LastModified`, `Id`)");

        db.execSQL("CREATE TABLE IF NOT EXISTS `_new_KbChecklistItems` (`Id` INTEGER NOT NULL, `KanbanId` INTEGER NOT NULL, `ListId` INTEGER NOT NULL, `CardId` INTEGER NOT NULL, `ChecklistId` INTEGER NOT NULL, `Name` TEXT DEFAULT '', `Status` INTEGER NOT NULL DEFAULT 1, `Priority` INTEGER NOT NULL DEFAULT 0, `RemindTime` INTEGER NOT NULL DEFAULT 0, `Rrule` TEXT DEFAULT '', `EventId` INTEGER NOT NULL DEFAULT 0, `ReminderId` INTEGER NOT NULL DEFAULT 0, `CustomOrder` INTEGER NOT NULL DEFAULT 2147483647, `LastModified` INTEGER NOT NULL DEFAULT 0, `NotificationUUID` TEXT DEFAULT '', `CostSeconds` INTEGER NOT NULL DEFAULT 0, `AlarmId` INTEGER NOT NULL DEFAULT 0, `DoneDate` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`Id`))");
        // As with KbCards, AlarmId and DoneDate are not copied and start at 0 for every migrated
        // item. Status defaults to 1 only for rows inserted later without it.
        db.execSQL("INSERT INTO `_new_KbChecklistItems` (`Id`,`KanbanId`,`ListId`,`CardId`,`ChecklistId`,`Name`,`Status`,`Priority`,`RemindTime`,`Rrule`,`EventId`,`ReminderId`,`CustomOrder`,`LastModified`,`NotificationUUID`,`CostSeconds`) SELECT `Id`,`KanbanId`,`ListId`,`CardId`,`ChecklistId`,`Name`,`Status`,`Priority`,`RemindTime`,`Rrule`,`EventId`,`ReminderId`,`CustomOrder`,`LastModified`,`NotificationUUID`,`CostSeconds` FROM `KbChecklistItems`");
        db.execSQL("DROP TABLE `KbChecklistItems`");
        db.execSQL("ALTER TABLE `_new_KbChecklistItems` RENAME TO `KbChecklistItems`");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklistItems_Id` ON `KbChecklistItems` (`Id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklistItems_RemindTime_Id` ON `KbChecklistItems` (`RemindTime`, `Id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklistItems_DoneDate_Id` ON `KbChecklistItems` (`DoneDate`, `Id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklistItems_ChecklistId_CustomOrder_Id` ON `KbChecklistItems` (`ChecklistId`, `CustomOrder`, `Id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklistItems_LastModified_Id` ON `KbChecklistItems` (`LastModified`, `Id`)");
        // This index follows the full KanbanId, ListId, CardId, ChecklistId chain, so a lookup by
        // any leading part of that chain can use it.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklistItems_KanbanId_ListId_CardId_ChecklistId_Id` ON `KbChecklistItems` (`KanbanId`, `ListId`, `CardId`, `ChecklistId`, `Id`)");

        db.execSQL("CREATE TABLE IF NOT EXISTS `_new_KbComments` (`Id` INTEGER NOT NULL, `KanbanId` INTEGER NOT NULL, `ListId` INTEGER NOT NULL, `CardId` INTEGER NOT NULL, `Content` TEXT DEFAULT '', `Color` INTEGER NOT NULL DEFAULT 0, `Priority` INTEGER NOT NULL DEFAULT 0, `LastModified` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`Id`))");
        // All eight columns are copied. Content keeps NULLs from old rows because the new column
        // is nullable, and its '' default applies only when an insert omits it.
        db.execSQL("INSERT INTO `_new_KbComments` (`Id`,`KanbanId`,`ListId`,`CardId`,`Content`,`Color`,`Priority`,`LastModified`) SELECT `Id`,`KanbanId`,`ListId`,`CardId`,`Content`,`Color`,`Priority`,`LastModified` FROM `KbComments`");
        db.execSQL("DROP TABLE `KbComments`");
        db.execSQL("ALTER TABLE `_new_KbComments` RENAME TO `KbComments`");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbComments_Id` ON `KbComments` (`Id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbComments_KanbanId_Id` ON `KbComments` (`KanbanId`, `Id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbComments_CardId_Id` ON `KbComments` (`CardId`, `Id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbComments_LastModified_Id` ON `KbComments` (`LastModified`, `Id`)");
        // Both this index and the shorter KanbanId and CardId indexes above are rebuilt, so
        // lookups keyed by CardId alone do not need KanbanId.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbComments_KanbanId_ListId_CardId_Id` ON `KbComments` (`KanbanId`, `ListId`, `CardId`, `Id`)");

        // A label is tied to an owner only through OwnerId and Type, with no foreign key. The
        // OwnerId index below serves per-owner lookups.
        db.execSQL("CREATE TABLE IF NOT EXISTS `_new_KbLabels` (`Id` INTEGER NOT NULL, `OwnerId` INTEGER NOT NULL, `Type` INTEGER NOT NULL DEFAULT 0, `Name` TEXT DEFAULT '', `Color` INTEGER NOT NULL DEFAULT 0, `CustomOrder` INTEGER NOT NULL DEFAULT 2147483647, `LastModified` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`Id`))");
        // All seven columns are copied, so a label's Type and CustomOrder keep their stored values
        // rather than the defaults.
        db.execSQL("INSERT INTO `_new_KbLabels` (`Id`,`OwnerId`,`Type`,`Name`,`Color`,`CustomOrder`,`LastModified`) SELECT `Id`,`OwnerId`,`Type`,`Name`,`Color`,`CustomOrder`,`LastModified` FROM `KbLabels`");
        db.execSQL("DROP TABLE `KbLabels`");
        db.execSQL("ALTER TABLE `_new_KbLabels` RENAME TO `KbLabels`");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbLabels_Id` ON `KbLabels` (`Id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbLabels_LastModified_Id` ON `KbLabels` (`LastModified`, `Id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbLabels_OwnerId_Id` ON `KbLabels` (`OwnerId`, `Id`)");
        // endregion

        // region PlanTask
        db.execSQL("CREATE TABLE IF NOT EXISTS `_new_PlanTasks` (`Id` INTEGER NOT NULL, `PlanId` INTEGER NOT NULL, `DateTime` INTEGER NOT NULL, `Comment` TEXT, `Material` TEXT DEFAULT '', `ScheduleId` INTEGER NOT NULL, `EventId` INTEGER NOT NULL, `ReminderId` INTEGER NOT NULL, `NotificationUUID` TEXT, `NotifyEarlier` INTEGER NOT NULL, `NotifyLater` INTEGER NOT NULL, `NotifyLaterCount` INTEGER NOT NULL, `Rate` INTEGER NOT NULL DEFAULT 0, `MillisecondsUsed` INTEGER NOT NULL DEFAULT 0, `LastModified` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
        // All 15 columns are copied. Comment and NotificationUUID stay nullable, while columns
        // such as ScheduleId and NotifyLater are NOT NULL with no default, so an old row holding
        // NULL there makes this insert fail.
        db.execSQL("INSERT INTO `_new_PlanTasks` (`Id`,`PlanId`,`DateTime`,`Comment`,`Material`,`ScheduleId`,`EventId`,`ReminderId`,`NotificationUUID`,`NotifyEarlier`,`NotifyLater`,`NotifyLaterCount`,`Rate`,`MillisecondsUsed`,`LastModified`) SELECT `Id`,`PlanId`,`DateTime`,`Comment`,`Material`,`ScheduleId`,`EventId`,`ReminderId`,`NotificationUUID`,`NotifyEarlier`,`NotifyLater`,`NotifyLaterCount`,`Rate`,`MillisecondsUsed`,`LastModified` FROM `PlanTasks`");
        db.execSQL("DROP TABLE `PlanTasks`");
        db.execSQL("ALTER TABLE `_new_PlanTasks` RENAME TO `PlanTasks`");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_PlanTasks_Id` ON `PlanTasks` (`Id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_PlanTasks_PlanId_Id` ON `PlanTasks` (`PlanId`, `Id`)");
        // With PlanId first, one plan's tasks can be read in DateTime order straight from this
        // index.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_PlanTasks_PlanId_DateTime` ON `PlanTasks` (`PlanId`, `DateTime`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_PlanTasks_LastModified_Id` ON `PlanTasks` (`LastModified`, `Id`)");
        // Runs after the copy for the same reason as the PlanFts rebuild, so searches over Comment
        // and Material see every task row carried over.
        db.execSQL("INSERT INTO `PlanTaskFts`(`PlanTaskFts`) VALUES('rebuild')");
        // endregion
    }
}
