/*
 * Moves a Room database from schema version 14 to 15 in one `migrate` call. It first creates two
 * external-content FTS4 tables over HabitCategories and Habits. It then rebuilds five tables in
 * turn (Plans, HabitCategories, Habits, HabitReminders, HabitLogs), each with the same steps:
 * create a `_new_` table with the target schema, copy the rows across, drop the old table, rename
 * the copy, then recreate its indices on the final name.
 */
package app.database.migration;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

// Adds full-text search tables for habits and rebuilds the plan and habit tables with their indices.
public final class Migration14To15 extends Migration {
    /**
     * The pair (14, 15) tells Room that this migration starts from stored version 14 and produces
     * version 15, so Room can chain it with other migrations.
     */
    public Migration14To15() {
        super(14, 15);
    }

    /**
     * Order matters here: each INSERT must run while its old table still exists, and each CREATE
     * INDEX must come after the rename, because dropping a table also drops its indices. A failing
     * statement throws out of this method.
     */
    @Override
    public void migrate(SupportSQLiteDatabase database) {
        // With content=`HabitCategories`, this FTS4 table stores only the full-text index and
        // reads `Id` and `Name` from HabitCategories by column name, so the rebuilt table below
        // must keep those names. The icu tokenizer needs an SQLite build with ICU support.
        database.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `HabitCategoryFts` USING FTS4(`Id` INTEGER NOT NULL, `Name` TEXT NOT NULL DEFAULT '', tokenize=icu, content=`HabitCategories`, order=DESC)");
        // This is the same external-content setup over Habits, indexing `Title` and `Desc`. The
        // content table is found by name, so after the drop and rename further down it refers to
        // the rebuilt Habits.
        database.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `HabitFts` USING FTS4(`Id` INTEGER NOT NULL, `Title` TEXT NOT NULL DEFAULT '', `Desc` TEXT NOT NULL DEFAULT '', tokenize=icu, content=`Habits`, order=DESC)");
        // The defaults on `AverageRate`, `Material` and `CustomOrder` apply only to later inserts
        // that leave those columns out, because the copy below supplies every column. A
        // `CustomOrder` of 2147483647, the largest int, sorts such rows last in ascending order.
        database.execSQL("CREATE TABLE IF NOT EXISTS `_new_Plans` (`Id` INTEGER NOT NULL, `Category` INTEGER NOT NULL, `Title` TEXT, `EntryTotalNumber` INTEGER NOT NULL, `EntryDoneNumber` INTEGER NOT NULL, `NotifyEnabled` INTEGER NOT NULL, `NextEventDateTime` INTEGER NOT NULL, `Description` TEXT, `ImageCount` INTEGER NOT NULL, `TimeConsumed` INTEGER NOT NULL, `LastModified` INTEGER NOT NULL, `AverageRate` INTEGER NOT NULL DEFAULT 0, `Material` TEXT DEFAULT '', `CustomOrder` INTEGER NOT NULL DEFAULT 2147483647, PRIMARY KEY(`Id`))");
        // Columns are named on both sides, so the copy does not depend on column order in the old
        // table, but it fails if the old Plans lacks any listed column.
        database.execSQL("INSERT INTO `_new_Plans` (`Id`,`Category`,`Title`,`EntryTotalNumber`,`EntryDoneNumber`,`NotifyEnabled`,`NextEventDateTime`,`Description`,`ImageCount`,`TimeConsumed`,`LastModified`,`AverageRate`,`Material`,`CustomOrder`) SELECT `Id`,`Category`,`Title`,`EntryTotalNumber`,`EntryDoneNumber`,`NotifyEnabled`,`NextEventDateTime`,`Description`,`ImageCount`,`TimeConsumed`,`LastModified`,`AverageRate`,`Material`,`CustomOrder` FROM `Plans`");
        // The old table can be dropped only after the copy has finished, and dropping it frees the
        // name for the rename.
        database.execSQL("DROP TABLE `Plans`");
        database.execSQL("ALTER TABLE `_new_Plans` RENAME TO `Plans`");
        // Each sort-key index below ends in `Id`, so rows with equal keys are still ordered by Id
        // inside the index.
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_Plans_Id` ON `Plans` (`Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_Plans_CustomOrder_Id` ON `Plans` (`CustomOrder`, `Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_Plans_Title_Id` ON `Plans` (`Title`, `Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_Plans_NextEventDateTime_Id` ON `Plans` (`NextEventDateTime`, `Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_Plans_LastModified_Id` ON `Plans` (`LastModified`, `Id`)");
        // Every column here is NOT NULL with no default, so an old row with NULL in any copied
        // column makes the INSERT below fail.
        database.execSQL("CREATE TABLE IF NOT EXISTS `_new_HabitCategories` (`Id` INTEGER NOT NULL, `Name` TEXT NOT NULL, `Color` INTEGER NOT NULL, `CustomOrder` INTEGER NOT NULL, `LastModified` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
        database.execSQL("INSERT INTO `_new_HabitCategories` (`Id`,`Name`,`Color`,`CustomOrder`,`LastModified`) SELECT `Id`,`Name`,`Color`,`CustomOrder`,`LastModified` FROM `HabitCategories`");
        database.execSQL("DROP TABLE `HabitCategories`");
        database.execSQL("ALTER TABLE `_new_HabitCategories` RENAME TO `HabitCategories`");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_HabitCategories_Id` ON `HabitCategories` (`Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_HabitCategories_CustomOrder_Id` ON `HabitCategories` (`CustomOrder`, `Id`)");
        // All 26 columns are NOT NULL with no defaults, so the copy aborts on any old Habits row
        // that holds a NULL.
        database.execSQL("CREATE TABLE IF NOT EXISTS `_new_Habits` (`Id` INTEGER NOT NULL, `CategoryId` INTEGER NOT NULL, `ArchiveDate` INTEGER NOT NULL, `Title` TEXT NOT NULL, `Desc` TEXT NOT NULL, `DtStart` INTEGER NOT NULL, `DtEnd` INTEGER NOT NULL, `LastDate` INTEGER NOT NULL, `Duration` INTEGER NOT NULL, `RRule` TEXT NOT NULL, `RDate` TEXT NOT NULL, `ExDate` TEXT NOT NULL, `ExRule` TEXT NOT NULL, `IconType` INTEGER NOT NULL, `Icon` TEXT NOT NULL, `IconColor` INTEGER NOT NULL, `AmountUnit` INTEGER NOT NULL, `DailyAmount` INTEGER NOT NULL, `IncrementAmount` INTEGER NOT NULL, `CheckCount` INTEGER NOT NULL, `FailCount` INTEGER NOT NULL, `SecondsCost` INTEGER NOT NULL, `Rate` INTEGER NOT NULL, `FastCheck` INTEGER NOT NULL, `CustomOrder` INTEGER NOT NULL, `LastModified` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
        database.execSQL("INSERT INTO `_new_Habits` (`Id`,`CategoryId`,`ArchiveDate`,`Title`,`Desc`,`DtStart`,`DtEnd`,`LastDate`,`Duration`,`RRule`,`RDate`,`ExDate`,`ExRule`,`IconType`,`Icon`,`IconColor`,`AmountUnit`,`DailyAmount`,`IncrementAmount`,`CheckCount`,`FailCount`,`SecondsCost`,`Rate`,`FastCheck`,`CustomOrder`,`LastModified`) SELECT `Id`,`CategoryId`,`ArchiveDate`,`Title`,`Desc`,`DtStart`,`DtEnd`,`LastDate`,`Duration`,`RRule`,`RDate`,`ExDate`,`ExRule`,`IconType`,`Icon`,`IconColor`,`AmountUnit`,`DailyAmount`,`IncrementAmount`,`CheckCount`,`FailCount`,`SecondsCost`,`Rate`,`FastCheck`,`CustomOrder`,`LastModified` FROM `Habits`");
        database.execSQL("DROP TABLE `Habits`");
        database.execSQL("ALTER TABLE `_new_Habits` RENAME TO `Habits`");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_Habits_Id` ON `Habits` (`Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_Habits_CustomOrder_Id` ON `Habits` (`CustomOrder`, `Id`)");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_Habits_LastModified_Id` ON `Habits` (`LastModified`, `Id`)");
        // Reminders are rebuilt the same way; `NotificationUuid` is NOT NULL, so old rows need a
        // value there.
        database.execSQL("CREATE TABLE IF NOT EXISTS `_new_HabitReminders` (`Id` INTEGER NOT NULL, `HabitId` INTEGER NOT NULL, `RemindTime` INTEGER NOT NULL, `AlarmId` INTEGER NOT NULL, `EventId` INTEGER NOT NULL, `ReminderId` INTEGER NOT NULL, `NotificationUuid` TEXT NOT NULL, `LastModified` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
        database.execSQL("INSERT INTO `_new_HabitReminders` (`Id`,`HabitId`,`RemindTime`,`AlarmId`,`EventId`,`ReminderId`,`NotificationUuid`,`LastModified`) SELECT `Id`,`HabitId`,`RemindTime`,`AlarmId`,`EventId`,`ReminderId`,`NotificationUuid`,`LastModified` FROM `HabitReminders`");
        database.execSQL("DROP TABLE `HabitReminders`");
        database.execSQL("ALTER TABLE `_new_HabitReminders` RENAME TO `HabitReminders`");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_HabitReminders_Id` ON `HabitReminders` (`Id`)");
        // This index, keyed by habit and then time, serves lookups of one habit's reminders in
        // time order.
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_HabitReminders_HabitId_RemindTime` ON `HabitReminders` (`HabitId`, `RemindTime`)");
        // Logs are the last table rebuilt, using the same copy, drop and rename steps.
        database.execSQL("CREATE TABLE IF NOT EXISTS `_new_HabitLogs` (`Id` INTEGER NOT NULL, `HabitId` INTEGER NOT NULL, `Archived` INTEGER NOT NULL, `Status` INTEGER NOT NULL, `TargetDate` INTEGER NOT NULL, `ActionTime` INTEGER NOT NULL, `Desc` TEXT NOT NULL, `SecondsCost` INTEGER NOT NULL, `Rate` INTEGER NOT NULL, `LastModified` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
        database.execSQL("INSERT INTO `_new_HabitLogs` (`Id`,`HabitId`,`Archived`,`Status`,`TargetDate`,`ActionTime`,`Desc`,`SecondsCost`,`Rate`,`LastModified`) SELECT `Id`,`HabitId`,`Archived`,`Status`,`TargetDate`,`ActionTime`,`Desc`,`SecondsCost`,`Rate`,`LastModified` FROM `HabitLogs`");
        database.execSQL("DROP TABLE `HabitLogs`");
        database.execSQL("ALTER TABLE `_new_HabitLogs` RENAME TO `HabitLogs`");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_HabitLogs_Id` ON `HabitLogs` (`Id`)");
        // With the columns (`HabitId`, `TargetDate`, `Id`), one habit's logs are grouped together
        // and sorted by target date, with `Id` ordering entries that share a date.
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_HabitLogs_HabitId_TargetDate_Id` ON `HabitLogs` (`HabitId`, `TargetDate`, `Id`)");
    }
}
