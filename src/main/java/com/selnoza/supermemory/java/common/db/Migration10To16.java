/*
 * Upgrades a Room SQLite database from schema version 10 to 16 with raw SQL in a single pass. The
 * migrate method first creates the tables this version adds, with their indexes. These are plan
 * tasks, a sync cache, habit categories, habits, habit reminders and habit logs, plus four FTS4
 * full-text tables that read from content tables. It then rebuilds eight existing tables (Plans
 * and seven Kb tables) by creating a copy, copying rows, dropping the old table and renaming the
 * copy, and recreates each table's indexes afterwards. Any column left out of a copy's INSERT list
 * takes the new table's DEFAULT, so that value starts fresh rather than carrying over. After every
 * statement has run, the AutoMigrationSpec built in the constructor gets onPostMigrate with the
 * same database, so it sees the finished version 16 schema.
 */
package com.selnoza.supermemory.java.common.db;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Room checks the schema this migration leaves against the entity definitions once migrate
 * returns. Every column name, type, NOT NULL flag and primary key below must therefore stay
 * matched with those entities.
 */
public final class Migration10To16 extends Migration {
    /**
     * Final and assigned once in the constructor, so every call to migrate uses this same spec
     * instance for its closing onPostMigrate step.
     */
    public final AutoMigrationSpec autoMigrationSpec;

    public Migration10To16() {
        // Start version 10 and end version 16 tell Room to pick this migration for a database
        // stored at version 10 and to record version 16 once it finishes.
        super(10, 16);
        // Created eagerly, so migrate can call the hook at its end without a null check.
        this.autoMigrationSpec = new AppDbUpgradeHelper.MyAutoMigrationSpec_X_16();
    }

    /**
     * Runs its statements strictly in order on the given database. Each execSQL that fails throws,
     * which stops every later statement, including the final onPostMigrate call.
     */
    @Override
    public void migrate(SupportSQLiteDatabase database) {
        // Holds one statement at a time; it is reassigned before each execSQL and has no other
        // use.
        String sql4;

        //PlanTasks
        sql4 = "CREATE TABLE IF NOT EXISTS `PlanTasks` (`Id` INTEGER NOT NULL, `PlanId` INTEGER NOT NULL, `DateTime` INTEGER NOT NULL," +
                " `Comment` TEXT, `Material` TEXT DEFAULT '', `ScheduleId` INTEGER NOT NULL, `EventId` INTEGER NOT NULL, " +
                "`ReminderId` INTEGER NOT NULL, `NotificationUUID` TEXT, `NotifyEarlier` INTEGER NOT NULL, `NotifyLater` INTEGER NOT NULL, " +
                "`NotifyLaterCount` INTEGER NOT NULL, `Rate` INTEGER NOT NULL DEFAULT 0, `MillisecondsUsed` INTEGER NOT NULL DEFAULT 0, " +
                "`LastModified` INTEGER NOT NULL, PRIMARY KEY(`Id`))";
        // IF NOT EXISTS leaves an already existing PlanTasks untouched, keeping its old columns,
        // and Room's schema check then decides whether it matches. The DEFAULT values for
        // Material, Rate and MillisecondsUsed only apply to inserts that omit those columns.
        database.execSQL(sql4);

        // This index repeats the PRIMARY KEY column. The composite indexes after it let SQLite
        // answer, for example, WHERE PlanId = ? ORDER BY DateTime straight from the (PlanId,
        // DateTime) index without a separate sort.
        sql4 = "CREATE INDEX IF NOT EXISTS `index_PlanTasks_Id` ON `PlanTasks` (`Id`)";
        database.execSQL(sql4);

        sql4 = "CREATE INDEX IF NOT EXISTS `index_PlanTasks_PlanId_Id` ON `PlanTasks` (`PlanId`, `Id`)";
        database.execSQL(sql4);

        sql4 = "CREATE INDEX IF NOT EXISTS `index_PlanTasks_PlanId_DateTime` ON `PlanTasks` (`PlanId`, `DateTime`)";
        database.execSQL(sql4);

        // Id is the second key so rows sharing one LastModified value still have a fixed order
        // inside the index.
        sql4 = "CREATE INDEX IF NOT EXISTS `index_PlanTasks_LastModified_Id` ON `PlanTasks` (`LastModified`, `Id`)";
        database.execSQL(sql4);

        //SyncCaches
        sql4 = "CREATE TABLE IF NOT EXISTS `SyncCaches` (`UId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "`RType` INTEGER NOT NULL DEFAULT -1, `RId` INTEGER NOT NULL DEFAULT -1, `RIdString` INTEGER NOT NULL, `RAction` INTEGER NOT NULL DEFAULT 0)";
        // With AUTOINCREMENT, SQLite keeps the largest UId in sqlite_sequence and never hands out
        // a UId again, even after rows are deleted. An insert that omits RType or RId stores -1,
        // and one that omits RAction stores 0.
        database.execSQL(sql4);

        //HabitCategories
        sql4 = "CREATE TABLE IF NOT EXISTS `HabitCategories` (`Id` INTEGER NOT NULL, `Name` TEXT NOT NULL, `Color` INTEGER NOT NULL, " +
                "`CustomOrder` INTEGER NOT NULL, `LastModified` INTEGER NOT NULL, PRIMARY KEY(`Id`))";
        // Every column is NOT NULL with no default, so each insert must supply all five values.
        database.execSQL(sql4);

        sql4 = "CREATE INDEX IF NOT EXISTS `index_HabitCategories_Id` ON `HabitCategories` (`Id`)";
        database.execSQL(sql4);

        sql4 = "CREATE INDEX IF NOT EXISTS `index_HabitCategories_CustomOrder_Id` ON `HabitCategories` (`CustomOrder`, `Id`)";
        // Orders categories by CustomOrder, with Id breaking ties between equal order values.
        database.execSQL(sql4);

        //HabitCategoryFts
        sql4 = "CREATE VIRTUAL TABLE IF NOT EXISTS `HabitCategoryFts` USING FTS4(`Id` INTEGER NOT NULL, " +
                "`Name` TEXT NOT NULL DEFAULT '', tokenize=icu, content=`HabitCategories`, order=DESC)";
        // An external-content FTS4 table stores only the full-text index and reads Id and Name
        // from HabitCategories by rowid when a match needs column values. tokenize=icu splits
        // words by ICU boundary rules instead of the simple ASCII tokenizer. order=DESC stores
        // document lists in descending docid order, which favours queries ordered by docid DESC.
        database.execSQL(sql4);

        //Habits
        sql4 = "CREATE TABLE IF NOT EXISTS `Habits` (`Id` INTEGER NOT NULL, `CategoryId` INTEGER NOT NULL, `ArchiveDate` INTEGER NOT NULL, " +
                "`Title` TEXT NOT NULL, `Desc` TEXT NOT NULL, `DtStart` INTEGER NOT NULL, `DtEnd` INTEGER NOT NULL, " +
                "`LastDate` INTEGER NOT NULL, `Duration` INTEGER NOT NULL, `RRule` TEXT NOT NULL, `RDate` TEXT NOT NULL, " +
                "`ExDate` TEXT NOT NULL, `ExRule` TEXT NOT NULL, `IconType` INTEGER NOT NULL, `Icon` TEXT NOT NULL, " +
                "`IconColor` INTEGER NOT NULL, `AmountUnit` INTEGER NOT NULL, `DailyAmount` INTEGER NOT NULL, " +
                "`IncrementAmount` INTEGER NOT NULL, `CheckCount` INTEGER NOT NULL, `FailCount` INTEGER NOT NULL, " +
                "`SecondsCost` INTEGER NOT NULL, `Rate` INTEGER NOT NULL, `FastCheck` INTEGER NOT NULL, " +
                "`CustomOrder` INTEGER NOT NULL, `LastModified` INTEGER NOT NULL, PRIMARY KEY(`Id`))";
        // Every column is NOT NULL without a default, so any insert must give all 26 values. The
        // table is new and empty here, so no existing rows need them.
        database.execSQL(sql4);
        sql4 = "CREATE INDEX IF NOT EXISTS `index_Habits_Id` ON `Habits` (`Id`)";
        database.execSQL(sql4);
        // Gives habits in CustomOrder order, with Id breaking ties.
        sql4 = "CREATE INDEX IF NOT EXISTS `index_Habits_CustomOrder_Id` ON `Habits` (`CustomOrder`, `Id`)";
        database.execSQL(sql4);
        sql4 = "CREATE INDEX IF NOT EXISTS `index_Habits_LastModified_Id` ON `Habits` (`LastModified`, `Id`)";
        database.execSQL(sql4);

        //HabitFts
        sql4 = "CREATE VIRTUAL TABLE IF NOT EXISTS `HabitFts` USING FTS4(`Id` INTEGER NOT NULL, " +
                "`Title` TEXT NOT NULL DEFAULT '', `Desc` TEXT NOT NULL DEFAULT '', tokenize=icu, content=`Habits`, order=DESC)";
        // Indexes Title and Desc of Habits with the same external-content, ICU and
        // descending-order options as HabitCategoryFts.
        database.execSQL(sql4);

        //HabitReminders
        sql4 = "CREATE TABLE IF NOT EXISTS `HabitReminders` (`Id` INTEGER NOT NULL, `HabitId` INTEGER NOT NULL, " +
                "`RemindTime` INTEGER NOT NULL, `AlarmId` INTEGER NOT NULL, `EventId` INTEGER NOT NULL, " +
                "`ReminderId` INTEGER NOT NULL, `NotificationUuid` TEXT NOT NULL, `LastModified` INTEGER NOT NULL, PRIMARY KEY(`Id`))";
        // NotificationUuid is NOT NULL here, unlike the nullable NotificationUUID column of
        // PlanTasks, so reminder inserts must pass a string.
        database.execSQL(sql4);
        sql4 = "CREATE INDEX IF NOT EXISTS `index_HabitReminders_Id` ON `HabitReminders` (`Id`)";
        database.execSQL(sql4);
        // Lets one habit's reminders be read in RemindTime order from the index alone.
        sql4 = "CREATE INDEX IF NOT EXISTS `index_HabitReminders_HabitId_RemindTime` ON `HabitReminders` (`HabitId`, `RemindTime`)";
        database.execSQL(sql4);

        //HabitLogs
        sql4 = "CREATE TABLE IF NOT EXISTS `HabitLogs` (`Id` INTEGER NOT NULL, `HabitId` INTEGER NOT NULL, " +
                "`Archived` INTEGER NOT NULL, `Status` INTEGER NOT NULL, `TargetDate` INTEGER NOT NULL, " +
                "`ActionTime` INTEGER NOT NULL, `Desc` TEXT NOT NULL, `SecondsCost` INTEGER NOT NULL, `Rate` INTEGER NOT NULL, " +
                "`LastModified` INTEGER NOT NULL, PRIMARY KEY(`Id`))";
        // Like Habits, every column is required on insert, and the new table starts empty.
        database.execSQL(sql4);
        sql4 = "CREATE INDEX IF NOT EXISTS `index_HabitLogs_Id` ON `HabitLogs` (`Id`)";
        database.execSQL(sql4);
        // A query such as WHERE HabitId = 5 AND TargetDate BETWEEN a AND b walks one contiguous
        // range of this index and returns rows in TargetDate order.
        sql4 = "CREATE INDEX IF NOT EXISTS `index_HabitLogs_HabitId_TargetDate_Id` ON `HabitLogs` (`HabitId`, `TargetDate`, `Id`)";
        database.execSQL(sql4);

        //PlanFts
        sql4 = "CREATE VIRTUAL TABLE IF NOT EXISTS `PlanFts` USING FTS4(`Id` INTEGER NOT NULL, `Title` TEXT DEFAULT '', " +
                "`Description` TEXT DEFAULT '', tokenize=icu, content=`Plans`, order=DESC)";
        // Created while the old Plans still exists. The content table is referenced by name, so
        // after the rebuild below it resolves to the renamed new Plans.
        database.execSQL(sql4);

        //PlanTaskFts
        sql4 = "CREATE VIRTUAL TABLE IF NOT EXISTS `PlanTaskFts` USING FTS4(`Id` INTEGER NOT NULL, `Comment` TEXT DEFAULT '', " +
                "`Material` TEXT DEFAULT '', tokenize=icu, content=`PlanTasks`, order=DESC)";
        // Indexes Comment and Material of PlanTasks; both columns are nullable with an
        // empty-string default.
        database.execSQL(sql4);

        //Plans 特殊处理
        sql4 = "CREATE TABLE IF NOT EXISTS `_new_Plans` (`Id` INTEGER NOT NULL, `Category` INTEGER NOT NULL, " +
                "`Title` TEXT, `EntryTotalNumber` INTEGER NOT NULL, `EntryDoneNumber` INTEGER NOT NULL, `NotifyEnabled` INTEGER NOT NULL, " +
                "`NextEventDateTime` INTEGER NOT NULL, `Description` TEXT, `ImageCount` INTEGER NOT NULL, `TimeConsumed` INTEGER NOT NULL, " +
                "`LastModified` INTEGER NOT NULL, `AverageRate` INTEGER NOT NULL DEFAULT 0, `Material` TEXT DEFAULT '', `CustomOrder` INTEGER NOT NULL DEFAULT 2147483647, " +
                "PRIMARY KEY(`Id`))";
        // The copy carries the final version 16 definition. CustomOrder is NOT NULL with default
        // 2147483647, the largest 32-bit int, so under ascending order such rows come after any
        // plan given a smaller order.
        database.execSQL(sql4);

        sql4 = "INSERT INTO `_new_Plans` (`Id`,`Category`,`Title`,`EntryTotalNumber`,`EntryDoneNumber`,`NotifyEnabled`,`NextEventDateTime`,`Description`,`ImageCount`,`TimeConsumed`,`LastModified`,`AverageRate`,`Material`)" +
                " SELECT `Id`,`Category`,`Title`,`EntryTotalNumber`,`EntryDoneNumber`,`NotifyEnabled`,`NextEventDateTime`,`Description`,`ImageCount`,`TimeConsumed`,`LastModified`,`AverageRate`,`Material`" +
                " FROM `Plans`";
        // CustomOrder is not in the column list, so every copied plan gets 2147483647. Sorted by
        // (CustomOrder, Id), they then fall back to Id order among themselves. The old Plans must
        // have every selected column, including AverageRate and Material, or the SELECT throws and
        // the migration stops.
        database.execSQL(sql4);

        sql4 = "DROP TABLE `Plans`";
        // Dropping a table also drops its indexes, which is why each index is created again after
        // the rename. Without IF EXISTS, this throws if Plans is absent.
        database.execSQL(sql4);

        sql4 = "ALTER TABLE `_new_Plans` RENAME TO `Plans`";
        // Must follow the drop, because the name Plans is taken until then. The rename gives the
        // copy the name the entity and PlanFts use.
        database.execSQL(sql4);

        sql4 = "CREATE INDEX IF NOT EXISTS `index_Plans_Id` ON `Plans` (`Id`)";
        database.execSQL(sql4);

        sql4 = "CREATE INDEX IF NOT EXISTS `index_Plans_CustomOrder_Id` ON `Plans` (`CustomOrder`, `Id`)";
        database.execSQL(sql4);

        // Lets SQLite read plans in Title order, with Id breaking ties between equal titles.
        sql4 = "CREATE INDEX IF NOT EXISTS `index_Plans_Title_Id` ON `Plans` (`Title`, `Id`)";
        database.execSQL(sql4);

        sql4 = "CREATE INDEX IF NOT EXISTS `index_Plans_NextEventDateTime_Id` ON `Plans` (`NextEventDateTime`, `Id`)";
        database.execSQL(sql4);

        sql4 = "CREATE INDEX IF NOT EXISTS `index_Plans_LastModified_Id` ON `Plans` (`LastModified`, `Id`)";
        database.execSQL(sql4);

        //KbKanbans 特殊处理
        sql4 = "CREATE TABLE IF NOT EXISTS `_new_KbKanbans` (`Id` INTEGER NOT NULL, `TemplateType` INTEGER NOT NULL DEFAULT 0, " +
                "`Name` TEXT DEFAULT '', `Description` TEXT DEFAULT '', `Status` INTEGER NOT NULL DEFAULT 0, `Archived` INTEGER NOT NULL DEFAULT 0, " +
                "`StartDate` INTEGER NOT NULL DEFAULT 0, `EndDate` INTEGER NOT NULL DEFAULT 0, `BoardDrawableName` TEXT DEFAULT '', `FrameColor` INTEGER NOT NULL DEFAULT 0, " +
                "`BoardColor` INTEGER NOT NULL DEFAULT 0, `RemindTime` INTEGER NOT NULL DEFAULT 0, `Rrule` TEXT DEFAULT '', `EventId` INTEGER NOT NULL DEFAULT 0, " +
                "`ReminderId` INTEGER NOT NULL DEFAULT 0, `CustomOrder` INTEGER NOT NULL DEFAULT 2147483647, `LastModified` INTEGER NOT NULL DEFAULT 0, " +
                "`NotificationUUID` TEXT DEFAULT '', PRIMARY KEY(`Id`))";
        // Every column except Id and Name-like text fields is NOT NULL with a default, so a row
        // inserted with only Id and LastModified is still valid. CustomOrder defaults to
        // 2147483647, as in Plans.
        database.execSQL(sql4);

        sql4 = "INSERT INTO `_new_KbKanbans` (`Id`,`TemplateType`,`Name`,`Description`,`Status`,`Archived`,`StartDate`,`EndDate`,`BoardDrawableName`,`FrameColor`,`BoardColor`,`RemindTime`,`Rrule`,`EventId`,`ReminderId`,`CustomOrder`,`LastModified`)" +
                " SELECT `Id`,`TemplateType`,`Name`,`Description`,`Status`,`Archived`,`StartDate`,`EndDate`,`BoardDrawableName`,`FrameColor`,`BoardColor`,`RemindTime`,`Rrule`,`EventId`,`ReminderId`,`CustomOrder`,`LastModified`" +
                " FROM `KbKanbans`";
        // NotificationUUID is left out, so each migrated board gets the empty string. CustomOrder
        // is copied here, so existing board order survives, unlike in Plans.
        database.execSQL(sql4);

        sql4 = "DROP TABLE `KbKanbans`";
        // Drops the old board table and its indexes; the renamed copy takes its place next.
        database.execSQL(sql4);

        sql4 = "ALTER TABLE `_new_KbKanbans` RENAME TO `KbKanbans`";
        database.execSQL(sql4);

        sql4 = "CREATE INDEX IF NOT EXISTS `index_KbKanbans_Id` ON `KbKanbans` (`Id`)";
        database.execSQL(sql4);

        sql4 = "CREATE INDEX IF NOT EXISTS `index_KbKanbans_CustomOrder_Id` ON `KbKanbans` (`CustomOrder`, `Id`)";
        database.execSQL(sql4);

        sql4 = "CREATE INDEX IF NOT EXISTS `index_KbKanbans_LastModified_Id` ON `KbKanbans` (`LastModified`, `Id`)";
        database.execSQL(sql4);

        //KbLists 特殊处理
        sql4 = "CREATE TABLE IF NOT EXISTS `_new_KbLists` (`Id` INTEGER NOT NULL, `KanbanId` INTEGER NOT NULL, " +
                "`Name` TEXT DEFAULT '', `HeadColor` INTEGER NOT NULL DEFAULT 0, `BodyColor` INTEGER NOT NULL DEFAULT 0, " +
                "`HeadImageRscName` TEXT DEFAULT '', `CustomOrder` INTEGER NOT NULL DEFAULT 2147483647, `LastModified` INTEGER NOT NULL DEFAULT 0, " +
                "`Status` INTEGER NOT NULL DEFAULT 1, PRIMARY KEY(`Id`))";
        // Status defaults to 1 here, while the board and card tables default Status to 0.
        database.execSQL(sql4);

        sql4 = "INSERT INTO `_new_KbLists` (`Id`,`KanbanId`,`Name`,`HeadColor`,`BodyColor`,`HeadImageRscName`,`CustomOrder`,`LastModified`,`Status`)" +
                " SELECT `Id`,`KanbanId`,`Name`,`HeadColor`,`BodyColor`,`HeadImageRscName`,`CustomOrder`,`LastModified`,`Status`" +
                " FROM `KbLists`";
        // All nine columns of the new table are copied, so this rebuild changes only column
        // definitions such as defaults and nullability, never stored values.
        database.execSQL(sql4);

        sql4 = "DROP TABLE `KbLists`";
        database.execSQL(sql4);

        sql4 = "ALTER TABLE `_new_KbLists` RENAME TO `KbLists`";
        database.execSQL(sql4);

        sql4 = "CREATE INDEX IF NOT EXISTS `index_KbLists_Id` ON `KbLists` (`Id`)";
        database.execSQL(sql4);

        // Lets one board's lists be read in Id order from the index.
        sql4 = "CREATE INDEX IF NOT EXISTS `index_KbLists_KanbanId_Id` ON `KbLists` (`KanbanId`, `Id`)";
        database.execSQL(sql4);

        sql4 = "CREATE INDEX IF NOT EXISTS `index_KbLists_CustomOrder_Id` ON `KbLists` (`CustomOrder`, `Id`)";
        database.execSQL(sql4);

        sql4 = "CREATE INDEX IF NOT EXISTS `index_KbLists_LastModified_Id` ON `KbLists` (`LastModified`, `Id`)";
        database.execSQL(sql4);

        //KbCards 特殊处理
        sql4 = "CREATE TABLE IF NOT EXISTS `_new_KbCards` (`Id` INTEGER NOT NULL, `KanbanId` INTEGER NOT NULL, " +
                "`ListId` INTEGER NOT NULL, `Name` TEXT DEFAULT '', `Description` TEXT DEFAULT '', " +
                "`FrameColor` INTEGER NOT NULL DEFAULT 0, `BoardColor` INTEGER NOT NULL DEFAULT 0, `HeadIconRscName` TEXT DEFAULT '', " +
                "`Status` INTEGER NOT NULL DEFAULT 0, `ListCount` INTEGER NOT NULL DEFAULT 0, `ListDoneCount` INTEGER NOT NULL DEFAULT 0, " +
                "`CommentCount` INTEGER NOT NULL DEFAULT 0, `ImageCount` INTEGER NOT NULL DEFAULT 0, `StartDate` INTEGER NOT NULL DEFAULT 0, " +
                "`EndDate` INTEGER NOT NULL DEFAULT 0, `RemindTime` INTEGER NOT NULL DEFAULT 0, `Rrule` TEXT DEFAULT '', " +
                "`EventId` INTEGER NOT NULL DEFAULT 0, `ReminderId` INTEGER NOT NULL DEFAULT 0, `CustomOrder` INTEGER NOT NULL DEFAULT 2147483647, " +
                "`LastModified` INTEGER NOT NULL DEFAULT 0, `NotificationUUID` TEXT DEFAULT '', `CostSeconds` INTEGER NOT NULL DEFAULT 0, " +
                "`ChildrenCostSeconds` INTEGER NOT NULL DEFAULT 0, `AlarmId` INTEGER NOT NULL DEFAULT 0, " +
                "`DoneDate` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`Id`))";
        // New definition with cost, alarm, done-date and notification columns that the old table's
        // rows have no values for.
        database.execSQL(sql4);

        sql4 = "INSERT INTO `_new_KbCards` (`Id`,`KanbanId`,`ListId`,`Name`,`Description`,`FrameColor`,`BoardColor`,`HeadIconRscName`,`Status`,`ListCount`,`ListDoneCount`,`CommentCount`,`ImageCount`,`StartDate`,`EndDate`,`RemindTime`,`Rrule`,`EventId`,`ReminderId`,`CustomOrder`,`LastModified`)" +
                " SELECT `Id`,`KanbanId`,`ListId`,`Name`,`Description`,`FrameColor`,`BoardColor`,`HeadIconRscName`,`Status`,`ListCount`,`ListDoneCount`,`CommentCount`,`ImageCount`,`StartDate`,`EndDate`,`RemindTime`,`Rrule`,`EventId`,`ReminderId`,`CustomOrder`,`LastModified`" +
                " FROM `KbCards`";
        // CostSeconds, ChildrenCostSeconds, AlarmId and DoneDate are left out and start at 0 for
        // every migrated card, and NotificationUUID starts as the empty string. All migrated cards
        // therefore sit under DoneDate 0 in index_KbCards_DoneDate_Id.
        database.execSQL(sql4);

        sql4 = "DROP TABLE `KbCards`";
        database.execSQL(sql4);

        sql4 = "ALTER TABLE `_new_KbCards` RENAME TO `KbCards`";
        database.execSQL(sql4);

        sql4 = "CREATE INDEX IF NOT EXISTS `index_KbCards_Id` ON `KbCards` (`Id`)";
        database.execSQL(sql4);

        sql4 = "CREATE INDEX IF NOT EXISTS `index_KbCards_RemindTime_Id` ON `KbCards` (`RemindTime`, `Id`)";
        database.execSQL(sql4);

        sql4 = "CREATE INDEX IF NOT EXISTS `index_KbCards_DoneDate_Id` ON `KbCards` (`DoneDate`, `Id`)";
        database.execSQL(sql4);

        // Lets SQLite find one board's cards, or one list within a board, from the leading columns
        // of this single index.
        sql4 = "CREATE INDEX IF NOT EXISTS `index_KbCards_KanbanId_ListId_Id` ON `KbCards` (`KanbanId`, `ListId`, `Id`)";
        database.execSQL(sql4);

        // Lets SQLite return one list's cards in CustomOrder order, with Id breaking ties.
        sql4 = "CREATE INDEX IF NOT EXISTS `index_KbCards_ListId_CustomOrder_Id` ON `KbCards` (`ListId`, `CustomOrder`, `Id`)";
        database.execSQL(sql4);

        sql4 = "CREATE INDEX IF NOT EXISTS `index_KbCards_LastModified_Id` ON `KbCards` (`LastModified`, `Id`)";
        database.execSQL(sql4);

        //KbChecklists 特殊处理
        sql4 = "CREATE TABLE IF NOT EXISTS `_new_KbChecklists` (`Id` INTEGER NOT NULL, `KanbanId` INTEGER NOT NULL, " +
                "`ListId` INTEGER NOT NULL, `CardId` INTEGER NOT NULL, `Name` TEXT DEFAULT '', " +
                "`ChecklistItemCount` INTEGER NOT NULL DEFAULT 0, `ChecklistItemDoneCount` INTEGER NOT NULL DEFAULT 0, " +
                "`Priority` INTEGER NOT NULL DEFAULT 0, `LastModified` INTEGER NOT NULL DEFAULT 0, " +
                "`CustomOrder` INTEGER NOT NULL DEFAULT 2147483647, PRIMARY KEY(`Id`))";
        // CustomOrder is the last column and, as elsewhere, defaults to 2147483647.
        database.execSQL(sql4);

        sql4 = "INSERT INTO `_new_KbChecklists` (`Id`,`KanbanId`,`ListId`,`CardId`,`Name`,`ChecklistItemCount`,`ChecklistItemDoneCount`,`Priority`,`LastModified`)" +
                " SELECT `Id`,`KanbanId`,`ListId`,`CardId`,`Name`,`ChecklistItemCount`,`ChecklistItemDoneCount`,`Priority`,`LastModified`" +
                " FROM `KbChecklists`";
        // CustomOrder is left out, so every migrated checklist gets 2147483647. Inside one card,
        // index_KbChecklists_CardId_CustomOrder_Id then orders them by Id.
        database.execSQL(sql4);

        sql4 = "DROP TABLE `KbChecklists`";
        database.execSQL(sql4);

        sql4 = "ALTER TABLE `_new_KbChecklists` RENAME TO `KbChecklists`";
        database.execSQL(sql4);

        sql4 = "CREATE INDEX IF NOT EXISTS `index_KbChecklists_Id` ON `KbChecklists` (`Id`)";
        database.execSQL(sql4);

        // Covers lookups narrowed by board, then list, then card, using the leading columns in
        // that order.
        sql4 = "CREATE INDEX IF NOT EXISTS `index_KbChecklists_KanbanId_ListId_CardId_Id` ON `KbChecklists` (`KanbanId`, `ListId`, `CardId`, `Id`)";
        database.execSQL(sql4);

        sql4 = "CREATE INDEX IF NOT EXISTS `index_KbChecklists_CardId_CustomOrder_Id` ON `KbChecklists` (`CardId`, `CustomOrder`, `Id`)";
        database.execSQL(sql4);

        sql4 = "CREATE INDEX IF NOT EXISTS `index_KbChecklists_LastModified_Id` ON `KbChecklists` (`LastModified`, `Id`)";
        database.execSQL(sql4);

        //KbChecklistItems 特殊处理
        sql4 = "CREATE TABLE IF NOT EXISTS `_new_KbChecklistItems` (`Id` INTEGER NOT NULL, " +
                "`KanbanId` INTEGER NOT NULL, `ListId` INTEGER NOT NULL, `CardId` INTEGER NOT NULL, " +
                "`ChecklistId` INTEGER NOT NULL, `Name` TEXT DEFAULT '', `Status` INTEGER NOT NULL DEFAULT 1, " +
                "`Priority` INTEGER NOT NULL DEFAULT 0, `RemindTime` INTEGER NOT NULL DEFAULT 0, " +
                "`Rrule` TEXT DEFAULT '', `EventId` INTEGER NOT NULL DEFAULT 0, `ReminderId` INTEGER NOT NULL DEFAULT 0, " +
                "`CustomOrder` INTEGER NOT NULL DEFAULT 2147483647, `LastModified` INTEGER NOT NULL DEFAULT 0, " +
                "`NotificationUUID` TEXT DEFAULT '', `CostSeconds` INTEGER NOT NULL DEFAULT 0, " +
                "`AlarmId` INTEGER NOT NULL DEFAULT 0, `DoneDate` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`Id`))";
        // Status defaults to 1, as in KbLists, and DoneDate to 0.
        database.execSQL(sql4);

        sql4 = "INSERT INTO `_new_KbChecklistItems` (`Id`,`KanbanId`,`ListId`,`CardId`,`ChecklistId`,`Name`,`Status`,`Priority`,`RemindTime`,`Rrule`,`EventId`,`ReminderId`,`CustomOrder`,`LastModified`)" +
                " SELECT `Id`,`KanbanId`,`ListId`,`CardId`,`ChecklistId`,`Name`,`Status`,`Priority`,`RemindTime`,`Rrule`,`EventId`,`ReminderId`,`CustomOrder`,`LastModified`" +
                " FROM `KbChecklistItems`";
        // NotificationUUID, CostSeconds, AlarmId and DoneDate are left out. Migrated items get the
        // empty string for the UUID and 0 for the three numbers.
        database.execSQL(sql4);

        sql4 = "DROP TABLE `KbChecklistItems`";
        database.execSQL(sql4);

        sql4 = "ALTER TABLE `_new_KbChecklistItems` RENAME TO `KbChecklistItems`";
        database.execSQL(sql4);

        sql4 = "CREATE INDEX IF NOT EXISTS `index_KbChecklistItems_Id` ON `KbChecklistItems` (`Id`)";
        database.execSQL(sql4);

        sql4 = "CREATE INDEX IF NOT EXISTS `index_KbChecklistItems_RemindTime_Id` ON `KbChecklistItems` (`RemindTime`, `Id`)";
        database.execSQL(sql4);

        sql4 = "CREATE INDEX IF NOT EXISTS `index_KbChecklistItems_DoneDate_Id` ON `KbChecklistItems` (`DoneDate`, `Id`)";
        database.execSQL(sql4);

        // Gives one checklist's items in CustomOrder order, with Id breaking ties.
        sql4 = "CREATE INDEX IF NOT EXISTS `index_KbChecklistItems_ChecklistId_CustomOrder_Id` ON `KbChecklistItems` (`ChecklistId`, `CustomOrder`, `Id`)";
        database.execSQL(sql4);

        sql4 = "CREATE INDEX IF NOT EXISTS `index_KbChecklistItems_LastModified_Id` ON `KbChecklistItems` (`LastModified`, `Id`)";
        database.execSQL(sql4);

        // Walks the board, list, card and checklist hierarchy in one index; the trailing Id keeps
        // the order among items under one checklist fixed.
        sql4 = "CREATE INDEX IF NOT EXISTS `index_KbChecklistItems_KanbanId_ListId_CardId_ChecklistId_Id` ON `KbChecklistItems` (`KanbanId`, `ListId`, `CardId`, `ChecklistId`, `Id`)";
        database.execSQL(sql4);

        //KbComments 特殊处理
        sql4 = "CREATE TABLE IF NOT EXISTS `_new_KbComments` (`Id` INTEGER NOT NULL, `KanbanId` INTEGER NOT NULL, " +
                "`ListId` INTEGER NOT NULL, `CardId` INTEGER NOT NULL, `Content` TEXT DEFAULT '', " +
                "`Color` INTEGER NOT NULL DEFAULT 0, `Priority` INTEGER NOT NULL DEFAULT 0, " +
                "`LastModified` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`Id`))";
        // Content is the only text column and defaults to the empty string.
        database.execSQL(sql4);

        sql4 = "INSERT INTO `_new_KbComments` (`Id`,`KanbanId`,`ListId`,`CardId`,`Content`,`Color`,`Priority`,`LastModified`)" +
                " SELECT `Id`,`KanbanId`,`ListId`,`CardId`,`Content`,`Color`,`Priority`,`LastModified`" +
                " FROM `KbComments`";
        // Every column of the new table is copied, so comment values stay as they were.
        database.execSQL(sql4);

        sql4 = "DROP TABLE `KbComments`";
        database.execSQL(sql4);

        sql4 = "ALTER TABLE `_new_KbComments` RENAME TO `KbComments`";
        database.execSQL(sql4);

        sql4 = "CREATE INDEX IF NOT EXISTS `index_KbComments_Id` ON `KbComments` (`Id`)";
        database.execSQL(sql4);

        sql4 = "CREATE INDEX IF NOT EXISTS `index_KbComments_KanbanId_Id` ON `KbComments` (`KanbanId`, `Id`)";
        database.execSQL(sql4);

        // Lets one card's comments be read in Id order.
        sql4 = "CREATE INDEX IF NOT EXISTS `index_KbComments_CardId_Id` ON `KbComments` (`CardId`, `Id`)";
        database.execSQL(sql4);

        sql4 = "CREATE INDEX IF NOT EXISTS `index_KbComments_LastModified_Id` ON `KbComments` (`LastModified`, `Id`)";
        database.execSQL(sql4);

        sql4 = "CREATE INDEX IF NOT EXISTS `index_KbComments_KanbanId_ListId_CardId_Id` ON `KbComments` (`KanbanId`, `ListId`, `CardId`, `Id`)";
        database.execSQL(sql4);

        //KbLabels 特殊处理
        sql4 = "CREATE TABLE IF NOT EXISTS `_new_KbLabels` (`Id` INTEGER NOT NULL, `OwnerId` INTEGER NOT NULL, " +
                "`Type` INTEGER NOT NULL DEFAULT 0, `Name` TEXT DEFAULT '', `Color` INTEGER NOT NULL DEFAULT 0, " +
                "`CustomOrder` INTEGER NOT NULL DEFAULT 2147483647, `LastModified` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`Id`))";
        // CustomOrder defaults to 2147483647, like the other rebuilt tables that carry it.
        database.execSQL(sql4);

        sql4 = "INSERT INTO `_new_KbLabels` (`Id`,`OwnerId`,`Type`,`Name`,`Color`,`CustomOrder`,`LastModified`)" +
                " SELECT `Id`,`OwnerId`,`Type`,`Name`,`Color`,`CustomOrder`,`LastModified`" +
                " FROM `KbLabels`";
        // All seven columns are copied, so existing label order and colours survive the rebuild.
        database.execSQL(sql4);

        sql4 = "DROP TABLE `KbLabels`";
        database.execSQL(sql4);

        sql4 = "ALTER TABLE `_new_KbLabels` RENAME TO `KbLabels`";
        database.execSQL(sql4);

        sql4 = "CREATE INDEX IF NOT EXISTS `index_KbLabels_Id` ON `KbLabels` (`Id`)";
        database.execSQL(sql4);

        sql4 = "CREATE INDEX IF NOT EXISTS `index_KbLabels_LastModified_Id` ON `KbLabels` (`LastModified`, `Id`)";
        database.execSQL(sql4);

        // Lets SQLite find every label of one OwnerId in Id order.
        sql4 = "CREATE INDEX IF NOT EXISTS `index_KbLabels_OwnerId_Id` ON `KbLabels` (`OwnerId`, `Id`)";
        database.execSQL(sql4);

        // Runs only after every table, FTS table and index above exists, so the hook works on the
        // complete version 16 schema. It is skipped whenever an earlier statement has thrown.
        autoMigrationSpec.onPostMigrate(database);
    }
}
