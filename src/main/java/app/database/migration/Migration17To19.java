/*
 * Room migration from version 17 to 19 that adds the ImageKeepers table and rebuilds SyncCaches so
 * that RIdString becomes TEXT with an empty-string default.
 */
package app.database.migration;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class Migration17To19 extends Migration {
	public Migration17To19() { super(17, 19); }

	@Override public void migrate(SupportSQLiteDatabase database) {
		database.execSQL("CREATE TABLE IF NOT EXISTS `ImageKeepers` (" +
				"`Type` INTEGER NOT NULL, " +
				"`Id` INTEGER NOT NULL, " +
				"`Name` TEXT NOT NULL, " +
				"`LastModified` INTEGER NOT NULL DEFAULT 0, " +
				"PRIMARY KEY(`Type`, `Id`, `Name`))");
		database.execSQL("CREATE INDEX IF NOT EXISTS `index_ImageKeepers_Type_Id_Name` ON `ImageKeepers` (`Type`, `Id`, `Name`)");

		// SQLite cannot change a column's type in place, so the table is rebuilt: create a copy,
		// move the rows, drop the old table, then rename; the drop must come after the copy.
		database.execSQL("CREATE TABLE IF NOT EXISTS `_new_SyncCaches` (" +
				"`UId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
				"`RType` INTEGER NOT NULL DEFAULT -1, " +
				"`RId` INTEGER NOT NULL DEFAULT -1, " +
				"`RIdString` TEXT NOT NULL DEFAULT '', " +
				"`RAction` INTEGER NOT NULL DEFAULT 0)");
		// Copying UId explicitly keeps the existing row ids.
		database.execSQL("INSERT INTO `_new_SyncCaches` (`UId`,`RType`,`RId`,`RIdString`,`RAction`) SELECT `UId`,`RType`,`RId`,`RIdString`,`RAction` FROM `SyncCaches`");
		database.execSQL("DROP TABLE `SyncCaches`");
		database.execSQL("ALTER TABLE `_new_SyncCaches` RENAME TO `SyncCaches`");
	}
}
