/*
 * Moves the database from schema 18 to 19 by creating a new SyncCaches table, copying all rows,
 * dropping the old table and renaming the new one into place.
 */
package app.database.migration;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class SyncCachesMigration18To19 extends Migration {

    public SyncCachesMigration18To19() {
        super(18, 19);
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        // Copying UId explicitly keeps existing row ids, and AUTOINCREMENT continues after them.
        db.execSQL("CREATE TABLE IF NOT EXISTS `_new_SyncCaches` (`UId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `RType` INTEGER NOT NULL DEFAULT -1, `RId` INTEGER NOT NULL DEFAULT -1, `RIdString` TEXT NOT NULL DEFAULT '', `RAction` INTEGER NOT NULL DEFAULT 0)");

        // 2. 拷贝数据
        db.execSQL("INSERT INTO `_new_SyncCaches` (`UId`,`RType`,`RId`,`RIdString`,`RAction`) " +
                   "SELECT `UId`,`RType`,`RId`,`RIdString`,`RAction` FROM `SyncCaches`");

        // 3. 删除旧表、重命名新表
        db.execSQL("DROP TABLE `SyncCaches`");
        db.execSQL("ALTER TABLE `_new_SyncCaches` RENAME TO `SyncCaches`");
    }
}
