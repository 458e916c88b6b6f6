/*
 * Lets Room open a version 7 database directly at version 13 with a single migration instead of a
 * chain, reusing Migration7To12 and then creating one table itself.
 */
package data;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.selnoza.supermemory.java.common.db.Migration7To12;

/**
 * Version 7 to 13 in one step: the version 7 to 12 changes, then the SyncCaches table of version 13.
 */
public final class AutoMigration11 extends Migration {
    public AutoMigration11() {
        // Room matches this migration by its start and end versions, 7 and 13.
        super(7, 13);
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        // Runs on the same database handle before the new table is created.
        new Migration7To12().migrate(db);
        // UId comes from SQLite AUTOINCREMENT; RType and RId default to -1 and RAction to 0 when
        // an insert leaves them out, but RIdString has no default and must always be given.
        db.execSQL("CREATE TABLE IF NOT EXISTS `SyncCaches` (`UId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `RType` INTEGER NOT NULL DEFAULT -1, `RId` INTEGER NOT NULL DEFAULT -1, `RIdString` INTEGER NOT NULL, `RAction` INTEGER NOT NULL DEFAULT 0)");
    }
}
