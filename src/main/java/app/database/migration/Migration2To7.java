/*
 * Room migration from 2 straight to 7. It makes the same Plans and PlanEntries column additions as
 * the 2-to-4 path, then creates FocusRecords, Periods and XCIcons, plus a full-text table over
 * XCIcons. New NOT NULL columns on existing tables carry defaults so current rows stay valid.
 */
package app.database.migration;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class Migration2To7 extends Migration {

	public Migration2To7() {
		super(2, 7);
	}

	@Override
	public void migrate(@NonNull SupportSQLiteDatabase db) {
		db.execSQL("ALTER TABLE `Plans` ADD COLUMN `AverageRate` INTEGER NOT NULL DEFAULT 0");
		db.execSQL("ALTER TABLE `PlanEntries` ADD COLUMN `Rate` INTEGER NOT NULL DEFAULT 0");
		db.execSQL("ALTER TABLE `PlanEntries` ADD COLUMN `MillisecondsUsed` INTEGER NOT NULL DEFAULT 0");
		// Unlike the 2-to-4 path, FocusRecords is created with the Category column, defaulting to
		// an empty string.
		db.execSQL("CREATE TABLE IF NOT EXISTS `FocusRecords` (`Id` INTEGER NOT NULL, `MinutesUsed` INTEGER NOT NULL, `Comment` TEXT, `Rate` INTEGER NOT NULL, `LastModified` INTEGER NOT NULL, `Category` TEXT DEFAULT '', PRIMARY KEY(`Id`))");
		db.execSQL("CREATE TABLE IF NOT EXISTS `Periods` (`Id` INTEGER NOT NULL, `StartDate` INTEGER NOT NULL DEFAULT 0, `EndDate` INTEGER NOT NULL DEFAULT 0, `AverageRate` INTEGER NOT NULL DEFAULT 0, `RateList` TEXT DEFAULT '', `Comment` TEXT DEFAULT '', `LastModified` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
		db.execSQL("CREATE INDEX IF NOT EXISTS `index_Periods_StartDate` ON `Periods` (`StartDate`)");
		db.execSQL("CREATE TABLE IF NOT EXISTS `XCIcons` (`Name` TEXT NOT NULL, `IconName` TEXT DEFAULT '', `Description` TEXT DEFAULT '', PRIMARY KEY(`Name`))");
		db.execSQL("CREATE INDEX IF NOT EXISTS `index_XCIcons_Name` ON `XCIcons` (`Name`)");
		// External-content FTS4 over XCIcons Name and Description. It reads values from XCIcons
		// and starts empty, so its index must be filled along with XCIcons.
		db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `XCIconFts` USING FTS4(`Name` TEXT, `Description` TEXT, tokenize=icu, content=`XCIcons`)");
	}
}
