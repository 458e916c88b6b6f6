/*
 * A Room migration that moves a version 2 database to version 3 by creating one table, with no
 * data copied or changed.
 */
package data;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Version 2 to 3: adds the FocusRecords table.
 */
public final class AutoMigration1 extends Migration {
    public AutoMigration1() {
        super(2, 3);
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        // IF NOT EXISTS lets this step run on a database that already has the table; Comment is
        // the only nullable column, and Id alone forms the primary key.
        db.execSQL("CREATE TABLE IF NOT EXISTS `FocusRecords` (`Id` INTEGER NOT NULL, `MinutesUsed` INTEGER NOT NULL, `Comment` TEXT, `Rate` INTEGER NOT NULL, `LastModified` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
    }
}
