/*
 * Room migration from schema version 12 to 13 that adds the SyncCaches table, and IF NOT EXISTS
 * makes it do nothing when the table is already there. RType and RId default to -1 and RAction to
 * 0 when an insert omits them, while RIdString must always be given.
 */
package app.database.migration;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class SyncCachesMigration extends Migration
{
    public SyncCachesMigration()
    {
        super(12, 13);
    }

    @Override
    public void migrate(final SupportSQLiteDatabase database)
    {
        database.execSQL("CREATE TABLE IF NOT EXISTS `SyncCaches` " +
                "(" +
                "`UId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "`RType` INTEGER NOT NULL DEFAULT -1, " +
                "`RId` INTEGER NOT NULL DEFAULT -1, " +
                "`RIdString` INTEGER NOT NULL, " +
                "`RAction` INTEGER NOT NULL DEFAULT 0" +
                ")");
    }
}
