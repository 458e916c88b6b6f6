/*
 * Upgrades the Room schema from version 16 to version 20 in one step. It adds the `ImageKeepers`
 * table along with tables for card and checklist-item logs and reminders. It then rebuilds
 * `KbCards`, `KbChecklistItems` and `SyncCaches`, each by creating a `_new_` table, copying the
 * existing rows into it, dropping the old table, renaming the new one into its place and
 * recreating its indexes. The steps run in the order written, and each rebuild depends on its own
 * internal order.
 */
package app.database.migration;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class Migration16To20 extends Migration {

	public Migration16To20() {
		// Room chooses this migration for a database at version 16 that is opening at version 20.
		super(16, 20);
	}

	@Override
	public void migrate(SupportSQLiteDatabase supportSQLiteDatabase) {
		// `Name` is NOT NULL and is part of the three-column primary key that the DAO's replace
		// and delete statements match against.
		supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `ImageKeepers` " +
				"(`Type` INTEGER NOT NULL, " +
				"`Id` INTEGER NOT NULL, " +
				"`Name` TEXT NOT NULL, " +
				"`LastModified` INTEGER NOT NULL DEFAULT 0, " +
				"PRIMARY KEY(`Type`, `Id`, `Name`))");

		supportSQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS " +
				"`index_ImageKeepers_Type_Id_Name` " +
				"ON `ImageKeepers` (`Type`, `Id`, `Name`)");

		// This table, and the three created after it, are new. `IF NOT EXISTS` makes each creation
		// a no-op if a table with that name is already present.
		supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `KbCardLogs` " +
				"(`Id` INTEGER NOT NULL, " +
				"`KbCardId` INTEGER NOT NULL, " +
				"`Archived` INTEGER NOT NULL, " +
				"`Status` INTEGER NOT NULL, " +
				"`TargetDate` INTEGER NOT NULL, " +
				"`ActionTime` INTEGER NOT NULL, " +
				"`Desc` TEXT NOT NULL, " +
				"`SecondsCost` INTEGER NOT NULL, " +
				"`Rate` INTEGER NOT NULL, " +
				"`LastModified` INTEGER NOT NULL, " +
				"PRIMARY KEY(`Id`))");

		supportSQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS `index_KbCardLogs_Id` " +
				"ON `KbCardLogs` (`Id`)");

		supportSQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS " +
				"`index_KbCardLogs_KbCardId_TargetDate_Id` " +
				"ON `KbCardLogs` (`KbCardId`, `TargetDate`, `Id`)");

		supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `KbCardReminders` " +
				"(`Id` INTEGER NOT NULL, " +
				"`KbCardId` INTEGER NOT NULL, " +
				"`RemindTime` INTEGER NOT NULL, " +
				"`AlarmId` INTEGER NOT NULL, " +
				"`EventId` INTEGER NOT NULL, " +
				"`ReminderId` INTEGER NOT NULL, " +
				"`NotificationUuid` TEXT NOT NULL, " +
				"`LastModified` INTEGER NOT NULL, PRIMARY KEY(`Id`))");

		supportSQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS `index_KbCardReminders_Id` " +
				"ON `KbCardReminders` (`Id`)");

		supportSQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS " +
				"`index_KbCardReminders_KbCardId_RemindTime` " +
				"ON `KbCardReminders` (`KbCardId`, `RemindTime`)");

		supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS " +
				"`KbChecklistItemLogs` " +
				"(`Id` INTEGER NOT NULL, " +
				"`KbChecklistItemId` INTEGER NOT NULL, " +
				"`Archived` INTEGER NOT NULL, " +
				"`Status` INTEGER NOT NULL, " +
				"`TargetDate` INTEGER NOT NULL, " +
				"`ActionTime` INTEGER NOT NULL, " +
				"`Desc` TEXT NOT NULL, " +
				"`SecondsCost` INTEGER NOT NULL, " +
				"`Rate` INTEGER NOT NULL, " +
				"`LastModified` INTEGER NOT NULL, " +
				"PRIMARY KEY(`Id`))");

		supportSQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS " +
				"`index_KbChecklistItemLogs_Id` ON `KbChecklistItemLogs` (`Id`)");

		supportSQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS " +
				"`index_KbChecklistItemLogs_KbChecklistItemId_TargetDate_Id` " +
				"ON `KbChecklistItemLogs` (`KbChecklistItemId`, `TargetDate`, `Id`)");

		supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `KbChecklistItemReminders` " +
				"(`Id` INTEGER NOT NULL, " +
				"`KbChecklistItemId` INTEGER NOT NULL, " +
				"`RemindTime` INTEGER NOT NULL, " +
				"`AlarmId` INTEGER NOT NULL, " +
				"`EventId` INTEGER NOT NULL, " +
				"`ReminderId` INTEGER NOT NULL, " +
				"`NotificationUuid` TEXT NOT NULL, " +
				"`LastModified` INTEGER NOT NULL, " +
				"PRIMARY KEY(`Id`))");

		supportSQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS " +
				"`index_KbChecklistItemReminders_Id` ON `KbChecklistItemReminders` (`Id`)");

		supportSQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS " +
				"`index_KbChecklistItemReminders_KbChecklistItemId_RemindTime` " +
				"ON `KbChecklistItemReminders` (`KbChecklistItemId`, `RemindTime`)");

		// New columns from `DtStart` to `Archived` get defaults, so the copy below can leave them
		// out. `CustomOrder` defaults to `Integer.MAX_VALUE`, which is concatenated into the SQL
		// text as 2147483647.
		supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `_new_KbCards` " +
				"(`Id` INTEGER NOT NULL, " +
				"`KanbanId` INTEGER NOT NULL, " +
				"`ListId` INTEGER NOT NULL, " +
				"`Name` TEXT DEFAULT '', " +
				"`Description` TEXT DEFAULT '', " +
				"`FrameColor` INTEGER NOT NULL DEFAULT 0, " +
				"`BoardColor` INTEGER NOT NULL DEFAULT 0, " +
				"`HeadIconRscName` TEXT DEFAULT '', " +
				"`Status` INTEGER NOT NULL DEFAULT 0, " +
				"`ListCount` INTEGER NOT NULL DEFAULT 0, " +
				"`ListDoneCount` INTEGER NOT NULL DEFAULT 0, " +
				"`CommentCount` INTEGER NOT NULL DEFAULT 0, " +
				"`ImageCount` INTEGER NOT NULL DEFAULT 0, " +
				"`StartDate` INTEGER NOT NULL DEFAULT 0, " +
				"`EndDate` INTEGER NOT NULL DEFAULT 0, " +
				"`RemindTime` INTEGER NOT NULL DEFAULT -1, " +
				"`Rrule` TEXT DEFAULT '', " +
				"`EventId` INTEGER NOT NULL DEFAULT 0, " +
				"`ReminderId` INTEGER NOT NULL DEFAULT 0, " +
				"`CustomOrder` INTEGER NOT NULL DEFAULT " + Integer.MAX_VALUE + ", " +
				"`LastModified` INTEGER NOT NULL DEFAULT 0, " +
				"`NotificationUUID` TEXT DEFAULT '', " +
				"`CostSeconds` INTEGER NOT NULL DEFAULT 0, " +
				"`ChildrenCostSeconds` INTEGER NOT NULL DEFAULT 0, " +
				"`AlarmId` INTEGER NOT NULL DEFAULT 0, " +
				"`DoneDate` INTEGER NOT NULL DEFAULT 0, " +
				"`DtStart` INTEGER NOT NULL DEFAULT 0, " +
				"`DtEnd` INTEGER NOT NULL DEFAULT 0, " +
				"`LastDate` INTEGER NOT NULL DEFAULT 0, " +
				"`Duration` INTEGER NOT NULL DEFAULT 0, " +
				"`RDate` TEXT DEFAULT '', " +
				"`ExDate` TEXT DEFAULT '', " +
				"`InstanceCount` INTEGER NOT NULL DEFAULT 1, " +
				"`Archived` INTEGER NOT NULL DEFAULT 0, " +
				"PRIMARY KEY(`Id`))");

		// Only columns that already exist in the old `KbCards` are listed. The new columns are
		// filled from their defaults, for example `InstanceCount` becomes 1 and `Archived` becomes
		// 0. If the old table lacks any listed column, this statement fails.
		supportSQLiteDatabase.execSQL("INSERT INTO `_new_KbCards` " +
				"(`Id`,`KanbanId`,`ListId`,`Name`,`Description`," +
				"`FrameColor`,`BoardColor`,`HeadIconRscName`,`Status`," +
				"`ListCount`,`ListDoneCount`,`CommentCount`,`ImageCount`," +
				"`StartDate`,`EndDate`,`RemindTime`,`Rrule`,`EventId`,`ReminderId`," +
				"`CustomOrder`,`LastModified`,`NotificationUUID`,`CostSeconds`," +
				"`ChildrenCostSeconds`,`AlarmId`,`DoneDate`) " +
				"SELECT `Id`,`KanbanId`,`ListId`,`Name`,`Description`," +
				"`FrameColor`,`BoardColor`,`HeadIconRscName`,`Status`," +
				"`ListCount`,`ListDoneCount`,`CommentCount`,`ImageCount`," +
				"`StartDate`,`EndDate`,`RemindTime`,`Rrule`,`EventId`,`ReminderId`," +
				"`CustomOrder`,`LastModified`,`NotificationUUID`,`CostSeconds`," +
				"`ChildrenCostSeconds`,`AlarmId`,`DoneDate` FROM `KbCards`");

		// The drop must come after the copy, because the rows are read from `KbCards`. It must
		// also come before the rename, because `KbCards` has to be free for `_new_KbCards` to take
		// that name.
		supportSQLiteDatabase.execSQL("DROP TABLE `KbCards`");
		supportSQLiteDatabase.execSQL("ALTER TABLE `_new_KbCards` RENAME TO `KbCards`");
		// Dropping the old table also dropped its indexes, so they are recreated here against the
		// renamed table. This step has to follow the rename.
		supportSQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS " +
				"`index_KbCards_Id` ON `KbCards` (`Id`)");

		supportSQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS " +
				"`index_KbCards_RemindTime_Id` ON `KbCards` (`RemindTime`, `Id`)");

		supportSQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS " +
				"`index_KbCards_DoneDate_Id` ON `KbCards` (`DoneDate`, `Id`)");

		supportSQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS " +
				"`index_KbCards_KanbanId_ListId_Id` ON `KbCards` (`KanbanId`, `ListId`, `Id`)");

		supportSQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS " +
				"`index_KbCards_ListId_CustomOrder_Id` " +
				"ON `KbCards` (`ListId`, `CustomOrder`, `Id`)");

		supportSQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS " +
				"`index_KbCards_LastModified_Id` " +
				"ON `KbCards` (`LastModified`, `Id`)");

		// The same rebuild pattern is used for checklist items. `Status` defaults to 1, while the
		// new scheduling and `Archived` columns take the defaults shown.
		supportSQLiteDatabase.execSQL(
				"CREATE TABLE IF NOT EXISTS `_new_KbChecklistItems` " +
						"(`Id` INTEGER NOT NULL, " +
						"`KanbanId` INTEGER NOT NULL, " +
						"`ListId` INTEGER NOT NULL, " +
						"`CardId` INTEGER NOT NULL, " +
						"`ChecklistId` INTEGER NOT NULL, " +
						"`Name` TEXT DEFAULT '', " +
						"`Status` INTEGER NOT NULL DEFAULT 1, " +
						"`Priority` INTEGER NOT NULL DEFAULT 0, " +
						"`RemindTime` INTEGER NOT NULL DEFAULT -1, " +
						"`Rrule` TEXT DEFAULT '', " +
						"`EventId` INTEGER NOT NULL DEFAULT 0, " +
						"`ReminderId` INTEGER NOT NULL DEFAULT 0, " +
						"`CustomOrder` INTEGER NOT NULL DEFAULT " + Integer.MAX_VALUE + ", " +
						"`LastModified` INTEGER NOT NULL DEFAULT 0, " +
						"`NotificationUUID` TEXT DEFAULT '', " +
						"`CostSeconds` INTEGER NOT NULL DEFAULT 0, " +
						"`AlarmId` INTEGER NOT NULL DEFAULT 0, " +
						"`DoneDate` INTEGER NOT NULL DEFAULT 0, " +
						"`DtStart` INTEGER NOT NULL DEFAULT 0, " +
						"`DtEnd` INTEGER NOT NULL DEFAULT 0, " +
						"`LastDate` INTEGER NOT NULL DEFAULT 0, " +
						"`Duration` INTEGER NOT NULL DEFAULT 0, " +
						"`RDate` TEXT DEFAULT '', " +
						"`ExDate` TEXT DEFAULT '', " +
						"`InstanceCount` INTEGER NOT NULL DEFAULT 1, " +
						"`Archived` INTEGER NOT NULL DEFAULT 0, " +
						"PRIMARY KEY(`Id`))");

		// The copy lists only the 18 columns that the old checklist table already has. The other 8
		// columns get their defaults.
		supportSQLiteDatabase.execSQL("INSERT INTO `_new_KbChecklistItems` " +
				"(`Id`,`KanbanId`,`ListId`,`CardId`,`ChecklistId`," +
				"`Name`,`Status`,`Priority`," +
				"`RemindTime`,`Rrule`,`EventId`,`ReminderId`," +
				"`CustomOrder`,`LastModified`,`NotificationUUID`," +
				"`CostSeconds`,`AlarmId`,`DoneDate`) " +
				"SELECT `Id`,`KanbanId`,`ListId`,`CardId`,`ChecklistId`," +
				"`Name`,`Status`,`Priority`," +
				"`RemindTime`,`Rrule`,`EventId`,`ReminderId`," +
				"`CustomOrder`,`LastModified`,`NotificationUUID`," +
				"`CostSeconds`,`AlarmId`,`DoneDate` " +
				"FROM `KbChecklistItems`");

		// This drop and rename are needed for the same reasons as the `KbCards` step, and the
		// indexes that follow are needed for the same reason as well.
		supportSQLiteDatabase.execSQL("DROP TABLE `KbChecklistItems`");
		supportSQLiteDatabase.execSQL("ALTER TABLE `_new_KbChecklistItems` RENAME TO `KbChecklistItems`");
		supportSQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS " +
				"`index_KbChecklistItems_Id` ON " +
				"`KbChecklistItems` (`Id`)");

		supportSQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS " +
				"`index_KbChecklistItems_RemindTime_Id` ON " +
				"`KbChecklistItems` (`RemindTime`, `Id`)");

		supportSQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS " +
				"`index_KbChecklistItems_DoneDate_Id` ON " +
				"`KbChecklistItems` (`DoneDate`, `Id`)");

		supportSQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS " +
				"`index_KbChecklistItems_ChecklistId_CustomOrder_Id` ON " +
				"`KbChecklistItems` (`ChecklistId`, `CustomOrder`, `Id`)");

		supportSQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS " +
				"`index_KbChecklistItems_LastModified_Id` ON " +
				"`KbChecklistItems` (`LastModified`, `Id`)");

		supportSQLiteDatabase.execSQL("CREATE INDEX IF NOT EXISTS " +
				"`index_KbChecklistItems_KanbanId_ListId_CardId_ChecklistId_Id` ON " +
				"`KbChecklistItems` (`KanbanId`, `ListId`, `CardId`, `ChecklistId`, `Id`)");

		// The rebuilt `SyncCaches` declares `RType`, `RId`, `RIdString` and `RAction` as NOT NULL
		// with defaults. `UId` stays an autoincrementing primary key.
		supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `_new_SyncCaches` " +
				"(`UId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
				"`RType` INTEGER NOT NULL DEFAULT -1, " +
				"`RId` INTEGER NOT NULL DEFAULT -1, " +
				"`RIdString` TEXT NOT NULL DEFAULT '', " +
				"`RAction` INTEGER NOT NULL DEFAULT 0)");

		// Each `UId` is copied explicitly, so every cached row keeps the same identity after the
		// rebuild.
		supportSQLiteDatabase.execSQL("INSERT INTO `_new_SyncCaches` " +
				"(`UId`,`RType`,`RId`,`RIdString`,`RAction`) " +
				"SELECT `UId`,`RType`,`RId`,`RIdString`,`RAction` FROM `SyncCaches`");

		// The new table takes the old name only after the old table is dropped, so queries that
		// name `SyncCaches` keep working.
		supportSQLiteDatabase.execSQL("DROP TABLE `SyncCaches`");
		supportSQLiteDatabase.execSQL("ALTER TABLE `_new_SyncCaches` RENAME TO `SyncCaches`");
	}
}
