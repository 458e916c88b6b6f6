/*
 * Room migration that takes the schema from version 11 straight to 14 in one migrate() call. It
 * first adds AlarmId and DoneDate columns to the two kanban tables. It then creates SyncCaches and
 * four habit tables with their indexes. Each statement must yield exactly the columns, types and
 * indexes Room expects for the version-14 entities, or Room's post-migration schema check fails.
 * SyncCaches is created here with RIdString as INTEGER; Migration17To19 later rebuilds it as TEXT.
 */
package app.database.migration;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class Migration11To14 extends Migration {
	/**
	 * Room applies this object only to a database at version 11 that is opened at version 14; a
	 * database starting at 12 or 13 does not use it.
	 */
	public Migration11To14() { super(11, 14); }

	@Override public void migrate(SupportSQLiteDatabase database) {
		// Kanban fields
		database.execSQL("ALTER TABLE `KbCards` ADD COLUMN `AlarmId` INTEGER NOT NULL DEFAULT 0");
		// An added NOT NULL column needs a DEFAULT so SQLite can fill existing rows; every
		// existing card and checklist item receives 0.
		database.execSQL("ALTER TABLE `KbCards` ADD COLUMN `DoneDate` INTEGER NOT NULL DEFAULT 0");
		database.execSQL("ALTER TABLE `KbChecklistItems` ADD COLUMN `AlarmId` INTEGER NOT NULL DEFAULT 0");
		database.execSQL("ALTER TABLE `KbChecklistItems` ADD COLUMN `DoneDate` INTEGER NOT NULL DEFAULT 0");

		// New tables
		database.execSQL("CREATE TABLE IF NOT EXISTS `SyncCaches` (" +
				"`UId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
				"`RType` INTEGER NOT NULL DEFAULT -1, " +
				"`RId` INTEGER NOT NULL DEFAULT -1, " +
				"`RIdString` INTEGER NOT NULL, " +
				"`RAction` INTEGER NOT NULL DEFAULT 0)");

		// IF NOT EXISTS makes these statements no-ops when the table already exists, and the
		// existing table's columns are then not checked here.
		database.execSQL("CREATE TABLE IF NOT EXISTS `HabitCategories` (" +
				"`Id` INTEGER NOT NULL, `Name` TEXT, " +
				"`Color` INTEGER NOT NULL, " +
				"`CustomOrder` INTEGER NOT NULL, " +
				"`LastModified` INTEGER NOT NULL, " +
				"PRIMARY KEY(`Id`))");
		// Index names follow Room's index_Table_Columns pattern, so the post-migration schema
		// check finds them under the expected names.
		database.execSQL("CREATE INDEX IF NOT EXISTS `index_HabitCategories_Id` ON `HabitCategories` (`Id`)");
		database.execSQL("CREATE INDEX IF NOT EXISTS `index_HabitCategories_CustomOrder_Id` ON `HabitCategories` (`CustomOrder`, `Id`)");

		database.execSQL("CREATE TABLE IF NOT EXISTS `Habits` (" +
				"`Id` INTEGER NOT NULL, " +
				"`CategoryId` INTEGER NOT NULL, " +
				"`ArchiveDate` INTEGER NOT NULL, " +
				"`Title` TEXT, " +
				"`Desc` TEXT, " +
				"`DtStart` INTEGER NOT NULL, " +
				"`DtEnd` INTEGER NOT NULL, " +
				"`LastDate` INTEGER NOT NULL, " +
				"`Duration` INTEGER NOT NULL, " +
				"`RRule` TEXT, " +
				"`RDate` TEXT, " +
				"`ExDate` TEXT, " +
				"`ExRule` TEXT, " +
				"`IconType` INTEGER NOT NULL, " +
				"`Icon` TEXT, " +
				"`IconColor` INTEGER NOT NULL, " +
				"`AmountUnit` INTEGER NOT NULL, " +
				"`DailyAmount` INTEGER NOT NULL, " +
				"`IncrementAmount` INTEGER NOT NULL, " +
				"`CheckCount` INTEGER NOT NULL, " +
				"`FailCount` INTEGER NOT NULL, " +
				"`SecondsCost` INTEGER NOT NULL, " +
				"`Rate` INTEGER NOT NULL, " +
				"`FastCheck` INTEGER NOT NULL, " +
				"`CustomOrder` INTEGER NOT NULL, " +
				"`LastModified` INTEGER NOT NULL, " +
				"PRIMARY KEY(`Id`))");
		// The (LastModified, Id) index serves queries ordered by those two columns, the same
		// keyset shape KbCardDao uses for cards.
		database.execSQL("CREATE INDEX IF NOT EXISTS `index_Habits_Id` ON `Habits` (`Id`)");
		database.execSQL("CREATE INDEX IF NOT EXISTS `index_Habits_CustomOrder_Id` ON `Habits` (`CustomOrder`, `Id`)");
		database.execSQL("CREATE INDEX IF NOT EXISTS `index_Habits_LastModified_Id` ON `Habits` (`LastModified`, `Id`)");

		database.execSQL("CREATE TABLE IF NOT EXISTS `HabitReminders` (" +
				"`Id` INTEGER NOT NULL, " +
				"`HabitId` INTEGER NOT NULL, " +
				"`RemindTime` INTEGER NOT NULL, " +
				"`AlarmId` INTEGER NOT NULL, " +
				"`EventId` INTEGER NOT NULL, " +
				"`ReminderId` INTEGER NOT NULL, " +
				"`NotificationUuid` TEXT, " +
				"`LastModified` INTEGER NOT NULL, " +
				"PRIMARY KEY(`Id`))");
		database.execSQL("CREATE INDEX IF NOT EXISTS `index_HabitReminders_Id` ON `HabitReminders` (`Id`)");
		// Composite index serving queries that filter by HabitId and order or range on RemindTime.
		database.execSQL("CREATE INDEX IF NOT EXISTS `index_HabitReminders_HabitId_RemindTime` ON `HabitReminders` (`HabitId`, `RemindTime`)");

		database.execSQL("CREATE TABLE IF NOT EXISTS `HabitLogs` (" +
				"`Id` INTEGER NOT NULL, " +
				"`HabitId` INTEGER NOT NULL, " +
				"`Archived` INTEGER NOT NULL, " +
				"`Status` INTEGER NOT NULL, " +
				"`TargetDate` INTEGER NOT NULL, " +
				"`ActionTime` INTEGER NOT NULL, " +
				"`Desc` TEXT, " +
				"`SecondsCost` INTEGER NOT NULL, " +
				"`Rate` INTEGER NOT NULL, " +
				"`LastModified` INTEGER NOT NULL, " +
				"PRIMARY KEY(`Id`))");
		database.execSQL("CREATE INDEX IF NOT EXISTS `index_HabitLogs_Id` ON `HabitLogs` (`Id`)");
		// Serves queries filtering by HabitId and TargetDate, with Id last for a stable order.
		database.execSQL("CREATE INDEX IF NOT EXISTS `index_HabitLogs_HabitId_TargetDate_Id` ON `HabitLogs` (`HabitId`, `TargetDate`, `Id`)");
	}
}
