/*
 * Upgrades the Room database schema from version 10 to version 20 as one ordered run of SQL
 * statements. It first creates tables that did not exist before: plan tasks, a sync cache, habit
 * categories, habits, reminders and logs, image keepers, and logs and reminders for kanban cards
 * and checklist items. It also adds full-text (FTS4) tables. Then it rebuilds existing plan and
 * kanban tables with a new column list by copying their rows across, and recreates their indexes.
 * Each statement depends on the ones before it, so the order matters, and an exception from any
 * statement stops the migration there.
 */
package app.database.migration;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Room migration object for one version step; it holds no state, and all its work happens in
 * migrate.
 */
public final class Migration10To20 extends Migration {
    /**
     * Declares this migration as a single step from schema version 10 to 20, so Room can apply it
     * to a version 10 database without visiting the versions in between.
     */
    public Migration10To20() {
        super(10, 20);
    }

    /**
     * Runs on the database Room is opening; the statements below assume the version 10 tables
     * Plans, KbKanbans, KbLists, KbCards, KbChecklists, KbChecklistItems, KbComments and KbLabels
     * exist with every column their INSERT … SELECT names, otherwise that SELECT fails and the
     * migration throws.
     */
    @Override
    public void migrate(SupportSQLiteDatabase db) {
        // IF NOT EXISTS leaves any existing PlanTasks table untouched, whatever its columns; only
        // a missing table gets this definition, with Material defaulting to an empty string and
        // Rate and MillisecondsUsed to 0.
        db.execSQL("CREATE TABLE IF NOT EXISTS `PlanTasks` (`Id` INTEGER NOT NULL, `PlanId` INTEGER NOT NULL, `DateTime` INTEGER NOT NULL, `Comment` TEXT, `Material` TEXT DEFAULT '', `ScheduleId` INTEGER NOT NULL, `EventId` INTEGER NOT NULL, `ReminderId` INTEGER NOT NULL, `NotificationUUID` TEXT, `NotifyEarlier` INTEGER NOT NULL, `NotifyLater` INTEGER NOT NULL, `NotifyLaterCount` INTEGER NOT NULL, `Rate` INTEGER NOT NULL DEFAULT 0, `MillisecondsUsed` INTEGER NOT NULL DEFAULT 0, `LastModified` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
        // Each new table gets its indexes straight after its CREATE TABLE, so the index names
        // always point at the table version that was just defined.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_PlanTasks_Id` ON `PlanTasks` (`Id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_PlanTasks_PlanId_Id` ON `PlanTasks` (`PlanId`, `Id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_PlanTasks_PlanId_DateTime` ON `PlanTasks` (`PlanId`, `DateTime`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_PlanTasks_LastModified_Id` ON `PlanTasks` (`LastModified`, `Id`)");
        // UId uses AUTOINCREMENT, so SQLite tracks the highest id in sqlite_sequence and never
        // reuses a deleted row's id; a row inserted with no values gets RType and RId of -1,
        // RIdString '' and RAction 0.
        db.execSQL("CREATE TABLE IF NOT EXISTS `SyncCaches` (`UId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `RType` INTEGER NOT NULL DEFAULT -1, `RId` INTEGER NOT NULL DEFAULT -1, `RIdString` TEXT NOT NULL DEFAULT '', `RAction` INTEGER NOT NULL DEFAULT 0)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `HabitCategories` (`Id` INTEGER NOT NULL, `Name` TEXT NOT NULL, `Color` INTEGER NOT NULL, `CustomOrder` INTEGER NOT NULL, `LastModified` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_HabitCategories_Id` ON `HabitCategories` (`Id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_HabitCategories_CustomOrder_Id` ON `HabitCategories` (`CustomOrder`, `Id`)");
        // External-content FTS4 table: it stores only the search index and reads column values
        // from HabitCategories. The ICU tokenizer must be present in the SQLite build, otherwise
        // this statement fails; order=DESC makes full-text results come back in descending docid
        // order by default.
        db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `HabitCategoryFts` USING FTS4(`Id` INTEGER NOT NULL, `Name` TEXT NOT NULL DEFAULT '', tokenize=icu, content=`HabitCategories`, order=DESC)");
        // All Habits columns are NOT NULL and have no defaults, so every insert must supply every
        // column.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Habits` (`Id` INTEGER NOT NULL, `CategoryId` INTEGER NOT NULL, `ArchiveDate` INTEGER NOT NULL, `Title` TEXT NOT NULL, `Desc` TEXT NOT NULL, `DtStart` INTEGER NOT NULL, `DtEnd` INTEGER NOT NULL, `LastDate` INTEGER NOT NULL, `Duration` INTEGER NOT NULL, `RRule` TEXT NOT NULL, `RDate` TEXT NOT NULL, `ExDate` TEXT NOT NULL, `ExRule` TEXT NOT NULL, `IconType` INTEGER NOT NULL, `Icon` TEXT NOT NULL, `IconColor` INTEGER NOT NULL, `AmountUnit` INTEGER NOT NULL, `DailyAmount` INTEGER NOT NULL, `IncrementAmount` INTEGER NOT NULL, `CheckCount` INTEGER NOT NULL, `FailCount` INTEGER NOT NULL, `SecondsCost` INTEGER NOT NULL, `Rate` INTEGER NOT NULL, `FastCheck` INTEGER NOT NULL, `CustomOrder` INTEGER NOT NULL, `LastModified` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_Habits_Id` ON `Habits` (`Id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_Habits_CustomOrder_Id` ON `Habits` (`CustomOrder`, `Id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_Habits_LastModified_Id` ON `Habits` (`LastModified`, `Id`)");
        // HabitFts indexes Title and Desc of Habits; SQLite does not refresh an external-content
        // FTS4 index when its content table changes, and this method issues no 'rebuild' for it.
        db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `HabitFts` USING FTS4(`Id` INTEGER NOT NULL, `Title` TEXT NOT NULL DEFAULT '', `Desc` TEXT NOT NULL DEFAULT '', tokenize=icu, content=`Habits`, order=DESC)");
        // Reminder rows point to their habit through HabitId; the (HabitId, RemindTime) index
        // supports looking up one habit's reminders in time order.
        db.execSQL("CREATE TABLE IF NOT EXISTS `HabitReminders` (`Id` INTEGER NOT NULL, `HabitId` INTEGER NOT NULL, `RemindTime` INTEGER NOT NULL, `AlarmId` INTEGER NOT NULL, `EventId` INTEGER NOT NULL, `ReminderId` INTEGER NOT NULL, `NotificationUuid` TEXT NOT NULL, `LastModified` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_HabitReminders_Id` ON `HabitReminders` (`Id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_HabitReminders_HabitId_RemindTime` ON `HabitReminders` (`HabitId`, `RemindTime`)");
        // Log rows are keyed per habit and target date through the (HabitId, TargetDate, Id)
        // index, which covers range scans over one habit's dates.
        db.execSQL("CREATE TABLE IF NOT EXISTS `HabitLogs` (`Id` INTEGER NOT NULL, `HabitId` INTEGER NOT NULL, `Archived` INTEGER NOT NULL, `Status` INTEGER NOT NULL, `TargetDate` INTEGER NOT NULL, `ActionTime` INTEGER NOT NULL, `Desc` TEXT NOT NULL, `SecondsCost` INTEGER NOT NULL, `Rate` INTEGER NOT NULL, `LastModified` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_HabitLogs_Id` ON `HabitLogs` (`Id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_HabitLogs_HabitId_TargetDate_Id` ON `HabitLogs` (`HabitId`, `TargetDate`, `Id`)");
        // PlanFts takes its rows from Plans by table name, which SQLite resolves when the table is
        // used. That lets it be created here before Plans is rebuilt, and it still reads the
        // rebuilt table; the index itself is filled later by the 'rebuild' command.
        db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `PlanFts` USING FTS4(`Id` INTEGER NOT NULL, `Title` TEXT DEFAULT '', `Description` TEXT DEFAULT '', tokenize=icu, content=`Plans`, order=DESC)");
        // PlanTaskFts reads Comment and Material from PlanTasks; those columns may be NULL in
        // PlanTasks, which has no NOT NULL on them.
        db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `PlanTaskFts` USING FTS4(`Id` INTEGER NOT NULL, `Comment` TEXT DEFAULT '', `Material` TEXT DEFAULT '', tokenize=icu, content=`PlanTasks`, order=DESC)");
        // The primary key is the whole (Type, Id, Name) triple, so the same Id may appear under
        // different Types or Names, but inserting an exact duplicate triple fails with a
        // constraint error.
        db.execSQL("CREATE TABLE IF NOT EXISTS `ImageKeepers` (`Type` INTEGER NOT NULL, `Id` INTEGER NOT NULL, `Name` TEXT NOT NULL, `LastModified` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`Type`, `Id`, `Name`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_ImageKeepers_Type_Id_Name` ON `ImageKeepers` (`Type`, `Id`, `Name`)");
        // KbCardLogs has the same column layout as HabitLogs, with KbCardId in place of HabitId.
        db.execSQL("CREATE TABLE IF NOT EXISTS `KbCardLogs` (`Id` INTEGER NOT NULL, `KbCardId` INTEGER NOT NULL, `Archived` INTEGER NOT NULL, `Status` INTEGER NOT NULL, `TargetDate` INTEGER NOT NULL, `ActionTime` INTEGER NOT NULL, `Desc` TEXT NOT NULL, `SecondsCost` INTEGER NOT NULL, `Rate` INTEGER NOT NULL, `LastModified` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbCardLogs_Id` ON `KbCardLogs` (`Id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbCardLogs_KbCardId_TargetDate_Id` ON `KbCardLogs` (`KbCardId`, `TargetDate`, `Id`)");
        // KbCardReminders repeats the HabitReminders layout, keyed to a card through KbCardId.
        db.execSQL("CREATE TABLE IF NOT EXISTS `KbCardReminders` (`Id` INTEGER NOT NULL, `KbCardId` INTEGER NOT NULL, `RemindTime` INTEGER NOT NULL, `AlarmId` INTEGER NOT NULL, `EventId` INTEGER NOT NULL, `ReminderId` INTEGER NOT NULL, `NotificationUuid` TEXT NOT NULL, `LastModified` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbCardReminders_Id` ON `KbCardReminders` (`Id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbCardReminders_KbCardId_RemindTime` ON `KbCardReminders` (`KbCardId`, `RemindTime`)");
        // KbChecklistItemLogs repeats the log layout again, this time for checklist items.
        db.execSQL("CREATE TABLE IF NOT EXISTS `KbChecklistItemLogs` (`Id` INTEGER NOT NULL, `KbChecklistItemId` INTEGER NOT NULL, `Archived` INTEGER NOT NULL, `Status` INTEGER NOT NULL, `TargetDate` INTEGER NOT NULL, `ActionTime` INTEGER NOT NULL, `Desc` TEXT NOT NULL, `SecondsCost` INTEGER NOT NULL, `Rate` INTEGER NOT NULL, `LastModified` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklistItemLogs_Id` ON `KbChecklistItemLogs` (`Id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklistItemLogs_KbChecklistItemId_TargetDate_Id` ON `KbChecklistItemLogs` (`KbChecklistItemId`, `TargetDate`, `Id`)");
        // KbChecklistItemReminders repeats the reminder layout for checklist items.
        db.execSQL("CREATE TABLE IF NOT EXISTS `KbChecklistItemReminders` (`Id` INTEGER NOT NULL, `KbChecklistItemId` INTEGER NOT NULL, `RemindTime` INTEGER NOT NULL, `AlarmId` INTEGER NOT NULL, `EventId` INTEGER NOT NULL, `ReminderId` INTEGER NOT NULL, `NotificationUuid` TEXT NOT NULL, `LastModified` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklistItemReminders_Id` ON `KbChecklistItemReminders` (`Id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklistItemReminders_KbChecklistItemId_RemindTime` ON `KbChecklistItemReminders` (`KbChecklistItemId`, `RemindTime`)");
        // Plans is rebuilt rather than altered, because SQLite's ALTER TABLE cannot change
        // existing columns or their defaults. The new table is created under a temporary name,
        // filled from the old one, and the old one is dropped before the rename so the name Plans
        // is free.
        db.execSQL("CREATE TABLE IF NOT EXISTS `_new_Plans` (`Id` INTEGER NOT NULL, `Category` INTEGER NOT NULL, `Title` TEXT, `EntryTotalNumber` INTEGER NOT NULL, `EntryDoneNumber` INTEGER NOT NULL, `NotifyEnabled` INTEGER NOT NULL, `NextEventDateTime` INTEGER NOT NULL, `Description` TEXT, `ImageCount` INTEGER NOT NULL, `TimeConsumed` INTEGER NOT NULL, `LastModified` INTEGER NOT NULL, `AverageRate` INTEGER NOT NULL DEFAULT 0, `Material` TEXT DEFAULT '', `CustomOrder` INTEGER NOT NULL DEFAULT 2147483647, PRIMARY KEY(`Id`))");
        // CustomOrder is missing from both column lists, so every copied plan gets its default
        // 2147483647, the largest int. In an ascending sort on (CustomOrder, Id), migrated plans
        // tie with each other and fall back to Id order. NULLs selected for Title, Description or
        // Material stay NULL, because a DEFAULT only applies to a column that is left out.
        db.execSQL("INSERT INTO `_new_Plans` (`Id`,`Category`,`Title`,`EntryTotalNumber`,`EntryDoneNumber`,`NotifyEnabled`,`NextEventDateTime`,`Description`,`ImageCount`,`TimeConsumed`,`LastModified`,`AverageRate`,`Material`) SELECT `Id`,`Category`,`Title`,`EntryTotalNumber`,`EntryDoneNumber`,`NotifyEnabled`,`NextEventDateTime`,`Description`,`ImageCount`,`TimeConsumed`,`LastModified`,`AverageRate`,`Material` FROM `Plans`");
        // Dropping the old table also drops its indexes, which is why they are created again below
        // on the renamed table.
        db.execSQL("DROP TABLE `Plans`");
        // After the rename, PlanFts's content reference to Plans resolves to this new table.
        db.execSQL("ALTER TABLE `_new_Plans` RENAME TO `Plans`");
        // The index names match the ones in the other rebuilds; IF NOT EXISTS does not conflict
        // here, because the indexes of the old table were removed with it.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_Plans_Id` ON `Plans` (`Id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_Plans_CustomOrder_Id` ON `Plans` (`CustomOrder`, `Id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_Plans_Title_Id` ON `Plans` (`Title`, `Id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_Plans_NextEventDateTime_Id` ON `Plans` (`NextEventDateTime`, `Id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_Plans_LastModified_Id` ON `Plans` (`LastModified`, `Id`)");
        // The FTS4 'rebuild' command clears PlanFts and re-reads every row of the new Plans table.
        // It must follow the copy and rename, or the index would be built from an empty or missing
        // table.
        db.execSQL("INSERT INTO `PlanFts`(`PlanFts`) VALUES('rebuild')");
        // KbKanbans is rebuilt with the same create, copy, drop, rename steps, giving each column
        // a default such as '' for text, 0 for numbers and 2147483647 for CustomOrder.
        db.execSQL("CREATE TABLE IF NOT EXISTS `_new_KbKanbans` (`Id` INTEGER NOT NULL, `TemplateType` INTEGER NOT NULL DEFAULT 0, `Name` TEXT DEFAULT '', `Description` TEXT DEFAULT '', `Status` INTEGER NOT NULL DEFAULT 0, `Archived` INTEGER NOT NULL DEFAULT 0, `StartDate` INTEGER NOT NULL DEFAULT 0, `EndDate` INTEGER NOT NULL DEFAULT 0, `BoardDrawableName` TEXT DEFAULT '', `FrameColor` INTEGER NOT NULL DEFAULT 0, `BoardColor` INTEGER NOT NULL DEFAULT 0, `RemindTime` INTEGER NOT NULL DEFAULT 0, `Rrule` TEXT DEFAULT '', `EventId` INTEGER NOT NULL DEFAULT 0, `ReminderId` INTEGER NOT NULL DEFAULT 0, `CustomOrder` INTEGER NOT NULL DEFAULT 2147483647, `LastModified` INTEGER NOT NULL DEFAULT 0, `NotificationUUID` TEXT DEFAULT '', PRIMARY KEY(`Id`))");
        // NotificationUUID is the only new column left out of the copy, so existing kanbans get
        // ''; CustomOrder is copied, so existing orders keep their values.
        db.execSQL("INSERT INTO `_new_KbKanbans` (`Id`,`TemplateType`,`Name`,`Description`,`Status`,`Archived`,`StartDate`,`EndDate`,`BoardDrawableName`,`FrameColor`,`BoardColor`,`RemindTime`,`Rrule`,`EventId`,`ReminderId`,`CustomOrder`,`LastModified`) SELECT `Id`,`TemplateType`,`Name`,`Description`,`Status`,`Archived`,`StartDate`,`EndDate`,`BoardDrawableName`,`FrameColor`,`BoardColor`,`RemindTime`,`Rrule`,`EventId`,`ReminderId`,`CustomOrder`,`LastModified` FROM `KbKanbans`");
        db.execSQL("DROP TABLE `KbKanbans`");
        db.execSQL("ALTER TABLE `_new_KbKanbans` RENAME TO `KbKanbans`");
        // Indexes are recreated only after the rename, so they attach to the final table name
        // rather than _new_KbKanbans.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbKanbans_Id` ON `KbKanbans` (`Id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbKanbans_CustomOrder_Id` ON `KbKanbans` (`CustomOrder`, `Id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbKanbans_LastModified_Id` ON `KbKanbans` (`LastModified`, `Id`)");
        // In the new KbLists, text columns default to '', colours and LastModified to 0, and
        // Status to 1.
        db.execSQL("CREATE TABLE IF NOT EXISTS `_new_KbLists` (`Id` INTEGER NOT NULL, `KanbanId` INTEGER NOT NULL, `Name` TEXT DEFAULT '', `HeadColor` INTEGER NOT NULL DEFAULT 0, `BodyColor` INTEGER NOT NULL DEFAULT 0, `HeadImageRscName` TEXT DEFAULT '', `CustomOrder` INTEGER NOT NULL DEFAULT 2147483647, `LastModified` INTEGER NOT NULL DEFAULT 0, `Status` INTEGER NOT NULL DEFAULT 1, PRIMARY KEY(`Id`))");
        // Every column is copied, so this rebuild changes only the column definitions and
        // defaults, not the stored values.
        db.execSQL("INSERT INTO `_new_KbLists` (`Id`,`KanbanId`,`Name`,`HeadColor`,`BodyColor`,`HeadImageRscName`,`CustomOrder`,`LastModified`,`Status`) SELECT `Id`,`KanbanId`,`Name`,`HeadColor`,`BodyColor`,`HeadImageRscName`,`CustomOrder`,`LastModified`,`Status` FROM `KbLists`");
        db.execSQL("DROP TABLE `KbLists`");
        db.execSQL("ALTER TABLE `_new_KbLists` RENAME TO `KbLists`");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbLists_Id` ON `KbLists` (`Id`)");
        // The (KanbanId, Id) index covers finding all lists of one kanban.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbLists_KanbanId_Id` ON `KbLists` (`KanbanId`, `Id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbLists_CustomOrder_Id` ON `KbLists` (`CustomOrder`, `Id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbLists_LastModified_Id` ON `KbLists` (`LastModified`, `Id`)");
        // KbCards gains cost, alarm, done-date, recurrence, instance and archive columns.
        // RemindTime defaults to -1 and InstanceCount to 1, while most other numbers default to 0.
        db.execSQL("CREATE TABLE IF NOT EXISTS `_new_KbCards` (`Id` INTEGER NOT NULL, `KanbanId` INTEGER NOT NULL, `ListId` INTEGER NOT NULL, `Name` TEXT DEFAULT '', `Description` TEXT DEFAULT '', `FrameColor` INTEGER NOT NULL DEFAULT 0, `BoardColor` INTEGER NOT NULL DEFAULT 0, `HeadIconRscName` TEXT DEFAULT '', `Status` INTEGER NOT NULL DEFAULT 0, `ListCount` INTEGER NOT NULL DEFAULT 0, `ListDoneCount` INTEGER NOT NULL DEFAULT 0, `CommentCount` INTEGER NOT NULL DEFAULT 0, `ImageCount` INTEGER NOT NULL DEFAULT 0, `StartDate` INTEGER NOT NULL DEFAULT 0, `EndDate` INTEGER NOT NULL DEFAULT 0, `RemindTime` INTEGER NOT NULL DEFAULT -1, `Rrule` TEXT DEFAULT '', `EventId` INTEGER NOT NULL DEFAULT 0, `ReminderId` INTEGER NOT NULL DEFAULT 0, `CustomOrder` INTEGER NOT NULL DEFAULT 2147483647, `LastModified` INTEGER NOT NULL DEFAULT 0, `NotificationUUID` TEXT DEFAULT '', `CostSeconds` INTEGER NOT NULL DEFAULT 0, `ChildrenCostSeconds` INTEGER NOT NULL DEFAULT 0, `AlarmId` INTEGER NOT NULL DEFAULT 0, `DoneDate` INTEGER NOT NULL DEFAULT 0, `DtStart` INTEGER NOT NULL DEFAULT 0, `DtEnd` INTEGER NOT NULL DEFAULT 0, `LastDate` INTEGER NOT NULL DEFAULT 0, `Duration` INTEGER NOT NULL DEFAULT 0, `RDate` TEXT DEFAULT '', `ExDate` TEXT DEFAULT '', `InstanceCount` INTEGER NOT NULL DEFAULT 1, `Archived` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`Id`))");
        // The new columns are left out of the copy and take their defaults for existing cards. For
        // example, a card copied from version 10 ends up with DoneDate 0, InstanceCount 1,
        // Archived 0, RDate '' and NotificationUUID ''. RemindTime is copied, so the -1 default
        // affects only later inserts that omit it.
        db.execSQL("INSERT INTO `_new_KbCards` (`Id`,`KanbanId`,`ListId`,`Name`,`Description`,`FrameColor`,`BoardColor`,`HeadIconRscName`,`Status`,`ListCount`,`ListDoneCount`,`CommentCount`,`ImageCount`,`StartDate`,`EndDate`,`RemindTime`,`Rrule`,`EventId`,`ReminderId`,`CustomOrder`,`LastModified`) SELECT `Id`,`KanbanId`,`ListId`,`Name`,`Description`,`FrameColor`,`BoardColor`,`HeadIconRscName`,`Status`,`ListCount`,`ListDoneCount`,`CommentCount`,`ImageCount`,`StartDate`,`EndDate`,`RemindTime`,`Rrule`,`EventId`,`ReminderId`,`CustomOrder`,`LastModified` FROM `KbCards`");
        db.execSQL("DROP TABLE `KbCards`");
        db.execSQL("ALTER TABLE `_new_KbCards` RENAME TO `KbCards`");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbCards_Id` ON `KbCards` (`Id`)");
        // The (RemindTime, Id) index supports queries that select cards by reminder time.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbCards_RemindTime_Id` ON `KbCards` (`RemindTime`, `Id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbCards_DoneDate_Id` ON `KbCards` (`DoneDate`, `Id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbCards_KanbanId_ListId_Id` ON `KbCards` (`KanbanId`, `ListId`, `Id`)");
        // The (ListId, CustomOrder, Id) index matches fetching one list's cards in their custom
        // order.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbCards_ListId_CustomOrder_Id` ON `KbCards` (`ListId`, `CustomOrder`, `Id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbCards_LastModified_Id` ON `KbCards` (`LastModified`, `Id`)");
        // CustomOrder is new to KbChecklists and defaults to 2147483647.
        db.execSQL("CREATE TABLE IF NOT EXISTS `_new_KbChecklists` (`Id` INTEGER NOT NULL, `KanbanId` INTEGER NOT NULL, `ListId` INTEGER NOT NULL, `CardId` INTEGER NOT NULL, `Name` TEXT DEFAULT '', `ChecklistItemCount` INTEGER NOT NULL DEFAULT 0, `ChecklistItemDoneCount` INTEGER NOT NULL DEFAULT 0, `Priority` INTEGER NOT NULL DEFAULT 0, `LastModified` INTEGER NOT NULL DEFAULT 0, `CustomOrder` INTEGER NOT NULL DEFAULT 2147483647, PRIMARY KEY(`Id`))");
        // CustomOrder is not copied, so every existing checklist gets 2147483647. Within a card
        // they then tie on CustomOrder and sort by Id under the (CardId, CustomOrder, Id) index.
        db.execSQL("INSERT INTO `_new_KbChecklists` (`Id`,`KanbanId`,`ListId`,`CardId`,`Name`,`ChecklistItemCount`,`ChecklistItemDoneCount`,`Priority`,`LastModified`) SELECT `Id`,`KanbanId`,`ListId`,`CardId`,`Name`,`ChecklistItemCount`,`ChecklistItemDoneCount`,`Priority`,`LastModified` FROM `KbChecklists`");
        db.execSQL("DROP TABLE `KbChecklists`");
        db.execSQL("ALTER TABLE `_new_KbChecklists` RENAME TO `KbChecklists`");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklists_Id` ON `KbChecklists` (`Id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklists_KanbanId_ListId_CardId_Id` ON `KbChecklists` (`KanbanId`, `ListId`, `CardId`, `Id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklists_CardId_CustomOrder_Id` ON `KbChecklists` (`CardId`, `CustomOrder`, `Id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklists_LastModified_Id` ON `KbChecklists` (`LastModified`, `Id`)");
        // KbChecklistItems gains the same recurrence, alarm, cost and archive columns as KbCards,
        // with Status defaulting to 1 and RemindTime to -1.
        db.execSQL("CREATE TABLE IF NOT EXISTS `_new_KbChecklistItems` (`Id` INTEGER NOT NULL, `KanbanId` INTEGER NOT NULL, `ListId` INTEGER NOT NULL, `CardId` INTEGER NOT NULL, `ChecklistId` INTEGER NOT NULL, `Name` TEXT DEFAULT '', `Status` INTEGER NOT NULL DEFAULT 1, `Priority` INTEGER NOT NULL DEFAULT 0, `RemindTime` INTEGER NOT NULL DEFAULT -1, `Rrule` TEXT DEFAULT '', `EventId` INTEGER NOT NULL DEFAULT 0, `ReminderId` INTEGER NOT NULL DEFAULT 0, `CustomOrder` INTEGER NOT NULL DEFAULT 2147483647, `LastModified` INTEGER NOT NULL DEFAULT 0, `NotificationUUID` TEXT DEFAULT '', `CostSeconds` INTEGER NOT NULL DEFAULT 0, `AlarmId` INTEGER NOT NULL DEFAULT 0, `DoneDate` INTEGER NOT NULL DEFAULT 0, `DtStart` INTEGER NOT NULL DEFAULT 0, `DtEnd` INTEGER NOT NULL DEFAULT 0, `LastDate` INTEGER NOT NULL DEFAULT 0, `Duration` INTEGER NOT NULL DEFAULT 0, `RDate` TEXT DEFAULT '', `ExDate` TEXT DEFAULT '', `InstanceCount` INTEGER NOT NULL DEFAULT 1, `Archived` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`Id`))");
        // The new columns are left out, so existing items get NotificationUUID '', CostSeconds,
        // AlarmId, DoneDate, DtStart, DtEnd, LastDate and Duration of 0, RDate and ExDate '',
        // InstanceCount 1 and Archived 0.
        db.execSQL("INSERT INTO `_new_KbChecklistItems` (`Id`,`KanbanId`,`ListId`,`CardId`,`ChecklistId`,`Name`,`Status`,`Priority`,`RemindTime`,`Rrule`,`EventId`,`ReminderId`,`CustomOrder`,`LastModified`) SELECT `Id`,`KanbanId`,`ListId`,`CardId`,`ChecklistId`,`Name`,`Status`,`Priority`,`RemindTime`,`Rrule`,`EventId`,`ReminderId`,`CustomOrder`,`LastModified` FROM `KbChecklistItems`");
        db.execSQL("DROP TABLE `KbChecklistItems`");
        db.execSQL("ALTER TABLE `_new_KbChecklistItems` RENAME TO `KbChecklistItems`");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklistItems_Id` ON `KbChecklistItems` (`Id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklistItems_RemindTime_Id` ON `KbChecklistItems` (`RemindTime`, `Id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklistItems_DoneDate_Id` ON `KbChecklistItems` (`DoneDate`, `Id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklistItems_ChecklistId_CustomOrder_Id` ON `KbChecklistItems` (`ChecklistId`, `CustomOrder`, `Id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklistItems_LastModified_Id` ON `KbChecklistItems` (`LastModified`, `Id`)");
        // This index follows the full kanban, list, card, checklist path, so lookups that filter
        // on a leading part of that path can use it.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbChecklistItems_KanbanId_ListId_CardId_ChecklistId_Id` ON `KbChecklistItems` (`KanbanId`, `ListId`, `CardId`, `ChecklistId`, `Id`)");
        // KbComments is rebuilt with defaults of '' for Content and 0 for Color, Priority and
        // LastModified.
        db.execSQL("CREATE TABLE IF NOT EXISTS `_new_KbComments` (`Id` INTEGER NOT NULL, `KanbanId` INTEGER NOT NULL, `ListId` INTEGER NOT NULL, `CardId` INTEGER NOT NULL, `Content` TEXT DEFAULT '', `Color` INTEGER NOT NULL DEFAULT 0, `Priority` INTEGER NOT NULL DEFAULT 0, `LastModified` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`Id`))");
        // All columns are copied unchanged, so only the defaults differ from the version 10 table.
        db.execSQL("INSERT INTO `_new_KbComments` (`Id`,`KanbanId`,`ListId`,`CardId`,`Content`,`Color`,`Priority`,`LastModified`) SELECT `Id`,`KanbanId`,`ListId`,`CardId`,`Content`,`Color`,`Priority`,`LastModified` FROM `KbComments`");
        db.execSQL("DROP TABLE `KbComments`");
        db.execSQL("ALTER TABLE `_new_KbComments` RENAME TO `KbComments`");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbComments_Id` ON `KbComments` (`Id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbComments_KanbanId_Id` ON `KbComments` (`KanbanId`, `Id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbComments_CardId_Id` ON `KbComments` (`CardId`, `Id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbComments_LastModified_Id` ON `KbComments` (`LastModified`, `Id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbComments_KanbanId_ListId_CardId_Id` ON `KbComments` (`KanbanId`, `ListId`, `CardId`, `Id`)");
        // KbLabels is rebuilt in the same way, with Type defaulting to 0 and CustomOrder to
        // 2147483647.
        db.execSQL("CREATE TABLE IF NOT EXISTS `_new_KbLabels` (`Id` INTEGER NOT NULL, `OwnerId` INTEGER NOT NULL, `Type` INTEGER NOT NULL DEFAULT 0, `Name` TEXT DEFAULT '', `Color` INTEGER NOT NULL DEFAULT 0, `CustomOrder` INTEGER NOT NULL DEFAULT 2147483647, `LastModified` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`Id`))");
        // Every column, CustomOrder included, is copied, so existing labels keep their order
        // values.
        db.execSQL("INSERT INTO `_new_KbLabels` (`Id`,`OwnerId`,`Type`,`Name`,`Color`,`CustomOrder`,`LastModified`) SELECT `Id`,`OwnerId`,`Type`,`Name`,`Color`,`CustomOrder`,`LastModified` FROM `KbLabels`");
        db.execSQL("DROP TABLE `KbLabels`");
        db.execSQL("ALTER TABLE `_new_KbLabels` RENAME TO `KbLabels`");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbLabels_Id` ON `KbLabels` (`Id`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbLabels_LastModified_Id` ON `KbLabels` (`LastModified`, `Id`)");
        // This is the last statement. When migrate returns, every table and index above exists
        // under its final name.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_KbLabels_OwnerId_Id` ON `KbLabels` (`OwnerId`, `Id`)");
    }
}
