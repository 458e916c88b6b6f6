/*
 * Upgrades the schema directly from version 16 to 19. It adds the ImageKeepers table with its
 * three-column key and index, then rebuilds SyncCaches by copying into a new table, dropping the
 * old one and renaming the copy, the usual SQLite way to change column definitions.
 */
package app.database.migration;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class Migration16To19 extends Migration {
    public Migration16To19() {
        super(16, 19);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        database.execSQL("CREATE TABLE IF NOT EXISTS `ImageKeepers` (`Type` INTEGER NOT NULL, `Id` INTEGER NOT NULL, `Name` TEXT NOT NULL, `LastModified` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`Type`, `Id`, `Name`))");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_ImageKeepers_Type_Id_Name` ON `ImageKeepers` (`Type`, `Id`, `Name`)");
        database.execSQL("CREATE TABLE IF NOT EXISTS `_new_SyncCaches` (`UId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `RType` INTEGER NOT NULL DEFAULT -1, `RId` INTEGER NOT NULL DEFAULT -1, `RIdString` TEXT NOT NULL DEFAULT '', `RAction` INTEGER NOT NULL DEFAULT 0)");
        // UId is copied explicitly, so existing row ids survive the rebuild.
        database.execSQL("INSERT INTO `_new_SyncCaches` (`UId`,`RType`,`RId`,`RIdString`,`RAction`) SELECT `UId`,`RType`,`RId`,`RIdString`,`RAction` FROM `SyncCaches`");
        database.execSQL("DROP TABLE `SyncCaches`");
        database.execSQL("ALTER TABLE `_new_SyncCaches` RENAME TO `SyncCaches`");
    }
}
