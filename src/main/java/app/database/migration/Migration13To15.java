/*
 * Upgrades the Room database directly from schema 13 to 15. It adds a DoneDate column to KbCards
 * and KbChecklistItems, creates the habit tables (categories, habits, reminders, logs) with their
 * indexes and two full-text tables, then rebuilds Plans by copy and rename. The statements run in
 * the listed order. The Plans indexes come after the rename because dropping the old table drops
 * its indexes. KbCards and KbChecklistItems are created by Migration5To13, so a version-5 database
 * must pass through that step first.
 */
package app.database.migration;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class Migration13To15 extends Migration {
    public Migration13To15() {
        // Room can use this one object to take a version-13 database straight to 15, with no
        // separate step through 14.
        super(13, 15);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {

        // SQLite accepts NOT NULL on an added column only with a non-null default, so every
        // existing card reads DoneDate 0.
        database.execSQL("ALTER TABLE `KbCards` ADD COLUMN `DoneDate` INTEGER NOT NULL DEFAULT 0");

        // The same rule applies here, so existing checklist items read DoneDate 0 until a row is
        // written with another value.
        database.execSQL("ALTER TABLE `KbChecklistItems` ADD COLUMN `DoneDate` INTEGER NOT NULL DEFAULT 0");

        database.execSQL("CREATE TABLE IF NOT EXISTS `HabitCategories` (`Id` INTEGER NOT NULL, `Name` TEXT NOT NULL, `Color` INTEGER NOT NULL, `CustomOrder` INTEGER NOT NULL, `LastModified` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_HabitCategories_Id` ON `HabitCategories` (`Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_HabitCategories_CustomOrder_Id` ON `HabitCategories` (`CustomOrder`, `Id`)");
        // This is an external-content FTS4 table: it stores only the word index and reads Name
        // from HabitCategories by rowid, which Id aliases because it is the sole INTEGER primary
        // key. tokenize=icu splits words with the ICU tokenizer, and order=DESC keeps doclists in
        // descending docid order, so queries ordered by docid descending avoid a sort.
        database.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `HabitCategoryFts` USING FTS4(`Id` INTEGER NOT NULL, `Name` TEXT NOT NULL DEFAULT '', tokenize=icu, content=`HabitCategories`, order=DESC)");

        database.execSQL("CREATE TABLE IF NOT EXISTS `Habits` (`Id` INTEGER NOT NULL, `CategoryId` INTEGER NOT NULL, `ArchiveDate` INTEGER NOT NULL, `Title` TEXT NOT NULL, `Desc` TEXT NOT NULL, `DtStart` INTEGER NOT NULL, `DtEnd` INTEGER NOT NULL, `LastDate` INTEGER NOT NULL, `Duration` INTEGER NOT NULL, `RRule` TEXT NOT NULL, `RDate` TEXT NOT NULL, `ExDate` TEXT NOT NULL, `ExRule` TEXT NOT NULL, `IconType` INTEGER NOT NULL, `Icon` TEXT NOT NULL, `IconColor` INTEGER NOT NULL, `AmountUnit` INTEGER NOT NULL, `DailyAmount` INTEGER NOT NULL, `IncrementAmount` INTEGER NOT NULL, `CheckCount` INTEGER NOT NULL, `FailCount` INTEGER NOT NULL, `SecondsCost` INTEGER NOT NULL, `Rate` INTEGER NOT NULL, `FastCheck` INTEGER NOT NULL, `CustomOrder` INTEGER NOT NULL, `LastModified` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_Habits_Id` ON `Habits` (`Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_Habits_CustomOrder_Id` ON `Habits` (`CustomOrder`, `Id`)");
        // Lets habits be filtered or ordered by LastModified, with Id breaking ties between rows
        // stamped with the same value.
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_Habits_LastModified_Id` ON `Habits` (`LastModified`, `Id`)");
        // The FTS column names Title and Desc must match columns of Habits, because values are
        // fetched from that table by rowid.
        database.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `HabitFts` USING FTS4(`Id` INTEGER NOT NULL, `Title` TEXT NOT NULL DEFAULT '', `Desc` TEXT NOT NULL DEFAULT '', tokenize=icu, content=`Habits`, order=DESC)");

        database.execSQL("CREATE TABLE IF NOT EXISTS `HabitReminders` (`Id` INTEGER NOT NULL, `HabitId` INTEGER NOT NULL, `RemindTime` INTEGER NOT NULL, `AlarmId` INTEGER NOT NULL, `EventId` INTEGER NOT NULL, `ReminderId` INTEGER NOT NULL, `NotificationUuid` TEXT NOT NULL, `LastModified` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_HabitReminders_Id` ON `HabitReminders` (`Id`)");
        // Serves one habit's reminders already ordered by RemindTime, without a separate sort.
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_HabitReminders_HabitId_RemindTime` ON `HabitReminders` (`HabitId`, `RemindTime`)");

        database.execSQL("CREATE TABLE IF NOT EXISTS `HabitLogs` (`Id` INTEGER NOT NULL, `HabitId` INTEGER NOT NULL, `Archived` INTEGER NOT NULL, `Status` INTEGER NOT NULL, `TargetDate` INTEGER NOT NULL, `ActionTime` INTEGER NOT NULL, `Desc` TEXT NOT NULL, `SecondsCost` INTEGER NOT NULL, `Rate` INTEGER NOT NULL, `LastModified` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_HabitLogs_Id` ON `HabitLogs` (`Id`)");
        // The HabitId, TargetDate prefix finds a habit's logs for one date or a date range, and Id
        // orders logs that share a date.
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_HabitLogs_HabitId_TargetDate_Id` ON `HabitLogs` (`HabitId`, `TargetDate`, `Id`)");

        // SQLite cannot change an existing column's constraints or defaults in place, so Plans is
        // rebuilt: create the target shape under a temporary name, copy, drop, rename. Title,
        // Description and Material stay nullable, and CustomOrder defaults to the largest 32-bit
        // signed int.
        database.execSQL("CREATE TABLE IF NOT EXISTS `_new_Plans` (`Id` INTEGER NOT NULL, `Category` INTEGER NOT NULL, `Title` TEXT, `EntryTotalNumber` INTEGER NOT NULL, `EntryDoneNumber` INTEGER NOT NULL, `NotifyEnabled` INTEGER NOT NULL, `NextEventDateTime` INTEGER NOT NULL, `Description` TEXT, `ImageCount` INTEGER NOT NULL, `TimeConsumed` INTEGER NOT NULL, `LastModified` INTEGER NOT NULL, `AverageRate` INTEGER NOT NULL DEFAULT 0, `Material` TEXT DEFAULT '', `CustomOrder` INTEGER NOT NULL DEFAULT 2147483647, PRIMARY KEY(`Id`))");
        // Both column lists are named, so column order in the old table does not matter, but the
        // old Plans must already hold all 14 columns or the SELECT fails. An explicit NULL copied
        // into a NOT NULL column is not replaced by its default and aborts the statement.
        database.execSQL("INSERT INTO `_new_Plans` (`Id`,`Category`,`Title`,`EntryTotalNumber`,`EntryDoneNumber`,`NotifyEnabled`,`NextEventDateTime`,`Description`,`ImageCount`,`TimeConsumed`,`LastModified`,`AverageRate`,`Material`,`CustomOrder`) SELECT `Id`,`Category`,`Title`,`EntryTotalNumber`,`EntryDoneNumber`,`NotifyEnabled`,`NextEventDateTime`,`Description`,`ImageCount`,`TimeConsumed`,`LastModified`,`AverageRate`,`Material`,`CustomOrder` FROM `Plans`");
        database.execSQL("DROP TABLE `Plans`");
        // The rename can only follow the drop, since the name Plans is taken until the old table
        // is gone.
        database.execSQL("ALTER TABLE `_new_Plans` RENAME TO `Plans`");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_Plans_Id` ON `Plans` (`Id`)");
        // Many plans can share one CustomOrder value, so Id as the second key keeps the order
        // stable: two plans at 5 sort by Id, 3 before 8.
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_Plans_CustomOrder_Id` ON `Plans` (`CustomOrder`, `Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_Plans_Title_Id` ON `Plans` (`Title`, `Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_Plans_NextEventDateTime_Id` ON `Plans` (`NextEventDateTime`, `Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_Plans_LastModified_Id` ON `Plans` (`LastModified`, `Id`)");
    }
}
