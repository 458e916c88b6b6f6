/*
 * Upgrades a version-3 database straight to version 6 in one Room migration. It applies the same
 * plan columns and Periods table as the version-5 step, adds the XCIcons table with a full-text
 * index over it, and finishes with the version-6 spec's post-migrate hook.
 */
package com.selnoza.supermemory.java.common.db;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class Migration3To6 extends Migration {
    public final AutoMigrationSpec autoMigrationSpec = new AppDbUpgradeHelper.MyAutoMigrationSpec_X_6();

    public Migration3To6() {
        super(3, 6);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        database.execSQL("ALTER TABLE `Plans` ADD COLUMN `AverageRate` INTEGER NOT NULL DEFAULT 0");
        database.execSQL("ALTER TABLE `PlanEntries` ADD COLUMN `Rate` INTEGER NOT NULL DEFAULT 0");
        database.execSQL("ALTER TABLE `PlanEntries` ADD COLUMN `MillisecondsUsed` INTEGER NOT NULL DEFAULT 0");
        database.execSQL("CREATE TABLE IF NOT EXISTS `Periods` (`Id` INTEGER NOT NULL, `StartDate` INTEGER NOT NULL DEFAULT 0, `EndDate` INTEGER NOT NULL DEFAULT 0, `AverageRate` INTEGER NOT NULL DEFAULT 0, `RateList` TEXT DEFAULT '', `Comment` TEXT DEFAULT '', `LastModified` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_Periods_StartDate` ON `Periods` (`StartDate`)");
        // Name is a NOT NULL text primary key, so an insert that repeats an existing Name fails
        // under SQLite's default conflict rule.
        database.execSQL("CREATE TABLE IF NOT EXISTS `XCIcons` (`Name` TEXT NOT NULL, `IconName` TEXT DEFAULT '', `Description` TEXT DEFAULT '', PRIMARY KEY(`Name`))");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_XCIcons_Name` ON `XCIcons` (`Name`)");
        // The FTS4 table keeps only the index and reads its Name and Description text from
        // XCIcons.
        database.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `XCIconFts` USING FTS4(`Name` TEXT, `Description` TEXT, tokenize=icu, content=`XCIcons`)");
        // Runs only after all the statements above have succeeded.
        this.autoMigrationSpec.onPostMigrate(database);
    }
}
