/*
 * Moves the database from version 16 to 17 using no SQL of its own, only the shared version-17
 * post-migrate hook.
 */
package com.selnoza.supermemory.java.common.db;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class Migration16To17 extends Migration {
    public final AutoMigrationSpec autoMigrationSpec;

    public Migration16To17() {
        super(16, 17);
        autoMigrationSpec = new AppDbUpgradeHelper.MyAutoMigrationSpec_X_17();
    }
    @Override
    public void migrate(SupportSQLiteDatabase connection) {
        autoMigrationSpec.onPostMigrate(connection);
    }
}
