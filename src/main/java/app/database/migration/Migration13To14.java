/*
 * Moves the schema from version 13 to 14 in one step. It adds a DoneDate column to KbCards and
 * KbChecklistItems and creates the HabitCategories, Habits, HabitReminders and HabitLogs tables,
 * each with an Id primary key and its indexes. The statements run in order on the connection Room
 * passes in.
 */
package app.database.migration;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class Migration13To14 extends Migration {
    public Migration13To14() {
        // Room applies this migration only when the stored version is 13 and the target is 14.
        super(13, 14);
    }

    @Override
    public void migrate(SupportSQLiteDatabase _connection) {
        // ALTER TABLE can add a NOT NULL column only with a default, so existing rows get DoneDate
        // 0.
        _connection.execSQL("ALTER TABLE `KbCards` ADD COLUMN `DoneDate` INTEGER NOT NULL DEFAULT 0");
        _connection.execSQL("ALTER TABLE `KbChecklistItems` ADD COLUMN `DoneDate` INTEGER NOT NULL DEFAULT 0");
        // The columns and types match what HabitCategoryDaoImpl binds and reads. IF NOT EXISTS
        // keeps the step from failing if the table already exists.
        _connection.execSQL("CREATE TABLE IF NOT EXISTS `HabitCategories` (`Id` INTEGER NOT NULL, `Name` TEXT, `Color` INTEGER NOT NULL, `CustomOrder` INTEGER NOT NULL, `LastModified` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
        _connection.execSQL("CREATE INDEX IF NOT EXISTS `index_HabitCategories_Id` ON `HabitCategories` (`Id`)");
        // The composite index on CustomOrder then Id lets SQLite order categories by CustomOrder,
        // with Id breaking ties, straight from the index.
        _connection.execSQL("CREATE INDEX IF NOT EXISTS `index_HabitCategories_CustomOrder_Id` ON `HabitCategories` (`CustomOrder`, `Id`)");
        // CategoryId is declared without a foreign key constraint, so SQLite does not enforce the
        // link to HabitCategories.
        _connection.execSQL("CREATE TABLE IF NOT EXISTS `Habits` (`Id` INTEGER NOT NULL, `CategoryId` INTEGER NOT NULL, `ArchiveDate` INTEGER NOT NULL, `Title` TEXT, `Desc` TEXT, `DtStart` INTEGER NOT NULL, `DtEnd` INTEGER NOT NULL, `LastDate` INTEGER NOT NULL, `Duration` INTEGER NOT NULL, `RRule` TEXT, `RDate` TEXT, `ExDate` TEXT, `ExRule` TEXT, `IconType` INTEGER NOT NULL, `Icon` TEXT, `IconColor` INTEGER NOT NULL, `AmountUnit` INTEGER NOT NULL, `DailyAmount` INTEGER NOT NULL, `IncrementAmount` INTEGER NOT NULL, `CheckCount` INTEGER NOT NULL, `FailCount` INTEGER NOT NULL, `SecondsCost` INTEGER NOT NULL, `Rate` INTEGER NOT NULL, `FastCheck` INTEGER NOT NULL, `CustomOrder` INTEGER NOT NULL, `LastModified` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
        _connection.execSQL("CREATE INDEX IF NOT EXISTS `index_Habits_Id` ON `Habits` (`Id`)");
        _connection.execSQL("CREATE INDEX IF NOT EXISTS `index_Habits_CustomOrder_Id` ON `Habits` (`CustomOrder`, `Id`)");
        _connection.execSQL("CREATE INDEX IF NOT EXISTS `index_Habits_LastModified_Id` ON `Habits` (`LastModified`, `Id`)");
        _connection.execSQL("CREATE TABLE IF NOT EXISTS `HabitReminders` (`Id` INTEGER NOT NULL, `HabitId` INTEGER NOT NULL, `RemindTime` INTEGER NOT NULL, `AlarmId` INTEGER NOT NULL, `EventId` INTEGER NOT NULL, `ReminderId` INTEGER NOT NULL, `NotificationUuid` TEXT, `LastModified` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
        _connection.execSQL("CREATE INDEX IF NOT EXISTS `index_HabitReminders_Id` ON `HabitReminders` (`Id`)");
        // Indexing HabitId then RemindTime lets one habit's reminders be found and read in time
        // order without a full table scan.
        _connection.execSQL("CREATE INDEX IF NOT EXISTS `index_HabitReminders_HabitId_RemindTime` ON `HabitReminders` (`HabitId`, `RemindTime`)");
        _connection.execSQL("CREATE TABLE IF NOT EXISTS `HabitLogs` (`Id` INTEGER NOT NULL, `HabitId` INTEGER NOT NULL, `Archived` INTEGER NOT NULL, `Status` INTEGER NOT NULL, `TargetDate` INTEGER NOT NULL, `ActionTime` INTEGER NOT NULL, `Desc` TEXT, `SecondsCost` INTEGER NOT NULL, `Rate` INTEGER NOT NULL, `LastModified` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
        _connection.execSQL("CREATE INDEX IF NOT EXISTS `index_HabitLogs_Id` ON `HabitLogs` (`Id`)");
        // The HabitId, TargetDate, Id index supports finding one habit's logs by target date.
        _connection.execSQL("CREATE INDEX IF NOT EXISTS `index_HabitLogs_HabitId_TargetDate_Id` ON `HabitLogs` (`HabitId`, `TargetDate`, `Id`)");
    }
}
