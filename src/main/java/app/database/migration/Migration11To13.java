/*
 * A Room migration that moves the schema straight from version 11 to 13. It adds an AlarmId column
 * to KbCards and KbChecklistItems and creates the SyncCaches table if it is absent.
 */
package app.database.migration;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class Migration11To13 extends Migration {
    public Migration11To13() {
        super(11, 13);
    }

    @Override // androidx.room.migration.Migration
    public void migrate(SupportSQLiteDatabase db) {
        // Adding a NOT NULL column needs a default, so existing rows get 0.
        db.execSQL("ALTER TABLE `KbCards` ADD COLUMN `AlarmId` INTEGER NOT NULL DEFAULT 0");
        db.execSQL("ALTER TABLE `KbChecklistItems` ADD COLUMN `AlarmId` INTEGER NOT NULL DEFAULT 0");
        db.execSQL("CREATE TABLE IF NOT EXISTS `SyncCaches` (`UId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `RType` INTEGER NOT NULL DEFAULT -1, `RId` INTEGER NOT NULL DEFAULT -1, `RIdString` INTEGER NOT NULL, `RAction` INTEGER NOT NULL DEFAULT 0)");
    }
}
