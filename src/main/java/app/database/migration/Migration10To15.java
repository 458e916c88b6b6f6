/*
 * Upgrades a Room database schema from version 10 straight to 15 by running fixed SQL statements
 * on the given connection. It adds columns to the Kb tables, creates the plan task, sync cache and
 * habit tables with their indexes and full-text tables, then rebuilds Plans to give it a
 * CustomOrder column. Every statement assumes the version 10 layout, so the steps cannot be rerun
 * on an upgraded database, since adding a column that already exists fails.
 */
package app.database.migration;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class Migration10To15 extends Migration {
    public Migration10To15() {
        // Room matches these start and end versions against the stored and target schema versions
        // to decide when to call migrate.
        super(10, 15);
    }

    @Override
    public void migrate(final SupportSQLiteDatabase database) {
        // A NOT NULL column added this way must carry a constant default, which SQLite supplies
        // for every existing row; the nullable TEXT columns likewise read as an empty string, not
        // null, in existing rows.
        database.execSQL("ALTER TABLE `KbKanbans` ADD COLUMN `NotificationUUID` TEXT DEFAULT ''");
        database.execSQL("ALTER TABLE `KbCards` ADD COLUMN `NotificationUUID` TEXT DEFAULT ''");
        database.execSQL("ALTER TABLE `KbCards` ADD COLUMN `CostSeconds` INTEGER NOT NULL DEFAULT 0");
        database.execSQL("ALTER TABLE `KbCards` ADD COLUMN `ChildrenCostSeconds` INTEGER NOT NULL DEFAULT 0");
        database.execSQL("ALTER TABLE `KbCards` ADD COLUMN `AlarmId` INTEGER NOT NULL DEFAULT 0");
        database.execSQL("ALTER TABLE `KbCards` ADD COLUMN `DoneDate` INTEGER NOT NULL DEFAULT 0");
        // Existing checklists all get 2147483647, the largest 32-bit int, so in an ascending sort
        // on CustomOrder they come after any row with a smaller value.
        database.execSQL("ALTER TABLE `KbChecklists` ADD COLUMN `CustomOrder` INTEGER NOT NULL DEFAULT 2147483647");
        database.execSQL("ALTER TABLE `KbChecklistItems` ADD COLUMN `NotificationUUID` TEXT DEFAULT ''");
        database.execSQL("ALTER TABLE `KbChecklistItems` ADD COLUMN `CostSeconds` INTEGER NOT NULL DEFAULT 0");
        database.execSQL("ALTER TABLE `KbChecklistItems` ADD COLUMN `AlarmId` INTEGER NOT NULL DEFAULT 0");
        database.execSQL("ALTER TABLE `KbChecklistItems` ADD COLUMN `DoneDate` INTEGER NOT NULL DEFAULT 0");
        // IF NOT EXISTS lets this succeed when the table is already present, but then its columns
        // are left as they are rather than matched to this definition.
        database.execSQL("CREATE TABLE IF NOT EXISTS `PlanTasks` (`Id` INTEGER NOT NULL, `PlanId` INTEGER NOT NULL, `DateTime` INTEGER NOT NULL, `Comment` TEXT, `Material` TEXT DEFAULT '', `ScheduleId` INTEGER NOT NULL, `EventId` INTEGER NOT NULL, `ReminderId` INTEGER NOT NULL, `NotificationUUID` TEXT, `NotifyEarlier` INTEGER NOT NULL, `NotifyLater` INTEGER NOT NULL, `NotifyLaterCount` INTEGER NOT NULL, `Rate` INTEGER NOT NULL DEFAULT 0, `MillisecondsUsed` INTEGER NOT NULL DEFAULT 0, `LastModified` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_PlanTasks_PlanId_Id` ON `PlanTasks` (`PlanId`, `Id`)");
        // UId comes from AUTOINCREMENT, so SQLite does not reuse the id of a deleted row; RType
        // and RId default to -1 when an insert omits them.
        database.execSQL("CREATE TABLE IF NOT EXISTS `SyncCaches` (`UId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `RType` INTEGER NOT NULL DEFAULT -1, `RId` INTEGER NOT NULL DEFAULT -1, `RIdString` INTEGER NOT NULL, `RAction` INTEGER NOT NULL DEFAULT 0)");
        database.execSQL("CREATE TABLE IF NOT EXISTS `HabitCategories` (`Id` INTEGER NOT NULL, `Name` TEXT NOT NULL, `Color` INTEGER NOT NULL, `CustomOrder` INTEGER NOT NULL, `LastModified` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_HabitCategories_Id` ON `HabitCategories` (`Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_HabitCategories_CustomOrder_Id` ON `HabitCategories` (`CustomOrder`, `Id`)");
        // As an external-content FTS4 table it reads its text from HabitCategories, but its
        // full-text index is filled only by explicit inserts or a rebuild, not by this statement;
        // tokenize=icu needs a SQLite build with the ICU tokenizer.
        database.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `HabitCategoryFts` USING FTS4(`Id` INTEGER NOT NULL, `Name` TEXT NOT NULL DEFAULT '', tokenize=icu, content=`HabitCategories`, order=DESC)");
        database.execSQL("CREATE TABLE IF NOT EXISTS `Habits` (`Id` INTEGER NOT NULL, `CategoryId` INTEGER NOT NULL, `ArchiveDate` INTEGER NOT NULL, `Title` TEXT NOT NULL, `Desc` TEXT NOT NULL, `DtStart` INTEGER NOT NULL, `DtEnd` INTEGER NOT NULL, `LastDate` INTEGER NOT NULL, `Duration` INTEGER NOT NULL, `RRule` TEXT NOT NULL, `RDate` TEXT NOT NULL, `ExDate` TEXT NOT NULL, `ExRule` TEXT NOT NULL, `IconType` INTEGER NOT NULL, `Icon` TEXT NOT NULL, `IconColor` INTEGER NOT NULL, `AmountUnit` INTEGER NOT NULL, `DailyAmount` INTEGER NOT NULL, `IncrementAmount` INTEGER NOT NULL, `CheckCount` INTEGER NOT NULL, `FailCount` INTEGER NOT NULL, `SecondsCost` INTEGER NOT NULL, `Rate` INTEGER NOT NULL, `FastCheck` INTEGER NOT NULL, `CustomOrder` INTEGER NOT NULL, `LastModified` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_Habits_Id` ON `Habits` (`Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_Habits_CustomOrder_Id` ON `Habits` (`CustomOrder`, `Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_Habits_LastModified_Id` ON `Habits` (`LastModified`, `Id`)");
        database.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `HabitFts` USING FTS4(`Id` INTEGER NOT NULL, `Title` TEXT NOT NULL DEFAULT '', `Desc` TEXT NOT NULL DEFAULT '', tokenize=icu, content=`Habits`, order=DESC)");
        database.execSQL("CREATE TABLE IF NOT EXISTS `HabitReminders` (`Id` INTEGER NOT NULL, `HabitId` INTEGER NOT NULL, `RemindTime` INTEGER NOT NULL, `AlarmId` INTEGER NOT NULL, `EventId` INTEGER NOT NULL, `ReminderId` INTEGER NOT NULL, `NotificationUuid` TEXT NOT NULL, `LastModified` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_HabitReminders_Id` ON `HabitReminders` (`Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_HabitReminders_HabitId_RemindTime` ON `HabitReminders` (`HabitId`, `RemindTime`)");
        database.execSQL("CREATE TABLE IF NOT EXISTS `HabitLogs` (`Id` INTEGER NOT NULL, `HabitId` INTEGER NOT NULL, `Archived` INTEGER NOT NULL, `Status` INTEGER NOT NULL, `TargetDate` INTEGER NOT NULL, `ActionTime` INTEGER NOT NULL, `Desc` TEXT NOT NULL, `SecondsCost` INTEGER NOT NULL, `Rate` INTEGER NOT NULL, `LastModified` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_HabitLogs_Id` ON `HabitLogs` (`Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_HabitLogs_HabitId_TargetDate_Id` ON `HabitLogs` (`HabitId`, `TargetDate`, `Id`)");
        // Plans is rebuilt through a copy: the target definition is created under a temporary name
        // first so the old rows stay available to copy.
        database.execSQL("CREATE TABLE IF NOT EXISTS `_new_Plans` (`Id` INTEGER NOT NULL, `Category` INTEGER NOT NULL, `Title` TEXT, `EntryTotalNumber` INTEGER NOT NULL, `EntryDoneNumber` INTEGER NOT NULL, `NotifyEnabled` INTEGER NOT NULL, `NextEventDateTime` INTEGER NOT NULL, `Description` TEXT, `ImageCount` INTEGER NOT NULL, `TimeConsumed` INTEGER NOT NULL, `LastModified` INTEGER NOT NULL, `AverageRate` INTEGER NOT NULL DEFAULT 0, `Material` TEXT DEFAULT '', `CustomOrder` INTEGER NOT NULL DEFAULT 2147483647, PRIMARY KEY(`Id`))");
        // The column list omits CustomOrder, so each copied plan gets the 2147483647 default; it
        // also reads AverageRate and Material from the old Plans, so those columns must exist at
        // version 10 or this insert fails. Example: a plan with Id 4 keeps its listed values and
        // gets CustomOrder 2147483647.
        database.execSQL("INSERT INTO `_new_Plans` (`Id`,`Category`,`Title`,`EntryTotalNumber`,`EntryDoneNumber`,`NotifyEnabled`,`NextEventDateTime`,`Description`,`ImageCount`,`TimeConsumed`,`LastModified`,`AverageRate`,`Material`) SELECT `Id`,`Category`,`Title`,`EntryTotalNumber`,`EntryDoneNumber`,`NotifyEnabled`,`NextEventDateTime`,`Description`,`ImageCount`,`TimeConsumed`,`LastModified`,`AverageRate`,`Material` FROM `Plans`");
        // Dropping only after the copy keeps the rows, and the drop removes the old table's
        // indexes with it.
        database.execSQL("DROP TABLE `Plans`");
        // The rename has to follow the drop because the name Plans is taken until then.
        database.execSQL("ALTER TABLE `_new_Plans` RENAME TO `Plans`");
        // Indexes are built after the rename so they attach to the final Plans table and cover the
        // copied rows.
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_Plans_Id` ON `Plans` (`Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_Plans_CustomOrder_Id` ON `Plans` (`CustomOrder`, `Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_Plans_Title_Id` ON `Plans` (`Title`, `Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_Plans_NextEventDateTime_Id` ON `Plans` (`NextEventDateTime`, `Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_Plans_LastModified_Id` ON `Plans` (`LastModified`, `Id`)");
    }
}
