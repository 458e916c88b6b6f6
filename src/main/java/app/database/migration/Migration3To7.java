/*
 * Room migration that moves the schema straight from version 3 to version 7 by running a fixed
 * list of DDL statements in order. Existing tables gain columns with defaults, Periods and XCIcons
 * are created with their indexes, and an FTS4 table indexes the text of XCIcons.
 */
package app.database.migration;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class Migration3To7 extends Migration {

    public Migration3To7() {
        super(3, 7);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        // SQLite requires a default value when ALTER TABLE adds a NOT NULL column; existing rows
        // receive 0.
        database.execSQL("ALTER TABLE `Plans` ADD COLUMN `AverageRate` INTEGER NOT NULL DEFAULT 0");
        database.execSQL("ALTER TABLE `PlanEntries` ADD COLUMN `Rate` INTEGER NOT NULL DEFAULT 0");
        database.execSQL("ALTER TABLE `PlanEntries` ADD COLUMN `MillisecondsUsed` INTEGER NOT NULL DEFAULT 0");
        database.execSQL("ALTER TABLE `FocusRecords` ADD COLUMN `Category` TEXT DEFAULT ''");
        database.execSQL("CREATE TABLE IF NOT EXISTS `Periods` (`Id` INTEGER NOT NULL, `StartDate` INTEGER NOT NULL DEFAULT 0, `EndDate` INTEGER NOT NULL DEFAULT 0, `AverageRate` INTEGER NOT NULL DEFAULT 0, `RateList` TEXT DEFAULT '', `Comment` TEXT DEFAULT '', `LastModified` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_Periods_StartDate` ON `Periods` (`StartDate`)");
        database.execSQL("CREATE TABLE IF NOT EXISTS `XCIcons` (`Name` TEXT NOT NULL, `IconName` TEXT DEFAULT '', `Description` TEXT DEFAULT '', PRIMARY KEY(`Name`))");
        database.execSQL("CREATE INDEX IF NOT EXISTS `index_XCIcons_Name` ON `XCIcons` (`Name`)");
        // With content=, the FTS table keeps only the index and reads column text from XCIcons, so
        // rows written to XCIcons reach the index only through explicit FTS inserts or a rebuild;
        // tokenize=icu needs an SQLite build that includes the ICU tokenizer.
        database.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `XCIconFts` USING FTS4(`Name` TEXT, `Description` TEXT, tokenize=icu, content=`XCIcons`)");
    }
}
