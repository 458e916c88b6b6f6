/*
 * Moves a database from schema version 10 to 14 in one step. It first adds columns to existing
 * `Plans` and `KbKanbans`, `KbCards`, `KbChecklists` and `KbChecklistItems` tables. It then
 * creates the `PlanTasks`, `SyncCaches`, `HabitCategories`, `Habits`, `HabitReminders` and
 * `HabitLogs` tables with their indices. The statements run in the order written on the database
 * passed to migrate(), and the first failing statement throws and stops the rest.
 */
package app.database.migration;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class PlanDbMigration10To14 extends Migration {
    public PlanDbMigration10To14() {
        // Room picks this migration only for an upgrade whose start version is 10 and end version
        // is 14.
        super(10,14);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        // SQLite refuses to add a NOT NULL column unless it has a non-null default. Every existing
        // Plans row gets 2147483647 (Integer.MAX_VALUE) here.
        database.execSQL("ALTER TABLE `Plans` ADD COLUMN `CustomOrder` INTEGER NOT NULL DEFAULT 2147483647");
        // A nullable TEXT column can be added with a plain default. Existing rows get an empty
        // string, while later inserts that bind NULL still store NULL.
        database.execSQL("ALTER TABLE `KbKanbans` ADD COLUMN `NotificationUUID` TEXT DEFAULT ''");
        database.execSQL("ALTER TABLE `KbCards` ADD COLUMN `NotificationUUID` TEXT DEFAULT ''");
        // The four KbCards INTEGER columns are NOT NULL with default 0, so every existing card
        // starts at zero for each.
        database.execSQL("ALTER TABLE `KbCards` ADD COLUMN `CostSeconds` INTEGER NOT NULL DEFAULT 0");
        database.execSQL("ALTER TABLE `KbCards` ADD COLUMN `ChildrenCostSeconds` INTEGER NOT NULL DEFAULT 0");
        database.execSQL("ALTER TABLE `KbCards` ADD COLUMN `AlarmId` INTEGER NOT NULL DEFAULT 0");
        database.execSQL("ALTER TABLE `KbCards` ADD COLUMN `DoneDate` INTEGER NOT NULL DEFAULT 0");
        // This follows the same rule as Plans: existing checklist rows get Integer.MAX_VALUE as
        // their CustomOrder.
        database.execSQL("ALTER TABLE `KbChecklists` ADD COLUMN `CustomOrder` INTEGER NOT NULL DEFAULT 2147483647");
        database.execSQL("ALTER TABLE `KbChecklistItems` ADD COLUMN `NotificationUUID` TEXT DEFAULT ''");
        database.execSQL("ALTER TABLE `KbChecklistItems` ADD COLUMN `CostSeconds` INTEGER NOT NULL DEFAULT 0");
        database.execSQL("ALTER TABLE `KbChecklistItems` ADD COLUMN `AlarmId` INTEGER NOT NULL DEFAULT 0");
        database.execSQL("ALTER TABLE `KbChecklistItems` ADD COLUMN `DoneDate` INTEGER NOT NULL DEFAULT 0");
        // IF NOT EXISTS makes this a no-op when the table already exists, but an existing table is
        // then left with whatever columns it has. Only Material, Rate and MillisecondsUsed carry
        // defaults; every other NOT NULL column must be supplied on insert.
        database.execSQL("CREATE TABLE IF NOT EXISTS `PlanTasks` "
            + "(`Id` INTEGER NOT NULL, "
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
        // The composite index puts PlanId first, so it serves lookups by plan with rows ordered by
        // Id.
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_PlanTasks_PlanId_Id` ON `PlanTasks` (`PlanId`, `Id`)");
        // AUTOINCREMENT makes SQLite hand out UId values that are never reused, even after
        // deletes. RType and RId default to -1 and RAction to 0, while RIdString has no default
        // and must be given on every insert.
        database.execSQL("CREATE TABLE IF NOT EXISTS `SyncCaches` "
            + "(`UId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
            + "`RType` INTEGER NOT NULL DEFAULT -1, "
            + "`RId` INTEGER NOT NULL DEFAULT -1, "
            + "`RIdString` INTEGER NOT NULL, "
            + "`RAction` INTEGER NOT NULL DEFAULT 0)");
        // Apart from the primary key, Name is the only column that may be NULL, so the other three
        // must be given on insert.
        database.execSQL("CREATE TABLE IF NOT EXISTS `HabitCategories` "
            + "(`Id` INTEGER NOT NULL, "
            + "`Name` TEXT, "
            + "`Color` INTEGER NOT NULL, "
            + "`CustomOrder` INTEGER NOT NULL, "
            + "`LastModified` INTEGER NOT NULL, "
            + "PRIMARY KEY(`Id`))");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_HabitCategories_Id` ON `HabitCategories` (`Id`)");
        // The index orders categories by CustomOrder, with Id breaking ties among equal orders.
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_HabitCategories_CustomOrder_Id` ON `HabitCategories` (`CustomOrder`, `Id`)");
        // Every INTEGER column is NOT NULL with no default, so inserts must supply all of them.
        // Only the TEXT columns accept NULL.
        database.execSQL("CREATE TABLE IF NOT EXISTS `Habits` "
            + "(`Id` INTEGER NOT NULL, "
            + "`CategoryId` INTEGER NOT NULL, "
            + "`ArchiveDate` INTEGER NOT NULL, "
            + "`Title` TEXT, "
            + "`Desc` TEXT, "
            + "`DtStart` INTEGER NOT NULL, "
            + "`DtEnd` INTEGER NOT NULL, "
            + "`LastDate` INTEGER NOT NULL, "
            + "`Duration` INTEGER NOT NULL, "
            + "`RRule` TEXT, "
            + "`RDate` TEXT, "
            + "`ExDate` TEXT, "
            + "`ExRule` TEXT, "
            + "`IconType` INTEGER NOT NULL, "
            + "`Icon` TEXT, "
            + "`IconColor` INTEGER NOT NULL, "
            + "`AmountUnit` INTEGER NOT NULL, "
            + "`DailyAmount` INTEGER NOT NULL, "
            + "`IncrementAmount` INTEGER NOT NULL, "
            + "`CheckCount` INTEGER NOT NULL, "
            + "`FailCount` INTEGER NOT NULL, "
            + "`SecondsCost` INTEGER NOT NULL, "
            + "`Rate` INTEGER NOT NULL, "
            + "`FastCheck` INTEGER NOT NULL, "
            + "`CustomOrder` INTEGER NOT NULL, "
            + "`LastModified` INTEGER NOT NULL, "
            + "PRIMARY KEY(`Id`))");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_Habits_Id` ON `Habits` (`Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_Habits_CustomOrder_Id` ON `Habits` (`CustomOrder`, `Id`)");
        // Indexing LastModified first serves range scans over modification time, with Id as the
        // second key.
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_Habits_LastModified_Id` ON `Habits` (`LastModified`, `Id`)");
        database.execSQL("CREATE TABLE IF NOT EXISTS `HabitReminders` "
            + "(`Id` INTEGER NOT NULL, "
            + "`HabitId` INTEGER NOT NULL, "
            + "`RemindTime` INTEGER NOT NULL, "
            + "`AlarmId` INTEGER NOT NULL, "
            + "`EventId` INTEGER NOT NULL, "
            + "`ReminderId` INTEGER NOT NULL, "
            + "`NotificationUuid` TEXT, "
            + "`LastModified` INTEGER NOT NULL, "
            + "PRIMARY KEY(`Id`))");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_HabitReminders_Id` ON `HabitReminders` (`Id`)");
        // Indexing (HabitId, RemindTime) lets a habit's reminders be found in time order without a
        // sort.
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_HabitReminders_HabitId_RemindTime` ON `HabitReminders` (`HabitId`, `RemindTime`)");
        database.execSQL("CREATE TABLE IF NOT EXISTS `HabitLogs` "
            + "(`Id` INTEGER NOT NULL, "
            + "`HabitId` INTEGER NOT NULL, "
            + "`Archived` INTEGER NOT NULL, "
            + "`Status` INTEGER NOT NULL, "
            + "`TargetDate` INTEGER NOT NULL, "
            + "`ActionTime` INTEGER NOT NULL, "
            + "`Desc` TEXT, "
            + "`SecondsCost` INTEGER NOT NULL, "
            + "`Rate` INTEGER NOT NULL, "
            + "`LastModified` INTEGER NOT NULL, "
            + "PRIMARY KEY(`Id`))");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_HabitLogs_Id` ON `HabitLogs` (`Id`)");
        // The three-column index covers lookups by habit and target date, with Id as the final
        // key.
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_HabitLogs_HabitId_TargetDate_Id` ON `HabitLogs` (`HabitId`, `TargetDate`, `Id`)");
    }
}
