/*
 * Moves the database from version 2 to 5 in one step. It adds rating and time columns to existing
 * plan tables, creates the FocusRecords and Periods tables, then runs the version-5 spec's
 * post-migrate hook.
 */
package com.selnoza.supermemory.java.common.db;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class Migration2To5 extends Migration {
    public final AutoMigrationSpec autoMigrationSpec;

    public Migration2To5() {
        super(2, 5);
        autoMigrationSpec = new AppDbUpgradeHelper.MyAutoMigrationSpec_X_5();
    }
    @Override
    public void migrate(SupportSQLiteDatabase connection) {
        // SQLite lets ADD COLUMN declare NOT NULL only with a non-null default, so DEFAULT 0 is
        // required, and existing rows receive 0.
        connection.execSQL("ALTER TABLE `Plans` ADD COLUMN `AverageRate` INTEGER NOT NULL DEFAULT 0");
        connection.execSQL("ALTER TABLE `PlanEntries` ADD COLUMN `Rate` INTEGER NOT NULL DEFAULT 0");
        connection.execSQL("ALTER TABLE `PlanEntries` ADD COLUMN `MillisecondsUsed` INTEGER NOT NULL DEFAULT 0");
        // FocusRecords declares no column defaults, so every insert must provide MinutesUsed, Rate
        // and LastModified.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `FocusRecords` (`Id` INTEGER NOT NULL, `MinutesUsed` INTEGER NOT NULL, `Comment` TEXT, `Rate` INTEGER NOT NULL, `LastModified` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
        connection.execSQL("CREATE TABLE IF NOT EXISTS `Periods` (`Id` INTEGER NOT NULL, `StartDate` INTEGER NOT NULL DEFAULT 0, `EndDate` INTEGER NOT NULL DEFAULT 0, `AverageRate` INTEGER NOT NULL DEFAULT 0, `RateList` TEXT DEFAULT '', `Comment` TEXT DEFAULT '', `LastModified` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_Periods_StartDate` ON `Periods` (`StartDate`)");
        autoMigrationSpec.onPostMigrate(connection);
    }
}
