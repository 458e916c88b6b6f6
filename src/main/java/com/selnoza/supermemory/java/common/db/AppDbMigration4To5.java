/*
 * Upgrades the Room database from version 4 to 5 by creating the Periods table and its StartDate
 * index, then running MyAutoMigrationSpec_X_5's post-migrate hook. The Periods definition is
 * identical to the one in the 4-to-12 and 4-to-6 migrations.
 */
package com.selnoza.supermemory.java.common.db;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class AppDbMigration4To5 extends Migration {
    public final AutoMigrationSpec autoMigrationSpec = new AppDbUpgradeHelper.MyAutoMigrationSpec_X_5();

    public AppDbMigration4To5() {
        super(4, 5);
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `Periods` (`Id` INTEGER NOT NULL, `StartDate` INTEGER NOT NULL DEFAULT 0, `EndDate` INTEGER NOT NULL DEFAULT 0, `AverageRate` INTEGER NOT NULL DEFAULT 0, `RateList` TEXT DEFAULT '', `Comment` TEXT DEFAULT '', `LastModified` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_Periods_StartDate` ON `Periods` (`StartDate`)");

        // Called after the index exists, so the hook sees Periods complete.
        autoMigrationSpec.onPostMigrate(db);
    }
}
