/*
 * Upgrades a version-3 database straight to version 5 in one Room migration. It adds the plan rate
 * and time columns, creates Periods with its StartDate index, and then runs the version-5 spec's
 * post-migrate hook.
 */
package com.selnoza.supermemory.java.common.db;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class Migration3To5 extends Migration {
    public final AutoMigrationSpec autoMigrationSpec = new AppDbUpgradeHelper.MyAutoMigrationSpec_X_5();

    public Migration3To5() {
        super(3, 5);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        // SQLite needs the default of 0 to add a NOT NULL column to rows that already exist. The
        // statement throws if Plans already has AverageRate.
        database.execSQL("ALTER TABLE `Plans` ADD COLUMN `AverageRate` INTEGER NOT NULL DEFAULT 0");
        database.execSQL("ALTER TABLE `PlanEntries` ADD COLUMN `Rate` INTEGER NOT NULL DEFAULT 0");
        database.execSQL("ALTER TABLE `PlanEntries` ADD COLUMN `MillisecondsUsed` INTEGER NOT NULL DEFAULT 0");
        // LastModified has no default, so every insert into Periods must supply it.
        database.execSQL("CREATE TABLE IF NOT EXISTS `Periods` (`Id` INTEGER NOT NULL, `StartDate` INTEGER NOT NULL DEFAULT 0, `EndDate` INTEGER NOT NULL DEFAULT 0, `AverageRate` INTEGER NOT NULL DEFAULT 0, `RateList` TEXT DEFAULT '', `Comment` TEXT DEFAULT '', `LastModified` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_Periods_StartDate` ON `Periods` (`StartDate`)");
        // Runs last, once Periods and its index exist.
        this.autoMigrationSpec.onPostMigrate(database);
    }
}
