/*
 * Upgrades the Room database from version 4 to 6 in one step. It creates Periods with its
 * StartDate index, and XCIcons with its Name index and the XCIconFts search table, then runs
 * MyAutoMigrationSpec_X_6's post-migrate hook. Unlike the 4-to-12 migration, it adds no columns to
 * existing tables.
 */
package com.selnoza.supermemory.java.common.db;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class AppDbMigration4To6 extends Migration {
    public final AutoMigrationSpec autoMigrationSpec = new AppDbUpgradeHelper.MyAutoMigrationSpec_X_6();

    public AppDbMigration4To6() {
        super(4, 6);
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `Periods` (`Id` INTEGER NOT NULL, `StartDate` INTEGER NOT NULL DEFAULT 0, `EndDate` INTEGER NOT NULL DEFAULT 0, `AverageRate` INTEGER NOT NULL DEFAULT 0, `RateList` TEXT DEFAULT '', `Comment` TEXT DEFAULT '', `LastModified` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_Periods_StartDate` ON `Periods` (`StartDate`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `XCIcons` (`Name` TEXT NOT NULL, `IconName` TEXT DEFAULT '', `Description` TEXT DEFAULT '', PRIMARY KEY(`Name`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_XCIcons_Name` ON `XCIcons` (`Name`)");
        // XCIcons must exist before this FTS4 table, which reads Name and Description from XCIcons
        // through content=.
        db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `XCIconFts` USING FTS4(`Name` TEXT, `Description` TEXT, tokenize=icu, content=`XCIcons`)");

        autoMigrationSpec.onPostMigrate(db);
    }
}
