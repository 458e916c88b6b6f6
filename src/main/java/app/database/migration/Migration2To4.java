/*
 * Room migration from 2 to 4. It adds rating and time columns to Plans and PlanEntries with
 * default 0, so existing rows stay valid, and creates the FocusRecords table.
 */
package app.database.migration;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class Migration2To4 extends Migration {

	public Migration2To4() {
		super(2, 4);
	}

	@Override
	public void migrate(@NonNull SupportSQLiteDatabase db) {
		db.execSQL("ALTER TABLE `Plans` ADD COLUMN `AverageRate` INTEGER NOT NULL DEFAULT 0");
		db.execSQL("ALTER TABLE `PlanEntries` ADD COLUMN `Rate` INTEGER NOT NULL DEFAULT 0");
		db.execSQL("ALTER TABLE `PlanEntries` ADD COLUMN `MillisecondsUsed` INTEGER NOT NULL DEFAULT 0");
		db.execSQL("CREATE TABLE IF NOT EXISTS `FocusRecords` (`Id` INTEGER NOT NULL, `MinutesUsed` INTEGER NOT NULL, `Comment` TEXT, `Rate` INTEGER NOT NULL, `LastModified` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
	}
}
