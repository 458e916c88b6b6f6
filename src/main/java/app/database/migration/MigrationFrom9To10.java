/*
 * Moves a Room database from version 9 to 10 by adding three columns. ADD COLUMN fills existing
 * rows with the column's default, which is also what lets KbLists take a NOT NULL Status column.
 */
package app.database.migration;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class MigrationFrom9To10 extends Migration {
    public MigrationFrom9To10() {
        super(9, 10);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        database.execSQL("ALTER TABLE `Plans` ADD COLUMN `Material` TEXT DEFAULT ''");
        database.execSQL("ALTER TABLE `PlanEntries` ADD COLUMN `Material` TEXT DEFAULT ''");
        database.execSQL("ALTER TABLE `KbLists` ADD COLUMN `Status` INTEGER NOT NULL DEFAULT 1");
    }
}
