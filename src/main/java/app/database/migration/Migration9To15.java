/*
 * Upgrades the schema from version 9 to 15 in one Room migration. It adds columns to the
 * plan-entry and kanban tables, creates the plan-task, sync-cache and habit tables with their
 * indexes and full-text tables, and rebuilds Plans with two extra columns. The ALTER TABLE
 * statements have no existence check, so the method expects a version 9 schema and stops at the
 * first column that already exists, while every CREATE statement uses IF NOT EXISTS.
 */
package app.database.migration;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class Migration9To15 extends Migration
{
    public Migration9To15()
    {
        // Lets Room go from version 9 to 15 in one step, without passing through the versions in
        // between.
        super(9, 15);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database)
    {
        // SQLite's ADD COLUMN gives every existing row the column's DEFAULT, so older plan entries
        // get an empty Material.
        database.execSQL("ALTER TABLE `PlanEntries` ADD COLUMN `Material` TEXT DEFAULT ''");
        database.execSQL("ALTER TABLE `KbKanbans` ADD COLUMN `NotificationUUID` TEXT DEFAULT ''");
        // SQLite only accepts a NOT NULL column in ADD COLUMN when it has a non-null default, so
        // each of these carries one: existing lists get Status 1, and the counters and ids on
        // cards and checklist items start at 0.
        database.execSQL("ALTER TABLE `KbLists` ADD COLUMN `Status` INTEGER NOT NULL DEFAULT 1");
        database.execSQL("ALTER TABLE `KbCards` ADD COLUMN `NotificationUUID` TEXT DEFAULT ''");
        database.execSQL("ALTER TABLE `KbCards` ADD COLUMN `CostSeconds` INTEGER NOT NULL DEFAULT 0");
        database.execSQL("ALTER TABLE `KbCards` ADD COLUMN `ChildrenCostSeconds` INTEGER NOT NULL DEFAULT 0");
        database.execSQL("ALTER TABLE `KbCards` ADD COLUMN `AlarmId` INTEGER NOT NULL DEFAULT 0");
        database.execSQL("ALTER TABLE `KbCards` ADD COLUMN `DoneDate` INTEGER NOT NULL DEFAULT 0");
        // 2147483647 is Integer.MAX_VALUE, so existing checklists get the largest possible
        // CustomOrder and come after any checklist with a smaller order in an ascending sort.
        database.execSQL("ALTER TABLE `KbChecklists` ADD COLUMN `CustomOrder` INTEGER NOT NULL DEFAULT 2147483647");
        database.execSQL("ALTER TABLE `KbChecklistItems` ADD COLUMN `NotificationUUID` TEXT DEFAULT ''");
        database.execSQL("ALTER TABLE `KbChecklistItems` ADD COLUMN `CostSeconds` INTEGER NOT NULL DEFAULT 0");
        database.execSQL("ALTER TABLE `KbChecklistItems` ADD COLUMN `AlarmId` INTEGER NOT NULL DEFAULT 0");
        database.execSQL("ALTER TABLE `KbChecklistItems` ADD COLUMN `DoneDate` INTEGER NOT NULL DEFAULT 0");
        // PlanTasks starts empty. Only Rate, MillisecondsUsed and Material have defaults, so an
        // insert must supply every other NOT NULL column.
        database.execSQL("CREATE TABLE IF NOT EXISTS `PlanTasks` ("
            + "`Id` INTEGER NOT NULL, "
            + "`PlanId` INTEGER NOT NULL, "
            + "`DateTime` INTEGER NOT NULL, "
            + "`Comment` TEXT, "
            + "`Material` TEXT DEFAULT '', "
            + "`ScheduleId` INTEGER NOT NULL, "
            + "`EventId` INTEGER NOT NULL, "
            + "`ReminderId` INTEGER NOT NULL, "
            + "`NotificationUUID` TEXT, "
            + "`NotifyEarlier` INTEGER NOT NULL, "
            + "`NotifyLater` INTEGER NOT NULL, "
            + "`NotifyLaterCount` INTEGER NOT NULL, "
            + "`Rate` INTEGER NOT NULL DEFAULT 0, "
            + "`MillisecondsUsed` INTEGER NOT NULL DEFAULT 0, "
            + "`LastModified` INTEGER NOT NULL, "
            + "PRIMARY KEY(`Id`))");
        // With PlanId first and Id second, the index can serve a query that filters on PlanId and
        // orders by Id.
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_PlanTasks_PlanId_Id` ON `PlanTasks` (`PlanId`, `Id`)");
        database.execSQL("CREATE TABLE IF NOT EXISTS `SyncCaches` (`UId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `RType` INTEGER NOT NULL DEFAULT -1, `RId` INTEGER NOT NULL DEFAULT -1, `RIdString` INTEGER NOT NULL, `RAction` INTEGER NOT NULL DEFAULT 0)");
        database.execSQL("CREATE TABLE IF NOT EXISTS `HabitCategories` (`Id` INTEGER NOT NULL, `Name` TEXT NOT NULL, `Color` INTEGER NOT NULL, `CustomOrder` INTEGER NOT NULL, `LastModified` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_HabitCategories_Id` ON `HabitCategories` (`Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_HabitCategories_CustomOrder_Id` ON `HabitCategories` (`CustomOrder`, `Id`)");
        // This FTS4 table keeps external content: content=`HabitCategories` makes it read column
        // values from that table and store only the index. Writes to HabitCategories do not update
        // it on their own, and creating it does not index any existing rows.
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
        // Plans is rebuilt by copying instead of being altered in place. The new table is created,
        // filled from the old one, the old one dropped and the new one renamed. This order keeps
        // the data in Plans until the copy has finished.
        database.execSQL("CREATE TABLE IF NOT EXISTS `_new_Plans` ("
            + "`Id` INTEGER NOT NULL, "
            + "`Category` INTEGER NOT NULL, "
            + "`Title` TEXT, "
            + "`EntryTotalNumber` INTEGER NOT NULL, "
            + "`EntryDoneNumber` INTEGER NOT NULL, "
            + "`NotifyEnabled` INTEGER NOT NULL, "
            + "`NextEventDateTime` INTEGER NOT NULL, "
            + "`Description` TEXT, "
            + "`ImageCount` INTEGER NOT NULL, "
            + "`TimeConsumed` INTEGER NOT NULL, "
            + "`LastModified` INTEGER NOT NULL, "
            + "`AverageRate` INTEGER NOT NULL DEFAULT 0, "
            + "`Material` TEXT DEFAULT '', "
            + "`CustomOrder` INTEGER NOT NULL DEFAULT 2147483647, "
            + "PRIMARY KEY(`Id`))");
        // The column list names only the twelve old columns, so every copied row takes the
        // defaults for the two new ones: Material '' and CustomOrder 2147483647.
        database.execSQL("INSERT INTO `_new_Plans` (`Id`,`Category`,`Title`,`EntryTotalNumber`,`EntryDoneNumber`,`NotifyEnabled`,`NextEventDateTime`,`Description`,`ImageCount`,`TimeConsumed`,`LastModified`,`AverageRate`) SELECT `Id`,`Category`,`Title`,`EntryTotalNumber`,`EntryDoneNumber`,`NotifyEnabled`,`NextEventDateTime`,`Description`,`ImageCount`,`TimeConsumed`,`LastModified`,`AverageRate` FROM `Plans`");
        // Dropping a table in SQLite also drops its indexes, so the Plans indexes are created
        // after the rename and attach to the rebuilt table.
        database.execSQL("DROP TABLE `Plans`");
        database.execSQL("ALTER TABLE `_new_Plans` RENAME TO `Plans`");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_Plans_Id` ON `Plans` (`Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_Plans_CustomOrder_Id` ON `Plans` (`CustomOrder`, `Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_Plans_Title_Id` ON `Plans` (`Title`, `Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_Plans_NextEventDateTime_Id` ON `Plans` (`NextEventDateTime`, `Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_Plans_LastModified_Id` ON `Plans` (`LastModified`, `Id`)");
    }
}
