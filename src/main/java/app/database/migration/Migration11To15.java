/*
 * Upgrades a Room database from schema version 11 straight to 15 by running SQL statements in a
 * fixed order on the given connection. It first adds zero-defaulted columns to the two kanban
 * tables. It then creates the sync queue table and four habit tables, with their indexes and two
 * full-text tables. Finally it rebuilds Plans by copying its rows into a fresh table. Later
 * statements rely on tables left by earlier ones, so the order matters, most of all in the Plans
 * rebuild.
 */
package app.database.migration;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Room uses this single step only for a database found at version 11 and opened at a version
 * reachable through 15, so versions 12 to 14 are never visited one by one.
 */
public final class Migration11To15 extends Migration {

    public Migration11To15() {
        super(11, 15);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        // SQLite accepts ADD COLUMN with NOT NULL only when a non-null default is given. DEFAULT 0
        // meets that rule and also sets AlarmId and DoneDate to 0 on every existing card and
        // checklist item.
        database.execSQL("ALTER TABLE `KbCards` ADD COLUMN `AlarmId` INTEGER NOT NULL DEFAULT 0");
        database.execSQL("ALTER TABLE `KbCards` ADD COLUMN `DoneDate` INTEGER NOT NULL DEFAULT 0");
        database.execSQL("ALTER TABLE `KbChecklistItems` ADD COLUMN `AlarmId` INTEGER NOT NULL DEFAULT 0");
        database.execSQL("ALTER TABLE `KbChecklistItems` ADD COLUMN `DoneDate` INTEGER NOT NULL DEFAULT 0");

        // Create 'SyncCaches' table
        database.execSQL("CREATE TABLE IF NOT EXISTS `SyncCaches` (" +
            "`UId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
            "`RType` INTEGER NOT NULL DEFAULT -1, " +
            "`RId` INTEGER NOT NULL DEFAULT -1, " +
            "`RIdString` INTEGER NOT NULL, " +
            "`RAction` INTEGER NOT NULL DEFAULT 0)");

        // No column in HabitCategories has a DEFAULT, so an INSERT that leaves out Name, Color,
        // CustomOrder or LastModified fails on its NOT NULL constraint.
        database.execSQL("CREATE TABLE IF NOT EXISTS `HabitCategories` (" +
            "`Id` INTEGER NOT NULL, " +
            "`Name` TEXT NOT NULL, " +
            "`Color` INTEGER NOT NULL, " +
            "`CustomOrder` INTEGER NOT NULL, " +
            "`LastModified` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_HabitCategories_Id` ON `HabitCategories` (`Id`)");
        // A composite index on (CustomOrder, Id) lets SQLite read rows already sorted by
        // CustomOrder, with Id breaking ties, without a separate sort step.
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_HabitCategories_CustomOrder_Id` ON `HabitCategories` (`CustomOrder`, `Id`)");
        // With content=, FTS4 stores no copy of the text and reads Id and Name from
        // HabitCategories by rowid. order=DESC returns matches largest rowid first when no ORDER
        // BY is given. tokenize=icu splits words by ICU rules, so the SQLite build must include
        // that tokenizer.
        database.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `HabitCategoryFts` USING FTS4(`Id` INTEGER NOT NULL, " +
            "`Name` TEXT NOT NULL DEFAULT '', " +
            "tokenize=icu, content=`HabitCategories`, order=DESC)");

        // All 26 columns are NOT NULL with no DEFAULT, so any insert must supply every one of
        // them. Desc is an SQL keyword and works as a column name only because it is quoted with
        // backticks.
        database.execSQL("CREATE TABLE IF NOT EXISTS `Habits` (" +
            "`Id` INTEGER NOT NULL, " +
            "`CategoryId` INTEGER NOT NULL, " +
            "`ArchiveDate` INTEGER NOT NULL, " +
            "`Title` TEXT NOT NULL, " +
            "`Desc` TEXT NOT NULL, " +
            "`DtStart` INTEGER NOT NULL, " +
            "`DtEnd` INTEGER NOT NULL, " +
            "`LastDate` INTEGER NOT NULL, " +
            "`Duration` INTEGER NOT NULL, " +
            "`RRule` TEXT NOT NULL, " +
            "`RDate` TEXT NOT NULL, " +
            "`ExDate` TEXT NOT NULL, " +
            "`ExRule` TEXT NOT NULL, " +
            "`IconType` INTEGER NOT NULL, " +
            "`Icon` TEXT NOT NULL, " +
            "`IconColor` INTEGER NOT NULL, " +
            "`AmountUnit` INTEGER NOT NULL, " +
            "`DailyAmount` INTEGER NOT NULL, " +
            "`IncrementAmount` INTEGER NOT NULL, " +
            "`CheckCount` INTEGER NOT NULL, " +
            "`FailCount` INTEGER NOT NULL, " +
            "`SecondsCost` INTEGER NOT NULL, " +
            "`Rate` INTEGER NOT NULL, " +
            "`FastCheck` INTEGER NOT NULL, " +
            "`CustomOrder` INTEGER NOT NULL, " +
            "`LastModified` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_Habits_Id` ON `Habits` (`Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_Habits_CustomOrder_Id` ON `Habits` (`CustomOrder`, `Id`)");
        // Ordering by (LastModified, Id) lets rows changed since a given time be found by index
        // range instead of a full scan.
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_Habits_LastModified_Id` ON `Habits` (`LastModified`, `Id`)");
        // HabitFts follows the same external-content pattern as HabitCategoryFts, indexing Title
        // and Desc read from Habits by rowid.
        database.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `HabitFts` USING FTS4(`Id` INTEGER NOT NULL, " +
            "`Title` TEXT NOT NULL DEFAULT '', " +
            "`Desc` TEXT NOT NULL DEFAULT '', " +
            "tokenize=icu, content=`Habits`, order=DESC)");

        // HabitReminders points to its habit only by the HabitId value. No FOREIGN KEY is
        // declared, so deleting a habit does not delete its reminder rows.
        database.execSQL("CREATE TABLE IF NOT EXISTS `HabitReminders` (" +
            "`Id` INTEGER NOT NULL, " +
            "`HabitId` INTEGER NOT NULL, " +
            "`RemindTime` INTEGER NOT NULL, " +
            "`AlarmId` INTEGER NOT NULL, " +
            "`EventId` INTEGER NOT NULL, " +
            "`ReminderId` INTEGER NOT NULL, " +
            "`NotificationUuid` TEXT NOT NULL, " +
            "`LastModified` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_HabitReminders_Id` ON `HabitReminders` (`Id`)");
        // Because HabitId leads, this index serves lookups of one habit's reminders and returns
        // them in RemindTime order.
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_HabitReminders_HabitId_RemindTime` ON `HabitReminders` (`HabitId`, `RemindTime`)");

        // HabitLogs holds one row per logged action against a habit, and every column must be
        // supplied on insert.
        database.execSQL("CREATE TABLE IF NOT EXISTS `HabitLogs` (" +
            "`Id` INTEGER NOT NULL, " +
            "`HabitId` INTEGER NOT NULL, " +
            "`Archived` INTEGER NOT NULL, " +
            "`Status` INTEGER NOT NULL, " +
            "`TargetDate` INTEGER NOT NULL, " +
            "`ActionTime` INTEGER NOT NULL, " +
            "`Desc` TEXT NOT NULL, " +
            "`SecondsCost` INTEGER NOT NULL, " +
            "`Rate` INTEGER NOT NULL, " +
            "`LastModified` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_HabitLogs_Id` ON `HabitLogs` (`Id`)");
        // The (HabitId, TargetDate, Id) index lets a range of dates for one habit be read in date
        // order straight from the index.
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_HabitLogs_HabitId_TargetDate_Id` ON `HabitLogs` (`HabitId`, `TargetDate`, `Id`)");

        // Rebuild the Plans table, keeping its rows, and recreate its indexes
        database.execSQL("CREATE TABLE IF NOT EXISTS `_new_Plans` (`Id` INTEGER NOT NULL, `Category` INTEGER NOT NULL, `Title` TEXT, `EntryTotalNumber` INTEGER NOT NULL, `EntryDoneNumber` INTEGER NOT NULL, `NotifyEnabled` INTEGER NOT NULL, `NextEventDateTime` INTEGER NOT NULL, `Description` TEXT, `ImageCount` INTEGER NOT NULL, `TimeConsumed` INTEGER NOT NULL, `LastModified` INTEGER NOT NULL, `AverageRate` INTEGER NOT NULL DEFAULT 0, `Material` TEXT DEFAULT '', `CustomOrder` INTEGER NOT NULL DEFAULT 2147483647, PRIMARY KEY(`Id`))");
        // The SELECT names AverageRate, Material and CustomOrder, so the old Plans table must
        // already have them or this statement fails. The copy keeps their existing values. The new
        // table's defaults, such as CustomOrder 2147483647 (Integer.MAX_VALUE), therefore apply
        // only to later inserts, which then sort last by ascending CustomOrder.
        database.execSQL("INSERT INTO `_new_Plans` (`Id`,`Category`,`Title`,`EntryTotalNumber`,`EntryDoneNumber`,`NotifyEnabled`,`NextEventDateTime`,`Description`,`ImageCount`,`TimeConsumed`,`LastModified`,`AverageRate`,`Material`,`CustomOrder`) SELECT `Id`,`Category`,`Title`,`EntryTotalNumber`,`EntryDoneNumber`,`NotifyEnabled`,`NextEventDateTime`,`Description`,`ImageCount`,`TimeConsumed`,`LastModified`,`AverageRate`,`Material`,`CustomOrder` FROM `Plans`");
        // The drop must come before the rename because the name Plans stays taken until then.
        // Dropping the table also drops its indexes, which is why all five are recreated after the
        // rename.
        database.execSQL("DROP TABLE `Plans`");
        database.execSQL("ALTER TABLE `_new_Plans` RENAME TO `Plans`");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_Plans_Id` ON `Plans` (`Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_Plans_CustomOrder_Id` ON `Plans` (`CustomOrder`, `Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_Plans_Title_Id` ON `Plans` (`Title`, `Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_Plans_NextEventDateTime_Id` ON `Plans` (`NextEventDateTime`, `Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_Plans_LastModified_Id` ON `Plans` (`LastModified`, `Id`)");
    }
}
