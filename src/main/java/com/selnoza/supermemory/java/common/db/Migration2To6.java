/*
 * Upgrades a version-2 database straight to version 6 in a single Room migration. It adds rate and
 * time columns to the plan tables, creates the FocusRecords, Periods and XCIcons tables with their
 * indexes and a full-text table over XCIcons, and then runs the spec's post-migrate hook.
 */
package com.selnoza.supermemory.java.common.db;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class Migration2To6 extends Migration {
    public final AutoMigrationSpec autoMigrationSpec = new AppDbUpgradeHelper.MyAutoMigrationSpec_X_6();

    public Migration2To6() {
        super(2, 6);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        // SQLite accepts ADD COLUMN with NOT NULL only when a non-null default is given, so every
        // existing row gets 0. The statement throws if the column is already there.
        database.execSQL("ALTER TABLE `Plans` ADD COLUMN `AverageRate` INTEGER NOT NULL DEFAULT 0");
        database.execSQL("ALTER TABLE `PlanEntries` ADD COLUMN `Rate` INTEGER NOT NULL DEFAULT 0");
        database.execSQL("ALTER TABLE `PlanEntries` ADD COLUMN `MillisecondsUsed` INTEGER NOT NULL DEFAULT 0");
        // IF NOT EXISTS leaves an existing FocusRecords table as it is, columns included.
        // MinutesUsed, Rate and LastModified have no default, so every insert must supply them.
        database.execSQL("CREATE TABLE IF NOT EXISTS `FocusRecords` (`Id` INTEGER NOT NULL, `MinutesUsed` INTEGER NOT NULL, `Comment` TEXT, `Rate` INTEGER NOT NULL, `LastModified` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
        database.execSQL("CREATE TABLE IF NOT EXISTS `Periods` (`Id` INTEGER NOT NULL, `StartDate` INTEGER NOT NULL DEFAULT 0, `EndDate` INTEGER NOT NULL DEFAULT 0, `AverageRate` INTEGER NOT NULL DEFAULT 0, `RateList` TEXT DEFAULT '', `Comment` TEXT DEFAULT '', `LastModified` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_Periods_StartDate` ON `Periods` (`StartDate`)");
        database.execSQL("CREATE TABLE IF NOT EXISTS `XCIcons` (`Name` TEXT NOT NULL, `IconName` TEXT DEFAULT '', `Description` TEXT DEFAULT '', PRIMARY KEY(`Name`))");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_XCIcons_Name` ON `XCIcons` (`Name`)");
        // With content=`XCIcons` the FTS4 table holds only the word index and reads its text from
        // XCIcons. SQLite does not fill that index from the content table by itself.
        database.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `XCIconFts` USING FTS4(`Name` TEXT, `Description` TEXT, tokenize=icu, content=`XCIcons`)");
        // This call comes after every statement, so the spec sees the whole version-6 schema.
        this.autoMigrationSpec.onPostMigrate(database);
    }
}
