/*
 * Moves a version 11 database to version 12 by adding an AlarmId column to KbCards and
 * KbChecklistItems, then passes the same database to the attached spec's onPostMigrate hook.
 */
package com.selnoza.supermemory.java.common.db;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class Migration11To12 extends Migration {
    public final AutoMigrationSpec autoMigrationSpec = new AppDbUpgradeHelper.MyAutoMigrationSpec_10_12();

    public Migration11To12() {
        super(11, 12);
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        // SQLite only accepts a NOT NULL added column if it has a non-null default, so every
        // existing row gets 0.
        db.execSQL("ALTER TABLE `KbCards` ADD COLUMN `AlarmId` INTEGER NOT NULL DEFAULT 0");
        db.execSQL("ALTER TABLE `KbChecklistItems` ADD COLUMN `AlarmId` INTEGER NOT NULL DEFAULT 0");

        autoMigrationSpec.onPostMigrate(db);
    }
}
