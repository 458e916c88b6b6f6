/*
 * Creates, in the 5-to-6 upgrade, the XCIcons table with an index on Name and an FTS4 search table
 * over it, then runs the 5-to-6 spec's post-migrate hook.
 */
package com.selnoza.supermemory.java.common.db;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class Migration5To6 extends Migration {
    public final AutoMigrationSpec spec;

    public Migration5To6() {
        super(5, 6);
        this.spec = new AppDbUpgradeHelper.MyAutoMigrationSpec_5_6();
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `XCIcons` (`Name` TEXT NOT NULL, `IconName` TEXT DEFAULT '', `Description` TEXT DEFAULT '', PRIMARY KEY(`Name`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_XCIcons_Name` ON `XCIcons` (`Name`)");
        // With content set to XCIcons, the FTS table keeps only its full-text index and reads
        // column values from XCIcons.
        db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `XCIconFts` USING FTS4(`Name` TEXT, `Description` TEXT, tokenize=icu, content=`XCIcons`)");
        this.spec.onPostMigrate(db);
    }
}
