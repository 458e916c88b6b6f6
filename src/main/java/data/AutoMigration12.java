/*
 * Lets Room open a version 8 database directly at version 13 in one migrate call, reusing
 * Migration8To12 and then creating one table itself.
 */
package data;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.selnoza.supermemory.java.common.db.Migration8To12;

/**
 * Version 8 to 13 in one step: the version 8 to 12 changes, then the SyncCaches table of version 13.
 */
public final class AutoMigration12 extends Migration {
    public AutoMigration12() {
        // Room matches this migration by its start and end versions, 8 and 13.
        super(8, 13);
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        // Runs on the same database handle before the new table is created.
        new Migration8To12().migrate(db);
        // This is the same statement as in the version 7 migration, so both paths end with
        // identical SyncCaches columns, defaults and key.
        db.execSQL("CREATE TABLE IF NOT EXISTS `SyncCaches` (`UId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `RType` INTEGER NOT NULL DEFAULT -1, `RId` INTEGER NOT NULL DEFAULT -1, `RIdString` INTEGER NOT NULL, `RAction` INTEGER NOT NULL DEFAULT 0)");
    }
}
