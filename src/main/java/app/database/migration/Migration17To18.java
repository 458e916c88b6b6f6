/*
 * A Room migration from version 17 to 18 that creates the ImageKeepers table and its index. Both
 * use IF NOT EXISTS, so running it again does nothing.
 */
package app.database.migration;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class Migration17To18 extends Migration {
    public Migration17To18() {
        super(17, 18);
    }

    @Override // androidx.room.migration.Migration
    public void migrate(SupportSQLiteDatabase db) {
        // Each row is unique on Type, Id and Name taken together.
        db.execSQL("CREATE TABLE IF NOT EXISTS `ImageKeepers` (`Type` INTEGER NOT NULL, `Id` INTEGER NOT NULL, `Name` TEXT NOT NULL, `LastModified` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`Type`, `Id`, `Name`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_ImageKeepers_Type_Id_Name` ON `ImageKeepers` (`Type`, `Id`, `Name`)");
    }
}
